// Stand-in for the app's HTTP backend: a small server on 127.0.0.1 that speaks the app's protocol
// (Base64 parameters, {"result","message","data"} answers) over records kept in memory, seeded from the seed*.json files (Areas.SEEDS).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class StubServer {

    /** One endpoint: answers a request with the whole JSON answer, or throws Fail. */
    public interface Endpoint {
        JSONObject handle(Req req) throws Exception;
    }

    /** A refused request: result code and message as the app reads them. */
    public static class Fail extends RuntimeException {
        public final String code;

        public Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static final String BASE = "/appmain";
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    public final Db db = new Db();
    public final File uploads;
    private HttpServer http;

    public StubServer() {
        try {
            uploads = Files.createTempDirectory("stub-uploads").toFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Areas.register(this);
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Starts on the port given (0 = a free one) and answers its base address, e.g. http://127.0.0.1:8080/appmain */
    public String start(int port) throws IOException {
        db.reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + BASE;
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith(BASE)) path = path.substring(BASE.length());
        byte[] out;
        String type = "application/json;charset=utf-8";
        int status = 200;
        if (path.startsWith("/files/")) {
            File f = new File(uploads, path.substring("/files/".length()));
            if (f.isFile() && f.getParentFile().equals(uploads)) {
                out = Files.readAllBytes(f.toPath());
                type = "application/octet-stream";
            } else {
                out = new byte[0];
                status = 404;
            }
        } else {
            Endpoint endpoint = endpoints.get(path);
            JSONObject answer;
            if (endpoint == null) {
                status = 404;
                answer = new JSONObject().fluentPut("result", "020000").fluentPut("message", "接口不存在：" + path);
            } else {
                try {
                    Req req = new Req(this, ex, readAll(ex.getRequestBody()));
                    synchronized (db) {
                        answer = endpoint.handle(req);
                    }
                } catch (Fail f) {
                    answer = new JSONObject().fluentPut("result", f.code).fluentPut("message", f.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    answer = new JSONObject().fluentPut("result", "030100").fluentPut("message", "服务器错误：" + e);
                }
            }
            out = JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    /** {"result":"000000","message":"成功","data":data} */
    public static JSONObject ok(Object data) {
        return new JSONObject(true).fluentPut("result", "000000").fluentPut("message", "成功").fluentPut("data", data);
    }

    public static Fail fail(String message) {
        return new Fail("020000", message);
    }

    /** The date stamp records carry: yyyy-MM-dd HH:mm:ss. */
    public static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** A page of a list: rows from (page-1)*size, with the total. */
    public static JSONArray page(JSONArray all, int page, int size) {
        JSONArray rows = new JSONArray();
        for (int i = Math.max(0, (page - 1) * size); i < all.size() && rows.size() < size; i++) rows.add(all.get(i));
        return rows;
    }

    /** Keeps an uploaded file and answers its address. */
    public String keep(Req.Upload upload) throws IOException {
        String name = UUID.randomUUID() + "_" + upload.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        Files.write(new File(uploads, name).toPath(), upload.bytes);
        return baseUrl() + "/files/" + name;
    }

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer();
        String base = server.start(Integer.getInteger("stubs.port", 8080));
        System.out.println("stub server: " + base);
    }
}
