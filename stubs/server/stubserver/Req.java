// Part of the backend stand-in: one request's parameters (query, form or multipart body) and files.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class Req {

    public static class Upload {
        public final String fileName;
        public final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    private final StubServer server;
    private final Map<String, String> raw = new HashMap<>();
    private final Map<String, List<Upload>> files = new HashMap<>();

    Req(StubServer server, HttpExchange ex, byte[] body) {
        this.server = server;
        parseForm(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    private void parseForm(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            raw.put(k, v);
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attr(head, "name");
            if (name == null) continue;
            String fileName = attr(head, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (fileName != null) {
                files.computeIfAbsent(name, k -> new ArrayList<>()).add(new Upload(fileName, bytes));
            } else {
                raw.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(key + "=\"");
        if (i < 0) return null;
        int start = i + key.length() + 2;
        return head.substring(start, head.indexOf('"', start));
    }

    /** The parameter as sent, not decoded (null if absent). */
    public String raw(String name) {
        return raw.get(name);
    }

    public boolean has(String name) {
        return raw.containsKey(name);
    }

    /** The parameter's Base64-decoded value; null if absent; a value that is not Base64 is a bad request. */
    public String param(String name) {
        String v = raw.get(name);
        if (v == null) return null;
        try {
            return new String(Base64.getDecoder().decode(v.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw StubServer.fail("参数格式错误：" + name);
        }
    }

    public String param(String name, String def) {
        String v = param(name);
        return v == null || v.isEmpty() ? def : v;
    }

    public int intParam(String name, int def) {
        String v = param(name);
        try {
            return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw StubServer.fail("参数格式错误：" + name);
        }
    }

    /** A parameter the endpoint cannot do without. */
    public String need(String name) {
        String v = param(name);
        if (v == null || v.isEmpty()) throw StubServer.fail("缺少参数：" + name);
        return v;
    }

    /** Puts the named params (decoded, "" when absent) into the record. */
    public JSONObject fill(JSONObject r, String... names) {
        for (String k : names) r.put(k, param(k, ""));
        return r;
    }

    /** Puts the named params, each required, into the record. */
    public JSONObject take(JSONObject r, String... names) {
        for (String k : names) r.put(k, need(k));
        return r;
    }

    /** The page of rows asked for: params page (from 1) and size (else `size`). */
    public JSONArray page(JSONArray all, int size) {
        return StubServer.page(all, intParam("page", 1), intParam("size", size));
    }

    /** ok({"total": count of all, "rows": the page asked for, each record made a row by `row`}). */
    public JSONObject table(JSONArray all, int size, Function<JSONObject, Object> row) {
        JSONArray rows = new JSONArray();
        for (Object o : page(all, size)) rows.add(row.apply((JSONObject) o));
        return StubServer.ok(new JSONObject(true).fluentPut("total", all.size()).fluentPut("rows", rows));
    }

    public JSONObject table(JSONArray all, int size) {
        return table(all, size, r -> r);
    }

    /** The signed-in doctor of the request's token; an unknown token asks the app to sign in again (010000). */
    public JSONObject doctor() {
        return doctor(param("token"));
    }

    /** The signed-in doctor of a token given otherwise (e.g. sent plain). */
    public JSONObject doctor(String token) {
        JSONObject doctor = token == null ? null : server.db.sessions.get(token);
        if (doctor == null) throw new StubServer.Fail("010000", "登录已失效，请重新登录");
        return doctor;
    }

    public List<Upload> files(String name) {
        return files.getOrDefault(name, new ArrayList<>());
    }
}
