/*
 * Wraps a focusable PopupWindow whose settings are gathered in the Builder and copied over in
 * create(). showAtLocation applies the dim level to the owning activity's window, and dismiss sets
 * it back to 1; the other show methods inherited from PopupWindow leave the window unchanged. The
 * constructor is private, so a popup can only come from Builder.create().
 */
package com.lanvotra.youliao.zidingyi;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow made with a Builder. With a background level below 1 the owning activity's window
 * is dimmed to that alpha while the popup shows.
 */
public class CommonPopupWindow extends PopupWindow {
    private final Context context;
    private float backGroundLevel = 1f;

    private CommonPopupWindow(Context context, View view, int width, int height) {
        // The final true makes the popup focusable, so it takes input focus while it is shown.
        super(view, width, height, true);
        this.context = context;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        setWindowAlpha(backGroundLevel);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Full opacity is restored after each dismiss call, whatever level was applied when the
        // popup was shown.
        setWindowAlpha(1f);
    }

    private void setWindowAlpha(float alpha) {
        // With a level of 1 or more the window is never touched. A context that is not an Activity
        // has no window to dim. For example, a level of 0.5 shows the activity at alpha 0.5, and
        // dismiss puts it back to 1.
        if (backGroundLevel >= 1f || !(context instanceof Activity)) return;
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        window.setAttributes(lp);
    }

    public static class Builder {
        private final Context context;
        private View view;
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        /**
         * -1 means "not set", which leaves PopupWindow's default animation in place.
         */
        private int animationStyle = -1;
        private boolean outsideTouchable = true;
        /**
         * The default of 1 means no dimming.
         */
        private float backGroundLevel = 1f;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        /**
         * @param level alpha of the activity window behind the popup, 0..1
         */
        public Builder setBackGroundLevel(float level) {
            this.backGroundLevel = level;
            return this;
        }

        public CommonPopupWindow create() {
            CommonPopupWindow popup = new CommonPopupWindow(context, view, width, height);
            popup.backGroundLevel = backGroundLevel;
            // A background drawable lets an outside touch dismiss the popup.
            popup.setBackgroundDrawable(new ColorDrawable(0));
            popup.setOutsideTouchable(outsideTouchable);
            if (animationStyle != -1) popup.setAnimationStyle(animationStyle);
            return popup;
        }
    }
}
