package com.evlelor.videoplayer.plugin.libdraggableview.transformer;

import android.view.View;

/**
 * Places the dragged view between maximized (offset 0) and minimized in the bottom right corner
 * (offset 1), shifted sideways by shift pixels.
 */
public abstract class Transformer {

    protected final View draggableView;
    protected final View view;

    protected Transformer(View draggableView, View view) {
        this.draggableView = draggableView;
        this.view = view;
    }

    public abstract void updatePosition(float offset, float shift);
}
