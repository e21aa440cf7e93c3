/*
 * Holds many lists of rows, each bound by Gson's @SerializedName to one key of a JSON object. Each
 * list field takes the JSON array found under its key and becomes a List of XXBean rows, which
 * carry code, name, value, ordering and audit fields. Data moves only through Gson's reflection
 * and the plain accessors: nothing here computes, filters or caches, and no call order is
 * required. Gson reads and writes the fields directly, so the annotation value decides which key a
 * list comes from, not the field or accessor name. A key absent from the JSON leaves its list
 * null, so callers must test for null before iterating.
 */
package com.briverex.management.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * There is no explicit constructor, so Gson and any caller use the implicit no-arg one, and every
 * list stays null until its key is read or its setter runs. The class implements Serializable
 * without declaring a serialVersionUID, so the JVM derives one from the class shape. Adding,
 * removing or retyping a field changes that value, and instances serialized before the change can
 * no longer be read back. Java serialization of a GroupCodes also needs each list it holds, and
 * every element in it, to be serializable at run time.
 */
public class GroupCodes implements Serializable {


    /**
     * Gson matches the key exactly and case-sensitively against the annotation text, so "ccsfyj"
     * in the JSON would not fill this list. An empty JSON array gives an empty list, while a JSON
     * null or a missing key gives null. A value under this key that is not an array makes the
     * whole parse fail, not just this field.
     */
    @SerializedName("CCSFYJ")
    private List<XXBean> CCSFYJ;
    /**
     * No two fields in this class may resolve to the same JSON name. When Gson first builds its
     * adapter for the class, it throws an IllegalArgumentException if a new annotation repeats an
     * existing key, for example a second field marked "SFMY". Check any added key against the
     * whole set here.
     */
    @SerializedName("SFMY")
    private List<XXBean> SFMY;
    @SerializedName("SSLB")
    private List<XXBean> SSLB;
    /**
     * Keys made of SX plus digits are independent groups. Nothing in this class relates one number
     * to another, and the digits only spell the key.
     */
    @SerializedName("SX0376")
    private List<XXBean> SX0376;
    @SerializedName("JCBXX")
    private List<XXBean> JCBXX;
    @SerializedName("SFSN")
    private List<XXBean> SFSN;
    @SerializedName("SFWD")
    private List<XXBean> SFWD;
    @SerializedName("YMJZ")
    private List<XXBean> YMJZ;
    @SerializedName("SFGR")
    private List<XXBean> SFGR;
    @SerializedName("GRZZ")
    private List<XXBean> GRZZ;
    @SerializedName("SX0144")
    private List<XXBean> SX0144;
    @SerializedName("SX0146")
    private List<XXBean> SX0146;
    /**
     * "MXBSHZT2" is a key of its own, separate from "MXBSHZT" further down. The two lists are
     * filled and read independently, and the trailing digit is part of the key text.
     */
    @SerializedName("MXBSHZT2")
    private List<XXBean> MXBSHZT2;
    @SerializedName("ETJKJC")
    private List<XXBean> ETJKJC;

    /**
     * The ES_ keys keep their underscore in both the annotation and the Java name. Gson still goes
     * by the annotation, so renaming only the field, say to esZtqk, keeps the binding, while
     * editing the annotation string moves the list to another key.
     */
    @SerializedName("ES_ZTQK")
    private List<XXBean> ES_ZTQK;
    @SerializedName("ES_YL")
    private List<XXBean> ES_YL;
    @SerializedName("ES_YQ")
    private List<XXBean> ES_YQ;
    @SerializedName("ES_JM")
    private List<XXBean> ES_JM;
    @SerializedName("ES_JIAOM")
    private List<XXBean> ES_JIAOM;
    @SerializedName("ES_TK")
    private List<XXBean> ES_TK;
    @SerializedName("ES_GM")
    private List<XXBean> ES_GM;
    @SerializedName("ES_CSSZCHDCSTZ")
    private List<XXBean> ES_CSSZCHDCSTZ;
    @SerializedName("ES_CRZXSRZZJHBF")
    private List<XXBean> ES_CRZXSRZZJHBF;
    @SerializedName("ES_YCXYBJZS")
    private List<XXBean> ES_YCXYBJZS;
    @SerializedName("ES_MQYXGNGR")
    private List<XXBean> ES_MQYXGNGR;
    @SerializedName("ES_LMJYMJX")
    private List<XXBean> ES_LMJYMJX;
    @SerializedName("ES_YBQK")
    private List<XXBean> ES_YBQK;
    @SerializedName("ES_SLJC")
    private List<XXBean> ES_SLJC;
    @SerializedName("ES_YWJC")
    private List<XXBean> ES_YWJC;
    @SerializedName("ES_QGSC")
    private List<XXBean> ES_QGSC;
    @SerializedName("ES_PBXZD")
    private List<XXBean> ES_PBXZD;
    @SerializedName("ES_ZDXZD")
    private List<XXBean> ES_ZDXZD;

    @SerializedName("ES_ZZYY")
    private List<XXBean> ES_ZZYY;

    /**
     * Here the key and the field name are the same, as for most upper-case entries, but that is
     * not required. Later entries such as "CHLLBDM" and "JTNRJSRDM" map to fields whose names
     * differ in case or spelling.
     */
    @SerializedName("CHUSHENGSHI")
    private List<XXBean> CHUSHENGSHI;
    @SerializedName("TIZHONGJIBIE")
    private List<XXBean> TIZHONGJIBIE;
    @SerializedName("MRQHPRQ")
    private List<XXBean> MRQHPRQ;
    @SerializedName("WEIYANGFANGSHI")
    private List<XXBean> WEIYANGFANGSHI;
    @SerializedName("ZHUANGUIDAIMA")
    private List<XXBean> ZHUANGUIDAIMA;
    @SerializedName("FKBSF")
    private List<XXBean> FKBSF;
    @SerializedName("SX0013")
    private List<XXBean> SX0013;
    @SerializedName("YILEI")
    private List<XXBean> YILEI;
    @SerializedName("ERLEI")
    private List<XXBean> ERLEI;
    @SerializedName("ZHANGWWZHANGW")
    private List<XXBean> ZHANGWWZHANGW;
    @SerializedName("NAIYAOQINGKUANG")
    private List<XXBean> NAIYAOQINGKUANG;
    @SerializedName("WEIGHTCHANGE")
    private List<XXBean> WEIGHTCHANGE;

    /**
     * "clinicalStages" is the only lower camel-case key in the class, so the JSON must carry
     * exactly that spelling. A source that upper-cases all its keys would leave this list null
     * while the others fill.
     */
    @SerializedName("clinicalStages")
    private List<XXBean> clinicalStages;

    @SerializedName("SX0199")
    private List<XXBean> SX0199;

    @SerializedName("MXBSHZT")
    private List<XXBean> MXBSHZT;
    @SerializedName("SFJA")
    private List<XXBean> SFJA;
    @SerializedName("BKLB")
    private List<XXBean> BKLB;
    /**
     * "YOUWU2" and "YOUWU" (field yOUWU, further down) are two different keys backed by two
     * different fields. Filling one has no effect on the other.
     */
    @SerializedName("YOUWU2")
    private List<XXBean> YOUWU2;
    /**
     * 通用 是否
     */
    @SerializedName("YESNO")
    private List<XXBean> YESNO;

    @SerializedName("SX0064")
    private List<XXBean> SX0064;


    @SerializedName("SX0057")
    private List<XXBean> SX0057;
    @SerializedName("SX0109")
    private List<XXBean> SX0109;
    @SerializedName("CV5101_31")
    private List<XXBean> CV5101_31;
    /**
     * "NOYES" is bound separately from "YESNO". The two keys fill distinct lists, and nothing here
     * derives one from the other, so a caller must use the getter for the key the JSON actually
     * carries.
     */
    @SerializedName("NOYES")
    private List<XXBean> NOYES;
    @SerializedName("SX0108")
    private List<XXBean> SX0108;
    @SerializedName("SX0065")
    private List<XXBean> SX0065;
    @SerializedName("CV5101_34")
    private List<XXBean> CV5101_34;
    @SerializedName("ISAGREE")
    private List<XXBean> ISAGREE;
    @SerializedName("YHZGX")
    private List<XXBean> YHZGX;
    @SerializedName("SX0395")
    private List<XXBean> SX0395;
    @SerializedName("SX0396")
    private List<XXBean> SX0396;
    @SerializedName("SX0066")
    private List<XXBean> SX0066;
    @SerializedName("SX0060")
    private List<XXBean> SX0060;
    @SerializedName("SX0061")
    private List<XXBean> SX0061;
    @SerializedName("SX0062")
    private List<XXBean> SX0062;
    @SerializedName("SX0063")
    private List<XXBean> SX0063;
    @SerializedName("CV5101_32")
    private List<XXBean> CV5101_32;
    @SerializedName("SX0192")
    private List<XXBean> SX0192;
    @SerializedName("CFPFXT")
    private List<XXBean> CFPFXT;
    /*
     *   糖尿病患者中医体质辨识结果
     */
    @SerializedName("TANGNIAOBINGZHONGYITIZHIBIANSJG")
    private List<XXBean> TANGNIAOBINGZHONGYITIZHIBIANSJG;
    /*
     *   高血压患者中医体质辨识结果
     */
    @SerializedName("GAOXUEYAZHONGYITIZHIBIANSHIJG")
    private List<XXBean> GAOXUEYAZHONGYITIZHIBIANSHIJG;
    /**
     * A key containing dots cannot be a Java identifier, so the annotation holds "CV5102.03" while
     * the field drops the dots. Gson writes the dotted form back out, and code that looks the key
     * up in raw JSON must use it too.
     */
    @SerializedName("CV5102.03")
    private List<XXBean> CV510203;
    @SerializedName("SX0089")
    private List<XXBean> SX0089;

