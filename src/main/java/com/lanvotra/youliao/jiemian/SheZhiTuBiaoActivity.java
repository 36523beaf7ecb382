/*
 * Switches the launcher icon by enabling one activity-alias and disabling the others. The list
 * shows every alias with its name and drawable and marks the one currently enabled. A tap writes
 * the new enabled states through PackageManager and then updates the adapter's mark directly,
 * without reading the states back.
 */
package com.lanvotra.youliao.jiemian;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvotra.youliao.R;
import com.lanvotra.youliao.adapter.SettingLogoAdapter;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.ActivityNavigator;
import com.lanvotra.youliao.jilei.ContextWrapFragmentActivity;

import java.util.ArrayList;

import app.bean.NamedImage;

/**
 * 更换图标：每个图标是清单里的一个 activity-alias（Logo0..Logo2），选中的启用，其余禁用。
 */
public class SheZhiTuBiaoActivity extends ContextWrapFragmentActivity {
    /**
     * ALIASES, NAMES and ICONS pair by index and must keep the same length and order, because both
     * loops take their bound from ALIASES.length.
     */
    private static final String[] ALIASES = {"com.lanvotra.youliao.Logo0", "com.lanvotra.youliao.Logo1", "com.lanvotra.youliao.Logo2"};
    private static final String[] NAMES = {"默认图标", "图标一", "图标二"};
    private static final int[] ICONS = {R.drawable.icon_logo, R.drawable.icon_logo2, R.drawable.icon_logo3};
    private SettingLogoAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (ActivityNavigator.shouldRedirect(savedInstanceState)) {
            super.onCreate(null);
            ActivityNavigator.redirectToYLQDY2(this);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_logo);
        StatusBarUtils.setTransparentStatusBarWithColor(this, findViewById(R.id.id_tabBar), R.color.otg_bg);
        findViewById(R.id.id_layout_activity_bar_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.id_layout_activity_bar_title1)).setText("更换图标");
        ArrayList<NamedImage> list = new ArrayList<>();
        // When no alias is explicitly ENABLED, which is the case before the first change, index 0
        // stays marked. If several are enabled, the last one found wins.
        int current = 0;
        PackageManager pm = getPackageManager();
        for (int i = 0; i < ALIASES.length; i++) {
            NamedImage bean = new NamedImage();
            bean.setName(NAMES[i]);
            bean.setImgDrawable(getResources().getDrawable(ICONS[i]));
            list.add(bean);
            // The enabled alias is the current icon; DEFAULT means the manifest state (only Logo0 enabled).
            if (pm.getComponentEnabledSetting(new ComponentName(this, ALIASES[i])) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                current = i;
            }
        }
        adapter = new SettingLogoAdapter(list, this);
        adapter.setCurrent(current);
        ListView listView = findViewById(R.id.id_activity_change_logo_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            for (int i = 0; i < ALIASES.length; i++) {
                // Every alias gets an explicit state, so exactly one stays enabled; tapping
                // position 2 enables Logo2 and disables Logo0 and Logo1. DONT_KILL_APP keeps the
                // running app from being stopped by the change.
                pm.setComponentEnabledSetting(new ComponentName(this, ALIASES[i]), i == position
                        ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }
            // The mark is moved from the tapped position rather than re-read from PackageManager,
            // so the list reflects the new choice at once.
            adapter.setCurrent(position);
            adapter.notifyDataSetChanged();
            ToastUtils.show(this, "图标已更换，桌面图标稍后生效");
        });
    }
}
