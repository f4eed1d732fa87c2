package com.galmero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmero.application.main.HotelMainActivity;
import com.galmero.component.horizontalmenu.Container;
import com.galmero.components.menu.LanguagePage;
import com.galmero.components.menu.MobileCartPage;
import com.galmero.components.menu.SettingsPage;
import com.galmero.core.modelv2.Menu;
import com.galmero.core.utils.Utils;
import com.galmero.core.utils.Utilsv2;
import com.galmero.crystal.R;
import com.galmero.modules.browser.BrowserPage;
import com.galmero.modules.crystalhotelselection.PagerContainer;
import com.galmero.modules.gallery.GalleryPage;
import com.galmero.modules.hotelinfo.HotelAmenitiesPage;
import com.galmero.modules.hotelinfo.HotelInfoPage;
import com.galmero.modules.pushmessaging.PushMessagingPage;
import com.galmero.modules.repair.RepairPage;
import com.galmero.modules.roomservices.RoomServicePage;
import com.galmero.modules.spa.SpaPage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * The landscape (tablet) parts of the shell: the in-app hotel selection, the column menu, the nav bar with
 * its popups (language, settings, cart), the weather page, the bubble menu and the back key; and the room service product
 * from the room service column to the cart.
 */
@Config(qualifiers = "land")
public class LandscapeShellTest extends AppTest {

    /** The intro's Hotels button opens the hotel selection; select switches the app to that hotel. */
    @Test
    public void hotelsButtonSwitchesTheHotel() {
        HotelMainActivity main = startApp(0);
        tapText(main.splashpage, "Hotels");
        View selection = main.crystalHotelSelectionPage;
        assertEquals(main.root, selection.getParent());
        ViewPager pager = ((PagerContainer) selection.findViewById(R.id.crystalhotelselection_pagercontainer)).getViewPager();
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(texts(pager).containsAll(Arrays.asList("Harbour View Hotel", "Olive Grove Resort")));
        tap(selection.findViewById(R.id.crystalhotelselection_button1));
        tap(selection.findViewById(R.id.crystalhotelselection_button1));
        assertEquals("previous on the first hotel stays put", 0, pager.getCurrentItem());
        tap(selection.findViewById(R.id.crystalhotelselection_button2));
        assertEquals(1, pager.getCurrentItem());

        tap(selection.findViewById(R.id.crystalhotelselection_button));
        animate();
        waitUntil("hotel 47 loaded", () -> Utilsv2.hotel.getHotelId() == 47 && texts(main.splashpage).contains("Olive Grove Resort"));
        assertEquals("47", Utilsv2.hotelId);
        assertEquals(47, Utils.hotel.getId());
        assertNull(selection.getParent());
        enterMainMenu(main);
        assertTrue(texts(main.containerController).contains("Hotel Information"));
    }

    /** After the intro the main menu is the column strip with the nav bar, weather degree and bubble menu. */
    @Test
    public void mainScreenShowsColumnsNavBarAndBubbleMenu() {
        HotelMainActivity main = startApp(0);
        assertEquals(Arrays.asList("Harbour View Hotel", "Sign in", "Main menu", "Hotels"), texts(main.splashpage));
        tapText(main.splashpage, "Main menu");
        assertEquals(View.VISIBLE, main.menupage.getVisibility());
        assertEquals(1, main.containerController.getContainers().size());
        List<String> column = texts(main.containerController);
        for (Menu m : Utils.menus.get(0).getSubmenu()) assertTrue(m.getMenu_title(), column.contains(m.getMenu_title()));
        assertEquals(Arrays.asList("Sign out", "My profile", "Language", "Other", "Cart"), texts(main.navMenu));
        ImageView start = main.bubbleMenu.getStartbutton();
        assertNotNull(start);
        assertEquals(R.drawable.bubble_button, shadowOf(start.getDrawable()).getCreatedFromResId());
    }

