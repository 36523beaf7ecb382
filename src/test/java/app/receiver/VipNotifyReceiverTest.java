package app.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.lanvotra.youliao.gonggong.callback.ActionCallback;
import com.lanvotra.youliao.gonggong.utils.ReceiverUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A screen registered for "action_vip_notify" hears the order check's broadcast until it unregisters. */
@RunWith(RobolectricTestRunner.class)
public class VipNotifyReceiverTest {

    public static class Screen extends Activity implements ActionCallback {
        int done;

        @Override
        public void onDone() {
            done++;
        }
    }

    @Test
    public void registeredScreenIsCalledBackOnTheBroadcast() {
        Screen screen = Robolectric.setupActivity(Screen.class);
        VipNotifyReceiver receiver = new VipNotifyReceiver();
        receiver.setCallback(screen);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_vip_notify");
        ReceiverUtils.register(screen, receiver, filter);

        ReceiverUtils.sendBroadcast(screen, new Intent("account_login_success"));
        ReceiverUtils.sendBroadcast(screen, new Intent("action_vip_notify").putExtra("orderStatus", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screen.done);

        screen.unregisterReceiver(receiver);
        ReceiverUtils.sendBroadcast(screen, new Intent("action_vip_notify"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screen.done);
    }
}
