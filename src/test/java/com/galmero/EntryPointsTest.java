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
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.aprilbrother.aprilbrothersdk.Region;
import com.galmero.application.main.HotelMainActivity;
import com.galmero.beacon.BackgroundApp;
import com.galmero.beacon.BeaconCallbackActivity;
import com.galmero.beacon.NotifyOutContentActivity;
import com.galmero.core.utils.Utils;
import com.galmero.crystal.R;
import com.galmero.modules.searchhotel.SearchHotelActivity;
import com.galmero.modules.searchhotel.SearchHotelExamplePage;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class EntryPointsTest extends AppTest {

    private static MapFragment mapFragment(Activity a) {
        return (MapFragment) a.getFragmentManager().findFragmentById(R.id.map);
    }

    /** Types the keyword into the box, taps its search button and waits for the list to show the results. */
    static ListView search(View screen, int box, int button, String keyword) {
        ListView list = (ListView) screen.findViewById(R.id.listviewhotels);
        Object before = list.getAdapter();
        ((EditText) screen.findViewById(box)).setText(keyword);
        tap(screen.findViewById(button));
        // each search sets a new adapter
        waitUntil("search results", () -> list.getAdapter() != null && list.getAdapter() != before
                && list.getChildCount() == list.getAdapter().getCount());
        return list;
    }

    /** In map mode the hotel panel is as high as the screen's pixels less the footer's. */
    private static void assertPanelFillsTheScreenAboveTheFooter(Activity a, View screen) {
        android.util.DisplayMetrics dm = new android.util.DisplayMetrics();
        a.getWindowManager().getDefaultDisplay().getMetrics(dm);
        assertEquals(dm.heightPixels - screen.findViewById(R.id.footer).getHeight(),
                screen.findViewById(R.id.otelpanel).getLayoutParams().height);
    }

    /** Starts the hotel search the way the host does: by its launcher entry. */
    static SearchHotelActivity startSearch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo r : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
            if (r.activityInfo.name.equals(SearchHotelActivity.class.getName())) {
                return Robolectric.buildActivity(SearchHotelActivity.class,
                        launcher.setClassName(r.activityInfo.packageName, r.activityInfo.name)).setup().get();
            }
        }
        throw new AssertionError("no launcher entry for the hotel search");
    }

    private static HotelMainActivity startMain(Intent next) {
        assertNotNull("the main screen is started", next);
        assertEquals(HotelMainActivity.class.getName(), next.getComponent().getClassName());
        HotelMainActivity main = Robolectric.buildActivity(HotelMainActivity.class, next).setup().get();
        waitUntil("main screen loaded", () -> !Utils.menus.isEmpty() && main.menupage.getChildCount() > 0);
        return main;
    }

    /** A keyword (with a space) finds a hotel; its row shows the marker's window; the window opens that hotel. */
    @Test
    public void searchFindsAHotelAndOpensItsMainScreen() {
        SearchHotelActivity a = startSearch();
        View screen = a.getWindow().getDecorView();
        ListView list = search(screen, R.id.searchbox, R.id.searchboxbtn, "Lara coast");
        assertEquals(List.of("Olive Grove Resort", "A garden resort on the Lara coast with its own beach."), texts(list));
        GoogleMap map = mapFragment(a).getMap();
        assertEquals(View.VISIBLE, mapFragment(a).getView().getVisibility());
        assertEquals(1, map.getMarkers().size());
        assertEquals("47", map.getMarkers().get(0).getTitle());

        list.performItemClick(list.getChildAt(0), 0, 0);
        View mapView = mapFragment(a).getView();
        assertEquals("Olive Grove Resort", texts(mapView).get(0));
        tapText(mapView, "Olive Grove Resort");

        HotelMainActivity main = startMain(shadowOf(a).getNextStartedActivity());
        assertEquals("Olive Grove Resort", Utils.hotel.getHotelName());
        assertTrue(texts(main.splashpage).contains("Olive Grove Resort"));
    }

    /**
     * Rules: an empty box searches nothing; a keyword that matches nothing empties the list and the map; a
     * keyword the server cannot take shows "Not found" and keeps the list; the top box of map mode searches again;
     * back asks before quitting.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void searchRules() throws Exception {
        SearchHotelActivity a = startSearch();
        View screen = a.getWindow().getDecorView();
        tap(a.findViewById(R.id.searchboxbtn));
        settle();
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertNull(((ListView) a.findViewById(R.id.listviewhotels)).getAdapter());
        assertEquals(View.INVISIBLE, mapFragment(a).getView().getVisibility());

        ListView list = search(screen, R.id.searchbox, R.id.searchboxbtn, "Atlantis");
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, mapFragment(a).getMap().getMarkers().size());
        assertEquals(View.VISIBLE, a.findViewById(R.id.searchbox2container).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertPanelFillsTheScreenAboveTheFooter(a, screen);

        // the rows shown stay as they are until the new result reaches the screen
        ListView shown = list;
        ((EditText) a.findViewById(R.id.searchbox2)).setText("Istanbul");
        a.findViewById(R.id.searchbox2btn).performClick();
        Thread.sleep(1500);
        assertEquals(0, shown.getAdapter().getCount());
        waitUntil("search results", () -> shown.getAdapter().getCount() == 1 && shown.getChildCount() == 1);
        assertEquals("Harbour View Hotel", texts(list).get(0));
        assertEquals("46", mapFragment(a).getMap().getMarkers().get(0).getTitle());

        ((EditText) a.findViewById(R.id.searchbox2)).setText("Istanbul/Karaköy");
        tap(a.findViewById(R.id.searchbox2btn));
        waitUntil("not found", () -> "Not found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Harbour View Hotel", texts(list).get(0));

        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog quit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Do you really want to quit?", shadowOf(quit).getMessage().toString());
        assertFalse(a.isFinishing());
        tap(quit.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(a.isFinishing());
    }

    /** The hotel search page of the main menu lists the hits and shows a hit's window on its map. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void searchPageInTheMainMenu() {
        HotelMainActivity main = startApp();
        View page = tapMenu(main, "searchhotel");
        assertTrue(page instanceof SearchHotelExamplePage);
        ListView list = search(page, R.id.searchbox, R.id.searchboxbtn, "Antalya");
        assertPanelFillsTheScreenAboveTheFooter(main, page);
        assertEquals("Olive Grove Resort", texts(list).get(0));
        assertEquals("47", mapFragment(main).getMap().getMarkers().get(0).getTitle());
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("Olive Grove Resort", texts(mapFragment(main).getView()).get(0));
    }

    /** The application class starts monitoring every beacon when the app starts. */
    @Test
    public void appStartsBeaconMonitoring() {
        BackgroundApp app = (BackgroundApp) RuntimeEnvironment.getApplication();
        List<Region> regions = app.beaconManager.getMonitoredRegions();
        assertEquals(1, regions.size());
        assertEquals("apr", regions.get(0).getIdentifier());
    }

    /** A beacon's page shows the hotel's web page in the browser and opens a typed address; back opens the main screen. */
    @Test
    public void beaconPageShowsTheHotelWebPageAndBackOpensTheMainScreen() {
        startApp();
        BeaconCallbackActivity a = Robolectric.buildActivity(BeaconCallbackActivity.class, new Intent()).setup().get();
        View screen = a.getWindow().getDecorView();
        EditText url = (EditText) screen.findViewById(R.id.browser_url);
        waitUntil("the web page", () -> url.getText().toString().endsWith("/web/welcome.html"));
        assertEquals(url.getText().toString(), shadowOf(find(screen, WebView.class)).getLastLoadedUrl());

        url.setText("example.com/menu");
        tapText(screen, "Go");
        waitUntil("the typed address", () -> "http://example.com/menu".equals(shadowOf(find(screen, WebView.class)).getLastLoadedUrl()));

        a.onBackPressed();
        assertTrue(a.isFinishing());
        HotelMainActivity main = startMain(shadowOf(a).getNextStartedActivity());
        assertTrue(texts(main.splashpage).contains("Harbour View Hotel"));
    }

    /** The out-of-range note closes on a tap. */
    @Test
    public void outOfRangeNoteClosesOnATap() {
        NotifyOutContentActivity a = Robolectric.buildActivity(NotifyOutContentActivity.class, new Intent()).setup().get();
        assertFalse(a.isFinishing());
        tap(a.findViewById(R.id.ll_notify_content));
        assertTrue(a.isFinishing());
    }
}
