/*
 * Adapts an ordered list of ModuleView pages to a ViewPager. Each page view is its own key object:
 * instantiateItem adds the listed view to the container and returns it, and isViewFromObject
 * compares by identity. addView and removeView only edit the list, so the pager sees the change
 * only after notifyDataSetChanged, when getItemPosition reports removed pages as POSITION_NONE.
 */
package com.galmero.component.horizontalmenu;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.galmero.modules.hotelinfo.ModuleView;

import java.util.ArrayList;

public class ModulePagerAdapter extends PagerAdapter 
{

	ArrayList<ModuleView> modules = new ArrayList<ModuleView>();	
	Context context;
	private View mCurrentView;
	
	public Context getContext() {
		return context;
	}
	public void setContext(Context context) {
		this.context = context;
	}
	ViewPager pager;
	
	public ArrayList<ModuleView> getModules() {
		return modules;
	}
	public void setModules(ArrayList<ModuleView> modules) {
		this.modules = modules;
	}
	

	public View getCurrentView() {
		return mCurrentView;
	}
	public void setCurrentView(View mCurrentView) {
		this.mCurrentView = mCurrentView;
	}
	public ModulePagerAdapter(Context context)
    {
		this.context = context;
		modules = new ArrayList<ModuleView>();
		
    }    
	@Override
    public int getItemPosition(Object object) {
        // Any object missing from the list is reported as gone, so the pager destroys its page;
        // listed pages report their current index.
        int index = modules.indexOf(object);
        if (index == -1)
            return POSITION_NONE;
        else
            return index;
    }

    public int findItem(ModuleView module) {
    	for (int i=0;i<modules.size();i++)
    	{
    		if (modules.get(i).equals(module))
    		return i;
    	}
        
		return -1;
    }
	  
	@Override
	public int getCount() {
		return modules.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == ((ModuleView)object);
	}
	/**
	 * The container is cast to ViewPagerCustomDuration, so this adapter must be attached to that
	 * pager type or a ClassCastException follows.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPagerCustomDuration) container).addView(modules.get(position));
		  return modules.get(position);
		 
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPagerCustomDuration) container).removeView((ModuleView) object);
		
	}
	 @Override
	 public void setPrimaryItem(ViewGroup container, int position, Object object) {
	        // Called by the pager as the shown page settles; getCurrentView returns the view
	        // recorded here.
	        mCurrentView = (View)object;
	 }
	 
	public int addView(ModuleView v) {
		return addView(v, modules.size());
	}
	 
	/**
	 * Inserts at the given index and shifts later pages right; an index past the list size throws.
	 */
	public int addView(ModuleView v, int position) {
		modules.add(position, v);
		return position;
	}
	 
	public int removeView(ModuleView v) {
		return removeView(modules.indexOf(v));
	}
	 
	/**
	 * Removes by index and returns that same index; the pager is not told until
	 * notifyDataSetChanged runs.
	 */
	public int removeView(int position) {
		modules.remove(position);
		return position;
	}
	 
	public View getView(int position) {
		 return modules.get(position);
	}
	public ViewPager getPager() {
		return pager;
	}
	public void setPager(ViewPager pager) {
		this.pager = pager;
	} 
	
	
}
