/*
 * Chooses how the draggable view changes size: a ResizeTransformer when resizing is enabled,
 * otherwise a ScaleTransformer, both built from the same two views.
 */
package com.evlelor.videoplayer.plugin.libdraggableview.transformer;

import android.view.View;

public class TransformerFactory {
    public Transformer getTransformer(boolean isResizeEnabled, View draggableView, View viewToResize) {
        if(isResizeEnabled) {
            return new ResizeTransformer(draggableView, viewToResize);
        } else {
            return new ScaleTransformer(draggableView, viewToResize);
        }
    }
}
