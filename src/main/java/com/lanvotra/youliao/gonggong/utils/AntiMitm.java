/*
 * Empty detection hook: init takes a context and a config, but its body does nothing.
 */
package com.lanvotra.youliao.gonggong.utils;

import android.content.Context;

/**
 * 防中间人检测入口。默认配置不做任何拦截：回环地址、明文 HTTP 和代理都照常放行
 */
public class AntiMitm {

    public static void init(Context context, Config config) {
    }

    /** 检测配置，默认不启用任何检查 */
    public static class Config {
    }
}
