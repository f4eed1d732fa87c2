/*
 * A slide-out side menu view that inflates its layout, binds six app rows (list1) and five service
 * rows (list2) to one click handler, and drives screens on the main activity through static Utils
 * fields. localization() has to run after construction: it fills row labels and dialog strings
 * from module 44 lookups and builds the tutorial pager view that the tutorial row later attaches.
 * basketIcon() switches the basket row and a nav-menu badge between empty and full states from
 * four request carts. onItemClick handles positions 0 to 4 of an adapter list with actions that
 * largely match the app rows in onClick.
 */
package com.galmero.components.menu;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmero.component.horizontalmenu.DepthPageTransformer;
import com.galmero.core.modelv2.Menu;
import com.galmero.core.utils.AlertUtil;
import com.galmero.core.utils.Utils;
import com.galmero.core.utils.Utilsv2;
import com.galmero.crystal.R;
import com.galmero.modules.directmessaging.DirectMessagingPage;
import com.galmero.modules.profile.ProfilePage;
import com.galmero.modules.pushmessaging.PushMessagingPage;
import com.galmero.modules.roomservices.LocalImagePagerAdapter;

import java.util.ArrayList;

/**
 * Implements both listener interfaces itself, so every row registered in init() and any adapter
 * list that uses this instance share the same dispatch code.
 */
public class MobileSlideMenuPage extends RelativeLayout implements AdapterView.OnItemClickListener, View.OnClickListener
{

	/**
	 * Filled only by loadList() and loadList2(); each call appends five entries without clearing,
	 * so a second call leaves ten.
	 */
	public ArrayList<MobileSlideMenu> elements = new ArrayList<MobileSlideMenu>();
	public ArrayList<MobileSlideMenu> elements2 = new ArrayList<MobileSlideMenu>();

	/**
	 * Each row gets a string tag in init(); onClick dispatches on those exact strings, so a tag
	 * renamed there must be renamed in onClick too.
	 */
	public RelativeLayout list1row1,list1row2,list1row3,list1row4,list1row5,list1row6;
	public RelativeLayout list2row1,list2row2,list2row3,list2row4,list2row5;
	public TextView list1row1text,list1row2text,list1row3text,list1row4text,list1row5text,list1row6text;
	public TextView list2row1text,list2row2text,list2row3text,list2row4text,list2row5text;
	public TextView text1,text2,basketnotifytext;
	public ImageView list1row1image,list1row2image,list1row3image,list1row4image,list1row5image,list1row6image;
	public ImageView list2row1image,list2row2image,list2row3image,list2row4image,list2row5image;
	public View list1row2line;

	/**
	 * Built by createTutorialPage() and attached to the activity root only when the tutorial row
	 * or item 3 is clicked, so createTutorialPage() (normally through localization()) must run
	 * before either click.
	 */
	public View tutorialcontent;
	public ArrayList<GalleryItem> tutorialgallery=new ArrayList<GalleryItem>();
	public ViewPager tutorialpager;
	public ImageButton tutorialclosebutton;

	/**
	 * Four arrays of five tutorial drawables, one per language code checked in
	 * createTutorialPage(); the chosen array's length becomes the pager's page count.
	 */
	public int[] phoneTrBitmapIds = 
		{
		R.drawable.phone_tutorial_tr_1,R.drawable.phone_tutorial_tr_2,R.drawable.phone_tutorial_tr_3,R.drawable.phone_tutorial_tr_4,R.drawable.phone_tutorial_tr_5
		};

	public int[] phoneEnBitmapIds = 
		{
		R.drawable.phone_tutorial_en_1,R.drawable.phone_tutorial_en_2,R.drawable.phone_tutorial_en_3,R.drawable.phone_tutorial_en_4,R.drawable.phone_tutorial_en_5
		};

	public int[] phoneDeBitmapIds = 
		{
		R.drawable.phone_tutorial_de_1,R.drawable.phone_tutorial_de_2,R.drawable.phone_tutorial_de_3,R.drawable.phone_tutorial_de_4,R.drawable.phone_tutorial_de_5
		};

	public int[] phoneRuBitmapIds = 
		{
		R.drawable.phone_tutorial_ru_1,R.drawable.phone_tutorial_ru_2,R.drawable.phone_tutorial_ru_3,R.drawable.phone_tutorial_ru_4,R.drawable.phone_tutorial_ru_5
		};


	Context context;
	public Button tutorialfinishedbutton;
	public Button tutorialnextbutton;
	/**
	 * Set by the page-change listener and reset to 0 on each rebuild; the next button moves to
	 * selectedPage + 1.
	 */
	int selectedPage = 0; //for catch select pager position

