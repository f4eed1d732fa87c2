package com.galmero;

import android.support.v4.view.ViewPager;

import com.galmero.application.main.HotelMainActivity;
import com.galmero.application.main.SelectHotelActivity;
import com.galmero.core.utils.Utils;
import com.galmero.core.utils.Utilsv2;

import org.junit.Test;

/**
 * The README's start command (not part of the test suite: its name doesn't end in Test): starts the server
 * replacement, launches SelectHotelActivity under Robolectric, picks the first hotel and prints what the
 * screens show.
 */
public class StartApp extends AppTest {
    @Test
    public void start() {
        SelectHotelActivity picker = startPicker();
        ViewPager pager = pickerPager(picker);
        System.out.println("Hotel picker: " + pager.getAdapter().getCount() + " hotels");
        for (int i = 0; i < Utilsv2.hotelList.size(); i++) {
            System.out.println("  " + Utilsv2.hotelList.get(i).getText());
        }
        HotelMainActivity main = startApp(0);
        System.out.println("Intro of " + Utilsv2.hotel.getHotel_name() + ": " + texts(main.splashpage));
        enterMainMenu(main);
        System.out.println("Main menu: " + texts(main.menupage));
        System.out.println("Top-level menu entries: " + Utils.menus.get(0).getSubmenu().size());
    }
}
