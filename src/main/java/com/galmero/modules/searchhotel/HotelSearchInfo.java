package com.galmero.modules.searchhotel;

import org.json.JSONObject;

/**
 * Extra details of a search category (HotelSearchCategory's "info"); no field of it is read yet.
 */
public class HotelSearchInfo {

    public HotelSearchInfo() {
    }

    public HotelSearchInfo(JSONObject obj) {
    }
}
