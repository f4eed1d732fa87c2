/*
 * Callbacks ContainerController fires on opening a panel or returning to one.
 */
package com.galmero.component.horizontalmenu;

import com.galmero.core.modelv2.Menu;

public interface IModuleListener {
	
	public void openModule(Container container, Menu menu);
	public void backToModule(Container container);

}
