/*
 * Declares a callback that receives a Bitmap once work completes.
 */
package com.galmero.component.horizontalmenu;

import android.graphics.Bitmap;

public interface IListener {
	
	public void done(Bitmap b);
}
