/*
 * A VideoViewModel for one file path, adding a view count that getNbViews reads.
 */
package com.evlelor.videoplayer;

import com.evlelor.videoplayer.core.viewmodel.VideoViewModel;

public class VideoRaw extends VideoViewModel {

    private int nbViews;

    public VideoRaw(String path) {
        super(path);
    }

    public int getNbViews() {
        return nbViews;
    }
}