	//for mainpage chaning actions
	public String btnGiris;
	public String btnIptal;
	public String lblAlertSistem;
	//for profile logout alert
	public String btnYes;
	public String btnNo;
	public String lblLogoutAlert;
	
	/**
	 * Constructor used for XML inflation; the context is stored before init() because init()
	 * inflates with it.
	 */
	public MobileSlideMenuPage(Context _context, AttributeSet attrs)
	{
		super(_context, attrs);
		context =_context;

		init();
	}



	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public MobileSlideMenuPage(Context context)
	{
		super(context);
		this.context = context;
		init();
	}

	/**
	 * Inflates slidemenu_page into this view, then looks up each row's layout, label and icon,
	 * tags the row and sets this as its listener. The labels set here are overwritten once
	 * localization() runs.
	 */
	public void init()
	{
		// Inflation must come first: every findViewById below searches the children added by this
		// call, and each cast assumes the layout's view types.
		inflate(context, R.layout.slidemenu_page, this);
		text1 = (TextView) findViewById(R.id.slidemenu_text1);
		text1.setTypeface(Utils.getOpensanslightfont());
		text2 = (TextView) findViewById(R.id.slidemenu_text2);
		text2.setTypeface(Utils.getOpensanslightfont());
		list1row1 = (RelativeLayout) findViewById(R.id.slidemenu_list_row1);
		list1row1.setTag("list1row1");
		list1row1.setOnClickListener(this);
		list1row1text=(TextView) findViewById(R.id.slidemenu_list_row1_text1);
		list1row1text.setText("Ana Menü");
		list1row1text.setTypeface(Utils.getOpensansfont());
		list1row1image=(ImageView) findViewById(R.id.slidemenu_list_row1_image1);
		list1row1image.setImageResource(R.drawable.ico_slide_mainmenu);
		list1row2 = (RelativeLayout) findViewById(R.id.slidemenu_list_row2);
		list1row2.setTag("list1row2");
		list1row2.setOnClickListener(this);
		list1row2text=(TextView) findViewById(R.id.slidemenu_list_row2_text2);
		list1row2text.setText("Sepet");
		list1row2text.setTypeface(Utils.getOpensansfont());
		list1row2image=(ImageView) findViewById(R.id.slidemenu_list_row2_image2);
		list1row2image.setImageResource(R.drawable.ico_slide_basket_empty);
		// Shown with the basket count, or hidden, by basketIcon().
		basketnotifytext=(TextView) findViewById(R.id.slidemenu_list_row2_text_notify);
		list1row2line= findViewById(R.id.slidemenu_line3);
		list1row3 = (RelativeLayout) findViewById(R.id.slidemenu_list_row3);
		list1row3.setTag("list1row3");
		list1row3.setOnClickListener(this);
		list1row3text=(TextView) findViewById(R.id.slidemenu_list_row3_text3);
		list1row3text.setText("Profil");
		list1row3text.setTypeface(Utils.getOpensansfont());
		list1row3image=(ImageView) findViewById(R.id.slidemenu_list_row3_image3);
		list1row3image.setImageResource(R.drawable.ico_slide_profile);
		list1row4 = (RelativeLayout) findViewById(R.id.slidemenu_list_row4);
		list1row4.setTag("list1row4");
		list1row4.setOnClickListener(this);
		list1row4text=(TextView) findViewById(R.id.slidemenu_list_row4_text4);
		list1row4text.setText("Ayarlar");
		list1row4text.setTypeface(Utils.getOpensansfont());
		list1row4image=(ImageView) findViewById(R.id.slidemenu_list_row4_image4);
		list1row4image.setImageResource(R.drawable.ico_slide_settings);
		list1row5 = (RelativeLayout) findViewById(R.id.slidemenu_list_row5);
		list1row5.setTag("list1row5");
		list1row5.setOnClickListener(this);
		list1row5text=(TextView) findViewById(R.id.slidemenu_list_row5_text5);
		list1row5text.setText("Tutorial");
		list1row5text.setTypeface(Utils.getOpensansfont());
		list1row5image=(ImageView) findViewById(R.id.slidemenu_list_row5_image5);
		list1row5image.setImageResource(R.drawable.ico_slide_tutorial);
		list1row6 = (RelativeLayout) findViewById(R.id.slidemenu_list_row6);
		list1row6.setTag("list1row6");
		list1row6.setOnClickListener(this);
		list1row6text=(TextView) findViewById(R.id.slidemenu_list_row6_text6);
		list1row6text.setText("Çıkış");
		list1row6text.setTypeface(Utils.getOpensansfont());
		list1row6image=(ImageView) findViewById(R.id.slidemenu_list_row6_image6);
		list1row6image.setImageResource(R.drawable.ico_slide_logout);

		// Service rows; localization() may relabel rows 1 and 3 per hotel, and onClick picks their
		// targets with the same hotel check.
		list2row1 = (RelativeLayout) findViewById(R.id.slidemenu_list2_row1);
		list2row1.setTag("list2row1");
		list2row1.setOnClickListener(this);
		list2row1text=(TextView) findViewById(R.id.slidemenu_list2_row1_text1);
		list2row1text.setText("Taxi Service");
		list2row1text.setTypeface(Utils.getOpensansfont());
		list2row1image=(ImageView) findViewById(R.id.slidemenu_list2_row1_image1);
		list2row1image.setImageResource(R.drawable.ico_slide_taxi);
		list2row2 = (RelativeLayout) findViewById(R.id.slidemenu_list2_row2);
		list2row2.setTag("list2row2");
		list2row2.setOnClickListener(this);
		list2row2text=(TextView) findViewById(R.id.slidemenu_list2_row2_text2);
		list2row2text.setText("Make a Call");
		list2row2text.setTypeface(Utils.getOpensansfont());
		list2row2image=(ImageView) findViewById(R.id.slidemenu_list2_row2_image2);
		list2row2image.setImageResource(R.drawable.ico_slide_call);
		list2row3 = (RelativeLayout) findViewById(R.id.slidemenu_list2_row3);
		list2row3.setTag("list2row3");
		list2row3.setOnClickListener(this);
		list2row3text=(TextView) findViewById(R.id.slidemenu_list2_row3_text3);
		list2row3text.setText("Direct Message");
		list2row3text.setTypeface(Utils.getOpensansfont());
		list2row3image=(ImageView) findViewById(R.id.slidemenu_list2_row3_image3);
		list2row3image.setImageResource(R.drawable.ico_slide_directmessage);
		list2row4 = (RelativeLayout) findViewById(R.id.slidemenu_list2_row4);
		list2row4.setTag("list2row4");
		list2row4.setOnClickListener(this);
		list2row4text=(TextView) findViewById(R.id.slidemenu_list2_row4_text4);
		list2row4text.setText("Push Message");
		list2row4text.setTypeface(Utils.getOpensansfont());
		list2row4image=(ImageView) findViewById(R.id.slidemenu_list2_row4_image4);
		list2row4image.setImageResource(R.drawable.ico_slide_pushmessage);
		list2row5 = (RelativeLayout) findViewById(R.id.slidemenu_list2_row5);
		list2row5.setTag("list2row5");
		list2row5.setOnClickListener(this);
		list2row5text=(TextView) findViewById(R.id.slidemenu_list2_row5_text5);
		list2row5text.setText("Web Browser");
		list2row5text.setTypeface(Utils.getOpensansfont());
		list2row5image=(ImageView) findViewById(R.id.slidemenu_list2_row5_image5);
		list2row5image.setImageResource(R.drawable.ico_slide_webbrowser);


	}

