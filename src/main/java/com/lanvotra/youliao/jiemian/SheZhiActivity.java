/*
 * A settings screen that routes taps to password change, a support URL, login, account binding and
 * account switching. Binding and switching are gated on values read from PrefsManager at each tap,
 * so their outcome follows whatever is stored at that moment.
 */
package com.lanvotra.youliao.jiemian;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanvotra.youliao.gonggong.utils.JumpUtils;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.ActivityNavigator;
import com.lanvotra.youliao.jilei.ContextWrapFragmentActivity;

import app.bean.ApiUrls;

import com.lanvotra.youliao.R;

public class SheZhiActivity extends ContextWrapFragmentActivity implements View.OnClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // When shouldRedirect is true, the superclass gets null instead of the saved state,
        // redirectToYLQDY2 takes over, and no layout or listener is set up.
        if (ActivityNavigator.shouldRedirect(savedInstanceState)) {
            super.onCreate(null);
            ActivityNavigator.redirectToYLQDY2(this);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        StatusBarUtils.setTransparentStatusBarWithColor(this, findViewById(R.id.id_tabBar), R.color.otg_bg);
        findViewById(R.id.id_layout_activity_bar_back).setOnClickListener(v -> SheZhiActivity.this.finish());
        findViewById(R.id.id_activity_setting_password).setOnClickListener(SheZhiActivity.this);
        findViewById(R.id.id_activity_setting_header).setOnClickListener(SheZhiActivity.this);
        findViewById(R.id.id_activity_setting_logo).setOnClickListener(SheZhiActivity.this);
        findViewById(R.id.id_activity_setting_bind).setOnClickListener(SheZhiActivity.this);
        findViewById(R.id.id_activity_setting_changeAccount).setOnClickListener(SheZhiActivity.this);
        TextView titleTv = findViewById(R.id.id_layout_activity_bar_title1);
        titleTv.setText("设置");
    }

    @Override
    public void onClick(View v) {
        // Both values are read fresh on every click for every button, though only the bind and
        // change-account branches use them.
        String account = PrefsManager.getPassword();
        String currentAccount = PrefsManager.getDefaultPassword();
        switch (v.getId()) {
            case R.id.id_activity_setting_password:
                startActivity(new Intent(SheZhiActivity.this, XiuGaiMiMaActivity.class));
                break;
            case R.id.id_activity_setting_header:
                // The URL comes from ApiUrls, and opening it is left to JumpUtils.
                String kfUrl = ApiUrls.getInstance().getKfUrl();
                JumpUtils.openUrl(this, kfUrl);
                break;
            case R.id.id_activity_setting_logo:
                startActivity(new Intent(SheZhiActivity.this, DengLuActivity.class));
                break;
            case R.id.id_activity_setting_bind:
                // A non-empty stored password is taken to mean an account is already bound, so a
                // second bind is refused with a toast.
                if (!TextUtils.isEmpty(account)) {
                    ToastUtils.showMessage(this, "您已绑定过账号,请不要重复绑定~");
                } else {
                    startActivity(new Intent(SheZhiActivity.this, BangDengLuActivity.class));
                }
                break;
            case R.id.id_activity_setting_changeAccount:
                // Switching needs both stored values to be non-empty; if either is empty, the user
                // is told to bind an account first.
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(currentAccount)) {
                    ToastUtils.showMessage(this, "您还没有账号，请您先绑定账号~");
                } else {
                    startActivity(new Intent(SheZhiActivity.this, XiuGaiZhangHaoActivity.class));
                }
                break;
        }
    }

}
