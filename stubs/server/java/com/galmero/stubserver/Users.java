/* Part of the stand-in for the hotel back office (which can't be had): guest accounts and the shapes the app reads them in (v2 userdata/userdetails, v1 User). */
package com.galmero.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

final class Users {
    private Users() {
    }

    static final String[] DETAIL_STRINGS = {"middlename", "user_gender", "placeofbirth", "dateofbirth", "nationality", "address",
        "city", "country", "invoice_address", "company"};
    static final String[] DETAIL_NUMBERS = {"identity_type", "identity_no", "room_bedtype", "room_pillowtype"};
    static final String[] IMAGE_FIELDS = {"profile_img", "id_img_front", "id_img_back"};

    static JSONObject newRecord(Store s, int id, String email, String phone, String first, String last) {
        JSONObject d = new JSONObject();
        for (String k : DETAIL_STRINGS) Json.put(d, k, "");
        for (String k : DETAIL_NUMBERS) Json.put(d, k, 0);
        Json.put(d, "personal_diet", "n");
        Json.put(d, "personal_alergie", "n");
        JSONObject p = Json.obj("lang_code", "", "personal_notes", "", "profile_img", "", "id_img_front", "", "id_img_back", "");
        return Json.obj("id", id, "email", email, "phone", phone, "firstname", first, "lastname", last,
                "passwordHash", "", "activated", false, "activationCode", "", "verifyby", "email", "resetCode", "",
                "hotelId", "", "sessionId", "", "languageId", 2, "timezone", "", "created", System.currentTimeMillis(),
                "details", d, "profile", p, "companions", new JSONArray(), "payment", JSONObject.NULL, "crm", new JSONArray());
    }

    // ---- lookups ------------------------------------------------------------------------------

    static JSONObject byId(Store s, long id) {
        return id <= 0 ? null : s.find("users", u -> u.optLong("id") == id);
    }

    /** An activated account with this id: the only kind of user the writes accept. */
    static JSONObject known(Store s, long id) {
        JSONObject u = byId(s, id);
        return u != null && u.optBoolean("activated") ? u : null;
    }

    static JSONObject byEmail(Store s, String email) {
        String e = email == null ? "" : email.trim();
        return e.isEmpty() ? null : s.find("users", u -> Json.str(u, "email").equalsIgnoreCase(e));
    }

    static JSONObject byPhone(Store s, String phone) {
        String p = Json.digits(phone);
        return p.length() < 5 ? null : s.find("users", u -> Json.str(u, "phone").equals(p));
    }

    static JSONObject bySession(Store s, String session) {
        return session == null || session.isEmpty() ? null : s.find("users", u -> Json.str(u, "sessionId").equals(session));
    }

    /** The checkout (PMS stay) record of a user at a hotel, or null. */
    static JSONObject stay(Store s, long userId, long hotelId) {
        return s.find("checkout", c -> c.optLong("userId") == userId && c.optLong("hotelId") == hotelId);
    }

    // ---- v2 shapes ----------------------------------------------------------------------------

    /** userinfo.userdata as LoginPage/UserData read it. */
    static JSONObject userdata(Store s, JSONObject u, long hotelId) {
        JSONObject o = Json.obj("id", u.optInt("id"), "firstname", Json.str(u, "firstname"), "lastname", Json.str(u, "lastname"),
                "email", Json.str(u, "email"), "phone", Json.phoneNumber(Json.str(u, "phone")), "sessionId", Json.str(u, "sessionId"),
                "hotelId", hotelId, "profile", profile(u), "userdetails", details(s, u));
        // the v1 User's own keys too: LoginPage also builds Utils.user (core.model.User) from userdata
        JSONObject v1 = userV1(s, u, hotelId);
        for (String k : new String[] {"languageId", "username", "middlename", "phoneNumber", "timezone", "gender", "checkinoutId"}) Json.put(o, k, v1.opt(k));
        JSONObject st = stay(s, u.optLong("id"), hotelId);
        if (st != null) {
            Json.put(o, "pms", Json.obj("hotelId", st.optInt("hotelId"), "room", Json.str(st, "room"), "roomId", st.optInt("roomId"),
                    "reservationNo", Json.str(st, "reservationNo"), "checkinoutId", st.optInt("id"),
                    "checkout", Json.fmt("yyyy-MM-dd HH:mm", st.optLong("estimatedCheckoutDate"))));
        }
        return o;
    }

