package com.galmero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.webkit.WebView;

import com.galmero.application.main.HotelMainActivity;
import com.galmero.component.horizontalmenu.RowFieldDialog;
import com.galmero.core.utils.Utils;
import com.galmero.core.utils.Utilsv2;
import com.galmero.crystal.R;
import com.galmero.modules.browser.BrowserPage;
import com.galmero.modules.flighttracker.FlightTrackerPage;
import com.galmero.modules.gallery.GalleryPage;
import com.galmero.modules.hotelinfo.HotelInfoPage;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** Information, browser, gallery and flight boards, opened from their main-menu tiles; the pages' load errors. */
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
}
