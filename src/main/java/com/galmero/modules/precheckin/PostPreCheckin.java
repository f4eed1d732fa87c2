/*
 * Holds one guest's pre-check-in details as plain fields filled through setters. getJSon turns
 * them into a JSONObject whose keys are the same as the field names.
 */
package com.galmero.modules.precheckin;

import com.galmero.core.modelv2.PlusOne;

import java.util.ArrayList;

import org.json.JSONObject;

public class PostPreCheckin
{
	int userId;
	int identity_type;
	/**
	 * Held as a double, so the JSON carries it as a number. As with identity_type, getJSon leaves
	 * the key out when the value is 0.
	 */
	double identity_no;
	String dateofbirth;
	String nationality;
	String placeofbirth;
	String invoice_address;
	ArrayList<PlusOne> plusone = new ArrayList<PlusOne>();
	
	/**
	 * Builds a new object on each call. userId is always written, even when 0. The four strings go
	 * in as they are, and with org.json a null string leaves its key out instead of writing a JSON
	 * null.
	 */
	public JSONObject getJSon()
	{
		JSONObject jo = new JSONObject();
		try
		{
			jo.put("userId", this.userId);
			// Zero counts as not set for both identity fields. For example, with identity_type 0
			// and identity_no 12345, only identity_no appears in the result.
			if (this.identity_type != 0)
			{
				jo.put("identity_type", this.identity_type);
			}
			if (this.identity_no != 0)
			{
				jo.put("identity_no", this.identity_no);
			}
			jo.put("dateofbirth", this.dateofbirth);
			jo.put("nationality", this.nationality);
			jo.put("placeofbirth", this.placeofbirth);
			jo.put("invoice_address", this.invoice_address);
		}catch(Exception e)
		{
			// A failure from put is only printed, and the object built so far is still returned,
			// so the caller may get fewer keys than expected.
			e.printStackTrace();
		}
		
		return jo;
	}
	
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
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
	public String getPlaceofbirth() {
		return placeofbirth;
	}
	public void setPlaceofbirth(String placeofbirth) {
		this.placeofbirth = placeofbirth;
	}
	public String getInvoice_address() {
		return invoice_address;
	}
	public void setInvoice_address(String invoice_address) {
		this.invoice_address = invoice_address;
	}
	public ArrayList<PlusOne> getPlusone() {
		return plusone;
	}
	public void setPlusone(ArrayList<PlusOne> plusone) {
		this.plusone = plusone;
	}
}
