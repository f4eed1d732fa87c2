/* Part of the stand-in for the hotel back office (which can't be had): the older REST API under /ws/ (hotel pages, orders, reservations, transport, check-out, messaging, city guide). */
package com.galmero.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Locale;

final class V1Api {
    private final Store s;

    V1Api(Store s) {
        this.s = s;
    }

    /** Path after /ws/ split in segments; answers 404 for anything it does not know. */
    Http.Resp handle(Http.Req r) {
        String[] p = r.seg.subList(1, r.seg.size()).toArray(new String[0]);
        switch (r.method + " " + shape(p)) {
            case "GET hotel/#":
                return hotelV1(r, p[1]);
            case "GET hotel/search/#/#/#/*":
                return search(r, p[5]);
            case "GET amenities/#":
            case "GET business/#":
            case "GET spa/#":
            case "GET inroomshopping/#":
            case "GET extraroomitem/#":
            case "GET transport/#":
            case "GET survey/description/active/#":
                return seedList(r, p[p.length - 1], p[0].equals("survey") ? "surveys" : p[0]);
            case "GET hotelinformation/category/#/#": {
                JSONObject h = s.hotel(p[2]);
                if (h == null) return Http.Resp.notFound();
                JSONArray info = s.v1.optJSONObject("hotelinformation").optJSONArray(p[3]);
                return Http.Resp.v1(info == null ? new JSONArray() : s.fill(info, r, h));
            }
            case "GET dining/restaurants/#":
                return restaurants(r, p[2]);
            case "GET dining/seances/#/#":
                return seances(r, p[2], Long.parseLong(p[3]));
            case "POST dining/reservation":
                return reserve(r);
            case "GET transport/request/#/#/#":
                return transportList(p[2], Long.parseLong(p[3]), Long.parseLong(p[4]));
            case "POST transport/request":
                return transportPost(r, false);
            case "POST transport/request/arriving":
                return transportPost(r, true);
            case "DELETE transport/request":
                return transportDelete(r);
            case "POST spa/request":
                return order(r, "spa", "spaDate", "spaRequestId");
            case "POST roomservice/request":
                return order(r, "orders", "reqDate", "roomServiceReqId");
            case "POST promotion/request":
                return order(r, "promotion", "reqDate", null);
            case "POST survey/answer":
                return order(r, "survey", "answerDate", "surveyAnswerId");
            case "GET spa/request/#/#":
                return userList("spa", p[2], p[3], null);
            case "GET roomservice/request/#/#":
                return userList("orders", p[2], p[3], null);
            case "GET promotion/request/#/#":
                return userList("promotion", p[2], p[3], null);
            case "GET dining/reservation/#/#":
                return userList("dining", p[2], p[3], null);
            case "GET survey/answer/#/#":
                return userList("survey", p[2], p[3], "v1");
            case "GET checkinout/request/search/#/#":
                return checkoutSearch(Long.parseLong(p[3]), Long.parseLong(p[4]));
            case "GET checkinout/categories/#":
                return seedList(r, p[2], "checkinoutCategories");
            case "PUT checkinout/request/makecheckout":
            case "PUT checkinout/request/makelatecheckout":
            case "PUT checkinout/request/status":
                return checkoutChange(r, p[2]);
            case "PUT checkinout/profile/payment":
                return payment(r);
            case "PUT checkinout/profile/crm":
            case "PUT checkinout/profile/crm/#":
                return crm(r, p.length > 3 ? Long.parseLong(p[3]) : 0);
            case "POST checkinout/profile/accompaniedpersons/#":
                return companionsPost(r, Long.parseLong(p[3]));
            case "DELETE checkinout/profile/accompaniedperson/#":
                return companionDelete(r, Long.parseLong(p[3]));
            case "GET cityguide/activity":
                return cityActivities(r);
            case "GET cityguide/category":
                return cityCategories(r);
            case "GET cityguide/point/#/*/*":
                return cityPoints(r, Long.parseLong(p[2]));
            case "GET directmessaging/talk/#/#":
                return talks(Long.parseLong(p[2]), Long.parseLong(p[3]));
            case "GET directmessaging/talk/messages/#":
                return Http.Resp.v1(messagesOf(Long.parseLong(p[3])));
            case "POST directmessaging/talk":
                return talkPost(r);
            case "POST directmessaging/message":
                return messagePost(r);
            case "PUT directmessaging/talk/status":
                return talkStatus(r);
            case "GET babycamera/hotel/user/#/#":
                return cameras(r, p[3], Long.parseLong(p[4]));
            case "GET user/language/*/#/#":
                return userLanguage(p[2], Integer.parseInt(p[3]), Long.parseLong(p[4]));
            case "GET tempuser/language/*/#":
                return Http.Resp.v1(Json.obj("id", 0, "languageId", Integer.parseInt(p[3]),
                        "sessionId", p[2].isEmpty() || p[2].equals("null") ? "t-" + s.code() : p[2]));
            default:
                return Http.Resp.notFound();
        }
    }

