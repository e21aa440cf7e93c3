// Part of the backend stand-in: signing a resident to service packages, renewal, review, search, detail, phone change.
// Contracts live in `signings` (team_id; status: verify = waiting for review | signed | refused | renew = due | renewed);
// rows answer the status as its 签约状态 code (sysCodes). Packages and person tags come from the object `signPacks`.
// A contract paid online keeps its order (orderId, payState "unpaid"); only the billing service (a test) marks it paid.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import static stubserver.Db.is;
import static stubserver.StubServer.now;
import static stubserver.StubServer.ok;

class SigningEndpoints {

    static final List<String> STATES = Arrays.asList("verify", "signed", "refused", "renew", "renewed");

    static void register(StubServer s) {
        Db db = s.db;
        s.on("/app/findProfileInformation.do", req -> {
            req.doctor();
            JSONObject person = ResidentEndpoints.resident(db, req.need("idCardNumber"));
            if (person == null) throw StubServer.fail("该人员未建档");
            return ok(new JSONObject(true).fluentPut("fullname", person.getString("fullname"))
                    .fluentPut("curaddr_committee_name", person.getString("address")));
        });
        s.on("/app/doctorClient/HBSpecialRequirements.do", req -> {
            String team = req.doctor().getString("team_id");
            String id = req.need("idCardNumber");
            if (db.find("signings", c -> id.equalsIgnoreCase(c.getString("idCardNumber")) && held(c) && !team.equals(c.getString("team_id"))) != null) {
                throw StubServer.fail("该居民已在其他团队签约");
            }
            return ok(null);
        });
        // the packages the resident holds now, one row a package
        s.on("/app/doctorClient/getServicePackByIdNumber.do", req -> {
            req.doctor();
            String id = req.need("idCardNumber");
            JSONArray packs = new JSONArray();
            for (Object o : db.where("signings", c -> id.equalsIgnoreCase(c.getString("idCardNumber")) && held(c))) {
                JSONObject c = (JSONObject) o;
                for (String bag : c.getString("serviceBags").split(",")) {
                    packs.add(new JSONObject(true).fluentPut("team", c.getString("teamName")).fluentPut("servicepack", bag));
                }
            }
            return ok(packs);
        });
        s.on("/app/doctorClient/getServiceBagInfo.do", req -> {
            req.doctor();
            req.need("idCardNumber");
            return ok(db.object("signPacks"));
        });
        s.on("/app/doctorClient/signServiceBag.do", req -> sign(s, req, null));
        s.on("/app/doctorClient/extSignServiceBag.do", req -> {
            JSONObject old = db.byId("signings", "pId", req.need("id"));
            if (old == null || !"renew".equals(old.getString("status"))) throw StubServer.fail("该签约无需续约");
            if (req.param("collectionData", "").isEmpty()) throw StubServer.fail("请选择生效时间");
            return sign(s, req, old);
        });
        // the order's state as the billing service keeps it
        s.on("/app/doctorClient/orderQuery.do", req -> {
            req.doctor();
            JSONObject c = db.need("signings", is("orderId", req.need("orderId")), "订单不存在");
            JSONObject answer = "paid".equals(c.getString("payState")) ? ok(null) : waiting("等待用户支付");
            return answer.fluentPut("orderId", c.getString("orderId")).fluentPut("payType", c.getString("ways"));
        });
        // review list: status 1 waiting, 2 reviewed; search (type 1): a 签约状态 code, empty = all
        s.on("/app/doctorClient/getSignList.do", req -> {
            JSONObject doctor = req.doctor();
            String status = req.param("status", "");
            Predicate<JSONObject> state;
            if ("1".equals(req.param("type"))) {
                state = c -> status.isEmpty() || status.equals(code(c));
            } else {
                state = c -> "1".equals(status) == "verify".equals(c.getString("status"));
            }
            return rows(db, req, doctor, state);
        });
        // contracts due for renewal; condition 1 expired, 2 within 7 days, 3 within 30 days, 4 all
        s.on("/app/doctorClient/getExtSignList.do", req -> {
            JSONObject doctor = req.doctor();
            String condition = req.param("condition", "4");
            return rows(db, req, doctor, c -> "renew".equals(c.getString("status"))
                    && ("4".equals(condition) || condition.equals(expireStatus(c))));
        });
        s.on("/app/doctorClient/getAuditInfo.do", req -> {
            contract(db, req);
            return ok(db.object("signPacks").getJSONArray("tags"));
        });
        s.on("/app/doctorClient/auditInfo.do", req -> {
            JSONObject doctor = req.doctor();
            JSONObject c = contract(db, req);
            if (!"verify".equals(c.getString("status"))) throw StubServer.fail("该签约已审核");
            if ("1".equals(req.need("isPass"))) {
                String tags = req.param("tags", "").replaceAll(",+$", "");
                if (tags.isEmpty()) throw StubServer.fail("请选择人员属性");
                StringBuilder names = new StringBuilder();
                for (String tag : tags.split(",")) names.append(names.length() == 0 ? "" : ",").append(name(db.object("signPacks").getJSONArray("tags"), "tagId", tag, "tagName"));
                c.fluentPut("status", "signed").fluentPut("personTypeId", tags).fluentPut("personType", names.toString())
                        .fluentPut("expireTime", LocalDate.now().plusYears(1).toString());
            } else {
                c.fluentPut("status", "refused").fluentPut("reason", req.need("reason"));
            }
            c.fluentPut("operator", doctor.getString("names")).fluentPut("signedTime", now());
            return ok(null);
        });
        s.on("/app/getSysCodeList.do", req -> {
            String type = req.need("code_type");
            JSONArray codes = new JSONArray();
            for (Object o : db.where("sysCodes", is("code_type", type))) {
                JSONObject c = (JSONObject) o;
                codes.add(new JSONObject(true).fluentPut("id", c.getString("id")).fluentPut("text", c.getString("text")));
            }
            return ok(codes);
        });
        s.on("/app/doctorClient/getSignDetail.do", req -> {
            JSONObject c = contract(db, req);
            return ok(new JSONObject(true).fluentPut("gatherPlace", c.getString("gatherPlace"))
                    .fluentPut("signatureImg", c.getString("signatureImg")).fluentPut("imgs", c.getJSONArray("imgs")));
        });
        // the app sends the contract's personId as id: every contract of that person takes the new number
        s.on("/app/doctorClient/modifyTelByOrderId.do", req -> {
            String team = req.doctor().getString("team_id");
            String personId = req.need("id");
            String tel = req.need("tel");
            JSONArray mine = db.where("signings", is("personId", personId, "team_id", team));
            if (mine.isEmpty()) throw StubServer.fail("未找到签约人员");
            for (Object o : mine) ((JSONObject) o).put("tel", tel);
            return ok(null);
        });
    }

