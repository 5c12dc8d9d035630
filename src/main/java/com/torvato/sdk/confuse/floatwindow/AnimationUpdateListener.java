package com.torvato.sdk.confuse.floatwindow;

import android.animation.ValueAnimator;

/**
 * Moves the button to each x of the slide to the edge.
 */
class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final FloatWindow floatWindow;

    AnimationUpdateListener(FloatWindow floatWindow) {
        this.floatWindow = floatWindow;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        floatWindow.moveTo((Integer) animation.getAnimatedValue(), floatWindow.layoutParams.y);
    }
}
