/*
 * Static helpers used across the app. They decode a picked picture through a ContentResolver,
 * check for a connected network through the app-wide context, and read a video file's length with
 * MediaMetadataRetriever and format it for display. Each helper turns failure into a plain null or
 * false result instead of throwing.
 */
package com.evlelor.videoplayer;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;
import java.util.Locale;

public class Utils {

    /**
     * Decodes the picture at uri; null when it can't be opened or decoded.
     */
    public static Bitmap loadBitmapFromGallery(Uri uri, Context context, ContentResolver contentResolver) {
        // try-with-resources closes the stream on every path, and an open failure such as a
        // missing or unreadable uri lands in the catch below.
        try (InputStream in = contentResolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) MyApp.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no default network, which counts as offline.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The duration as m:ss, or h:mm:ss from an hour on; null when the file gives none.
     */
    public static String getVideoDuration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            // The duration metadata is a string of milliseconds; when it is absent parseLong
            // throws and the method returns null. Example: "3725000" gives 3725 s, printed as
            // 1:02:05; "65000" gives 65 s, printed as 1:05.
            long seconds = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
            retriever.release();
            if (seconds >= 3600) {
                return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
            }
            return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
        } catch (Exception e) {
            return null;
        }
    }
}
