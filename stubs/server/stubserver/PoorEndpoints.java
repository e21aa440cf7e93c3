// Part of the backend stand-in: poor-population signing follow-up, manual performance (履约) services, poor-household
// service records. Records: poorPeople (idCardNumber, addressCode, poorPeopleType 1 not yet out of poverty | 2 out,
// staff_status 1..5 = REASONS, status_other), packItems (the items of each service package, total_time),
// performances (qymx_id = contract id + "_" + pj_no, type 1..5 = WAYS), poorVisits (visitType 1..3 = VISIT_TYPES).
// A person counts as signed while a contract in `signings` holds (verify, signed, renew); stored paths that are not
// addresses are answered under the server's /files/.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Arrays;
import java.util.List;

import static stubserver.Db.is;
import static stubserver.StubServer.ok;

class PoorEndpoints {

    static final List<String> REASONS = Arrays.asList("外出", "死亡", "失联", "拒签", "其他");
    static final String[] REASON_KEYS = {"goOut", "death", "loseContact", "refusal", "other"};
    static final List<String> WAYS = Arrays.asList("电话", "随访", "门诊", "其它", "下社区");
    static final List<String> VISIT_TYPES = Arrays.asList("门诊", "家庭", "电话");

    static void register(StubServer s) {
        Db db = s.db;
        // status 1 signed, 2 unsigned; orgId an area code of any level (a prefix, so orgLevel is not needed);
        // poorPeopleType 0 all | 1 | 2; the counts cover both tabs
        s.on("/app/doctorClient/getPPSignList.do", req -> {
            String org = req.doctor().getString("org_id");
            String area = req.param("orgId", org), type = req.param("poorPeopleType", "0"), keyword = req.param("keyword", "");
            boolean signedTab = "1".equals(req.need("status"));
            int[] counts = new int[3 + REASONS.size()];
            JSONArray rows = new JSONArray();
            for (Object o : db.list("poorPeople")) {
                JSONObject p = (JSONObject) o;
                String code = p.getString("addressCode");
                if (!code.startsWith(org) || !code.startsWith(area) || !("0".equals(type) || type.equals(p.getString("poorPeopleType")))) continue;
                if (!p.getString("name").contains(keyword) && !p.getString("idCardNumber").contains(keyword.toUpperCase())) continue;
                String packs = packs(db, p.getString("idCardNumber"));
                int reason = REASONS.indexOf(reason(p));
                counts[0]++;
                counts[packs.isEmpty() ? 2 : 1]++;
                if (packs.isEmpty() && reason >= 0) counts[3 + reason]++;
                if (packs.isEmpty() == signedTab) continue;
                rows.add(new JSONObject(true).fluentPut("name", p.getString("name")).fluentPut("sex", p.getString("sex"))
                        .fluentPut("age", String.valueOf(age(p.getString("idCardNumber")))).fluentPut("idCardNumber", p.getString("idCardNumber"))
                        .fluentPut("address", p.getString("address")).fluentPut("servicePack", packs)
                        .fluentPut("staff_status", reason(p)).fluentPut("status_other", p.getString("status_other")));
            }
            JSONObject quantity = new JSONObject(true).fluentPut("total", counts[0]).fluentPut("signed", counts[1]).fluentPut("unsign", counts[2]);
            for (int i = 0; i < REASON_KEYS.length; i++) quantity.put(REASON_KEYS[i], counts[3 + i]);
            return ok(new JSONObject(true).fluentPut("quantity", quantity).fluentPut("list", new JSONObject().fluentPut("rows", req.page(rows, 40))));
        });
        s.on("/app/doctorClient/saveUnsignedReason.do", req -> {
            String org = req.doctor().getString("org_id");
            String id = req.need("id_card_number"), reason = req.need("staff_status"), other = req.param("status_other", "");
            JSONObject p = db.need("poorPeople", o -> id.equalsIgnoreCase(o.getString("idCardNumber"))
                    && o.getString("addressCode").startsWith(org), "未找到该贫困人口");
            if (!packs(db, id).isEmpty()) throw StubServer.fail("该人员已签约");
            if (!reason.matches("[1-5]")) throw StubServer.fail("未签约原因不正确");
            if ("5".equals(reason) && other.isEmpty()) throw StubServer.fail("请输入其他原因");
            p.fluentPut("staff_status", reason).fluentPut("status_other", "5".equals(reason) ? other : "");
            return ok(null);
        });

        // the team's residents whose contract is in force (signed, or due for renewal)
        StubServer.Endpoint persons = req -> {
            String team = req.doctor().getString("team_id");
            String keyword = req.param("keyword", ""), idCard = req.param("idCardNumber", ""), area = req.param("addressCode", "");
            JSONArray all = db.where("signings", c -> team.equals(c.getString("team_id")) && inForce(c)
                    && (c.getString("name").contains(keyword) || c.getString("idCardNumber").contains(keyword))
                    && (idCard.isEmpty() || idCard.equalsIgnoreCase(c.getString("idCardNumber")))
                    && String.valueOf(c.getString("addressCode")).startsWith(area));
            return req.table(all, 40);
        };
        s.on("/app/doctorClient/manpowerService/getPersonList.do", persons);
        s.on("/app/doctorClient/manpowerService/getPersonListNew.do", persons);
        // the items of the packages the resident holds, with what is left of each
        StubServer.Endpoint packList = req -> {
            JSONObject doctor = req.doctor();
            String idCard = req.need("idCardNumber");
            JSONArray list = new JSONArray();
            String team = "";
            for (Object o : db.where("signings", c -> idCard.equalsIgnoreCase(c.getString("idCardNumber")) && inForce(c))) {
                JSONObject c = (JSONObject) o;
                team = c.getString("teamName");
                for (String bag : c.getString("serviceBags").split(",")) {
                    for (Object i : db.where("packItems", is("service_pack_name", bag))) {
                        list.add(item(db, c, (JSONObject) i));
                    }
                }
            }
            return ok(new JSONObject(true).fluentPut("hosp_name", doctor.getString("hospname")).fluentPut("team_name", team).fluentPut("list", list));
        };
        s.on("/app/doctorClient/manpowerService/getSPList.do", packList);
        s.on("/app/doctorClient/manpowerService/getSPListNew.do", packList);
        s.on("/app/doctorClient/manpowerService/getDoctorList.do", req -> {
            String org = req.doctor().getString("org_id");
            JSONArray doctors = new JSONArray();
            for (Object o : db.where("doctors", is("org_id", org))) {
                doctors.add(new JSONObject(true).fluentPut("id", ((JSONObject) o).getString("id")).fluentPut("text", ((JSONObject) o).getString("names")));
            }
            return ok(req.page(doctors, 100));
        });
        s.on("/app/doctorClient/manpowerService/service.do", req -> {
            String org = req.doctor().getString("org_id");
            String detail = req.need("fwb_detail_id"), pj = req.need("pj_no");
            JSONObject c = db.byId("signings", "id", detail.substring(0, Math.max(0, detail.lastIndexOf('_'))));
            JSONObject i = db.byId("packItems", "pj_no", pj);
            if (c == null || !inForce(c) || i == null || !detail.equals(c.getString("id") + "_" + pj)
                    || !Arrays.asList(c.getString("serviceBags").split(",")).contains(i.getString("service_pack_name"))) {
                throw StubServer.fail("服务项目不存在");
            }
            if (Integer.parseInt(item(db, c, i).getString("residue_time")) <= 0) throw StubServer.fail("该项目剩余次数不足");
            JSONObject performer = db.need("doctors", is("id", req.need("person_id"), "org_id", org), "请选择履约人");
            String type = req.need("type");
            if (!type.matches("[1-5]")) throw StubServer.fail("履约方式不正确");
            String date = date(req.need("play_time"), "yyyy-MM-dd");
            db.insert("performances", "id", new JSONObject(true).fluentPut("qymx_id", detail).fluentPut("pj_no", pj)
                    .fluentPut("idCardNumber", c.getString("idCardNumber")).fluentPut("pro_name", i.getString("item_name"))
                    .fluentPut("type", type).fluentPut("content", req.need("content")).fluentPut("doctor_id", performer.getString("id"))
                    .fluentPut("doctor_name", performer.getString("names")).fluentPut("play_date", date).fluentPut("images", req.param("images", "")));
            return ok(null);
        });
        StubServer.Endpoint history = req -> {
            req.doctor();
            String idCard = req.need("idCardNumber");
            JSONArray rows = new JSONArray();
            for (Object o : db.where("performances", f -> idCard.equalsIgnoreCase(f.getString("idCardNumber")))) {
                JSONObject f = (JSONObject) o;
                rows.add(0, new JSONObject(true).fluentPut("pro_name", f.getString("pro_name")).fluentPut("type", WAYS.get(Integer.parseInt(f.getString("type")) - 1))
                        .fluentPut("content", f.getString("content")).fluentPut("doctor_name", f.getString("doctor_name"))
                        .fluentPut("play_date", f.getString("play_date")).fluentPut("images", urls(s, f.getString("images"))));
            }
            return ok(Db.sort(rows, "play_date", true));
        };
        s.on("/app/doctorClient/manpowerService/getHistory.do", history);
        s.on("/app/doctorClient/manpowerService/getHistoryNew.do", history);

        // a household's service records, newest first
        s.on("/app/doctorClient/poorHousehold/getList.do", req -> {
            req.doctor();
            String idCard = req.need("idCardNumber");
            JSONArray all = db.where("poorVisits", v -> idCard.equalsIgnoreCase(v.getString("idCardNumber")));
            return req.table(Db.sort(all, "visitDate", true), 40, v -> new JSONObject(true).fluentPut("id", v.getString("id"))
                    .fluentPut("visitDate", v.getString("visitDate")).fluentPut("visitTypeName", visitTypeName(v))
                    .fluentPut("visitDocName", v.getString("visitDocName")));
        });
        s.on("/app/doctorClient/poorHousehold/getDetail.do", req -> {
            req.doctor();
            JSONObject v = db.need("poorVisits", is("id", req.need("id")), "服务记录不存在");
            return ok(new JSONObject(true).fluentPutAll(v).fluentPut("visitTypeName", visitTypeName(v)).fluentPut("imgPath", urls(s, v.getString("imgPath"))));
        });
        s.on("/app/doctorClient/poorHousehold/saveOrUpdateV2.do", req -> {
            JSONObject doctor = req.doctor();
            String type = req.need("visitType");
            if (!type.matches("[1-3]")) throw StubServer.fail("请选择服务方式");
            String date = date(req.need("visitDate"), "yyyy-M-d");
            if (req.param("imgs", "").isEmpty()) throw StubServer.fail("请上传附件");
            JSONObject v;
            if (req.has("id")) {
                v = db.need("poorVisits", is("id", req.need("id")), "服务记录不存在");
            } else {
                v = db.insert("poorVisits", "id", new JSONObject(true).fluentPut("archiveId", req.need("archiveId"))
                        .fluentPut("visitDocId", doctor.getString("id")).fluentPut("visitDocName", doctor.getString("names")));
            }
            v.fluentPut("name", req.need("name")).fluentPut("sex", req.param("sex", "")).fluentPut("idCardNumber", req.need("idCardNumber"))
                    .fluentPut("visitDate", date).fluentPut("visitType", type).fluentPut("jobContent", req.need("jobContent"))
                    .fluentPut("advice", req.need("advice")).fluentPut("imgPath", req.param("imgs")).fluentPut("imgAddress", req.param("imgAddress", ""))
                    .fluentPut("lng", req.param("lng", "")).fluentPut("lat", req.param("lat", ""));
            return ok(null);
        });
    }

