/*
 * Describes a product offered for in-room shopping in one hotel and language, with a price held as
 * text, two optional extra items and a list of offers that are themselves Products. getJSon and
 * setJSon map it to and from org.json and recurse into the offers, so nested offers are written
 * and read by the same code. They pass the extra items to ExtraItem's own JSON methods. The class
 * also implements IListItem, and its getText1 shows the formatted unit price.
 */
package com.galmero.modules.inroomshopping;

import com.galmero.core.utils.Utils;
import com.galmero.modules.spa.IListItem;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Product implements IListItem{

    String description, name;
    String price;
    int id;
    int imageId;
    int categoryId;
    int productId;
    int hotelId;
    int languageId;
    /**
     * Both extras start as default ExtraItem instances, so getJSon can call their getJSon even
     * when no extras were ever set.
     */
    ExtraItem extraItem1 = new ExtraItem();
    ExtraItem extraItem2 = new ExtraItem();
    /**
     * Each offer is a full Product, so an offer can hold offers of its own; getJSon and setJSon
     * walk this tree depth first.
     */
    ArrayList<Product> offers = new ArrayList<Product>();
    private boolean selected;

    public Product() {
    }

    public Product(JSONObject obj) {
        setJSon(obj);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public JSONObject getJSon() {
        JSONObject jo = new JSONObject();

        try {
            jo.put("id", id);
            jo.put("imageId", imageId);
            jo.put("categoryId", categoryId);
            jo.put("languageId", languageId);
            jo.put("productId", productId);
            jo.put("hotelId", hotelId);
            jo.put("description", description);
            jo.put("name", name);
            jo.put("price", price);
            jo.put("extraItem1", extraItem1.getJSon());
            jo.put("extraItem2", extraItem2.getJSon());

            // If serializing an offer fails, the inner catch drops the offers key but keeps
            // everything written above it.
            JSONArray ja = new JSONArray();
            try {
                for (int i = 0; i < offers.size(); i++) {
                    ja.put(offers.get(i).getJSon());
                }

                jo.put("offers", ja);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return jo;
    }

    protected void setJSon(JSONObject obj) {
        try {
            // The scalar keys are read first. A missing or mistyped one throws to the outer catch,
            // which then skips the extra items and offers and leaves them as they were before the
            // call.
            setId(obj.getInt("id"));
            setImageId(obj.getInt("imageId"));
            setCategoryId(obj.getInt("categoryId"));
            setProductId(obj.getInt("productId"));
            setHotelId(obj.getInt("hotelId"));
            setLanguageId(obj.getInt("languageId"));
            setName(obj.getString("name"));
            setDescription(obj.getString("description"));
            setPrice(obj.getString("price"));
             
            // Reset before reading so that a null or absent key leaves a fresh default instead of
            // an extra from an earlier parse. In org.json, isNull is true for both a missing key
            // and an explicit JSON null.
            extraItem1 = new ExtraItem();
            try {
                if(!obj.isNull("extraItem1")) extraItem1 = new ExtraItem(obj.getJSONObject("extraItem1"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            extraItem2 = new ExtraItem();

            try {
                if(!obj.isNull("extraItem2")) extraItem2 = new ExtraItem(obj.getJSONObject("extraItem2"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Cleared so that re-parsing replaces the offers. A null or absent offers key leaves
            // the list empty, and the Product constructor parses each element recursively.
            offers.clear();
            try {
                if(!obj.isNull("offers")) {
                    JSONArray arr = obj.getJSONArray("offers");
                    for (int i = 0; i < arr.length(); i++) {
                        offers.add(new Product(arr.getJSONObject(i)));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getTitle and setTitle are aliases for the name field.
     */
    public String getTitle() {
        return name;
    }

    public void setTitle(String title) {
        name = title;
    }

    /**
     * Parses the text price with French rules, so "8,90" becomes 8.9, and prints it with exactly
     * two decimals in the default locale followed by the hotel currency name. A ParseException
     * leaves d at 0.
     */
    @Override
    public String getText1() {

        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
        
        // price is stored as text with a comma decimal separator
        double d = 0;
        try {
            d = NumberFormat.getInstance(Locale.FRANCE).parse(price).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        
        return nf.format(d) + " " + Utils.getHotelCurrency().getName();
    }


     /**
      * Throws on every call; selection is tracked with setSelected and isSelected.
      */
     @Override
    public void setChecked(boolean val) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean isChecked() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setSelected(boolean val) {
        selected = val;
    }

    @Override
    public boolean isSelected() {
        return  selected;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getHotelId() {
        return hotelId;
    }

    public void setHotelId(int hotelId) {
        this.hotelId = hotelId;
    }

    public int getLanguageId() {
        return languageId;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    @Override
    public String getText2() {
        return "";
    }

    public ExtraItem getExtraItem1() {
        return extraItem1;
    }

    public void setExtraItem1(ExtraItem extraItem1) {
        this.extraItem1 = extraItem1;
    }

    public ExtraItem getExtraItem2() {
        return extraItem2;
    }

    public void setExtraItem2(ExtraItem extraItem2) {
        this.extraItem2 = extraItem2;
    }

    public ArrayList<Product> getOffers() {
        return offers;
    }

    public void setOffers(ArrayList<Product> offers) {
        this.offers = offers;
    }

    @Override
    public String getText3() {
        return "";
    }

    @Override
    public String getImageUrl() {
        return "";
    }
}
