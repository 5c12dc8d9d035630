/*
 * Main-looper handler for FloatWindow: message 16, which scheduleHide posts after a 3-second
 * delay, docks the ball through updateDockState(true), and other messages are ignored.
 */
package com.torvato.sdk.confuse.floatwindow;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class FloatHandler extends Handler {

    final FloatWindow floatWindow;

    FloatHandler(FloatWindow floatWindow, Looper looper) {
        super(looper);
        this.floatWindow = floatWindow;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 16) {
            floatWindow.updateDockState(true);
        }
    }
}
