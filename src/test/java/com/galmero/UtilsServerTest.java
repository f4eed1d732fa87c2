package com.galmero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.galmero.application.main.HotelMainActivity;
import com.galmero.core.modelv2.UserLogin;
import com.galmero.core.modelv2.UserRegister;
import com.galmero.core.utils.Utils;
import com.galmero.core.utils.Utilsv2;
import com.galmero.crystal.R;
import com.galmero.modules.login.LoginPage;
import com.galmero.modules.repair.PostRequest;
import com.galmero.modules.repair.Request;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The app's `Utils` helpers against the server replacement, and the rules the jobs rest on. */
public class UtilsServerTest extends AppTest {

    /** The app's context and the key of a hotel of the group, the way the picker learns it (/grouphotel needs none). */
    private static void useHotel(String hotelId) throws Exception {
        Utils.context = RuntimeEnvironment.getApplication();
        JSONArray group = Utils.getFromApi("/grouphotel?groupId=1").getJSONObject("response").getJSONArray("groupInfo");
        for (int i = 0; i < group.length(); i++) {
            if (group.getJSONObject(i).getString("hotelId").equals(hotelId)) {
                Utilsv2.apiKey = group.getJSONObject(i).getString("api_key");
            }
        }
        Utilsv2.hotelId = hotelId;
    }

    /** A v1 and a v2 helper reach the server; a label of the served table shows on the page that uses it. */
    @Test
    public void helpersReachTheServerAndALabelShowsOnItsPage() throws Exception {
        HotelMainActivity main = startApp();
        JSONArray hits = Utils.ajaxGet("hotel/search/0/0/0/Antalya");
        assertEquals(1, hits.length());
        assertEquals("Olive Grove Resort", hits.getJSONObject(0).getString("hotelName"));

        JSONObject labels = Utils.getFromApi("/labels?hotelId=46&lang=en").getJSONObject("response");
        String newUser = labels.getJSONObject("0").getString("btnYeniKullanici");
        tap(main.findViewById(R.id.main_intro_login));
        LoginPage login = find(main.root, LoginPage.class);
        assertEquals(newUser, ((Button) login.findViewById(R.id.login_page5_button1)).getText().toString());
        assertEquals(newUser, Utils.getModuleLanguageByKey(44, "btnYeniKullanici"));
    }

    /** Sign up, activate with the code the server sent, sign in, post a request and read it back. */
    @Test
    public void signUpActivateSignInPostAndReadBack() throws Exception {
        useHotel("46");
        UserRegister reg = new UserRegister();
        reg.setHotelId("46");
        reg.setType("user");
        reg.setFirstname("Deniz");
        reg.setLastname("Yılmaz");
        reg.setEmail("deniz@example.com");
        reg.setPhone("905559876543");
        reg.setPassword(Utils.encryptPasswordMD5("deniz789"));
        reg.setVerifyby("email");
        assertEquals("200", Utils.postToApiAccount("/register", reg.getJSon()).getString("status_code"));

        UserLogin login = new UserLogin();
        login.setType("user");
        login.setHotelId("46");
        login.setUsername("deniz@example.com");
        login.setLoginby("email");
        login.setPassword(Utils.encryptPasswordMD5("deniz789"));
        assertEquals("403", Utils.postToApiAccount("/login", login.getJSon()).getString("status_code"));

        JSONArray outbox = server.stored("outbox");
        String text = outbox.getJSONObject(outbox.length() - 1).getString("text");
        String code = text.substring(text.lastIndexOf(' ') + 1);
        assertEquals("200", Utils.postToApiAccount("/activate", new JSONObject().put("verificationCode", code)).getString("status_code"));

        JSONObject signedIn = Utils.postToApiAccount("/login", login.getJSon());
        assertEquals("200", signedIn.getString("status_code"));
        int userId = signedIn.getJSONObject("userinfo").getJSONObject("userdata").getInt("id");
        assertEquals("Yılmaz", signedIn.getJSONObject("userinfo").getJSONObject("userdata").getString("lastname"));

        PostRequest post = new PostRequest();
        post.setHotelId("46");
        post.setUserId("" + userId);
        post.setRequest_type("taxi");
        post.setModuleId("20");
        Request request = new Request();
        request.setSection("taxi");
        request.setSection_part("taxi");
        request.setRequest_date("2030-05-04 09:30");
        request.setGuest_notes("Two suitcases, to the airport");
        request.setGuest_notification("y");
        post.setRequest(request);
        assertEquals("200", Utils.postToApi("/request", post.getJSON()).getString("status_code"));

        JSONArray open = Utils.getFromApi("/request?hotelId=46&userId=" + userId + "&section=taxi&section_part=taxi")
                .getJSONArray("response");
        assertEquals(1, open.length());
        assertEquals("Two suitcases, to the airport", open.getJSONObject(0).getString("request_notes"));
        JSONObject stored = server.stored("requests").getJSONObject(server.stored("requests").length() - 1);
        assertEquals(userId, stored.getInt("userId"));
        assertEquals("waiting", stored.getString("status"));
    }

