package com.lanvotra.youliao.jiemian;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.contract.LockedListener;

import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import com.lanvotra.youliao.gonggong.utils.ReceiverUtils;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.BaseActivity;
import com.lanvotra.youliao.presenter.SubmitPresenter;

import com.lanvotra.youliao.R;

/**
 * Change-password screen. Sends the old and new password with the account to SubmitPresenter. On
 * the callback it stores the new password and broadcasts "account_login_success".
 */
public class XiuGaiMiMaActivity extends BaseActivity implements LockedListener, View.OnClickListener {

    private TextView textView;
    // 账号
    private String account;
    // 旧密码
    private String oldPassword;
    // 密码
    private String password;
    private EditText accountEt, newPasswordEt, qrPasswordEt;
    private TextView changeTv;
    /**
     * Never changed in this class, so false is always sent.
     */
    private boolean isAes = false;

    @Override
    public SubmitPresenter createPresenter() {
        return new SubmitPresenter();
    }

    @Override
    public void reportError(String errorMsg) {
        dismissLoading();
        ToastUtils.show(this, errorMsg);
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_change_password);
        StatusBarUtils.setTransparentStatusBarWithColor(this, findViewById(R.id.id_tabBar), R.color.otg_bg);

        findViewById(R.id.id_layout_activity_bar_back).setOnClickListener(v -> finish());

        textView = findViewById(R.id.id_layout_activity_bar_title1);
        // 旧密码
        newPasswordEt = findViewById(R.id.id_activity_change_passwordEt);
        // 新密码
        qrPasswordEt = findViewById(R.id.id_activity_change_passwordQREt);
        // 账号
        accountEt = findViewById(R.id.id_activity_change_accountEt);

        // 当前登录账号
        account = PrefsManager.getUserName();
        // When an account is stored, the field is locked and shows it behind a label.
        if (!TextUtils.isEmpty(account)) {
            accountEt.setClickable(false);
            accountEt.setEnabled(false);
            accountEt.setText("当前绑定账号:" + account);
        }

        textView.setText("修改密码");

        // 修改
        changeTv = findViewById(R.id.id_activity_change_bt);
        changeTv.setOnClickListener(this);
    }

    @Override
    public void setLocked(boolean success) {
        dismissLoading();
        // 保存密码
        PrefsManager.setPassword(password);

        ToastUtils.show(XiuGaiMiMaActivity.this, "密码修改成功");
        Intent intent = new Intent();
        intent.setAction("account_login_success");
        ReceiverUtils.sendBroadcast(XiuGaiMiMaActivity.this, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        // Checks run in order: account non-empty, old password non-empty and at least 6 chars, new
        // password non-empty and at least 6 chars. The first failure toasts and stops. The old
        // value is read from newPasswordEt and the new one from qrPasswordEt.
        oldPassword = newPasswordEt.getText().toString();
        account = accountEt.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show(XiuGaiMiMaActivity.this, "密码不少于6位");
            return;
        }
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtils.show(XiuGaiMiMaActivity.this, "请输入旧密码");
            return;
        }
        if (oldPassword.length() < 6) {
            ToastUtils.show(XiuGaiMiMaActivity.this, "密码不少于6位");
            return;
        }
        password = qrPasswordEt.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(XiuGaiMiMaActivity.this, "请输入新密码");
            return;
        }
        if (password.length() < 6) {
            ToastUtils.show(this, "密码不少于6位");
            return;
        }

        // The loading dialog is dismissed in setLocked or reportError.
        showLoading("正在修改中..");
        ((SubmitPresenter) mPresenter).submitForm(oldPassword, password, account, isAes);
    }

}
