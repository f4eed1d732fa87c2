/*
 * Models one booked spa line that is read from and written to JSON under the same six keys and
 * shown in a cart list through IListItem. The price stays text and is parsed to a number only when
 * a total or display string is needed, then multiplied by amount. The description and selected
 * flag are set locally and never sent.
 */
package com.galmero.modules.spa;

import com.galmero.core.utils.Utils;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import org.json.JSONObject;

/**
 * One line of a spa booking: a service (or an extra of parentId), a quantity and a unit price
 * kept as text. As a cart row, text1 is the unit price, text2 the quantity and text3 the line
 * total.
 */
public class SpaRequestDetail implements IListItem {
    public int id, spaRequestId, serviceId, parentId, amount;
    public String price;
    private String _description;
    private boolean selected;

    public SpaRequestDetail() {
    }

    public SpaRequestDetail(JSONObject obj) {
        setJSon(obj);
    }

    @Override
    public int getId() {
        return id;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setDescription(String desc) {
        _description = desc;
    }

    public JSONObject getJSon() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("id", id);
            jo.put("spaRequestId", spaRequestId);
            jo.put("serviceId", serviceId);
            jo.put("parentId", parentId);
            jo.put("amount", amount);
            jo.put("price", price);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }

    private void setJSon(JSONObject obj) {
        try {
            // Keys are read in order inside one try; a missing or mistyped key leaves the later
            // fields, including price, at their defaults.
            id = obj.getInt("id");
            spaRequestId = obj.getInt("spaRequestId");
            serviceId = obj.getInt("serviceId");
            parentId = obj.getInt("parentId");
            amount = obj.getInt("amount");
            price = obj.getString("price");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The price text uses a comma decimal separator ("12,50").
     */
    private double unitPrice() {
        double d = 0;
        try {
            // Text that cannot be parsed leaves d at 0, so the line shows and totals as zero;
            // "12,50" gives 12.5.
            d = NumberFormat.getInstance(Locale.FRANCE).parse(price).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    public double getTotal() {
        // The price is parsed again on each call, so a change made through setPrice shows at once;
        // amount 3 with price "12,50" gives 37.5.
        return amount * unitPrice();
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
    public String getText1() {
        // Formatted in the device's default locale with exactly two decimals, so 12.5 shows as
        // 12.50 or 12,50 depending on that locale, followed by the hotel currency name.
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
        return nf.format(unitPrice()) + " " + Utils.getHotelCurrency().getName();
    }

    @Override
    public String getText2() {
        // The quantity as plain digits, without grouping or currency.
        return "" + amount;
    }

    @Override
    public String getText3() {
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
        // Same formatting as getText1 but for the line total, so amount 3 at "12,50" shows 37.50
        // followed by the currency name.
        return nf.format(getTotal()) + " " + Utils.getHotelCurrency().getName();
    }

    @Override
    public String getImageUrl() {
        return "";
    }

    @Override
    public int getImageId() {
        return 0;
    }

    @Override
    public void setSelected(boolean val) {
        selected = val;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setChecked(boolean val) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean isChecked() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
