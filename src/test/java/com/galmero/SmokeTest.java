package com.galmero;

import static org.junit.Assert.assertTrue;

import com.galmero.application.main.HotelMainActivity;

import org.junit.Test;

public class SmokeTest extends AppTest {
    @Test
    public void startsAndShowsMainMenu() {
        HotelMainActivity main = startApp();
        enterMainMenu(main);
        System.out.println("SCREEN " + texts(main.root));
        assertTrue(texts(main.root).size() > 0);
    }
}
