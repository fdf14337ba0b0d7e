/*
 * Stand-in for the MobileCore ad SDK, which no registry serves: it shows no
 * ads and makes no network call, it only logs each call that the app makes.
 */
package com.ironsource.mobilcore;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class MobileCore {
	public enum LOG_TYPE { DEBUG }

	public enum AD_UNITS { ALL_UNITS }

	public static void init(Context context, String developerHash,
			LOG_TYPE logType, AD_UNITS[] adUnits) {
		Log.i("MobileCore", "init " + context.getClass().getSimpleName());
	}

	public static void showOfferWall(Activity activity, Object listener,
			boolean showToast) {
		Log.i("MobileCore", "showOfferWall " + activity.getClass().getSimpleName());
	}
}
