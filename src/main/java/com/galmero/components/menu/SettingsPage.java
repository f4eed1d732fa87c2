/*
 * Builds a settings panel with a tutorial button and an about button that is labelled but hidden,
 * plus a separately inflated tutorial overlay that pages through localized images. In landscape,
 * init fills tutorialgallery with five image items for the language in Utils.apiAcceptLanguage
 * (tr, en, de or ru) and hands that list to the pager adapter. For any other language, or in
 * portrait, the list stays empty. The tutorial button dismisses Utils.mainActivity.pw and adds the
 * overlay to Utils.mainActivity.root. The close and finished buttons remove it, and a page
 * listener keeps selectedPage and the next/finished buttons in step with the pager.
 */
package com.galmero.components.menu;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;

import com.galmero.component.horizontalmenu.DepthPageTransformer;
import com.galmero.core.utils.Utils;
import com.galmero.crystal.R;
import com.galmero.modules.hotelinfo.ModuleView;
import com.galmero.modules.roomservices.LocalImagePagerAdapter;

import java.util.ArrayList;

public class SettingsPage extends ModuleView implements AdapterView.OnItemClickListener, View.OnClickListener {

	private Button tutorialbutton;
	private Button aboutbutton;

	private View tutorialcontent;
	private ViewPager tutorialpager;
	private ImageButton tutorialclosebutton;
	private Button tutorialfinishedbutton;
	private Button tutorialnextbutton;
	private ImageButton settingsclose;
	
	/**
	 * One image list per language, each with five entries; init copies only the list matching
	 * Utils.apiAcceptLanguage into tutorialgallery.
	 */
	public int[] tabTrBitmapIds = { R.drawable.tab_tutorial_tr_1,
			R.drawable.tab_tutorial_tr_2, R.drawable.tab_tutorial_tr_3,
			R.drawable.tab_tutorial_tr_4, R.drawable.tab_tutorial_tr_5 };
	public int[] tabEnBitmapIds = { R.drawable.tab_tutorial_en_1,
			R.drawable.tab_tutorial_en_2, R.drawable.tab_tutorial_en_3,
			R.drawable.tab_tutorial_en_4, R.drawable.tab_tutorial_en_5 };
	public int[] tabDeBitmapIds = { R.drawable.tab_tutorial_de_1,
			R.drawable.tab_tutorial_de_2, R.drawable.tab_tutorial_de_3,
			R.drawable.tab_tutorial_de_4, R.drawable.tab_tutorial_de_5 };
	public int[] tabRuBitmapIds = { R.drawable.tab_tutorial_ru_1,
			R.drawable.tab_tutorial_ru_2, R.drawable.tab_tutorial_ru_3,
			R.drawable.tab_tutorial_ru_4, R.drawable.tab_tutorial_ru_5 };
	
	/**
	 * Filled once in init, before it is given to the pager adapter; item ids run 0 to 4 in page
	 * order.
	 */
	public ArrayList<GalleryItem> tutorialgallery = new ArrayList<GalleryItem>();
	
	/**
	 * Last position reported by onPageSelected; the next button moves to selectedPage + 1, so from
	 * page 2 it goes to page 3.
	 */
	int selectedPage = 0;

	public SettingsPage(Context context) {
		super(context);
		init();
	}

	public SettingsPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SettingsPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Adds the settings_page children to this view, which the findViewById calls below rely
		// on.
		inflate(context, R.layout.settings_page, this);

