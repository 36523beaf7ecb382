/*
 * Takes a one-time snapshot of the active network at construction and answers whether it was
 * connected. Because networkInfo is read only in the constructor, isConnected reports the state at
 * creation, and a fresh check needs a new instance.
 */
package com.lanvotra.youliao.gonggong.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.Nullable;

/**
 * 网络检查器类，用于检查设备的网络连接状态
 */
public class NetworkChecker {

    @Nullable
    private ConnectivityManager connectivity;
    @Nullable
    private NetworkInfo networkInfo;

    /**
     * 构造函数，初始化 NetworkChecker
     *
     * @param context 应用上下文
     */
    public NetworkChecker(Context context) {
        connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            // Null when no network is active, which isConnected treats as offline.
            networkInfo = connectivity.getActiveNetworkInfo();
        }
    }

    /**
     * 创建 NetworkChecker 实例
     *
     * @param context 应用上下文
     * @return NetworkChecker 实例
     */
    public static NetworkChecker create(Context context) {
        return new NetworkChecker(context);
    }


    /**
     * 检查设备是否已连接到网络
     *
     * @return 如果已连接网络，返回 true；否则返回 false
     */
    public boolean isConnected() {
        return networkInfo != null && networkInfo.isConnected();
    }
}
