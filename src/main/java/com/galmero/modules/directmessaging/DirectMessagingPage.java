/*
 * Runs a guest's text chat with the hotel inside a module view that switches among four panes: a
 * splash pane with a start button, a connection pane shown while waiting for staff, a talk pane
 * with the message thread and an input field, and a list pane of past talks. Server calls run in
 * TaskGet background tasks, and each task's operation is named by the shared task field, which is
 * set right before the task is created. onPostExecute updates the panes and may chain the next
 * task. Starting a talk posts it, then connectHotel polls for the first reply, and once messages
 * exist a two-second poll keeps the open talk's thread current. The selectedTalk, startedTalk,
 * updateTalk and sendMessage fields carry data between the caller, the background call and the
 * result step.
 */
package com.galmero.modules.directmessaging;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galmero.application.main.HotelMainActivity;
import com.galmero.component.horizontalmenu.SimpleArrayAdapter;
import com.galmero.components.menu.ViewHolder;
import com.galmero.core.utils.Utils;
import com.galmero.crystal.R;
import com.galmero.modules.hotelinfo.ModuleView;
import com.galmero.modules.spa.IListItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles its own clicks: list rows go through onItemClick, and the two back buttons go through
 * onClick, which tells them apart by the tags set in init.
 */
public class DirectMessagingPage extends ModuleView implements AdapterView.OnItemClickListener, View.OnClickListener {

    Button back;
    LinearLayout talkpage;
    ListView listview;
    EditText messageedittext;
    Button starttalkbutton;
    TextView directmessagingtitle;
    Button btnSubmit;
    LinearLayout messageslayout;
    private ScrollView messagesscroll;
    private TextView moduletitle;
    private TextView talkfinishlabel;
    private TextView operatorname1;
    private TextView operatorname2;
    private ImageButton cancelbutton;
    private ImageButton historybutton;
    private ImageView hotellogoimage;
    private ImageButton mobileback;
    private TextView hotelname;
    private ImageView hotelsplashlogoimage;
    private TextView splashhelplabel;
    private TextView connectlabel;
    private ImageView talkhotelogoimage;
    private TextView emptytalkalert;
    RelativeLayout listpage;
    RelativeLayout splashpage;
    RelativeLayout connectionpage;
    /**
     * Holds the talks loaded by getTalks, which assigns a new list instead of refilling this one;
     * the getTalks result step wraps whatever list is current in a new adapter.
     */
    ArrayList<Talk> talks = new ArrayList<Talk>();
    /**
     * Drives the connectHotel wait loop; the back button in onClick removes its runnable.
     */
    private Handler handler;
    /**
     * Drives the two-second message poll of startMessageControl; each start creates a fresh
     * Handler.
     */
    private Handler handler2;
    private Runnable runnable;
    private Runnable runnable2;
    /**
     * Name of the next server operation. TaskGet copies this field when it is created and
     * dispatches and finishes on that copy. Each caller therefore sets it right before creating
     * the task.
     */
    String task = "";
    /**
     * The talk whose thread is shown and whose id the background getMessages call requests.
     */
    Talk selectedTalk;
    Talk talkRequest;
    /**
     * Built by submitTalk, then replaced by postTalk with the server's reply, which carries the id
     * that connectHotel polls for.
     */
    Talk startedTalk;
    /**
     * Holds the message to post; postMessage swaps it for the server's reply.
     */
    Message sendMessage;
    /**
     * Holds the talk whose status putTalkStatus sends; the result step reloads the talk list only
     * if the reply has a positive id.
     */
    Talk updateTalk;
    /**
     * Counts connectHotel rounds: rounds 1 to 5 request messages, and round 6 gives up if none
     * arrived. A getMessages result with messages sets it to 1000, so the next round does not poll
     * again.
     */
    private int ttl = 0;
    /**
     * Message count last drawn for selectedTalk; -1 forces the next result with messages to
     * redraw. After that the poll redraws only when the count grows, e.g. 3 drawn and 4 fetched
     * redraws, while 4 fetched again does not.
     */
    private int previousSize = -1;
    /**
     * True while the two-second poll is meant to run; callers check it before startMessageControl
     * and clear it when stopping.
     */
    private boolean isMessageControl = false;

