/*
 * A player view in which all instances share one static MediaPlayer, and playingPlayer records
 * which view owns it, so starting any player first releases the others. The start button either
 * starts this view's url or toggles pause on the shared player; preparation is asynchronous, and
 * onPrepared starts playback. The SurfaceHolder callbacks attach and detach the display as the
 * surface comes and goes, including when fullscreen moves the view. On completion the button
 * resets, and with autoplay on a PLAY_NEXT local broadcast asks for the next video.
 */
package com.evlelor.videoplayer.plugin.playerlib;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.evlelor.videoplayer.R;
import com.evlelor.videoplayer.core.manager.SettingsManager;

/**
 * Plays its url with a MediaPlayer on a surface inside it, with a start/pause button and a
 * fullscreen button. One video plays at a time.
 */
public abstract class JCVideoPlayer extends FrameLayout implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    /**
     * Package-private and null while no video is loaded.
     */
    static MediaPlayer mediaPlayer;
    /** The player that mediaPlayer belongs to. */
    private static JCVideoPlayer playingPlayer;
    /**
     * The player currently moved into fullscreen, or null when there is none.
     */
    private static JCVideoPlayer fullscreenPlayer;

    private final ImageButton startButton;
    /** Set while the surface exists. */
    private SurfaceHolder surfaceHolder;
    private String url;
    private ViewGroup normalParent;
    /**
     * Where the player sat before fullscreen, kept so that backPress can put it back.
     */
    private ViewGroup.LayoutParams normalParams;

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Subclasses supply the layout, which must contain the surface, start and fullscreen ids
        // looked up below.
        inflate(context, getLayoutId(), this);
        ((SurfaceView) findViewById(R.id.surface)).getHolder().addCallback(this);
        startButton = findViewById(R.id.start);
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Another player, or none, owns the MediaPlayer, so this one starts over from its
                // own url.
                if (playingPlayer != JCVideoPlayer.this) {
                    startVideo();
                } else if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    showPlaying(false);
                } else {
                    // After playback completes, start() on the same MediaPlayer plays again from
                    // the beginning.
                    mediaPlayer.start();
                    showPlaying(true);
                }
            }
        });
        findViewById(R.id.fullscreen).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullscreenPlayer == null) {
                    enterFullscreen();
                }
            }
        });
    }

    protected abstract int getLayoutId();

    /**
     * Takes the url to play; a null url stops this player's playback and clears its source.
     */
    public void setUp(String url, int screen, Object... objects) {
        if (playingPlayer == this) {
            // Only the owning player releases; setting up any other view leaves the current
            // playback running.
            releaseAllVideos();
        }
        this.url = url;
    }

    public void startVideo() {
        releaseAllVideos();
        playingPlayer = this;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("JCVideoPlayer", "Can't play " + url, e);
        }
        // surfaceHolder is null until the surface is created, and surfaceCreated attaches the
        // display later.
        mediaPlayer.setDisplay(surfaceHolder);
        showPlaying(true);
    }

    private void showPlaying(boolean playing) {
        startButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The MediaPlayer is kept, so this view stays playingPlayer and a tap on start replays the
        // video.
        showPlaying(false);
        if (SettingsManager.getInstance().isAutoplay()) {
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("PLAY_NEXT"));
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        // Only the owning player touches the shared MediaPlayer.
        if (playingPlayer == this) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (playingPlayer == this) {
            mediaPlayer.setDisplay(null);
        }
    }

    /**
     * Moves this player over the whole window; playback goes on.
     */
    private void enterFullscreen() {
        normalParent = (ViewGroup) getParent();
        normalParams = getLayoutParams();
        // Detaching destroys the SurfaceView's surface and re-adding creates it again.
        // surfaceDestroyed and surfaceCreated detach and reattach the display while the
        // MediaPlayer keeps its state.
        normalParent.removeView(this);
        ((ViewGroup) normalParent.getRootView().findViewById(android.R.id.content)).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        fullscreenPlayer = this;
    }

    /**
     * Puts a fullscreen player back in its place: true when there was one.
     */
    public static boolean backPress() {
        JCVideoPlayer player = fullscreenPlayer;
        if (player == null) {
            return false;
        }
        fullscreenPlayer = null;
        ((ViewGroup) player.getParent()).removeView(player);
        // Goes back as the parent's first child, with its former layout params.
        player.normalParent.addView(player, 0, player.normalParams);
        return true;
    }

    public static void releaseAllVideos() {
        if (mediaPlayer != null) {
            // release frees the native player, and the field is cleared so no later call reaches a
            // released instance.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (playingPlayer != null) {
            playingPlayer.showPlaying(false);
            playingPlayer = null;
        }
    }
}
