/*
 * Shows a form for binding the current user to a chosen account name and password, prefilled from
 * values kept in PrefsManager. A click on the bind button goes straight to submitBind when no
 * account name is held; otherwise it first shows a confirmation dialog whose OK handler calls
 * submitBind. submitBind checks the three fields, starts a loading state and passes account and
 * password to the presenter's login call. setEmpty and reportError are the two exits that end that
 * loading state: the first saves the password, broadcasts the bind action and closes the screen,
 * the second only shows the message.
 */
package com.lanvotra.youliao.jiemian;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvotra.youliao.gonggong.callback.DialogCancelCallback;
import com.lanvotra.youliao.gonggong.callback.DialogOkCallback;
import com.lanvotra.youliao.gonggong.utils.DialogFactory;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import com.lanvotra.youliao.gonggong.utils.ReceiverUtils;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.BaseActivity;
import com.lanvotra.youliao.presenter.AccountPresenter4;
import com.lanvotra.youliao.zidingyi.dialog.MyChooseDialog;

import app.contract.EmptyStateListener;

import com.lanvotra.youliao.R;

/**
 * 绑定账户
 */
public class BangDengLuActivity extends BaseActivity<AccountPresenter4> implements EmptyStateListener
        , View.OnClickListener, DialogCancelCallback, DialogOkCallback {
    private TextView titleTv, bindTv;
    private EditText accountEt, passwordEt, passwordQREt;
    /**
     * Copies of the field contents; init seeds them from preferences and submitBind overwrites
     * them with whatever was typed, even when validation then fails.
     */
    private String account, password, qrPassword;
    /**
     * Set only when PrefsManager holds a default password; it decides whether the dialog text
     * shows that password.
     */
    private boolean isDefaultPassword = false; // 当前登入账户和密码:是否是系统默认
    /**
     * Created on first use and then reused, so its message keeps the account and password values
     * from that first moment.
     */
    private MyChooseDialog chooseDialog;


    @Override
    public void setEmpty(boolean isSuc) {
        dismissLoading();
        // Stores the value submitBind last read from passwordEt, which is the password just sent
        // to the presenter.
        PrefsManager.setPassword(password);
        ToastUtils.show(this, "绑定成功!");
        Intent intent = new Intent();
        // Receivers must register for exactly this action string to hear about the bind.
        intent.setAction("account_bind_success");
        ReceiverUtils.sendBroadcast(BangDengLuActivity.this, intent);
        finish();
    }

    @Override
    public AccountPresenter4 createPresenter() {
        return new AccountPresenter4();
    }

    @Override
    public void reportError(String msg) {
        dismissLoading();
        ToastUtils.show(this, msg);
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_bind_login);
        StatusBarUtils.setTransparentStatusBarWithColor(this, findViewById(R.id.id_tabBar), R.color.otg_bg);
        findViewById(R.id.id_layout_activity_bar_back).setOnClickListener(v -> finish());
        titleTv = findViewById(R.id.id_layout_activity_bar_title1);
        titleTv.setText("绑定账户");
        accountEt = findViewById(R.id.id_bind_login_accountEt);
        passwordEt = findViewById(R.id.id_bind_login_passwordEt);
        passwordQREt = findViewById(R.id.id_bind_login_passwordQREt);
        bindTv = findViewById(R.id.id_bind_login_bt);
        bindTv.setText("绑定");
        bindTv.setOnClickListener(this);

        // 预先填入已保存的账号和密码
        account = PrefsManager.getUserName();
        String temp = account;
        // An empty saved name leaves the field blank and account empty, so the first click skips
        // the dialog.
        if (!TextUtils.isEmpty(temp)) {
            accountEt.setText(temp);
        }
        // The default password takes precedence: with a default "a" and a saved "b", the fields
        // show "a" and isDefaultPassword is true.
        password = PrefsManager.getDefaultPassword();
        if (!TextUtils.isEmpty(password)) {
            isDefaultPassword = true;
        }
        // Falls back to the user's saved password only when there is no default password.
        if (TextUtils.isEmpty(password)) {
            password = PrefsManager.getPassword();
        }
        // Both password fields get the same value so a prefilled form passes the match check
        // without any typing.
        if (!TextUtils.isEmpty(password)) {
            passwordEt.setText(password);
            passwordQREt.setText(password);
            qrPassword = password;
        }
    }

    // 确认绑定
    public final void submitBind() {
        account = accountEt.getText().toString();
        password = passwordEt.getText().toString();
        qrPassword = passwordQREt.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show(this, "请输入账号");
            return;
        }
        // Counts characters, so a five-character name such as "abc12" is rejected and six is the
        // minimum.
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
        if (TextUtils.isEmpty(qrPassword)) {
            ToastUtils.show(this, "请再次输入密码");
            return;
        }
        // Compared exactly and case-sensitively; "Abc123" and "abc123" count as different.
        if (!qrPassword.equals(password)) {
            ToastUtils.show(this, "两次输入的密码不一样");
            return;
        }
        // 提交数据修改用户信息
        showLoading("正在绑定中..");
        // Loading stays visible until setEmpty or reportError calls dismissLoading.
        mPresenter.login(account, password);
    }

    // 更改绑定账户
    public final void showChangeAccountDialog() {
        if (null == chooseDialog) {
            // The default password appears in the message only when isDefaultPassword is true.
            chooseDialog = DialogFactory.createChooseDialog
                    (this, "更换绑定账号提示", "您当前默认绑定账号为:" + account +
                                    (isDefaultPassword ? "\n默认密码：" + password : "") +
                                    "\n您目前正在执行更换绑定账户操作，是否确定更换!"
                            , "确定更换", "不更换了", this, this);
        }
        chooseDialog.show();
    }

    @Override
    public void onOkClick(View view) {
        // The dialog closes before validation, so any validation toast appears with the dialog
        // already gone.
        chooseDialog.dismiss();
        submitBind();
    }

    @Override
    public void onCancelClick(View view) {
        chooseDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // account is non-empty either from preferences or from an earlier submitBind call, so
        // after one failed attempt with a typed name the dialog is shown on later clicks.
        if (!TextUtils.isEmpty(account)) {
            showChangeAccountDialog();
        } else {
            submitBind();
        }
    }
}
