package com.brasarex;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * This class encapsulates the MediaPlayer method of playing a sound resource.
 */
public class SoundPlayer
{
    /**
     * The context of whatever Activity/Service is using this object.
     */
    private Context context;
    
    
    /**
     * The player that loads and plays the sound.
     */
    MediaPlayer player;
    
    
    /**
     * The resource with the sound.
     */
    private int resId;
    
    
    /**
     * Creates a sound player with the context.
     *
     * @param context - The context that instantiated this object.
     * @param resId - The resource identifier of the sound to play.
     */
    public SoundPlayer(Context context, int resId)
    {
        this.context = context;
        this.player = null;
        this.resId = resId;
    }


    /**
     * Immediately plays the sound. A completion listener is set so that resources can be
     * released after the sound has stopped playing.
     */
    public void play()
    {
        // Every call creates a new player and overwrites the field. The release listener receives
        // this object so it can free the player once playback completes.
        this.player = MediaPlayer.create(context, resId);
        player.setOnCompletionListener(new MediaPlayerReleaseListener(this));
        player.start();
    }
}
