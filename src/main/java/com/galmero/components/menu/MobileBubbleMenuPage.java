/*
 * Full-screen page listing four bubble menu actions. loadList fills the list in a fixed order and
 * onItemClick picks the action by row position, so the two must stay in step. Row 0 adds a push
 * messaging page and row 1 a direct messaging page to the main activity's root, each also setting
 * the active module id. Row 2 dials the hotel phone. The back button removes this page from the
 * root and clears the main activity's bubblemenustate.
 */
package com.galmero.components.menu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.galmero.component.horizontalmenu.ModuleListView;
import com.galmero.component.horizontalmenu.SimpleArrayAdapter;
import com.galmero.core.utils.Utils;
import com.galmero.core.utils.Utilsv2;
import com.galmero.crystal.R;
import com.galmero.modules.directmessaging.DirectMessagingPage;
import com.galmero.modules.hotelinfo.ModuleView;
import com.galmero.modules.pushmessaging.PushMessagingPage;

import java.util.ArrayList;

/**
 * Bubble Menu Page for Mobile Devices
 */
public class MobileBubbleMenuPage extends ModuleView implements
        AdapterView.OnItemClickListener, View.OnClickListener {

    private ImageButton mobileback;
    private ModuleListView list;
    private ArrayList<MobileBubbleMenuData> elements = new ArrayList<MobileBubbleMenuData>();

    //for PushMessaging
    public PushMessagingPage mpushmessagingpage;

    //for DirectMessaging
    public DirectMessagingPage mdirectmessagingpage;

    public MobileBubbleMenuPage(Context context) {
        super(context);
        init();
    }

    public MobileBubbleMenuPage(Context context, int categoryId) {
        super(context);
        init();
    }

    public MobileBubbleMenuPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MobileBubbleMenuPage(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The back button may be absent from the layout, so it is wired only when found. The list is
     * required, and loadList sets its adapter at the end.
     */
    private void init() {
        View.inflate(context, R.layout.bubblemenu_page, this);

        mobileback = (ImageButton) findViewById(R.id.bubblemenu_back_mobile);

        if (mobileback != null) {
            mobileback.setTag("mobileback");
            mobileback.setOnClickListener(this);
        }

        list = (ModuleListView) findViewById(R.id.bubblemenu_list);
        list.setOnItemClickListener(this);

        loadList();
    }

    @Override
    public void onClick(View v) {

        // Only the back button is registered with this listener, under the tag "mobileback".
        if (v.getTag().equals("mobileback")) {

            Utils.mainActivity.root.removeView(this);
            Utils.mainActivity.bubblemenustate = false;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // Only rows whose tag is a ViewHolder act; any other view in the list is ignored.
        if (view.getTag() instanceof ViewHolder) {

            if (position == 2) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                // The phone value must parse as a number, or Double.valueOf throws. "%.0f" then
                // drops the fraction: "5551234" becomes 5551234.0 and then "tel:5551234".
                callIntent.setData(Uri.parse("tel:"+String.format("%.0f",Double.valueOf(Utilsv2.hotel.getHotel_phone()))));
                context.startActivity(callIntent);
            }

            if (position == 0) {

                // A new page is created on each tap and kept in the public field, replacing any
                // earlier reference.
                mpushmessagingpage = new PushMessagingPage(context);
                Utils.mainActivity.root.addView(mpushmessagingpage);
                Utils.setActiveModuleId(38);
            }

            if (position == 1) {

                mdirectmessagingpage = new DirectMessagingPage(context);
                Utils.mainActivity.root.addView(mdirectmessagingpage);
                Utils.setActiveModuleId(39);
            }

        }

    }

    public PushMessagingPage getMpushmessagingpage() {
        return mpushmessagingpage;
    }

    public void setMpushmessagingpage(PushMessagingPage mpushmessagingpage) {
        this.mpushmessagingpage = mpushmessagingpage;
    }

    public DirectMessagingPage getMdirectmessagingpage() {
        return mdirectmessagingpage;
    }

    public void setMdirectmessagingpage(DirectMessagingPage mdirectmessagingpage) {
        this.mdirectmessagingpage = mdirectmessagingpage;
    }

    /**
     * Row order here defines the positions onItemClick switches on: 0 Message, 1 Direct Message, 2
     * Call, 3 Taxi.
     */
    private void loadList() {

        MobileBubbleMenuData item1 = new MobileBubbleMenuData();
        item1.setName("Message");
        item1.setImageId(R.drawable.ico_message);
        elements.add(item1);

        MobileBubbleMenuData item2 = new MobileBubbleMenuData();
        item2.setName("Direct Message");
        item2.setImageId(R.drawable.ico_direct_message);
        elements.add(item2);

        MobileBubbleMenuData item3 = new MobileBubbleMenuData();
        item3.setName("Call");
        item3.setImageId(R.drawable.ico_call);
        elements.add(item3);

        MobileBubbleMenuData item4 = new MobileBubbleMenuData();
        item4.setName("Taxi");
        item4.setImageId(R.drawable.ico_taxi);
        elements.add(item4);

        list.setAdapter(new SimpleArrayAdapter(context, R.layout.bubblemenu_row, elements));

    }

}
