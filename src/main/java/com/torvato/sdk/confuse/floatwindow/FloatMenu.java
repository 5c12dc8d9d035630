/*
 * Builds the float button's menu as one horizontal row with a cell for each enabled item, in list
 * order, taken from the copy that setItems keeps. Each cell stacks a 36 dp grey icon box over the
 * item's text, and the box gets an 8 dp red dot in its top end corner when red is set. Icons load
 * on another thread through ImageUtil, so the grey box shows until the picture arrives. Tapping a
 * cell starts an ACTION_VIEW intent for that item's url.
 */
package com.torvato.sdk.confuse.floatwindow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvato.sdk.framework.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The float button's menu: a row of the enabled items, each an icon with a red dot where set and
 * its text. Tapping an item opens its url.
 */
public class FloatMenu {
    private final Activity activity;
    private List<FloatItem> items = new ArrayList<>();

    public FloatMenu(Activity activity) {
        this.activity = activity;
    }

    public void setItems(List<FloatItem> items) {
        // The menu keeps its own copy, so later changes to the caller's list don't reach it; a
        // null list throws here.
        this.items = new ArrayList<>(items);
    }

    public View createView() {
        // Sizes are given in dp and scaled by the screen density; at density 2 the icon is 72 px,
        // the dot 16 px and the padding 12 px.
        float dp = activity.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(activity);
        row.setBackgroundColor(0xF0FFFFFF);
        for (final FloatItem item : items) {
            // A disabled item gets no cell, so a list with nothing enabled gives an empty row.
            if (!item.enabled) {
                continue;
            }
            FrameLayout iconBox = new FrameLayout(activity);
            ImageView icon = new ImageView(activity);
            icon.setBackgroundColor(0xFFB0BEC5);
            iconBox.addView(icon, new FrameLayout.LayoutParams((int) (36 * dp), (int) (36 * dp)));
            ImageUtil.loadImage(activity, icon, item.iconUrl);
            if (item.red) {
                View dot = new View(activity);
                dot.setBackgroundColor(Color.RED);
                iconBox.addView(dot, new FrameLayout.LayoutParams((int) (8 * dp), (int) (8 * dp), Gravity.END | Gravity.TOP));
            }
            TextView text = new TextView(activity);
            text.setText(item.desc);
            text.setTextColor(0xFF333333);

            LinearLayout cell = new LinearLayout(activity);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            int padding = (int) (6 * dp);
            cell.setPadding(padding, padding, padding, padding);
            cell.addView(iconBox);
            cell.addView(text);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.url)));
                }
            });
            row.addView(cell);
        }
        return row;
    }
}
