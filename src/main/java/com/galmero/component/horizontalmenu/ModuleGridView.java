/*
 * Sets up a grid with three fixed columns for module tiles: 10 px padding, 20 px gaps both ways,
 * and centred content, with fast scroll and the scrolling cache turned off.
 */
package com.galmero.component.horizontalmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridView;

public class ModuleGridView extends GridView {

	
	 public ModuleGridView(Context context) {
		super(context);
		init();
	}

	public ModuleGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	 public ModuleGridView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			init();
	 }
	 
	 private void init()
	 {
		 this.setPadding(10,10,10,10);
		 this.setColumnWidth(120);
		 this.setNumColumns(3);
			this.setVerticalSpacing(20);
			this.setHorizontalSpacing(20);
			// Columns stretch to share the spare width, so 120 only acts as a starting width while
			// the column count stays at three.
			this.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			this.setGravity(Gravity.CENTER);
			this.setFastScrollEnabled(false);
			this.setScrollingCacheEnabled(false);
			this.setPersistentDrawingCache(0);
	 }
	 
}
