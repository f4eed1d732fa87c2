/*
 * Holds one public, mutable static UUID string for beacon code.
 */
package com.galmero.beacon;

public class BeaconUtils {

	public static String deviceUUID = "e2c56db5-dffb-48d2-d060-d0f5a71096e0";
}
