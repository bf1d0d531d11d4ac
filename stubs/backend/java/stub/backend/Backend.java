// Stand-in for the app's backend service (the "adviser-service" the app posts to): a small HTTP server
// with one handler per path the app calls. This file: the server, the routing and the shared state
// (users, tokens, SMS codes, images, the data file).
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class Backend {

    /** Every JSON path lives under this prefix: POST /adviser-service/<path>. */
    public static final String PREFIX = "/adviser-service";
    /** Uploaded (and seeded) images are served by GET under this path; it is the app's image base. */
    public static final String IMAGE_PATH = "/img/";

    /** One handler per path. Return the answer's data (wrapped as status "0"), or an {@link Answer}. */
    public interface Api {
        Object handle(Req r);
    }

    /** Each area adds one line here: its class registers its paths (and its state) on this instance. */
    private void registerAreas() {
        DictApi.register(this);
        SigninApi.register(this);
        UserApi.register(this);
        TerraceApi.register(this);
        MarketApi.register(this);
        BusinessApi.register(this);
        ProfileApi.register(this);
        WalletApi.register(this);
        VerificationApi.register(this);
    }

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, Api> routes = new HashMap<>();
    private final Map<String, byte[]> pages = new HashMap<>();
    private final Set<String> failing = new HashSet<>();
    private final Map<String, String> pageTypes = new HashMap<>();
    private final Map<Class<?>, Object> areas = new HashMap<>();
    private final Path dataFile;
    private HttpServer server;
    private String baseUrl;
    private JsonObject data;

    // State from requests. Guarded by this instance's lock: requests are handled one at a time.
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();      // "mobile/type" -> code
    private final Map<String, String> lastSms = new HashMap<>();       // mobile -> last code sent
    private final Map<String, byte[]> images = new HashMap<>();
    private int nextUserId = 1;

    private Backend(Path dataFile) {
        this.dataFile = dataFile;
    }

    /** Starts the stand-in on the loopback address at the port (0 = a free one), reading the data file. */
    public static Backend start(int port) {
        String file = System.getProperty("backend.data", "stubs/backend/data.json");
        Backend b = new Backend(Paths.get(file));
        try {
            b.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            InetSocketAddress address = b.server.getAddress();
            String host = address.getAddress().getHostAddress();
            if (address.getAddress() instanceof Inet6Address) {
                host = "[" + host + "]";
            }
            b.baseUrl = "http://" + host + ":" + address.getPort();
            b.loadData();
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in: " + e, e);
        }
        b.registerAreas();
        b.server.createContext("/", b::exchange);
        b.server.start();
        return b;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Backend b = start(port);
        System.out.println("Backend stand-in listening on " + b.baseUrl()
                + " (POST " + b.baseUrl() + PREFIX + "/<path>; images at " + b.imageBase() + ")");
    }

    // ---- registration, for the areas ----

    /** Registers the handler of one path, e.g. "/login/sendSms". */
    public void route(String path, Api api) {
        routes.put(path, api);
    }

    /** From now on the path answers as a failing gateway does: status 502 and an HTML page, no JSON. */
    public synchronized void failWithErrorPage(String path) {
        failing.add(path);
    }

    /** Serves a fixed page by GET at the path (e.g. "/h5/"), query ignored. */
    public void page(String path, String contentType, byte[] body) {
        pages.put(path, body);
        pageTypes.put(path, contentType);
    }

    /** Keeps an area's object (and so its state) on this instance; tests fetch it with area(Class). */
    public synchronized <T> T area(T area) {
        areas.put(area.getClass(), area);
        return area;
    }

    public synchronized <T> T area(Class<T> type) {
        return type.cast(areas.get(type));
    }

    public Gson gson() {
        return gson;
    }

    public Random random() {
        return random;
    }

    // ---- the data file ----

    /** The whole data file, with "{self}" replaced by this stand-in's base url. */
    public JsonObject data() {
        return data;
    }

    /** A top-level array of the data file (an empty one when the file has none). */
    public JsonArray section(String name) {
        JsonElement e = data.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** The demo user named by the data file's "demoMobile". */
    public synchronized User demoUser() {
        return userByMobile(data.get("demoMobile").getAsString());
    }

    private void loadData() throws IOException {
        String text = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
        data = JsonParser.parseString(text.replace("{self}", baseUrl)).getAsJsonObject();
        for (JsonElement e : section("users")) {
            User u = gson.fromJson(e, User.class);
            users.put(u.id, u);
            nextUserId = Math.max(nextUserId, u.id + 1);
        }
    }

    // ---- users and tokens ----

    /** A new user with the next id and its own unique invite code. */
    public synchronized User addUser(String mobile) {
        User u = new User();
        u.id = nextUserId++;
        u.mobile = mobile;
        String code;
        do {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                sb.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
            }
            code = sb.toString();
        } while (userByInviteCode(code) != null);
        u.invitataionYard = code;
        users.put(u.id, u);
        return u;
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    public synchronized User userById(int id) {
        return users.get(id);
    }

    public synchronized User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile != null && u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userByInviteCode(String code) {
        for (User u : users.values()) {
            if (u.invitataionYard != null && u.invitataionYard.equals(code)) {
                return u;
            }
        }
        return null;
    }

    /** The token's user, or null for a missing, unknown or ended token. */
    public synchronized User userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    /** Signs the user in: a new token. */
    public synchronized String newToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        return token;
    }

    public synchronized void endToken(String token) {
        tokens.remove(token);
    }

    // ---- SMS codes ----

    /** Sends (prints) a new 6-digit code for the mobile and type; it replaces the earlier one. */
    public synchronized String sendSms(String mobile, int type) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile + "/" + type, code);
        lastSms.put(mobile, code);
        System.out.println("SMS to " + mobile + ": " + code);
        return code;
    }

    /** True when the code is the one last sent for the mobile and type; a matching code is used up. */
    public synchronized boolean useSmsCode(String mobile, int type, String code) {
        String key = mobile + "/" + type;
        if (code == null || !code.equals(smsCodes.get(key))) {
            return false;
        }
        smsCodes.remove(key);
        return true;
    }

    /** The last code sent to the mobile (any type), or null. */
    public synchronized String lastSmsCode(String mobile) {
        return lastSms.get(mobile);
    }

    // ---- images ----

    /** The image base the app joins stored names to: this stand-in's own address. */
    public String imageBase() {
        return baseUrl + IMAGE_PATH;
    }

    /** Keeps an uploaded image; returns its name relative to the image base (what the app stores). */
    public synchronized String storeImage(byte[] bytes, String ext) {
        String name = UUID.randomUUID().toString().replace("-", "") + "." + (ext == null || ext.isEmpty() ? "jpg" : ext);
        images.put(name, bytes);
        return name;
    }

    /** A stored image, else a file of the img/ folder next to the data file (seeded images), else null. */
    public synchronized byte[] image(String name) {
        byte[] bytes = images.get(name);
        if (bytes == null && !name.contains("/") && !name.contains("..")) {
            Path file = dataFile.toAbsolutePath().resolveSibling("img").resolve(name);
            try {
                bytes = Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            } catch (IOException e) {
                bytes = null;
            }
        }
        return bytes;
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod())) {
                serveGet(ex, path);
            } else if ("POST".equals(ex.getRequestMethod()) && path.startsWith(PREFIX + "/")) {
                servePost(ex, path.substring(PREFIX.length()));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private void servePost(HttpExchange ex, String path) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        synchronized (this) {
            if (failing.contains(path)) {
                send(ex, 502, "text/html; charset=utf-8", "<html><body>502 Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        Answer answer;
        int code = 200;
        synchronized (this) {
            Api api = routes.get(path);
            if (api == null) {
                System.out.println("backend stand-in: no handler for POST " + PREFIX + path);
                answer = new Answer("404", "no handler for " + path, null);
                code = 404;
            } else {
                try {
                    Req r = Req.parse(this, path, ex.getRequestHeaders().getFirst("token"),
                            ex.getRequestHeaders().getFirst("Content-Type"), body);
                    Object result = api.handle(r);
                    answer = result instanceof Answer ? (Answer) result : Answer.ok(result);
                } catch (Refusal refusal) {
                    answer = refusal.answer;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    answer = new Answer("500", "stand-in error: " + e, null);
                    code = 500;
                }
            }
        }
        send(ex, code, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private void serveGet(HttpExchange ex, String path) throws IOException {
        byte[] bytes;
        String type;
        synchronized (this) {
            if (path.startsWith(IMAGE_PATH)) {
                String name = path.substring(IMAGE_PATH.length());
                bytes = image(name);
                type = imageType(name);
            } else {
                bytes = pages.get(path);
                type = pageTypes.get(path);
            }
        }
        if (bytes == null) {
            send(ex, 404, "text/plain; charset=utf-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, type, bytes);
        }
    }

    private static String imageType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
