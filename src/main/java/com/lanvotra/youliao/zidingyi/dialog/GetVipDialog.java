/*
 * Centered dialog that collects an account name and passes it to a StringCallback. onCreate
 * inflates the layout, finds the button and input field, wires the click handler and then sizes
 * the window. The handler reads the callback field when it is clicked, so the callback can be set
 * before or after the dialog is shown.
 */
package com.lanvotra.youliao.zidingyi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanvotra.youliao.gonggong.callback.StringCallback;
import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;

import com.lanvotra.youliao.R;

public class GetVipDialog extends Dialog {

    private TextView getVipBt;
    private EditText userNameEt;
    private String userName;
    private StringCallback onGetVipClickListener;

    public GetVipDialog(@NonNull Context context) {
        super(context);
    }

    public GetVipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public GetVipDialog(@NonNull Context context, int themeResId, String userName) {
        this(context, themeResId);
    }

    private void initEvent(){
        // Nothing happens when no callback is set. Empty text shows a toast and stops, so onResult
        // only ever receives non-empty text.
        getVipBt.setOnClickListener((View v) -> {
                if(onGetVipClickListener!=null){
                    String userName = userNameEt.getText().toString();
                    if(TextUtils.isEmpty(userName)){
                        ToastUtils.show(getContext(),"账号不能为空，请输入账号!!");
                        return ;
                    }
                    onGetVipClickListener.onResult(userName);
                }
        } );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_get_vip);
        getVipBt = (TextView) findViewById(R.id.id_dialog_getVipBt);
        userNameEt = (EditText) findViewById(R.id.id_dialog_getVipEt);
        // Must run after both findViewById calls, because the handler dereferences getVipBt and
        // userNameEt.
        initEvent();
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // The width leaves a 20dp margin in total. The height is one third of the screen height
        // plus 30dp, and dimAmount 0.5 half-darkens whatever is behind the dialog.
        layoutParams.width = DisplayShareUtils.getScreenWidth(getContext()) - DisplayShareUtils.dp2px(getContext(),20);
        layoutParams.height = DisplayShareUtils.getScreenHeight(getContext()) /3+ DisplayShareUtils.dp2px(getContext(),30);
        layoutParams.dimAmount = 0.5f;
        window.setAttributes(layoutParams);
    }

    public void setOnGetVipClickListener(StringCallback onGetVipClickListener) {
        this.onGetVipClickListener = onGetVipClickListener;
    }
}
