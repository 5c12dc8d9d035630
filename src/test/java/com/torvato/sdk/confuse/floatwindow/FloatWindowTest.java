/*
 * Robolectric tests for the float button, run on a fresh singleton built for each test's activity.
 * The show helper hands FloatWindow a JSON config, shows it and drains the main looper, and touch
 * feeds synthetic events straight to floatView. The tests then check the window position, the
 * saved preferences, the edge image and the menu popup.
 */
package com.torvato.sdk.confuse.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.torvato.open.utils.SpUtils;
import com.torvato.sdk.framework.utils.CommonUtil;

import java.lang.reflect.Field;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The float button: show and hide, drag and dock, menu.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {
    private Activity activity;
    private FloatWindow floatWindow;

    @Before
    public void setUp() throws Exception {
        // FloatWindow is a process-wide singleton, and the class outlives each test.
        Field instance = FloatWindow.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The static field takes a null target, so getInstance below builds a new FloatWindow
        // bound to this test's activity.
        instance.set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        floatWindow = FloatWindow.getInstance(activity);
    }

    private void show(String config) throws Exception {
        floatWindow.updateConfig(new JSONObject(config));
        floatWindow.show();
        // Idling the main looper runs the work that show posted, so the assertions see the button
        // attached.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Each event goes straight to the view's dispatchTouchEvent, so no window touch routing is
        // involved, and its down and event times are the same instant.
        floatWindow.floatView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void showAddsTheButtonAtTheSavedPlaceAndHideMakesItGone() throws Exception {
        // The position is stored before show, because show reads it back to place the button.
        SpUtils.put(activity, "float_ball_x", 30);
        SpUtils.put(activity, "float_ball_y", 40);
        show("{\"display\":1}");
        assertTrue(floatWindow.floatView.isAttachedToWindow());
        assertEquals(30, floatWindow.layoutParams.x);
        assertEquals(40, floatWindow.layoutParams.y);
        floatWindow.hide();
        assertEquals(View.GONE, floatWindow.floatView.getVisibility());
    }

    @Test
    public void displayZeroAddsNothing() throws Exception {
        show("{\"display\":0}");
        // With display 0 the view is never built, so the field stays null.
        assertNull(floatWindow.floatView);
    }

    @Test
    public void dragStaysOnScreenThenSlidesToTheEdgeSavesAndDocks() throws Exception {
        show("{\"display\":1}");
        Point screen = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screen);
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        // Moving two screen widths to the right goes far past the edge, and the drag clamps x at
        // screen.x. For example, with a 480-wide screen the move asks for 970 and x stays at 480.
        touch(MotionEvent.ACTION_MOVE, 10 + screen.x * 2, 10);
        assertEquals(screen.x, floatWindow.layoutParams.x);
        touch(MotionEvent.ACTION_UP, 10 + screen.x * 2, 10);
        // 300 ms covers the slide after release, which ends with the button's right side on the
        // screen edge and that x saved as float_ball_x.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        int edge = screen.x - floatWindow.floatView.getWidth();
        assertEquals(edge, floatWindow.layoutParams.x);
        assertEquals(edge, SpUtils.get(activity, "float_ball_x", -1));
        assertFalse(floatWindow.popupWindow.isShowing());

        View edgeImage = floatWindow.floatView.findViewById(CommonUtil.getResourcesID("torvato_floatbutton_logoleft", "id", activity));
        assertEquals(View.GONE, edgeImage.getVisibility());
        // After three more idle seconds the docked button shows its edge image at half opacity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, edgeImage.getVisibility());
        assertEquals(0.5f, edgeImage.getAlpha(), 0.001f);
    }

    @Test
    public void tapOpensTheEnabledItemsAwayFromTheEdgeAndTapAgainCloses() throws Exception {
        // The second entry has display 0, so only the first becomes a menu row.
        show("{\"display\":1,\"conf\":["
                + "{\"display\":1,\"desc\":\"礼包\",\"url\":\"https://example.com/gift\",\"red\":true},"
                + "{\"display\":0,\"desc\":\"hidden\",\"url\":\"https://example.com/no\"}]}");
        touch(MotionEvent.ACTION_DOWN, 5, 5);
        touch(MotionEvent.ACTION_UP, 5, 5);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(floatWindow.popupWindow.isShowing());
        // The button is on the left edge, so the menu opens to its right.
        assertEquals(CommonUtil.getResourcesID("torvato_left_popwin_anim_style", "style", activity),
                floatWindow.popupWindow.getAnimationStyle());
        ViewGroup menu = (ViewGroup) floatWindow.popupWindow.getContentView();
        assertEquals(1, menu.getChildCount());
        ViewGroup item = (ViewGroup) menu.getChildAt(0);
        // The red-flagged entry's first child is expected to hold two views.
        assertEquals(2, ((ViewGroup) item.getChildAt(0)).getChildCount());
        item.performClick();
        // Clicking a row starts an activity whose data is that entry's url.
        assertEquals("https://example.com/gift", shadowOf(activity).getNextStartedActivity().getDataString());

        floatWindow.floatView.performClick();
        assertFalse(floatWindow.popupWindow.isShowing());
    }
}
