/*
 * Builds one panel of a horizontal sliding menu: a narrow header with a vertical title, a
 * horizontally scrolling strip for menu items, and a hidden area that can hold a module page.
 * ContainerController creates each panel and calls setContainerController to fix its index and
 * starting width. The controller later rewrites nextWidth and the closed flag whenever it shows or
 * hides panels. openModule turns a Menu's action string into a page, then either hands it to
 * Utils.openModule or places it inside this panel in place of the scrolling strip. onLayout and
 * isFirst read the controller's container list, so the controller must be set before the panel is
 * laid out.
 */
package com.galmero.component.horizontalmenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galmero.core.modelv2.Menu;
import com.galmero.core.utils.Utils;
import com.galmero.crystal.R;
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

import java.util.ArrayList;

public class Container extends LinearLayout  {
	
	/**
	 * Fixed-width left column, headerSize pixels wide, that holds the title; containerEkle hides
	 * it in both of its branches.
	 */
	RelativeLayout header;
	/**
	 * Its tag is set to this Container, because the controller's click listener casts a clicked
	 * TextView's tag to Container to find the panel.
	 */
	VerticalTextView title;
	/**
	 * Scrolls scrollLayout horizontally; showContainer allows scrolling only on the selected
	 * panel, and openModule removes this view from the panel.
	 */
	com.galmero.component.animation.ScrollView scrollView;
	LinearLayout scrollLayout;
	ArrayList<MenuHolder> menus = new ArrayList<MenuHolder>();
	/**
	 * Position of this panel in the controller's list, taken from the list size before the panel
	 * is added, so the first panel is 0, the next 1, and so on.
	 */
	int index;
	/**
	 * Read by init while it builds the header, so changing it later does not resize the header
	 * that already exists.
	 */
	int headerSize=80;
	/**
	 * Target width that animateContainers resizes this panel to; setContainerController sets the
	 * first value and showContainer rewrites it on each navigation.
	 */
	int nextWidth;

	/**
	 * Hosts an inline module page; it starts INVISIBLE and openModule makes it VISIBLE once a page
	 * is added.
	 */
	LinearLayout moduleLayout;
	ModuleView moduleView;
	/**
	 * Horizontal scroll offset of scrollView, saved by the controller just before it opens a child
	 * panel from one of this panel's items.
	 */
	int oldScrollPoint;
	
	public boolean isClosed() {
		return closed;
	}

	public void setClosed(boolean closed) {
		this.closed = closed;
	}

	/**
	 * False only for the panel that showContainer last selected; a tap on an item in a closed
	 * panel navigates back to that panel instead of opening the item.
	 */
	boolean closed=false;
	ContainerController containerController;

	
	/**
	 * Returns false on an empty controller list and otherwise compares with the first entry;
	 * containerController must be set or this throws.
	 */
	public boolean isFirst(){
		if(containerController.getContainers().isEmpty())return false;
		return containerController.getContainers().get(0).equals(this);
	}
	/**
	 * Item last opened in this panel; back() and title taps pass it to showContainer, which reads
	 * its submenu to size the panels.
	 */
	MenuHolder selectedMenu;

	public MenuHolder getSelectedMenu() {
		return selectedMenu;
	}

	public void setSelectedMenu(MenuHolder selectedMenu) {
		this.selectedMenu = selectedMenu;
	}

	public LinearLayout getModuleLayout() {
		return moduleLayout;
	}

	public void setModuleLayout(LinearLayout moduleLayout) {
		this.moduleLayout = moduleLayout;
	}

	public ModuleView getModuleView() {
		return moduleView;
	}

	public void setModuleView(ModuleView moduleView) {
		this.moduleView = moduleView;
	}



