/*
 * Drives the guest ordering screens through Robolectric: service requests, the four product menus
 * that share the product page, the survey, spa, in-room shopping and extra room items. Each test
 * starts the app, walks the screens with the private helpers (tapRow, popupWith, choose, answer,
 * cartTab, confirmCart), then checks the shared static cart state in Utils (each section's request
 * details, its item list and its list of items to post) and what the `server` field reports as
 * stored. The helpers that look something up either return the first match or fail the test there,
 * so a missing row, popup or dialog fails at the lookup rather than later. Tests that need a guest
 * call signIn or signInWithRoom before opening a module; tests that do not need one show the
 * prompts a guest who is not signed in gets.
 */
package com.galmero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmero.application.main.HotelMainActivity;
import com.galmero.component.horizontalmenu.MenuImage;
import com.galmero.component.horizontalmenu.RowFieldDialog;
import com.galmero.components.menu.ArrowMenu;
import com.galmero.core.utils.Utils;
import com.galmero.crystal.R;
import com.galmero.modules.extraroomitems.ExtraRoomItemsPage;
import com.galmero.modules.inroomshopping.InRoomShoppingPage;
import com.galmero.modules.repair.RepairPage;
import com.galmero.modules.roomservices.RoomServicePage;
import com.galmero.modules.spa.SpaPage;
import com.galmero.modules.surveyv2.QuestionView;
import com.galmero.modules.surveyv2.SurveyPage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;
import java.util.List;

/** Requests, product, survey, spa, in-room shopping and extra room items. */
public class OrderJobsTest extends AppTest {

    /** Signs in from the intro screen with a room number and the stay's e-mail (a walk-in guest gets an account). */
    private static void signInWithRoom(HotelMainActivity main, String room, String email) {
        // The intro's login button builds the login page, so the page field stays null until this
        // tap has run.
        tap(main.findViewById(R.id.main_intro_login));
        // Waits on two things: the loginpage field being set, and the page's button actually being
        // in its layout; tapping before either holds would hit a null view.
        waitUntil("login page", () -> main.loginpage != null && main.loginpage.findViewById(R.id.login_page5_button3) != null);
        tap(main.loginpage.findViewById(R.id.login_page5_button3));
        tap(main.loginpage.findViewById(R.id.login_page2_radiobutton2));
        ((EditText) main.loginpage.findViewById(R.id.login_page2_text2)).setText(room);
        ((EditText) main.loginpage.findViewById(R.id.login_page2_text3)).setText(email);
        // Sends the room number and e-mail typed into the two fields above.
        tap(main.loginpage.findViewById(R.id.login_page2_button1));
        // Signed in means both the static check-in flag is set and the login page has been taken
        // off the screen; checking only the flag could return while the page is still shown.
        waitUntil("signed in", () -> Utils.checkinstate && main.loginpage.getParent() == null);
    }

    /** Taps the main-menu tile of one of the four product menus (they share the action "product") by its menu id. */
    private static RoomServicePage tapProductMenu(HotelMainActivity main, int menuId) {
        // The tiles are searched in the pager's current module, so the pager must show the main
        // menu before the lookup.
        enterMainMenu(main);
        // The module the pager shows at its current position is the view whose tiles are searched.
        View menu = main.pa.getModules().get(main.pager.getCurrentItem());
        for (MenuImage mi : all(menu, MenuImage.class)) {
            // The menu id alone picks the tile, and the action check makes sure it is a product
            // tile; for example, id 28 opens room service and ids 8, 10 and 11 are the other
            // product menus used below.
            if (mi.getMenu().getId() == menuId && "product".equals(mi.getMenu().getMenu_action())) {
                tap(mi);
                settle();
                // After the tap and settle the pager has moved to the product module, which is
                // read from the new current item; a module of another type makes this cast throw.
                return (RoomServicePage) main.pa.getModules().get(main.pager.getCurrentItem());
            }
        }
        // fail throws, so the return below only satisfies Java's need for a returned value.
        fail("no product tile " + menuId);
        return null;
    }

