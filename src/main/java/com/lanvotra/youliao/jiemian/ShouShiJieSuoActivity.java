/*
 * Runs a gesture-unlock screen: each finished gesture is turned into a comma-separated string and
 * checked against the stored gesture, and a match sets RESULT_OK and closes the screen. Wrong
 * attempts update a hint with the remaining tries, shake it, and clear the pattern one second
 * later through a main-looper Handler. The forget button opens ShuRuMiMaActivity for a result, and
 * a successful PIN there closes this screen with RESULT_OK too.
 */
package com.lanvotra.youliao.jiemian;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvotra.youliao.gonggong.utils.GesturePasswordStore;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.ActivityNavigator;
import com.lanvotra.youliao.jilei.ContextWrapFragmentActivity;
import com.lanvotra.youliao.zidingyi.GestureLockView;

import java.util.List;

import com.lanvotra.youliao.R;

public class ShouShiJieSuoActivity extends ContextWrapFragmentActivity {
    private GestureLockView gestureView;
    private TextView tvHint;
    private TextView tvForget;
    private int failCount = 0;
    private final int MAX_FAIL = 5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On the redirect path super.onCreate gets null so saved state is dropped, and the early
        // return leaves every view field unset.
        if (ActivityNavigator.shouldRedirect(savedInstanceState)) {
            super.onCreate(null);
            ActivityNavigator.redirectToYLQDY2(this);
            return;
        }
        super.onCreate(savedInstanceState);
        StatusBarUtils.resetStatusBarDarkIcon(this);
        StatusBarUtils.setStatusBarTransparentFlags(this);
        setContentView(R.layout.activity_unlock_gesture);

        tvHint = findViewById(R.id.tv_hint);
        gestureView = findViewById(R.id.gestureView);
        tvForget = findViewById(R.id.btn_forget);

        gestureView.setOnGestureCompleteListener(pattern -> {
            String input = joinPattern(pattern);
            // The counter is tested first, so verifyGesture is not called once the limit is
            // reached.
            if (failCount < MAX_FAIL && GesturePasswordStore.verifyGesture(ShouShiJieSuoActivity.this, input)) {
                ToastUtils.show(ShouShiJieSuoActivity.this, "解锁成功");
                ShouShiJieSuoActivity.this.setResult(RESULT_OK);
                finish();
            } else {
                failCount++;
                if (failCount >= MAX_FAIL) {
                    tvHint.setText("尝试次数过多，请使用其他方式解锁");
                } else {
                    // After the second failure left is 5 - 2 = 3 and the hint reads 剩余3次.
                    int left = MAX_FAIL - failCount;
                    tvHint.setText("手势错误，剩余" + left + "次");
                }
                shakeView(tvHint);
                // Created once on the main looper and reused for later failures.
                if (resetHandler == null) resetHandler = new ResetHandler(ShouShiJieSuoActivity.this, Looper.getMainLooper());
                // The message code is ignored by handleMessage; any queued message clears the
                // pattern after 1000 ms.
                resetHandler.sendEmptyMessageDelayed(1, 1000);
            }
        });
        tvForget.setOnClickListener((View.OnClickListener) v -> {
            Intent intent = new Intent(ShouShiJieSuoActivity.this, ShuRuMiMaActivity.class);
            // The request code 10011 is matched in onActivityResult to forward a PIN unlock.
            startActivityForResult(intent, 10011);
        });
    }

    /**
     * Produces the text passed to verifyGesture, for example [0, 4, 8] gives "0,4,8", and an empty
     * list gives "".
     */
    private String joinPattern(List<Integer> list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i));
            if (i < list.size() - 1) sb.append(",");
        }
        return sb.toString();
    }

    private Handler resetHandler;

    // Clears the gesture view shortly after a wrong attempt
    private static class ResetHandler extends Handler {
        /**
         * Holds the activity directly; pending messages are removed in onDestroy so no reset runs
         * on a destroyed screen.
         */
        final ShouShiJieSuoActivity activity;

        public ResetHandler(ShouShiJieSuoActivity activity, Looper looper) {
            super(looper);
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getGestureView(activity).reset();
        }
    }

    public static GestureLockView getGestureView(ShouShiJieSuoActivity a) {
        return a.gestureView;
    }

    private void shakeView(TextView tv) {
        AnimatorSet set = new AnimatorSet();
        // Shakes sideways with shrinking amplitude while scaling briefly to 1.1, all within the
        // 600 ms set below.
        ObjectAnimator shakeX = ObjectAnimator.ofFloat(tv, "translationX", 0, 8, -8, 6, -6, 4, -4, 0);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(tv, "scaleX", 1f, 1.1f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(tv, "scaleY", 1f, 1.1f, 1f);
        set.playTogether(shakeX, scaleX, scaleY);
        set.setDuration(600);
        set.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful PIN entry closes this screen; a cancelled one leaves the gesture
        // screen open.
        if (requestCode == 10011 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        if (resetHandler != null) {
            resetHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // exitTime starts at 0, so the first press always shows the toast; a second press
            // within 2000 ms finishes every activity in the task and ends the process.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次返回桌面", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
                return true;
            }
            finishAffinity();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
        return super.onKeyDown(keyCode, event);
    }
}
