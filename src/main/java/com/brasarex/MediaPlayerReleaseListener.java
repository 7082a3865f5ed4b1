/*
 * Completion listener that releases each MediaPlayer once its playback finishes; the SoundPlayer
 * reference is only stored.
 */
package com.brasarex;

import android.media.MediaPlayer;

class MediaPlayerReleaseListener implements MediaPlayer.OnCompletionListener {

	final SoundPlayer soundPlayer;
	
	MediaPlayerReleaseListener(SoundPlayer soundPlayer) {
		this.soundPlayer = soundPlayer;
	}

	public void onCompletion(MediaPlayer mediaPlayer) {
		mediaPlayer.release();
	}
	
}
