/*
 * Lays out Container panels side by side and drives navigation between them. init builds a click
 * listener and gives it to a MenuController; taps on a panel title or on an item button open a new
 * panel with containerEkle, open a module inside the current panel, or return to an earlier panel.
 * showContainer rewrites every panel's nextWidth and closed flag, then posts animateContainers,
 * which resizes each panel and queues those after the selected one in silinecekler. When the first
 * panel's animation ends, silinecekleriSil removes them. The animating flag blocks clicks
 * meanwhile, and menusize, this view's own width, is the base of every width.
 */
package com.galmero.component.horizontalmenu;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmero.component.animation.ResizeWidthAnimation;
import com.galmero.components.menu.MenuController;
import com.galmero.core.modelv2.Menu;
import com.galmero.core.utils.Utils;

import java.util.ArrayList;

public class ContainerController extends LinearLayout {

	/**
	 * Panel last selected by showContainer or containerEkle; animateContainers queues every panel
	 * whose index is greater than its index.
	 */
	Container seciliContainer;
	IModuleListener moduleListener;
	OnClickListener onClickListener;
	MenuController menuController;
	/**
	 * Panels in left-to-right order; each panel's index equals its position, since containerEkle
	 * takes the index from the list size and removals only drop the panels after the selected one.
	 */
	ArrayList<Container> containers = new ArrayList<Container>();
	/**
	 * Width of this view, set in onSizeChanged; it is 0 until the first size pass.
	 */
	int menusize=0;
	/**
	 * Panels queued by animateContainers and removed by silinecekleriSil after the animation.
	 */
	ArrayList<Container> silinecekler = new ArrayList<Container>();
	/**
	 * Set by animateContainers and cleared when the first panel's animation ends; clicks are
	 * ignored while it is true.
	 */
	boolean animating=false;
	
	public ContainerController(Context context) {
		super(context);
		this.context=context;
		init();
	}
	
	public ContainerController(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		init();
	}
	Context context;
	
	public IModuleListener getModuleListener() {
		return moduleListener;
	}

	public void setModuleListener(IModuleListener moduleListener) {
		this.moduleListener = moduleListener;
	}

	/**
	 * Selects the container before the last one and shows it as a backward move with the
	 * MenuHolder selected in it.
	 */
	public void back(){


		// With one or no panel there is nothing to go back to.
		if(containers.size()<=1)
			return ;


			// With three panels, position 1 is selected and the panel at position 2, having a
			// higher index, is removed after the animation.
			setSeciliContainer(containers.get(containers.size()-2));
			if(moduleListener!=null)moduleListener.backToModule(getSeciliContainer());
			showContainer(getSeciliContainer(), getSeciliContainer().getSelectedMenu(), true);
		
	
	}
	
	public void init(){
		
		setOrientation(HORIZONTAL);
		setPadding(0, 0, 0, 0);
		setClipChildren(false);
		setClipToPadding(false);

		// Clicked views are told apart by type: titles are TextViews tagged with their Container,
		// item buttons are ImageButtons tagged with their MenuHolder.
		onClickListener = new OnClickListener(){

			@Override
			public void onClick(View v) {

				if(animating)return;
				
				if(v instanceof TextView){
					
					Container c = (Container)v.getTag();
					
					// Tapping the selected panel's title does nothing.
					if(c.equals(getSeciliContainer()))return;
					
					setSeciliContainer(c);
					
					if(moduleListener!=null)moduleListener.backToModule(c);

					// A title tap is animated as a forward move, using that panel's last selected
					// item.
					showContainer(c, c.getSelectedMenu(), false);
				
				}
				
				if(v instanceof ImageButton){
					
					MenuHolder mh = (MenuHolder) v.getTag();
					Log.w("Menu Click:",""+mh.getMenu().getId());
					Log.w("ITEM CLICK",mh.getTitle());
					
						// An item in a closed panel only returns to that panel, unless it is
						// already the selected one.
						if(mh.getContainer().isClosed()){

							if(mh.getContainer().equals(getSeciliContainer()))return;
							setSeciliContainer(mh.getContainer());
							
							if(moduleListener!=null)moduleListener.backToModule(mh.getContainer());

							boolean gerimi=true;
							showContainer(mh.getContainer(),mh, gerimi);
							
							
						}else{

							// Recorded so back() and title taps can later size the panels for this
							// item.
							mh.getContainer().setSelectedMenu(mh);


							// fullscreen items open as a page inside the same panel; any other
							// item opens a new panel to the right.
							if(mh.getMenu().getScreen_type().equals("fullscreen")){//module


								Log.w("OPEN MODULE",mh.getTitle());
								mh.getContainer().openModule(mh.getMenu());

							}else{//container

								Container cont = containerEkle(mh.menu);



								if(moduleListener!=null)moduleListener.openModule(cont, mh.getMenu());
								// The parent panel's scroll position is saved before the layout
								// changes.
								mh.getContainer().setOldScrollPoint(mh.getContainer().getScrollView().getScrollX());
								showContainer(cont,mh, false);
							}
							
						}
					
					
				}
			}
		};
		
		// The MenuController receives this listener once here; the setOnClickListener override
		// below does not pass a new one on.
		menuController = new MenuController();
		menuController.setOnClickListener(onClickListener);
	}
	