    @SerializedName("SX0020")
    private List<XXBean> SX0020;
    @SerializedName("SX0085")
    private List<XXBean> SX0085;
    @SerializedName("SX0090")
    private List<XXBean> SX0090;
    @SerializedName("SX0084")
    private List<XXBean> SX0084;
    /**
     * This follows the same dotted-key pattern as "CV5102.03": the name CV510212 never appears in
     * the JSON.
     */
    @SerializedName("CV5102.12")
    private List<XXBean> CV510212;
    @SerializedName("SX0330")
    private List<XXBean> SX0330;
    @SerializedName("WEIFAXIANYOU")
    private List<XXBean> WEIFAXIANYOU;
    /**
     * 异常
     */
    @SerializedName("YICHANG")
    private List<XXBean> YICHANG;

    @SerializedName("SX0160")
    private List<XXBean> SX0160;
    /**
     * 通用 有无
     */
    @SerializedName("WUYOU")
    private List<XXBean> WUYOU;
    @SerializedName("BRGZ")
    private List<XXBean> BRGZ;
    @SerializedName("ZLFF")
    private List<XXBean> ZLFF;

    /**
     * From here on, several fields begin with a lower-case letter followed by the upper-case key,
     * and their accessors keep that shape (getcHLLBDM, setcHLLBDM). Bean tools that derive
     * property names from accessors therefore see cHLLBDM, while Gson still uses the key
     * "CHLLBDM".
     */
    @SerializedName("CHLLBDM")
    private List<XXBean> cHLLBDM;
    @SerializedName("CSYYX")
    private List<XXBean> cSYYX;
    /**
     * "CV4202_05" maps to cV4202_05. The underscore survives in the field name because it is legal
     * in an identifier, unlike the dots in "CV5102.03".
     */
    @SerializedName("CV4202_05")
    private List<XXBean> cV4202_05;
    @SerializedName("CV5101_27")
    private List<XXBean> cV5101_27;
    @SerializedName("GANGMENZHIZHEN")
    private List<XXBean> gANGMENZHIZHEN;
    @SerializedName("GMJCJGDMB")
    private List<XXBean> gMJCJGDMB;
    @SerializedName("JIANKANGTIJIANFL")
    private List<XXBean> jIANKANGTIJIANFL;
    @SerializedName("JIANKANGZHIDAO")
    private List<XXBean> jIANKANGZHIDAO;
    @SerializedName("KANGTI")
    private List<XXBean> kANGTI;
    @SerializedName("KCHWGDMB")
    private List<XXBean> kCHWGDMB;
    @SerializedName("LBJJCJGDM")
    private List<XXBean> lBJJCJGDM;
    @SerializedName("LNRJKZTZWPG")
    private List<XXBean> lNRJKZTZWPG;
    @SerializedName("LUOYIN")
    private List<XXBean> lUOYIN;
    @SerializedName("NXGJB")
    private List<XXBean> nXGJB;
    @SerializedName("PFGMJCJGLBDM")
    private List<XXBean> pFGMJCJGLBDM;
    @SerializedName("SHENZANGJIBING")
    private List<XXBean> sHENZANGJIBING;
    @SerializedName("SHIFOUWEIBIAOSHI")
    private List<XXBean> sHIFOUWEIBIAOSHI;

    @SerializedName("CFPFSS")
    private List<XXBean> CFPFSS;
    @SerializedName("RLLXING")
    private List<XXBean> RLLXING;
    /**
     * 饮水
     */
    @SerializedName("YINSHUI")
    private List<XXBean> YINSHUI;
    @SerializedName("CESUO")
    private List<XXBean> CESUO;
    @SerializedName("QCL")
    private List<XXBean> QCL;
    /**
     * The JSON key "JTNRJSRDM" ends in two letters that the field JTNRJSR lacks. getJTNRJSR
     * therefore returns the list sent under "JTNRJSRDM", and a key spelled "JTNRJSR" in the JSON
     * would be ignored.
     */
    @SerializedName("JTNRJSRDM")
    private List<XXBean> JTNRJSR;
    /**
     * 医疗保险
     */
    @SerializedName("YLBX")
    private List<XXBean> YLBX;

    @SerializedName("JBBM")
    private List<XXBean> JBBM;
    @SerializedName("SXLT")
    private List<XXBean> SXLT;
    @SerializedName("SHNL")
    private List<XXBean> SHNL;
    @SerializedName("CBQK")
    private List<XXBean> CBQK;
    @SerializedName("CY")
    private List<XXBean> CY;
    @SerializedName("CYZY")
    private List<XXBean> CYZY;
    @SerializedName("FSJG")
    private List<XXBean> FSJG;
    @SerializedName("JS")
    private List<XXBean> JS;
    @SerializedName("KZDB")
    private List<XXBean> KZDB;
    @SerializedName("KZXB")
    private List<XXBean> KZXB;
    @SerializedName("RC")
    private List<XXBean> RC;
    @SerializedName("SXXS")
    private List<XXBean> SXXS;
    /**
     * 步行
     */
    @SerializedName("WALK")
    private List<XXBean> WALK;
    @SerializedName("XZ")
    private List<XXBean> XZ;
    /**
     * 证件类型
     */
    @SerializedName("ZJLX")
    private List<XXBean> ZJLX;
    /**
     * Field sX0134 is reached through getSX0134 and setSX0134, so the accessor and field names
     * differ in their first letter. Both still refer to the key "SX0134".
     */
    @SerializedName("SX0134")
    private List<XXBean> sX0134;
    @SerializedName("SX0135")
    private List<XXBean> sX0135;

    /**
     * 血型
     */
    @SerializedName("XX")
    private List<XXBean> xX;
    @SerializedName("JZS")
    private List<XXBean> jZS;
    @SerializedName("SSXZ")
    private List<XXBean> sSXZ;
    @SerializedName("SSJJ")
    private List<XXBean> sSJJ;
    @SerializedName("GWRH")
    private List<XXBean> gWRH;
    @SerializedName("JZSJB")
    private List<XXBean> jZSJB;
    /**
     * Field sFPKH has two accessor pairs, getsFPKH/setsFPKH and getSFPKH/setSFPKH, and both read
     * and write this same field. A value set through either pair is what the other pair returns.
     */
    @SerializedName("SFPKH")
    private List<XXBean> sFPKH;
    @SerializedName("BLS")
    private List<XXBean> bLS;
    @SerializedName("JYFFLB")
    private List<XXBean> jYFFLB;
    @SerializedName("BDXYCSLB")
    private List<XXBean> bDXYCSLB;
    /*
     * 手术部位
     */
    @SerializedName("SSBW")
    private List<XXBean> sSBW;
    @SerializedName("XYPL")
    private List<XXBean> xYPL;
    /*
     * 性别
     */
    @SerializedName("XINGBIE")
    private List<XXBean> xINGBIE;
    @SerializedName("XUELI")
    private List<XXBean> xUELI;
    @SerializedName("SHFSDD")
    private List<XXBean> sHFSDD;
    @SerializedName("CZLX")
    private List<XXBean> cZLX;
    @SerializedName("GZLX")
    private List<XXBean> gZLX;
    @SerializedName("HYZK")
    private List<XXBean> hYZK;
    /*
     *残疾情况
     */
    @SerializedName("CANJIQINGKUANG")
    private List<XXBean> cANJIQINGKUANG;
    /**
     * yJPL likewise has two accessor pairs, getyJPL/setyJPL and getYJPL/setYJPL, over this one
     * field.
     */
    @SerializedName("YJPL")
    private List<XXBean> yJPL;
    @SerializedName("SSCD")
    private List<XXBean> sSCD;
    @SerializedName("DAZT")
    private List<XXBean> dAZT;
    /**
     * yJZL likewise has two accessor pairs, getyJZL/setyJZL and getYJZL/setYJZL, over this one
     * field.
     */
    @SerializedName("YJZL")
    private List<XXBean> yJZL;
    @SerializedName("GMS")
    private List<XXBean> gMS;
    @SerializedName("SSYTLB")
    private List<XXBean> sSYTLB;
    @SerializedName("MZ")
    private List<XXBean> mZ;
    @SerializedName("SHFSSHDLB")
    private List<XXBean> sHFSSHDLB;
    @SerializedName("STHDLB")
    private List<XXBean> sTHDLB;
    @SerializedName("STHDQDFL")
    private List<XXBean> sTHDQDFL;
    @SerializedName("YLFYZFFS")
    private List<XXBean> yLFYZFFS;
    @SerializedName("STHDPL")
    private List<XXBean> sTHDPL;
    @SerializedName("SSWSSX")
    private List<XXBean> sSWSSX;
    @SerializedName("SHFXYY")
    private List<XXBean> sHFXYY;

