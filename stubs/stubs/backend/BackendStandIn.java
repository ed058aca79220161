// Stand-in for the radio's backend (not reachable here): a small HTTP server on loopback serving every path of it.mediaset.radiomodule.api.API from the JSON files in stubs/backend-data, plus remote-config values, generated audio and images.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The data files are read on every request, so they can be edited while it runs. In them, "{base}" stands for this
 * server's address (http://host:port) and "{app}" for the app segment of the request. Song-alert preferences and
 * registered push tokens are kept in memory, per server.
 * Start: {@code java -cp <classpath> stubs.backend.BackendStandIn [port (default 8105)] [data dir]}; in tests
 * {@code BackendStandIn.start(0)} and {@link #url()} as the endpoint.
 */
public final class BackendStandIn {
    private static final int RATE = 22050;
    private static final String[] GIORNI = {"Lunedì", "Martedì", "Mercoledì", "Giovedì", "Venerdì", "Sabato", "Domenica"};

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Path data;
    private final Map<String, JsonObject> tokens = new ConcurrentHashMap<>();
    private final Map<String, Map<String, JsonObject>> preferences = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);

    private static final class Fail extends RuntimeException {
        final int status;
        Fail(int status, String message) { super(message); this.status = status; }
    }

    private BackendStandIn(int port, Path data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public static BackendStandIn start(int port) throws IOException { return start(port, findData()); }

    public static BackendStandIn start(int port, Path data) throws IOException { return new BackendStandIn(port, data); }

    public int port() { return server.getAddress().getPort(); }

    /** The endpoint to hand the app, e.g. http://127.0.0.1:8105/ */
    public String url() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() { server.stop(0); executor.shutdownNow(); }

    public static void main(String[] args) throws IOException {
        BackendStandIn s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8105,
                args.length > 1 ? Paths.get(args[1]) : findData());
        System.out.println("Backend stand-in on " + s.url() + " serving " + s.data.toAbsolutePath());
    }

    /** -Dbackend.data, else stubs/backend-data in the working directory or above the directory of this class. */
    static Path findData() {
        if (System.getProperty("backend.data") != null) return Paths.get(System.getProperty("backend.data"));
        Path p = Paths.get("stubs/backend-data");
        if (Files.isDirectory(p)) return p;
        try {
            for (Path d = Paths.get(BackendStandIn.class.getProtectionDomain().getCodeSource().getLocation().toURI()); d != null; d = d.getParent())
                if (Files.isDirectory(d.resolve("stubs/backend-data"))) return d.resolve("stubs/backend-data");
        } catch (Exception ignored) { }
        throw new IllegalStateException("stubs/backend-data not found; pass it as -Dbackend.data");
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/live/") && path.endsWith(".wav")) { live(ex, path); return; }
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + port());
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            if (path.startsWith("/audio/") && path.endsWith(".wav")) { type = "audio/wav"; body = wav(path); }
            else if (path.startsWith("/img/") && path.endsWith(".png")) { type = "image/png"; body = png(path); }
            else if (path.startsWith("/pages/")) {
                type = "text/html; charset=utf-8";
                body = ("<html><body><h1>" + path.substring(7) + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
            } else {
                String[] seg = path.split("/");
                String app = seg.length == 5 && path.startsWith("/custom_widget/finelco/") ? seg[3] : "";
                JsonElement json = route(path, seg, app, q);
                body = json.toString().replace("{base}", base).replace("{app}", app).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            status = f.status;
            JsonObject err = new JsonObject();
            err.addProperty("error", f.getMessage());
            body = err.toString().getBytes(StandardCharsets.UTF_8);
        }
        System.out.println("backend stand-in: GET " + ex.getRequestURI() + " -> " + status);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private JsonElement route(String path, String[] seg, String app, Map<String, String> q) throws IOException {
        if (path.equals("/remote-config.json")) return remoteConfig();
        if (path.equals("/custom_widget/finelco/getStreamInfo.jsp")) return find(load("stream-info.json"), need(q, "radio"));
        if (path.equals("/webservices/notification/create_token.jsp")) return createToken(q);
        if (path.equals("/webservices/notification/preferences.jsp")) return preferences(q);
        if (app.isEmpty()) throw new Fail(404, "no such path: " + path);
        if (!Files.isDirectory(data.resolve(app))) throw new Fail(404, "unknown app: " + app);
        switch (seg[4]) {
            case "getProgrammaOnAir.jsp": return load(app + "/onair.json");
            case "getPalinsestoList.jsp": return palinsesto(load(app + "/palinsesto.json"));
            case "getProgramma.jsp": {
                JsonObject p = load(app + "/palinsesto.json");
                action(q, "getProgramma");
                return with("programma", find(p.getAsJsonObject("dettaglio"), need(q, "id")), p);
            }
            case "getWebRadioList.jsp": return load(app + "/webradios.json");
            case "getNewsCategoryList.jsp": return newsCategories(load(app + "/news.json"));
            case "getNewsList.jsp": return news(load(app + "/news.json"), q);
            case "getPodcastAudioList.jsp": return list(load(app + "/podcast.json"), "podcast_audio", "podcasts");
            case "getPodcastAudio.jsp": {
                JsonObject p = load(app + "/podcast.json");
                return with("podcast_audio", byKey(p.getAsJsonArray("podcast_audio"), "slug", need(q, "slug")), p);
            }
            case "getClassifiche.jsp": return classifiche(load(app + "/classifiche.json"));
            case "getClassifica.jsp": return classifica(load(app + "/classifiche.json"), q);
            case "getGalleryList.jsp": return page(load(app + "/gallery.json"), "gallery", q);
            case "getGallery.jsp": {
                JsonObject g = load(app + "/gallery.json");
                action(q, "getGallery");
                return with("gallery", byKey(g.getAsJsonArray("gallery"), "id", need(q, "id")), g);
            }
            case "getVideoList.jsp": return page(load(app + "/video.json"), "videos", q);
            case "getVideo.jsp": {
                JsonObject v = load(app + "/video.json");
                action(q, "getVideo");
                return with("videos", byKey(v.getAsJsonArray("videos"), "id", need(q, "id")), v);
            }
            case "getReplicheList.jsp": {
                JsonObject r = load(app + "/repliche.json");
                if (!q.containsKey("slug")) return r;
                JsonArray one = new JsonArray();
                one.add(byKey(r.getAsJsonArray("repliche"), "slug", q.get("slug")));
                return with("replica", one, r);
            }
            default: throw new Fail(404, "no such call: " + seg[4]);
        }
    }

    // ---- data helpers

    private JsonObject load(String file) throws IOException {
        JsonObject o = JsonParser.parseString(Files.readString(data.resolve(file))).getAsJsonObject();
        o.remove("_comment");
        return o;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static String need(Map<String, String> q, String name) {
        String v = q.get(name);
        if (v == null || v.isBlank()) throw new Fail(400, "missing " + name);
        return v;
    }

    private static void action(Map<String, String> q, String expected) {
        if (!expected.equals(q.get("action"))) throw new Fail(400, "action must be " + expected);
    }

    private static JsonElement find(JsonObject map, String key) {
        if (!map.has(key)) throw new Fail(404, "unknown id: " + key);
        return map.get(key);
    }

    private static JsonObject byKey(JsonArray list, String field, String value) {
        for (JsonElement e : list)
            if (e.getAsJsonObject().has(field) && e.getAsJsonObject().get(field).getAsString().equals(value)) return e.getAsJsonObject().deepCopy();
        throw new Fail(404, "unknown " + field + ": " + value);
    }

    /** {key: value, AnalyticsContext: from.AnalyticsContext} */
    private static JsonObject with(String key, JsonElement value, JsonObject from) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        if (from.has("AnalyticsContext")) o.add("AnalyticsContext", from.get("AnalyticsContext"));
        return o;
    }

    /** The list under key, each entry without its field drop. */
    private static JsonObject list(JsonObject file, String key, String drop) {
        JsonArray out = new JsonArray();
        for (JsonElement e : file.getAsJsonArray(key)) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.remove(drop);
            out.add(o);
        }
        return with(key, out, file);
    }

    // ---- calls

    private static JsonObject palinsesto(JsonObject file) {
        JsonObject programmi = file.getAsJsonObject("programmi");
        JsonObject week = file.getAsJsonObject("settimana");
        int today = LocalDate.now().getDayOfWeek().getValue() - 1;
        JsonArray days = new JsonArray();
        for (int i = 0; i < GIORNI.length; i++) {
            if (!week.has(GIORNI[i])) continue;
            JsonObject day = new JsonObject();
            day.addProperty("giorno", GIORNI[i]);
            day.addProperty("today", i == today ? "true" : "false");
            JsonArray list = new JsonArray();
            for (JsonElement id : week.getAsJsonArray(GIORNI[i])) list.add(programmi.get(id.getAsString()));
            day.add("programmi", list);
            days.add(day);
        }
        return with("palinsesto", days, file);
    }

    private static JsonObject newsCategories(JsonObject file) {
        JsonArray out = new JsonArray();
        for (JsonElement e : file.getAsJsonArray("sezioni")) {
            JsonObject c = new JsonObject();
            c.add("name", e.getAsJsonObject().get("name"));
            c.addProperty("link", "{base}/custom_widget/finelco/{app}/getNewsList.jsp?section=" + e.getAsJsonObject().get("id").getAsInt() + "&moreseen=false");
            out.add(c);
        }
        JsonObject o = new JsonObject();
        o.add("categories", out);
        return o;
    }

    /** section = a sezione id (its news only); moreseen=true orders by letture, most read first. */
    private static JsonObject news(JsonObject file, Map<String, String> q) {
        String section = null;
        JsonArray names = new JsonArray();
        for (JsonElement e : file.getAsJsonArray("sezioni")) {
            names.add(e.getAsJsonObject().get("name"));
            if (e.getAsJsonObject().get("id").getAsString().equals(q.get("section"))) section = e.getAsJsonObject().get("name").getAsString();
        }
        if (q.containsKey("section") && section == null) throw new Fail(404, "unknown section: " + q.get("section"));
        java.util.List<JsonElement> news = new java.util.ArrayList<>();
        for (JsonElement e : file.getAsJsonArray("news"))
            if (section == null || section.equals(e.getAsJsonObject().get("sezione").getAsString())) news.add(e);
        if ("true".equals(q.get("moreseen"))) news.sort((a, b) -> b.getAsJsonObject().get("letture").getAsInt() - a.getAsJsonObject().get("letture").getAsInt());
        JsonArray out = new JsonArray();
        news.forEach(out::add);
        JsonObject o = with("news", out, file);
        o.add("sections", names);
        return o;
    }

    private static JsonObject classifiche(JsonObject file) {
        JsonObject o = list(file, "classifiche", "brani");
        JsonArray full = file.getAsJsonArray("classifiche");
        for (int i = 0; i < full.size(); i++) {
            JsonArray brani = full.get(i).getAsJsonObject().getAsJsonArray("brani");
            if (brani.size() > 0) o.getAsJsonArray("classifiche").get(i).getAsJsonObject().add("brano", brani.get(0));
        }
        return o;
    }

    private static JsonObject classifica(JsonObject file, Map<String, String> q) {
        action(q, "getClassifica");
        JsonObject c = byKey(file.getAsJsonArray("classifiche"), "id_classifica", need(q, "id"));
        JsonObject p = new JsonObject();
        p.add("id", c.get("id_classifica"));
        p.add("nome_classifica", c.get("titolo"));
        p.add("descrizione", c.get("descrizione"));
        p.add("share", c.get("share"));
        p.add("brani", c.get("brani"));
        return with("classifica", p, file);
    }

    /** page (from 1) of x_pag entries; nextpage/prevpage are 0 where there is none. */
    private static JsonObject page(JsonObject file, String key, Map<String, String> q) {
        int page, size;
        try {
            page = Integer.parseInt(q.getOrDefault("page", "1"));
            size = Integer.parseInt(q.getOrDefault("x_pag", "20"));
        } catch (NumberFormatException e) { throw new Fail(400, "page and x_pag must be numbers"); }
        if (page < 1 || size < 1) throw new Fail(400, "page and x_pag must be >= 1");
        JsonArray all = file.getAsJsonArray(key), out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) out.add(all.get(i));
        int pages = (all.size() + size - 1) / size;
        JsonObject o = with(key, out, file);
        o.addProperty("total", all.size());
        o.addProperty("x_pag", size);
        o.addProperty("total_page", pages);
        o.addProperty("nextpage", page < pages ? page + 1 : 0);
        o.addProperty("prevpage", page > 1 ? page - 1 : 0);
        return o;
    }

    /** Remote Config holds strings: objects of the data file are sent as their JSON text. */
    private JsonObject remoteConfig() throws IOException {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : load("remote-config.json").entrySet())
            out.addProperty(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        return out;
    }

    private JsonObject createToken(Map<String, String> q) {
        String token = need(q, "token");
        JsonObject t = new JsonObject();
        JsonObject old = tokens.get(token);
        t.addProperty("id", old != null ? old.get("id").getAsString() : String.valueOf(ids.incrementAndGet()));
        t.addProperty("user_id", old != null ? old.get("user_id").getAsString() : "u" + ids.incrementAndGet());
        t.addProperty("device", need(q, "device"));
        t.addProperty("token", token);
        t.addProperty("app_id", need(q, "app_id"));
        t.addProperty("channel_id", need(q, "channel_id"));
        tokens.put(token, t);
        return t;
    }

    /** Song alerts per token: create, delete (404 when absent), clean (a whole category), list. */
    private JsonElement preferences(Map<String, String> q) {
        // An app with no push token yet (first start) lists none.
        String token = "list".equals(q.get("action")) ? q.getOrDefault("token", "") : need(q, "token");
        Map<String, JsonObject> mine = preferences.computeIfAbsent(token, k -> new ConcurrentHashMap<>());
        String action = need(q, "action");
        switch (action) {
            case "list": {
                JsonArray out = new JsonArray();
                mine.values().stream().sorted((a, b) -> a.get("id").getAsString().compareTo(b.get("id").getAsString())).forEach(out::add);
                return out;
            }
            case "create": {
                String category = need(q, "category"), custom = need(q, "custom");
                return mine.computeIfAbsent(category + "\n" + custom, k -> preference(String.valueOf(ids.incrementAndGet()), token, category, custom, false));
            }
            case "delete": {
                String category = need(q, "category"), custom = need(q, "custom");
                JsonObject gone = mine.remove(category + "\n" + custom);
                if (gone == null) throw new Fail(404, "no alert " + category + "/" + custom + " for this token");
                gone.addProperty("deleted", true);
                return gone;
            }
            case "clean": {
                String category = need(q, "category");
                mine.values().removeIf(p -> category.equals(p.get("category").getAsString()));
                return preference(null, token, category, null, true);
            }
            default: throw new Fail(400, "unknown action: " + action);
        }
    }

    private static JsonObject preference(String id, String token, String category, String custom, boolean deleted) {
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("token", token);
        p.addProperty("category", category);
        p.addProperty("custom", custom);
        p.addProperty("deleted", deleted);
        return p;
    }

    // ---- generated media

    /** A minute of a sine tone, 22050 Hz mono 16-bit PCM; the pitch depends on the name, so streams differ. */
    private static byte[] wav(String name) {
        byte[] tone = tone(name, 60);
        return ByteBuffer.allocate(44 + tone.length).put(header(tone.length)).put(tone).array();
    }

    /**
     * A live stream: a WAV header without a length (0xFFFFFFFF, as a streamed WAV has it), then the tone, generated
     * as the client reads it, without end; it stops when the client goes away.
     */
    private static void live(HttpExchange ex, String name) throws IOException {
        System.out.println("backend stand-in: GET " + ex.getRequestURI() + " -> 200 (live)");
        ex.getResponseHeaders().set("Content-Type", "audio/wav");
        ex.sendResponseHeaders(200, 0);
        byte[] second = tone(name, 1);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(header(-1));
            while (true) out.write(second);
        } catch (IOException gone) {
            ex.close();
        }
    }

    /** The header of 22050 Hz mono 16-bit PCM with dataBytes of samples; -1 writes no length (0xFFFFFFFF). */
    private static byte[] header(int dataBytes) {
        ByteBuffer b = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(dataBytes == -1 ? -1 : 36 + dataBytes).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataBytes);
        return b.array();
    }

    /** Seconds of a sine tone of a whole number of hertz, so a second repeats without a seam; the pitch depends on the name. */
    private static byte[] tone(String name, int seconds) {
        int n = RATE * seconds;
        double freq = 330 + Math.floorMod(name.hashCode(), 8) * 55;
        ByteBuffer b = ByteBuffer.allocate(2 * n).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < n; i++) b.putShort((short) (Math.sin(2 * Math.PI * freq * i / RATE) * 8000));
        return b.array();
    }

    /** A 64x64 image of one colour, chosen by the name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (name.hashCode() & 0xBFBFBF);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