    /** modelv2.UserProfile keys. */
    static JSONObject profile(JSONObject u) {
        JSONObject p = Json.copy(u.optJSONObject("profile"));
        JSONObject d = u.optJSONObject("details");
        Json.put(p, "room_bedtype", d.optInt("room_bedtype"));
        Json.put(p, "room_pillowtype", d.optInt("room_pillowtype"));
        Json.put(p, "personal_alergie", Json.str(d, "personal_alergie"));
        Json.put(p, "personal_diet", Json.str(d, "personal_diet"));
        return p;
    }

    /** GET /profile response and userdata.userdetails: the UserDetails keys plus plusone[]. */
    static JSONObject details(Store s, JSONObject u) {
        JSONObject d = Json.copy(u.optJSONObject("details"));
        Json.put(d, "userId", u.optInt("id"));
        Json.put(d, "firstname", Json.str(u, "firstname"));
        Json.put(d, "lastname", Json.str(u, "lastname"));
        Json.put(d, "email", Json.str(u, "email"));
        Json.put(d, "phone", Json.phoneNumber(Json.str(u, "phone")));
        JSONArray plus = new JSONArray();
        JSONArray c = u.optJSONArray("companions");
        for (int i = 0; i < c.length(); i++) plus.put(plusone(c.optJSONObject(i)));
        Json.put(d, "plusone", plus);
        return d;
    }

    static JSONObject plusone(JSONObject c) {
        return Json.obj("id", c.optInt("id"), "user_id", c.optInt("ownerId"), "firstname", Json.str(c, "firstname"),
                "lastname", Json.str(c, "lastname"), "email", Json.str(c, "email"), "phone", Json.phoneNumber(Json.digits(c.opt("phone"))),
                "dateofbirth", Json.str(c, "dateofbirth"), "identity_type", c.optInt("identity_type"),
                "identity_no", Json.phoneNumber(Json.digits(c.opt("identity_no"))), "authorized", Json.str(c, "authorized"));
    }

    /** Applies the keys of a POST /profile body (or a PlusOne) to an account. */
    static void applyProfile(JSONObject u, JSONObject b) {
        if (b.has("firstname")) Json.put(u, "firstname", Json.str(b, "firstname"));
        if (b.has("lastname")) Json.put(u, "lastname", Json.str(b, "lastname"));
        if (b.has("phone") && !Json.digits(b.opt("phone")).isEmpty()) Json.put(u, "phone", Json.digits(b.opt("phone")));
        JSONObject d = u.optJSONObject("details");
        for (String k : DETAIL_STRINGS) if (b.has(k) && !b.isNull(k)) Json.put(d, k, Json.str(b, k));
        for (String k : DETAIL_NUMBERS) if (b.has(k) && !b.isNull(k)) Json.put(d, k, Json.num(b, k, 0));
        for (String k : new String[] {"personal_diet", "personal_alergie"}) if (b.has(k) && !b.isNull(k)) Json.put(d, k, Json.str(b, k));
        if (b.has("personal_notes")) Json.put(u.optJSONObject("profile"), "personal_notes", Json.str(b, "personal_notes"));
    }

    // ---- companions (v2 plusone and v1 accompanied person are one list) ------------------------

    static JSONObject companionFromPlusOne(JSONObject p) {
        return Json.obj("firstname", Json.str(p, "firstname"), "lastname", Json.str(p, "lastname"), "email", Json.str(p, "email"),
                "phone", Json.digits(p.opt("phone")), "dateofbirth", Json.str(p, "dateofbirth"),
                "identity_type", (int) Json.num(p, "identity_type", 0), "identity_no", Json.digits(p.opt("identity_no")),
                "authorized", Json.str(p, "authorized").isEmpty() ? "N" : Json.str(p, "authorized"), "checkinoutId", 0);
    }

    static JSONObject companionFromV1(JSONObject p) {
        String idType = Json.str(p, "idType");
        long bd = Json.parseDate(p.opt("birthDate"));
        return Json.obj("firstname", Json.str(p, "name"), "lastname", Json.str(p, "surname"), "email", Json.str(p, "email"),
                "phone", Json.digits(p.opt("phone")), "dateofbirth", bd < 0 ? Json.str(p, "birthDate") : Json.fmt("yyyy-MM-dd", bd),
                "identity_type", "P".equals(idType) ? 1 : "K".equals(idType) ? 2 : 0, "identity_no", Json.digits(p.opt("idNumber")),
                "authorized", Json.num(p, "loginPermission", 0) == 1 ? "Y" : "N", "checkinoutId", (int) Json.num(p, "checkinoutId", 0));
    }

