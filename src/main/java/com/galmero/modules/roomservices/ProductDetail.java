/*
 * Holds one room-service product read from a JSON object, together with its options and related
 * items, and presents it to list views through IListItem. The JSON constructor calls setJSon.
 * setJSon copies the scalar keys through the setters and then rebuilds the options and
 * related_items lists in place from nested arrays. The souces and sides lists start empty and
 * nothing in this class fills them, so callers add to the lists the getters return. In list views
 * the title is the name, item_desc is the description, image is the image URL, and price plus
 * currency is the first text line.
 */
package com.galmero.modules.roomservices;

import com.galmero.modules.spa.IListItem;

import java.text.NumberFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductDetail implements IListItem {

    public int id;
    public String item_title;
    public String price;
    public String item_currency;
    public int parent_id;
    public String section;
    public String section_part;
    public String avaible_hours_s;
    public String avaible_hours_e;
    public int item_catid;
    public String item_desc;
    public String image;
    public int viewType;
    public String item_category;
    public String lang_code;
    /**
     * setJSon clears and refills this same list object, but setOptions swaps in a new reference,
     * so a list obtained earlier from getOptions stops tracking the object after a swap.
     */
    public ArrayList<Options> options = new ArrayList<Options>();
    public ArrayList<ProductItem> related_items = new ArrayList<ProductItem>();
    /**
     * These are package-private and have no setters, and setJSon never reads them, so getSouces
     * and getSides hand out the live lists for callers to fill.
     */
    ArrayList<Souce> souces = new ArrayList<Souce>();
    ArrayList<Product> sides = new ArrayList<Product>();

    public ArrayList<Souce> getSouces() {
        return souces;
    }

    public ArrayList<Product> getSides() {
        return sides;
    }

    public ProductDetail() {
    }

    /**
     * Parse failures are caught inside setJSon, so the new object can be only partly filled rather
     * than the constructor throwing.
     */
    public ProductDetail(JSONObject json) {

        setJSon(json);
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getSection_part() {
        return section_part;
    }

    public void setSection_part(String section_part) {
        this.section_part = section_part;
    }

    public ArrayList<Options> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<Options> options) {
        this.options = options;
    }

    public ArrayList<ProductItem> getRelated_items() {
        return related_items;
    }

    public void setRelated_items(ArrayList<ProductItem> related_items) {
        this.related_items = related_items;
    }

    /**
     * Fills the properties of the object with JSon-properties.
     */
    protected void setJSon(JSONObject json) {

        // The required keys are read one after another, and org.json's getInt and getString throw
        // when a key is missing. The outer catch therefore stops at the first gap and leaves every
        // later field at null or 0. For example, a missing "avaible_hours_e" leaves item_desc,
        // image, category, language and both lists untouched.
        try {
            setId(json.getInt("id"));
            setItem_title(json.getString("item_title"));
            setPrice(json.getString("item_price"));
            setItem_currency(json.getString("item_currency"));
            setParent_id(json.getInt("parent_id"));
            setAvaible_hours_s(json.getString("avaible_hours_s"));
            setAvaible_hours_e(json.getString("avaible_hours_e"));

            // item_catid is optional and keeps its default of 0 when absent; viewType below works
            // the same way.
            if (json.has("item_catid")) {
                setItem_catid(json.getInt("item_catid"));
            }
            setItem_desc(json.getString("item_desc"));
            setImage(json.getString("image"));
            if (json.has("viewType")) {
                setViewType(json.getInt("viewType"));
            }
            setItem_category(json.getString("item_category"));
            setLang_code(json.getString("lang_code"));
            // Options are cleared only when the key is present, so a JSON without "options" keeps
            // whatever entries were there before. The inner catch means a bad entry ends the loop
            // but keeps the entries parsed before it, and reading goes on to the related items.
            if (json.has("options")) {
                options.clear();
                try {
                    JSONArray jsonArray = json.getJSONArray("options");
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        options.add(new Options(jsonArray.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The JSON key is spelled "releated_items" while the field is related_items; each
            // entry becomes a ProductItem through its JSON constructor.
            if (json.has("releated_items")) {
                related_items.clear();
                try {
                    JSONArray jsonArray = json.getJSONArray("releated_items");
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        related_items.add(new ProductItem(jsonArray.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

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

    /**
     * Always 0; the picture for this item comes only through getImageUrl.
     */
    @Override
    public int getImageId() {
        return 0;
    }

    @Override
    public String getText1() {

        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);

        // The price string is passed through exactly as received, followed by a space and the
        // currency, so "12.5" and "EUR" give "12.5 EUR".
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
     * Selection and check state are not stored: both setters ignore their argument and both
     * getters always return false.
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
     * The price is kept as text exactly as it came from the "item_price" key; nothing here parses
     * it.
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
