/* Stand-in for the hotel back office, which can't be had: a small working replacement that serves the app's APIs (v2 /api, /account, v1 /ws), images and the room devices on 127.0.0.1:18089, from the seed files in stubs/server/resources/stubserver (contract: stubs/API.md). */
package com.galmero.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class BackOffice {
    public static final String HOST = "127.0.0.1";
    /** The port the app's settings name (ApiUrl in res/values/strings.xml), so the app and this server agree. */
    public static final int PORT = settingPort();

    private static int settingPort() {
        try {
            String s = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/res/values/strings.xml")), "UTF-8");
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"ApiUrl\">http://127\\.0\\.0\\.1:(\\d+)").matcher(s);
            if (m.find()) return Integer.parseInt(m.group(1));
        } catch (IOException e) {
            // not run from the project folder: the default below
        }
        return 18089;
    }

    private static BackOffice instance;

    private final Store store = new Store();
    private final V2Api v2 = new V2Api(store);
    private final AccountApi account = new AccountApi(store);
    private final V1Api v1 = new V1Api(store);
    private final Devices devices;
    private HttpServer server;
    private ExecutorService pool;
    /** True when another class loader's server owns the port and this one talks to it over /_admin. */
    private boolean remote;

    private BackOffice() {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        devices = new Devices(store);
    }

    /** Starts the server once per JVM (later calls return the running one) with the seed state. */
    public static synchronized BackOffice startOnce() {
        if (instance == null) {
            BackOffice b = new BackOffice();
            b.store.reset();
            try {
                b.start();
            } catch (BindException e) {
                // Port taken: by this server started from another class loader (a second Robolectric
                // sandbox)? Then work through its /_admin calls.
                if (!"backoffice".equals(remote("GET", "ping", null))) {
                    throw new UncheckedIOException("cannot listen on " + HOST + ":" + PORT, e);
                }
                b.remote = true;
                b.reset();
            } catch (IOException e) {
                throw new UncheckedIOException("cannot listen on " + HOST + ":" + PORT, e);
            }
            instance = b;
        }
        return instance;
    }

    private void start() throws IOException {
        AtomicInteger n = new AtomicInteger();
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "backoffice-" + n.incrementAndGet());
            t.setDaemon(true);
            return t;
        });
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), PORT), 0);
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        // The dispatcher thread takes the daemon flag of the thread that starts it: a daemon starter
        // keeps the server from holding the JVM open after the tests or the app run end.
        Thread starter = new Thread(server::start, "backoffice-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Back to the seed state (tests call this between cases). */
    public void reset() {
        if (remote) {
            remote("POST", "reset", "");
            return;
        }
        synchronized (store) {
            store.reset();
        }
    }

    /**
     * A copy of what is stored for a kind: users, profiles, outbox, requests, survey, orders, spa, promotion,
     * dining, transport, checkout, stays, talks, messages, push, camera, room, images (see API.md).
     */
    public JSONArray stored(String kind) {
        if (remote) return Json.parseArray(remote("GET", "stored?kind=" + kind, null));
        synchronized (store) {
            if (kind.equals("images")) {
                JSONArray a = new JSONArray();
                for (java.util.Map.Entry<String, byte[]> e : store.images.entrySet()) a.put(Json.obj("key", e.getKey(), "size", e.getValue().length));
                return a;
            }
            return Json.copy(store.list(kind));
        }
    }

    /** A message from the hotel staff into a direct-messaging talk (what a front-desk agent would type). */
    public JSONObject staffMessage(int talkId, String text) {
        if (remote) return Json.parseObject(remote("POST", "staffMessage", Json.obj("talkId", talkId, "text", text).toString()));
        synchronized (store) {
            JSONObject t = store.find("talks", x -> x.optInt("id") == talkId);
            if (t == null) throw new IllegalArgumentException("no talk " + talkId);
            return Json.copy(v1.addMessage(talkId, Store.STAFF_USER_ID, t.optInt("hotelId"), text));
        }
    }

    /** A push message from the hotel to a guest (what the back office would send). */
    public JSONObject pushMessage(int userId, int hotelId, String type, String html) {
        if (remote) {
            return Json.parseObject(remote("POST", "pushMessage",
                    Json.obj("userId", userId, "hotelId", hotelId, "type", type, "html", html).toString()));
        }
        synchronized (store) {
            JSONObject m = Json.obj("id", store.next("push", 1), "userId", userId, "hotelId", hotelId, "message_type", type,
                    "sent_from", hotelId, "message", html, "message_status", 0,
                    "message_date", Json.fmt("yyyy-MM-dd HH:mm", System.currentTimeMillis()));
            store.list("push").put(m);
            return Json.copy(m);
        }
    }

    private void handle(HttpExchange ex) {
        try {
            String p = ex.getRequestURI().getPath();
            if (p.startsWith("/axis-cgi/mjpg/")) {
                devices.mjpeg(ex);
                return;
            }
            Http.Req r = new Http.Req(ex);
            Http.Resp resp;
            synchronized (store) {
                resp = route(r);
            }
            resp.send(ex);
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                Http.Resp.json(500, Json.obj("status_code", "500", "message", String.valueOf(t))).send(ex);
            } catch (Throwable ignored) {
                // headers already sent
            }
        } finally {
            ex.close();
        }
    }

    private Http.Resp route(Http.Req r) {
        String top = r.segment(0);
        switch (top) {
            case "_admin":
                return admin(r);
            case "api":
                return v2.handle(r);
            case "account":
                return account.handle(r);
            case "img":
                return devices.image(r);
            case "ws":
                return r.segment(1).equals("images") ? devices.image(r) : v1.handle(r);
            case "axis-cgi":
                return devices.light(r);
            case "myroom":
                return r.segment(1).equals("ws") && r.segment(2).equals("control") ? devices.room(r) : Http.Resp.notFound();
            case "web":
                return devices.web(r);
            default:
                return Http.Resp.notFound();
        }
    }

    /** /_admin/{ping|reset|stored?kind=|staffMessage|pushMessage}: the same calls for a copy of this class in another class loader. */
    private Http.Resp admin(Http.Req r) {
        JSONObject b = r.obj();
        switch (r.segment(1)) {
            case "ping":
                return Http.Resp.text(200, "backoffice");
            case "reset":
                store.reset();
                return Http.Resp.text(200, "OK");
            case "stored":
                return Http.Resp.json(200, stored(r.param("kind")));
            case "staffMessage":
                return b == null ? Http.Resp.notFound() : Http.Resp.json(200, staffMessage(b.optInt("talkId"), Json.str(b, "text")));
            case "pushMessage":
                return b == null ? Http.Resp.notFound() : Http.Resp.json(200,
                        pushMessage(b.optInt("userId"), b.optInt("hotelId"), Json.str(b, "type"), Json.str(b, "html")));
            default:
                return Http.Resp.notFound();
        }
    }

    /** One /_admin call to the server on the port; its body, or null when it cannot be reached. */
    private static String remote(String method, String call, String body) {
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL("http://" + HOST + ":" + PORT + "/_admin/" + call).openConnection();
            con.setRequestMethod(method);
            con.setConnectTimeout(5000);
            con.setReadTimeout(30000);
            if (body != null) {
                con.setDoOutput(true);
                try (OutputStream os = con.getOutputStream()) {
                    os.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = con.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (con != null) con.disconnect();
        }
    }

    /** Starts the server and blocks. */
    public static void main(String[] args) throws InterruptedException {
        startOnce();
        System.out.println("back office stand-in listening on http://" + HOST + ":" + PORT + "/");
        Object forever = new Object();
        synchronized (forever) {
            while (true) forever.wait();
        }
    }
}
