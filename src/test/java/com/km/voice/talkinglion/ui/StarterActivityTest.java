/*
 * Tests the app's launcher screen without naming its class: launch() asks the package manager for
 * the package's launch intent and builds whichever activity that intent names. install() adds fake
 * packages to Robolectric's package manager, and every test calls it before launch(). The tests
 * check the promotion strip filled by the AppPromotion stub, which share buttons show, the text
 * and target app of each share intent, back with the InterstitialAds stub, and the button that
 * opens TalkingLion.
 */
package com.km.voice.talkinglion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.km.voice.talkinglion.R;

@RunWith(RobolectricTestRunner.class)
public class StarterActivityTest {
	private static final String PACKAGE = "com.km.voice.talkinglion";
	/**
	 * Play Store link whose URL-encoded referrer ends in an empty utm_medium; each expected share
	 * text appends the network's name, or genericshare, right after it.
	 */
	private static final String LINK = "https://play.google.com/store/apps/details?id=" + PACKAGE
			+ "&referrer=utm_source%3Dsocialsharehome%26utm_medium%3D";
	/**
	 * Only some share texts start with this lead: the generic, WhatsApp and Snapchat shares do,
	 * the Facebook and Twitter ones do not.
	 */
	private static final String LEAD = "Have a look at this app: ";
	private final Application app = RuntimeEnvironment.getApplication();

	private Activity launch() throws Exception {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(PACKAGE);
		// asSubclass throws ClassCastException if the launch intent names a class that is not an
		// Activity.
		Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the activity through create, start and resume and makes it visible, so the
		// tests see the screen as the launcher would show it.
		return Robolectric.buildActivity(type, launcher).setup().get();
	}

	private void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		// The shadow adds the package to the package manager, so lookups made later by the
		// launched activity find it.
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/** Also the app's start: it saves the screen that the launcher shows to target/starter.png. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void launcherOpensStartScreenWithSixPromotions() throws Exception {
		Activity activity = launch();
		// The AppPromotion stub adds one ImageView per promotion, with its title as content
		// description, so these asserts check the count and the order in which the activity passes
		// the titles.
		LinearLayout ads = activity.findViewById(R.id.adViewBottom);
		assertEquals(6, ads.getChildCount());
		assertEquals("2018 Calendar", ads.getChildAt(0).getContentDescription());
		assertEquals("Funny Camera", ads.getChildAt(5).getContentDescription());

		// The NATIVE graphics mode on this test is what makes draw() paint real pixels into the
		// bitmap.
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// A relative path, taken from the working directory; FileOutputStream throws if the target
		// folder does not exist.
		try (FileOutputStream out = new FileOutputStream("target/starter.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void shareButtonsShowOnlyInstalledApps() throws Exception {
		// Facebook and WhatsApp are installed, while Twitter and Snapchat are not, so the asserts
		// expect two buttons visible and two GONE.
		install("com.facebook.katana");
		install("com.whatsapp");
		Activity activity = launch();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.imgView_facebook).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.imgView_twitter).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.imgView_whatsapp).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.imgView_snapchat).getVisibility());
	}

	@Test
	public void shareOpensChooserWithLink() throws Exception {
		Activity activity = launch();
		activity.findViewById(R.id.imgView_share).performClick();
		// Takes the next started intent from the shadow's queue; it is null if the click started
		// nothing.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(" " + LEAD + LINK + "genericshare", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void networkShareTiesToAppOnlyWhenItResolves() throws Exception {
		// Each row holds the package, the suffix of the button's id and the expected EXTRA_TEXT;
		// note the leading space differs between rows.
		String[][] networks = {
				{"com.facebook.katana", "facebook", " " + LINK + "facebook"},
				{"com.twitter.android", "twitter", LINK + "twitter"},
				{"com.whatsapp", "whatsapp", " " + LEAD + LINK + "whatsapp"},
				{"com.snapchat.android", "snapchat", " " + LEAD + LINK + "snapchat"}};
		for (String[] network : networks)
			install(network[0]);
		// Only Twitter and WhatsApp resolve the plain-text SEND intent, though all four are
		// installed.
		for (String packageName : new String[] {"com.twitter.android", "com.whatsapp"}) {
			ResolveInfo resolve = new ResolveInfo();
			resolve.activityInfo = new ActivityInfo();
			resolve.activityInfo.packageName = packageName;
			resolve.activityInfo.name = packageName + ".Share";
			shadowOf(app.getPackageManager()).addResolveInfoForIntent(
					new Intent(Intent.ACTION_SEND).setType("text/plain"), resolve);
		}
		Activity activity = launch();
		for (String[] network : networks) {
			// The id is looked up by name, for example imgView_twitter; an unknown name gives 0,
			// and findViewById then returns null.
			int id = activity.getResources().getIdentifier("imgView_" + network[1], "id", PACKAGE);
			activity.findViewById(id).performClick();
			Intent send = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals("text/plain", send.getType());
			assertEquals(network[2], send.getStringExtra(Intent.EXTRA_TEXT));
			// Only the two networks that resolve get their package set on the intent; Facebook and
			// Snapchat stay open to any app.
			if (network[1].equals("twitter") || network[1].equals("whatsapp"))
				assertEquals(network[0], send.getPackage());
			else
				assertNull(send.getPackage());
		}
	}

	@Test
	public void backShowsReadyAdThenLeaves() throws Exception {
		Activity activity = launch();
		// The stub's ad is ready after init, so the first back shows it as the "Ad" toast and
		// stays; show clears it, so the second back finishes.
		activity.onBackPressed();
		assertEquals("Ad", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void buttonOpensTalkingLion() throws Exception {
		Activity activity = launch();
		// The button is found by position, as child 1 beside the ad strip, so reordering the
		// layout breaks this test.
		ViewGroup screen = (ViewGroup) activity.findViewById(R.id.adViewBottom).getParent();
		screen.getChildAt(1).performClick();
		assertEquals(TalkingLion.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
