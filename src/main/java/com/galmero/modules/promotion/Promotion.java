/*
 * Holds one promotion read from a JSON object and exposes it through the IListItem interface used
 * by the promotion pager. The JSON constructor fills every field through setJSon, while the
 * no-argument constructor leaves all fields at their defaults (0 or null). getName, getDescription
 * and getImageUrl map to promotion_name, promotion_desc and image. The text and selection slots
 * return fixed empty, 0 or false values.
 */
package com.galmero.modules.promotion;

import com.galmero.modules.spa.IListItem;

import org.json.JSONObject;

public class Promotion implements IListItem{

	/**
	 * promo_start and promo_end keep the raw strings from the JSON; only the page that shows them
	 * parses them as dates.
	 */
	int id;
    String promotion_desc;
    String promo_start;
    String promo_end;
    String promotion_name;
    String image;
    
	public String getPromotion_name() {
		return promotion_name;
	}
	public void setPromotion_name(String promotion_name) {
		this.promotion_name = promotion_name;
	}
	public String getPromotion_desc() {
		return promotion_desc;
	}
	public void setPromotion_desc(String promotion_desc) {
		this.promotion_desc = promotion_desc;
	}
	public String getPromo_start() {
		return promo_start;
	}
	public void setPromo_start(String promo_start) {
		this.promo_start = promo_start;		
	}
	public String getPromo_end() {
		return promo_end;
	}
	public void setPromo_end(String promo_end) {
		this.promo_end = promo_end;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}

	public Promotion() {}
	
	public Promotion(JSONObject obj) {
		setJSon(obj);
	}
	//ListItem implementations 
	@Override
	public int getId() {
		return id;
	}

	@Override
	public String getName() {
		return promotion_name;
	}

	@Override
	public String getDescription() {
		return promotion_desc;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Keys are read in this order. The first missing or mistyped key stops the read and throws
	 * IllegalArgumentException, so a half-filled promotion never reaches the list; getData then
	 * returns false.
	 */
	protected void setJSon(JSONObject obj) {
		try {
			setId(obj.getInt("id"));
			setImage(obj.getString("image"));
			setPromotion_name(obj.getString("promotion_name"));
			setPromotion_desc(obj.getString("promotion_desc"));
			setPromo_start(obj.getString("promo_start"));
			setPromo_end(obj.getString("promo_end"));
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalArgumentException("Incomplete promotion data", e);
		}
	}

	/**
	 * Returns the id as text, so id 12 gives "12". setTitle below ignores its argument, so the
	 * title always follows the id.
	 */
	public String getTitle() {
		return ""+id;
	}

	public void setTitle(String title) {}
	
	@Override
	public String getText3() {
		return "";
	}
	
	@Override
	public String getText1() {
		return "";
	}

	@Override
	public String getText2() {
		return "";
	}

	@Override
	public void setSelected(boolean val) {}

	@Override
	public boolean isSelected() {
		return false;
	}
	
	@Override
	public int getImageId() {
		return 0;
	}

	@Override
	public String getImageUrl() {
		return image;
	}

	@Override
	public void setChecked(boolean val) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public boolean isChecked() {
		throw new UnsupportedOperationException("Not supported yet.");
	}
	
}
