package com.galmero.core.model;

import com.galmero.core.utils.Utils;
import com.galmero.modules.spa.IListItem;

/**
 * A language the app offers (Utils.languages): v1 id (tr 1, en 2, de 3, ru 4), code such as
 * "en-US", name and flag image id. A row of the language list.
 */
public class Language implements IListItem {
	int id;
	String code;
	String name;
	int imageId;
	private boolean selected = false;

	public Language() {

	}

	@Override
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int getImageId() {
		return imageId;
	}
	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	/**
	 * The flag image.
	 */
	@Override
	public String getImageUrl() {
		return Utils.imageUrl(imageId, false);
	}

	@Override
	public String getDescription() {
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
	public String getText3() {
		return "";
	}

	@Override
	public void setSelected(boolean val) {
		selected = val;
	}

	@Override
	public boolean isSelected() {
		return selected;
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
