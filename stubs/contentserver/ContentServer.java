// Stands in for the app's content server (the `/v1/api/...` endpoints of app.network.ApiService):
// a small HTTP server on 127.0.0.1 that answers from the JSON data files in stubs/contentserver/data
// and makes placeholder images and zips on request; the same answers over https on a second port, with
// the test key stubs/contentserver/server.p12 (its certificate alone: server.crt).
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Data: files per data type ({@code <type>.json}, or {@code <type>.<part>.json} merged into it, a
 * part's section of a key the type already has adding its fields to that section; the
 * type as the URLs name it: pack, icon,
 * widget, theme, wallpaper, zalleRio, britenix, highlight, sticker, diy, hashtag, festival, story), each
 * {@code {"pages": {dataSet: [sectionKey, ...]}, "sections": {sectionKey: {"title", "layout",
 * "grid", "items": [...]}}, "pageTitles": {dataSet: title}}}, files read in name order and types kept in name order. "{base}"
 * in any string becomes the server's http address, "{https}" its https address.
 * <ul>
 * <li>GET /v1/api/{type}/page/{dataSet} and /v1/api/page/{type}/{dataSet}: the data set's
 * sections with their items, paged over sections by offset and fetch_size;</li>
 * <li>GET /v1/api/{type}/category/{sectionKey}/resources: that section, paged over its items by
 * offset and pageSize or fetch_size;</li>
 * <li>GET /v1/api/{type}/resource/{key}: {"item": the item with that key};</li>
 * <li>GET /v1/api/{type}/detail/{key}: the item with that key itself (the keyboard theme store);</li>
 * <li>POST /v1/api/user/report and /v1/api/user/fcm_token: recorded ({@link #received});</li>
 * <li>GET /v1/api/server/time: {"timestamp": now};</li>
 * <li>GET /v1/api/widget/weather?lat=&amp;lon=: the weather there, worked out from the place and the
 * clock ({@link #weather}); 404 without valid coordinates;</li>
 * <li>GET /files/{name}.png: a 64x64 solid circle; /files/{name}.zip: a zip of config.json and
 * preview.png; /files/{name}.ttf: the app's standard-glyph font; any other /files/ name: a few
 * bytes.</li>
 * </ul>
 * The https port answers the same, with the key of server.p12 beside the data folder.
 * Every answer is the API's envelope {errorCode, errorMsg, data}; the next offset a page reports is
 * its offset plus the number of entries it holds. An unknown type, data set, section or key
 * answers 404; a /v1/api/ call without the User-Key header answers 401.
 */
public final class ContentServer {
    public static final String URL_PROPERTY = "content.server.url";
    public static final String DATA_PROPERTY = "content.server.data";
    /** The setting that names the certificate file the app trusts for the https address. */
    public static final String CERT_PROPERTY = "content.server.cert";
    private static final char[] KEY_PASSWORD = "contentserver".toCharArray();
    private static final int DEFAULT_PAGE_SIZE = 20;

    private static ContentServer app;

    private final HttpServer server;
    private final HttpsServer secureServer;
    private final String url;
    private final String secureUrl;
    private final File cert;
    private final File font;
    private final Map<String, JsonObject> data = new TreeMap<>();
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());

    private ContentServer(File dataDir) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        secureServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        secureServer.setHttpsConfigurator(new HttpsConfigurator(sslContext(new File(dataDir.getParentFile(), "server.p12"))));
        secureUrl = "https://127.0.0.1:" + secureServer.getAddress().getPort();
        cert = new File(dataDir.getParentFile(), "server.crt").getAbsoluteFile();
        font = new File(dataDir, "../../../src/main/assets/fonts/KHF515-LAT_RoundRound.ttf");
        File[] files = dataDir.listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null) {
            throw new IOException("no data folder: " + dataDir);
        }
        Arrays.sort(files);
        for (File file : files) {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                    .replace("{base}", url).replace("{https}", secureUrl);
            JsonObject parsed = JsonParser.parseString(text).getAsJsonObject();
            JsonObject into = data.computeIfAbsent(file.getName().split("\\.")[0], k -> new JsonObject());
            for (String member : parsed.keySet()) {
                if (!into.has(member)) {
                    into.add(member, new JsonObject());
                }
                for (Map.Entry<String, JsonElement> e : parsed.getAsJsonObject(member).entrySet()) {
                    JsonElement old = into.getAsJsonObject(member).get(e.getKey());
                    if (old != null && old.isJsonObject() && e.getValue().isJsonObject()) {
                        // A part adds fields to a section another file of the type holds.
                        for (Map.Entry<String, JsonElement> f : e.getValue().getAsJsonObject().entrySet()) {
                            old.getAsJsonObject().add(f.getKey(), f.getValue());
                        }
                    } else {
                        into.getAsJsonObject(member).add(e.getKey(), e.getValue());
                    }
                }
            }
        }
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "content-server");
            thread.setDaemon(true);
            return thread;
        });
        for (HttpServer each : new HttpServer[] {server, secureServer}) {
            each.createContext("/", this::handle);
            each.setExecutor(executor);
            each.start();
        }
    }

    private static SSLContext sslContext(File keyStore) throws IOException {
        try (InputStream in = Files.newInputStream(keyStore.toPath())) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, KEY_PASSWORD);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, KEY_PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException("content server key: " + e, e);
        }
    }

    /** Starts a server over the data files in dataDir on a free port of 127.0.0.1. */
    public static ContentServer start(File dataDir) throws IOException {
        return new ContentServer(dataDir);
    }

    /**
     * Starts the app's server once and points the app at it (the system properties the network
     * client reads: its address, and the certificate to trust); later calls return the same
     * address. The data folder is the system property {@value #DATA_PROPERTY}, else
     * stubs/contentserver/data in the working folder or a parent.
     */
    public static synchronized String startForApp() {
        if (app == null) {
            try {
                app = start(findDataDir());
            } catch (IOException e) {
                throw new IllegalStateException("content server: " + e.getMessage(), e);
            }
        }
        // A test class run in another Robolectric sandbox may have pointed the app at its own server.
        System.setProperty(URL_PROPERTY, app.url);
        System.setProperty(CERT_PROPERTY, app.cert.getPath());
        return app.url;
    }

    /** The server startForApp started, or null. */
    public static synchronized ContentServer app() {
        return app;
    }

    public String url() {
        return url;
    }

    /** The POSTs received, oldest first, each as "path body". */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public void stop() {
        server.stop(0);
        secureServer.stop(0);
    }

    private static File findDataDir() {
        String path = System.getProperty(DATA_PROPERTY);
        if (path != null) {
            return new File(path);
        }
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File candidate = new File(dir, "stubs/contentserver/data");
            if (candidate.isDirectory()) {
                return candidate;
            }
        }
        return new File("stubs/contentserver/data");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String path = uri.getPath();
            if (path.startsWith("/files/")) {
                String name = path.substring("/files/".length());
                String type = name.endsWith(".png") ? "image/png"
                        : name.endsWith(".zip") ? "application/zip" : "application/octet-stream";
                send(exchange, 200, type, file(name));
                return;
            }
            if (!path.startsWith("/v1/api/")) {
                error(exchange, 404, "no such path");
                return;
            }
            if (exchange.getRequestHeaders().getFirst("User-Key") == null) {
                error(exchange, 401, "missing User-Key");
                return;
            }
            Map<String, String> query = query(uri.getRawQuery());
            String[] parts = path.substring("/v1/api/".length()).split("/", -1);
            if ("POST".equals(exchange.getRequestMethod())) {
                byte[] body = readAll(exchange.getRequestBody());
                received.add(path + " " + new String(body, StandardCharsets.UTF_8));
                ok(exchange, null);
                return;
            }
            JsonElement answer = null;
            if (parts.length == 2 && "server".equals(parts[0]) && "time".equals(parts[1])) {
                JsonObject time = new JsonObject();
                time.addProperty("timestamp", System.currentTimeMillis());
                send(exchange, 200, "application/json", time.toString().getBytes(StandardCharsets.UTF_8));
                return;
            } else if (parts.length == 2 && "widget".equals(parts[0]) && "weather".equals(parts[1])) {
                answer = weather(query);
            } else if (parts.length >= 3 && "page".equals(parts[0])) {
                answer = page(parts[1], join(parts, 2), query);
            } else if (parts.length >= 3 && "page".equals(parts[1])) {
                answer = page(parts[0], join(parts, 2), query);
            } else if (parts.length == 4 && "category".equals(parts[1]) && "resources".equals(parts[3])) {
                answer = category(parts[0], parts[2], query);
            } else if (parts.length == 3 && "resource".equals(parts[1])) {
                JsonObject item = find(parts[0], parts[2]);
                if (item != null) {
                    JsonObject holder = new JsonObject();
                    holder.add("item", item);
                    answer = holder;
                }
            } else if (parts.length == 3 && "detail".equals(parts[1])) {
                answer = find(parts[0], parts[2]);
            }
            if (answer == null) {
                error(exchange, 404, "not found: " + path);
            } else {
                ok(exchange, answer);
            }
        } catch (RuntimeException e) {
            error(exchange, 500, String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    /**
     * The weather at lat/lon (WeatherBean: countryName, params, day, hour), made from the request and
     * the clock rather than stored: warmer near the equator and in the afternoon (local solar time
     * from the longitude), night icons (33) between 18:00 and 06:00 there, and a sky (AccuWeather
     * icon codes) that follows from the place and changes day by day. Temperatures in Celsius.
     */
    private static JsonObject weather(Map<String, String> query) {
        double lat;
        double lon;
        try {
            lat = Double.parseDouble(query.get("lat"));
            lon = Double.parseDouble(query.get("lon"));
        } catch (RuntimeException e) {
            return null;
        }
        if (Math.abs(lat) > 90 || Math.abs(lon) > 180) {
            return null;
        }
        int[] skies = {1, 7, 11, 15, 18, 22};
        String[] phrases = {"Sunny", "Cloudy", "Fog", "Thunderstorms", "Rain", "Snow"};
        long now = System.currentTimeMillis() / 1000;
        long place = (long) Math.floor(Math.abs(lat) * 7 + Math.abs(lon) * 3);
        int mean = (int) Math.round(28 - Math.abs(lat) * 0.5);
        JsonArray days = new JsonArray();
        for (int d = 0; d < 5; d++) {
            int sky = (int) ((place + now / 86400 + d) % skies.length);
            JsonObject day = new JsonObject();
            day.addProperty("epochDate", now + d * 86400L);
            JsonObject daySky = new JsonObject();
            daySky.addProperty("weatherIcon", skies[sky]);
            daySky.addProperty("iconPhrase", phrases[sky]);
            day.add("day", daySky);
            JsonObject range = new JsonObject();
            range.add("minimum", temperature(mean - 5 - sky));
            range.add("maximum", temperature(mean + 5 - sky));
            day.add("temperature", range);
            days.add(day);
        }
        JsonArray hours = new JsonArray();
        for (int h = 0; h < 12; h++) {
            long time = now + h * 3600L;
            double solarHour = ((time % 86400) / 3600.0 + lon / 15 + 48) % 24;
            int sky = (int) ((place + time / 86400) % skies.length);
            JsonObject hour = new JsonObject();
            hour.addProperty("epochDateTime", time);
            hour.addProperty("weatherIcon", solarHour < 6 || solarHour >= 18 ? 33 : skies[sky]);
            hour.add("temperature", temperature((int) Math.round(mean - sky + 5 * Math.sin((solarHour - 9) * Math.PI / 12))));
            hours.add(hour);
        }
        String name = String.format(java.util.Locale.US, "%.2f%s %.2f%s",
                Math.abs(lat), lat < 0 ? "S" : "N", Math.abs(lon), lon < 0 ? "W" : "E");
        JsonObject params = new JsonObject();
        params.addProperty("locationKey", String.format(java.util.Locale.US, "%.2f,%.2f", lat, lon));
        params.addProperty("countryName", name);
        JsonObject weather = new JsonObject();
        weather.addProperty("countryName", name);
        weather.add("params", params);
        weather.add("day", days);
        weather.add("hour", hours);
        return weather;
    }

    private static JsonObject temperature(int celsius) {
        JsonObject temperature = new JsonObject();
        temperature.addProperty("value", celsius);
        temperature.addProperty("unit", "C");
        return temperature;
    }

    /**
     * The data set's sections, paged over sections; "title" or "key" as type looks in every type,
     * in name order, and the first that holds the data set answers.
     */
    private JsonObject page(String type, String dataSet, Map<String, String> query) {
        for (Map.Entry<String, JsonObject> entry : data.entrySet()) {
            if (!entry.getKey().equals(type) && !"title".equals(type) && !"key".equals(type)) {
                continue;
            }
            JsonObject pages = entry.getValue().getAsJsonObject("pages");
            if (pages == null || !pages.has(dataSet)) {
                continue;
            }
            JsonArray sections = new JsonArray();
            for (JsonElement key : pages.getAsJsonArray(dataSet)) {
                JsonObject section = section(entry.getKey(), key.getAsString());
                if (section != null) {
                    sections.add(section);
                }
            }
            int offset = intParam(query, "offset", 0);
            JsonArray slice = slice(sections, offset, size(query));
            JsonObject result = new JsonObject();
            JsonObject titles = entry.getValue().getAsJsonObject("pageTitles");
            result.addProperty("title", titles != null && titles.has(dataSet) ? titles.get(dataSet).getAsString() : dataSet);
            result.add("sections", slice);
            result.addProperty("offset", offset + slice.size());
            return result;
        }
        return null;
    }

    /** One section with a page of its items. */
    private JsonObject category(String type, String key, Map<String, String> query) {
        JsonObject section = section(type, key);
        if (section == null) {
            return null;
        }
        int offset = intParam(query, "offset", 0);
        JsonArray items = slice(section.getAsJsonArray("items"), offset, size(query));
        section.add("items", items);
        JsonArray sections = new JsonArray();
        sections.add(section);
        JsonObject result = new JsonObject();
        result.addProperty("title", section.has("title") ? section.get("title").getAsString() : key);
        result.add("sections", sections);
        result.addProperty("offset", offset + items.size());
        return result;
    }

    /** A copy of the section with its key added, or null. */
    private JsonObject section(String type, String key) {
        JsonObject typeData = data.get(type);
        JsonObject sections = typeData == null ? null : typeData.getAsJsonObject("sections");
        if (sections == null || !sections.has(key)) {
            return null;
        }
        JsonObject section = sections.getAsJsonObject(key).deepCopy();
        section.addProperty("key", key);
        if (!section.has("items")) {
            section.add("items", new JsonArray());
        }
        return section;
    }

    /** The item with this key in the type's sections, then in any type's. */
    private JsonObject find(String type, String key) {
        List<String> order = new ArrayList<>();
        order.add(type);
        order.addAll(data.keySet());
        for (String name : order) {
            JsonObject typeData = data.get(name);
            if (typeData == null || !typeData.has("sections")) {
                continue;
            }
            for (Map.Entry<String, JsonElement> section : typeData.getAsJsonObject("sections").entrySet()) {
                JsonArray items = section.getValue().getAsJsonObject().getAsJsonArray("items");
                for (int i = 0; items != null && i < items.size(); i++) {
                    JsonObject item = items.get(i).getAsJsonObject();
                    if (item.has("key") && key.equals(item.get("key").getAsString())) {
                        return item.deepCopy();
                    }
                }
            }
        }
        return null;
    }

    private static JsonArray slice(JsonArray all, int offset, int size) {
        JsonArray part = new JsonArray();
        for (int i = Math.max(offset, 0); all != null && i < all.size() && part.size() < size; i++) {
            part.add(all.get(i));
        }
        return part;
    }

    private static int size(Map<String, String> query) {
        int size = intParam(query, "fetch_size", intParam(query, "pageSize", DEFAULT_PAGE_SIZE));
        return size > 0 ? size : DEFAULT_PAGE_SIZE;
    }

    private static int intParam(Map<String, String> query, String name, int fallback) {
        try {
            return query.containsKey(name) ? Integer.parseInt(query.get(name)) : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        return map;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static String join(String[] parts, int from) {
        return String.join("/", Arrays.copyOfRange(parts, from, parts.length));
    }

    /** A placeholder file: a PNG of one solid circle, a zip, a font (the app's own), or a few bytes. */
    private byte[] file(String name) throws IOException {
        if (name.endsWith(".png")) {
            return png(name);
        }
        if (name.endsWith(".ttf")) {
            return Files.readAllBytes(font.toPath());
        }
        if (!name.endsWith(".zip")) {
            return ("placeholder " + name).getBytes(StandardCharsets.UTF_8);
        }
        String key = name.substring(name.lastIndexOf('/') + 1, name.length() - ".zip".length());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("config.json"));
            JsonObject config = new JsonObject();
            config.addProperty("key", key);
            zip.write(config.toString().getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("preview.png"));
            zip.write(png(key));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 64, 64);
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.9f));
        g.fillOval(8, 8, 48, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void ok(HttpExchange exchange, JsonElement payload) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("errorCode", 0);
        body.addProperty("errorMsg", "");
        if (payload != null) {
            body.add("data", payload);
        }
        send(exchange, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void error(HttpExchange exchange, int code, String message) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("errorCode", code);
        body.addProperty("errorMsg", message);
        send(exchange, code, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