		if (Utils.landscape) {
			if (Utils.apiAcceptLanguage.equals("tr")) {
				for (int i = 0; i < tabTrBitmapIds.length; i++) {
					GalleryItem galleryItem = new GalleryItem();
					galleryItem.setId(i);
					galleryItem.setCategoryId(0);
					galleryItem.setHotelId(0);
					galleryItem.setImageId(tabTrBitmapIds[i]);
					tutorialgallery.add(galleryItem);
				}
			} else if (Utils.apiAcceptLanguage.equals("en")) {
				for (int i = 0; i < tabEnBitmapIds.length; i++) {
					GalleryItem galleryItem = new GalleryItem();
					galleryItem.setId(i);
					galleryItem.setCategoryId(0);
					galleryItem.setHotelId(0);
					galleryItem.setImageId(tabEnBitmapIds[i]);
					tutorialgallery.add(galleryItem);
				}
			} else if (Utils.apiAcceptLanguage.equals("de")) {
				for (int i = 0; i < tabDeBitmapIds.length; i++) {
					GalleryItem galleryItem = new GalleryItem();
					galleryItem.setId(i);
					galleryItem.setCategoryId(0);
					galleryItem.setHotelId(0);
					galleryItem.setImageId(tabDeBitmapIds[i]);
					tutorialgallery.add(galleryItem);
				}
			} else if (Utils.apiAcceptLanguage.equals("ru")) {
				for (int i = 0; i < tabRuBitmapIds.length; i++) {
					GalleryItem galleryItem = new GalleryItem();
					galleryItem.setId(i);
					galleryItem.setCategoryId(0);
					galleryItem.setHotelId(0);
					galleryItem.setImageId(tabRuBitmapIds[i]);
					tutorialgallery.add(galleryItem);
				}
			}
		}

		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the overlay stays detached until the tutorial button adds
		// it to the root view.
		tutorialcontent = li.inflate(R.layout.settings_tutorial_page, null,
				false);
		tutorialpager = (ViewPager) tutorialcontent
				.findViewById(R.id.settings_tutorial_pager);
		DepthPageTransformer depthPageTransformer = new DepthPageTransformer();
		tutorialpager.setPageTransformer(true, depthPageTransformer);
		tutorialpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// getCount() - 1 is the last index: with five images, position 4 hides the next
				// button and shows the finished button, and positions 0 to 3 do the reverse.
				if (position == tutorialpager.getAdapter().getCount() - 1) {
					selectedPage = position;
					tutorialnextbutton.setVisibility(View.GONE);
					tutorialfinishedbutton.setVisibility(View.VISIBLE);
				} else {
					selectedPage = position;
					tutorialfinishedbutton.setVisibility(View.GONE);
					tutorialnextbutton.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		LocalImagePagerAdapter lipa = new LocalImagePagerAdapter(context);
		lipa.setImages(tutorialgallery);
		tutorialpager.setAdapter(lipa);

		tutorialclosebutton = (ImageButton) tutorialcontent
				.findViewById(R.id.settings_tutorial_close);
		// Moves the button to the top of its parent's drawing order so the pager does not cover
		// it.
		tutorialclosebutton.bringToFront();
		tutorialclosebutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.mainActivity.root.removeView(tutorialcontent);
			}
		});
		tutorialfinishedbutton = (Button) tutorialcontent
				.findViewById(R.id.settings_tutorial_button);
		tutorialfinishedbutton.bringToFront();
		tutorialfinishedbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.mainActivity.root.removeView(tutorialcontent);
			}
		});
		tutorialnextbutton = (Button) tutorialcontent
				.findViewById(R.id.settings_tutorial_nextbutton);
		tutorialnextbutton.bringToFront();
		tutorialnextbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Animated page change; it fires onPageSelected, which updates selectedPage and
				// swaps the buttons on the last page.
				tutorialpager.setCurrentItem((int)(selectedPage+1), true);
			}
		});

		settingsclose = (ImageButton) findViewById(R.id.settings_close);
		// When the layout has no settings_close view, no close handler is set and init carries on.
		if (settingsclose != null) {
			settingsclose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Utils.mainActivity.pw.dismiss();
				}
			});
		}

		tutorialbutton = (Button) findViewById(R.id.settings_button1);
		// The label is looked up by module id 44 and key; lblAbout below uses the same module.
		tutorialbutton.setText(Utils.getModuleLanguageByKey(44, "lblTutorial"));
		tutorialbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is dismissed first, then the overlay is placed on the main root view.
				Utils.mainActivity.pw.dismiss();
				Utils.mainActivity.root.addView(tutorialcontent);
			}
		});

		aboutbutton = (Button) findViewById(R.id.settings_button2);
		aboutbutton.setText(Utils.getModuleLanguageByKey(44, "lblAbout"));
		aboutbutton.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (view.getTag() instanceof ViewHolder) {

		}
	}

	@Override
	public void onClick(View v) {

	}
	
}
