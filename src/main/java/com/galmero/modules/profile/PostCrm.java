/*
 * Holds bed type, pillow type, allergy and diet values. getJSon() turns them, with the current
 * user's id, into a JSONObject.
 */
package com.galmero.modules.profile;

import com.galmero.core.utils.Utilsv2;

import org.json.JSONObject;

public class PostCrm {
	/**
	 * Int fields default to 0, so unset ones are still sent as 0.
	 */
	int room_bedtype;
	int room_pillowtype;
	String personal_alergie;
	String personal_diet;

	public int getRoom_bedtype() {
		return room_bedtype;
	}

	public void setRoom_bedtype(int room_bedtype) {
		this.room_bedtype = room_bedtype;
	}

	public int getRoom_pillowtype() {
		return room_pillowtype;
	}

	public void setRoom_pillowtype(int room_pillowtype) {
		this.room_pillowtype = room_pillowtype;
	}

	public String getPersonal_alergie() {
		return personal_alergie;
	}

	public void setPersonal_alergie(String personal_alergie) {
		this.personal_alergie = personal_alergie;
	}

	public String getPersonal_diet() {
		return personal_diet;
	}

	public void setPersonal_diet(String personal_diet) {
		this.personal_diet = personal_diet;
	}

	/**
	 * Each call builds a new object; null string fields are left out, since org.json drops keys
	 * put with null. An exception such as a null Utilsv2.userData is printed, and an empty object
	 * is returned, because userId is put first.
	 */
	public JSONObject getJSon() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("userId", Utilsv2.userData.getId());
			jo.put("room_bedtype", room_bedtype);
			jo.put("room_pillowtype", room_pillowtype);
			jo.put("personal_alergie", personal_alergie);
			jo.put("personal_diet", personal_diet);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return jo;
	}
}
