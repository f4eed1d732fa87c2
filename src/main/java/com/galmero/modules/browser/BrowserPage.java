/*
 * Shows a web page inside a module view, with a URL bar, back/forward buttons and close buttons.
 * init inflates the layout, wires the buttons and editor, and installs a WebViewClient that keeps
 * every link inside this WebView. Loads go through TaskGet, whose work is chosen by the task field
 * at creation: "init" fetches module parameters from the API and then loads the configured URL,
 * "open" loads url, and "rss" loads Utils.webURL. After each finished page and each successful
 * task, refreshForwardBack matches the button state to the WebView history.
 */
package com.galmero.modules.browser;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmero.component.horizontalmenu.ModuleWebView;
import com.galmero.core.utils.Utils;
import com.galmero.core.utils.Utilsv2;
import com.galmero.crystal.R;
import com.galmero.modules.hotelinfo.ModuleView;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrowserPage extends ModuleView implements View.OnClickListener{

	ImageButton btn1;
	ImageButton btn2;
	ImageButton btn3;
	ImageButton btn4;
	ImageButton btn5;
	
	/**
	 * Chooses what TaskGet does: "init", "open" or "rss". Each TaskGet keeps the value set before
	 * it was created, so a later call does not change what a running task does when it finishes.
	 */
	String task = "";
	ProgressBar pbar;
	RelativeLayout tab;
	RelativeLayout leftbuttons;
	ImageButton close;
	RelativeLayout rightbuttons;
	private RelativeLayout browserUrlLayout;
	EditText urlbar;
	String url = "";
	ModuleWebView webview;
	com.galmero.core.modelv2.Browser browser;
	Activity activity;
	/**
	 * Goes into the module API query; only the (Context, int) constructor sets it, so other
	 * constructors query with 0.
	 */
	private int categoryId;
	
	public BrowserPage(Activity activity) {
		super(activity.getApplicationContext());
		// The "rss" task posts through activity, and only this constructor assigns it.
		this.activity = activity;
		init();
	}

	public BrowserPage(Context context, int cID) {
		super(context);
		categoryId = cID;
		init();
	}
	public BrowserPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BrowserPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	public BrowserPage(Context context) {
		super(context);
		init();
	}

	private void init() {
		inflate(context, R.layout.browser_page, this);

		// The side button layouts and the URL layout are looked up only in portrait. In landscape
		// browserUrlLayout stays null, which is why hideToolbar checks Utils.landscape before
		// touching it.
		if (!Utils.landscape){
			leftbuttons = (RelativeLayout)findViewById(R.id.browser_leftbuttons);
			rightbuttons = (RelativeLayout)findViewById(R.id.browser_rightbuttons);
			browserUrlLayout =(RelativeLayout)findViewById(R.id.browserUrlLayout);

		}
		
		btn1 = (ImageButton)findViewById(R.id.browser_btn1);
		btn2 = (ImageButton)findViewById(R.id.browser_btn2);
		btn3 = (ImageButton)findViewById(R.id.browser_btn3);
		btn4 = (ImageButton)findViewById(R.id.browser_btn4);
		btn5 = (ImageButton)findViewById(R.id.browser_btn5);

		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.w("ASDASD","ASDASD");
				// The progress bar is shown before navigating, and onPageFinished hides it again.
				if (webview.canGoBack()) {
					pbar.setVisibility(View.VISIBLE);
					webview.goBack();
					refreshForwardBack();
				}
			}
		});
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webview.canGoForward()) {
					pbar.setVisibility(View.VISIBLE);
					webview.goForward();
					refreshForwardBack();
				}
			}
		});
		btn3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				webview.capturePicture();
			}
		});
		btn4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.closeModule(BrowserPage.this);
			}
		});
		btn5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the URL bar text as typed; openUrl adds the scheme if it is missing.
				pbar.setVisibility(View.VISIBLE);
				url = urlbar.getText().toString();
				openUrl(url);
			}
		});
		
		pbar = (ProgressBar)findViewById(R.id.browser_pbar);
		tab = (RelativeLayout)findViewById(R.id.browser_tab);
		urlbar = (EditText)findViewById(R.id.browser_url);
		urlbar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the GO action starts a load, but returning true consumes every editor
				// action.
				if (actionId == EditorInfo.IME_ACTION_GO) {
					pbar.setVisibility(View.VISIBLE);
					url = urlbar.getText().toString();
					openUrl(url);

					//Hide Keyboard
					InputMethodManager imm = (InputMethodManager)Utils.mainActivity.getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(urlbar.getWindowToken(), 0);
				}
				return true;
			}
		});
		webview = (ModuleWebView)findViewById(R.id.browser_webview);
		// Enables JavaScript, DOM storage, pinch zoom and a wide viewport, starting zoomed out.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebChromeClient(new WebChromeClient());
		webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webview.getSettings().setUseWideViewPort(true);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				urlbar.setText(url);
				pbar.setVisibility(View.VISIBLE);
				view.loadUrl(url);
				return true;
			}
			@Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Updates the URL bar each time a page starts loading, so it also follows loads
                // not started by a link click.
                urlbar.setText(url);
            }
			@Override
			public void onPageFinished(WebView view, String url) {
				// The history has changed by now, so back/forward are enabled to match it.
				refreshForwardBack();
				// The tab is revealed only by the page finish that hides a visible progress bar.
				if (pbar.getVisibility() == View.VISIBLE) {
					pbar.setVisibility(View.GONE);
					if (tab!=null)
					tab.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Shows the WebView's error description as a toast and leaves the current page as
				// it is.
				Utils.showToast(context, description);
			}
		});
		
		close = (ImageButton)findViewById(R.id.browser_back);
		// onClick matches this tag to close the module.
		close.setTag("close");
		close.setOnClickListener(this);
	}

	/**
	 * Swaps each button between its active and passive drawable and enables it to match; it reads
	 * the current history, so it must run after navigation has updated it.
	 */
	public void refreshForwardBack() {
		if (webview.canGoBack()) {
			btn1.setImageResource(R.drawable.browser_back);
			btn1.setEnabled(true);
		} else {
			btn1.setImageResource(R.drawable.browser_back_passive);
			btn1.setEnabled(false);
		}
		if (webview.canGoForward()) {
			btn2.setImageResource(R.drawable.browser_forward);
			btn2.setEnabled(true);
		} else {
			btn2.setImageResource(R.drawable.browser_forward_passive);
			btn2.setEnabled(false);
		}
	}
	
	/**
	 * The task is set before TaskGet is created because TaskGet copies the field at construction.
	 */
	public void getParameters() {
		task = "init";
		TaskGet taskGet = new TaskGet(context);
		taskGet.execute();
	}
	public void getRssParameters() {
		task = "rss";
		TaskGet taskGet = new TaskGet(context);
		taskGet.execute();
	}
	
	public String getTask() {
		return task;
	}
	public void setTask(String task) {
		this.task = task;
	}
	public ImageButton getClose() {
		return close;
	}
	public void setClose(ImageButton close) {
		this.close = close;
	}
	public ModuleWebView getWebview() {
		return webview;
	}
	public void setWebview(ModuleWebView webview) {
		this.webview = webview;
	}
	public com.galmero.core.modelv2.Browser getBrowser() {
		return browser;
	}
	public void setBrowser(com.galmero.core.modelv2.Browser browser) {
		this.browser = browser;
	}
	public ProgressBar getPbar() {
		return pbar;
	}
	public void setPbar(ProgressBar pbar) {
		this.pbar = pbar;
	}
	public EditText getUrlbar() {
		return urlbar;
	}
	public void setUrlbar(EditText urlbar) {
		this.urlbar = urlbar;
	}
	public RelativeLayout getTab() {
		return tab;
	}
	public void setTab(RelativeLayout tab) {
		this.tab = tab;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void openUrl(String url) {
		if (!url.startsWith("http://") && !url.startsWith("https://"))
			url = "http://" + url;
		this.url = url;
		task = "open";
		TaskGet taskGet = new TaskGet(context);
		taskGet.execute();
	}
	public void hideToolbar() {
		if (tab != null)
			tab.setVisibility(GONE);
		if (!Utils.landscape)
			browserUrlLayout.setVisibility(GONE);
	}
	
	/**
	 * Runs inside doInBackground as a blocking network call. It builds the query from
	 * Utilsv2.hotelId and categoryId and builds browser from the first module_data entry's
	 * module_content. It returns false on a null response or any parse error, including an empty
	 * array, since getJSONObject(0) throws.
	 */
	public boolean getWebBrowserParameters() {
		boolean success = false;
		JSONObject obj = Utils.getFromApi("/module?hotelId="+Utilsv2.hotelId+"&moduleType=browser&moduleId="+categoryId);
		if (obj != null) {
			JSONArray arr;
			try {
				arr = obj.getJSONObject("response").getJSONArray("module_data");
				browser = new com.galmero.core.modelv2.Browser(arr.getJSONObject(0).getJSONObject("module_content"));
				success = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return success;
	}

	@Override
	public void onClick(View v) {
		if (v.getTag().equals("close"))
			Utils.closeModule(this);
	}
	
	/**
	 * Runs one load step off the UI thread and finishes it on the UI thread; which step depends on
	 * the task value copied at creation.
	 */
	private class TaskGet extends AsyncTask<String, String, Boolean> {
		ProgressDialog pd;
		Context context;
		/**
		 * Copied once, so calling openUrl or getParameters again does not change what an already
		 * created task does.
		 */
		final String task = BrowserPage.this.task;
		public TaskGet(Context context) {
			this.context = context;
			pd = new ProgressDialog(this.context);
		}
		@Override
		protected void onPreExecute() {
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			String message = Utils.getModuleLanguageByKey(23, "lblIslemYapiliyor");
			pd.setMessage(message);
		}
		@Override
		protected Boolean doInBackground(String... params) {
			boolean success = false;
			// Here only "init" does real work in the background; the WebView may not be touched
			// from this thread, so "open" and "rss" queue their loads on the UI thread. Any other
			// task value returns false.
			if (task.equals("init")) {
				success = getWebBrowserParameters();
			} else if (task.equals("open")) {
				webview.post(new Runnable() {
					public void run() {
						webview.loadUrl(url);
					}
				});
				// Success means the load was queued, not that the page loaded; errors show up
				// later in onReceivedError.
				success = true;
			} else if (task.equals("rss")) {
				activity.runOnUiThread(new Runnable() {
					public void run() {
						webview.loadUrl(Utils.webURL);
					}
				});
				success = true;
			}
			
			return success;
		}
		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
		}
		@Override
		protected void onPostExecute(Boolean result) {
			pd.cancel();
			if (result) {
				if (task.equals("init")) {
					// The "init" fetch only filled browser, so the URL bar and the WebView are set
					// here on the UI thread.
					urlbar.setText(browser.getUrl());
					webview.loadUrl(browser.getUrl());
					refreshForwardBack();
				}
				if (task.equals("open")) {
					refreshForwardBack();
				}
				if (task.equals("rss")) {
					refreshForwardBack();
				}
			} else {
				// Reached when the "init" fetch fails or the task value is not one of the three
				// known ones.
				Utils.showToast(context, Utils.getModuleLanguageByKey((Utils.mainActivity.mainmenumoduleid), "lblHata"));
			}
		}
	}


}
