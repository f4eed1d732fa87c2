/*
 * Loads one bitmap on a worker thread and puts it on the UI thread. The cache file is read if it
 * exists; otherwise the image is downloaded, decoded and, for numeric ids only, written back to
 * the cache. There are two modes. A numeric imageId builds names and URLs from the tn/mb flags,
 * and a non-null imageIdString selects one of three per-user photos. Every setter must be called
 * before execute, because doInBackground reads the fields on the worker thread. onPostExecute then
 * updates the view, calls the listener and hides the progress bar.
 */
package com.galmero.components.menu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.galmero.component.horizontalmenu.IListener;
import com.galmero.core.utils.Utils;
import com.galmero.core.utils.Utilsv2;
import com.galmero.crystal.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Loads an image from the cache or downloads it in the background.
 */
public class ImageDownloader extends AsyncTask<ImageView, Void, Bitmap> {

    /**
     * Adds the "mb" prefix to numeric cache file names and makes downloadImage send "m=" instead
     * of "f=" in the query.
     */
    boolean mobile;
    IListener listener;
    /**
     * When set, corners are rounded with radius 10 after decoding, in checkImage or downloadImage,
     * and again in onPostExecute before display.
     */
    boolean roundcorner;
    int imageId;
    /**
     * doInBackground overwrites this from params[0], so a value given through setImageView before
     * execute is replaced.
     */
    ImageView imageView = null;
    ProgressBar pbar = null;
    boolean thumbnail;
    /**
     * When non-null, switches file naming and the download URL to a per-user photo; the code
     * recognises "userprofilephoto", "frontidphoto" and "backidphoto".
     */
    String imageIdString;
    boolean deleteCache;
    /**
     * Set only by the URL constructor; downloadImage then fetches Utilsv2.imagePath(imageUrl),
     * while the cache name is still built from imageId.
     */
    boolean stringUrl = false;
    String imageUrl;
    
    public ImageDownloader(int imageId, String url, boolean thumbnail) {
        this.stringUrl = true;
        this.imageId = imageId;
        this.thumbnail = thumbnail;
        this.imageUrl = url;
    }
    
    public ImageDownloader(int imageId, boolean thumbnail) {
        this.imageId = imageId;
        this.thumbnail = thumbnail;
    }

    /**
     * The system calls this to perform work in a worker thread and delivers it
     * the parameters given to AsyncTask.execute()
     */
    protected Bitmap doInBackground(ImageView... params) {
        // params must hold at least one element, but that element may be null; then only the
        // listener and subclasses see the result.
        imageView = params[0];
        return checkImage();
    }

    /**
     * The system calls this to perform work in the UI thread and delivers the
     * result from doInBackground()
     */
    protected void onPostExecute(Bitmap result) {
        if (imageView != null) {
            if (imageIdString != null) {
                if (result == null) {
                    // Only these three names get a placeholder drawable; any other name with a
                    // null result leaves the view unchanged.
                    if (imageIdString.equals("userprofilephoto")) {
                        imageView.setImageResource(R.drawable.profilephoto);
                    } else if (imageIdString.equals("frontidphoto")) {
                        imageView.setImageResource(R.drawable.idphoto_take);
                    } else if (imageIdString.equals("backidphoto")) {
                        imageView.setImageResource(R.drawable.idphoto_take);
                    }
                } else {
                    if (roundcorner) {
                        result = Utils.getRoundedCornerBitmap(result, 10);
                    }
                    imageView.setImageBitmap(result);
                }
            } else {
                // In numeric mode the result is set even when it is null, which clears the view.
                if (roundcorner) {
                    result = Utils.getRoundedCornerBitmap(result, 10);
                }
                imageView.setImageBitmap(result);
            }
        }
        // The listener gets the same bitmap as the view, rounded if requested, and also gets null
        // on failure.
        if (listener != null) {
            listener.done(result);
        }
        if (pbar != null) {
            pbar.setVisibility(View.GONE);
        }

    }

