/*
 * Wraps one MediaPlayer built from a resource and keeps a playing flag, so that play and pause act
 * only when the state changes. When a clip ends, the completion listener stamps TalkingLion's end
 * time if that activity is waiting for one. In looped mode it then restarts the clip.
 */
package com.km.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.km.voice.talkinglion.ui.TalkingLion;

public class SoundPlayer {
	private MediaPlayer player;
	private boolean resumeOnComplete;
	private boolean playing = false;
	
	public SoundPlayer(Context context, int audioresid) {
		resumeOnComplete = false;
		
		player = 			
			MediaPlayer.create(context,
					audioresid);
		player.setVolume(1000,1000);
		
		player.setOnCompletionListener( new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if(TalkingLion.awaitingPlaybackEnd) {
					TalkingLion.awaitingPlaybackEnd = false;
					TalkingLion.playbackEndTime = System.currentTimeMillis();
				}
				
				// The flag stays true only in looped mode, so a finished one-shot clip can be
				// started again by a later play().
				playing = resumeOnComplete;
				// Looped playback restarts as soon as a run ends
				if(resumeOnComplete) {
					mp.start();
				}
			}
			
		});
	}
	
	synchronized public void play() {
		if(!playing) {
			if(player != null) {
				playing = true;
				player.start();
			}
		}
	}
	
	synchronized public void pause() {
		if(playing) {
			if(player != null) {
				playing = false;
				player.pause();
			}
		}
	}

	synchronized public void stop() {
		try {
			resumeOnComplete = false;
			if(playing) {
				playing = false;
				player.pause();				
			}
		} catch (Exception e) {
		   Log.v("KM", "Audio Stop failed", e);
		} 
	}
	
	synchronized public void playLooped() {
		// stop() clears this flag, so the next completion ends the loop instead of restarting it.
		resumeOnComplete = true;
		playing = true;
		player.start();
	}
	
	synchronized public void release() {
		if(player != null) {
			player.release();
			player = null;
		}
	}
}
