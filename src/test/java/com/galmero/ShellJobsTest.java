/*
 * Drives the portrait shell end to end under Robolectric. Each test starts from the hotel picker
 * or the main activity, taps real views, and asserts on the activity's public fields and on static
 * state in Utils and Utilsv2. Those fields include the pager and its module list, the children of
 * root, the nav bar and the slide menu. Because that static state outlives a test, some tests put
 * it back themselves, as the failed-list test does with groupId and the language test with
 * apiAcceptLanguage. The helpers at the end chain the taps: openTile finds a tile by its menu
 * title, tapRow clicks a list item through its AdapterView, and addToCart combines them into one
 * full purchase.
 */
package com.galmero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.galmero.application.main.HotelMainActivity;
import com.galmero.application.main.SelectHotelActivity;
import com.galmero.component.horizontalmenu.MainMenu;
import com.galmero.component.horizontalmenu.MenuImage;
import com.galmero.component.horizontalmenu.RowFieldDialog;
import com.galmero.components.menu.LanguagePage;
import com.galmero.components.menu.MobileBubbleMenuPage;
import com.galmero.core.modelv2.Menu;
import com.galmero.core.utils.Utils;
import com.galmero.core.utils.Utilsv2;
import com.galmero.crystal.R;
import com.galmero.modules.browser.BrowserPage;
import com.galmero.modules.directmessaging.DirectMessagingPage;
import com.galmero.modules.hotelinfo.HotelAmenitiesPage;
import com.galmero.modules.profile.ProfilePage;
import com.galmero.modules.pushmessaging.PushMessagingPage;
import com.galmero.modules.transport.TransportPage;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The portrait shell (the hotel picker, the main screen, its menus, nav bar, slide menu,
 * language, tutorial, cart and bubble menu), each walked from the app's start.
 */
public class ShellJobsTest extends AppTest {

