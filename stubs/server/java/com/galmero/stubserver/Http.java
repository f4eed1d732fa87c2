/* Part of the stand-in for the hotel back office (which can't be had): the request and answer wrappers of its HTTP layer. */
package com.galmero.stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Http {
    private Http() {
    }

    /** One request: method, decoded path and segments, query values, body and the headers the server reads. */
    static final class Req {
        final String method;
        final String path;
        final List<String> seg = new ArrayList<>();
        final Map<String, String> query = new LinkedHashMap<>();
        final byte[] body;
        final String host;
        final String apiKey;
        final String acceptLanguage;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String rawPath = ex.getRequestURI().getRawPath();
            StringBuilder p = new StringBuilder();
            for (String s : rawPath.split("/")) {
                if (s.isEmpty()) continue;
                String d = percentDecode(s);
                seg.add(d);
                p.append('/').append(d);
            }
            path = p.length() == 0 ? "/" : p.toString();
            String rq = ex.getRequestURI().getRawQuery();
            if (rq != null) {
                for (String pair : rq.split("&")) {
                    if (pair.isEmpty()) continue;
                    int i = pair.indexOf('=');
                    String k = i < 0 ? pair : pair.substring(0, i);
                    String v = i < 0 ? "" : pair.substring(i + 1);
                    query.put(formDecode(k), formDecode(v));
                }
            }
            body = ex.getRequestBody().readAllBytes();
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null || h.isEmpty() ? BackOffice.HOST + ":" + BackOffice.PORT : h;
            apiKey = ex.getRequestHeaders().getFirst("X-Api-Key");
            acceptLanguage = ex.getRequestHeaders().getFirst("Accept-Language");
        }

        String param(String k) {
            String v = query.get(k);
            return v == null ? "" : v.trim();
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        JSONObject obj() {
            try {
                return new JSONObject(text());
            } catch (Exception e) {
                return null;
            }
        }

        JSONArray arr() {
            try {
                return new JSONArray(text());
            } catch (Exception e) {
                return null;
            }
        }

        /** Two-letter language of Accept-Language, "en" when absent. */
        String lang() {
            String l = acceptLanguage == null ? "" : acceptLanguage.trim();
            if (l.length() < 2) return "en";
            return l.substring(0, 2).toLowerCase(Locale.ROOT);
        }

        /** Segment i, or "" past the end. */
        String segment(int i) {
            return i < seg.size() ? seg.get(i) : "";
        }
    }

    /** One answer: HTTP status, content type and bytes. */
    static final class Resp {
        final int status;
        final String type;
        final byte[] body;

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Resp json(int status, Object json) {
            return new Resp(status, "application/json; charset=utf-8", String.valueOf(json).getBytes(StandardCharsets.UTF_8));
        }

        /** v1 answer: the plain JSON with HTTP 200. */
        static Resp v1(Object json) {
            return json(200, json);
        }

        /** v1 "user unknown" answer. */
        static Resp v1Unknown() {
            return v1(Json.obj("id", -401));
        }

        /** v2/account success envelope. */
        static Resp ok(Object response) {
            return json(200, Json.obj("status_code", "200", "response", response));
        }

        /** v2/account error envelope (HTTP 200). */
        static Resp err(int code, String message) {
            return json(200, Json.obj("status_code", String.valueOf(code), "message", message));
        }

        static Resp notFound() {
            return json(404, Json.obj("error", "not found"));
        }

        static Resp text(int status, String s) {
            return new Resp(status, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }

        void send(HttpExchange ex) throws IOException {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            if (body.length > 0) {
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(body);
                }
            }
        }
    }

    /** %XX decoding that keeps '+' (path segments). */
    static String percentDecode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length()) {
                try {
                    out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                    i += 3;
                    continue;
                } catch (NumberFormatException e) {
                    // not an escape: keep the character
                }
            }
            int cp = s.codePointAt(i);
            byte[] b = new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8);
            out.write(b, 0, b.length);
            i += Character.charCount(cp);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static String formDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return percentDecode(s);
        }
    }
}
