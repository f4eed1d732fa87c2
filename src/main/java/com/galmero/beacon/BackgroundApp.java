/*
 * Application subclass that, when the process starts, creates the aprilbrother BeaconManager and,
 * if the device has Bluetooth, connects to its service and starts monitoring a region built from
 * the "apr" label and three null values.
 */
package com.galmero.beacon;

import android.app.Application;
import android.os.RemoteException;
import android.util.Log;

import com.aprilbrother.aprilbrothersdk.BeaconManager;
import com.aprilbrother.aprilbrothersdk.Region;

public class BackgroundApp extends Application {

	public BeaconManager beaconManager;
	public Region ALL_BEACONS_REGION;
	private static final String TAG = "BeaconList";

	public BackgroundApp() {
		ALL_BEACONS_REGION = new Region("apr", null, null, null);
	}

	@Override
	public void onCreate() {
		beaconManager = new BeaconManager(this);
		if (beaconManager.hasBluetooth()) {
			beaconManager.connect(new BeaconManager.ServiceReadyCallback() {
				@Override
				public void onServiceReady() {
					try {
						// Monitoring starts only inside the ready callback, once the service is
						// connected; a RemoteException is logged and not retried.
						beaconManager.startMonitoring(ALL_BEACONS_REGION);
					} catch (RemoteException e) {
						Log.e(TAG, "Cannot start monitoring", e);
					}
				}
			});
		}
		super.onCreate();
	}
}