    @SerializedName("YUNDONGGONGNENG")
    private List<XXBean> yUNDONGGONGNENG;
    /**
     * 运动频率
     */

    @SerializedName("YUNDONGPINLV")
    private List<XXBean> yUNDONGPINLV;

    @SerializedName("YSZHIC")
    private List<XXBean> ySZHIC;
    @SerializedName("ZBDMBD")
    private List<XXBean> zBDMBD;
    @SerializedName("SFFS")
    private List<XXBean> sFFS;
    @SerializedName("SYQK")
    private List<XXBean> sYQK;


    @SerializedName("SFPJ")
    private List<XXBean> sFPJ;


    @SerializedName("TNBZZ")
    private List<XXBean> tNBZZ;


    @SerializedName("ZBDMBDDMB")
    private List<XXBean> zBDMBDDMB;

    /**
     * "CV04.10.012" drops its dots in the field name CV0410012, just as the CV5102 keys do.
     */
    @SerializedName("CV04.10.012")
    private List<XXBean> CV0410012;

    @SerializedName("WOEPF")
    private List<XXBean> wOEPF;


    @SerializedName("LHYBC")
    private List<XXBean> lHYBC;

    @SerializedName("PINCI")
    private List<XXBean> PINCI;

    /**
     * //  有无
     */
    @SerializedName("YOUWU")
    private List<XXBean> yOUWU;
    @SerializedName("JLDW")
    private List<XXBean> JLDW;
    @SerializedName("JIANRUO")
    private List<XXBean> jIANRUO;

    @SerializedName("GXYZZ")
    private List<XXBean> gXYZZ;

    /**
     * fYYCX can be reached through getfYYCX/setfYYCX and through getFYYCX/setFYYCX, and all four
     * touch this one field.
     */
    @SerializedName("FYYCX")
    private List<XXBean> fYYCX;


    /**
     * //老年人
     */
    @SerializedName("LAONIANRENZHONGYITIZHIBIANSHIJG")
    private List<XXBean> lAONIANRENZHONGYITIZHIBIANSHIJG;


    @SerializedName("SX0333")
    private List<XXBean> sX0333;

    @SerializedName("SX0334")
    private List<XXBean> sX0334;

    @SerializedName("SX0335")
    private List<XXBean> sX0335;

    @SerializedName("SX0336")
    private List<XXBean> sX0336;
    @SerializedName("SX0337")
    private List<XXBean> sX0337;

    @SerializedName("SX0088")
    private List<XXBean> sX0088;
    @SerializedName("SX0352")
    private List<XXBean> sX0352;
    /**
     * sX0010 has two accessor pairs, getsX0010/setsX0010 and getSX0010/setSX0010, over the same
     * field.
     */
    @SerializedName("SX0010")
    private List<XXBean> sX0010;
    @SerializedName("SX0081")
    private List<XXBean> sX0081;

    /**
     * Unlike its sX-prefixed neighbours, SX0504 keeps an upper-case field name. Gson binds it by
     * the annotation either way.
     */
    @SerializedName("SX0504")
    private List<XXBean> SX0504;
    /**
     * sX0186's accessors are getsX0186/setsX0186 with a lower-case s, while sX0333 through sX0352
     * use getSX… and setSX…. Look up the exact accessor spelling instead of deriving it from the
     * key.
     */
    @SerializedName("SX0186")
    private List<XXBean> sX0186;
    @SerializedName("TINGLI")
    private List<XXBean> tINGLI;

    @SerializedName("WEIJIANYICHANG")
    private List<XXBean> wEIJIANYICHANG;
    @SerializedName("WEIXIANYINSUKONGZHI")
    private List<XXBean> wEIXIANYINSUKONGZHI;
    @SerializedName("XINLV")
    private List<XXBean> xINLV;
    @SerializedName("XINZANGJIBING")
    private List<XXBean> xINZANGJIBING;
    @SerializedName("XIYANZHUANGKUANG")
    private List<XXBean> xIYANZHUANGKUANG;
    @SerializedName("XUEGUANJIBING")
    private List<XXBean> xUEGUANJIBING;
    @SerializedName("XZSZJCJGDM")
    private List<XXBean> xZSZJCJGDM;
    @SerializedName("YANBIJIBING")
    private List<XXBean> yANBIJIBING;
    @SerializedName("YBLBDM")
    private List<XXBean> yBLBDM;
    @SerializedName("YINSHIXIGUAN")
    private List<XXBean> yINSHIXIGUAN;
    @SerializedName("YOUDUWUZHIJIANCHA")
    private List<XXBean> yOUDUWUZHIJIANCHA;

    /**
     * Getters return the stored reference, not a copy. A caller that adds or removes entries
     * changes the list this object holds, and any other holder of that list sees the change too.
     */
    public List<XXBean> getCCSFYJ() {
        return CCSFYJ;
    }

    /**
     * The setter stores the caller's list by reference, with no copy and no check. Passing null
     * empties the group, and later changes made through the caller's reference show up through the
     * getter.
     */
    public void setCCSFYJ(List<XXBean> CCSFYJ) {
        this.CCSFYJ = CCSFYJ;
    }

    public List<XXBean> getSFMY() {
        return SFMY;
    }

    public void setSFMY(List<XXBean> SFMY) {
        this.SFMY = SFMY;
    }

    public List<XXBean> getSSLB() {
        return SSLB;
    }

    public void setSSLB(List<XXBean> SSLB) {
        this.SSLB = SSLB;
    }

    public List<XXBean> getSX0376() {
        return SX0376;
    }

    public void setSX0376(List<XXBean> SX0376) {
        this.SX0376 = SX0376;
    }

    public List<XXBean> getJCBXX() {
        return JCBXX;
    }

    public void setJCBXX(List<XXBean> JCBXX) {
        this.JCBXX = JCBXX;
    }

    public List<XXBean> getSFSN() {
        return SFSN;
    }

    public void setSFSN(List<XXBean> SFSN) {
        this.SFSN = SFSN;
    }

    public List<XXBean> getSFWD() {
        return SFWD;
    }

    public void setSFWD(List<XXBean> SFWD) {
        this.SFWD = SFWD;
    }

    public List<XXBean> getYMJZ() {
        return YMJZ;
    }

    public void setYMJZ(List<XXBean> YMJZ) {
        this.YMJZ = YMJZ;
    }

    public List<XXBean> getSFGR() {
        return SFGR;
    }

    public void setSFGR(List<XXBean> SFGR) {
        this.SFGR = SFGR;
    }

    public List<XXBean> getGRZZ() {
        return GRZZ;
    }

    public void setGRZZ(List<XXBean> GRZZ) {
        this.GRZZ = GRZZ;
    }

    public List<XXBean> getSX0144() {
        return SX0144;
    }

    public void setSX0144(List<XXBean> SX0144) {
        this.SX0144 = SX0144;
    }

    public List<XXBean> getSX0146() {
        return SX0146;
    }

    public void setSX0146(List<XXBean> SX0146) {
        this.SX0146 = SX0146;
    }

    public List<XXBean> getMXBSHZT2() {
        return MXBSHZT2;
    }

    public void setMXBSHZT2(List<XXBean> MXBSHZT2) {
        this.MXBSHZT2 = MXBSHZT2;
    }

    public List<XXBean> getETJKJC() {
        return ETJKJC;
    }

    public void setETJKJC(List<XXBean> ETJKJC) {
        this.ETJKJC = ETJKJC;
    }

    public List<XXBean> getES_ZTQK() {
        return ES_ZTQK;
    }

    public void setES_ZTQK(List<XXBean> ES_ZTQK) {
        this.ES_ZTQK = ES_ZTQK;
    }

    public List<XXBean> getES_YL() {
        return ES_YL;
    }

    public void setES_YL(List<XXBean> ES_YL) {
        this.ES_YL = ES_YL;
    }

    public List<XXBean> getES_YQ() {
        return ES_YQ;
    }

    public void setES_YQ(List<XXBean> ES_YQ) {
        this.ES_YQ = ES_YQ;
    }

    public List<XXBean> getES_JM() {
        return ES_JM;
    }

    public void setES_JM(List<XXBean> ES_JM) {
        this.ES_JM = ES_JM;
    }

    public List<XXBean> getES_JIAOM() {
        return ES_JIAOM;
    }

