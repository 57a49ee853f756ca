/*
 * Tests the draggable video panel by sending it synthetic touch gestures. A drag down minimizes
 * the panel, an upward drag on the player maximizes it, a back press minimizes it again, and a
 * sideways swipe off the screen hides the panel and stops playback.
 */
package com.evlelor.videoplayer.plugin.libdraggableview;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.evlelor.videoplayer.AppTestCase;
import com.evlelor.videoplayer.R;
import com.evlelor.videoplayer.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

public class DraggableViewTest extends AppTestCase {

    /**
     * Sends down, two moves and up, with event times 0 to 3 ms.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // step runs 0, 0.5, 1, 1, so dragging from (100,100) to (100,400) sends y values 100,
            // 250, 400 and 400.
            float step = Math.min(i, 2) / 2f;
            view.dispatchTouchEvent(MotionEvent.obtain(0, i, actions[i], fromX + (toX - fromX) * step, fromY + (toY - fromY) * step, 0));
        }
    }

    @Test
    public void dragBackAndSwipeOffMinimizeMaximizeAndClose() {
        MainActivity activity = startMain();
        click((ListView) activity.findViewById(R.id.video_listview), 0);
        DraggableView panel = activity.findViewById(R.id.draggable_view);
        drag(panel, 100, 100, 100, 400);
        assertFalse(panel.isMaximized());
        Rect player = new Rect();
        activity.findViewById(R.id.video_view_drag).getHitRect(player);
        // The drag starts at the centre of the player, because the gesture is expected to act on
        // the video area.
        drag(panel, player.centerX(), player.centerY(), player.centerX(), 0);
        assertTrue(panel.isMaximized());
        activity.onBackPressed();
        assertFalse(panel.isMaximized());

        // The hit rect is read again because minimizing moved the player.
        activity.findViewById(R.id.video_view_drag).getHitRect(player);
        // Ending a full player width past the left edge swipes the panel off the screen.
        drag(panel, player.centerX(), player.centerY(), -player.width(), player.centerY());
        assertEquals(View.GONE, panel.getVisibility());
        assertPlaying(null);
        // Keeps only the first word of each ad log entry: closing the panel shows the ad loaded at
        // start-up and then loads a new one.
        List<String> ads = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InterstitialAd")) {
            ads.add(item.msg.split(" ")[0]);
        }
        assertEquals("[load, show, load]", ads.toString());
    }
}
