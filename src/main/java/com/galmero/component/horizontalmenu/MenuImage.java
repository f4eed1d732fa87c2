/*
 * Builds one tall menu row: a full-width photo on a black background, a spinner shown while the
 * photo loads, and a caption strip pinned to the bottom with a small icon and a single-line title.
 * init creates and stacks these child views once. setMenu fills in the title and starts an
 * asynchronous ImageLoader fetch whose callbacks hide the spinner. onSizeChanged and updateMatrix
 * share menusize and scale to rebuild the image view's matrix from the current width.
 */
package com.galmero.component.horizontalmenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmero.application.main.HotelMainActivity;
import com.galmero.core.modelv2.Menu;
import com.galmero.core.utils.Utils;
import com.galmero.core.utils.Utilsv2;
import com.galmero.crystal.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class MenuImage extends RelativeLayout
{
	private Menu menu;
	/**
	 * Row width in pixels, written by onSizeChanged or setMenusize; updateMatrix divides it by 640
	 * to get scale.
	 */
	private int menusize;
	private float scale;
	private Context context;
	private VerticalMenu vm;
	private ImageView iconview,imageview,menuicon;
	private TextView textview;
	private RelativeLayout imagetextlayout;
	private ProgressBar pbar;
	/**
	 * One matrix is reused and reset by setScale on every updateMatrix call, so earlier
	 * translations do not pile up.
	 */
	private Matrix matrix = new Matrix();
	public VerticalMenu getVm() { return vm; }
	/**
	 * Clicks on the whole row go to the VerticalMenu's shared clickListener; vm must not be null
	 * here.
	 */
	public void setVm(VerticalMenu vm) { this.vm = vm; this.setOnClickListener(vm.clickListener); }
	public float getScale()
 { return scale; } 
	public void setScale(float scale) { this.scale = scale; }
	public ImageView getImageview() { return imageview; }
	public void setImageview(ImageView imageview) { this.imageview = imageview; }
	public TextView getTextview() { return textview; }
	public void setTextview(TextView textview) {  this.textview = textview; }
	
	public MenuImage(Context context) {
		super(context);
		this.context = context;
		this.scale = 1f;
		init();
	}
	
	public MenuImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.scale = 1f;
		init();
	}
	
	public MenuImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.scale = 1f;
		init();
	}
	
	private void init() {
		// row height follows the screen density, at least 240
		DisplayMetrics metrics =getResources().getDisplayMetrics();
		int dpi=metrics.densityDpi;
		if (dpi<240)
			dpi=240;
		// The density value is used directly as a pixel height, e.g. 160 dpi is raised to 240 px
		// while 480 dpi gives a 480 px row.
		android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,dpi);
		setPadding(0, 0, 0, 0);
		setLayoutParams(lp);
		imageview = new ImageView(context);
		android.widget.RelativeLayout.LayoutParams lpi = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		// The image and the caption strip both keep a 20 px bottom margin, so the strip's bottom
		// edge lines up with the image's bottom edge.
		lpi.bottomMargin=20;
		imageview.setLayoutParams(lpi);
		imageview.setBackgroundColor(Color.BLACK);
		imageview.setScaleType(ImageView.ScaleType.FIT_XY);
		
		imagetextlayout = new RelativeLayout(context);
		android.widget.RelativeLayout.LayoutParams lpit = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpit.bottomMargin=20;
		lpit.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		imagetextlayout.setLayoutParams(lpit);
		imagetextlayout.setPadding(30,20 ,6,20);
		imagetextlayout.setBackgroundResource(R.drawable.mobileimagebg);
		
		iconview = new ImageView(context);
		android.widget.RelativeLayout.LayoutParams lpi2 = new android.widget.RelativeLayout.LayoutParams(35,35);
		lpi2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lpi2.addRule(CENTER_VERTICAL);
		iconview.setLayoutParams(lpi2);
		// The id 1 is what the text view's RIGHT_OF rule points at; changing one without the other
		// breaks the caption layout.
		iconview.setId(1);
		
		
		textview = new TextView(context);
		android.widget.RelativeLayout.LayoutParams lpt = new android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		lpt.addRule(RelativeLayout.RIGHT_OF,1);
		lpt.leftMargin=30;
		lpt.addRule(CENTER_VERTICAL);
		textview.setLayoutParams(lpt);
		textview.setTypeface(Utils.getOpensansfont());
		textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		textview.setGravity(Gravity.CENTER_VERTICAL);
		textview.setTextColor(Color.WHITE);
		textview.setSingleLine(true);
		
		imagetextlayout.addView(iconview);
		imagetextlayout.addView(textview);
		
		pbar = new ProgressBar(context);
	    android.widget.RelativeLayout.LayoutParams lpp = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	    lpp.addRule(RelativeLayout.CENTER_HORIZONTAL); lpp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	    // The spinner sits a quarter of the row height from the top, e.g. 80 px in a 320 px row.
	    lpp.topMargin=dpi/4;
	    pbar.setLayoutParams(lpp);
	    pbar.setBackgroundDrawable(null);
	    pbar.setVisibility(View.VISIBLE);
		
		
		// Add order sets drawing order: the image first, then the spinner and the caption strip
		// drawn over it.
		addView(imageview);
		addView(pbar);
		addView(imagetextlayout);
		
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	    // Scale maps a 640 px reference width onto the real width, e.g. 1280 px gives 2.0 and 480
	    // px gives 0.75; the matrix is rebuilt with no vertical shift.
	    menusize = w;
	    scale = ((float) menusize) / 640f;
	    updateMatrix(0);
	    // Call super last
	    super.onSizeChanged(w, h, oldw, oldh);
	  }

	public Menu getMenu() {
		return menu;
	}
	/**
	 * menu must not be null; the title is set at once, while the image arrives later through the
	 * loader callbacks.
	 */
	public void setMenu(Menu menu) 
	{
		
		this.menu = menu;
		
		textview.setText(menu.getMenu_title());
		// The spinner is hidden on both success and failure, so it does not stay visible after a
		// broken image URL.
		ImageLoader.getInstance().displayImage(Utilsv2.imagePath(menu.getImage()), imageview,HotelMainActivity.options, new SimpleImageLoadingListener() {		
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				pbar.setVisibility(View.VISIBLE);
			}
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				pbar.setVisibility(View.GONE);
			}
			@Override
			public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
				pbar.setVisibility(View.GONE);				
			}});		

	}
	public int getMenusize() {
		return menusize;
	}

	public void setMenusize(int menusize) {
		this.menusize = menusize;
	}

	/**
	 * Scales first and then translates by scroll pixels vertically, and invalidates so the image
	 * view redraws with the new matrix.
	 */
	public void updateMatrix(float scroll) {
		scale = ((float) menusize) / 640f;
		matrix.setScale(scale, scale);
		matrix.postTranslate(0, scroll);
		imageview.setImageMatrix(matrix);
		imageview.invalidate();
	}
}