    public void setES_JIAOM(List<XXBean> ES_JIAOM) {
        this.ES_JIAOM = ES_JIAOM;
    }

    public List<XXBean> getES_TK() {
        return ES_TK;
    }

    public void setES_TK(List<XXBean> ES_TK) {
        this.ES_TK = ES_TK;
    }

    public List<XXBean> getES_GM() {
        return ES_GM;
    }

    public void setES_GM(List<XXBean> ES_GM) {
        this.ES_GM = ES_GM;
    }

    public List<XXBean> getES_CSSZCHDCSTZ() {
        return ES_CSSZCHDCSTZ;
    }

    public void setES_CSSZCHDCSTZ(List<XXBean> ES_CSSZCHDCSTZ) {
        this.ES_CSSZCHDCSTZ = ES_CSSZCHDCSTZ;
    }

    public List<XXBean> getES_CRZXSRZZJHBF() {
        return ES_CRZXSRZZJHBF;
    }

    public void setES_CRZXSRZZJHBF(List<XXBean> ES_CRZXSRZZJHBF) {
        this.ES_CRZXSRZZJHBF = ES_CRZXSRZZJHBF;
    }

    public List<XXBean> getES_YCXYBJZS() {
        return ES_YCXYBJZS;
    }

    public void setES_YCXYBJZS(List<XXBean> ES_YCXYBJZS) {
        this.ES_YCXYBJZS = ES_YCXYBJZS;
    }

    public List<XXBean> getES_MQYXGNGR() {
        return ES_MQYXGNGR;
    }

    public void setES_MQYXGNGR(List<XXBean> ES_MQYXGNGR) {
        this.ES_MQYXGNGR = ES_MQYXGNGR;
    }

    public List<XXBean> getES_LMJYMJX() {
        return ES_LMJYMJX;
    }

    public void setES_LMJYMJX(List<XXBean> ES_LMJYMJX) {
        this.ES_LMJYMJX = ES_LMJYMJX;
    }

    public List<XXBean> getES_YBQK() {
        return ES_YBQK;
    }

    public void setES_YBQK(List<XXBean> ES_YBQK) {
        this.ES_YBQK = ES_YBQK;
    }

    public List<XXBean> getES_SLJC() {
        return ES_SLJC;
    }

    public void setES_SLJC(List<XXBean> ES_SLJC) {
        this.ES_SLJC = ES_SLJC;
    }

    public List<XXBean> getES_YWJC() {
        return ES_YWJC;
    }

    public void setES_YWJC(List<XXBean> ES_YWJC) {
        this.ES_YWJC = ES_YWJC;
    }

    public List<XXBean> getES_QGSC() {
        return ES_QGSC;
    }

    public void setES_QGSC(List<XXBean> ES_QGSC) {
        this.ES_QGSC = ES_QGSC;
    }

    public List<XXBean> getES_PBXZD() {
        return ES_PBXZD;
    }

    public void setES_PBXZD(List<XXBean> ES_PBXZD) {
        this.ES_PBXZD = ES_PBXZD;
    }

    public List<XXBean> getES_ZDXZD() {
        return ES_ZDXZD;
    }

    public void setES_ZDXZD(List<XXBean> ES_ZDXZD) {
        this.ES_ZDXZD = ES_ZDXZD;
    }

    public List<XXBean> getES_ZZYY() {
        return ES_ZZYY;
    }

    public void setES_ZZYY(List<XXBean> ES_ZZYY) {
        this.ES_ZZYY = ES_ZZYY;
    }

    public List<XXBean> getCHUSHENGSHI() {
        return CHUSHENGSHI;
    }

    public void setCHUSHENGSHI(List<XXBean> CHUSHENGSHI) {
        this.CHUSHENGSHI = CHUSHENGSHI;
    }

    public List<XXBean> getTIZHONGJIBIE() {
        return TIZHONGJIBIE;
    }

    public void setTIZHONGJIBIE(List<XXBean> TIZHONGJIBIE) {
        this.TIZHONGJIBIE = TIZHONGJIBIE;
    }

    public List<XXBean> getMRQHPRQ() {
        return MRQHPRQ;
    }

    public void setMRQHPRQ(List<XXBean> MRQHPRQ) {
        this.MRQHPRQ = MRQHPRQ;
    }

    public List<XXBean> getWEIYANGFANGSHI() {
        return WEIYANGFANGSHI;
    }

    public void setWEIYANGFANGSHI(List<XXBean> WEIYANGFANGSHI) {
        this.WEIYANGFANGSHI = WEIYANGFANGSHI;
    }

    public List<XXBean> getZHUANGUIDAIMA() {
        return ZHUANGUIDAIMA;
    }

    public void setZHUANGUIDAIMA(List<XXBean> ZHUANGUIDAIMA) {
        this.ZHUANGUIDAIMA = ZHUANGUIDAIMA;
    }

    public List<XXBean> getFKBSF() {
        return FKBSF;
    }

    public void setFKBSF(List<XXBean> FKBSF) {
        this.FKBSF = FKBSF;
    }

    public List<XXBean> getSX0013() {
        return SX0013;
    }

    public void setSX0013(List<XXBean> SX0013) {
        this.SX0013 = SX0013;
    }

    public List<XXBean> getYILEI() {
        return YILEI;
    }

    public void setYILEI(List<XXBean> YILEI) {
        this.YILEI = YILEI;
    }

    public List<XXBean> getERLEI() {
        return ERLEI;
    }

    public void setERLEI(List<XXBean> ERLEI) {
        this.ERLEI = ERLEI;
    }

    public List<XXBean> getZHANGWWZHANGW() {
        return ZHANGWWZHANGW;
    }

    public void setZHANGWWZHANGW(List<XXBean> ZHANGWWZHANGW) {
        this.ZHANGWWZHANGW = ZHANGWWZHANGW;
    }

    public List<XXBean> getNAIYAOQINGKUANG() {
        return NAIYAOQINGKUANG;
    }

    public void setNAIYAOQINGKUANG(List<XXBean> NAIYAOQINGKUANG) {
        this.NAIYAOQINGKUANG = NAIYAOQINGKUANG;
    }

    public List<XXBean> getWEIGHTCHANGE() {
        return WEIGHTCHANGE;
    }

    public void setWEIGHTCHANGE(List<XXBean> WEIGHTCHANGE) {
        this.WEIGHTCHANGE = WEIGHTCHANGE;
    }

    /**
     * This pair follows standard bean capitalisation, unlike the getc…/getg… style accessors
     * further down, so property tools see the name "clinicalStages".
     */
    public List<XXBean> getClinicalStages() {
        return clinicalStages;
    }

    public void setClinicalStages(List<XXBean> clinicalStages) {
        this.clinicalStages = clinicalStages;
    }

    public List<XXBean> getSX0199() {
        return SX0199;
    }

    public void setSX0199(List<XXBean> SX0199) {
        this.SX0199 = SX0199;
    }

    public List<XXBean> getMXBSHZT() {
        return MXBSHZT;
    }

    public void setMXBSHZT(List<XXBean> MXBSHZT) {
        this.MXBSHZT = MXBSHZT;
    }

    public List<XXBean> getSFJA() {
        return SFJA;
    }

    public void setSFJA(List<XXBean> SFJA) {
        this.SFJA = SFJA;
    }

    public List<XXBean> getBKLB() {
        return BKLB;
    }

    public void setBKLB(List<XXBean> BKLB) {
        this.BKLB = BKLB;
    }

    public List<XXBean> getYOUWU2() {
        return YOUWU2;
    }

    public void setYOUWU2(List<XXBean> YOUWU2) {
        this.YOUWU2 = YOUWU2;
    }

    public List<XXBean> getYESNO() {
        return YESNO;
    }

    public void setYESNO(List<XXBean> YESNO) {
        this.YESNO = YESNO;
    }

    public List<XXBean> getSX0064() {
        return SX0064;
    }

    public void setSX0064(List<XXBean> SX0064) {
        this.SX0064 = SX0064;
    }

    public List<XXBean> getSX0057() {
        return SX0057;
    }

    public void setSX0057(List<XXBean> SX0057) {
        this.SX0057 = SX0057;
    }

    public List<XXBean> getSX0109() {
        return SX0109;
    }

    public void setSX0109(List<XXBean> SX0109) {
        this.SX0109 = SX0109;
    }

    public List<XXBean> getCV5101_31() {
        return CV5101_31;
    }

    public void setCV5101_31(List<XXBean> CV5101_31) {
        this.CV5101_31 = CV5101_31;
    }

    public List<XXBean> getNOYES() {
        return NOYES;
    }

    public void setNOYES(List<XXBean> NOYES) {
        this.NOYES = NOYES;
    }

    public List<XXBean> getSX0108() {
        return SX0108;
    }

    public void setSX0108(List<XXBean> SX0108) {
        this.SX0108 = SX0108;
    }

    public List<XXBean> getSX0065() {
        return SX0065;
    }