    private static boolean inForce(JSONObject c) {
        return Arrays.asList("signed", "renew").contains(c.getString("status"));
    }

    /** The packages a person holds (contracts waiting for review count), joined with commas; "" = unsigned. */
    private static String packs(Db db, String idCard) {
        StringBuilder packs = new StringBuilder();
        for (Object o : db.where("signings", c -> idCard.equalsIgnoreCase(c.getString("idCardNumber"))
                && (inForce(c) || "verify".equals(c.getString("status"))))) {
            packs.append(packs.length() == 0 ? "" : ",").append(((JSONObject) o).getString("serviceBags"));
        }
        return packs.toString();
    }

    private static String reason(JSONObject p) {
        String code = p.getString("staff_status");
        return code == null || !code.matches("[1-5]") ? "" : REASONS.get(Integer.parseInt(code) - 1);
    }

    private static int age(String idCard) {
        return Period.between(LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE), LocalDate.now()).getYears();
    }

    /** A package item of a contract, with the times left after the stored services. */
    private static JSONObject item(Db db, JSONObject contract, JSONObject item) {
        String id = contract.getString("id") + "_" + item.getString("pj_no");
        int left = Integer.parseInt(item.getString("total_time")) - db.count("performances", is("qymx_id", id));
        return new JSONObject(true).fluentPutAll(item).fluentPut("qymx_id", id).fluentPut("residue_time", String.valueOf(left));
    }

    private static String date(String text, String pattern) {
        try {
            return LocalDate.parse(text, DateTimeFormatter.ofPattern(pattern)).toString();
        } catch (DateTimeParseException e) {
            throw StubServer.fail("日期格式不正确：" + text);
        }
    }

    private static String visitTypeName(JSONObject v) {
        return VISIT_TYPES.get(Integer.parseInt(v.getString("visitType")) - 1);
    }

    static String urls(StubServer s, String paths) {
        StringBuilder out = new StringBuilder();
        for (String p : paths == null ? new String[0] : paths.split(",")) {
            if (!p.isEmpty()) out.append(out.length() == 0 ? "" : ",").append(p.startsWith("http") ? p : s.baseUrl() + "/" + p);
        }
        return out.toString();
    }
}
