/*
 * Builds a news module view that loads newspaper categories from the module API on a background
 * task, lists the categories, and shows the newspapers of the chosen category in a grid. Landscape
 * uses a one-row, three-column TwoWayGridView. Portrait uses a two-column ModuleGridView, and
 * showPage switches between the list and that grid. The categories list is filled by getData, then
 * read by the post-execute step, the lookups and the click handlers. A newspaper click opens its
 * URL in a BrowserPage with the toolbar hidden.
 */
package com.galmero.modules.news;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fedorvlasov.lazylist.ImageArrayAdapter;
import com.galmero.component.horizontalmenu.ModuleGridView;
import com.galmero.component.horizontalmenu.ModuleListView;
import com.galmero.component.horizontalmenu.SimpleArrayAdapter;
import com.galmero.components.menu.ViewHolder;
import com.galmero.core.utils.Utils;
import com.galmero.core.utils.Utilsv2;
import com.galmero.crystal.R;
import com.galmero.modules.browser.BrowserPage;
import com.galmero.modules.hotelinfo.ModuleView;
import com.galmero.modules.spa.IListItem;
import com.jess.ui.TwoWayAdapterView;
import com.jess.ui.TwoWayGridView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsPage extends ModuleView implements AdapterView.OnItemClickListener {

    /**
     * Filled by getData on the background thread, then read on the UI thread once the task
     * completes.
     */
    private ArrayList<Category> categories;
    private ModuleListView list;
    /**
     * Only one of grid1 and grid1tab is assigned, chosen by Utils.landscape, and the other stays
     * null, which is why later code null-checks both.
     */
    private ModuleGridView grid1;
    private TwoWayGridView grid1tab;

    PopupWindow pw;
    /**
     * Sent as moduleId in the API query; it stays 0 when a constructor without menuId is used.
     */
    private int menuId;

    /**
     * Every constructor creates categories before init, because init starts the load task, and
     * getData clears and fills this list.
     */
    public NewsPage(Context context) {
        super(context);
        categories = new ArrayList<Category>();        
        init();
    }
    
    public NewsPage(Context context, int menuId) {
        super(context);
        categories = new ArrayList<Category>();
        this.menuId = menuId;
        init();
    }

    public NewsPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        categories = new ArrayList<Category>();
        init();
    }

    public NewsPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        categories = new ArrayList<Category>();
        init();
    }

    /**
     * The views must be bound here before the task runs, since onPostExecute sets adapters on the
     * list and grids found in this step.
     */
    private void init() {
        inflate(context, R.layout.news_page, this);
        list = (ModuleListView) findViewById(R.id.news_list1);
        list.setOnItemClickListener(this);
        // In landscape the newspaper grid is a horizontal two-way grid
        if(Utils.landscape) {
            grid1tab = (TwoWayGridView) findViewById(R.id.news_grid1);                
        } else {            
            grid1 = (ModuleGridView) findViewById(R.id.news_grid1);
        }
        
        if (grid1 != null) grid1.setScrollBarStyle(GridView.SCROLLBARS_OUTSIDE_OVERLAY);
        if (grid1tab != null) grid1tab.setScrollBarStyle(GridView.SCROLLBARS_OUTSIDE_OVERLAY);
        
        if(Utils.landscape) {
            grid1tab.setScrollingCacheEnabled(false);
            grid1tab.setPersistentDrawingCache(GridView.PERSISTENT_NO_CACHE);
            grid1tab.setNumColumns(3);            
            grid1tab.setNumRows(1);
        } else {
            grid1.setNumColumns(2);
        }
        if (grid1 != null) grid1.setScrollbarFadingEnabled(false);
        if (grid1tab != null) grid1tab.setScrollbarFadingEnabled(false);
        
        if(grid1 != null) {
            grid1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> av, View v, int i, long l) {
                    // Only views tagged with a ViewHolder carry a list item; for a Newspaper,
                    // getText3 returns its URL.
                    if (v.getTag() instanceof ViewHolder) {
                        IListItem it = ((ViewHolder) v.getTag()).getListItem();
                        loadDetail(it.getText3());
                    }
                }
            });
        }
        
        
        if(grid1tab != null) {
            grid1tab.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(TwoWayAdapterView<?> av, View v, int i, long l) {
                    if (v.getTag() instanceof ViewHolder) {
                        IListItem it = ((ViewHolder) v.getTag()).getListItem();
                        loadDetail(it.getText3());
                    }
                }
                
            });            
        }
        
        // Each new NewsPage starts its own fetch; nothing here caches earlier results.
        new TaskListe(context).execute();
    }
    @Override
    public void showPage(int pageId) {
        this.pageId = pageId;
        if (this.pageId == 0) {
            list.setVisibility(ListView.VISIBLE);
            grid1.setVisibility(GridView.GONE);
        }

        if (this.pageId == 1) {
            list.setVisibility(ListView.GONE);
            grid1.setVisibility(GridView.VISIBLE);
        }
    }
    /**
     * Each call creates a new browser module and hands it to Utils.openModule.
     */
    private void loadDetail(String url) {
        BrowserPage moduleView = new BrowserPage(context);
        moduleView.hideToolbar();
        moduleView.openUrl(url);
        Utils.openModule(moduleView);
    }
    /**
     * Shows a spinner dialog while getData runs, then fills the adapters or shows an error toast.
     */
    private class TaskListe extends AsyncTask<String, String, Boolean> {

        Context context;
        ProgressDialog pd;

        public TaskListe(Context context) {
            this.context = context;
            pd = new ProgressDialog(this.context);
        }

        @Override
        protected void onPreExecute() {
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            String message = Utils.getModuleLanguageByKey(23, "lblIslemYapiliyor");
            pd.setMessage(message);
            pd.show();            
        }

        @Override
        protected Boolean doInBackground(String... params) {
            Log.i("async", "doInBackground:");
            // Runs off the UI thread; the result is false when the API returns null or parsing
            // throws.
            return getData();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            Log.i("async", "onProgressUpdate:" + values[0]);           
        }

        @Override
        protected void onPostExecute(Boolean result) {
            Log.i("async", "onPostExecute" + result);            
            // The dialog is cancelled before branching, so it closes on both success and failure.
            pd.cancel();            
            if (result) {
                // Only in landscape is the first category preselected and its newspapers put in
                // the grid; in portrait the grid stays empty until a category is clicked.
                if (!categories.isEmpty()) {
                    if(Utils.landscape) {
                        categories.get(0).setSelected(true);
                        if (categories.get(0) != null) {
                            if (grid1 != null) grid1.setAdapter(new ImageArrayAdapter(context, R.layout.news_row, categories.get(0).getNewspaper()));
                            if (grid1tab != null) grid1tab.setAdapter(new ImageArrayAdapter(context, R.layout.news_row, categories.get(0).getNewspaper()));
                        }
                    }
                } else {
                    Utils.showToast(context, Utils.getModuleLanguageByKey(Utils.mainActivity.mainmenumoduleid, "lblIcerik"));
                }
                // The list adapter is set even when categories is empty, so the list shows no rows
                // rather than stale ones.
                list.setAdapter(new SimpleArrayAdapter(context, R.layout.hotelinfo_row, categories));
            } else {
                Utils.showToast(context, Utils.getModuleLanguageByKey(Utils.mainActivity.mainmenumoduleid, "lblHata"));
            }
        }
        
    }
    /**
     * Scans every category's newspapers in order and returns the first whose id matches, or null.
     * For example, if id 7 is the first item of the second category, all of the first category is
     * scanned before the match is returned.
     */
    public Newspaper findNewspaperById(int id) {
        Newspaper newspaper = null;
        for (int i = 0; i < categories.size(); i++) {
            for (int j = 0; j < categories.get(i).getNewspaper().size(); j++) {
                if (((Newspaper) categories.get(i).getNewspaper().get(j)).getId() == id) {
                    newspaper = (Newspaper) categories.get(i).getNewspaper().get(j);
                    return newspaper;
                }
            }        
        }
        return newspaper;
    }
    
    /**
     * Returns the first category with a matching id, or null when none match.
     */
    public Category findCategoryById(int id) {
        Category cat = null;
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getId() == id) {
                cat = categories.get(i);
                return cat;
            }
        }
        return cat;
    }

    @Override
    public void onItemClick(AdapterView<?> av, View v, int i, long l) {
        if (v.getTag() instanceof ViewHolder) {

            for (int k = 0; k < categories.size(); k++) {
                categories.get(k).setSelected(false);
            }

            IListItem it = ((ViewHolder) v.getTag()).getListItem();
            it.setSelected(true);
            Log.w("ITEM CLICK", it.getName());
            ((SimpleArrayAdapter) av.getAdapter()).notifyDataSetChanged();
            if (findCategoryById(it.getId()) != null) {
                // One adapter is shared by whichever grid exists for the current orientation.
                ImageArrayAdapter ta = new ImageArrayAdapter(context, R.layout.news_row, findCategoryById(it.getId()).getNewspaper());
                if (grid1 != null) grid1.setAdapter(ta);
                if (grid1tab != null) grid1tab.setAdapter(ta);
                // In portrait the list and grid share the screen, so the view switches to the grid
                // page; landscape shows both together.
                if (Utils.landscape == false) showPage(1);
            }
        }
    }

    /**
     * Expects module_data to hold, at index 0, an array of category objects. For example,
     * [[{A},{B}]] gives two categories. A null response leaves the list untouched, while a parse
     * error after the clear can leave it partly filled.
     */
    public boolean getData() {
        boolean success = false;
        JSONObject obj = Utils.getFromApi("/module?hotelId=" + Utilsv2.hotelId + "&moduleType=newspaper&moduleId=" + menuId);
        if (obj != null) {
            // Cleared before parsing so that a reload does not duplicate categories.
            categories.clear();
            try {
                JSONArray arr = obj.getJSONObject("response").getJSONArray("module_data");
                for (int i = 0; i < arr.getJSONArray(0).length(); i++) {
                    JSONObject catObj = arr.getJSONArray(0).getJSONObject(i);
                    categories.add(new Category(catObj));
                }
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return success;
    }

}
