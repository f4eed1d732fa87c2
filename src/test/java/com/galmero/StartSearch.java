package com.galmero;

import android.widget.ListView;

import com.galmero.crystal.R;
import com.galmero.modules.searchhotel.SearchHotelActivity;

import org.junit.Test;

/**
 * The README's start command of the hotel search (not part of the test suite: its name doesn't end in Test):
 * starts the server replacement, launches SearchHotelActivity by its launcher entry under Robolectric, searches
 * for "Antalya" and prints what the list shows.
 */
public class StartSearch extends AppTest {
    @Test
    public void start() {
        SearchHotelActivity search = EntryPointsTest.startSearch();
        ListView list = EntryPointsTest.search(search.getWindow().getDecorView(), R.id.searchbox, R.id.searchboxbtn, "Antalya");
        System.out.println("Hotel search for Antalya: " + list.getAdapter().getCount() + " hotels");
        System.out.println("  " + texts(list));
    }
}
