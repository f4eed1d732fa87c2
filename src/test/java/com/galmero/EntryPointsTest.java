package com.galmero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galmero.application.main.HotelMainActivity;
import com.galmero.core.utils.Utils;
import com.galmero.core.utils.Utilsv2;
import com.galmero.crystal.R;
import com.galmero.modules.searchhotel.SearchHotelActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EntryPointsTest extends AppTest {

    private static GoogleMap map(SearchHotelActivity a) {
        return ((MapFragment) a.getFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    private static ListView search(SearchHotelActivity a, int box, int button, String keyword) {
        ((EditText) a.findViewById(box)).setText(keyword);
        tap(a.findViewById(button));
        ListView list = (ListView) a.findViewById(R.id.listviewhotels);
        waitUntil("search results", () -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getCount());
        return list;
    }

    /** J40: a keyword finds a hotel, its row shows the marker's window, the window opens that hotel's main screen. */
    @Test
    public void searchFindsAHotelAndOpensIt() {
        SearchHotelActivity a = Robolectric.buildActivity(SearchHotelActivity.class, new Intent()).setup().get();
        ListView list = search(a, R.id.searchbox, R.id.searchboxbtn, "Lara coast");
        System.out.println("LIST " + texts(list));
        GoogleMap map = map(a);
        assertEquals(1, map.getMarkers().size());
        assertEquals("47", map.getMarkers().get(0).getTitle());

        list.performItemClick(list.getChildAt(0), 0, 0);
        View mapView = a.getFragmentManager().findFragmentById(R.id.map).getView();
        System.out.println("MAP " + texts(mapView));
        tapText(mapView, "Olive Grove Resort");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        HotelMainActivity main = Robolectric.buildActivity(HotelMainActivity.class, next).setup().get();
        waitUntil("main screen loaded", () -> Utils.menus != null && !Utils.menus.isEmpty() && main.menupage.getChildCount() > 0);
        System.out.println("MAIN " + texts(main.splashpage));
        assertEquals("47", Utilsv2.hotelId);
    }
}
