package com.lanvotra.youliao.jiemian;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.contract.WrapListener;

import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import com.lanvotra.youliao.gonggong.utils.ReceiverUtils;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.BaseActivity;
import com.lanvotra.youliao.presenter.DetailPresenter;

import com.lanvotra.youliao.R;

/**
 * Change-account screen. Sends the new account and the current password to DetailPresenter. On the
 * callback it saves the account and broadcasts "account_login_success".
 */
public class XiuGaiZhangHaoActivity extends BaseActivity implements WrapListener, View.OnClickListener {

    private TextView textView;
    // 账号
    private String account;
    // 密码
    private String password;
    private EditText accountEt, passwordEt;
    private TextView changeTv;

    @Override
    public DetailPresenter createPresenter() {
        return new DetailPresenter();
    }

    @Override
    public void reportError(String errorMsg) {
        dismissLoading();
        ToastUtils.show(this, errorMsg);
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_change_account);
        StatusBarUtils.setTransparentStatusBarWithColor(this, findViewById(R.id.id_tabBar), R.color.otg_bg);

        findViewById(R.id.id_layout_activity_bar_back).setOnClickListener(v -> finish());

        textView = findViewById(R.id.id_layout_activity_bar_title1);
        // 密码
        passwordEt = findViewById(R.id.id_activity_change_passwordEt);
        // 账号
        accountEt = findViewById(R.id.id_activity_change_accountEt);

        textView.setText("修改登录账号");

        // 修改
        changeTv = findViewById(R.id.id_activity_change_bt);
        changeTv.setOnClickListener(this);
    }

    @Override
    public void setWrap(boolean success) {
        dismissLoading();
        // 保存账号
        PrefsManager.setUserName(account);

        ToastUtils.show(XiuGaiZhangHaoActivity.this, "账号修改成功");
        Intent intent = new Intent();
        intent.setAction("account_login_success");
        ReceiverUtils.sendBroadcast(XiuGaiZhangHaoActivity.this, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        // Checks: account non-empty, password non-empty and at least 6 chars. There is no length
        // rule for the account.
        password = passwordEt.getText().toString();
        account = accountEt.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show(XiuGaiZhangHaoActivity.this, "密码不少于6位");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(XiuGaiZhangHaoActivity.this, "请输入当前登录账号的密码");
            return;
        }
        if (password.length() < 6) {
            ToastUtils.show(this, "密码不少于6位");
            return;
        }

        // Dismissed in setWrap or reportError.
        showLoading("正在修改中..");
        ((DetailPresenter) mPresenter).fetchDetail(account, password);
    }

}
