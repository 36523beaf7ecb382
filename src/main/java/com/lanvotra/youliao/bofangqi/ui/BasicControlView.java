/*
 * Basic controller with no layout of its own. After setup it adds four overlays: a prepare screen
 * with cover and play button, a title bar, an error cover, and a completion view with replay.
 * setInfo fills the title and cover and blocks position changes for live streams.
 */
package com.lanvotra.youliao.bofangqi.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lanvotra.youliao.R;
import com.lanvotra.youliao.bofangqi.java.controller.BaseControlView;
import com.lanvotra.youliao.bofangqi.ui.component.CoverView;
import com.lanvotra.youliao.bofangqi.ui.component.PrepareView;
import com.lanvotra.youliao.bofangqi.ui.component.StatusView;
import com.lanvotra.youliao.bofangqi.ui.component.TitleView;
import com.lanvotra.youliao.gonggong.utils.ImageLoader;

/**
 * 基础控制器：封面、标题、出错重试、播放结束重播
 */
public class BasicControlView extends BaseControlView {

    protected PrepareView prepareView;
    protected TitleView titleView;

    public BasicControlView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        // Returns no layout resource id; the visible parts come from the components added in
        // initViews.
        return 0;
    }

    @Override
    public void initViews() {
        super.initViews();
        prepareView = new PrepareView(getContext());
        titleView = new TitleView(getContext());
        // The true flag gives the completion view a visible replay button.
        addControlComponent(prepareView, titleView, new CoverView(getContext()), new StatusView(getContext(), true));
    }

    /**
     * @param isLive 直播不能拖动进度
     */
    public void setInfo(String title, String cover, boolean isLive) {
        titleView.setTitle(title);
        // A null or empty cover leaves the thumbnail as the layout set it.
        if (!TextUtils.isEmpty(cover)) {
            ImageLoader.loadDefaultImage((ImageView) prepareView.findViewById(R.id.thumb), cover);
        }
        setCanChangePosition(!isLive);
    }

    public void setTitle(String title) {
        titleView.setTitle(title);
    }
}
