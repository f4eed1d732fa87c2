/*
 * Represents one line of an in-room shopping order: a product, two extra ids, a quantity and a
 * price kept as text, linked to its order by roomShoppingReqId. It converts to and from org.json
 * and implements IListItem so that a list can show it, giving the unit price, quantity and line
 * total as display strings. Every price calculation parses the text with French number rules, so a
 * comma is the decimal separator, and falls back to 0 when parsing fails.
 */
package com.galmero.modules.inroomshopping;

import com.galmero.core.utils.Utils;
import com.galmero.modules.spa.IListItem;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import org.json.JSONObject;

public class InRoomShoppingRequestDetail implements IListItem {
    public int id, productId, extra1Id, extra2Id, amount, roomShoppingReqId;
    /**
     * Kept as the text that was received; a numeric value exists only where getTotal, getText1 and
     * getText3 parse it.
     */
    public String price;
    /**
     * parentId and _description are set only through their setters. getJSon does not write them
     * and setJSon does not read them, so they do not survive a JSON round trip.
     */
    private int parentId;
    private String _description;
    private boolean selected;



    public InRoomShoppingRequestDetail() {
    }

    public InRoomShoppingRequestDetail(JSONObject obj) {
        setJSon(obj);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRoomShoppingReqId() {
        return roomShoppingReqId;
    }

    public void setRoomShoppingReqId(int roomShoppingReqId) {
        this.roomShoppingReqId = roomShoppingReqId;
    }

    public int getExtra1Id() {
        return extra1Id;
    }

    public void setExtra1Id(int extra1Id) {
        this.extra1Id = extra1Id;
    }

    public int getExtra2Id() {
        return extra2Id;
    }

    public void setExtra2Id(int extra2Id) {
        this.extra2Id = extra2Id;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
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
     * Returns amount times the parsed unit price; for example, price "12,50" and amount 3 give
     * 37.5. A ParseException leaves number null, so the total becomes 0.
     */
    public double getTotal(){

        NumberFormat format = NumberFormat.getInstance(Locale.FRANCE);
        Number number = null;
        try {
            number = format.parse(price);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        double d = number == null ? 0 : number.doubleValue();
                
        return  amount*d;
    }

    public JSONObject getJSon() {
        JSONObject jo = new JSONObject();

        try {
            jo.put("id", id);
            jo.put("productId", productId);
            jo.put("amount", amount);
            jo.put("price", price);
            jo.put("extra1Id", extra1Id);
            jo.put("extra2Id", extra2Id);
            jo.put("roomShoppingReqId", roomShoppingReqId);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return jo;
    }

    /**
     * Keys are read in this order. If one is missing or has the wrong type, the exception is
     * logged and the remaining fields keep their defaults, so the object is only partly filled.
     */
    private void setJSon(JSONObject obj) {
        try {
            setId(obj.getInt("id"));
            setProductId(obj.getInt("productId"));
            setRoomShoppingReqId(obj.getInt("roomShoppingReqId"));
            setAmount(obj.getInt("amount"));
            setPrice(obj.getString("price"));
            setExtra1Id(obj.getInt("extra1Id"));
            setExtra2Id(obj.getInt("extra2Id"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public String getDescription() {
        return _description;
    }

    @Override
    public int getImageId() {
        return 0;
    }

    @Override  
    public String getImageUrl() {
        return "";
    }

    /**
     * Shows the unit price with exactly two decimals in the default locale, followed by the hotel
     * currency name. For example, "12,50" parses to 12.5 and prints as 12.50 in an English locale.
     */
    @Override
    public String getText1() {

        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
        
        
        
        NumberFormat format = NumberFormat.getInstance(Locale.FRANCE);
        Number number = null;
        try {
            number = format.parse(price);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        double d = number == null ? 0 : number.doubleValue();
        
        return nf.format(d) + " " + Utils.getHotelCurrency().getName();
    }

    @Override
    public String getText2() {
        return "" + amount;
    }

    /**
     * Uses the same parsing as getText1 but formats price times amount, which matches getTotal.
     * Price "2,5" with amount 4 shows 10.00 and the currency name in an English default locale.
     */
    @Override
    public String getText3() {

        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
        
        
        
        NumberFormat format = NumberFormat.getInstance(Locale.FRANCE);
        Number number = null;
        try {
            number = format.parse(price);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        double d = number == null ? 0 : number.doubleValue();
        
        return nf.format(d*amount) + " " + Utils.getHotelCurrency().getName(); 
    
    }

    /**
     * Every call throws UnsupportedOperationException; selection for this item is tracked through
     * setSelected and isSelected.
     */
    @Override
    public void setChecked(boolean val) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean isChecked() {
        throw new UnsupportedOperationException("Not supported yet.");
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
}
