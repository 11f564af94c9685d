/*
 * Serves the app's HTTP endpoints from one JSON data file. handle gathers the query and body form
 * fields into one map, with body values replacing query values of the same name, and route picks a
 * handler by method and path. Every answer goes back as a JSON object: 404 for an unknown
 * endpoint, 400 for an IllegalArgumentException and 500 for any other runtime exception. Handlers
 * change the users list and the devices map in place, and events are filtered on each request,
 * then sorted by next session date.
 */
package com.cytenia.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the app's API and events servers, for local runs: a JDK HttpServer on 127.0.0.1
 * answering from a JSON data file (categories, locations, result, events, users, tickets). Users
 * registered or changed, and their devices, live in memory only. Requests are handled one at a
 * time. Run: java -cp gson.jar:CLASSES com.cytenia.stubserver.StubApiServer [port [data file]]
 * (defaults 8080 and stubs/data.json, relative to the working directory).
 */
public class StubApiServer {

    private static final ZoneId ZONE = ZoneId.of("Europe/Madrid");
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern EVENTS_PATH = Pattern.compile("/(es|ca|en)/llistat-events/?");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final double DEFAULT_RADIUS_KM = 30;

    private final Gson gson = new Gson();
    private final JsonObject data;
    private final List<JsonObject> users = new ArrayList<>();
    private final Map<Integer, JsonObject> devices = new HashMap<>();
    private HttpServer server;

