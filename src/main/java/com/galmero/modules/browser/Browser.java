/*
 * Holds one browser configuration record: id, default and login URLs, username, password, hotel id
 * and creation date. It converts to and from a JSONObject, where getJSon writes six keys and
 * setJSon reads the same six keys back through the setters. createDate is never part of either
 * conversion, so it does not survive a round trip through JSON.
 */
package com.galmero.modules.browser;

import java.util.Date;

import org.json.JSONObject;

public class Browser {
	int id;
	String defaultUrl;
	String username;
	String password;
	int hotelId;	
	Date createDate;
	String loginUrl;

	public Browser(){}
	
	/**
	 * Any parse failure is printed inside setJSon rather than thrown, so this constructor always
	 * returns an object, possibly only partly filled.
	 */
	public Browser(JSONObject obj) {		
		setJSon(obj);
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getDefaultUrl() {
		return defaultUrl;
	}
	public void setDefaultUrl(String defaultUrl) {
		this.defaultUrl = defaultUrl;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public int getHotelId() {
		return hotelId;
	}
	public void setHotelId(int hotelId) {
		this.hotelId = hotelId;
	}
	public Date getCreateDate() {
		return createDate;
	}
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public String getLoginUrl() {
		return loginUrl;
	}

	public void setLoginUrl(String loginUrl) {
		this.loginUrl = loginUrl;
	}
	
	/**
	 * Each field is written under its own name, so a null string field is passed to put as null.
	 */
	public JSONObject getJSon() {
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
			json.put("defaultUrl", defaultUrl);
			json.put("username", username);
			json.put("password", password);
			json.put("hotelId", hotelId);
			json.put("loginUrl", loginUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * Keys are read in the order id, defaultUrl, username, password, hotelId, loginUrl, and
	 * getInt/getString throw on a missing or mistyped key. The first failure therefore leaves that
	 * field and all later ones unchanged; for example, a missing "password" still sets id,
	 * defaultUrl and username.
	 */
	protected void setJSon(JSONObject obj) {
		try {
			setId(obj.getInt("id"));
			setDefaultUrl(obj.getString("defaultUrl"));
			setUsername(obj.getString("username"));
			setPassword(obj.getString("password"));
			setHotelId(obj.getInt("hotelId"));
			setLoginUrl(obj.getString("loginUrl"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
