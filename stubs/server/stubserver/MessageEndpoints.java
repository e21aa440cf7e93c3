// Part of the backend stand-in: the message inbox and conversations, publishing messages to residents,
// and health-consult questions with their replies.
// Records: conversations (tid, doctor_id), messages (tid, read 0|1), personTypes, regions (code under the doctor's org),
// pushMessages (doctor_id), questions (doctor_id, status: 1 awaiting reply | 2 replied | 3 closed; replies[] flag 1 resident | 2 doctor).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static stubserver.Db.is;
import static stubserver.StubServer.ok;

class MessageEndpoints {

    static final int PAGE = 10;

    static void register(StubServer s) {
        Db db = s.db;
        s.on("/app/getMessage.do", req -> {
            String doctorId = req.doctor().getString("id");
            JSONArray inbox = new JSONArray();
            for (Object o : db.where("conversations", is("doctor_id", doctorId))) {
                JSONObject c = (JSONObject) o;
                JSONArray thread = thread(db, c.getString("tid"));
                JSONObject last = thread.isEmpty() ? new JSONObject() : thread.getJSONObject(thread.size() - 1);
                JSONObject row = new JSONObject(true);
                row.put("tid", c.getString("tid"));
                row.put("name", c.getString("name"));
                row.put("icon", file(s, c.getString("icon")));
                row.put("content", last.getString("content") == null || last.getString("content").isEmpty() ? last.getString("title") : last.getString("content"));
                row.put("createdate", last.getString("createdate"));
                row.put("messagenum", String.valueOf(thread.stream().filter(m -> "0".equals(((JSONObject) m).getString("read"))).count()));
                inbox.add(row);
            }
            return ok(StubServer.page(Db.sort(inbox, "createdate", true), req.intParam("page", 1), PAGE));
        });
        // a conversation, oldest first; a page that is read is marked read
        s.on("/app/getMessageList.do", req -> {
            String doctorId = req.doctor().getString("id");
            String tid = req.need("tid");
            db.need("conversations", is("tid", tid, "doctor_id", doctorId), "会话不存在");
            JSONArray thread = thread(db, tid);
            JSONArray rows = new JSONArray();
            for (Object o : StubServer.page(thread, req.intParam("page", 1), PAGE)) {
                JSONObject m = (JSONObject) o;
                m.put("read", "1");
                JSONObject row = new JSONObject(true);
                row.putAll(m);
                row.remove("read");
                row.remove("tid");
                row.put("imgurl", file(s, m.getString("imgurl")));
                if ("3".equals(m.getString("type"))) row.put("url", file(s, m.getString("url")));
                rows.add(row);
            }
            return ok(rows).fluentPut("total", thread.size());
        });
        s.on("/app/doctorClient/getPersonType.do", req -> {
            req.doctor();
            return ok(db.list("personTypes"));
        });
        s.on("/app/doctorClient/getRegions.do", req -> {
            String org = req.doctor().getString("org_id");
            return ok(db.where("regions", r -> r.getString("code").startsWith(org)));
        });
        s.on("/app/doctorClient/msgPush.do", req -> {
            JSONObject doctor = req.doctor();
            String content = req.param("content", "").trim();
            if (content.isEmpty()) throw StubServer.fail("请输入你要发送的内容");
            if (content.length() > 300) throw StubServer.fail("已经超过最大字数限符");
            String types = req.param("personTypeCode", "");
            String regions = req.param("regionCode", "");
            if (types.isEmpty() || !known(db, "personTypes", types, "")) throw StubServer.fail("请选择人群");
            if (regions.isEmpty() || !known(db, "regions", regions, doctor.getString("org_id"))) throw StubServer.fail("请选择区域");
            JSONObject msg = new JSONObject(true);
            msg.put("doctor_id", doctor.getString("id"));
            msg.put("content", content);
            msg.put("pushTime", StubServer.now());
            msg.put("operator", doctor.getString("names"));
            msg.put("personType", req.param("personType", ""));
            msg.put("personTypeCode", types);
            msg.put("region", req.param("region", ""));
            msg.put("regionCode", regions);
            db.insert("pushMessages", "id", msg);
            return ok(new JSONObject().fluentPut("id", msg.getString("id")));
        });
        s.on("/app/doctorClient/getPushMsgList.do", req -> {
            String doctorId = req.doctor().getString("id");
            return req.table(Db.sort(db.where("pushMessages", is("doctor_id", doctorId)), "pushTime", true), PAGE);
        });
        s.on("/app/doctorClient/getPushMsgDetail.do", req -> {
            String doctorId = req.doctor().getString("id");
            return ok(db.need("pushMessages", is("id", req.need("id"), "doctor_id", doctorId), "消息不存在"));
        });
        // quesStatus 0 = all, otherwise the row status (1 awaiting reply, 2 replied)
        s.on("/app/doctorClient/questionList.do", req -> {
            String doctorId = req.doctor().getString("id");
            String status = req.param("quesStatus", "0");
            JSONArray mine = db.where("questions", q -> doctorId.equals(q.getString("doctor_id"))
                    && ("0".equals(status) || status.equals(q.getString("status"))));
            return req.table(Db.sort(mine, "createtime", true), PAGE, q -> {
                JSONObject row = new JSONObject(true);
                for (String k : new String[]{"qid", "personname", "question", "status", "createtime"}) row.put(k, q.get(k));
                return row;
            });
        });
        s.on("/app/doctorClient/questionDetail.do", req -> {
            JSONObject q = question(db, req);
            JSONArray entries = new JSONArray();
            entries.add(entry(s, db, q, new JSONObject().fluentPut("flag", "1").fluentPut("question", q.getString("question"))
                    .fluentPut("createTime", q.getString("createtime")).fluentPut("quesImg", q.getJSONArray("quesImg"))));
            for (Object r : q.getJSONArray("replies")) entries.add(entry(s, db, q, (JSONObject) r));
            return ok(new JSONObject(true).fluentPut("status", q.getString("status")).fluentPut("data", entries));
        });
        s.on("/app/doctorClient/replyQuestion.do", req -> {
            JSONObject q = question(db, req);
            String content = req.param("content", "").trim();
            if (content.isEmpty()) throw StubServer.fail("请输入回复内容");
            if ("3".equals(q.getString("status"))) throw StubServer.fail("该问题已关闭");
            q.getJSONArray("replies").add(new JSONObject(true).fluentPut("flag", "2").fluentPut("doctor_id", q.getString("doctor_id"))
                    .fluentPut("question", content).fluentPut("createTime", StubServer.now().substring(0, 16)).fluentPut("quesImg", new JSONArray()));
            q.put("status", "2");
            return ok(null);
        });
    }

