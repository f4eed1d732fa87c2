// Stand-in for the Facebook Android SDK 3.x Request: nothing is posted out; without a signed-in session
// executeAsync sends nothing and calls no callback.
package com.facebook;

import android.graphics.Bitmap;

public class Request {
    public interface Callback {
        void onCompleted(Response response);
    }

    private Request() {
    }

    public static Request newUploadPhotoRequest(Session session, Bitmap image, Callback callback) {
        return new Request();
    }

    public void executeAsync() {
        // No session is ever open in the stand-in: nothing to send.
    }
}
