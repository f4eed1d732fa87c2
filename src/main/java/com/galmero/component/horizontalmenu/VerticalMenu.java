/*
 * A vertical column that shows the submenus of a Menu as one MenuImage per entry. `showMenu`
 * scrolls the attached scroll view to the top, removes the old entries and adds new ones, keeping
 * the images list in step with the child views. The scroll view is only ever assigned through
 * `setScrollview`, so it must be set before the first `showMenu`. Each MenuImage is given a
 * reference back to this menu. `goBack` shows `previousMenu` again, and `showMenu` fills that
 * field only while it is still null.
 */
package com.galmero.component.horizontalmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.galmero.components.menu.MenuController;
import com.galmero.core.modelv2.Menu;
import com.galmero.core.utils.Utils;

import java.util.ArrayList;

public class VerticalMenu extends LinearLayout
{


	private Context context;
	VerticalScrollView scrollview;
	ScrollViewListener scrollViewListener;
	ArrayList<MenuImage> images=new ArrayList<MenuImage>();
	MenuController menuController;
	IModuleListener moduleListener;
	/**
	 * Only the first showMenu call (or setPreviousMenu) sets this. After showing A, then B, then
	 * C, goBack shows A.
	 */
	Menu previousMenu;
	
	float scale=1;

	public VerticalMenu(Context context) {
		super(context);
		this.context = context;
		init();
	}
	public VerticalMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	public VerticalMenu(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {	

		this.setOrientation(LinearLayout.VERTICAL);
		this.setPadding(0, 0, 0, 0);
		// Turning off clipping lets children draw past this layout's bounds and padding.
		this.setClipChildren(false);
		this.setClipToPadding(false);
		
		menuController=new MenuController();
		menuController.setActivity(Utils.mainActivity);
		
		// Starts as a listener that does nothing, until setScrollViewListener replaces it.
		scrollViewListener=new ScrollViewListener() {
			
			@Override
			public void onScrollChanged(VerticalScrollView scrollView, int x, int y, int oldx, int oldy) {
			}
		};
	}
	public void goBack()
	{
		if(previousMenu!=null)
			showMenu(previousMenu);
	}
	
	public VerticalScrollView getScrollview() {
		return scrollview;
	}
	public void setScrollview(VerticalScrollView scrollview) {
		this.scrollview = scrollview;
	}
	public Menu getPreviousMenu() {
		return previousMenu;
	}
	public void setPreviousMenu(Menu previousMenu) {
		this.previousMenu = previousMenu;
	}
	public void showMenu(Menu menu)
	{
		if(previousMenu == null)
			previousMenu = menu;
		
		// Throws NullPointerException if setScrollview was never called.
		scrollview.smoothScrollTo(0, 0);
		this.removeAllViews();
		// The images list is cleared together with removeAllViews, so it lists exactly the
		// displayed entries.
		images.clear();
		for(int i=0;i<menu.getSubmenu().size();i++)
		{
			MenuImage mi=new MenuImage(context);
			
			// Each submenu element is cast to Menu, so the list must hold only Menu objects.
			mi.setMenu((Menu) menu.getSubmenu().get(i));
			mi.setVm(this);
			images.add(mi);
			this.addView(mi);
		}
	}
	
	View.OnClickListener clickListener;
	public View.OnClickListener getClickListener() {
		return clickListener;
	}
	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}
	public ArrayList<MenuImage> getImages() {
		return images;
	}
	public void setImages(ArrayList<MenuImage> images) {
		// Replaces the list without changing which children are shown.
		this.images = images;
	}
	public ScrollViewListener getScrollViewListener() {
		return scrollViewListener;
	}
	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}
	public MenuController getMenuController() {
		return menuController;
	}
	public void setMenuController(MenuController menuController) {
		this.menuController = menuController;
	}
	public IModuleListener getModuleListener() {
		return moduleListener;
	}
	public void setModuleListener(IModuleListener moduleListener) {
		this.moduleListener = moduleListener;
	}
}
