/* Part of the stand-in for the hotel back office (which can't be had): the account API under /account (sign-up, sign-in, passwords, profile, push messages). */
package com.galmero.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Base64;
import java.util.UUID;

final class AccountApi {
    private final Store s;

    AccountApi(Store s) {
        this.s = s;
    }

    Http.Resp handle(Http.Req r) {
        String op = r.segment(1);
        JSONObject b = r.method.equals("GET") ? new JSONObject() : r.obj();
        if (b == null) return Http.Resp.err(400, "body is not a JSON object");
        String hotelId = !r.param("hotelId").isEmpty() ? r.param("hotelId") : Json.str(b, "hotelId");
        if (!keyOk(r, hotelId)) return Http.Resp.err(401, "invalid api key");
        if (r.seg.size() != 2) return Http.Resp.err(404, "unknown path " + r.path);
        switch (op + " " + r.method) {
            case "login POST":
                return login(b);
            case "register POST":
                return register(b);
            case "activate POST":
                return activate(b);
            case "resendCode POST":
                return resendCode(b);
            case "loginpms POST":
                return loginPms(b);
            case "resetpwd POST":
                return resetPwd(b);
            case "changepwd POST":
                return changePwd(b);
            case "profile GET":
                return getProfile(r);
            case "profile POST":
                return postProfile(b);
            case "messages POST":
                return messages(b);
            default:
                return Http.Resp.err(404, "unknown path " + r.method + " " + r.path);
        }
    }

    /** The key must be the named hotel's, or any hotel's when none is named. */
    boolean keyOk(Http.Req r, String hotelId) {
        String key = r.apiKey == null ? "" : r.apiKey;
        JSONObject h = s.hotel(hotelId);
        return h != null ? h.optString("api_key").equals(key) : s.isApiKey(key);
    }

    private static Http.Resp userinfo(JSONObject userdata) {
        JSONObject info = Json.obj("userdata", userdata);
        return Http.Resp.json(200, Json.obj("status_code", "200", "userinfo", info, "response", Json.obj("userinfo", info)));
    }

    private JSONObject byUsername(String loginby, String username) {
        if ("phone".equals(loginby)) return Users.byPhone(s, username);
        if ("email".equals(loginby)) return Users.byEmail(s, username);
        JSONObject u = Users.byEmail(s, username);
        return u != null ? u : Users.byPhone(s, username);
    }

    private void send(JSONObject u, String channel, String kind, String text) {
        String to = "phone".equals(channel) ? Json.str(u, "phone") : Json.str(u, "email");
        s.list("outbox").put(Json.obj("id", s.next("outbox", 1), "userId", u.optInt("id"), "channel", channel, "to", to,
                "kind", kind, "text", text, "date", System.currentTimeMillis()));
    }

    private Http.Resp login(JSONObject b) {
        JSONObject u = byUsername(Json.str(b, "loginby"), Json.str(b, "username"));
        if (u == null) return Http.Resp.err(404, "user not found");
        if (!u.optBoolean("activated")) return Http.Resp.err(403, "account not activated");
        String hash = Json.str(u, "passwordHash");
        if (hash.isEmpty() || !hash.equalsIgnoreCase(Json.str(b, "password"))) return Http.Resp.err(401, "wrong password");
        Json.put(u, "sessionId", UUID.randomUUID().toString());
        return userinfo(Users.userdata(s, u, Json.num(b, "hotelId", 0)));
    }

    private Http.Resp register(JSONObject b) {
        String email = Json.str(b, "email").trim();
        String phone = Json.digits(b.opt("phone")).length() >= 9 ? Json.digits(b.opt("phone")) : "";
        String verifyby = "phone".equals(Json.str(b, "verifyby")) ? "phone" : "email";
        if (Json.str(b, "firstname").trim().isEmpty() || Json.str(b, "lastname").trim().isEmpty()) return Http.Resp.err(400, "name missing");
        if (!email.contains("@")) return Http.Resp.err(400, "invalid e-mail");
        if (!Json.str(b, "password").matches("[0-9a-fA-F]{32}")) return Http.Resp.err(400, "password must be an MD5 hash");
        if ("phone".equals(verifyby) && phone.length() < 9) return Http.Resp.err(400, "phone needed for SMS verification");
        JSONObject u = Users.byEmail(s, email);
        if (u == null && !phone.isEmpty()) u = Users.byPhone(s, phone);
        if (u != null && u.optBoolean("activated")) return Http.Resp.err(409, "already registered");
        if (u == null) {
            u = Users.newRecord(s, s.next("users", 2001), email, phone, "", "");
            s.list("users").put(u);
        }
        Json.put(u, "email", email);
        Json.put(u, "phone", phone);
        Json.put(u, "firstname", Json.str(b, "firstname").trim());
        Json.put(u, "lastname", Json.str(b, "lastname").trim());
        Json.put(u, "passwordHash", Json.str(b, "password").toLowerCase());
        Json.put(u, "hotelId", Json.str(b, "hotelId"));
        Json.put(u, "verifyby", verifyby);
        Json.put(u, "activationCode", uniqueCode());
        send(u, verifyby, "activation", "Your verification code: " + Json.str(u, "activationCode"));
        return Http.Resp.ok(Json.obj("userId", u.optInt("id"), "verifyby", verifyby));
    }

