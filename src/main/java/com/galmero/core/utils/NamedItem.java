package com.galmero.core.utils;

/**
 * One entry of the pick lists Utils.nationalities, Utils.genders and Utils.cities: a code and the
 * name shown.
 */
public class NamedItem {
    private String code;
    private String name;

    public NamedItem(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
