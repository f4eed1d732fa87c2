package com.galmero.components.menu;

/**
 * Row of the slide menu's lists: the same name and drawable row as MobileBubbleMenuData.
 */
public class MobileSlideMenu extends MobileBubbleMenuData {
}
