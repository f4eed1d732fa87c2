/*
 * Walks the profile, push-message and direct-messaging features from the app's start, tapping
 * views as a guest would and checking both the screens and the records the test server keeps. Most
 * tests sign in, enter the main menu and open a page through the slide menu, then poll with
 * waitUntil because each page loads and saves asynchronously. The profile tests edit rows found by
 * their label and compare the posted records and the stored user, including MD5 password hashes.
 * The messaging tests add server-side messages and use waitPolling to move the main looper's
 * clock, so the direct-messaging page's delayed polling runs.
 */
package com.galmero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galmero.application.main.HotelMainActivity;
import com.galmero.core.utils.Utils;
import com.galmero.crystal.R;
import com.galmero.modules.directmessaging.DirectMessagingPage;
import com.galmero.modules.login.LoginPage;
import com.galmero.modules.profile.ProfilePage;
import com.galmero.modules.profile.ProfileRow;
import com.galmero.modules.pushmessaging.PushMessagingPage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;

/** Profile, push messages and direct messaging, each walked from the app's start. */
public class ProfileMessagingJobsTest extends AppTest {

    // ------------------------------------------------------------------ profile

    @Test
    public void profileSavesPersonalDataAndChangesPassword() throws Exception {
        HotelMainActivity main = startApp();
        signIn(main);
        enterMainMenu(main);
        ProfilePage p = openProfile(main);
        // The profile loads the guest's name and email as shown texts and the phone as an editable
        // field.
        assertTrue(texts(p).contains("Deniz Yılmaz"));
        assertTrue(texts(p).contains("guest@example.com"));
        assertEquals("905321234567", field(p, "Phone number").getText().toString());

        field(p, "First name").setText("Derya");
        field(p, "Phone number").setText("+90 532 111 0000");
        field(p, "Password").setText("guest123");
        field(p, "New password").setText("sea456");
        field(p, "Repeat new password").setText("sea456");
        // A save with personal data and a password change sends two requests, which is why the
        // stored profile count is two below.
        tap(p.findViewById(R.id.profile_save));
        waitUntil("saved", () -> "Done".equals(ShadowToast.getTextOfLatestToast()));

        JSONArray posted = server.stored("profiles");
        // The first posted record carries the personal data and the second the password change.
        assertEquals(2, posted.length());
        assertEquals("Derya", posted.getJSONObject(0).getString("firstname"));
        // The phone typed as "+90 532 111 0000" is stored as digits only, 905321110000, so the
        // page strips the plus sign and spaces before posting.
        assertEquals("905321110000", posted.getJSONObject(0).get("phone").toString());
        // The new password is sent as its MD5 hex digest, never as plain text, and the same hash
        // ends up stored on the user.
        assertEquals(md5("sea456"), posted.getJSONObject(1).getString("passwd_new"));
        JSONObject guest = user(1001);
        assertEquals("Derya", guest.getString("firstname"));
        assertEquals(md5("sea456"), guest.getString("passwordHash"));
    }

    @Test
    public void profileSavesCheckInDataAndPreferences() throws Exception {
        HotelMainActivity main = startApp();
        signIn(main);
        enterMainMenu(main);
        ProfilePage p = openProfile(main);

        // The check-in tab shows the country by name; the stored record holds its two-letter code
        // "TR".
        tap(p.findViewById(R.id.profile_checkin));
        assertEquals("Turkey", field(p, "Country").getText().toString());
        field(p, "City").setText("Bodrum");
        field(p, "Company").setText("Blue Bay Ltd");
        tap(p.findViewById(R.id.profile_save));
        waitUntil("check-in data saved", () -> server.stored("profiles").length() == 1);
        JSONObject checkin = server.stored("profiles").getJSONObject(0);
        assertEquals("Bodrum", checkin.getString("city"));
        assertEquals("Blue Bay Ltd", checkin.getString("company"));
        assertEquals("TR", checkin.getString("country"));
        // identity_no may be held as a number or a string, so it is compared through toString.
        assertEquals("12345678901", checkin.get("identity_no").toString());

        tap(p.findViewById(R.id.profile_crm));
        assertTrue(texts(p).contains("Pillow type"));
        tapText(p, "Soft");
        tapText(p, "Twin");
        // The third radio group on the preferences page is the diet question; only its "Yes" is
        // tapped, so the allergy answer stays "n".
        tapText(all(p, android.widget.RadioGroup.class).get(2), "Yes");
        tap(p.findViewById(R.id.profile_save));
        // The preferences save is the second posted profile, so the count reaching two marks its
        // arrival.
        waitUntil("preferences saved", () -> server.stored("profiles").length() == 2);
        JSONObject details = user(1001).getJSONObject("details");
        assertEquals(1, details.getInt("room_pillowtype"));
        assertEquals(2, details.getInt("room_bedtype"));
        assertEquals("y", details.getString("personal_diet"));
        assertEquals("n", details.getString("personal_alergie"));
        // The stored details keep the check-in city and country saved earlier, so a preferences
        // save does not overwrite them.
        assertEquals("Bodrum", details.getString("city"));
        assertEquals("TR", details.getString("country"));
    }