    public void setSX0065(List<XXBean> SX0065) {
        this.SX0065 = SX0065;
    }

    public List<XXBean> getCV5101_34() {
        return CV5101_34;
    }

    public void setCV5101_34(List<XXBean> CV5101_34) {
        this.CV5101_34 = CV5101_34;
    }

    public List<XXBean> getISAGREE() {
        return ISAGREE;
    }

    public void setISAGREE(List<XXBean> ISAGREE) {
        this.ISAGREE = ISAGREE;
    }

    public List<XXBean> getYHZGX() {
        return YHZGX;
    }

    public void setYHZGX(List<XXBean> YHZGX) {
        this.YHZGX = YHZGX;
    }

    public List<XXBean> getSX0395() {
        return SX0395;
    }

    public void setSX0395(List<XXBean> SX0395) {
        this.SX0395 = SX0395;
    }

    public List<XXBean> getSX0396() {
        return SX0396;
    }

    public void setSX0396(List<XXBean> SX0396) {
        this.SX0396 = SX0396;
    }

    public List<XXBean> getSX0066() {
        return SX0066;
    }

    public void setSX0066(List<XXBean> SX0066) {
        this.SX0066 = SX0066;
    }

    public List<XXBean> getSX0060() {
        return SX0060;
    }

    public void setSX0060(List<XXBean> SX0060) {
        this.SX0060 = SX0060;
    }

    public List<XXBean> getSX0061() {
        return SX0061;
    }

    public void setSX0061(List<XXBean> SX0061) {
        this.SX0061 = SX0061;
    }

    public List<XXBean> getSX0062() {
        return SX0062;
    }

    public void setSX0062(List<XXBean> SX0062) {
        this.SX0062 = SX0062;
    }

    public List<XXBean> getSX0063() {
        return SX0063;
    }

    public void setSX0063(List<XXBean> SX0063) {
        this.SX0063 = SX0063;
    }

    public List<XXBean> getCV5101_32() {
        return CV5101_32;
    }

    public void setCV5101_32(List<XXBean> CV5101_32) {
        this.CV5101_32 = CV5101_32;
    }

    public List<XXBean> getSX0192() {
        return SX0192;
    }

    public void setSX0192(List<XXBean> SX0192) {
        this.SX0192 = SX0192;
    }

    public List<XXBean> getCFPFXT() {
        return CFPFXT;
    }

    public void setCFPFXT(List<XXBean> CFPFXT) {
        this.CFPFXT = CFPFXT;
    }

    public List<XXBean> getTANGNIAOBINGZHONGYITIZHIBIANSJG() {
        return TANGNIAOBINGZHONGYITIZHIBIANSJG;
    }

    public void setTANGNIAOBINGZHONGYITIZHIBIANSJG(List<XXBean> TANGNIAOBINGZHONGYITIZHIBIANSJG) {
        this.TANGNIAOBINGZHONGYITIZHIBIANSJG = TANGNIAOBINGZHONGYITIZHIBIANSJG;
    }

    public List<XXBean> getGAOXUEYAZHONGYITIZHIBIANSHIJG() {
        return GAOXUEYAZHONGYITIZHIBIANSHIJG;
    }

    public void setGAOXUEYAZHONGYITIZHIBIANSHIJG(List<XXBean> GAOXUEYAZHONGYITIZHIBIANSHIJG) {
        this.GAOXUEYAZHONGYITIZHIBIANSHIJG = GAOXUEYAZHONGYITIZHIBIANSHIJG;
    }

    /**
     * Returns whatever Gson placed under "CV5102.03"; the dots exist only in the key.
     */
    public List<XXBean> getCV510203() {
        return CV510203;
    }

    public void setCV510203(List<XXBean> CV510203) {
        this.CV510203 = CV510203;
    }

    public List<XXBean> getSX0089() {
        return SX0089;
    }

    public void setSX0089(List<XXBean> SX0089) {
        this.SX0089 = SX0089;
    }

    public List<XXBean> getSX0020() {
        return SX0020;
    }

    public void setSX0020(List<XXBean> SX0020) {
        this.SX0020 = SX0020;
    }

    public List<XXBean> getSX0085() {
        return SX0085;
    }

    public void setSX0085(List<XXBean> SX0085) {
        this.SX0085 = SX0085;
    }

    public List<XXBean> getSX0090() {
        return SX0090;
    }

    public void setSX0090(List<XXBean> SX0090) {
        this.SX0090 = SX0090;
    }

    public List<XXBean> getSX0084() {
        return SX0084;
    }

    public void setSX0084(List<XXBean> SX0084) {
        this.SX0084 = SX0084;
    }

    public List<XXBean> getCV510212() {
        return CV510212;
    }

    public void setCV510212(List<XXBean> CV510212) {
        this.CV510212 = CV510212;
    }

    public List<XXBean> getSX0330() {
        return SX0330;
    }

    public void setSX0330(List<XXBean> SX0330) {
        this.SX0330 = SX0330;
    }

    public List<XXBean> getWEIFAXIANYOU() {
        return WEIFAXIANYOU;
    }

    public void setWEIFAXIANYOU(List<XXBean> WEIFAXIANYOU) {
        this.WEIFAXIANYOU = WEIFAXIANYOU;
    }

    public List<XXBean> getYICHANG() {
        return YICHANG;
    }

    public void setYICHANG(List<XXBean> YICHANG) {
        this.YICHANG = YICHANG;
    }

    public List<XXBean> getSX0160() {
        return SX0160;
    }

    public void setSX0160(List<XXBean> SX0160) {
        this.SX0160 = SX0160;
    }

    public List<XXBean> getWUYOU() {
        return WUYOU;
    }

    public void setWUYOU(List<XXBean> WUYOU) {
        this.WUYOU = WUYOU;
    }

    public List<XXBean> getBRGZ() {
        return BRGZ;
    }

    public void setBRGZ(List<XXBean> BRGZ) {
        this.BRGZ = BRGZ;
    }

    public List<XXBean> getZLFF() {
        return ZLFF;
    }

    public void setZLFF(List<XXBean> ZLFF) {
        this.ZLFF = ZLFF;
    }

    /**
     * Accessor names here follow the field's unusual casing instead of get plus a capitalised
     * name, so a caller looking for getCHLLBDM will not find it.
     */
    public List<XXBean> getcHLLBDM() {
        return cHLLBDM;
    }

    public void setcHLLBDM(List<XXBean> cHLLBDM) {
        this.cHLLBDM = cHLLBDM;
    }

    public List<XXBean> getcSYYX() {
        return cSYYX;
    }

    public void setcSYYX(List<XXBean> cSYYX) {
        this.cSYYX = cSYYX;
    }

    public List<XXBean> getcV4202_05() {
        return cV4202_05;
    }

    public void setcV4202_05(List<XXBean> cV4202_05) {
        this.cV4202_05 = cV4202_05;
    }

    public List<XXBean> getcV5101_27() {
        return cV5101_27;
    }

    public void setcV5101_27(List<XXBean> cV5101_27) {
        this.cV5101_27 = cV5101_27;
    }

    /**
     * Reads the same field as getFYYCX further down, so the two getters always return the
     * identical reference.
     */
    public List<XXBean> getfYYCX() {
        return fYYCX;
    }

    public void setfYYCX(List<XXBean> fYYCX) {
        this.fYYCX = fYYCX;
    }

    public List<XXBean> getgANGMENZHIZHEN() {
        return gANGMENZHIZHEN;
    }

    public void setgANGMENZHIZHEN(List<XXBean> gANGMENZHIZHEN) {
        this.gANGMENZHIZHEN = gANGMENZHIZHEN;
    }

    public List<XXBean> getgMJCJGDMB() {
        return gMJCJGDMB;
    }

    public void setgMJCJGDMB(List<XXBean> gMJCJGDMB) {
        this.gMJCJGDMB = gMJCJGDMB;
    }

    public List<XXBean> getjIANKANGTIJIANFL() {
        return jIANKANGTIJIANFL;
    }

    public void setjIANKANGTIJIANFL(List<XXBean> jIANKANGTIJIANFL) {
        this.jIANKANGTIJIANFL = jIANKANGTIJIANFL;
    }

    public List<XXBean> getjIANKANGZHIDAO() {
        return jIANKANGZHIDAO;
    }

    public void setjIANKANGZHIDAO(List<XXBean> jIANKANGZHIDAO) {
        this.jIANKANGZHIDAO = jIANKANGZHIDAO;
    }

    public List<XXBean> getkANGTI() {
        return kANGTI;
    }

    public void setkANGTI(List<XXBean> kANGTI) {
        this.kANGTI = kANGTI;
    }

    public List<XXBean> getkCHWGDMB() {
        return kCHWGDMB;
    }

    public void setkCHWGDMB(List<XXBean> kCHWGDMB) {
        this.kCHWGDMB = kCHWGDMB;
    }

    public List<XXBean> getlBJJCJGDM() {
        return lBJJCJGDM;
    }