    private Bitmap checkImage() {
        // Deleting first forces the lookup below to miss, so the image is downloaded again;
        // deleteCache uses the numeric file name only.
        if (deleteCache) {
            deleteCache();
        }
        File file = getCachedFile();
        Bitmap b = null;
        // A missing file leads to a download; a file that exists but fails to decode gives null
        // here rather than a new download.
        if (!file.exists()) {
            b = downloadImage();

        } else {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                b = BitmapFactory.decodeStream(fis);
                if (roundcorner) {
                    b = Utils.getRoundedCornerBitmap(b, 10);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On failure b keeps whatever was assigned before the exception, often null, and
                // the caller falls back to placeholders.
                System.gc();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return b;
    }

    private void cacheBitmap(Bitmap bmp) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 0 is ignored; the encoded bytes go through a
        // byte array into the file.
        bmp.compress(Bitmap.CompressFormat.PNG, 0, bos);
        byte[] bitmapdata = bos.toByteArray();
        ByteArrayInputStream is = new ByteArrayInputStream(bitmapdata);
        // Only images identified by a numeric id are written to the cache
        if (imageIdString == null) {
            // Example: thumbnail true, mobile false and imageId 42 give "tn42.png" in the external
            // cache directory, the same name getCachedFile builds.
            File file = new File(Utils.context.getExternalCacheDir(), (thumbnail ? "tn" : "") + (mobile ? "mb" : "") + imageId + ".png");
            OutputStream os = null;
            try {
                os = new FileOutputStream(file);
                // For a ByteArrayInputStream, available() returns all remaining bytes, so this
                // single read fills the whole array.
                byte[] data = new byte[is.available()];
                is.read(data);
                os.write(data);
                is.close();
            } catch (IOException e) {
                Log.w("ExternalStorage", "Error writing " + file, e);
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        Log.w("ExternalStorage", "Error writing " + file, e);
                    }
                }
            }
        }
    }
    
    private void deleteCache() {
        // Builds the same name as the numeric branch of getCachedFile, without regard to
        // imageIdString.
        File file = new File(Utils.context.getExternalCacheDir(), (thumbnail ? "tn" : "") + (mobile ? "mb" : "") + imageId + ".png");
        if (file != null) {
            file.delete();
        }
    }

    private File getCachedFile() {
        File file = null;
        if (imageIdString == null) {
            file = new File(Utils.context.getExternalCacheDir(), (thumbnail ? "tn" : "") + (mobile ? "mb" : "") + imageId + ".png");
        } else {
            // Named photos are stored as imageIdString plus ".png", without the tn or mb prefixes,
            // and cacheBitmap never writes them.
            file = new File(Utils.context.getExternalCacheDir(), imageIdString + ".png");
        }
        return file;
    }

    public boolean isMobile() {
        return mobile;
    }

    public void setMobile(boolean mobile) {
        this.mobile = mobile;
    }

    public IListener getListener() {
        return listener;
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public boolean isRoundcorner() {
        return roundcorner;
    }

    public void setRoundcorner(boolean roundcorner) {
        this.roundcorner = roundcorner;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getImageIdString() {
        return imageIdString;
    }

    public void setImageIdString(String imageIdString) {
        this.imageIdString = imageIdString;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public ProgressBar getPbar() {
        return pbar;
    }

    public void setPbar(ProgressBar pbar) {
        this.pbar = pbar;
    }

    public boolean isThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(boolean thumbnail) {
        this.thumbnail = thumbnail;
    }

    public boolean isDeleteCache() {
        return deleteCache;
    }

    public void setDeleteCache(boolean deleteCache) {
        this.deleteCache = deleteCache;
    }

    private Bitmap downloadImage() {
        Bitmap bm = null;
        URL aURL = null;
        try {
            if (imageIdString == null) {
                // Example: imageId 42 with mobile false requests the R.string.URL_Image base
                // followed by "images.php?f=42".
                aURL = new URL(Utils.context.getResources().getString(R.string.URL_Image) + "images.php?" + (mobile ? "m=" : "f=") + imageId);
                if (stringUrl) {
                    // The string URL replaces the numeric one built just above.
                    aURL = new URL(Utilsv2.imagePath(imageUrl));
                }
                Log.w("IMAGE DOWNLOADER", "### 1");
            } else {
                if (imageIdString.equals("userprofilephoto")) {
                    // Per-user photos live under "images/user/<user id>/", using the id from
                    // Utilsv2.userData.
                    aURL = new URL(Utils.context.getResources().getString(R.string.URL_Image) + "images/user/" + Utilsv2.userData.getId() + "/userprofilephoto.png");
                } else if (imageIdString.equals("frontidphoto")) {
                    aURL = new URL(Utils.context.getResources().getString(R.string.URL_Image) + "images/user/" + Utilsv2.userData.getId() + "/frontidphoto.png");
                } else if (imageIdString.equals("backidphoto")) {
                    aURL = new URL(Utils.context.getResources().getString(R.string.URL_Image) + "images/user/" + Utilsv2.userData.getId() + "/backidphoto.png");
                }
            }
            URLConnection conn = aURL.openConnection();
            conn.connect();
            InputStream is = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            bm = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();
            // Rounding before caching means the stored PNG already has rounded corners when
            // roundcorner is set.
            if (bm != null && roundcorner) {
                bm = Utils.getRoundedCornerBitmap(bm, 10);
            }
            if (bm != null) {
                cacheBitmap(bm);
            }
        } catch (IOException e) {
            // An IOException leaves bm null, which onPostExecute turns into a placeholder for
            // named photos.
            Log.e("Hub", "Error getting the image from server : " + e.getMessage().toString());
        }
        return bm;
    }
}
