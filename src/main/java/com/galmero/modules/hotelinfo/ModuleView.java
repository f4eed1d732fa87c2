/*
 * Base layout for module pages. It stores the context, container, controller, module id, page id
 * and title. It fills its parent and picks a landscape or square header background. back steps to
 * the previous inner page, or moves the main activity's pager back one item once the first page is
 * reached. Subclasses override showPage to change which child view is visible. removeLeftMap
 * clears a leftover map fragment.
 */
package com.galmero.modules.hotelinfo;

import android.app.Fragment;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.galmero.component.horizontalmenu.Container;
import com.galmero.component.horizontalmenu.ContainerController;
import com.galmero.core.utils.Utils;
import com.galmero.crystal.R;

public class ModuleView extends LinearLayout {
	protected Context context;
	protected Container container;
	protected ContainerController containerController;
	/**
	 * pageId is the inner page currently shown; back and subclasses' showPage read and update it.
	 */
	protected int moduleId, pageId;
	protected String title;

	public ModuleView(Context context) {
		super(context);
		// Stored before init so subclasses can use context in their own init, which runs after
		// this constructor.
		this.context = context;
		init();
	}

	public ModuleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public ModuleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.setLayoutParams(lp);
		// The orientation flag is read once at construction; later rotation does not change the
		// background.
		if (Utils.landscape) {
			setBackgroundResource(R.drawable.container_header_bg);
		} else {
			setBackgroundResource(R.drawable.container_header_bg_sq);
		}
	}

	public ContainerController getContainerController() {
		return containerController;
	}

	public void setContainerController(
			ContainerController containerController) {
		this.containerController = containerController;
	}

	public Container getContainer() {
		return container;
	}

	public void setContainer(Container container) {
		this.container = container;
	}

	public int getModuleId() {
		return moduleId;
	}

	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void back() {
		Log.w("BUTTON CLICK", "BACK BUTTON CLICKED");
		// E.g. on page 1 this returns to page 0 through the subclass's showPage.
		if (pageId > 0)
			showPage(pageId - 1);
		else {
			// On page 0 the pager moves back one item unless it is already on its first item.
			if (Utils.mainActivity.pager.getCurrentItem() > 0) {
				Utils.mainActivity.pager.setCurrentItem(Utils.mainActivity.pager
						.getCurrentItem() - 1);
			}
		}
	}

	/**
	 * The map of a page opened before stays in the activity unless removed; a map page calls this
	 * before its layout adds a map with the same id again.
	 */
	protected void removeLeftMap(int mapId) {
		Fragment left = Utils.mainActivity.getFragmentManager().findFragmentById(mapId);
		if (left != null) Utils.mainActivity.getFragmentManager().beginTransaction().remove(left).commit();
		// commit only schedules the removal; running pending transactions now finishes it before
		// the new map is added.
		Utils.mainActivity.getFragmentManager().executePendingTransactions();
	}

	/**
	 * Only records the page; subclasses override this to also switch visible views.
	 */
	public void showPage(int id) {
		pageId = id;
	}
}
