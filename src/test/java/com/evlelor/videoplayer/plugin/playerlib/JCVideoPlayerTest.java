/*
 * Tests how the video player behaves when a clip ends, when going full screen, and when the
 * activity pauses. playSecondVideo starts the main screen, sets autoplay in SettingsManager and
 * then taps the second row, so the setting is in place before playback begins. Each check goes
 * through assertPlaying with the expected item name, or null when nothing should be playing.
 */
package com.evlelor.videoplayer.plugin.playerlib;

import android.widget.ListView;

import com.evlelor.videoplayer.AppTestCase;
import com.evlelor.videoplayer.R;
import com.evlelor.videoplayer.activity.MainActivity;
import com.evlelor.videoplayer.core.manager.SettingsManager;
import com.evlelor.videoplayer.plugin.libdraggableview.DraggableView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

public class JCVideoPlayerTest extends AppTestCase {

    private MainActivity playSecondVideo(boolean autoplay) {
        MainActivity activity = startMain();
        SettingsManager.getInstance().setAutoplay(autoplay);
        click((ListView) activity.findViewById(R.id.video_listview), 1);
        return activity;
    }

    @Test
    public void endedVideoPlaysNextWithAutoplayWrappingToFirst() {
        playSecondVideo(true);
        // Running 3 s of main-looper time is expected to end the clip, and with autoplay on the
        // next item plays.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertPlaying("c Cat.webm");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // After the last item, autoplay wraps around to the first one.
        assertPlaying("a dog.mkv");
    }

    @Test
    public void endedVideoPlaysNothingMoreWithoutAutoplay() {
        playSecondVideo(false);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Without autoplay, the same item still counts as playing after it ends, and nothing else
        // starts.
        assertPlaying("b cat.mp4");
    }

    @Test
    public void backLeavesFullscreenThenMinimizes() {
        MainActivity activity = playSecondVideo(true);
        DraggableView panel = activity.findViewById(R.id.draggable_view);
        JCVideoPlayer player = activity.findViewById(R.id.video_view_drag);
        player.findViewById(R.id.fullscreen).performClick();
        // Full screen moves the player out of the panel and into the window's content view.
        assertSame(activity.findViewById(android.R.id.content), player.getParent());
        // The first back press puts the player back into the panel, still maximized and still
        // playing; only the second back press minimizes the panel.
        activity.onBackPressed();
        assertSame(panel, player.getParent());
        assertTrue(panel.isMaximized());
        assertPlaying("b cat.mp4");
        activity.onBackPressed();
        assertFalse(panel.isMaximized());
    }

    @Test
    public void pauseReleasesPlayback() {
        // The controller is kept so that the test can drive the pause lifecycle step itself.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        click((ListView) controller.get().findViewById(R.id.video_listview), 0);
        assertPlaying("a dog.mkv");
        controller.pause();
        assertPlaying(null);
    }
}
