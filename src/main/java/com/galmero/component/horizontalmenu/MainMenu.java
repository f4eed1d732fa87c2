/*
 * A pager page that shows a vertical menu inside a vertical scroll view and turns menu taps into
 * new pager pages. A tapped item without submenus goes to openModule, which picks a module page by
 * the menu's action string; an item with submenus gets a new MainMenu that shows that branch. Both
 * paths first drop every page after this one and then append the new page to the shared
 * ModulePagerAdapter and scroll the pager to it, so the pager works like a stack. The adapter must
 * be given through setPa before any tap, and nested menus receive the same adapter.
 */
package com.galmero.component.horizontalmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galmero.core.modelv2.Menu;
import com.galmero.core.utils.Utils;
import com.galmero.modules.activity.ActivityPage;
import com.galmero.modules.autochk.MyRoomPage;
import com.galmero.modules.babycamera.BabyCameraPage;
import com.galmero.modules.browser.BrowserPage;
import com.galmero.modules.checkinout.CheckinoutPage;
import com.galmero.modules.cityguide.CityEventsPage;
import com.galmero.modules.cityguide.CityGuidePage;
import com.galmero.modules.dining.DiningPage;
import com.galmero.modules.extraroomitems.ExtraRoomItemsPage;
import com.galmero.modules.flighttracker.FlightTrackerPage;
import com.galmero.modules.gallery.GalleryPage;
import com.galmero.modules.hotelinfo.BusinessServicePage;
import com.galmero.modules.hotelinfo.HotelAmenitiesPage;
import com.galmero.modules.hotelinfo.HotelInfoPage;
import com.galmero.modules.hotelinfo.ModuleView;
import com.galmero.modules.inroomshopping.InRoomShoppingPage;
import com.galmero.modules.news.NewsPage;
import com.galmero.modules.promotion.PromotionPage;
import com.galmero.modules.repair.RepairPage;
import com.galmero.modules.roomservices.RoomServicePage;
import com.galmero.modules.searchhotel.SearchHotelExamplePage;
import com.galmero.modules.spa.SpaPage;
import com.galmero.modules.surveyv2.SurveyPage;
import com.galmero.modules.transport.TransportPage;

public class MainMenu extends ModuleView implements IModuleListener {
	VerticalMenu vm;
	VerticalScrollView vs;

	ModulePagerAdapter pa;

	public MainMenu(Context context) {
		super(context);
		init();
	}

	public MainMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MainMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Removes every page after this one from last to first, so indexes still to be removed stay
	 * valid; e.g. 5 pages with this one at index 1 removes 4, 3 and 2.
	 */
	public void removeLastViews() {
		int ci = pa.findItem(this);
		for (int j = pa.getCount() - 1; j > ci; j--) {
			pa.removeView(j);
		}
	}