    public StubApiServer(Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement user : data.getAsJsonArray("users")) {
            users.add(user.getAsJsonObject());
        }
    }

    /**
     * Listens on 127.0.0.1 at the given port, or a free one for 0, and returns the port.
     */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return port();
    }

    public synchronized int port() {
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) throws IOException {
        StubApiServer stub = new StubApiServer(Paths.get(args.length > 1 ? args[1] : "stubs/data.json"));
        stub.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub API server at http://127.0.0.1:" + stub.port() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject answer;
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        try {
            Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
            params.putAll(parseForm(new String(exchange.getRequestBody().readAllBytes(), UTF_8)));
            answer = route(method, path, params);
            if (answer == null) {
                status = 404;
                answer = wrap("error", error(404, "No such endpoint: " + method + " " + path));
            }
        } catch (RuntimeException e) {
            status = e instanceof IllegalArgumentException ? 400 : 500;
            answer = wrap("error", error(status, String.valueOf(e.getMessage())));
        }
        byte[] bytes = gson.toJson(answer).getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject route(String method, String path, Map<String, String> p) {
        if (method.equals("GET")) {
            if (path.equals("/configuration")) {
                JsonObject answer = new JsonObject();
                for (String key : new String[] {"categories", "locations", "result"}) {
                    answer.add(key, data.get(key));
                }
                return answer;
            }
            if (path.equals("/categories")) {
                return wrap("categories", data.get("categories"));
            }
            if (path.equals("/tickets")) {
                return tickets(findUser(p.get("user_id")));
            }
            if (EVENTS_PATH.matcher(path).matches()) {
                return events(p);
            }
        } else if (method.equals("POST")) {
            switch (path) {
                case "/login":
                    return login(p);
                case "/register":
                    return register(p);
                case "/socialregister":
                    return socialRegister(p);
                case "/update":
                    return update(p);
                case "/update/info":
                    return updateInfo(p);
                case "/recover_password":
                    return recover(text(p, "email"));
                default:
            }
        }
        return null;
    }

    /**
     * Filters: date and since_timestamp (Unix seconds; events still on from that day, in Madrid
     * time), distance "lat,lon:km" (ignored when the coordinates don't parse, e.g. "null,null:30"),
     * tags "id|id" (any match), text (in name, description, place or city). Sorted by start.
     */
    private JsonObject events(Map<String, String> p) {
        LocalDate from = null;
        for (String key : new String[] {"date", "since_timestamp"}) {
            if (!text(p, key).isEmpty()) {
                LocalDate day = Instant.ofEpochSecond(Long.parseLong(text(p, key))).atZone(ZONE).toLocalDate();
                from = from == null || day.isAfter(from) ? day : from;
            }
        }
        double[] centre = null;
        double radius = DEFAULT_RADIUS_KM;
        String[] distance = text(p, "distance").split(":");
        try {
            String[] latLon = distance[0].split(",");
            centre = new double[] {Double.parseDouble(latLon[0]), Double.parseDouble(latLon[1])};
            radius = distance.length > 1 ? Double.parseDouble(distance[1]) : radius;
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            centre = null;
        }
        Set<String> tags = new HashSet<>();
        for (String tag : text(p, "tags").split("\\|")) {
            if (!tag.trim().isEmpty()) {
                tags.add(tag.trim());
            }
        }
        String query = text(p, "text").toLowerCase(Locale.ROOT);

        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("events")) {
            JsonObject event = element.getAsJsonObject();
            String last = str(event, "end") != null ? str(event, "end") : str(event, "next_session_date");
            if (from != null && LocalDateTime.parse(last, DATE_TIME).toLocalDate().isBefore(from)) {
                continue;
            }
            if (centre != null) {
                JsonObject location = event.getAsJsonObject("location");
                if (kmBetween(centre[0], centre[1], Double.parseDouble(str(location, "latitude")),
                        Double.parseDouble(str(location, "longitude"))) > radius) {
                    continue;
                }
            }
            if (!tags.isEmpty()) {
                boolean any = false;
                for (JsonElement tag : event.getAsJsonArray("id_tags")) {
                    any |= tags.contains(tag.getAsString());
                }
                if (!any) {
                    continue;
                }
            }
            if (!query.isEmpty()) {
                boolean any = false;
                for (String key : new String[] {"name", "description", "place", "city"}) {
                    any |= str(event, key) != null && str(event, key).toLowerCase(Locale.ROOT).contains(query);
                }
                if (!any) {
                    continue;
                }
            }
            found.add(event);
        }
        found.sort(Comparator.comparing(event -> str(event, "next_session_date")));
        return wrap("results", gson.toJsonTree(found));
    }

    private JsonObject tickets(JsonObject user) {
        JsonObject result = new JsonObject();
        JsonArray list = new JsonArray();
        result.add("tickets", list);
        JsonObject answer = wrap("result", result);
        if (user == null) {
            result.add("error", error(2, "Unknown user"));
            answer.addProperty("code", 2);
            return answer;
        }
        for (JsonElement element : data.getAsJsonArray("tickets")) {
            JsonObject ticket = element.getAsJsonObject().deepCopy();
            if (ticket.remove("user_id").getAsInt() == user.get("id").getAsInt()) {
                list.add(ticket);
            }
        }
        answer.addProperty("code", 0);
        return answer;
    }

    private JsonObject login(Map<String, String> p) {
        JsonObject user = findByEmail(text(p, "email"));
        if (user == null || str(user, "password") == null || !str(user, "password").equals(p.get("password"))) {
            return wrap("error", error(1, "Wrong email or password"));
        }
        return wrap("user", view(user));
    }

    /**
     * Field errors: 4 email, 5 password (under 12 characters), 6 name, 7 email already registered.
     */
    private JsonObject register(Map<String, String> p) {
        JsonArray errors = new JsonArray();
        String email = text(p, "email");
        String password = p.getOrDefault("password", "");
        if (!EMAIL.matcher(email).matches()) {
            errors.add(error(4, "Invalid email"));
        } else if (findByEmail(email) != null) {
            errors.add(error(7, "Email already registered"));
        }
        if (password.length() < 12) {
            errors.add(error(5, "The password needs at least 12 characters"));
        }
        if (text(p, "name").isEmpty()) {
            errors.add(error(6, "Empty name"));
        }
        if (errors.size() > 0) {
            return wrap("errors", errors);
        }
        JsonObject user = newUser(email, p);
        user.addProperty("password", password);
        user.addProperty("phone", text(p, "phone"));
        return wrap("user", view(user));
    }

    /**
     * Finds the user by email or creates one; errors 4 email, 6 name, 8 provider or provider_id,
     * and an error when the email's user signed up with another provider id.
     */
    private JsonObject socialRegister(Map<String, String> p) {
        JsonArray errors = new JsonArray();
        String email = text(p, "email");
        if (!EMAIL.matcher(email).matches()) {
            errors.add(error(4, "Invalid email"));
        }
        if (text(p, "name").isEmpty()) {
            errors.add(error(6, "Empty name"));
        }
        if (text(p, "provider").isEmpty() || text(p, "provider_id").isEmpty()) {
            errors.add(error(8, "Missing provider or provider_id"));
        }
        if (errors.size() > 0) {
            return wrap("errors", errors);
        }
        JsonObject user = findByEmail(email);
        if (user == null) {
            user = newUser(email, p);
        } else if (user.has("provider_id") && !user.get("provider_id").getAsString().equals(text(p, "provider_id"))) {
            return wrap("error", error(1, "The email belongs to another account"));
        }
        user.addProperty("provider", text(p, "provider"));
        user.addProperty("provider_id", text(p, "provider_id"));
        return wrap("user", view(user));
    }

    private JsonObject update(Map<String, String> p) {
        JsonObject user = findUser(p.get("user_id"));
        if (user == null) {
            return wrap("error", error(2, "Unknown user"));
        }
        for (String key : new String[] {"name", "phone"}) {
            if (!text(p, key).isEmpty()) {
                user.addProperty(key, text(p, key));
            }
        }
        return wrap("user", view(user));
    }

    private JsonObject updateInfo(Map<String, String> p) {
        JsonObject user = findUser(p.get("user_id"));
        if (user == null) {
            return wrap("error", error(2, "Unknown user"));
        }
        JsonObject device = new JsonObject();
        for (String key : new String[] {"os_type", "os_version", "model", "version", "build", "push_enabled", "push_token"}) {
            device.addProperty(key, p.get(key));
        }
        devices.put(user.get("id").getAsInt(), device);
        return wrap("user", view(user));
    }

    private JsonObject recover(String email) {
        JsonObject answer = new JsonObject();
        boolean known = !email.isEmpty() && findByEmail(email) != null;
        answer.addProperty("enviat", known);
        answer.addProperty("message", known ? "We have sent an email to " + email + " to reset the password."
                : "No account uses the email " + email + ".");
        return answer;
    }

    private JsonObject newUser(String email, Map<String, String> p) {
        int id = 0;
        for (JsonObject user : users) {
            id = Math.max(id, user.get("id").getAsInt());
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", id + 1);
        user.addProperty("email", email);
        user.addProperty("name", text(p, "name"));
        user.addProperty("active", true);
        user.addProperty("locale", text(p, "locale"));
        user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        users.add(user);
        return user;
    }

    private JsonObject findUser(String id) {
        for (JsonObject user : users) {
            if (user.get("id").getAsString().equals(id == null ? null : id.trim())) {
                return user;
            }
        }
        return null;
    }

    private JsonObject findByEmail(String email) {
        for (JsonObject user : users) {
            if (user.get("email").getAsString().equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    /**
     * The user as sent to the app: without its password.
     */
    private static JsonObject view(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    private static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        return error;
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String text(Map<String, String> params, String key) {
        return params.getOrDefault(key, "").trim();
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> params = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
                        URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), UTF_8));
            }
        }
        return params;
    }

    private static double kmBetween(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
