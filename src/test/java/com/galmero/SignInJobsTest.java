/*
 * Robolectric tests drive the app from the intro's login button through sign-in, sign-up with a
 * code, password recovery, the pre-profile form and pre-check-in. Each test types into and taps
 * real views, answers the app's dialogs, and waits for the background requests. It then checks
 * three things: which page is attached or visible, the static session fields in Utils and Utilsv2,
 * and the records kept by the test server's stored collections. The step helpers build on each
 * other: openLogin leads to signUp, then signUpAndActivate, then toPreCheckin. So a test can begin
 * at any stage with the earlier stages already passed.
 */
package com.galmero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galmero.application.main.HotelMainActivity;
import com.galmero.core.utils.Utils;
import com.galmero.core.utils.Utilsv2;
import com.galmero.crystal.R;
import com.galmero.modules.login.LoginPage;
import com.galmero.modules.passwordrecovery.PasswordRecoveryPage;
import com.galmero.modules.precheckin.PreCheckinPage;
import com.galmero.modules.preprofile.PreProfilePage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-in and sign-up, password recovery, pre-profile, pre-check-in, from the intro's login button. */
public class SignInJobsTest extends AppTest {

    // ---------------------------------------------------------------- login

    @Test
    public void signInWithPhoneShowsTheGuestOnTheIntro() throws Exception {
        HotelMainActivity main = startApp();
        // openLogin returns only after the phone-code field has text, so the country list is
        // loaded before anything is typed or chosen.
        LoginPage login = openLogin(main);
        tapText(login, "I am a member");
        // Tapping the phone-code field opens a single-choice dialog, which choose then answers
        // with "Turkey" and confirms.
        tap(login.findViewById(R.id.login_page1_phonecode));
        choose("Turkey");
        type(login, R.id.login_page1_text1, "5321234567");
        type(login, R.id.login_page1_text2, "guest123");
        tapText(login, "Confirm");
        // The sign-in request runs in the background, so the test polls until the login page is
        // detached from its parent, which is how the page closes on success.
        waitUntil("login page closed", () -> login.getParent() == null);

        assertEquals(View.VISIBLE, main.intropage.getVisibility());
        assertTrue(texts(main.intropage).contains("Deniz Yılmaz"));
        assertEquals(View.GONE, main.findViewById(R.id.main_intro_login).getVisibility());
        // Both session flags are static, which is why these assertions can read them straight from
        // Utils after the page has gone.
        assertTrue(Utils.loginstate);
        assertTrue("the guest has a stay at this hotel", Utils.checkinstate);
        assertEquals("phone", Utilsv2.loginby);
        assertEquals(1001, Utilsv2.userData.getId());
        // Utilsv2.userData and Utils.user must carry the same id, because pages written against
        // either one read the signed-in user.
        assertEquals("v1 pages read the signed-in user", 1001, Utils.user.getId());
        assertEquals("Deniz", Utils.user.getFirstname());
        // The session id kept by the app must be the one the server stored on the user's record.
        assertEquals(user("guest@example.com").getString("sessionId"), Utils.user.getSessionId());
    }

