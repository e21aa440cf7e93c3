// Part of the backend stand-in: health-education activities, co-management reports, contraceptive handouts,
// hospitalisation filings, referral forms and the hospital/disease/person look-ups they use.
// Records of one institution (the doctor's org_id) are listed newest first; searches match by "contains".
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static stubserver.Db.is;
import static stubserver.StubServer.ok;

class ReportsEndpoints {

    /** 活动形式 codes "1".."6", as the app's StringGroup names them. */
    private static final List<String> EDU_FORMS = Arrays.asList("发放印刷资料", "播放音像资料", "健康教育宣传栏", "公众健康咨询活动", "健康知识讲座", "个体化健康教育");
    private static final List<String> INFO_TYPES = Arrays.asList("SX0163_0", "SX0163_1", "SX0163_2", "SX0163_3", "SX0163_4");
    private static final List<String> INFO_NAMES = Arrays.asList("食源性疾病", "饮用水卫生", "计划生育", "学校卫生", "非法行医(采供血)");
    private static final String[] EDU_TEXTS = {"eduaddr", "edutitle", "organizer", "speaker", "eduembracer", "embracercount", "datumtype1", "type1count",
            "datumtype2", "type2count", "datumtype3", "type3count", "otherdatum", "eudcontent", "eduestimate", "material", "inputdoctor", "inputdate",
            "img_list", "gather_place", "lng", "lat"};

