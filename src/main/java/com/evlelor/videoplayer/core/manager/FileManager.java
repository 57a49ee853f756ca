/*
 * A lazily created singleton that locates the app's folders. It has a private images folder under
 * the app's files directory, and it lists the video files of the public Movies folder as VideoRaw
 * items.
 */
package com.evlelor.videoplayer.core.manager;

import android.os.Environment;

import com.evlelor.videoplayer.MyApp;
import com.evlelor.videoplayer.VideoRaw;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class FileManager {

    /**
     * Case-insensitive and matched against the whole name, with at least one character before the
     * dot: "a dog.MKV" and "x.mpg" match, while "notes.txt" and ".mp4" do not.
     */
    private static final String VIDEO_FILE = "(?i).+\\.(3gp|avi|flv|m4v|mkv|mov|mp4|mpe?g|ts|webm|wmv)";

    private static FileManager instance;

    public static FileManager getInstance() {
        if (instance == null) {
            instance = new FileManager();
        }
        return instance;
    }

    /**
     * The app's own picture folder, created when missing.
     */
    public File getImageDir() {
        File dir = new File(MyApp.getAppContext().getFilesDir(), "images");
        // The result is not checked, because the folder may already exist.
        dir.mkdirs();
        return dir;
    }

    /**
     * The video files of the Movies folder, in name order.
     */
    public ArrayList<VideoRaw> getMovieVideos() {
        ArrayList<VideoRaw> videos = new ArrayList<>();
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).listFiles();
        // listFiles gives null when the folder is missing or unreadable, which yields an empty
        // list.
        if (files != null) {
            // The order ignores case, so "b cat.mp4" comes before "c Cat.webm".
            Arrays.sort(files, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
            for (File file : files) {
                if (file.isFile() && file.getName().matches(VIDEO_FILE)) {
                    videos.add(new VideoRaw(file.getPath()));
                }
            }
        }
        return videos;
    }
}
