/*
 * Shows a hotel's spa catalog as a two-level browser and feeds chosen services into a shared cart.
 * Construction inflates the layout, wires the lists, the pager and the button, and starts a
 * TaskListe that fetches the categories into list1. Clicking a category shows its services either
 * as thumbnail rows in list2 or as an image pager with a caption button, depending on the
 * category's view type. Both paths open detailItem, whose buy button leads through buyItem to
 * itemAddToCart, which grows Utils.sparequest and its parallel Utils lists; deleteItem and
 * onAmountChange edit those same entries. The string field task decides what each TaskListe run
 * does.
 */
package com.galmero.modules.spa;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fedorvlasov.lazylist.ImageArrayAdapter;
import com.galmero.component.horizontalmenu.CheckboxAdapter;
import com.galmero.component.horizontalmenu.ModuleListView;
import com.galmero.component.horizontalmenu.SimpleArrayAdapter;
import com.galmero.components.menu.ArrowMenu;
import com.galmero.components.menu.ImageDownloader;
import com.galmero.components.menu.ViewHolder;
import com.galmero.core.utils.Utils;
import com.galmero.core.utils.Utilsv2;
import com.galmero.crystal.R;
import com.galmero.modules.hotelinfo.ModuleView;
import com.galmero.modules.promotion.ViewPagerIndicator;
import com.galmero.modules.roomservices.ImagePagerAdapter;
import com.galmero.modules.roomservices.PostItems;
import com.galmero.modules.roomservices.ProductDetail;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpaPage extends ModuleView implements AdapterView.OnItemClickListener {
	
	/**
	 * Container for the detail content in portrait; showPage(2) makes it the only visible pane.
	 */
	private RelativeLayout window1;
	/**
	 * Category list; its clicks go to this class's onItemClick.
	 */
	private ModuleListView list1;
	/**
	 * Service list for categories whose view type is 0; each row's tag is a ViewHolder that
	 * detailItem unwraps.
	 */
	private ModuleListView list2;
	private TextView specialpagetext;
    private Button specialpagebutton;
    /**
     * Arrow menu of the most recently opened detail popup; it stays null until detailItem finds
     * one, so localization checks it for null.
     */
    ArrowMenu arm;
    /**
     * Created anew on each detailItem call; the buy dialog and the close button dismiss this same
     * instance.
     */
    private PopupWindow pw;

    /**
     * Localized labels, null until localization first runs, which happens on the get task's
     * success path.
     */
    private String btnSepet;
    private String btnIptal;
    private String btnEkleDevam;
    private String btnEkleSepet;
    private String btnUrunDetayi;
    private String lblAlert;
    /**
     * Created with the object so init can load into it during construction; detaching releases it
     * and sets it to null, and the next attach builds a fresh pool.
     */
    SoundPool soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
    /**
     * Sample id that load returned for the cash sound; it belongs only to the pool that loaded it.
     */
    int sound;
    /**
     * Set true by the load-complete listener and reset to false whenever the pool is released or
     * replaced.
     */
    boolean loaded;

    /**
     * Rebuilds the pool only after a detach has nulled it; on the first attach the pool made at
     * construction is kept, so the sound is not loaded twice.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (soundPool == null) {
            loaded = false;
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int mySoundId, int status) {
                    loaded = true;
                }
            });
            sound = soundPool.load(Utils.mainActivity, R.raw.cash, 1);
        }
    }

    /**
     * Frees the pool's native resources; the null check makes repeated detaches harmless, and the
     * null value tells onAttachedToWindow to rebuild.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
            loaded = false;
        }
    }
    MediaPlayer mp;
	
	/**
	 * Spa categories from the last successful get; getSpaTypeDetails clears and refills the list,
	 * and list1 shows it.
	 */
	ArrayList<SpaTypeDetail> spatypes = new ArrayList<SpaTypeDetail>();
    /**
     * Category whose services fill the pager; onPageSelected indexes its service list by page
     * position.
     */
    SpaTypeDetail selectedcategory;
    /**
     * Starts as an empty service, so spaRefresh and the special button have an object before any
     * category is chosen.
     */
    SpaService selectedproduct=new SpaService();

    /**
     * Job of the next TaskListe: get, post, delete or loadviewpager. TaskListe reads it in each of
     * its stages, so changing it while a task runs changes what that task does next.
     */
    String task;
    
    private RelativeLayout page;
    private RelativeLayout specialpage;

    private ViewPager viewpager;
    private ViewPagerIndicator indicator;
    private RelativeLayout pagerlayer;

    /**
     * True while the pager page is shown and false while list2 is; detailItem uses it to pick the
     * popup's size and anchor.
     */
    boolean specialpagestate=true;
	
	/**
	 * Each constructor ends in init, so every instance inflates its layout and starts fetching
	 * categories as soon as it is built.
	 */
	public SpaPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	} 

	public SpaPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	} 

	public SpaPage(Context context) {
		super(context);
		init();
	}
	
	//INIT
	private void init(){
		
		
		//SOUND
		// When Sound Pool load complete.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

            // Registered before load is called, so the completion of that load reaches this
            // listener and marks the sample playable.
            @Override
            public void onLoadComplete(SoundPool soundPool, int mySoundId,
                    int status) {
                loaded = true;
            }
        });
        // Load sound file into SoundPool.
        sound = soundPool.load(Utils.mainActivity, R.raw.cash, 1);
		
        // Must come first: every findViewById below looks up views from spa_page that exist only
        // after this call.
        View.inflate(context, R.layout.spa_page, this);

        window1 = (RelativeLayout) findViewById(R.id.spa_window);

        list1 = (ModuleListView) findViewById(R.id.spa_list1);
        list1.setOnItemClickListener(this);

        list2 = (ModuleListView) findViewById(R.id.spa_list2);
        // Service rows open the detail popup; the row view is passed so detailItem can read its
        // ViewHolder tag.
        list2.setOnItemClickListener(new AdapterView.OnItemClickListener() { public void onItemClick(AdapterView<?> parent, View view, int position, long id) { detailItem(view); } });

        specialpage = (RelativeLayout) findViewById(R.id.spa_special);
        specialpagetext=(TextView) findViewById(R.id.spa_txt1);

        specialpagebutton = (Button) findViewById(R.id.spa_btn1);
        specialpagebutton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tagging the button with the pager's current service makes detailItem take its
                // non-ViewHolder branch and show that service.
                v.setTag(selectedproduct);
                detailItem(specialpagebutton);
            }
        });

        // The indicator is bound to the pager through indicator.init each time a new adapter is
        // set, and spaRefresh refreshes it.
        indicator = (ViewPagerIndicator) findViewById(R.id.spa_indicator);
        viewpager = (ViewPager) findViewById(R.id.spa_pager);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageSelected(int arg0) {
                // The page position equals the index in the category's service list because the
                // pager adapter is filled from that same list; for example, swiping to page 2
                // selects the third service and refreshes the caption.
                selectedproduct=(SpaService)selectedcategory.getServices().get(arg0);
                spaRefresh();
            }
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        page = (RelativeLayout) findViewById(R.id.spa_page1);
        pagerlayer = (RelativeLayout) findViewById(R.id.spa_pager_layer);
        if (!Utils.landscape){
            // In portrait only, the main activity's pager is given this inner pager's id.
            Utils.mainActivity.pager.setChildId(viewpager.getId());
        }

        // Loading starts at once: the get task fetches categories in the background and fills
        // list1 when it finishes.
        task = "get";
        TaskListe tl = new TaskListe(context);
        tl.execute();

	}
    /**
     * Refreshes the indicator and the captions for selectedproduct; for example, a text1 of "40"
     * makes the button read "40  |  " followed by the btnUrunDetayi label.
     */
    public void spaRefresh(){
        indicator.refresh();
        specialpagetext.setText(selectedproduct.getName());
        specialpagebutton.setText(selectedproduct.getText1()+"  |  "+btnUrunDetayi);
    }

    /**
     * Reloads all labels from the module language table; the arrow menu's captions are set only
     * when a detail popup with a menu exists.
     */
    public void localization(){
        if (arm != null){
            arm.getBtn1().setText(Utils.getModuleLanguageByKey("lblAciklama"));
            arm.getBtn2().setText(Utils.getModuleLanguageByKey("lblEkstraServisler"));
        }
        btnSepet = Utils.getModuleLanguageByKey("btnSepet");
        btnUrunDetayi = Utils.getModuleLanguageByKey("btnUrunDetayi");
        btnIptal = Utils.getModuleLanguageByKey("btnIptal");
        btnEkleDevam= Utils.getModuleLanguageByKey("btnEkleDevam");
        btnEkleSepet= Utils.getModuleLanguageByKey("btnEkleSepet");
        lblAlert =Utils.getModuleLanguageByKey("lblAlert");
    }
    /**
     * Switches among three exclusive panes: 0 shows the category list, 1 the services page and 2
     * the detail window. Any other id changes pageId but leaves every visibility as it was.
     */
    public void showPage(int id){
        pageId=id;
        if (pageId==0){
            list1.setVisibility(VISIBLE);
            page.setVisibility(GONE);
            window1.setVisibility(GONE);
        }
        if (pageId==1){
            list1.setVisibility(GONE);
            page.setVisibility(VISIBLE);
            window1.setVisibility(GONE);
        }
        if (pageId==2){
            list1.setVisibility(GONE);
            page.setVisibility(GONE);
            window1.setVisibility(VISIBLE);
        }
    }

    /**
     * Sends the whole cart request as JSON and, on a reply that parses, replaces Utils.sparequest
     * with the server's version. A null reply, or parsing that throws, returns false and keeps the
     * old request.
     */
    public boolean postSpa(){
        boolean var=false;
        //REQUEST GÖNDERME
        JSONObject jo;
        jo = Utils.ajaxPost("spa/request", Utils.sparequest.getJSon());
        if (jo != null) {
            try {
                Utils.sparequest=new SpaRequest(jo);
                var=true;
            } catch (Exception e) {e.printStackTrace();}
        }
        return var;
    }

    /**
     * For post, the request is reset as a new one for the current hotel and user, with status 0
     * and the current time, before TaskListe sends it; delete runs the task with nothing prepared.
     * Callers must set task before calling.
     */
    public void submit(){
        if (task.equals("post")){
            Utils.sparequest.setId(0);
            Utils.sparequest.setHotelId(Utils.hotel.getId());
            Utils.sparequest.setUserId(Utils.user.getId());
            Utils.sparequest.setStatus(0);
            Utils.sparequest.setSpaDate(new Date());
        }
        if (task.equals("delete")){
        }
        TaskListe tl = new TaskListe(context);
        tl.execute();
    }

    /**
     * Builds the detail view for a service and shows it as a popup in landscape or inside window1
     * in portrait. The view's tag is either a list row's ViewHolder or the SpaService itself, as
     * the special-page button sets it.
     */
    public void detailItem(View v) {

        SpaService ss;
        if (v.getTag() instanceof  ViewHolder){
            ss=(SpaService)((ViewHolder)v.getTag()).getListItem();
        }else{
            ss=(SpaService)v.getTag();
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View popupcontent = inflater.inflate(R.layout.spa_detail_popup, null, false);

        // The popup takes the size of whichever pane is showing, so it covers the pager page or
        // the service list.
        if (specialpagestate){
            pw = new PopupWindow(popupcontent, specialpage.getWidth(), specialpage.getHeight(), true);
        }else{
            pw = new PopupWindow(popupcontent, list2.getWidth(), list2.getHeight(), true);
        }
        // A background drawable together with outside-touchable lets the popup receive outside
        // touches; the interceptor turns ACTION_OUTSIDE into a dismiss and passes other touches on
        // by returning false.
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setOutsideTouchable(true);
        pw.setTouchInterceptor(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    pw.dismiss();
                    return true;
                }
                return false;
            }
        });

        TextView header=(TextView)popupcontent.findViewById(R.id.row_header);
        final TextView desc=(TextView)popupcontent.findViewById(R.id.row_desc);
        ImageView image=(ImageView)popupcontent.findViewById(R.id.row_image);
        Button buy=(Button)popupcontent.findViewById(R.id.row_buy);
        TextView price = (TextView) popupcontent.findViewById(R.id.row_price);

        // The layout may or may not contain a price view; the buy button shows text1 in both
        // cases.
        if (price != null) {
            buy.setText(ss.getText1());
            price.setText(ss.getText1());
            price.setTypeface(Utils.getFont());
        }else{
            buy.setText(ss.getText1());
        }

        header.setText(ss.getName());
        header.setTypeface(Utils.getFont());
        desc.setText(ss.getDescription());
        desc.setTypeface(Utils.getFont());

        // buyItem reads the service back from this tag.
        buy.setTag(ss);
        buy.setTypeface(Utils.getFont());

        // Loads the service image by its image id in the background, with rounded corners.
        ImageDownloader id = new ImageDownloader(ss.getImageId(),false);
        id.setRoundcorner(true);
        id.execute(image);

        //ekstra listesi
        final ListView list = (ListView) popupcontent.findViewById(R.id.popup_detail_list);

        // Extras are unchecked on every open, so selections from an earlier popup do not reach
        // buyItem; the list gets an adapter only when the layout has one.
        if (!ss.getExtraService().isEmpty()) {
            for (int i=0;i<ss.getExtraService().size();i++){
                ((SpaService)ss.getExtraService().get(i)).setSelected(false);
            }
            if (list != null)
                list.setAdapter(new CheckboxAdapter(context, R.layout.checkbox_row, ss.getExtraService()));
        }

        //Arrowmenu
        arm = (ArrowMenu) popupcontent.findViewById(R.id.spa_arrowmenu);
        // With an arrow menu present, localization labels its buttons and btn3 is hidden; without
        // one, the description and the extras show as laid out.
        if (arm != null){
            localization();
            arm.getBtn3().setVisibility(GONE);
            arm.setActionListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both panes are hidden first; btn1 then reveals the description and btn2 the
                    // extras, and any other tag leaves both hidden.
                    if (v.getTag() != null){
                        desc.setVisibility(GONE);
                        list.setVisibility(GONE);

                        if (v.getTag().toString().equals("btn1")) {
                            desc.setVisibility(VISIBLE);
                        }
                        if (v.getTag().toString().equals("btn2")) {
                            list.setVisibility(VISIBLE);
                        }
                    }
                }
            });
        }

        //CLOSE
        ImageButton btn1= ((ImageButton)popupcontent.findViewById(R.id.popup_detail_close));

        if (btn1 != null){
            btn1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pw.dismiss();
                }
            });
        }
        // Landscape shows the popup over the active pane at that pane's screen position; gravity 0
        // makes the offsets plain coordinates.
        if (Utils.landscape){


            int[] loca=new int[2];
            if (specialpagestate){
                specialpage.getLocationOnScreen(loca);
                pw.showAtLocation(specialpage, 0, loca[0], loca[1]);
            }
            else{
                list2.getLocationOnScreen(loca);
                pw.showAtLocation(list2, 0, loca[0], loca[1]);
            }
        }
        else{
            // Portrait embeds the content in window1 instead; pw is still created, and buyItem and
            // the close button call dismiss on it.
            window1.removeAllViews();
            window1.addView(popupcontent);
            showPage(2);
        }
    }
    /**
     * Adds one unit of a service to the shared cart. A line with the same service id is reused and
     * incremented; otherwise a new line starts at amount 1. For example, adding service 7 twice
     * yields one line with amount 2, and its post item's amount becomes "2".
     */
    private void itemAddToCart(SpaService ss){
        SpaRequest sr=Utils.sparequest;
        SpaRequestDetail dt=null;
        boolean var=false;
        // The scan runs to the end, so when service ids are duplicated the last matching line is
        // the one used.
        for (int i=0;i<sr.getDetails().size();i++){
            if (sr.getDetails().get(i).getServiceId()==ss.getServiceId()){
                dt=(SpaRequestDetail)sr.getDetails().get(i);
                var=true;
            }
        }
        if (dt==null){
            dt=new SpaRequestDetail();
        }
        dt.setAmount(dt.getAmount()+1);
        // Extras, whose parentId is above 0, get five leading spaces so they appear indented under
        // their main service.
        if (ss.getParentId()>0){
            dt.setDescription("     "+ss.getName());
        }else{
            dt.setDescription(ss.getName());
        }
        dt.setParentId(ss.getParentId());
        dt.setPrice(ss.getPrice());
        dt.setServiceId(ss.getServiceId());
        // indexOf finds the existing line's position, which is also its position in postSpaItems
        // because the lists are kept aligned.
        if (var) Utils.postSpaItems.get(sr.getDetails().indexOf(dt)).setAmount(""+dt.getAmount());

        // Only new lines are appended; existing ones were updated in place. The cart keeps
        // Utils.spaItems and Utils.postSpaItems index-aligned with the details (a spa line has no
        // ProductDetail, so an empty one holds its place).
        if (!var){
            sr.getDetails().add(dt);
            Utils.spaItems.add(new ProductDetail());
            PostItems postItems = new PostItems();
            postItems.setItemId(""+ss.getServiceId());
            postItems.setAmount(""+dt.getAmount());
            Utils.postSpaItems.add(postItems);

            // These header fields are rewritten each time a new line is added; the user id is set
            // only when user data is present.
            Utils.postProductSpa.setHotelId(Utilsv2.hotelId);
            if(Utilsv2.userData!=null){
                Utils.postProductSpa.setUserId(""+Utilsv2.userData.getId());
            }
            Utils.postProductSpa.setModuleId("" + Utils.activeModuleId);
            Utils.postProductSpa.setRequest_type("product");
        }
    }
    /**
     * Asks how to add the service tagged on the buy button. Both add choices add the main service
     * first and then every extra whose checkbox is selected, each through itemAddToCart, then
     * refresh the cart for btn1 and close the popup.
     */
    public void buyItem(View v) {

        final SpaService ss=(SpaService)v.getTag();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.app_name))
                .setMessage(lblAlert)
                .setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_alert);
        // Add-and-continue leaves the user on the spa page.
        builder.setNeutralButton(btnEkleDevam, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                itemAddToCart(ss);

                for (int i=0;i<ss.getExtraService().size();i++){
                    if (ss.getExtraService().get(i).isSelected()){
                        itemAddToCart(ss.getExtraService().get(i));
                    }
                }
                if (!Utils.landscape){
                    Utils.mainActivity.mcartpage.setCategory("btn1");
                }
                Utils.mainActivity.cartYenile("btn1");
                pw.dismiss();
            }
        });
        // Add-to-cart does the same and then calls sepetAc.
        builder.setPositiveButton(btnEkleSepet, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                itemAddToCart(ss);

                for (int i=0;i<ss.getExtraService().size();i++){
                    if (ss.getExtraService().get(i).isSelected()){
                        itemAddToCart(ss.getExtraService().get(i));
                    }
                }
                if (!Utils.landscape){
                    Utils.mainActivity.mcartpage.setCategory("btn1");
                }
                Utils.mainActivity.cartYenile("btn1");
                pw.dismiss();
                Utils.mainActivity.sepetAc();
            }
        });

        // Cancel only closes the dialog; the popup and the cart stay unchanged.
        builder.setNegativeButton(btnIptal, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).create().show();
    }
    /**
     * Removes the tagged cart line and every line whose parentId equals its service id, that is,
     * its extras, from the request and from both parallel Utils lists.
     */
    public void deleteItem(View v){
        SpaRequest sr=Utils.sparequest;
        SpaRequestDetail ss=(SpaRequestDetail)v.getTag();
        // Walking backward keeps the indices not yet visited valid while removing; for example,
        // with lines [7, extra of 7, 9], deleting 7 removes index 1 and then index 0, leaving [9].
        for (int i=sr.getDetails().size()-1;i>-1;i--){
            if ((sr.getDetails().get(i).getServiceId()==ss.getServiceId())||(sr.getDetails().get(i).getParentId()==ss.getServiceId())){
                sr.getDetails().remove(i);
                Utils.spaItems.remove(i);
                Utils.postSpaItems.remove(i);
            }
        }

        // An emptied cart also closes the landscape cart popup or sends the portrait cart page
        // back to page 0; otherwise only the cart is refreshed.
        if (sr.getDetails().isEmpty()){
            if (Utils.landscape){
                Utils.mainActivity.cartYenile("btn1");
                Utils.mainActivity.pw.dismiss();
            }else{
                Utils.mainActivity.cartYenile("btn1");
                Utils.mainActivity.mcartpage.showPage(0);
            }
        }else{
            Utils.mainActivity.cartYenile("btn1");
        }
    }
    /**
     * Linear search that returns the first category with the id, or null when none matches.
     */
    public SpaTypeDetail findSpaTypeById(int id) {
    	for (int i=0;i<spatypes.size();i++){
    		if (spatypes.get(i).getId() == id) {
    			return spatypes.get(i);
    		}
    	}
    	return null;
    }

    //JSON PARSE
    public boolean getSpaTypeDetails() {
        // Fetches the categories for the current hotel and returns true only when the whole array
        // was read without an exception. On a null reply spatypes keeps its old contents; an
        // exception midway leaves it partly filled and returns false.
        boolean var=false;
        JSONArray jaSpaTypeDetails = Utils.ajaxGet("spa/" + Utils.hotel.getId());
        if (jaSpaTypeDetails != null) {
            try {
                spatypes.clear();
                for (int i=0;i<jaSpaTypeDetails.length();i++){
                   spatypes.add(new SpaTypeDetail(jaSpaTypeDetails.getJSONObject(i)));
                }
                var=true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return var;
    }

    //BASKETVIEW LİSTENER
    public void onAmountChange(EditText et) {
        // Called when a cart amount field changes; the field's tag is the cart line it edits.
        if (et != null){
            SpaRequestDetail it=(SpaRequestDetail)et.getTag();
            for (int i=0;i<Utils.sparequest.getDetails().size();i++){
                // Every line with that service id is updated, and its aligned post item gets the
                // same amount as text. An empty field counts as 0, so clearing "3" sets 0; any
                // other text goes through Integer.parseInt, which throws if it is not an integer.
                if (Utils.sparequest.getDetails().get(i).getServiceId()==it.getServiceId()){
                    if (et.getText().toString().isEmpty()){
                        (Utils.sparequest.getDetails().get(i)).setAmount(0);
                    }else{
                        (Utils.sparequest.getDetails().get(i)).setAmount(Integer.parseInt(et.getText().toString()));
                    }
                    Utils.postSpaItems.get(i).setAmount(""+Utils.sparequest.getDetails().get(i).getAmount());
                }
            }
            // Once all matches are updated, the main activity is told the data changed and
            // recomputes the total.
            Utils.mainActivity.cartVeriGuncellendi();
            Utils.mainActivity.cartToplam();
        }
        Log.i("onAmountChange", "onAmountChange");
    }


    //LİSTENER LIST1>LIST2,LIST3
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // Only rows carrying a ViewHolder are handled; the clicked category becomes the single
        // selected one, and the adapter is notified so the highlight redraws.
        if (view.getTag() instanceof ViewHolder){

            for (int i=0;i<spatypes.size();i++){
                spatypes.get(i).setSelected(false);
            }

            IListItem it=((ViewHolder)view.getTag()).getListItem();
            it.setSelected(true);

            Log.w("ITEM CLICK",it.getName());

            ((SimpleArrayAdapter) parent.getAdapter()).notifyDataSetChanged();

            // A click whose id matches no loaded category does nothing more.
            if (findSpaTypeById(it.getId())!=null){

                // View type 0 lists the category's services as thumbnail rows in list2; any other
                // view type shows them in the pager, starting at the first service.
                if (findSpaTypeById(it.getId()).getViewType()==0){
                    list2.setVisibility(VISIBLE);
                    specialpage.setVisibility(GONE);
                    specialpagestate=false;

                    ImageArrayAdapter iaa = new ImageArrayAdapter(context, R.layout.spa_services_row, findSpaTypeById(it.getId()).getServices());
                    iaa.setThumbnail(true);
                    list2.setAdapter(iaa);
                }else{
                    selectedcategory=findSpaTypeById(it.getId());
                    // An empty category keeps the previously selected product.
                    if (!selectedcategory.getServices().isEmpty()) selectedproduct=selectedcategory.getServices().get(0);
                    ImagePagerAdapter ipa = new ImagePagerAdapter(context);
                    ipa.setImages(selectedcategory.getServices());
                    viewpager.setAdapter(ipa);
                    indicator.init(viewpager);
                    spaRefresh();

                    list2.setVisibility(GONE);
                    specialpage.setVisibility(VISIBLE);
                    specialpagestate=true;
                }
                // In portrait the services pane replaces the category list.
                if (!Utils.landscape){
                    showPage(1);
                }
            }
        }

    }

    /**
     * Runs the job named by task: onPreExecute shows a spinner, doInBackground does the network
     * call, and onPostExecute updates views on the UI thread. An AsyncTask runs once, so each job
     * gets a new instance.
     */
    private class TaskListe extends AsyncTask<String, String, Boolean> {

        Context context;
        ProgressDialog pd;
        private ImagePagerAdapter ipa;
        
        public TaskListe(Context context) {
            this.context = context;
            this.pd = new ProgressDialog(this.context);
        }
    	//do background işlerinden önceki izlemler
    	@Override
        protected void onPreExecute() {
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            String msg=Utils.getModuleLanguageByKey(23,"lblIslemYapiliyor");
            pd.setMessage(msg);
            // loadviewpager does no background work, so it shows no spinner; onPostExecute still
            // cancels the dialog for it.
            if (!task.equals("loadviewpager")){
                pd.show();
            }
        }
        
        //yapılacak büyük işler burada yapılır
        @Override
        protected Boolean doInBackground(String... params) {
        	Log.i("async","doInBackground:");
            boolean var=false;

        	// Only get and post do work off the UI thread; delete returns false and so ends in the
        	// error toast, and loadviewpager returns true at once just to reach onPostExecute.
        	if (task.equals("get")){
        		var= getSpaTypeDetails() ;
            }
        	if (task.equals("post")){
                var= postSpa() ;
            }
        	if (task.equals("delete")){
        	}
        	if (task.equals("loadviewpager")){
        		var= true ;
            }
        	return var;
        }
        
        @Override
        protected void onProgressUpdate(String... values) {
        	super.onProgressUpdate(values);
        	// Logs the first progress value.
        	Log.i("async","onProgressUpdate:"+values[0]);
        }
        
		//görsel güncellemeler burada yapılır
		@Override
        protected void onPostExecute(Boolean result) {
			Log.i("async","onPostExecute"+result);
            // The spinner is cancelled on success and on failure alike.
            pd.cancel();

            if (result){
            	if (task.equals("get")){
                    // Labels are loaded before the lists are built, so later popups and captions
                    // use them.
                    localization();

                    list1.setAdapter(new SimpleArrayAdapter(context, R.layout.hotelinfo_row, spatypes));
                    if (!spatypes.isEmpty()){
                        // In landscape the first category is preselected and its first service
                        // becomes the pager product, then a loadviewpager run fills the service
                        // pane.
                        if (Utils.landscape){
                            spatypes.get(0).setSelected(true);
                            selectedcategory=spatypes.get(0);
                            if (!selectedcategory.getServices().isEmpty()){
                                selectedproduct=((SpaService)selectedcategory.getServices().get(0));
                            }

                            if (spatypes.get(0)!=null) {
                                if (Utils.landscape){
                                    // task now reads loadviewpager, so the loadviewpager branch
                                    // below also runs in this same call, and again when the new
                                    // task finishes.
                                    task="loadviewpager";
                                    TaskListe tl = new TaskListe(context);
                                    tl.execute();
                                }else{
                                    ImagePagerAdapter ipa = new ImagePagerAdapter(context);
                                    ipa.setImages(spatypes.get(0).getServices());
                                    viewpager.setAdapter(ipa);
                                    indicator.init(viewpager);
                                    spaRefresh();
                                }
                            }
                        }

                        // In both orientations the first category and its first service end up
                        // selected, giving the pager and the special button a product.
                        selectedcategory=spatypes.get(0);
                        if (!selectedcategory.getServices().isEmpty()){
                            selectedproduct=((SpaService)selectedcategory.getServices().get(0));
                        }
                    }
                    else{
                        // With no categories the pager area is hidden and the empty-content
                        // message is shown.
                        pagerlayer.setVisibility(GONE);
                        Utils.showToast(context, Utils.getModuleLanguageByKey(Utils.mainActivity.mainmenumoduleid,"lblIcerik"));
                    }
            	}
            	if (task.equals("loadviewpager")){

                    // The pager is filled from the first category before its view type is checked,
                    // so the indicator and the caption are current either way.
                    ipa = new ImagePagerAdapter(context);
                    ipa.setImages(spatypes.get(0).getServices());
                    viewpager.setAdapter(ipa);
                    indicator.init(viewpager);
                    spaRefresh();

                    // Shows the first category as onItemClick would: thumbnail rows for view type
                    // 0, the pager otherwise.
                    if (spatypes.get(0).getViewType()==0){
                        list2.setVisibility(VISIBLE);
                        specialpage.setVisibility(GONE);
                        specialpagestate=false;

                        ImageArrayAdapter iaa = new ImageArrayAdapter(context, R.layout.spa_services_row, spatypes.get(0).getServices());
                        iaa.setThumbnail(true);
                        list2.setAdapter(iaa);
                    }else{
                        ipa = new ImagePagerAdapter(context);
                        ipa.setImages(spatypes.get(0).getServices());
                        viewpager.setAdapter(ipa);
                        indicator.init(viewpager);
                        spaRefresh();

                        list2.setVisibility(GONE);
                        specialpage.setVisibility(VISIBLE);
                        specialpagestate=true;
                    }

                }
                if (task.equals("post")){

                }
            }
            else {
                // A false result, from a failed fetch or post or from a delete, shows the module's
                // error message.
                Utils.showToast(context, Utils.getModuleLanguageByKey(Utils.mainActivity.mainmenumoduleid,"lblHata"));
            }
        }
    }
}
