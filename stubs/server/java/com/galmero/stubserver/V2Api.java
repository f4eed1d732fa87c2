/* Part of the stand-in for the hotel back office (which can't be had): the v2 API under /api (hotels, labels, menus, modules, requests, surveys, weather). */
package com.galmero.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Locale;

final class V2Api {
    private final Store s;

    V2Api(Store s) {
        this.s = s;
    }

    Http.Resp handle(Http.Req r) {
        if (r.seg.size() != 2) return Http.Resp.err(404, "unknown path " + r.path);
        String op = r.segment(1) + " " + r.method;
        if (op.equals("grouphotel GET")) return groupHotel(r);
        JSONObject b = r.method.equals("GET") ? new JSONObject() : r.obj();
        if (b == null) return Http.Resp.err(400, "body is not a JSON object");
        String hotelId = !r.param("hotelId").isEmpty() ? r.param("hotelId") : Json.str(b, "hotelId");
        JSONObject hotel = s.hotel(hotelId);
        String key = r.apiKey == null ? "" : r.apiKey;
        if (hotel != null ? !hotel.optString("api_key").equals(key) : !s.isApiKey(key)) return Http.Resp.err(401, "invalid api key");
        switch (op) {
            case "hotel GET":
                return hotel == null ? Http.Resp.err(404, "unknown hotel") : Http.Resp.ok(s.fill(hotel.opt("v2"), r, hotel));
            case "labels GET":
                return hotel == null ? Http.Resp.err(404, "unknown hotel") : labels(r, hotel);
            case "menu GET":
                return hotel == null ? Http.Resp.err(404, "unknown hotel") : Http.Resp.ok(Json.obj("menu", s.fill(s.menu.optJSONArray("menu"), r, hotel)));
            case "module GET":
                return hotel == null ? Http.Resp.err(404, "unknown hotel") : module(r, hotel);
            case "item GET":
                return hotel == null ? Http.Resp.err(404, "unknown hotel") : item(r, hotel);
            case "request GET":
                return hotel == null ? Http.Resp.err(404, "unknown hotel") : listRequests(r, hotel);
            case "request POST":
                return hotel == null ? Http.Resp.err(404, "unknown hotel") : postRequest(r, b, hotel);
            case "request PUT":
                return changeRequest(b);
            case "survey POST":
                return hotel == null ? Http.Resp.err(404, "unknown hotel") : postSurvey(b, hotel);
            case "forecast GET":
                return forecast(r);
            default:
                return Http.Resp.err(404, "unknown path " + r.method + " " + r.path);
        }
    }

