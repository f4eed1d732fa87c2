/*
 * Fetches the hotel's menu from the API and builds a tree under a synthetic root with id 0. Agency
 * items are dropped, product items are collected in a static list, and the ids of browser,
 * gallery, smart city and events entries are published to Utilsv2. recursiveFind searches the tree
 * depth-first, and fillContainer inflates one row for each child of a chosen node and wires in the
 * shared click listener. getMenusAjax must succeed before fillContainer, which reads the root at
 * index 0. The activity must also be set, because rows are inflated with its layout inflater.
 */
package com.galmero.components.menu;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galmero.component.horizontalmenu.Container;
import com.galmero.component.horizontalmenu.MenuHolder;
import com.galmero.core.modelv2.Menu;
import com.galmero.core.utils.Utils;
import com.galmero.core.utils.Utilsv2;
import com.galmero.crystal.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Process the {@link Menu} data of the hotel.  
 *
 */
public class MenuController {

    /**
     * Static, so every instance shares it; getMenusAjax clears and refills it with the top-level
     * items whose action is "product".
     */
    static public ArrayList<Menu> productMenuArrayList = new ArrayList<Menu>();
    /**
     * After a successful getMenusAjax, index 0 holds the synthetic root and all top-level items
     * hang under it.
     */
    ArrayList<Menu> menuArrayList = new ArrayList<Menu>();
    Activity activity;
    /**
     * The same listener is attached to every row image and to the container title.
     */
    View.OnClickListener onClickListener;

    /**
     * Empty constructor
     */
    public MenuController() {
    }

    /**
     * Instantiates a new MenuController with {@link Activity}
     * @param activity
     */
    public MenuController(Activity activity) {
        this.activity = activity;
    }

    /**
     * Gets the {@link Activity}
     * @return 
     */
    public Activity getActivity() {
        return activity;
    }

    /**
     * Sets the {@link Activity}
     * @param activity
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Gets the {@link Menu}
     * @return 
     */
    public ArrayList<Menu> getMenus() {
        return menuArrayList;
    }

    /**
     * Sets the {@link Menu}
     * @param menus
     */
    public void setMenus(ArrayList<Menu> menus) {
        this.menuArrayList = menus;
    }

    /**
     * Search in the {@link Menu} tree
     * @param menu
     * @param id
     * @return 
     */
    public Menu recursiveFind(Menu menu, int id) {
        // Checks the node itself, then each child's id before descending into that child, and
        // returns the first match or null. Example: root 0 with children 5 (child 9) and 7;
        // searching for 9 fails on 0 and on 5, recurses into 5 and finds 9 there.
        Menu retval = null;
        if (menu.getId() == id) {
            retval = menu;
        } else {
            for (int i = 0; i < menu.getSubmenu().size(); i++) {
                if (menu.getSubmenu().get(i).getId() == id) {
                    retval = menu.getSubmenu().get(i);
                    break;
                } else {
                    retval = recursiveFind(menu.getSubmenu().get(i), id);
                    if (retval != null) {
                        break;
                    }
                }
            }
        }
        return retval;
    }

