/*
 * Shows a hotel's image gallery as a swipeable pager and lets the user share the image on screen
 * to Facebook or Twitter. Construction inflates the layout, wires the share buttons and the zoom
 * animations, picks the landscape or portrait pager and starts a background task that fetches the
 * image list into galleryimages. When that task finishes on the UI thread, it attaches an adapter
 * over the list to the pager for the current orientation. The page-change listener keeps
 * uploadImage pointing at the visible page. Both share paths and the "n/total" counter read that
 * shared index, so it must stay within galleryimages.
 */
package com.galmero.modules.gallery;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chintan.khetiya.android.Twitter_code.Twitt_Sharing;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.galmero.component.horizontalmenu.DepthPageTransformer;
import com.galmero.component.horizontalmenu.IListener;
import com.galmero.component.horizontalmenu.ScaleImageView;
import com.galmero.components.menu.ImageDownloader;
import com.galmero.components.menu.ViewHolder;
import com.galmero.core.model.Gallery;
import com.galmero.core.modelv2.GalleryItem;
import com.galmero.core.utils.Utils;
import com.galmero.core.utils.Utilsv2;
import com.galmero.crystal.R;
import com.galmero.modules.hotelinfo.ModuleView;
import com.galmero.modules.promotion.ViewPagerIndicator;
import com.galmero.modules.roomservices.ImagePagerAdapter;
import com.galmero.modules.spa.IListItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class GalleryPage extends ModuleView implements AdapterView.OnItemClickListener, View.OnClickListener {

    RelativeLayout imagearea;
    Button back;
    ListView list2;
    TextView title;
    ImageView arrowleft;
    RelativeLayout arrowdown;
    RelativeLayout titlecontainer;
    ScaleImageView imageview;
    ImageButton imageButton;
    Animation zoomin;
    Animation zoomout;
    boolean categoryShown = true;
    ArrayList<Gallery> gallery = new ArrayList<Gallery>();
    /**
     * Filled by getGalleryImages and read by the pager adapter, the counter text and both share
     * paths; list order matches pager positions.
     */
    ArrayList<GalleryItem> galleryimages = new ArrayList<GalleryItem>();
    private int autocategoryId = 1;
    /**
     * Sent as the moduleId of the gallery request; onPostExecute also tests it against zero.
     */
    private int categoryId;
    /**
     * Zero-based position of the page on screen, set by the pager listener; sharing uses it to
     * pick the image, and the counter shows it plus one.
     */
    public int uploadImage = 0;

    private ViewPager viewpager1, gallerypager;
    private ViewPagerIndicator galleryindicator;
    private TextView galleryindicatortext;
    ProgressBar pbar;
    private PopupWindow pw;
    private String lblGorselGaleri;
    private LoginButton facebookloginBtn;
    private Button gallerypostImageBtn;

    public final String consumer_key = "YOUR_TWITTER_CONSUMER_KEY";
    public final String secret_key = "YOUR_TWITTER_CONSUMER_SECRET";

    
    /**
     * Selects what TaskListe does in the background: only "get" loads images, and any other value
     * yields false and the error toast.
     */
    String task;
    /**
     * The Facebook permission that checkPermissions looks for and requestPermissions asks for.
     */
    private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
    private ImageLoader universalImageLoader;

    
    private Button gallerypostTwitterImageBtn;
    /**
     * Handed to the shared UiLifecycleHelper; it only logs when the Facebook session opens or
     * closes and takes no other action.
     */
    private Session.StatusCallback statusCallback = 
    new Session.StatusCallback() {
        @Override
    public void call(Session session, 
            SessionState state, Exception exception) {
          if (state.isOpened()) {
            Log.d("FacebookSampleActivity", "Facebook session opened");
          } else if (state.isClosed()) {
            Log.d("FacebookSampleActivity", "Facebook session closed");
          }
        }
  };
    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Stores the category before init, so the load started there queries this category; the other
     * constructors leave categoryId at zero.
     */
    public GalleryPage(Context context, int categoryId) {
        super(context);
        this.categoryId = categoryId;
        init();
    }

    public GalleryPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GalleryPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public GalleryPage(Context context) {
        super(context);
        init();
    }

    /**
     * Order matters: the layout must be inflated before any findViewById, and the listeners and
     * pager fields must be set before the load task starts, because its onPostExecute uses them.
     */
    private void init() {
        inflate(context, R.layout.gallery_page, this);
        
        // Replaces the helper held in the static Utils field, so the most recently built page owns
        // the Facebook lifecycle callbacks for the main activity.
        Utils.uiHelper = new UiLifecycleHelper(Utils.mainActivity, statusCallback);
        Utils.uiHelper.onCreate(Utils.savedInstanceState);
        
        
        facebookloginBtn = (LoginButton) findViewById(R.id.gallery_fb_login_button);
        gallerypostImageBtn = (Button) findViewById(R.id.gallery_post_image);
        
        if (facebookloginBtn != null) {
            
            // Swaps the two buttons: with a signed-in user the login button hides and the post
            // button shows; with no user it is the reverse.
            facebookloginBtn.setUserInfoChangedCallback(new LoginButton.UserInfoChangedCallback() {
                @Override
                public void onUserInfoFetched(GraphUser user) {
                    if (user != null) {
                        facebookloginBtn.setVisibility(View.GONE);
                        gallerypostImageBtn.setVisibility(View.VISIBLE);
                    } else {
                        facebookloginBtn.setVisibility(View.VISIBLE);
                        gallerypostImageBtn.setVisibility(View.GONE);
                    }
                }
            });
        }
        
        if (gallerypostImageBtn != null) {
            gallerypostImageBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Log.i("FACEBOOK", "PAYLA\u015e");
                    
                    postImage();
                }
            });
        }
        
        gallerypostTwitterImageBtn = (Button) findViewById(R.id.gallery_posttwitter_image);
        
        if (gallerypostTwitterImageBtn != null) {
            gallerypostTwitterImageBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onClickTwitt();
                }
            });
        }

        zoomin = AnimationUtils.loadAnimation(context, R.anim.zoomin);
        zoomout = AnimationUtils.loadAnimation(context, R.anim.zoomout);

        // The two animations start each other, so the image keeps zooming in and out
        zoomin.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                imageview.startAnimation(zoomout);
            }
        });

        zoomout.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {

            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                imageview.startAnimation(zoomin);
            }
        });

        // The two orientations use different layouts. Landscape has gallery_pager, an indicator
        // and a back button, while portrait has gallery_viewpager and a progress bar. Fields for
        // the other orientation stay null.
        if (Utils.landscape) {
            gallerypager = (ViewPager) findViewById(R.id.gallery_pager);
            DepthPageTransformer depthPageTransformer = new DepthPageTransformer();
            gallerypager.setPageTransformer(true, depthPageTransformer);
            gallerypager.setOnPageChangeListener((new ViewPager.OnPageChangeListener() {
                
                @Override
                public void onPageSelected(int position) {
                    // Keeps the shared index in step with the visible page before the counter is
                    // redrawn.
                    uploadImage = position;
                    galleryRefresh();
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                    
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                    
                }
            }));
            galleryindicator = (ViewPagerIndicator) findViewById(R.id.gallery_indicator);
            galleryindicatortext = (TextView) findViewById(R.id.gallery_indicator_text);
            back = (Button) findViewById(R.id.gallery_back);
            back.setTag("back");
            back.setOnClickListener(this);
            
        } else {
            viewpager1 = (ViewPager) findViewById(R.id.gallery_viewpager);
            DepthPageTransformer depthPageTransformer = new DepthPageTransformer();
            viewpager1.setPageTransformer(true, depthPageTransformer);
            viewpager1.setOnPageChangeListener((new ViewPager.OnPageChangeListener() {
                
                @Override
                public void onPageSelected(int position) {
                    uploadImage = position;
                    galleryRefresh();
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                    
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                    
                }
            }));
            galleryindicatortext = (TextView) findViewById(R.id.gallery_indicator_text);
            pbar = (ProgressBar) findViewById(R.id.pbar);
            // Hands this inner pager's id to the main activity's pager through setChildId.
            Utils.mainActivity.pager.setChildId(viewpager1.getId());

        }

        // The task reads this field when it runs, so it is set before execute.
        task = "get";
        new TaskListe(context).execute();
    }
    
    /**
     * Entry point for the Twitter button; it shares the image on the current page.
     */
    public void onClickTwitt() {
        
        
            sendPost();
     
}

    /**
     * Loads the current image through Universal Image Loader and re-encodes the bitmap as PNG. It
     * writes the PNG to attachment.png in the external cache directory and passes that file to the
     * Twitter sharer. Every share reuses the same file name, so any earlier attachment is deleted
     * first.
     */
    private void sendPost() {
        Twitt_Sharing twitt = new Twitt_Sharing(Utils.mainActivity,
                consumer_key,
                secret_key);
            
        // Nothing is shared unless galleryimages holds an entry at uploadImage.
        if (uploadImage >= galleryimages.size()) {
            return;
        }
        // The Twitter path takes the image URL field, while the Facebook path takes the image path
        // field; both go through Utilsv2.imagePath.
        String string_img_url = Utilsv2.imagePath(galleryimages.get(uploadImage).getImageUrl());
        universalImageLoader = ImageLoader.getInstance();
        
        // The callback runs only after loading completes, so this method returns before anything
        // is shared; a load that fails never reaches this code and nothing is posted.
        universalImageLoader.loadImage(string_img_url, new SimpleImageLoadingListener() {
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument is ignored and the full bitmap is
                // written.
                loadedImage.compress(Bitmap.CompressFormat.PNG, 0, bos);
                byte[] bitmapdata = bos.toByteArray();

                ByteArrayInputStream is = new ByteArrayInputStream(bitmapdata);
                File file = new File(context.getExternalCacheDir(), "attachment.png");
                if(file.exists()){
                 file.delete();
                }
                try {
                    file.createNewFile();
                    
                } catch (IOException ex) {
                    Logger.getLogger(GalleryPage.class.getName()).log(Level.SEVERE, null, ex);
                    return;
                }
                
                OutputStream os = null;
                try {
                    os = new FileOutputStream(file);
                    // For a ByteArrayInputStream, available() is the count of unread bytes, so
                    // this buffer holds the whole PNG and one read fills it.
                    byte[] data = new byte[is.available()];
                    is.read(data);
                    os.write(data);
                    is.close();
                    os.close();
                } catch (IOException e) {
                    Log.w("ExternalStorage", "Error writing " + file, e);
                    // Closes the output stream if it was opened, so a failed write does not leave
                    // the file handle open; nothing is shared on this path.
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException ignored) {
                        }
                    }
                    return;
                }
                
                
                // Reached only when the file was created and written without an IOException.
                twitt.shareToTwitter("", file);
            }
        });
        
        
    }

    /**
     * Uploads the current image to Facebook when the active session already holds publish_actions.
     * Otherwise it only asks for that permission. Nothing retries the upload, so the user must
     * press the button again after granting it.
     */
    public void postImage() {
        if (checkPermissions()) {
            Log.i("POST IMAGE", "IZIN VAR");
            BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            // Same index check as the Twitter path: with an empty list or an index past its end,
            // nothing is loaded.
            if (uploadImage >= galleryimages.size()) {
                return;
            }
            universalImageLoader = ImageLoader.getInstance();
            universalImageLoader.loadImage(Utilsv2.imagePath(galleryimages.get(uploadImage).getImg_path()), new SimpleImageLoadingListener() {
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Uploads the loaded bitmap through the active session; the callback runs when
                    // the request completes and reports a failure with the localized error text.
                    Request uploadRequest = Request.newUploadPhotoRequest(Session.getActiveSession(), loadedImage, new Request.Callback() {
                        @Override
                        public void onCompleted(Response response) {
                            if (response.getError() != null) {
                                Log.w("POST IMAGE", "Upload failed: " + response.getError());
                                Utils.showToast(context, Utils.getModuleLanguageByKey(Utils.mainActivity.mainmenumoduleid, "lblHata"));
                                return;
                            }
                            Utils.showToast(context, "Photo uploaded successfully");

                        }
                        });
                        uploadRequest.executeAsync();
                    }
                });
                
        } else {
            Log.i("POST IMAGE", "IZIN YOK");
            this.requestPermissions();
        }
    }

    /**
     * True only when there is an active session whose granted permissions include publish_actions;
     * no session counts as not permitted.
     */
    public boolean checkPermissions() {
        Session s = Session.getActiveSession();
        if (s != null) {
            return s.getPermissions().contains("publish_actions");
        } else
            return false;
    }

    /**
     * Without an active session this does nothing; otherwise Facebook shows its permission prompt
     * over the main activity.
     */
    public void requestPermissions() {
        Session s = Session.getActiveSession();
        if (s != null)
            s.requestNewPublishPermissions(new Session.NewPermissionsRequest(Utils.mainActivity, PERMISSIONS));
    }

    /**
     * Example: with five images and the third page selected, uploadImage is 2 and the text reads
     * "3/5". The indicator exists only in landscape, hence the null check.
     */
    public void galleryRefresh() {

        if (galleryindicator != null) {
            galleryindicator.refresh();
        }
        galleryindicatortext.setText((uploadImage + 1) + "/" + galleryimages.size());
    }

    /**
     * Fills the labels for the current language, setting each view only when it exists; the
     * gallery title string is also kept in lblGorselGaleri.
     */
    public void localization() {

        if (title != null) {
            title.setText(Utils.getModuleLanguageByKey("lblGorselGaleri"));
        }
        if (back != null) {
            back.setText(Utils.getModuleLanguageByKey(36, "btnGeri"));
        }
        lblGorselGaleri = Utils.getModuleLanguageByKey("lblGorselGaleri");
    }

    @Override
    public void showPage(int id) {
        pageId = id;

        // Page id 0 hides the portrait pager and 1 shows it again; any other id only updates
        // pageId.
        if (pageId == 0) {

            viewpager1.setVisibility(View.GONE);
        }
        if (pageId == 1) {
            viewpager1.setVisibility(View.VISIBLE);
            // Passing false lets the parent intercept touch events again once the pager is
            // visible.
            viewpager1.getParent().requestDisallowInterceptTouchEvent(false);
        }

    }

    /**
     * Runs the action named by task off the UI thread behind a spinner dialog; the Boolean result
     * says whether the load and parse succeeded.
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

            // Runs on a background thread, so the network call in getGalleryImages does not block
            // the UI.
            return task.equals("get") ? getGalleryImages() : false;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            Log.i("async", "onProgressUpdate:" + values[0]);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            Log.i("async", "onPostExecute" + result);
            // Closes the spinner before any branch, so it goes away on every outcome.
            pd.cancel();

            if (result) {

                if (task.equals("get")) {

                    localization();
                    // The categoryId > 0 branch and its else branch run identical steps; only the
                    // orientation changes what is built.
                    if (categoryId > 0) {
                        if (Utils.landscape) {
                            if (!galleryimages.isEmpty()) {
                                ImagePagerAdapter ipa = new ImagePagerAdapter(context);
                                ipa.setpBar(pbar);
                                ipa.setImages(galleryimages);
                                // The page gap is an eighth of deviceDpi; for example, 320 gives
                                // 40 pixels between pages.
                                int margin = Utils.deviceDpi / 8;
                                gallerypager.setPageMargin(margin);
                                gallerypager.setAdapter(ipa);
                                // Only landscape binds the indicator, and it does so after the
                                // pager has its adapter.
                                galleryindicator.init(gallerypager);
                                // Draws "1/n" for the first page; ViewPager does not call
                                // onPageSelected for the initial page when an adapter is set.
                                galleryRefresh();
                            } else {
                                // A list that parsed but came back empty is not an error; the user
                                // gets the "no content" string instead.
                                Utils.showToast(context, Utils.getModuleLanguageByKey(Utils.mainActivity.mainmenumoduleid, "lblIcerik"));
                            }
                        } else {
                            if (!galleryimages.isEmpty()) {
                                ImagePagerAdapter ipa = new ImagePagerAdapter(context);
                                ipa.setpBar(pbar);
                                ipa.setImages(galleryimages);
                                int margin = Utils.deviceDpi / 8;
                                viewpager1.setPageMargin(margin);
                                viewpager1.setAdapter(ipa);
                                galleryRefresh();

                            } else {
                                Utils.showToast(context, Utils.getModuleLanguageByKey(Utils.mainActivity.mainmenumoduleid, "lblIcerik"));
                            }
                        }
                    } else {
                        if (Utils.landscape) {
                            if (!galleryimages.isEmpty()) {
                                ImagePagerAdapter ipa = new ImagePagerAdapter(context);
                                ipa.setpBar(pbar);
                                ipa.setImages(galleryimages);
                                int margin = Utils.deviceDpi / 8;
                                gallerypager.setPageMargin(margin);
                                gallerypager.setAdapter(ipa);
                                galleryindicator.init(gallerypager);
                                galleryRefresh();
                            } else {
                                Utils.showToast(context, Utils.getModuleLanguageByKey(Utils.mainActivity.mainmenumoduleid, "lblIcerik"));
                            }
                        } else {
                            if (!galleryimages.isEmpty()) {
                                ImagePagerAdapter ipa = new ImagePagerAdapter(context);
                                ipa.setpBar(pbar);
                                ipa.setImages(galleryimages);
                                int margin = Utils.deviceDpi / 8;
                                viewpager1.setPageMargin(margin);
                                viewpager1.setAdapter(ipa);
                                galleryRefresh();
                            } else {
                                Utils.showToast(context, Utils.getModuleLanguageByKey(Utils.mainActivity.mainmenumoduleid, "lblIcerik"));
                            }
                        }
                    }
                }
            } else {
                // Reached when the API returned nothing or the JSON could not be parsed.
                Utils.showToast(context, Utils.getModuleLanguageByKey(Utils.mainActivity.mainmenumoduleid, "lblHata"));
            }

        }

    }

    /**
     * Shows the given view's drawable enlarged in a dialog built from gallery_popup; the Close
     * button only dismisses it.
     */
    private void loadPhoto(ImageView imageView) {
        AlertDialog.Builder imageDialog = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.gallery_popup, null, false);

        ImageView image = (ImageView) layout.findViewById(R.id.gallery_image);
        image.setImageDrawable(imageView.getDrawable());

        imageDialog.setView(layout);
        imageDialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        imageDialog.create();
        imageDialog.show();
    }

    /**
     * Blocking network call, run from the background step. The list is cleared before refilling,
     * so a repeat load does not duplicate items. Returns true only when response.module_data was
     * parsed; a null API result leaves the list as it was.
     */
    public boolean getGalleryImages() {
        boolean result = false;

        
        // For example, with categoryId 5 the path ends in "&moduleId=5"; the hotel id comes from
        // Utilsv2.
        JSONObject obj = Utils.getFromApi("/module?hotelId=" + Utilsv2.hotelId + "&moduleType=gallery&moduleId=" + categoryId);

        if (obj != null) {
            try {
                JSONArray arr = obj.getJSONObject("response").getJSONArray("module_data");

                galleryimages.clear();
                for (int i = 0; i < arr.length(); i++) {
                    galleryimages.add(new GalleryItem(arr.getJSONObject(i)));
                }

                result = true;
            } catch (Exception e) {
                // An exception partway through the loop leaves the items parsed so far in the
                // list, and the method returns false.
                e.printStackTrace();

            }
        }
        return result;
    }

    /**
     * Acts only in landscape and only on rows whose tag is a ViewHolder. The first click switches
     * the header to the item's name and clears categoryShown. Later clicks download that item's
     * image into imageview and start the zoom loop.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view.getTag() instanceof ViewHolder) {

            ViewHolder tag = (ViewHolder) view.getTag();
            IListItem it = ((ViewHolder) view.getTag()).getListItem();

            if (Utils.landscape) {

                if (categoryShown) {

                    arrowdown.setVisibility(View.GONE);
                    arrowleft.setVisibility(View.VISIBLE);
                    title.setText(it.getName());
                    categoryShown = false;

                } else {

                    // The progress bar is shown before the download starts and is passed to the
                    // downloader through setPbar.
                    pbar.setVisibility(View.VISIBLE);
                    ImageDownloader ido = new ImageDownloader(it.getImageId(), false);
                    ido.setRoundcorner(false);
                    ido.setPbar(pbar);
                    ido.setListener(new IListener() {

                        @Override
                        public void done(Bitmap bm) {

                            // The bitmap argument is not used here; this only sets cropping on
                            // imageview and starts the zoom-in, after which the two end listeners
                            // keep alternating.
                            imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            imageview.startAnimation(zoomin);

                        }
                    });
                    ido.execute(imageview);
                }

            }
        }
    }

    /**
     * Only the view tagged "back" reacts, closing this module through Utils.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag().equals("back")) {
            Utils.closeModule(this);
        }
    }

}
