/*
 * Keeps app-wide static state that any class can read or change: the signed-in user data, hotel
 * lists, the chosen hotel, and the current hotel id and API key. It also turns image paths into
 * URLs and maps the current request language to numeric ids.
 */
package com.galmero.core.utils;

import com.galmero.core.modelv2.Hotel;
import com.galmero.core.modelv2.SelectHotelMenuItem;
import com.galmero.core.modelv2.UserData;
import com.galmero.crystal.R;

import java.util.ArrayList;

public class Utilsv2 {

    public static UserData userData;
    public static String loginby;
    public static ArrayList<Hotel> hotels = new ArrayList<Hotel>();
    public static Hotel hotel;
    public static ArrayList<SelectHotelMenuItem> hotelList = new ArrayList<SelectHotelMenuItem>();
    public static String hotelId = "46";
    public static String apiKey = "YOUR_API_KEY";


    /* for crystal */
    public static boolean isCrystal = true;
    public static String groupId = "1";

    public static boolean throwError = true;

    public static int browserId;
    public static int eventsId;
    public static int galleryId;
    public static int smartCityId;

    /**
     * A value starting with "http" (which includes "https") is returned as is. Anything else is
     * appended to the ImageBaseUrl resource, so "/img/a.png" becomes that base followed by
     * "/img/a.png". Utils.context must be set before a relative path is passed.
     */
    public static String imagePath(String imageUrl) {
        return imageUrl != null && imageUrl.startsWith("http") ? imageUrl
                : Utils.context.getResources().getString(R.string.ImageBaseUrl)
                + imageUrl;
    }

    /**
     * The result depends only on Utils.apiAcceptLanguage: "tr" gives 1, "en" 2, "de" 3 and "ru" 4,
     * and any other code falls back to 2.
     */
    public static int findLanguageId(String language) {
        int langId = 2;// default english

        if (Utils.apiAcceptLanguage.equals("tr")) {
            langId = 1;
        } else if (Utils.apiAcceptLanguage.equals("en")) {
            langId = 2;
        } else if (Utils.apiAcceptLanguage.equals("de")) {
            langId = 3;
        } else if (Utils.apiAcceptLanguage.equals("ru")) {
            langId = 4;
        }

        return langId;
    }

    /**
     * Uses the same language checks as findLanguageId but returns a different id for each code,
     * with the English value also used for unknown codes.
     */
    public static int findLanguageImageId(String language) {
        int langId = 823;// default english

        if (Utils.apiAcceptLanguage.equals("tr")) {
            langId = 822;
        } else if (Utils.apiAcceptLanguage.equals("en")) {
            langId = 823;
        } else if (Utils.apiAcceptLanguage.equals("de")) {
            langId = 10501;
        } else if (Utils.apiAcceptLanguage.equals("ru")) {
            langId = 10502;
        }

        return langId;
    }

    private static final String APP_VERSION = "appVersion";
    static final String TAG = "Register Activity";
    public static final String REG_ID = "regId";


}
