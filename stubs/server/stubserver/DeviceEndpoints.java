// Part of the backend stand-in: smart measurements (breathing-home number of the tablet, the readings the measuring
// screens save, a resident's records by year, pushing one) and the health-kiosk records (residents, their records, one report).
// Readings saved for one resident by one doctor on one day gather in one record until it is pushed.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Db.is;
import static stubserver.StubServer.ok;

class DeviceEndpoints {

    /** The readings a record holds (the fields of DevicePersonBean's rows the screens send). */
    private static final List<String> READINGS = Arrays.asList("phone", "blood_oxygen", "pulse_rate", "sbp", "dbp", "blood_sugar",
            "blood_sugar_type", "uric_acid", "total_cholesterol", "peak_flow_rate", "first_expiratory_volume", "forced_vital_capacity",
            "height", "weight", "ecg_conclusion", "urobilinogen", "occult_blood", "biliary", "ketones", "glucose", "protein", "ph",
            "nitrite", "leukocyte", "proportion", "vitamins", "microalbumin", "creatinine", "calcium_ion", "body_temperature");

    static void register(StubServer s) {
        Db db = s.db;

        // ---- smart measurements ----
        s.on("/app/getBreathingHomeNumber.do", req ->
                ok(db.need("breathing_homes", is("equipment_number", req.need("equipment_number")), "本设备未绑定呼吸之家").getString("number")));
        s.on("/app/saveSmartDeviceData.do", req -> {
            JSONObject doctor = req.doctor();
            String idNumber = req.need("id_number");
            String name = req.need("name");
            JSONObject readings = new JSONObject(true);
            for (String key : READINGS) {
                String v = req.param(key);
                if (v == null) v = req.param(key.toUpperCase());
                if (v != null && !v.isEmpty()) readings.put(key, v);
            }
            if (readings.isEmpty()) throw StubServer.fail("没有测量数据");
            String today = LocalDate.now().toString();
            JSONObject r = db.find("smart_records", o -> idNumber.equals(o.getString("id_number")) && doctor.getString("id").equals(o.getString("doctor_id"))
                    && o.getString("physical_examination_time").startsWith(today) && !"1".equals(o.getString("upload_status")));
            if (r == null) {
                r = new JSONObject(true);
                r.put("id_number", idNumber);
                r.put("inspector", doctor.getString("names"));
                r.put("doctor_id", doctor.getString("id"));
                r.put("org_id", doctor.getString("org_id"));
                r.put("physical_examination_time", StubServer.now());
                r.put("upload_status", "0");
                db.insert("smart_records", "id", r);
            }
            r.put("name", name);
            r.putAll(readings);
            return ok(null);
        });
        s.on("/app/getSmartDeviceDataList.do", req -> {
            req.doctor();
            String idNumber = req.need("id_number");
            String year = req.need("date");
            JSONArray all = db.where("smart_records", o -> idNumber.equalsIgnoreCase(o.getString("id_number"))
                    && o.getString("physical_examination_time").startsWith(year + "-"));
            return req.table(Db.sort(all, "physical_examination_time", true), 10);
        });
        // pushes the record on to the health records (sent as a GET with the plain id, no token)
        s.on("/app/uploadSmartDeviceData.do", req -> {
            JSONObject r = db.byId("smart_records", "id", req.raw("id"));
            if (r == null) throw StubServer.fail("检测记录不存在");
            r.put("upload_status", "1");
            r.put("upload_time", StubServer.now());
            return ok(null);
        });

        // ---- health kiosk (智检箱) ----
        s.on("/app/findSmartCheckBoxPersonnelList.do", req -> {
            String org = req.doctor().getString("org_id");
            String sex = req.param("sex", "");
            String ageFlag = req.param("ageFlag", "");
            String idNumber = req.param("identityno", "");
            String name = req.param("fullname", "");
            JSONArray records = Db.sort(db.where("kiosk_records", is("org_id", org)), "D107", true);
            Map<String, JSONObject> persons = new LinkedHashMap<>();
            for (Object o : records) {
                JSONObject k = (JSONObject) o;
                String id = k.getString("id_number");
                if (persons.containsKey(id) || !idNumber.isEmpty() && !idNumber.equalsIgnoreCase(id) || !k.getString("names").contains(name)) continue;
                if (!sex.isEmpty() && !sex.equals(sexOf(id)) || !ageFlag.isEmpty() && !ageFlag.equals(ageFlagOf(id))) continue;
                persons.put(id, new JSONObject(true).fluentPut("names", k.getString("names")).fluentPut("id_number", id).fluentPut("mobile", k.getString("mobile")));
            }
            JSONArray all = new JSONArray(Arrays.asList(persons.values().toArray()));
            return ok(new JSONObject(true).fluentPut("total", all.size()).fluentPut("rows", StubServer.page(all, req.intParam("pageIndex", 1), 20)));
        });
        s.on("/app/findIntelligentDeviceList.do", req -> {
            String org = req.doctor().getString("org_id");
            String idNumber = req.need("idCardNumber");
            JSONArray all = new JSONArray();
            for (Object o : db.where("kiosk_records", k -> org.equals(k.getString("org_id")) && idNumber.equalsIgnoreCase(k.getString("id_number")))) {
                JSONObject k = (JSONObject) o;
                all.add(new JSONObject(true).fluentPut("D165", k.getString("D165")).fluentPut("D101", k.getString("D101"))
                        .fluentPut("D107", k.getString("D107")).fluentPut("u_name", k.getString("u_name")));
            }
            return ok(new JSONObject().fluentPut("rows", StubServer.page(Db.sort(all, "D107", true), req.intParam("pagecount", 1), 10)));
        });
        s.on("/app/findIntelligentDevice.do", req -> {
            String org = req.doctor().getString("org_id");
            JSONObject k = db.need("kiosk_records", is("org_id", org, "D165", req.need("id")), "检查报告不存在");
            JSONArray items = new JSONArray();
            for (Object o : k.getJSONArray("items")) {
                JSONObject item = (JSONObject) o;
                // a picture the kiosk sent (e.g. the ECG trace) is kept as a file and answered by its address
                if (item.getString("png") != null && item.getString("value") == null) {
                    item.put("value", s.keep(new Req.Upload(k.getString("D165") + ".png", Base64.getDecoder().decode(item.getString("png")))));
                }
                items.add(new JSONObject(true).fluentPut("type", item.getString("type")).fluentPut("name", item.getString("name"))
                        .fluentPut("value", item.getString("value")));
            }
            return ok(items);
        });
    }

    /** "1" male, "2" female, from the 17th digit of an 18-digit ID number. */
    private static String sexOf(String id) {
        return id.length() == 18 && (id.charAt(16) - '0') % 2 == 0 ? "2" : "1";
    }

    /** The kiosk list's age band: "1" under 6, "2" 6-17, "3" 18-64, "4" 65 and over. */
    private static String ageFlagOf(String id) {
        String birth = id.length() == 18 ? id.substring(6, 14) : "19" + id.substring(6, 12);
        int age = Period.between(LocalDate.parse(birth, DateTimeFormatter.BASIC_ISO_DATE), LocalDate.now()).getYears();
        return age < 6 ? "1" : age < 18 ? "2" : age < 65 ? "3" : "4";
    }
}
