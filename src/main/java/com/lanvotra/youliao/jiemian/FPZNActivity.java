/*
 * Shows a static anti-fraud guide page: unless ActivityNavigator asks for a redirect, it inflates
 * the layout, colours the status bar and wires the back button and title.
 */
package com.lanvotra.youliao.jiemian;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.jilei.ActivityNavigator;
import com.lanvotra.youliao.jilei.ContextWrapFragmentActivity;

import com.lanvotra.youliao.R;

/**
 * 防骗指南
 */
public class FPZNActivity extends ContextWrapFragmentActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On the redirect path super.onCreate still runs, with null state, and no views are set
        // up.
        if (ActivityNavigator.shouldRedirect(savedInstanceState)) {
            super.onCreate(null);
            ActivityNavigator.redirectToYLQDY2(this);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fpzn);
        StatusBarUtils.setTransparentStatusBarWithColor(this
                , findViewById(R.id.id_tabBar), R.color.otg_bg);
        findViewById(R.id.id_layout_activity_bar_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.id_layout_activity_bar_title1)).setText("防骗指南");
    }
}
