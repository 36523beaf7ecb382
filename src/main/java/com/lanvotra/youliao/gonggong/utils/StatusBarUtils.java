package com.lanvotra.youliao.gonggong.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.android.material.tabs.TabLayout;

/**
 * Draws the screens under a transparent status bar and pads their top bar by its height.
 */
public class StatusBarUtils {

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void setStatusBarTransparentFlags(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Transparent bar; the given top view is padded so its content starts below the bar.
     */
    public static void setTransparentStatusBar(Activity activity, View topView) {
        setStatusBarTransparentFlags(activity);
        fitStatusBar(activity, topView);
    }

    /**
     * Transparent bar; the top view takes the colour resource and is padded below the bar.
     */
    public static void setTransparentStatusBarWithColor(Activity activity, View topView, int colorRes) {
        setTransparentStatusBar(activity, topView);
        if (topView != null) topView.setBackgroundColor(activity.getResources().getColor(colorRes));
    }

    public static void setTransparentStatusBarConditional(Activity activity, TabLayout tabLayout, boolean fit) {
        setStatusBarTransparentFlags(activity);
        if (fit) fitStatusBar(activity, tabLayout);
    }

    public static void resetStatusBarDarkIcon(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Pads the view (and grows a fixed height) by the status bar height.
     */
    public static void fitStatusBar(Activity activity, View view) {
        if (activity == null || view == null) return;
        int h = getStatusBarHeight(activity);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height > 0) lp.height += h;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + h, view.getPaddingRight(), view.getPaddingBottom());
    }
}
