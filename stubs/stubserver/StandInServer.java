// Stand-in for the app's API server (api.pixaroo.example, api.picshare.example and
// api.statusapp.example over https), which no registry serves. It answers the calls of
// api.StatusesApi, api.CategoriesApi and api.AuthApi under /api/ from an in-memory store seeded
// from seed.json beside it, and serves the images under /uploads/ and /uploads/thumbs/ (plain
// solid-colour PNGs made at start from each seeded name; uploaded files as they came).
// It speaks TLS on port 443 with the key store target/stand-in/server.p12 that
// scripts/stand-in-keys.sh makes for the three names; a run points the names at 127.0.0.1 with
// -Djdk.net.hosts.file and trusts the certificate with -Djavax.net.ssl.trustStore (see pom.xml).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.conscrypt.Conscrypt;

public final class StandInServer {

    /** Set once the server runs in this JVM; Robolectric loads this class in more than one loader. */
    public static final String RUNNING = "stubserver.running";

    private static final Gson GSON = new Gson();
    private static StandInServer server;

    // The store, guarded by this.
    private int pageSize;
    private final Map<Integer, Category> categories = new LinkedHashMap<>();
    private final Map<Integer, Status> statuses = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, byte[]> thumbs = new HashMap<>();
    private int uploads;

    public static void main(String[] args) throws Exception {
        ensureStarted();
        System.out.println("Stand-in API server on https://api.pixaroo.example:"
                + Integer.getInteger("stubserver.port", 443) + "/api/ (also api.picshare.example, api.statusapp.example)");
        Thread.currentThread().join();
    }

    /** Starts the server once per JVM; a no-op when it already runs. */
    public static synchronized void ensureStarted() {
        if (System.getProperty(RUNNING) != null) return;
        if (delegated("ensureStarted")) return;
        try {
            StandInServer s = new StandInServer();
            s.seed();
            s.listen(Integer.getInteger("stubserver.port", 443));
            server = s;
            System.setProperty(RUNNING, "true");
        } catch (Exception e) {
            throw new IllegalStateException("The stand-in API server did not start", e);
        }
    }

    /** Puts the store back to the seed data (for tests that need a known state). */
    public static synchronized void reset() {
        if (delegated("reset")) return;
        if (server != null) server.seed();
    }

    // The one server lives in the class as the plain class path loads it, so that every Robolectric
    // sandbox reaches the same store; a copy in a sandbox loader passes the call on.
    private static boolean delegated(String method) {
        ClassLoader system = ClassLoader.getSystemClassLoader();
        if (StandInServer.class.getClassLoader() == system) return false;
        try {
            system.loadClass(StandInServer.class.getName()).getMethod(method).invoke(null);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
        }
    }

