// Stand-in for the app's backend server, which can't be had here (see README).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's backend, which can't be had: a small working replacement on the JDK's
 * HTTP server. It listens on 127.0.0.1 on a free port and serves /index.php/index/&lt;inlet&gt;,
 * /index.php/&lt;inlet&gt; and /index.php/interfaces/&lt;inlet&gt; on its own in-memory {@link State},
 * plus GET on stored uploads (/uploads/...) and on the config pages (/index.php/index/config/NAME).
 * order/create travels RSA-encrypted both ways (see {@link Rsa}).
 */
public class StandInServer {
    private static final Gson GSON = new Gson();

    public final State state;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Area.Handler> routes = new HashMap<>();
    private Rsa rsa;

    private StandInServer(State state, int port) throws IOException {
        this.state = state;
        Area[] areas = {new MemberArea(state), new CarArea(state), new AddressArea(state), new HomeArea(state),
                new ShopArea(state), new GoodsArea(state), new OrderArea(state), new ServiceArea(state),
                new CouponArea(state), new GiftArea(state), new MessageArea(state), new StaffArea(state)};
        for (Area a : areas) a.routes(routes);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        state.url = url();
    }

    /** Starts a server with a fresh state on a free port. */
    public static StandInServer start() {
        return start(0);
    }

    public static StandInServer start(int port) {
        try {
            return new StandInServer(State.load(), port);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server failed to start", e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Starts the server (on the port given, else a free one) and prints its url. */
    public static void main(String[] args) throws InterruptedException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.url());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/uploads/")) {
                byte[] b;
                synchronized (state) {
                    b = state.uploads.get(path.substring(1));
                }
                send(ex, b == null ? 404 : 200, path.endsWith(".png") ? "image/png" : "image/jpeg", b == null ? new byte[0] : b);
                return;
            }
            String inlet = path.startsWith("/index.php/") ? path.substring(11).replaceAll("/+$", "") : "";
            if (inlet.startsWith("index/")) inlet = inlet.substring(6);
            else if (inlet.startsWith("interfaces/")) inlet = inlet.substring(11);
            Area.Handler h = routes.get(inlet);
            if (h == null) {
                String page = inlet.startsWith("config/") ? state.config.rec("pages").s(inlet.substring(7)) : "";
                if (!page.isEmpty()) send(ex, 200, "text/html; charset=utf-8",
                        ("<html><body>" + page + "</body></html>").getBytes(StandardCharsets.UTF_8));
                else send(ex, 404, "application/json; charset=utf-8", GSON.toJson(Rec.of("code", 404, "message",
                        "接口不存在: " + inlet)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req q = Req.read(ex, inlet);
            boolean secret = inlet.equals("order/create");
            if (secret) open(q);
            Object reply;
            synchronized (state) {
                try {
                    reply = h.handle(q);
                } catch (Area.Refusal r) {
                    reply = Rec.of("code", r.code, "message", r.getMessage());
                }
            }
            String json = GSON.toJson(reply);
            send(ex, 200, "application/json; charset=utf-8", (secret ? rsa().encrypt(json) : json).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    GSON.toJson(Rec.of("code", 500, "message", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized Rsa rsa() throws Exception {
        if (rsa == null) rsa = new Rsa();
        return rsa;
    }

    /** Decrypts the "param" field and puts the JSON object's fields (and those of a nested "param") in the params. */
    private void open(Req q) throws Exception {
        JsonObject o = new JsonParser().parse(rsa().decrypt(q.params.remove("param"))).getAsJsonObject();
        JsonElement inner = o.remove("param");
        if (inner != null && inner.isJsonPrimitive()) inner = new JsonParser().parse(inner.getAsString());
        if (inner != null && inner.isJsonObject()) for (Entry<String, JsonElement> e : inner.getAsJsonObject().entrySet()) o.add(e.getKey(), e.getValue());
        for (Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            q.params.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
