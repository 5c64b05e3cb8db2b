/*
 * Home screen with a promotion strip, social share buttons and a button that opens TalkingLion.
 * onCreate hides each share button whose app is not installed, then initialises the interstitial
 * ads that onBackPressed uses later. Each share method builds a plain-text ACTION_SEND intent from
 * the share-link string, this app's package name, referrerPrefix and a channel tag. The intent is
 * pinned to the matching app when one is found among the resolvers. onShareClick routes each
 * button click by view id.
 */
package com.km.voice.talkinglion.ui;

import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dexati.adclient.AppPromotion;
import com.dexati.adclient.InterstitialAds;
import com.km.voice.talkinglion.R;

public class StarterActivity extends Activity {

	/**
	 * These three arrays are parallel, with index i describing the same promoted app. appImages in
	 * onCreate follows the same order, so all four must keep equal length and matching order.
	 */
	private static String[] appIds = {"calendar2018", "cutpastephotos", "callerlocation", "catinphone", "twinfinder", "funnycamera", "tigerinphone", "pony", "mermaid", "elephant", "dino", "lionphone"};
	private static String[] appTitles = {"2018 Calendar", "Cut Paste Photos", "Caller Location", "Cat in Phone", "Twin Finder", "Funny Camera", 
		"Tiger in Phone", "Talking Pony", "Talking Mermaid", "Talking Elephant", "Talking Dinosaur", "Lion Phone Call"};
	private static String[] appPackages = {"com.km.calendar2018", "com.km.cutpaste.util", "com.mah.calldetailscreen", "com.prankdesk.catinphone", "com.km.twinfinder",
		"com.km.photowindow", "com.prankdesk.tigerinphoneprank", "com.km.life.talkingpony", "com.km.life.mermaid", "com.km.life.realelephant", "com.km.life.dinosaur", "com.km.lionphonecall"};
 
