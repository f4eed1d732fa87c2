/*
 * Holds the guest account and its profile parts, built from one JSON object in the constructor.
 * setJSon first reads the scalar fields in order, then reads checkin, payment, accompaniedpersons
 * and crm, each in its own try, and hands each part to its own model class. getJSon, and toString
 * through it, write only the scalar fields back, so the profile parts travel separately. The
 * getters return the live part objects and lists, so a caller that changes them changes this user.
 */
package com.galmero.core.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The guest as the v1 back office knows him (Utils.user): session, names and contact data, and
 * the check-in, payment, companion and CRM parts of his profile. Strings start as "" and the parts
 * as empty objects or lists, so they are never null.
 */
public class User {
	/**
	 * id is public as well as having a getter and setter, so other code may assign it directly.
	 */
	public int id;
	String sessionId = "";
	int languageId;
	String username = "";
	String email = "";
	String firstname = "";
	String middlename = "";
	String lastname = "";
	String phoneNumber = "";
	String timezone = "";
	String gender = "";
	/**
	 * passwordHash and passwordResetCode are never read by setJSon, so they stay null unless set,
	 * and getJSon then omits them.
	 */
	String passwordHash;
	String passwordResetCode;
	/**
	 * checkinoutId is the last scalar read, so it keeps 0 if any key before it is missing.
	 */
	int checkinoutId;
	ProfileCheckIn checkin = new ProfileCheckIn();
	ProfilePayment payment = new ProfilePayment();
	/**
	 * These lists are created once and only appended to by setJSon; they have no setters, so
	 * callers change them through the getters.
	 */
	ArrayList<ProfileAccompaniedPerson> accompaniedpersons = new ArrayList<ProfileAccompaniedPerson>();
	ArrayList<ProfileCrm> crm = new ArrayList<ProfileCrm>();

	public User() {

	}
	/**
	 * The constructor never throws on bad JSON, because every parse step catches and prints its
	 * own exception.
	 */
	public User(JSONObject obj){
		setJSon(obj);
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setLanguageId(int languageId) {
		this.languageId = languageId;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFirstname() {
		return firstname;
	}
	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getMiddlename() {
		return middlename;
	}
	public void setMiddlename(String middlename) {
		this.middlename = middlename;
	}

	public String getLastname() {
		return lastname;
	}
	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getTimezone() {
		return timezone;
	}
	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setPasswordHash(String passwordHash) {
		this.passwordHash = passwordHash;
	}

	public void setPasswordResetCode(String passwordResetCode) {
		this.passwordResetCode = passwordResetCode;
	}

	public int getCheckinoutId() {
		return checkinoutId;
	}
	public void setCheckinoutId(int checkinoutId) {
		this.checkinoutId = checkinoutId;
	}

	public ProfileCheckIn getCheckin() {
		return checkin;
	}

	public ProfilePayment getPayment() {
		return payment;
	}

	public ArrayList<ProfileAccompaniedPerson> getAccompaniedpersons() {
		return accompaniedpersons;
	}

	public ArrayList<ProfileCrm> getCrm() {
		return crm;
	}

	/**
	 * The user's own fields (not the profile parts). Null strings leave their keys out.
	 */
	public JSONObject getJSon() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("id", id);
			jo.put("sessionId", sessionId);
			jo.put("languageId", languageId);
			jo.put("username", username);
			jo.put("email", email);
			jo.put("firstname", firstname);
			jo.put("middlename", middlename);
			jo.put("lastname", lastname);
			jo.put("phoneNumber", phoneNumber);
			jo.put("timezone", timezone);
			jo.put("gender", gender);
			jo.put("passwordHash", passwordHash);
			jo.put("passwordResetCode", passwordResetCode);
			jo.put("checkinoutId", checkinoutId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jo;
	}
	/**
	 * Scalars are read in order in one try: the first missing key stops the rest. Each profile part
	 * has its own try, so a missing part leaves it empty and the others are still read.
	 */
	private void setJSon(JSONObject obj){
		// A missing "sessionId" stops this block after id is set, but the profile parts below are
		// still read.
		try {
			setId(obj.getInt("id"));
			setSessionId(obj.getString("sessionId"));
			setLanguageId(obj.getInt("languageId"));
			setUsername(obj.getString("username"));
			setEmail(obj.getString("email"));
			setFirstname(obj.getString("firstname"));
			setMiddlename(obj.getString("middlename"));
			setLastname(obj.getString("lastname"));
			setPhoneNumber(obj.getString("phoneNumber"));
			setTimezone(obj.getString("timezone"));
			setGender(obj.getString("gender"));
			setCheckinoutId(obj.getInt("checkinoutId"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// isNull covers both an absent key and a JSON null, so either one keeps the empty
			// ProfileCheckIn created when the field was declared.
			if (!obj.isNull("checkin")) checkin = new ProfileCheckIn(obj.getJSONObject("checkin"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// The payment part works the same way: the default ProfilePayment remains when the key
			// is absent or null.
			if (!obj.isNull("payment")) payment = new ProfilePayment(obj.getJSONObject("payment"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (!obj.isNull("accompaniedpersons")) {
				JSONArray arr = obj.getJSONArray("accompaniedpersons");
				// An element that is not a JSON object stops the loop, and people added before it
				// stay in the list. For example, with three elements where the second is not an
				// object, only the first is kept.
				for (int i = 0; i < arr.length(); i++) {
					accompaniedpersons.add(new ProfileAccompaniedPerson(arr.getJSONObject(i)));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (!obj.isNull("crm")) {
				JSONArray arr = obj.getJSONArray("crm");
				for (int i = 0; i < arr.length(); i++) {
					// Each ProfileCrm swallows its own parse errors, so only an element that is
					// not a JSON object ends this loop early.
					crm.add(new ProfileCrm(arr.getJSONObject(i)));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns getJSon() as compact JSON text, so profile parts never appear in it.
	 */
	public String toString(){
		return getJSon().toString();
	}
}
