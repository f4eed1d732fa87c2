package com.galmero.core.model;

import java.util.Date;

import org.json.JSONObject;

/**
 * A person travelling with the guest (User.accompaniedpersons). Posted as an array to
 * checkinout/profile/accompaniedpersons/{hotelId}, deleted through
 * checkinout/profile/accompaniedperson/{hotelId}. birthDate is sent as epoch milliseconds.
 */
public class ProfileAccompaniedPerson {
	int id;
	int userId;
	int ownUserId;
	int checkinoutId;
	String name;
	String surname;
	String idType;
	String idNumber;
	Date birthDate;
	String email;
	String phone;
	int loginPermission;

	public ProfileAccompaniedPerson() {

	}
	public ProfileAccompaniedPerson(JSONObject obj){
		setJSon(obj);
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setOwnUserId(int ownUserId) {
		this.ownUserId = ownUserId;
	}

	public void setCheckinoutId(int checkinoutId) {
		this.checkinoutId = checkinoutId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	/**
	 * "P" passport, "K" identity card.
	 */
	public void setIdType(String idType) {
		this.idType = idType;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public void setBirthDate(Date birthDate) {
		this.birthDate = birthDate;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * 1 when the person may sign in, else 0.
	 */
	public void setLoginPermission(int loginPermission) {
		this.loginPermission = loginPermission;
	}

	/**
	 * Null strings and a null birthDate leave their keys out.
	 */
	public JSONObject getJSon() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("id", id);
			jo.put("userId", userId);
			jo.put("ownUserId", ownUserId);
			jo.put("checkinoutId", checkinoutId);
			jo.put("name", name);
			jo.put("surname", surname);
			jo.put("idType", idType);
			jo.put("idNumber", idNumber);
			if (birthDate != null) jo.put("birthDate", birthDate.getTime());
			jo.put("email", email);
			jo.put("phone", phone);
			jo.put("loginPermission", loginPermission);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jo;
	}
	/**
	 * Keys are read in order in one try: the first missing key stops the rest.
	 */
	private void setJSon(JSONObject obj){
		try {
			setId(obj.getInt("id"));
			setUserId(obj.getInt("userId"));
			setOwnUserId(obj.getInt("ownUserId"));
			setCheckinoutId(obj.getInt("checkinoutId"));
			setName(obj.getString("name"));
			setSurname(obj.getString("surname"));
			setIdType(obj.getString("idType"));
			setIdNumber(obj.getString("idNumber"));
			if (!obj.isNull("birthDate")) setBirthDate(new Date(obj.getLong("birthDate")));
			setEmail(obj.getString("email"));
			setPhone(obj.getString("phone"));
			setLoginPermission(obj.getInt("loginPermission"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
