/*
 * Animation listener that, when an animation ends, removes the Container at index silinecekId from
 * both the ContainerController and the shared containers list. The controller, list and index must
 * be set before the animation ends; the default -1 makes the end do nothing.
 */
package com.galmero.component.animation;

import android.util.Log;
import android.view.animation.Animation;

import com.galmero.component.horizontalmenu.Container;
import com.galmero.component.horizontalmenu.ContainerController;

import java.util.ArrayList;

public class MenuAnimationListener implements Animation.AnimationListener {

	ContainerController containerController;
	ArrayList<Container> containers;
	int silinecekId = -1;

	public ContainerController getContainerController() {
		return containerController;
	}

	public void setContainerController(ContainerController containerController) {
		this.containerController = containerController;
	}

	public ArrayList<Container> getContainers() {
		return containers;
	}

	public void setContainers(ArrayList<Container> containers) {
		this.containers = containers;
	}

	public int getSilinecekId() {
		return silinecekId;
	}

	public void setSilinecekId(int silinecekId) {
		this.silinecekId = silinecekId;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		Log.i("onAnimationEnd", "silinecekId:" + silinecekId);
		if (silinecekId > -1) {
			// The view is taken from the list before its entry is removed, so both removals refer
			// to the same container; silinecekId keeps its value afterwards.
			containerController.removeView(containers.get(silinecekId));
			containers.remove(silinecekId);
			Log.i("removed", "index:" +  silinecekId);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

}
