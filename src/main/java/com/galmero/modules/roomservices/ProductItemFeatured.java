/*
 * Holds a featured banner entry for a product, read from JSON and shown in lists through
 * IListItem. The banner title serves as the list name and the banner description as the
 * description. The first text line is the price followed by the currency, and the image string is
 * the image URL. All eight JSON keys are required.
 */
package com.galmero.modules.roomservices;

import com.galmero.modules.spa.IListItem;

import java.text.NumberFormat;

import org.json.JSONObject;

public class ProductItemFeatured implements IListItem {

    public int id;
    public int featured_id;
    public int moduleId;
    public String item_price;
    public String item_currency;
    public String banner_title;
    public String banner_desc;
    /**
     * Unlike ProductItem, the price field here is named item_price, and there are no hours,
     * category or language fields.
     */
    public String image;


    public int getFeatured_id() {
        return featured_id;
    }

    public void setFeatured_id(int featured_id) {
        this.featured_id = featured_id;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public String getItem_price() {
        return item_price;
    }

    public void setItem_price(String item_price) {
        this.item_price = item_price;
    }

    public String getBanner_title() {
        return banner_title;
    }

    public void setBanner_title(String banner_title) {
        this.banner_title = banner_title;
    }

    public String getBanner_desc() {
        return banner_desc;
    }

    public void setBanner_desc(String banner_desc) {
        this.banner_desc = banner_desc;
    }



    public ProductItemFeatured() {
    }

    /**
     * Parse failures are caught inside setJSon, so a partly filled object can result.
     */
    public ProductItemFeatured(JSONObject json) {

        setJSon(json);
    }

    /**
     * Fills the properties of the object with JSon-properties.
     */
    protected void setJSon(JSONObject json) {

        // The keys are read in order with no optional ones, and the first missing key ends
        // reading. For example, a missing "moduleId" leaves price, currency, banner texts and
        // image unset, while id and featured_id are still filled.
        try {
            setId(json.getInt("id"));
            setFeatured_id(json.getInt("featured_id"));

            setModuleId(json.getInt("moduleId"));
            setItem_price(json.getString("item_price"));
            setItem_currency(json.getString("item_currency"));
            setBanner_title(json.getString("banner_title"));
            setBanner_desc(json.getString("banner_desc"));
            setImage(json.getString("image"));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getId() {
        return id;
    }

    /**
     * The list name comes from the banner title, not a product title.
     */
    @Override
    public String getName() {
        return getBanner_title();
    }

    @Override
    public String getDescription() {
        return getBanner_desc();
    }

    @Override
    public int getImageId() {
        // Always 0; the picture is given by getImageUrl.
        return 0;
    }

    @Override
    public String getText1() {

        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);

        // The raw price text, a space and the currency, for example "4.00" and "EUR" give "4.00
        // EUR".
        return getItem_price() + " " + getItem_currency();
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
     * Selection and check state are ignored: the setters discard the value and the getters always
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

    public String getItem_currency() {
        return item_currency;
    }

    public void setItem_currency(String item_currency) {
        this.item_currency = item_currency;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