	/**
	 * Dispatches on the menu action string. For browser, gallery, smartcity, events, hotelplan, cityevents and
	 * survey, the page goes to Utils.openModule and the method returns at once, so those pages get
	 * no title and are not added to moduleLayout. An action that matches no branch leaves
	 * moduleView as it was.
	 */
	public void openModule(Menu menu){
		Log.i("OPEN MODULE",""+menu.getId());

		// Branches that do not return early, such as information, feed, request, product,
		// newspaper, promotions and the context-only pages, all reach the placement code after the
		// chain.
		if(menu.getMenu_action().equals("information")){
			moduleView = new HotelInfoPage(context,menu.getId());
		}else{

			if(menu.getMenu_action().equals("browser")){
				moduleView =new BrowserPage(context,menu.getId());
				// getParameters is called on the browser page only after Utils.openModule has
				// received it.
				Utils.openModule(moduleView);
				Utils.setActiveModuleId(menu.getId());
				((BrowserPage)moduleView).getParameters();
				return ;
			}
			if(menu.getMenu_action().equals("gallery")){
				moduleView =new GalleryPage(context,menu.getId());
				Utils.openModule(moduleView);
				Utils.setActiveModuleId(menu.getId());

				return ;
			}
			if(menu.getMenu_action().equals("feed")){
				moduleView =new FlightTrackerPage(context,menu.getId());
			}else {

				if(menu.getMenu_action().equals("smartcity")) {
					moduleView = new CityGuidePage(context,menu.getId(),"smartcity");
					Utils.openModule(moduleView);
					Utils.setActiveModuleId(menu.getId());
					return;
				}else {
					if(menu.getMenu_action().equals("events")) {
						moduleView = new ActivityPage(context,menu.getId());
						Utils.openModule(moduleView);
						Utils.setActiveModuleId(menu.getId());
						return;
					}else {
						if(menu.getMenu_action().equals("hotelplan")) {
							moduleView = new CityGuidePage(context,menu.getId(),"hotelplan");
							Utils.openModule(moduleView);
							Utils.setActiveModuleId(menu.getId());
							return;
						}else {
							if(menu.getMenu_action().equals("request")) {
								moduleView =new RepairPage(context,menu.getId());
							}else {
								if(menu.getMenu_action().equals("product")) {
									// The room service page is also stored on the main activity,
									// so code there works on the same instance this panel shows.
									Utils.mainActivity.roomServicePage = new RoomServicePage(context, menu.getId());
									moduleView = Utils.mainActivity.roomServicePage;
								}else {
									if(menu.getMenu_action().equals("newspaper")) {
										moduleView =new NewsPage(context, menu.getId());
									}else {
										if(menu.getMenu_action().equals("survey")) {
											moduleView =new SurveyPage(context, menu.getId());
											Utils.openModule(moduleView);
											Utils.setActiveModuleId(menu.getId());
											return ;
										}else {
											if(menu.getMenu_action().equals("promotions")) {
												moduleView =new PromotionPage(context,menu.getId());
											}else {
												// From here the pages are built from the context
												// alone, without the menu id; the id still reaches
												// Utils.setActiveModuleId after the chain.
												if(menu.getMenu_action().equals("babycamera")) {
													moduleView =new BabyCameraPage(context);
												}
												else if(menu.getMenu_action().equals("spa")) moduleView = new SpaPage(context);
												else if(menu.getMenu_action().equals("dining")) moduleView = new DiningPage(context);
												else if(menu.getMenu_action().equals("transport")) moduleView = new TransportPage(context);
												else if(menu.getMenu_action().equals("inroomshopping")) moduleView = new InRoomShoppingPage(context);
												else if(menu.getMenu_action().equals("extraroomitems")) moduleView = new ExtraRoomItemsPage(context);
												else if(menu.getMenu_action().equals("checkinout")) moduleView = new CheckinoutPage(context);
												else if(menu.getMenu_action().equals("amenities")) moduleView = new HotelAmenitiesPage(context);
												else if(menu.getMenu_action().equals("business")) moduleView = new BusinessServicePage(context);
												else if(menu.getMenu_action().equals("myroom")) moduleView = new MyRoomPage(context);
												else if(menu.getMenu_action().equals("searchhotel")) moduleView = new SearchHotelExamplePage(context);
												else if(menu.getMenu_action().equals("cityevents")) {
													moduleView = new CityEventsPage(context);
													Utils.openModule(moduleView);
													Utils.setActiveModuleId(menu.getId());
													return;
												}
											}
										}
									}
									
								}
								
							}
						}
					}
				}
			}
	
		}

		// Returns here only when no branch has ever assigned moduleView, since the field keeps its
		// earlier page otherwise.
		if(moduleView==null)return ;
		moduleView.setTitle(menu.getMenu_title());
		Utils.setActiveModuleId(menu.getId());

		if(moduleView!=null){
			// The page gets references to this panel and the controller before it is added to the
			// layout.
			moduleView.setContainer(this);
			moduleView.setContainerController(containerController);
			// Removing the menu strip leaves the header and moduleLayout, so the page takes the
			// strip's place in the row.
			removeView(scrollView);
			moduleView.setLayoutParams(new LayoutParams(containerController.menusize-300,LayoutParams.MATCH_PARENT));

			// Width is the controller width minus (deviceDpi*7/4 - deviceDpi/16) with integer
			// division; at deviceDpi 160 and menusize 1280 that is 1280 - (280 - 10) = 1010
			// pixels.
			moduleView.setLayoutParams(new LayoutParams(containerController.menusize-(Utils.deviceDpi*7/4-Utils.deviceDpi/16),LayoutParams.MATCH_PARENT));
			moduleLayout.addView(moduleView);
			moduleLayout.setVisibility(View.VISIBLE);
		}
	}
	
	public int getOldScrollPoint() {
		return oldScrollPoint;
	}

	public void setOldScrollPoint(int oldscrollpoint) {
		this.oldScrollPoint = oldscrollpoint;
	}

