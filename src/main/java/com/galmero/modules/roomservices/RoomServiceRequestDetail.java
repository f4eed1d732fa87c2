/*
 * Represents one line of a room-service order: product, quantity, unit price as text, and the
 * chosen sauce, cooking type and sides. It converts to and from JSON and is shown in lists through
 * IListItem. getTotal, getText1 and getText3 each parse the price with a French-locale
 * NumberFormat, so a comma is the decimal separator. text1 shows the unit price and text3 the line
 * total, both with the currency name from Utils. Selection, description and parentId are kept only
 * in memory and never go through JSON.
 */
package com.galmero.modules.roomservices;

import com.galmero.core.utils.Utils;
import com.galmero.modules.spa.IListItem;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import org.json.JSONObject;

public class RoomServiceRequestDetail implements IListItem {

    public int id;
    public int productId;
    public int roomServiceReqId;
    public int souceId;
    public int cookingTypeId;
    public String sidesId;
    public int amount;
    public String price;
    /**
     * These three fields are neither written by getJSon nor read by setJSon.
     */
    private boolean selected;
    private String _description;
    private int parentId;

    public RoomServiceRequestDetail() {
    }

    public RoomServiceRequestDetail(JSONObject json) {
        setJSon(json);
    }

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRoomServiceReqId() {
        return roomServiceReqId;
    }

    public void setRoomServiceReqId(int roomServiceReqId) {
        this.roomServiceReqId = roomServiceReqId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getSouceId() {
        return souceId;
    }

    public void setSouceId(int souceId) {
        this.souceId = souceId;
    }

    public int getCookingTypeId() {
        return cookingTypeId;
    }

    public void setCookingTypeId(int cookingTypeId) {
        this.cookingTypeId = cookingTypeId;
    }

    public String getSidesId() {
        return sidesId;
    }

    public void setSidesId(String sidesId) {
        this.sidesId = sidesId;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Parses the price with French number rules and multiplies it by amount. For example, "12,50"
     * gives 12.5, and with amount 3 the total is 37.5. Text with no leading number raises
     * ParseException, which leaves number null, so the total is 0.
     */
    public double getTotal() {

        NumberFormat english = NumberFormat.getInstance(Locale.FRANCE);
        Number number = null;
        try {
            number = english.parse(price);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        double d = number == null ? 0 : number.doubleValue();

        return amount * d;
    }

    /**
     * Writes the eight keys setJSon reads, and only those.
     */
    public JSONObject getJSon() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("id", id);
            jo.put("productId", productId);
            jo.put("amount", amount);
            jo.put("price", price);
            jo.put("souceId", souceId);
            jo.put("cookingTypeId", cookingTypeId);
            jo.put("roomServiceReqId", roomServiceReqId);
            jo.put("sidesId", sidesId);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return jo;
    }

    /**
     * The keys are required and read in order; the first missing one ends reading and leaves later
     * fields at their defaults. sidesId is read as a string, not an int.
     */
    private void setJSon(JSONObject json) {
        try {
            setId(json.getInt("id"));
            setProductId(json.getInt("productId"));
            setRoomServiceReqId(json.getInt("roomServiceReqId"));
            setAmount(json.getInt("amount"));
            setPrice(json.getString("price"));
            setSouceId(json.getInt("souceId"));
            setCookingTypeId(json.getInt("cookingTypeId"));
            setSidesId(json.getString("sidesId"));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public String getDescription() {
        // Stays null until setDescription is called, since the JSON never fills it.
        return _description;
    }

    @Override
    public int getImageId() {
        return 0;
    }

    @Override
    public String getText1() {

        // nf always shows exactly two fraction digits using the default locale, while the price
        // itself is parsed with French rules.
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);

        NumberFormat english = NumberFormat.getInstance(Locale.FRANCE);
        Number number = null;
        try {
            number = english.parse(price);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        double d = number == null ? 0 : number.doubleValue();

        // The unit price is reformatted, for example "12,5" becomes 12.5 and shows as "12.50" in
        // an English default locale, followed by the hotel currency's name.
        return nf.format(d) + " " + Utils.getHotelCurrency().getName();
    }

    @Override
    public String getText2() {
        // The quantity as text, for example 3 gives "3".
        return "" + amount;
    }

    public void setDescription(String desc) {
        _description = desc;
    }

    @Override
    public void setSelected(boolean val) {
        selected = val;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    @Override
    public String getText3() {
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);

        NumberFormat english = NumberFormat.getInstance(Locale.FRANCE);
        Number number = null;
        try {
            number = english.parse(price);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        double d = number == null ? 0 : number.doubleValue();

        // The line total amount × price with two decimals, for example amount 2 and price "7,25"
        // give 14.5, shown as "14.50" plus the currency name.
        return nf.format(amount * d) + " " + Utils.getHotelCurrency().getName();
    }

    @Override
    public String getImageUrl() {
        return "";
    }

    @Override
    public void setChecked(boolean val) {
        // Check state is not supported for this type: both methods throw
        // UnsupportedOperationException, so list code must not call them for order lines.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean isChecked() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
