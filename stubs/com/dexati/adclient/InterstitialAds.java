/*
 * init readies one ad; show toasts "Ad" and clears it.
 */
package com.dexati.adclient;

import android.app.Activity;
import android.app.Application;
import android.widget.Toast;

/**
 * Stand-in for the ad SDK's interstitials (the SDK is not served): one placeholder ad, shown as a
 * Toast and used up when shown.
 */
public class InterstitialAds {
	private static boolean loaded;

	public static void init(Application application) {
		loaded = true;
	}

	public static boolean isReady(Application application) {
		return loaded;
	}

	public static void show(Activity activity) {
		loaded = false;
		Toast.makeText(activity, "Ad", Toast.LENGTH_SHORT).show();
	}
}
