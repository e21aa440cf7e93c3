// Part of the backend stand-in: to-dos, pending follow-ups, prenatal bookings and schedules, severe-mental-disorder
// registration and visits, key-population and case follow-ups.
// Records: todos (doctor_id, status 0 open | 1 done), interviews (team_id, status 0 pending | 1 done),
// schedules (doctor_id), bookings (scheduleId, checkStatus 1 pending | 2 approved | 3 refused),
// mentals (archiveid, schizid), mentalVisits (schizid), keyVisits and caseVisits (idNumber, archiveId);
// residents (identityno, archiveid) and orgNames (id, text) are read where a screen needs them.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.Collections;

import static stubserver.Db.is;
import static stubserver.StubServer.ok;

class FollowupEndpoints {

    static final String[] MENTAL = {"archiveid", "guardian", "relation", "guardianaddr", "guardiantel", "linkman",
            "linkmantel", "hb", "jyqk", "isagree", "signature", "signaturedate", "outbreakdate", "symptom", "othersymptom", "outp",
            "firsttreatdate", "inpcount", "curdiagnose", "diagnosehospital", "diagnosedate", "latesttreatres", "impact", "trouble",
            "accident", "problem", "selfinjury", "attemptedsuicide", "lockqk", "economic", "doctadvice", "inputdate", "remark", "behavior"};
    static final String[] VISIT = {"schizid", "archiveid", "visitdate", "visittyped", "dangerlevel", "othersymptom", "symptom",
            "insight", "sleeping", "diet", "living", "housework", "labor", "study", "communion", "nobehavior", "trouble", "accident",
            "problem", "selfinjury", "attemptedsuicide", "behavior", "reafailure", "deathcause", "scmptomother", "dealmptomother",
            "lockstatus", "inpmemo", "examination", "examination_other", "drugcomply", "hasadverse", "treatment", "adversememo",
            "ifzz", "visittype", "zzyy", "zzxx", "recoverplan", "recoverplan_other", "nextvisitdate", "remark", "deathdate"};
    static final String[] KEY = {"archiveId", "fullName", "idNumber", "tel", "crowdType", "visitDate", "visitMethod", "symptom",
            "symptomOther", "underlyingDisease", "recentUnderlyingDisease", "unstableDisease", "isDisability", "vaccinationStatus",
            "sbp", "dbp", "weight", "bsugarMg", "heartRate", "otherSigns", "smokeCountDay", "wineCount", "exerciseFrequency",
            "exerciseFrequencyTime", "psychology", "saltIntake", "obeyDoc", "adverseeffect", "adverseeffectOther", "residentsNumber",
            "infectionCovid", "infectionCovidDay", "residentsInfectionCovid", "bloodOxygenTests", "referralAgency",
            "referralAgencyDate", "visitEvaluation", "suggestions", "nextVisitDate", "visitDoctor", "visitDoctorName", "lat", "lng",
            "detailAddress"};
    static final String[] CASE = {"archiveId", "fullName", "idNumber", "tel", "crowdType", "recentUnderlyingDisease", "visitDate",
            "visitDoctor", "visitDoctorName", "visitMethod", "ifDelirium", "ifAbnormal", "heat", "oxygen", "nucleicAcidTest",
            "referralAgency", "referralAgencyReason", "opinion", "remarks", "lat", "lng", "detailAddress", "imgAddress"};