    private void listen(int port) throws Exception {
        char[] password = System.getProperty("stubserver.password", "stand-in").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = new FileInputStream(System.getProperty("stubserver.keystore", "target/stand-in/server.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, password);
        // Conscrypt, not SunJSSE: under Robolectric Conscrypt is the JVM's first provider, and SunJSSE's
        // first handshake then fails on Conscrypt's EC parameters.
        SSLContext tls = SSLContext.getInstance("TLS", Conscrypt.newProvider());
        tls.init(kmf.getKeyManagers(), null, null);
        InetSocketAddress address = new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), port);
        HttpsServer https = null;
        // Another build's server may hold the port for the length of its tests: wait for it a while.
        for (long giveUp = System.currentTimeMillis() + 180_000; https == null; ) {
            try {
                https = HttpsServer.create(address, 0);
            } catch (BindException e) {
                if (System.currentTimeMillis() > giveUp) throw e;
                Thread.sleep(500);
            }
        }
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-api");
            t.setDaemon(true);
            return t;
        }));
        https.createContext("/", this::handle);
        // The dispatcher thread takes its daemon flag from the thread that starts it: a test JVM may end.
        Thread starter = new Thread(https::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    // ---- the store ----

    static final class Category {
        int id;
        String name;
    }

    static final class Status {
        int id;
        String image;
        String caption;
        @SerializedName("category_id") Integer categoryId;
        int likes;
        int visits;
        int downloads;
    }

    static final class User {
        String name;
        String email;
        String password;
        String image;
    }

    static final class Seed {
        @SerializedName("page_size") int pageSize;
        List<Category> categories;
        List<Status> statuses;
        List<User> users;
    }

    private synchronized void seed() {
        Seed seed;
        try (InputStream in = StandInServer.class.getResourceAsStream("seed.json")) {
            seed = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        pageSize = seed.pageSize;
        categories.clear();
        statuses.clear();
        users.clear();
        tokens.clear();
        images.clear();
        thumbs.clear();
        uploads = 0;
        seed.categories.forEach(c -> categories.put(c.id, c));
        seed.statuses.forEach(s -> statuses.put(s.id, s));
        seed.users.forEach(u -> users.put(u.email.toLowerCase(Locale.ROOT), u));
        for (Status s : seed.statuses) placeholder(s.image);
        for (User u : seed.users) if (u.image != null) placeholder(u.image);
    }

    private void placeholder(String name) {
        int rgb = (name.hashCode() & 0xFFFFFF) | 0x404040;
        images.put(name, png(240, 240, rgb));
        thumbs.put(name, png(64, 64, rgb));
    }

    // ---- requests ----

    private static final class Reply extends Exception {
        final int code;
        final Object body;

        Reply(int code, Object body) {
            super(null, null, false, false);
            this.code = code;
            this.body = body;
        }
    }

    private static Reply error(int code, String message) {
        return new Reply(code, Map.of("message", message));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            try {
                if (path.startsWith("/uploads/")) {
                    image(ex, path.substring("/uploads/".length()));
                    return;
                }
                if (!path.startsWith("/api/")) throw error(404, "Not found.");
                Object result;
                synchronized (this) {
                    result = api(ex.getRequestMethod(), path.substring(5).split("/"), ex, body);
                }
                send(ex, 200, result);
            } catch (Reply r) {
                send(ex, r.code, r.body);
            } catch (RuntimeException e) {
                send(ex, 500, Map.of("message", String.valueOf(e)));
            }
        } finally {
            ex.close();
        }
    }

    private Object api(String method, String[] segments, HttpExchange ex, byte[] body) throws Reply {
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        String route = Arrays.stream(segments).map(x -> x.matches("\\d+") ? "{id}" : x).collect(Collectors.joining("/"));
        boolean get = method.equals("GET");
        if (!get && !method.equals("POST")) throw error(405, "Method not allowed.");
        switch ((get ? "GET " : "POST ") + route) {
            case "GET statuses":
                return page(statuses.values().stream(), Comparator.comparingInt((Status s) -> s.id).reversed(), query);
            case "GET statuses/most-liked":
                return page(statuses.values().stream(), Comparator.comparingInt((Status s) -> s.likes)
                        .thenComparingInt(s -> s.id).reversed(), query);
            case "GET statuses/search": {
                String q = query.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
                Predicate<Status> match = s -> contains(s.caption, q)
                        || (s.categoryId != null && categories.containsKey(s.categoryId) && contains(categories.get(s.categoryId).name, q));
                return page(statuses.values().stream().filter(match), Comparator.comparingInt((Status s) -> s.id).reversed(), query);
            }
            case "GET statuses/newer": {
                int than = number(query.get("than"), "than");
                return Map.of("count", statuses.values().stream().filter(s -> s.id > than).count());
            }
            case "GET categories":
                return Map.of("categories", new ArrayList<>(categories.values()));
            case "GET categories/{id}/statuses": {
                int id = number(segments[1], "id");
                if (!categories.containsKey(id)) throw error(404, "No such category.");
                return page(statuses.values().stream().filter(s -> s.categoryId != null && s.categoryId == id),
                        Comparator.comparingInt((Status s) -> s.id).reversed(), query);
            }
            case "POST statuses/{id}/like": {
                put(form(body));
                Status s = status(segments[1]);
                s.likes++;
                return json(s);
            }
            case "POST statuses/{id}/visit": {
                Status s = status(segments[1]);
                s.visits++;
                return json(s);
            }
            case "POST statuses/{id}/download": {
                Status s = status(segments[1]);
                s.downloads++;
                return json(s);
            }
            case "POST statuses":
                return upload(multipart(ex, body));
            case "POST auth/login": {
                Map<String, String> f = form(body);
                User u = users.get(f.getOrDefault("email", "").trim().toLowerCase(Locale.ROOT));
                if (u == null || !u.password.equals(f.get("password"))) throw error(401, "These credentials do not match our records.");
                return Map.of("user", json(u, login(u)));
            }
            case "POST auth/signup": {
                Map<String, String> f = form(body);
                String name = required(f, "name"), email = required(f, "email"), password = required(f, "password");
                if (users.containsKey(email.toLowerCase(Locale.ROOT))) throw error(409, "The email has already been taken.");
                User u = new User();
                u.name = name;
                u.email = email;
                u.password = password;
                users.put(email.toLowerCase(Locale.ROOT), u);
                return Map.of("user", json(u, login(u)));
            }
            case "POST auth/logout":
                tokens.remove(token(ex));
                return Map.of("message", "Logged out.");
            case "POST user/password": {
                User u = tokens.get(token(ex));
                Map<String, String> f = form(body);
                put(f);
                if (!u.password.equals(f.get("old_password"))) throw error(422, "The old password is incorrect.");
                u.password = required(f, "new_password");
                return Map.of("message", "Password updated.");
            }
            case "POST user/profile": {
                String token = token(ex);
                Map<String, String> f = form(body);
                put(f);
                User u = tokens.get(token);
                u.name = required(f, "name");
                return json(u, token);
            }
            case "POST user/image": {
                String token = token(ex);
                Map<String, Part> parts = multipart(ex, body);
                put(Map.of("_method", parts.containsKey("_method") ? parts.get("_method").text() : ""));
                User u = tokens.get(token);
                u.image = store(parts, "avatar");
                return json(u, token);
            }
            default:
                throw error(404, "Not found.");
        }
    }

    private static boolean contains(String text, String q) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(q);
    }

    private Map<String, Object> page(java.util.stream.Stream<Status> found, Comparator<Status> order, Map<String, String> query) throws Reply {
        List<Status> all = found.sorted(order).collect(Collectors.toList());
        int page = query.containsKey("page") ? number(query.get("page"), "page") : 1;
        if (page < 1) throw error(422, "The page must be at least 1.");
        int from = (int) Math.min((long) (page - 1) * pageSize, all.size());
        Map<String, Object> meta = new LinkedHashMap<>();
        meta.put("current_page", page);
        meta.put("last_page", Math.max(1, (all.size() + pageSize - 1) / pageSize));
        meta.put("page_size", pageSize);
        meta.put("total", all.size());
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("statuses", all.subList(from, Math.min(from + pageSize, all.size())).stream().map(this::json).collect(Collectors.toList()));
        result.put("meta", meta);
        return result;
    }

    private Status status(String id) throws Reply {
        Status s = statuses.get(number(id, "id"));
        if (s == null) throw error(404, "No such status.");
        return s;
    }

    private Map<String, Object> upload(Map<String, Part> parts) throws Reply {
        Part token = parts.get("token");
        String t = token == null ? "" : token.text().trim();
        if (!tokens.containsKey(t.startsWith("Bearer ") ? t.substring(7) : t)) throw error(401, "Unauthenticated.");
        Status s = new Status();
        s.image = store(parts, "status");
        s.id = statuses.keySet().stream().mapToInt(Integer::intValue).max().orElse(0) + 1;
        s.caption = parts.containsKey("caption") ? parts.get("caption").text() : null;
        statuses.put(s.id, s);
        return Map.of("status", json(s));
    }

    // Keeps the uploaded "image" part (or else the first file part) under a new name, full and thumb.
    private String store(Map<String, Part> parts, String prefix) throws Reply {
        Part image = parts.get("image");
        if (image == null || image.filename == null) {
            image = parts.values().stream().filter(x -> x.filename != null).findFirst().orElse(image);
        }
        if (image == null || image.data.length == 0) throw error(422, "The image field is required.");
        String f = image.filename == null ? "" : image.filename;
        String ext = f.matches(".*\\.[A-Za-z0-9]{1,5}") ? f.substring(f.lastIndexOf('.')).toLowerCase(Locale.ROOT) : ".jpg";
        String name = prefix + "-upload-" + (++uploads) + ext;
        images.put(name, image.data);
        thumbs.put(name, image.data);
        return name;
    }

    private String login(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return token;
    }

    private String token(HttpExchange ex) throws Reply {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        String token = header != null && header.startsWith("Bearer ") ? header.substring(7).trim() : "";
        if (!tokens.containsKey(token)) throw error(401, "Unauthenticated.");
        return token;
    }

    private static void put(Map<String, String> form) throws Reply {
        if (!"PUT".equalsIgnoreCase(form.getOrDefault("_method", "").trim())) throw error(405, "Method not allowed.");
    }

    private static String required(Map<String, String> form, String field) throws Reply {
        String v = form.getOrDefault(field, "").trim();
        if (v.isEmpty()) throw error(422, "The " + field.replace('_', ' ') + " field is required.");
        return v;
    }

    private static int number(String v, String field) throws Reply {
        try {
            return Integer.parseInt(v == null ? "" : v.trim());
        } catch (NumberFormatException e) {
            throw error(422, "The " + field + " must be a number.");
        }
    }

    private Map<String, Object> json(Status s) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", s.id);
        m.put("image", s.image);
        m.put("isLiked", false); // likes are not tied to a user here; the app keeps its favourites
        m.put("caption", s.caption);
        m.put("category_id", s.categoryId);
        m.put("likes", s.likes);
        m.put("visits", s.visits);
        m.put("downloads", s.downloads);
        return m;
    }

    private static Map<String, Object> json(User u, String token) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", u.name);
        m.put("email", u.email);
        m.put("token", token);
        m.put("image", u.image);
        return m;
    }

    // ---- images ----

    private void image(HttpExchange ex, String rest) throws IOException, Reply {
        boolean thumb = rest.startsWith("thumbs/");
        String name = thumb ? rest.substring(7) : rest;
        byte[] data;
        synchronized (this) {
            data = (thumb ? thumbs : images).get(name);
        }
        if (data == null || !ex.getRequestMethod().equals("GET")) throw error(404, "No such image.");
        String lower = name.toLowerCase(Locale.ROOT);
        ex.getResponseHeaders().set("Content-Type", lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream");
        ex.sendResponseHeaders(200, data.length);
        ex.getResponseBody().write(data);
    }

    // A solid-colour RGB PNG: signature, IHDR, one IDAT of filter-0 rows, IEND.
    static byte[] png(int width, int height, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + width * 3];
                for (int x = 0; x < width; x++) {
                    row[1 + 3 * x] = (byte) (rgb >> 16);
                    row[2 + 3 * x] = (byte) (rgb >> 8);
                    row[3 + 3 * x] = (byte) rgb;
                }
                for (int y = 0; y < height; y++) z.write(row);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(width);
            h.writeInt(height);
            h.write(new byte[] {8, 2, 0, 0, 0});
            chunk(d, "IHDR", header.toByteArray());
            chunk(d, "IDAT", raw.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    // ---- bodies ----

    private static Map<String, String> form(byte[] body) {
        return form(new String(body, StandardCharsets.UTF_8));
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> m = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return m;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            m.put(URLDecoder.decode(key, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static final class Part {
        final String filename;
        final byte[] data;

        Part(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");

    private static Map<String, Part> multipart(HttpExchange ex, byte[] body) throws Reply {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher b = BOUNDARY.matcher(type == null ? "" : type);
        if (type == null || !type.startsWith("multipart/") || !b.find()) throw error(415, "Expected a multipart body.");
        byte[] delimiter = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Part> parts = new LinkedHashMap<>();
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            String name = param(headers, "name");
            if (name != null) {
                parts.put(name, new Part(param(headers, "filename"), Arrays.copyOfRange(body, headersEnd + 4, next - 2)));
            }
            at = next;
        }
        return parts;
    }

    private static String param(String headers, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static void send(HttpExchange ex, int code, Object body) throws IOException {
        byte[] json = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, json.length);
        OutputStream out = ex.getResponseBody();
        out.write(json);
    }
}
