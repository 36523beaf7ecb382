/*
 * Form for posting a film request with a title, a number, a name and an optional date. init asks
 * the presenter for info. setOnline stores whether posting is allowed and hides the empty view,
 * and setTitle shows the price. Submitting first checks that permission, showing a membership
 * dialog when it is missing, then requires a title before calling register. setPinned confirms
 * success, broadcasts "refresh_asking" and closes the page. A VIP notify broadcast reaches onDone,
 * which reloads the info so permission updates after an upgrade.
 */
package com.lanvotra.youliao.jiemian;

import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvotra.youliao.R;
import com.lanvotra.youliao.gonggong.callback.ActionCallback;
import com.lanvotra.youliao.gonggong.utils.DialogFactory;
import com.lanvotra.youliao.gonggong.utils.ReceiverUtils;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.BaseActivity;
import com.lanvotra.youliao.presenter.AccountPresenter2;
import com.lanvotra.youliao.zidingyi.dialog.MyChooseDialog;
import com.lanvotra.youliao.zidingyi.pickers.picker.DateTimePicker;

import java.util.Calendar;

import app.contract.OnlineListener;
import app.receiver.VipNotifyReceiver;

public class YLQPFBActivity extends BaseActivity<AccountPresenter2>
        implements OnlineListener, View.OnClickListener, ActionCallback {

    private TextView titleTv;
    private TextView timeTv;
    private TextView priceTv;
    private TextView publicTv;
    private EditText titleEt;
    private EditText numEt;
    private EditText nameEt;
    private View emptyView;
    private VipNotifyReceiver vipNotifyBroadcast;
    /**
     * time stays null until a date is picked and is passed to register as it is.
     */
    private String title, num, name, time;
    private MyChooseDialog hintDialog;
    /**
     * False until setOnline answers, so a submit before that answer shows the membership dialog.
     */
    private boolean canSend = false;

    @Override
    public void init() {
        setContentView(R.layout.activity_asking_film_public);
        StatusBarUtils.setTransparentStatusBarWithColor(this, findViewById(R.id.id_tabBar), R.color.otg_bg);
        titleTv = findViewById(R.id.id_layout_activity_bar_title1);
        titleTv.setText("发布需求");
        findViewById(R.id.id_layout_activity_bar_back).setOnClickListener(v -> finish());

        timeTv = findViewById(R.id.id_time_tv);
        priceTv = findViewById(R.id.id_public_price);
        publicTv = findViewById(R.id.id_public_tv);
        titleEt = findViewById(R.id.id_title_et);
        numEt = findViewById(R.id.id_num_et);
        nameEt = findViewById(R.id.id_name_et);
        emptyView = findViewById(R.id.id_empty);

        timeTv.setOnClickListener(this);
        publicTv.setOnClickListener(this);

        mPresenter.loadInfo();

        vipNotifyBroadcast = new VipNotifyReceiver();
        vipNotifyBroadcast.setCallback(this);
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("action_vip_notify");
        ReceiverUtils.registerReceiver(this, vipNotifyBroadcast, intentFilter1);
    }

    @Override
    public AccountPresenter2 createPresenter() {
        return new AccountPresenter2();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_time_tv:
                showDatePicker();
                break;
            case R.id.id_public_tv:
                submitRequest();
                break;
        }
    }

    public final void submitRequest() {
        // The permission check runs before the fields are read; only the title is required, and
        // the number and name may be empty.
        if (!canSend) {
            showVipHint();
            return;
        }
        title = titleEt.getText().toString();
        num = numEt.getText().toString();
        name = nameEt.getText().toString();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showToast(this, "请输入您想观看的影片名字");
            return;
        }

        showLoading("正在发布...");
        mPresenter.register(title, num, name, time);
    }

    public final void showVipHint() {
        if (hintDialog == null) {
            // The dialog is built once and reused; its first button opens the payment page with
            // type 1, and the second dismisses it.
            hintDialog = DialogFactory.createChooseDialog(
                    this, "温馨提示", "此功能仅对会员开放,请您升级会员后再使用此功能",
                    "充值会员", "不看了", v -> {
                        Intent intent = new Intent(this, YLZFActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }, v -> hintDialog.dismiss()
            );
        }
        hintDialog.show();
    }

    @Override
    public void setOnline(Boolean result) {
        emptyView.setVisibility(View.GONE);
        // The presenter's Boolean is unboxed here, so a null result would throw.
        canSend = result;
    }

    /**
     * Overloads Activity.setTitle; a call with a String argument on this activity resolves here
     * and updates the price text, e.g. "30" shows 本次需求价：30金币.
     */
    @Override
    public void setTitle(String price) {
        priceTv.setText("本次需求价：" + price + "金币");
    }

    public final void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to get the picker's month.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DateTimePicker picker = new DateTimePicker(this, 0, -1);
        picker.setTopBackgroundColor(getResources().getColor(R.color.them_bg));
        picker.setLineColor(getResources().getColor(R.color.them_bg));
        picker.setSelectedTextColor(getResources().getColor(R.color.more_txt_color));
        picker.setUnSelectedTextColor(getResources().getColor(R.color.un_check_color));
        picker.setCancelTextColor(getResources().getColor(R.color.white));
        picker.setBackgroundRes(R.drawable.shape_gradient_them);
        picker.setSubmitTextColor(getResources().getColor(R.color.white));
        picker.setPressedTextColor(getResources().getColor(R.color.them1));

        // Dates after today can't be picked, and today at 00:00 is preselected.
        picker.setDateRangeEnd(year, month, day);
        picker.setSelectedItem(year, month, day, 0, 0); //选中某年某月某日的某点某分
        picker.setCancelText("取消");
        picker.setSubmitText("确定");
        picker.setGravity(Gravity.BOTTOM);
        picker.setOnDateTimePickListener((DateTimePicker.OnYearMonthDayTimePickListener) (year1, month1, day1, hour1, minute1) -> {
            // Only the date is kept, with no zero padding, so March 5 gives a value ending in
            // -3-5; hour and minute are dropped.
            time = year1 + "-" + month1 + "-" + day1;
            timeTv.setText(time);
        });
        picker.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (vipNotifyBroadcast != null) {
            unregisterReceiver(vipNotifyBroadcast);
        }
    }

    @Override
    public void setPinned(Boolean result) {
        dismissLoading();
        ToastUtils.showToast(this, "需求发布成功~敬请期待");
        // Tells any receiver registered for "refresh_asking" that a request was posted, then
        // closes the form.
        Intent intent = new Intent();
        intent.setAction("refresh_asking");
        ReceiverUtils.sendBroadcast(this, intent);
        finish();
    }

    @Override
    public void reportError(String msg) {
        dismissLoading();
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void onDone() {
        // Reloads the info after a VIP change so canSend and the price are refreshed.
        if (mPresenter != null) {
            mPresenter.loadInfo();
        }
    }
}
