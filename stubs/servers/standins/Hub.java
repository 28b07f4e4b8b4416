// Stand-in for the dispatch SignalR hub (classic protocol, server-sent events) at /signalr/, pushing queued notifications.
package standins;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

final class Hub implements HttpHandler {
    private static final Object CLOSE = new Object(), DISCONNECT = new Object();
    private final StandIns api;
    private final Map<String, Stream> byToken = new ConcurrentHashMap<>();
    private final Map<String, Stream> byDevice = new ConcurrentHashMap<>();
    private final AtomicLong cursor = new AtomicLong();

    private static final class Stream {
        final String device;
        final BlockingQueue<Object> out = new LinkedBlockingQueue<>();
        volatile boolean open = true;
        Stream(String device) { this.device = device; }
    }

    Hub(StandIns api) { this.api = api; }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> q = StandIns.params(ex, StandIns.body(ex));
            String op = ex.getRequestURI().getPath().substring("/signalr/".length());
            String driver = ex.getRequestHeaders().getFirst("IdDriver");
            String device = driver != null ? driver : ex.getRequestHeaders().getFirst("IdUserApp");
            if (driver != null) q.put("IdDriver", driver); else if (device != null) q.put("IdUserApp", device);
            api.record(ex, q);
            switch (op) {
                case "negotiate": {
                    JsonObject r = new JsonObject();
                    r.addProperty("Url", "/signalr");
                    r.addProperty("ConnectionToken", UUID.randomUUID().toString());
                    r.addProperty("ConnectionId", UUID.randomUUID().toString());
                    r.addProperty("KeepAliveTimeout", 20.0);
                    r.addProperty("DisconnectTimeout", 30.0);
                    r.addProperty("TryWebSockets", false);
                    r.addProperty("ProtocolVersion", "1.3");
                    StandIns.send(ex, 200, "application/json; charset=utf-8", r.toString());
                    break;
                }
                case "connect":
                case "reconnect":
                    // Any token is taken, even one never issued by negotiate, and the transport
                    // parameter is ignored, so every connect or reconnect gets a server-sent event
                    // stream. ASP.NET SignalR instead rejects a token it cannot validate and
                    // answers in the transport that was asked for.
                    stream(ex, q.get("connectionToken"), device == null ? "" : device, driver != null);
                    break;
                case "start":
                    StandIns.send(ex, 200, "application/json; charset=utf-8", "{\"Response\":\"started\"}");
                    break;
                case "ping":
                    StandIns.send(ex, 200, "application/json; charset=utf-8", "{\"Response\":\"pong\"}");
                    break;
                case "abort": {
                    Stream s = byToken.get(String.valueOf(q.get("connectionToken")));
                    if (s != null) s.out.offer(CLOSE);
                    StandIns.send(ex, 200, "text/plain", "");
                    break;
                }
                default:
                    StandIns.send(ex, 404, "text/plain", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    /** Holds the event stream open on this thread: "initialized", then queued frames, and {} every 10 s. */
    private void stream(HttpExchange ex, String token, String device, boolean driver) throws IOException {
        Stream s = new Stream(device);
        Stream old = byToken.put(String.valueOf(token), s);
        if (old != null) old.out.offer(CLOSE);
        byDevice.put(device, s);
        ex.getResponseHeaders().set("Content-Type", "text/event-stream");
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(200, 0);
        OutputStream os = ex.getResponseBody();
        Object o = null;
        try {
            write(os, "initialized");
            api.hubConnected(device, driver);
            while (true) {
                o = s.out.poll(10, TimeUnit.SECONDS);
                if (o == CLOSE) break;
                if (o == DISCONNECT) { write(os, "{\"D\":1}"); break; }
                write(os, o == null ? "{}" : frame(((StandIns.Notif) o).json.toString()));
                o = null;
            }
        } catch (IOException | InterruptedException e) {
            // the device went away
        } finally {
            s.open = false;
            byToken.remove(String.valueOf(token), s);
            byDevice.remove(device, s);
            if (o instanceof StandIns.Notif) ((StandIns.Notif) o).sent = false;
            for (Object left : s.out) if (left instanceof StandIns.Notif) ((StandIns.Notif) left).sent = false;
        }
    }

    /** A MyHub message whose A[0] is the notification URL-encoded three times (MyService decodes frame, A, A[0]). */
    private String frame(String notification) throws IOException {
        String a = notification;
        for (int i = 0; i < 3; i++) a = URLEncoder.encode(a, "UTF-8");
        JsonObject m = new JsonObject();
        m.addProperty("H", "MyHub");
        m.addProperty("M", "notificacion");
        JsonArray args = new JsonArray();
        args.add(a);
        m.add("A", args);
        JsonArray ms = new JsonArray();
        ms.add(m);
        JsonObject f = new JsonObject();
        f.addProperty("C", "d-" + cursor.incrementAndGet());
        f.add("M", ms);
        return f.toString();
    }

    private static void write(OutputStream os, String data) throws IOException {
        os.write(("data: " + data + "\n\n").getBytes(StandardCharsets.UTF_8));
        os.flush();
    }

    /** Hands the notification to the device's open stream; false when the device is not on the hub. */
    boolean push(String device, StandIns.Notif n) {
        Stream s = byDevice.get(device);
        if (s == null || !s.open) return false;
        s.out.offer(n);
        return s.open;
    }

    boolean connected(String device) { Stream s = byDevice.get(device); return s != null && s.open; }

    /** Tells every device to disconnect (so signalr4j does not keep reconnecting to a stopped server). */
    void closeAll() {
        for (Stream s : byToken.values()) s.out.offer(DISCONNECT);
        try {
            for (int i = 0; i < 40 && !byToken.isEmpty(); i++) Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
