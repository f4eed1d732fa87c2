/*
 * Collects identity, birth, nationality, address, invoice and company fields through setters.
 * getJSon() packs them, with the current user's id, into a JSONObject.
 */
package com.galmero.modules.profile;

import com.galmero.core.utils.Utilsv2;

import org.json.JSONObject;

public class PostCheckinProfile {
	/**
	 * If unset, identity_type goes out as 0 and identity_no as 0.0.
	 */
	int identity_type;
	/**
	 * Held as a double and written as a JSON number, not as text.
	 */
	double identity_no;
	String placeofbirth;
	String dateofbirth;
	String nationality;
	String address;
	String city;
	String country;
	String invoice_address;
	String company;
	
	/**
	 * Builds a new object on each call; keys follow the field names, and userId comes from
	 * Utilsv2.userData. Under org.json, putting a null String removes its key, so unset text
	 * fields are left out.
	 */
	public JSONObject getJSon() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("userId", Utilsv2.userData.getId());
			jo.put("identity_type", identity_type);
			jo.put("identity_no", identity_no);
			jo.put("placeofbirth", placeofbirth);
			jo.put("dateofbirth", dateofbirth);
			jo.put("nationality", nationality);
			jo.put("address", address);
			jo.put("city", city);
			jo.put("country", country);
			jo.put("invoice_address", invoice_address);
			jo.put("company", company);
			

		} catch (Exception e) {
			// Any exception, such as a null Utilsv2.userData or a non-finite identity_no, is
			// printed, and the object comes back with only the keys put before it.
			e.printStackTrace();
		}
		return jo;
	}

	public int getIdentity_type() {
		return identity_type;
	}

	public void setIdentity_type(int identity_type) {
		this.identity_type = identity_type;
	}

	public double getIdentity_no() {
		return identity_no;
	}

	public void setIdentity_no(double identity_no) {
		this.identity_no = identity_no;
	}

	public String getPlaceofbirth() {
		return placeofbirth;
	}

	public void setPlaceofbirth(String placeofbirth) {
		this.placeofbirth = placeofbirth;
	}

	public String getDateofbirth() {
		return dateofbirth;
	}

	public void setDateofbirth(String dateofbirth) {
		this.dateofbirth = dateofbirth;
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

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getInvoice_address() {
		return invoice_address;
	}

	public void setInvoice_address(String invoice_address) {
		this.invoice_address = invoice_address;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}
	
	
}