    static void register(StubServer s) {
        Db db = s.db;

        // ---- group health education ----
        s.on("/app/ehrEduHealthedu/selectEhrEduHealtheduList.do", req -> {
            String org = req.doctor().getString("org_id");
            String kw = req.param("activityTheme", "");
            return pageOf(req, db.where("healthedu", o -> org.equals(o.getString("duns"))
                    && (has(o, "edutitle", kw) || has(o, "eduaddr", kw))));
        });
        s.on("/app/ehrEduHealthedu/ehrEduHealtheduSaveOrUpdate.do", req -> {
            String org = req.doctor().getString("org_id");
            JSONObject r = existing(db, "healthedu", "healtheduid", req.param("healtheduid", ""), org);
            String form = req.need("eduform");
            if (!EDU_FORMS.contains(name(EDU_FORMS, form))) throw StubServer.fail("活动形式不正确");
            r.put("edudate", req.need("edudate"));
            for (String k : Arrays.asList("eduaddr", "edutitle", "eudcontent")) req.need(k);
            req.fill(r, EDU_TEXTS);
            r.put("eduform", form);
            r.put("eduformName", name(EDU_FORMS, form));
            save(db, "healthedu", "healtheduid", r, org);
            return ok(new JSONObject().fluentPut("healtheduid", r.getString("healtheduid")));
        });

        // ---- co-management (协管) reports ----
        s.on("/app/findCoMageReportInfo.do", req -> {
            String org = req.doctor().getString("org_id");
            String kw = req.param("activityTheme", "");
            return pageOf(req, db.where("comage_reports", o -> org.equals(o.getString("duns")) && has(o, "infocontent", kw)));
        });
        s.on("/app/coMageReport/save.do", req -> {
            JSONObject doctor = req.doctor();
            String type = req.need("infoType");
            int i = INFO_TYPES.indexOf(type);
            if (i < 0) throw StubServer.fail("信息类别不正确");
            String found = req.need("discoverDate");
            if (LocalDate.parse(found).isAfter(LocalDate.now())) throw StubServer.fail("发现时间不能晚于今天");
            JSONObject r = new JSONObject(true);
            r.put("discoverdate", found);
            r.put("infotype", type);
            r.put("info", INFO_NAMES.get(i));
            r.put("infocontent", req.need("infoContent"));
            r.put("reportdate", req.need("reportorDate"));
            r.put("reportor", doctor.getString("names"));
            r.put("memo", req.param("memo", ""));
            r.put("gatherplace", req.param("gatherplace", ""));
            r.put("lng", req.param("lng"));
            r.put("lat", req.param("lat"));
            save(db, "comage_reports", "reportid", r, doctor.getString("org_id"));
            return ok(null);
        });

        // ---- free contraceptives ----
        s.on("/app/contraceptives/findList.do", req -> {
            String org = req.doctor().getString("org_id");
            String kw = req.param("activityTheme", "");
            return pageOf(req, db.where("contraceptives", o -> org.equals(o.getString("duns"))
                    && (has(o, "receivername", kw) || has(o, "receivercard", kw))));
        });
        s.on("/app/contraceptives/saveOrUpdate.do", req -> {
            String org = req.doctor().getString("org_id");
            JSONObject r = existing(db, "contraceptives", "contid", req.param("contid", ""), org);
            String card = req.need("receiverCard").trim();
            if (!card.matches("\\d{17}[\\dXx]")) throw StubServer.fail("身份证号不正确");
            String amount = req.need("amount").trim();
            if (!amount.matches("[1-9]\\d*")) throw StubServer.fail("数量不正确");
            r.put("receivername", req.need("receiverName").trim());
            r.put("receivercard", card);
            r.put("contact", req.need("contact").trim());
            r.put("goodsname", req.need("goodsName").trim());
            r.put("createdate", req.need("acceptTime").trim());
            r.put("amount", amount);
            r.put("gatherplace", req.param("gatherPlace", ""));
            r.put("imgsrc", req.param("imgs", ""));
            r.put("lng", req.param("lng"));
            r.put("lat", req.param("lat"));
            save(db, "contraceptives", "contid", r, org);
            return ok(null);
        });

        // ---- hospitalisation filings (住院报备) ----
        s.on("/app/doctorClient/getSignedPersonList.do", req -> {
            String team = req.doctor().getString("team_id");
            String kw = req.param("keyword", "");
            return req.table(db.where("report_persons", p -> team.equals(p.getString("team_id"))
                    && (has(p, "name", kw) || has(p, "idCardNumber", kw))), 40, p -> new JSONObject(true)
                    .fluentPut("name", p.getString("name")).fluentPut("sex", sexName(p.getString("sex")))
                    .fluentPut("age", String.valueOf(LocalDate.parse(p.getString("birthday")).until(LocalDate.now()).getYears()))
                    .fluentPut("idCardNumber", p.getString("idCardNumber")).fluentPut("birthday", p.getString("birthday")));
        });
        s.on("/app/doctorClient/addHospFilingInfo.do", req -> {
            JSONObject doctor = req.doctor();
            String card = req.need("idCardNumber");
            db.need("report_persons", is("idCardNumber", card, "team_id", doctor.getString("team_id")), "该居民未与您的团队签约");
            JSONObject r = new JSONObject(true);
            r.put("name", req.need("name"));
            r.put("sex", req.param("sex", ""));
            r.put("birthday", req.param("birthDay", ""));
            r.put("idCardNumber", card);
            filing(req, r);
            r.put("creator", doctor.getString("names"));
            r.put("createTime", StubServer.now());
            r.put("org_id", doctor.getString("org_id"));
            db.insert("hosp_filings", "id", r);
            return ok(null);
        });
        s.on("/app/doctorClient/modifyHospFilingInfo.do", req -> {
            filing(req, ownFiling(db, req));
            return ok(null);
        });
        s.on("/app/doctorClient/getHospFilingList.do", req -> {
            String org = req.doctor().getString("org_id");
            String kw = req.param("keyword", "");
            return pageOf(req, db.where("hosp_filings", o -> org.equals(o.getString("org_id"))
                    && (has(o, "name", kw) || has(o, "idCardNumber", kw))));
        });
        s.on("/app/doctorClient/getHospFilingDetail.do", req -> {
            JSONObject data = new JSONObject(true);
            data.putAll(ownFiling(db, req));
            data.put("sex", sexName(data.getString("sex")));
            return ok(data);
        });
        s.on("/app/doctorClient/getHospitalListByRCMS.do", req -> {
            req.doctor();
            String kw = req.param("keyword", "");
            return ok(db.where("hospitals", o -> "1".equals(o.getString("rcms")) && has(o, "names", kw)));
        });

        // ---- referral forms (转诊) ----
        s.on("/app/ZcExamine/getHospitalInfoByName.do", req -> {
            req.doctor();
            String kw = req.param("keyword", "");
            return ok(db.where("hospitals", o -> has(o, "names", kw)));
        });
        s.on("/app/ZcExamine/getDiseaseByName.do", req -> {
            req.doctor();
            String kw = req.param("keyword", "");
            return ok(db.where("diseases", o -> has(o, "names", kw) || has(o, "country_code", kw)));
        });
        s.on("/app/ZcExamine/getPersonInfoByName.do", req -> {
            JSONObject doctor = req.doctor();
            String kw = req.need("keyword");
            JSONArray rows = new JSONArray();
            for (Object o : db.where("report_persons", p -> has(p, "name", kw) || has(p, "idCardNumber", kw))) {
                JSONObject p = (JSONObject) o;
                JSONObject row = new JSONObject(true);
                for (String k : Arrays.asList("jtdm", "p_no", "vp_no", "hlzh", "ch_region", "ch_orgcode", "ndljbc", "nhccdz")) row.put(k, p.getString(k));
                row.put("names", p.getString("name"));
                row.put("sex_name", sexName(p.getString("sex")));
                row.put("id_number", p.getString("idCardNumber"));
                row.put("birth_date", p.getString("birthday") + " 00:00:00");
                row.put("id_card_address", p.getString("address"));
                row.put("zz_code", "ZZ" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + db.nextId());
                rows.add(row);
            }
            JSONObject hosp = new JSONObject(true).fluentPut("hosp_id", doctor.getString("org_id")).fluentPut("hosp_name", doctor.getString("hospname"))
                    .fluentPut("hosp_tel", doctor.getString("tel")).fluentPut("hosp_contract_person", doctor.getString("names"));
            return ok(req.page(rows, 20)).fluentPut("hosp_data", hosp);
        });
        s.on("/app/ZcExamine/saveZzInfo.do", req -> {
            JSONObject doctor = req.doctor();
            String h1 = req.need("zryy1"), h2 = req.param("zryy2", ""), h3 = req.param("zryy3", "");
            if (h1.equals(h2) || h1.equals(h3) || (!h2.isEmpty() && h2.equals(h3))) throw StubServer.fail("不能选择相同的医院");
            JSONObject r = new JSONObject(true);
            String no = req.param("zzdh", "");
            r.put("zz_id", no.isEmpty() || db.byId("referrals", "zz_id", no) != null ? "ZZ" + db.nextId() : no);
            r.put("org_id", doctor.getString("org_id"));
            r.put("person_names", req.need("name"));
            r.put("person_id_number", req.need("id_number"));
            r.put("person_sex", "女".equals(req.param("sex")) || "2".equals(req.param("sex")) ? "2" : "1");
            r.put("person_birth_date", req.param("birth_date", ""));
            r.put("person_address", req.param("id_card_address", ""));
            r.put("person_tel", req.need("hzlxfs"));
            r.put("vf_no", req.param("hlzh", ""));
            r.put("p_no", req.param("p_no", ""));
            r.put("vp_no", req.param("grdm", ""));
            for (int i = 1; i <= 3; i++) {
                r.put("zryy" + i + "_id", req.param("zryy" + i, ""));
                r.put("zryy" + i + "_name", req.param("zryy" + i + "_name", ""));
            }
            r.put("zy_ill_id", req.param("ill_id", ""));
            r.put("zy_ill_name", req.need("ill_name"));
            r.put("jz_date", req.need("jz_date"));
            r.put("sq_date", req.need("sq_date"));
            r.put("sqsm", req.need("sqsm"));
            r.put("zcyy_name", req.param("jbjgmc", ""));
            r.put("jb_hosp_id", req.param("jbjgid", ""));
            r.put("jb_hosp_name", req.param("jbjgmc", ""));
            r.put("hosp_user_name", req.need("jglxr"));
            r.put("hosp_tel", req.need("jglxfs"));
            r.put("mzjzbz", req.param("mzjzbz", ""));
            r.put("mzjzbz_name", req.param("mzjzbz_name", ""));
            r.put("dbjzbz", req.param("dbjzbz", ""));
            r.put("dbjzbz_name", req.param("dbjzbz_name", ""));
            r.put("create_username", doctor.getString("names"));
            db.insert("referrals", "zz_id", r);
            return ok(null);
        });
        // the list row is read with the filing row's keys: disease, visit date, application time, operator
        s.on("/app/ZcExamine/getZcExamineList.do", req -> {
            String org = req.doctor().getString("org_id");
            String kw = req.param("keyword", "");
            JSONArray rows = new JSONArray();
            for (Object o : newestFirst(db.where("referrals", r -> org.equals(r.getString("org_id"))
                    && (has(r, "person_names", kw) || has(r, "person_id_number", kw))))) {
                JSONObject r = (JSONObject) o;
                rows.add(new JSONObject(true).fluentPut("id", r.getString("zz_id")).fluentPut("name", r.getString("person_names"))
                        .fluentPut("idCardNumber", r.getString("person_id_number")).fluentPut("hospitalizationTime", r.getString("zy_ill_name"))
                        .fluentPut("hospitalName", r.getString("jz_date")).fluentPut("createTime", r.getString("sq_date"))
                        .fluentPut("creator", r.getString("create_username")));
            }
            return ok(req.page(rows, 20));
        });
        s.on("/app/ZcExamine/getZcExamineByZZID.do", req ->
                ok(db.need("referrals", is("org_id", req.doctor().getString("org_id"), "zz_id", req.need("tid")), "转诊单不存在")));
    }

