/*
 * Carries the outcome of a delete, an id and a result string, and converts it to and from org.json
 * objects.
 */
package com.galmero.core.model;

import org.json.JSONObject;

public class DeleteResult {
	String result = "";
	int id;
    public DeleteResult() {

    }
	public DeleteResult(JSONObject obj){
		setJSon(obj);
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

	public JSONObject getJSon() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("id",id);
			jo.put("result",result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jo;
	}
	private void setJSon(JSONObject obj){
		try {
			// If id is missing, result is not read and keeps its initial empty string; errors are
			// printed, not thrown.
			setId(obj.getInt("id"));
			setResult(obj.getString("result"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public String toString(){
		return getJSon().toString();
	}
}
