/*
 * Holds the check-in part of the profile and fills it from JSON in a fixed key order. Parse errors
 * are printed and swallowed, so construction always returns an object holding whatever was read
 * before the first failure. userId, name, surname and phoneNumber have setters but no getters; the
 * other fields have both.
 */
package com.galmero.core.model;

import java.util.Date;

import org.json.JSONObject;

/**
 * The check-in part of the v1 profile (User.checkin): identity, birth, address and billing data.
 * Strings start as ""; birthDate is sent as epoch milliseconds.
 */
public class ProfileCheckIn {
	int id;
	int userId;
	String name = "";
	String surname = "";
	String phoneNumber = "";
	String idType = "";
	String idNumber = "";
	String birthPlace = "";
	/**
	 * The birth date has no default and stays null when the JSON value is null or parsing stops
	 * earlier, so getBirthDate() can return null.
	 */
	Date birthDate;
	String nationality = "";
	String address = "";
	String city = "";
	/**
	 * countryId stays 0 when "countryId" is missing or any earlier key fails.
	 */
	int countryId;
	String billingAddress = "";
	String company = "";

	public ProfileCheckIn() {

	}
	public ProfileCheckIn(JSONObject obj){
		// setJSon catches its own exceptions, so this constructor never throws on bad JSON.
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

	public void setName(String name) {
		this.name = name;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	/**
	 * "P" passport, "K" identity card.
	 */
	public String getIdType() {
		return idType;
	}
	public void setIdType(String idType) {
		this.idType = idType;
	}

	public String getIdNumber() {
		return idNumber;
	}
	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public String getBirthPlace() {
		return birthPlace;
	}
	public void setBirthPlace(String birthPlace) {
		this.birthPlace = birthPlace;
	}

	public Date getBirthDate() {
		return birthDate;
	}
	public void setBirthDate(Date birthDate) {
		this.birthDate = birthDate;
	}

	public String getNationality() {
		return nationality;
	}
	public void setNationality(String nationality) {
		this.nationality = nationality;
	}

	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}

	public int getCountryId() {
		return countryId;
	}
	public void setCountryId(int countryId) {
		this.countryId = countryId;
	}

	public String getBillingAddress() {
		return billingAddress;
	}
	public void setBillingAddress(String billingAddress) {
		this.billingAddress = billingAddress;
	}

	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}

	/**
	 * Keys are read in order in one try: the first missing key stops the rest. A null birthDate
	 * leaves the date unset.
	 */
	private void setJSon(JSONObject obj){
		try {
			setId(obj.getInt("id"));
			setUserId(obj.getInt("userId"));
			setName(obj.getString("name"));
			setSurname(obj.getString("surname"));
			setPhoneNumber(obj.getString("phoneNumber"));
			setIdType(obj.getString("idType"));
			setIdNumber(obj.getString("idNumber"));
			setBirthPlace(obj.getString("birthPlace"));
			// isNull is true both for a missing key and for a JSON null, so either one skips the
			// date without stopping the read. A present value is taken as epoch milliseconds; for
			// example, 86400000 gives one day after the epoch.
			if (!obj.isNull("birthDate")) setBirthDate(new Date(obj.getLong("birthDate")));
			// Because the date is optional, a null birthDate still lets nationality and the later
			// keys be read.
			setNationality(obj.getString("nationality"));
			setAddress(obj.getString("address"));
			setCity(obj.getString("city"));
			// getInt also accepts a numeric string such as "90" and converts it to the int.
			setCountryId(obj.getInt("countryId"));
			setBillingAddress(obj.getString("billingAddress"));
			// company is the last key, so if any earlier getter throws, company and every field
			// after the failing key keep their "" defaults.
			setCompany(obj.getString("company"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