    private static boolean has(JSONObject o, String key, String kw) {
        return kw.isEmpty() || (o.getString(key) != null && o.getString(key).contains(kw));
    }

    private static String name(List<String> names, String code) {
        try {
            return names.get(Integer.parseInt(code.trim()) - 1);
        } catch (RuntimeException e) {
            return code;
        }
    }

    private static String sexName(String code) {
        return "1".equals(code) ? "男" : "2".equals(code) ? "女" : code;
    }

    private static JSONArray newestFirst(JSONArray rows) {
        Collections.reverse(rows);
        return rows;
    }

    /** {"total": n, "rows": one page of the rows, newest first} (DataRows / ReportedBaseData.data). */
    private static JSONObject pageOf(Req req, JSONArray rows) {
        return req.table(newestFirst(rows), 40);
    }

    /** The record being edited (of this institution), or a new one when no id was sent. */
    private static JSONObject existing(Db db, String list, String key, String id, String org) {
        return id.isEmpty() ? new JSONObject(true) : db.need(list, is(key, id, "duns", org), "记录不存在");
    }

    private static void save(Db db, String list, String key, JSONObject r, String org) {
        if (r.getString(key) == null) {
            r.put("duns", org);
            db.insert(list, key, r);
        }
    }

    private static JSONObject ownFiling(Db db, Req req) {
        return db.need("hosp_filings", is("org_id", req.doctor().getString("org_id"), "id", req.need("id")), "报备记录不存在");
    }

    /** The hospital and illness part of a filing, as both the new and the edit form send it. */
    private static void filing(Req req, JSONObject r) {
        String time = req.need("hospitalizationTime").trim();
        if (LocalDate.parse(time, DateTimeFormatter.ofPattern("yyyy-M-d")).isBefore(LocalDate.now()) && !time.equals(r.getString("hospitalizationTime"))) {
            throw StubServer.fail("入院时间不能早于今天");
        }
        r.put("hospitalId", req.need("hospitalId"));
        r.put("hospitalCode", req.param("hospitalCode", ""));
        r.put("hospitalName", req.need("hospitalName"));
        r.put("hospitalizationTime", time);
        r.put("illnessDesc", req.need("illnessDesc"));
    }
}
