/*
 * Shows the signed-in user's messages for the current hotel as a list with a detail pane, and lets
 * the user mark them read and delete one or several. Every server call goes through the inner
 * TaskGet, which picks its job from the shared task field. The page sets task, gathers request
 * targets with updateStatus where needed, then starts a TaskGet. A fetch fills userMessages, and
 * its completion wraps that list in a new CheckBoxArrayAdapter. A successful delete rebuilds the
 * page through init, which fetches again.
 */
package com.galmero.modules.pushmessaging;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmero.application.main.HotelMainActivity;
import com.galmero.component.horizontalmenu.ModuleWebView;
import com.galmero.core.utils.Utils;
import com.galmero.core.utils.Utilsv2;
import com.galmero.crystal.R;
import com.galmero.modules.hotelinfo.ModuleView;
import com.galmero.modules.spa.IListItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMessagingPage extends ModuleView implements AdapterView.OnItemClickListener, android.view.View.OnClickListener {

  RelativeLayout list;
  LinearLayout content;
  Button back;
  private TextView moduletitle;
  private TextView selectmessagealert;
  private TextView emptymessagealert;
  private ImageButton refreshbutton;
  ListView listview;
  private ImageView logo;
  private TextView receiverlabel;
  private View line;
  private ImageButton deletebutton;
  private ImageButton closebutton;
  private TextView datelabel;
  private ModuleWebView messagecontent;
  ImageButton mobileback;
  Message selectedMessage;
  UserMessage selectedUserMessage;
  /**
   * Messages from the last successful fetch; the adapter wraps this list, and detailItem and
   * updateStatus read its selected and checked flags.
   */
  ArrayList<UserMessage> userMessages = new ArrayList<UserMessage>();
  /**
   * Built from userMessages by setMessages; only its emptiness is read, to choose between the list
   * and the empty alert.
   */
  ArrayList<String> messages = new ArrayList<String>();
  /**
   * The messages checked when updateStatus last ran; their ids make up a multiple delete.
   */
  ArrayList<UserMessage> userMessageDeleteRequests = new ArrayList<UserMessage>();
  /**
   * Names the next TaskGet's job: getUserMessages, putRead, putDeleteOne or putDeleteMultiple.
   */
  String task = "";
  /**
   * While true the refresh button reloads the page; while false it asks to delete the checked
   * messages instead.
   */
  boolean refreshbuttonstate = true;
  /**
   * The selected message when updateStatus last ran; the target of a read or single-delete
   * request.
   */
  UserMessage userMessageRequest;
  /**
   * Dialog texts filled by localization after a fetch succeeds; they stay null until then.
   */
  private String lblAlertTitle;
  private String btnAlertHayir;
  private String btnAlertEvet;
  private String lblSingleDeleteAlert;
  private String lblMultipleDeleteAlert;

  public PushMessagingPage(Context context) {
    super(context);
    init();
  }

  public PushMessagingPage(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public PushMessagingPage(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  /**
   * Runs from every constructor and again on each reload, after a refresh or a delete. Every call
   * replaces the layout inflated before, rewires the listeners and starts a new fetch.
   */
  private void init() {
    removeAllViews();
    inflate(context, R.layout.pushmessaging_page, this);

    list = (RelativeLayout) findViewById(R.id.pushmessaging_list);
    content = (LinearLayout) findViewById(R.id.pushmessaging_content);

    back = (Button) findViewById(R.id.pushmessaging_back);
    // The layout may lack either back button, so each is wired only when found, and onClick tells
    // them apart by the tag set here.
    if (back != null) {
      back.setTag("back");
      back.setOnClickListener(this);
    }
    mobileback = (ImageButton) findViewById(R.id.pushmessaging_back_mobile);
    if (mobileback != null) {
      mobileback.setTag("mobileback");
      mobileback.setOnClickListener(this);
    }

    moduletitle = (TextView) findViewById(R.id.pushmessaging_title);
    moduletitle.setTypeface(Utils.getFont());

    refreshbutton = (ImageButton) findViewById(R.id.pushmessaging_refreshbutton);
    refreshbutton.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        if (refreshbuttonstate) {
          init();
        } else {
          new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_alert).setTitle(lblAlertTitle).setMessage(lblMultipleDeleteAlert)
            .setPositiveButton(btnAlertEvet, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // updateStatus gathers the checked messages before the request starts; the button
                // returns to refresh mode at once, not after the server answers.
                task = "putDeleteMultiple";
                updateStatus();
                refreshbutton.setImageResource(R.drawable.pushmessaging_refresh);
                refreshbuttonstate = true;
              }
            })
            .setNegativeButton(btnAlertHayir, null)
            .show();
        }
      }
    });

    listview = (ListView) findViewById(R.id.pushmessaging_listview);
    listview.setOnItemClickListener(this);
    // All three gradient stops are the same colour, so this gives a flat one-pixel divider.
    listview.setDivider(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xA1A1A1A1, 0xA1A1A1A1, 0xA1A1A1A1}));
    listview.setDividerHeight(1);

    logo = (ImageView) findViewById(R.id.pushmessaging_logo);

    receiverlabel = (TextView) findViewById(R.id.pushmessaging_receiverlabel);
    receiverlabel.setTypeface(Utils.getFont());
    line = findViewById(R.id.pushmessaging_line);

    deletebutton = (ImageButton) findViewById(R.id.pushmessaging_deletebutton);
    closebutton = (ImageButton) findViewById(R.id.pushmessaging_closebutton);

    datelabel = (TextView) findViewById(R.id.pushmessaging_datelabel);
    datelabel.setTypeface(Utils.getFont());

    selectmessagealert = (TextView) findViewById(R.id.pushmessaging_alerttext);
    if (selectmessagealert != null) {
      selectmessagealert.setTypeface(Utils.getFont());
    }
    emptymessagealert = (TextView) findViewById(R.id.pushmessaging_alerttext1);
    if (emptymessagealert != null) {
      emptymessagealert.setTypeface(Utils.getFont());
    }

    messagecontent = (ModuleWebView) findViewById(R.id.pushmessaging_messagecontent);

    // In landscape the detail pane sits beside the list, so its widgets stay hidden until a
    // message is opened.
    if (Utils.landscape) {
      screenRefresh(0);
    }

    // Every init fetches again; onPostExecute replaces the adapter with one wrapping the newly
    // loaded list.
    task = "getUserMessages";
    TaskGet tl = new TaskGet(context);
    tl.execute();
  }

  /**
   * Sets the visible labels and caches the dialog texts. It runs after each successful fetch, and
   * the confirmation dialogs read these cached fields.
   */
  public void localization() {
    if (back != null) {
      back.setText(Utils.getModuleLanguageByKey("btnGeriDon"));
    }
    if (moduletitle != null) {
      moduletitle.setText(Utils.getModuleLanguageByKey("lblPushMessage"));
    }
    if (selectmessagealert != null) {
      selectmessagealert.setText(Utils.getModuleLanguageByKey("lblSecilenYok"));
    }
    if (emptymessagealert != null) {
      emptymessagealert.setText(Utils.getModuleLanguageByKey("lblMesajYok"));
    }
    btnAlertHayir = Utils.getModuleLanguageByKey("btnAlertHayir");
    btnAlertEvet = Utils.getModuleLanguageByKey("btnAlertEvet");
    lblAlertTitle = Utils.getModuleLanguageByKey("lblAlertTitle");
    lblMultipleDeleteAlert = Utils.getModuleLanguageByKey("lblMultipleDeleteAlert");
    lblSingleDeleteAlert = Utils.getModuleLanguageByKey("lblSingleDeleteAlert");
  }

  @Override
  public void showPage(int id) {
    pageId = id;
    if (pageId == 0) {
      list.setVisibility(View.VISIBLE);
      content.setVisibility(View.GONE);
    }
    if (pageId == 1) {
      list.setVisibility(View.GONE);
      content.setVisibility(View.VISIBLE);
    }
  }

  /**
   * State 0 hides the detail widgets, as before any message is opened in landscape; any other
   * value shows them.
   */
  public void screenRefresh(int state) {
    if (state == 0) {
      logo.setVisibility(View.GONE);
      receiverlabel.setVisibility(View.GONE);
      line.setVisibility(View.GONE);
      deletebutton.setVisibility(View.GONE);
      datelabel.setVisibility(View.GONE);
      messagecontent.setVisibility(View.GONE);
    } else {
      logo.setVisibility(View.VISIBLE);
      receiverlabel.setVisibility(View.VISIBLE);
      deletebutton.setVisibility(View.GONE);
      line.setVisibility(View.VISIBLE);
      datelabel.setVisibility(View.VISIBLE);
      messagecontent.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Opens the message held in the row view's tag, which must be a UserMessage for the status check
   * below.
   */
  public void detailItem(View v) {
    if (selectmessagealert != null) {
      selectmessagealert.setVisibility(View.GONE);
    }
    if (Utils.landscape) {
      screenRefresh(1);
    }

    IListItem item = (IListItem) v.getTag();

    // Only one message is selected at a time; the notify makes the adapter redraw the highlight on
    // the new row.
    for (int i = 0; i < userMessages.size(); i++) {
      userMessages.get(i).setSelected(false);
    }
    item.setSelected(true);
    ((CheckBoxArrayAdapter) listview.getAdapter()).notifyDataSetChanged();
    // Selection must be set first, because updateStatus takes the selected message as the target
    // of the read request. Only a status of 0 sends putRead.
    if (((UserMessage) item).getMessage_status() == 0) {
      task = "putRead";
      updateStatus();
    }

    if (logo != null) {
      ImageLoader.getInstance().displayImage(Utilsv2.imagePath(Utilsv2.hotel.getHotel_logo()), this.logo, HotelMainActivity.options);
    }
    receiverlabel.setText(Utilsv2.userData.getFirstname() + " " + Utilsv2.userData.getLastname());
    datelabel.setText(item.getText3());
    String html = new String();
    html += item.getText1();
    messagecontent.setTextColor("black");
    messagecontent.loadHtml(html);

    // The listener is replaced on every open. updateStatus picks the target at confirm time, so
    // the delete hits the message selected then.
    deletebutton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_alert).setTitle(lblAlertTitle).setMessage(lblSingleDeleteAlert)
          .setPositiveButton(btnAlertEvet, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              task = "putDeleteOne";
              updateStatus();
              // In landscape the list is already visible; the page rebuild after a successful
              // delete hides the detail pane again.
              if (!Utils.landscape) {
                showPage(0);
              }
            }
          })
          .setNegativeButton(btnAlertHayir, null)
          .show();
      }
    });

    if (closebutton != null) {
      closebutton.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          refreshbutton.setVisibility(View.VISIBLE);
          showPage(0);
        }
      });
    }
    // In portrait the detail replaces the list and refresh is hidden until close or the mobile
    // back button returns to the list.
    if (!Utils.landscape) {
      refreshbutton.setVisibility(View.GONE);
      showPage(1);
    }
  }

  public void deleteItem(View v) {
  }

  /**
   * Fills the request targets, then starts a TaskGet for the current task. If several messages are
   * selected the last one wins; if none is, userMessageRequest keeps its earlier value.
   */
  public void updateStatus() {
    userMessageDeleteRequests = new ArrayList<UserMessage>();
    for (int i = 0; i < userMessages.size(); i++) {
      if (userMessages.get(i).isSelected()) {
        userMessageRequest = userMessages.get(i);
      }
      if (userMessages.get(i).isChecked()) {
        userMessageDeleteRequests.add(userMessages.get(i));
      }
    }
    TaskGet tl = new TaskGet(context);
    tl.execute();
  }

  /**
   * Linear search by id that returns a new empty UserMessage rather than null when no message
   * matches.
   */
  public UserMessage findUserMessage(int messageId) {
    for (int i = 0; i < userMessages.size(); i++) {
      if (messageId == userMessages.get(i).getId()) {
        return userMessages.get(i);
      }
    }
    return new UserMessage();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
  }

  /**
   * Rebuilt after each fetch so its emptiness matches the list the new adapter wraps.
   */
  public void setMessages() {
    this.messages = new ArrayList<String>();
    for (int i = 0; i < userMessages.size(); i++) {
      this.messages.add(userMessages.get(i).getMessage());
    }
  }

  /**
   * Runs on the background thread from doInBackground. A null reply or a missing "response" keeps
   * the old list and returns false, as does an element that fails to parse. The list the shown
   * adapter wraps is never changed here, off the UI thread; onPostExecute wraps the new one.
   */
  public boolean getUserMessages() {
    boolean success = false;

    JSONObject json = new JSONObject();
    try {
      json.put("userId", Utilsv2.userData.getId());
      json.put("hotelId", Utilsv2.hotel.getHotelId());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // Unlike the two update calls, this body has no "action" key.
    JSONObject obj = Utils.postToApiAccount("/messages", json);
    if (obj != null) {
      try {
        JSONArray array = obj.getJSONArray("response");
        ArrayList<UserMessage> loaded = new ArrayList<UserMessage>();
        for (int i = 0; i < array.length(); i++) {
          loaded.add(new UserMessage(array.getJSONObject(i)));
        }
        userMessages = loaded;
        success = true;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return success;
  }

  @Override
  public void onClick(View v) {
    // Only the two back buttons use this listener, and each carries a string tag set in init.
    if (v.getTag().equals("back")) {
      Utils.closeModule(this);
    }
    if (v.getTag().equals("mobileback")) {
      // On the detail page this returns to the list; on the list it removes the whole module from
      // the main root and clears the active module id.
      if (pageId == 1) {
        refreshbutton.setVisibility(View.VISIBLE);
        showPage(0);
      } else {
        Utils.mainActivity.root.removeView(this);
        Utils.setActiveModuleId(0);
      }
    }

  }

  /**
   * Success only when the reply's "status_code" is "200"; a null reply or a failed read of that
   * key gives false.
   */
  public boolean putUserMessage() {
    boolean success = false;

    JSONObject json = new JSONObject();
    try {
      json.put("userId", Utilsv2.userData.getId());
      json.put("hotelId", Utilsv2.hotel.getHotelId());
      // putDeleteOne sends "delete"; putRead, and any other task, sends "read".
      json.put("action", task.equals("putDeleteOne") ? "delete" : "read");
      // userMessageRequest must have been set by updateStatus before this runs.
      json.put("messageId", userMessageRequest.getId());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    JSONObject obj = Utils.postToApiAccount("/messages", json);
    if (obj != null) {
      try {
        success = obj.getString("status_code").equals("200");
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return success;
  }

  /**
   * Sends every checked id in one request; with none checked, an empty ids array is still sent.
   */
  public boolean putDeleteUserMessages() {
    boolean success = false;

    JSONObject json = new JSONObject();
    try {
      JSONArray ids = new JSONArray();
      for (int i = 0; i < userMessageDeleteRequests.size(); i++) {
        ids.put(userMessageDeleteRequests.get(i).getId());
      }
      json.put("userId", Utilsv2.userData.getId());
      json.put("hotelId", Utilsv2.hotel.getHotelId());
      json.put("action", "delete");
      json.put("ids", ids);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    JSONObject obj = Utils.postToApiAccount("/messages", json);
    if (obj != null) {
      try {
        success = obj.getString("status_code").equals("200");
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return success;
  }

  /**
   * Runs the job named by task on a background thread behind a spinner dialog. doInBackground and
   * onPostExecute read the shared task field when they run, so changing task while one is in
   * flight changes both what it sends and how it finishes.
   */
  private class TaskGet extends AsyncTask<String, String, Boolean> {

    Context context;
    String workId = "";
    ProgressDialog pd;

    public TaskGet(Context context) {
      this.context = context;
      this.pd = new ProgressDialog(this.context);
    }

    @Override
    protected void onPreExecute() {
      pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      String message = Utils.getModuleLanguageByKey(23, "lblIslemYapiliyor");
      pd.setMessage(message);
      if (task.equals("post")) {
      }
      if (task.equals("putDeleteOne")) {
      }
      if (task.equals("getUserMessages")) {
      }
      pd.show();
    }

    @Override
    protected Boolean doInBackground(String... params) {

      boolean success = false;
      if (task.equals("getUserMessages")) {
        // When not logged in nothing is fetched and success is reported, so the list shows
        // whatever userMessages already holds. An unknown task leaves success false.
        success = (Utils.loginstate) ? getUserMessages() : true;
      } else if (task.equals("putRead") || task.equals("putDeleteOne")) {
        success = putUserMessage();
      } else if (task.equals("putDeleteMultiple")) {
        success = putDeleteUserMessages();
      }
      return success;

    }

    @Override
    protected void onProgressUpdate(String... values) {
      super.onProgressUpdate(values);

    }

    @Override
    protected void onPostExecute(Boolean result) {

      // The spinner is cancelled first, so it closes on success and failure alike.
      pd.cancel();
      if (result.booleanValue()) {
        if (task.equals("getUserMessages")) {
          localization();

          setMessages();
          // A new adapter wraps the current userMessages on each fetch, replacing the old one.
          listview.setAdapter(new CheckBoxArrayAdapter(context, R.layout.pushmessaging_item_row, userMessages));
          if (Utils.landscape) {
            if (messages.isEmpty()) {
              listview.setVisibility(View.GONE);
              emptymessagealert.setVisibility(View.VISIBLE);
            } else {
              listview.setVisibility(View.VISIBLE);
              emptymessagealert.setVisibility(View.GONE);
            }
          } else {
            if (messages.isEmpty()) {
              listview.setVisibility(View.GONE);
              emptymessagealert.setVisibility(View.VISIBLE);
            } else {
              listview.setVisibility(View.VISIBLE);
              emptymessagealert.setVisibility(View.GONE);
            }
          }
        }
        // A delete rebuilds the page through init, which fetches again; a successful putRead
        // changes nothing more on screen.
        if (task.equals("putDeleteOne") || task.equals("putDeleteMultiple")) {
          init();
        }
      } else {
        // Any failure, including a failed fetch or update, shows one generic error toast.
        Utils.showToast(context, Utils.getModuleLanguageByKey(Utils.mainActivity.mainmenumoduleid, "lblHata"));
      }
    }
  }
}
