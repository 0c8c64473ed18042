// Replacement of the TinyMed app's backend (the server behind MyConstants' URLs): an HTTP server on loopback
// (JDK com.sun.net.httpserver + gson) answering <base>/api/<Name>, <base>/payweb/api/AliPay|WxPay, the image
// upload, the images under <base>/img/ and the IM token check <base>/rong/connect, from an in-memory Store.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.Executors;

public class Backend {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /** Plain one-colour PNGs served for every image name that was not uploaded, one colour and size a kind:
     *  people (user, doc, contact, avatar) 96x96, departments 96x96, banners 320x120, covers (the rest) 160x120. */
    static final byte[] PERSON = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAGAAAABgCAIAAABt+uBvAAAAjklEQVR42u3QMQ0AAAgDsNnGAOYwhQNOriZV0FQPhygQJEiQIEGCBAlCkCBBggQJEiQIQYIECRIkSJAgBAkSJEiQIEGCBCFIkCBBggQJEoQgQYIECRIkSBCCBAkSJEiQIEGCECRIkCBBggQJQpAgQYIECRIkCEGCBAkSJEiQIEEIEiRIkCBBggQhSJCgPwvt3GvB0fPsbwAAAABJRU5ErkJggg==");
    static final byte[] DEPARTMENT = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAGAAAABgCAIAAABt+uBvAAAAjklEQVR42u3QMQ0AAAgDsKlBNALQiQNOriZV0NQ0hygQJEiQIEGCBAlCkCBBggQJEiQIQYIECRIkSJAgBAkSJEiQIEGCBCFIkCBBggQJEoQgQYIECRIkSBCCBAkSJEiQIEGCECRIkCBBggQJQpAgQYIECRIkCEGCBAkSJEiQIEEIEiRIkCBBggQhSJCgPwt80FrvcrWsSgAAAABJRU5ErkJggg==");
    static final byte[] BANNER = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAUAAAAB4CAIAAAAMrLyJAAABF0lEQVR42u3TQQkAAAgEwQtrRav5NoQvYWASLGyqB3gqEoCBAQMDBgYDAwYGDAwYGAwMGBgwMBgYMDBgYMDAYGDAwICBAQODgQEDAwYGAwMGBgwMGBgMDBgYMDBgYDAwYGDAwGBgwMCAgQEDg4EBAwMGBgOrAAYGDAwYGAwMGBgwMGBgMDBgYMDAYGDAwICBAQODgQEDAwYGDAwGBgwMGBgMDBgYMDBgYDAwYGDAwICBwcCAgQEDg4EBAwMGBgwMBgYMDBgYDAwYGDAwYGAwMGBgwMCAgcHAgIEBA4OBAQMDBgYMDAYGDAwYGDAwGBgwMGBgMDBgYMDAgIHBwICBAQMDBgYDAwYGDAwGBgwMGBgwMBgYMDBwtakH3A2FYVq5AAAAAElFTkSuQmCC");
    static final byte[] COVER = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAKAAAAB4CAIAAAD6wG44AAAAz0lEQVR42u3RQQ0AAAgDsfn/oAVvCMDH0uQUXHOzKi4WABZgARZgARZgAQYswAIswAIswAIMWIAFWIAFWIAFWIABC7AAC7AAC7AAAxZgARZgARZgAQYswAIswAIswAIswIAFWIAFWIAFWIABC7AAC7AAC7AAA3YBsAALsAALsAALMGABFmABFmABFmDAAizAAizAAizAAgxYgAVYgAVYgAUYsAALsAALsAALMGABFmABFmABFmABBizAAizAAizAAgxYgAVYgAVYgAUYsAvNPUmIRawcoPOIAAAAAElFTkSuQmCC");

    private final HttpServer server;
    private final String url;
    private final Store store;
    private final Api api;
    /** While true, every request fails as an unreachable server's would (HTTP 503): for the app's error paths. */
    public volatile boolean down;

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        store = new Store(url);
        api = new Api(store, url);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public static Backend start(int port) {
        try {
            return new Backend(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(b.url());
        try {
            Thread.currentThread().join();
        } catch (InterruptedException ignored) {
        }
    }

    public String url() {
        return url;
    }

    public Store store() {
        return store;
    }

    /** Reseeds the store (test isolation). */
    public void reset() {
        down = false;
        store.reset();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        if (down) {
            ex.sendResponseHeaders(503, -1);
            ex.close();
            return;
        }
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = bytes(ex.getRequestBody());
            if (path.startsWith("/img/")) {
                String name = path.substring(5);
                byte[] img;
                synchronized (store) {
                    img = store.files.get(name);
                }
                send(ex, path.endsWith(".jpg") ? "image/jpeg" : "image/png", img != null ? img : placeholder(name));
                return;
            }
            Object answer;
            synchronized (store) {
                if (path.equals("/api/FileUpload")) answer = upload(ex.getRequestHeaders().getFirst("Content-Type"), body);
                else if (path.equals("/rong/connect")) answer = connect(params(body).get("token"));
                else {
                    String name = path.substring(path.lastIndexOf('/') + 1);
                    answer = path.startsWith("/api/") || path.startsWith("/payweb/api/")
                            ? api.call(name, params(body)) : Api.fail("未知的请求地址: " + path);
                }
            }
            send(ex, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, "application/json; charset=utf-8",
                    GSON.toJson(Api.fail("服务器错误: " + e)).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A JSON object body as lower-cased keys to string values (nested values as their JSON text). */
    static Map<String, String> params(byte[] body) {
        Map<String, String> q = new HashMap<>();
        try {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(
                    new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                if (!v.isJsonNull()) q.put(e.getKey().toLowerCase(Locale.ROOT), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } catch (RuntimeException notAnObject) {
            // not JSON: no parameters
        }
        return q;
    }

    private Object connect(String token) {
        Map<String, String> u = token == null || token.isEmpty() ? null : store.find("users", "token", token);
        return u == null ? Api.fail("token incorrect") : Api.ok(Api.m("userid", u.get("userid")));
    }

    /** multipart/form-data with one file part: keeps the file, answers its URL in an array. */
    private Object upload(String type, byte[] body) {
        int b = type == null ? -1 : type.indexOf("boundary=");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int f = text.indexOf("filename=\"");
        if (b < 0 || f < 0) return Api.fail("没有找到上传的文件");
        String boundary = "--" + type.substring(b + 9).split(";")[0].replace("\"", "").trim();
        String fileName = text.substring(f + 10, text.indexOf('"', f + 10));
        int start = text.indexOf("\r\n\r\n", f) + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        if (start < 4 || end < 0) return Api.fail("上传的文件不完整");
        String name = "up" + store.id() + (fileName.toLowerCase(Locale.ROOT).endsWith(".jpg") ? ".jpg" : ".png");
        store.files.put(name, Arrays.copyOfRange(body, start, end));
        return Api.ok(Collections.singletonList(url + "/img/" + name));
    }

    /** The plain image of a name's kind, for a name that was not uploaded. */
    static byte[] placeholder(String name) {
        if (name.matches("(user|doc|contact|avatar).*")) return PERSON;
        if (name.startsWith("dept")) return DEPARTMENT;
        return name.startsWith("banner") ? BANNER : COVER;
    }

    static byte[] bytes(InputStream in) {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = is.read(b)) > 0; ) out.write(b, 0, n);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void send(HttpExchange ex, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
