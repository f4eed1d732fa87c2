/*
 * Shows short HTML fragments on a transparent, non-zooming web view. loadHtml wraps the fragment
 * in a page whose CSS comes from style(), which picks a font by the landscape flag and puts in the
 * current textColor.
 */
package com.galmero.component.horizontalmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import com.galmero.core.utils.Utils;

public class ModuleWebView extends WebView {

	String textColor = "white";
	 public ModuleWebView(Context context) {
		super(context);
		init();
	}

	public ModuleWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	 public ModuleWebView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			init();
	 }
	 public ModuleWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
			super(context, attrs, defStyle,privateBrowsing);
			init();
	 }
	 
	public String getTextColor() {
		return textColor;
	}

	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}

	private void init()
	 {
		
		// Skipped in the layout editor preview, where the settings calls are not made.
		if (!isInEditMode())
		{
			this.setScrollBarStyle(0);
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			this.clearView();
			this.clearCache(true);
			this.getSettings().setBuiltInZoomControls(false);
			this.getSettings().setSupportZoom(false);
			this.getSettings().setLoadWithOverviewMode(false);
			this.getSettings().setUseWideViewPort(false);
			this.setBackgroundColor(0x00000000);
		}
	 }
	 
	public void loadHtml (String html)
	{
		// The asset base URL lets the CSS font url resolve to a font file in the app's assets.
		this.loadDataWithBaseURL("file:///android_asset/", html(html), "text/html","utf-8",  null);
	}
	public String html (String source)
	{
		String h="<html><head><style>";
		h+=style();
		// The fragment is inserted as-is inside one justified paragraph, so any markup it holds is
		// rendered.
		h+="</style></head><body class='phon' style=\"background-color:transparent\"><p style=\"padding-top:0px;padding-right:20px;line-height:120%\" align=\"justify\">";
		h+=source+"</p></body></html>";
		return h;    
	}

	/**
	 * textColor is read at call time, so setTextColor must come before loadHtml to take effect.
	 */
	public String style ()
	{
		if (Utils.landscape)
		return "@font-face { font-family: 'myIPA'; src: url('HelveticaNeueLTStdTh.otf'); } .phon, .unicode { display: inline; font-family: 'myIPA', Verdana, sans-serif;  font-size: 16pt;font-weight: 500;font-style:normal;color: "+textColor+"; }";
		else return  "@font-face { font-family: 'myIPA'; src: url('OpenSans-Regular.ttf'); } .phon, .unicode { display: inline; font-family: 'myIPA', Verdana, sans-serif;  font-size: 16pt;font-weight: 500;font-style:normal;color: "+textColor+"; }";   
	}
}
