/*
 * Shows a guide carousel of BannerBean pages passed in the "banner" extra, then moves on to
 * YLZYActivity. One second after onCreate, the handler starts two three-second CountDownTimers.
 * AutoPlayTimer advances the pager one page per tick. SkipCountdownTimer counts the label down
 * and, when it finishes, asks the handler to open the main screen a second later. Tapping the
 * label cancels both timers and opens the main screen at once. onDestroy clears pending messages
 * and cancels both timers.
 */
package com.lanvotra.youliao.jiemian;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.lanvotra.youliao.jilei.ActivityNavigator;
import com.lanvotra.youliao.jilei.BaseActivity;
import com.lanvotra.youliao.adapter.GuidePagerAdapter;
import com.lanvotra.youliao.zidingyi.viewpagerindicator.LinePageIndicator;

import java.util.ArrayList;

import app.bean.BannerBean;

import com.lanvotra.youliao.R;

public class YinDaoYeActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager pager;
    private TextView timerTv;
    private LinePageIndicator indicator;
    /**
     * Index the next AutoPlayTimer tick will select. It starts at 0, so the first tick reselects
     * the page already shown.
     */
    private int current = 0;
    /**
     * Seconds shown on the next SkipCountdownTimer tick. It is decremented after each display and
     * may drop below 0, which the display clamps to 0.
     */
    private int timer = 3;
    private ArrayList<BannerBean> beans = new ArrayList();
    private GuidePagerAdapter adapter;
    private AutoPlayTimer count;
    private SkipCountdownTimer timeCount;
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 2 comes from SkipCountdownTimer.onFinish and leaves for the main screen. The
            // only other value sent, 1 from onCreate, starts both timers.
            if (msg.what == 2) {
                jumpToMain();
            } else {
                count = new AutoPlayTimer(3000L, 1000L);
                count.start();
                timeCount = new SkipCountdownTimer(3000L, 1000L);
                timeCount.start();
            }
        }

    };

    /**
     * Finishing after the start means that back from the main screen does not return to this
     * guide.
     */
    public void jumpToMain() {
        Intent intent = new Intent(this, YLZYActivity.class);
        this.startActivity(intent);
        this.finish();
    }

    @Override
    public void onClick(View v) {
        // The timers only exist once the first handler message has run
        if (count != null) {
            count.cancel();
        }
        if (timeCount != null) {
            timeCount.cancel();
        }
        jumpToMain();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (ActivityNavigator.shouldRedirect(savedInstanceState)) {
            super.onCreate(null);
            ActivityNavigator.redirectToYLQDY2(this);
            return;
        }
        super.onCreate(savedInstanceState);
        // May be null when the extra is absent; it is passed unchanged to GuidePagerAdapter.
        this.beans = this.getIntent().getParcelableArrayListExtra("banner");
        this.getWindow().getDecorView().setSystemUiVisibility(1026);
        this.setContentView(R.layout.activity_guide);
        this.pager = this.findViewById(R.id.id_guide_pager);
        this.timerTv = this.findViewById(R.id.id_guide_timer);
        this.indicator = this.findViewById(R.id.id_guide_indicator);
        // The countdown label doubles as the skip control, handled by onClick.
        this.timerTv.setOnClickListener(this);
        this.adapter = new GuidePagerAdapter(this, this.beans);
        this.pager.setAdapter(this.adapter);
        this.indicator.setViewPager(this.pager);
        this.pager.setCurrentItem(0);
        // Matches timer = 3, so the label reads the same before the first tick and on it.
        this.timerTv.setText("3s 跳过");
        this.timerTv.setVisibility(View.VISIBLE);
        // One second passes before the timers start. Adding the three-second timers and the
        // one-second delay in onFinish, the guide lasts about five seconds unless skipped.
        this.handler.sendEmptyMessageDelayed(1, 1000L);
    }

    @Override
    public void onDestroy() {
        // Clearing messages stops a pending start (what 1) or jump (what 2) from running on a
        // destroyed activity. The timers are cancelled separately because they are not messages on
        // this handler.
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        if (this.count != null) {
            this.count.cancel();
        }
        if (this.timeCount != null) {
            this.timeCount.cancel();
        }
        super.onDestroy();
    }

    private long exitTime = 0L;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK. The same two-second rule applies as on the main screen: a
        // press more than 2000 ms after the last intercepted one shows a toast and is consumed,
        // while a quicker second press goes to super.
        if (keyCode == 4 && event.getAction() == KeyEvent.ACTION_DOWN && System.currentTimeMillis() - this.exitTime > 2000L) {
            Toast.makeText(getApplicationContext(), "再按一次返回桌面", Toast.LENGTH_SHORT).show();
            this.exitTime = System.currentTimeMillis();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    public class AutoPlayTimer extends CountDownTimer {
        public AutoPlayTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Selects page current and then advances it, so successive ticks select 0, 1, 2 and so
            // on.
            pager.setCurrentItem(current);
            current++;
        }
    }

    public class SkipCountdownTimer extends CountDownTimer {
        public SkipCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.d("dwajdioawdd", "millisUntilFinished is " + millisUntilFinished);
            // Example: the first tick shows "3s 跳过" and sets timer to 2. Once timer has gone
            // negative, the text stays at 0s.
            timerTv.setText((timer < 0 ? 0 : timer) + "s 跳过");
            --timer;
        }

        @Override
        public void onFinish() {
            // The jump happens one second after the countdown ends, and goes through message 2 so
            // that onDestroy can still cancel it.
            handler.sendEmptyMessageDelayed(2, 1000L);
        }
    }
}
