/*
 * Plays the lion sound through one SoundPlayer per screen, made in onCreate, started on each tap,
 * stopped when the screen pauses and released when it is destroyed.
 */
package com.km.voice.talkinglion.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.km.audio.SoundPlayer;
import com.km.voice.talkinglion.R;

/**
 * The lion's screen: a tap on the lion plays its sound, and SoundPlayer records when it ends.
 */
public class TalkingLion extends Activity {
	/**
	 * Public and static, so it outlives the activity; each tap sets it, and the tests read it to
	 * learn whether a run has ended.
	 */
	public static boolean awaitingPlaybackEnd = false;
	public static long playbackEndTime;
	private SoundPlayer lionSound;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talking_lion);
		lionSound = new SoundPlayer(this, R.raw.lion);
	}

	public void onLionClick(View view) {
		awaitingPlaybackEnd = true;
		lionSound.play();
	}

	@Override
	protected void onPause() {
		super.onPause();
		lionSound.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		lionSound.release();
	}
}
