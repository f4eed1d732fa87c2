/*
 * Represents one menu category as an IListItem and parses it from JSON. The integer
 * category_fetured decides which product list is filled. For 0, entries of "products" become
 * ProductItem objects. For 1, entries of "featured_products" become ProductItemFeatured objects.
 * getViewType returns the same integer, so a caller can tell which of the two lists holds the
 * data.
 */
package com.galmero.modules.roomservices;

import com.galmero.modules.spa.IListItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductCategory implements IListItem {

    public int category_id;
    public String category_name;
    /**
     * Any value other than 0 or 1 leaves both product lists empty after parsing.
     */
    public int category_fetured;
    /**
     * Both lists are created at declaration, before the constructor body runs setJSon, and only
     * one of them is filled for a given category.
     */
    public ArrayList<ProductItem> products = new ArrayList<>();
    public ArrayList<ProductItemFeatured> productsFeatured = new ArrayList<>();
    private boolean selected;

    public ProductCategory() {

    }

    public ProductCategory(JSONObject obj) {
        setJSon(obj);
    }

    /**
     * id, name and the flag are read first. If any of them fails, no products are parsed. A
     * failure inside an array keeps the entries added before it.
     */
    protected void setJSon(JSONObject obj) {
        try {
            setCategory_id(obj.getInt("category_id"));
            setCategory_name(obj.getString("category_name"));
            setCategory_fetured(obj.getInt("category_fetured"));
            // For example, {"category_fetured": 0, "products": [...]} fills products; a
            // "featured_products" key in the same object is ignored.
            if (getCategory_fetured() == 0) {
                products.clear();
                try {
                    JSONArray arr = obj.getJSONArray("products");
                    for (int i = 0; i < arr.length(); i++) {
                        products.add(new ProductItem(arr.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (getCategory_fetured() == 1) {
                productsFeatured.clear();
                try {
                    JSONArray arr = obj.getJSONArray("featured_products");
                    for (int i = 0; i < arr.length(); i++) {
                        productsFeatured.add(new ProductItemFeatured(arr.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public int getCategory_fetured() {
        return category_fetured;
    }

    public void setCategory_fetured(int category_fetured) {
        this.category_fetured = category_fetured;
    }

    public ArrayList<ProductItem> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<ProductItem> products) {
        this.products = products;
    }

    public ArrayList<ProductItemFeatured> getProductsFeatured() {
        return productsFeatured;
    }

    public void setProductsFeatured(ArrayList<ProductItemFeatured> productsFeatured) {
        this.productsFeatured = productsFeatured;
    }

    /**
     * The list id is the category id.
     */
    @Override
    public int getId() {
        return getCategory_id();
    }

    @Override
    public String getName() {
        return getCategory_name();
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public int getImageId() {
        return 0;
    }

    /**
     * getText1 and getText2 both return the category name, while getDescription returns "".
     */
    @Override
    public String getText1() {
        return getCategory_name();
    }

    @Override
    public String getText2() {
        return getCategory_name();
    }

    @Override
    public String getText3() {
        return "";
    }

    @Override
    public void setSelected(boolean val) {
        selected = val;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    /**
     * The checked state is not supported; both setChecked and isChecked throw.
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
    public String getImageUrl() {
        return "";
    }

    /**
     * Returns the raw flag, so it is 0 for regular categories and 1 for featured ones, matching
     * the list setJSon filled.
     */
    public int getViewType() {
        return category_fetured;
    }

}
