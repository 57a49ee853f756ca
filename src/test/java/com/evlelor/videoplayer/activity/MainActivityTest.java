/*
 * Robolectric tests of the main screen on the three videos that AppTestCase puts in place. They
 * cover the list and its rows, playing from the list and the panel, search, sharing, the toolbar
 * menu and the exit prompt. Each test starts a fresh MainActivity and checks results through
 * views, shadows, toasts and the shared MediaPlayer.
 */
package com.evlelor.videoplayer.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.evlelor.videoplayer.AppTestCase;
import com.evlelor.videoplayer.R;
import com.evlelor.videoplayer.core.manager.SettingsManager;
import com.evlelor.videoplayer.plugin.libdraggableview.DraggableView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Permission;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestCase {

    /**
     * Sharing goes through a chooser; this asserts that and returns the intent the chooser wraps.
     */
    private static Intent chosen(MainActivity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void startShowsTitleAndOneRowPerVideo() {
        MainActivity activity = startMain();
        assertEquals("My Videos", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        ListView list = activity.findViewById(R.id.video_listview);
        // Three rows, because notes.txt is left out.
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // Row 0 is "a dog.mkv", the first name in case-insensitive order; "My Channel" is the
        // default name, and 1:05 comes from the 65000 ms metadata.
        assertEquals("a dog.mkv", text(row, R.id.title_tv));
        assertEquals("My Channel", text(row, R.id.channel_tv));
        assertEquals("1:05", text(row, R.id.duration_tv));
    }

    @Test
    public void tapOnRowPlaysItInMaximizedPanelAndFillsHeader() {
        MainActivity activity = startMain();
        DraggableView panel = activity.findViewById(R.id.draggable_view);
        // The panel starts hidden and is shown by the first tap.
        assertEquals(View.GONE, panel.getVisibility());
        // Position 1 is the second video, "b cat.mp4".
        click((ListView) activity.findViewById(R.id.video_listview), 1);
        assertTrue(panel.isShown() && panel.isMaximized());
        assertPlaying("b cat.mp4");
        View header = header(activity);
        assertEquals("b cat.mp4", text(header, R.id.video_title_tv));
        // No counts are recorded, so the header shows zeros.
        assertEquals("0", text(header, R.id.nb_view_tv));
        assertEquals("0", text(header, R.id.nb_thumbs_up_tv));
        assertEquals("0", text(header, R.id.nb_thumbs_down_tv));
    }

    @Test
    public void panelListPlaysRowsButNotHeaderAndKeepsAutoplay() {
        MainActivity activity = startMain();
        ListView panelList = activity.findViewById(R.id.video_listview_drag);
        // Position 0 of the panel list is its header and plays nothing; video rows follow shifted
        // by one, so position 3 is the third video.
        click(panelList, 0);
        assertPlaying(null);
        click(panelList, 3);
        assertPlaying("c Cat.webm");

        View header = header(activity);
        assertEquals("My Channel", text(header, R.id.channel_name_tv));
        assertEquals("0", text(header, R.id.nb_subscriber_tv));
        SwitchCompat autoplay = header.findViewById(R.id.switch_auto_play);
        assertTrue(autoplay.isChecked());
        // The click stores autoplay off at once, and a newly started activity reads the stored
        // value.
        autoplay.performClick();
        assertFalse(SettingsManager.getInstance().isAutoplay());
        View newHeader = header(startMain());
        assertFalse(((SwitchCompat) newHeader.findViewById(R.id.switch_auto_play)).isChecked());
    }

    @Test
    public void searchFiltersPlaysResultAndClosesToFullList() {
        MainActivity activity = startMain();
        ListView list = activity.findViewById(R.id.video_listview);
        menu(activity, R.id.action_search);
        EditText search = activity.getSupportActionBar().getCustomView().findViewById(R.id.edtSearch);
        // Spaces and case are ignored: " CAT " matches "b cat.mp4" and "c Cat.webm".
        search.setText(" CAT ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(2, list.getAdapter().getCount());
        click(list, 1);
        assertPlaying("c Cat.webm");
        // A second tap on search closes it and restores all three rows.
        menu(activity, R.id.action_search);
        assertEquals(3, list.getAdapter().getCount());

        menu(activity, R.id.action_search);
        search = activity.getSupportActionBar().getCustomView().findViewById(R.id.edtSearch);
        search.setText("dog");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, list.getAdapter().getCount());
        activity.onBackPressed(); // minimizes the panel first
        // The second back closes the search instead of opening the exit prompt, as the last
        // assertion checks.
        activity.onBackPressed();
        assertEquals(3, list.getAdapter().getCount());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void shareSendsPlayingFileOrToastsWhenMissing() {
        MainActivity activity = startMain();
        // Plays "a dog.mkv", the file that the share button then sends.
        click((ListView) activity.findViewById(R.id.video_listview), 0);
        View share = activity.findViewById(R.id.ly_share);
        share.performClick();
        Intent send = chosen(activity);
        assertEquals("video/*", send.getType());
        assertEquals(Uri.fromFile(new File(movies, "a dog.mkv")), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Once the file is gone, share starts nothing and shows a toast.
        new File(movies, "a dog.mkv").delete();
        share.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("This video file no longer exists", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuItemsOpenPolicyShareRateAndSettings() {
        MainActivity activity = startMain();
        menu(activity, R.id.action_privacy);
        assertEquals(activity.getString(R.string.dialog_privacy_policy_txt),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // Sharing the app sends a text/plain message naming the app and its store page.
        menu(activity, R.id.action_share_app);
        Intent send = chosen(activity);
        assertEquals("text/plain", send.getType());
        assertEquals("Watch your videos with 'Video Player'. \nhttps://play.google.com/store/apps/details?id=com.evlelor.videoplayer",
                send.getStringExtra(Intent.EXTRA_TEXT));

        menu(activity, R.id.action_rate_us);
        // While a network is up, rating opens a market uri.
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());
        // With no active network, isOnline is false, so rating shows a toast and opens nothing.
        shadowOf((ConnectivityManager) activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        menu(activity, R.id.action_rate_us);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());

        menu(activity, R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backShowsExitPromptWhoseButtonsStayOrEnd() {
        MainActivity activity = startMain();
        activity.onBackPressed();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to exit?", shadowOf(prompt).getMessage());
        // The negative button only closes the prompt.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(prompt.isShowing() || activity.isFinishing());

        activity.onBackPressed();
        // The positive button calls System.exit. This security manager turns that call into a
        // SecurityException carrying the status, and its empty checkPermission lets every other
        // check pass.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            fail("no exit");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Removed in finally so later tests run without it.
            System.setSecurityManager(null);
        }
        // The exit button also finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
