/*
 * Opens the pay screen with the extra type 0 and sends it an action_vip_notify broadcast with
 * orderStatus 1 through ReceiverUtils. One test counts how often a receiver registered on the
 * screen hears that action and checks the screen's result code. The other checks that the profile
 * refresh after the notice leaves the saved login password unchanged.
 */
package com.lanvotra.youliao.jiemian;

import static com.lanvotra.youliao.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.text.TextUtils;

import com.lanvotra.youliao.StubServerRule;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import com.lanvotra.youliao.gonggong.utils.ReceiverUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The coin pay screen as Mine's 金币充值 opens it, hearing the order check's payment notice. */
@RunWith(RobolectricTestRunner.class)
public class YLZFActivityTest {
    @Rule
    public final StubServerRule stub = new StubServerRule();

    private static YLZFActivity openCoinScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YLZFActivity.class).putExtra("type", 0);
        return Robolectric.buildActivity(YLZFActivity.class, intent).setup().get();
    }

    private static void paymentNotice(Context context) {
        ReceiverUtils.sendBroadcast(context, new Intent("action_vip_notify").putExtra("orderStatus", 1));
    }

    @Test
    public void onePaymentNoticeGivesOneForward() {
        YLZFActivity pay = openCoinScreen();
        int[] heard = {0};
        // The counting receiver is registered only after setup, so it counts only broadcasts sent
        // from here on.
        ReceiverUtils.register(pay, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard[0]++;
            }
        }, new IntentFilter("action_vip_notify"));
        paymentNotice(pay);
        // Idling for five seconds of looper time runs the delayed posts due in that window. A
        // count of 3 would mean the screen forwarded the notice twice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(2, heard[0]); // the notice and one forward
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
    }

    @Test
    public void profileRefreshKeepsTheLoginPassword() throws Exception {
        // The password is saved before the screen opens, so the refresh has a value it could
        // overwrite.
        PrefsManager.setPassword("mypass1");
        paymentNotice(openCoinScreen());
        // The password check is only meaningful after this wait, because a non-empty default
        // password shows the profile reply has been stored.
        await(() -> !TextUtils.isEmpty(PrefsManager.getDefaultPassword())); // the server's secret_password
        assertEquals("mypass1", PrefsManager.getPassword());
    }
}
