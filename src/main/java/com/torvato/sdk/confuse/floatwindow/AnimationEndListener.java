package com.torvato.sdk.confuse.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.torvato.open.utils.SpUtils;

/**
 * When the slide ends, saves the place that addFloatView restores and starts the dock timer.
 */
class AnimationEndListener extends AnimatorListenerAdapter {
    private final FloatWindow floatWindow;

    AnimationEndListener(FloatWindow floatWindow) {
        this.floatWindow = floatWindow;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        SpUtils.put(floatWindow.activity, "float_ball_x", floatWindow.layoutParams.x);
        SpUtils.put(floatWindow.activity, "float_ball_y", floatWindow.layoutParams.y);
        floatWindow.scheduleHide();
    }
}
