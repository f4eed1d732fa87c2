package com.galmero.modules.promotion;

import java.util.Date;

import org.json.JSONObject;

/**
 * A guest's request for one promotion, posted to "promotion/request"; the answer comes back in the
 * same shape with the server's id.
 */
public class PromotionRequest {

	public int id;

	public int promotionId;

	public int hotelId;

	public int userId;

	public Date reqDate;

	public int status;

	public PromotionRequest() {
		super();
	}

	public PromotionRequest(JSONObject jSon) {
		setJSon(jSon);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPromotionId(int promotionId) {
		this.promotionId = promotionId;
	}

	public void setHotelId(int hotelId) {
		this.hotelId = hotelId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setReqDate(Date reqDate) {
		this.reqDate = reqDate;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * reqDate is written as epoch milliseconds.
	 */
	public JSONObject getJSon() {
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
			json.put("promotionId", promotionId);
			json.put("hotelId", hotelId);
			json.put("userId", userId);
			json.put("reqDate", reqDate.getTime());
			json.put("status", status);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Reads keys in order inside one try; the first missing or mistyped key stops the rest.
	 */
	private void setJSon(JSONObject json) {
		try {
			setId(json.getInt("id"));
			setPromotionId(json.getInt("promotionId"));
			setHotelId(json.getInt("hotelId"));
			setUserId(json.getInt("userId"));
			setStatus(json.getInt("status"));
			setReqDate(new Date(json.getLong("reqDate")));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