    /**
     * Failures: an unknown v1 path or hotel, or an unknown v2 path, gives null; a wrong key gives null from getFromApi while throwError
     * holds, and the error body once it is off (RepairPage reads status_code then); writes always give the body.
     */
    @Test
    public void errorsGiveNullOrTheErrorBody() throws Exception {
        useHotel("46");
        assertNull(Utils.ajaxGet("no/such/path"));
        assertNull(Utils.ajaxGetObject("hotel/999"));
        assertNull(Utils.getFromApi("/no-such-path?hotelId=46"));

        Utilsv2.apiKey = "not-the-hotels-key";
        assertNull(Utils.getFromApi("/hotel?hotelId=46"));
        Utilsv2.throwError = false;
        assertEquals("401", Utils.getFromApi("/hotel?hotelId=46").getString("status_code"));
        assertEquals("401", Utils.postToApi("/request", new JSONObject().put("hotelId", "46")).getString("status_code"));
        assertEquals(0, server.stored("requests").length());
    }

    /** Raw text with a space or a Turkish letter reaches the server intact, in a path and in a query value. */
    @Test
    public void rawTextIsEncodedOnTheWay() throws Exception {
        useHotel("46");
        JSONArray hits = Utils.ajaxGet("hotel/search/0/0/0/Muratpaşa, Antalya");
        assertEquals(1, hits.length());
        assertEquals(47, hits.getJSONObject(0).getInt("id"));

        JSONObject forecast = Utils.getFromApi("/forecast?city=Muğla Köyceğiz&x=1").getJSONObject("response");
        assertEquals("Muğla Köyceğiz", forecast.getString("city"));
        assertEquals("Muğla Köyceğiz", forecast.getJSONArray("weather_data").getJSONObject(0).getString("city"));
    }

    /** Labels: a known key in the module, then in any table; an unknown key shows as itself, never null. */
    @Test
    public void labelLookUpFallsBackToTheKey() throws Exception {
        useHotel("46");
        assertTrue(Utils.loadLanguageTable());
        assertEquals("Sign in", Utils.getModuleLanguageByKey(44, "btnGiris"));
        assertEquals("Sign in", Utils.getModuleLanguageByKey(9999, "btnGiris"));
        assertEquals("lblNoSuchLabel", Utils.getModuleLanguageByKey(44, "lblNoSuchLabel"));
        Utils.setActiveModuleId(0);
        assertEquals("lblNoSuchLabel", Utils.getModuleLanguageByKey("lblNoSuchLabel"));
    }

    /** The sign-up rules: passwords go out as MD5 hex; a name of one letter repeated is refused. */
    @Test
    public void passwordHashAndRepeatedNames() throws Exception {
        assertEquals("5f4dcc3b5aa765d61d8327deb882cf99", Utils.encryptPasswordMD5("password"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Utils.encryptPasswordMD5(""));
        assertTrue(Utils.isRepeated("aaa"));
        assertTrue(Utils.isRepeated("ŞŞŞ"));
        assertFalse(Utils.isRepeated("Ali"));
        assertFalse(Utils.isRepeated("a"));
    }
}
