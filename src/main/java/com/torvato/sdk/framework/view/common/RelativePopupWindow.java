package com.torvato.sdk.framework.view.common;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A PopupWindow placed beside its anchor.
 */
public class RelativePopupWindow extends PopupWindow {

    public RelativePopupWindow(int width, int height) {
        super(width, height);
    }

    /**
     * Shows the content centred on the anchor vertically (vertical 0) and to its left
     * (horizontal 1) or right (horizontal 2). fitInScreen false lets it pass the screen's edge.
     */
    public void showOnAnchor(View anchor, int vertical, int horizontal, boolean fitInScreen) {
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        int x = horizontal == 1 ? -width : anchor.getWidth();
        // Drop-down offsets count from the anchor's bottom.
        int y = -(anchor.getHeight() + height) / 2;
        setClippingEnabled(fitInScreen);
        showAsDropDown(anchor, x, y, Gravity.NO_GRAVITY);
    }
}
