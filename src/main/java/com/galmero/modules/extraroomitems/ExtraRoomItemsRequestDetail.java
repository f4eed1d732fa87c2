package com.galmero.modules.extraroomitems;

import com.galmero.modules.inroomshopping.InRoomShoppingRequestDetail;

import org.json.JSONObject;

/**
 * One line of an extra-room-items request: the in-room shopping request line under this module's
 * name (same keys and cart-row texts; the extra ids stay 0).
 */
public class ExtraRoomItemsRequestDetail extends InRoomShoppingRequestDetail {

    public ExtraRoomItemsRequestDetail() {
    }

    public ExtraRoomItemsRequestDetail(JSONObject obj) {
        super(obj);
    }
}
