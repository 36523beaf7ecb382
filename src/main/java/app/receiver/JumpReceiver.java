/*
 * Forwards the "action" string extra of yl_jump and yl_other_jump broadcasts to a registered text
 * callback.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanvotra.youliao.gonggong.callback.TextCallback;

public class JumpReceiver extends BroadcastReceiver {
    private TextCallback jumpCallback;

    public void setJumpCallback(TextCallback jumpCallback) {
        this.jumpCallback = jumpCallback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Besides skipping empty actions, this check guards the switch, which would throw on a
        // null string.
        if(!TextUtils.isEmpty(action)){
            switch(action){
                case "yl_jump":
                case "yl_other_jump":
                    // Without a callback the broadcast is dropped. A missing extra passes null to
                    // onText.
                    if(jumpCallback!=null)jumpCallback.onText(intent.getStringExtra("action"));
                    break;
            }
        }
    }
}
