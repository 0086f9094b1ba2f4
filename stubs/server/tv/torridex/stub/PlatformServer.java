// Stand-in for the platform's API and OAuth2 server, which can't be had here: a small HTTP server on
// loopback that keeps users, streams and tokens in memory and computes every answer from them. The
// tests and the demo start it; it points the settings torridex.apiurl and torridex.oauthurl at itself.
package tv.torridex.stub;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public final class PlatformServer {

    private static final ObjectMapper JSON = new ObjectMapper();
    private static final int TOKEN_SECONDS = 3600;

    /** A token issued to a user, or to the app when uuid is null. */
    private record Token(String uuid, long expires) {
    }

    private static final class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final HttpServer server;
    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> streams = new LinkedHashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private long lastCreated;

    /** Serves on the port that the setting names, or on a free one that the setting then names. */
    public static PlatformServer start() throws IOException {
        String url = System.getProperty("torridex.apiurl");
        PlatformServer platform = new PlatformServer(url == null ? 0 : URI.create(url).getPort());
        String base = "http://127.0.0.1:" + platform.server.getAddress().getPort();
        System.setProperty("torridex.apiurl", base);
        System.setProperty("torridex.oauthurl", base);
        return platform;
    }

    private PlatformServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            answer = route(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), body,
                    exchange.getRequestHeaders().get("Authorization"));
        } catch (Refusal refusal) {
            status = refusal.status;
            // Every refusal, including one from the token endpoint, comes back as success and
            // message fields. A standard OAuth2 server instead reports token errors with an error
            // field such as invalid_grant.
            answer = fields("success", false, "message", refusal.getMessage());
        } catch (IOException | RuntimeException e) {
            status = 400;
            answer = fields("success", false, "message", "bad request: " + e.getMessage());
        }
        byte[] out = JSON.writeValueAsBytes(answer);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private Object route(String method, String path, String body, List<String> authorization) throws IOException {
        if (path.equals("/oauth2/token") && method.equals("POST")) {
            return token(body);
        }
        if (!path.startsWith("/v1/")) {
            throw new Refusal(404, "no such resource");
        }
        String[] parts = path.substring(4).split("/");
        boolean identified = (parts[0].equals("users") || parts[0].equals("streams")) && parts.length > 1;
        String id = identified ? parts[1] : null;
        String route = method + " " + (identified ? path.substring(4).replace("/" + id, "/{id}") : path.substring(4));

        if (authorization == null || authorization.size() != 1) {
            throw new Refusal(401, "one bearer token is required");
        }
        String tokenKey = authorization.get(0).replaceFirst("^Bearer ", "");
        Token token = tokens.get(tokenKey);
        if (token == null || token.expires() < System.currentTimeMillis()) {
            throw new Refusal(401, "invalid or expired token");
        }
        boolean open = route.equals("POST users") || route.startsWith("POST search");
        if (token.uuid() == null && !open) {
            throw new Refusal(403, "a user's token is required");
        }
        Map<String, Object> in = body.isBlank() ? new HashMap<>() : JSON.readValue(body, Map.class);

        switch (route) {
            case "POST search":
                String keyword = required(in, "keyword");
                return search(streams.values(), in, "streamId",
                        s -> text(s, "title").contains(keyword) || text(s, "description").contains(keyword));
            case "POST search/user":
                String username = required(in, "username");
                return search(users.values(), in, "uuid", u -> text(u, "username").contains(username));
            case "POST search/location":
                double lon = number(in, "lon"), lat = number(in, "lat"), radius = number(in, "radius");
                return search(streams.values(), in, "streamId", s -> s.get("lon") instanceof Number
                        && s.get("lat") instanceof Number
                        && kilometres(lon, lat, number(s, "lon"), number(s, "lat")) <= radius);
            case "DELETE account/logout":
                tokens.remove(tokenKey);
                return fields("success", true);
            case "GET account":
                return view(users.get(token.uuid()));
            case "PUT account":
                return view(merge(users.get(token.uuid()), in, "uuid", "username", "password", "created"));
            case "POST users":
                return createUser(in);
            case "GET users":
                return listing(new ArrayList<>(users.values()), users.size());
            case "GET users/{id}":
                return view(find(users, id));
            case "PUT users/{id}/password":
                find(users, id).put("password", password(required(in, "password")));
                return fields("success", true);
            case "POST users/{id}/assume":
                find(users, id);
                int seconds = in.containsKey("durationSeconds") ? (int) number(in, "durationSeconds") : TOKEN_SECONDS;
                if (seconds <= 0) {
                    throw new Refusal(400, "durationSeconds must be positive");
                }
                return fields("accessToken", issue(id, seconds), "scope", in.get("scope"), "expiresIn", seconds);
            case "POST streams":
                String streamId = UUID.randomUUID().toString();
                Map<String, Object> stream = fields("streamId", streamId, "title", "untitled", "status", "ready",
                        "created", created());
                streams.put(streamId, merge(stream, in, "streamId", "status", "created"));
                return stream;
            case "GET streams":
                return listing(new ArrayList<>(streams.values()), streams.size());
            case "GET streams/{id}":
                return find(streams, id);
            case "PUT streams/{id}":
                return merge(find(streams, id), in, "streamId", "status", "created");
            case "DELETE streams/{id}":
                find(streams, id);
                streams.remove(id);
                return fields("success", true);
            case "POST streams/{id}/start":
            case "POST streams/{id}/resume":
                return status(id, "live");
            case "POST streams/{id}/stop":
                return status(id, "stopped");
            case "POST streams/{id}/pause":
                return status(id, "paused");
            default:
                throw new Refusal(404, "no such resource: " + route);
        }
    }

    /** OAuth2 token endpoint: client credentials give the app's token, a user's name and password theirs. */
    private Object token(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String uuid = null;
        // No client id or secret is read. Any client_credentials request gets an app token, and
        // the password grant checks only the user, whereas an OAuth2 server must authenticate the
        // client for the client credentials grant.
        if ("password".equals(form.get("grant_type"))) {
            uuid = users.values().stream()
                    .filter(u -> u.get("username").equals(form.get("username")) && u.get("password").equals(form.get("password")))
                    .map(u -> (String) u.get("uuid")).findFirst()
                    .orElseThrow(() -> new Refusal(401, "invalid_grant: wrong username or password"));
        } else if (!"client_credentials".equals(form.get("grant_type"))) {
            throw new Refusal(400, "unsupported_grant_type");
        }
        return fields("access_token", issue(uuid, TOKEN_SECONDS), "token_type", "bearer", "expires_in", TOKEN_SECONDS);
    }

    private String issue(String uuid, int seconds) {
        String key = UUID.randomUUID().toString();
        tokens.put(key, new Token(uuid, System.currentTimeMillis() + seconds * 1000L));
        return key;
    }

    private Object createUser(Map<String, Object> in) {
        String username = in.containsKey("username") ? required(in, "username") : "user" + UUID.randomUUID().toString().substring(0, 8);
        if (users.values().stream().anyMatch(u -> u.get("username").equals(username))) {
            throw new Refusal(409, "username already taken: " + username);
        }
        String uuid = UUID.randomUUID().toString();
        Map<String, Object> user = merge(fields("uuid", uuid, "username", username, "created", created()), in,
                "uuid", "username", "created");
        user.put("password", password(in.containsKey("password") ? required(in, "password") : UUID.randomUUID().toString().substring(0, 12)));
        users.put(uuid, user);
        return fields("success", true, "user", user);
    }

    private Object search(Collection<Map<String, Object>> all, Map<String, Object> query, String idKey,
                          Predicate<Map<String, Object>> match) {
        String sort = String.valueOf(query.getOrDefault("sort", "created"));
        String key = sort.equals("id") ? idKey : sort;
        if (!List.of(idKey, "description", "created").contains(key)) {
            throw new Refusal(400, "unknown sort: " + sort);
        }
        Comparator<Map<String, Object>> order = Comparator.comparing(m -> (Comparable) m.get(key),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        if ("desc".equals(query.getOrDefault("order", "desc"))) {
            order = order.reversed();
        }
        List<Map<String, Object>> matches = all.stream().filter(match).sorted(order).toList();
        int page = query.containsKey("page") ? (int) number(query, "page") : 1;
        int perPage = query.containsKey("resultPerPage") ? (int) number(query, "resultPerPage") : 10;
        if (page < 1 || perPage < 1) {
            throw new Refusal(400, "page and resultPerPage must be positive");
        }
        return listing(matches.stream().skip((long) (page - 1) * perPage).limit(perPage).toList(), matches.size());
    }

    private Object listing(List<Map<String, Object>> items, int total) {
        return fields("items", items.stream().map(this::view).toList(), "totalItems", total);
    }

    /** What others see of a user or stream: everything but the password. */
    private Map<String, Object> view(Map<String, Object> item) {
        Map<String, Object> copy = new LinkedHashMap<>(item);
        copy.remove("password");
        return copy;
    }

    private Map<String, Object> merge(Map<String, Object> target, Map<String, Object> in, String... fixed) {
        Map<String, Object> given = new HashMap<>(in);
        given.keySet().removeAll(List.of(fixed));
        target.putAll(given);
        return target;
    }

    private Map<String, Object> find(Map<String, Map<String, Object>> items, String id) {
        Map<String, Object> item = items.get(id);
        if (item == null) {
            throw new Refusal(404, "no such id: " + id);
        }
        return item;
    }

    private Object status(String streamId, String status) {
        find(streams, streamId).put("status", status);
        return fields("success", true);
    }

    private long created() {
        lastCreated = Math.max(System.currentTimeMillis(), lastCreated + 1);
        return lastCreated;
    }

    private static String password(String password) {
        if (password.length() < 8 || password.length() > 16) {
            throw new Refusal(400, "password must have 8 to 16 characters");
        }
        return password;
    }

    private static String required(Map<String, Object> in, String name) {
        Object value = in.get(name);
        if (!(value instanceof String) || ((String) value).isEmpty()) {
            throw new Refusal(400, name + " is required");
        }
        return (String) value;
    }

    private static double number(Map<String, Object> in, String name) {
        if (!(in.get(name) instanceof Number)) {
            throw new Refusal(400, name + " must be a number");
        }
        return ((Number) in.get(name)).doubleValue();
    }

    private static String text(Map<String, Object> item, String name) {
        return String.valueOf(item.getOrDefault(name, ""));
    }

    /** Great-circle distance in kilometres. */
    private static double kilometres(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a));
    }

    /** A JSON object of the given name and value pairs, leaving out null values. */
    private static Map<String, Object> fields(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                map.put((String) pairs[i], pairs[i + 1]);
            }
        }
        return map;
    }
}
