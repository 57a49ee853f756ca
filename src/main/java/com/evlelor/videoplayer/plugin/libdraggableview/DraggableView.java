/*
 * A FrameLayout that turns drags on its first child into an offset from 0 to 1 and passes it to a
 * Transformer chosen by the top_view_resize attribute. update is the one place that writes offset:
 * it clamps the value, places the first child through the transformer and fades the second child.
 * onInterceptTouchEvent watches touches and takes over once they pass the touch slop; onTouchEvent
 * then drives the drag and, on release, settles on maximized, minimized or closed, telling the
 * listener. The view needs two children.
 */
package com.evlelor.videoplayer.plugin.libdraggableview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.evlelor.videoplayer.R;
import com.evlelor.videoplayer.plugin.libdraggableview.transformer.Transformer;
import com.evlelor.videoplayer.plugin.libdraggableview.transformer.TransformerFactory;

/**
 * Holds a draggable first child (the player) above a second one (its list). Dragging the first
 * child down minimizes it to the bottom right corner and fades the second out; a minimized first
 * child swiped off to a side closes the view.
 */
public class DraggableView extends FrameLayout {

    private final boolean resize;
    /**
     * How far in pixels a finger must move before a touch counts as a drag.
     */
    private final int touchSlop;
    private final Rect hitRect = new Rect();
    private Transformer transformer;
    private DraggableListener listener;
    /** 0 maximized, 1 minimized. */
    private float offset;
    /**
     * Where the current gesture began, in screen pixels, and the offset at that moment.
     */
    private float downX, downY, startOffset;
    /**
     * Whether the gesture began on the first child, and whether it has turned into a sideways
     * swipe of the minimized child.
     */
    private boolean onPlayer, sideways;

    public DraggableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.draggable_view);
        resize = attributes.getBoolean(R.styleable.draggable_view_top_view_resize, false);
        attributes.recycle();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once the children exist, since the transformer needs the first child.
        transformer = new TransformerFactory().getTransformer(resize, this, getChildAt(0));
    }

    public void setDraggableListener(DraggableListener listener) {
        this.listener = listener;
    }

    public boolean isMaximized() {
        return offset == 0;
    }

    public void maximize() {
        update(0, 0);
        if (listener != null) {
            listener.onMaximized();
        }
    }

    public void minimize() {
        update(1, 0);
        if (listener != null) {
            listener.onMinimized();
        }
    }

    private void update(float newOffset, float shift) {
        // Clamped, so dragging past either end stops at 0 or 1.
        offset = Math.max(0, Math.min(1, newOffset));
        transformer.updatePosition(offset, shift);
        View list = getChildAt(1);
        list.setAlpha(1 - offset);
        // A fully minimized state hides the list, so the list takes no touches.
        list.setVisibility(offset < 1 ? VISIBLE : INVISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A minimized player's controls take no touch: it is dragged, or a tap maximizes it.
            return startDrag(event) && offset == 1;
        }
        // Once a gesture that began on the first child moves past the slop, later events are taken
        // from the children and the children receive a cancel. startDrag has already stored the
        // starting point during ACTION_DOWN.
        return onPlayer && Math.hypot(event.getRawX() - downX, event.getRawY() - downY) > touchSlop;
    }

    private boolean startDrag(MotionEvent event) {
        downX = event.getRawX();
        downY = event.getRawY();
        startOffset = offset;
        sideways = false;
        // getHitRect includes the child's translation and scale, so a minimized child is hit only
        // in its small box.
        getChildAt(0).getHitRect(hitRect);
        onPlayer = hitRect.contains((int) event.getX(), (int) event.getY());
        return onPlayer;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return startDrag(event);
        }
        float dx = event.getRawX() - downX;
        float dy = event.getRawY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // A sideways swipe is only possible from a fully minimized start, and once set it
                // stays set for the rest of the gesture.
                sideways |= startOffset == 1 && Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > touchSlop;
                if (sideways) {
                    update(1, dx);
                } else {
                    // dy is divided by the free height. Example: with a 1000 px parent and a 400
                    // px child, dragging 300 px down from 0 gives an offset of 0.5.
                    update(startOffset + dy / (getHeight() - getChildAt(0).getHeight()), 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getChildAt(0).getHitRect(hitRect);
                // Closes only when the child's center has been pushed past the left or right edge;
                // a shorter swipe falls through and snaps back.
                if (sideways && (hitRect.centerX() < 0 || hitRect.centerX() > getWidth())) {
                    update(1, 0);
                    setVisibility(GONE);
                    if (listener != null) {
                        if (dx < 0) {
                            listener.onClosedToLeft();
                        } else {
                            listener.onClosedToRight();
                        }
                    }
                } else if (offset > 0.5f && Math.hypot(dx, dy) > touchSlop) {
                    minimize();
                } else {
                    maximize();
                }
        }
        // On ACTION_DOWN this return decides whether the rest of the gesture comes here, so
        // touches outside the first child are refused.
        return onPlayer;
    }
}