    public void setlBJJCJGDM(List<XXBean> lBJJCJGDM) {
        this.lBJJCJGDM = lBJJCJGDM;
    }

    public List<XXBean> getlNRJKZTZWPG() {
        return lNRJKZTZWPG;
    }

    public void setlNRJKZTZWPG(List<XXBean> lNRJKZTZWPG) {
        this.lNRJKZTZWPG = lNRJKZTZWPG;
    }

    public List<XXBean> getlUOYIN() {
        return lUOYIN;
    }

    public void setlUOYIN(List<XXBean> lUOYIN) {
        this.lUOYIN = lUOYIN;
    }

    public List<XXBean> getnXGJB() {
        return nXGJB;
    }

    public void setnXGJB(List<XXBean> nXGJB) {
        this.nXGJB = nXGJB;
    }

    public List<XXBean> getpFGMJCJGLBDM() {
        return pFGMJCJGLBDM;
    }

    public void setpFGMJCJGLBDM(List<XXBean> pFGMJCJGLBDM) {
        this.pFGMJCJGLBDM = pFGMJCJGLBDM;
    }

    /**
     * Reads the same field as getSFPKH; this pair and that pair can be used interchangeably.
     */
    public List<XXBean> getsFPKH() {
        return sFPKH;
    }

    public void setsFPKH(List<XXBean> sFPKH) {
        this.sFPKH = sFPKH;
    }

    public List<XXBean> getsHENZANGJIBING() {
        return sHENZANGJIBING;
    }

    public void setsHENZANGJIBING(List<XXBean> sHENZANGJIBING) {
        this.sHENZANGJIBING = sHENZANGJIBING;
    }

    public List<XXBean> getsHIFOUWEIBIAOSHI() {
        return sHIFOUWEIBIAOSHI;
    }

    public void setsHIFOUWEIBIAOSHI(List<XXBean> sHIFOUWEIBIAOSHI) {
        this.sHIFOUWEIBIAOSHI = sHIFOUWEIBIAOSHI;
    }

    /**
     * Reads the same field as getSX0010 near the end of the class.
     */
    public List<XXBean> getsX0010() {
        return sX0010;
    }

    public void setsX0010(List<XXBean> sX0010) {
        this.sX0010 = sX0010;
    }

    public List<XXBean> getsX0081() {
        return sX0081;
    }

    public void setsX0081(List<XXBean> sX0081) {
        this.sX0081 = sX0081;
    }

    public List<XXBean> getsX0186() {
        return sX0186;
    }

    public void setsX0186(List<XXBean> sX0186) {
        this.sX0186 = sX0186;
    }

    public List<XXBean> getSX0504() {
        return SX0504;
    }

    public void setSX0504(List<XXBean> SX0504) {
        this.SX0504 = SX0504;
    }

    /**
     * The accessor keeps the field's lower-case first letter (gettINGLI), while the JSON key is
     * "TINGLI".
     */
    public List<XXBean> gettINGLI() {
        return tINGLI;
    }

    public void settINGLI(List<XXBean> tINGLI) {
        this.tINGLI = tINGLI;
    }

    public List<XXBean> getwEIJIANYICHANG() {
        return wEIJIANYICHANG;
    }

    public void setwEIJIANYICHANG(List<XXBean> wEIJIANYICHANG) {
        this.wEIJIANYICHANG = wEIJIANYICHANG;
    }

    public List<XXBean> getwEIXIANYINSUKONGZHI() {
        return wEIXIANYINSUKONGZHI;
    }

    public void setwEIXIANYINSUKONGZHI(List<XXBean> wEIXIANYINSUKONGZHI) {
        this.wEIXIANYINSUKONGZHI = wEIXIANYINSUKONGZHI;
    }

    public List<XXBean> getxINLV() {
        return xINLV;
    }

    public void setxINLV(List<XXBean> xINLV) {
        this.xINLV = xINLV;
    }

    public List<XXBean> getxINZANGJIBING() {
        return xINZANGJIBING;
    }

    public void setxINZANGJIBING(List<XXBean> xINZANGJIBING) {
        this.xINZANGJIBING = xINZANGJIBING;
    }

    public List<XXBean> getxIYANZHUANGKUANG() {
        return xIYANZHUANGKUANG;
    }

    public void setxIYANZHUANGKUANG(List<XXBean> xIYANZHUANGKUANG) {
        this.xIYANZHUANGKUANG = xIYANZHUANGKUANG;
    }

    public List<XXBean> getxUEGUANJIBING() {
        return xUEGUANJIBING;
    }

    public void setxUEGUANJIBING(List<XXBean> xUEGUANJIBING) {
        this.xUEGUANJIBING = xUEGUANJIBING;
    }

    public List<XXBean> getxZSZJCJGDM() {
        return xZSZJCJGDM;
    }

    public void setxZSZJCJGDM(List<XXBean> xZSZJCJGDM) {
        this.xZSZJCJGDM = xZSZJCJGDM;
    }

    public List<XXBean> getyANBIJIBING() {
        return yANBIJIBING;
    }

    public void setyANBIJIBING(List<XXBean> yANBIJIBING) {
        this.yANBIJIBING = yANBIJIBING;
    }

    public List<XXBean> getyBLBDM() {
        return yBLBDM;
    }

    public void setyBLBDM(List<XXBean> yBLBDM) {
        this.yBLBDM = yBLBDM;
    }

    public List<XXBean> getyINSHIXIGUAN() {
        return yINSHIXIGUAN;
    }

    public void setyINSHIXIGUAN(List<XXBean> yINSHIXIGUAN) {
        this.yINSHIXIGUAN = yINSHIXIGUAN;
    }

    /**
     * Reads the same field as getYJPL.
     */
    public List<XXBean> getyJPL() {
        return yJPL;
    }

    public void setyJPL(List<XXBean> yJPL) {
        this.yJPL = yJPL;
    }

    /**
     * Reads the same field as getYJZL.
     */
    public List<XXBean> getyJZL() {
        return yJZL;
    }

    public void setyJZL(List<XXBean> yJZL) {
        this.yJZL = yJZL;
    }

    public List<XXBean> getyOUDUWUZHIJIANCHA() {
        return yOUDUWUZHIJIANCHA;
    }

    public void setyOUDUWUZHIJIANCHA(List<XXBean> yOUDUWUZHIJIANCHA) {
        this.yOUDUWUZHIJIANCHA = yOUDUWUZHIJIANCHA;
    }

    public List<XXBean> getyOUWU() {
        return yOUWU;
    }

    public void setyOUWU(List<XXBean> yOUWU) {
        this.yOUWU = yOUWU;
    }

    public List<XXBean> getyUNDONGGONGNENG() {
        return yUNDONGGONGNENG;
    }

    public void setyUNDONGGONGNENG(List<XXBean> yUNDONGGONGNENG) {
        this.yUNDONGGONGNENG = yUNDONGGONGNENG;
    }

    public List<XXBean> getyUNDONGPINLV() {
        return yUNDONGPINLV;
    }

    public void setyUNDONGPINLV(List<XXBean> yUNDONGPINLV) {
        this.yUNDONGPINLV = yUNDONGPINLV;
    }

    public List<XXBean> getzBDMBDDMB() {
        return zBDMBDDMB;
    }

    public void setzBDMBDDMB(List<XXBean> zBDMBDDMB) {
        this.zBDMBDDMB = zBDMBDDMB;
    }

    public List<XXBean> getCV0410012() {
        return CV0410012;
    }

    public void setCV0410012(List<XXBean> CV0410012) {
        this.CV0410012 = CV0410012;
    }

    public List<XXBean> getCFPFSS() {
        return CFPFSS;
    }

    public void setCFPFSS(List<XXBean> CFPFSS) {
        this.CFPFSS = CFPFSS;
    }

    public List<XXBean> getRLLXING() {
        return RLLXING;
    }

    public void setRLLXING(List<XXBean> RLLXING) {
        this.RLLXING = RLLXING;
    }

    public List<XXBean> getYINSHUI() {
        return YINSHUI;
    }

    public void setYINSHUI(List<XXBean> YINSHUI) {
        this.YINSHUI = YINSHUI;
    }

    public List<XXBean> getCESUO() {
        return CESUO;
    }

    public void setCESUO(List<XXBean> CESUO) {
        this.CESUO = CESUO;
    }

    public List<XXBean> getQCL() {
        return QCL;
    }

    public void setQCL(List<XXBean> QCL) {
        this.QCL = QCL;
    }

    /**
     * Returns the list read from the key "JTNRJSRDM", not from a key named after the field.
     */
    public List<XXBean> getJTNRJSR() {
        return JTNRJSR;
    }

    public void setJTNRJSR(List<XXBean> JTNRJSR) {
        this.JTNRJSR = JTNRJSR;
    }

    public List<XXBean> getYLBX() {
        return YLBX;
    }

    public void setYLBX(List<XXBean> YLBX) {
        this.YLBX = YLBX;
    }