    @Test
    public void signInRefusals() throws Exception {
        HotelMainActivity main = startApp();
        LoginPage login = openLogin(main);
        tapText(login, "I am a member");
        tapText(login, "Sign in with e-mail");
        type(login, R.id.login_page1_text1, "guest@example.com");
        tapText(login, "Confirm");
        // No request is sent when the password is empty, so the alert is already showing and no
        // waitForTask is needed.
        assertEquals("Please enter your password.", alertMessage());

        type(login, R.id.login_page1_text2, "guest124");
        tapText(login, "Confirm");
        // A wrong password does reach the server, so the assertions wait until the progress dialog
        // is gone.
        waitForTask();
        assertTrue("a wrong password keeps the login page", login.getParent() != null
                && login.findViewById(R.id.login_page1).getVisibility() == View.VISIBLE);
        assertEquals("An error occurred. Please try again.", ShadowToast.getTextOfLatestToast());
        assertFalse(Utils.loginstate);
        assertNull(Utilsv2.userData);
        // An empty stored sessionId shows that the refused sign-in opened no session on the
        // server.
        assertEquals("", user("guest@example.com").getString("sessionId"));

        // The back button returns to the choice step, where the "Reservation number" option can be
        // tapped.
        tap(login.findViewById(R.id.login_backbutton));
        tapText(login, "Reservation number");
        type(login, R.id.login_page2_text2, "305");
        type(login, R.id.login_page2_text3, "55511");
        tapText(login, "Confirm");
        waitForTask();
        // The contact "55511" is taken as a phone number here and has only 5 digits, which is
        // below the 9-digit minimum.
        assertEquals("The phone number must have 9 to 16 digits including the country code.", alertMessage());

        // In e-mail mode, the same third field of the reservation page takes the e-mail address.
        tapText(login, "Sign in with e-mail");
        type(login, R.id.login_page2_text2, "306");
        type(login, R.id.login_page2_text3, "walkin@example.com");
        tapText(login, "Confirm");
        waitForTask();
        // Room 306 has no stay for this e-mail, so the page stays on its reservation step instead
        // of closing.
        assertTrue("no stay in that room: still on the reservation page",
                login.getParent() != null && login.findViewById(R.id.login_page2).getVisibility() == View.VISIBLE);
        assertFalse(Utils.loginstate);
        // A refused room sign-in must not create an account for the e-mail it was given.
        assertNull(user("walkin@example.com"));
    }

    @Test
    public void signInWithRoomNumber() throws Exception {
        // Room 305 with a matching e-mail both signs in and creates an account for the stay's
        // guest.
        HotelMainActivity main = startApp();
        LoginPage login = openLogin(main);
        tapText(login, "Reservation number");
        tapText(login, "Sign in with e-mail");
        type(login, R.id.login_page2_text2, "305");
        type(login, R.id.login_page2_text3, "walkin@example.com");
        tapText(login, "Confirm");
        waitUntil("login page closed", () -> login.getParent() == null);

        assertTrue(texts(main.intropage).contains("Ece Kaya"));
        assertTrue(Utils.loginstate && Utils.checkinstate);
        JSONObject stored = user("walkin@example.com");
        assertNotNull("the stay's guest got an account", stored);
        // An account made from a stay starts out activated; it needs no code step, unlike one made
        // by sign-up.
        assertTrue(stored.getBoolean("activated"));
        assertEquals(stored.getInt("id"), Utilsv2.userData.getId());
        assertEquals(stored.getInt("id"), Utils.user.getId());
    }

    @Test
    public void signUpActivatesAndSignsIn() throws Exception {
        HotelMainActivity main = startApp();
        // After signUp the account exists on the server but is not yet activated, and the login
        // page waits on its code step.
        LoginPage login = signUp(main);
        JSONObject stored = user("selin@example.com");
        assertFalse(stored.getBoolean("activated"));
        assertEquals("Selin", stored.getString("firstname"));
        // The server stores the MD5 form produced by Utils.encryptPasswordMD5, so comparing it
        // with the hash of "secret9" confirms which password was sent.
        assertEquals(Utils.encryptPasswordMD5("secret9"), stored.getString("passwordHash"));

        // sentCode reads the digits of the newest outbox message, which is the code that the
        // sign-up just sent.
        type(login, R.id.login_page4_text1, sentCode());
        tapText(login, "Confirm");
        // The first sign-in of a new account opens the pre-profile page rather than going back to
        // the intro.
        waitUntil("pre-profile after the first login", () -> main.preprofilepage != null && main.preprofilepage.getParent() != null);

        assertNull(login.getParent());
        assertTrue(user("selin@example.com").getBoolean("activated"));
        assertTrue(Utils.loginstate);
        // A new account has no stay yet, so checkinstate stays false even though loginstate is
        // true.
        assertFalse("no stay yet", Utils.checkinstate);
        assertEquals(stored.getInt("id"), Utilsv2.userData.getId());
        assertEquals(stored.getInt("id"), Utils.user.getId());
        assertEquals(View.GONE, main.intropage.getVisibility());
        assertTrue(texts(main.preprofilepage).contains("Would you like to complete your profile now?\n\n\nYou can change these details later in your profile."));
    }

