/*
 * Lets the user set a gesture password by drawing it twice. The first finished drawing is kept in
 * firstPattern as a comma-joined string. A matching second drawing is stored through
 * GesturePasswordStore, and the screen closes with RESULT_OK. A different second drawing discards
 * the first, so the user starts over.
 */
package com.lanvotra.youliao.jiemian;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.lanvotra.youliao.R;
import com.lanvotra.youliao.gonggong.utils.GesturePasswordStore;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.ActivityNavigator;
import com.lanvotra.youliao.jilei.ContextWrapFragmentActivity;
import com.lanvotra.youliao.zidingyi.GestureLockView;

import java.util.List;

/**
 * 设置手势密码：绘制两次，一致后保存（ShouShiJieSuoActivity 用同样的 "0,1,2" 格式校验）。
 */
public class SheZhiShouShiActivity extends ContextWrapFragmentActivity {
    private GestureLockView gestureView;
    private TextView tvHint;
    // 第一次绘制的手势，null 表示尚未绘制
    private String firstPattern;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When shouldRedirect reports true for the saved state, super receives null so no saved
        // state is restored, the app is sent back to the launch screen, and the method returns
        // before any layout is set.
        if (ActivityNavigator.shouldRedirect(savedInstanceState)) {
            super.onCreate(null);
            ActivityNavigator.redirectToYLQDY2(this);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_gesture);
        StatusBarUtils.setTransparentStatusBarWithColor(this, findViewById(R.id.id_tabBar), R.color.otg_bg);
        findViewById(R.id.id_layout_activity_bar_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.id_layout_activity_bar_title1)).setText("手势设置");
        tvHint = findViewById(R.id.tv_hint);
        gestureView = findViewById(R.id.gestureView);
        tvHint.setText("请绘制手势密码");
        gestureView.setOnGestureStateListener(new GestureLockView.OnGestureStateListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onUpdate(List<Integer> currentPattern) {
            }

            @Override
            public void onComplete(List<Integer> finalPattern) {
                // A pattern of points 0, 1 and 2 becomes "0,1,2", so comparing the strings also
                // compares drawing order: "2,1,0" counts as a different gesture.
                String input = TextUtils.join(",", finalPattern);
                if (firstPattern == null) {
                    firstPattern = input;
                    tvHint.setText("请再次绘制手势密码");
                } else if (firstPattern.equals(input)) {
                    GesturePasswordStore.saveGesturePassword(SheZhiShouShiActivity.this, input);
                    ToastUtils.show(SheZhiShouShiActivity.this, "手势密码设置成功");
                    // The result is set before finish so the caller receives RESULT_OK; leaving by
                    // the back button never sets it.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // With firstPattern back to null, the next finished drawing is taken as a new
                    // first one.
                    firstPattern = null;
                    tvHint.setText("两次手势不一致，请重新绘制");
                    gestureView.setModeError(700);
                }
            }

            @Override
            public void onError() {
                // Only the hint changes here; firstPattern is kept, so a too-short second drawing
                // does not discard a valid first one.
                tvHint.setText("连接的点太少，请重新绘制");
            }
        });
    }
}