    private static JSONArray thread(Db db, String tid) {
        return Db.sort(db.where("messages", is("tid", tid)), "createdate", false);
    }

    /** Every code of the comma list is a record of the collection (under the org prefix). */
    private static boolean known(Db db, String name, String codes, String prefix) {
        for (String code : codes.split(",")) {
            if (!code.startsWith(prefix) || db.byId(name, "code", code) == null) return false;
        }
        return true;
    }

    private static JSONObject question(Db db, Req req) {
        String doctorId = req.doctor().getString("id");
        return db.need("questions", is("qid", req.need("qId"), "doctor_id", doctorId), "问题不存在");
    }

    /** One entry of a thread as the app reads it: the resident's name, or the doctor's name, duty and record. */
    private static JSONObject entry(StubServer s, Db db, JSONObject q, JSONObject r) {
        JSONObject e = new JSONObject(true);
        e.put("flag", r.getString("flag"));
        e.put("question", r.getString("question"));
        e.put("createTime", r.getString("createTime"));
        JSONArray imgs = new JSONArray();
        for (Object img : r.getJSONArray("quesImg")) imgs.add(file(s, (String) img));
        e.put("quesImg", imgs);
        if ("2".equals(r.getString("flag"))) {
            String doctorId = r.getString("doctor_id");
            JSONObject doctor = db.byId("doctors", "id", doctorId);
            JSONObject record = db.byId("consultDoctors", "doctor_id", doctorId);
            int replies = 0;
            for (Object o : db.list("questions")) {
                for (Object x : ((JSONObject) o).getJSONArray("replies")) {
                    if (doctorId.equals(((JSONObject) x).getString("doctor_id"))) replies++;
                }
            }
            e.put("personName", doctor.getString("names"));
            e.put("duty", record == null ? "" : record.getString("duty"));
            e.put("replyCount", String.valueOf(replies));
            e.put("applauseRate", record == null ? "" : record.getString("applauseRate"));
        } else {
            e.put("personName", q.getString("personname"));
        }
        return e;
    }

    /** A file the stand-in serves, by its stored name. */
    private static String file(StubServer s, String name) {
        if (name == null || name.isEmpty()) return "";
        return s.baseUrl() + (name.startsWith("/") ? name : "/files/" + name);
    }
}
