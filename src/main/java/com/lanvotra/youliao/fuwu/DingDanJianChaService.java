/*
 * Polls a pay-finish endpoint for one order id, once every 10 s, until the server answers code 1
 * or 30 attempts have run, then stops the service. onStartCommand builds a Runnable that reposts
 * itself on a main-looper Handler; each run sends an async request and schedules the next run. On
 * code 1 the callback calls queryAccount, broadcasts the order result and calls stopPolling. The
 * isPolling flag and the Handler queue are the shared state that stopPolling and onDestroy reset.
 */
package com.lanvotra.youliao.fuwu;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import com.lanvotra.youliao.gonggong.utils.ReceiverUtils;

import http.HttpClient;
import callback.ResponseCallback;
import response.HttpResponse;

import org.json.JSONObject;

import app.bean.ApiUrls;

import com.lanvotra.youliao.R;

/**
 * 检查订单是否成功支付的后台服务。
 *
 * 该服务会轮询查询充值订单是否完成：
 * - 启动时会启动前台通知（Android 8.0+）
 * - 通过 `ApiUrls.getPayFinishUrl()` 查询订单状态
 * - 若支付完成则查询最新账号信息，并通过广播通知支付结果
 * - 达到最大轮询次数后停止服务
 */
public class DingDanJianChaService extends Service {

    /**
     * Bound to the main looper, so each poll runs on the main thread, the same thread as
     * onStartCommand and onDestroy; removeCallbacksAndMessages(null) cancels whatever poll is
     * still queued.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean isPolling = false; // 防止重复启动轮询
    private Runnable runnable;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Clearing the flag and the queue here keeps a queued poll from running after the system
        // destroys the service, even when stopPolling was never reached.
        isPolling = false;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This runs before the early returns below, so on Android 8.0+ every start shows the
        // notification, even a start with no usable order id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            showForegroundNotification();
        }
        
        // A sticky service recreated by the system may get a null Intent, and no poll is started
        // for it.
        if (intent == null) return START_STICKY;
        final String orderId = intent.getStringExtra("orderId");
        if (TextUtils.isEmpty(orderId)) return START_STICKY;

        // While a chain is running, a new start with another orderId is dropped, and the first
        // order keeps being polled.
        if (isPolling) return START_STICKY; // 重复启动不再重置
        isPolling = true;

        runnable = new Runnable() {
            // The counter lives inside the Runnable, so each new chain starts again from 0.
            private int count = 0;
            @Override
            public void run() {
                // The next attempt is scheduled below right after this call, without waiting for
                // the response.
                HttpClient.request(ApiUrls.getInstance().getPayFinishUrl())
                        .param("inpour_id", orderId)
                        .execute(new ResponseCallback() {
                            @Override
                            public void onResponse(HttpResponse response) {
                                try {
                                    if (response != null) {
                                        String str = response.body();
                                        if (!TextUtils.isEmpty(str)) {
                                            JSONObject jsonObject = new JSONObject(str);
                                            int code = jsonObject.optInt("code");
                                            // Only code 1 counts as paid; any other code, an empty
                                            // body or a parse error falls through to the next
                                            // scheduled attempt.
                                            if (1 == code) {
                                                queryAccount();
                                                Intent actionIntent = new Intent();
                                                actionIntent.putExtra("orderStatus", 1);
                                                actionIntent.setAction("action_vip_notify");
                                                ReceiverUtils.sendBroadcast(DingDanJianChaService.this, actionIntent);
                                                stopPolling();
                                                return;
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                // 每 10 秒查询一次，最多 30 次
                if (++count < 30) { 
                    handler.postDelayed(this, 10000);
                } else {
                    // Reached on the 30th run: count goes 1, 2 … 30, so with the first run 10 s
                    // after start the last query goes out about 300 s after start.
                    stopPolling();
                }
            }
        };
        // 10 秒后开始第一次查询
        handler.postDelayed(runnable, 10000);
        return START_STICKY;
    }

    /**
     * Asks for the account tied to the stored user id; on code 1 with a data object it stores the
     * returned credentials and broadcasts them.
     */
    public final void queryAccount() {
        HttpClient.request(ApiUrls.getInstance().getGenerateUsernameUrl())
                .param("uid", PrefsManager.getUserId())
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        try {
                            if (response != null) {
                                String str = response.body();
                                if (!TextUtils.isEmpty(str)) {
                                    JSONObject jsonObject = new JSONObject(str);
                                    int code = jsonObject.optInt("code");
                                    if (1 == code) {
                                        JSONObject data = jsonObject.optJSONObject("data");
                                        if (data != null) {
                                            String username = data.optString("username");
                                            String password = data.optString("password");
                                            // This is read before the setters overwrite the stored
                                            // values; a changed password alone still sets the
                                            // flag.
                                            boolean accountChanged = !TextUtils.equals(PrefsManager.getUserName(), username) || !TextUtils.equals(PrefsManager.getPassword(), password);
                                            PrefsManager.setUserName(username);
                                            PrefsManager.setPassword(password);
                                            PrefsManager.checkCardState(accountChanged);
                                            
                                            Intent actionIntent = new Intent();
                                            actionIntent.putExtra("username", username);
                                            actionIntent.putExtra("password", password);
                                            actionIntent.setAction("save_account");
                                            // Sent on every code-1 reply, whether or not the
                                            // credentials changed.
                                            ReceiverUtils.sendBroadcast(DingDanJianChaService.this, actionIntent);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // 停止轮询并结束服务
    public final void stopPolling() {
        // Clearing the flag lets a later start begin a new chain.
        isPolling = false;
        handler.removeCallbacksAndMessages(null);
        // Failures are swallowed so stopSelf still runs.
        try {
            stopForeground(true);
        } catch (Exception ignored) {
        }
        stopSelf();
    }

    // Android 8.0+ 前台服务通知
    public final void showForegroundNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel("有料", "有料视频", NotificationManager.IMPORTANCE_LOW);
        channel.setDescription("正在查询订单状态,可关闭通知");
        channel.setShowBadge(false);
        channel.enableLights(false);
        channel.enableVibration(false);
        manager.createNotificationChannel(channel);
        
        Notification notification = new Notification.Builder(this)
                .setContentTitle("温馨提示")
                .setContentText("正在查询订单状态")
                .setSmallIcon(R.drawable.icon_logo)
                .setAutoCancel(true)
                .setBadgeIconType(Notification.BADGE_ICON_NONE)
                .setChannelId("有料")
                .build();
        // Id 3 differs from the id 4 used by the download service.
        startForeground(3, notification);
    }
}
