// Part of the backend stand-in: residents' consults (picture/text, video, phone) and health-education courses.
// Records: consults (advisory_tid, assignees_doctor_id, type 1 pic | 2 video | 3 call, advisory_status 1 to confirm |
// 2 to reply/call | 3 to be rated | 4 done, advisory_fees, deadline: an open consult past it is overdue),
// privacyCalls, courses (video[]), course_progress (doctor_id, course_id, video_id, current s), course_exams (grades).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.UUID;

import static stubserver.Db.is;
import static stubserver.StubServer.now;
import static stubserver.StubServer.ok;

class AdvisoryEndpoints {

    static void register(StubServer s) {
        Db db = s.db;
        s.on("/app/healthAdvisory/searchDataShow.do", req -> {
            String doctorId = req.doctor().getString("id");
            JSONArray groups = new JSONArray();
            for (String type : new String[]{"1", "2", "3"}) {
                JSONArray counts = new JSONArray();
                for (String status : new String[]{"1", "2", "3", "4"}) {
                    int n = db.count("consults", is("assignees_doctor_id", doctorId, "type", type, "advisory_status", status));
                    counts.add(new JSONObject(true).fluentPut("advisory_status", status).fluentPut("advisory_number", String.valueOf(n)));
                }
                groups.add(new JSONObject(true).fluentPut("type", type).fluentPut("list", counts));
            }
            int overdue = db.count("consults", c -> doctorId.equals(c.getString("assignees_doctor_id")) && overdue(c));
            return ok(new JSONObject(true).fluentPut("overdue_number", String.valueOf(overdue)).fluentPut("data", groups));
        });
        s.on("/app/healthAdvisory/searchAdvisoryList.do", req -> {
            String doctorId = req.doctor().getString("id");
            String type = req.need("type");
            String status = req.param("advisory_status", "");
            String charges = req.param("charges_type", "");
            return page(req, db.where("consults", c -> doctorId.equals(c.getString("assignees_doctor_id"))
                    && type.equals(c.getString("type")) && (status.isEmpty() || status.equals(c.getString("advisory_status")))
                    && (charges.isEmpty() || charges.equals(charges(c)))));
        });
        s.on("/app/healthAdvisory/searchOverdueList.do", req -> {
            String doctorId = req.doctor().getString("id");
            String type = req.param("type", "");
            String charges = req.param("charges_type", "");
            return page(req, db.where("consults", c -> doctorId.equals(c.getString("assignees_doctor_id")) && overdue(c)
                    && (type.isEmpty() || type.equals(c.getString("type"))) && (charges.isEmpty() || charges.equals(charges(c)))));
        });
        s.on("/app/healthAdvisory/searchAdvisoryDetails.do", req -> ok(consult(req, db, "advisory_tid", null, null)));
        s.on("/app/healthAdvisory/saveImgReply.do", req -> {
            JSONObject c = consult(req, db, "advisory_tid", "1", "2");
            finish(c, req, req.need("diagnosis"));
            return ok(null);
        });
        s.on("/app/doctorClient/affirmConsultInfo.do", req -> {
            JSONObject c = consult(req, db, "id", null, "1");
            if ("1".equals(c.getString("type"))) throw StubServer.fail("图文咨询无需确认时间");
            c.put("advisory_status", "2");
            c.put("advisory_confirm_date", now());
            return ok(null);
        });
        // the privacy-number platform rings the doctor and then the resident; the call it connects is the consult's call
        s.on("/app/doctorClient/numberPrivacyProtection.do", req -> {
            JSONObject c = consult(req, db, "id", "3", "2");
            String tel = req.doctor().getString("tel");
            if (tel == null || tel.isEmpty()) throw StubServer.fail("请先完善本人手机号");
            db.insert("privacyCalls", "id", new JSONObject(true).fluentPut("advisory_tid", c.getString("advisory_tid"))
                    .fluentPut("doctor_tel", tel).fluentPut("resident_tel", c.getString("phone")).fluentPut("create_time", now()));
            c.put("call_date", now());
            finish(c, req, null);
            return ok(null);
        });
        // opens (or reopens) the consult's video room and pushes it to the resident
        s.on("/app/doctorClient/videoPUSH.do", req -> {
            JSONObject c = consult(req, db, "id", "2", "2");
            if (c.getString("room_id") == null) {
                c.put("room_id", db.nextId());
                c.put("secret_key", UUID.randomUUID().toString().replace("-", ""));
            }
            c.put("push_time", now());
            return ok(new JSONObject(true).fluentPut("roomId", c.getString("room_id")).fluentPut("secretKey", c.getString("secret_key")));
        });
        s.on("/app/doctorClient/saveConsultInfo.do", req -> {
            JSONObject c = consult(req, db, "id", "2", "2");
            if (c.getString("room_id") == null) throw StubServer.fail("该咨询尚未发起视频");
            String diagnosis = req.need("diagnosis");
            c.put("call_date", req.need("advisoryDate"));
            c.put("duration", req.param("duration", ""));
            c.put("images", req.param("images", ""));
            finish(c, req, diagnosis);
            return ok(null);
        });

        s.on("/app/course/getCourseList.do", req -> {
            String doctorId = req.doctor().getString("id");
            JSONArray list = new JSONArray();
            for (Object o : db.list("courses")) {
                JSONObject course = (JSONObject) o;
                String courseId = course.getString("course_id");
                JSONObject row = new JSONObject(true);
                row.put("course_id", courseId);
                row.put("course_name", course.getString("course_name"));
                row.put("course_thumb", course.getString("course_thumb"));
                row.put("course_exam", s.baseUrl() + course.getString("course_exam"));
                JSONObject exam = db.find("course_exams", is("doctor_id", doctorId, "course_id", courseId));
                String first = exam == null ? "" : exam.getString("first_grade");
                String second = exam == null ? "" : exam.getString("second_grade");
                row.put("first_grade", first);
                row.put("second_grade", second);
                row.put("exam_status", grade(first) >= 90 || !second.isEmpty() ? "1" : "0");
                JSONArray videos = new JSONArray();
                for (Object v : course.getJSONArray("video")) {
                    JSONObject video = (JSONObject) v;
                    JSONObject p = progress(db, doctorId, courseId, video.getString("video_id"));
                    JSONObject out = new JSONObject(true);
                    out.putAll(video);
                    out.put("video_url", s.baseUrl() + video.getString("video_url"));
                    out.put("video_history", p == null ? "0" : p.getString("current"));
                    out.put("video_status", videoStatus(video, p));
                    videos.add(out);
                }
                String status = courseStatus(db, doctorId, course);
                for (Object v : videos) ((JSONObject) v).put("course_status", status);
                row.put("course_status", status);
                row.put("video", videos);
                list.add(row);
            }
            return ok(list);
        });
        // keeps the furthest point watched of each video (seconds, at most the video's length)
        s.on("/app/course/submitVideoTime.do", req -> {
            String doctorId = req.doctor().getString("id");
            String courseId = req.need("course_id");
            String videoId = req.need("video_id");
            int current = req.intParam("current", -1);
            if (current < 0) throw StubServer.fail("缺少参数：current");
            JSONObject course = db.byId("courses", "course_id", courseId);
            JSONObject video = course == null ? null : find(course.getJSONArray("video"), videoId);
            if (video == null) throw StubServer.fail("课程视频不存在");
            current = Math.min(current, video.getIntValue("video_length"));
            JSONObject p = progress(db, doctorId, courseId, videoId);
            if (p == null) {
                p = db.insert("course_progress", "id", new JSONObject(true).fluentPut("doctor_id", doctorId)
                        .fluentPut("course_id", courseId).fluentPut("video_id", videoId).fluentPut("current", current));
            } else if (current > p.getIntValue("current")) {
                p.put("current", current);
            }
            return ok(new JSONObject(true).fluentPut("course_status", courseStatus(db, doctorId, course))
                    .fluentPut("video_status", videoStatus(video, p)));
        });
    }

