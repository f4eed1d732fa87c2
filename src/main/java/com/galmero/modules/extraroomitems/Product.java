package com.galmero.modules.extraroomitems;

import org.json.JSONObject;

/**
 * An extra room item: the in-room shopping product under this module's name (same keys; its
 * extras and offers stay empty here).
 */
public class Product extends com.galmero.modules.inroomshopping.Product {

    public Product() {
    }

    public Product(JSONObject obj) {
        super(obj);
    }
}
