/*
 * Hosts a payment screen that shows one of two payment fragments, chosen by the launching intent's
 * "type" extra, and listens for "action_vip_notify" broadcasts. A notification not flagged as
 * forwarded reaches the main-thread handler one second later. The handler then sets the activity
 * result to RESULT_OK and rebroadcasts the same action with "forwarded" set, so this screen's
 * receiver ignores its own echo. onDestroy drops pending handler messages and unregisters the
 * receiver, so a scheduled message does not run after teardown.
 */
package com.lanvotra.youliao.jiemian;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanvotra.youliao.fragment.GoldPayFragment;
import com.lanvotra.youliao.fragment.PayFragment;
import com.lanvotra.youliao.gonggong.utils.ReceiverUtils;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.jilei.ActivityNavigator;
import com.lanvotra.youliao.jilei.ContextWrapFragmentActivity;

import com.lanvotra.youliao.R;

public class YLZFActivity extends ContextWrapFragmentActivity {
    /**
     * Payment mode read from the "type" extra. A value of 1 selects PayFragment; any other value,
     * including the default 0, selects GoldPayFragment. The value is also passed to the chosen
     * fragment in its arguments.
     */
    private int type = 0;

    /**
     * Each "action_vip_notify" schedules message 1 one second later instead of acting inside
     * onReceive; this screen's own forward is not forwarded again.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!intent.getBooleanExtra("forwarded", false))
                getHandler(YLZFActivity.this).sendEmptyMessageDelayed(1,1000L);
        }
    };

    /**
     * Bound to the main looper, so setResult and the rebroadcast run on the UI thread. Only what
     * == 1 is acted on.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                // Records success for whichever activity started this one for a result. The screen
                // itself is not finished here and stays open.
                setResult(RESULT_OK);
                Intent intent = new Intent();
                intent.setAction("action_vip_notify");
                // Marks the echo so this activity's own receiver, which is subscribed to the same
                // action, skips it instead of rescheduling another rebroadcast every second.
                intent.putExtra("forwarded", true);
                ReceiverUtils.sendBroadcast(YLZFActivity.this,intent);
            }
        }
    };

    public YLZFActivity() {
    }

    /**
     * Static accessor the anonymous receiver uses to reach this instance's handler.
     */
    public static Handler getHandler(YLZFActivity activity) {
        return activity.handler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On redirect, the saved state is dropped (super gets null) and the screen hands off
        // without building views or registering the receiver. The try/catch around
        // unregisterReceiver in onDestroy absorbs the resulting unregister failure.
        if (ActivityNavigator.shouldRedirect(savedInstanceState)) {
            super.onCreate(null);
            ActivityNavigator.redirectToYLQDY2(this);
            return;
        }
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarTransparentFlags(this);
        StatusBarUtils.resetStatusBarDarkIcon(this);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.otg_bg));
        Intent intent = getIntent();
        if (null != intent) {
            type = intent.getIntExtra("type", 0);
        }
        setContentView(R.layout.activity_pay);
        findViewById(R.id.id_layout_activity_bar_back).setOnClickListener(v -> finish());
        // Fragment creation is wrapped so that an exception during setup is printed instead of
        // crashing. The receiver below is registered either way.
        try {
            Fragment fragment;
            Bundle args = new Bundle();
            args.putInt("type", type);
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            if (type == 1) {
                fragment = new PayFragment();
            } else {
                fragment = new GoldPayFragment();
            }
            fragment.setArguments(args);
            // replace rather than add keeps at most one payment fragment in the container.
            transaction.replace(R.id.id_activity_pay_frameLayout, fragment);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_vip_notify");
        ReceiverUtils.registerReceiver(this,broadcastReceiver,filter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // A null token clears every pending message, including a scheduled what == 1, so no
            // result or rebroadcast follows destruction.
            handler.removeCallbacksAndMessages(null);
        }
        if (broadcastReceiver != null) {
            try {
                unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
