package com.galmero;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmero.application.main.HotelMainActivity;
import com.galmero.application.main.SelectHotelActivity;
import com.galmero.component.horizontalmenu.MenuImage;
import com.galmero.components.menu.MenuController;
import com.galmero.core.model.User;
import com.galmero.core.modelv2.Menu;
import com.galmero.core.utils.Utils;
import com.galmero.core.utils.Utilsv2;
import com.galmero.crystal.R;
import com.galmero.modules.extraroomitems.ExtraRoomItemsRequest;
import com.galmero.modules.inroomshopping.InRoomShoppingRequest;
import com.galmero.modules.roomservices.RoomServiceRequest;
import com.galmero.modules.spa.SpaRequest;
import com.galmero.stubserver.BackOffice;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Base of the job tests: the server replacement runs in-process, every test starts from the seed data and the
 * app's start state, and the helpers drive the app the way a user does (tap, type, wait for the background work).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static BackOffice server;

    @BeforeClass
    public static void startServer() {
        server = BackOffice.startOnce();
    }

    @Before
    public void resetState() {
        server.reset();
        Utilsv2.hotelList.clear();
        Utilsv2.hotels.clear();
        Utilsv2.hotel = null;
        Utilsv2.userData = null;
        Utilsv2.hotelId = "46";
        Utilsv2.apiKey = "YOUR_API_KEY";
        Utilsv2.throwError = true;
        Utils.apiAcceptLanguage = "en";
        Utils.user = new User();
        Utils.hotels.clear();
        Utils.loginstate = Utils.checkinstate = Utils.precheckinstate = Utils.deviceloginstate = false;
        Utils.activeModuleId = 0;
        Utils.activeModule = null;
        Utils.menus = new ArrayList<Menu>();
        MenuController.productMenuArrayList.clear();
        Utils.sparequest = new SpaRequest();
        Utils.roomservicerequest = new RoomServiceRequest();
        Utils.inroomshoppingrequest = new InRoomShoppingRequest();
        Utils.extraroomitemsrequest = new ExtraRoomItemsRequest();
        Utils.spaItems.clear(); Utils.roomServiceItems.clear(); Utils.shoppingItems.clear(); Utils.extraRoomItems.clear();
        Utils.postSpaItems.clear(); Utils.postRoomServiceItems.clear(); Utils.postShoppingItems.clear(); Utils.postExtraRoomItems.clear();
        Utils.toplamamount = 0;
        Utils.userPushMessagesNotification.clear();
    }

    /** Runs the main looper until the condition holds (background tasks post their results to it). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Lets pending background work finish for a short while (for checks that something did NOT happen). */
    protected static void settle() {
        long end = System.currentTimeMillis() + 700;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the hotel picker and waits until its pager has the hotel list. */
    protected SelectHotelActivity startPicker() {
        ActivityController<SelectHotelActivity> c = Robolectric.buildActivity(SelectHotelActivity.class).setup();
        SelectHotelActivity a = c.get();
        waitUntil("hotel list", () -> pickerPager(a).getAdapter() != null);
        return a;
    }

    protected static ViewPager pickerPager(Activity a) {
        ViewGroup container = (ViewGroup) a.findViewById(R.id.crystalhotelselection_pagercontainer);
        return ((com.galmero.modules.crystalhotelselection.PagerContainer) container).getViewPager();
    }

    /** Picks the hotel at the index, taps select and starts the main screen with the intent the picker sent. */
    protected HotelMainActivity startApp(int hotelIndex) {
        SelectHotelActivity picker = startPicker();
        pickerPager(picker).setCurrentItem(hotelIndex, false);
        picker.findViewById(R.id.crystalhotelselection_button).performClick();
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertNotNull("select opens the main screen", next);
        HotelMainActivity main = Robolectric.buildActivity(HotelMainActivity.class, next).setup().get();
        waitUntil("main screen loaded", () -> Utils.menus != null && !Utils.menus.isEmpty() && main.menupage.getChildCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    protected HotelMainActivity startApp() {
        return startApp(0);
    }

    /** The texts of the visible TextViews (buttons included) under a view, in layout order. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<String>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** The first visible view under root whose text (or content description) equals the given text. */
    protected static View findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(("" + ((TextView) root).getText()).trim())) return root;
        if (text.equals("" + root.getContentDescription())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findText(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Finds the first visible view of a class under root. */
    protected static <T extends View> T find(View root, Class<T> type) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T f = find(g.getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Taps a view and runs the main looper. */
    protected static void tap(View v) {
        assertNotNull("view to tap", v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the visible view showing the text; fails when none shows it. */
    protected static void tapText(View root, String text) {
        View v = findText(root, text);
        if (v == null) fail("no visible '" + text + "' in " + texts(root));
        // a label inside a tile: tap the nearest clickable ancestor
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        tap(v);
    }

    /** Signs in from the intro screen's login button through LoginPage, by e-mail and password. */
    protected static void signIn(HotelMainActivity main, String email, String password) {
        tap(main.findViewById(R.id.main_intro_login));
        View login = main.loginpage;
        waitUntil("login page localized", () -> ((TextView) login.findViewById(R.id.login_page1_radiobutton2)).length() > 0);
        tap(login.findViewById(R.id.login_page5_button2));
        tap(login.findViewById(R.id.login_page1_radiobutton2));
        ((android.widget.EditText) login.findViewById(R.id.login_page1_text1)).setText(email);
        ((android.widget.EditText) login.findViewById(R.id.login_page1_text2)).setText(password);
        tap(login.findViewById(R.id.login_page1_button2));
        waitUntil("signed in", () -> Utils.loginstate && login.getParent() == null);
    }

    /** Signs in the seed guest (guest@example.com, a stay in room 101 of hotel 46). */
    protected static void signIn(HotelMainActivity main) {
        signIn(main, "guest@example.com", "guest123");
    }

    /** Enters the main menu from the intro screen. */
    protected static void enterMainMenu(HotelMainActivity main) {
        if (main.menupage.getVisibility() != View.VISIBLE) {
            tap(main.findViewById(R.id.main_intro_enter));
        }
    }

    /**
     * Taps the main-menu tile of an action the way a user does: through the folder tiles that lead to it, then
     * the tile itself (MenuImage -> MainMenu.openModule in portrait). Returns the page the tap opened.
     */
    protected static View tapMenu(HotelMainActivity main, String action) {
        enterMainMenu(main);
        for (int depth = 0; depth < 4; depth++) {
            View page = main.pa.getModules().get(main.pager.getCurrentItem());
            MenuImage direct = null, folder = null;
            for (MenuImage mi : all(page, MenuImage.class)) {
                if (action.equals(mi.getMenu().getMenu_action())) direct = mi;
                else if (folder == null && leadsTo(mi.getMenu(), action)) folder = mi;
            }
            MenuImage t = direct != null ? direct : folder;
            assertNotNull("a tile leading to " + action, t);
            tap(t);
            if (t == direct) {
                settle();
                return main.pa.getModules().get(main.pager.getCurrentItem());
            }
        }
        fail("no tile for " + action);
        return null;
    }

    private static boolean leadsTo(Menu m, String action) {
        for (Menu s : m.getSubmenu()) if (action.equals(s.getMenu_action()) || leadsTo(s, action)) return true;
        return false;
    }

    /** Every view of a class under root, visible or not. */
    protected static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> out = new ArrayList<T>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) out.addAll(all(g.getChildAt(i), type));
        }
        return out;
    }
}
