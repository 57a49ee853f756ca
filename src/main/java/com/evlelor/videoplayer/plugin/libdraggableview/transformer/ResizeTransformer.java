/*
 * Shrinks the first child by changing its layout size, from full size at offset 0 to half size at
 * offset 1. It translates the child so its right edge stays put and its top moves down. The
 * laid-out size is read once and kept.
 */
package com.evlelor.videoplayer.plugin.libdraggableview.transformer;

import android.view.View;
import android.view.ViewGroup;

/**
 * Resizes the view down to half its laid out size.
 */
public class ResizeTransformer extends Transformer {

    private int width;
    private int height;

    public ResizeTransformer(View draggableView, View view) {
        super(draggableView, view);
    }

    @Override
    public void updatePosition(float offset, float shift) {
        // width stays 0 until a call arrives after layout; later calls reuse the cached size.
        if (width == 0) {
            // Nothing to place before the first layout.
            width = view.getWidth();
            height = view.getHeight();
            if (width == 0) {
                return;
            }
        }
        float scale = 1 - offset / 2;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = Math.round(width * scale);
        params.height = Math.round(height * scale);
        view.setLayoutParams(params);
        // Example: a width of 800 at offset 1 gives a 400-wide view shifted 400 right.
        view.setTranslationX(width - params.width + shift);
        view.setTranslationY(offset * (draggableView.getHeight() - params.height));
    }
}
