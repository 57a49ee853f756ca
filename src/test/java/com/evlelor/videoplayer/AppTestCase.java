/*
 * Base class for the Robolectric tests. Each test starts with the shared player released and fresh
 * files in the Movies folder. It also gets helpers to start MainActivity, run the main looper,
 * press menu items and list rows, read texts and check which file plays. Lazy application loading
 * delays MyApp until first use, so these files are in place when its onCreate lists the folder.
 */
package com.evlelor.videoplayer;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evlelor.videoplayer.activity.MainActivity;
import com.evlelor.videoplayer.plugin.playerlib.JCVideoPlayer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Puts three videos (2 s long, shown as 1:05) and a text file into the Movies folder before MyApp
 * starts, as a phone would have them.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class AppTestCase {

    protected File movies;

    @Before
    public void putVideos() throws IOException {
        // The player's MediaPlayer is static and would otherwise carry over from the previous
        // test.
        JCVideoPlayer.releaseAllVideos();
        movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        movies.mkdirs();
        // Three names match the video pattern and sort as "a dog.mkv", "b cat.mp4" and "c
        // Cat.webm"; "notes.txt" checks that other files are left out.
        for (String name : new String[]{"b cat.mp4", "a dog.mkv", "c Cat.webm", "notes.txt"}) {
            File file = new File(movies, name);
            file.createNewFile();
            // The player is told each file lasts 2000 ms with no preparation delay, and the
            // retriever reports 65000 ms, which Utils turns into 65 s, shown as 1:05.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file://" + file.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        }
    }

    protected MainActivity startMain() {
        return Robolectric.setupActivity(MainActivity.class);
    }

    protected static void idle() {
        // Runs the queued main looper tasks, so work posted by clicks finishes before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void menu(MainActivity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    protected static void click(ListView list, int position) {
        // No row view or id is passed, because the list's item click listener gets the position.
        list.performItemClick(null, position, 0);
        idle();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The panel list's header, which the adapter hands out even while the panel is hidden. */
    protected static View header(MainActivity activity) {
        return ((ListView) activity.findViewById(R.id.video_listview_drag)).getAdapter().getView(0, null, null);
    }

    /** Asserts the file that the player's MediaPlayer plays: null for none. */
    protected void assertPlaying(String name) {
        MediaPlayer mediaPlayer = ReflectionHelpers.getStaticField(JCVideoPlayer.class, "mediaPlayer");
        // Compares the data source the shadow recorded with the file path converted the same way,
        // so the two match exactly.
        assertEquals(name == null ? null : DataSource.toDataSource("file://" + new File(movies, name).getPath()),
                mediaPlayer == null ? null : shadowOf(mediaPlayer).getDataSource());
    }
}
