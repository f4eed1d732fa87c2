/*
 * Holds one spa request (ids, status, date and a list of detail lines) and converts it to and from
 * a JSONObject. The date travels as epoch milliseconds. Each detail converts itself, so the JSON
 * nests one object per detail under "details".
 */
package com.galmero.modules.spa;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpaRequest {
	public int id;
	public int hotelId;
	public int userId;
	public int status;
	public Date spaDate;
	/**
	 * Starts empty rather than null, so getJSon can iterate it and setJSon can clear it.
	 */
	public ArrayList<SpaRequestDetail> details = new ArrayList<SpaRequestDetail>();
	public SpaRequest (){}
	public SpaRequest(JSONObject item){
		setJSon(item);
	}
	public Date getSpaDate() {
		return spaDate;
	}
	public void setSpaDate(Date spaDate) {
		this.spaDate = spaDate;
	}

	public ArrayList<SpaRequestDetail> getDetails() {
		return details;
	}
	public void setDetails(ArrayList<SpaRequestDetail> details) {
		this.details = details;
	}
	public int getHotelId() {
		return hotelId;
	}
	public void setHotelId(int hotelId) {
		this.hotelId = hotelId;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public JSONObject getJSon() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("id", id);
			jo.put("hotelId", hotelId);
			jo.put("userId", userId);
			// Throws if spaDate is null; the outer catch then returns an object holding only id,
			// hotelId and userId.
			jo.put("spaDate", spaDate.getTime());
			jo.put("status", status);
			
			JSONArray ja = new JSONArray();
			try{
				for (int i = 0; i < details.size(); i++) {
					ja.put(details.get(i).getJSon());
				}
				jo.put("details", ja);
			}catch (Exception e) {
				e.printStackTrace();
			}


		} catch (Exception e) {
			e.printStackTrace();
		}
		return jo;
	}
	protected void setJSon(final JSONObject obj) {
		try {
			setId(obj.getInt("id"));
			setHotelId(obj.getInt("hotelId"));
			setUserId(obj.getInt("userId"));
			setStatus(obj.getInt("status"));
			
			setSpaDate(new Date(obj.getLong("spaDate")));
			// Cleared before reading so a reused instance does not keep old lines; if "details" is
			// missing, the inner catch leaves the list empty while the scalar fields stay set.
			details.clear();
			try {

				JSONArray arr = obj.getJSONArray("details");
				for (int i = 0; i < arr.length(); i++) {
					details.add(new SpaRequestDetail(arr.getJSONObject(i)));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
