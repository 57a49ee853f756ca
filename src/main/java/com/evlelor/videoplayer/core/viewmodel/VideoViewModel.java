/*
 * Builds a video list entry from a file path. The constructor stores the path and at once reads
 * the file's name, micro thumbnail, byte size, duration and last-modified time, and the getters
 * then return those values. If the path is null, empty or not an existing regular file, every
 * field keeps its default.
 */
package com.evlelor.videoplayer.core.viewmodel;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.evlelor.videoplayer.Utils;

import java.io.File;

public class VideoViewModel {

    public String path;
    public String title;

    private Bitmap videoThumbnail;
    public long fileSize=0;
    public String videoDuration = null;
    public long dateCreated;

    /**
     * Never assigned in this class, so both counts read as zero.
     */
    private int nbThumbsUp;
    private int nbThumbsDown;

    public VideoViewModel(String path) {
        this.path=path;
        initVideoValues();
    }

    /**
     * Any exception is caught and printed, so fields assigned before the failure keep their values
     * and the rest stay at defaults.
     */
    public void initVideoValues() {
        try {
            if(path!=null && !path.equals(""))
            {
                File f = new File(path);
                if(f.exists() && f.isFile()) {
                    title = f.getName();
                    videoThumbnail = ThumbnailUtils.createVideoThumbnail(f.getAbsolutePath(), MediaStore.Images.Thumbnails.MICRO_KIND);
                    fileSize=f.length();
                    videoDuration=Utils.getVideoDuration(f);
                    // Holds the last-modified time in milliseconds since the epoch, not a creation
                    // time.
                    dateCreated=f.lastModified();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public Bitmap getVideoThumbnail() {
        return videoThumbnail;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public int getNbThumbsDown() {
        return nbThumbsDown;
    }

    public int getNbThumbsUp() {
        return nbThumbsUp;
    }
}
