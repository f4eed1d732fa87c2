/*
 * Represents one restaurant parsed from a single JSON object into plain fields, a HotelInfo and
 * three lists: photos as Image, sittings as Seance and requests as the nested Item. Each list
 * element is built by its own JSONObject constructor. Pages read the restaurant through getters
 * that return the live lists. List adapters use it as an IListItem that shows only the name.
 */
package com.galmero.modules.dining;

import com.galmero.core.model.HotelInfo;
import com.galmero.modules.spa.IListItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A restaurant with its description (info), photos, seances and the special requests that can be
 * made with a reservation. Listed by name.
 */
public class Restaurant implements IListItem {
    /**
     * id and restaurantId are both read and kept apart; getId, used by the list, returns id.
     */
    int id;
    int restaurantId;
    String name;
    /**
     * Starts as an empty HotelInfo so getInfo is non-null after the no-argument constructor. It
     * stays so when "info" is missing, since getJSONObject throws before the assignment.
     */
    HotelInfo info = new HotelInfo();
    ArrayList<Image> images = new ArrayList<Image>();
    ArrayList<Seance> seances = new ArrayList<Seance>();
    ArrayList<Item> items = new ArrayList<Item>();
    private boolean selected;

    /**
     * A special request that can be ticked on a reservation.
     */
    public static class Item {
        int id;
        String name;

        /**
         * A missing "id" also leaves name null.
         */
        public Item(JSONObject obj) {
            try {
                id = obj.getInt("id");
                name = obj.getString("name");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public Restaurant() {
    }

    public Restaurant(JSONObject obj) {
        setJSon(obj);
    }

    @Override
    public int getId() {
        return id;
    }

    public int getRestaurantId() {
        return restaurantId;
    }

    @Override
    public String getName() {
        return name;
    }

    public HotelInfo getInfo() {
        return info;
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    public ArrayList<Seance> getSeances() {
        return seances;
    }

    public ArrayList<Item> getItems() {
        return items;
    }

    /**
     * Scalar keys and info are required; a null or absent list key leaves that list empty.
     */
    private void setJSon(JSONObject obj) {
        try {
            id = obj.getInt("id");
            restaurantId = obj.getInt("restaurantId");
            name = obj.getString("name");
            info = new HotelInfo(obj.getJSONObject("info"));
            // Reached only after the scalars and info parsed; a failure there leaves all three
            // lists empty.
            images.clear();
            seances.clear();
            items.clear();
            // isNull is true both for an absent key and for JSON null, so either gives an empty
            // list; any other non-array value throws and skips the later lists.
            if (!obj.isNull("images")) {
                JSONArray arr = obj.getJSONArray("images");
                for (int i = 0; i < arr.length(); i++) {
                    images.add(new Image(arr.getJSONObject(i)));
                }
            }
            if (!obj.isNull("seances")) {
                JSONArray arr = obj.getJSONArray("seances");
                for (int i = 0; i < arr.length(); i++) {
                    // A malformed seance is still added, with the fields after its bad key at
                    // defaults, because Seance catches its own errors.
                    seances.add(new Seance(arr.getJSONObject(i)));
                }
            }
            if (!obj.isNull("items")) {
                JSONArray arr = obj.getJSONArray("items");
                for (int i = 0; i < arr.length(); i++) {
                    items.add(new Item(arr.getJSONObject(i)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getText1() {
        return "";
    }

    @Override
    public String getText2() {
        return "";
    }

    @Override
    public String getText3() {
        return "";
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
