/*
 * Passes the show_hide boolean extra of yl_show_hide and yl_blog_show_hide broadcasts to a
 * registered callback.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanvotra.youliao.gonggong.callback.BooleanCallback;

public class ShowHideReceiver extends BroadcastReceiver {
    private BooleanCallback showHideCallback;

    public void setShowHideCallback(BooleanCallback showHideCallback) {
        this.showHideCallback = showHideCallback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Guards the switch, which would throw on a null action. Empty actions and any other
        // actions are ignored.
        if(!TextUtils.isEmpty(action)){
            switch(action){
                case "yl_show_hide":
                case "yl_blog_show_hide":
                    // An intent without the extra reports false.
                    if(showHideCallback!=null)showHideCallback.onChanged(intent.getBooleanExtra("show_hide",false));
                    break;
            }
        }
    }
}
