/*
 * Shrinks the child by view scaling about its bottom right corner and leaves its layout size
 * alone. The vertical move is therefore offset times the parent's height less the child's unscaled
 * height.
 */
package com.evlelor.videoplayer.plugin.libdraggableview.transformer;

import android.view.View;

/**
 * Scales the view down to half its size.
 */
public class ScaleTransformer extends Transformer {

    public ScaleTransformer(View draggableView, View view) {
        super(draggableView, view);
    }

    @Override
    public void updatePosition(float offset, float shift) {
        float scale = 1 - offset / 2;
        view.setPivotX(view.getWidth());
        view.setPivotY(view.getHeight());
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setTranslationX(shift);
        view.setTranslationY(offset * (draggableView.getHeight() - view.getHeight()));
    }
}
