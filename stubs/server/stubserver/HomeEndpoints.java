// Part of the backend stand-in: sign-in, home counters, my team, file upload, sign-out.
// Counters count the stored records: signings (team_id, status: signed | verify | renew), visits (doctor_id),
// todos (doctor_id, status: 0 open | 1 done), interviews (team_id, status: 0 pending), corrections (org_id, status: 0 pending).
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

import static stubserver.Db.is;
import static stubserver.StubServer.ok;

class HomeEndpoints {

    static void register(StubServer s) {
        Db db = s.db;
        s.on("/app/doctorLogin.do", req -> {
            String account = req.need("account");
            String password = req.need("password");
            JSONObject doctor = db.byId("doctors", "account", account);
            if (doctor == null || !password.equals(doctor.getString("password"))) {
                throw StubServer.fail("账号或密码错误");
            }
            String token = UUID.randomUUID().toString();
            db.sessions.put(token, doctor);
            JSONObject data = new JSONObject(true);
            data.putAll(doctor);
            data.remove("password");
            data.put("token", token);
            data.put("menu", db.list("menu"));
            return ok(data);
        });
        s.on("/app/doctorClient/topDataShow.do", req -> {
            JSONObject doctor = req.doctor();
            String team = doctor.getString("team_id");
            JSONObject data = new JSONObject(true);
            data.put("signedQua", String.valueOf(db.count("signings", is("team_id", team, "status", "signed"))));
            data.put("visitingQua", String.valueOf(db.count("visits", is("doctor_id", doctor.getString("id")))));
            data.put("auditQua", String.valueOf(db.count("signings", is("team_id", team, "status", "verify"))));
            return ok(data);
        });
        s.on("/app/doctorClient/agencyDataShow.do", req -> {
            JSONObject doctor = req.doctor();
            String team = doctor.getString("team_id");
            JSONObject data = new JSONObject(true);
            data.put("audit_number", String.valueOf(db.count("signings", is("team_id", team, "status", "verify"))));
            data.put("renewed_number", String.valueOf(db.count("signings", is("team_id", team, "status", "renew"))));
            data.put("task_number", String.valueOf(db.count("todos", is("doctor_id", doctor.getString("id"), "status", "0"))));
            data.put("contract_number", String.valueOf(db.count("interviews", is("team_id", team, "status", "0"))));
            data.put("file_error_correction_number", String.valueOf(db.count("corrections", is("org_id", doctor.getString("org_id"), "status", "0"))));
            return ok(data);
        });
        s.on("/app/doctorGetTeamMx.do", req -> ok(db.need("teams", is("team_id", req.doctor().getString("team_id")), "暂无团队信息")));
        // shared by every screen that uploads photos: keeps the files, answers their addresses joined by commas
        s.on("/app/fileUploadByFTP.do", req -> {
            req.doctor();
            if (req.files("files").isEmpty()) throw StubServer.fail("没有上传文件");
            StringBuilder path = new StringBuilder();
            for (Req.Upload upload : req.files("files")) {
                path.append(path.length() == 0 ? "" : ",").append(s.keep(upload));
            }
            return ok(new JSONObject().fluentPut("path", path.toString()));
        });
        s.on("/app/delDoctorSeesion.do", req -> {
            req.doctor();
            db.sessions.remove(req.param("token"));
            return ok(null);
        });
    }
}
