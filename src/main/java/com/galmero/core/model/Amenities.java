/*
 * Holds one amenity entry (ids for the row, hotel, language and amenity, plus a subject and a
 * description) and converts it to and from org.json objects. The JSON constructor fills the fields
 * through the setters. getJSon and toString produce the JSON form. The IListItem methods show the
 * subject as the list label and keep a selection flag on each object.
 */
package com.galmero.core.model;

import com.galmero.modules.spa.IListItem;

import org.json.JSONObject;

public class Amenities implements IListItem {
	public int id;
	public int languageId;
	public String subject;
	public String description;
	public int hotelId;
	public int amenitiesId;
    public Amenities() {

    }
	/**
	 * Parse errors are caught and printed inside setJSon, so this constructor does not throw; a
	 * bad input gives a partly filled object.
	 */
	public Amenities(JSONObject obj){
		setJSon(obj);
	}


	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

	public int getLanguageId() {
		return languageId;
	}
	
	public void setLanguageId(int languageId) {
		this.languageId = languageId;
	}

	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}

	public int getHotelId() {
		return hotelId;
	}
	public void setHotelId(int hotelId) {
		this.hotelId = hotelId;
	}
	public int getAmenitiesId() {
		return amenitiesId;
	}
	public void setAmenitiesId(int amenitiesId) {
		this.amenitiesId = amenitiesId;
	}

	/**
	 * A null subject or description is left out of the result, because org.json removes a key that
	 * is put with a null value.
	 */
	public JSONObject getJSon() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("id",id);
			jo.put("hotelId", hotelId);
			jo.put("description", description);
			jo.put("amenitiesId",amenitiesId);
			jo.put("languageId",languageId);
			jo.put("subject",subject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jo;
	}
	private void setJSon(JSONObject obj){
		// Keys are read in this order, and the first missing or mistyped one ends parsing. For
		// example, with no languageId key, id, subject and description are set, while languageId,
		// hotelId and amenitiesId stay 0.
		try {
			setId(obj.getInt("id"));
			setSubject(obj.getString("subject"));
			setDescription(obj.getString("description"));
			setLanguageId(obj.getInt("languageId"));
			setHotelId(obj.getInt("hotelId"));
			setAmenitiesId(obj.getInt("amenitiesId"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public String toString(){
		return getJSon().toString();
	}
    @Override
    public String getName() {
        return subject;
    }

    @Override
    public int getImageId() {
        // Returns -1 in place of an image id; the text getters and getImageUrl return empty
        // strings.
        return -1;
    }

    @Override
    public String getText1() {
        return "";
    }

    @Override
    public String getText2() {
        return "";
    }

    /**
     * The selection state lives only in this object and is not part of the JSON.
     */
    private boolean selected = false;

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

    @Override
    public String getImageUrl() {
        return "";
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
