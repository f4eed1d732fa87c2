/*
 * Holds a title and an icon together with an Intent for one option.
 */
package com.galmero.modules.profile;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropOption {
    public CharSequence title;
    public Drawable icon;
    public Intent appIntent;
}
