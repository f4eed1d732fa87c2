/*
 * Holds one hotel-information entry (ids for the row, hotel, language and info item, plus a
 * subject and a description) and converts it to and from org.json objects. The JSON constructor
 * fills the fields through the setters, and getJSon and toString give the JSON form. As an
 * IListItem it labels itself with the subject and keeps a selection flag on each object.
 */
package com.galmero.core.model;

import com.galmero.modules.spa.IListItem;

import org.json.JSONObject;

public class HotelInfo implements IListItem {
	public int id;
	public String subject;
	public String description;
	public int hotelId;
	public int languageId;
	public int hotelInfoId;
    public HotelInfo() {

    }
	/**
	 * Errors are caught and printed inside setJSon, so construction does not throw and a bad input
	 * leaves some fields at 0 or null.
	 */
	public HotelInfo(JSONObject obj){
		setJSon(obj);
	}


	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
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

	public int getHotelInfoId() {
		return hotelInfoId;
	}
	public void setHotelInfoId(int hotelInfoId) {
		this.hotelInfoId = hotelInfoId;
	}

	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Null subject or description values are left out, because org.json removes keys put with
	 * null.
	 */
	public JSONObject getJSon() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("id",id);
			jo.put("subject",subject);
			jo.put("description", description);
			jo.put("hotelId",hotelId);
			jo.put("languageId",languageId);
			jo.put("hotelInfoId",hotelInfoId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jo;
	}
	private void setJSon(JSONObject obj){
		// The first missing or mistyped key stops parsing. For example, if description is absent,
		// id, hotelId and subject are set, while languageId and hotelInfoId stay 0.
		try {
			setId(obj.getInt("id"));
			setHotelId(obj.getInt("hotelId"));
			setSubject(obj.getString("subject"));
			setDescription(obj.getString("description"));
			setLanguageId(obj.getInt("languageId"));
			setHotelInfoId(obj.getInt("hotelInfoId"));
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
    public String getText1() {
        return "";
    }

    @Override
    public String getText2() {
        return "";
    }

	/**
	 * The selection flag is held only in this object and is not serialized.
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
    public int getImageId() {
        // Returns -1 in place of an image id, while the text and URL getters return empty strings.
        return -1;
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
