// Part of the backend stand-in: family sickbeds (build review, assessment, home service, withdrawal).
// Records: beds (org_id, review_status 1 to review | 2 refused | 3 to assess | 4 to confirm | 5 granted | 6 denied,
// responsible_team_id, service_status 1 in bed | 2 withdrawal asked | 3 withdrawn), bed_staff (team_id, names, id_number),
// bed_visit_receipts and bed_skills (one per bed), bed_skill_details (one per bed and assessment_type), bed_catalog
// (drugs type 1, check items type 2), bed_service_records with bed_service_details, bed_weanings (review_status
// 1 pending | 3 refused | 4 passed), bed_comments (written by residents; photo paths answered under /files/).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import static stubserver.Db.is;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.now;
import static stubserver.StubServer.ok;

class IllbedEndpoints {

    private static final String[] SKILL_ITEMS = {"eat", "bathe", "decoration", "dressing", "stool", "urinate", "toilet",
            "bed_chair_transfer", "walk", "down_stairs"};
    private static final int[] SKILL_MAX = {10, 5, 5, 10, 10, 10, 10, 15, 15, 10};

    static void register(StubServer s) {
        Db db = s.db;
        // build review: the beds applied for at the doctor's institution
        s.on("/app/getBuildBedList.do", req -> {
            String org = req.doctor().getString("org_id");
            return ok(db.where("beds", is("org_id", org)));
        });
        s.on("/app/examinationPassed.do", req -> {
            JSONObject bed = bed(req, db, "id", "1");
            String phone = req.need("hospital_contact_number");
            if (!phone.matches("^1\\d{10}$")) throw fail("联系电话格式错误");
            JSONObject team = db.need("teams", is("team_id", req.need("responsible_team")), "团队不存在");
            bed.fluentPut("review_status", "3").fluentPut("visit_time", req.need("visit_time")).fluentPut("contact_number", phone)
                    .fluentPut("responsible_team_id", team.getString("team_id")).fluentPut("responsible_team", team.getString("teamName"));
            return ok(null);
        });
        s.on("/app/auditNotPassed.do", req -> {
            bed(req, db, "id", "1").fluentPut("review_status", "2").fluentPut("rejection_reason", req.need("rejection_reason"));
            return ok(null);
        });
        // assessment: the team's approved beds, all of them or those of one state
        s.on("/app/getEvaluationList.do", req -> {
            String team = req.doctor().getString("team_id");
            String status = req.param("review_status", "");
            return ok(db.where("beds", b -> team.equals(b.getString("responsible_team_id"))
                    && (status.isEmpty() ? "3456".contains(b.getString("review_status")) : status.equals(b.getString("review_status")))));
        });
        s.on("/app/getDoctorByTeam.do", req -> {
            String team = bed(req, db, "id", null).getString("responsible_team_id");
            return ok(db.where("bed_staff", is("team_id", team)));
        });
        s.on("/app/updateBuildBedStatus.do", req -> {
            String status = req.need("review_status");
            JSONObject bed = bed(req, db, "id", "4".equals(status) ? "3" : "4");
            String id = bed.getString("id");
            if ("4".equals(status)) {
                db.need("bed_visit_receipts", is("build_bed_id", id), "请先完成上门访视回执");
                db.need("bed_skills", is("build_bed_id", id), "请先完成日常能力评定量表");
            } else if ("5".equals(status)) {
                String team = bed.getString("responsible_team_id");
                bed.put("responsible_doctor", staff(db, team, req.need("responsible_doctor")));
                bed.put("responsible_nurse", staff(db, team, req.need("responsible_nurse")));
                bed.fluentPut("build_date", req.need("build_date")).fluentPut("hospital_number", req.need("hospital_number"))
                        .fluentPut("service_status", "1").fluentPut("is_build_bed_his", "0");
            } else if ("6".equals(status)) {
                bed.put("rejection_reason", req.need("rejection_reason"));
            } else {
                throw fail("状态错误");
            }
            bed.put("review_status", status);
            return ok(null);
        });
        s.on("/app/addHomeVisitReceipt.do", req -> {
            String id = bed(req, db, "build_bed_id", "3").getString("id");
            JSONObject r = req.take(new JSONObject(true).fluentPut("build_bed_id", id), "disease_diagnosis", "diagnosis_source", "medical_insurance",
                    "survival_skills", "chronic_disease", "whether_build_bed", "allergy_history", "other_requirements", "commonly_used_drugs",
                    "doctor_signature", "patient_signature");
            if (!r.getString("whether_build_bed").matches("[12]")) throw fail("参数格式错误：whether_build_bed");
            r.put("reason", "2".equals(r.getString("whether_build_bed")) ? req.need("reason") : req.param("reason", ""));
            replace(db, "bed_visit_receipts", r.fluentPut("create_time", now()), "build_bed_id");
            return ok(null);
        });
        s.on("/app/getHomeVisitReceipt.do", req -> ok(db.need("bed_visit_receipts", is("build_bed_id", req.need("build_bed_id")), "暂无上门访视回执")));
        s.on("/app/addSurvivalSkillsDetails.do", req -> {
            String id = bed(req, db, "build_bed_id", "3").getString("id");
            String type = req.need("assessment_type");
            if (!type.matches("[12]")) throw fail("参数格式错误：assessment_type");
            JSONObject r = new JSONObject(true).fluentPut("build_bed_id", id).fluentPut("assessment_type", type);
            for (int i = 0; i < SKILL_ITEMS.length; i++) {
                int v = req.intParam(SKILL_ITEMS[i], -1);
                if (v < 0 || v > SKILL_MAX[i] || v % 5 != 0) throw fail("评分超出范围：" + SKILL_ITEMS[i]);
                r.put(SKILL_ITEMS[i], String.valueOf(v));
            }
            replace(db, "bed_skill_details", r.fluentPut("create_time", now()), "build_bed_id", "assessment_type");
            return ok(null);
        });
        s.on("/app/getSurvivalSkillsDetails.do", req -> {
            String id = req.need("build_bed_id");
            return ok(db.need("bed_skill_details", is("build_bed_id", id, "assessment_type", req.need("assessment_type")), "暂无评定明细"));
        });
        s.on("/app/addSurvivalSkills.do", req -> {
            String id = bed(req, db, "build_bed_id", "3").getString("id");
            JSONObject r = req.take(new JSONObject(true).fluentPut("build_bed_id", id), "personal_identity", "condition_description",
                    "preliminary_score", "review_score", "institutional_opinion", "review_time", "review_signature", "doctor_signature");
            if (!r.getString("preliminary_score").equals(skillTotal(db, id, "1")) || !r.getString("review_score").equals(skillTotal(db, id, "2"))) {
                throw fail("评分与评定明细不一致");
            }
            replace(db, "bed_skills", r.fluentPut("contracting_agency", req.param("contracting_agency", "")).fluentPut("create_time", now()), "build_bed_id");
            return ok(null);
        });
        s.on("/app/getSurvivalSkills.do", req -> ok(db.need("bed_skills", is("build_bed_id", req.need("build_bed_id")), "暂无日常能力评定量表")));
        // patients in bed and their service visits
        s.on("/app/getPatientManagementList.do", req -> {
            String team = req.doctor().getString("team_id");
            String idNumber = req.param("id_number", "");
            JSONArray rows = new JSONArray();
            for (Object o : db.where("beds", b -> team.equals(b.getString("responsible_team_id")) && "5".equals(b.getString("review_status"))
                    && (idNumber.isEmpty() || idNumber.equalsIgnoreCase(b.getString("id_number"))))) {
                JSONObject b = (JSONObject) o;
                rows.add(new JSONObject(true).fluentPutAll(b)
                        .fluentPut("whether_evaluate", db.byId("bed_comments", "build_bed_id", b.getString("id")) == null ? "1" : "2"));
            }
            return ok(rows);
        });
        s.on("/app/searchPatientByIdNumber.do", req -> {
            String team = req.doctor().getString("team_id");
            String idNumber = req.need("id_number");
            return ok(db.need("beds", b -> team.equals(b.getString("responsible_team_id")) && idNumber.equalsIgnoreCase(b.getString("id_number"))
                    && "5".equals(b.getString("review_status")) && "12".contains(b.getString("service_status")), "未找到在床患者"));
        });
        s.on("/app/getServiceRecordDetailsByDate.do", req -> {
            JSONObject bed = bed(req, db, "build_bed_id", "5");
            String date = req.param("date", "");
            JSONObject record = db.find("bed_service_records", is("build_bed_id", bed.getString("id"), "date", date));
            JSONArray rows = record == null ? new JSONArray() : details(db, record.getString("id"));
            return ok(rows).fluentPut("is_build_bed_his", bed.getString("is_build_bed_his"));
        });
        s.on("/app/searchMedicinesInspection.do", req -> {
            String condition = req.need("condition").toUpperCase();
            String type = req.need("type");
            return ok(db.where("bed_catalog", m -> type.equals(m.getString("type"))
                    && (m.getString("name").contains(condition) || m.getString("pinyin_code").contains(condition))));
        });
        s.on("/app/saveServiceRecordDetails.do", req -> {
            req.doctor();
            String bedId = req.need("build_bed_id");
            JSONObject record = db.need("bed_service_records", is("build_bed_id", bedId, "id", req.need("service_record_id")), "服务记录不存在");
            JSONObject detail = detail(db, req.need("medicines_inspection_id"), req.need("quantity"));
            db.insert("bed_service_details", "id", detail.fluentPut("service_record_id", record.getString("id")));
            return ok(new JSONArray().fluentAdd(detail));
        });
        s.on("/app/deleteServiceRecordDetails.do", req -> {
            req.doctor();
            String id = req.need("hospitalization_details_id");
            if (!db.list("bed_service_details").removeIf(o -> id.equals(((JSONObject) o).getString("id")))) throw fail("服务明细不存在");
            return ok(new JSONArray());
        });
        s.on("/app/addServiceRecord.do", req -> {
            String doctor = req.doctor().getString("names");
            JSONObject bed = bed(req, db, "build_bed_id", "5");
            if (!"12".contains(bed.getString("service_status"))) throw fail("患者已撤床");
            JSONArray items = JSON.parseArray(req.need("service_record_details_list"));
            if (items.isEmpty()) throw fail("请先创建服务项目");
            String time = req.need("service_time");
            JSONObject record = db.insert("bed_service_records", "id", new JSONObject(true).fluentPut("build_bed_id", bed.getString("id"))
                    .fluentPut("date", req.param("date", time)).fluentPut("service_time", time).fluentPut("service_doctor", doctor)
                    .fluentPut("service_summary", req.need("service_summary")));
            for (Object o : items) {
                JSONObject item = (JSONObject) o;
                JSONObject detail = detail(db, item.getString("medicines_inspection_id"), item.getString("quantity"));
                db.insert("bed_service_details", "id", detail.fluentPut("service_record_id", record.getString("id")));
            }
            String hospitalNumber = req.param("hospital_number", "");
            if (bed.getString("hospital_number") == null || bed.getString("hospital_number").isEmpty()) bed.put("hospital_number", hospitalNumber);
            return ok(record);
        });
        s.on("/app/addServiceSummary.do", req -> {
            req.doctor();
            JSONObject record = db.need("bed_service_records", is("id", req.need("service_record_id")), "服务记录不存在");
            record.put("service_summary", req.need("service_summary"));
            return ok(record);
        });
        s.on("/app/getServiceRecord.do", req -> {
            JSONObject bed = bed(req, db, "build_bed_id", "5");
            JSONArray records = Db.sort(db.where("bed_service_records", is("build_bed_id", bed.getString("id"))), "service_time", true);
            LocalDate end = "3".equals(bed.getString("service_status")) ? LocalDate.parse(bed.getString("weaning_date")) : LocalDate.now();
            long days = ChronoUnit.DAYS.between(LocalDate.parse(bed.getString("build_date").split(" ")[0]), end);
            return ok(new JSONObject(true).fluentPutAll(bed).fluentPut("build_bed_days", String.valueOf(days))
                    .fluentPut("service_times", String.valueOf(records.size())).fluentPut("serviceRecordList", records));
        });
        s.on("/app/getServiceRecordDetails.do", req -> {
            req.doctor();
            return ok(details(db, req.need("service_record_id")));
        });
        // withdrawal: asked for from the patient's history, reviewed by the team
        s.on("/app/weaning.do", req -> {
            JSONObject bed = bed(req, db, "build_bed_id", "5");
            if (!"1".equals(bed.getString("service_status"))) throw fail("该患者已申请撤床");
            db.insert("bed_weanings", "id", new JSONObject(true).fluentPut("build_bed_id", bed.getString("id")).fluentPut("review_status", "1")
                    .fluentPut("weaning_date", req.need("weaning_date")).fluentPut("weaning_reason", req.need("weaning_reason"))
                    .fluentPut("rejection_reason", "").fluentPut("create_time", now()));
            bed.put("service_status", "2");
            return ok(null);
        });
        s.on("/app/getServiceComment.do", req -> {
            req.doctor();
            JSONObject comment = db.need("bed_comments", is("build_bed_id", req.need("build_bed_id")), "用户尚未做出评价");
            return ok(new JSONObject(true).fluentPutAll(comment).fluentPut("photo", PoorEndpoints.urls(s, comment.getString("photo"))));
        });
        s.on("/app/getWeaningReviewList.do", req -> {
            String team = req.doctor().getString("team_id");
            boolean pending = "1".equals(req.need("type"));
            JSONArray rows = new JSONArray();
            for (Object o : db.where("bed_weanings", w -> pending == "1".equals(w.getString("review_status")))) {
                JSONObject w = (JSONObject) o;
                JSONObject bed = db.byId("beds", "id", w.getString("build_bed_id"));
                if (team.equals(bed.getString("responsible_team_id"))) rows.add(new JSONObject(true).fluentPutAll(bed).fluentPutAll(w));
            }
            return ok(rows);
        });
        s.on("/app/weaningReview.do", req -> {
            String team = req.doctor().getString("team_id");
            JSONObject w = db.need("bed_weanings", is("id", req.need("id"), "review_status", "1"), "该申请已审核");
            JSONObject bed = db.byId("beds", "id", w.getString("build_bed_id"));
            if (!team.equals(bed.getString("responsible_team_id"))) throw fail("无权审核该申请");
            String status = req.need("review_status");
            if ("4".equals(status)) {
                String date = req.need("weaning_date");
                w.put("weaning_date", date);
                bed.fluentPut("service_status", "3").fluentPut("weaning_date", date);
            } else if ("3".equals(status)) {
                w.put("rejection_reason", req.need("rejection_reason"));
                bed.put("service_status", "1");
            } else {
                throw fail("状态错误");
            }
            w.put("review_status", status);
            return ok(null);
        });
    }

