/*
 * Reports whether a service whose class name equals the given string is among the at most 100
 * running services that ActivityManager returns.
 */
package com.galmero.beacon;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;

import java.util.List;

public class ServiceStatusUtils {
	public static boolean isServiceRunning(Context context, String serviename) {
		ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningServiceInfo> runningService = myManager.getRunningServices(100);
		for (RunningServiceInfo service : runningService) {
			String classname = service.service.getClassName();

			// The match is exact and case-sensitive; a null serviename throws NullPointerException
			// as soon as any running service is listed.
			if (serviename.equals(classname))
				return true;
		}
		return false;
	}
}