	/**
	 * Posts to this view's queue, then hops through runOnUiThread on the MenuController's
	 * activity, so the removal runs later on the UI thread rather than inside the animation
	 * callback. Each queued panel is detached from this view and from containers, then the queue
	 * is emptied.
	 */
	public void silinecekleriSil(){
		
		post(new Runnable() {
			
			@Override
			public void run() {
				
				menuController.getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
						for (int i = 0; i < silinecekler.size(); i++) {
							removeView(silinecekler.get(i));
							containers.remove(silinecekler.get(i));
						}
						
						silinecekler.clear();
					}
				});
				
			}
		});
		
	}
	
	public void animateContainers(MenuHolder mh,boolean gerimi){//kendisinden sonra ki olanlari sil
	// All panels start a 1000 ms resize to their nextWidth together, walked from last to first.
	// Only position 0 gets a listener, and its end clears animating and calls silinecekleriSil.
	animating=true;
	int duration=1000;
	for (int i = containers.size()-1; i >=0 ; i--) {
		boolean silinecek=false;
		if(containers.get(i).getIndex()>seciliContainer.getIndex())silinecek=true;
		
		Log.i("Resize animation:","index:"+containers.get(i).getIndex()+" w:"+containers.get(i).getNextWidth());
		ResizeWidthAnimation anim1 = new ResizeWidthAnimation(containers.get(i), containers.get(i).getNextWidth());

		anim1.setInterpolator(new AccelerateDecelerateInterpolator());
		anim1.setDuration(duration);
		
		if(silinecek)
		silinecekler.add(containers.get(i));
			if(i==0){
				anim1.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
							
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						
						animating=false;
						
						silinecekleriSil();

						Log.i("onAnimationEnd","onAnimationEnd");
					}
				});
			}
	
		containers.get(i).startAnimation(anim1);
		
	}
	
}
	
	/**
	 * Creates a panel and sets its controller so it gets the next index and width, then appends
	 * it. A menu with no submenu, or whose own id is -1, is opened as a module at once; otherwise
	 * MenuController fills the panel with that menu's submenu. The new panel becomes selected
	 * before it is returned.
	 */
	public Container containerEkle(Menu menu){

		Container cont = new Container(context);
		cont.setContainerController(this);
		cont.setTitleText(menu.getMenu_title());
		containers.add(cont);
	
		int menuid = menu.getId();
		if(menu.getSubmenu().isEmpty())menuid=-1;
			
		if(menuid==-1){//alt menü yok
			cont.getHeader().setVisibility(View.GONE);
			cont.setTitleText("Module Id ["+menu.getId()+"]");

			cont.openModule(menu);
		}else{//submenu var
			cont.getHeader().setVisibility(View.GONE);
			cont.setTitleText(menu.getMenu_title());
			menuController.fillContainer(cont, menuid);
		}
		
		// Uses the LayoutParams that setContainerController set.
		addView(cont, cont.getLayoutParams());

		seciliContainer = cont;
		return cont;
	}
	


	public MenuController getMenuController() {
		return menuController;
	}

	public void setMenuController(MenuController menuController) {
		this.menuController = menuController;
	}

	public OnClickListener getOnClickListener() {
		return onClickListener;
	}

	/**
	 * Overrides View's setter without calling super, so this view gets no click listener of its
	 * own.
	 */
	@Override
	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
		super.onLayout(changed, l, t, r, b);
	
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Panels created after this size themselves from the new width, while existing panels keep
		// theirs until showContainer recomputes them.
		menusize=w;
		Log.i("menusize inited",""+menusize);
		
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	public ArrayList<Container> getContainers() {
		return containers;
	}

	public void setContainers(ArrayList<Container> containers) {
		this.containers = containers;
	}

	public int getMenusize() {
		return menusize;
	}

	public void setMenusize(int menusize) {
		this.menusize = menusize;
	}

	public Container getSeciliContainer() {
		return seciliContainer;
	}

	public void setSeciliContainer(Container seciliContainer) {
		this.seciliContainer = seciliContainer;
	}	
	
	
	public void showContainer(final Container container,final MenuHolder mh,final boolean gerimi){
		
		// acikmenusayi counts list positions below the target's index. At deviceDpi 160 with
		// target index 2, backward moves and items with a submenu give each earlier panel
		// 160*3/4/2 = 60 px, and a forward move to an item without submenu gives (250 - 20)/2 =
		// 115 px. For target index 0 the count is 0, but the sizing branch is never entered, so
		// there is no division by zero; mh must not be null.
		int acikmenusayi=0;
		for (int i = 0; i < containers.size(); i++) {
			if(i<container.getIndex()){//gerdekiler acik sayilir
				acikmenusayi++;
				
			}			
		}
		
		for (int i = 0; i < containers.size(); i++) {
			
				if(i<container.getIndex()){
				
					if(gerimi){
					if(mh.menu.getSubmenu().isEmpty())
						containers.get(i).setNextWidth(Utils.deviceDpi*3/4/acikmenusayi);
					else
						containers.get(i).setNextWidth(Utils.deviceDpi*3/4/acikmenusayi);
					}else{
						
						if(mh.menu.getSubmenu().isEmpty())
							
							containers.get(i).setNextWidth((Utils.deviceDpi*25/16-Utils.deviceDpi*2/16)/acikmenusayi);
						else
							containers.get(i).setNextWidth(Utils.deviceDpi*3/4/acikmenusayi);
						
					}
				}

			// Every panel is closed and locked from scrolling, then the target is reopened below.
			containers.get(i).setClosed(true);
			containers.get(i).getScrollView().setScrollable(false);
			
		}
		
		container.setClosed(false);
		container.getScrollView().setScrollable(true);
		
		// Target width is menusize minus room for the earlier strips: nothing at index 0,
		// deviceDpi*3/4 (120 px at 160) in most cases, or deviceDpi*3/2 (240 px) on a forward move
		// to an item without submenu, e.g. 1280 - 240 = 1040.
		if(gerimi){
			if (mh.menu.getSubmenu().isEmpty())
				container.setNextWidth(menusize - (container.getIndex() == 0 ? 0 : Utils.deviceDpi * 3 / 4));
			else
				container.setNextWidth(menusize - (container.getIndex() == 0 ? 0 : Utils.deviceDpi * 3 / 4));
		}
		else{
			if(mh.menu.getSubmenu().isEmpty())
				container.setNextWidth(menusize - (container.getIndex() == 0 ? 0 : Utils.deviceDpi*3/2));
			else
				container.setNextWidth(menusize - (container.getIndex() == 0 ? 0 : Utils.deviceDpi*3/4));
		}
		
		// Panels after the target keep their old nextWidth, animate to it and are then removed.
		setSeciliContainer(container);
		
		// Fullscreen items skip the animation on forward moves, so nothing queued in silinecekler
		// is removed for them.
		post(new Runnable() {
			
			@Override
			public void run() {
				menuController.getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if(gerimi || !mh.getMenu().getScreen_type().equals("fullscreen")){
							animateContainers(mh,gerimi);
						}
							
					}
				});
				
			}
		});
		
	}
	
	/**
	 * Runs animateContainers for a stored holder and direction from AsyncTask's doInBackground.
	 */
	private class TaskListe extends AsyncTask<String, String, Boolean>{

		Context context;
		ProgressDialog pd;
		MenuHolder mh;
		boolean gerimi;
		
		public TaskListe(Context context,MenuHolder mh,boolean gerimi) {
			this.context=context;
			this.pd = new ProgressDialog(this.context);
			this.mh =mh;
			this.gerimi=gerimi;
		}
		@Override
		protected void onPreExecute() {
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER); 
			pd.setMessage("Getting hotel information");
		}
		
		@Override
		protected Boolean doInBackground(final String... params) {
			    Boolean result=true;
			    Log.i("async", "doInBackground:");
			    
			    animateContainers(mh,gerimi);
				
				return result;
			
		}

		@Override
		protected void onProgressUpdate(final String... values) {
			super.onProgressUpdate(values);
			Log.i("async", "onProgressUpdate:"+values[0]);
		}

		@Override
		protected void onPostExecute(final Boolean result) {
			Log.i("async", "onPostExecute"+result);
			
			if(!result){
				Utils.showToast(context, "Not found");
			}
		}
	}
	

	
}
