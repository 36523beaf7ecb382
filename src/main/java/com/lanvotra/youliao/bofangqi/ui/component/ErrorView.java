/*
 * Behaves exactly like CoverView under another name.
 */
package com.lanvotra.youliao.bofangqi.ui.component;

import android.content.Context;

/**
 * 直播出错提示，点击重试
 */
public class ErrorView extends CoverView {

    public ErrorView(Context context) {
        super(context);
    }
}
