// Stand-in for the Facebook Android SDK 3.x Response: the answer to a Request (none is ever sent here).
package com.facebook;

public class Response {
    private Response() {
    }

    /** The error of a failed request; no request is sent here, so there is none. */
    public FacebookRequestError getError() {
        return null;
    }
}
