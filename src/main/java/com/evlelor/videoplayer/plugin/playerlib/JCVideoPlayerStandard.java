/*
 * The concrete player, which only supplies jc_layout_standard as the layout that the base
 * constructor inflates and searches.
 */
package com.evlelor.videoplayer.plugin.playerlib;

import android.content.Context;
import android.util.AttributeSet;

import com.evlelor.videoplayer.R;

public class JCVideoPlayerStandard extends JCVideoPlayer {

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jc_layout_standard;
    }
}
