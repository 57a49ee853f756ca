/*
 * A runnable check rather than an assertion test. It fills Robolectric's Movies folder with copies
 * of real files, launches MainActivity through its full lifecycle, draws the window's decor view
 * into a bitmap and writes it as a PNG under target. Native graphics mode makes Robolectric draw
 * real pixels.
 */
package com.evlelor.videoplayer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;

import com.evlelor.videoplayer.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * Starts the app under Robolectric with the video files of the folder -Dvideos names and saves a
 * screenshot of the main screen: mvn test -Dtest=StartApp -Dvideos=DIR
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        movies.mkdirs();
        // The videos property must name an existing folder; a missing property or folder makes
        // this line throw. Files.copy without options also fails when a file of that name is
        // already there.
        for (File video : new File(System.getProperty("videos")).listFiles()) {
            File copy = new File(movies, video.getName());
            Files.copy(video.toPath(), copy.toPath());
            // The host's part: Robolectric reads no media, so each file is given a length of one minute.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file://" + copy.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
            // The length is in milliseconds, so every row shows 1:00.
            ShadowMediaMetadataRetriever.addMetadata(copy.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
        }
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        View screen = activity.getWindow().getDecorView();
        // setupActivity has laid out the decor view, so its size is the emulated screen's.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }
}