	/**
	 * Adds three children in left-to-right order: header, scrollView, then moduleLayout. It runs
	 * from both constructors, before containerController is set, so nothing here may read the
	 * controller.
	 */
	private void init() {
		
		setPadding(0, 0, 0, 0);
		setClipChildren(true);
		setClipToPadding(false);
		
		setOrientation(HORIZONTAL);
		
		header = new RelativeLayout(context);
		// Header width comes from headerSize, 80 px unless changed before this runs.
		header.setLayoutParams(new LinearLayout.LayoutParams(headerSize, LayoutParams.MATCH_PARENT));
		title = new VerticalTextView(context,null);
		title.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		title.setMaxLines(1);
		title.setText("title");
		title.setPadding(10, 4, 4, 4);
		((RelativeLayout.LayoutParams)title.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
		title.setShadowLayer(2f,1f, 1f, getResources().getColor(R.color.text_shadow));
		title.setTag(this);
		title.setTextColor(Color.WHITE);
		title.setTypeface(Utils.getFont());
		title.setGravity(Gravity.BOTTOM);
		title.setTopDown(false);
		header.addView(title);
		addView(header);
		
		title.setGravity(Gravity.BOTTOM);
		
		scrollView = new com.galmero.component.animation.ScrollView(context);
		scrollView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		scrollView.setHorizontalFadingEdgeEnabled(false);
		scrollView.setFadingEdgeLength(2);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setHorizontalScrollBarEnabled(false);
		
		scrollLayout = new LinearLayout(context);
		scrollLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		scrollLayout.setPadding(0, 0, 0, 0);
		scrollLayout.setOrientation(HORIZONTAL);
		scrollView.addView(scrollLayout);
		addView(scrollView);


		// Margins scale with density: at deviceDpi 160 the right margin is 160/8 = 20 px and the
		// left 160/16 = 10 px.
		LayoutParams mlp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
		mlp.rightMargin = Utils.deviceDpi/8;
		mlp.leftMargin = Utils.deviceDpi/16;
		moduleLayout = new LinearLayout(context);
		moduleLayout.setLayoutParams(mlp);
		// INVISIBLE rather than GONE, so the empty layout still takes part in the row with its
		// margins until a module page is placed.
		moduleLayout.setVisibility(View.INVISIBLE);
		addView(moduleLayout);
	}
	
	/**
	 * Stored in both constructors before init runs, because init and openModule build views and
	 * pages from it.
	 */
	Context context;

	public Container(Context context) {
		super(context);
		this.context=context;
		init();
	}
	
	public Container(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		init();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// After the normal layout pass, sets this panel's left margin to 0 whenever the controller
		// holds any panel. The cast assumes the parent gives LinearLayout params, as
		// setContainerController installs, and containerController must already be set or this
		// throws.
		super.onLayout(changed, l, t, r, b);

		if(containerController.getContainers().size()>0){

			if(containerController.getContainers().get(0).equals(this)){
				((LinearLayout.LayoutParams) getLayoutParams()).leftMargin=0;
			}else
			{
				((LinearLayout.LayoutParams) getLayoutParams()).leftMargin=0;
			}
		}
	}
	
		
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public ContainerController getContainerController() {
		return containerController;
	}

	public void setContainerController(ContainerController containerController) {
		// Must run before the panel is appended to the controller's list. The first panel (empty
		// list) gets index 0 and the full menusize; each later one gets the current list size and
		// menusize - (deviceDpi*7/4 - deviceDpi/16), for example 1280 - 270 = 1010 at deviceDpi
		// 160. menusize stays 0 until the controller's onSizeChanged has run.
		this.containerController = containerController;

		if(containerController.containers.isEmpty()){
			setIndex(0);
			setNextWidth(containerController.menusize);
		}else{
			setIndex(containerController.containers.size());
			setNextWidth(containerController.menusize-(Utils.deviceDpi*7/4-Utils.deviceDpi/16));
		}

		// Replaces any earlier layout params with the computed width and full height;
		// containerEkle reuses them when adding the panel.
		setLayoutParams(new LinearLayout.LayoutParams(getNextWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
	}

	public int getIndex() {
		return index;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}

	public int getHeaderSize() {
		return headerSize;
	}

	public void setHeaderSize(int headerSize) {
		this.headerSize = headerSize;
	}

	public int getNextWidth() {
		return nextWidth;
	}

	public void setNextWidth(int nextWidth) {
		this.nextWidth = nextWidth;
	}

	public VerticalTextView getTitle() {
		return title;
	}

	public void setTitle(VerticalTextView title) {
		this.title = title;
	}

	public RelativeLayout getHeader() {
		return header;
	}

	public void setHeader(RelativeLayout header) {
		this.header = header;
	}

	public com.galmero.component.animation.ScrollView getScrollView() {
		return scrollView;
	}

	public void setScrollView(com.galmero.component.animation.ScrollView scrollView) {
		this.scrollView = scrollView;
	}

	public LinearLayout getScrollLayout() {
		return scrollLayout;
	}

	public void setScrollLayout(LinearLayout scrollLayout) {
		this.scrollLayout = scrollLayout;
	}

	public String getTitleText(){
		return title.getText().toString();
	}
	
	public void setTitleText(String title){
		this.title.setText(title);
	}
	
	public ArrayList<MenuHolder> getMenus() {
		return menus;
	}

	public void setMenus(ArrayList<MenuHolder> menus) {
		this.menus = menus;
	}

}