    private String uniqueCode() {
        while (true) {
            String c = s.code();
            if (s.find("users", u -> Json.str(u, "activationCode").equals(c) || Json.str(u, "resetCode").equals(c)) == null) return c;
        }
    }

    private Http.Resp activate(JSONObject b) {
        String code = Json.str(b, "verificationCode").trim();
        JSONObject u = code.isEmpty() ? null
                : s.find("users", x -> !x.optBoolean("activated") && Json.str(x, "activationCode").equals(code));
        if (u == null) return Http.Resp.err(404, "invalid verification code");
        Json.put(u, "activated", true);
        Json.put(u, "activationCode", "");
        JSONObject h = s.hotel(Json.str(u, "hotelId"));
        if (h != null) {
            s.list("push").put(Json.obj("id", s.next("push", 1), "userId", u.optInt("id"), "hotelId", h.optInt("id"),
                    "message_type", "Welcome", "sent_from", h.optInt("id"),
                    "message", "<p>Welcome to " + h.optJSONObject("v2").optString("hotel_name") + ", " + Json.str(u, "firstname") + "!</p>",
                    "message_status", 0, "message_date", Json.fmt("yyyy-MM-dd HH:mm", System.currentTimeMillis())));
        }
        return Http.Resp.ok(Json.obj("userId", u.optInt("id")));
    }

    private Http.Resp resendCode(JSONObject b) {
        JSONObject u = byUsername(Json.str(b, "resendby"), Json.str(b, "username"));
        if (u == null) return Http.Resp.err(404, "user not found");
        if (u.optBoolean("activated")) return Http.Resp.err(409, "account already activated");
        Json.put(u, "activationCode", uniqueCode());
        String channel = "phone".equals(Json.str(b, "resendby")) ? "phone" : Json.str(u, "verifyby");
        send(u, channel, "activation", "Your verification code: " + Json.str(u, "activationCode"));
        return Http.Resp.ok(Json.obj("userId", u.optInt("id")));
    }

    private Http.Resp loginPms(JSONObject b) {
        long hotelId = Json.num(b, "hotelId", 0);
        String room = Json.str(b, "roomnumber").trim();
        boolean byPhone = "phone".equals(Json.str(b, "loginby"));
        String phone = Json.digits(b.opt("phone"));
        String email = Json.str(b, "email").trim();
        JSONObject stay = s.find("stays", st -> st.optLong("hotelId") == hotelId && Json.str(st, "room").equals(room)
                && (byPhone ? !phone.isEmpty() && Json.str(st, "phone").equals(phone) : !email.isEmpty() && Json.str(st, "email").equalsIgnoreCase(email)));
        if (stay == null) return Http.Resp.err(404, "no reservation for this room and guest");
        JSONObject u = Users.byEmail(s, Json.str(stay, "email"));
        if (u == null) u = Users.byPhone(s, Json.str(stay, "phone"));
        if (u == null) {
            u = Users.newRecord(s, s.next("users", 2001), Json.str(stay, "email"), Json.str(stay, "phone"),
                    Json.str(stay, "firstname").isEmpty() ? "Guest" : Json.str(stay, "firstname"), Json.str(stay, "lastname"));
            Json.put(u, "activated", true);
            Json.put(u, "hotelId", String.valueOf(hotelId));
            s.list("users").put(u);
        }
        final long uid = u.optLong("id");
        JSONObject rec = s.find("checkout", c -> c.optLong("hotelId") == hotelId && Json.str(c, "room").equals(room)
                && Json.str(c, "reservationNo").equals(Json.str(stay, "reservationNo")));
        if (rec != null && rec.optLong("userId") == 0) Json.put(rec, "userId", uid);
        Json.put(u, "sessionId", UUID.randomUUID().toString());
        return userinfo(Users.userdata(s, u, hotelId));
    }

    private Http.Resp resetPwd(JSONObject b) {
        JSONObject u = byUsername(Json.str(b, "resetby"), Json.str(b, "username"));
        if (u == null || !u.optBoolean("activated")) return Http.Resp.err(404, "user not found");
        Json.put(u, "resetCode", uniqueCode());
        send(u, "phone".equals(Json.str(b, "resetby")) ? "phone" : "email", "passwordreset", "Your password reset code: " + Json.str(u, "resetCode"));
        return Http.Resp.ok(Json.obj("userId", u.optInt("id")));
    }

    private Http.Resp changePwd(JSONObject b) {
        String code = Json.str(b, "resetcode").trim();
        JSONObject u = code.isEmpty() ? null : s.find("users", x -> Json.str(x, "resetCode").equals(code));
        if (u == null) return Http.Resp.err(404, "invalid reset code");
        if (!Json.str(b, "newpwd").matches("[0-9a-fA-F]{32}")) return Http.Resp.err(400, "password must be an MD5 hash");
        Json.put(u, "passwordHash", Json.str(b, "newpwd").toLowerCase());
        Json.put(u, "resetCode", "");
        return Http.Resp.ok(Json.obj("userId", u.optInt("id")));
    }

