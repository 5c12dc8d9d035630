package com.torvato.sdk.confuse.floatwindow;

import android.view.View;

/**
 * A tap on the button opens or closes the menu.
 */
class FloatClickListener implements View.OnClickListener {
    private final FloatWindow floatWindow;

    FloatClickListener(FloatWindow floatWindow) {
        this.floatWindow = floatWindow;
    }

    @Override
    public void onClick(View v) {
        floatWindow.togglePopup();
    }
}
