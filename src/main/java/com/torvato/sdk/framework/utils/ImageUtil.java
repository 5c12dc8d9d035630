package com.torvato.sdk.framework.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.torvato.open.utils.OUtils;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads pictures from the network into image views.
 */
public class ImageUtil {
    /**
     * Fetches the URL's picture off the main thread and sets it on the view on the main thread.
     * Does nothing for an empty URL or a missing view; the view keeps its placeholder on failure.
     */
    public static void loadImage(final Activity activity, final ImageView view, final String url) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    if (bitmap != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    OUtils.log("loadImage " + url + " " + e);
                }
            }
        }).start();
    }
}
