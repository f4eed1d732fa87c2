/*
 * Builds a menu tree from a JSON object. The JSON constructor passes the object to setJSon, which
 * copies the scalar keys into fields and then turns each entry of the "submenu" array into a child
 * Menu through the same constructor, so nesting of any depth is parsed recursively. Parse errors
 * are caught and printed rather than thrown, so a caller always gets an object, possibly only
 * partly filled.
 */
package com.galmero.core.modelv2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Menu {
	String screen_type;

	public Menu() {

	}

	public Menu(JSONObject object) {
		setJSon(object);
	}

	int id;
	String menu_title;
	String image;
	String lang_code;
	String menu_action;

	int menu_order;
	int parent_id;

	/**
	 * Starts empty, so a Menu built with the no-argument constructor, or from JSON without a
	 * submenu, still returns a usable list.
	 */
	ArrayList<Menu> submenu = new ArrayList<Menu>();

	/**
	 * Keys are read in the order below; a missing or mistyped required key throws inside the outer
	 * try, leaving that field and every later one at its default (null or 0).
	 */
	private void setJSon(JSONObject object) {
		try {
			setId(object.getInt("id"));
			setScreen_type(object.getString("screen_type"));
			setMenu_title(object.getString("menu_title"));

			if (object.has("image")) {
				setImage(object.getString("image"));
			}

			setLang_code(object.getString("lang_code"));
			setMenu_action(object.getString("menu_action"));
			// isNull is true for an absent key as well as for a JSON null, so a top-level entry
			// keeps parent_id at 0.
			if (!object.isNull("parent_id")) {
				setParent_id(object.getInt("parent_id"));

			}
			setMenu_order(object.getInt("menu_order"));
			// Clearing first means the list holds only the children of this object.
			submenu.clear();

			// Children parse their own keys and catch their own errors, so this inner catch only
			// sees a "submenu" value that is not an array, or an element that is not an object;
			// children added before that point stay in the list.
			try {
				if (!object.isNull("submenu")) {

					final JSONArray jmenu = object.getJSONArray("submenu");
					for (int i = 0; i < jmenu.length(); i++) {
						Menu m = new Menu(jmenu.getJSONObject(i));
						submenu.add(m);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getScreen_type() {
		return screen_type;
	}

	public void setScreen_type(String screen_type) {
		this.screen_type = screen_type;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMenu_title() {
		return menu_title;
	}

	public void setMenu_title(String menu_title) {
		this.menu_title = menu_title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getLang_code() {
		return lang_code;
	}

	public void setLang_code(String lang_code) {
		this.lang_code = lang_code;
	}

	public String getMenu_action() {
		return menu_action;
	}

	public void setMenu_action(String menu_action) {
		this.menu_action = menu_action;
	}

	public int getParent_id() {
		return parent_id;
	}

	public void setParent_id(int parent_id) {
		this.parent_id = parent_id;
	}

	public int getMenu_order() {
		return menu_order;
	}

	public void setMenu_order(int menu_order) {
		this.menu_order = menu_order;
	}

	public ArrayList<Menu> getSubmenu() {
		return submenu;
	}

	public void setSubmenu(ArrayList<Menu> submenu) {
		this.submenu = submenu;
	}
}
