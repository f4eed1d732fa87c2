/*
 * Callback contract for code that reacts when an EditText's text changes.
 */
package com.galmero.modules.spa;

import android.widget.EditText;

public interface IEditableListener {

	public void onEditTextChanged(EditText et);
	
	
	
}