    private static boolean overdue(JSONObject c) {
        String status = c.getString("advisory_status");
        return ("1".equals(status) || "2".equals(status)) && c.getString("deadline").compareTo(now()) < 0;
    }

    /** "0" free, "1" paid. */
    private static String charges(JSONObject c) {
        String fee = c.getString("advisory_fees");
        return fee == null || fee.isEmpty() || new BigDecimal(fee).signum() == 0 ? "0" : "1";
    }

    private static JSONObject page(Req req, JSONArray all) {
        return req.table(Db.sort(all, "advisory_date", true), 20);
    }

    /** The signed-in doctor's consult named by param key, of the given type and status (null = any). */
    private static JSONObject consult(Req req, Db db, String key, String type, String status) {
        String doctorId = req.doctor().getString("id");
        JSONObject c = db.need("consults", is("assignees_doctor_id", doctorId, "advisory_tid", req.need(key)), "咨询不存在");
        if (type != null && !type.equals(c.getString("type"))) throw StubServer.fail("咨询不存在");
        if (status != null && !status.equals(c.getString("advisory_status"))) throw StubServer.fail("咨询状态已变更，请刷新");
        return c;
    }

    /** The doctor's part is done: the resident rates it next. */
    private static void finish(JSONObject c, Req req, String diagnosis) {
        if (diagnosis != null) c.put("diagnosis", diagnosis);
        c.put("assignees_doctor_name", req.doctor().getString("names"));
        c.put("complete_time", now());
        c.put("advisory_status", "3");
    }

    private static JSONObject progress(Db db, String doctorId, String courseId, String videoId) {
        return db.find("course_progress", is("doctor_id", doctorId, "course_id", courseId, "video_id", videoId));
    }

    private static JSONObject find(JSONArray videos, String videoId) {
        for (Object v : videos) if (videoId.equals(((JSONObject) v).getString("video_id"))) return (JSONObject) v;
        return null;
    }

    /** "-1" not watched, "0" watching, "1" watched to the end. */
    private static String videoStatus(JSONObject video, JSONObject p) {
        if (p == null) return "-1";
        return p.getIntValue("current") >= video.getIntValue("video_length") ? "1" : "0";
    }

    /** "-1" not started, "0" learning, "1" every video watched. */
    private static String courseStatus(Db db, String doctorId, JSONObject course) {
        int done = 0, started = 0, total = course.getJSONArray("video").size();
        for (Object v : course.getJSONArray("video")) {
            JSONObject video = (JSONObject) v;
            String st = videoStatus(video, progress(db, doctorId, course.getString("course_id"), video.getString("video_id")));
            if ("1".equals(st)) done++;
            if (!"-1".equals(st)) started++;
        }
        return done == total ? "1" : started == 0 ? "-1" : "0";
    }

    private static int grade(String g) {
        return g == null || g.isEmpty() ? 0 : Integer.parseInt(g);
    }
}