    @Test
    public void resendCodeReplacesTheWrongOne() throws Exception {
        HotelMainActivity main = startApp();
        LoginPage login = signUp(main);
        String first = sentCode();
        tapText(login, "Send the code again");
        waitForTask();
        // Two messages are expected: one from the sign-up and one from the resend.
        assertEquals(2, server.stored("outbox").length());
        String second = sentCode();
        assertNotEquals(first, second);

        // Only the newest code is accepted, so typing the first one must leave the account
        // inactive and the user signed out.
        type(login, R.id.login_page4_text1, first);
        tapText(login, "Confirm");
        waitForTask();
        assertTrue("the old code is refused: still on the code page",
                login.getParent() != null && login.findViewById(R.id.login_page4).getVisibility() == View.VISIBLE);
        assertFalse(user("selin@example.com").getBoolean("activated"));
        assertFalse(Utils.loginstate);

        type(login, R.id.login_page4_text1, second);
        tapText(login, "Confirm");
        waitUntil("pre-profile", () -> main.preprofilepage != null && main.preprofilepage.getParent() != null);
        assertTrue(user("selin@example.com").getBoolean("activated"));
    }

    @Test
    public void signUpRules() throws Exception {
        HotelMainActivity main = startApp();
        LoginPage login = openLogin(main);
        tapText(login, "New user");
        // fillSignUp enters valid values; each check below breaks one field and then restores it,
        // so every alert can only come from the rule under test.
        fillSignUp(login);

        // The test expects this Turkish message for "Aaaa", a name made of one letter repeated.
        type(login, R.id.login_page3_text1, "Aaaa");
        tapText(login, "Confirm");
        assertEquals("Geçersiz bir ad girdiniz.", alertMessage());
        // "Se" has 2 letters, one short of the 3-letter minimum.
        type(login, R.id.login_page3_text1, "Se");
        tapText(login, "Confirm");
        assertEquals("First and last name need at least 3 letters.", alertMessage());
        type(login, R.id.login_page3_text1, "Selin");

        type(login, R.id.login_page3_text4, "secret8");
        tapText(login, "Confirm");
        assertEquals("The passwords do not match.", alertMessage());
        type(login, R.id.login_page3_text4, "secret9");

        // An address without an "@" is refused before any request is sent.
        type(login, R.id.login_page3_text5, "selin.example.com");
        tapText(login, "Confirm");
        assertEquals("Please enter a valid e-mail address.", alertMessage());

        settle();
        // The form must still be showing, with no new user record and an empty outbox; this proves
        // that no refused attempt reached the server.
        assertEquals("nothing was sent", View.VISIBLE, login.findViewById(R.id.login_page3).getVisibility());
        assertEquals(2, server.stored("users").length());
        assertEquals(0, server.stored("outbox").length());
    }

    // ---------------------------------------------------------------- password recovery

