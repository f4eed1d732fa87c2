/*
 * Builds a spa service from JSON, recursing into its extraService array so each extra is a full
 * SpaService with its own, possibly nested, extras, and writes the whole tree back out through
 * getJSon. It shows itself to list code through IListItem with the name and description as given,
 * the formatted price as text1 and an image URL built from imageId. Selection is local state that
 * no JSON key carries.
 */
package com.galmero.modules.spa;

import com.galmero.core.utils.Utils;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A bookable spa service. Its extra services are nested SpaServices (parentId = this serviceId)
 * and are ticked in a checkbox list, so checked and selected are the same flag.
 */
public class SpaService implements IListItem {
    int id;
    int serviceId;
    int parentId;
    int imageId;
    String name, description;
    String price;
    /**
     * Created empty so getExtraService returns an empty list, not null, when the JSON has no
     * extras or parsing fails early.
     */
    ArrayList<SpaService> extraService = new ArrayList<SpaService>();
    private boolean selected;

    public SpaService() {
    }

    public SpaService(JSONObject obj) {
        setJSon(obj);
    }

    @Override
    public int getId() {
        return id;
    }

    public int getServiceId() {
        return serviceId;
    }

    public int getParentId() {
        return parentId;
    }

    public String getPrice() {
        return price;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public int getImageId() {
        return imageId;
    }

    public ArrayList<SpaService> getExtraService() {
        return extraService;
    }

    public JSONObject getJSon() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("id", id);
            jo.put("serviceId", serviceId);
            jo.put("parentId", parentId);
            jo.put("imageId", imageId);
            jo.put("name", name);
            jo.put("description", description);
            jo.put("price", price);
            JSONArray ja = new JSONArray();
            // Each extra writes itself through its own getJSon, so extras of extras are written
            // too; no extras gives an empty array.
            for (int i = 0; i < extraService.size(); i++) {
                ja.put(extraService.get(i).getJSon());
            }
            jo.put("extraService", ja);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Keys are read in order; a null or absent "extraService" leaves the extras empty.
     */
    private void setJSon(JSONObject obj) {
        try {
            id = obj.getInt("id");
            serviceId = obj.getInt("serviceId");
            parentId = obj.getInt("parentId");
            imageId = obj.getInt("imageId");
            name = obj.getString("name");
            // An explicit JSON null is kept as a Java null instead of going through getString;
            // getJSon then leaves the description key out.
            description = obj.isNull("description") ? null : obj.getString("description");
            price = obj.getString("price");
            extraService.clear();
            if (!obj.isNull("extraService")) {
                JSONArray arr = obj.getJSONArray("extraService");
                for (int i = 0; i < arr.length(); i++) {
                    // The recursion stops at entries whose extraService is null or absent.
                    extraService.add(new SpaService(arr.getJSONObject(i)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The price is text with a comma decimal separator; it is shown with two decimals and the
     * hotel currency name.
     */
    @Override
    public String getText1() {
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
        double d = 0;
        try {
            // "12,50" parses to 12.5 and shows as 12.50 in a dot-decimal default locale; text that
            // cannot be parsed leaves d at 0 and shows 0.00.
            d = NumberFormat.getInstance(Locale.FRANCE).parse(price).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return nf.format(d) + " " + Utils.getHotelCurrency().getName();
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
        // A relative path; ImagePagerAdapter passes it through Utilsv2.imagePath, so imageId 42
        // gives images.php?f=42.
        return "images.php?f=" + imageId;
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
        selected = val;
    }

    @Override
    public boolean isChecked() {
        return selected;
    }
}
