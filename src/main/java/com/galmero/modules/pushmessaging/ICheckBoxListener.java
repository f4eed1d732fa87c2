/*
 * Callback for a check box whose checked state has changed.
 */
package com.galmero.modules.pushmessaging;

import android.widget.CheckBox;

public interface ICheckBoxListener {

  public void onCheckBoxChanged(CheckBox checkBox);
}