	/**
	 * Appends five name and icon entries to elements; nothing in this class reads the list back.
	 */
	public void loadList()
	{
		MobileSlideMenu element0 = new MobileSlideMenu();
		element0.setName("Ana Menü");
		element0.setImageId(R.drawable.ico_home);
		elements.add(element0);

		MobileSlideMenu element1 = new MobileSlideMenu();
		element1.setName("Profil");
		element1.setImageId(R.drawable.ico_login);
		elements.add(element1);

		MobileSlideMenu element2 = new MobileSlideMenu();
		element2.setName("Ayarlar");
		element2.setImageId(R.drawable.ico_settings);
		elements.add(element2);

		MobileSlideMenu element3 = new MobileSlideMenu();
		element3.setName("Tutorial");
		element3.setImageId(R.drawable.ico_settings);
		elements.add(element3);

		MobileSlideMenu element4 = new MobileSlideMenu();
		element4.setName("Çıkış");
		element4.setImageId(R.drawable.ico_secure);
		elements.add(element4);


	}


	/**
	 * Appends five entries to elements2 in the same way as loadList().
	 */
	public void loadList2()
	{
		MobileSlideMenu element0 = new MobileSlideMenu();
		element0.setName("Taxi Service");
		element0.setImageId(R.drawable.ico_home);
		elements2.add(element0);

		MobileSlideMenu element1 = new MobileSlideMenu();
		element1.setName("Make a Call");
		element1.setImageId(R.drawable.ico_login);
		elements2.add(element1);

		MobileSlideMenu element2 = new MobileSlideMenu();
		element2.setName("Direct Message");
		element2.setImageId(R.drawable.ico_settings);
		elements2.add(element2);

		MobileSlideMenu element3 = new MobileSlideMenu();
		element3.setName("Push Message");
		element3.setImageId(R.drawable.ico_settings);
		elements2.add(element3);

		MobileSlideMenu element4 = new MobileSlideMenu();
		element4.setName("Daily Activity");
		element4.setImageId(R.drawable.ico_secure);
		elements2.add(element4);

	}

