/* Part of the stand-in for the hotel back office (which can't be had): placeholder images and web pages, and plain stand-ins for the room devices (baby camera MJPEG stream and light, room control). */
package com.galmero.stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

final class Devices {
    static final String BOUNDARY = "stubcameraframe";
    static final int STREAM_FRAMES = 50;
    private static final int FRAME_KINDS = 10;

    private final Store s;
    private final byte[][] framesDark = new byte[FRAME_KINDS][];
    private final byte[][] framesLit = new byte[FRAME_KINDS][];

    Devices(Store s) {
        this.s = s;
        for (int i = 0; i < FRAME_KINDS; i++) {
            framesDark[i] = frame(i, false);
            framesLit[i] = frame(i, true);
        }
    }

    /** A 160x120 JPEG: a bar that moves with the frame number, brighter while the light is on. */
    private static byte[] frame(int n, boolean lit) {
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(lit ? new Color(200, 200, 185) : new Color(40, 40, 55));
        g.fillRect(0, 0, 160, 120);
        g.setColor(lit ? new Color(90, 120, 160) : new Color(110, 110, 140));
        g.fillRect(8 + n * 14, 30, 12, 60);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- images and pages ---------------------------------------------------------------------

    /**
     * Any GET under /img/ or /ws/images/: an uploaded user image where the path names one, else the placeholder PNG.
     * Sent as application/octet-stream: for image/* the JVM host's URLConnection.getContent() gives an image
     * producer instead of the stream ImageDownloader reads (an Android device gives the stream for any type).
     */
    Http.Resp image(Http.Req r) {
        if (!r.method.equals("GET") && !r.method.equals("HEAD")) return Http.Resp.notFound();
        byte[] uploaded = null;
        // /img/user/{id}/{field}.jpg (profile paths) and /img/images/user/{id}/{name}.png (ImageDownloader)
        int u = r.seg.indexOf("user");
        if (u >= 0 && u + 2 < r.seg.size()) {
            String id = r.seg.get(u + 1);
            String name = r.seg.get(u + 2).replaceAll("\\..*$", "");
            String field = name.equals("userprofilephoto") ? "profile_img" : name.equals("frontidphoto") ? "id_img_front"
                    : name.equals("backidphoto") ? "id_img_back" : name;
            uploaded = s.images.get(id + "/" + field);
        }
        return new Http.Resp(200, "application/octet-stream", uploaded != null ? uploaded : s.placeholderPng);
    }

    /** /web/...: a small page, the browser and newspaper modules' start pages. */
    Http.Resp web(Http.Req r) {
        String title = r.path.substring("/web/".length()).replaceAll("\\.html?$", "").replace('/', ' ');
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1><p>Page served by the back-office stand-in.</p><p><a href=\"/web/welcome.html\">Home</a></p></body></html>";
        return new Http.Resp(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- baby camera --------------------------------------------------------------------------

    /** GET /axis-cgi/mjpg/video.cgi: STREAM_FRAMES JPEG parts of multipart/x-mixed-replace, then the stream ends. */
    void mjpeg(HttpExchange ex) throws IOException {
        if (!ex.getRequestMethod().equalsIgnoreCase("GET")) {
            Http.Resp.notFound().send(ex);
            return;
        }
        boolean lit;
        synchronized (s) {
            JSONObject cam = s.list("camera").optJSONObject(0);
            Json.put(cam, "streams", cam.optInt("streams") + 1);
            Json.put(cam, "host", ex.getRequestHeaders().getFirst("Host"));
            lit = "on".equals(Json.str(cam, "light"));
        }
        ex.getResponseHeaders().set("Content-Type", "multipart/x-mixed-replace; boundary=" + BOUNDARY);
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(200, 0);
        try (OutputStream os = ex.getResponseBody()) {
            for (int i = 0; i < STREAM_FRAMES; i++) {
                synchronized (s) {
                    lit = "on".equals(Json.str(s.list("camera").optJSONObject(0), "light"));
                }
                byte[] jpg = (lit ? framesLit : framesDark)[i % FRAME_KINDS];
                String head = "--" + BOUNDARY + "\r\nContent-Type: image/jpeg\r\nContent-Length: " + jpg.length + "\r\n\r\n";
                os.write(head.getBytes(StandardCharsets.US_ASCII));
                os.write(jpg);
                os.write("\r\n".getBytes(StandardCharsets.US_ASCII));
                os.flush();
                synchronized (s) {
                    JSONObject cam = s.list("camera").optJSONObject(0);
                    Json.put(cam, "framesSent", cam.optInt("framesSent") + 1);
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            os.write(("--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.US_ASCII));
        } catch (IOException e) {
            // the viewer went away
        }
    }

    /** GET /axis-cgi/lightcontrol.cgi?action=L1:100 (on, level 0-100) or L1:000 (off). */
    Http.Resp light(Http.Req r) {
        if (!r.path.equals("/axis-cgi/lightcontrol.cgi")) return Http.Resp.notFound();
        String action = r.param("action");
        if (!action.matches("L1:[0-9]{1,3}")) return Http.Resp.text(400, "Error: unknown action " + action + "\r\n");
        int level = Math.min(100, Integer.parseInt(action.substring(3)));
        JSONObject cam = s.list("camera").optJSONObject(0);
        Json.put(cam, "light", level > 0 ? "on" : "off");
        Json.put(cam, "lightLevel", level);
        Json.put(cam, "lightCommands", cam.optInt("lightCommands") + 1);
        Json.put(cam, "host", r.host);
        return Http.Resp.text(200, "OK\r\n");
    }

    // ---- room control -------------------------------------------------------------------------

    private static final String[][] LAMPS = {{"leftbedlamp", "leftBedLamp"}, {"rightbedlamp", "rightBedLamp"},
        {"leftreadlamp", "leftReadLamp"}, {"rightreadlamp", "rightReadLamp"}};

    /**
     * {RoomControlUrl}{Method}[/{v1}[/{v2}]] or {Method}?{name}={v}[&{name2}={v2}] (GET or POST; a POST body may be a
     * query string or a JSON object). Lamps (LeftBedLamp, RightBedLamp, LeftReadLamp, RightReadLamp: true/false/1/0/on/off)
     * answer "1" when switched, Dimmer (0-100), RGB (0-255) and AirCondition (16-30) answer "1" when set, "0" for a bad
     * value; ControlStatus answers the 22-character state (see API.md).
     */
    Http.Resp room(Http.Req r) {
        if (r.seg.size() < 4) return Http.Resp.notFound();
        String method = r.seg.get(3);
        Map<String, String> params = new LinkedHashMap<>(r.query);
        for (int i = 4; i < r.seg.size(); i++) params.put("p" + (i - 3), r.seg.get(i));
        String body = r.text().trim();
        if (!body.isEmpty()) {
            JSONObject jb = r.obj();
            if (jb != null) {
                Iterator<String> it = jb.keys();
                while (it.hasNext()) {
                    String k = it.next();
                    params.put(k, Json.str(jb, k));
                }
            } else {
                for (String pair : body.split("&")) {
                    int i = pair.indexOf('=');
                    if (i > 0) params.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
                }
            }
        }
        String[] values = params.values().toArray(new String[0]);
        JSONObject st = s.list("room").optJSONObject(0);
        Json.put(st, "commands", st.optInt("commands") + 1);
        String m = method.toLowerCase(Locale.ROOT);
        if (m.equals("controlstatus")) return Http.Resp.text(200, status(st));
        for (String[] lamp : LAMPS) {
            if (m.equals(lamp[0])) {
                Boolean on = values.length == 0 ? Boolean.valueOf(!st.optBoolean(lamp[1])) : bool(values[0]);
                if (on == null) return Http.Resp.text(200, "0");
                Json.put(st, lamp[1], on.booleanValue());
                return Http.Resp.text(200, "1");
            }
        }
        int[][] range = {{0, 100}, {0, 255}, {16, 30}};
        String[] names = {"dimmer", "rgb", "aircondition"};
        String[] keys = {"dimmer", "rgb", "airCondition"};
        for (int k = 0; k < names.length; k++) {
            if (m.equals(names[k])) {
                int v = values.length == 0 ? -1 : Json.parseInt(values[0], -1);
                if (v < range[k][0] || v > range[k][1]) return Http.Resp.text(200, "0");
                Json.put(st, keys[k], v);
                return Http.Resp.text(200, "1");
            }
        }
        return Http.Resp.text(404, "unknown command " + method);
    }

    /** "OK" + dimmer(3) rgb(3) air(3) "000" + the four lamps (left bed, right bed, left read, right read) + "0000". */
    static String status(JSONObject st) {
        return "OK" + String.format("%03d%03d%03d000", st.optInt("dimmer"), st.optInt("rgb"), st.optInt("airCondition"))
                + (st.optBoolean("leftBedLamp") ? "1" : "0") + (st.optBoolean("rightBedLamp") ? "1" : "0")
                + (st.optBoolean("leftReadLamp") ? "1" : "0") + (st.optBoolean("rightReadLamp") ? "1" : "0") + "0000";
    }

    private static Boolean bool(String v) {
        String x = v.trim().toLowerCase(Locale.ROOT);
        if (x.equals("true") || x.equals("1") || x.equals("on")) return Boolean.TRUE;
        if (x.equals("false") || x.equals("0") || x.equals("off")) return Boolean.FALSE;
        return null;
    }

    private static String decode(String v) {
        try {
            return URLDecoder.decode(v, "UTF-8");
        } catch (Exception e) {
            return v;
        }
    }
}
