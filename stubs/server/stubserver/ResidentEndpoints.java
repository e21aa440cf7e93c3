// Part of the backend stand-in: residents' archives (search, filters, paging), the pregnancy and children lists,
// ID-card capture (photo upload, save of the person), the doctor's certification, the organisation tree and the
// archive error-correction requests.
// Records: residents (archiveid, identityno, org_id, curaddr_committee, sex 1|2, flags "1"/"0": dishyperflag,
// disdmflag, distbflag, dismentalflag, isPoor, pregnant; healthNo for children), orgNames (id, text, father_code),
// corrections (org_id, status 0 pending | 1 done | 2 turned down).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.List;
import java.util.function.Predicate;

import static stubserver.Db.is;
import static stubserver.StubServer.ok;

class ResidentEndpoints {

    /** Rows a page of the archive and children lists (the app sends only the page number). */
    static final int SIZE = 10;
    static final String[] FLAGS = {"dishyperflag", "disdmflag", "distbflag", "dismentalflag", "isPoor"};
    static final String[] LABELS = {"高", "糖", "核", "精", "贫"};

    static void register(StubServer s) {
        Db db = s.db;
        s.on("/app/doctorClient/getArchiveList.do", req -> archives(db, req, r -> true));
        s.on("/app/doctorClient/poorHousehold/getPopList.do", req -> archives(db, req, r -> "1".equals(r.getString("isPoor"))));
        s.on("/app/doctorClient/childrenHealth/getChildrenInfoList.do", req -> {
            String org = req.doctor().getString("org_id");
            String name = req.param("fullName", ""), healthNo = req.param("healthNo", "");
            JSONArray all = db.where("residents", r -> org.equals(r.getString("org_id")) && !str(r, "healthNo").isEmpty()
                    && str(r, "fullname").contains(name) && str(r, "healthNo").contains(healthNo));
            if (all.isEmpty()) throw StubServer.fail("暂无数据");
            JSONArray rows = new JSONArray();
            for (Object o : StubServer.page(all, req.intParam("pageIndex", 1), SIZE)) {
                rows.add(row((JSONObject) o).fluentPut("identityno", ((JSONObject) o).getString("healthNo")));
            }
            return pageOf(rows, all.size());
        });
        s.on("/app/doctorClient/expectantMotherSub/pregnancyList.do", req -> {
            String org = req.doctor().getString("org_id");
            String condition = req.param("condition", "");
            JSONArray all = db.where("residents", r -> org.equals(r.getString("org_id")) && "1".equals(r.getString("pregnant"))
                    && (str(r, "fullname").contains(condition) || condition.equalsIgnoreCase(r.getString("identityno")))
                    && filters(req, r));
            return req.table(all, SIZE, r -> new JSONObject(true).fluentPut("archiveid", r.getString("archiveid"))
                    .fluentPut("username", r.getString("fullname")).fluentPut("idcardnumber", r.getString("identityno")));
        });
        // type 0 = front, 1 = back; a front also tells whether the person's back photo is on file
        s.on("/app/doctorClient/uploadIdCardImg.do", req -> {
            req.doctor();
            String type = req.need("type");
            if (!"0".equals(type) && !"1".equals(type)) throw StubServer.fail("照片类型错误");
            if (req.files("img").isEmpty()) throw StubServer.fail("请上传身份证照片");
            String url = s.keep(req.files("img").get(0));
            JSONObject data = new JSONObject(true);
            if ("0".equals(type)) {
                JSONObject person = resident(db, req.param("idCardNumber", ""));
                String reverse = person == null ? "" : person.getString("reverseUrl");
                data.fluentPut("frontUrl", url).fluentPut("isReverseUrlExist", empty(reverse) ? "0" : "1").fluentPut("reverseUrl", reverse);
            } else {
                data.fluentPut("reverseUrl", url);
            }
            return ok(data);
        });
        // stores the card on the person's archive, creating the archive in the doctor's organisation when new
        s.on("/app/doctorClient/savePersonByScanIdCard.do", req -> {
            JSONObject doctor = req.doctor();
            String name = req.need("name");
            String id = req.need("idCardNumber").toUpperCase();
            String front = req.need("frontUrl");
            if (!id.matches("\\d{17}[\\dX]")) throw StubServer.fail("身份证号码格式错误");
            JSONObject person = resident(db, id);
            String reverse = req.param("reverseUrl", "");
            if (reverse.isEmpty() && "1".equals(req.param("isReverseExist")) && person != null) reverse = person.getString("reverseUrl");
            if (empty(reverse)) throw StubServer.fail("请上传身份证国徽面照片");
            if (person == null) {
                String seq = db.nextId();
                boolean male = (id.charAt(16) - '0') % 2 == 1;
                person = new JSONObject(true).fluentPut("archiveid", "A" + seq).fluentPut("duns", doctor.getString("org_id") + seq)
                        .fluentPut("identityno", id).fluentPut("sex", male ? "1" : "2").fluentPut("gender", male ? "男" : "女")
                        .fluentPut("birthday", id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14))
                        .fluentPut("phoneNum", "").fluentPut("phone", "").fluentPut("org_id", doctor.getString("org_id"))
                        .fluentPut("team_id", doctor.getString("team_id")).fluentPut("curaddr_committee", committee(doctor))
                        .fluentPut("pregnant", "0").fluentPut("healthNo", "");
                for (String flag : FLAGS) person.put(flag, "0");
                db.insert("residents", "archiveid", person);
            }
            person.fluentPut("fullname", name).fluentPut("address", req.param("address", "")).fluentPut("frontUrl", front)
                    .fluentPut("reverseUrl", reverse).fluentPut("validityDate", req.param("validityDate", ""))
                    .fluentPut("issuingAuthority", req.param("issuingAuthority", ""));
            person.put("age", String.valueOf(age(person)));
            return ok(new JSONObject(true).fluentPut("frontUrl", front).fluentPut("reverseUrl", reverse).fluentPut("isReverseUrlExist", "1"));
        });
        // the doctor's real-name certification, after the face check
        s.on("/app/authentication.do", req -> {
            JSONObject doctor = req.doctor();
            String name = req.need("name");
            String id = req.need("idCardNumber");
            String front = req.need("url");
            String back = req.need("idCardReverseSide");
            if (!empty(doctor.getString("idnumber")) && !doctor.getString("idnumber").equalsIgnoreCase(id)) {
                throw StubServer.fail("身份证信息与当前账号不匹配");
            }
            doctor.put("hasAuthentication", "1");
            doctor.put("authentication", new JSONObject(true).fluentPut("name", name).fluentPut("idCardNumber", id)
                    .fluentPut("date", req.param("date", "")).fluentPut("url", front).fluentPut("idCardReverseSide", back));
            return ok(null);
        });
        // one level of the organisation tree; father_code comes plain (a GET without token)
        s.on("/app/getOrgNameListByAPP.do", req -> {
            String father = req.raw("father_code");
            if (empty(father)) throw StubServer.fail("缺少参数：father_code");
            JSONArray list = new JSONArray();
            for (Object o : db.where("orgNames", is("father_code", father))) {
                list.add(new JSONObject(true).fluentPut("id", ((JSONObject) o).getString("id")).fluentPut("text", ((JSONObject) o).getString("text")));
            }
            return ok(list);
        });
        s.on("/app/getFileErrorCorrectionList.do", req -> {
            String org = req.doctor().getString("org_id");
            return req.table(db.where("corrections", is("org_id", org, "status", "0")), SIZE);
        });
        s.on("/app/turnDownFileErrorCorrection.do", req -> {
            JSONObject doctor = req.doctor();
            JSONObject c = db.need("corrections", is("org_id", doctor.getString("org_id"), "id", req.need("id")), "纠错申请不存在");
            if (!"0".equals(c.getString("status"))) throw StubServer.fail("该纠错申请已处理");
            c.fluentPut("reason", req.need("reason")).fluentPut("status", "2").fluentPut("handler", doctor.getString("names"));
            return ok(null);
        });
    }

    /** The archive list of the doctor's organisation: name or ID number, sex, area, age band and condition flags. */
    private static JSONObject archives(Db db, Req req, Predicate<JSONObject> scope) {
        String org = req.doctor().getString("org_id");
        String name = req.param("fullname", ""), id = req.param("identityno", "");
        JSONArray all = db.where("residents", r -> org.equals(r.getString("org_id")) && scope.test(r)
                && str(r, "fullname").contains(name) && (id.isEmpty() || id.equalsIgnoreCase(r.getString("identityno")))
                && filters(req, r));
        if (all.isEmpty()) throw StubServer.fail("暂无数据");
        JSONArray rows = new JSONArray();
        for (Object o : StubServer.page(all, req.intParam("pageIndex", 1), SIZE)) rows.add(row((JSONObject) o));
        return pageOf(rows, all.size());
    }

    /** The filter drawer: sex 0 all | 1 | 2, area code prefix, ageFlag 0 all | 1 child | 2 minor | 3 adult | 4 aged, flags sent as "1". */
    private static boolean filters(Req req, JSONObject r) {
        String sex = req.param("sex", "0");
        if (!"0".equals(sex) && !sex.equals(r.getString("sex"))) return false;
        if (!str(r, "curaddr_committee").startsWith(req.param("curaddr_committee", ""))) return false;
        for (String flag : FLAGS) if ("1".equals(req.param(flag)) && !"1".equals(r.getString(flag))) return false;
        int age = age(r);
        switch (req.param("ageFlag", "0")) {
            case "1": return age <= 6;
            case "2": return age < 18;
            case "3": return age >= 18 && age < 65;
            case "4": return age >= 65;
            default: return true;
        }
    }

    private static JSONObject pageOf(JSONArray rows, int total) {
        return ok(rows).fluentPut("pageInfo", new JSONObject(true).fluentPut("totalCount", total)
                .fluentPut("totalPageCount", (total + SIZE - 1) / SIZE));
    }

    /** A list row: the record with today's age and its tags ("老,高" ...). */
    private static JSONObject row(JSONObject r) {
        int age = age(r);
        StringBuilder label = new StringBuilder(age >= 65 ? "老" : "");
        for (int i = 0; i < FLAGS.length; i++) {
            if ("1".equals(r.getString(FLAGS[i]))) label.append(label.length() == 0 ? "" : ",").append(LABELS[i]);
        }
        return new JSONObject(true).fluentPutAll(r).fluentPut("age", String.valueOf(age)).fluentPut("label", label.toString());
    }

    static int age(JSONObject r) {
        String birthday = str(r, "birthday");
        return birthday.isEmpty() ? r.getIntValue("age") : Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears();
    }

    private static String str(JSONObject r, String key) {
        String v = r.getString(key);
        return v == null ? "" : v;
    }

    static JSONObject resident(Db db, String idCard) {
        return db.find("residents", r -> idCard.equalsIgnoreCase(r.getString("identityno")));
    }

    /** The area a new archive is filed under: the doctor's default area, org_level - 1 levels down the first branch. */
    private static String committee(JSONObject doctor) {
        String code = doctor.getString("org_id");
        List<Object> nodes = doctor.getJSONArray("orgJson");
        for (int level = 1; level < doctor.getIntValue("org_level") && nodes != null && !nodes.isEmpty(); level++) {
            JSONObject node = (JSONObject) nodes.get(0);
            code = node.getString("value");
            nodes = node.getJSONArray("children");
        }
        return code;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