    @Test
    public void profilePhotoAndIdPhotosAreUploadedAndDeleted() throws Exception {
        HotelMainActivity main = startApp();
        signIn(main);
        enterMainMenu(main);
        ProfilePage p = openProfile(main);

        tap(p.findViewById(R.id.profile_update));
        // takePhoto answers the camera request; the saved path follows user/<id>/profile_img.jpg.
        takePhoto(main);
        waitUntil("photo saved", () -> "Your profile photo has been saved.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("user/1001/profile_img.jpg", user(1001).getJSONObject("profile").getString("profile_img"));

        tap(p.findViewById(R.id.profile_idphoto));
        tap(p.findViewById(R.id.profile_page6_frontphoto));
        takePhoto(main);
        tap(p.findViewById(R.id.profile_page6_backphoto));
        takePhoto(main);
        tap(p.findViewById(R.id.profile_save));
        waitUntil("ID photos saved", () -> "Your ID photos have been saved.".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject profile = user(1001).getJSONObject("profile");
        assertEquals("user/1001/id_img_front.jpg", profile.getString("id_img_front"));
        assertEquals("user/1001/id_img_back.jpg", profile.getString("id_img_back"));
        // Three uploads: the profile photo and both sides of the ID.
        assertEquals(3, server.stored("images").length());

        tap(p.findViewById(R.id.profile_page6_frontbutton));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete the front side photo?", shadowOf(confirm).getMessage().toString());
        // The button is clicked directly, without tap, and the result is polled for below.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // optJSONObject and optString give an empty string while the field is missing, so the wait
        // ends once the front photo is gone.
        waitUntil("front photo deleted", () -> user(1001).optJSONObject("profile").optString("id_img_front").isEmpty());
        JSONArray posted = server.stored("profiles");
        // The delete is posted as a profile request whose action is deleteImage; the back photo
        // stays.
        assertEquals("deleteImage", posted.getJSONObject(posted.length() - 1).getString("action"));
        assertEquals("user/1001/id_img_back.jpg", user(1001).getJSONObject("profile").getString("id_img_back"));
    }

    @Test
    public void profileRejectsShortNamesBadPhonesAndBadNewPasswords() throws Exception {
        HotelMainActivity main = startApp();
        signIn(main);
        enterMainMenu(main);
        ProfilePage p = openProfile(main);

        field(p, "First name").setText("Al");
        // Each refused save shows an alert and posts nothing, which the zero count below confirms
        // after four refusals.
        assertSaveAlerts(p, "First and last name need at least 3 letters.");
        field(p, "First name").setText("Deniz");
        field(p, "Phone number").setText("12345");
        // "12345" has five digits, below the nine-digit minimum including the country code.
        assertSaveAlerts(p, "The phone number must have 9 to 16 digits including the country code.");
        field(p, "Phone number").setText("905321234567");

        field(p, "Password").setText("guest123");
        field(p, "New password").setText("sea456");
        field(p, "Repeat new password").setText("sea457");
        assertSaveAlerts(p, "The new passwords do not match.");
        field(p, "New password").setText("ab");
        field(p, "Repeat new password").setText("ab");
        // "ab" has two characters, below the three-character minimum.
        assertSaveAlerts(p, "The new password must have 3 to 32 characters.");
        assertEquals(0, server.stored("profiles").length());

        // without the current password the new one is not sent; the personal data is
        field(p, "Password").setText("");
        field(p, "New password").setText("sea456");
        field(p, "Repeat new password").setText("sea456");
        tap(p.findViewById(R.id.profile_save));
        waitUntil("saved", () -> server.stored("profiles").length() == 1);
        // settle lets any second request arrive, so the count of one below proves no password
        // change was posted.
        settle();
        assertEquals(1, server.stored("profiles").length());
        assertFalse(server.stored("profiles").getJSONObject(0).has("passwd_new"));
        assertEquals(md5("guest123"), user(1001).getString("passwordHash"));

        // a wrong current password changes nothing
        field(p, "Password").setText("guest124");
        field(p, "New password").setText("sea456");
        field(p, "Repeat new password").setText("sea456");
        tap(p.findViewById(R.id.profile_save));
        // A wrong current password makes the server refuse, which the page shows as a generic
        // error toast.
        waitUntil("refused", () -> "An error occurred. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(md5("guest123"), user(1001).getString("passwordHash"));
    }

    @Test
    public void profileAndPushMessagesAskGuestsToSignIn() {
        HotelMainActivity main = startApp();
        enterMainMenu(main);
        // Both slide-menu rows, the profile and push messages, must give the sign-in prompt to a
        // guest who is not signed in.
        for (int row : new int[] {R.id.slidemenu_list_row3, R.id.slidemenu_list2_row4}) {
            openSlideRow(main, row);
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Please sign in to use this service.", shadowOf(prompt).getMessage().toString());
            prompt.dismiss();
        }
        // Neither page is built when the prompt is shown instead.
        assertNull(main.mprofilepage);
        assertNull(main.mpushmessagingpage);
    }

    // ------------------------------------------------------------------ push messages

    @Test
    public void pushMessagesAreListedAndRead() throws Exception {
        HotelMainActivity main = startApp();
        signIn(main);
        enterMainMenu(main);
        openSlideRow(main, R.id.slidemenu_list2_row4);
        PushMessagingPage p = main.mpushmessagingpage;
        waitUntil("inbox", () -> findText(p, "Welcome") != null);
        assertTrue(texts(p).contains("Offer"));

        // Adds a message for guest 1001 at hotel 46 on the server, then refresh must fetch it.
        server.pushMessage(1001, 46, "Spa offer", "<p>Half price massage today</p>");
        tap(p.findViewById(R.id.pushmessaging_refreshbutton));
        waitUntil("new message listed", () -> findText(p, "Spa offer") != null);
        // A refresh replaces the page's layout, so the page has a single child rather than an old
        // and a new one.
        assertEquals("the refresh replaces the page's layout", 1, p.getChildCount());

        tapText(p, "Spa offer");
        assertEquals(View.VISIBLE, p.findViewById(R.id.pushmessaging_content).getVisibility());
        assertTrue(texts(p).contains("Deniz Yılmaz"));
        // Opening a message marks it read on the server; the newest stored push message must reach
        // status 1.
        waitUntil("opened message marked read", () -> {
            JSONArray stored = server.stored("push");
            return stored.optJSONObject(stored.length() - 1).optInt("message_status") == 1;
        });
        JSONArray push = server.stored("push");
        // The message's date as the server stored it is shown on the page.
        assertTrue(texts(p).contains(push.getJSONObject(push.length() - 1).getString("message_date")));
        String body = shadowOf((android.webkit.WebView) p.findViewById(R.id.pushmessaging_messagecontent)).getLastLoadDataWithBaseURL().data;
        assertTrue(body, body.contains("Half price massage today"));

        // The first back returns to the list; the second removes the page from its parent.
        tap(p.findViewById(R.id.pushmessaging_back_mobile));
        assertEquals(View.VISIBLE, p.findViewById(R.id.pushmessaging_list).getVisibility());
        tap(p.findViewById(R.id.pushmessaging_back_mobile));
        assertNull(p.getParent());
    }

    @Test
    public void pushMessageIsDeleted() throws Exception {
        HotelMainActivity main = startApp();
        signIn(main);
        enterMainMenu(main);
        openSlideRow(main, R.id.slidemenu_list2_row4);
        PushMessagingPage p = main.mpushmessagingpage;
        waitUntil("inbox", () -> findText(p, "Offer") != null);

        tapText(p, "Offer");
        tap(p.findViewById(R.id.pushmessaging_deletebutton));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // The wait needs both conditions, so the list has reloaded with the remaining messages
        // rather than being empty in between.
        waitUntil("deleted", () -> findText(p, "Offer") == null && findText(p, "Welcome") != null);
        assertEquals(View.VISIBLE, p.findViewById(R.id.pushmessaging_list).getVisibility());
        JSONArray push = server.stored("push");
        // No stored push message of guest 1001 may still be of the deleted type, while others
        // remain.
        for (int i = 0; i < push.length(); i++) {
            JSONObject m = push.getJSONObject(i);
            assertFalse(m.getInt("userId") == 1001 && "Offer".equals(m.getString("message_type")));
        }
        assertTrue(push.toString().contains("Welcome"));
    }

    @Test
    public void pushInboxOfAHotelWithoutMessagesSaysSo() {
        // startApp(1) starts the app for a hotel whose inbox has no messages; the page then shows
        // the empty-inbox text instead of its list.
        HotelMainActivity main = startApp(1);
        signIn(main);
        enterMainMenu(main);
        openSlideRow(main, R.id.slidemenu_list2_row4);
        PushMessagingPage p = main.mpushmessagingpage;
        waitUntil("empty inbox", () -> findText(p, "You have no messages.") != null);
        assertEquals(View.GONE, p.findViewById(R.id.pushmessaging_listview).getVisibility());
    }

    // ------------------------------------------------------------------ direct messaging

    @Test
    public void directMessagingTalkWithTheFrontDesk() throws Exception {
        HotelMainActivity main = startApp();
        signIn(main);
        enterMainMenu(main);
        tap(main.mnavmenu.getBtn3());
        // The bubble menu is another path into direct messaging besides the slide menu.
        tap(main.mbubblemenu.getBtn4());
        tapRow(main.mbubblepage, "Direct Message");
        DirectMessagingPage p = main.mbubblepage.getMdirectmessagingpage();
        waitUntil("splash", () -> findText(p, "Start conversation") != null);

        tapText(p, "Start conversation");
        assertEquals(View.VISIBLE, p.findViewById(R.id.directmessaging_connectionpage).getVisibility());
        // Starting a conversation creates one talk on the server before the greeting appears.
        waitUntil("talk opened", () -> server.stored("talks").length() == 1);
        // The greeting arrives through the page's polling, so the clock must be run on.
        waitPolling("greeting", () -> findText(p, "Hello, how can I help you?") != null);

        send(p, "Could I have extra towels?");
        waitUntil("my message shown", () -> findText(p, "Could I have extra towels?") != null);
        int talkId = server.stored("talks").getJSONObject(0).getInt("id");
        // Index 1 is the guest's message, since index 0 is the greeting stored when the talk
        // opened.
        JSONObject mine = server.stored("messages").getJSONObject(1);
        assertEquals(1001, mine.getInt("userId"));
        assertEquals(talkId, mine.getInt("talkId"));
        assertEquals("Could I have extra towels?", mine.getString("messageContent"));

        // Adds a front-desk message to the talk; only the page's next poll can show it.
        server.staffMessage(talkId, "They are on their way.");
        waitPolling("front desk answer", () -> findText(p, "They are on their way.") != null);

        tap(p.findViewById(R.id.directmessaging_cancel));
        // Cancelling closes the talk on the server, status 2, and returns to the splash page.
        waitUntil("talk closed", () -> server.stored("talks").optJSONObject(0).optInt("status") == 2);
        assertEquals(View.VISIBLE, p.findViewById(R.id.directmessaging_splashpage).getVisibility());
    }

    @Test
    public void emptyMessagesAreNotSentAndClosedTalksAreReadOnly() throws Exception {
        HotelMainActivity main = startApp();
        signIn(main);
        enterMainMenu(main);
        openSlideRow(main, R.id.slidemenu_list2_row3);
        DirectMessagingPage p = main.mdirectmessagingpage;
        tap(p.findViewById(R.id.directmessaging_historybutton));
        waitUntil("no talks yet", () -> findText(p, "You have no conversations yet.") != null);
        tap(p.findViewById(R.id.directmessaging_back_mobile));

        tapText(p, "Start conversation");
        waitUntil("talk opened", () -> server.stored("talks").length() == 1);
        waitPolling("greeting", () -> findText(p, "Hello, how can I help you?") != null);
        send(p, "");
        settle();
        // The empty message is not sent, so only the greeting is stored.
        assertEquals(1, server.stored("messages").length());

        tap(p.findViewById(R.id.directmessaging_cancel));
        waitUntil("talk closed", () -> server.stored("talks").optJSONObject(0).optInt("status") == 2);
        tap(p.findViewById(R.id.directmessaging_historybutton));
        // The closed talk is listed under this title; opening it shows its messages with the input
        // field hidden, so it cannot be answered.
        waitUntil("talk listed", () -> findText(p, "Yeni Konuşma") != null);
        tapRow(p, "Yeni Konuşma");
        waitUntil("closed talk shown without an input field",
                () -> p.findViewById(R.id.directmessaging_messagearea).getVisibility() == View.INVISIBLE);
        assertNotNull(findText(p, "Hello, how can I help you?"));
    }

    @Test
    public void directMessagingPollsANewTalkAfterMobileBack() throws Exception {
        HotelMainActivity main = startApp();
        signIn(main);
        enterMainMenu(main);
        openSlideRow(main, R.id.slidemenu_list2_row3);
        DirectMessagingPage p = main.mdirectmessagingpage;
        waitUntil("splash", () -> findText(p, "Start conversation") != null);
        tapText(p, "Start conversation");
        waitPolling("greeting", () -> findText(p, "Hello, how can I help you?") != null);
        tap(p.findViewById(R.id.directmessaging_back_mobile));
        // Mobile back returns to the splash page; the next start must open a second talk.
        waitUntil("splash again", () -> findText(p, "Start conversation") != null);
        tapText(p, "Start conversation");
        waitUntil("second talk", () -> server.stored("talks").length() == 2);
        waitPolling("the new talk's greeting shown", () -> p.findViewById(R.id.directmessaging_talkpage).isShown());
        server.staffMessage(server.stored("talks").getJSONObject(1).getInt("id"), "Second reply.");
        // The reply to the second talk must appear, so after back the page polls the new talk and
        // not the first.
        waitPolling("reply in the new talk", () -> findText(p, "Second reply.") != null);
    }

    // ------------------------------------------------------------------ helpers

    /** Opens the portrait slide menu with the nav bar's menu button and taps one of its rows. */
    private static void openSlideRow(HotelMainActivity main, int rowId) {
        tap(main.mnavmenu.getBtn1());
        // The slide menu is a view of the activity, so its rows are found there after the nav
        // button opens it.
        tap(main.mobileSlideMenuPage.findViewById(rowId));
    }

    private static ProfilePage openProfile(HotelMainActivity main) {
        openSlideRow(main, R.id.slidemenu_list_row3);
        ProfilePage p = main.mprofilepage;
        assertNotNull("profile page opened", p);
        // The page loads asynchronously; the "First name" label marks the moment its rows exist.
        waitUntil("profile loaded", () -> findText(p, "First name") != null);
        return p;
    }

    /** The text field of the profile row with this label. */
    private static EditText field(View page, String label) {
        View v = findText(page, label);
        assertNotNull("row " + label, v);
        while (!(v instanceof ProfileRow)) v = (View) v.getParent();
        return ((ProfileRow) v).getText();
    }

    /** Taps save and expects an alert with this message and no request. */
    private static void assertSaveAlerts(ProfilePage p, String message) {
        tap(p.findViewById(R.id.profile_save));
        // The refused save shows its alert at once, so the latest alert can be read without
        // waiting.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(alert);
        assertEquals(message, shadowOf(alert).getMessage().toString());
        alert.dismiss();
    }

    /** Picks "Take a photo" in the open photo dialog and answers the camera request with a small picture. */
    private static void takePhoto(HotelMainActivity main) {
        // Item 0 of the photo dialog is "Take a photo", which starts the camera for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", request.intent.getAction());
        Intent result = new Intent();
        // A 16 by 12 bitmap in the "data" extra stands in the camera's thumbnail, the form the
        // page reads.
        result.putExtra("data", Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888));
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, result);
        // Idling lets the page handle the result and start its upload.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types a message and presses the enter key, as the direct-messaging field expects. */
    private static void send(DirectMessagingPage p, String text) {
        EditText et = (EditText) p.findViewById(R.id.directmessaging_messagearea);
        et.setText(text);
        // Both the down and the up events of the enter key are dispatched, as a key press gives.
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the list row (of the first list under root) that shows the text. */
    private static void tapRow(View root, String text) {
        ListView list = find(root, ListView.class);
        assertNotNull("list", list);
        // Rows appear asynchronously, so the wait runs until a row shows the text.
        waitUntil("row " + text, () -> rowWith(list, text) != null);
        View row = rowWith(list, text);
        // getPositionForView maps the row view to its adapter position, whatever the scroll.
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only rows that exist as child views are searched; returns null when none shows the text.
     */
    private static View rowWith(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        return null;
    }

    /** Like waitUntil, but lets the clock run on meanwhile, so the page's polling (Handler.postDelayed) fires. */
    private static void waitPolling(String what, java.util.function.BooleanSupplier condition) {
        waitUntil(what, () -> {
            // Each check moves the main looper's clock on by 250 ms, so callbacks posted with a
            // delay run between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return condition.getAsBoolean();
        });
    }

    private static JSONObject user(int id) {
        JSONArray users = server.stored("users");
        for (int i = 0; i < users.length(); i++) {
            // Returns null when no stored user has the id.
            if (users.optJSONObject(i).optInt("id") == id) return users.optJSONObject(i);
        }
        return null;
    }

    private static String md5(String s) throws Exception {
        // BigInteger with signum 1 reads the digest as a positive number, and %032x pads it to 32
        // hex digits, keeping leading zeros that BigInteger drops.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }
}
