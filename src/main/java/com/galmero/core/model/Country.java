/*
 * Builds a country from one JSON object by reading id, code and name in that order with strict
 * getters; a missing or mistyped key prints its stack trace and leaves that field and the later
 * ones at their defaults (0 or "").
 */
package com.galmero.core.model;

import org.json.JSONObject;

/**
 * One entry of the asset countries.json (Utils.countries): id, ISO code and display name.
 */
public class Country {
	int id;
	String code = "";
	String name = "";

	public Country() {

	}
	public Country(JSONObject obj){
		setJSon(obj);
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	private void setJSon(JSONObject obj){
		try {
			// If "id" is missing, code and name are not read either, so they stay "" even when
			// present in the JSON.
			setId(obj.getInt("id"));
			setCode(obj.getString("code"));
			setName(obj.getString("name"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