    @Test
    public void passwordRecoveryThenSignInWithTheNewPassword() throws Exception {
        HotelMainActivity main = startApp();
        PasswordRecoveryPage rec = openRecovery(main);
        // This text is tapped before the e-mail field is filled, which puts the recovery page on
        // its e-mail route.
        tapText(rec, "Enter your e-mail address to reset your password.");
        type(rec, R.id.passwordrecovery_page1_text1, "guest@example.com");
        tapText(rec, "Confirm");
        waitUntil("code page", () -> rec.findViewById(R.id.passwordrecovery_page2).getVisibility() == View.VISIBLE);
        // The reset code stored on the user's record must match the digits of the last message
        // sent.
        String code = user("guest@example.com").getString("resetCode");
        assertEquals(code, sentCode());

        type(rec, R.id.passwordrecovery_page2_text1, code);
        type(rec, R.id.passwordrecovery_page2_text2, "newpass1");
        type(rec, R.id.passwordrecovery_page2_text3, "newpass1");
        tapText(rec, "Confirm");
        // A successful reset closes the recovery page and attaches the login page again.
        waitUntil("login page again", () -> rec.getParent() == null && main.loginpage.getParent() != null);
        assertEquals(Utils.encryptPasswordMD5("newpass1"), user("guest@example.com").getString("passwordHash"));

        LoginPage login = main.loginpage;
        // The login page is shown again, so the test waits for its phone codes once more before
        // using it.
        waitUntil("phone codes", () -> ((TextView) login.findViewById(R.id.login_page1_phonecode)).getText().length() > 0);
        tapText(login, "I am a member");
        tapText(login, "Sign in with e-mail");
        type(login, R.id.login_page1_text1, "guest@example.com");
        type(login, R.id.login_page1_text2, "newpass1");
        tapText(login, "Confirm");
        waitUntil("signed in", () -> login.getParent() == null);
        assertTrue(texts(main.intropage).contains("Deniz Yılmaz"));
        assertEquals(1001, Utils.user.getId());
    }

