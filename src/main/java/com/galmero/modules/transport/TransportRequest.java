/*
 * Holds one transport request and converts it to and from an org.json JSONObject. getJSon writes
 * the fields under keys named after them, and the JSONObject constructor reads the same keys back
 * through setJSon. toString is simply the serialised getJSon output. transportDate travels as
 * epoch milliseconds and is left out of the JSON when it is null.
 */
package com.galmero.modules.transport;

import java.util.Date;

import org.json.JSONObject;

public class TransportRequest {
	
	public int id;
	public int userId;
	public int hotelId;
	public int typeId;
	public String description;
	public Date transportDate;
	public int status;

	public int pax;
	public int sendSms;
	public String selectedItems;

	public TransportRequest() {
		
	}
	
	/**
	 * Parse errors are printed, not thrown, so a malformed object still yields an instance whose
	 * unparsed fields hold Java defaults.
	 */
	public TransportRequest(JSONObject obj) {
		setJSon(obj);
	}


	public int getId() {
		return id;
	}


	public void setId(int id) {
		this.id = id;
	}


	public int getPax() {
		return pax;
	}


	public void setPax(int pax) {
		this.pax = pax;
	}


	public int getTypeId() {
		return typeId;
	}


	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}


	public int getSendSms() {
		return sendSms;
	}


	public void setSendSms(int sendSms) {
		this.sendSms = sendSms;
	}


	public String getSelectedItems() {
		return selectedItems;
	}


	public void setSelectedItems(String selectedItems) {
		this.selectedItems = selectedItems;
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


	public Date getTransportDate() {
		return transportDate;
	}


	public void setTransportDate(Date transportDate) {
		this.transportDate = transportDate;
	}


	public String getDescription() {
		return description;
	}


	public void setDescription(String description) {
		this.description = description;
	}


	/**
	 * Builds a fresh object on every call. If a put throws, the error is printed and the keys
	 * added so far are returned. With org.json, putting a null description or selectedItems
	 * removes that key instead of storing JSON null.
	 */
	public JSONObject getJSon() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("id", this.id);
			jo.put("userId", this.userId);
			jo.put("description", this.description);
			jo.put("selectedItems", this.selectedItems);
			jo.put("hotelId", this.hotelId);
			jo.put("typeId", this.typeId);
			if (this.transportDate != null)
				jo.put("transportDate", this.transportDate.getTime());
			jo.put("status", this.status);
			jo.put("pax", this.pax);
			jo.put("sendSms", this.sendSms);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jo;
	}
	
	/**
	 * Every key except description and transportDate is required, because getInt, getString and
	 * getLong throw when a key is missing. On
	 * the first failure the remaining fields keep their defaults (0 or null).
	 */
	private void setJSon(JSONObject obj) {
		try {
			this.setId(obj.getInt("id"));
			this.setHotelId(obj.getInt("hotelId"));
			this.setUserId(obj.getInt("userId"));
			this.setTypeId(obj.getInt("typeId"));
			this.setPax(obj.getInt("pax"));
			this.setStatus(obj.getInt("status"));
			// optString with a null fallback keeps description null when the key is absent, rather
			// than aborting the parse.
			this.setDescription(obj.optString("description", null));
			// The has check lets a missing date leave transportDate null without throwing, so
			// selectedItems and sendSms are still read.
			if (obj.has("transportDate"))
				this.setTransportDate(new Date(obj.getLong("transportDate")));
			this.setSelectedItems(obj.getString("selectedItems"));
			this.setSendSms(obj.getInt("sendSms"));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public String toString() {
		// Goes through getJSon, so the text carries the same keys and the same null-date omission.
		return getJSon().toString();
	}
}