    /**
     * Each constructor builds the view tree and starts loading talks through init.
     */
    public DirectMessagingPage(Context context) {
        super(context);
        init();

    }

    public DirectMessagingPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public DirectMessagingPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inflates the layout, binds views and listeners, and ends by queuing a getTalks task. Views
     * checked for null may be missing from the inflated layout; the others, such as moduletitle,
     * are dereferenced at once and must exist.
     */
    private void init() {
        inflate(context, R.layout.directmessaging_page, this);

        back = (Button) findViewById(R.id.directmessaging_back);
        if (back != null) {
            back.setTag("back");
            back.setOnClickListener(this);
        }

        mobileback = (ImageButton) findViewById(R.id.directmessaging_back_mobile);
        if (mobileback != null) {
            mobileback.setTag("mobileback");
            mobileback.setOnClickListener(this);
        }

        moduletitle = (TextView) findViewById(R.id.directmessaging_title);
        moduletitle.setTypeface(com.galmero.core.utils.Utils.getFont());

        hotellogoimage = (ImageView) findViewById(R.id.directmessaging_hotellogo);


        ImageLoader imgLoader = ImageLoader.getInstance();

        // Landscape uses imageUrl and portrait uses mobileImageUrl for the same dark logo id; the
        // same choice repeats below for the talk-pane logo and the splash logo.
        if (com.galmero.core.utils.Utils.landscape) {
            imgLoader.displayImage(com.galmero.core.utils.Utils.imageUrl(com.galmero.core.utils.Utils.hotel.darkLogoImageId, false), hotellogoimage, HotelMainActivity.options);
        } else {
            imgLoader.displayImage(com.galmero.core.utils.Utils.mobileImageUrl(com.galmero.core.utils.Utils.hotel.darkLogoImageId, false), hotellogoimage, HotelMainActivity.options);
        }

        talkhotelogoimage = (ImageView) findViewById(R.id.directmessaging_hotellogoust);
        if (talkhotelogoimage != null) {
            ImageLoader imgLoader2 = ImageLoader.getInstance();

            if (com.galmero.core.utils.Utils.landscape) {
                imgLoader2.displayImage(com.galmero.core.utils.Utils.imageUrl(com.galmero.core.utils.Utils.hotel.darkLogoImageId, false), talkhotelogoimage, HotelMainActivity.options);
            } else {
                imgLoader2.displayImage(com.galmero.core.utils.Utils.mobileImageUrl(com.galmero.core.utils.Utils.hotel.darkLogoImageId, false), talkhotelogoimage, HotelMainActivity.options);
            }
        }

        hotelsplashlogoimage = (ImageView) findViewById(R.id.directmessaging_splashhotellogo);
        ImageLoader imgLoader3 = ImageLoader.getInstance();

        if (com.galmero.core.utils.Utils.landscape) {
            imgLoader3.displayImage(com.galmero.core.utils.Utils.imageUrl(com.galmero.core.utils.Utils.hotel.darkLogoImageId, false), hotelsplashlogoimage, HotelMainActivity.options);
        } else {
            imgLoader3.displayImage(com.galmero.core.utils.Utils.mobileImageUrl(com.galmero.core.utils.Utils.hotel.darkLogoImageId, false), hotelsplashlogoimage, HotelMainActivity.options);
        }

        // These are the four panes that showPage switches between; in landscape several handlers
        // set their visibility directly and leave the list pane as it is.
        listpage = (RelativeLayout) findViewById(R.id.directmessaging_listpage);
        splashpage = (RelativeLayout) findViewById(R.id.directmessaging_splashpage);
        connectionpage = (RelativeLayout) findViewById(R.id.directmessaging_connectionpage);
        talkpage = (LinearLayout) findViewById(R.id.directmessaging_talkpage);

        splashhelplabel = (TextView) findViewById(R.id.directmessaging_splashlabel);
        splashhelplabel.setTypeface(com.galmero.core.utils.Utils.getFont());

        starttalkbutton = (Button) findViewById(R.id.directmessaging_splashbutton);
        // Landscape switches panes directly and leaves the list pane as it is, while portrait goes
        // through showPage(1), which also hides the list; both then post a new talk.
        starttalkbutton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utils.landscape) {
                    splashpage.setVisibility(View.GONE);
                    talkpage.setVisibility(View.GONE);
                    connectionpage.setVisibility(View.VISIBLE);
                } else {
                    showPage(1);
                }
                submitTalk();
            }
        });

        messageedittext = (EditText) findViewById(R.id.directmessaging_messagearea);
        // Sends only on IME_NULL, which the Enter key reports, and only on key release, so one
        // press sends once. Returning true consumes every editor action, other IME actions
        // included.
        messageedittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_NULL) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        submitMessage();
                    }
                }
                return true;
            }
        });

        directmessagingtitle = (TextView) findViewById(R.id.directmessaging_title2);

        messageslayout = (LinearLayout) findViewById(R.id.directmessaging_messages);
        messageslayout.setOrientation(LinearLayout.VERTICAL);

        messagesscroll = (ScrollView) findViewById(R.id.directmessaging_messages_scroll);

        // The history button shows its active image and stays disabled while the list pane is up;
        // onItemClick in portrait and the mobile back button restore it.
        historybutton = (ImageButton) findViewById(R.id.directmessaging_historybutton);
        if (historybutton != null) {
            historybutton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    historybutton.setImageResource(R.drawable.dm_history_active);
                    historybutton.setEnabled(false);
                    showPage(3);
                }
            });
        }

        cancelbutton = (ImageButton) findViewById(R.id.directmessaging_cancel);
        if (cancelbutton != null) {
            // Returns to the splash pane and, for an open talk (status 0), stores status 2 on the
            // server; the status result then reloads the talk list. The message poll is stopped
            // and previousSize is reset, so a later selection redraws in full.
            cancelbutton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    talkpage.setVisibility(GONE);
                    connectionpage.setVisibility(GONE);
                    splashpage.setVisibility(VISIBLE);

                    if (selectedTalk.getStatus() == 0) {

                        updateTalk = new Talk();
                        // updateTalk becomes the same object as selectedTalk, so setting status 2
                        // also changes selectedTalk itself.
                        updateTalk = selectedTalk;
                        updateTalk.setStatus(2);

                        task = "putTalkStatus";
                        // task is set before the constructor because TaskGet copies it there; the
                        // local variable of the same name hides the field only from this line on.
                        TaskGet task = new TaskGet(context);
                        task.execute();

                    } else if (selectedTalk.getStatus() == 2) {
                    }

                    if (isMessageControl) {
                        isMessageControl = false;
                        stopMessageControl();
                    }
                    previousSize = -1;
                }
            });
        }

        listview = (ListView) findViewById(R.id.directmessaging_listview);
        listview.setOnItemClickListener(this);
        listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Draws a solid light grey divider between rows, one pixel high.
        listview.setDivider(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xffd8d8d8, 0xffd8d8d8, 0xffd8d8d8}));
        listview.setDividerHeight(1);

        hotelname = (TextView) findViewById(R.id.directmessaging_hotel);
        if (hotelname != null) {
            hotelname.setTypeface(com.galmero.core.utils.Utils.getFont());
            hotelname.setText(com.galmero.core.utils.Utils.hotel.hotelName);
        }

        operatorname1 = (TextView) findViewById(R.id.directmessaging_operatorname);
        if (operatorname1 != null) {
            operatorname1.setTypeface(com.galmero.core.utils.Utils.getFont());
        }

        talkfinishlabel = (TextView) findViewById(R.id.directmessaging_label1);
        if (talkfinishlabel != null) {
            talkfinishlabel.setTypeface(com.galmero.core.utils.Utils.getFont());
        }

        operatorname2 = (TextView) findViewById(R.id.directmessaging_label2);
        if (operatorname2 != null) {
            operatorname2.setTypeface(com.galmero.core.utils.Utils.getFont());
        }

        connectlabel = (TextView) findViewById(R.id.directmessaging_connectionlabel);
        connectlabel.setTypeface(com.galmero.core.utils.Utils.getFont());

        emptytalkalert = (TextView) findViewById(R.id.directmessaging_alerttext1);
        if (emptytalkalert != null) {
            emptytalkalert.setTypeface(com.galmero.core.utils.Utils.getFont());
        }

        // Initial talk list load; its result fills the list and applies localization().
        task = "getTalks";
        TaskGet task = new TaskGet(context);
        task.execute();


    }

    /**
     * Requests the selected talk's messages every 2000 ms, starting 2 s after the call, by
     * reposting the runnable after each run. Each call makes a new Handler and runnable, so
     * callers check isMessageControl first to avoid starting a second loop.
     */
    public void startMessageControl() {
        handler2 = new Handler();
        runnable2 = new Runnable() {
            @Override
            public void run() {
                task = "getMessages";
                TaskGet task = new TaskGet(context);
                task.execute();
                // The repost happens as soon as the request is queued, so requests are spaced by
                // time, not by completion, and a slow reply can overlap the next request.
                handler2.postDelayed(this, 2000);
            }
        };
        handler2.postDelayed(runnable2, 2000);
    }

    /**
     * Removes only the runnable from the latest start; clearing isMessageControl is left to the
     * caller.
     */
    public void stopMessageControl() {
        if (handler2 != null) {
            handler2.removeCallbacks(runnable2);
        }
    }

    /**
     * Fills the texts from the module's language table. It is called when the talk list has
     * loaded, so labels are set after that server round trip.
     */
    public void localization() {
        if (back != null) {
            back.setText(com.galmero.core.utils.Utils.getModuleLanguageByKey("lblGeriDon"));
        }
        if (moduletitle != null) {
            moduletitle.setText(com.galmero.core.utils.Utils.getModuleLanguageByKey("lblMesaj"));
        }
        if (starttalkbutton != null) {
            starttalkbutton.setText(com.galmero.core.utils.Utils.getModuleLanguageByKey("btnGorusmeBaslat"));
        }
        if (splashhelplabel != null) {
            splashhelplabel.setText(com.galmero.core.utils.Utils.getModuleLanguageByKey("lblYardim"));
        }
        if (operatorname1 != null) {
            operatorname1.setText(com.galmero.core.utils.Utils.getModuleLanguageByKey("lblMusteriServis"));
        }
        if (talkfinishlabel != null) {
            talkfinishlabel.setText(com.galmero.core.utils.Utils.getModuleLanguageByKey("lblAlertSonland\u0131r"));
        }
        if (operatorname2 != null) {
            operatorname2.setText(com.galmero.core.utils.Utils.getModuleLanguageByKey("lblMusteriServis"));
        }
        if (connectlabel != null) {
            connectlabel.setText(com.galmero.core.utils.Utils.getModuleLanguageByKey("lblBaglanti"));
        }

        if (emptytalkalert != null) {
            emptytalkalert.setText(com.galmero.core.utils.Utils.getModuleLanguageByKey("lblGorusmeYok"));
        }


    }

    /**
     * Shows one pane for each id (0 splash, 1 connection, 2 talk, 3 list) and records the id in
     * pageId, which the mobile back button reads. Any other id changes pageId but no pane.
     */
    @Override
    public void showPage(int value) {
        pageId = value;
        if (pageId == 0) {
            splashpage.setVisibility(VISIBLE);
            listpage.setVisibility(GONE);
            connectionpage.setVisibility(GONE);
            talkpage.setVisibility(GONE);
        }
        if (pageId == 1) {
            splashpage.setVisibility(GONE);
            connectionpage.setVisibility(VISIBLE);
            talkpage.setVisibility(GONE);
            listpage.setVisibility(GONE);
        }
        if (pageId == 2) {
            listpage.setVisibility(GONE);
            splashpage.setVisibility(GONE);
            connectionpage.setVisibility(GONE);
            // 0 is the value of View.VISIBLE.
            talkpage.setVisibility(0);
        }
        if (pageId == 3) {
            listpage.setVisibility(VISIBLE);
            splashpage.setVisibility(GONE);
            connectionpage.setVisibility(GONE);
            talkpage.setVisibility(GONE);
        }
    }

    /**
     * Shows item's thread in the talk pane. Labels and the input field follow the status: 0 is
     * open and 2 is finished, and other statuses leave them as they were. The message views are
     * rebuilt from scratch while holding the same lock that getMessages takes when it refills the
     * list, so drawing does not interleave with a refill.
     */
    public void detailItem(Talk item) {

        // In portrait the caller switches panes itself through showPage(2).
        if (Utils.landscape) {
            talkpage.setVisibility(VISIBLE);
            connectionpage.setVisibility(GONE);
            splashpage.setVisibility(GONE);
        }

        selectedTalk = item;
        if (selectedTalk.getStatus() == 0) {

            if (operatorname1 != null) {
                operatorname1.setText(com.galmero.core.utils.Utils.getModuleLanguageByKey("lblMusteriServis"));
            }
            if (talkfinishlabel != null) {
                talkfinishlabel.setText(com.galmero.core.utils.Utils.getModuleLanguageByKey("lblAlertSonland\u0131r"));
            }

            if (operatorname2 != null) {
                operatorname2.setText(com.galmero.core.utils.Utils.getModuleLanguageByKey("lblMusteriServis"));
            }

            messageedittext.setVisibility(View.VISIBLE);

        } else if (selectedTalk.getStatus() == 2) {

            if (operatorname1 != null) {
                operatorname1.setText(com.galmero.core.utils.Utils.getModuleLanguageByKey("lblAnaSayfa"));
            }

            if (talkfinishlabel != null) {
                talkfinishlabel.setText(com.galmero.core.utils.Utils.getModuleLanguageByKey("lblGeriDon"));
            }

            if (operatorname2 != null) {
                operatorname2.setText(com.galmero.core.utils.Utils.getModuleLanguageByKey("lblAnaSayfa"));
            }

            // INVISIBLE rather than GONE keeps the field's space, so the layout does not shift for
            // finished talks.
            messageedittext.setVisibility(View.INVISIBLE);
        }

        directmessagingtitle.setText(item.getName());
        messageslayout.removeAllViews();

        synchronized (selectedTalk.getMessages()) {
            for (int i = 0; i < selectedTalk.getMessages().size(); i++) {
                MessageView view = new MessageView(context);
                view.setMessage(selectedTalk.getMessages().get(i));

                view.refreshView();
                messageslayout.addView(view);
            }
        }

        if (messagesscroll != null) {
            // Posted so the scroll runs after the new views are laid out; scrolling at once could
            // stop short of the last message.
            messagesscroll.post(new Runnable() {
                @Override
                public void run() {
                    messagesscroll.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }
    }

    /**
     * Waits for staff to answer the talk just posted. Rounds run 2 s after the call and then every
     * 4 s, so messages are requested at 2, 6, 10, 14 and 18 s. At the sixth round, at 22 s, a talk
     * still without messages gets status 1, the user is told, and the splash pane returns. The
     * loop ends after round 6, or earlier once a result with messages sets ttl to 1000.
     */
    public void connectHotel() throws InterruptedException {
        ttl = 0;
        // getMessages and its result step read selectedTalk, so the posted talk must be selected
        // before the first round.
        selectedTalk = startedTalk;
        previousSize = -1;
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                ttl++;
                if (ttl < 6) {
                    task = "getMessages";
                    TaskGet task = new TaskGet(context);
                    task.execute();
                    handler.postDelayed(this, 4000);
                } else if (selectedTalk.getMessages().isEmpty()) {
                    updateTalk = new Talk();
                    updateTalk = selectedTalk;
                    updateTalk.setStatus(1);

                    task = "putTalkStatus";
                    TaskGet task = new TaskGet(context);
                    task.execute();

                    Utils.showToast(context, Utils.getModuleLanguageByKey("lblAlertBaglanti"));

                    if (Utils.landscape) {
                        splashpage.setVisibility(View.VISIBLE);
                        connectionpage.setVisibility(View.GONE);
                        talkpage.setVisibility(View.GONE);
                    } else {
                        showPage(0);
                    }

                }
            }
        };
        handler.postDelayed(runnable, 2000);
    }

    /**
     * Builds a new open talk (status 0) for the current user and hotel, stamped with the current
     * time; the postTalk result then calls connectHotel.
     */
    public void submitTalk() {

        startedTalk = new Talk();
        startedTalk.setUserId(Utils.user.getId());
        startedTalk.setHotelId(Utils.hotel.getId());
        startedTalk.setSubject("Yeni Konu\u015fma");
        startedTalk.setStatus(0);
        startedTalk.setCreatedTime(Calendar.getInstance().getTime());

        task = "postTalk";

        TaskGet task = new TaskGet(context);
        task.execute();

    }

    /**
     * The field is cleared before the request, so the text then lives only in sendMessage; a
     * failed post shows the error toast and does not restore the text. The postMessage result
     * reloads the thread through getListMessages.
     */
    public void submitMessage() {

        sendMessage = new Message();
        sendMessage.setUserId(Utils.user.getId());
        sendMessage.setHotelId(Utils.hotel.getId());
        sendMessage.setMessageContent(messageedittext.getText().toString());
        sendMessage.setSendTime(Calendar.getInstance().getTime());
        sendMessage.setTalkId(selectedTalk.getId());
        messageedittext.setText("");

        task = "postMessage";

        TaskGet task = new TaskGet(context);
        task.execute();

    }

    /**
     * Posts a fixed greeting as user id 1 into the selected talk. It goes through the same
     * postMessage call, but its result step does nothing further, so the thread is not reloaded.
     */
    public void submitBotMessage() {

        sendMessage = new Message();
        sendMessage.setUserId(1);
        sendMessage.setHotelId(Utils.hotel.getId());
        sendMessage.setMessageContent("Merhaba size nas\u0131l yard\u0131mc\u0131 olabilirim?");
        sendMessage.setSendTime(Calendar.getInstance().getTime());
        sendMessage.setTalkId(selectedTalk.getId());

        task = "postBotMessage";

        TaskGet task = new TaskGet(context);
        task.execute();

    }


    /**
     * Only rows whose tag is a ViewHolder holding a Talk react. All talks' selection flags are
     * cleared, the clicked one is set, and the adapter redraws. Any running poll is stopped first,
     * and a new one starts only for an open talk (status 0), since isMessageControl is always
     * false by that point. getListMessages then loads the thread, and its result shows it.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (view.getTag() instanceof ViewHolder) {

            ViewHolder surveyViewHolder = (ViewHolder) view.getTag();
            IListItem surveyListItem = surveyViewHolder.getListItem();

            if (surveyListItem instanceof Talk) {

                for (int i = 0; i < talks.size(); i++) {
                    talks.get(i).setSelected(false);
                }

                surveyListItem.setSelected(true);

                SimpleArrayAdapter adapterForTalks = (SimpleArrayAdapter) listview.getAdapter();
                adapterForTalks.notifyDataSetChanged();

                if (isMessageControl) {
                    isMessageControl = false;
                    stopMessageControl();
                }

                selectedTalk = (Talk) surveyListItem;
                previousSize = -1;

                if (selectedTalk.getStatus() == 0 && !isMessageControl) {
                    isMessageControl = true;
                    startMessageControl();
                }

                task = "getListMessages";
                TaskGet task = new TaskGet(context);
                task.execute();

                // Portrait shows one pane at a time, so leaving the list pane re-enables the
                // history button.
                if (!Utils.landscape) {
                    historybutton.setImageResource(R.drawable.dm_history_inactive);
                    historybutton.setEnabled(true);
                    showPage(2);
                }


            }
        }
    }

    /**
     * Runs one server operation per instance, named by workId: doInBackground makes the blocking
     * call, and onPostExecute updates panes on the UI thread and may start a follow-up task. An
     * AsyncTask runs only once, so each request creates a new TaskGet.
     */
    private class TaskGet extends AsyncTask<String, String, Boolean> {

        String workId = "";
        ProgressDialog pd;
        Context context;

        public TaskGet(Context context) {
            super();
            this.context = context;
            pd = new ProgressDialog(this.context);
            // Copied at construction, so a later change of the shared task field does not redirect
            // this instance.
            workId = task;
        }

        /**
         * Prepares the dialog's style and localized text; onPostExecute cancels the dialog.
         */
        @Override
        protected void onPreExecute() {
            pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            String str = com.galmero.core.utils.Utils.getModuleLanguageByKey(23, "lblIslemYapiliyor");

            pd.setMessage(str);
            if (task.equals("postMessage")) {
            }
            if (task.equals("postTalk")) {
            }
            if (task.equals("putTalkStatus")) {
            }
            if (task.equals("getMessages")) {
            }

            if (task.equals("getListMessages")) {
            }

            if (task.equals("getTalks")) {
            }
        }

        /**
         * getMessages and getListMessages share one request and differ only in their result step,
         * and postMessage and postBotMessage likewise. An unknown id returns false, which shows
         * the error toast.
         */
        @Override
        protected Boolean doInBackground(String... params) {

            if (workId.equals("getTalks")) {
                return getTalks();
            } else if (workId.equals("getMessages")) {
                return getMessages();
            } else if (workId.equals("getListMessages")) {
                return getMessages();
            } else if (workId.equals("postTalk")) {
                return postTalk(startedTalk);
            } else if (workId.equals("putTalkStatus")) {
                return putTalkStatus();
            } else if (workId.equals("postMessage") || workId.equals("postBotMessage")) {
                return postMessage(sendMessage);
            }
            return false;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

        }

        /**
         * A false result from any operation shows one generic error toast; a true result is
         * handled by the branch that matches workId.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            pd.cancel();

            if (result) {
                if (workId.equals("getTalks")) {
                    localization();
                    SimpleArrayAdapter adapterForTalks = new SimpleArrayAdapter(context, R.layout.survey_item_row, talks);

                    listview.setAdapter(adapterForTalks);

                    if (Utils.landscape) {
                        if (talks.isEmpty()) {
                            listview.setVisibility(View.GONE);
                            emptytalkalert.setVisibility(View.VISIBLE);
                        } else {
                            listview.setVisibility(View.VISIBLE);
                            emptytalkalert.setVisibility(View.GONE);
                        }
                    } else {
                        if (talks.isEmpty()) {
                            listview.setVisibility(View.GONE);
                            emptytalkalert.setVisibility(View.VISIBLE);
                        } else {
                            listview.setVisibility(View.VISIBLE);
                            emptytalkalert.setVisibility(View.GONE);
                        }
                    }
                }

                if (workId.equals("getMessages")) {
                    // An empty thread leaves ttl alone, so connectHotel keeps waiting. With
                    // messages, the talk is drawn the first time after a previousSize reset and
                    // then only when the count grows, and the two-second poll starts if it is not
                    // already running, taking over from connectHotel.
                    if (!selectedTalk.getMessages().isEmpty()) {
                        ttl = 1000;

                        if (previousSize == -1 || selectedTalk.getMessages().size() > previousSize) {
                            detailItem(selectedTalk);
                            if (!Utils.landscape) {
                                showPage(2);
                            }
                        }
                        previousSize = selectedTalk.getMessages().size();

                        if (!isMessageControl) {
                            isMessageControl = true;
                            startMessageControl();
                        }

                    }
                }

                if (workId.equals("getListMessages")) {
                    // Unlike the getMessages result, this one always redraws, showing an empty
                    // pane with a toast when there are no messages; storing the count lets the
                    // poll redraw only when the count grows.
                    if (selectedTalk.getMessages().isEmpty()) {
                        Utils.showToast(context, Utils.getModuleLanguageByKey("lblKayitBulunamadi"));
                        detailItem(selectedTalk);
                    } else {
                        detailItem(selectedTalk);
                        if (!Utils.landscape) {
                            showPage(2);
                        }
                    }

                    previousSize = selectedTalk.getMessages().size();
                }

                if (workId.equals("postTalk")) {
                    try {
                        connectHotel();
                    } catch (InterruptedException ex) {
                        Logger.getLogger(DirectMessagingPage.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }

                // The reply replaced updateTalk, so a positive id means the server returned the
                // talk; the list is then reloaded to show the new status.
                if (workId.equals("putTalkStatus")) {
                    if (updateTalk.getId() > 0) {
                        task = "getTalks";
                        TaskGet task = new TaskGet(context);
                        task.execute();
                    }

                }

                // After a 500 ms wait the thread is reloaded through getListMessages, which
                // redraws even when the count matches the one the poll last saw.
                if (workId.equals("postMessage")) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException ex) {
                        Logger.getLogger(DirectMessagingPage.class.getName()).log(Level.SEVERE, null, ex);
                    }

                    task = "getListMessages";
                    TaskGet task = new TaskGet(context);
                    task.execute();
                }

                if (task.equals("postBotMessage")) {
                }


            } else {
                Utils.showToast(context, Utils.getModuleLanguageByKey(com.galmero.core.utils.Utils.mainActivity.mainmenumoduleid, "lblHata"));
            }

        }
    }

    /**
     * Requests the selected talk's messages and replaces its list in place while holding the
     * list's lock. A null reply returns false and leaves the list alone; a parse error part way
     * through leaves only the entries read before it and returns false.
     */
    public boolean getMessages() {

        boolean success = false;

        JSONArray array = Utils.ajaxGet("directmessaging/talk/messages/" + selectedTalk.getId());

        if (array != null) {
            try {
                synchronized (selectedTalk.getMessages()) {
                    selectedTalk.getMessages().clear();
                    for (int i = 0; i < array.length(); i++) {
                        selectedTalk.getMessages().add(new Message(array.getJSONObject(i)));
                    }
                }

                success = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return success;
    }

    /**
     * Replaces the talk list for this hotel and user: a null reply or a parse failure leaves it
     * untouched (false). The list the shown adapter wraps is not changed off the UI thread.
     */
    public boolean getTalks() {

        boolean success = false;

        JSONArray array = Utils.ajaxGet("directmessaging/talk/" + Utils.hotel.getId() + "/" + Utils.user.getId());

        if (array != null) {
            try {
                ArrayList<Talk> loaded = new ArrayList<Talk>();
                for (int i = 0; i < array.length(); i++) {
                    loaded.add(new Talk(array.getJSONObject(i)));
                }
                talks = loaded;

                success = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return success;
    }

    /**
     * Tells buttons apart by tag, which init sets only on the two back buttons. Back closes the
     * module and stops both the message poll and the connectHotel wait loop. Mobile back stops the
     * message poll and steps back: from the talk or list pane to the splash pane, and from the
     * splash pane out of the module; on the connection pane it only stops the poll.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag().equals("back")) {
            com.galmero.core.utils.Utils.closeModule(this);
            stopMessageControl();
            if (handler != null) {
                handler.removeCallbacks(runnable);
            }
        }

        if (v.getTag().equals("mobileback")) {
            stopMessageControl();
            isMessageControl = false;

            if (pageId == 2) {
                showPage(0);
            } else if (pageId == 3) {
                historybutton.setImageResource(R.drawable.dm_history_inactive);
                historybutton.setEnabled(true);
                showPage(0);
            } else if (pageId == 0) {
                Utils.mainActivity.root.removeView(this);
                Utils.setActiveModuleId(0);
            }
        }
    }

    /**
     * Posts the talk's JSON and replaces startedTalk with the server's reply, which gives
     * connectHotel the id to poll. A null reply or a parse error returns false and keeps the local
     * talk.
     */
    public boolean postTalk(Talk message) {

        boolean success = false;

        JSONObject object = Utils.ajaxPost("directmessaging/talk", message.getJSon());

        if (object != null) {
            try {
                startedTalk = new Talk(object);
                success = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return success;
    }

    /**
     * Posts the message's JSON and swaps sendMessage for the parsed reply; returns false on a null
     * reply or a parse error.
     */
    public boolean postMessage(Message message) {

        boolean success = false;

        JSONObject object = Utils.ajaxPost("directmessaging/message", message.getJSon());

        if (object != null) {
            try {
                sendMessage = new Message(object);
                success = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return success;
    }

    /**
     * Sends updateTalk with its new status by PUT and replaces updateTalk with the reply, after
     * which it is no longer the object that selectedTalk holds.
     */
    public boolean putTalkStatus() {

        boolean success = false;

        JSONObject object = Utils.ajaxPut("directmessaging/talk/status", updateTalk.getJSon());

        if (object != null) {
            try {
                updateTalk = new Talk(object);
                success = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return success;
    }
}
