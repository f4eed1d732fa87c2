/*
 * Represents one purchased hotel feature, read from and written to JSON with the keys id, hotelId
 * and itemKey. Parsing reads them in that order and stops at the first failure; getItemKey is the
 * only getter.
 */
package com.galmero.core.model;

import org.json.JSONObject;

/**
 * One feature the hotel has bought (core.model.Hotel.purchasedItems), named by itemKey, e.g.
 * "sendSms" (Utils.isPurchasedItemAvailable).
 */
public class PurchasedItems {
	int id;
	int hotelId;
	/**
	 * itemKey stays null when parsing fails before it, so getItemKey() can return null.
	 */
	String itemKey;

	public PurchasedItems() {

	}
	public PurchasedItems(JSONObject obj){
		setJSon(obj);
	}

	public void setId(int id) {
		this.id = id;
	}
	public void setHotelId(int hotelId) {
		this.hotelId = hotelId;
	}
	public String getItemKey() {
		return itemKey;
	}
	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public JSONObject getJSon() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("id", id);
			jo.put("hotelId", hotelId);
			// A null itemKey removes the key from the output instead of writing a JSON null.
			jo.put("itemKey", itemKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jo;
	}
	private void setJSon(JSONObject obj){
		try {
			setId(obj.getInt("id"));
			setHotelId(obj.getInt("hotelId"));
			setItemKey(obj.getString("itemKey"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
