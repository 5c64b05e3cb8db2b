/*
 * Adds an image for each of the first count promotions, described by its title.
 */
package com.dexati.adclient;

import android.app.Application;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad SDK's app promotions (the SDK is not served): shows the first apps' images
 * in the given layout, each described by its title.
 */
public class AppPromotion {
	public static void showPromotions(Application application, LinearLayout layout, int count,
			String[] ids, String[] titles, String[] packages, Integer[] images) {
		for (int i = 0; i < count; i++) {
			ImageView image = new ImageView(application);
			image.setImageResource(images[i]);
			image.setContentDescription(titles[i]);
			layout.addView(image);
		}
	}
}
