// Part of the backend stand-in: my profile, feedback, version history, service records and their monthly report,
// and the service regions. Records: doctors (names, tel, intro, signature_url), docOrgs (doctor_id, hosp_name, team[]),
// suggestions, versions, serviceProjects (key, value), visits = service records (doctor_id, project_type, time
// "yyyy-MM-dd HH:mm", ...), addressRegions (a tree; each leaf is a region whose server address is this server).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;

import static stubserver.Db.is;
import static stubserver.StubServer.now;
import static stubserver.StubServer.ok;

class MeEndpoints {

    static void register(StubServer s) {
        Db db = s.db;
        s.on("/app/findDocInfo.do", req -> {
            JSONObject doctor = req.doctor();
            JSONObject data = new JSONObject(true);
            data.put("names", doctor.getString("names"));
            data.put("tel", doctor.getString("tel"));
            data.put("id_number", doctor.getString("idnumber"));
            data.put("intro", doctor.getString("intro") == null ? "" : doctor.getString("intro"));
            data.put("signature_url", doctor.getString("signature_url") == null ? "" : doctor.getString("signature_url"));
            data.put("hospArray", db.where("docOrgs", is("doctor_id", doctor.getString("id"))));
            return ok(data);
        });
        s.on("/app/updateDocInfo.do", req -> {
            JSONObject doctor = req.doctor();
            String names = req.need("names");
            String tel = req.need("tel");
            if (!tel.matches("1\\d{10}")) throw StubServer.fail("手机号格式不正确");
            doctor.put("names", names);
            doctor.put("tel", tel);
            doctor.put("intro", req.param("intro", ""));
            doctor.put("signature_url", req.param("signature_url", ""));
            return ok(null);
        });
        s.on("/app/saveTSuggestion.do", req -> {
            JSONObject doctor = req.doctor();
            String content = req.need("content");
            if (content.length() > 100) throw StubServer.fail("意见反馈不能超过100字");
            db.insert("suggestions", "id", new JSONObject(true).fluentPut("doctor_id", doctor.getString("id"))
                    .fluentPut("content", content).fluentPut("create_time", now()));
            return ok(null);
        });
        s.on("/app/doctorClient/getDCVersionInformationList.do", req -> {
            req.doctor();
            return ok(db.list("versions"));
        });
        s.on("/app/doctorClient/myServiceRecord/getProjectType.do", req -> {
            req.doctor();
            return ok(db.list("serviceProjects"));
        });
        // projectType "0" = every project, else keys each followed by a comma ("1,2,"); latest first
        s.on("/app/doctorClient/getMyServiceRecordList.do", req -> {
            String doctorId = req.doctor().getString("id");
            String type = req.param("projectType", "0");
            List<String> keys = Arrays.asList(type.split(","));
            JSONArray all = db.where("visits", o -> doctorId.equals(o.getString("doctor_id"))
                    && ("0".equals(type) || keys.contains(o.getString("project_type"))));
            JSONArray rows = new JSONArray();
            for (Object o : req.page(Db.sort(all, "time", true), 10)) {
                JSONObject v = (JSONObject) o;
                JSONObject row = new JSONObject(true);
                for (String k : new String[]{"name", "sex", "age", "address", "lable", "result", "time", "tags"}) {
                    row.put(k, v.getString(k) == null ? "" : v.getString(k));
                }
                row.put("project", projectName(db, v.getString("project_type")));
                rows.add(row);
            }
            return ok(new JSONObject().fluentPut("rows", rows));
        });
        // dateTime "yyyy-MM-01": the records of that year and month, and of that month per project
        s.on("/app/doctorClient/getMyServiceRecordReport.do", req -> {
            String doctorId = req.doctor().getString("id");
            String date = req.need("dateTime");
            if (!date.matches("\\d{4}-\\d{2}-\\d{2}")) throw StubServer.fail("日期格式不正确");
            String year = date.substring(0, 4), month = date.substring(0, 7);
            JSONArray mine = db.where("visits", o -> doctorId.equals(o.getString("doctor_id")) && o.getString("time") != null);
            JSONArray report = new JSONArray();
            for (Object p : db.list("serviceProjects")) {
                String key = ((JSONObject) p).getString("key");
                int n = (int) mine.stream().filter(o -> key.equals(((JSONObject) o).getString("project_type"))
                        && ((JSONObject) o).getString("time").startsWith(month)).count();
                report.add(new JSONObject(true).fluentPut("key", ((JSONObject) p).getString("value")).fluentPut("value", n));
            }
            JSONObject data = new JSONObject(true);
            data.put("totalOfYear", mine.stream().filter(o -> ((JSONObject) o).getString("time").startsWith(year)).count());
            data.put("totalOfMonth", mine.stream().filter(o -> ((JSONObject) o).getString("time").startsWith(month)).count());
            data.put("report", report);
            return ok(data);
        });
        // the region tree; each region (a leaf) carries the server address it is served from: this server
        s.on("/app/getIndexYHRegionNew.do", req -> {
            JSONArray tree = JSON.parseArray(db.list("addressRegions").toJSONString());
            for (Object o : tree) setServer((JSONObject) o, s.baseUrl());
            return ok(tree);
        });
    }

    private static void setServer(JSONObject node, String url) {
        JSONArray children = node.getJSONArray("children");
        if (children == null || children.isEmpty()) node.put("curl", url);
        else for (Object c : children) setServer((JSONObject) c, url);
    }

    private static String projectName(Db db, String key) {
        JSONObject p = db.byId("serviceProjects", "key", key);
        return p == null ? "" : p.getString("value");
    }
}