    static void register(StubServer s) {
        Db db = s.db;
        // to-dos: task_status 1 open | 2 done; data_type = days around today (done: finished within, open: due within)
        s.on("/app/doctorClient/searchTaskList.do", req -> {
            String doctorId = req.doctor().getString("id");
            String status = "2".equals(req.param("task_status")) ? "1" : "0";
            int days = req.intParam("data_type", -1);
            String today = LocalDate.now().toString();
            JSONArray all = new JSONArray();
            for (Object o : db.where("todos", is("doctor_id", doctorId, "status", status))) {
                JSONObject t = (JSONObject) o;
                String date = "1".equals(status) ? t.getString("agency_date") : t.getString("end_date");
                if (days >= 0 && Math.abs(LocalDate.parse(date).toEpochDay() - LocalDate.now().toEpochDay()) > days) continue;
                JSONObject row = new JSONObject(true);
                row.putAll(t);
                row.put("task_tid", t.getString("id"));
                String until = "1".equals(status) ? t.getString("agency_date") : today;
                row.put("is_overdue", t.getString("end_date").compareTo(until) < 0 ? "1" : "0");
                all.add(row);
            }
            Db.sort(all, "1".equals(status) ? "agency_date" : "end_date", "1".equals(status));
            return ok(new JSONObject().fluentPut("total", all.size())
                    .fluentPut("rows", StubServer.page(all, req.intParam("page", 1), req.intParam("length", 20))));
        });
        s.on("/app/doctorClient/addTask.do", req -> {
            JSONObject doctor = req.doctor();
            String info = req.param("task_info", "").trim();
            String end = req.need("end_date");
            if (info.isEmpty() || info.length() > 50) throw StubServer.fail("请输入50字以内的待办内容");
            if (end.compareTo(LocalDate.now().toString()) < 0) throw StubServer.fail("截止日期不能早于今天");
            JSONObject t = new JSONObject(true).fluentPut("doctor_id", doctor.getString("id")).fluentPut("status", "0")
                    .fluentPut("task_info", info).fluentPut("end_date", end).fluentPut("create_date", LocalDate.now().toString());
            db.insert("todos", "id", t);
            return ok(null);
        });
        s.on("/app/doctorClient/updateTask.do", req -> {
            String doctorId = req.doctor().getString("id");
            JSONObject t = db.need("todos", is("id", req.need("task_tid"), "doctor_id", doctorId), "待办不存在");
            if (!"1".equals(t.getString("status"))) t.fluentPut("status", "1").put("agency_date", LocalDate.now().toString());
            return ok(null);
        });
        // pending follow-ups of the doctor's team: dateType 1 to follow up | 2 followed up
        s.on("/app/doctorClient/getPendingList.do", req -> {
            String team = req.doctor().getString("team_id");
            String status = "2".equals(req.param("dateType")) ? "1" : "0";
            return req.table(Db.sort(db.where("interviews", is("team_id", team, "status", status)), "next_sf_date", false), 20);
        });
        // bookings on the doctor's schedules, by checkStatus
        s.on("/app/doctorClient/expectantMotherSub/subscribeList.do", req -> {
            String doctorId = req.doctor().getString("id");
            String type = req.param("type", "1");
            JSONArray all = new JSONArray();
            for (Object o : db.where("bookings", is("checkStatus", type))) {
                JSONObject b = (JSONObject) o;
                JSONObject slot = db.byId("schedules", "id", b.getString("scheduleId"));
                if (slot == null || !doctorId.equals(slot.getString("doctor_id"))) continue;
                JSONObject row = new JSONObject(true);
                for (String k : new String[]{"treatmentTime", "scheduleTime", "place"}) row.put(k, slot.getString(k));
                row.putAll(b);
                all.add(row);
            }
            return req.table(Db.sort(all, "treatmentTime", false), 40);
        });
        s.on("/app/doctorClient/expectantMotherSub/audit.do", req -> {
            String doctorId = req.doctor().getString("id");
            String id = req.need("id");
            String type = req.need("type");
            JSONObject b = db.byId("bookings", "tId", id);
            JSONObject slot = b == null ? null : db.byId("schedules", "id", b.getString("scheduleId"));
            if (slot == null || !doctorId.equals(slot.getString("doctor_id"))) throw StubServer.fail("预约不存在");
            if (!"1".equals(b.getString("checkStatus"))) throw StubServer.fail("该预约已审核");
            if (!"1".equals(type) && !"2".equals(type)) throw StubServer.fail("审核类型错误");
            if ("2".equals(type) && req.param("cause", "").trim().isEmpty()) throw StubServer.fail("请输入拒绝原因");
            b.put("checkStatus", "1".equals(type) ? "2" : "3");
            b.put("cause", "1".equals(type) ? "" : req.param("cause").trim());
            return ok(null);
        });
        // the doctor's slots, newest day first; none at all answers 020000 with no message (the screen's empty view)
        s.on("/app/doctorClient/expectantMotherSub/scheduleList.do", req -> {
            String doctorId = req.doctor().getString("id");
            JSONArray all = new JSONArray();
            for (Object o : db.where("schedules", is("doctor_id", doctorId))) {
                JSONObject slot = (JSONObject) o;
                int used = db.count("bookings", b -> slot.getString("id").equals(b.getString("scheduleId")) && !"3".equals(b.getString("checkStatus")));
                JSONObject row = new JSONObject(true);
                row.putAll(slot);
                row.put("inUse", String.valueOf(used));
                row.put("residue", String.valueOf(slot.getIntValue("total_num") - used));
                all.add(row);
            }
            if (all.isEmpty()) throw StubServer.fail("");
            return req.table(Db.sort(all, "treatmentTime", true), 40);
        });
        s.on("/app/doctorClient/expectantMotherSub/schedule.do", req -> {
            String doctorId = req.doctor().getString("id");
            JSONObject slot = new JSONObject(true).fluentPut("doctor_id", doctorId);
            for (String k : new String[]{"treatmentTime", "scheduleTime", "place", "total_num"}) slot.put(k, req.need(k).trim());
            if (slot.getString("treatmentTime").compareTo(LocalDate.now().toString()) < 0) throw StubServer.fail("就诊日期不能早于今天");
            if (!slot.getString("total_num").matches("[1-9]\\d{0,3}")) throw StubServer.fail("号源数量错误");
            if (db.find("schedules", is("doctor_id", doctorId, "treatmentTime", slot.getString("treatmentTime"),
                    "scheduleTime", slot.getString("scheduleTime"))) != null) throw StubServer.fail("该时段已有排班");
            db.insert("schedules", "id", slot);
            return ok(null);
        });
        // severe mental disorders: registration by the resident's archive, visits by schizid
        s.on("/app/mentalHealth/basicInfo.do", req -> {
            req.doctor();
            String archiveid = db.need("residents", is("identityno", req.need("idCardNumber")), "未找到该居民档案").getString("archiveid");
            JSONObject reg = db.byId("mentals", "archiveid", archiveid);
            String schizid = reg == null ? "" : reg.getString("schizid");
            JSONArray list = new JSONArray();
            for (Object o : db.where("mentalVisits", is("schizid", schizid))) {
                JSONObject v = (JSONObject) o;
                list.add(new JSONObject(true).fluentPut("id", v.getString("id")).fluentPut("visit_date", v.getString("visitdate"))
                        .fluentPut("visit_doctor", v.getString("visitdoctor")));
            }
            return ok(new JSONObject(true).fluentPut("archiveid", archiveid).fluentPut("schizid", schizid).fluentPut("list", Db.sort(list, "visit_date", true)));
        });
        s.on("/app/mentalHealth/mental.do", req -> {
            req.doctor();
            JSONObject reg = db.need("mentals", is("schizid", req.need("schizid")), "未找到登记信息");
            JSONObject org = db.byId("orgNames", "id", reg.getString("guardianaddr"));
            return ok(new JSONObject(true).fluentPutAll(reg).fluentPut("country_name", org == null ? "" : org.getString("text")));
        });
        s.on("/app/mentalHealth/saveOrUpdateBaseInfo.do", req -> {
            JSONObject doctor = req.doctor();
            String archiveid = req.need("archiveid");
            db.need("residents", is("archiveid", archiveid), "未找到该居民档案");
            if (!"1".equals(req.param("isagree")) && !"2".equals(req.param("isagree"))) throw StubServer.fail("请选择是否同意参加管理");
            String schizid = req.param("schizid", "");
            JSONObject reg = schizid.isEmpty() ? db.byId("mentals", "archiveid", archiveid) : db.need("mentals", is("schizid", schizid), "未找到登记信息");
            if (reg == null) {
                reg = db.insert("mentals", "schizid", new JSONObject(true).fluentPut("schizid", null)
                        .fluentPut("doctor", doctor.getString("names")).fluentPut("duns", doctor.getString("org_id")));
            }
            req.fill(reg, MENTAL);
            return ok(null);
        });
        s.on("/app/mentalHealth/visitDetail.do", req -> {
            req.doctor();
            return ok(db.need("mentalVisits", is("id", req.need("visit_id")), "随访记录不存在"));
        });
        s.on("/app/mentalHealth/saveOrUpdateVisit.do", req -> {
            JSONObject doctor = req.doctor();
            db.need("mentals", is("schizid", req.need("schizid")), "请先登记个人信息");
            for (String k : new String[]{"visitdate", "visittyped", "dangerlevel"}) req.need(k);
            String id = req.param("id", "");
            JSONObject v = id.isEmpty() ? null : db.need("mentalVisits", is("id", id), "随访记录不存在");
            if (v == null) {
                v = db.insert("mentalVisits", "id", new JSONObject(true)
                        .fluentPut("visitdoctor", doctor.getString("names")).fluentPut("duns", doctor.getString("org_id")));
            }
            req.fill(v, VISIT);
            return ok(null);
        });
        followUps(s, "", "keyVisits", KEY, "sbp", "dbp", "idNumber", "visitDate", "visitMethod", "crowdType");
        followUps(s, "New", "caseVisits", CASE, "idNumber", "visitDate", "visitMethod", "crowdType");
    }

