// Stand-in for the dispatch API (/api/...) on 127.0.0.1:8089; starts the hub, RUNT, image and FTP stand-ins beside it.
package standins;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandIns {
    public static final int PORT = 8089;
    public static final String BASE = "http://127.0.0.1:" + PORT + "/";
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final Path DATA = Paths.get("stubs/data");
    static final double NEAR = 3 / 111.0;  // "nearby drivers": 3 km, in degrees
    static final String[] DRIVER_KEYS = {"Id", "Lat", "Log", "Nam", "Nit", "Ema", "Mob", "Pwd", "Pla", "Umg", "Cod", "Gcm", "Stt", "IsA", "Ttt", "Tct"};
    private static StandIns running;

    /** One request as received: method, path (e.g. /api/Drivers/LoginDriver) and its parameters. */
    public static final class Received {
        public final String method, path;
        public final Map<String, String> params;
        Received(String method, String path, Map<String, String> params) { this.method = method; this.path = path; this.params = params; }
        public String toString() { return method + " " + path + " " + params; }
    }

    static final class Notif {
        final JsonObject json;
        volatile boolean sent;
        Notif(JsonObject json) { this.json = json; }
    }

    private HttpServer http;
    private ExecutorService pool;
    final Hub hub = new Hub(this);
    private final FtpImages files = new FtpImages();
    private final List<Received> received = Collections.synchronizedList(new ArrayList<Received>());
    private JsonObject data;
    private final Map<String, JsonObject> drivers = new LinkedHashMap<>();
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();
    private final Map<String, Long> lastPosition = new HashMap<>();
    private final Set<String> driverDevices = new HashSet<>();
    private final List<JsonObject> services = new ArrayList<>();
    private final Map<String, JsonObject> activeShifts = new HashMap<>();
    private final Map<String, List<Notif>> queues = new HashMap<>();
    private final Map<String, List<String>> zoneQueues = new HashMap<>();

    public static synchronized StandIns start() {
        if (running == null) {
            StandIns s = new StandIns();
            try {
                s.reset();
                s.files.start();
                s.pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "standins"); t.setDaemon(true); return t; });
                s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 50);
                s.http.setExecutor(s.pool);
                s.http.createContext("/api/", s::handleApi);
                s.http.createContext("/signalr/", s.hub);
                s.http.createContext("/runt/", new Runt(s));
                s.http.createContext("/imagetaxi/", s.files);
                s.http.start();
            } catch (Exception e) {
                s.files.stop();
                throw new IllegalStateException("stand-ins could not start (ports " + PORT + " and 21 free?)", e);
            }
            running = s;
        }
        return running;
    }

    public void stop() {
        synchronized (StandIns.class) {
            hub.closeAll();
            http.stop(0);
            pool.shutdownNow();
            files.stop();
            running = null;
        }
    }

    /** Forgets everything received and stored; reloads the seed data from stubs/data. */
    public synchronized void reset() throws IOException {
        try (Reader r = Files.newBufferedReader(DATA.resolve("dispatch.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        received.clear(); drivers.clear(); devices.clear(); lastPosition.clear(); driverDevices.clear();
        services.clear(); activeShifts.clear(); queues.clear(); zoneQueues.clear();
        for (JsonElement d : data.getAsJsonArray("Drivers")) drivers.put(str(d.getAsJsonObject(), "Nit"), d.getAsJsonObject().deepCopy());
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("TurnosActivos").entrySet())
            activeShifts.put(e.getKey(), e.getValue().getAsJsonObject().deepCopy());
        files.seed(drivers.keySet());
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-ins: " + BASE + "api/ , " + BASE + "signalr/ , " + BASE + "runt/ , " + BASE + "imagetaxi/ , ftp://127.0.0.1:21");
        Thread.currentThread().join();
    }

    // ---- what tests look at ----
    public List<Received> received() { synchronized (received) { return new ArrayList<>(received); } }

    /** The last request whose path ends with the given text, or null. */
    public Received last(String pathEnd) {
        List<Received> all = received();
        for (int i = all.size() - 1; i >= 0; i--) if (all.get(i).path.endsWith(pathEnd)) return all.get(i);
        return null;
    }

    /** Queues a notification {"Type","Value","Id"} for a device; returns its Id. */
    public synchronized String queue(String deviceId, int type, String value) {
        JsonObject n = new JsonObject();
        n.addProperty("Type", type);
        n.addProperty("Value", value);
        n.addProperty("Id", UUID.randomUUID().toString());
        Notif x = new Notif(n);
        queueOf(deviceId).add(x);
        x.sent = true;
        if (!hub.push(deviceId, x)) x.sent = false;
        return str(n, "Id");
    }

    /** The device's notifications not yet deleted (sent or not). */
    public synchronized List<JsonObject> pending(String deviceId) {
        List<JsonObject> l = new ArrayList<>();
        for (Notif n : queueOf(deviceId)) l.add(n.json.deepCopy());
        return l;
    }

    public synchronized JsonObject driver(String nit) { JsonObject d = drivers.get(nit); return d == null ? null : d.deepCopy(); }
    public synchronized JsonObject device(String id) { JsonObject d = devices.get(id); return d == null ? null : d.deepCopy(); }
    public synchronized List<JsonObject> services() { List<JsonObject> l = new ArrayList<>(); for (JsonObject s : services) l.add(s.deepCopy()); return l; }
    public synchronized JsonObject activeShift(String driverId) { JsonObject s = activeShifts.get(driverId); return s == null ? null : s.deepCopy(); }
    public boolean hubConnected(String deviceId) { return hub.connected(deviceId); }
    public Path ftpRoot() { return files.root; }

    // ---- the dispatch API ----
    private void handleApi(HttpExchange ex) throws IOException {
        try {
            Map<String, String> p = params(ex, body(ex));
            String op = ex.getRequestURI().getPath().substring("/api/".length());
            record(ex, p);
            Object out;
            synchronized (this) { out = api(op, p); }
            if (out == null) send(ex, 404, "text/plain", "");
            else if (out instanceof JsonElement) send(ex, 200, "application/json; charset=utf-8", GSON.toJson((JsonElement) out));
            else send(ex, 200, "text/plain; charset=utf-8", out.toString());
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private Object api(String op, Map<String, String> p) {
        String dev = p.get("DeviceId");
        switch (op) {
            case "Drivers/LoginDriver": {
                JsonObject d = drivers.get(p.get("user"));
                if (d == null) return blankDriver(new com.google.gson.JsonPrimitive("NoRegister"));
                if (p.containsKey("pwd") && !p.get("pwd").equals(str(d, "Pwd"))) return blankDriver(JsonNull.INSTANCE);
                if (dev != null && !dev.isEmpty()) { d.addProperty("Gcm", dev); driverDevices.add(dev); }
                return driverOut(d);
            }
            case "Drivers/ValidaDriver":
                return String.valueOf(drivers.containsKey(p.get("nit")));
            case "Drivers/RegisterOrUpdateDriver": {
                JsonObject old = drivers.get(p.get("Nit"));
                JsonObject d = new JsonObject();
                d.addProperty("Id", old != null ? str(old, "Id") : p.get("Id"));
                d.addProperty("Lat", dbl(p.get("Lat")));
                d.addProperty("Log", dbl(p.get("Log")));
                for (String k : new String[]{"Nam", "Nit", "Ema", "Mob", "Pwd", "Pla", "Umg"}) d.addProperty(k, p.get(k));
                d.addProperty("Cod", num(p.get("Cod")));
                d.addProperty("Gcm", p.get("Gcm"));
                d.addProperty("Stt", num(p.get("Stt")));
                d.addProperty("IsA", "1".equals(p.get("IsA")) || "true".equalsIgnoreCase(p.get("IsA")));
                d.addProperty("Ttt", num(p.get("Ttt")));
                d.addProperty("Tct", num(p.get("Tct")));
                d.addProperty("Cty", p.get("Cty"));
                drivers.put(p.get("Nit"), d);
                if (p.get("Gcm") != null) driverDevices.add(p.get("Gcm"));
                return driverOut(d);
            }
            case "Drivers/IsActiveTurno": {
                JsonObject a = activeShifts.get(p.get("Id"));
                JsonObject t = a == null ? null : shift(str(a, "Idt"));
                JsonObject r = new JsonObject();
                r.addProperty("Name", t == null ? "null" : str(t, "Name"));
                r.addProperty("Id", t == null ? "" : str(t, "Id"));
                r.addProperty("NHours", t == null ? 0 : t.get("NHours").getAsInt());
                r.addProperty("ValueHours", t == null ? 0 : t.get("ValueHours").getAsDouble());
                r.addProperty("Start", t == null ? "" : str(a, "Start"));
                r.addProperty("ConsumedHours", t == null ? 0 : a.get("ConsumedHours").getAsInt());
                r.addProperty("State", t == null ? 0 : a.get("State").getAsInt());
                r.addProperty("Payment", t == null ? 0 : a.get("ConsumedHours").getAsInt() * t.get("ValueHours").getAsDouble());
                return r;
            }
            case "Drivers/GetAllShiftsDrivers":
                return data.getAsJsonArray("Turnos");
            case "Drivers/SetActivarTurno": {
                if (shift(p.get("Idt")) == null) return null;
                JsonObject a = new JsonObject();
                a.addProperty("Idt", p.get("Idt"));
                a.addProperty("State", 0);
                a.addProperty("Start", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                a.addProperty("ConsumedHours", 0);
                activeShifts.put(p.get("Id"), a);
                return "true";
            }
            case "Drivers/UpdateStateTurnoDriverById": {
                JsonObject a = activeShifts.get(p.get("Id"));
                if (a == null || !str(a, "Idt").equals(p.get("Idt"))) return null;
                a.addProperty("State", num(p.get("State")));
                return "true";
            }
            case "Devices/SetDeviceLocations": {
                JsonObject d = dev(dev);
                for (Map.Entry<String, String> e : p.entrySet()) d.addProperty(e.getKey(), e.getValue());
                if (!p.containsKey("Latitud")) return "";  // the device/SIM state report: its reply is not read
                lastPosition.put(dev, System.currentTimeMillis());
                for (Notif n : queueOf(dev)) if (!n.sent) { n.sent = true; return n.json; }
                return JsonParser.parseString("{\"Type\":0,\"Value\":\"\",\"Id\":\"00000000-0000-0000-0000-000000000000\"}");  // nothing pending
            }
            case "Drivers/GetAllZonaByLocality": {
                JsonArray r = new JsonArray();
                if (city().equalsIgnoreCase(String.valueOf(p.get("name"))))
                    for (JsonElement z : zones()) {
                        JsonObject o = z.getAsJsonObject().deepCopy();
                        o.remove("Address");
                        r.add(o);
                    }
                return r;
            }
            case "Devices/SetCurrentZona": {
                String zona = p.get("idZona");
                dev(dev).addProperty("Zona", zona);
                for (List<String> q : zoneQueues.values()) q.remove(dev);
                List<String> q = zoneQueues.get(zona);
                if (q == null) zoneQueues.put(zona, q = new ArrayList<>());
                q.add(dev);
                queue(dev, 4, String.valueOf(q.size()));
                return "true";
            }
            case "Drivers/GetPTaximetros":
                return city().equalsIgnoreCase(String.valueOf(p.get("name"))) ? data.getAsJsonObject("Tarifa") : null;
            case "Drivers/GetTracker": {
                JsonObject d = driverById(p.get("Idd"));
                if (d == null) return null;
                JsonObject r = new JsonObject();
                double[] pos = position(d);
                r.addProperty("Latitud", pos[0]);
                r.addProperty("Longitud", pos[1]);
                return r;
            }
            case "Devices/DeleteNotification":
                for (List<Notif> l : queues.values())
                    for (Iterator<Notif> it = l.iterator(); it.hasNext(); ) if (str(it.next().json, "Id").equals(p.get("Id"))) it.remove();
                return "true";
            case "Devices/SetDeviceCodigosBarras":
                dev(dev).addProperty("Codigo", p.get("Codigo"));
                return "true";
            case "Users/AppRequestServices": {
                double lat = dbl(p.get("Latitud")), lon = dbl(p.get("Longitud"));
                JsonObject s = new JsonObject();
                s.addProperty("Id", UUID.randomUUID().toString());
                s.addProperty("IdUserApp", p.get("IdUserApp"));
                s.addProperty("IdDriver", "");
                s.addProperty("Name", p.get("Name"));
                s.addProperty("Zona", str(nearestZone(lat, lon), "Name"));
                s.addProperty("Address", p.get("Address"));
                s.addProperty("Referen", p.get("Referen"));
                s.addProperty("Latitud", lat);
                s.addProperty("Longitud", lon);
                s.addProperty("Symbol", "");
                s.addProperty("UrlImg", "");
                s.addProperty("State", 0);
                s.addProperty("Tct", 0);
                services.add(s);
                // Connected drivers: devices known as a driver's (hub header IdDriver, a login's DeviceId or a
                // registration's Gcm) that are on the hub now or uploaded a position in the last 60 s.
                for (String d : connectedDrivers()) queue(d, 2, s.toString());
                return s;
            }
            case "Drivers/ServicsPositive": {
                JsonObject s = service(p.get("Id"));
                JsonObject d = driverById(p.get("IdDriver"));
                if (s == null || d == null) return null;
                if (s.get("State").getAsInt() != 0) return "false";
                s.addProperty("IdDriver", str(d, "Gcm").isEmpty() ? p.get("IdDriver") : str(d, "Gcm"));
                s.addProperty("State", 1);
                double[] pos = position(d);
                JsonObject a = new JsonObject();
                a.addProperty("Id", str(d, "Id"));
                a.addProperty("Ids", str(s, "Id"));
                a.addProperty("Nit", str(d, "Nit"));
                a.addProperty("Name", str(d, "Nam"));
                a.addProperty("Email", str(d, "Ema"));
                a.addProperty("Mobil", str(d, "Mob"));
                a.addProperty("Phone", str(d, "Mob"));
                a.addProperty("Placa", str(d, "Pla"));
                a.addProperty("Urlimg", BASE + "imagetaxi/" + str(d, "Nit") + ".jpg");
                a.addProperty("Ranking", 5);
                a.addProperty("Address", str(nearestZone(pos[0], pos[1]), "Address"));
                a.addProperty("Latitud", pos[0]);
                a.addProperty("Longitud", pos[1]);
                queue(str(s, "IdUserApp"), 5, a.toString());
                return "true";
            }
            case "Users/SetAlertaToUser": {
                JsonObject s = service(p.get("Id"));
                if (s == null) return null;
                JsonObject a = new JsonObject();
                a.addProperty("TypeAlert", num(p.get("TypeAlert")));
                a.addProperty("Msg", p.containsKey("Msg") ? p.get("Msg") : "");
                queue(str(s, "IdUserApp"), 6, a.toString());
                return "true";
            }
            case "Users/CancelarServics": {
                JsonObject s = service(p.get("Id"));
                if (s == null) return null;
                s.addProperty("State", 2);
                if (!str(s, "IdDriver").isEmpty()) queue(str(s, "IdDriver"), 7, "EL USUARIO CANCELO EL SERVICIO");
                return "true";
            }
            case "Users/AbordoServics": {
                JsonObject s = service(p.get("Id"));
                if (s == null) return null;
                s.addProperty("State", 3);
                return "true";
            }
            case "Drivers/SetSendFlagDriver":
                dev(dev).addProperty("Flag", p.get("Flag"));
                return "true";
            case "Drivers/SetStateDriver":
                dev(dev).addProperty("State", p.get("State"));
                return "true";
            case "Drivers/SetServicesDriver":
                return "true";
            case "Users/GeocoderRestFull": {
                JsonObject r = new JsonObject();
                r.addProperty("Address", str(nearestZone(dbl(p.get("Latitud")), dbl(p.get("Longitud"))), "Address"));
                r.addProperty("City", city());
                return r;
            }
            case "Drivers/GetAllCurrentDrivers": {
                JsonArray r = new JsonArray();
                double lat = dbl(p.get("Latitud")), lon = dbl(p.get("Longitud"));
                for (String d : connectedDrivers()) {
                    JsonObject o = devices.get(d);
                    if (o == null || !o.has("Latitud")) continue;
                    double dlat = dbl(str(o, "Latitud")), dlon = dbl(str(o, "Longitud"));
                    if (degrees(lat, lon, dlat, dlon) > NEAR) continue;  // farther than a few km from the point
                    JsonObject l = new JsonObject();
                    l.addProperty("Latitud", dlat);
                    l.addProperty("Longitud", dlon);
                    r.add(l);
                }
                return r;
            }
            default:
                return null;
        }
    }

    // ---- used by the hub ----
    synchronized void hubConnected(String deviceId, boolean driver) {
        if (driver) driverDevices.add(deviceId);
        for (Notif n : queueOf(deviceId))
            if (!n.sent) { n.sent = true; if (!hub.push(deviceId, n)) n.sent = false; }
    }

    // ---- helpers ----
    private List<Notif> queueOf(String device) {
        List<Notif> l = queues.get(device);
        if (l == null) queues.put(device, l = new ArrayList<>());
        return l;
    }

    private JsonObject dev(String id) {
        JsonObject d = devices.get(id);
        if (d == null) { devices.put(id, d = new JsonObject()); d.addProperty("DeviceId", id); }
        return d;
    }

    private List<String> connectedDrivers() {
        List<String> l = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (String d : driverDevices) {
            Long t = lastPosition.get(d);
            if (hub.connected(d) || (t != null && now - t < 60000)) l.add(d);
        }
        return l;
    }

    /** A driver by its Id, its device (Gcm) or its Nit. */
    private JsonObject driverById(String key) {
        for (JsonObject d : drivers.values())
            if (String.valueOf(key).equals(str(d, "Id")) || String.valueOf(key).equals(str(d, "Gcm")) || String.valueOf(key).equals(str(d, "Nit"))) return d;
        return null;
    }

    /** The driver's device's last position, else the one stored with the driver. */
    private double[] position(JsonObject d) {
        JsonObject o = devices.get(str(d, "Gcm"));
        if (o != null && o.has("Latitud")) return new double[]{dbl(str(o, "Latitud")), dbl(str(o, "Longitud"))};
        return new double[]{d.get("Lat").getAsDouble(), d.get("Log").getAsDouble()};
    }

    private JsonObject service(String id) {
        for (JsonObject s : services) if (str(s, "Id").equals(id)) return s;
        return null;
    }

    private JsonObject shift(String id) {
        for (JsonElement t : data.getAsJsonArray("Turnos")) if (str(t.getAsJsonObject(), "Id").equals(id)) return t.getAsJsonObject();
        return null;
    }

    private String city() { return str(data, "City"); }
    private JsonArray zones() { return data.getAsJsonArray("Zonas"); }

    JsonObject nearestZone(double lat, double lon) {
        JsonObject best = null;
        double bd = Double.MAX_VALUE;
        for (JsonElement e : zones()) {
            JsonObject z = e.getAsJsonObject();
            double dz = degrees(lat, lon, z.get("Latitud").getAsDouble(), z.get("Longitud").getAsDouble());
            if (dz < bd) { bd = dz; best = z; }
        }
        return best;
    }

    /** Flat distance from (lat, lon) to a point, in degrees of latitude (1 deg ~ 111 km; fine within a city). */
    static double degrees(double lat, double lon, double toLat, double toLon) {
        double dy = toLat - lat, dx = (toLon - lon) * Math.cos(Math.toRadians(lat));
        return Math.sqrt(dx * dx + dy * dy);
    }

    private static JsonObject driverOut(JsonObject d) {
        JsonObject r = new JsonObject();
        for (String k : DRIVER_KEYS) r.add(k, d.has(k) ? d.get(k) : JsonNull.INSTANCE);
        return r;
    }

    private static JsonObject blankDriver(JsonElement nit) {
        JsonObject r = new JsonObject();
        for (String k : DRIVER_KEYS) r.add(k, JsonNull.INSTANCE);
        r.add("Nit", nit);
        return r;
    }

    static String str(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? "" : e.getAsString(); }
    static double dbl(String s) { return s == null || s.isEmpty() ? 0 : Double.parseDouble(s); }
    static int num(String s) { return s == null || s.isEmpty() ? 0 : Integer.parseInt(s); }

    void record(HttpExchange ex, Map<String, String> p) {
        received.add(new Received(ex.getRequestMethod(), ex.getRequestURI().getPath(), Collections.unmodifiableMap(p)));
    }

    static byte[] body(HttpExchange ex) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    /** Query string plus, for a form POST (loopj RequestParams), the url-encoded body. */
    static Map<String, String> params(HttpExchange ex, byte[] body) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) parse(new String(body, StandardCharsets.UTF_8), p);
        return p;
    }

    private static void parse(String q, Map<String, String> p) throws IOException {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i < 0) p.put(URLDecoder.decode(kv, "UTF-8"), "");
            else p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }
}
