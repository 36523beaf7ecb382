/*
 * Sends the current screen to YLQDY2Activity as the root of a fresh task. It also decides, from
 * the restored state and MyApplication.isColdStarted, whether a newly created activity should take
 * that redirect instead of initializing.
 */
package com.lanvotra.youliao.jilei;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanvotra.youliao.jiemian.YLQDY2Activity;

/**
 * <p>
 * Activity导航管理器
 */
public class ActivityNavigator {

    /**
     * 跳转到YLQDY2Activity，并结束当前Activity
     *
     * @param activity 当前Activity
     */
    public static void redirectToYLQDY2(Activity activity) {
        Intent intent = new Intent(activity, YLQDY2Activity.class);
        // 新任务并清空原有任务栈
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * 判断是否需要执行跳转逻辑
     *
     * @param savedInstanceState bundle状态
     * @return true表示需要跳转，false表示正常初始化
     * <p>
     * 判断逻辑：
     * - savedInstanceState != null：条件，bundle不为空
     * - !MyApplication.isColdStarted()：条件，非冷启动
     */
    public static boolean shouldRedirect(Bundle savedInstanceState) {
        return savedInstanceState != null && !MyApplication.isColdStarted();
    }
}