    /**
     * Recovery rejects a malformed e-mail, an unknown account, passwords that don't match and a
     * wrong code, and none of these changes the stored password.
     */
    @Test
    public void recoveryRefusals() throws Exception {
        HotelMainActivity main = startApp();
        PasswordRecoveryPage rec = openRecovery(main);
        tapText(rec, "Enter your e-mail address to reset your password.");
        type(rec, R.id.passwordrecovery_page1_text1, "guest.example.com");
        tapText(rec, "Confirm");
        assertEquals("Please enter a valid e-mail address.", alertMessage());

        type(rec, R.id.passwordrecovery_page1_text1, "nobody@example.com");
        tapText(rec, "Confirm");
        // An unknown address needs a server round trip, so the error is checked as a toast after
        // the request ends, with nothing in the outbox.
        waitForTask();
        assertEquals("An error occurred. Please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, rec.findViewById(R.id.passwordrecovery_page1).getVisibility());
        assertEquals(0, server.stored("outbox").length());

        type(rec, R.id.passwordrecovery_page1_text1, "guest@example.com");
        tapText(rec, "Confirm");
        waitUntil("code page", () -> rec.findViewById(R.id.passwordrecovery_page2).getVisibility() == View.VISIBLE);
        type(rec, R.id.passwordrecovery_page2_text1, user("guest@example.com").getString("resetCode"));
        type(rec, R.id.passwordrecovery_page2_text2, "newpass1");
        type(rec, R.id.passwordrecovery_page2_text3, "newpass2");
        tapText(rec, "Confirm");
        // The mismatch of "newpass1" and "newpass2" is caught before any request, so the alert is
        // already showing.
        assertEquals("The passwords do not match.", alertMessage());

        // The two passwords are made to match again, so the wrong code is the only fault left.
        type(rec, R.id.passwordrecovery_page2_text1, "000000");
        type(rec, R.id.passwordrecovery_page2_text3, "newpass1");
        // The toast record is cleared first, so the earlier error toast cannot satisfy the next
        // check.
        ShadowToast.reset();
        tapText(rec, "Confirm");
        waitForTask();
        assertEquals("a wrong code", "An error occurred. Please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, rec.findViewById(R.id.passwordrecovery_page2).getVisibility());
        // The stored hash must still be that of the original "guest123".
        assertEquals(Utils.encryptPasswordMD5("guest123"), user("guest@example.com").getString("passwordHash"));
    }

    /** A search that narrows the country list, then OK without a choice, keeps the country chosen before. */
    @Test
    public void recoveryPhoneCodeSearchThenOkKeepsTheChosenCountry() throws Exception {
        HotelMainActivity main = startApp();
        PasswordRecoveryPage rec = openRecovery(main);
        // Turkey is chosen first, so that there is an earlier choice for the second dialog to
        // keep.
        tap(rec.findViewById(R.id.passwordrecovery_page1_phonecode));
        choose("Turkey");
        tap(rec.findViewById(R.id.passwordrecovery_page1_phonecode));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's search box filters the list, and the test waits until "U" leaves exactly 3
        // entries.
        find(d.getWindow().getDecorView(), EditText.class).setText("U");
        waitUntil("filtered", () -> d.getListView().getAdapter().getCount() == 3);
        // OK is pressed with no item picked from the filtered list.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The field must still show "90", the value left by the earlier choice of Turkey.
        assertEquals("90", text(rec, R.id.passwordrecovery_page1_phonecode));
    }

    // ---------------------------------------------------------------- pre-profile

    @Test
    public void preProfileIsSavedAndOpensPreCheckin() throws Exception {
        HotelMainActivity main = startApp();
        PreProfilePage pre = signUpAndActivate(main);
        // "Yes" opens the form, which the app has already filled with the names and phone from the
        // sign-up.
        tapText(pre, "Yes");
        assertEquals("Selin", text(pre, R.id.preprofile_page2_text1));
        assertEquals("Demir", text(pre, R.id.preprofile_page2_text2));
        assertEquals("15321112233", text(pre, R.id.preprofile_page2_text7));
        fillPreProfile(pre);
        tapText(pre, "Save");
        // Saving the profile must close the pre-profile page and open pre-check-in.
        waitUntil("pre-check-in", () -> main.precheckinpage != null && main.precheckinpage.getParent() != null);

        assertNull(pre.getParent());
        waitUntil("pre-check-in texts", () -> findText(main.precheckinpage, "Pre-registration") != null);
        JSONArray profiles = server.stored("profiles");
        // The last entry in the profiles collection is the request this save just made.
        JSONObject sent = profiles.getJSONObject(profiles.length() - 1);
        assertEquals(Utilsv2.userData.getId(), sent.getInt("userId"));
        // pickDate(1992, 6, 3) is sent as "1992-06-03", so the month reaches the server 1-based.
        assertEquals("1992-06-03", sent.getString("dateofbirth"));
        // Choosing "Turkey" from the country list is sent as the code "TR".
        assertEquals("TR", sent.getString("country"));
        JSONObject details = user("selin@example.com").getJSONObject("details");
        assertEquals("Bagdat Cad. 12", details.getString("address"));
        assertEquals("Istanbul", details.getString("city"));
        assertEquals("TR", details.getString("country"));
        assertEquals("1992-06-03", details.getString("dateofbirth"));
    }

    @Test
    public void preProfileRulesAndNo() throws Exception {
        HotelMainActivity main = startApp();
        PreProfilePage pre = signUpAndActivate(main);
        tapText(pre, "Yes");
        // A last name of 2 letters is refused with the same 3-letter rule used at sign-up.
        type(pre, R.id.preprofile_page2_text2, "De");
        tapText(pre, "Save");
        assertEquals("First and last name need at least 3 letters.", alertMessage());
        type(pre, R.id.preprofile_page2_text2, "Demir");
        // "12345" has 5 digits, below the 9-digit minimum.
        type(pre, R.id.preprofile_page2_text7, "12345");
        tapText(pre, "Save");
        assertEquals("The phone number must have 9 to 16 digits including the country code.", alertMessage());
        settle();
        // Neither refused save sent a profile request.
        assertEquals(0, server.stored("profiles").length());

        // Back leaves the form, and "No" declines the profile, which returns to the intro with the
        // user still signed in.
        tap(pre.findViewById(R.id.preprofile_backbutton));
        tapText(pre, "No");
        assertNull(pre.getParent());
        assertEquals(View.VISIBLE, main.intropage.getVisibility());
        assertTrue(texts(main.intropage).contains("Selin Demir"));
    }

    // ---------------------------------------------------------------- pre-check-in

    @Test
    public void preCheckinSendsIdentityBillingAndCompanion() throws Exception {
        HotelMainActivity main = startApp();
        PreCheckinPage pc = toPreCheckin(main);
        // fillIdentity picks Passport, enters a numeric ID and a place of birth, and chooses a
        // nationality, which is enough for Save to move on.
        fillIdentity(pc);
        tapText(pc, "Save");
        waitUntil("companions page", () -> pc.findViewById(R.id.precheckin_page5).getVisibility() == View.VISIBLE);
        // The billing field on the companions page is filled from the address saved in the
        // pre-profile.
        assertEquals("billing address from the profile", "Bagdat Cad. 12", text(pc, R.id.precheckin_page5_text1));

        // This area adds a companion row, whose fields are then filled with a name and an e-mail.
        tap(pc.findViewById(R.id.precheckin_page5_labelimagearea3));
        type(pc, R.id.addperson_row_text1, "Mert");
        type(pc, R.id.addperson_row_text2, "Demir");
        type(pc, R.id.addperson_row_text6, "mert@example.com");
        tapText(pc, "Complete");
        waitUntil("pre-check-in closed", () -> pc.getParent() == null);

        assertEquals(View.VISIBLE, main.intropage.getVisibility());
        assertTrue(texts(main.intropage).contains("Selin Demir"));
        JSONObject u = user("selin@example.com");
        JSONObject details = u.getJSONObject("details");
        // The test expects Passport to be stored as identity type 1.
        assertEquals(1, details.getInt("identity_type"));
        assertEquals(12345678, details.getLong("identity_no"));
        assertEquals("Turkish", details.getString("nationality"));
        assertEquals("Ankara", details.getString("placeofbirth"));
        assertEquals("Bagdat Cad. 12", details.getString("invoice_address"));
        JSONArray companions = u.getJSONArray("companions");
        assertEquals(1, companions.length());
        assertEquals("Mert", companions.getJSONObject(0).getString("firstname"));
        assertEquals("mert@example.com", companions.getJSONObject(0).getString("email"));
        JSONArray profiles = server.stored("profiles");
        // Completing with a companion must end with a profile request whose action is
        // "addplusone".
        assertEquals("addplusone", profiles.getJSONObject(profiles.length() - 1).getString("action"));
    }

    @Test
    public void companionRules() throws Exception {
        HotelMainActivity main = startApp();
        PreCheckinPage pc = toPreCheckin(main);
        fillIdentity(pc);
        // "U1234567" contains a letter, so the ID check fails with the short alert "ID number".
        type(pc, R.id.precheckin_page3_text4, "U1234567");
        tapText(pc, "Save");
        assertEquals("an ID number with letters", "ID number", alertMessage());
        type(pc, R.id.precheckin_page3_text4, "12345678");
        tapText(pc, "Save");
        waitUntil("companions page", () -> pc.findViewById(R.id.precheckin_page5).getVisibility() == View.VISIBLE);
        // The count of profile requests is noted here, so the final check can show that no refused
        // step added one.
        int sent = server.stored("profiles").length();

        tap(pc.findViewById(R.id.precheckin_page5_labelimagearea3));
        // A second add while the first row is still empty is refused with the row-completeness
        // alert.
        tap(pc.findViewById(R.id.precheckin_page5_labelimagearea3));
        assertEquals("an empty row first", "Enter a first name, a last name and an e-mail or phone for each person.", alertMessage());
        tapText(pc, "Complete");
        assertEquals("Enter a first name, a last name and an e-mail or phone for each person.", alertMessage());

        // "Me" is under the 3-letter minimum, and "90532" is a phone of only 5 digits; the name
        // rule is checked first, then the phone rule once the name is fixed.
        type(pc, R.id.addperson_row_text1, "Me");
        type(pc, R.id.addperson_row_text2, "Demir");
        type(pc, R.id.addperson_row_text7, "90532");
        tapText(pc, "Complete");
        assertEquals("First and last name need at least 3 letters.", alertMessage());
        type(pc, R.id.addperson_row_text1, "Mert");
        tapText(pc, "Complete");
        assertEquals("The phone number must have 9 to 16 digits including the country code.", alertMessage());

        settle();
        assertTrue(pc.getParent() != null);
        assertEquals("nothing sent", sent, server.stored("profiles").length());
        // The user's companions array must stay empty after every refused attempt.
        assertEquals(0, user("selin@example.com").getJSONArray("companions").length());
    }

    // ---------------------------------------------------------------- steps

    private static LoginPage openLogin(HotelMainActivity main) {
        // Opening login hides the intro and attaches main.loginpage, which the steps then use
        // directly.
        tap(main.findViewById(R.id.main_intro_login));
        LoginPage login = main.loginpage;
        assertNotNull(login);
        assertEquals(View.GONE, main.intropage.getVisibility());
        waitUntil("phone codes", () -> ((TextView) login.findViewById(R.id.login_page1_phonecode)).getText().length() > 0);
        return login;
    }

    /**
     * The recovery page replaces the login page, which is detached; the helper also waits for the
     * country codes to load.
     */
    private static PasswordRecoveryPage openRecovery(HotelMainActivity main) {
        LoginPage login = openLogin(main);
        tapText(login, "I am a member");
        tapText(login, "Forgot password");
        PasswordRecoveryPage rec = main.passwordrecoverypage;
        assertNull(login.getParent());
        waitUntil("phone codes", () -> ((TextView) rec.findViewById(R.id.passwordrecovery_page1_phonecode)).getText().length() > 0);
        return rec;
    }

    /**
     * Fills every sign-up field with valid data and chooses e-mail verification, so the code will
     * go to the outbox.
     */
    private static void fillSignUp(LoginPage login) {
        type(login, R.id.login_page3_text1, "Selin");
        type(login, R.id.login_page3_text2, "Demir");
        type(login, R.id.login_page3_text3, "secret9");
        type(login, R.id.login_page3_text4, "secret9");
        type(login, R.id.login_page3_text5, "selin@example.com");
        type(login, R.id.login_page3_text6, "5321112233");
        tapText(login, "E-mail verification");
    }

    /** Signs Selin up from the intro, verified by e-mail; leaves the login page on its code step. */
    private static LoginPage signUp(HotelMainActivity main) {
        // The wait ends only when the code step is showing, which happens after the server has
        // accepted the sign-up.
        LoginPage login = openLogin(main);
        tapText(login, "New user");
        fillSignUp(login);
        tapText(login, "Confirm");
        waitUntil("code page", () -> login.findViewById(R.id.login_page4).getVisibility() == View.VISIBLE);
        assertTrue(texts(login).contains("Enter the code we sent to your e-mail address."));
        return login;
    }

    /**
     * Carries a sign-up through the code step to the pre-profile page and waits until its form has
     * been filled from the account.
     */
    private static PreProfilePage signUpAndActivate(HotelMainActivity main) {
        LoginPage login = signUp(main);
        type(login, R.id.login_page4_text1, sentCode());
        tapText(login, "Confirm");
        waitUntil("pre-profile", () -> main.preprofilepage != null && main.preprofilepage.getParent() != null);
        PreProfilePage pre = main.preprofilepage;
        waitUntil("pre-profile filled", () -> text(pre, R.id.preprofile_page2_text1).length() > 0);
        return pre;
    }

    /**
     * Sets birth date, country, address and city; the first two come from dialogs, which pickDate
     * and choose close before the next tap.
     */
    private static void fillPreProfile(PreProfilePage pre) {
        tap(pre.findViewById(R.id.preprofile_page2_text3));
        pickDate(1992, 6, 3);
        tap(pre.findViewById(R.id.preprofile_page2_text4));
        choose("Turkey");
        type(pre, R.id.preprofile_page2_text5, "Bagdat Cad. 12");
        type(pre, R.id.preprofile_page2_text6, "Istanbul");
    }

    /**
     * Builds on signUpAndActivate, saves a full pre-profile, and opens the "Pre-registration" step
     * so the identity form is ready.
     */
    private static PreCheckinPage toPreCheckin(HotelMainActivity main) {
        PreProfilePage pre = signUpAndActivate(main);
        tapText(pre, "Yes");
        fillPreProfile(pre);
        tapText(pre, "Save");
        waitUntil("pre-check-in", () -> main.precheckinpage != null && main.precheckinpage.getParent() != null);
        PreCheckinPage pc = main.precheckinpage;
        waitUntil("pre-check-in texts", () -> findText(pc, "Pre-registration") != null);
        tapText(pc, "Pre-registration");
        return pc;
    }

    /**
     * Fills the identity step with valid values; tests can replace one of them afterwards to check
     * a rule.
     */
    private static void fillIdentity(PreCheckinPage pc) {
        tapText(pc, "Passport");
        type(pc, R.id.precheckin_page3_text4, "12345678");
        type(pc, R.id.precheckin_page3_text5, "Ankara");
        tap(pc.findViewById(R.id.precheckin_page3_text3));
        choose("Turkish");
    }

    // ---------------------------------------------------------------- helpers

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Reads a view's current text as a String, e.g. to check fields the app fills in itself.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for the page's background request to end (its progress dialog closes). */
    private static void waitForTask() {
        // The condition is true whenever no ProgressDialog among the shown dialogs is still
        // showing, so the wait ends once the request's progress dialog closes.
        waitUntil("request finished", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof ProgressDialog && d.isShowing()) return false;
            }
            return true;
        });
    }

    /**
     * Takes the newest alert and requires it to be showing, then dismisses it, so the same alert
     * cannot satisfy a later check.
     */
    private static String alertMessage() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("an alert", d);
        assertTrue(d.isShowing());
        // Concatenating with "" turns the dialog's CharSequence message into a String.
        String m = "" + shadowOf(d).getMessage();
        d.dismiss();
        return m;
    }

    /** Picks an entry in the open single-choice dialog and confirms it. */
    private static void choose(String item) {
        // Scans every list entry by its string value; if several match, the last one wins, and -1
        // means no match.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ListView lv = d.getListView();
        int pos = -1;
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(lv.getAdapter().getItem(i)))) pos = i;
        }
        assertTrue("no " + item + " in the list", pos >= 0);
        // Clicking the item marks the choice, OK confirms it, and idling the main looper runs the
        // work those clicks posted.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickDate(int year, int month, int day) {
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are 0-based, so pickDate(1992, 6, 3) calls updateDate(1992, 5, 3),
        // which is June 3.
        d.updateDate(year, month - 1, day);
        d.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The code in the latest message the server "sent". */
    private static String sentCode() {
        JSONArray out = server.stored("outbox");
        // Every non-digit is removed from the newest outbox message's text, so "code: 4821."
        // becomes "4821"; any other digits in the text would be joined to the code.
        return out.optJSONObject(out.length() - 1).optString("text").replaceAll("[^0-9]", "");
    }

    private static JSONObject user(String email) {
        // Finds the first stored user whose e-mail equals the given one, or returns null when none
        // does, as the refusal tests expect.
        JSONArray users = server.stored("users");
        for (int i = 0; i < users.length(); i++) {
            if (email.equals(users.optJSONObject(i).optString("email"))) return users.optJSONObject(i);
        }
        return null;
    }
}
