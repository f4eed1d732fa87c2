// Stand-in for the Facebook Android SDK 3.x FacebookRequestError: the error of a failed Request.
package com.facebook;

public class FacebookRequestError {
}