    public List<XXBean> getJBBM() {
        return JBBM;
    }

    public void setJBBM(List<XXBean> JBBM) {
        this.JBBM = JBBM;
    }

    public List<XXBean> getSXLT() {
        return SXLT;
    }

    public void setSXLT(List<XXBean> SXLT) {
        this.SXLT = SXLT;
    }

    public List<XXBean> getSHNL() {
        return SHNL;
    }

    public void setSHNL(List<XXBean> SHNL) {
        this.SHNL = SHNL;
    }

    public List<XXBean> getCBQK() {
        return CBQK;
    }

    public void setCBQK(List<XXBean> CBQK) {
        this.CBQK = CBQK;
    }

    public List<XXBean> getCY() {
        return CY;
    }

    public void setCY(List<XXBean> CY) {
        this.CY = CY;
    }

    public List<XXBean> getCYZY() {
        return CYZY;
    }

    public void setCYZY(List<XXBean> CYZY) {
        this.CYZY = CYZY;
    }

    public List<XXBean> getFSJG() {
        return FSJG;
    }

    public void setFSJG(List<XXBean> FSJG) {
        this.FSJG = FSJG;
    }

    public List<XXBean> getJS() {
        return JS;
    }

    public void setJS(List<XXBean> JS) {
        this.JS = JS;
    }

    public List<XXBean> getKZDB() {
        return KZDB;
    }

    public void setKZDB(List<XXBean> KZDB) {
        this.KZDB = KZDB;
    }

    public List<XXBean> getKZXB() {
        return KZXB;
    }

    public void setKZXB(List<XXBean> KZXB) {
        this.KZXB = KZXB;
    }

    public List<XXBean> getRC() {
        return RC;
    }

    public void setRC(List<XXBean> RC) {
        this.RC = RC;
    }

    public List<XXBean> getSXXS() {
        return SXXS;
    }

    public void setSXXS(List<XXBean> SXXS) {
        this.SXXS = SXXS;
    }

    public List<XXBean> getWALK() {
        return WALK;
    }

    public void setWALK(List<XXBean> WALK) {
        this.WALK = WALK;
    }

    public List<XXBean> getXZ() {
        return XZ;
    }

    public void setXZ(List<XXBean> XZ) {
        this.XZ = XZ;
    }

    public List<XXBean> getZJLX() {
        return ZJLX;
    }

    public void setZJLX(List<XXBean> ZJLX) {
        this.ZJLX = ZJLX;
    }

    /**
     * Returns field sX0134 under an upper-case accessor name. Gson ignores accessors, so this
     * naming has no effect on which key fills the list.
     */
    public List<XXBean> getSX0134() {
        return sX0134;
    }

    public void setSX0134(List<XXBean> sX0134) {
        this.sX0134 = sX0134;
    }

    public List<XXBean> getSX0135() {
        return sX0135;
    }

    public void setSX0135(List<XXBean> sX0135) {
        this.sX0135 = sX0135;
    }

    public List<XXBean> getXX() {
        return xX;
    }

    public void setXX(List<XXBean> xX) {
        this.xX = xX;
    }

    public List<XXBean> getJZS() {
        return jZS;
    }

    public void setJZS(List<XXBean> jZS) {
        this.jZS = jZS;
    }

    public List<XXBean> getSSXZ() {
        return sSXZ;
    }

    public void setSSXZ(List<XXBean> sSXZ) {
        this.sSXZ = sSXZ;
    }

    public List<XXBean> getSSJJ() {
        return sSJJ;
    }

    public void setSSJJ(List<XXBean> sSJJ) {
        this.sSJJ = sSJJ;
    }

    public List<XXBean> getGWRH() {
        return gWRH;
    }

    public void setGWRH(List<XXBean> gWRH) {
        this.gWRH = gWRH;
    }

    public List<XXBean> getJZSJB() {
        return jZSJB;
    }

    public void setJZSJB(List<XXBean> jZSJB) {
        this.jZSJB = jZSJB;
    }

    /**
     * This pair mirrors getsFPKH/setsFPKH and writes the same field.
     */
    public List<XXBean> getSFPKH() {
        return sFPKH;
    }

    public void setSFPKH(List<XXBean> sFPKH) {
        this.sFPKH = sFPKH;
    }

    public List<XXBean> getBLS() {
        return bLS;
    }

    public void setBLS(List<XXBean> bLS) {
        this.bLS = bLS;
    }

    public List<XXBean> getJYFFLB() {
        return jYFFLB;
    }

    public void setJYFFLB(List<XXBean> jYFFLB) {
        this.jYFFLB = jYFFLB;
    }

    public List<XXBean> getBDXYCSLB() {
        return bDXYCSLB;
    }

    public void setBDXYCSLB(List<XXBean> bDXYCSLB) {
        this.bDXYCSLB = bDXYCSLB;
    }

    public List<XXBean> getSSBW() {
        return sSBW;
    }

    public void setSSBW(List<XXBean> sSBW) {
        this.sSBW = sSBW;
    }

    public List<XXBean> getXYPL() {
        return xYPL;
    }

    public void setXYPL(List<XXBean> xYPL) {
        this.xYPL = xYPL;
    }

    public List<XXBean> getXINGBIE() {
        return xINGBIE;
    }

    public void setXINGBIE(List<XXBean> xINGBIE) {
        this.xINGBIE = xINGBIE;
    }

    public List<XXBean> getXUELI() {
        return xUELI;
    }

    public void setXUELI(List<XXBean> xUELI) {
        this.xUELI = xUELI;
    }

    public List<XXBean> getSHFSDD() {
        return sHFSDD;
    }

    public void setSHFSDD(List<XXBean> sHFSDD) {
        this.sHFSDD = sHFSDD;
    }

    public List<XXBean> getCZLX() {
        return cZLX;
    }

    public void setCZLX(List<XXBean> cZLX) {
        this.cZLX = cZLX;
    }

    public List<XXBean> getGZLX() {
        return gZLX;
    }

    public void setGZLX(List<XXBean> gZLX) {
        this.gZLX = gZLX;
    }

    public List<XXBean> getHYZK() {
        return hYZK;
    }

    public void setHYZK(List<XXBean> hYZK) {
        this.hYZK = hYZK;
    }

    public List<XXBean> getCANJIQINGKUANG() {
        return cANJIQINGKUANG;
    }

    public void setCANJIQINGKUANG(List<XXBean> cANJIQINGKUANG) {
        this.cANJIQINGKUANG = cANJIQINGKUANG;
    }

    /**
     * This pair mirrors getyJPL/setyJPL and writes the same field.
     */
    public List<XXBean> getYJPL() {
        return yJPL;
    }

    public void setYJPL(List<XXBean> yJPL) {
        this.yJPL = yJPL;
    }

    public List<XXBean> getSSCD() {
        return sSCD;
    }

    public void setSSCD(List<XXBean> sSCD) {
        this.sSCD = sSCD;
    }

    public List<XXBean> getDAZT() {
        return dAZT;
    }

    public void setDAZT(List<XXBean> dAZT) {
        this.dAZT = dAZT;
    }

    /**
     * This pair mirrors getyJZL/setyJZL and writes the same field.
     */
    public List<XXBean> getYJZL() {
        return yJZL;
    }

    public void setYJZL(List<XXBean> yJZL) {
        this.yJZL = yJZL;
    }

    public List<XXBean> getGMS() {
        return gMS;
    }

    public void setGMS(List<XXBean> gMS) {
        this.gMS = gMS;
    }

    public List<XXBean> getSSYTLB() {
        return sSYTLB;
    }

    public void setSSYTLB(List<XXBean> sSYTLB) {
        this.sSYTLB = sSYTLB;
    }

    public List<XXBean> getMZ() {
        return mZ;
    }

    public void setMZ(List<XXBean> mZ) {
        this.mZ = mZ;
    }

    public List<XXBean> getSHFSSHDLB() {
        return sHFSSHDLB;
    }

    public void setSHFSSHDLB(List<XXBean> sHFSSHDLB) {
        this.sHFSSHDLB = sHFSSHDLB;
    }

    public List<XXBean> getSTHDLB() {
        return sTHDLB;
    }

    public void setSTHDLB(List<XXBean> sTHDLB) {
        this.sTHDLB = sTHDLB;
    }

    public List<XXBean> getSTHDQDFL() {
        return sTHDQDFL;
    }

    public void setSTHDQDFL(List<XXBean> sTHDQDFL) {
        this.sTHDQDFL = sTHDQDFL;
    }

    public List<XXBean> getYLFYZFFS() {
        return yLFYZFFS;
    }

    public void setYLFYZFFS(List<XXBean> yLFYZFFS) {
        this.yLFYZFFS = yLFYZFFS;
    }

    public List<XXBean> getSTHDPL() {
        return sTHDPL;
    }

    public void setSTHDPL(List<XXBean> sTHDPL) {
        this.sTHDPL = sTHDPL;
    }

