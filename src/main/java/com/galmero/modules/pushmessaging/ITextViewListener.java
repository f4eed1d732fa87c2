/*
 * Callback for a click on a text view, receiving that view.
 */
package com.galmero.modules.pushmessaging;

import android.widget.TextView;

public interface ITextViewListener {

  public void onTextViewClicked(TextView textView);
}
