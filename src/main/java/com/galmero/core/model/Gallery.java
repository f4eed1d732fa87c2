/*
 * Describes one gallery image entry, which links an image id to a hotel and a firm with a numeric
 * type, and converts it from and to org.json objects. Construction from JSON goes through setJSon.
 * getImageId is the IListItem accessor that exposes the stored image id.
 */
package com.galmero.core.model;

import com.galmero.modules.spa.IListItem;

import org.json.JSONObject;

public class Gallery implements IListItem {
	int id;
	int hotelId;
	int firmId;
	int imageId;
	int type;
	public Gallery() {

	}
	/**
	 * setJSon is protected, so a subclass override would run here, before that subclass's own
	 * field initializers.
	 */
	public Gallery(JSONObject obj){
		setJSon(obj);
	}


	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getHotelId() {
		return hotelId;
	}
	public void setHotelId(int hotelId) {
		this.hotelId = hotelId;
	}

	public int getFirmId() {
		return firmId;
	}
	public void setFirmId(int firmId) {
		this.firmId = firmId;
	}

	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * The output carries only the keys id, hotelId and imageId; firmId and type are not included.
	 */
	public JSONObject getJSon() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("id",id);
			jo.put("hotelId",hotelId);
			jo.put("imageId",imageId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jo;
	}
	protected void setJSon(JSONObject obj){
		// Reads id, firmId, hotelId, imageId and type in that order. The first missing or
		// non-integer key stops parsing and leaves the later fields at 0, and the error is printed
		// rather than thrown.
		try {
			setId(obj.getInt("id"));
			setFirmId(obj.getInt("firmId"));
			setHotelId(obj.getInt("hotelId"));
			setImageId(obj.getInt("imageId"));
			setType(obj.getInt("type"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    @Override
    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    @Override
    public String getName() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getDescription() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getText1() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getText2() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getText3() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setSelected(boolean val) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean isSelected() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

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
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
