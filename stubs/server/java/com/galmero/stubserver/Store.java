/* Part of the stand-in for the hotel back office (which can't be had): the seed data and everything stored since the last reset. */
package com.galmero.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

final class Store {
    /** Id of the hotel staff in direct-messaging talks. */
    static final int STAFF_USER_ID = 1;

    // seed data (read-only)
    final JSONObject hotels = Json.seed("hotels.json");
    final JSONObject menu = Json.seed("menu.json");
    final JSONObject modules = Json.seed("modules.json");
    final JSONObject v1 = Json.seed("v1.json");
    final JSONObject seedUsers = Json.seed("users.json");
    final JSONObject labelModules = Json.seed("labels_modules.json");
    final Map<String, JSONObject> labelTexts = new HashMap<>();
    final byte[] placeholderPng = Json.resource("placeholder.png");

    // state
    private final Map<String, JSONArray> kinds = new LinkedHashMap<>();
    private final Map<String, Integer> seq = new HashMap<>();
    /** Uploaded user images by "userId/field" (field: profile_img, id_img_front, id_img_back). */
    final Map<String, byte[]> images = new HashMap<>();
    final Random random = new Random();

    Store() {
        labelTexts.put("en", Json.seed("labels_en.json"));
        labelTexts.put("tr", Json.seed("labels_tr.json"));
    }

    JSONArray list(String kind) {
        return kinds.computeIfAbsent(kind, k -> new JSONArray());
    }

    int next(String kind, int first) {
        int v = seq.getOrDefault(kind, first);
        seq.put(kind, v + 1);
        return v;
    }

