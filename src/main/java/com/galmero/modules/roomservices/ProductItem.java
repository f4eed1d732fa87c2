/*
 * Holds a single product entry read from JSON and shows it in lists through IListItem.
 * ProductDetail builds one of these for each element of its related-items array. It has the same
 * scalar fields as ProductDetail but no options, sauces or sides, and here the availability hours
 * are optional.
 */
package com.galmero.modules.roomservices;

import com.galmero.modules.spa.IListItem;

import java.text.NumberFormat;

import org.json.JSONObject;

public class ProductItem implements IListItem {

    public int id;
    public String item_title;
    public String price;
    public String item_currency;
    public int parent_id;
    public String avaible_hours_s;
    public String avaible_hours_e;
    public int item_catid;
    public String item_desc;
    public String image;
    public int viewType;
    public String item_category;
    public String lang_code;

    public ProductItem() {
    }

    /**
     * Any parse failure is caught inside setJSon, so the object may come back with only its
     * leading fields set.
     */
    public ProductItem(JSONObject json) {

        setJSon(json);
    }

    /**
     * Fills the properties of the object with JSon-properties.
     */
    protected void setJSon(JSONObject json) {

        // id, title, price, currency and parent_id are required and are read first. A missing one
        // throws, and the catch then skips every field after it.
        try {
            setId(json.getInt("id"));
            setItem_title(json.getString("item_title"));
            setPrice(json.getString("item_price"));
            setItem_currency(json.getString("item_currency"));
            setParent_id(json.getInt("parent_id"));
            // Unlike ProductDetail, the start and end hours may be absent here; an absent key
            // leaves the field null.
            if (json.has("avaible_hours_s")) {
                setAvaible_hours_s(json.getString("avaible_hours_s"));
            }
            if (json.has("avaible_hours_e")) {
                setAvaible_hours_e(json.getString("avaible_hours_e"));
            }
            // item_catid and viewType below default to 0 when their keys are missing.
            if (json.has("item_catid")) {
                setItem_catid(json.getInt("item_catid"));
            }
            // Description, image, category and language are required again, so a missing
            // "item_desc" still leaves image, category and language unset.
            setItem_desc(json.getString("item_desc"));
            setImage(json.getString("image"));
            if (json.has("viewType")) {
                setViewType(json.getInt("viewType"));
            }
            setItem_category(json.getString("item_category"));
            setLang_code(json.getString("lang_code"));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return getItem_title();
    }

    @Override
    public String getDescription() {
        return getItem_desc();
    }

    @Override
    public int getImageId() {
        // Always 0; the image is supplied as a URL by getImageUrl instead.
        return 0;
    }

    @Override
    public String getText1() {

        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);

        // The raw price text plus a space plus the currency, for example "8.90" and "USD" give
        // "8.90 USD".
        return getPrice() + " " + getItem_currency();
    }

    @Override
    public String getText2() {
        return "";
    }

    @Override
    public String getText3() {
        return "";
    }

    /**
     * This type keeps no selection or check state; the setters do nothing and the getters always
     * return false.
     */
    @Override
    public void setSelected(boolean val) {

    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public void setChecked(boolean val) {

    }

    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public String getImageUrl() {
        return getImage();
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getItem_title() {
        return item_title;
    }

    public void setItem_title(String item_title) {
        this.item_title = item_title;
    }

    /**
     * The price is stored as the string from "item_price", not as a number.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getItem_currency() {
        return item_currency;
    }

    public void setItem_currency(String item_currency) {
        this.item_currency = item_currency;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public String getAvaible_hours_s() {
        return avaible_hours_s;
    }

    public void setAvaible_hours_s(String avaible_hours_s) {
        this.avaible_hours_s = avaible_hours_s;
    }

    public String getAvaible_hours_e() {
        return avaible_hours_e;
    }

    public void setAvaible_hours_e(String avaible_hours_e) {
        this.avaible_hours_e = avaible_hours_e;
    }

    public int getItem_catid() {
        return item_catid;
    }

    public void setItem_catid(int item_catid) {
        this.item_catid = item_catid;
    }

    public String getItem_desc() {
        return item_desc;
    }

    public void setItem_desc(String item_desc) {
        this.item_desc = item_desc;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getItem_category() {
        return item_category;
    }

    public void setItem_category(String item_category) {
        this.item_category = item_category;
    }

    public String getLang_code() {
        return lang_code;
    }

    public void setLang_code(String lang_code) {
        this.lang_code = lang_code;
    }
}