    /** A folder opens its submenu in a new column, a leaf opens its page in its column, an earlier column's folder tile goes back to that column. */
    @Test
    public void foldersOpenColumnsAndLeavesOpenPages() {
        HotelMainActivity main = startApp(0);
        enterMainMenu(main);
        tapColumnItem(main, "Discover");
        assertEquals(2, main.containerController.getContainers().size());
        assertTrue(texts(main.containerController).containsAll(Arrays.asList("Hotel Map", "Newspapers", "City Events", "More")));
        tapColumnItem(main, "More");
        assertEquals(3, main.containerController.getContainers().size());
        tapColumnItem(main, "Amenities");
        Container third = main.containerController.getContainers().get(2);
        assertTrue(third.getModuleView() instanceof HotelAmenitiesPage);

        tapColumnItem(main, "Discover");
        assertEquals("the first column's folder tile goes back to it", 1, main.containerController.getContainers().size());
        tapColumnItem(main, "Hotel Information");
        List<Container> columns = main.containerController.getContainers();
        assertEquals(1, columns.size());
        assertTrue(columns.get(0).getModuleView() instanceof HotelInfoPage);
    }

    /** A leaf tile in an earlier (collapsed) column goes back to that column, as a folder tile does. */
    @Test
    public void leafTileInAnEarlierColumnGoesBackToIt() {
        HotelMainActivity main = startApp(0);
        enterMainMenu(main);
        tapColumnItem(main, "Discover");
        assertEquals(2, main.containerController.getContainers().size());
        tapColumnItem(main, "Hotel Information");
        assertEquals(1, main.containerController.getContainers().size());
    }

    /** The header shows today's degree from /forecast; tapping it opens the five-day weather page, close removes it. */
    @Test
    public void weatherDegreeAndPage() throws Exception {
        HotelMainActivity main = startApp(0);
        enterMainMenu(main);
        JSONObject today = Utils.getFromApi("/forecast?city=Istanbul").getJSONObject("response").getJSONArray("weather_data").getJSONObject(0);
        String degree = today.getInt("temp") + "°C";
        waitUntil("degree", () -> degree.equals("" + main.derece.getText()));
        tap(main.derece);
        assertEquals(main.root, main.weatherpage.getParent());
        List<String> days = texts(main.weatherpage);
        assertEquals("Weather", days.get(0));
        assertEquals(11, days.size());
        assertEquals(degree, days.get(2));
        tap(main.weatherpage.findViewById(R.id.weather_page_close));
        assertNull(main.weatherpage.getParent());
    }