    void removeWhere(String kind, Predicate<JSONObject> p) {
        JSONArray a = list(kind);
        JSONArray keep = new JSONArray();
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            if (o != null && !p.test(o)) keep.put(o);
        }
        kinds.put(kind, keep);
    }

    JSONObject find(String kind, Predicate<JSONObject> p) {
        JSONArray a = list(kind);
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            if (o != null && p.test(o)) return o;
        }
        return null;
    }

    JSONArray filter(String kind, Predicate<JSONObject> p) {
        JSONArray r = new JSONArray();
        JSONArray a = list(kind);
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            if (o != null && p.test(o)) r.put(o);
        }
        return r;
    }

    String code() {
        return String.format("%06d", random.nextInt(1000000));
    }

    // ---- hotels -------------------------------------------------------------------------------

    /** The seed entry of a hotel ({id, groupId, api_key, group_logo, currency, v1, v2}) or null. */
    JSONObject hotel(long id) {
        JSONArray a = hotels.optJSONArray("hotels");
        for (int i = 0; i < a.length(); i++) {
            if (a.optJSONObject(i).optInt("id") == id) return a.optJSONObject(i);
        }
        return null;
    }

    JSONObject hotel(String id) {
        String s = id == null ? "" : id.trim();
        return s.matches("[0-9]{1,9}") ? hotel(Long.parseLong(s)) : null;
    }

    boolean isApiKey(String key) {
        JSONArray a = hotels.optJSONArray("hotels");
        for (int i = 0; i < a.length(); i++) {
            if (a.optJSONObject(i).optString("api_key").equals(key)) return true;
        }
        return false;
    }

    /** Template values for a hotel and a request. */
    Map<String, Object> vars(Http.Req r, JSONObject hotel) {
        Map<String, Object> v = new HashMap<>();
        v.put("base", "http://" + r.host);
        v.put("host", r.host);
        v.put("lang", r.lang());
        if (hotel != null) {
            v.put("hotelId", hotel.optInt("id"));
            v.put("hotelName", hotel.optJSONObject("v2").optString("hotel_name"));
            v.put("currency", hotel.optString("currency"));
        }
        return v;
    }

    Object fill(Object seed, Http.Req r, JSONObject hotel) {
        return Json.fill(seed, r.lang(), vars(r, hotel));
    }

    // ---- reset --------------------------------------------------------------------------------

    synchronized void reset() {
        kinds.clear();
        seq.clear();
        images.clear();
        JSONArray su = seedUsers.optJSONArray("users");
        int maxId = 2001;
        for (int i = 0; i < su.length(); i++) {
            JSONObject s = su.optJSONObject(i);
            JSONObject u = Users.newRecord(this, s.optInt("id"), Json.str(s, "email"), Json.digits(s.opt("phone")),
                    Json.str(s, "firstname"), Json.str(s, "lastname"));
            Json.put(u, "passwordHash", Json.md5(Json.str(s, "password")));
            Json.put(u, "activated", true);
            Json.put(u, "hotelId", Json.str(s, "hotelId"));
            Json.put(u, "languageId", s.optInt("languageId", 2));
            Json.put(u, "timezone", Json.str(s, "timezone"));
            JSONObject d = s.optJSONObject("details");
            if (d != null) {
                Iterator<String> it = d.keys();
                while (it.hasNext()) {
                    String k = it.next();
                    Json.put(u.optJSONObject("details"), k, d.opt(k));
                }
            }
            JSONArray c = s.optJSONArray("companions");
            for (int j = 0; c != null && j < c.length(); j++) {
                JSONObject comp = Json.copy(c.optJSONObject(j));
                Json.put(comp, "id", next("companions", 5001));
                Json.put(comp, "ownerId", u.optInt("id"));
                Json.put(comp, "checkinoutId", 0);
                u.optJSONArray("companions").put(comp);
            }
            list("users").put(u);
            maxId = Math.max(maxId, u.optInt("id") + 1);
        }
        seq.put("users", maxId);
        JSONArray stays = seedUsers.optJSONArray("stays");
        for (int i = 0; i < stays.length(); i++) {
            JSONObject s = stays.optJSONObject(i);
            String[] t = Json.str(s, "checkoutTime").isEmpty() ? new String[] {"12", "00"} : Json.str(s, "checkoutTime").split(":");
            JSONObject stay = Json.copy(s);
            Json.put(stay, "phone", Json.digits(s.opt("phone")));
            Json.put(stay, "checkinDate", Json.dayMs(s.optInt("checkinDay"), 14, 0));
            Json.put(stay, "checkoutDate", Json.dayMs(s.optInt("checkoutDay"), Integer.parseInt(t[0]), Integer.parseInt(t[1])));
            list("stays").put(stay);
            JSONObject owner = Users.byEmail(this, Json.str(s, "email"));
            JSONObject rec = Json.obj("id", next("checkout", 1), "userId", owner == null ? 0 : owner.optInt("id"),
                    "hotelId", s.optInt("hotelId"), "roomId", s.optInt("roomId"), "room", Json.str(s, "room"),
                    "reservationNo", Json.str(s, "reservationNo"), "status", s.optInt("status", 1),
                    "estimatedCheckoutDate", stay.optLong("checkoutDate"), "checkoutReqDate", 0L,
                    "roomPrice", s.optDouble("pmsPrice", 0));
            list("checkout").put(rec);
        }
        JSONArray push = seedUsers.optJSONArray("push");
        for (int i = 0; i < push.length(); i++) {
            JSONObject p = push.optJSONObject(i);
            JSONObject h = hotel(p.optInt("hotelId"));
            Map<String, Object> v = new HashMap<>();
            v.put("hotelName", h == null ? "" : h.optJSONObject("v2").optString("hotel_name"));
            JSONObject m = (JSONObject) Json.fill(p, "en", v);
            Json.put(m, "id", next("push", 1));
            list("push").put(m);
        }
        list("camera").put(Json.obj("light", "off", "lightLevel", 0, "lightCommands", 0, "streams", 0, "framesSent", 0));
        list("room").put(Json.obj("leftBedLamp", false, "rightBedLamp", false, "leftReadLamp", false, "rightReadLamp", false,
                "dimmer", 0, "rgb", 0, "airCondition", 22, "commands", 0));
    }
}
