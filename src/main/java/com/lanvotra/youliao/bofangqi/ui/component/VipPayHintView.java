/*
 * Trial and preview overlay. While watching it shows a trial text, optionally followed by today's
 * remaining trial count. When a trial or preview ends, showHint hides that text and raises a pay
 * panel with the matching message. The buy button calls whichever TriggerCallback was set last.
 * mWatchIngText keeps the base text so setVipHint can rebuild the line without stacking counts.
 */
package com.lanvotra.youliao.bofangqi.ui.component;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanvotra.youliao.R;
import com.lanvotra.youliao.gonggong.callback.TriggerCallback;

/**
 * 试看/预览提示：播放时显示试看文字与剩余次数，试看结束后盖住画面并提示开通会员
 */
public class VipPayHintView extends BaseComponentView {

    private final TextView mWatchIngTv;
    private final View mPayLayout;
    private final TextView mPayHintTv;
    private TriggerCallback goToBuyVipCallback;
    private String mWatchIngText;

    public VipPayHintView(Context context) {
        super(context, R.layout.dkplayer_layout_vip_pay_hint);
        mWatchIngTv = findViewById(R.id.watching_tv);
        mPayLayout = findViewById(R.id.pay_layout);
        mPayHintTv = findViewById(R.id.pay_hint_tv);
        // The layout's initial text is the base text until setWatchIngText replaces it.
        mWatchIngText = mWatchIngTv.getText().toString();
        findViewById(R.id.buy_vip_btn).setOnClickListener(v -> {
            // Until a callback is set, taps on the buy button do nothing.
            if (goToBuyVipCallback != null) {
                goToBuyVipCallback.onTrigger();
            }
        });
    }

    public void setGoToBuyVipCallback(TriggerCallback callback) {
        goToBuyVipCallback = callback;
    }

    public void setWatchIngText(String text) {
        mWatchIngText = text;
        mWatchIngTv.setText(text);
    }

    public void setWatchIngTvMarginTop(int marginTop) {
        // LayoutParams here is FrameLayout's, so the text view's parent must be a FrameLayout.
        LayoutParams params = (LayoutParams) mWatchIngTv.getLayoutParams();
        params.topMargin = marginTop;
        mWatchIngTv.setLayoutParams(params);
    }

    /**
     * showCount 为 true 时（按次数试看）在试看文字下显示今日剩余次数
     */
    public void setVipHint(boolean showCount, int count) {
        // Negative counts show as 0; e.g. count -1 with showCount true gives the base text, a line
        // break and the remaining-count line ending in 0.
        mWatchIngTv.setText(showCount ? mWatchIngText + "\n今日剩余试看次数：" + Math.max(count, 0) : mWatchIngText);
    }

    /**
     * 预览结束
     */
    public void showPayHint() {
        showHint("预览已结束\n开通会员即可观看完整版");
    }

    /**
     * 试看结束
     */
    public void showVipHint() {
        showHint("试看已结束\n开通会员即可观看完整版");
    }

    private void showHint(String hint) {
        // Nothing in this class shows the trial text again or hides the pay panel.
        mWatchIngTv.setVisibility(GONE);
        mPayHintTv.setText(hint);
        mPayLayout.setVisibility(VISIBLE);
        bringToFront();
    }
}
