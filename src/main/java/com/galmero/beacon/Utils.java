package com.galmero.beacon;

/**
 * Empty class. It is separate from com.galmero.core.utils.Utils, which the other classes use.
 */
public class Utils {

}
