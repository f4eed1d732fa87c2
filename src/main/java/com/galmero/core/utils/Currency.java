package com.galmero.core.utils;

/**
 * The hotel's currency as shown after prices (Utils.getHotelCurrency).
 */
public class Currency {
    private String name;

    public Currency(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
