package com.galmero.component.horizontalmenu;

import android.content.Context;

import com.galmero.modules.pushmessaging.CheckBoxArrayAdapter;

import java.util.List;

/**
 * Check-box list adapter of the spa extras: the same job as CheckBoxArrayAdapter (rows bound
 * through ViewHolder, row_checkbox included).
 */
public class CheckboxAdapter<T> extends CheckBoxArrayAdapter<T> {

	public CheckboxAdapter(Context context, int resource, List<T> objects) {
		super(context, resource, objects);
	}
}