    /** The picker pages through the group's hotels; select opens the main screen of the one shown. */
    @Test
    public void pickAHotel() {
        SelectHotelActivity picker = startPicker();
        ViewPager pager = pickerPager(picker);
        assertTrue(texts(pager).containsAll(Arrays.asList("Harbour View Hotel", "Olive Grove Resort")));
        // button2 is the picker's next button, so one tap moves the pager from the first hotel (0)
        // to the second (1).
        tap(picker.findViewById(R.id.crystalhotelselection_button2));
        assertEquals(1, pager.getCurrentItem());
        tap(picker.findViewById(R.id.crystalhotelselection_button));
        assertEquals("47", Utilsv2.hotelId);
        // The shadow records the intent the picker started instead of launching it; popping it
        // here lets the test check its target and then replay it.
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(HotelMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(picker.isFinishing());
        // The recorded intent itself is passed to buildActivity, so the main activity receives
        // exactly what the picker put in it; setup runs create, start and resume.
        HotelMainActivity main = Robolectric.buildActivity(HotelMainActivity.class, next).setup().get();
        // The hotel and menu load asynchronously, so the test polls until both the hotel object
        // and the filled menu page exist.
        waitUntil("main screen", () -> Utilsv2.hotel != null && main.menupage.getChildCount() > 0);
        assertEquals(47, Utilsv2.hotel.getHotelId());
        // The first text of the intro is the hotel name, so seeing the second hotel here proves
        // the chosen id reached the main screen.
        assertEquals("Olive Grove Resort", texts(main.splashpage).get(0));
    }

    /** Rules: previous/next stay within the list; a hotel list the server can't give shows a message. */
    @Test
    public void pagerStaysWithinTheListAndAFailedListSaysSo() {
        SelectHotelActivity picker = startPicker();
        ViewPager pager = pickerPager(picker);
        // button1 is previous; on index 0 it must leave the pager at 0 rather than move before the
        // list.
        tap(picker.findViewById(R.id.crystalhotelselection_button1));
        assertEquals("previous on the first hotel stays put", 0, pager.getCurrentItem());
        // With two hotels, the first next reaches index 1 and the second must keep it there rather
        // than run past the end.
        tap(picker.findViewById(R.id.crystalhotelselection_button2));
        tap(picker.findViewById(R.id.crystalhotelselection_button2));
        assertEquals("next on the last hotel stays put", 1, pager.getCurrentItem());

        // Emptying the cached list and switching to group 99 makes the next picker request a list
        // that fails, as the test's rule describes.
        Utilsv2.hotelList.clear();
        Utilsv2.groupId = "99";
        // groupId is static and shared by every later test, so the finally block restores "1" even
        // when an assertion below throws.
        try {
            SelectHotelActivity failed = Robolectric.buildActivity(SelectHotelActivity.class).setup().get();
            waitUntil("error toast", () -> "An error occurred".equals(ShadowToast.getTextOfLatestToast()));
            // A failed list leaves the pager without an adapter, so select has no shown hotel to
            // act on.
            assertNull(pickerPager(failed).getAdapter());
            tap(failed.findViewById(R.id.crystalhotelselection_button));
            assertNull("select without a hotel does nothing", shadowOf(failed).getNextStartedActivity());
        } finally {
            Utilsv2.groupId = "1";
        }
    }

    /**
     * The main screen loads the hotel and its labels, shows the intro (hotel name and logo, sign-in
     * button, the splash slideshow), then the main menu from /menu with the nav bar and bubble menu.
     */
    @Test
    public void mainScreenStartsWithTheIntroThenTheMainMenu() {
        // Clearing the image cache, when the loader was already initialized by an earlier test,
        // stops leftover images from making loaded() true before this screen fetched them.
        if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().clearMemoryCache();
        HotelMainActivity main = startApp(0);
        assertEquals(View.VISIBLE, main.splashpage.getVisibility());
        assertEquals(View.GONE, main.menupage.getVisibility());
        // The intro shows exactly these three texts in this order: hotel name, sign-in button,
        // menu button.
        assertEquals(Arrays.asList("Harbour View Hotel", "Sign in", "Main menu"), texts(main.splashpage));
        waitUntil("logo and first slide", () -> loaded(Utilsv2.hotel.getHotel_logo()) && loaded("hotels/46/splash1.jpg"));
        assertNotNull(((ImageView) main.findViewById(R.id.main_intro_logo)).getDrawable());
        // Right after the first slide loads, the second must not be loaded yet, so the later check
        // really tests the slideshow's timed step.
        assertFalse(loaded("hotels/46/splash2.jpg"));
        // Idling the main looper for six seconds of Robolectric's clock runs whatever the
        // slideshow posted with a delay, after which the second slide must load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        waitUntil("the slideshow moves on", () -> loaded("hotels/46/splash2.jpg"));

        tapText(main.splashpage, "Main menu");
        assertEquals(View.VISIBLE, main.menupage.getVisibility());
        assertEquals(View.GONE, main.splashpage.getVisibility());
        // The pager adapter's first module is the main menu itself, which is what openTile later
        // reads from index 0.
        assertTrue(main.pa.getModules().get(0) instanceof MainMenu);
        List<String> tiles = texts(main.mainmenu);
        // Every submenu title of the first loaded menu must be a tile, so the check follows the
        // served menu rather than a fixed list; the title is the failure message.
        for (Menu m : Utils.menus.get(0).getSubmenu()) assertTrue(m.getMenu_title(), tiles.contains(m.getMenu_title()));
        assertTrue(tiles.containsAll(Arrays.asList("Hotel Information", "Room Service", "Discover")));
        assertEquals(View.VISIBLE, main.mnavmenu.getVisibility());
        assertNotNull(findText(main.mnavmenu, "Menu"));
        assertNotNull(findText(main.mnavmenu, "Quick menu"));
        assertNotNull(main.mbubblemenu.getParent());
    }

    /** A folder tile opens its nested menu, a leaf its page; back steps back to the main menu. */
    @Test
    public void foldersOpenNestedMenusLeavesOpenPagesAndBackReturns() {
        HotelMainActivity main = startApp(0);
        // Discover is a folder, so it opens another MainMenu as pager page 1.
        View discover = openTile(main, "Discover");
        assertTrue(discover instanceof MainMenu);
        assertEquals(1, main.pager.getCurrentItem());
        assertTrue(texts(discover).containsAll(Arrays.asList("Hotel Map", "Newspapers", "City Events", "More")));
        // Each level adds one page to the right: More lands on 2, and the leaf Amenities opens a
        // HotelAmenitiesPage on 3.
        View more = openTile(main, "More");
        assertEquals(2, main.pager.getCurrentItem());
        View amenities = openTile(main, "Amenities");
        assertTrue(amenities instanceof HotelAmenitiesPage);
        assertEquals(3, main.pager.getCurrentItem());

        // Back steps one page left, and the module at 2 is the same More instance, so going back
        // reuses the page rather than rebuilding it.
        main.onBackPressed();
        settle();
        assertEquals(2, main.pager.getCurrentItem());
        assertEquals(more, main.pa.getModules().get(2));
        // Two backs walk 2 to 1 to 0; a single settle after both lets the pager finish moving
        // before the check.
        main.onBackPressed();
        main.onBackPressed();
        settle();
        assertEquals(0, main.pager.getCurrentItem());
        assertFalse(main.isFinishing());
        // Opening a leaf from index 0 drops the pages that were right of the menu, so the count is
        // 2 (menu plus info) rather than 4.
        View info = openTile(main, "Hotel Information");
        assertEquals("the pages right of the menu give way to the new one", 2, main.pa.getCount());
        assertEquals(info, main.pa.getModules().get(1));
        // The first back returns from the info page to the main menu, the second one leaves the
        // activity.
        main.onBackPressed();
        main.onBackPressed();
        assertTrue("back on the main menu leaves", main.isFinishing());
    }

    /** The nav bar shows the time, today's weather from /forecast and the cart badge; its weather button reloads the weather. */
    @Test
    public void navBarShowsTimeWeatherAndTheCartBadge() throws Exception {
        HotelMainActivity main = startApp(0);
        enterMainMenu(main);
        // The expected weather is read from the same /forecast answer the app uses, so degree and
        // icon are not fixed in the test.
        JSONObject today = Utils.getFromApi("/forecast?city=Istanbul").getJSONObject("response").getJSONArray("weather_data").getJSONObject(0);
        // A temp of 18, for example, must show as "18°C".
        String degree = today.getInt("temp") + "°C";
        waitUntil("weather", () -> degree.equals("" + main.mnavmenu.weatherdegree.getText()));
        // The icon must be the drawable the weather page maps from the forecast's icon code,
        // compared through the resource id the drawable was created from.
        assertEquals(main.weatherpage.findImageId(today.getString("icon_code")),
                shadowOf(main.mnavmenu.weathericon.getDrawable()).getCreatedFromResId());
        SimpleDateFormat clock = new SimpleDateFormat("HH:mm");
        // The minute can turn between reading the view and formatting the clock, so both the time
        // before and the time after are accepted.
        String before = clock.format(new Date());
        String shown = "" + main.mnavmenu.datetime.getText();
        assertTrue(shown, shown.equals(before) || shown.equals(clock.format(new Date())));

        // Blanking the degree first proves that tapping Weather fetches it again instead of the
        // old text simply staying.
        main.mnavmenu.weatherdegree.setText("");
        tapText(main.mnavmenu, "Weather");
        waitUntil("weather again", () -> degree.equals("" + main.mnavmenu.weatherdegree.getText()));

        // txt3 is the cart badge: hidden while the cart is empty, then showing "1" after one item
        // is added with "add and continue".
        assertEquals(View.GONE, main.mnavmenu.getTxt3().getVisibility());
        addToCart(main, "Room Service", "Main dishes", "Lentil soup", false);
        assertEquals(View.VISIBLE, main.mnavmenu.getTxt3().getVisibility());
        assertEquals("1", "" + main.mnavmenu.getTxt3().getText());
    }

    /** The slide menu's rows open the cart, settings, tutorial, taxi, call, direct messages, browser and the intro. */
    @Test
    public void slideMenuRowsDoTheirThing() {
        HotelMainActivity main = startApp(0);
        enterMainMenu(main);
        openSlideMenu(main);
        // The slide menu lists these rows in exactly this order, section headings App menu and
        // Services included.
        assertEquals(Arrays.asList("App menu", "Main menu", "Cart", "My profile", "Settings", "Tutorial", "Sign out", "Services",
                "Taxi", "Call", "Direct message", "Messages", "Web browser"), texts(main.mobileSlideMenuPage));

        tapText(main.mobileSlideMenuPage, "Cart");
        // Cart sets cartmenustate and attaches the cart page to root; its back button detaches it
        // again.
        assertTrue(main.cartmenustate);
        assertEquals(main.root, main.mcartpage.getParent());
        tap(main.mcartpage.findViewById(R.id.cart_back_mobile));
        assertNull(main.mcartpage.getParent());

        // openSlideMenu taps Menu only when the slide menu is not visible, so it can be called
        // before each row whatever the previous row left open.
        openSlideMenu(main);
        tapText(main.mobileSlideMenuPage, "Settings");
        assertTrue(main.languagePage.getParent() == main.root);
        tap(main.languagePage.findViewById(R.id.language_back_mobile));
        assertNull(main.languagePage.getParent());

        openSlideMenu(main);
        tapText(main.mobileSlideMenuPage, "Tutorial");
        assertEquals(main.root, main.mobileSlideMenuPage.tutorialcontent.getParent());
        tap(main.mobileSlideMenuPage.tutorialclosebutton);

        openSlideMenu(main);
        tapText(main.mobileSlideMenuPage, "Taxi");
        settle();
        // Taxi opens no overlay: the transport page becomes the pager's current module.
        assertTrue(main.pa.getModules().get(main.pager.getCurrentItem()) instanceof TransportPage);

        openSlideMenu(main);
        tapText(main.mobileSlideMenuPage, "Call");
        // Call starts an ACTION_CALL intent dialing the hotel's phone number.
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:902125550146", call.getData().toString());

        tapText(main.mobileSlideMenuPage, "Direct message");
        settle();
        assertTrue(main.mdirectmessagingpage.getParent() == main.root);
        tap(main.mdirectmessagingpage.findViewById(R.id.directmessaging_back_mobile));
        assertNull(main.mdirectmessagingpage.getParent());

        openSlideMenu(main);
        tapText(main.mobileSlideMenuPage, "Web browser");
        settle();
        // The browser is added as the topmost child of root, which is what last() returns.
        View browser = last(main);
        assertTrue(browser instanceof BrowserPage);
        tap(browser.findViewById(R.id.browser_back));
        assertNull(browser.getParent());

        openSlideMenu(main);
        // The Main menu row leads back to the intro, swapping the two pages' visibility.
        tapText(main.mobileSlideMenuPage, "Main menu");
        assertEquals(View.VISIBLE, main.splashpage.getVisibility());
        assertEquals(View.GONE, main.menupage.getVisibility());
    }

    /** Rules: profile and messages ask a guest to sign in; signed in they open; sign out asks, then logs out. */
    @Test
    public void profileAndMessagesNeedASignInAndSignOutAsksFirst() {
        HotelMainActivity main = startApp(0);
        enterMainMenu(main);
        openSlideMenu(main);
        // As a guest, My profile shows the sign-in prompt instead of the page.
        tapText(main.mobileSlideMenuPage, "My profile");
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please sign in to use this service.", "" + shadowOf(ask).getMessage());
        // Agreeing goes to the intro so the guest can sign in, and no profile page is ever
        // created, so mprofilepage stays null.
        tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(View.VISIBLE, main.splashpage.getVisibility());
        assertNull(main.mprofilepage);

        signIn(main);
        enterMainMenu(main);
        openSlideMenu(main);
        tapText(main.mobileSlideMenuPage, "Messages");
        settle();
        // Signed in, Messages attaches the push messaging page to root, and its back button
        // detaches it.
        assertTrue(main.mpushmessagingpage.getParent() == main.root);
        tap(main.mpushmessagingpage.findViewById(R.id.pushmessaging_back_mobile));
        assertNull(main.mpushmessagingpage.getParent());
        openSlideMenu(main);
        tapText(main.mobileSlideMenuPage, "My profile");
        settle();
        assertTrue(main.mprofilepage instanceof ProfilePage);
        assertEquals(main.root, main.mprofilepage.getParent());
        tap(main.mprofilepage.findViewById(R.id.profile_close));
        assertNull(main.mprofilepage.getParent());

        openSlideMenu(main);
        tapText(main.mobileSlideMenuPage, "Sign out");
        AlertDialog sure = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The negative button declines the sign-out, so loginstate must still be true.
        tap(sure.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue("No keeps the session", Utils.loginstate);
        tapText(main.mobileSlideMenuPage, "Sign out");
        sure = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Confirming clears loginstate and returns to the intro, whose button reads Sign in again.
        tap(sure.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(Utils.loginstate);
        assertEquals(View.VISIBLE, main.splashpage.getVisibility());
        assertTrue(texts(main.splashpage).contains("Sign in"));
    }

    /** Choosing Türkçe reloads the labels and menus in Turkish and keeps the choice for the next start. */
    @Test
    public void languageChangeReloadsTheLabelsAndIsKept() {
        HotelMainActivity main = startApp(0);
        enterMainMenu(main);
        openSlideMenu(main);
        tapText(main.mobileSlideMenuPage, "Settings");
        LanguagePage page = main.languagePage;
        assertTrue(texts(page).containsAll(Arrays.asList("English", "Türkçe")));
        // Choosing a row does not switch at once; it opens a dialog whose message names the chosen
        // language.
        tapRow(page, "Türkçe");
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("" + shadowOf(ask).getMessage(), ("" + shadowOf(ask).getMessage()).contains("Türkçe"));
        tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        // Labels and menus are reloaded asynchronously, so the test waits for both the new
        // accept-language and a Turkish tile title.
        waitUntil("Turkish labels", () -> "tr".equals(Utils.apiAcceptLanguage) && texts(main.mainmenu).contains("Otel Bilgileri"));
        assertNull(page.getParent());
        // The choice is written to the default shared preferences under acceptLanguage, which is
        // what a later start reads.
        assertEquals("tr", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("acceptLanguage", ""));
        assertEquals("Ana menü", "" + main.mobileSlideMenuPage.list1row1text.getText());
        assertEquals("Giriş yap", "" + ((android.widget.Button) main.findViewById(R.id.main_intro_login)).getText());

        // Resetting the static to "en" before a second start proves the stored preference, not the
        // leftover static, sets the language again.
        Utils.apiAcceptLanguage = "en";
        HotelMainActivity again = startApp(0);
        assertEquals("tr", Utils.apiAcceptLanguage);
        assertTrue(texts(again.splashpage).contains("Giriş yap"));
    }

    /** Answering No keeps the language. */
    @Test
    public void answeringNoKeepsTheLanguage() {
        HotelMainActivity main = startApp(0);
        enterMainMenu(main);
        openSlideMenu(main);
        tapText(main.mobileSlideMenuPage, "Settings");
        tapRow(main.languagePage, "Türkçe");
        // The negative button declines the switch.
        tap(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        settle();
        assertEquals("en", Utils.apiAcceptLanguage);
        // Nothing is stored after No, so the default empty string comes back from the preferences.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("acceptLanguage", ""));
        assertTrue(texts(main.mainmenu).contains("Hotel Information"));
    }

    /** The tutorial from the slide menu pages through its five pictures; finish closes it. */
    @Test
    public void tutorialPagesThroughToFinish() {
        HotelMainActivity main = startApp(0);
        enterMainMenu(main);
        openSlideMenu(main);
        tapText(main.mobileSlideMenuPage, "Tutorial");
        View tutorial = main.mobileSlideMenuPage.tutorialcontent;
        ViewPager pager = (ViewPager) tutorial.findViewById(R.id.settings_tutorial_pager);
        // The tutorial pager holds five pages, indices 0 to 4.
        assertEquals(5, pager.getAdapter().getCount());
        View next = tutorial.findViewById(R.id.settings_tutorial_nextbutton);
        View finish = tutorial.findViewById(R.id.settings_tutorial_button);
        // Four next taps from page 0 reach pages 1 to 4; settle after each lets the pager finish
        // its move before the index is checked.
        for (int i = 1; i < 5; i++) {
            tap(next);
            settle();
            assertEquals(i, pager.getCurrentItem());
        }
        // On the last page the next button is hidden and the finish button shown.
        assertEquals(View.GONE, next.getVisibility());
        assertEquals(View.VISIBLE, finish.getVisibility());
        tap(finish);
        assertNull(tutorial.getParent());
        // Finish detaches the tutorial and puts a new instance in tutorialcontent, so the next
        // opening starts from its first page.
        assertFalse("a fresh tutorial waits for the next opening", tutorial == main.mobileSlideMenuPage.tutorialcontent);
    }

    /**
     * Items from two product pages land in their cart tabs; amounts and total follow; confirming the
     * room-service tab sends that order and empties that cart only.
     */
    @Test
    public void cartConfirmSendsTheOrder() {
        HotelMainActivity main = startApp(0);
        // Signing in first lets the confirm below send the order instead of asking for a sign-in.
        signIn(main);
        addToCart(main, "Spa Menu", "Massages", "Foot massage (25 min)", false);
        // Grilled salmon has one option box, filled with Large; openCart true adds and opens the
        // cart page.
        addToCart(main, "Room Service", "Main dishes", "Grilled salmon", true, "Large");
        assertTrue(main.cartmenustate);
        // The cart's tabs follow its heading, including both sections that now hold items.
        assertEquals(Arrays.asList("Cart", "Spa", "Room services", "Shopping", "Room service"), texts(main.mcartpage));

        tapRow(main.mcartpage, "Room service");
        assertTrue(texts(main.mcartpage).containsAll(Arrays.asList("Grilled salmon", "1")));
        // The plus button raises the salmon's amount from 1 to 2.
        tap(main.mcartpage.findViewById(R.id.row_editnumber_plus));
        assertTrue(texts(main.mcartpage).contains("2"));
        // The slide menu badge counts items across all tabs: 1 massage plus 2 salmon is 3.
        assertEquals("3", "" + main.mobileSlideMenuPage.basketnotifytext.getText());
        // The first confirm button only shows the tab's total; the second one (cart_confirm) sends
        // it.
        tap(main.mcartpage.findViewById(R.id.cart_confirmcopy));
        assertTrue(texts(main.mcartpage).contains("64.00 TL"));
        tap(main.mcartpage.findViewById(R.id.cart_confirm));
        // The order is sent and answered asynchronously; the test waits until the server stored
        // one request and the room-service post list is empty.
        waitUntil("order sent and answered", () -> server.stored("requests").length() == 1 && Utils.postRoomServiceItems.isEmpty());

        // The stored request carries the section, module, signed-in user id and each line's item
        // id, amount and chosen option id.
        JSONObject order = server.stored("requests").optJSONObject(0);
        assertEquals("roomservice", order.optString("section_part"));
        assertEquals("28", order.optString("moduleId"));
        assertEquals(1001, order.optInt("userId"));
        JSONArray items = order.optJSONArray("items");
        assertEquals(1, items.length());
        assertEquals("1002", items.optJSONObject(0).optString("itemId"));
        assertEquals("2", items.optJSONObject(0).optString("amount"));
        assertEquals("502", items.optJSONObject(0).optJSONArray("options").optJSONObject(0).optString("id"));
        assertEquals(64.0, order.optDouble("total"), 0.001); // what the cart showed
        assertEquals("Your request has been sent.", ShadowToast.getTextOfLatestToast());
        assertTrue(Utils.roomservicerequest.getDetails().isEmpty());
        assertTrue(Utils.roomServiceItems.isEmpty());
        assertTrue(Utils.postRoomServiceItems.isEmpty());
        // Only the room-service tab was sent, so the spa cart keeps its one line and the badge
        // falls from 3 to 1.
        assertEquals(1, Utils.sparequest.getDetails().size());
        assertEquals("1", "" + main.mobileSlideMenuPage.basketnotifytext.getText());
        assertTrue(texts(main.mcartpage).contains("Spa"));
    }

    /** Rules: delete empties a line; an empty cart sends nothing; a guest is asked to sign in first. */
    @Test
    public void deleteEmptyCartAndGuestSendNothing() {
        HotelMainActivity main = startApp(0);
        // The test never signs in here, so both adds below are made as a guest.
        addToCart(main, "Room Service", "Main dishes", "Lentil soup", true);
        tapRow(main.mcartpage, "Room service");
        // Delete removes the line from both the request details and the post list, and the nav
        // badge hides again.
        tap(main.mcartpage.findViewById(R.id.row_delete));
        assertTrue(Utils.roomservicerequest.getDetails().isEmpty());
        assertTrue(Utils.postRoomServiceItems.isEmpty());
        assertFalse(texts(main.mcartpage).contains("Lentil soup"));
        assertEquals(View.GONE, main.mnavmenu.getTxt3().getVisibility());
        // Confirming an empty tab shows the no-content toast and sends no request.
        tap(main.mcartpage.findViewById(R.id.cart_confirmcopy));
        tap(main.mcartpage.findViewById(R.id.cart_confirm));
        assertEquals("There is no content yet.", ShadowToast.getTextOfLatestToast());

        tap(main.mcartpage.findViewById(R.id.cart_back_mobile));
        tap(main.mcartpage.findViewById(R.id.cart_back_mobile));
        tap(main.mcartpage.findViewById(R.id.cart_back_mobile));
        // The same item is added again to test the guest path on a non-empty cart.
        addToCart(main, "Room Service", "Main dishes", "Lentil soup", true);
        tapRow(main.mcartpage, "Room service");
        tap(main.mcartpage.findViewById(R.id.cart_confirmcopy));
        tap(main.mcartpage.findViewById(R.id.cart_confirm));
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please sign in to use this service.", "" + shadowOf(ask).getMessage());
        // Agreeing to sign in closes the cart and shows the intro instead of sending.
        tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        assertNull(main.mcartpage.getParent());
        assertEquals(View.VISIBLE, main.splashpage.getVisibility());
        settle();
        // No request reached the server, and the guest's line stays in postRoomServiceItems so it
        // can still be sent after signing in.
        assertEquals(0, server.stored("requests").length());
        assertEquals(1, Utils.postRoomServiceItems.size());
    }

    /** The bubble menu's messages button opens the page with push messages, direct messages and the call. */
    @Test
    public void bubbleMenuOpensMessagesAndCalls() {
        HotelMainActivity main = startApp(0);
        enterMainMenu(main);
        // Quick menu in the nav bar opens the bubble menu and shows its layout.
        tapText(main.mnavmenu, "Quick menu");
        settle();
        assertTrue(main.mbubblemenu.isMenuopened());
        assertEquals(View.VISIBLE, main.findViewById(R.id.bubblemenulayout).getVisibility());
        for (String b : new String[] {"Gallery", "Activities", "City guide", "Messages", "Web browser"}) {
            assertNotNull(b, findText(main.mbubblemenu, b));
        }
        // The bubble's Messages button closes the bubble, attaches the bubble page to root and
        // sets bubblemenustate.
        tapText(main.mbubblemenu, "Messages");
        settle();
        assertFalse(main.mbubblemenu.isMenuopened());
        MobileBubbleMenuPage page = main.mbubblepage;
        assertTrue(main.bubblemenustate);
        assertEquals(main.root, page.getParent());
        assertTrue(texts(page).containsAll(Arrays.asList("Message", "Direct Message", "Call")));

        // Each row opens its page on top of root; that page's own back button leaves the bubble
        // page on top again.
        tapRow(page, "Message");
        settle();
        assertTrue(last(main) instanceof PushMessagingPage);
        tap(last(main).findViewById(R.id.pushmessaging_back_mobile));
        assertEquals(page, last(main));
        tapRow(page, "Direct Message");
        settle();
        assertTrue(last(main) instanceof DirectMessagingPage);
        tap(last(main).findViewById(R.id.directmessaging_back_mobile));
        assertEquals(page, last(main));
        // Call from this page dials the same number as the slide menu's Call.
        tapRow(page, "Call");
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("the hotel's phone, as the slide menu's call", "tel:902125550146", call.getData().toString());

        // The page's back button detaches it and clears bubblemenustate.
        tap(page.findViewById(R.id.bubblemenu_back_mobile));
        assertNull(page.getParent());
        assertFalse(main.bubblemenustate);
    }

    // ------------------------------------------------------------------ helpers

    /** Whether the image loader has loaded the image of that path (its memory cache holds it). */
    private static boolean loaded(String path) {
        // Keys are matched by substring, so a key holding a full URL still matches a relative path
        // such as hotels/46/splash1.jpg; an empty cache gives false.
        for (String key : ImageLoader.getInstance().getMemoryCache().keys()) if (key.contains(path)) return true;
        return false;
    }

    /**
     * The last child of root is the topmost overlay page; on a root with no children the index is
     * -1 and getChildAt returns null.
     */
    private static View last(HotelMainActivity main) {
        return main.root.getChildAt(main.root.getChildCount() - 1);
    }

    private static void openSlideMenu(HotelMainActivity main) {
        // Tapping Menu while the slide menu is visible could close it, so the tap happens only
        // when it is hidden.
        if (main.mobileSlideMenuPage.getVisibility() != View.VISIBLE) tapText(main.mnavmenu, "Menu");
        assertEquals(View.VISIBLE, main.mobileSlideMenuPage.getVisibility());
    }

    /**
     * From the main menu: the product tile, its category, the product, its buy button, the options popup's
     * choices (a value for each box in order) and confirm, and the dialog's "add and open cart" (openCart) or "add and continue".
     */
    static void addToCart(HotelMainActivity main, String tile, String category, String product, boolean openCart, String... choices) {
        // Pressing back at most six times returns the pager to index 0 so every add starts from
        // the top-level tiles; the cap stops the loop if back never reaches 0.
        enterMainMenu(main);
        for (int i = 0; i < 6 && main.pager.getCurrentItem() > 0; i++) main.onBackPressed();
        View page = openTile(main, tile);
        // Categories load asynchronously, so the test waits for the named one before tapping it.
        waitUntil("categories of " + tile, () -> findText(page, category) != null);
        tapRow(page, category);
        tapRow(page, product);
        waitUntil("detail of " + product, () -> findText(page, "Description") != null);
        tap(page.findViewById(R.id.row_buy));
        // The options popup is found as the latest PopupWindow the application's shadow recorded.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup boxes = (ViewGroup) popup.getContentView().findViewById(R.id.llOptionBoxes);
        // choices[i] fills the i-th option box: tap its button, click the list item whose text
        // equals the choice, then press positive. With no match nothing is clicked, but positive
        // is still pressed.
        for (int i = 0; i < choices.length; i++) {
            tap(((RowFieldDialog) boxes.getChildAt(i)).getButton());
            AlertDialog box = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            ListView values = box.getListView();
            for (int j = 0; j < values.getCount(); j++) {
                if (choices[i].equals("" + values.getItemAtPosition(j))) values.performItemClick(values.getChildAt(j), j, j);
            }
            tap(box.getButton(DialogInterface.BUTTON_POSITIVE));
        }
        // The popup's own buy button accepts the options and raises the dialog that asks where to
        // go next.
        tap(popup.getContentView().findViewById(R.id.row_buy));
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Positive adds and opens the cart; neutral adds and stays on the product page.
        tap(d.getButton(openCart ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEUTRAL));
    }

    /** Taps the tile with the title on the menu the pager shows; returns the page it opened. */
    static View openTile(HotelMainActivity main, String title) {
        enterMainMenu(main);
        // The search runs only on the menu the pager currently shows, so nested tiles need their
        // folder opened first.
        View menu = main.pa.getModules().get(main.pager.getCurrentItem());
        // A tile is matched by the title of its Menu object, not by the displayed text; after
        // settle the now-current module is the page the tap opened.
        for (MenuImage mi : all(menu, MenuImage.class)) {
            if (title.equals(mi.getMenu().getMenu_title())) {
                tap(mi);
                settle();
                return main.pa.getModules().get(main.pager.getCurrentItem());
            }
        }
        // fail throws, so the return below is never reached.
        fail("no tile " + title + " in " + texts(menu));
        return null;
    }

    /** Taps the row of a list or grid that shows the text. */
    static void tapRow(View root, String text) {
        View v = findText(root, text);
        assertNotNull("row " + text + " in " + texts(root), v);
        // Climbs from the matched text view to the direct child of the AdapterView, because
        // getPositionForView and performItemClick expect that row view.
        View row = v;
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
        // Idling the main looper runs whatever the click posted before the caller checks its
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
