package com.galmero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.galmero.application.main.HotelMainActivity;
import com.galmero.component.horizontalmenu.RowFieldDialog;
import com.galmero.core.utils.Utils;
import com.galmero.core.utils.Utilsv2;
import com.galmero.crystal.R;
import com.galmero.modules.activity.ActivityPage;
import com.galmero.modules.babycamera.BabyCameraPage;
import com.galmero.modules.browser.BrowserPage;
import com.galmero.modules.cityguide.CityGuidePage;
import com.galmero.modules.flighttracker.FlightTrackerPage;
import com.galmero.modules.gallery.GalleryPage;
import com.galmero.modules.hotelinfo.HotelInfoPage;
import com.galmero.modules.news.NewsPage;
import com.galmero.modules.promotion.PromotionPage;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Information, browser, gallery, flight boards, city guide, hotel plan, events, newspapers, promotions and the baby
 * camera, opened from their main-menu tiles; the pages' load errors.
 */
public class ContentModulesTest extends AppTest {

    /** The page a tap put on top of the main screen's root (pages opened with Utils.openModule). */
    static View topOfRoot(HotelMainActivity main) {
        return main.root.getChildAt(main.root.getChildCount() - 1);
    }

    /** Taps the list row (of a ListView or GridView) that shows the text. */
    static void tapRow(View root, String text) {
        View v = findText(root, text);
        assertNotNull("no row '" + text + "' in " + texts(root), v);
        while (!(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        AdapterView<?> av = (AdapterView<?>) v.getParent();
        int pos = av.getPositionForView(v);
        av.performItemClick(v, pos, av.getItemIdAtPosition(pos));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String html(WebView w) {
        return shadowOf(w).getLastLoadDataWithBaseURL().data;
    }

    /** The hotel's information entries are listed; a tap shows that entry's text instead of the list. */
    @Test
    public void informationListsEntriesAndShowsTheTappedOne() {
        HotelMainActivity main = startApp();
        View page = tapMenu(main, "information");
        assertTrue(page instanceof HotelInfoPage);
        assertEquals(List.of("Check-in and check-out", "Housekeeping", "Breakfast", "Wi-Fi"), texts(page));

        tapRow(page, "Breakfast");
        assertEquals(View.GONE, page.findViewById(R.id.hotelinfo_list).getVisibility());
        WebView web = (WebView) page.findViewById(R.id.hotelinfo_webview);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertTrue(html(web), html(web).contains("Breakfast is served from 07:00 to 10:30 on the terrace."));
    }

    /** The browser opens over the main screen at the module's start page; an address typed without a scheme opens over http; close. */
    @Test
    public void browserOpensTheStartPageAndTypedAddresses() {
        HotelMainActivity main = startApp();
        tapMenu(main, "browser");
        waitUntil("browser start page", () -> topOfRoot(main) instanceof BrowserPage
                && ((BrowserPage) topOfRoot(main)).getUrlbar().getText().length() > 0);
        BrowserPage b = (BrowserPage) topOfRoot(main);
        String start = main.getString(R.string.URL).replace("/ws/", "/web/welcome.html");
        assertEquals(start, b.getUrlbar().getText().toString());
        assertEquals(start, shadowOf(b.getWebview()).getLastLoadedUrl());

        String typed = start.replace("http://", "").replace("welcome", "menu");
        b.getUrlbar().setText(typed);
        tap(b.findViewById(R.id.browser_btn5));
        waitUntil("typed page", () -> ("http://" + typed).equals(shadowOf(b.getWebview()).getLastLoadedUrl()));

        tap(b.findViewById(R.id.browser_back));
        assertFalse(topOfRoot(main) instanceof BrowserPage);
    }

    /** The gallery pages through the module's images with an n/N counter; sharing goes to the Twitter and Facebook stand-ins. */
    @Test
    public void galleryPagesImagesAndSharesTheShownOne() {
        HotelMainActivity main = startApp();
        View page = tapMenu(main, "gallery");
        assertTrue(page instanceof GalleryPage);
        ViewPager pager = (ViewPager) page.findViewById(R.id.gallery_viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        assertTrue(texts(page).contains("1/5"));
        waitUntil("images shown", () -> all(pager, android.widget.ImageView.class).stream().allMatch(i -> i.getDrawable() != null));

        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(page).contains("3/5"));

        File shared = new File(main.getExternalCacheDir(), "attachment.png");
        shared.delete();
        ShadowToast.reset();
        tap(page.findViewById(R.id.gallery_posttwitter_image));
        waitUntil("twitter share", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Twitter: not signed in, nothing shared", ShadowToast.getTextOfLatestToast());
        assertTrue(shared.length() > 0);

        // no Facebook user: the login button shows and the post button stays hidden
        assertEquals(View.GONE, page.findViewById(R.id.gallery_post_image).getVisibility());
        tap(page.findViewById(R.id.gallery_fb_login_button));
        assertEquals("Facebook sign-in is not available", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, page.findViewById(R.id.gallery_post_image).getVisibility());
    }

    /** Every content page tells the guest when the back office refuses its load (here: the hotel's key is no longer taken). */
    @Test
    public void pagesShowTheErrorWhenTheLoadIsRefused() {
        HotelMainActivity main = startApp();
        String error = Utils.getModuleLanguageByKey(main.mainmenumoduleid, "lblHata");
        Utilsv2.apiKey = "revoked-key";
        for (String action : new String[] {"information", "browser", "gallery", "feed", "events", "newspaper", "promotions", "smartcity"}) {
            ShadowToast.reset();
            main.pager.setCurrentItem(0);
            tapMenu(main, action);
            waitUntil(action + " error", () -> error.equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    /** The flight page shows domestic arrivals first; the board picker switches to any of the four boards. */
    @Test
    public void flightsShowTheBoardPicked() {
        HotelMainActivity main = startApp();
        View page = tapMenu(main, "feed");
        assertTrue(page instanceof FlightTrackerPage);
        View rows = page.findViewById(R.id.flighttracker_layout);
        List<String> shown = texts(rows);
        assertTrue(shown.toString(), shown.containsAll(List.of("TK2124", "Ankara", "Landed", "PC1011", "Izmir")));

        RowFieldDialog picker = (RowFieldDialog) page.findViewById(R.id.flighttracker_dialog);
        assertEquals("Domestic arrivals", picker.getLabel().getText().toString());
        String[] boards = {"Domestic departures", "International arrivals", "International departures"};
        String[][] flights = {{"TK2125", "AJ3001", "Boarding"}, {"LH1300", "BA676", "Delayed"}, {"LH1301", "AF1391", "Paris"}};
        for (int i = 0; i < boards.length; i++) {
            tap(picker.getButton());
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            shadowOf(d).clickOnItem(i + 1);
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(boards[i], picker.getLabel().getText().toString());
            assertTrue(texts(rows).toString(), texts(rows).containsAll(List.of(flights[i])));
            assertEquals(2, ((android.view.ViewGroup) rows).getChildCount());
        }
    }

    static GoogleMap map(HotelMainActivity main) {
        return ((MapFragment) main.getFragmentManager().findFragmentById(R.id.cityguide_map)).getMap();
    }

    static List<String> markerTitles(GoogleMap map) {
        List<String> out = new ArrayList<String>();
        for (Marker m : map.getMarkers()) out.add(m.getTitle());
        return out;
    }

    static int pinOf(Marker m) {
        return shadowOf(m.getIcon().getBitmap()).getCreatedFromResId();
    }

    /** City guide categories; a category puts its places and the hotel on the map; a place's info window opens its detail. */
    @Test
    public void cityGuideShowsACategorysPlacesOnTheMap() {
        HotelMainActivity main = startApp();
        View page = tapMenu(main, "smartcity");
        assertTrue(page instanceof CityGuidePage);
        assertEquals(List.of("City guide", "Categories", "Bars", "Cinemas", "Theatres", "Restaurants"), texts(page));

        List<ImageView> icons = all(page.findViewById(R.id.cityguide_listview), ImageView.class);
        assertEquals(4, icons.size());
        waitUntil("category images", () -> icons.stream().allMatch(i -> i.getDrawable() != null));

        tapRow(page, "Bars");
        waitUntil("markers", () -> !map(main).getMarkers().isEmpty());
        assertEquals(View.GONE, page.findViewById(R.id.cityguide_list1).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.cityguide_page1).getVisibility());
        GoogleMap map = map(main);
        assertEquals(List.of("11", "12", "Harbour View Hotel"), markerTitles(map));
        assertEquals(R.drawable.pin_icecek, pinOf(map.getMarkers().get(0)));
        assertEquals(R.drawable.otel_pin, pinOf(map.getMarkers().get(2)));
        assertEquals(150, map.getCameraUpdate().padding);

        Marker rooftop = map.getMarkers().get(0);
        rooftop.showInfoWindow();
        View window = ((ViewGroup) ((MapFragment) main.getFragmentManager().findFragmentById(R.id.cityguide_map)).getView()).getChildAt(0);
        assertTrue(texts(window).contains("Rooftop Bar"));
        ImageView photo = (ImageView) window.findViewById(R.id.markerimage);
        waitUntil("place image", () -> shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.unknown);
        tap(window);
        View detail = page.findViewById(R.id.cityguide_page2);
        assertEquals(View.VISIBLE, detail.getVisibility());
        assertTrue(texts(detail).contains("Rooftop Bar"));
        String h = html((WebView) detail.findViewById(R.id.row_webview));
        assertTrue(h, h.contains("Cocktails with a view of the Bosphorus.") && h.contains("<b>Live jazz</b>"));
    }

    /** The city guide opens again after the guest left it by swiping the pager back to the menu. */
    @Test
    public void cityGuideOpensAgainAfterThePagerLeftIt() {
        HotelMainActivity main = startApp();
        tapMenu(main, "smartcity");
        main.pager.setCurrentItem(0);
        View page = tapMenu(main, "smartcity");
        tapRow(page, "Bars");
        waitUntil("markers", () -> !map(main).getMarkers().isEmpty());
        assertEquals(List.of("11", "12", "Harbour View Hotel"), markerTitles(map(main)));
    }

    /** The hotel plan: satellite map, red pins only, no hotel marker, its own title. */
    @Test
    public void hotelPlanShowsThePlacesInRed() {
        HotelMainActivity main = startApp();
        View page = tapMenu(main, "hotelplan");
        assertTrue(page instanceof CityGuidePage);
        assertEquals(List.of("Hotel Plan", "Categories", "Pools", "Dining", "Wellness"), texts(page));
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map(main).getMapType());

        tapRow(page, "Dining");
        waitUntil("markers", () -> !map(main).getMarkers().isEmpty());
        assertEquals(List.of("52"), markerTitles(map(main)));
        assertEquals(R.drawable.pin_red, pinOf(map(main).getMarkers().get(0)));
    }

    /** Events grouped by day, today first; a day button lists that day, a tapped event shows its detail. */
    @Test
    public void eventsAreListedByDay() {
        HotelMainActivity main = startApp();
        View page = tapMenu(main, "events");
        assertTrue(page instanceof ActivityPage);
        ViewGroup days = (ViewGroup) page.findViewById(R.id.activity_layout2);
        assertEquals(7, days.getChildCount());
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            String label = new SimpleDateFormat("E").format(day.getTime()) + "\n" + new SimpleDateFormat("d").format(day.getTime());
            assertEquals(label, ((Button) days.getChildAt(i)).getText().toString());
            day.add(Calendar.DATE, 1);
        }
        assertTrue(days.getChildAt(0).isSelected());
        View list = page.findViewById(R.id.activity_listview);
        assertEquals(List.of("10:00", "Morning yoga", "20:30", "Live music"), texts(list));
        assertEquals("Morning yoga", ((android.widget.TextView) page.findViewById(R.id.activity_header)).getText().toString());

        tap(days.getChildAt(1));
        assertEquals(List.of("11:00", "Cooking class"), texts(list));
        tapRow(list, "Cooking class");
        assertEquals(View.GONE, page.findViewById(R.id.activity_list).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.activity_content).getVisibility());
        assertEquals("Cooking class", ((android.widget.TextView) page.findViewById(R.id.activity_header)).getText().toString());
        assertTrue(html((WebView) page.findViewById(R.id.activity_detail_webview)).contains("Learn to make meze."));
        ImageView image = (ImageView) page.findViewById(R.id.activity_detail_image);
        waitUntil("event image", () -> image.getDrawable() != null);
    }

    /** Newspaper categories; a category shows its papers; a paper opens in the browser page without its toolbar. */
    @Test
    public void newspaperOpensInTheBrowser() {
        HotelMainActivity main = startApp();
        View page = tapMenu(main, "newspaper");
        assertTrue(page instanceof NewsPage);
        assertEquals(List.of("National", "Business"), texts(page));

        tapRow(page, "Business");
        assertEquals(View.GONE, page.findViewById(R.id.news_list1).getVisibility());
        assertEquals(List.of("Market Daily"), texts(page));

        tapRow(page, "Market Daily");
        assertTrue(topOfRoot(main) instanceof BrowserPage);
        BrowserPage b = (BrowserPage) topOfRoot(main);
        String paper = main.getString(R.string.URL).replace("/ws/", "/web/news/21.html");
        waitUntil("paper loaded", () -> paper.equals(shadowOf(b.getWebview()).getLastLoadedUrl()));
        assertEquals(View.GONE, b.findViewById(R.id.browser_tab).getVisibility());
        assertEquals(View.GONE, b.findViewById(R.id.browserUrlLayout).getVisibility());
    }

    /** Promotions page through with name and text; the calendar button asks a guest who is not signed in to sign in. */
    @Test
    public void promotionsPageThroughAndAskToSignInForTheCalendar() {
        HotelMainActivity main = startApp();
        View page = tapMenu(main, "promotions");
        assertTrue(page instanceof PromotionPage);
        assertEquals(List.of("Promosyon & F\u0131rsatlar", "Spa week", "20% off all massages this week.", "Add to calendar"), texts(page));
        ViewPager pager = (ViewPager) page.findViewById(R.id.promotion_pager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(page).containsAll(List.of("Dinner for two", "A three-course dinner with wine.")));

        tapText(page, "Add to calendar");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(d);
        assertEquals(Utils.getModuleLanguageByKey("lblAlertSistem"), shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.splashpage.getVisibility());
        assertEquals(View.GONE, main.menupage.getVisibility());
    }

    /** The calendar button: a coming promotion goes to the calendar for a signed-in guest with a stay; a started one only warns. */
    @Test
    public void promotionCalendarTakesOnlyComingPromotions() throws Exception {
        HotelMainActivity main = startApp();
        signIn(main);
        View page = tapMenu(main, "promotions");
        tapText(page, "Add to calendar");
        Intent cal = shadowOf(main).getNextStartedActivity();
        assertNotNull("calendar opened", cal);
        assertEquals(Intent.ACTION_EDIT, cal.getAction());
        assertEquals("vnd.android.cursor.item/event", cal.getType());
        assertEquals("Spa week", cal.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals(day(3), cal.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(day(10), cal.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));

        ViewPager pager = (ViewPager) page.findViewById(R.id.promotion_pager);
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(page).contains("Happy hour"));
        tapText(page, "Add to calendar");
        assertEquals(Utils.getModuleLanguageByKey(9, "lblTakvimAlert"), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Midnight of today + n days in ms, as the page parses a yyyy-MM-dd promotion date. */
    static long day(int n) throws Exception {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, n);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        return f.parse(f.format(c.getTime())).getTime();
    }

    /** Power on plays the camera stand-in's stream in the page; the light button switches the camera's light. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void babyCameraPlaysTheStreamAndSwitchesTheLight() {
        HotelMainActivity main = startApp();
        View page = tapMenu(main, "babycamera");
        assertTrue(page instanceof BabyCameraPage);
        ToggleButton power = (ToggleButton) page.findViewById(R.id.babycamera_power_button);
        tap(power);
        // (a stream another test opened may still be sending: count streams, not frames)
        waitUntil("stream", () -> server.stored("camera").optJSONObject(0).optInt("streams") == 1);
        waitUntil("power switch usable again once the stream is open", power::isEnabled);
        // no camera record for a guest who is not signed in: the BabyCameraAddress setting
        assertEquals(main.getString(R.string.BabyCameraAddress), server.stored("camera").optJSONObject(0).optString("host"));
        View video = page.findViewById(R.id.babycamera_mv);
        assertNull(video.getBackground());
        waitUntil("a dark frame of the stream drawn", () -> showsFrame(video, false));

        ToggleButton light = (ToggleButton) page.findViewById(R.id.babycamera_light_button);
        tap(light);
        waitUntil("light on", () -> "on".equals(server.stored("camera").optJSONObject(0).optString("light")));
        waitUntil("a lit frame of the stream drawn", () -> showsFrame(video, true));
        tap(light);
        waitUntil("light off", () -> "off".equals(server.stored("camera").optJSONObject(0).optString("light")));
        assertEquals(2, server.stored("camera").optJSONObject(0).optInt("lightCommands"));
    }

    /**
     * Whether the view's centre shows the camera stand-in's frame, dark or lit (the colours of its frames' background,
     * within JPEG's error; the placeholder background and an empty view are neither). Needs native graphics.
     */
    static boolean showsFrame(View v, boolean lit) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        int c = b.getPixel(v.getWidth() / 2, v.getHeight() / 2), want = lit ? 0xC8C8B9 : 0x282837;
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs((c >> shift & 0xFF) - (want >> shift & 0xFF)) > 12) return false;
        }
        return true;
    }

    /** A signed-in guest's camera record names the room camera: the stream and the light go to its address. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void babyCameraUsesTheGuestsCameraRecord() {
        HotelMainActivity main = startApp();
        signIn(main);
        View page = tapMenu(main, "babycamera");
        tap(page.findViewById(R.id.babycamera_power_button));
        waitUntil("stream", () -> server.stored("camera").optJSONObject(0).optInt("streams") == 1);
        waitUntil("a frame of the stream drawn", () -> showsFrame(page.findViewById(R.id.babycamera_mv), false));
        String record = server.stored("camera").optJSONObject(0).optString("host");
        assertFalse(record, record.isEmpty() || record.equals(main.getString(R.string.BabyCameraAddress)));
        tap(page.findViewById(R.id.babycamera_light_button));
        waitUntil("light on", () -> "on".equals(server.stored("camera").optJSONObject(0).optString("light")));
        assertEquals(record, server.stored("camera").optJSONObject(0).optString("host"));
    }
}