    public List<XXBean> getSSWSSX() {
        return sSWSSX;
    }

    public void setSSWSSX(List<XXBean> sSWSSX) {
        this.sSWSSX = sSWSSX;
    }

    public List<XXBean> getSHFXYY() {
        return sHFXYY;
    }

    public void setSHFXYY(List<XXBean> sHFXYY) {
        this.sHFXYY = sHFXYY;
    }

    public List<XXBean> getYSZHIC() {
        return ySZHIC;
    }

    public void setYSZHIC(List<XXBean> ySZHIC) {
        this.ySZHIC = ySZHIC;
    }

    public List<XXBean> getZBDMBD() {
        return zBDMBD;
    }

    public void setZBDMBD(List<XXBean> zBDMBD) {
        this.zBDMBD = zBDMBD;
    }

    public List<XXBean> getSFFS() {
        return sFFS;
    }

    public void setSFFS(List<XXBean> sFFS) {
        this.sFFS = sFFS;
    }

    public List<XXBean> getSYQK() {
        return sYQK;
    }

    public void setSYQK(List<XXBean> sYQK) {
        this.sYQK = sYQK;
    }

    public List<XXBean> getSFPJ() {
        return sFPJ;
    }

    public void setSFPJ(List<XXBean> sFPJ) {
        this.sFPJ = sFPJ;
    }

    public List<XXBean> getTNBZZ() {
        return tNBZZ;
    }

    public void setTNBZZ(List<XXBean> tNBZZ) {
        this.tNBZZ = tNBZZ;
    }

    public List<XXBean> getWOEPF() {
        return wOEPF;
    }

    public void setWOEPF(List<XXBean> wOEPF) {
        this.wOEPF = wOEPF;
    }

    public List<XXBean> getLHYBC() {
        return lHYBC;
    }

    public void setLHYBC(List<XXBean> lHYBC) {
        this.lHYBC = lHYBC;
    }

    public List<XXBean> getPINCI() {
        return PINCI;
    }

    public void setPINCI(List<XXBean> PINCI) {
        this.PINCI = PINCI;
    }


    public List<XXBean> getYOUWU() {
        return yOUWU;
    }

    public void setYOUWU(List<XXBean> yOUWU) {
        this.yOUWU = yOUWU;
    }

    public List<XXBean> getJLDW() {
        return JLDW;
    }

    public void setJLDW(List<XXBean> JLDW) {
        this.JLDW = JLDW;
    }


    public List<XXBean> getJIANRUO() {
        return jIANRUO;
    }

    public void setJIANRUO(List<XXBean> jIANRUO) {
        this.jIANRUO = jIANRUO;
    }

    public List<XXBean> getGXYZZ() {
        return gXYZZ;
    }

    public void setGXYZZ(List<XXBean> gXYZZ) {
        this.gXYZZ = gXYZZ;
    }

    /**
     * This pair mirrors getfYYCX/setfYYCX and writes the same field.
     */
    public List<XXBean> getFYYCX() {
        return fYYCX;
    }

    public void setFYYCX(List<XXBean> fYYCX) {
        this.fYYCX = fYYCX;
    }

    public List<XXBean> getLAONIANRENZHONGYITIZHIBIANSHIJG() {
        return lAONIANRENZHONGYITIZHIBIANSHIJG;
    }

    public void setLAONIANRENZHONGYITIZHIBIANSHIJG(List<XXBean> lAONIANRENZHONGYITIZHIBIANSHIJG) {
        this.lAONIANRENZHONGYITIZHIBIANSHIJG = lAONIANRENZHONGYITIZHIBIANSHIJG;
    }

    public List<XXBean> getSX0333() {
        return sX0333;
    }

    public void setSX0333(List<XXBean> sX0333) {
        this.sX0333 = sX0333;
    }

    public List<XXBean> getSX0334() {
        return sX0334;
    }

    public void setSX0334(List<XXBean> sX0334) {
        this.sX0334 = sX0334;
    }

    public List<XXBean> getSX0335() {
        return sX0335;
    }

    public void setSX0335(List<XXBean> sX0335) {
        this.sX0335 = sX0335;
    }

    public List<XXBean> getSX0336() {
        return sX0336;
    }

    public void setSX0336(List<XXBean> sX0336) {
        this.sX0336 = sX0336;
    }

    public List<XXBean> getSX0337() {
        return sX0337;
    }

    public void setSX0337(List<XXBean> sX0337) {
        this.sX0337 = sX0337;
    }

    public List<XXBean> getSX0088() {
        return sX0088;
    }

    public void setSX0088(List<XXBean> sX0088) {
        this.sX0088 = sX0088;
    }

    public List<XXBean> getSX0352() {
        return sX0352;
    }

    public void setSX0352(List<XXBean> sX0352) {
        this.sX0352 = sX0352;
    }

    /**
     * This pair mirrors getsX0010/setsX0010.
     */
    public List<XXBean> getSX0010() {
        return sX0010;
    }

    /**
     * Writing through setSX0010 replaces the list that getsX0010 returns, because both pairs
     * assign sX0010.
     */
    public void setSX0010(List<XXBean> sX0010) {
        this.sX0010 = sX0010;
    }

    /**
     * XXBean is one row within a group list. It is static, so Gson and Java serialization can
     * create it without an enclosing GroupCodes. Its fields carry no annotations, so under Gson's
     * default naming each binds to the JSON key spelled exactly like the field, and renaming a
     * field changes the key it reads. Like the outer class, it relies on a computed
     * serialVersionUID.
     */
    public static class XXBean implements Serializable {
        /**
         * Timestamps are kept as raw strings and nothing here parses them, so their format is
         * whatever the JSON carries. A JSON number under this key arrives as its literal digits.
         */
        private String createTime;
        private String updateBy;
        private String createBy;
        /**
         * This is a primitive int: a missing key leaves 0. A non-integer value such as 1.5 or "x"
         * makes Gson fail the whole parse with a JsonSyntaxException instead of skipping the row.
         */
        private int delFlag;
        /**
         * With no annotation, the JSON key must be spelled "dictionariesCode" exactly, in the same
         * case.
         */
        private String dictionariesCode;
        /**
         * Stored as given. The list a row belongs to is decided by the outer key it arrived under,
         * and nothing here checks this value against that key.
         */
        private String dictionariesGroupId;
        /**
         * XXBean does not override equals or hashCode. List operations such as contains or remove
         * therefore compare rows by identity, so two rows with the same id are still different
         * elements.
         */
        private String id;
        private String updateTime;
        private String dictionariesName;
        /**
         * Declared as Object, so Gson picks the Java type from the JSON value: a string becomes a
         * String, a number a Double, an object a map and an array a list. Readers must check the
         * type at run time, and Java serialization of the row works only if the held value is
         * serializable.
         */
        private Object icon;
        private String useValue;
        /**
         * Gson keeps the array order from the JSON, and nothing in this class reorders a list by
         * this value. A missing key gives 0, so several rows can share the same sort.
         */
        private int sort;
        /**
         * Follows the same int parsing rules as delFlag, and is stored and returned unchanged,
         * with no increment or comparison here.
         */
        private int optimisticLock;


        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getOptimisticLock() {
            return optimisticLock;
        }

        public void setOptimisticLock(int optimisticLock) {
            this.optimisticLock = optimisticLock;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCreateBy() {
            return createBy;
        }

        public void setCreateBy(String createBy) {
            this.createBy = createBy;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getUpdateBy() {
            return updateBy;
        }

        public void setUpdateBy(String updateBy) {
            this.updateBy = updateBy;
        }

        public int getDelFlag() {
            return delFlag;
        }

        public void setDelFlag(int delFlag) {
            this.delFlag = delFlag;
        }

        public String getDictionariesGroupId() {
            return dictionariesGroupId;
        }

        public void setDictionariesGroupId(String dictionariesGroupId) {
            this.dictionariesGroupId = dictionariesGroupId;
        }

        /**
         * Stored exactly as received; nothing here trims it or substitutes a value when it is
         * null.
         */
        public String getDictionariesName() {
            return dictionariesName;
        }

        public void setDictionariesName(String dictionariesName) {
            this.dictionariesName = dictionariesName;
        }

        public String getDictionariesCode() {
            return dictionariesCode;
        }

        public void setDictionariesCode(String dictionariesCode) {
            this.dictionariesCode = dictionariesCode;
        }

        /**
         * Kept as a string even when the JSON sends a number, in which case Gson stores the
         * number's literal text.
         */
        public String getUseValue() {
            return useValue;
        }

        public void setUseValue(String useValue) {
            this.useValue = useValue;
        }

        /**
         * Returns whatever object Gson or a setter placed here. Casting without checking its type
         * can throw ClassCastException.
         */
        public Object getIcon() {
            return icon;
        }

        /**
         * Accepts any object. A value that is not serializable makes Java serialization fail for
         * this row and for any GroupCodes list that contains it.
         */
        public void setIcon(Object icon) {
            this.icon = icon;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }
}
