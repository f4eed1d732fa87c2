// Stand-in for the Facebook Android SDK 3.x Response: the answer to a Request (none is ever sent here).
package com.facebook;

public class Response {
    private Response() {
    }
}
