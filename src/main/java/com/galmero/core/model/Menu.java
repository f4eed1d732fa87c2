package com.galmero.core.model;

import com.galmero.application.main.MainRowAdapter;

/**
 * A menu row of the old list menu (MainRowAdapter): title, image and the row bound to it.
 */
public class Menu {
	String name;
	String imageUrl;
	public MainRowAdapter.ViewHolder holder;
	public boolean opened;

	public Menu() {

	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