    /** Language opens the language page in the popup; Türkçe shows its flag and reloads the labels in Turkish. */
    @Test
    public void languageFromTheNavBar() {
        HotelMainActivity main = startApp(0);
        enterMainMenu(main);
        tapText(main.navMenu, "Language");
        assertTrue(main.pw.isShowing());
        LanguagePage page = (LanguagePage) main.pw.getContentView();
        ShellJobsTest.tapRow(page, "Türkçe");
        assertEquals(R.drawable.navbutton_tr_2x, shadowOf(main.navMenu.getBtn4().getDrawable()).getCreatedFromResId());
        tap(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(main.pw.isShowing());
        waitUntil("the chosen language's flag", () -> main.navMenu.getBtn4().getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && shadowOf(main.navMenu.getBtn4().getDrawable()).getCreatedFromResId() == -1);
        waitUntil("Turkish labels", () -> texts(main.containerController).contains("Otel Bilgileri"));
        assertEquals("tr", Utils.apiAcceptLanguage);
        assertTrue(texts(main.navMenu).contains("Çıkış"));
    }

    /** Other opens the settings page in the popup; its tutorial button shows the tutorial over the screen. */
    @Test
    public void settingsOpensTheTutorial() {
        HotelMainActivity main = startApp(0);
        enterMainMenu(main);
        tapText(main.navMenu, "Other");
        assertTrue(main.pw.isShowing());
        SettingsPage settings = (SettingsPage) main.pw.getContentView();
        tapText(settings, "Tutorial");
        assertFalse(main.pw.isShowing());
        View tutorial = main.root.getChildAt(main.root.getChildCount() - 1);
        ViewPager pager = (ViewPager) tutorial.findViewById(R.id.settings_tutorial_pager);
        assertEquals(5, pager.getAdapter().getCount());
        tap(tutorial.findViewById(R.id.settings_tutorial_nextbutton));
        settle();
        assertEquals(1, pager.getCurrentItem());
        tap(tutorial.findViewById(R.id.settings_tutorial_close));
        assertNull(tutorial.getParent());
    }

    /** Cart opens the cart in the popup with its four tabs. */
    @Test
    public void cartOpensInThePopup() {
        HotelMainActivity main = startApp(0);
        enterMainMenu(main);
        tapText(main.navMenu, "Cart");
        assertTrue(main.pw.isShowing());
        assertTrue(main.pw.getContentView() instanceof MobileCartPage);
        assertEquals(Arrays.asList("Cart", "Spa", "Room services", "Shopping", "Room service"), texts(main.pw.getContentView()));
    }

    /** The bubble opens its buttons; gallery opens in the column, messages ask a guest to sign in. */
    @Test
    public void bubbleMenuOpensGalleryAndMessages() {
        HotelMainActivity main = startApp(0);
        enterMainMenu(main);
        tap(main.bubbleMenu.getStartbutton());
        animate();
        View gallery = main.bubbleMenu.findViewWithTag("1");
        View messages = main.bubbleMenu.findViewWithTag("4");
        assertEquals(View.VISIBLE, messages.getVisibility());
        tap(messages);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please sign in to use this service.", "" + shadowOf(ask).getMessage());
        tap(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(View.VISIBLE, main.menupage.getVisibility());

        animate();
        tap(main.bubbleMenu.getStartbutton());
        animate();
        tap(gallery);
        settle();
        assertTrue(main.containerController.getContainers().get(0).getModuleView() instanceof GalleryPage);
    }

    /** Back closes the page over the shell first (the bubble's web browser), then a leaf's first column returns to the menu tiles; only the bare menu leaves. */
    @Test
    public void backClosesTheOverlayThenReturnsToTheMenuColumn() {
        HotelMainActivity main = startApp(0);
        enterMainMenu(main);
        tapColumnItem(main, "Requests");
        View requests = main.containerController.getContainers().get(0).getModuleView();
        assertTrue(requests instanceof RepairPage);
        tap(main.bubbleMenu.getStartbutton());
        animate();
        tap(main.bubbleMenu.findViewWithTag("5"));
        settle();
        View browser = main.root.getChildAt(main.root.getChildCount() - 1);
        assertTrue(browser instanceof BrowserPage);

        main.onBackPressed();
        assertNull("back closes the browser, as its close button does", browser.getParent());
        assertFalse(main.isFinishing());
        assertTrue("the column under it stays", requests.isShown());
        main.onBackPressed();
        animate();
        assertFalse(main.isFinishing());
        assertFalse(requests.isShown());
        assertTrue(texts(main.containerController).containsAll(Arrays.asList("Hotel Information", "Requests", "Discover")));
        main.onBackPressed();
        assertTrue("back on the bare menu leaves", main.isFinishing());
    }

    /** A category tapped in the room service column shows its products beside the list; one added goes to the cart. */
    @Test
    public void productAddedOnTheTabletShowsInTheCart() {
        HotelMainActivity main = startApp(0);
        enterMainMenu(main);
        tapColumnItem(main, "Room Service");
        RoomServicePage page = (RoomServicePage) main.containerController.getContainers().get(0).getModuleView();
        View categories = page.findViewById(R.id.roomservice_list);
        waitUntil("categories", () -> findText(categories, "Drinks") != null);
        ShellJobsTest.tapRow(categories, "Drinks");
        settle();
        View grid = page.findViewById(R.id.roomservice_grid);
        assertTrue(categories.isShown());
        assertTrue("the category's products beside the list", texts(grid).containsAll(Arrays.asList("Fresh orange juice", "Turkish coffee")));
        ShellJobsTest.tapRow(grid, "Turkish coffee");
        waitUntil("detail popup", () -> window(main, R.id.popup_detail_offers) != null);
        View detail = window(main, R.id.popup_detail_offers);
        assertTrue(texts(detail).contains("Turkish coffee"));
        tap(detail.findViewById(R.id.row_buy));
        tap(window(main, R.id.llOptionBoxes).findViewById(R.id.row_buy));
        tap(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        assertEquals("Turkish coffee", Utils.roomservicerequest.getDetails().get(0).getDescription());
        assertTrue(main.pw.isShowing());
        MobileCartPage cart = (MobileCartPage) main.pw.getContentView();
        ShellJobsTest.tapRow(cart.findViewById(R.id.cart_list1), "Room service");
        assertTrue(texts(cart.list2).contains("Turkish coffee"));
    }

    /** A related item opened from a product and closed again: buying then adds the product shown. */
    @Test
    public void closingARelatedItemBuysTheProductShown() {
        HotelMainActivity main = startApp(0);
        enterMainMenu(main);
        tapColumnItem(main, "Room Service");
        RoomServicePage page = (RoomServicePage) main.containerController.getContainers().get(0).getModuleView();
        View grid = page.findViewById(R.id.roomservice_grid);
        waitUntil("products", () -> findText(grid, "Club sandwich") != null);
        ShellJobsTest.tapRow(grid, "Club sandwich");
        waitUntil("detail", () -> window(main, R.id.popup_detail_offers) != null
                && findText(window(main, R.id.popup_detail_offers), "Lentil soup") != null);
        ShellJobsTest.tapRow(window(main, R.id.popup_detail_offers).findViewById(R.id.popup_detail_offers), "Lentil soup");
        waitUntil("related detail", () -> "Lentil soup".equals(shownProduct(main)));
        tap(window(main, R.id.popup_detail_close).findViewById(R.id.popup_detail_close));
        waitUntil("product again", () -> "Club sandwich".equals(shownProduct(main)));
        tap(window(main, R.id.popup_detail_close).findViewById(R.id.row_buy));
        tap(window(main, R.id.llOptionBoxes).findViewById(R.id.row_buy));
        tap(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Club sandwich", Utils.roomservicerequest.getDetails().get(0).getDescription());
    }

    /** Spa (land): a category shown as a pager (Hammam) shows its own services, not the first category's. */
    @Test
    public void spaPagerCategoryOnTheTabletShowsItsOwnServices() {
        HotelMainActivity main = startApp(0);
        enterMainMenu(main);
        tapColumnItem(main, "Spa");
        SpaPage page = (SpaPage) main.containerController.getContainers().get(0).getModuleView();
        View categories = page.findViewById(R.id.spa_list1);
        waitUntil("categories", () -> findText(categories, "Hammam") != null);
        ShellJobsTest.tapRow(categories, "Hammam");
        settle();
        assertEquals("Traditional hammam", ((TextView) page.findViewById(R.id.spa_txt1)).getText().toString());
    }

    // ------------------------------------------------------------------ helpers

    /** The product name in the showing product detail popup, or null. */
    private static String shownProduct(HotelMainActivity main) {
        View w = window(main, R.id.popup_detail_close);
        return w == null ? null : "" + ((TextView) w.findViewById(R.id.row_header)).getText();
    }

    /** Lets view animations (slide-outs, column resizes, bubble moves) run to their end. */
    private static void animate() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
    }

    /** Taps the image of the column tile with the title, then lets the columns animate. */
    private static void tapColumnItem(HotelMainActivity main, String title) {
        View label = findText(main.containerController, title);
        assertNotNull(title + " in " + texts(main.containerController), label);
        tap(((View) label.getParent()).findViewById(R.id.rowimage));
        animate();
    }

    /** The newest showing window over the activity (a popup's content) holding a view with the id, or null. */
    private static View window(HotelMainActivity main, int id) {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(main.getWindowManager())).getViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            if (views.get(i).isShown() && views.get(i).findViewById(id) != null) return views.get(i);
        }
        return null;
    }
}
