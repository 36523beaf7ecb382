/*
 * Shows an account login form with account and password fields. A click reads both fields, checks
 * that each is present and at least six characters long, starts a loading state and hands them to
 * the presenter's updateProfile. setMuted then saves the password, broadcasts the login action and
 * closes the screen, while reportError hides loading and shows the message.
 */
package com.lanvotra.youliao.jiemian;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import com.lanvotra.youliao.gonggong.utils.ReceiverUtils;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.BaseActivity;
import com.lanvotra.youliao.presenter.ProfilePresenter;

import app.contract.MuteListener;

import com.lanvotra.youliao.R;

/**
 * 登入界面
 */
public class DengLuActivity extends BaseActivity<ProfilePresenter> implements MuteListener
        , View.OnClickListener {
    private TextView titleTv, bindTv;
    private EditText accountEt, passwordEt;
    private String account, password;


    @Override
    public void setMuted(boolean isSuc) {
        dismissLoading();
        // Saves the value read in onClick, which is the password just submitted.
        PrefsManager.setPassword(password);
        ToastUtils.show(this, "登录成功!");
        Intent intent = new Intent();
        // Receivers must match this exact action string to react to the login.
        intent.setAction("account_login_success");
        ReceiverUtils.sendBroadcast(DengLuActivity.this, intent);
        finish();
    }

    @Override
    public ProfilePresenter createPresenter() {
        return new ProfilePresenter();
    }

    @Override
    public void reportError(String msg) {
        dismissLoading();
        ToastUtils.show(this, msg);
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_login);
        StatusBarUtils.setTransparentStatusBarWithColor(this, findViewById(R.id.id_tabBar), R.color.otg_bg);
        findViewById(R.id.id_layout_activity_bar_back).setOnClickListener(v -> finish());
        titleTv = findViewById(R.id.id_layout_activity_bar_title1);
        titleTv.setText("账号登录");
        accountEt = findViewById(R.id.id_bind_login_accountEt);
        passwordEt = findViewById(R.id.id_bind_login_passwordEt);
        bindTv = findViewById(R.id.id_bind_login_bt);
        bindTv.setText("登录");
        bindTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Fields are read on each click, so setMuted later saves exactly the password that was
        // sent.
        account = accountEt.getText().toString();
        password = passwordEt.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show(this, "请输入账号");
            return;
        }
        // The same six-character minimum as the bind screen: five characters are rejected.
        if (account.length() < 6) {
            ToastUtils.show(this, "请输入6位以上账号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(this, "请输入密码");
            return;
        }
        if (password.length() < 6) {
            ToastUtils.show(this, "请输入6位以上密码");
            return;
        }
        showLoading("正在登录中..");
        // Loading remains until setMuted or reportError dismisses it.
        mPresenter.updateProfile(account, password);
    }
}
