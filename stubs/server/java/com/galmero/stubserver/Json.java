/* Part of the stand-in for the hotel back office (which can't be had): JSON, seed-template, date and hash helpers. */
package com.galmero.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Json {
    private Json() {
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i + 1 < kv.length; i += 2) {
                o.put((String) kv[i], kv[i + 1] == null ? JSONObject.NULL : kv[i + 1]);
            }
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    static void put(JSONObject o, String k, Object v) {
        try {
            o.put(k, v == null ? JSONObject.NULL : v);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    static JSONObject copy(JSONObject o) {
        try {
            return new JSONObject(o.toString());
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    static JSONArray copy(JSONArray a) {
        try {
            return new JSONArray(a.toString());
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    static JSONObject parseObject(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            throw new IllegalStateException("not a JSON object: " + text, e);
        }
    }

    static JSONArray parseArray(String text) {
        try {
            return new JSONArray(text);
        } catch (Exception e) {
            throw new IllegalStateException("not a JSON array: " + text, e);
        }
    }

    /** String value, "" for a missing key or JSON null. */
    static String str(JSONObject o, String k) {
        if (o == null || !o.has(k) || o.isNull(k)) return "";
        return String.valueOf(o.opt(k));
    }

    /** Integer value of a number or numeric string, def otherwise. */
    static long num(JSONObject o, String k, long def) {
        String s = str(o, k).trim();
        if (s.isEmpty()) return def;
        try {
            return new BigDecimal(s).longValue();
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static int i(JSONObject o, String k) {
        return (int) num(o, k, 0);
    }

    static double dbl(JSONObject o, String k) {
        String s = str(o, k).trim().replace(',', '.');
        try {
            return s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /** Price text "12,50" or "12.50" as a double. */
    static double price(String s) {
        try {
            if (s == null || s.trim().isEmpty()) return 0;
            String t = s.trim();
            return Double.parseDouble(t.indexOf(',') >= 0 ? t.replace(".", "").replace(',', '.') : t);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The digits of a phone number given as text or as a (possibly exponent-form) number. */
    static String digits(Object v) {
        if (v == null || v == JSONObject.NULL) return "";
        String s = String.valueOf(v).trim();
        if (v instanceof Number || s.matches("[0-9.]+[eE][+-]?[0-9]+")) {
            try {
                return new BigDecimal(s).toBigInteger().toString();
            } catch (NumberFormatException e) {
                // fall through
            }
        }
        if (s.matches("[0-9]+\\.0+")) s = s.substring(0, s.indexOf('.'));
        return s.replaceAll("[^0-9]", "");
    }

    /** Phone digits as a JSON number (0 when empty). */
    static Object phoneNumber(String digits) {
        if (digits == null || digits.isEmpty()) return 0;
        try {
            return Long.parseLong(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String fmt(String pattern, long ms) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    /** Epoch ms of today + days at hh:mm, local time. */
    static long dayMs(int days, int hh, int mm) {
        return LocalDate.now().plusDays(days).atTime(hh, mm).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** Parses "yyyy-MM-dd[ HH:mm]" or "dd.MM.yyyy[ HH:mm]" or epoch ms; -1 when none fits. */
    static long parseDate(Object v) {
        if (v == null || v == JSONObject.NULL) return -1;
        if (v instanceof Number) return ((Number) v).longValue();
        String s = String.valueOf(v).trim();
        if (s.matches("-?[0-9]{9,}")) return Long.parseLong(s);
        for (String p : new String[] {"yyyy-MM-dd HH:mm", "dd.MM.yyyy HH:mm", "yyyy-MM-dd", "dd.MM.yyyy"}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p);
                f.setLenient(false);
                if (s.length() == p.length()) return f.parse(s).getTime();
            } catch (Exception e) {
                // next pattern
            }
        }
        return -1;
    }

    static byte[] resource(String name) {
        try (InputStream in = Json.class.getResourceAsStream("/stubserver/" + name)) {
            if (in == null) throw new IllegalStateException("seed file missing on the classpath: stubserver/" + name);
            return in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject seed(String name) {
        try {
            return new JSONObject(new String(resource(name), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("bad seed file " + name, e);
        }
    }

    // ---- seed templates -------------------------------------------------------------------

    private static final Pattern DATE = Pattern.compile("\\{(ms|date|datetime)([+-]\\d+)?(?: (\\d{1,2}):(\\d{2}))?\\}");
    private static final Pattern VAR = Pattern.compile("\\{([A-Za-z]+)\\}");

    /**
     * A copy of a seed value with its templates filled: {"en":..,"tr":..} objects become the text of
     * lang (English otherwise); "{hotelId}" alone becomes the number; "{ms+N HH:mm}" alone becomes epoch
     * ms of today+N; "{date+N}" and "{datetime+N HH:mm}" become "yyyy-MM-dd[ HH:mm]"; other {name}
     * take the value of vars.
     */
    static Object fill(Object v, String lang, Map<String, Object> vars) {
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            if (isI18n(o)) return fill(o.has(lang) ? o.opt(lang) : o.opt("en"), lang, vars);
            JSONObject r = new JSONObject();
            Iterator<String> it = o.keys();
            while (it.hasNext()) {
                String k = it.next();
                put(r, k, fill(o.opt(k), lang, vars));
            }
            return r;
        }
        if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            JSONArray r = new JSONArray();
            for (int i = 0; i < a.length(); i++) r.put(fill(a.opt(i), lang, vars));
            return r;
        }
        if (v instanceof String) {
            String s = (String) v;
            Matcher m = DATE.matcher(s);
            if (m.matches() && m.group(1).equals("ms")) return dateToken(m);
            if (s.equals("{hotelId}") && vars.get("hotelId") instanceof Number) return vars.get("hotelId");
            StringBuffer sb = new StringBuffer();
            m = DATE.matcher(s);
            while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(dateToken(m))));
            m.appendTail(sb);
            s = sb.toString();
            sb = new StringBuffer();
            m = VAR.matcher(s);
            while (m.find()) {
                Object val = vars.get(m.group(1));
                m.appendReplacement(sb, Matcher.quoteReplacement(val == null ? m.group() : String.valueOf(val)));
            }
            m.appendTail(sb);
            return sb.toString();
        }
        return v;
    }

    private static Object dateToken(Matcher m) {
        int days = m.group(2) == null ? 0 : Integer.parseInt(m.group(2));
        int hh = m.group(3) == null ? 0 : Integer.parseInt(m.group(3));
        int mm = m.group(4) == null ? 0 : Integer.parseInt(m.group(4));
        long ms = dayMs(days, hh, mm);
        switch (m.group(1)) {
            case "ms":
                return ms;
            case "date":
                return fmt("yyyy-MM-dd", ms);
            default:
                return fmt("yyyy-MM-dd HH:mm", ms);
        }
    }

    private static boolean isI18n(JSONObject o) {
        if (!o.has("en") || o.length() < 2) return false;
        Iterator<String> it = o.keys();
        while (it.hasNext()) {
            String k = it.next();
            if (k.length() != 2 || !(o.opt(k) instanceof String)) return false;
        }
        return true;
    }
}
