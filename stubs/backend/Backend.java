// Stand-in for the app's REST backend, which can't be had here: a small HTTP server on 127.0.0.1 that
// answers the requests the app's Retrofit interfaces and Volley paths make, from data kept in memory and
// seeded from data.json beside this file. Start: see README.md; tests start it in-process.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {
    public static final int PORT = 8765;
    /** The Retrofit base path: endpoint_root + "/v3.5/". */
    static final String API = "/v3.5/";

    /** The whole state: seeded from data.json, changed by the requests. */
    public final JsonObject data;
    /** Issued token → user id. */
    final Map<String, Integer> tokens = new HashMap<>();
    /** Files that uploads sent, as they came, by the name of the URL under /media/ that the upload answered with. */
    final Map<String, Reply> uploaded = new HashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;

    public Backend() throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        Routes.register(this);
        Admin.register(this);
        Tournaments.register(this);
        Profile.register(this);
        Teams.register(this);
        Ads.register(this);
        Matches.register(this);
        Galleries.register(this);
        rootRoute("GET", "media/:name", this::media);
    }

    public static void main(String[] args) throws IOException {
        new Backend().start(PORT);
        System.out.println("Backend replacement listening on http://127.0.0.1:" + PORT + API);
    }

    public Backend start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    // ---- routing -------------------------------------------------------------------------------

    interface Handler {
        Reply handle(Request request);
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, Pattern pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    /** A path such as "organization/{id}/info" below the API root. */
    void route(String method, String path, Handler handler) {
        String regex = API + path.replaceAll("\\{[a-zA-Z]+\\}", "([^/]+)");
        routes.add(new Route(method, Pattern.compile(regex), handler));
    }

    /** A path of a Volley string resource (R.string.ep_*), taken from the root as written there. */
    void rootRoute(String method, String path, Handler handler) {
        routes.add(new Route(method, Pattern.compile("/" + path.replaceAll(":[a-zA-Z]+", "([^/]+)")), handler));
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply = Reply.error(404, "not_found", "No such resource");
        // Doubled slashes count as one, as in front of the real API (MatchFragment's "/match/:mid/reaction" follows the root's "/").
        String path = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/");
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (route.method.equals(exchange.getRequestMethod()) && m.matches()) {
                Request request = new Request(this, exchange, m);
                try {
                    reply = route.handler.handle(request);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply = Reply.error(500, "server_error", String.valueOf(e));
                }
                break;
            }
        }
        byte[] body = reply.body;
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.status == 204 ? -1 : body.length);
        if (reply.status != 204) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    // ---- request and reply ---------------------------------------------------------------------

    static class Request {
        final Backend backend;
        final Matcher path;
        final Map<String, String> query;
        final Map<String, String> form;
        final String body;
        /** The body one char per byte, for the parts of a multipart body as they came. */
        private final String octets;
        final String authorization;

        Request(Backend backend, HttpExchange exchange, Matcher path) throws IOException {
            this.backend = backend;
            this.path = path;
            this.query = decode(exchange.getRequestURI().getRawQuery());
            byte[] bytes = exchange.getRequestBody().readAllBytes();
            this.body = new String(bytes, StandardCharsets.UTF_8);
            this.octets = new String(bytes, StandardCharsets.ISO_8859_1);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            this.form = type != null && type.startsWith("application/x-www-form-urlencoded") ? decode(body) : new HashMap<>();
            this.authorization = exchange.getRequestHeaders().getFirst("Authorization");
        }

        String path(int group) {
            return URLDecoder.decode(path.group(group), StandardCharsets.UTF_8);
        }

        int pathInt(int group) {
            return Integer.parseInt(path.group(group));
        }

        /** The value of the part of a multipart body with the name, or null. */
        String part(String name) {
            Reply file = file(name);
            return file == null ? null : new String(file.body, StandardCharsets.UTF_8);
        }

        /** The part of a multipart body with the name as it came, as a reply serving it with the part's Content-Type (null if none); or null. */
        Reply file(String name) {
            int at = octets.indexOf("name=\"" + name + "\"");
            if (at < 0) return null;
            int start = octets.indexOf("\r\n\r\n", at) + 4;
            Matcher type = Pattern.compile("Content-Type: (.+)\r").matcher(octets.substring(at, start));
            // The part ends before the boundary, which the body's first line gives.
            String end = "\r\n" + octets.substring(0, octets.indexOf("\r\n"));
            return new Reply(200, octets.substring(start, octets.indexOf(end, start)).getBytes(StandardCharsets.ISO_8859_1), type.find() ? type.group(1) : null);
        }

        /** The user whose token the request carries, or null. */
        JsonObject user() {
            Integer id = authorization == null ? null : backend.tokens.get(authorization);
            return id == null ? null : backend.byId("users", id);
        }

        private static Map<String, String> decode(String raw) {
            Map<String, String> map = new HashMap<>();
            if (raw == null || raw.isEmpty()) return map;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
            return map;
        }
    }

    static class Reply {
        final int status;
        final byte[] body;
        final String contentType;

        Reply(int status, byte[] body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }

        Reply(int status, String body, String contentType) {
            this(status, body.getBytes(StandardCharsets.UTF_8), contentType);
        }

        static Reply json(JsonElement element) {
            return new Reply(200, new Gson().toJson(element), "application/json");
        }

        static Reply html(String html) {
            return new Reply(200, html, "text/html; charset=utf-8");
        }

        static Reply empty() {
            return new Reply(204, "", "application/json");
        }

        static Reply error(int status, String code, String message) {
            JsonObject error = new JsonObject();
            error.addProperty("code", code);
            error.addProperty("message", message);
            return new Reply(status, error.toString(), "application/json");
        }
    }

    // ---- media ---------------------------------------------------------------------------------

    /** A file under /media/: one an upload sent, as it came; else, for an image name that the data holds, the placeholder PNG (in media/ beside data.json) of its kind, by its prefix. */
    private Reply media(Request r) {
        String name = r.path(1);
        Reply file = uploaded.get(name);
        if (file != null) return new Reply(200, file.body, file.contentType != null ? file.contentType : URLConnection.guessContentTypeFromName(name));
        boolean seeded = name.matches("[a-z]+-[\\w-]+\\.(png|jpg)") && data.toString().contains("/media/" + name + "\"");
        String kind = !seeded ? "" : switch (name.substring(0, name.indexOf('-'))) {
            case "photo", "video", "certificate" -> "photo";
            case "news", "tournament", "page" -> "cover";
            case "player" -> "person";
            case "team" -> "team";
            case "flag" -> "flag";
            case "adv" -> "ad";
            default -> "";
        };
        if (kind.isEmpty()) return Reply.error(404, "not_found", "No such file");
        try {
            return new Reply(200, Files.readAllBytes(Paths.get("stubs/backend/media/" + kind + ".png")), "image/png");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- data helpers --------------------------------------------------------------------------

    JsonArray list(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    JsonObject byId(String list, int id) {
        for (JsonElement e : list(list)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    JsonObject find(String list, String field, String value) {
        for (JsonElement e : list(list)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equalsIgnoreCase(value)) return e.getAsJsonObject();
        }
        return null;
    }

    int nextId(String list) {
        int max = 0;
        for (JsonElement e : list(list)) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        return max + 1;
    }

    String issueToken(int userId) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, userId);
        return token;
    }
}
