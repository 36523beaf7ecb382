/*
 * Title bar that shows and hides with the controller. Its back button leaves fullscreen when the
 * player is in it, and otherwise sends a back press to the hosting activity.
 */
package com.lanvotra.youliao.bofangqi.ui.component;

import android.app.Activity;
import android.content.Context;
import android.view.animation.Animation;
import android.widget.TextView;

import com.lanvotra.youliao.R;

import utils.PlayerUtils;

/**
 * 标题栏：随控制器显示隐藏；返回键全屏时退出全屏，否则返回上一页
 */
public class TitleView extends BaseComponentView {

    private final TextView mTitle;

    public TitleView(Context context) {
        super(context, R.layout.dkplayer_layout_title_view);
        mTitle = findViewById(R.id.title);
        findViewById(R.id.back).setOnClickListener(v -> {
            Activity activity = PlayerUtils.getActivity(getContext());
            // Without an activity behind this context, the tap does nothing.
            if (activity == null) return;
            if (mControlWrapper != null && mControlWrapper.isFullScreen()) {
                mControlWrapper.toggleFullScreen(activity);
            } else {
                activity.onBackPressed();
            }
        });
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        // Hides the layout root, not the component itself.
        mContent.setVisibility(isVisible ? VISIBLE : GONE);
    }
}
