/*
 * Pairs a hotel id with its API key, both settable after construction. The four int fields are
 * per-instance values that nothing in this class reads.
 */
package com.galmero.core.utils;

public class ICHotels {
    public int IC_AIRPORT  = 0;
    public int IC_GREEN_PALACE  = 1;
    public int IC_SANTAI  = 2;
    public int IC_RESIDENCE  = 3;

    public String hotelId;
    public String apiKey;

    public ICHotels(String hotelId,String apiKey) {

        this.hotelId = hotelId;
        this.apiKey = apiKey;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }
}
