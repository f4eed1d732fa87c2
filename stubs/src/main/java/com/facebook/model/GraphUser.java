// Stand-in for the Facebook Android SDK 3.x GraphUser: the signed-in user (never one here).
package com.facebook.model;

public interface GraphUser {
}
