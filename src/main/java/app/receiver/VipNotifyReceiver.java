package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvotra.youliao.gonggong.callback.ActionCallback;

/**
 * Tells the registered screen that the user's VIP state changed ("action_vip_notify"), so it can reload.
 */
public class VipNotifyReceiver extends BroadcastReceiver {
    private ActionCallback callback;

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (callback != null && "action_vip_notify".equals(intent.getAction())) {
            callback.onDone();
        }
    }
}
