/*
 * Drives SoundPlayer on Robolectric's shadow media player, moving the main looper's clock forward
 * and checking whether a playback run ends within the given time.
 */
package com.km.audio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.km.voice.talkinglion.R;
import com.km.voice.talkinglion.ui.TalkingLion;

/** A 500 ms lion sound; TalkingLion's flag is cleared by SoundPlayer each time a run ends. */
@RunWith(RobolectricTestRunner.class)
public class SoundPlayerTest {
	private SoundPlayer sound;

	@Before
	public void makeLionSound() {
		// Registers a 500 ms duration with no preparation delay for the lion resource's URI, so
		// every timing below is measured against 500 ms.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.km.voice.talkinglion/" + R.raw.lion),
				new ShadowMediaPlayer.MediaInfo(500, 0));
		sound = new SoundPlayer(RuntimeEnvironment.getApplication(), R.raw.lion);
	}

	/**
	 * Sets the flag, lets the main looper run for the given time, and returns true only if the
	 * flag was cleared in between.
	 */
	private boolean endsWithin(int millis) {
		TalkingLion.awaitingPlaybackEnd = true;
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
		return !TalkingLion.awaitingPlaybackEnd;
	}

	@Test
	public void loopedSoundStopsAfterItRestarted() {
		sound.playLooped();
		// A 500 ms sound ends a run within 600 ms even while looping; after stop, no run ends
		// within 1000 ms.
		assertTrue(endsWithin(600));
		sound.stop();
		assertFalse(endsWithin(1000));
	}

	@Test
	public void pauseThenPlayResumesWhereItWas() {
		sound.play();
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		sound.pause();
		// Paused at 300 ms of 500, so 200 ms remain and 250 ms is enough to finish; a restart from
		// zero would need 500 ms.
		assertFalse(endsWithin(600));
		sound.play();
		assertTrue(endsWithin(250));
	}

	@Test
	public void playWhilePlayingDoesNotRestart() {
		sound.play();
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		sound.play();
		// If the second play had restarted the sound, 500 ms would be needed; the 200 ms left fit
		// within 250.
		assertTrue(endsWithin(250));
	}
}
