// Stand-in for the Facebook Android SDK 3.x Session: no one is ever signed in here, so there is no active session.
package com.facebook;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class Session {
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static final class NewPermissionsRequest {
        public NewPermissionsRequest(Activity activity, List<String> permissions) {
        }
    }

    private Session() {
    }

    /** Always null: the stand-in never opens a session. */
    public static Session getActiveSession() {
        return null;
    }

    public List<String> getPermissions() {
        return new ArrayList<String>();
    }

    public void requestNewPublishPermissions(NewPermissionsRequest request) {
    }
}