    static JSONObject accompanied(JSONObject c) {
        int t = c.optInt("identity_type");
        long bd = Json.parseDate(c.opt("dateofbirth"));
        return Json.obj("id", c.optInt("id"), "userId", c.optInt("ownerId"), "ownUserId", 0, "checkinoutId", c.optInt("checkinoutId"),
                "name", Json.str(c, "firstname"), "surname", Json.str(c, "lastname"), "email", Json.str(c, "email"),
                "phone", Json.str(c, "phone"), "idType", t == 1 ? "P" : t == 2 ? "K" : "", "idNumber", Json.str(c, "identity_no"),
                "birthDate", bd < 0 ? 0L : bd, "loginPermission", "Y".equals(Json.str(c, "authorized")) ? 1 : 0);
    }

    /** Adds companions to their owners (an id already there is updated). */
    static void upsertCompanion(Store s, JSONObject owner, JSONObject comp, long id) {
        JSONArray list = owner.optJSONArray("companions");
        for (int i = 0; id > 0 && i < list.length(); i++) {
            JSONObject c = list.optJSONObject(i);
            if (c.optLong("id") == id) {
                Iterator<String> it = comp.keys();
                while (it.hasNext()) {
                    String k = it.next();
                    Json.put(c, k, comp.opt(k));
                }
                return;
            }
        }
        Json.put(comp, "id", s.next("companions", 5001));
        Json.put(comp, "ownerId", owner.optInt("id"));
        list.put(comp);
    }

    // ---- v1 shape -----------------------------------------------------------------------------

    /** core.model.User as the v1 checkinout/profile answers and user/language give it. */
    static JSONObject userV1(Store s, JSONObject u, long hotelId) {
        JSONObject d = u.optJSONObject("details");
        JSONObject st = stay(s, u.optLong("id"), hotelId);
        long bd = Json.parseDate(d.opt("dateofbirth"));
        int t = d.optInt("identity_type");
        JSONObject checkin = Json.obj("id", u.optInt("id"), "userId", u.optInt("id"), "name", Json.str(u, "firstname"),
                "surname", Json.str(u, "lastname"), "phoneNumber", Json.str(u, "phone"), "birthDate", bd < 0 ? 0L : bd,
                "countryId", 0, "country", Json.str(d, "country"), "address", Json.str(d, "address"), "city", Json.str(d, "city"),
                "idType", t == 1 ? "P" : t == 2 ? "K" : "", "idNumber", Json.digits(d.opt("identity_no")),
                "birthPlace", Json.str(d, "placeofbirth"), "nationality", Json.str(d, "nationality"),
                "billingAddress", Json.str(d, "invoice_address"), "company", Json.str(d, "company"));
        JSONObject pay = u.optJSONObject("payment");
        JSONObject payment = Json.obj("id", pay == null ? 0 : u.optInt("id"), "userId", u.optInt("id"), "cardType", Json.str(pay, "cardType"),
                "cardNumber", mask(Json.str(pay, "cardNumber")), "expirationDate", Json.str(pay, "expirationDate"),
                "cardOwnerName", Json.str(pay, "cardOwnerName"));
        JSONArray acc = new JSONArray();
        JSONArray c = u.optJSONArray("companions");
        for (int i = 0; i < c.length(); i++) acc.put(accompanied(c.optJSONObject(i)));
        JSONArray crm = new JSONArray();
        JSONArray answers = u.optJSONArray("crm");
        if (answers.length() > 0) {
            JSONArray qs = new JSONArray();
            for (int i = 0; i < answers.length(); i++) {
                JSONObject a = answers.optJSONObject(i);
                qs.put(Json.obj("questionsId", a.optInt("questionId"), "descriptionId", a.optInt("descriptionId"), "question", "",
                        "answerType", Json.obj("type", "TEXTAREA", "answers", ""),
                        "answer", Json.obj("questionId", a.optInt("questionId"), "descriptionId", a.optInt("descriptionId"),
                                "userId", u.optInt("id"), "answer", Json.str(a, "answer"))));
            }
            crm.put(Json.obj("name", "Preferences", "questions", qs));
        }
        return Json.obj("id", u.optInt("id"), "sessionId", Json.str(u, "sessionId"), "languageId", u.optInt("languageId", 2),
                "username", Json.str(u, "email"), "email", Json.str(u, "email"), "firstname", Json.str(u, "firstname"),
                "middlename", Json.str(d, "middlename"), "lastname", Json.str(u, "lastname"), "phoneNumber", Json.str(u, "phone"),
                "timezone", Json.str(u, "timezone"), "gender", Json.str(d, "user_gender"),
                "checkinoutId", st == null ? 0 : st.optInt("id"), "checkin", checkin, "payment", payment,
                "accompaniedpersons", acc, "crm", crm);
    }

    static String mask(String card) {
        String d = card.replaceAll("[^0-9]", "");
        return d.length() < 4 ? d : "**** **** **** " + d.substring(d.length() - 4);
    }
}
