// Part of the backend stand-in: the records, kept in memory and seeded from the seed files (a collection = a JSON array).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

public class Db {

    private JSONObject root;
    private int seq;
    /** token -> doctor */
    public final Map<String, JSONObject> sessions = new HashMap<>();

    public synchronized void reset() {
        root = new JSONObject(true);
        for (String seed : Areas.SEEDS) {
            try (InputStream in = Db.class.getResourceAsStream("/" + seed)) {
                JSONObject part = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Feature.OrderedField);
                for (String name : part.keySet()) {
                    Object v = part.get(name);
                    if (v instanceof JSONArray) list(name).addAll((JSONArray) v);
                    else root.put(name, v);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        sessions.clear();
        seq = 1000;
    }

    /** The collection (created empty if the seed has none). */
    public JSONArray list(String name) {
        JSONArray a = root.getJSONArray(name);
        if (a == null) root.put(name, a = new JSONArray());
        return a;
    }

    public JSONArray where(String name, Predicate<JSONObject> test) {
        JSONArray out = new JSONArray();
        for (Object o : list(name)) if (test.test((JSONObject) o)) out.add(o);
        return out;
    }

    public JSONObject find(String name, Predicate<JSONObject> test) {
        for (Object o : list(name)) if (test.test((JSONObject) o)) return (JSONObject) o;
        return null;
    }

    /** The first record that passes the test; none is a bad request answered with `missing`. */
    public JSONObject need(String name, Predicate<JSONObject> test, String missing) {
        JSONObject o = find(name, test);
        if (o == null) throw StubServer.fail(missing);
        return o;
    }

    /** A test on records: field pairs[i] holds pairs[i + 1], for each pair. */
    public static Predicate<JSONObject> is(String... pairs) {
        return o -> {
            for (int i = 0; i < pairs.length; i += 2) if (!pairs[i + 1].equals(o.getString(pairs[i]))) return false;
            return true;
        };
    }

    /** Sorts the rows (stable) by a text field, latest first when `desc`. */
    public static JSONArray sort(JSONArray rows, String key, boolean desc) {
        Comparator<Object> c = Comparator.comparing(o -> String.valueOf(((JSONObject) o).getString(key)));
        rows.sort(desc ? c.reversed() : c);
        return rows;
    }

    public JSONObject byId(String name, String key, String id) {
        return find(name, o -> id != null && id.equals(o.getString(key)));
    }

    public int count(String name, Predicate<JSONObject> test) {
        return where(name, test).size();
    }

    /** Adds a record, giving it a new id under `key` when it has none. */
    public JSONObject insert(String name, String key, JSONObject record) {
        if (record.getString(key) == null) record.put(key, nextId());
        list(name).add(record);
        return record;
    }

    public synchronized String nextId() {
        return String.valueOf(++seq);
    }

    /** An object of the seed that is not a list (e.g. settings). */
    public JSONObject object(String name) {
        JSONObject o = root.getJSONObject(name);
        if (o == null) root.put(name, o = new JSONObject());
        return o;
    }
}
