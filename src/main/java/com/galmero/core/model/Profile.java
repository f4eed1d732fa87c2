package com.galmero.core.model;

/**
 * Element type of a profile list ProfilePage declares and never fills.
 */
public class Profile {

}
