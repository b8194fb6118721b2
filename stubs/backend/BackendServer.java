// Stands in for the app's backend: an in-memory store seeded from stubs/backend/seed.json, served on 127.0.0.1 over https (443).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {

    private static JSONObject store;
    private static final Map<String, JSONObject> sessions = new HashMap<>();
    private static final Map<String, byte[]> uploads = new HashMap<>();

    /** The live store: arrays "patrols", "sites", "nfctags", "clients", "users", "currentpatrols", "progress", "incidents", "messages", "locations". */
    public static JSONObject store() {
        return store;
    }

    public static synchronized void start() {
        if (store != null) return;
        try {
            HttpsServer https;
            try {
                https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            } catch (BindException e) {
                return; // already served, e.g. by this class in another class loader
            }
            store = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), UTF_8));
            JSONObject pictures = store.getJSONObject("pictures");
            for (Iterator<String> names = pictures.keys(); names.hasNext(); ) {
                String name = names.next();
                uploads.put(name, png(Color.decode(pictures.getString(name))));
            }
            char[] password = "changeit".toCharArray();
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(KeyStore.getInstance(new File(System.getProperty("backend.keystore")), password), password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keys.getKeyManagers(), null, null);
            ssl.createSSLEngine(); // sets up the JDK's TLS classes now, before the app's host may put Conscrypt first
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", BackendServer::handle);
            https.start();
        } catch (IOException | JSONException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        start();
        System.out.println("Backend listening on 127.0.0.1:443");
    }

    private static byte[] png(Color color) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 96; x++)
            for (int y = 0; y < 96; y++)
                image.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        int status = 200;
        String type = "application/json;charset=UTF-8";
        byte[] out;
        try {
            Object result;
            synchronized (BackendServer.class) {
                result = route(exchange, body);
            }
            if (result instanceof byte[]) {
                String guessed = URLConnection.guessContentTypeFromName(exchange.getRequestURI().getPath());
                type = guessed != null ? guessed : "application/octet-stream";
                out = (byte[]) result;
            } else {
                out = result.toString().getBytes(UTF_8);
            }
        } catch (Refused e) {
            status = e.status;
            out = ("{\"message\":" + JSONObject.quote(e.getMessage()) + "}").getBytes(UTF_8);
        } catch (JSONException | NumberFormatException e) {
            status = 400;
            out = ("{\"message\":" + JSONObject.quote("Bad request: " + e.getMessage()) + "}").getBytes(UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private static Object route(HttpExchange exchange, byte[] body) throws JSONException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/assets/img/uploads/")) {
            byte[] file = uploads.get(path.substring("/assets/img/uploads/".length()));
            if (file == null) throw new Refused(404, "No such file");
            return file;
        }
        if (path.equals("/api/register") && exchange.getRequestMethod().equals("POST"))
            return login(exchange, new JSONObject(new String(body, UTF_8)));

        JSONObject user = null;
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        for (String pair : cookie == null ? new String[0] : cookie.split(";"))
            if (sessions.containsKey(pair.trim())) user = sessions.get(pair.trim());
        if (user == null) throw new Refused(401, "Please log in first");

        String id = path.substring(path.lastIndexOf('/') + 1);
        long now = new Date().getTime(); // not System.currentTimeMillis(), which Robolectric redirects to its own clock in loaded classes
        JSONObject self = new JSONObject().put("id", user.getInt("id")).put("name", user.getString("name"));
        JSONObject json;
        switch (exchange.getRequestMethod() + " " + path.replaceAll("/\\d+$", "/{id}")) {
            case "GET /api/patrol":
                return store.getJSONArray("patrols");
            case "GET /api/site":
                return store.getJSONArray("sites");
            case "GET /api/nfctag":
                return store.getJSONArray("nfctags");
            case "GET /api/client":
                return store.getJSONArray("clients");
            case "GET /api/currentpatrols/getByPatrol/{id}":
                return select("currentpatrols", "patrol", Integer.parseInt(id), true);
            case "GET /api/currentpatrols/startPatrol/{id}":
            case "POST /api/currentpatrols/startPatrol/{id}":
                JSONObject patrol = find("patrols", Integer.parseInt(id));
                return add("currentpatrols", new JSONObject()
                        .put("guard", user.getInt("id")).put("guardName", user.getString("name"))
                        .put("dateCreated", now).put("dateModified", now).put("active", "true")
                        .put("patrol", new JSONObject().put("id", patrol.getInt("id")).put("name", patrol.getString("patrolName")))
                        .put("patrolStatusType", new JSONObject().put("id", 1).put("name", "running")));
            case "GET /api/guardpatrolprogress/getProgressByPatrol/{id}":
                return select("progress", "currentPatrols", Integer.parseInt(id), false);
            case "POST /api/guardpatrolprogress":
                json = new JSONObject(new String(body, UTF_8));
                return add("progress", new JSONObject()
                        .put("dateCreated", now).put("dateModified", now).put("active", "true")
                        .put("manualScan", json.optString("manualScan", "false"))
                        .put("nfcTag", reference("nfctags", json.getJSONObject("nfcTag")))
                        .put("user", self)
                        .put("currentPatrols", reference("currentpatrols", json.getJSONObject("currentPatrols"))));
            case "POST /api/genericsite":
                json = new JSONObject(new String(body, UTF_8));
                if (json.optString("siteName").trim().isEmpty()) throw new Refused(400, "The site needs a name");
                json.put("patrol", reference("patrols", json.getJSONObject("patrol")));
                json.put("client", reference("clients", json.getJSONObject("client")));
                return add("sites", json);
            case "POST /api/genericnfctag/save":
                return add("nfctags", tag(parts(exchange, body), null));
            case "POST /api/genericnfctag/update":
                Map<String, List<Part>> parts = parts(exchange, body);
                JSONObject old = find("nfctags", Integer.parseInt(text(parts, "id")));
                JSONObject tag = tag(parts, old);
                JSONArray tags = store.getJSONArray("nfctags");
                for (int i = 0; i < tags.length(); i++)
                    if (tags.getJSONObject(i) == old) tags.put(i, tag);
                return tag;
            case "POST /api/incident/save":
                parts = parts(exchange, body);
                json = new JSONObject(text(parts, "Json String"));
                json.put("site", reference("sites", json.getJSONObject("site")));
                JSONArray images = new JSONArray();
                for (Part file : parts.getOrDefault("file", new ArrayList<>())) {
                    uploads.put(file.filename, file.data);
                    images.put(file.filename);
                }
                return add("incidents", json.put("images", images));
            case "POST /api/messages":
                json = new JSONObject(new String(body, UTF_8));
                return add("messages", new JSONObject()
                        .put("message", json.getString("message")).put("active", json.optString("active", "true"))
                        .put("dateCreated", now).put("dateModified", JSONObject.NULL)
                        .put("messageGroup", new JSONObject().put("id", json.getJSONObject("messageGroup").getInt("id")))
                        .put("sender", self));
            case "POST /api/guardlocation":
                json = new JSONObject(new String(body, UTF_8));
                return add("locations", new JSONObject()
                        .put("latitude", json.opt("latitude")).put("longitude", json.opt("longitude"))
                        .put("dateCreated", now).put("user", self));
            default:
                throw new Refused(404, "No endpoint " + exchange.getRequestMethod() + " " + path);
        }
    }

    private static JSONObject login(HttpExchange exchange, JSONObject credentials) throws JSONException {
        JSONArray users = store.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.getString("email").equalsIgnoreCase(credentials.optString("email"))
                    && user.getString("password").equals(credentials.optString("password"))) {
                String cookie = "SESSION=" + UUID.randomUUID().toString().replace("-", "");
                sessions.put(cookie, user);
                exchange.getResponseHeaders().add("Set-Cookie", cookie + "; Path=/; HttpOnly");
                JSONObject answer = new JSONObject(user.toString());
                answer.remove("password");
                return answer;
            }
        }
        throw new Refused(401, "Wrong email or password");
    }

    /** A tag from the multipart "Json String" with its uploaded image (or old's) and the server's modification date; old is the tag it replaces. */
    private static JSONObject tag(Map<String, List<Part>> parts, JSONObject old) throws JSONException {
        JSONObject tag = new JSONObject(text(parts, "Json String"));
        if (old != null) tag.put("id", old.getInt("id"));
        tag.put("site", reference("sites", tag.getJSONObject("site")));
        if (parts.containsKey("file")) {
            Part file = parts.get("file").get(0);
            uploads.put(file.filename, file.data);
            tag.put("nfcTagImage", file.filename);
        } else if (old != null) {
            tag.put("nfcTagImage", old.optString("nfcTagImage"));
        }
        return tag.put("dateModified", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
    }

    private static JSONObject add(String name, JSONObject item) throws JSONException {
        JSONArray items = store.getJSONArray(name);
        int id = 0;
        for (int i = 0; i < items.length(); i++)
            id = Math.max(id, items.getJSONObject(i).getInt("id"));
        items.put(item.put("id", id + 1));
        return item;
    }

    private static JSONObject find(String name, int id) throws JSONException {
        JSONArray items = store.getJSONArray(name);
        for (int i = 0; i < items.length(); i++)
            if (items.getJSONObject(i).getInt("id") == id) return items.getJSONObject(i);
        throw new Refused(404, "No " + name + " with id " + id);
    }

    /** {"id": n} for a posted reference, checked against the store; the app sends some ids as strings. */
    private static JSONObject reference(String name, JSONObject ref) throws JSONException {
        return new JSONObject().put("id", find(name, ref.getInt("id")).getInt("id"));
    }

    /** The items whose object under key has the given id; running ones only if asked. */
    private static JSONArray select(String name, String key, int id, boolean running) throws JSONException {
        JSONArray items = store.getJSONArray(name), found = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (item.getJSONObject(key).getInt("id") == id && (!running || item.getString("active").equals("true")))
                found.put(item);
        }
        return found;
    }

    private static class Part {
        String filename;
        byte[] data;
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, List<Part>> parts(HttpExchange exchange, byte[] body) {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\"");
        Pattern filename = Pattern.compile("filename=\"([^\"]*)\"");
        Map<String, List<Part>> parts = new HashMap<>();
        for (String chunk : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int end = chunk.indexOf("\r\n\r\n");
            if (end < 0) continue; // the preamble and the closing "--"
            String headers = chunk.substring(0, end);
            Matcher n = name.matcher(headers), f = filename.matcher(headers);
            if (!n.find()) continue;
            Part part = new Part();
            part.filename = f.find() ? f.group(1) : null;
            part.data = chunk.substring(end + 4, chunk.length() - 2).getBytes(ISO_8859_1);
            parts.computeIfAbsent(n.group(1), k -> new ArrayList<>()).add(part);
        }
        return parts;
    }

    private static String text(Map<String, List<Part>> parts, String name) {
        if (!parts.containsKey(name)) throw new Refused(400, "Missing part \"" + name + "\"");
        return new String(parts.get(name).get(0).data, UTF_8);
    }

    private static class Refused extends RuntimeException {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
