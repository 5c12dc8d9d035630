/*
 * Turns touches on the float button into drags. A press stops the pending dock and records the raw
 * pointer and the window's position. A move past the system touch slop moves the window by the
 * pointer's offset. A release after a drag slides the button to the edge.
 */
package com.torvato.sdk.confuse.floatwindow;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Drags the button; releasing after a drag slides it to the edge and eats the event, so only a tap
 * clicks.
 */
class FloatTouchListener implements View.OnTouchListener {
    private final FloatWindow floatWindow;
    private float downX, downY;
    private int startX, startY;
    private boolean dragging;

    FloatTouchListener(FloatWindow floatWindow) {
        this.floatWindow = floatWindow;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                floatWindow.cancelHideDelay();
                downX = event.getRawX();
                downY = event.getRawY();
                startX = floatWindow.layoutParams.x;
                startY = floatWindow.layoutParams.y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Once a drag starts it lasts until the next press, so small moves keep following
                // the finger; with a 16 px slop, a 10 px by 10 px move, about 14 px, is still a
                // tap.
                if (dragging || Math.hypot(dx, dy) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
                    dragging = true;
                    floatWindow.moveTo(startX + dx, startY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    floatWindow.animateToEdge();
                    return true;
                }
                break;
        }
        return false;
    }
}
