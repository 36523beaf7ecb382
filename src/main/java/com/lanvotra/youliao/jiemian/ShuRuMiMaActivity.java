/*
 * Shows a PIN pad whose correct value comes from preferences under the key "pin", and closes with
 * RESULT_OK when LockScreenView reports a match. That result is what ShouShiJieSuoActivity waits
 * for under request code 10011.
 */
package com.lanvotra.youliao.jiemian;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvotra.youliao.gonggong.utils.PreferenceUtils;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.jilei.ActivityNavigator;
import com.lanvotra.youliao.jilei.ContextWrapFragmentActivity;
import com.lanvotra.youliao.zidingyi.LockScreenView;

import com.lanvotra.youliao.R;

public class ShuRuMiMaActivity extends ContextWrapFragmentActivity {

    private LockScreenView lockView;
    private TextView titleTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Same redirect as the gesture screen: state is discarded and no layout or listener is set
        // up.
        if (ActivityNavigator.shouldRedirect(savedInstanceState)) {
            super.onCreate(null);
            ActivityNavigator.redirectToYLQDY2(this);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_pwd);
        StatusBarUtils.setTransparentStatusBarWithColor(this,findViewById(R.id.id_tabBar),R.color.otg_bg);

        titleTv = findViewById(R.id.id_layout_activity_bar_title1);
        titleTv.setText("密码解锁");
        // Closing with back sets no result, so the caller receives RESULT_CANCELED and stays open.
        findViewById(R.id.id_layout_activity_bar_back).setOnClickListener(v -> finish());

        lockView = findViewById(R.id.id_input_lock);
        String savedKey = PreferenceUtils.getString2(this,"pin");
        // An empty or missing stored value falls back to the built-in PIN.
        lockView.setCorrectPin(TextUtils.isEmpty(savedKey)?"1234":savedKey); // 默认密码（可改）
        lockView.setOnUnlockListener(success -> {
            // Only success is handled here; a wrong PIN leaves the screen open with no action.
            if (success) {
                Toast.makeText(ShuRuMiMaActivity.this, "✅ 解锁成功", Toast.LENGTH_SHORT).show();
                // 锁屏验证成功，返回结果
                ShuRuMiMaActivity.this.setResult(RESULT_OK);
                finish();
            }
        });
    }
}