    /**
     * Gets the {@link View.OnClickListener}
     * @return 
     */
    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    /**
     * Sets the {@link View.OnClickListener}
     * @param onClickListener
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Fill the {@link Container} with {@link Menu}
     * @param cont
     * @param parentId
     */
    public void fillContainer(Container cont, int parentId) {
        // parentId 0 selects the synthetic root, so the container lists the top-level menus.
        Menu root = recursiveFind(menuArrayList.get(0), parentId);
        int size = 0;
        for (int i = 0; i < root.getSubmenu().size(); i++) {
            // The row is inflated without a parent, so it gets layout params from addView below;
            // that is why the later cast to LinearLayout.LayoutParams needs the scroll layout to
            // be a LinearLayout.
            RelativeLayout hrow = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.horizontalrow,
                    null);
            MenuHolder holder = new MenuHolder(hrow);
            holder.setTitle(root.getSubmenu().get(i).getMenu_title());
            Log.w("MENU CONTROLLER", "Menu Title: " + root.getSubmenu().get(i).getMenu_title());
            holder.getLabel().setTypeface(Utils.getFont());
            holder.setId(root.getSubmenu().get(i).getId());
            holder.setMenu(root.getSubmenu().get(i));
            holder.setContainer(cont);
            // The holders and the row views are added in the same order, so the holder index
            // matches the child index in the scroll layout.
            cont.getMenus().add(holder);
            cont.getScrollLayout().addView(hrow);
            // Only the first row of the first container gets a left margin of 10 pixels.
            if (cont.isFirst() && i == 0) {
                LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) hrow.getLayoutParams();
                ll.leftMargin = 10;
                hrow.requestLayout();
            }
            size += 230;
            holder.getImage().setOnClickListener(onClickListener);
            cont.getTitle().setOnClickListener(onClickListener);
        }
    }

    /**
     * Get {@link Menu} from API
     * @return 
     */
    public boolean getMenusAjax() {
        boolean success = false;
        JSONObject api = null;
        if (Utils.landscape) {
            // Landscape requests add "&o=v" to the otherwise identical menu query.
            api = Utils.getFromApi("/menu?hotelId=" + Utilsv2.hotel.getHotelId() + "&o=v");
        } else {
            api = Utils.getFromApi("/menu?hotelId=" + Utilsv2.hotel.getHotelId());
        }

        if (api == null) {
            success = false;
        } else {
            try {
                // The response is located before the lists are cleared, so a response without
                // "response.menu" leaves the previous menus intact.
                JSONArray arr = api.getJSONObject("response").getJSONArray("menu");

                productMenuArrayList.clear();
                menuArrayList.clear();

                // The synthetic root holds every top-level item, giving recursiveFind and
                // fillContainer one entry point.
                menuArrayList.add(new Menu());

                menuArrayList.get(0).setId(0);
                menuArrayList.get(0).setMenu_title("Root");

                boolean found = false;

                for (int i = 0; i < arr.length(); i++) {
                    Menu menu = new Menu(arr.getJSONObject(i));

                    //Ignore agency menu
                    if (menu.getMenu_action().equals("agency")) {
                        continue;
                    }

                    menuArrayList.get(0).getSubmenu().add(menu);
                    if (menu.getMenu_action().equals("product")) {
                        productMenuArrayList.add(menu);
                    } else if (menu.getMenu_action().equals("browser") && menu.getParent_id() == 0) {
                        Utilsv2.browserId = menu.getId();
                    } else if (menu.getMenu_action().equals("gallery")) {
                        // A top-level gallery sets galleryId even after the nested search has
                        // found one, so a later top-level gallery overwrites it.
                        Utilsv2.galleryId = menu.getId();
                    } else if (menu.getMenu_action().equals("smartcity")) {
                        Utilsv2.smartCityId = menu.getId();
                    } else if (menu.getMenu_action().equals("events")) {
                        Utilsv2.eventsId = menu.getId();
                    }

                    // Searches the children and grandchildren of each top-level item for the first
                    // "gallery"; once found, no further items are searched, but the check above
                    // still applies.
                    if (!found) {
                        for (int j = 0; !found && j < menu.getSubmenu().size(); j++) {
                            if (menu.getSubmenu().get(j).getMenu_action().equals("gallery")) {
                                Utilsv2.galleryId = menu.getSubmenu().get(j).getId();
                                found = true;
                                break;
                            } else {
                                for (int k = 0; k < menu.getSubmenu().get(j).getSubmenu().size(); k++) {
                                    if (menu.getSubmenu().get(j).getSubmenu().get(k).getMenu_action().equals("gallery")) {
                                        Utilsv2.galleryId = menu.getSubmenu().get(j).getSubmenu().get(k).getId();
                                        found = true;
                                        // This break leaves only the k loop; the !found condition
                                        // then ends the j loop.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // Success means every item parsed; an exception partway leaves the lists partly
                // rebuilt and returns false.
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            }
        }

        return success;
    }
}