    /** Stores a new contract (a renewal of `old` when given), waiting for review; online payment leaves an unpaid order. */
    private static JSONObject sign(StubServer s, Req req, JSONObject old) throws Exception {
        JSONObject doctor = req.doctor();
        for (String p : new String[]{"name", "idCardNumber", "tel", "teamId", "serviceBag", "tagId", "payType"}) req.need(p);
        JSONObject packs = s.db.object("signPacks");
        BigDecimal total = BigDecimal.ZERO;
        StringBuilder names = new StringBuilder();
        for (String sId : req.param("serviceBag").split(",")) {
            JSONObject bag = null;
            for (String kind : new String[]{"base", "personalized"}) {
                for (Object o : packs.getJSONObject("serviceBag").getJSONArray(kind)) {
                    if (sId.equals(((JSONObject) o).getString("sId"))) bag = (JSONObject) o;
                }
            }
            if (bag == null) throw StubServer.fail("服务包不存在：" + sId);
            total = total.add(bag.getBigDecimal("price"));
            names.append(names.length() == 0 ? "" : ",").append(bag.getString("name"));
        }
        BigDecimal amount = new BigDecimal(req.param("amount", "0"));
        if (amount.compareTo(total) != 0) throw StubServer.fail("金额与服务包不符");
        String payType = req.param("payType");
        boolean online = amount.signum() > 0 && !"1".equals(payType);
        if (online && req.param("authCode", "").isEmpty()) throw StubServer.fail("请扫描支付码");
        String id = s.db.nextId();
        JSONObject person = ResidentEndpoints.resident(s.db, req.param("idCardNumber"));
        JSONObject c = new JSONObject(true);
        c.fluentPut("id", id).fluentPut("pId", id)
                .fluentPut("personId", old != null ? old.getString("personId") : person != null ? person.getString("archiveid") : "P" + id)
                .fluentPut("name", req.param("name")).fluentPut("sex", req.param("sex")).fluentPut("idCardNumber", req.param("idCardNumber"))
                .fluentPut("tel", req.param("tel")).fluentPut("team_id", req.param("teamId")).fluentPut("teamName", req.param("teamName"))
                .fluentPut("address", old != null ? old.getString("address") : req.param("address"))
                .fluentPut("addressCode", old != null ? old.getString("addressCode") : req.param("addressCode"))
                .fluentPut("personTypeId", req.param("tagId")).fluentPut("personType", req.param("tagName"))
                .fluentPut("serviceBagId", req.param("serviceBag")).fluentPut("serviceBags", names.toString())
                .fluentPut("money", amount.toPlainString()).fluentPut("signWay", "3").fluentPut("ways", payType)
                .fluentPut("status", "verify").fluentPut("createTime", now()).fluentPut("createUsername", doctor.getString("names"))
                .fluentPut("collectionData", req.param("collectionData")).fluentPut("gatherPlace", req.param("gatherPlace"))
                .fluentPut("lng", req.param("lng")).fluentPut("lat", req.param("lat"));
        for (Req.Upload u : req.files("signatureImg")) c.put("signatureImg", s.keep(u));
        JSONArray imgs = new JSONArray();
        for (Req.Upload u : req.files("imgs")) imgs.add(s.keep(u));
        c.put("imgs", imgs);
        if (online) c.fluentPut("orderId", "O" + id).fluentPut("payState", "unpaid");
        s.db.insert("signings", "id", c);
        if (old != null) old.put("status", "renewed");
        return online ? waiting("等待用户支付").fluentPut("orderId", "O" + id).fluentPut("payType", payType) : ok(null);
    }

