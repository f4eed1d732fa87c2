// Stand-in for the AprilBrother beacon SDK BeaconManager: a plain device stand-in; it reports Bluetooth,
// is ready as soon as connect is called, and records the regions it is asked to monitor (no beacon is ever seen).
package com.aprilbrother.aprilbrothersdk;

import android.content.Context;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class BeaconManager {
    public interface ServiceReadyCallback {
        void onServiceReady();
    }

    private final List<Region> monitoredRegions = new ArrayList<Region>();

    public BeaconManager(Context context) {
    }

    public boolean hasBluetooth() {
        return true;
    }

    public void connect(ServiceReadyCallback callback) {
        callback.onServiceReady();
    }

    public void startMonitoring(Region region) throws RemoteException {
        monitoredRegions.add(region);
    }

    /** The stand-in's own inspection: the regions passed to startMonitoring, in order. */
    public List<Region> getMonitoredRegions() {
        return monitoredRegions;
    }
}
