/*
 * Shows a centred app-update prompt whose HTML message, button labels and click callbacks come
 * from setters. onCreate applies the text once through initData, so text setters only take effect
 * when called before the first show, while callbacks are read at click time and can change later.
 * A landing-link button builds a page address from stored settings and copies it to the clipboard.
 * An optional save-account button assembles a comma-separated account string and opens another
 * dialog with it.
 */
package com.lanvotra.youliao.zidingyi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanvotra.youliao.gonggong.callback.DialogCancelCallback;
import com.lanvotra.youliao.gonggong.callback.DialogOkCallback;
import com.lanvotra.youliao.gonggong.utils.DialogFactory;
import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;

import app.bean.ApiUrls;

import com.lanvotra.youliao.R;

public class UpdateDialog extends Dialog {

    private DialogOkCallback okOnclickListener;
    private DialogCancelCallback cancelOnclickListener;
    private TextView okTv;
    private TextView cancelTv;
    private TextView saveTv;
    private TextView landTv;
    private TextView messageTv;
    /**
     * Read only by initData during onCreate; a null value keeps the layout's own text.
     */
    private String messageStr;
    private String yesStr;
    private String noStr;

    public UpdateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    private void initData() {
        if (messageStr!=null) {
            // Html.fromHtml turns markup in the message into styled text.
            messageTv.setText(Html.fromHtml(messageStr));
        }
        if (yesStr!=null) {
            okTv.setText(yesStr);
        }
        if (noStr!=null) {
            cancelTv.setText(noStr);
        }
    }
    private void initEvent(){
        // Neither button dismisses the dialog itself; closing is left to the callbacks.
        okTv.setOnClickListener(v -> {
            if (okOnclickListener!=null) {
                okOnclickListener.onOkClick(v);
            }
        });
        cancelTv.setOnClickListener(v -> {
            if (cancelOnclickListener!=null) {
                cancelOnclickListener.onCancelClick(v);
            }
        });
        landTv.setOnClickListener(v->{
            String channel = PrefsManager.getChannel();
            String url = ApiUrls.getInstance().getLandingPage();
            // A channel that is empty or "0" adds no query; e.g. channel "12" on page "host/page"
            // yields "host/page?c=12".
            if (!TextUtils.isEmpty(channel) && !TextUtils.equals(channel, "0")) {
                url=url+"?c="+channel;
            }
            if (!url.startsWith("http")){
                url = "https://"+url;
            }
            DisplayShareUtils.copyToClipboard(getContext(),url);
            ToastUtils.show(getContext(),"最新更新链接已复制到剪切板,请前往浏览器粘贴访问~");
        });
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_app_update);
        okTv = (TextView) findViewById(R.id.id_dialog_update_ok);
        cancelTv = (TextView) findViewById(R.id.id_dialog_update_cancel);
        saveTv = (TextView) findViewById(R.id.id_dialog_update_saveAccount);
        // Visibility is decided once at creation from the stored flag.
        saveTv.setVisibility(PrefsManager.isNeedShowSaveCard()?View.VISIBLE:View.GONE);
        landTv = (TextView) findViewById(R.id.id_dialog_update_land);
        messageTv = (TextView) findViewById(R.id.id_dialog_update_message);
        try {
            saveTv.setOnClickListener(view -> {
                String pwd = PrefsManager.getPassword();
                int type = 0;
                // With no stored password, the machine code is used and type becomes 1; otherwise
                // type stays 0, e.g. "name,<machine code>,1".
                if (TextUtils.isEmpty(pwd)) {
                    pwd = com.lanvotra.youliao.gonggong.utils.ChannelUtils.getMachineCode(getContext());
                    type = 1;
                }
                String accountStr = PrefsManager.getUserName()+","+pwd+","+type;
                DialogFactory.createIdCardDialog(getContext(),accountStr).show();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        initData();
        initEvent();
        // Same sizing as the other dialogs: screen width minus 40dp, centred, dimmed by half.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = DisplayShareUtils.getScreenWidth(getContext()) - DisplayShareUtils.dp2px(getContext(), 40);
        layoutParams.dimAmount = 0.5f;
        dialogWindow.setAttributes(layoutParams);
    }
    public void setOkOnclickListener(DialogOkCallback okOnclickListener) {
        this.okOnclickListener = okOnclickListener;
    }

    /**
     * A null label leaves any earlier label in place, while the callback is always replaced.
     */
    public void setOkOnclickListener(String okStr,DialogOkCallback okOnclickListener) {
        if (okStr !=null) {
            this.yesStr = okStr;
        }
        this.okOnclickListener = okOnclickListener;
    }
    public void setCancelOnclickListener(DialogCancelCallback cancelOnclickListener) {
        this.cancelOnclickListener = cancelOnclickListener;
    }

    public void setCancelOnclickListener(String cancelStr,DialogCancelCallback cancelOnclickListener) {
        if (cancelStr !=null) {
            this.noStr = cancelStr;
        }
        this.cancelOnclickListener = cancelOnclickListener;
    }

    /**
     * Must be called before the first show, since the message is applied only in onCreate.
     */
    public void setMessage(String msg) {
        this.messageStr = msg;
    }

}
