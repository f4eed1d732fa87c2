package com.galmero.modules.searchhotel;

import com.galmero.components.menu.GalleryItem;
import com.galmero.modules.spa.IListItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * HotelSearchCategory is a search category of a hotel, readable from and
 * writable to JSON.
 *
 */

public class HotelSearchCategory implements IListItem{
    int id;
    int hotelId;
    int languageId;
    int categoryId;
    String name;
    String description;
    
	/**
	 * Additional details for a search category.
	 */
	HotelSearchInfo info = new HotelSearchInfo();
    
	/**
	 * An array list of gallery items that are related to a search category.
	 */
    ArrayList<GalleryItem> gallery = new ArrayList<GalleryItem>();
    
    /**
     * Creates a new HotelSearchCategory object.
     */
    public HotelSearchCategory(){
        
    }
    
    /**
     * Creates a new HotelSearchCategory object.
     * @param obj represents the JSON Object of the HotelSearchCategory.
     */
    public HotelSearchCategory(JSONObject obj){
        // Parsing is delegated to setJSon, so a malformed object still yields an instance. Any
        // field it could not read keeps its default.
        setJSon(obj);
    }
    
    /**
     * Returns the gallery of the HotelSearchCategory.
     * @return the ArrayList of GalleryItem of the HotelSearchCategory.
     */
    public ArrayList<GalleryItem> getGallery() {
        return gallery;
    }

    /**
     * Sets the gallery of the HotelSearchCategory.
     * @param gallery for the ArrayList of GalleryItem of the HotelSearchCategory.
     */
    public void setGallery(ArrayList<GalleryItem> gallery) {
        // The list is stored by reference, not copied. A later setJSon clears and refills this
        // same list, which the caller also holds.
        this.gallery = gallery;
    }
    
    /**
     * Returns the languageId of the HotelSearchCategory. 
     * @return the languageId of the HotelSearchCategory.
     */
    public int getLanguageId() {
        return languageId;
    }

    /**
     * Sets the languageId of the HotelSearchCategory. 
     * @param languageId for the languageId of the HotelSearchCategory.
     */
    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }
    /**
     * Returns the categoryId of the HotelSearchCategory. 
     * @return the categoryId of the HotelSearchCategory.
     */
    public int getCategoryId() {
        return categoryId;
    }
    /**
     * Sets the categoryId of the HotelSearchCategory. 
     * @param categoryId for the categoryId of the HotelSearchCategory.
     */
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }
    /**
     * Returns the HotelSearchInfo object of the HotelSearchCategory.
     * @return	HotelSearchInfo object matching with HotelSearchCategory.
     */
    public HotelSearchInfo getInfo() {
        return info;
    }

    /**
     * Sets the HotelSearchInfo object of the HotelSearchCategory.
     * @param info for the HotelSearchInfo object matching with HotelSearchCategory.
     */
    public void setInfo(HotelSearchInfo info) {
        this.info = info;
    }
    /**
     * Returns the id of the HotelSearchCategory.
     * @return the id of the HotelSearchCategory.
     */
    public int getId() {
        return id;
    }

    /**
     * Sets the id of the HotelSearchCategory.
     * @param id the id of the HotelSearchCategory.
     */
    public void setId(int id) {
        this.id = id;
    }
    /**
     * Returns the hotelId of the HotelSearchCategory.
     * @return the hotelId of the HotelSearchCategory.
     */
    public int getHotelId() {
        return hotelId;
    }

    /**
     * Sets the hotelId of the HotelSearchCategory.
     * @param hotelId the hotelId of the HotelSearchCategory.
     */
    public void setHotelId(int hotelId) {
        this.hotelId = hotelId;
    }
    /**
     * Returns the name of the HotelSearchCategory.
     * @return the name of the HotelSearchCategory.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name of the HotelSearchCategory.
     * @param name the name of the HotelSearchCategory.
     */
    public void setName(String name) {
        this.name = name;
    }
    /**
     * Returns the description of the HotelSearchCategory.
     * @return	the description of the HotelSearchCategory.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the description of the HotelSearchCategory.
     * @param description	the description of the HotelSearchCategory.
     */
    public void setDescription(String description) {
        this.description = description;
    }
    /**
     * Returns the JSON Object of the HotelSearchCategory.
     * @return the JSON Object of the HotelSearchCategory.
     */
    public JSONObject getJSon() {
        int i;
                
        JSONObject jo= new JSONObject();
        try {
            // org.json drops a key whose value is put as null. A null name or description is
            // therefore absent from the result.
            jo.put("id", id);
            jo.put("hotelId", hotelId);
            jo.put("languageId", languageId);
            jo.put("categoryId", categoryId);
            jo.put("description", description);
            jo.put("name", name);
            
            JSONArray ja= new JSONArray();
            // If a gallery item fails to serialize, the "gallery" key is left out. The scalar
            // fields already put remain in the object.
            try{
                for (i = 0; i < gallery.size(); i++){
                    ja.put(gallery.get(i).getJSon());
                }
                jo.put("gallery", ja);
            }catch(Exception e){
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }         
        return jo;
    }

    /**
     * Sets the JSON Object of the HotelSearchCategory.
     * @param obj JSON Object of the HotelSearchCategory.
     */
    protected void setJSon(JSONObject obj) {
        int i;
        // Fields are read in this order, and the first missing or wrongly typed key ends the whole
        // method. Fields before it hold new values, fields after it keep their old ones, and info
        // and gallery stay as they were.
        try {
            setId(obj.getInt("id"));
            setHotelId(obj.getInt("hotelId"));
            setLanguageId(obj.getInt("languageId"));
            setCategoryId(obj.getInt("categoryId"));
            setName(obj.getString("name"));
            setDescription(obj.getString("description"));
            // Info is reset before reading, so an absent or null "info" gives an empty
            // HotelSearchInfo rather than keeping the previous one.
            info = new HotelSearchInfo();
            try{
                // isNull is true both for a missing key and for a JSON null.
                if(!obj.isNull("info")){
                    JSONObject arr = obj.getJSONObject("info");
                    info = new HotelSearchInfo(arr);
                }                    
            }catch(Exception e){
                e.printStackTrace();
            }
            
            // The gallery is cleared first. A missing "gallery" key leaves it empty. A bad item
            // stops the loop and keeps the items parsed before it.
            gallery.clear();
            try{
                JSONArray arr = obj.getJSONArray("gallery");
                for(i=0; i < arr.length(); i++){
                    gallery.add(new GalleryItem(arr.getJSONObject(i)));
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            

        } catch (Exception e) {
            e.printStackTrace();
        }
    } 

    /**
     * The title is an alias for name; setTitle overwrites name.
     */
    public String getTitle(){
        return name;
    }

    public void setTitle(String title) {
        this.name = title;
    }

    @Override
    public String getText1() {
        return name;
    }

    @Override
    public String getImageUrl() {
        // This category has no image: the URL is always empty and the id is always -1.
        return "";
    }

    @Override
    public int getImageId() {
        return -1;
    }

    @Override
    public String getText2() {
        return description;
    }

    @Override
    public void setChecked(boolean val) {
        // Checked state is not supported and both accessors throw. List code using this item must
        // rely on the selected flag instead.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean isChecked() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    /**
     * The selected flag lives only in memory. It is neither written to nor read from JSON and
     * starts as false.
     */
    private boolean selected;

    @Override
    public void setSelected(boolean val) {
        selected = val;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public String getText3() {
        return "";
    }
}