	/**
	 * The action string must not be null, since equals is called on it; an action that matches no
	 * branch creates no page.
	 */
	public void openModule(Menu menu) {
		
		int mId=menu.getId();
		ModuleView moduleView = null;
		Log.i("OPEN MODULE",""+menu.getId());
		
		if (menu.getMenu_action().equals("information"))  //information	Information
		{
			moduleView = new HotelInfoPage(context, menu.getId());
		}
		else if (menu.getMenu_action().equals("browser"))//browser Browser
		{
			// Browser pages are opened through Utils.openModule and the method returns here, so
			// they are not added to the pager and skip the steps below.
			moduleView =  new BrowserPage(context, menu.getId());
			Utils.openModule(moduleView);
			Utils.setActiveModuleId(menu.getId());
			((BrowserPage)moduleView).getParameters();
			return;
			
		}
		else if (menu.getMenu_action().equals("gallery"))//gallery Gallery
		{
			
			moduleView = new GalleryPage(context, menu.getId());
			Utils.setActiveModuleId(menu.getId());
		}
		else if(menu.getMenu_action().equals("feed"))// feed Flight Tracker
		{
			moduleView = new FlightTrackerPage(context, menu.getId());
		}
		else if(menu.getMenu_action().equals("smartcity"))// smartcity SmartCity Guide
		{
			moduleView = new CityGuidePage(context, menu.getId(), "smartcity");
			Utils.setActiveModuleId(menu.getId());
		}
		else if(menu.getMenu_action().equals("events"))// events Hotel Activities
		{
			moduleView = new ActivityPage(context, menu.getId());
			Utils.setActiveModuleId(menu.getId());
		}
		else if(menu.getMenu_action().equals("hotelplan"))// hotelplan Hotel Map
		{
			moduleView = new CityGuidePage(context, menu.getId(), "hotelplan");
			Utils.setActiveModuleId(menu.getId());
		}
		else if(menu.getMenu_action().equals("request"))// request Repair it! Maintenance
		{
			moduleView = new RepairPage(context, menu.getId());
		}
		else if(menu.getMenu_action().equals("product")) // roomservices Room Services Order
		{
			// The room service page is also kept on the main activity so other code can reach it.
			Utils.mainActivity.roomServicePage = new  RoomServicePage(context, menu.getId());
			moduleView =  Utils.mainActivity.roomServicePage;
		}
		else if(menu.getMenu_action().equals("newspaper"))
		{
			moduleView=new NewsPage(context, menu.getId());
		}
		else if(menu.getMenu_action().equals("survey"))
		{
			moduleView=new SurveyPage(context, menu.getId());
			Utils.setActiveModuleId(menu.getId());
		}
		else if(menu.getMenu_action().equals("promotions"))
		{
			moduleView=new PromotionPage(context, menu.getId());
		}
		else if(menu.getMenu_action().equals("babycamera"))
		{
			moduleView= new BabyCameraPage(context);
		}
		else if(menu.getMenu_action().equals("spa")) moduleView = new SpaPage(context);
		else if(menu.getMenu_action().equals("dining")) moduleView = new DiningPage(context);
		else if(menu.getMenu_action().equals("transport")) moduleView = new TransportPage(context);
		else if(menu.getMenu_action().equals("inroomshopping")) moduleView = new InRoomShoppingPage(context);
		else if(menu.getMenu_action().equals("extraroomitems")) moduleView = new ExtraRoomItemsPage(context);
		else if(menu.getMenu_action().equals("checkinout")) moduleView = new CheckinoutPage(context);
		else if(menu.getMenu_action().equals("amenities")) moduleView = new HotelAmenitiesPage(context);
		else if(menu.getMenu_action().equals("business")) moduleView = new BusinessServicePage(context);
		else if(menu.getMenu_action().equals("cityevents")) moduleView = new CityEventsPage(context);
		else if(menu.getMenu_action().equals("myroom")) moduleView = new MyRoomPage(context);
		else if(menu.getMenu_action().equals("searchhotel")) moduleView = new SearchHotelExamplePage(context);
		// The active module id is set for every action, including ones that produced no page.
		Utils.setActiveModuleId(mId);
		
		if (moduleView != null) {
			removeLastViews();
			
			moduleView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

			moduleView.setTitle(menu.getMenu_title());
			
			// The tag is the index the page will get, because the size before adding equals the
			// new last index; e.g. 3 pages give tag "3".
			moduleView.setTag("" + pa.getModules().size());
			Log.i("pa.size",""+pa.getModules().size());
			Utils.activeModule = moduleView;
			pa.addView(moduleView);
			pa.notifyDataSetChanged();
			
			// Scrolls with animation to the page just added.
			Utils.mainActivity.pager.setCurrentItem(pa.getModules().size()-1, true);
		}

	}

	

	private void init() {
		setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		vm = new VerticalMenu(context);
		vm.setClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.w(" MENU SELECT","Menu Item Clicked");
				if (v instanceof MenuImage) {
					MenuImage mi = (MenuImage) v;
					
					Log.w("MENU SELECT",mi.getMenu().getMenu_title() + " tiklandi. ID: " + mi.getMenu().getId());

					// Leaf items open a module; items with submenus push a nested MainMenu that
					// reuses this adapter, so taps inside it add pages to the same pager.
					if (mi.getMenu().getSubmenu().isEmpty()) {
						openModule(mi.getMenu());
					} else {
						removeLastViews();

						MainMenu menu = new MainMenu(context);
						menu.setPa(pa);
						menu.vm.showMenu(mi.getMenu());
						menu.setTitle(mi.getMenu().getMenu_title());
						menu.setTag("" + pa.getCount());
						
						pa.addView(menu);
						
						
						pa.notifyDataSetChanged();

						Utils.activeModule = menu;
						Utils.mainActivity.pager.setCurrentItem(
								pa.getModules().size() - 1, true);
					}
					
					//mainactivity viewdan kapat komutunu gonder
					if(Utils.mainActivity.mbubblemenu.isMenuopened())
						Utils.mainActivity.mbubblemenu.toggleMenu();
				}
			}
		});

		vm.setModuleListener(this);

		vs = new VerticalScrollView(context);
		vs.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		// The scroll view reports scrolling to the vertical menu, and the menu keeps a reference
		// back to the scroll view.
		vs.setScrollViewListener(vm.getScrollViewListener());
		vm.setScrollview(vs);

		vs.addView(vm);
		addView(vs);
	}

	/**
	 * Shows the first top-level menu; get(0) needs the controller's menu list to be non-empty.
	 */
	public void initMenu() {
		vm.showMenu((Menu) vm.getMenuController().getMenus().get(0));
	}
	
	/**
	 * These IModuleListener callbacks only log; opening pages happens in the click listener above.
	 */
	@Override
	public void openModule(Container container, Menu menu) {
		Log.i("openModule", "" + container.getIndex() + "  " + menu.getId());
	}
	
	@Override
	public void backToModule(Container container) {
		Log.i("backToModule", "" + container.getIndex());

	}


	public VerticalMenu getVm() {
		return vm;
	}

	public void setVm(VerticalMenu vm) {
		this.vm = vm;
	}

	public VerticalScrollView getVs() {
		return vs;
	}

	public void setVs(VerticalScrollView vs) {
		this.vs = vs;
	}

	public ModulePagerAdapter getPa() {
		return pa;
	}

	public void setPa(ModulePagerAdapter pa) {
		this.pa = pa;
	}

}