	private ImageView facebookView;
	private ImageView twitterView;
	private ImageView whatsappView;
	private ImageView snapchatView;
	/**
	 * Goes after the package name, and each share method appends its own channel tag, for example
	 * "facebook" or "genericshare".
	 */
	final String referrerPrefix = "&referrer=utm_source%3Dsocialsharehome%26utm_medium%3D";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.starter);
		// Must run after setContentView, because the share views are looked up in the inflated
		// layout and would come back null before it.
		updateShareButtons();
    	InterstitialAds.init(getApplication());
		
		LinearLayout adViewBottom = findViewById(R.id.adViewBottom);
		// The drawables follow the order of appIds, so each promoted app gets its own image.
		Integer[] appImages = {R.drawable.calendar2018, R.drawable.cutpaste, R.drawable.callerlocation, R.drawable.catinphone, R.drawable.twinfinder,
				R.drawable.funnycamera, R.drawable.tigerinphone, R.drawable.pony, R.drawable.mermaid, R.drawable.elephant, R.drawable.dino,
				R.drawable.lionphone};
		AppPromotion.showPromotions(getApplication(), adViewBottom,
				6, appIds, appTitles, appPackages, appImages);

	}

	
	/**
	 * No target package is set, so the system chooser lists every app that accepts plain text. The
	 * text gains a leading space through shareSub.
	 */
	private void shareGeneric() {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		String shareBody = getPackageName();
		sharingIntent.setType("text/plain");
		String adinstructions = getString(R.string.shared_by_dexati)+" "+getString(R.string.share_link)+
				shareBody + referrerPrefix + "genericshare";		
		String shareSub = " "+adinstructions;
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareSub);
		startActivity(Intent.createChooser(sharingIntent, getString(R.string.lbl_share_img)));
		
	}
	
	/**
	 * Sets each social button to VISIBLE or GONE from the matching install check, so only buttons
	 * for apps present when the screen is created can be clicked.
	 */
	public void updateShareButtons() {
        facebookView = findViewById(R.id.imgView_facebook);
        twitterView = findViewById(R.id.imgView_twitter);
        whatsappView = findViewById(R.id.imgView_whatsapp);
        snapchatView = findViewById(R.id.imgView_snapchat);
		if(isFacebookInstalled())
        	facebookView.setVisibility(View.VISIBLE);
        else
        	facebookView.setVisibility(View.GONE);		
		
		if(isTwitterInstalled())
			twitterView.setVisibility(View.VISIBLE);
        else
        	twitterView.setVisibility(View.GONE);

		if(isWhatsappInstalled())
			whatsappView.setVisibility(View.VISIBLE);
        else
        	whatsappView.setVisibility(View.GONE);
		
		if(isSnapchatInstalled())
			snapchatView.setVisibility(View.VISIBLE);
        else
        	snapchatView.setVisibility(View.GONE);
		
	}
	
	
	/**
	 * getPackageInfo throws NameNotFoundException for an absent package, and that is turned into
	 * false. The other three checks repeat this pattern.
	 */
	public Boolean isFacebookInstalled() {
		PackageManager pm = getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
		    Log.v("KM","Facebook app installed");

		    app_installed = true;
		}
		catch (PackageManager.NameNotFoundException e) {
		    app_installed = false;
		}
		return app_installed;
	}
	/**
	 * Unlike the generic share, this text leaves out the shared-by string. The loop pins the first
	 * resolving app whose lowercased package name starts with the expected prefix. If none
	 * matches, the intent stays implicit and the system resolves it.
	 */
	public void shareToFacebook() { 
		Intent share = new Intent(Intent.ACTION_SEND);
		String shareBody = getPackageName();
		share.setType("text/plain");
		String shareSub = getString(R.string.share_link)+shareBody+referrerPrefix+"facebook";
		share.putExtra(Intent.EXTRA_TEXT," "+shareSub);
		PackageManager pm = getPackageManager();
		List<ResolveInfo> activityList = pm.queryIntentActivities(share, 0);
		for (final ResolveInfo app : activityList) {
			if (app.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
				share.setPackage(app.activityInfo.packageName);
				break;
			}
		}
		startActivity(share);
	}
	
	public Boolean isTwitterInstalled() {
		PackageManager pm = getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo("com.twitter.android", PackageManager.GET_ACTIVITIES);
			app_installed = true;
		}
		catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}
	/**
	 * Uses the same pinning loop as shareToFacebook, and its text has no leading space and no
	 * shared-by string.
	 */
	public void shareToTwitter() {  
		Intent share = new Intent(Intent.ACTION_SEND);
		String shareBody = getPackageName();
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_link)+shareBody+referrerPrefix+"twitter");
		PackageManager pm = getPackageManager();
		List<ResolveInfo> activityList = pm.queryIntentActivities(share, 0);
		for (final ResolveInfo app : activityList) {
			if ((app.activityInfo.packageName).toLowerCase().startsWith("com.twitter.android")) {
				share.setPackage(app.activityInfo.packageName);
				break;
			}
		}
		startActivity(share);
	}
	public Boolean isWhatsappInstalled() {
		PackageManager pm = getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
			app_installed = true;
		}
		catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}
	
	/**
	 * The text matches shareGeneric except for the channel tag, and it is pinned to the first
	 * matching package as in shareToFacebook.
	 */
	public void shareToWhatsapp() {
		
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		String shareBody = getPackageName();
		sharingIntent.setType("text/plain");
		String adinstructions = getString(R.string.shared_by_dexati)+" "+getString(R.string.share_link)+
				shareBody + referrerPrefix + "whatsapp";		
		String shareSub = " "+adinstructions;
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareSub);
		
		PackageManager pm = getPackageManager();
		List<ResolveInfo> activityList = pm.queryIntentActivities(sharingIntent, 0);
		for (final ResolveInfo app : activityList) {
			if ((app.activityInfo.packageName).toLowerCase().startsWith("com.whatsapp")) {
				sharingIntent.setPackage(app.activityInfo.packageName);
				break;
			}
		}
		startActivity(sharingIntent);

		
	}
	public Boolean isSnapchatInstalled() {
		PackageManager pm = getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo("com.snapchat.android", PackageManager.GET_ACTIVITIES);
			app_installed = true;
		}
		catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}
	/**
	 * Follows the same build-and-pin steps as shareToWhatsapp, with its own package prefix and
	 * tag.
	 */
	public void shareToSnapchat() { 
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		String shareBody = getPackageName();
		sharingIntent.setType("text/plain");
		String adinstructions = getString(R.string.shared_by_dexati)+" "+getString(R.string.share_link)+
				shareBody + referrerPrefix + "snapchat";		
		String shareSub = " "+adinstructions;
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareSub);
		
		PackageManager pm = getPackageManager();
		List<ResolveInfo> activityList = pm.queryIntentActivities(sharingIntent, 0);
		for (final ResolveInfo app : activityList) {
			if ((app.activityInfo.packageName).toLowerCase().startsWith("com.snapchat.android")) {
				sharingIntent.setPackage(app.activityInfo.packageName);
				break;
			}
		}
		startActivity(sharingIntent);

		
	}
	
	/**
	 * If an interstitial is loaded, back shows it and the activity is not finished here. Otherwise
	 * the default back handling runs.
	 */
	@Override
	public void onBackPressed() {	    	
    	if(InterstitialAds.isReady(getApplication()))
    		InterstitialAds.show(this);
    	else
    		super.onBackPressed();
	}



	
	/**
	 * Single click handler for all share buttons; an id not listed falls through with no action.
	 */
	public void onShareClick(View view) {
		switch(view.getId()) {
		
		case R.id.imgView_share :
			shareGeneric();
			break;
		
        case R.id.imgView_facebook:
			shareToFacebook();
			break;
		case R.id.imgView_twitter:
			shareToTwitter();
			break;
		case R.id.imgView_whatsapp:
			shareToWhatsapp();
			break;
		case R.id.imgView_snapchat:
			shareToSnapchat();
			break;
		
		}
	}
	
	/**
	 * Starts TalkingLion with a plain explicit intent, which leaves this screen below it on the
	 * back stack.
	 */
	public void onTalkingLion(View view) {
		Intent intent = new Intent(this, TalkingLion.class);
		startActivity(intent);
	}
}