    private Http.Resp getProfile(Http.Req r) {
        JSONObject u = Users.known(s, Json.parseInt(r.param("userId"), 0));
        if (u == null) return Http.Resp.err(404, "user not found");
        return Http.Resp.ok(Users.details(s, u));
    }

    private Http.Resp postProfile(JSONObject b) {
        JSONObject log = Json.copy(b);
        for (String f : Users.IMAGE_FIELDS) if (log.has(f)) Json.put(log, f, "<" + Json.str(b, f).length() + " chars of base64>");
        Json.put(log, "date", System.currentTimeMillis());
        if ("addplusone".equals(Json.str(b, "action"))) {
            JSONArray plus = b.optJSONArray("plusone");
            if (plus == null) return Http.Resp.err(400, "plusone missing");
            for (int i = 0; i < plus.length(); i++) {
                if (Users.known(s, Json.num(plus.optJSONObject(i), "user_id", 0)) == null) return Http.Resp.err(404, "user not found");
            }
            for (int i = 0; i < plus.length(); i++) {
                JSONObject p = plus.optJSONObject(i);
                Users.upsertCompanion(s, Users.known(s, Json.num(p, "user_id", 0)), Users.companionFromPlusOne(p), Json.num(p, "id", 0));
            }
            s.list("profiles").put(log);
            return Http.Resp.ok(Json.obj("added", plus.length()));
        }
        JSONObject u = Users.known(s, Json.num(b, "userId", 0));
        if (u == null) return Http.Resp.err(404, "user not found");
        JSONObject prof = u.optJSONObject("profile");
        if ("deleteImage".equals(Json.str(b, "action"))) {
            String field = Json.str(b, "image_type");
            if (!prof.has(field)) return Http.Resp.err(400, "unknown image_type");
            s.images.remove(u.optInt("id") + "/" + field);
            Json.put(prof, field, "");
        } else {
            for (String f : Users.IMAGE_FIELDS) {
                if (!b.has(f)) continue;
                byte[] img;
                try {
                    img = Base64.getMimeDecoder().decode(Json.str(b, f));
                } catch (IllegalArgumentException e) {
                    return Http.Resp.err(400, f + " is not base64");
                }
                s.images.put(u.optInt("id") + "/" + f, img);
                Json.put(prof, f, "user/" + u.optInt("id") + "/" + f + ".jpg");
            }
            if (b.has("passwd_new")) {
                if (!Json.str(b, "passwd_new").matches("[0-9a-fA-F]{32}")) return Http.Resp.err(400, "password must be an MD5 hash");
                if (!Json.str(u, "passwordHash").equalsIgnoreCase(Json.str(b, "passwd_old"))) return Http.Resp.err(401, "wrong password");
                Json.put(u, "passwordHash", Json.str(b, "passwd_new").toLowerCase());
            }
            Users.applyProfile(u, b);
        }
        s.list("profiles").put(log);
        return Http.Resp.ok(Users.details(s, u));
    }

    private Http.Resp messages(JSONObject b) {
        JSONObject u = Users.known(s, Json.num(b, "userId", 0));
        if (u == null) return Http.Resp.err(404, "user not found");
        long uid = u.optLong("id");
        long hotelId = Json.num(b, "hotelId", 0);
        String action = Json.str(b, "action");
        JSONArray ids = b.optJSONArray("ids");
        if (ids == null) ids = new JSONArray().put(Json.num(b, "messageId", 0));
        for (int i = 0; i < ids.length(); i++) {
            long id = ids.optLong(i);
            JSONObject m = s.find("push", x -> x.optLong("id") == id && x.optLong("userId") == uid);
            if (action.isEmpty() || action.equals("list")) break;
            if (m == null) return Http.Resp.err(404, "message not found");
            switch (action) {
                case "read":
                    Json.put(m, "message_status", 1);
                    break;
                case "delete":
                    s.removeWhere("push", x -> x.optLong("id") == id);
                    break;
                case "answer":
                    Json.put(m, "message_status", 1);
                    Json.put(m, "answer", Json.str(b, "answer"));
                    Json.put(m, "answer_date", Json.fmt("yyyy-MM-dd HH:mm", System.currentTimeMillis()));
                    break;
                default:
                    return Http.Resp.err(400, "unknown action " + action);
            }
        }
        JSONArray list = new JSONArray();
        JSONArray mine = s.filter("push", x -> x.optLong("userId") == uid && (hotelId == 0 || x.optLong("hotelId") == hotelId));
        for (int i = mine.length() - 1; i >= 0; i--) {
            JSONObject m = mine.optJSONObject(i);
            JSONObject o = Json.obj("id", m.optInt("id"), "message_type", Json.str(m, "message_type"), "sent_from", m.optInt("sent_from"),
                    "message", Json.str(m, "message"), "message_status", m.optInt("message_status"), "message_date", Json.str(m, "message_date"));
            if (m.has("answer")) Json.put(o, "answer", Json.str(m, "answer"));
            list.put(o);
        }
        return Http.Resp.ok(list);
    }
}