	/**
	 * Acts only when the clicked row's tag is a ViewHolder; the position alone picks the action,
	 * and positions above 4 do nothing.
	 */
	public void onItemClick(AdapterView<?> adapter, View v, int pos, long id)
	{
		Object object = v.getTag();
		if(object instanceof ViewHolder)
		{


			// Closes the slide menu, returns the main pager to its first item and detaches the
			// bubble and profile pages, clearing both flags so the next toggle starts from the
			// not-shown state.
			if (pos==0)
			{
				Utils.mainActivity.slideanimationlistener.toggleSliding();
				Utils.mainActivity.pager.setCurrentItem(0);
				Utils.mainActivity.root.removeView(Utils.mainActivity.mbubblepage);
				Utils.mainActivity.bubblemenustate=false;
				Utils.mainActivity.root.removeView(Utils.mainActivity.mprofilepage);
				Utils.mainActivity.settingstate = false;

			}
			// Profile entry: closes the menu, drops any bubble page, then toggles the profile page
			// when logged in or asks the user to log in otherwise.
			if (pos==1)
			{
				Utils.mainActivity.slideanimationlistener.toggleSliding();

				if(Utils.mainActivity.bubblemenustate)
				{
					Utils.mainActivity.root.removeView(Utils.mainActivity.mbubblepage);
					Utils.mainActivity.bubblemenustate=false;
				}
				if (Utils.loginstate)
				{
					// settingstate records whether the profile page is attached; each open builds
					// a new ProfilePage, and the next click removes that same instance.
					if(!Utils.mainActivity.settingstate)
					{
						Utils.mainActivity.mprofilepage = new ProfilePage(Utils.mainActivity.root.getContext());
						Utils.mainActivity.root.addView(Utils.mainActivity.mprofilepage);
						Utils.mainActivity.settingstate = true;
					}
					else
					{
						Utils.mainActivity.root.removeView(Utils.mainActivity.mprofilepage);
						Utils.mainActivity.settingstate = false;
					}
				}
				else
				{
					// Button labels from localization(); the listener below runs the positive
					// choice, which hides the menu page and shows the splash page.
					String[] buttons = { btnGiris,btnIptal };

					AlertUtil.decisionAlert(Utils.mainActivity.root.getContext(),Utils.context.getResources().getString(R.string.app_name),
							lblAlertSistem, 
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id)
						{
							Utils.mainActivity.menupage.setVisibility(View.GONE);
							Utils.mainActivity.splashpage.setVisibility(View.VISIBLE);

						}

					}, buttons);
				}

			}

			// Builds a new LanguagePage on each click and adds it on top of the activity root.
			if (pos==2)
			{
				Utils.mainActivity.slideanimationlistener.toggleSliding();
				Utils.mainActivity.languagePage=new LanguagePage(context);
				Utils.mainActivity.root.addView(Utils.mainActivity.languagePage);
			}

			// Attaches the prebuilt tutorial view; its close and finish buttons detach it and
			// rebuild it, so each opening shows a new pager at page 0.
			if (pos==3)
			{
				Utils.mainActivity.slideanimationlistener.toggleSliding();	 
				Utils.mainActivity.root.addView(tutorialcontent);
			}

