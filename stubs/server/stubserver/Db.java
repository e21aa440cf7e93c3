// Part of the backend stand-in: the records, kept in memory and seeded from seed.json (a collection = a JSON array).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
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