    /** Path shape: numeric segments become #, the keyword after hotel/search and free segments stay literal. */
    private static String shape(String[] p) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < p.length; i++) {
            if (i > 0) sb.append('/');
            boolean free = (p.length == 6 && p[0].equals("hotel") && p[1].equals("search") && i == 5)
                    || (p[0].equals("cityguide") && i >= 3) || (p[0].equals("user") && i == 2) || (p[0].equals("tempuser") && i == 2);
            sb.append(free ? "*" : p[i].matches("-?[0-9]{1,12}") ? "#" : p[i]);
        }
        return sb.toString();
    }

    private JSONObject userOf(JSONObject body) {
        return body == null ? null : Users.known(s, Json.num(body, "userId", 0));
    }

    // ---- hotel --------------------------------------------------------------------------------

    private Http.Resp hotelV1(Http.Req r, String id) {
        JSONObject h = s.hotel(id);
        return h == null ? Http.Resp.notFound() : Http.Resp.v1(s.fill(h.opt("v1"), r, h));
    }

    private Http.Resp search(Http.Req r, String keyword) {
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        JSONArray out = new JSONArray();
        JSONArray all = s.hotels.optJSONArray("hotels");
        for (int i = 0; i < all.length(); i++) {
            JSONObject h = all.optJSONObject(i);
            JSONObject v = h.optJSONObject("v1");
            String hay = (v.optString("hotelName") + " " + v.optString("city") + " " + v.optString("description") + " "
                    + v.optString("mapAddress")).toLowerCase(Locale.ROOT);
            if (!k.isEmpty() && hay.contains(k)) out.put(s.fill(v, r, h));
        }
        return Http.Resp.v1(out);
    }

    private Http.Resp seedList(Http.Req r, String hotelId, String key) {
        JSONObject h = s.hotel(hotelId);
        if (h == null) return Http.Resp.notFound();
        return Http.Resp.v1(s.fill(s.v1.optJSONArray(key), r, h));
    }

    // ---- orders (spa, room service, promotion, survey answers) ---------------------------------

    private Http.Resp order(Http.Req r, String kind, String dateKey, String detailParentKey) {
        JSONObject b = r.obj();
        if (b == null) return Http.Resp.notFound();
        if (userOf(b) == null || s.hotel(Json.str(b, "hotelId")) == null) return Http.Resp.v1Unknown();
        JSONObject rec = Json.copy(b);
        int id = s.next(kind, 1);
        Json.put(rec, "id", id);
        if (Json.num(rec, dateKey, 0) <= 0) Json.put(rec, dateKey, System.currentTimeMillis());
        JSONArray details = rec.optJSONArray("details");
        for (int i = 0; details != null && i < details.length(); i++) {
            JSONObject d = details.optJSONObject(i);
            Json.put(d, "id", s.next(kind + "Details", 1));
            if (detailParentKey != null) Json.put(d, detailParentKey, id);
        }
        JSONObject stored = Json.copy(rec);
        Json.put(stored, "api", "v1");
        s.list(kind).put(stored);
        return Http.Resp.v1(rec);
    }

    private Http.Resp userList(String kind, String hotelId, String userId, String api) {
        long h = Long.parseLong(hotelId);
        long u = Long.parseLong(userId);
        JSONArray out = new JSONArray();
        JSONArray a = s.filter(kind, o -> o.optLong("hotelId") == h && o.optLong("userId") == u && (api == null || api.equals(Json.str(o, "api"))));
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = Json.copy(a.optJSONObject(i));
            o.remove("api");
            out.put(o);
        }
        return Http.Resp.v1(out);
    }

    // ---- dining -------------------------------------------------------------------------------

    private int fullness(long hotelId, long seanceId) {
        int sum = 0;
        JSONArray a = s.filter("dining", o -> o.optLong("hotelId") == hotelId && o.optLong("seanceId") == seanceId);
        for (int i = 0; i < a.length(); i++) sum += a.optJSONObject(i).optInt("pax");
        return sum;
    }

    private JSONArray restaurantsOf(Http.Req r, JSONObject h) {
        JSONArray rs = (JSONArray) s.fill(s.v1.optJSONArray("restaurants"), r, h);
        for (int i = 0; i < rs.length(); i++) {
            JSONArray se = rs.optJSONObject(i).optJSONArray("seances");
            for (int j = 0; j < se.length(); j++) Json.put(se.optJSONObject(j), "fullness", fullness(h.optLong("id"), se.optJSONObject(j).optLong("id")));
        }
        return rs;
    }

    private Http.Resp restaurants(Http.Req r, String hotelId) {
        JSONObject h = s.hotel(hotelId);
        return h == null ? Http.Resp.notFound() : Http.Resp.v1(restaurantsOf(r, h));
    }

    private Http.Resp seances(Http.Req r, String hotelId, long restaurantId) {
        JSONObject h = s.hotel(hotelId);
        if (h == null) return Http.Resp.notFound();
        JSONArray rs = restaurantsOf(r, h);
        for (int i = 0; i < rs.length(); i++) {
            if (rs.optJSONObject(i).optLong("restaurantId") == restaurantId) return Http.Resp.v1(rs.optJSONObject(i).optJSONArray("seances"));
        }
        return Http.Resp.v1(new JSONArray());
    }

    private Http.Resp reserve(Http.Req r) {
        JSONObject b = r.obj();
        if (b == null) return Http.Resp.notFound();
        JSONObject h = s.hotel(Json.str(b, "hotelId"));
        if (userOf(b) == null || h == null) return Http.Resp.v1Unknown();
        JSONObject rec = Json.copy(b);
        JSONObject seance = null;
        JSONArray rs = restaurantsOf(r, h);
        for (int i = 0; i < rs.length(); i++) {
            if (rs.optJSONObject(i).optLong("restaurantId") != Json.num(b, "restaurantId", -1)) continue;
            JSONArray se = rs.optJSONObject(i).optJSONArray("seances");
            for (int j = 0; j < se.length(); j++) if (se.optJSONObject(j).optLong("id") == Json.num(b, "seanceId", -1)) seance = se.optJSONObject(j);
        }
        int pax = (int) Json.num(b, "pax", 0);
        if (seance == null || pax <= 0 || seance.optInt("capacity") - seance.optInt("fullness") < pax) {
            Json.put(rec, "id", 0);
            Json.put(rec, "status", -1);
            return Http.Resp.v1(rec);
        }
        Json.put(rec, "id", s.next("dining", 1));
        Json.put(rec, "status", 0);
        if (Json.num(rec, "reqDate", 0) <= 0) Json.put(rec, "reqDate", System.currentTimeMillis());
        s.list("dining").put(Json.copy(rec));
        return Http.Resp.v1(rec);
    }

    // ---- transport ----------------------------------------------------------------------------

    private Http.Resp transportList(String hotelId, long typeId, long userId) {
        if (s.hotel(hotelId) == null) return Http.Resp.notFound();
        long h = Long.parseLong(hotelId);
        JSONArray a = s.filter("transport", o -> o.optLong("hotelId") == h && o.optLong("typeId") == typeId && o.optLong("userId") == userId);
        JSONArray out = new JSONArray();
        for (int i = a.length() - 1; i >= 0; i--) out.put(transportView(a.optJSONObject(i)));
        return Http.Resp.v1(out);
    }

    private static JSONObject transportView(JSONObject o) {
        return Json.obj("id", o.optInt("id"), "hotelId", o.optInt("hotelId"), "userId", o.optInt("userId"), "typeId", o.optInt("typeId"),
                "pax", o.optInt("pax"), "status", o.optInt("status"), "description", Json.str(o, "description"),
                "transportDate", o.optLong("transportDate"), "selectedItems", Json.str(o, "selectedItems"), "sendSms", o.optInt("sendSms"));
    }

    private Http.Resp transportPost(Http.Req r, boolean arriving) {
        JSONObject b = r.obj();
        if (b == null) return Http.Resp.notFound();
        JSONObject u = userOf(b);
        JSONObject h = s.hotel(Json.str(b, "hotelId"));
        if (u == null || h == null) return Http.Resp.v1Unknown();
        if (arriving && Users.stay(s, u.optLong("id"), h.optLong("id")) == null) return Http.Resp.v1Unknown();
        JSONObject rec = Json.copy(b);
        Json.put(rec, "id", s.next("transport", 1));
        Json.put(rec, "status", 0);
        if (Json.num(rec, "transportDate", 0) <= 0) Json.put(rec, "transportDate", System.currentTimeMillis());
        JSONObject stored = Json.copy(rec);
        Json.put(stored, "arriving", arriving);
        s.list("transport").put(stored);
        return Http.Resp.v1(transportView(rec));
    }

    private Http.Resp transportDelete(Http.Req r) {
        JSONObject b = r.obj();
        if (b == null) return Http.Resp.notFound();
        long id = Json.num(b, "id", 0);
        long userId = Json.num(b, "userId", 0);
        boolean found = s.find("transport", o -> o.optLong("id") == id && o.optLong("userId") == userId) != null;
        s.removeWhere("transport", o -> o.optLong("id") == id && o.optLong("userId") == userId);
        return Http.Resp.v1(Json.obj("id", (int) id, "result", found ? "true" : "false"));
    }

    // ---- check-out ----------------------------------------------------------------------------

    private static final String[][] FOLIO = {{"30", "spa"}, {"28", "roomservice"}, {"37", "shopping"}, {"24", "extraroomitems"}};

    /** The guest's spending by module (30 spa, 28 room service, 37 shopping, 24 extra room items). */
    private double[] spending(long userId, long hotelId) {
        double[] t = new double[4];
        JSONArray req = s.filter("requests", q -> q.optLong("userId") == userId && q.optLong("hotelId") == hotelId
                && !Json.str(q, "status").equals("cancelled"));
        for (int i = 0; i < req.length(); i++) {
            for (int k = 0; k < 4; k++) if (FOLIO[k][1].equals(Json.str(req.optJSONObject(i), "section_part"))) t[k] += req.optJSONObject(i).optDouble("total", 0);
        }
        String[] kinds = {"spa", "orders"};
        for (int k = 0; k < 2; k++) {
            JSONArray a = s.filter(kinds[k], o -> o.optLong("userId") == userId && o.optLong("hotelId") == hotelId);
            for (int i = 0; i < a.length(); i++) {
                JSONArray d = a.optJSONObject(i).optJSONArray("details");
                for (int j = 0; d != null && j < d.length(); j++) t[k] += Json.price(Json.str(d.optJSONObject(j), "price")) * Math.max(1, d.optJSONObject(j).optInt("amount", 1));
            }
        }
        return t;
    }

    private JSONObject checkoutView(JSONObject c) {
        double[] t = spending(c.optLong("userId"), c.optLong("hotelId"));
        JSONArray reports = new JSONArray();
        double sum = 0;
        for (int k = 0; k < 4; k++) {
            reports.put(Json.obj("hotelId", c.optInt("hotelId"), "userId", c.optInt("userId"), "roomId", c.optInt("roomId"),
                    "moduleId", Integer.parseInt(FOLIO[k][0]), "totalPrice", t[k]));
            sum += t[k];
        }
        return Json.obj("id", c.optInt("id"), "userId", c.optInt("userId"), "hotelId", c.optInt("hotelId"), "roomId", c.optInt("roomId"),
                "status", c.optInt("status"), "estimatedCheckoutDate", c.optLong("estimatedCheckoutDate"),
                "checkoutReqDate", c.optLong("checkoutReqDate") > 0 ? (Object) c.optLong("checkoutReqDate") : null, "pmsPrice", c.optDouble("roomPrice", 0) + sum, "nightReports", reports);
    }

    private Http.Resp checkoutSearch(long hotelId, long userId) {
        if (s.hotel(hotelId) == null) return Http.Resp.notFound();
        if (Users.known(s, userId) == null) return Http.Resp.v1Unknown();
        JSONObject c = Users.stay(s, userId, hotelId);
        return Http.Resp.v1(c == null ? Json.obj("id", 0) : checkoutView(c));
    }

    private Http.Resp checkoutChange(Http.Req r, String op) {
        JSONObject b = r.obj();
        if (b == null) return Http.Resp.notFound();
        long id = Json.num(b, "id", 0);
        JSONObject c = s.find("checkout", o -> o.optLong("id") == id);
        // the cancel body carries only id and status (userId 0)
        if (c == null || (Json.num(b, "userId", 0) != 0 && Json.num(b, "userId", 0) != c.optLong("userId"))) return Http.Resp.v1Unknown();
        switch (op) {
            case "makecheckout":
                Json.put(c, "status", 2);
                Json.put(c, "checkoutReqDate", System.currentTimeMillis());
                break;
            case "makelatecheckout": {
                long when = Json.parseDate(b.opt("estimatedCheckoutDate"));
                if (when <= 0) when = c.optLong("estimatedCheckoutDate");
                Json.put(c, "status", 4);
                Json.put(c, "estimatedCheckoutDate", when);
                Json.put(c, "checkoutReqDate", when);
                break;
            }
            default:
                Json.put(c, "status", (int) Json.num(b, "status", c.optInt("status")));
                if (c.optInt("status") == 1) Json.put(c, "checkoutReqDate", 0L);
        }
        return Http.Resp.v1(checkoutView(c));
    }

    // ---- profile (v1) -------------------------------------------------------------------------

    private long hotelOf(JSONObject u, long hotelId) {
        return hotelId > 0 ? hotelId : Json.num(u, "hotelId", 0);
    }

    private Http.Resp payment(Http.Req r) {
        JSONObject b = r.obj();
        JSONObject u = userOf(b);
        if (u == null) return Http.Resp.v1Unknown();
        Json.put(u, "payment", Json.obj("cardType", Json.str(b, "cardType"), "cardNumber", Json.str(b, "cardNumber"),
                "expirationDate", Json.str(b, "expirationDate"), "cardOwnerName", Json.str(b, "cardOwnerName")));
        return Http.Resp.v1(Users.userV1(s, u, hotelOf(u, 0)));
    }

    private Http.Resp crm(Http.Req r, long hotelId) {
        JSONArray a = r.arr();
        if (a == null || a.length() == 0) return Http.Resp.v1Unknown();
        JSONObject u = userOf(a.optJSONObject(0));
        if (u == null) return Http.Resp.v1Unknown();
        JSONArray answers = u.optJSONArray("crm");
        for (int i = 0; i < a.length(); i++) {
            JSONObject in = a.optJSONObject(i);
            JSONObject ans = Json.obj("questionId", (int) Json.num(in, "questionId", 0), "descriptionId", (int) Json.num(in, "descriptionId", 0),
                    "answer", Json.str(in, "answer"));
            JSONArray keep = new JSONArray();
            for (int j = 0; j < answers.length(); j++) {
                if (answers.optJSONObject(j).optInt("questionId") != ans.optInt("questionId")) keep.put(answers.optJSONObject(j));
            }
            keep.put(ans);
            answers = keep;
        }
        Json.put(u, "crm", answers);
        return Http.Resp.v1(Users.userV1(s, u, hotelOf(u, hotelId)));
    }

    private Http.Resp companionsPost(Http.Req r, long hotelId) {
        JSONArray a = r.arr();
        if (a == null || a.length() == 0) return Http.Resp.v1Unknown();
        JSONObject owner = userOf(a.optJSONObject(0));
        if (owner == null) return Http.Resp.v1Unknown();
        for (int i = 0; i < a.length(); i++) {
            JSONObject p = a.optJSONObject(i);
            Users.upsertCompanion(s, owner, Users.companionFromV1(p), Json.num(p, "id", 0));
        }
        return Http.Resp.v1(Users.userV1(s, owner, hotelOf(owner, hotelId)));
    }

    private Http.Resp companionDelete(Http.Req r, long hotelId) {
        JSONObject b = r.obj();
        JSONObject owner = userOf(b);
        if (owner == null) return Http.Resp.v1Unknown();
        long id = Json.num(b, "id", 0);
        JSONArray keep = new JSONArray();
        JSONArray list = owner.optJSONArray("companions");
        for (int i = 0; i < list.length(); i++) if (list.optJSONObject(i).optLong("id") != id) keep.put(list.optJSONObject(i));
        Json.put(owner, "companions", keep);
        return Http.Resp.v1(Users.userV1(s, owner, hotelOf(owner, hotelId)));
    }

    private Http.Resp userLanguage(String session, int languageId, long hotelId) {
        JSONObject u = Users.bySession(s, session);
        if (u == null) return Http.Resp.v1Unknown();
        Json.put(u, "languageId", languageId);
        return Http.Resp.v1(Users.userV1(s, u, hotelId));
    }

    // ---- city guide ---------------------------------------------------------------------------

    private JSONArray points(Http.Req r) {
        return (JSONArray) s.fill(s.v1.optJSONObject("cityguide").optJSONArray("points"), r, null);
    }

    private Http.Resp cityCategories(Http.Req r) {
        JSONArray cats = (JSONArray) s.fill(s.v1.optJSONObject("cityguide").optJSONArray("categories"), r, null);
        JSONArray pts = points(r);
        for (int i = 0; i < cats.length(); i++) {
            JSONArray mine = new JSONArray();
            for (int j = 0; j < pts.length(); j++) if (pts.optJSONObject(j).optInt("categoryId") == cats.optJSONObject(i).optInt("id")) mine.put(pts.optJSONObject(j));
            Json.put(cats.optJSONObject(i), "cityPoints", mine);
        }
        return Http.Resp.v1(cats);
    }

    private Http.Resp cityPoints(Http.Req r, long categoryId) {
        JSONArray pts = points(r);
        JSONArray out = new JSONArray();
        for (int j = 0; j < pts.length(); j++) if (categoryId == 0 || pts.optJSONObject(j).optLong("categoryId") == categoryId) out.put(pts.optJSONObject(j));
        return Http.Resp.v1(out);
    }

    /** The next seven days, each with the points that have an activity that day. */
    private Http.Resp cityActivities(Http.Req r) {
        JSONArray pts = points(r);
        JSONArray days = new JSONArray();
        for (int d = 0; d < 7; d++) {
            long from = Json.dayMs(d, 0, 0);
            long to = Json.dayMs(d + 1, 0, 0);
            JSONArray list = new JSONArray();
            for (int j = 0; j < pts.length(); j++) {
                JSONArray acts = pts.optJSONObject(j).optJSONArray("activities");
                for (int k = 0; k < acts.length(); k++) {
                    long st = acts.optJSONObject(k).optLong("startDate");
                    if (st >= from && st < to) {
                        list.put(pts.optJSONObject(j));
                        break;
                    }
                }
            }
            days.put(Json.obj("id", d + 1, "activityDate", from, "activityList", list));
        }
        return Http.Resp.v1(days);
    }

    // ---- direct messaging ---------------------------------------------------------------------

    private JSONArray messagesOf(long talkId) {
        return Json.copy(s.filter("messages", m -> m.optLong("talkId") == talkId));
    }

    private JSONObject talkView(JSONObject t) {
        JSONObject o = Json.copy(t);
        Json.put(o, "name", Json.str(t, "subject"));
        Json.put(o, "messages", messagesOf(t.optLong("id")));
        return o;
    }

    private Http.Resp talks(long hotelId, long userId) {
        if (s.hotel(hotelId) == null) return Http.Resp.notFound();
        JSONArray a = s.filter("talks", t -> t.optLong("hotelId") == hotelId && t.optLong("userId") == userId);
        JSONArray out = new JSONArray();
        for (int i = a.length() - 1; i >= 0; i--) out.put(talkView(a.optJSONObject(i)));
        return Http.Resp.v1(out);
    }

    private Http.Resp talkPost(Http.Req r) {
        JSONObject b = r.obj();
        JSONObject u = userOf(b);
        JSONObject h = b == null ? null : s.hotel(Json.str(b, "hotelId"));
        if (u == null || h == null) return Http.Resp.v1Unknown();
        JSONObject t = Json.obj("id", s.next("talks", 1), "userId", u.optInt("id"), "hotelId", h.optInt("id"),
                "subject", Json.str(b, "subject"), "status", 0,
                "createdTime", Json.num(b, "createdTime", 0) > 0 ? Json.num(b, "createdTime", 0) : System.currentTimeMillis());
        s.list("talks").put(t);
        addMessage(t.optLong("id"), Store.STAFF_USER_ID, h.optInt("id"),
                r.lang().equals("tr") ? "Merhaba, size nasıl yardımcı olabilirim?" : "Hello, how can I help you?");
        return Http.Resp.v1(talkView(t));
    }

    JSONObject addMessage(long talkId, int userId, int hotelId, String text) {
        JSONObject m = Json.obj("id", s.next("messages", 1), "talkId", (int) talkId, "userId", userId, "hotelId", hotelId,
                "messageContent", text, "sendTime", System.currentTimeMillis());
        s.list("messages").put(m);
        return m;
    }

    private Http.Resp messagePost(Http.Req r) {
        JSONObject b = r.obj();
        JSONObject u = userOf(b);
        if (u == null) return Http.Resp.v1Unknown();
        long talkId = Json.num(b, "talkId", 0);
        JSONObject t = s.find("talks", x -> x.optLong("id") == talkId && x.optLong("userId") == u.optLong("id"));
        if (t == null || t.optInt("status") == 2 || Json.str(b, "messageContent").trim().isEmpty()) {
            JSONObject no = Json.copy(b);
            Json.put(no, "id", 0);
            return Http.Resp.v1(no);
        }
        if (t.optInt("status") == 1) Json.put(t, "status", 0);
        return Http.Resp.v1(addMessage(talkId, u.optInt("id"), t.optInt("hotelId"), Json.str(b, "messageContent")));
    }

    private Http.Resp talkStatus(Http.Req r) {
        JSONObject b = r.obj();
        long id = Json.num(b, "id", 0);
        JSONObject t = b == null ? null : s.find("talks", x -> x.optLong("id") == id);
        if (t == null) return Http.Resp.v1(Json.obj("id", 0));
        if (b.has("userId") && Json.num(b, "userId", 0) != t.optLong("userId")) return Http.Resp.v1Unknown();
        Json.put(t, "status", (int) Json.num(b, "status", t.optInt("status")));
        return Http.Resp.v1(talkView(t));
    }

    // ---- baby camera --------------------------------------------------------------------------

    /**
     * The room camera's address in a guest's camera record: this server under the name localhost, so the camera's
     * "host" in stored("camera") tells a stream or light command sent to the record's address from one sent to the
     * BabyCameraAddress setting (127.0.0.1).
     */
    static final String CAMERA_HOST = "localhost:" + BackOffice.PORT;

    private Http.Resp cameras(Http.Req r, String hotelId, long userId) {
        JSONObject h = s.hotel(hotelId);
        if (h == null) return Http.Resp.notFound();
        JSONArray out = new JSONArray();
        JSONObject st = Users.known(s, userId) == null ? null : Users.stay(s, userId, h.optLong("id"));
        if (st != null) {
            out.put(Json.obj("id", st.optInt("id"), "hotelId", h.optInt("id"), "userId", (int) userId,
                    "camera", Json.obj("id", st.optInt("roomId"), "name", "Room " + Json.str(st, "room"), "ipAddress", CAMERA_HOST)));
        }
        return Http.Resp.v1(out);
    }
}