    /** The key-population (suffix "") and case (suffix "New") follow-ups: list, last visit, one visit, save. */
    static void followUps(StubServer s, String suffix, String name, String[] fields, String... required) {
        Db db = s.db;
        String base = "/app/doctorClient/keyPopulation/";
        s.on(base + "getList" + suffix + ".do", req -> {
            req.doctor();
            return req.table(visits(db, name, req.need("idCardNumber")), 10, v -> new JSONObject(true).fluentPut("id", v.getString("id"))
                    .fluentPut("archiveId", v.getString("archiveId")).fluentPut("visitDate", v.getString("visitDate"))
                    .fluentPut("visitMethodName", v.getString("visitMethod")).fluentPut("visitDoctorName", v.getString("visitDoctorName")));
        });
        s.on(base + "lastVisitDetail" + suffix + ".do", req -> {
            req.doctor();
            JSONArray all = visits(db, name, req.need("idCardNumber"));
            return ok(all.isEmpty() ? null : all.get(0));
        });
        s.on(base + "visitDetail" + suffix + ".do", req -> {
            req.doctor();
            return ok(db.need(name, is("id", req.need("visit_id")), "随访记录不存在"));
        });
        // sent unencoded, every field of the visit as plain text ("null" for an empty one), drug as a JSON array
        s.on(base + "saveOrUpDateVisit" + suffix + ".do", req -> {
            JSONObject doctor = req.doctor(req.raw("token"));
            for (String k : required) if (plain(req, k).isEmpty()) throw StubServer.fail("缺少参数：" + k);
            String id = plain(req, "id");
            JSONObject v = id.isEmpty() ? null : db.need(name, is("id", id), "随访记录不存在");
            if (v == null) {
                v = db.insert(name, "id", new JSONObject(true).fluentPut("organizationId", doctor.getString("org_id"))
                        .fluentPut("createBy", doctor.getString("id")).fluentPut("optimisticLock", 0));
            } else {
                v.put("optimisticLock", v.getIntValue("optimisticLock") + 1);
            }
            for (String k : fields) v.put(k, plain(req, k));
            // the key-population bean sends its picture as imgAddress but reads it back as imageAddress
            if ("keyVisits".equals(name)) v.put("imageAddress", plain(req, "imgAddress"));
            String drug = plain(req, "drug");
            v.put("drug", JSON.parseArray(drug.isEmpty() ? "[]" : drug));
            return ok(new JSONObject().fluentPut("id", v.getString("id")));
        });
    }

    /** A person's visits, latest first. */
    static JSONArray visits(Db db, String name, String idCard) {
        JSONArray all = db.where(name, is("idNumber", idCard));
        Collections.reverse(all);
        return Db.sort(all, "visitDate", true);
    }

    static String plain(Req req, String name) {
        String v = req.raw(name);
        return v == null || "null".equals(v) ? "" : v;
    }
}