    private Http.Resp groupHotel(Http.Req r) {
        JSONArray ids = s.hotels.optJSONObject("groups").optJSONArray(r.param("groupId"));
        if (ids == null) return Http.Resp.err(404, "unknown group");
        JSONArray list = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            JSONObject h = s.hotel(ids.optLong(i));
            list.put(Json.obj("hotelId", h.optInt("id"), "hotel_name", h.optJSONObject("v2").optString("hotel_name"),
                    "api_key", h.optString("api_key"), "group_logo", h.optString("group_logo")));
        }
        return Http.Resp.ok(Json.obj("groupInfo", list));
    }

    /**
     * {moduleId: {key: text}}: "0" holds every key (the table a lookup falls back to), and each module id the
     * app names with a key (notes/utils_language_keys.tsv) holds its own keys, in the module's own text where the
     * label file's "_modules" gives one (a key several modules share).
     */
    private Http.Resp labels(Http.Req r, JSONObject hotel) {
        String lang = r.param("lang").length() >= 2 ? r.param("lang").substring(0, 2).toLowerCase(Locale.ROOT) : r.lang();
        JSONObject texts = s.labelTexts.containsKey(lang) ? s.labelTexts.get(lang) : s.labelTexts.get("en");
        JSONObject out = new JSONObject();
        JSONObject all = Json.copy(texts);
        all.remove("_about");
        JSONObject perModule = (JSONObject) all.remove("_modules");
        Json.put(out, "0", all);
        Iterator<String> it = s.labelModules.keys();
        while (it.hasNext()) {
            String m = it.next();
            if (m.startsWith("_")) continue;
            JSONObject t = new JSONObject();
            JSONArray own = s.labelModules.optJSONArray(m);
            JSONObject mine = perModule == null ? null : perModule.optJSONObject(m);
            for (int i = 0; i < own.length(); i++) {
                String k = own.optString(i);
                Json.put(t, k, mine != null && mine.has(k) ? mine.optString(k) : texts.optString(k));
            }
            Json.put(out, m, t);
        }
        return Http.Resp.ok(out);
    }

    private Http.Resp module(Http.Req r, JSONObject hotel) {
        String type = r.param("moduleType");
        JSONObject byId = s.modules.optJSONObject(type);
        Object content = byId == null ? null : byId.opt(r.param("moduleId"));
        if (content == null) return Http.Resp.err(404, "no module " + type + "/" + r.param("moduleId"));
        if (type.equals("product")) {
            JSONObject p = (JSONObject) content;
            return Http.Resp.ok(Json.obj("module_data", s.fill(p.optJSONArray("categories"), r, hotel)));
        }
        return Http.Resp.ok(s.fill(content, r, hotel));
    }

    /** The product seed of a product item: {module, item} or null. */
    private JSONObject findProduct(String moduleId, long itemId) {
        JSONObject mod = s.modules.optJSONObject("product").optJSONObject(moduleId);
        if (mod == null) return null;
        JSONArray cats = mod.optJSONArray("categories");
        for (int i = 0; i < cats.length(); i++) {
            JSONArray ps = cats.optJSONObject(i).optJSONArray("products");
            for (int j = 0; j < ps.length(); j++) {
                if (ps.optJSONObject(j).optLong("id") == itemId) return Json.obj("module", mod, "item", ps.optJSONObject(j));
            }
        }
        return null;
    }

    private Http.Resp item(Http.Req r, JSONObject hotel) {
        JSONObject found = findProduct(r.param("moduleId"), Json.parseInt(r.param("itemId"), -1));
        if (found == null) return Http.Resp.err(404, "no item " + r.param("itemId") + " in module " + r.param("moduleId"));
        JSONObject mod = found.optJSONObject("module");
        JSONObject item = Json.copy(found.optJSONObject("item"));
        String id = String.valueOf(item.optInt("id"));
        JSONObject options = mod.optJSONObject("options");
        if (options != null && options.has(id)) Json.put(item, "options", options.optJSONArray(id));
        JSONArray related = new JSONArray();
        JSONArray rel = mod.optJSONObject("related") == null ? null : mod.optJSONObject("related").optJSONArray(id);
        for (int i = 0; rel != null && i < rel.length(); i++) {
            JSONObject f = findProduct(r.param("moduleId"), rel.optLong(i));
            if (f != null) related.put(f.optJSONObject("item"));
        }
        Json.put(item, "releated_items", related);
        JSONArray params = new JSONArray().put(Json.obj("section", mod.optString("section"), "section_part", mod.optString("section_part")));
        return Http.Resp.ok(Json.obj("module_data", s.fill(item, r, hotel), "request_parameters", params));
    }

    private static String statusText(String status, String lang) {
        boolean tr = lang.equals("tr");
        switch (status) {
            case "done":
                return tr ? "Tamamlandı" : "Done";
            case "inprogress":
                return tr ? "İşlemde" : "In progress";
            default:
                return tr ? "Beklemede" : "Waiting";
        }
    }

    private JSONObject requestView(JSONObject q, String lang) {
        JSONObject o = Json.obj("requestId", q.optInt("requestId"), "demanded_date", Json.str(q, "demanded_date"),
                "requested_date", Json.str(q, "requested_date"), "status", statusText(Json.str(q, "status"), lang));
        if (Json.str(q, "ticket_num").matches("[0-9]{1,9}")) Json.put(o, "ticket_num", Integer.parseInt(Json.str(q, "ticket_num")));
        Json.put(o, "request_notes", Json.str(q, "guest_notes"));
        for (String k : new String[] {"section", "section_part", "request_type", "moduleId", "pax_count", "luggage_num", "recall",
            "guest_notification", "delivery_date", "items", "total"}) {
            if (q.has(k)) Json.put(o, k, q.opt(k));
        }
        return o;
    }

    private Http.Resp listRequests(Http.Req r, JSONObject hotel) {
        long userId = Json.parseInt(r.param("userId"), 0);
        if (userId == 0) return Http.Resp.ok(new JSONArray());
        if (Users.known(s, userId) == null) {
            return Http.Resp.ok(new JSONArray().put(Json.obj("requestId", -401, "demanded_date", "", "requested_date", "", "status", "",
                    "request_notes", "")));
        }
        String section = r.param("section");
        String part = r.param("section_part");
        JSONArray mine = s.filter("requests", q -> q.optLong("userId") == userId && q.optLong("hotelId") == hotel.optLong("id")
                && !Json.str(q, "status").equals("cancelled") && (section.isEmpty() || Json.str(q, "section").equals(section))
                && (part.isEmpty() || Json.str(q, "section_part").equals(part)));
        JSONArray out = new JSONArray();
        for (int i = mine.length() - 1; i >= 0; i--) out.put(requestView(mine.optJSONObject(i), r.lang()));
        return Http.Resp.ok(out);
    }

    private Http.Resp postRequest(Http.Req r, JSONObject b, JSONObject hotel) {
        JSONObject u = Users.known(s, Json.num(b, "userId", 0));
        if (u == null) return Http.Resp.err(401, "unknown user");
        JSONArray items = b.optJSONArray("request");
        if (items == null || items.length() == 0) return Http.Resp.err(400, "request[] missing");
        JSONArray ids = new JSONArray();
        String now = Json.fmt("yyyy-MM-dd HH:mm", System.currentTimeMillis());
        for (int i = 0; i < items.length(); i++) {
            JSONObject q = Json.copy(items.optJSONObject(i));
            int id = s.next("requests", 1);
            Json.put(q, "requestId", id);
            Json.put(q, "hotelId", hotel.optInt("id"));
            Json.put(q, "userId", u.optInt("id"));
            Json.put(q, "request_type", Json.str(b, "request_type"));
            Json.put(q, "moduleId", Json.str(b, "moduleId"));
            Json.put(q, "demanded_date", now);
            Json.put(q, "requested_date", !Json.str(q, "request_date").isEmpty() ? Json.str(q, "request_date")
                    : !Json.str(q, "delivery_date").isEmpty() ? Json.str(q, "delivery_date") : now);
            Json.put(q, "status", "waiting");
            JSONArray lines = q.optJSONArray("items");
            if (lines != null) {
                double total = 0;
                for (int j = 0; j < lines.length(); j++) {
                    JSONObject line = lines.optJSONObject(j);
                    JSONObject f = findProduct(Json.str(b, "moduleId"), Json.num(line, "itemId", 0));
                    JSONObject v1 = f == null ? findV1Item(Json.str(q, "section_part"), Json.num(line, "itemId", 0)) : null;
                    if (f == null && v1 == null) f = findProductAnywhere(Json.num(line, "itemId", 0));
                    // the app's cart rule: unit price x amount, chosen options add nothing
                    double price = v1 != null ? Json.price(v1.optString("price")) : f == null ? 0 : Json.price(f.optJSONObject("item").optString("item_price"));
                    Json.put(line, "price", price);
                    total += price * Math.max(1, Json.num(line, "amount", 1));
                }
                Json.put(q, "total", total);
            }
            s.list("requests").put(q);
            ids.put(id);
        }
        return Http.Resp.ok(Json.obj("requestId", ids.optInt(0), "requestIds", ids));
    }

    /**
     * The v1 catalog item of a line the older pages send (SpaPage: a spa service or extra by serviceId;
     * InRoomShoppingPage, ExtraRoomItemsPage: a product by productId), or null.
     */
    private JSONObject findV1Item(String sectionPart, long itemId) {
        String kind = sectionPart.equals("spa") ? "spa" : sectionPart.equals("shopping") ? "inroomshopping"
                : sectionPart.equals("extraroomitems") ? "extraroomitem" : "";
        JSONArray cats = s.v1.optJSONArray(kind);
        for (int i = 0; cats != null && i < cats.length(); i++) {
            JSONArray items = cats.optJSONObject(i).optJSONArray(kind.equals("spa") ? "services" : "products");
            for (int j = 0; items != null && j < items.length(); j++) {
                JSONObject it = items.optJSONObject(j);
                if (it.optLong(kind.equals("spa") ? "serviceId" : "productId") == itemId) return it;
                JSONArray extras = it.optJSONArray("extraService");
                for (int k = 0; extras != null && k < extras.length(); k++) {
                    if (extras.optJSONObject(k).optLong("serviceId") == itemId) return extras.optJSONObject(k);
                }
            }
        }
        return null;
    }

    private JSONObject findProductAnywhere(long itemId) {
        Iterator<String> it = s.modules.optJSONObject("product").keys();
        while (it.hasNext()) {
            JSONObject f = findProduct(it.next(), itemId);
            if (f != null) return f;
        }
        return null;
    }

    private Http.Resp changeRequest(JSONObject b) {
        long id = Json.num(b, "requestId", 0);
        long userId = Json.num(b, "userId", 0);
        JSONObject q = s.find("requests", x -> x.optLong("requestId") == id && x.optLong("userId") == userId);
        if (q == null) return Http.Resp.err(404, "no such request");
        if (b.optBoolean("cancel") || "true".equals(Json.str(b, "cancel"))) {
            Json.put(q, "status", "cancelled");
        } else if (b.has("status")) {
            Json.put(q, "status", Json.str(b, "status"));
        }
        return Http.Resp.ok(Json.obj("requestId", (int) id, "status", Json.str(q, "status")));
    }

    private Http.Resp postSurvey(JSONObject b, JSONObject hotel) {
        JSONObject u = Users.known(s, Json.num(b, "userId", 0));
        if (u == null) return Http.Resp.err(401, "unknown user");
        long surveyId = Json.num(b, "surveyId", 0);
        boolean exists = false;
        JSONObject surveys = s.modules.optJSONObject("survey");
        Iterator<String> it = surveys.keys();
        while (it.hasNext()) {
            JSONArray head = surveys.optJSONArray(it.next()).optJSONArray(0);
            for (int i = 0; i < head.length(); i++) exists |= head.optJSONObject(i).optLong("surveyId") == surveyId;
        }
        if (!exists) return Http.Resp.err(404, "unknown survey");
        JSONArray answers = null;
        Iterator<String> keys = b.keys();
        while (keys.hasNext() && answers == null) answers = b.optJSONArray(keys.next());
        if (answers == null) return Http.Resp.err(400, "no answers");
        JSONObject rec = Json.copy(b);
        Json.put(rec, "id", s.next("survey", 1));
        Json.put(rec, "api", "v2");
        Json.put(rec, "hotelId", hotel.optInt("id"));
        Json.put(rec, "answers", answers);
        Json.put(rec, "date", System.currentTimeMillis());
        s.list("survey").put(rec);
        return Http.Resp.ok(Json.obj("answerId", rec.optInt("id")));
    }

    private Http.Resp forecast(Http.Req r) {
        String city = r.param("city");
        if (city.isEmpty()) return Http.Resp.err(404, "city missing");
        String[][] kinds = {{"01d", "clear sky"}, {"02d", "few clouds"}, {"03d", "scattered clouds"}, {"04d", "broken clouds"},
            {"09d", "shower rain"}, {"10d", "rain"}, {"11d", "thunderstorm"}, {"13d", "snow"}, {"50d", "mist"}};
        int h = Math.abs(city.toLowerCase(Locale.ROOT).hashCode());
        JSONArray days = new JSONArray();
        for (int i = 0; i < 5; i++) {
            String[] k = kinds[(h / 7 + i * 3) % kinds.length];
            days.put(Json.obj("temp", 12 + (h + i * 5) % 18, "weather_date", Json.fmt("yyyy-MM-dd", Json.dayMs(i, 12, 0)),
                    "desc", k[1], "icon_code", k[0], "city", city));
        }
        return Http.Resp.ok(Json.obj("city", city, "weather_data", days));
    }
}
