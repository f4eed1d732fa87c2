/*
 * Sets up a list that allows one checked row at a time, choosing its divider from the global
 * Utils.landscape flag when the view is built.
 */
package com.galmero.component.horizontalmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.galmero.core.utils.Utils;

public class ModuleListView extends ListView
{
	
	 public ModuleListView(Context context) {
		super(context);
		init();
	}

	public ModuleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	 public ModuleListView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			init();
	 }
	 
	 private void init()
	 {
		
	        this.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
	        
	        // The flag is read once at construction; a later orientation change does not restyle
	        // this list. Landscape draws a 1 px divider that fades left to right into a fully
	        // transparent end, while portrait draws a solid light 2 px line.
	        if (Utils.landscape)
	        {
	        	GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,new int[] {Color.parseColor("#66989898"), Color.parseColor("#BB989898"),Color.parseColor("#00FFFFFF")});
	        	setDivider(gd);
	            setDividerHeight(1);
	        }
	        else
	        {
	        	GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,new int[] {Color.parseColor("#FFE9E9E9"), Color.parseColor("#FFE9E9E9"),Color.parseColor("#FFE9E9E9")});
	        	setDivider(gd);
	            setDividerHeight(2);
	        }
	 }
	 
}
