/*
 * Models a menu product, shown through IListItem, with price, image and category ids. It also
 * holds cooking types, sauces, comments and nested offer and side products. setJSon reads a server
 * object into these fields, and getJSon writes them back under the same keys, recursing into
 * offers and sides. Each list is parsed and serialized in its own try block, so one bad list does
 * not stop the others. getText1 formats the price with the hotel currency name for display.
 */
package com.galmero.modules.roomservices;

import com.galmero.core.utils.Utils;
import com.galmero.modules.spa.IListItem;

import java.text.NumberFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Product implements IListItem {

    int id;
    int imageId;
    int categoryId;
    /**
     * Kept apart from id; both are read from and written to JSON under their own keys.
     */
    int productId;
    String description;
    String name;
    double price;
    /**
     * The lists are created at declaration. Field initializers run before the constructor body, so
     * setJSon can clear and fill them when called from Product(JSONObject).
     */
    ArrayList<CookingType> cookingTypes = new ArrayList<>();
    ArrayList<Souce> souces = new ArrayList<>();
    /**
     * offers and sides hold whole Product objects, so a product forms a tree that both parsing and
     * serializing walk recursively.
     */
    ArrayList<Product> offers = new ArrayList<>();
    ArrayList<Product> sides = new ArrayList<>();
    ArrayList<Comment> comments = new ArrayList<>();
    /**
     * Selection state for the list UI only; it is not serialized.
     */
    private boolean selected;

    public Product() {
    }

    public Product(JSONObject obj) {
        setJSon(obj);
    }

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Product> getSides() {
        return sides;
    }

    public void setSides(ArrayList<Product> sides) {
        this.sides = sides;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The scalar fields are put first. Each list then becomes a JSONArray that is attached only
     * after its loop finishes, so a failure in one element drops that whole key but keeps the
     * others.
     */
    public JSONObject getJSon() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("id", id);
            jo.put("imageId", imageId);
            jo.put("categoryId", categoryId);
            jo.put("productId", productId);
            jo.put("description", description);
            jo.put("name", name);
            jo.put("price", price);
            JSONArray ja = new JSONArray();
            try {
                for (int i = 0; i < cookingTypes.size(); i++) {
                    ja.put(cookingTypes.get(i).getJSon());
                }
                jo.put("cookingTypes", ja);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONArray ja1 = new JSONArray();
            try {
                for (int i = 0; i < souces.size(); i++) {
                    ja1.put(souces.get(i).getJSon());
                }
                jo.put("souces", ja1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Offers and sides call getJSon on nested products, so their own lists are written
            // too, to whatever depth the data has.
            JSONArray ja2 = new JSONArray();
            try {
                for (int i = 0; i < offers.size(); i++) {
                    ja2.put(offers.get(i).getJSon());
                }
                jo.put("offers", ja2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONArray ja3 = new JSONArray();
            try {
                for (int i = 0; i < sides.size(); i++) {
                    ja3.put(sides.get(i).getJSon());
                }
                jo.put("sides", ja3);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONArray ja4 = new JSONArray();
            try {
                for (int i = 0; i < comments.size(); i++) {
                    ja4.put(comments.get(i).getJSon());
                }
                jo.put("comments", ja4);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * The seven scalar fields are read first. A missing or wrong-typed one, such as a string
     * "price", jumps to the outer catch and skips every list block, so the lists keep their
     * earlier contents.
     */
    protected void setJSon(JSONObject obj) {
        try {
            setId(obj.getInt("id"));
            setImageId(obj.getInt("imageId"));
            setCategoryId(obj.getInt("categoryId"));
            setProductId(obj.getInt("productId"));
            setName(obj.getString("name"));
            setDescription(obj.getString("description"));
            setPrice(obj.getDouble("price"));
            {
                cookingTypes.clear();
                try {
                    if (!obj.isNull("cookingTypes")) {
                        JSONArray arr = obj.getJSONArray("cookingTypes");
                        for (int i = 0; i < arr.length(); i++) {
                            cookingTypes.add(new CookingType(arr.getJSONObject(i)));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            {
                souces.clear();
                try {
                    if (!obj.isNull("souces")) {
                        JSONArray arr = obj.getJSONArray("souces");
                        for (int i = 0; i < arr.length(); i++) {
                            souces.add(new Souce(arr.getJSONObject(i)));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            {
                comments.clear();
                try {
                    if (!obj.isNull("comments")) {
                        JSONArray arr = obj.getJSONArray("comments");
                        for (int i = 0; i < arr.length(); i++) {
                            comments.add(new Comment(arr.getJSONObject(i)));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            {
                // Nested offers and sides are parsed by the Product constructor, which runs this
                // same method on each element.
                offers.clear();
                try {
                    if (!obj.isNull("offers")) {
                        JSONArray arr = obj.getJSONArray("offers");
                        for (int i = 0; i < arr.length(); i++) {
                            offers.add(new Product(arr.getJSONObject(i)));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            {
                sides.clear();
                try {
                    if (!obj.isNull("sides")) {
                        JSONArray arr = obj.getJSONArray("sides");
                        for (int i = 0; i < arr.length(); i++) {
                            sides.add(new Product(arr.getJSONObject(i)));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The title is the product name, so setTitle overwrites name.
     */
    public String getTitle() {
        return name;
    }

    public void setTitle(String title) {
        name = title;
    }

    /**
     * The number format follows the default locale and always shows two decimals. In a US locale,
     * price 1234.5 gives "1,234.50" followed by a space and the hotel currency name; in a German
     * locale it gives "1.234,50".
     */
    @Override
    public String getText1() {
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
        return nf.format(price) + " " + Utils.getHotelCurrency().getName();
    }

    @Override
    public String getText2() {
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

    @Override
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

    public ArrayList<CookingType> getCookingTypes() {
        return cookingTypes;
    }

    public void setCookingTypes(ArrayList<CookingType> cookingTypes) {
        this.cookingTypes = cookingTypes;
    }

    public ArrayList<Souce> getSouces() {
        return souces;
    }

    public void setSouces(ArrayList<Souce> souces) {
        this.souces = souces;
    }

    public ArrayList<Product> getOffers() {
        return offers;
    }

    public void setOffers(ArrayList<Product> offers) {
        this.offers = offers;
    }

    public ArrayList<Comment> getComments() {
        return comments;
    }

    public void setComments(ArrayList<Comment> comments) {
        this.comments = comments;
    }

    @Override
    public String getText3() {
        return "";
    }

    @Override
    public String getImageUrl() {
        return "";
    }

    /**
     * The checked state is not supported; both setChecked and isChecked throw, so list code must
     * not call them on products.
     */
    @Override
    public void setChecked(boolean val) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean isChecked() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
