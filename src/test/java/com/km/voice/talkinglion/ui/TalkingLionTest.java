/*
 * Runs TalkingLion under Robolectric with a 500 ms lion sound registered, and follows its static
 * flag and end time through a tap, a pause and a full teardown.
 */
package com.km.voice.talkinglion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import android.media.MediaPlayer;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import com.km.voice.talkinglion.R;

@RunWith(RobolectricTestRunner.class)
public class TalkingLionTest {
	@Before
	public void knowLionSound() {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.km.voice.talkinglion/" + R.raw.lion),
				new ShadowMediaPlayer.MediaInfo(500, 0));
		// The statics persist beyond one activity, so each test resets them rather than depending
		// on values a previous test left.
		TalkingLion.awaitingPlaybackEnd = false;
		TalkingLion.playbackEndTime = 0;
	}

	@Test
	public void tapPlaysLionSoundAndRecordsItsEnd() {
		TalkingLion lion = Robolectric.setupActivity(TalkingLion.class);
		((ViewGroup) lion.findViewById(android.R.id.content)).getChildAt(0).performClick();
		assertTrue(TalkingLion.awaitingPlaybackEnd);
		// Taken after the tap, so a recorded end time at or after it shows a run that finished
		// during the 600 ms idle, not a stale value.
		long before = System.currentTimeMillis();
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		assertFalse(TalkingLion.awaitingPlaybackEnd);
		assertTrue(TalkingLion.playbackEndTime >= before);
	}

	@Test
	public void leavingTheScreenStopsTheSound() {
		ActivityController<TalkingLion> controller = Robolectric.buildActivity(TalkingLion.class).setup();
		((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0).performClick();
		// Pausing before the 500 ms run ends stops the sound, so after 600 ms the flag is still
		// set and no end time is recorded.
		controller.pause();
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		assertTrue(TalkingLion.awaitingPlaybackEnd);
		assertEquals(0, TalkingLion.playbackEndTime);
	}

	@Test
	public void closingTheScreenReleasesThePlayer() {
		ActivityController<TalkingLion> controller = Robolectric.buildActivity(TalkingLion.class).setup();
		// Reads the private lionSound field and SoundPlayer's private player field by reflection;
		// renaming either one breaks this test.
		MediaPlayer player = ReflectionHelpers.getField(ReflectionHelpers.getField(controller.get(), "lionSound"), "player");
		controller.pause().stop().destroy();
		// END is the shadow player's state after release(), which TalkingLion's onDestroy calls.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}
}
