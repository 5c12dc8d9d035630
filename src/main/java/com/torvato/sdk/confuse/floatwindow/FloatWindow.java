/*
 * Shows a floating ball over a single Activity, configured from a JSON object that sets its
 * visibility, logo images and menu entries. One instance per process holds the view, and show()
 * adds it to the WindowManager once, then starts a 3-second delay after which FloatHandler docks
 * it. Docking swaps the full logo for a half-transparent side image on the edge the ball is on.
 * Clicks and touches go to FloatClickListener and FloatTouchListener, which hold this instance.
 * Opening the popup menu cancels docking, and updateDockState does nothing while the menu is
 * showing.
 */
package com.torvato.sdk.confuse.floatwindow;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torvato.open.utils.Constants;
import com.torvato.open.utils.OUtils;
import com.torvato.open.utils.SpUtils;
import com.torvato.sdk.framework.utils.CommonUtil;
import com.torvato.sdk.framework.utils.ImageUtil;
import com.torvato.sdk.framework.view.common.RelativePopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FloatWindow {

    /**
     * Fixed by the first getInstance call; later calls with a different Activity still get the
     * window for this one.
     */
    Activity activity;
    private WindowManager windowManager;

    @SuppressLint("StaticFieldLeak")
    private volatile static FloatWindow instance;

    List<FloatItem> items = new ArrayList<>();
    private JSONObject config;
    private int screenWidth = 0;
    private int screenHeight = 0;
    private boolean initialized = false;//是否初始化window
    /**
     * False until updateConfig applies a config with display 1, so show() does nothing before
     * then.
     */
    private boolean display = false;
    private FloatMenu menu;
    RelativePopupWindow popupWindow;

    private String fullImgUrl = "";
    private String leftImgUrl = "";
    private String rightImgUrl = "";

    /**
     * Defaults to 2, but updateConfig overwrites it with 0 when the config has no type key.
     */
    int type = 2;

    WindowManager.LayoutParams layoutParams;
    View floatView;
    private ImageView outButton;
    private ImageView logoImage, logoLeftImage, logoRightImage;

    /**
     * Set to true at the end of a dock in updateDockState.
     */
    private boolean docked = false;

    private FloatWindow(Activity activity) {
        this.activity = activity;
    }

    /**
     * Double-checked locking on the volatile instance; the activity argument is used only when the
     * instance is first created and is ignored after that.
     */
    public static FloatWindow getInstance(Activity activity) {
        if (instance == null) {
            synchronized (FloatWindow.class) {
                if (instance == null) {
                    instance = new FloatWindow(activity);
                }
            }
        }

        return instance;
    }

    public void updateConfig(JSONObject config) {
        this.config = config;
        // display defaults to 0, so a config without the key keeps the ball hidden.
        display = config.optInt("display", 0) == 1;
        this.fullImgUrl = config.optString("full_img");
        this.leftImgUrl = config.optString("left_img");
        this.rightImgUrl = config.optString("right_img");
        this.type = config.optInt("type");

        // The list is rebuilt from scratch: a missing conf leaves it empty, and entries that are
        // not JSON objects are skipped.
        items.clear();
        JSONArray array = config.optJSONArray("conf");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    FloatItem item = new FloatItem();
                    item.enabled = object.optInt("display", 0) == 1;
                    item.desc = object.optString("desc");
                    item.url = object.optString("url");
                    item.iconUrl = object.optString("icon_url");
                    item.sort = object.optString("sort");
                    item.flag = object.optString("flag");
                    item.red = object.optBoolean("red", false);
                    items.add(item);
                }
            }
        }

        // Before the view exists the ImageViews are still null; createFloatView calls loadImages
        // again, so the URLs stored above are applied once it is built.
        loadImages();

        // menu exists only after initPopup, which passes items itself, so a config that arrives
        // earlier still reaches the menu.
        if (menu != null) {
            menu.setItems(items);
        }
    }

    private void loadImages() {
        ImageUtil.loadImage(activity, logoImage, fullImgUrl);
        ImageUtil.loadImage(activity, logoLeftImage, leftImgUrl);
        ImageUtil.loadImage(activity, logoRightImage, rightImgUrl);
    }

    public synchronized void show() {
        OUtils.log("display = " + display);
        if (!display) {
            return;
        }

        try {
            attachView();
            if (floatView != null) {
                floatView.setVisibility(View.VISIBLE);
                // Each show restarts the 3-second countdown to docking.
                scheduleHide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void hide() {
        try {
            // GONE hides the ball but leaves it added to the WindowManager, so a later show only
            // makes it visible again.
            if (floatView != null) {
                floatView.setVisibility(View.GONE);
            }

            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void attachView() {
        if (initialized) {
            return;
        }
        // Set before building so a second call returns at once; the catch resets it so the next
        // show() can retry.
        initialized = true;

        if (windowManager == null) {
            windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        }

        try {
            createFloatView();
            addFloatView();
            initPopup();
        } catch (Exception e) {
            if (Constants.isDebug) {
                e.printStackTrace();
            }

            initialized = false;
        }
    }

    private void addFloatView() {
        Point point = new Point();
        // Screen size is captured only here and serves as the bounds for moveTo and the side test.
        windowManager.getDefaultDisplay().getSize(point);
        screenWidth = point.x;
        screenHeight = point.y;

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = Gravity.START | Gravity.TOP;

        // An application-level window attached through this Activity's WindowManager.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // NOT_FOCUSABLE leaves key input with the game, and NOT_TOUCH_MODAL lets touches outside
        // the ball reach the window behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.format = PixelFormat.RGBA_8888;   //背景透明
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.x = SpUtils.get(activity, "float_ball_x", 0);
        // The view has not been laid out yet, so getWidth() returns 0 and the default y is
        // screenHeight / 2; for example 1080 gives 540.
        layoutParams.y = SpUtils.get(activity, "float_ball_y", screenHeight / 2 - floatView.getWidth() / 2);

        windowManager.addView(floatView, layoutParams);
    }

    private void initPopup() {
        // A new FloatMenu is made on each attach, while an existing popupWindow is reused.
        menu = new FloatMenu(activity);
        menu.setItems(items);

        if (popupWindow == null) {
            popupWindow = new RelativePopupWindow(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(false);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void createFloatView() {
        // The layout is looked up by name; if it is absent, getIdentifier returns 0, inflate
        // throws, and attachView's catch resets initialized.
        floatView = LayoutInflater.from(activity).inflate(activity.getResources().getIdentifier("torvato_float_button", "layout", activity.getPackageName()), null);

        outButton = floatView.findViewById(CommonUtil.getResourcesID("torvato_floatbutton_out", "id", activity));
        logoImage = floatView.findViewById(CommonUtil.getResourcesID("torvato_floatbutton_logo", "id", activity));
        logoLeftImage = floatView.findViewById(CommonUtil.getResourcesID("torvato_floatbutton_logoleft", "id", activity));
        logoRightImage = floatView.findViewById(CommonUtil.getResourcesID("torvato_floatbutton_logoright", "id", activity));

        loadImages();

        floatView.setOnClickListener(new FloatClickListener(this));
        floatView.setOnTouchListener(new FloatTouchListener(this));
    }

    private boolean isOnRightSide() {
        // Compares the ball's centre with the screen's centre; for example, with screenWidth 1080,
        // a width of 100 and x of 500, 550 is greater than 540, so the ball is on the right.
        return layoutParams.x + floatView.getWidth() / 2 > screenWidth / 2;
    }

    final void moveTo(float x, float y) {
        if (windowManager == null || floatView == null || layoutParams == null) return;
        // Clamps the top-left corner to the screen size recorded in addFloatView.
        if (x < 0) {
            x = 0;
        } else if (x > screenWidth) {
            x = screenWidth;
        }
        if (y < 0) {
            y = 0;
        } else if (y > screenHeight) {
            y = screenHeight;
        }

        layoutParams.x = (int) x;
        layoutParams.y = (int) y;
        windowManager.updateViewLayout(floatView, layoutParams);
    }

    final void animateToEdge() {
        final int fx = layoutParams.x;
        // The target is the edge the ball is nearer to: the right edge puts x at screenWidth minus
        // the ball's width, and the left edge puts it at 0.
        final int tx = isOnRightSide() ? screenWidth - floatView.getWidth() : 0;
        ValueAnimator animator = ValueAnimator.ofInt(fx, tx);
        animator.setDuration(250);
        animator.addUpdateListener(new AnimationUpdateListener(this));
        animator.addListener(new AnimationEndListener(this));
        animator.start();
    }

    final void scheduleHide() {
        // Pending 16 messages are removed first so repeated calls never stack; this also undocks
        // the ball.
        cancelHideDelay();
        handler.sendEmptyMessageDelayed(16, 3000);
    }

    final void cancelHideDelay() {
        handler.removeMessages(16);
        updateDockState(false);
    }

    final void togglePopup() {
        if (activity == null || popupWindow == null) return;
        if (!popupWindow.isShowing()) {
            // outButton is hidden and docking cancelled so the ball stays expanded while the menu
            // is open.
            outButton.setVisibility(View.INVISIBLE);
            cancelHideDelay();
            // setAttachedInDecor exists only from API 22.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                popupWindow.setAttachedInDecor(false);
            }
            popupWindow.setContentView(menu.createView());
            // 悬浮球在右侧时菜单显示在左边，否则显示在右边
            if (isOnRightSide()) {
                popupWindow.setAnimationStyle(CommonUtil.getResourcesID("torvato_right_popwin_anim_style", "style", activity));
                popupWindow.showOnAnchor(floatView, 0, 1, false);
            } else {
                popupWindow.setAnimationStyle(CommonUtil.getResourcesID("torvato_left_popwin_anim_style", "style", activity));
                popupWindow.showOnAnchor(floatView, 0, 2, false);
            }
            popupWindow.update();
        } else {
            // scheduleHide runs while the popup is still showing, so its updateDockState(false)
            // returns early; that is why outButton is made visible by hand here.
            scheduleHide();
            outButton.setVisibility(View.VISIBLE);
            popupWindow.dismiss();
        }
    }

    /**
     * Bound to the main looper, so the delayed dock runs on the UI thread whichever thread calls
     * scheduleHide.
     */
    private Handler handler = new FloatHandler(this, Looper.getMainLooper());

    void updateDockState(boolean enter) {
        if (activity == null || floatView == null || windowManager == null || layoutParams == null) {
            return;
        }

        // Expects popupWindow to be built; while the menu is showing, docking and undocking are
        // both skipped.
        if (popupWindow.isShowing()) {
            return;
        }

        if (enter) {
            outButton.setVisibility(View.GONE);
            logoImage.setVisibility(View.GONE);
            // Docked on the right edge, the left image shows, and on the left edge the right image
            // shows, each at half opacity.
            if (isOnRightSide()) {
                logoLeftImage.setVisibility(View.VISIBLE);
                logoRightImage.setVisibility(View.GONE);
                logoLeftImage.setAlpha(0.5f);
            } else {
                logoLeftImage.setVisibility(View.GONE);
                logoRightImage.setVisibility(View.VISIBLE);
                logoRightImage.setAlpha(0.5f);
            }

            try {
                // Relayout failures are only printed, and docked is still set.
                windowManager.updateViewLayout(floatView, layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            docked = true;
        } else {
            outButton.setVisibility(View.VISIBLE);
            logoImage.setVisibility(View.VISIBLE);
            logoLeftImage.setVisibility(View.GONE);
            logoRightImage.setVisibility(View.GONE);
        }
    }
}
