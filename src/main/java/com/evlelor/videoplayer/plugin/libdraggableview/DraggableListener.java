/*
 * Callbacks for when a draggable view maximizes, minimizes, or closes to either side.
 */
package com.evlelor.videoplayer.plugin.libdraggableview;

public interface DraggableListener {
    void onMaximized();
    void onMinimized();
    void onClosedToLeft();
    void onClosedToRight();
}
