/*
 * Drives the app under Robolectric through each page reached by one menu action (dining,
 * transport, check-in/out, amenities, business services, city events and room control), tapping
 * views as a guest would. Each test checks both what the page shows and the records the test
 * server keeps. Each test starts the app with startApp, inherited from AppTest, and usually signs
 * in before opening a page with tapMenu. It then waits for the page's list adapter or background
 * work before it taps rows, because pages fill their lists asynchronously. The private helpers at
 * the end find rows and alerts, read text and web-view HTML, lay lists out so their rows exist,
 * and drain AsyncTask's pool and the main looper so that asynchronous results are in place before
 * assertions run.
 */
package com.galmero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.galmero.application.main.HotelMainActivity;
import com.galmero.component.horizontalmenu.RowFieldDateTime;
import com.galmero.component.horizontalmenu.RowFieldDialog;
import com.galmero.core.utils.Utils;
import com.galmero.crystal.R;
import com.galmero.modules.autochk.MyRoomPage;
import com.galmero.modules.checkinout.CheckinoutPage;
import com.galmero.modules.cityguide.CityEventsPage;
import com.galmero.modules.dining.DiningPage;
import com.galmero.modules.hotelinfo.BusinessServicePage;
import com.galmero.modules.hotelinfo.HotelAmenitiesPage;
import com.galmero.modules.transport.TransportPage;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The pages joined by a menu action each (dining, transport, check-out, hotel amenities,
 * business services, city events, room control).
 */
public class OrphanPagesTest extends AppTest {

    // ---------------------------------------------------------------- dining

