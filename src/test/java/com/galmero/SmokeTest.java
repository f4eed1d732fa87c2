package com.galmero;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.galmero.application.main.HotelMainActivity;
import com.galmero.modules.hotelinfo.HotelInfoPage;

import org.junit.Test;

public class SmokeTest extends AppTest {
    @Test
    public void startsAndOpensAModuleFromItsTile() {
        HotelMainActivity main = startApp();
        View page = tapMenu(main, "information");
        assertTrue(page instanceof HotelInfoPage);
        System.out.println("SCREEN " + texts(page));
    }
}
