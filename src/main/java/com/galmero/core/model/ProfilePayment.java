/*
 * Holds the payment card part of the profile. setJSon fills it from JSON with strict getters in
 * order, and getJSon writes the same six keys back for sending. Values are exposed only through
 * the setters and getJSon, and errors are printed and swallowed.
 */
package com.galmero.core.model;

import org.json.JSONObject;

/**
 * The payment card of the v1 profile (User.payment), sent with ajaxPut("checkinout/profile/payment").
 */
public class ProfilePayment {
	int id;
	int userId;
	/**
	 * The card strings have no default, so they stay null when absent and are then left out of
	 * getJSon.
	 */
	String cardType;
	String cardNumber;
	String expirationDate;
	String cardOwnerName;

	public ProfilePayment() {

	}
	public ProfilePayment(JSONObject obj){
		setJSon(obj);
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public void setExpirationDate(String expirationDate) {
		this.expirationDate = expirationDate;
	}

	public void setCardOwnerName(String cardOwnerName) {
		this.cardOwnerName = cardOwnerName;
	}

	/**
	 * Null strings leave their keys out.
	 */
	public JSONObject getJSon() {
		JSONObject jo = new JSONObject();
		try {
			// id and userId are ints and are always written, as 0 when never set.
			jo.put("id", id);
			jo.put("userId", userId);
			jo.put("cardType", cardType);
			jo.put("cardNumber", cardNumber);
			jo.put("expirationDate", expirationDate);
			jo.put("cardOwnerName", cardOwnerName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jo;
	}
	private void setJSon(JSONObject obj){
		try {
			// A missing "id" stops the read at once, leaving every field at 0 or null.
			setId(obj.getInt("id"));
			setUserId(obj.getInt("userId"));
			setCardType(obj.getString("cardType"));
			setCardNumber(obj.getString("cardNumber"));
			setExpirationDate(obj.getString("expirationDate"));
			setCardOwnerName(obj.getString("cardOwnerName"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