    private static JSONObject rows(Db db, Req req, JSONObject doctor, Predicate<JSONObject> state) {
        String keyword = req.param("keyword", ""), idCard = req.param("idCardNumber", ""), area = req.param("addressCode", "");
        String team = doctor.getString("team_id");
        JSONArray all = new JSONArray();
        JSONArray list = db.list("signings");
        for (int i = list.size() - 1; i >= 0; i--) {
            JSONObject c = list.getJSONObject(i);
            if (!team.equals(c.getString("team_id")) || !state.test(c)) continue;
            if (!keyword.isEmpty() && !c.getString("name").contains(keyword) && !c.getString("idCardNumber").contains(keyword)) continue;
            if (!idCard.isEmpty() && !idCard.equalsIgnoreCase(c.getString("idCardNumber"))) continue;
            if (!area.isEmpty() && !String.valueOf(c.getString("addressCode")).startsWith(area)) continue;
            JSONObject row = new JSONObject(true);
            row.putAll(c);
            row.put("status", code(c));
            row.put("expireStatus", "renew".equals(c.getString("status")) ? expireStatus(c) : "");
            all.add(row);
        }
        return req.table(all, 40);
    }

    /** 1 expired, 2 expires within 7 days, 3 within 30 days, 4 later. */
    private static String expireStatus(JSONObject c) {
        long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(c.getString("expireTime").substring(0, 10)));
        return days < 0 ? "1" : days <= 7 ? "2" : days <= 30 ? "3" : "4";
    }

    private static String code(JSONObject c) {
        return String.valueOf(STATES.indexOf(c.getString("status")) + 1);
    }

    private static boolean held(JSONObject c) {
        return Arrays.asList("verify", "signed", "renew").contains(c.getString("status"));
    }

    private static JSONObject contract(Db db, Req req) {
        return db.need("signings", is("team_id", req.doctor().getString("team_id"), "id", req.need("id")), "签约记录不存在");
    }

    private static String name(JSONArray list, String key, String value, String nameKey) {
        for (Object o : list) if (value.equals(((JSONObject) o).getString(key))) return ((JSONObject) o).getString(nameKey);
        throw StubServer.fail("人员属性不存在：" + value);
    }

    private static JSONObject waiting(String message) {
        return new JSONObject(true).fluentPut("result", "050102").fluentPut("message", message);
    }
}
