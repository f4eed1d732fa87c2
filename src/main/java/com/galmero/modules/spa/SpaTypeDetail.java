/*
 * Extends SpaType's JSON conversion with a list of services, written under "services" after the
 * parent's fields and rebuilt from that array when read.
 */
package com.galmero.modules.spa;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpaTypeDetail extends SpaType {
ArrayList<SpaService> services = new ArrayList<SpaService>();
public SpaTypeDetail(JSONObject obj) {
	setJSon(obj);
}
public ArrayList<SpaService> getServices() {
	return services;
}
public void setServices(ArrayList<SpaService> services) {
	this.services = services;
}
@Override
public JSONObject getJSon() {
	JSONObject jo = super.getJSon();
	JSONArray ja = new JSONArray();
	try{
		for (int i = 0; i < services.size(); i++) {
			ja.put(services.get(i).getJSon());
		}
		jo.put("services", ja);
	}catch (Exception e) {
		e.printStackTrace();
	}
	return jo;
}
@Override   
protected void setJSon(final JSONObject obj) {
	super.setJSon(obj);
	// Cleared first so a repeated setJSon replaces the list; a missing or malformed array leaves
	// it empty or partly filled while the parent's fields stay.
	services.clear();
	try{
		JSONArray arr = obj.getJSONArray("services");
		for (int i = 0; i < arr.length(); i++) {
			services.add(new SpaService(arr.getJSONObject(i)));
		}
	}catch (Exception e) {
		e.printStackTrace();
	}
	
}
}