    /** The bed named by the parameter, in the state given (null: any state). */
    private static JSONObject bed(Req req, Db db, String param, String state) {
        req.doctor();
        JSONObject bed = db.need("beds", is("id", req.need(param)), "病床信息不存在");
        if (state != null && !state.equals(bed.getString("review_status"))) throw fail("当前状态不可操作");
        return bed;
    }

    private static String staff(Db db, String team, String idNumber) {
        return db.need("bed_staff", is("team_id", team, "id_number", idNumber), "人员不在责任团队中").getString("names");
    }

    /** Stores the record in place of the one with the same values of the keys. */
    private static void replace(Db db, String name, JSONObject r, String... keys) {
        db.list(name).removeIf(o -> {
            for (String k : keys) if (!r.getString(k).equals(((JSONObject) o).getString(k))) return false;
            return true;
        });
        db.list(name).add(r);
    }

    private static String skillTotal(Db db, String bedId, String type) {
        JSONObject r = db.need("bed_skill_details", is("build_bed_id", bedId, "assessment_type", type),
                "请先完成" + ("1".equals(type) ? "初次" : "复核") + "测评");
        int total = 0;
        for (String k : SKILL_ITEMS) total += r.getIntValue(k);
        return String.valueOf(total);
    }

    /** A service detail of a catalogue item: cost = price x quantity (1 to 50). */
    private static JSONObject detail(Db db, String itemId, String quantity) {
        JSONObject m = db.need("bed_catalog", is("id", itemId), "药品或项目不存在");
        int n;
        try {
            n = Integer.parseInt(quantity);
        } catch (NumberFormatException e) {
            n = 0;
        }
        if (n < 1 || n > 50) throw fail("数量应为 1 到 50");
        return new JSONObject(true).fluentPut("medicines_inspection_id", itemId).fluentPut("type", m.getString("type"))
                .fluentPut("service_items", m.getString("name")).fluentPut("specification", m.getString("specification"))
                .fluentPut("unit", m.getString("unit")).fluentPut("price", m.getString("price")).fluentPut("quantity", String.valueOf(n))
                .fluentPut("cost", new BigDecimal(m.getString("price")).multiply(BigDecimal.valueOf(n)).toString())
                .fluentPut("project_code", m.getString("project_code"));
    }

    private static JSONArray details(Db db, String recordId) {
        return db.where("bed_service_details", is("service_record_id", recordId));
    }
}
