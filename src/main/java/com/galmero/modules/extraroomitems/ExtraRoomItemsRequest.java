/*
 * Holds one request as an id, hotel id, user id, request date and status, plus a list of detail
 * entries, and converts it to and from a JSONObject. getJSon and setJSon use the same keys. Each
 * detail entry is written with its own getJSon and read back through the
 * ExtraRoomItemsRequestDetail JSON constructor.
 */
package com.galmero.modules.extraroomitems;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExtraRoomItemsRequest {

	public int id;

	public int hotelId;

	public int userId;

	public Date reqDate;

	public int status;

	public ArrayList<ExtraRoomItemsRequestDetail> details = new ArrayList<ExtraRoomItemsRequestDetail>();

	public ExtraRoomItemsRequest() {
		super();
	}

	/**
	 * The fields start at their defaults and the details list already exists, so a JSON object
	 * that setJSon cannot fully read still gives an object holding whatever was filled in before
	 * the failure.
	 */
	public ExtraRoomItemsRequest(JSONObject jSon) {

		setJSon(jSon);

	}

	public Date getReqDate() {
		return reqDate;
	}

	public void setReqDate(Date reqDate) {
		this.reqDate = reqDate;
	}

	public ArrayList<ExtraRoomItemsRequestDetail> getDetails() {
		return details;
	}

	public void setDetails(ArrayList<ExtraRoomItemsRequestDetail> details) {
		this.details = details;
	}

	public int getHotelId() {
		return hotelId;
	}

	public void setHotelId(int hotelId) {
		this.hotelId = hotelId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Serializes reqDate as epoch milliseconds, which setJSon reads back with getLong; a null
	 * reqDate leaves the key out. If any step throws, the fields already put are still returned
	 * and "details" is left out.
	 */
	public JSONObject getJSon() {

		JSONObject json = new JSONObject();

		try {

			json.put("id", id);

			json.put("hotelId", hotelId);

			json.put("userId", userId);

			if (reqDate != null) {
				json.put("reqDate", reqDate.getTime());
			}

			json.put("status", status);

			JSONArray arrDetails = new JSONArray();

			try {
				for (int i = 0; i < details.size(); i++) {
				
					arrDetails.put(details.get(i).getJSon());
				}
				json.put("details", arrDetails);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return json;

	}

	/**
	 * The four int keys are required. If one is missing or not numeric, getInt throws and the
	 * outer catch logs it, and every later field keeps its old value. That includes details, which
	 * is not cleared in that case.
	 */
	protected void setJSon(JSONObject json) {

		try {

			setId(json.getInt("id"));

			setHotelId(json.getInt("hotelId"));

			setUserId(json.getInt("userId"));

			setStatus(json.getInt("status"));

			// reqDate is optional: an absent key sets null, matching getJSon, which leaves the key
			// out for a null date.
			setReqDate(json.has("reqDate") ? new Date(json.getLong("reqDate")) : null);

			JSONArray arrDetails;

			// Clearing first stops entries from an earlier call from piling up. If "details" is
			// absent the list stays empty, and a bad entry stops the loop with the earlier entries
			// kept.
			details.clear();

			try {

				arrDetails = json.getJSONArray("details");

				for (int i = 0; i < arrDetails.length(); i++) {
					details.add(new ExtraRoomItemsRequestDetail(arrDetails
							.getJSONObject(i)));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