			// Logout: the menu stays open while the confirm dialog shows; nothing changes unless
			// the positive button is chosen.
			if (pos==4)
			{
				String[] buttons = { btnYes, btnNo };

				AlertUtil.decisionAlert(Utils.context,Utils.context.getResources().getString(R.string.app_name),
						lblLogoutAlert, 
						new DialogInterface.OnClickListener() {
					// On confirm: closes the menu, writes an empty string through writeToFile,
					// clears the login, device-login and check-in flags, refreshes the intro
					// screen and swaps the menu page for the splash slideshow.
					public void onClick(DialogInterface dialog, int id)
					{
						Utils.mainActivity.slideanimationlistener.toggleSliding();
						Utils.mainActivity.writeToFile("");
						Utils.loginstate = false; 
						Utils.deviceloginstate = false;
						Utils.checkinstate = false;
						Utils.mainActivity.refreshIntroScreen();
						Utils.mainActivity.menupage.setVisibility(View.GONE);
						Utils.mainActivity.splashpage.setVisibility(View.VISIBLE);
						Utils.mainActivity.startSplashSlideShow();
					}

				}, buttons);
			}


		}
	}




	/**
	 * Rebuilds the tutorial from scratch: resets the selected page, refills the gallery from the
	 * drawable array matching Utils.apiAcceptLanguage, inflates a new layout and replaces
	 * tutorialcontent, the pager and all three button fields. For "en" the gallery gets five items
	 * with ids 0 to 4 and images phoneEnBitmapIds[0..4]; a code other than tr, en, de or ru leaves
	 * the gallery empty and the pager has no pages.
	 */
	public void createTutorialPage()
	{
		selectedPage = 0;
		tutorialgallery.clear();
		// equals is called on apiAcceptLanguage itself, so it must be non-null here.
		if(Utils.apiAcceptLanguage.equals("tr"))
		{
			{
				for (int i = 0; i < phoneTrBitmapIds.length; i++){
					GalleryItem galleryitem = new GalleryItem();
					galleryitem.setId(i);
					// Category and hotel ids are 0 for every tutorial item; only the id and image
					// differ between items.
					galleryitem.setCategoryId(0);
					galleryitem.setHotelId(0);
					galleryitem.setImageId(phoneTrBitmapIds[i]);
					tutorialgallery.add(galleryitem);
				}
			}
		}

		else if(Utils.apiAcceptLanguage.equals("en"))
		{
			{
				for (int i = 0; i < phoneEnBitmapIds.length; i++){
					GalleryItem galleryitem = new GalleryItem();
					galleryitem.setId(i);
					galleryitem.setCategoryId(0);
					galleryitem.setHotelId(0);
					galleryitem.setImageId(phoneEnBitmapIds[i]);
					tutorialgallery.add(galleryitem);
				}
			}
		}

		else if(Utils.apiAcceptLanguage.equals("de"))
		{
			{
				for (int i = 0; i < phoneDeBitmapIds.length; i++){
					GalleryItem galleryitem = new GalleryItem();
					galleryitem.setId(i);
					galleryitem.setCategoryId(0);
					galleryitem.setHotelId(0);
					galleryitem.setImageId(phoneDeBitmapIds[i]);
					tutorialgallery.add(galleryitem);
				}
			}
		}

		else if(Utils.apiAcceptLanguage.equals("ru"))
		{
			{
				for (int i = 0; i < phoneRuBitmapIds.length; i++){
					GalleryItem galleryitem = new GalleryItem();
					galleryitem.setId(i);
					galleryitem.setCategoryId(0);
					galleryitem.setHotelId(0);
					galleryitem.setImageId(phoneRuBitmapIds[i]);
					tutorialgallery.add(galleryitem);
				}
			}
		}

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent; the click handlers attach it to the activity root later.
		tutorialcontent = inflater.inflate(R.layout.settings_tutorial_page, null,false);
		tutorialpager = (ViewPager)tutorialcontent.findViewById(R.id.settings_tutorial_pager);

		DepthPageTransformer depthPageTransformer = new DepthPageTransformer();
		// Passing true draws pages in reverse order, which the depth transformer's overlap relies
		// on.
		tutorialpager.setPageTransformer(true, depthPageTransformer);

		tutorialpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@SuppressWarnings("deprecation")
			public void onPageSelected(int position) 
			{
				// On the last page the next button is swapped for the finished button. With five
				// pages, position 4 equals 5 - 1 and shows finished; positions 0 to 3 show next.
				if (position == tutorialpager.getAdapter().getCount()-1) 
				{

					selectedPage = position;
					tutorialnextbutton.setVisibility(View.GONE);
					tutorialfinishedbutton.setVisibility(View.VISIBLE);
				}

				else
				{
					selectedPage = position;
					tutorialfinishedbutton.setVisibility(View.GONE);
					tutorialnextbutton.setVisibility(View.VISIBLE);
				}
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			public void onPageScrollStateChanged(int arg0) {}

		});

		// The adapter receives the gallery list just filled; createTutorialPage() clears that list
		// before refilling it on a rebuild.
		LocalImagePagerAdapter imageAdapter = new LocalImagePagerAdapter<>(context);
		imageAdapter.setImages(tutorialgallery);
		tutorialpager.setAdapter(imageAdapter);

		tutorialclosebutton = (ImageButton) tutorialcontent.findViewById(R.id.settings_tutorial_close);
		// Brought to the front so the button draws above the pager in the same layout.
		tutorialclosebutton.bringToFront();
		tutorialclosebutton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Detaches the tutorial, then rebuilds it so the next opening starts on page 0
				// with fresh buttons.
				Utils.mainActivity.root.removeView(tutorialcontent);
				createTutorialPage();
			}
		});

		tutorialfinishedbutton = (Button) tutorialcontent.findViewById(R.id.settings_tutorial_button);
		tutorialfinishedbutton.bringToFront();
		tutorialfinishedbutton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Same handling as the close button: detach, then rebuild.
				Utils.mainActivity.root.removeView(tutorialcontent);
				createTutorialPage();

			}
		});

		tutorialnextbutton = (Button) tutorialcontent.findViewById(R.id.settings_tutorial_nextbutton);
		tutorialnextbutton.bringToFront();
		tutorialnextbutton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Smoothly scrolls one page forward from the last selected position, e.g. from
				// page 2 to page 3; on the last page this button is hidden, so it is not pressed
				// there.
				tutorialpager.setCurrentItem(selectedPage+1, true);

			}
		});

	}

	/**
	 * The basket counts as empty only when all four request carts (spa, extra room items, room
	 * service, in-room shopping) have empty details. Otherwise the label turns bold and
	 * Utils.toplamamount is shown both on this row's badge and on the nav menu's txt3, e.g. a
	 * total of 3 shows "3" in both.
	 */
	public void basketIcon()
	{
		if (Utils.sparequest.getDetails().isEmpty() && Utils.extraroomitemsrequest.getDetails().isEmpty() && Utils.roomservicerequest.getDetails().isEmpty() && Utils.inroomshoppingrequest.getDetails().isEmpty())
		{
			list1row2text.setTypeface(Utils.getOpensansfont());
			basketnotifytext.setVisibility(GONE);
			basketnotifytext.setText("");
			Utils.mainActivity.mnavmenu.getTxt3().setVisibility(GONE);
			Utils.mainActivity.mnavmenu.getTxt3().setText("");
			list1row2image.setImageResource(R.drawable.ico_slide_basket_empty);
		}
		else
		{
			list1row2text.setTypeface(Utils.getOpensansboldfont());
			basketnotifytext.setVisibility(VISIBLE);
			basketnotifytext.setText("" + Utils.toplamamount);
			// The nav badge is shown only while there are no push message notifications; otherwise
			// it is hidden, though its text is still updated below.
			if(Utils.userPushMessagesNotification.isEmpty())
			Utils.mainActivity.mnavmenu.getTxt3().setVisibility(VISIBLE);
			else Utils.mainActivity.mnavmenu.getTxt3().setVisibility(GONE);
			Utils.mainActivity.mnavmenu.getTxt3().setText("" + Utils.toplamamount);
			list1row2image.setImageResource(R.drawable.ico_slide_basket_full);
		}
	}

	/**
	 * Applies module 44 strings to every label and caches the dialog texts, then rebuilds the
	 * tutorial so its images follow the current language. Must run before a dialog or the tutorial
	 * row is used, since those read values set here.
	 */
	public void localization()
	{
		
		text1.setText(Utils.getModuleLanguageByKey(44, "lblAppMenu"));
		text2.setText(Utils.getModuleLanguageByKey(44, "lblServices"));
		list1row1text.setText(Utils.getModuleLanguageByKey(44, "lblMainMenu"));
		list1row2text.setText(Utils.getModuleLanguageByKey(44, "lblSepet"));
		list1row3text.setText(Utils.getModuleLanguageByKey(44, "lblProfilEkrani"));
		list1row4text.setText(Utils.getModuleLanguageByKey(44, "lblSettings"));
		list1row5text.setText(Utils.getModuleLanguageByKey(44, "lblTutorial"));
		list1row6text.setText(Utils.getModuleLanguageByKey(44, "lblCikis"));
		
		// Hotels other than 20 and 5 get the taxi label; for hotel 5, say, the row reads as the
		// city guide. onClick uses the same test to choose the module.
		if(Utilsv2.hotel.getHotelId()!= 20 && Utilsv2.hotel.getHotelId()!= 5)
		{
		list2row1text.setText(Utils.getModuleLanguageByKey(44, "lblTaksi"));
		}
		else list2row1text.setText(Utils.getModuleLanguageByKey(44, "lblCityGuide"));
		
		list2row2text.setText(Utils.getModuleLanguageByKey(44, "lblArama"));
		
		// Same hotel test: row 3 reads as direct messaging, or as the web browser label for hotels
		// 20 and 5.
		if(Utilsv2.hotel.getHotelId()!= 20 && Utilsv2.hotel.getHotelId()!= 5)
		{
			list2row3text.setText(Utils.getModuleLanguageByKey(44, "lblDirectMessage"));
		}
		else list2row3text.setText(Utils.getModuleLanguageByKey(44, "lblWebBrowser"));
		
		list2row4text.setText(Utils.getModuleLanguageByKey(44, "btnMesajlar"));
		list2row5text.setText(Utils.getModuleLanguageByKey(44, "lblWebBrowser"));
		
		
		// Cached for the login and logout dialogs built in onClick and onItemClick.
		btnGiris = Utils.getModuleLanguageByKey(44, "btnGiris");
		btnIptal = Utils.getModuleLanguageByKey(44, "btnIptal");
		lblAlertSistem = Utils.getModuleLanguageByKey(44, "lblAlertSistem");
		lblLogoutAlert = Utils.getModuleLanguageByKey(44, "lblLogoutAlert");
		btnYes = Utils.getModuleLanguageByKey(44, "btnYes");
		btnNo = Utils.getModuleLanguageByKey(44, "btnNo");

		createTutorialPage();
	}
	
	/**
	 * Compares the clicked view's tag with each row key in turn; each tag is unique, so at most
	 * one branch runs. Only the rows tagged in init() call this, so getTag() is non-null here.
	 */
	public void onClick(View v) {
		
		// Unlike item 0 in onItemClick, this clears the stored file, refreshes the intro screen
		// and replaces the menu page with the splash page.
		if(v.getTag().toString().equals("list1row1"))
		{
			Utils.mainActivity.slideanimationlistener.toggleSliding();
			Utils.mainActivity.writeToFile("");
			Utils.mainActivity.refreshIntroScreen();
			Utils.mainActivity.menupage.setVisibility(View.GONE);
			Utils.mainActivity.splashpage.setVisibility(View.VISIBLE);
		}
		
		// Opens the basket through the main activity; this branch does not toggle the slide menu.
		if(v.getTag().toString().equals("list1row2"))
		{
			Utils.mainActivity.sepetAc();
		}
		
		// Same profile flow as item 1 in onItemClick: close the menu, drop the bubble page, then
		// toggle the profile page or prompt for login.
		if(v.getTag().toString().equals("list1row3"))
		{
Utils.mainActivity.slideanimationlistener.toggleSliding();
			
			if(Utils.mainActivity.bubblemenustate)
			{
				Utils.mainActivity.root.removeView(Utils.mainActivity.mbubblepage);
				Utils.mainActivity.bubblemenustate=false;
			}
			if (Utils.loginstate)
			{
				if(!Utils.mainActivity.settingstate)
				{
					Utils.mainActivity.mprofilepage = new ProfilePage(Utils.mainActivity.root.getContext());
					Utils.mainActivity.root.addView(Utils.mainActivity.mprofilepage);
					Utils.mainActivity.settingstate = true;
				}
				else
				{
					Utils.mainActivity.root.removeView(Utils.mainActivity.mprofilepage);
					Utils.mainActivity.settingstate = false;
				}
			}
			else
			{
				String[] buttons = { btnGiris,btnIptal };

				AlertUtil.decisionAlert(Utils.mainActivity.root.getContext(),Utils.context.getResources().getString(R.string.app_name),
						lblAlertSistem, 
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id)
					{
						Utils.mainActivity.menupage.setVisibility(View.GONE);
						Utils.mainActivity.splashpage.setVisibility(View.VISIBLE);

					}

				}, buttons);
			}
		}
		
		// Opens a new LanguagePage on top of the root, as item 2 does.
		if(v.getTag().toString().equals("list1row4"))
		{
			Utils.mainActivity.slideanimationlistener.toggleSliding();
			Utils.mainActivity.languagePage=new LanguagePage(context);
			Utils.mainActivity.root.addView(Utils.mainActivity.languagePage);
		}
		
		// Attaches the tutorial built by createTutorialPage(), as item 3 does.
		if(v.getTag().toString().equals("list1row5"))
		{
			Utils.mainActivity.slideanimationlistener.toggleSliding();	 
			Utils.mainActivity.root.addView(tutorialcontent);
		}
		
		// Logout confirmation with the same positive action as item 4 in onItemClick.
		if(v.getTag().toString().equals("list1row6"))
		{
			String[] buttons = { btnYes, btnNo };

			AlertUtil.decisionAlert(Utils.context,Utils.context.getResources().getString(R.string.app_name),
					lblLogoutAlert, 
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id)
				{
					Utils.mainActivity.slideanimationlistener.toggleSliding();
					Utils.mainActivity.writeToFile("");
					Utils.loginstate = false; 
					Utils.deviceloginstate = false;
					Utils.checkinstate = false;
					Utils.mainActivity.refreshIntroScreen();
					Utils.mainActivity.menupage.setVisibility(View.GONE);
					Utils.mainActivity.splashpage.setVisibility(View.VISIBLE);
					Utils.mainActivity.startSplashSlideShow();
				}

			}, buttons);
		}
		
		// Dials the hotel directly with ACTION_CALL, which needs the call-phone permission. The
		// stored phone string is parsed as a double and printed with no decimals, e.g. "12345"
		// becomes 12345.0 and then "tel:12345"; a leading zero is lost ("0212" dials 212), and a
		// non-numeric value makes Double.valueOf throw NumberFormatException.
		if(v.getTag().toString().equals("list2row2"))
		{
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:"+String.format("%.0f",Double.valueOf(Utilsv2.hotel.getHotel_phone())))); 
			Utils.mainActivity.root.getContext().startActivity(callIntent); 
		}
		
		// Looks up the module registered under "browser", opens it through the main menu, then
		// closes the slide menu.
		if(v.getTag().toString().equals("list2row5"))
		{
			Menu myàpp = new Menu();
			myàpp = Utils.findMenuLandscape("browser");
			Utils.mainActivity.mainmenu.openModule(myàpp);
			
			Utils.mainActivity.slideanimationlistener.toggleSliding();	
		}
		
		// For hotels other than 20 and 5, adds a new direct messaging page and marks module 39
		// active without closing the slide menu; for those two hotels it opens menu 33 and closes
		// the slide menu.
		if(v.getTag().toString().equals("list2row3"))
		{
			if(Utilsv2.hotel.getHotelId()!= 20 && Utilsv2.hotel.getHotelId()!= 5)
			{
				Utils.mainActivity.mdirectmessagingpage=new DirectMessagingPage(Utils.mainActivity.root.getContext());
				Utils.mainActivity.root.addView(Utils.mainActivity.mdirectmessagingpage);	
				Utils.setActiveModuleId(39);
			}
			else
			{
				Menu myàpp = new Menu();
				myàpp = Utils.findMenuLandscape(33);
				Utils.mainActivity.mainmenu.openModule(myàpp);
				
				Utils.mainActivity.slideanimationlistener.toggleSliding();	
			}
		}
		
		// Opens menu 21 for most hotels and menu 36 for hotels 20 and 5, the labels localization()
		// gave this row; both paths close the slide menu.
		if(v.getTag().toString().equals("list2row1"))
		{
			if(Utilsv2.hotel.getHotelId()!= 20 && Utilsv2.hotel.getHotelId()!= 5)
			{
			Menu myàpp = new Menu();
			myàpp = Utils.findMenuLandscape(21);
			Utils.mainActivity.mainmenu.openModule(myàpp);
			Utils.mainActivity.slideanimationlistener.toggleSliding();	
			}
			else 
			{
				Menu myàpp = new Menu();
				myàpp = Utils.findMenuLandscape(36);
				Utils.mainActivity.mainmenu.openModule(myàpp);
				Utils.mainActivity.slideanimationlistener.toggleSliding();	
			}
			
		}
		
		// Push messages require login: a logged-in user gets a new PushMessagingPage with module
		// 38 marked active, and anyone else gets the same login prompt as the profile row.
		if(v.getTag().toString().equals("list2row4"))
		{
			if (Utils.loginstate)
			{
				Utils.mainActivity.mpushmessagingpage = new PushMessagingPage(Utils.mainActivity.root.getContext());
				Utils.mainActivity.root.addView(Utils.mainActivity.mpushmessagingpage);
				Utils.setActiveModuleId(38);
			}
			else
			{
				String[] buttons = { btnGiris,btnIptal };

				AlertUtil.decisionAlert(Utils.mainActivity.root.getContext(),Utils.context.getResources().getString(R.string.app_name),
						lblAlertSistem, 
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id)
					{
						Utils.mainActivity.menupage.setVisibility(View.GONE);
						Utils.mainActivity.splashpage.setVisibility(View.VISIBLE);

					}

				}, buttons);
			}
		}
	}

}