    @Test
    public void diningReservationIsStored() throws Exception {
        HotelMainActivity main = startApp();
        signIn(main);
        View page = tapMenu(main, "dining");
        assertTrue(page instanceof DiningPage);
        ListView list = (ListView) page.findViewById(R.id.dining_list);
        // The restaurant list fills asynchronously, so rows can only be tapped once the adapter
        // exists and holds all three restaurants.
        waitUntil("restaurants", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // Choosing a restaurant fills the header and loads its description into the web view,
        // which the next two assertions read.
        tapRow(list, "Terrace");
        assertEquals("Terrace", text(page, R.id.dining_header));
        assertTrue(html(page, R.id.dining_webview).contains("Mediterranean cuisine with a sea view"));

        tap(page.findViewById(R.id.dining_button));
        // Index 1 in the seance picker becomes seanceId 2 in the stored record, and index 1 in the
        // special-items picker becomes specialRequest "2".
        pick((RowFieldDialog) page.findViewById(R.id.dining_seance), 1);
        // The guest counter starts at one, so a single tap on its "plus" child gives pax 2 in the
        // stored record.
        tap(page.findViewById(R.id.dining_numberofpax).findViewWithTag("plus"));
        pick((RowFieldDialog) page.findViewById(R.id.dining_specialitems), 1);
        ((EditText) page.findViewById(R.id.dining_description)).setText("Anniversary");
        tap(page.findViewById(R.id.dining_submit));

        // The form posts in the background, so the test polls the server's stored dining records
        // until exactly one has arrived.
        waitUntil("reservation stored", () -> server.stored("dining").length() == 1);
        JSONObject r = server.stored("dining").getJSONObject(0);
        // Guest 1001 and hotel 46 are the signed-in user and the hotel the app starts with;
        // restaurantId 1 comes from the tapped "Terrace" row.
        assertEquals(1001, r.getInt("userId"));
        assertEquals(46, r.getInt("hotelId"));
        assertEquals(1, r.getInt("restaurantId"));
        assertEquals(2, r.getInt("seanceId"));
        assertEquals(2, r.getInt("pax"));
        assertEquals("2", r.getString("specialRequest"));
        assertEquals("Anniversary", r.getString("notes"));
        waitUntil("saved toast", () -> "Your reservation has been saved.".equals(ShadowToast.getTextOfLatestToast()));
        // A successful save hides the reservation form, so a maintainer changing the success path
        // must keep this visibility change.
        assertEquals("the form closes", View.GONE, page.findViewById(R.id.dining_window).getVisibility());
    }

    @Test
    public void diningRefusesNoSeanceAndTooManyGuests() throws Exception {
        HotelMainActivity main = startApp();
        signIn(main);
        View page = tapMenu(main, "dining");
        ListView list = (ListView) page.findViewById(R.id.dining_list);
        waitUntil("restaurants", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        tapRow(list, "Lobby Café");
        // A restaurant without seances hides the reservation button entirely instead of opening an
        // empty form.
        assertEquals("no seances, no reservation", View.GONE, page.findViewById(R.id.dining_button).getVisibility());
        tapRow(list, "Fish House");
        tap(page.findViewById(R.id.dining_button));
        // no seance chosen
        tap(page.findViewById(R.id.dining_submit));
        // The missing-seance check runs on the page itself, before any request, so the toast is
        // already set when submit returns and no wait is needed.
        assertEquals("Please choose a session.", ShadowToast.getTextOfLatestToast());
        // nine guests for a seance of eight places
        pick((RowFieldDialog) page.findViewById(R.id.dining_seance), 0);
        // The counter starts at one, so eight taps give nine guests, one more than the seance's
        // eight places.
        for (int i = 0; i < 8; i++) tap(page.findViewById(R.id.dining_numberofpax).findViewWithTag("plus"));
        tap(page.findViewById(R.id.dining_submit));
        // Unlike the missing-seance check, the capacity refusal arrives asynchronously, so the
        // toast is polled for.
        waitUntil("capacity toast", () -> "There are not enough free places in this session.".equals(ShadowToast.getTextOfLatestToast()));
        // settle gives any late background request time to land, so that the zero count below
        // proves nothing was stored rather than nothing yet.
        settle();
        assertEquals(0, server.stored("dining").length());
    }

    // ---------------------------------------------------------------- transport

    @Test
    public void transportRequestIsStoredShownAndCancelled() throws Exception {
        HotelMainActivity main = startApp();
        signIn(main);
        View page = tapMenu(main, "transport");
        assertTrue(page instanceof TransportPage);
        ListView list = (ListView) page.findViewById(R.id.transport_listview);
        waitUntil("transport types", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        tapRow(list, "Airport transfer");
        // The form pane becomes visible only after the chosen type's details load, so later taps
        // on the form wait for it.
        waitUntil("form", () -> page.findViewById(R.id.transport_leftpane).getVisibility() == View.VISIBLE);
        assertEquals("Airport transfer", text(page, R.id.transport_description_label));
        // the captions say what the controls do: the pick-up time, set to now or 15 or 30 minutes from now
        assertEquals("Pick-up time", text(page, R.id.transport_date_label));
        assertTrue(texts(page.findViewById(R.id.transport_datetime)).containsAll(List.of("Now", "In 15 min", "In 30 min")));
        // the date dialog opens again after the labels reload (as they do after a failed request)
        RowFieldDateTime when = (RowFieldDateTime) page.findViewById(R.id.transport_datetime);
        // getBtn4 is the button that opens the date dialog; the dialog is closed with its negative
        // button so no date is chosen.
        tap(when.getBtn4());
        tap(when.getDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        ((TransportPage) page).localization();
        tap(when.getBtn4());
        assertTrue(when.getDialog().isShowing());
        tap(when.getDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        tap(page.findViewById(R.id.transport_numberofpax).findViewWithTag("plus"));
        // Index 2 in the item picker is stored as selectedItems "3", one more than the index, as
        // with dining's special items.
        pick((RowFieldDialog) page.findViewById(R.id.transport_dialog), 2);
        ((EditText) page.findViewById(R.id.transport_description)).setText("Flight TK1");
        tap(page.findViewById(R.id.transport_submit));
        // Submitting first asks for confirmation; only the positive button sends the request.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));

        waitUntil("request stored", () -> server.stored("transport").length() == 1);
        JSONObject r = server.stored("transport").getJSONObject(0);
        assertEquals(1001, r.getInt("userId"));
        // typeId 50 is the id the server gives the "Airport transfer" row.
        assertEquals(50, r.getInt("typeId"));
        assertEquals(2, r.getInt("pax"));
        assertEquals("3", r.getString("selectedItems"));
        assertEquals("Flight TK1", r.getString("description"));
        View confirm = page.findViewById(R.id.transport_confirmwindow);
        waitUntil("request shown", () -> confirm.getVisibility() == View.VISIBLE);
        // The toast check needs no wait: the confirmation window is shown only after the request's
        // answer, which is also when the toast is set.
        assertEquals("Your request has been sent.", ShadowToast.getTextOfLatestToast());
        List<String> shown = texts(confirm);
        // The confirmation window lists the request's status, note and guest count; the shown
        // texts are put in the failure message to help debugging.
        assertTrue(shown.toString(), shown.contains("Waiting") && shown.contains("Flight TK1") && shown.contains("2"));

        // cancel the request
        tap(confirm.findViewById(R.id.confirmwindow_cancel_button));
        // Cancelling also asks for confirmation; the positive button deletes the stored request on
        // the server.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil("request cancelled", () -> server.stored("transport").length() == 0);
        EditText note = (EditText) page.findViewById(R.id.transport_description);
        // After cancelling, the page resets the form, so the cleared note field marks the end of
        // the cancel flow.
        waitUntil("an empty form again", () -> note.getText().length() == 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.transport_leftpane).getVisibility());
        assertEquals(View.GONE, confirm.getVisibility());
    }

    @Test
    public void taxiRowOfTheSlideMenuOpensTransportWithoutItemPicker() {
        HotelMainActivity main = startApp();
        signIn(main);
        enterMainMenu(main);
        tap(main.mnavmenu.getBtn1());
        // Opens the slide menu with the nav bar's first button and taps its taxi row, a second
        // path into the transport page besides the main menu tile.
        tap(main.mobileSlideMenuPage.list2row1);
        // The page shown is the pager's current module, since this path does not go through
        // tapMenu.
        View page = main.pa.getModules().get(main.pager.getCurrentItem());
        assertTrue(page instanceof TransportPage);
        ListView list = (ListView) page.findViewById(R.id.transport_listview);
        waitUntil("transport types", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        tapRow(list, "Taxi");
        waitUntil("form", () -> page.findViewById(R.id.transport_leftpane).getVisibility() == View.VISIBLE);
        // type 1 (taxi) has no items to pick
        assertEquals(View.INVISIBLE, page.findViewById(R.id.transport_dialog).getVisibility());
    }

    // ---------------------------------------------------------------- sign-in rules (dining, transport)

    @Test
    public void reservationAndTransportNeedAGuestTheServerKnows() throws Exception {
        HotelMainActivity main = startApp();
        // not signed in: the login prompt, nothing sent
        View page = tapMenu(main, "transport");
        ListView list = (ListView) page.findViewById(R.id.transport_listview);
        waitUntil("transport types", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        tapRow(list, "City shuttle");
        waitUntil("form", () -> page.findViewById(R.id.transport_leftpane).getVisibility() == View.VISIBLE);
        tap(page.findViewById(R.id.transport_submit));
        // The sign-in alert's positive button leads to login, so the splash page shows instead of
        // the menu.
        tap(alertSaying(SIGN_IN).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(View.VISIBLE, main.splashpage.getVisibility());
        assertEquals(View.GONE, main.menupage.getVisibility());

        // signed in, but the server no longer knows the guest (-401): the login prompt after the server's answer
        signIn(main);
        // Replacing the signed-in user's id with one the server does not hold makes the next
        // request fail on the server side rather than in the page.
        Utils.user.setId(4242);
        enterMainMenu(main);
        // This is the transport page opened earlier, with its form still filled, so submitting
        // goes straight to the confirmation alert.
        tap(page.findViewById(R.id.transport_submit));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // This time the sign-in alert comes only after the server's answer, so it is polled for
        // rather than read at once.
        waitUntil("transport refused", () -> alertSaying(SIGN_IN) != null);
        // The negative button dismisses the prompt and stays signed in, so the dining request
        // below is also made with the unknown id.
        tap(alertSaying(SIGN_IN).getButton(DialogInterface.BUTTON_NEGATIVE));

        // reopen swipes back to the menu and taps the dining tile, giving a fresh dining page.
        View dining = reopen(main, "dining");
        ListView restaurants = (ListView) dining.findViewById(R.id.dining_list);
        waitUntil("restaurants", () -> restaurants.getAdapter() != null && restaurants.getAdapter().getCount() == 3);
        tapRow(restaurants, "Terrace");
        tap(dining.findViewById(R.id.dining_button));
        pick((RowFieldDialog) dining.findViewById(R.id.dining_seance), 0);
        tap(dining.findViewById(R.id.dining_submit));
        waitUntil("reservation refused", () -> alertSaying(SIGN_IN) != null);
        tap(alertSaying(SIGN_IN).getButton(DialogInterface.BUTTON_POSITIVE));
        // Accepting the prompt after a server refusal also clears the signed-in state kept in
        // Utils.checkinstate.
        assertFalse(Utils.checkinstate);
        assertEquals(View.VISIBLE, main.splashpage.getVisibility());
        // Neither refused request leaves a record, so both stores are still empty at the end.
        assertEquals(0, server.stored("dining").length());
        assertEquals(0, server.stored("transport").length());
    }

    // ---------------------------------------------------------------- check-out

    @Test
    public void checkoutIsRequestedAndCancelled() throws Exception {
        HotelMainActivity main = startApp();
        signIn(main);
        View page = tapMenu(main, "checkinout");
        assertTrue(page instanceof CheckinoutPage);
        ListView list = (ListView) page.findViewById(R.id.checkinout_list);
        waitUntil("categories", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        tapRow(list, "Check-out");
        // The header shows the guest's name with a trailing comma and the summary shows the stay's
        // balance as the server computes it.
        assertEquals("Deniz Yılmaz,", text(page, R.id.checkinout_textheader));
        assertEquals("3,450.00 TL", text(page, R.id.checkinout_text2));

        // The first button on the check-out summary sends the check-out request.
        tap(page.findViewById(R.id.checkinout_button1));
        waitUntil("confirmation", () -> page.findViewById(R.id.checkinout_page2).getVisibility() == View.VISIBLE);
        assertEquals("Dear guest", text(page, R.id.checkinout_page2_text1));
        // The confirmation text embeds the request time as day.month and hour:minute, so it is
        // matched by a pattern rather than compared.
        assertTrue(text(page, R.id.checkinout_page2_text2).matches("Your check-out request of \\d\\d\\.\\d\\d \\d\\d:\\d\\d has been received\\."));
        // Status 2 means check-out requested; stay reads the stored record for guest 1001.
        assertEquals(2, stay(1001).getInt("status"));

        tap(page.findViewById(R.id.checkinout_cancel_button));
        waitUntil("summary again", () -> page.findViewById(R.id.checkinout_page1).getVisibility() == View.VISIBLE);
        // Cancelling returns the stay to status 1, staying, and the page shows the summary again.
        assertEquals(1, stay(1001).getInt("status"));
    }

    @Test
    public void lateCheckoutAndFolioFollowTheStay() throws Exception {
        HotelMainActivity main = startApp();
        signIn(main);
        // the guest's room service so far (25,50 twice)
        JSONObject order = new JSONObject("{\"hotelId\":46,\"userId\":1001,\"details\":[{\"price\":\"25,50\",\"amount\":2}]}");
        // The order is posted directly through Utils.ajaxPost, not through a page; a non-null
        // answer shows the server took it.
        assertNotNull(Utils.ajaxPost("roomservice/request", order));

        View page = tapMenu(main, "checkinout");
        ListView list = (ListView) page.findViewById(R.id.checkinout_list);
        waitUntil("categories", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        tapRow(list, "Late check-out");
        // On the late check-out page its first button sends the request; status 4 marks a late
        // check-out.
        tap(page.findViewById(R.id.checkinout_page3_button1));
        waitUntil("confirmation", () -> page.findViewById(R.id.checkinout_page2).getVisibility() == View.VISIBLE);
        assertEquals(4, stay(1001).getInt("status"));

        // with a late check-out asked for, check-out still shows the summary and late check-out the confirmation
        View page2 = reopen(main, "checkinout");
        ListView list2 = (ListView) page2.findViewById(R.id.checkinout_list);
        waitUntil("categories", () -> list2.getAdapter() != null && list2.getAdapter().getCount() == 3);
        tapRow(list2, "Check-out");
        assertEquals(View.VISIBLE, page2.findViewById(R.id.checkinout_page1).getVisibility());
        // The summary balance rises from 3,450.00 to 3,501.00, the earlier balance plus the 51.00
        // room-service order.
        assertEquals("3,501.00 TL", text(page2, R.id.checkinout_text2));

        // the folio: spending by module, its total without the room
        View page3 = reopen(main, "checkinout");
        ListView list3 = (ListView) page3.findViewById(R.id.checkinout_list);
        waitUntil("categories", () -> list3.getAdapter() != null && list3.getAdapter().getCount() == 3);
        tapRow(list3, "Folio");
        ListView folio = (ListView) page3.findViewById(R.id.checkinout_page4_list);
        // The folio list must be laid out before its rows exist as children, which texts reads.
        layOut(folio);
        // The folio lists each spending module with its total; only room service has spending, so
        // the footer total is 51.00 without the room charge.
        assertEquals("[Spa, 0.00 TL, Room service, 51.00 TL, In-room shopping, 0.00 TL, Extra room items, 0.00 TL]", texts(folio).toString());
        assertEquals("51.00 TL", text(page3, R.id.checkinout_page4_text));
    }

    // ---------------------------------------------------------------- hotel amenities, business services

    @Test
    public void amenitiesShowTheChosenDescription() {
        HotelMainActivity main = startApp();
        View page = tapMenu(main, "amenities");
        assertTrue(page instanceof HotelAmenitiesPage);
        ListView list = (ListView) page.findViewById(R.id.hotelamenities_list);
        waitUntil("amenities", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        tapRow(list, "Fitness centre");
        // Choosing an amenity hides the list and shows the description in the web view, as
        // business services do below.
        assertEquals(View.GONE, list.getVisibility());
        assertTrue(html(page, R.id.hotelamenities_webview).contains("Open around the clock with your room card."));
    }

    @Test
    public void businessServicesShowTheChosenDescription() {
        HotelMainActivity main = startApp();
        View page = tapMenu(main, "business");
        assertTrue(page instanceof BusinessServicePage);
        ListView list = (ListView) page.findViewById(R.id.businessservice_list);
        // The business services list holds two entries, one fewer than the other lists here.
        waitUntil("services", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        tapRow(list, "Meeting rooms");
        assertEquals(View.GONE, list.getVisibility());
        assertTrue(html(page, R.id.businessservice_webview).contains("Three rooms for up to 40 people"));
    }

    // ---------------------------------------------------------------- city events

    @Test
    public void cityEventsOfACategoryShowOnTheMap() {
        HotelMainActivity main = startApp();
        View page = tapMenu(main, "cityevents");
        assertTrue(page instanceof CityEventsPage);
        ListView list = (ListView) page.findViewById(R.id.cityevents_listview);
        // The city events list holds four categories; rows are tapped only after all have loaded.
        waitUntil("categories", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        assertEquals("City events", text(page, R.id.cityevents_title));
        tapRow(list, "Bars");
        // The map comes from the MapFragment in the activity's fragment manager; the markers are
        // read from it under Robolectric.
        GoogleMap map = ((MapFragment) main.getFragmentManager().findFragmentById(R.id.cityevents_map)).getMap();
        // the bar with an event this week, and the hotel
        assertEquals("[11, Harbour View Hotel]", titles(map).toString());

        // Showing the first marker's info window makes the place name appear as text on the page,
        // which tapText then taps to open the place's detail.
        map.getMarkers().get(0).showInfoWindow();
        tapText(page, "Rooftop Bar");
        assertEquals(View.VISIBLE, page.findViewById(R.id.cityevents_page2).getVisibility());
        assertEquals("Rooftop Bar", text(page, R.id.row_header));
        String detail = html(page, R.id.row_webview);
        assertTrue(detail, detail.contains("Cocktails with a view.") && detail.contains("Live jazz"));
    }

    @Test
    public void cityEventsAskForACategoryBeforeADay() {
        HotelMainActivity main = startApp();
        View page = tapMenu(main, "cityevents");
        ListView list = (ListView) page.findViewById(R.id.cityevents_listview);
        waitUntil("categories", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        android.view.ViewGroup days = (android.view.ViewGroup) page.findViewById(R.id.cityevents_layout2);
        // The day strip holds seven day buttons, today first, so child 1 is tomorrow.
        assertEquals(7, days.getChildCount());
        // Choosing a day before any category gives an alert instead of filtering.
        tap(days.getChildAt(1));
        assertNotNull(alertSaying("Please choose a category first."));

        // a category without events this week: only the hotel on the map
        tapRow(list, "Restaurants");
        GoogleMap map = ((MapFragment) main.getFragmentManager().findFragmentById(R.id.cityevents_map)).getMap();
        assertEquals("[Harbour View Hotel]", titles(map).toString());
    }

    @Test
    public void cityEventsPlaceOfTheDayOpensItsDetail() {
        HotelMainActivity main = startApp();
        View page = tapMenu(main, "cityevents");
        ListView list = (ListView) page.findViewById(R.id.cityevents_listview);
        waitUntil("categories", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        tapRow(list, "Bars");
        // Back after choosing a category leaves the category list showing, so a day can be tapped
        // next.
        main.onBackPressed();
        // tomorrow: the day of the Rooftop Bar's event
        tap(((android.view.ViewGroup) page.findViewById(R.id.cityevents_layout2)).getChildAt(1));
        // Once a category and a day are chosen, the list shows that day's places, so the bar's row
        // can be tapped in the same list.
        tapRow(list, "Rooftop Bar");
        assertEquals(View.VISIBLE, page.findViewById(R.id.cityevents_page2).getVisibility());
        assertEquals("Rooftop Bar", text(page, R.id.row_header));
        assertTrue(html(page, R.id.row_webview).contains("Live jazz"));
    }

    // ---------------------------------------------------------------- room control

    @Test
    public void roomControlSwitchesALampAndSetsTheDimmer() throws Exception {
        HotelMainActivity main = startApp();
        View page = tapMenu(main, "myroom");
        assertTrue(page instanceof MyRoomPage);
        ListView list = (ListView) page.findViewById(R.id.hotelinfo_list);
        // Room control does not wait on an adapter, so the test waits for every background task
        // before reading the list.
        waitForBackground();
        assertEquals(3, list.getAdapter().getCount());

        tap(page.findViewById(R.id.myroom_leftread));
        waitForBackground();
        // The response label shows the room's answer to the last command; 1 is an accepted
        // command.
        assertEquals("Response: 1", text(page, R.id.myroom_response));
        JSONObject room = server.stored("room").getJSONObject(0);
        assertTrue(room.getBoolean("leftReadLamp"));
        assertFalse(room.getBoolean("leftBedLamp"));

        SeekBar dimmer = (SeekBar) page.findViewById(R.id.myroom_dimmer);
        press(dimmer, KeyEvent.KEYCODE_DPAD_RIGHT);
        waitForBackground();
        assertTrue(dimmer.getProgress() > 0);
        // The stored dimmer value equals the slider's new progress, so the page sends the bar's
        // value as it stands after the key press.
        assertEquals(dimmer.getProgress(), server.stored("room").getJSONObject(0).getInt("dimmer"));

        // two switches flipped in quick succession, while an earlier command still runs: each reaches the room as tapped
        CountDownLatch earlier = new CountDownLatch(1);
        // This task blocks until countDown, keeping AsyncTask's serial executor busy, so work
        // submitted to that executor during the two clicks waits behind it.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try { earlier.await(); } catch (InterruptedException e) { throw new RuntimeException(e); }
        });
        page.findViewById(R.id.myroom_leftbed).performClick();
        page.findViewById(R.id.myroom_rightbed).performClick();
        // Releasing the latch lets the queued work run; both lamps must end on, so neither command
        // may be lost or overwrite the other.
        earlier.countDown();
        waitForBackground();
        room = server.stored("room").getJSONObject(0);
        assertTrue(room.getBoolean("leftBedLamp"));
        assertTrue(room.getBoolean("rightBedLamp"));
    }

    @Test
    public void roomControlReportsTheLampsAndRefusesAColdAirCondition() throws Exception {
        HotelMainActivity main = startApp();
        View page = tapMenu(main, "myroom");
        waitForBackground();
        tap(page.findViewById(R.id.myroom_rightbed));
        waitForBackground();
        // one step up from 0 is below the air condition's range (16-30): the room answers 0 and keeps its setting
        press((SeekBar) page.findViewById(R.id.myroom_aircondition), KeyEvent.KEYCODE_DPAD_RIGHT);
        waitForBackground();
        assertEquals("Response: 0", text(page, R.id.myroom_response));
        // The room keeps its air-condition setting of 22 after refusing the out-of-range value.
        assertEquals(22, server.stored("room").getJSONObject(0).getInt("airCondition"));

        // opening the page again reads the room's state
        View page2 = reopen(main, "myroom");
        waitForBackground();
        assertTrue(((Switch) page2.findViewById(R.id.myroom_rightbed)).isChecked());
        assertFalse(((Switch) page2.findViewById(R.id.myroom_leftbed)).isChecked());
        assertFalse(((Switch) page2.findViewById(R.id.myroom_leftread)).isChecked());
    }

    // ---------------------------------------------------------------- helpers

    /** Swipes the pager back to the menu and taps the action's tile again (a fresh page). */
    private static View reopen(HotelMainActivity main, String action) {
        // The pager's previous item is the menu, so one step back before tapMenu gives a newly
        // built page for the action.
        main.pager.setCurrentItem(main.pager.getCurrentItem() - 1);
        return tapMenu(main, action);
    }

    /** The guest's stay as the server holds it (status 1 staying, 2 check-out, 4 late check-out). */
    private static JSONObject stay(int userId) throws Exception {
        JSONArray all = server.stored("checkout");
        // Returns the first stored check-out record of the user; with none, the test fails with
        // the user id in the message.
        for (int i = 0; i < all.length(); i++) if (all.getJSONObject(i).getInt("userId") == userId) return all.getJSONObject(i);
        throw new AssertionError("no stay of " + userId);
    }

    /**
     * The message of every sign-in prompt these tests look for.
     */
    private static final String SIGN_IN = "Please sign in to use this service.";

    /** The alert (not a progress dialog) showing the message, or null. */
    private static AlertDialog alertSaying(String message) {
        // Robolectric keeps every dialog shown so far, so the list is walked from its end to find
        // the newest match first.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            // ProgressDialog extends AlertDialog, so it must be excluded explicitly; the message
            // is joined to an empty string so a null message gives "null" instead of throwing.
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()
                    && message.equals("" + shadowOf((AlertDialog) d).getMessage())) return (AlertDialog) d;
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The HTML a page's web view shows. */
    private static String html(View root, int id) {
        // Reads the data of the web view's last loadDataWithBaseURL call, which is how these pages
        // show HTML.
        return shadowOf((WebView) root.findViewById(id)).getLastLoadDataWithBaseURL().data;
    }

    private static List<String> titles(GoogleMap map) {
        List<String> out = new ArrayList<String>();
        for (Marker m : map.getMarkers()) out.add(m.getTitle());
        return out;
    }

    /** Waits until the app's background tasks have finished and their results are shown. */
    private static void waitForBackground() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // A one-element array lets the lambda below keep a counter across calls to the condition.
        int[] quiet = {0};
        // idle for several looks in a row (a task just handed to a new worker is not counted yet)
        waitUntil("background tasks", () -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? ++quiet[0] >= 5 : (quiet[0] = 0) > 0);
        // Idling the main looper runs the callbacks the finished tasks posted, so their results
        // are on screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One press of a direction key on a focused bar (a user's step on the slider). */
    private static void press(SeekBar bar, int keyCode) {
        // A direct onKeyDown call moves the bar by its key step and fires its change listener as a
        // key press would.
        bar.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void layOut(View v) {
        // An exact 1080 by 1920 measure and layout makes a ListView create child views for its
        // visible rows; before that, getChildCount is zero.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** Taps the list row that shows the text (the list's item click, as a finger on the row gives). */
    private static void tapRow(ListView list, String text) {
        // Laying out first is required, since rows are searched among the list's child views.
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (findText(row, text) != null) {
                // Child index i maps to adapter position firstVisible plus i, for example child 2
                // at first visible 5 is position 7.
                int pos = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // The failure lists the texts the list does show, so a wrong or missing row label is easy
        // to see.
        throw new AssertionError("no row '" + text + "' in " + texts(list));
    }

    /** Opens a field's choice dialog, checks the item at the index and confirms. */
    private static void pick(RowFieldDialog field, int index) {
        tap(field.getButton());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The item is checked by its index in the dialog's list and then confirmed with the
        // positive button, as a user would.
        shadowOf(d).clickOnItem(index);
        tap(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }
}