    /** The visible row of a list or grid showing the text. */
    private static View row(AbsListView list, String text) {
        // Rows arrive after the adapter is filled, which can be later than the tap that asked for
        // them, so the text is awaited first.
        waitUntil("row " + text, () -> findText(list, text) != null);
        // Only the laid-out children are searched, so a row scrolled out of view is not found even
        // if the adapter holds it.
        for (int i = 0; i < list.getChildCount(); i++) {
            // Returns the whole row, not the text view, so callers can reach buttons inside it
            // (row_buy, row_checkbox, row_delete).
            if (findText(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        fail("no row " + text);
        return null;
    }

    /** Taps the list or grid row showing the text the way a finger does (the list's item click). */
    private static void tapRow(AbsListView list, String text) {
        View row = row(list, text);
        // The adapter position is taken from the view, not from the child index, because once a
        // list scrolls, child 0 is no longer position 0.
        int pos = list.getPositionForView(row);
        // Goes through the list's item-click path with the real position and id, so the module's
        // OnItemClickListener sees what a finger tap would give it.
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
        // Lets the work the click posts (detail loads, list refreshes) run before the caller
        // checks anything.
        settle();
    }

    /** The newest showing window over the activity (a popup window's content) that holds a view with the id. */
    private static View popupWith(HotelMainActivity main, int id) {
        // The shadow window manager lists every view added as a window, popup windows included, in
        // the order they were added.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(main.getWindowManager())).getViews();
        // Walking from the end gives the newest window first; with a product detail popup and the
        // option popup above it both open, the option popup wins for its own id.
        for (int i = views.size() - 1; i >= 0; i--) {
            View v = views.get(i).findViewById(id);
            // A dismissed popup can stay in the list, so the view found must also be shown.
            if (v != null && views.get(i).isShown()) return views.get(i);
        }
        // Fails when no shown window holds the id, which makes every popup lookup a check that the
        // popup opened.
        fail("no popup showing");
        return null;
    }

    /** Opens an option box (RowFieldDialog) and ticks the choice, then OK. */
    private static void choose(RowFieldDialog box, String choice) {
        // The box's button opens an AlertDialog whose list holds the choices.
        tap(box.getButton());
        AlertDialog d = latestDialog();
        ListView items = d.getListView();
        // Items are compared by their string form, and every matching item is clicked, not only
        // the first.
        for (int i = 0; i < items.getCount(); i++) {
            if (choice.equals("" + items.getItemAtPosition(i))) {
                // Passes the index as both position and id; the child at that index is taken as
                // the item's row, which holds while the list is shown from its first item.
                items.performItemClick(items.getChildAt(i), i, i);
            }
        }
        // The choice only takes effect on OK; the tests then read it back from the box's label,
        // for example "Size (2) [Large]".
        tap(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static AlertDialog latestDialog() {
        // The latest dialog can be an older one that is already closed, which is why answer checks
        // that it is still showing.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("a dialog", d);
        return d;
    }

    private static String shownMessage() {
        // Concatenating with "" turns a null message into the text "null" instead of throwing, so
        // the assertEquals reports the mismatch.
        return "" + shadowOf(latestDialog()).getMessage();
    }

    private static void answer(int which) {
        AlertDialog d = latestDialog();
        // Guards against tapping a dialog that is already gone, which would leave the flow waiting
        // on a dialog that no longer exists.
        assertTrue("dialog showing", d.isShowing());
        tap(d.getButton(which));
        // Settling after the tap lets the dialog's listener finish its work before the next step.
        settle();
    }

    // ------------------------------------------------------------------ requests

    @Test
    public void requestIsSentListedAndCancelled() throws Exception {
        HotelMainActivity main = startApp();
        signIn(main);
        // The menu action "request" opens the requests module.
        RepairPage page = (RepairPage) tapMenu(main, "request");
        ListView list = (ListView) page.findViewById(R.id.repair_listview);
        // The sections list holds the five request types the server offers.
        assertTrue(texts(list).containsAll(Arrays.asList("Taxi", "Luggage", "Valet parking", "Wake-up call", "Repair")));
        // Choosing Taxi shows the form with that type's own field, which is checked on the next
        // lines.
        tapRow(list, "Taxi");
        View form = page.findViewById(R.id.repair_leftpane);
        assertEquals(View.VISIBLE, form.getVisibility());
        assertTrue(texts(form).contains("Number of passengers"));
        ((EditText) page.findViewById(R.id.repair_description)).setText("Two suitcases");
        // Submit only asks for confirmation; nothing is sent until the positive answer below.
        tap(page.findViewById(R.id.repair_submit));
        answer(DialogInterface.BUTTON_POSITIVE);

        // the sent request comes back from the server and shows with its status
        View confirm = page.findViewById(R.id.repair_confirmwindow);
        // The confirm window only shows once the server has answered with the stored request,
        // hence the wait.
        waitUntil("request shown", () -> confirm.getVisibility() == View.VISIBLE);
        assertTrue(texts(confirm).containsAll(Arrays.asList("Waiting", "Two suitcases")));
        // The first stored record is the request just sent; its fields are checked one by one.
        JSONObject sent = server.stored("requests").getJSONObject(0);
        assertEquals("taxi", sent.getString("section"));
        assertEquals(1001, sent.getInt("userId"));
        assertEquals("Two suitcases", sent.getString("guest_notes"));
        // The passenger count is sent as "1" although the test never types one.
        assertEquals("1", sent.getString("pax_count"));

        // cancelling it: the server marks it cancelled and the empty form shows again
        tap(page.findViewById(R.id.confirmwindow_cancel_button));
        answer(DialogInterface.BUTTON_POSITIVE);
        // The stored record's status changes on the server side, so the test waits for it rather
        // than reading it once.
        waitUntil("cancelled", () -> "cancelled".equals(server.stored("requests").optJSONObject(0).optString("status")));
        waitUntil("form again", () -> form.getVisibility() == View.VISIBLE && confirm.getVisibility() != View.VISIBLE);
        // The description field is cleared for the next request.
        assertEquals("", ((EditText) page.findViewById(R.id.repair_description)).getText().toString());
    }

    @Test
    public void requestNeedsASignedInGuestAndALiveSession() {
        // not signed in: submitting only offers the way to the login screen, nothing is sent
        HotelMainActivity main = startApp();
        // No sign-in before opening the module here.
        RepairPage page = (RepairPage) tapMenu(main, "request");
        tapRow((ListView) page.findViewById(R.id.repair_listview), "Repair");
        tap(page.findViewById(R.id.repair_submit));
        // The expected text comes from module 20's language table by key, so the check follows the
        // loaded translations rather than fixed wording.
        assertEquals(Utils.getModuleLanguageByKey(20, "lblAlertSistem"), shownMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        // The positive answer leads to the intro screen, where sign-in starts, and hides the menu.
        assertEquals(View.VISIBLE, main.splashpage.getVisibility());
        assertEquals(View.GONE, main.menupage.getVisibility());
        // No request record reached the server.
        assertEquals(0, server.stored("requests").length());

        // signed in, but the back office has since lost the account (-401): the guest is asked to log in again
        HotelMainActivity again = startApp();
        signInWithRoom(again, "305", "walkin@example.com");
        // The reset has to come after signInWithRoom; resetting earlier would make the sign-in
        // itself fail. Afterwards the server no longer knows the account the app still holds.
        server.reset();
        RepairPage page2 = (RepairPage) tapMenu(again, "request");
        // Here the alert comes on choosing the row, before any submit: opening the form already
        // reaches the server and gets the lost-account answer.
        tapRow((ListView) page2.findViewById(R.id.repair_listview), "Repair");
        assertEquals(Utils.getModuleLanguageByKey(20, "lblAlertSistem"), shownMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        // Answering the alert signs the guest out, so the check-in flag drops back to false.
        assertFalse(Utils.checkinstate);
        assertEquals(View.VISIBLE, again.splashpage.getVisibility());
    }

    // ------------------------------------------------------------------ product

    /** From an open product page: the category, the product, its detail's buy button, the option popup's confirm. */
    private static View openAndBuy(HotelMainActivity main, RoomServicePage page, String category, String product) {
        // Taps the category first because the grid only holds that category's products afterwards.
        tapRow((ListView) page.findViewById(R.id.roomservice_list), category);
        tapRow((GridView) page.findViewById(R.id.roomservice_grid), product);
        View detail = page.findViewById(R.id.roomservice_window);
        // The detail window is reused between products, so it must be both visible and showing
        // this product's name before its buy button is tapped.
        waitUntil("detail of " + product, () -> detail.getVisibility() == View.VISIBLE && findText(detail, product) != null);
        tap(detail.findViewById(R.id.row_buy));
        // Returns the option popup still open; the caller taps its buy button and answers the
        // dialog that follows.
        return popupWith(main, R.id.llOptionBoxes);
    }

    /** The cart page's lines of a cart tab, after opening the tab the way a user does. */
    private static List<String> cartTab(HotelMainActivity main, String tab) {
        // The cart's left list holds the tabs; tapping one fills list2 with that tab's lines.
        tapRow((ListView) main.mcartpage.findViewById(R.id.cart_list1), tab);
        return texts(main.mcartpage.list2);
    }

    /** Confirms the cart tab shown, whose total reads the text, and returns the order the server stored once answered. */
    private static JSONObject confirmCart(HotelMainActivity main, String total, List<?> lines) {
        // The first confirm step shows the summary with the total, which is checked before the
        // final confirm.
        tap(main.mcartpage.findViewById(R.id.cart_confirmcopy));
        assertTrue(texts(main.mcartpage).contains(total));
        tap(main.mcartpage.findViewById(R.id.cart_confirm));
        // Waits until the server holds exactly one order and the app has cleared its own list of
        // lines to post; checking only one side could return while the other is still pending.
        waitUntil("order sent and answered", () -> server.stored("requests").length() == 1 && lines.isEmpty());
        return server.stored("requests").optJSONObject(0);
    }

    @Test
    public void roomServiceProductWithAnOptionLandsInTheRoomServiceCart() throws Exception {
        HotelMainActivity main = startApp();
        // Menu id 28 is the room service product menu.
        RoomServicePage page = tapProductMenu(main, 28);
        assertEquals(Arrays.asList("Main dishes", "Drinks", "Chef's choice"), texts(page.findViewById(R.id.roomservice_list)));
        tapRow((ListView) page.findViewById(R.id.roomservice_list), "Main dishes");
        // The grid's prices use a decimal comma, for example "18,50 TL".
        assertTrue(texts(page.findViewById(R.id.roomservice_grid)).containsAll(Arrays.asList("Club sandwich", "18,50 TL", "Lentil soup")));
        tapRow((GridView) page.findViewById(R.id.roomservice_grid), "Club sandwich");
        View detail = page.findViewById(R.id.roomservice_window);
        waitUntil("detail", () -> detail.getVisibility() == View.VISIBLE && findText(detail, "Club sandwich") != null);
        assertTrue(texts(detail).contains("Chicken, bacon, egg and salad on toasted bread."));

        tap(detail.findViewById(R.id.row_buy));
        // The option popup is found as the newest shown window holding the option boxes.
        View add = popupWith(main, R.id.llOptionBoxes);
        LinearLayout boxes = (LinearLayout) add.findViewById(R.id.llOptionBoxes);
        assertEquals(Arrays.asList("Size (2)", "Bread (2)"), texts(boxes));
        // The first box is the size; choosing Large changes its label, which the next line checks.
        choose((RowFieldDialog) boxes.getChildAt(0), "Large");
        assertEquals("Size (2) [Large]", texts(boxes).get(0));
        tap(add.findViewById(R.id.row_buy));
        // The positive button both adds the line and opens the cart, which the mcartpage check
        // below relies on.
        answer(DialogInterface.BUTTON_POSITIVE); // add and open the cart

        // One detail line in the room service request after a single add.
        assertEquals(1, Utils.roomservicerequest.getDetails().size());
        assertEquals(1001, Utils.roomServiceItems.get(0).getId());
        JSONObject line = Utils.postRoomServiceItems.get(0).getJSon();
        assertEquals("1001", line.getString("itemId"));
        // The chosen option is sent as the line's first option, by its id.
        assertEquals("502", line.getJSONArray("options").getJSONObject(0).getString("id"));
        // A cart page with a parent means the positive answer opened the cart.
        assertTrue(main.mcartpage.getParent() != null);
        assertTrue(cartTab(main, "Room service").contains("Club sandwich"));
    }

    @Test
    public void eachProductMenuFillsTheCartOfItsSectionAndCartChangesFollow() throws Exception {
        HotelMainActivity main = startApp();
        // a featured category shows its banner; the banner's button opens the product's detail
        RoomServicePage roomService = tapProductMenu(main, 28);
        tapRow((ListView) roomService.findViewById(R.id.roomservice_list), "Chef's choice");
        View banner = roomService.findViewById(R.id.roomservice_special);
        assertTrue(texts(banner).containsAll(Arrays.asList("Grilled salmon", "32,00 TL  |  Details")));
        // The banner's button opens the featured product's detail in the same window a grid tap
        // uses.
        tap(roomService.findViewById(R.id.roomservice_btn1));
        View featured = roomService.findViewById(R.id.roomservice_window);
        waitUntil("featured detail", () -> featured.getVisibility() == View.VISIBLE && findText(featured, "Grilled salmon") != null);

        // the shopping, spa and extra-items menus: each item lands in the cart of its menu's section only
        Object[][] menus = {{8, "Souvenirs", "Olive oil soap"}, {10, "Massages", "Foot massage (25 min)"}, {11, "Bedding", "Extra pillow"}};
        RoomServicePage page = null;
        // page is left holding the last menu's page (extra room items), whose open detail the next
        // block reuses.
        for (Object[] m : menus) {
            // Going back to the pager's first item puts the main menu in front again, so
            // tapProductMenu finds the tiles.
            main.pager.setCurrentItem(0, false);
            page = tapProductMenu(main, (Integer) m[0]);
            // The option popup's own buy button is what raises the add dialog.
            tap(openAndBuy(main, page, (String) m[1], (String) m[2]).findViewById(R.id.row_buy));
            // The neutral answer adds the line and stays on the page instead of opening the cart.
            answer(DialogInterface.BUTTON_NEUTRAL); // add and go on
        }
        assertEquals("Olive oil soap", Utils.inroomshoppingrequest.getDetails().get(0).getDescription());
        assertEquals("Foot massage (25 min)", Utils.sparequest.getDetails().get(0).getDescription());
        assertEquals("Extra pillow", Utils.extraroomitemsrequest.getDetails().get(0).getDescription());
        // Room service stays empty: the featured product was only viewed, never added.
        assertEquals(0, Utils.roomservicerequest.getDetails().size());
        // Each of the three sections has one item and one item to post, so no add leaked into
        // another section's lists.
        assertEquals(Arrays.asList(1, 1, 1, 1, 1, 1), Arrays.asList(Utils.shoppingItems.size(), Utils.postShoppingItems.size(),
                Utils.spaItems.size(), Utils.postSpaItems.size(), Utils.extraRoomItems.size(), Utils.postExtraRoomItems.size()));

        // the same product again raises its line's amount (and the amount to be sent); cancel adds nothing
        View detail = page.findViewById(R.id.roomservice_window);
        // Same product, same (empty) options: the existing line's amount goes up instead of a
        // second line appearing.
        tap(detail.findViewById(R.id.row_buy));
        tap(popupWith(main, R.id.llOptionBoxes).findViewById(R.id.row_buy));
        answer(DialogInterface.BUTTON_NEUTRAL);
        tap(detail.findViewById(R.id.row_buy));
        tap(popupWith(main, R.id.llOptionBoxes).findViewById(R.id.row_buy));
        // The negative answer cancels, so the amount below is 2, not 3.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, Utils.extraroomitemsrequest.getDetails().size());
        assertEquals(2, Utils.extraroomitemsrequest.getDetails().get(0).getAmount());
        assertEquals("2", Utils.postExtraRoomItems.get(0).getJSon().getString("amount"));

        // in the cart (basket button): + raises the amount, delete takes the line out of the three lists
        tap(main.mnavmenu.getBtn5());
        // Extra room items show under the "Room services" tab.
        assertTrue(cartTab(main, "Room services").contains("Extra pillow"));
        View row = main.mcartpage.list2.getChildAt(0);
        // The plus button raises both the detail line and the line to post, from 2 to 3.
        tap(row.findViewById(R.id.row_editnumber_plus));
        assertEquals(3, Utils.extraroomitemsrequest.getDetails().get(0).getAmount());
        assertEquals("3", Utils.postExtraRoomItems.get(0).getJSon().getString("amount"));
        // an amount typed longer than a whole number holds stops at nine digits
        ((EditText) row.findViewById(R.id.row_editnumber)).setText("99999999999");
        assertEquals(999999999, Utils.extraroomitemsrequest.getDetails().get(0).getAmount());
        // Delete removes the line from the request, the item list and the post list together.
        tap(row.findViewById(R.id.row_delete));
        assertEquals(Arrays.asList(0, 0, 0), Arrays.asList(Utils.extraroomitemsrequest.getDetails().size(),
                Utils.extraRoomItems.size(), Utils.postExtraRoomItems.size()));
        assertFalse(texts(main.mcartpage).contains("Extra pillow"));
    }

    // ------------------------------------------------------------------ survey

    /** The question page the survey pager shows (the trailing submit page has index -1). */
    private static QuestionView shownQuestion(ViewPager pager) {
        // The last pager page is the send page, whose QuestionView has index -1; with 5 pages,
        // position 4 maps to -1 and position 2 stays 2.
        int at = pager.getCurrentItem() == pager.getAdapter().getCount() - 1 ? -1 : pager.getCurrentItem();
        // Pages are matched by their own index rather than by child order, which the shown check
        // does not rely on.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (((QuestionView) pager.getChildAt(i)).getIndex() == at) return (QuestionView) pager.getChildAt(i);
        }
        // No created child carries that index, so the page is not laid out.
        fail("no page " + at);
        return null;
    }

    /** Opens the survey and taps its begin button: the first question shows. */
    private static ViewPager beginSurvey(HotelMainActivity main, SurveyPage page) {
        tap(page.findViewById(R.id.survey_beginbutton));
        ViewPager pager = (ViewPager) page.findViewById(R.id.survey_pager);
        // The questions load after the begin tap, so the adapter is awaited before any page is
        // read.
        waitUntil("questions", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        return pager;
    }

    @Test
    public void surveyIsAnsweredAndSent() throws Exception {
        HotelMainActivity main = startApp();
        signIn(main);
        SurveyPage page = (SurveyPage) tapMenu(main, "survey");
        ViewPager pager = beginSurvey(main, page);
        // Four questions plus the send page make five pages.
        assertEquals(5, pager.getAdapter().getCount()); // four questions and the send page

        QuestionView q = shownQuestion(pager);
        assertEquals("How do you rate your room?", q.getLabel().getText().toString());
        // The fourth checkbox gives the rating 4, which is sent as "4" below.
        tap(q.getCheckboxes().get(3)); // four stars
        tap(page.findViewById(R.id.survey_next));
        q = shownQuestion(pager);
        assertEquals("How did you hear about us?", q.getLabel().getText().toString());
        // Internet is sent as the answer "2".
        choose(find(q.getAnswers(), RowFieldDialog.class), "Internet");
        tap(page.findViewById(R.id.survey_next));
        // Two taps on next skip the third question, which is sent as "0".
        tap(page.findViewById(R.id.survey_next)); // the breakfast question stays unanswered
        q = shownQuestion(pager);
        q.getTextarea().setText("Quiet room, friendly staff");
        tap(page.findViewById(R.id.survey_next));

        q = shownQuestion(pager);
        // The send page's label counts the skipped questions.
        assertEquals("You left 1 questions unanswered.", q.getLabel().getText().toString());
        // Three of the four questions were answered.
        assertEquals("3 / 4", ((TextView) page.findViewById(R.id.survey_overall2)).getText().toString());
        tap(q.getSubmit());
        // Sending asks for confirmation; the toast below comes only after the server has saved the
        // answers.
        answer(DialogInterface.BUTTON_POSITIVE);
        waitUntil("saved", () -> "Saved. Thank you!".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject sent = server.stored("survey").getJSONObject(0);
        // The survey record holds the guest's id as a string, unlike the request record above,
        // where userId is read as an int.
        assertEquals("1001", sent.getString("userId"));
        assertEquals("1", sent.getString("surveyId"));
        JSONArray answers = sent.getJSONArray("details");
        assertEquals(Arrays.asList("4", "2", "0", "Quiet room, friendly staff"), Arrays.asList(answers.getJSONObject(0).getString("user_answer"),
                answers.getJSONObject(1).getString("user_answer"), answers.getJSONObject(2).getString("user_answer"),
                answers.getJSONObject(3).getString("user_answer")));
        // After sending, the survey returns to its first page.
        assertEquals(View.VISIBLE, page.findViewById(R.id.survey_page1).getVisibility());
    }

    @Test
    public void surveyIsSentOnlyBySignedInGuestsTheServerKnows() {
        // not signed in: the survey can be filled in, but sending only offers the login screen
        HotelMainActivity main = startApp();
        SurveyPage page = (SurveyPage) tapMenu(main, "survey");
        ViewPager pager = beginSurvey(main, page);
        // The fifth checkbox of the first question; the answer does not matter for the sign-in
        // check.
        tap(shownQuestion(pager).getCheckboxes().get(4));
        // The end button jumps straight to the send page.
        tap(page.findViewById(R.id.survey_endbutton)); // on to the send page
        tap(shownQuestion(pager).getSubmit());
        // The expected text is module 35's lblAlertSistem, the same key the request module used
        // under module 20.
        assertEquals(Utils.getModuleLanguageByKey(35, "lblAlertSistem"), shownMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, main.splashpage.getVisibility());

        // signed in, but the back office has lost the account: the send fails with the warning and nothing is stored
        HotelMainActivity again = startApp();
        signInWithRoom(again, "305", "walkin@example.com");
        // As in the request test, the reset after sign-in leaves the app with an account the
        // server no longer has.
        server.reset();
        SurveyPage page2 = (SurveyPage) tapMenu(again, "survey");
        ViewPager pager2 = beginSurvey(again, page2);
        tap(page2.findViewById(R.id.survey_endbutton));
        tap(shownQuestion(pager2).getSubmit());
        answer(DialogInterface.BUTTON_POSITIVE);
        // The failed send shows module 35's lblAlert as a toast.
        waitUntil("warning", () -> Utils.getModuleLanguageByKey(35, "lblAlert").equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.stored("survey").length());
        // The send page stays, so the answers are not lost.
        assertEquals(View.VISIBLE, page2.findViewById(R.id.survey_page2).getVisibility());
    }

    // ------------------------------------------------------------------ spa

    @Test
    public void spaServiceWithAnExtraLandsInTheSpaCart() throws Exception {
        HotelMainActivity main = startApp();
        signIn(main);
        SpaPage page = (SpaPage) tapMenu(main, "spa");
        ListView types = (ListView) page.findViewById(R.id.spa_list1);
        assertEquals(Arrays.asList("Massages", "Hammam"), texts(types));
        tapRow(types, "Massages");
        ListView services = (ListView) page.findViewById(R.id.spa_list2);
        assertTrue(texts(services).containsAll(Arrays.asList("Classic massage", "Foot massage")));
        // In the spa services list, each row's row_buy is its Details button, not a buy action.
        tap(row(services, "Classic massage").findViewById(R.id.row_buy)); // its Details button
        View detail = page.findViewById(R.id.spa_window);
        assertEquals(View.VISIBLE, detail.getVisibility());
        assertTrue(texts(detail).containsAll(Arrays.asList("Classic massage", "50 minutes, full body.")));

        // Button 2 of the arrow menu switches the detail to the extras tab.
        tap(((ArrowMenu) detail.findViewById(R.id.spa_arrowmenu)).getBtn2()); // the extras tab
        ListView extras = (ListView) detail.findViewById(R.id.popup_detail_list);
        tap(row(extras, "Aromatherapy oil").findViewById(R.id.row_checkbox));
        // a row bound again to another extra shows that extra's tick
        View oil = row(extras, "Aromatherapy oil");
        // Binding the same row view to position 1 shows it unticked and to position 0 shows it
        // ticked, so the tick follows the extra's data, not the reused view.
        assertFalse(((CheckBox) extras.getAdapter().getView(1, oil, extras).findViewById(R.id.row_checkbox)).isChecked());
        assertTrue(((CheckBox) extras.getAdapter().getView(0, oil, extras).findViewById(R.id.row_checkbox)).isChecked());
        // The detail's buy button adds the service together with each ticked extra.
        tap(detail.findViewById(R.id.row_buy));
        answer(DialogInterface.BUTTON_POSITIVE); // add and open the cart

        // One line for the service and one for its extra.
        assertEquals(2, Utils.sparequest.getDetails().size());
        assertEquals(11, Utils.sparequest.getDetails().get(0).getServiceId());
        assertEquals(111, Utils.sparequest.getDetails().get(1).getServiceId());
        // The extra's parentId is the service's id, 11, which is how the extra is tied to its
        // service.
        assertEquals(11, Utils.sparequest.getDetails().get(1).getParentId());
        assertEquals(Arrays.asList(2, 2), Arrays.asList(Utils.spaItems.size(), Utils.postSpaItems.size()));
        assertEquals("111", Utils.postSpaItems.get(1).getJSon().getString("itemId"));
        assertTrue(cartTab(main, "Spa").containsAll(Arrays.asList("Classic massage", "Aromatherapy oil")));

        // confirmed: the server keeps the spa module, both lines and the total the cart showed
        JSONObject order = confirmCart(main, "70.00 TL", Utils.postSpaItems);
        // Module id 30 marks the order as a spa order.
        assertEquals("30", order.optString("moduleId"));
        assertEquals("111", order.optJSONArray("items").optJSONObject(1).optString("itemId"));
        assertEquals(70.0, order.optDouble("total"), 0.001);
    }

    @Test
    public void spaFeaturedTypeReAddAndDeleteWithExtras() throws Exception {
        HotelMainActivity main = startApp();
        SpaPage page = (SpaPage) tapMenu(main, "spa");
        // a featured type (viewType 1) pages its services; the button opens the shown one
        tapRow((ListView) page.findViewById(R.id.spa_list1), "Hammam");
        View special = page.findViewById(R.id.spa_special);
        assertTrue(texts(special).contains("Traditional hammam"));
        // The special view's button opens the service it shows.
        tap(page.findViewById(R.id.spa_btn1));
        View detail = page.findViewById(R.id.spa_window);
        assertTrue(texts(detail).contains("Traditional hammam"));

        // with its extra, twice: the lines' amounts (and the amounts to be sent) grow, no new lines
        tap(((ArrowMenu) detail.findViewById(R.id.spa_arrowmenu)).getBtn2());
        // The extra is ticked once; it stays ticked for both adds below.
        tap(row((ListView) detail.findViewById(R.id.popup_detail_list), "Clay mask").findViewById(R.id.row_checkbox));
        tap(detail.findViewById(R.id.row_buy));
        answer(DialogInterface.BUTTON_NEUTRAL);
        tap(detail.findViewById(R.id.row_buy));
        answer(DialogInterface.BUTTON_NEUTRAL);
        // Two adds of the same service with the same extra still give two lines, each with amount
        // 2.
        assertEquals(2, Utils.sparequest.getDetails().size());
        assertEquals(2, Utils.sparequest.getDetails().get(0).getAmount());
        assertEquals("2", Utils.postSpaItems.get(0).getJSon().getString("amount"));
        assertEquals("2", Utils.postSpaItems.get(1).getJSon().getString("amount"));

        // deleting the service in the cart takes its extra with it, from all three lists
        tap(main.mnavmenu.getBtn5());
        cartTab(main, "Spa");
        // Deleting the service line in the cart also removes its extra's line, from all three
        // lists.
        tap(row(main.mcartpage.list2, "Traditional hammam").findViewById(R.id.row_delete));
        assertEquals(Arrays.asList(0, 0, 0), Arrays.asList(Utils.sparequest.getDetails().size(), Utils.spaItems.size(),
                Utils.postSpaItems.size()));
    }

    // ------------------------------------------------------------------ in-room shopping

    @Test
    public void inRoomShoppingProductWithItsExtrasLandsInTheShoppingCart() throws Exception {
        HotelMainActivity main = startApp();
        signIn(main);
        InRoomShoppingPage page = (InRoomShoppingPage) tapMenu(main, "inroomshopping");
        ListView categories = (ListView) page.findViewById(R.id.inroomshopping_list);
        assertEquals(Arrays.asList("Beachwear", "Snacks"), texts(categories));
        tapRow(categories, "Beachwear");
        GridView grid = (GridView) page.findViewById(R.id.inroomshopping_grid);
        assertTrue(texts(grid).containsAll(Arrays.asList("Beach towel", "Beach bag")));
        tapRow(grid, "Beach towel");
        View detail = page.findViewById(R.id.inroomshopping_window);
        assertEquals(View.VISIBLE, detail.getVisibility());
        assertTrue(texts(detail).containsAll(Arrays.asList("Beach towel", "Large cotton towel.")));

        tap(detail.findViewById(R.id.row_buy));
        // The add popup for shopping has two extra boxes instead of the product option boxes.
        View add = popupWith(main, R.id.inroomshopping_aw_extra1);
        choose((RowFieldDialog) add.findViewById(R.id.inroomshopping_aw_extra1), "Medium");
        choose((RowFieldDialog) add.findViewById(R.id.inroomshopping_aw_extra2), "White");
        // Each box's label shows its choice in brackets after the choice is made.
        assertTrue(texts(add).containsAll(Arrays.asList("Size [Medium]", "Colour [White]")));
        tap(add.findViewById(R.id.row_buy));
        answer(DialogInterface.BUTTON_POSITIVE); // add and open the cart

        assertEquals(1, Utils.inroomshoppingrequest.getDetails().size());
        JSONObject line = Utils.inroomshoppingrequest.getDetails().get(0).getJSon();
        // The line keeps the product id and the ids of the two chosen extras: 12 for Medium and 22
        // for White.
        assertEquals(501, line.getInt("productId"));
        assertEquals(12, line.getInt("extra1Id"));
        assertEquals(22, line.getInt("extra2Id"));
        assertEquals(Arrays.asList(1, 1), Arrays.asList(Utils.shoppingItems.size(), Utils.postShoppingItems.size()));
        assertTrue(cartTab(main, "Shopping").contains("Beach towel"));

        // confirmed: the server keeps the shopping module, the chosen size and colour and the cart's total
        JSONObject order = confirmCart(main, "18.00 TL", Utils.postShoppingItems);
        assertEquals("37", order.optString("moduleId"));
        // The chosen extras are sent as the item's options, each id as a string.
        assertEquals("[{\"id\":\"12\"},{\"id\":\"22\"}]", "" + order.optJSONArray("items").optJSONObject(0).optJSONArray("options"));
        // The stored total matches the 18.00 TL the cart showed.
        assertEquals(18.0, order.optDouble("total"), 0.001);
    }

    @Test
    public void inRoomShoppingNeedsEachExtraChosenAndMergesRepeatedItems() throws Exception {
        HotelMainActivity main = startApp();
        InRoomShoppingPage page = (InRoomShoppingPage) tapMenu(main, "inroomshopping");
        tapRow((ListView) page.findViewById(R.id.inroomshopping_list), "Beachwear");
        tapRow((GridView) page.findViewById(R.id.inroomshopping_grid), "Beach towel");
        View detail = page.findViewById(R.id.inroomshopping_window);

        // an offer of the product opens its own detail
        tap(((ArrowMenu) detail.findViewById(R.id.inroomshopping_arrowmenu)).getBtn2());
        // An offer opens in the same detail window, replacing the product shown.
        tapRow((GridView) detail.findViewById(R.id.popup_detail_offers), "Beach bag");
        assertTrue(texts(page.findViewById(R.id.inroomshopping_window)).contains("Woven cotton bag."));

        // an extra left unchosen: the warning, nothing added
        tap(page.findViewById(R.id.inroomshopping_window).findViewById(R.id.row_buy));
        View add = popupWith(main, R.id.inroomshopping_aw_extra2);
        // Buying with the second extra unchosen is refused.
        tap(add.findViewById(R.id.row_buy));
        // The toast text comes from the language table by key.
        assertEquals(Utils.getModuleLanguageByKey("lblExtraItemAlert"), ShadowToast.getTextOfLatestToast());
        // The toast must also be non-empty, so the equality above cannot pass only because both
        // texts are empty.
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
        assertEquals(0, Utils.inroomshoppingrequest.getDetails().size());

        // a product without extras goes straight to the dialog; added twice it is one line of 2
        main.pager.setCurrentItem(0, false);
        page = (InRoomShoppingPage) tapMenu(main, "inroomshopping");
        tapRow((ListView) page.findViewById(R.id.inroomshopping_list), "Snacks");
        tapRow((GridView) page.findViewById(R.id.inroomshopping_grid), "Roasted nuts");
        // A product without extras skips the add popup, so buy leads straight to the dialog.
        for (int i = 0; i < 2; i++) {
            tap(page.findViewById(R.id.inroomshopping_window).findViewById(R.id.row_buy));
            answer(DialogInterface.BUTTON_NEUTRAL);
        }
        // The second add raises the first line's amount instead of making a new line.
        assertEquals(1, Utils.inroomshoppingrequest.getDetails().size());
        assertEquals(2, Utils.inroomshoppingrequest.getDetails().get(0).getAmount());
        assertEquals("2", Utils.postShoppingItems.get(0).getJSon().getString("amount"));

        // the cart's minus lowers it again, for the line and for what is sent
        tap(main.mnavmenu.getBtn5());
        cartTab(main, "Shopping");
        // Minus lowers the amount from 2 to 1, for the detail line and for what is sent.
        tap(row(main.mcartpage.list2, "Roasted nuts").findViewById(R.id.row_editnumber_minus));
        assertEquals(1, Utils.inroomshoppingrequest.getDetails().get(0).getAmount());
        assertEquals("1", Utils.postShoppingItems.get(0).getJSon().getString("amount"));
    }

    // ------------------------------------------------------------------ extra room items

    /** Opens the extra-items page at a product's detail. */
    @Test
    public void inRoomShoppingKeepsEachSizeOnItsOwnLine() throws Exception {
        HotelMainActivity main = startApp();
        InRoomShoppingPage page = (InRoomShoppingPage) tapMenu(main, "inroomshopping");
        tapRow((ListView) page.findViewById(R.id.inroomshopping_list), "Beachwear");
        tapRow((GridView) page.findViewById(R.id.inroomshopping_grid), "Beach towel");
        // The same product added once in Medium and once in Large, each with White.
        for (String size : new String[] {"Medium", "Large"}) {
            tap(page.findViewById(R.id.inroomshopping_window).findViewById(R.id.row_buy));
            View add = popupWith(main, R.id.inroomshopping_aw_extra1);
            choose((RowFieldDialog) add.findViewById(R.id.inroomshopping_aw_extra1), size);
            choose((RowFieldDialog) add.findViewById(R.id.inroomshopping_aw_extra2), "White");
            tap(add.findViewById(R.id.row_buy));
            answer(DialogInterface.BUTTON_NEUTRAL);
        }
        assertEquals(2, Utils.inroomshoppingrequest.getDetails().size());
        // Medium and Large have different extra ids, 12 and 13, so they stay two lines.
        assertEquals(12, Utils.inroomshoppingrequest.getDetails().get(0).getExtra1Id());
        assertEquals(13, Utils.inroomshoppingrequest.getDetails().get(1).getExtra1Id());
        tap(main.mnavmenu.getBtn5());
        cartTab(main, "Shopping");
        // row returns the first matching row, so only one of the two towel lines is deleted,
        // leaving one behind.
        tap(row(main.mcartpage.list2, "Beach towel").findViewById(R.id.row_delete));
        assertEquals(1, Utils.inroomshoppingrequest.getDetails().size());
        assertEquals(1, Utils.postShoppingItems.size());
    }

    private static View extraItemDetail(HotelMainActivity main, String category, String product) {
        // The menu action "extraroomitems" opens the extra-items module.
        ExtraRoomItemsPage page = (ExtraRoomItemsPage) tapMenu(main, "extraroomitems");
        ListView categories = (ListView) page.findViewById(R.id.extraroomitems_list);
        // The two categories the server offers for extra items.
        assertEquals(Arrays.asList("Bedding", "Bathroom"), texts(categories));
        tapRow(categories, category);
        tapRow((GridView) page.findViewById(R.id.extraroomitems_grid), product);
        View detail = page.findViewById(R.id.extraroomitems_window);
        assertEquals(View.VISIBLE, detail.getVisibility());
        // Returns the detail window, whose buy button the tests use next.
        return detail;
    }

    @Test
    public void extraRoomItemLandsInTheExtraItemsCart() throws Exception {
        HotelMainActivity main = startApp();
        signIn(main);
        View detail = extraItemDetail(main, "Bathroom", "Bathrobe");
        assertTrue(texts(detail).containsAll(Arrays.asList("Bathrobe", "Cotton bathrobe.")));
        tap(detail.findViewById(R.id.row_buy));
        // The positive answer adds the item and opens the cart.
        answer(DialogInterface.BUTTON_POSITIVE); // add and open the cart

        assertEquals(1, Utils.extraroomitemsrequest.getDetails().size());
        // The product id 611 is sent as the post line's itemId.
        assertEquals(611, Utils.extraroomitemsrequest.getDetails().get(0).getProductId());
        assertEquals("611", Utils.postExtraRoomItems.get(0).getJSon().getString("itemId"));
        assertEquals(1, Utils.extraRoomItems.size());
        // Extra items show under the cart's "Room services" tab.
        assertTrue(cartTab(main, "Room services").contains("Bathrobe"));

        // confirmed: the server keeps the extra-items module and the cart's total
        JSONObject order = confirmCart(main, "5.00 TL", Utils.postExtraRoomItems);
        // Module id 24 marks the order as an extra-items order.
        assertEquals("24", order.optString("moduleId"));
        assertEquals(5.0, order.optDouble("total"), 0.001);
    }

    @Test
    public void extraRoomItemsMergeRepeatsAndFollowTypedAmountsAndDelete() throws Exception {
        HotelMainActivity main = startApp();
        View detail = extraItemDetail(main, "Bedding", "Extra pillow");
        tap(detail.findViewById(R.id.row_buy));
        answer(DialogInterface.BUTTON_NEUTRAL);
        tap(detail.findViewById(R.id.row_buy));
        answer(DialogInterface.BUTTON_NEUTRAL);
        tap(detail.findViewById(R.id.row_buy));
        // After two adds, the third add is cancelled, so the amount below stays 2.
        answer(DialogInterface.BUTTON_NEGATIVE); // cancel adds nothing
        assertEquals(1, Utils.extraroomitemsrequest.getDetails().size());
        assertEquals(2, Utils.extraroomitemsrequest.getDetails().get(0).getAmount());
        assertEquals("2", Utils.postExtraRoomItems.get(0).getJSon().getString("amount"));

        // in the cart: a typed amount is taken for the line and for what is sent; delete empties the tab
        tap(main.mnavmenu.getBtn5());
        cartTab(main, "Room services");
        View line = row(main.mcartpage.list2, "Extra pillow");
        ((EditText) line.findViewById(R.id.row_editnumber)).setText("4");
        assertEquals(4, Utils.extraroomitemsrequest.getDetails().get(0).getAmount());
        assertEquals("4", Utils.postExtraRoomItems.get(0).getJSon().getString("amount"));
        // Deleting the only line empties all three lists.
        tap(line.findViewById(R.id.row_delete));
        assertEquals(Arrays.asList(0, 0, 0), Arrays.asList(Utils.extraroomitemsrequest.getDetails().size(),
                Utils.extraRoomItems.size(), Utils.postExtraRoomItems.size()));
        // Once the tab is empty, the cart's tab list is still shown.
        assertEquals(View.VISIBLE, main.mcartpage.findViewById(R.id.cart_list1).getVisibility());
    }
}
