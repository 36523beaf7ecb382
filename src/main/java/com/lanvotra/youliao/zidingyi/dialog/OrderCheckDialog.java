/*
 * Shows a centred payment-check dialog: on creation it inflates its layout, starts a spinner
 * animation and a 300-second countdown, and each countdown tick posts the remaining seconds to a
 * main-looper Handler that renders them as m:ss. setOrderId marks the status as paying, starts
 * DingDanJianChaService with the order id and type, and registers a receiver for
 * "action_vip_notify". When that broadcast arrives, the dialog shows success, replaces the timer
 * text and cancels the countdown. Detaching from the window cancels the timer and unregisters the
 * receiver, so setOrderId and dismissal bracket the receiver's lifetime.
 */
package com.lanvotra.youliao.zidingyi.dialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lanvotra.youliao.fuwu.DingDanJianChaService;
import com.lanvotra.youliao.gonggong.callback.DialogOkCallback;
import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.ReceiverUtils;

import com.lanvotra.youliao.R;

public class OrderCheckDialog extends Dialog {
    /**
     * Looked up in onCreate, so these are null until the dialog is first shown.
     */
    private TextView okTv, cancelTv,statusTV,timerTv;
    private DialogOkCallback okOnclickListener;
    private ImageView imageView;
    private CountDownTimer timer;
    /**
     * Seconds, multiplied by 1000 in initData, so 300 gives a 300000 ms countdown that starts at
     * "5:00".
     */
    private int millisInFuture = 300;//设置总时间
    /**
     * Set by the broadcast path so the countdown's final zero message keeps "查询成功~" instead of
     * writing "查询结束~".
     */
    private boolean isSuccess=false;
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // The update is queued on the main looper so the view changes run on the UI
                // thread; the intent's extras are not read, only its non-null arrival.
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (statusTV != null)
                        {
                            statusTV.setText("支付成功");
                            statusTV.setTextColor(getContext().getResources().getColor(R.color.purple_700));
                            if (timerTv != null)
                            {
                                timerTv.setText("查询成功~");
                                isSuccess = true;
                                if (timer!=null)
                                {
                                    timer.cancel();
                                }
                            }
                        }
                    }
                }.sendEmptyMessage(0);
            }
        }
    };
    public OrderCheckDialog(@NonNull Context context) {
        super(context);
    }
    public OrderCheckDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    public OrderCheckDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }
    // 设置倒计时
    Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int seconds = msg.what;
            if (seconds > 0 && timerTv!=null) {
                timerTv.setText(getTimeText(seconds));
            } else {
                if (!isSuccess)
                {
                    timerTv.setText("查询结束~");
                }
            }
        }
    };
    /**
     * Example: 125 seconds gives minutes 2 and remainder 5, formatted as "2:05".
     */
    private String getTimeText(int seconds) {
        int minutes = seconds / 60;
        seconds = seconds % 60;
        return String.format("%d:%02d", minutes, seconds);
    }
    private void initData() {
        if (imageView!=null) {
            // The spinner's background must be an AnimationDrawable, or this cast throws.
            AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
            animationDrawable.start();
        }
        timer = new CountDownTimer(millisInFuture*1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, e.g. 299400 ms becomes 299, shown as "4:59".
                int seconds = (int) (millisUntilFinished / 1000);
                handler.sendEmptyMessage(seconds);
            }
            @Override
            public void onFinish() {
                handler.sendEmptyMessage(0);
            }
        };
        timer.start();
    }
    private void initEvent(){
        // The OK button only forwards to the callback and does not dismiss; the cancel button
        // dismisses directly.
        okTv.setOnClickListener(v -> {
            if (okOnclickListener!=null) {
                okOnclickListener.onOkClick(v);
            }
        });
        cancelTv.setOnClickListener(v -> dismiss());
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be found before initData and initEvent, which dereference them.
        setContentView(R.layout.dialog_order_check);
        okTv = (TextView) findViewById(R.id.id_dialog_leftBt);
        cancelTv = (TextView) findViewById(R.id.id_dialog_rightBt);
        statusTV = findViewById(R.id.id_dialog_status);
        imageView = findViewById(R.id.spinnerImageView);
        timerTv = findViewById(R.id.id_dialog_timer);
        initData();
        initEvent();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // Width is the screen width minus 40dp, centred with a half-strength dim behind it.
        layoutParams.width = DisplayShareUtils.getScreenWidth(getContext()) - DisplayShareUtils.dp2px(getContext(), 40);
        layoutParams.dimAmount = 0.5f;
        dialogWindow.setAttributes(layoutParams);
    }
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer!=null) {
            timer.cancel();
            timer = null;
        }
        // unregisterReceiver throws if setOrderId never registered the receiver, so the exception
        // is swallowed here.
        if (broadcastReceiver!=null) {
            try {
                getContext().unregisterReceiver(broadcastReceiver);
            }catch (Exception e){}
        }
    }
    public void setOkOnclickListener(DialogOkCallback okOnclickListener){
        this.okOnclickListener = okOnclickListener;
    }
    /**
     * If called before the first show, statusTV is still null and only the service start and
     * receiver registration take effect.
     */
    public void setOrderId(String orderId, int orderType){
        if (statusTV != null){
            statusTV.setText("支付中");
            statusTV.setTextColor(getContext().getResources().getColor(R.color.gray_70));
        }
        startService(orderId,orderType);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_vip_notify");
        ReceiverUtils.registerReceiver(getContext(),broadcastReceiver,intentFilter);
    }
    /**
     * Changes only the status text; it neither cancels the timer nor sets isSuccess.
     */
    public void setOrderSuccess(){
        if (statusTV != null) {
            statusTV.setText("支付成功");
            statusTV.setTextColor(getContext().getResources().getColor(R.color.purple_700));
        }
    }
    private void startService(String orderId,int orderType){
        try {
            Intent intent = new Intent(getContext(), DingDanJianChaService.class);
            intent.putExtra("orderId",orderId);
            intent.putExtra("type",orderType);
            // From API 26 the start goes through startForegroundService; failures of either path
            // are printed and not rethrown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(getContext(), intent);
            }else {
                getContext().startService(intent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
