/*
 * Shows a grid of gold-coin top-up options and runs a payment through presenter callbacks.
 * bindState fills the grid and sets the pay style. A tapped option starts a query whose PayBean
 * result opens a bottom popup of channels. The pay button submits an order, and its jump URL is
 * opened in the browser alongside an order-check dialog. Shared fields carry the chosen option,
 * chosen channel, order id and an isPaying guard between these callbacks. Broadcasts mark the
 * order successful and reload player info, or prompt the user to save or update an identity-card
 * string.
 */
package com.lanvotra.youliao.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.gonggong.utils.DialogFactory;
import com.lanvotra.youliao.gonggong.utils.JumpUtils;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import com.lanvotra.youliao.gonggong.utils.ReceiverUtils;
import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.BaseFragment;
import com.lanvotra.youliao.presenter.PaymentPresenter;
import com.lanvotra.youliao.adapter.GoldPayAdapter;
import com.lanvotra.youliao.adapter.PayStyleAdapter;
import com.lanvotra.youliao.zidingyi.CommonPopupWindow;
import com.lanvotra.youliao.zidingyi.dialog.MyChooseDialog;
import com.lanvotra.youliao.zidingyi.dialog.MyOneButtonDialog;
import com.lanvotra.youliao.zidingyi.dialog.OrderCheckDialog;

import app.bean.ApiUrls;
import app.bean.ChannelPlan;
import app.bean.MenuBean;
import app.bean.PayBean;
import app.bean.PayLevelBean;
import app.bean.PayOrderBean;
import app.contract.BindingListener;

import java.util.ArrayList;

import com.lanvotra.youliao.R;

public class GoldPayFragment extends BaseFragment<PaymentPresenter> implements BindingListener, GoldPayAdapter.GoldItemCallback {

    private TextView goldYETv;
    private RecyclerView recyclerView;
    private View emptyView;
    private GoldPayAdapter adapter;
    private TextView linkTv, copyTv;
    private String payLink;
    private CommonPopupWindow stylePopupWindow;
    /**
     * Stops startPay from submitting twice. It is set on submit and cleared when an order returns,
     * on an error and on every resume, so coming back from the browser allows paying again.
     */
    private boolean isPaying = false;

    /**
     * This list is shared by reference with GoldPayAdapter, so bindState refills it in place
     * instead of replacing it.
     */
    private ArrayList<MenuBean> menuBeans=new ArrayList<>();
    /**
     * The channel to pay with. It is preset to the first channel each time the popup is built and
     * replaced by the channel adapter's click callback.
     */
    private ChannelPlan currentPlanBean=null;
    private MenuBean currentMenu=null;
    private OrderCheckDialog orderCheckDialog;
    /**
     * Id of the last order created by bindEvents, later handed to the check dialog and to
     * finishPayment.
     */
    private String orderId = "";
    /**
     * Set by bindState: 1 routes option taps to queryPayResult, and any other value routes them to
     * queryPayStatus.
     */
    private int payStyle = 1;

    /**
     * Runs on the main looper, so broadcast results touch the dialog on the UI thread; message 1
     * means payment succeeded.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                if(orderCheckDialog != null){
                    orderCheckDialog.setOrderSuccess();
                }
                mPresenter.loadPlayerInfo(); //支付成功重新查询用户信息
            }
        }
    };

    private MyOneButtonDialog payConfirmDialog;

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Forwards to the handler instead of touching the dialog from the receiver.
            handler.sendEmptyMessage(1);
        }
    };

    private BroadcastReceiver saveReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (TextUtils.equals(action, "save_account")) {
                    String userInfo = intent.getStringExtra("username");
                    String passJson = intent.getStringExtra("password");
                    // With username abc and password 123 this gives "abc,123,0"; a missing extra
                    // becomes the text null through string concatenation.
                    String idCard = userInfo + "," + passJson + ",0";
                    // Showing the saved card wins; the update question is asked only once, because
                    // its flag is cleared before the dialog opens.
                    if (PrefsManager.isNeedShowSaveCard()) {
                        showMessageDialog(idCard);
                    } else if (PrefsManager.isNeedAskUpdateCard()) {
                        PrefsManager.setNeedAskUpdateCard(false);
                        showAccountUpdateDialog(idCard);
                    }
                }
            }
        }
    };

    @Override
    public PaymentPresenter createPresenter() {
        return new PaymentPresenter();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gold_zf, null);

        goldYETv = view.findViewById(R.id.id_fragment_gold_zf_num);
        recyclerView = view.findViewById(R.id.id_fragment_gold_zf_recycler);
        emptyView = view.findViewById(R.id.id_empty);
        // The balance is read from preferences here and again in setActive after player info
        // reloads.
        goldYETv.setText(PrefsManager.getCoin() + "");


        linkTv = view.findViewById(R.id.id_fragment_zf_link);
        copyTv = view.findViewById(R.id.id_fragment_zf_link);
        // Copies the pay link only once bindState has supplied a non-empty one.
        copyTv.setOnClickListener(view1 -> {
            if (!TextUtils.isEmpty(payLink)) {
                DisplayShareUtils.copyToClipboard(getActivity(), payLink);
            }
        });
        adapter = new GoldPayAdapter(getActivity(), menuBeans);
        adapter.setOnItemCallback(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        // 注册broadcast
        IntentFilter vFilter = new IntentFilter();
        vFilter.addAction("action_vip_notify");
        IntentFilter saveFilter = new IntentFilter();
        saveFilter.addAction("save_account");
        ReceiverUtils.register(getActivity(), broadcastReceiver, vFilter);
        ReceiverUtils.register(getActivity(), saveReceiver, saveFilter);
        // The loading shown next is closed by whichever presenter callback or reportError arrives.
        mPresenter.requestOrder();
        showLoading("正在加载中...");
        checkSavedAccount();
        return view;
    }

    @Override
    public void bindItems(PayBean payBean) {
        dismissLoading();
        // The PayBean answers the query started in onItemClick, so currentMenu is already set when
        // the popup shows its price.
        showPayStyleWindow(payBean);
    }

    @Override
    public void bindEvents(PayOrderBean payOrderBean) {
        // The order has been created, so the guard is released before leaving for the browser.
        isPaying = false;
        dismissLoading();
        orderId = payOrderBean.getOrderId();
        openPayUrl(payOrderBean.getJumpUrl());
    }

    @Override
    public void onItemClick(MenuBean bean) {
        showLoading("正在加载中...");
        // Stored for the popup's price label and for startPay.
        currentMenu = bean;
        if (payStyle == 1) {
            mPresenter.queryPayResult(bean.getMenuID());
        } else {
            mPresenter.queryPayStatus(bean.getMenuID());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null && getActivity() != null) {
            try {
                // Failures are printed and swallowed, so teardown still reaches the receiver and
                // dialogs below.
                getActivity().unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (saveReceiver != null && getActivity() != null) {
            try {
                getActivity().unregisterReceiver(saveReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (orderCheckDialog != null && orderCheckDialog.isShowing()) {
            orderCheckDialog.dismiss();
        }
        // Cleared so later setVisible calls or handler messages skip the dismissed dialog.
        orderCheckDialog=null;
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
        messageDialog = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaying = false;
    }

    @Override
    public void reportError(String msg) {
        isPaying = false;
        dismissLoading();
        ToastUtils.show(getActivity(), msg);
    }

    @Override
    public void setActive(Boolean isActive) {
        dismissLoading();
        if (goldYETv != null) {
            goldYETv.setText(PrefsManager.getCoin() + "");
        }
        // Called after loadPlayerInfo completes, which follows a successful payment broadcast or
        // setVisible.
        ToastUtils.show(getActivity(), "用户信息查询成功~");
    }

    @Override
    public void bindState(PayLevelBean payLevelBean) {
        dismissLoading();
        payStyle = payLevelBean.getPayStyle();
        menuBeans.clear();
        menuBeans.addAll(payLevelBean.getMenuBeans());
        // The adapter holds menuBeans, so notifying is enough to show the new options.
        adapter.notifyDataSetChanged();
        payLink = payLevelBean.getPayLink();
        linkTv.setText(payLink);
        // The empty placeholder is hidden once a level list arrives, even if that list has no
        // items.
        emptyView.setVisibility(View.GONE);
    }

    private Dialog messageDialog;

    @Override
    public void setVisible(Boolean bl) {
        // Reloads the balance and, if the check dialog is open, marks its order as successful.
        mPresenter.loadPlayerInfo();
        if(orderCheckDialog!=null&&orderCheckDialog.isShowing()){
            orderCheckDialog.setOrderSuccess();
        }
    }

    private void showMessageDialog(String idCard) {
        try {
            // The order-check dialog is closed and dropped so the card dialog is not stacked over
            // it.
            if (orderCheckDialog != null && orderCheckDialog.isShowing()) {
                orderCheckDialog.dismiss();
                orderCheckDialog = null;
            }
            // Only one card dialog is kept; a visible earlier one is closed before a new one
            // replaces the field.
            if (messageDialog != null && messageDialog.isShowing()) {
                messageDialog.dismiss();
            }
            // Exceptions from building or showing the dialog are printed, so a receiver calling
            // this keeps running.
            messageDialog = DialogFactory.createIdCardDialog(getActivity(), idCard);
            messageDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测卡号信息是否需要更新提醒
     */
    public final void checkSavedAccount() {
        // Skipped while the activity is missing or finishing, since dialogs need a live window.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        String userName = PrefsManager.getUserName();
        String passLastW = PrefsManager.getPassword();
        // Same "username,password,0" format as the save_account broadcast builds.
        String idCard = userName + "," + passLastW + ",0";
        if (PrefsManager.isNeedShowSaveCard()) {
            showMessageDialog(idCard);
        } else if (PrefsManager.isNeedAskUpdateCard()) {
            PrefsManager.setNeedAskUpdateCard(false);
            showAccountUpdateDialog(idCard);
        }
    }

    public final void showAccountUpdateDialog(String idCard) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // One-element holder lets both button lambdas reach the dialog, which exists only after
        // the factory returns; a local variable must be effectively final.
        final MyChooseDialog[] accountDialog = {null};
        accountDialog[0] = DialogFactory.createChooseDialog(getActivity(), "提示", "系统已为您分配新的账号密码，原身份卡已失效。是否更新并重新保存身份卡？", "更新"
                , "暂不", view -> {
                    if (accountDialog[0] != null) {
                        accountDialog[0].dismiss();
                    }
                    // Marks the card as pending in preferences before showing it.
                    PrefsManager.setNeedShowSaveCard(true);
                    showMessageDialog(idCard);
                }
                , view -> {
                    if (accountDialog[0] != null) {
                        accountDialog[0].dismiss();
                    }
                });
        accountDialog[0].show();
    }

    /**
     * 显示支付方式弹框
     */
    public final void showPayStyleWindow(PayBean payBeans) {
        if (getActivity() == null) {
            return;
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.window_zf_style, null);
        // Full screen width and three quarters of the height, with the division done first: a 1920
        // px screen gives 1920/4*3 = 1440 px.
        stylePopupWindow = new CommonPopupWindow.Builder(getActivity())
                .setView(view)
                .setWidthAndHeight(DisplayShareUtils.getScreenWidth(getActivity()), DisplayShareUtils.getScreenHeight(getActivity()) / 4 * 3)
                .setAnimationStyle(R.style.pop_anim)
                .setOutsideTouchable(true)
                .create();
                ArrayList<ChannelPlan> channelPlans=new ArrayList();
                //根据排序类型决定两组通道的先后顺序
                if(payBeans.getPaySort()==2){
                    channelPlans.addAll(payBeans.getWechatChannels());
                    channelPlans.addAll(payBeans.getAlipayChannels());
                }else {
                    channelPlans.addAll(payBeans.getAlipayChannels());
                    channelPlans.addAll(payBeans.getWechatChannels());
                }
                // With no channels the user is told to retry and the built popup is never shown.
                if(channelPlans.isEmpty()){
                    ToastUtils.show(getActivity(),"当前暂无支付通道，请稍后再试~");
                    return;
                }else {
                    // The first listed channel is the default, so paying works without the user
                    // picking one.
                    currentPlanBean=channelPlans.get(0);
                }
                PayStyleAdapter payStyleAdapter = new PayStyleAdapter(getActivity(), channelPlans);
                payStyleAdapter.setOnItemClickCallback(currentPlanBean -> GoldPayFragment.this.currentPlanBean = currentPlanBean);
                RecyclerView styleRe = view.findViewById(R.id.id_window_zf_style_recycler);
                TextView payTv = view.findViewById(R.id.id_window_zf_zf);
                payTv.setOnClickListener(view1 -> {
                    // Both a channel and an option must be chosen before an order can start.
                    if (currentPlanBean == null || currentMenu == null) {
                        return;
                    }
                    // The loading can be cancelled because the later callbacks may take a while.
                    showLoadingCancelable("正在跳转支付，请稍后...",true);
                    startPay();
                });
                view.findViewById(R.id.id_window_zf_kf).setOnClickListener(view1 -> {
                    String kfUrl = ApiUrls.getInstance().getKfUrl();
                    JumpUtils.openUrl(getActivity(), kfUrl);
                });
                // The label uses the option tapped in onItemClick.
                payTv.setText("支付" + currentMenu.getPrice() + "元");
                styleRe.setLayoutManager(new LinearLayoutManager(getActivity()));
                styleRe.setAdapter(payStyleAdapter);
                stylePopupWindow.showAtLocation(styleRe, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 生成支付订单
     */
    public final void startPay() {
        // A second tap while an order is pending is ignored until bindEvents, reportError or
        // onResume clears the flag.
        if (isPaying) { //防连点
            return;
        }
        isPaying = true;
        // Price is sent as text, along with the channel's type and plan channel and the option id.
        mPresenter.submitPayment(String.valueOf(currentMenu.getPrice()),currentPlanBean.getType(), currentPlanBean.getPlanChannel(), currentMenu.getMenuID());
    }

    /**
     * 打开支付跳转网址
     */
    public final void openPayUrl(String url) {
        // The channel popup is closed before leaving the app, so it is not still open on return.
        if (stylePopupWindow != null && stylePopupWindow.isShowing()) {
            stylePopupWindow.dismiss();
        }
        // Opened before the browser, so the check dialog is waiting when the user returns.
        showOrderCheckDialog();
        JumpUtils.openUrl(getActivity(), url);
    }

    /**
     * 订单查询弹框
     */
    public final void showOrderCheckDialog() {
        try {
            // The dialog button asks the presenter to confirm the order with the stored id, then
            // closes and drops the dialog.
            orderCheckDialog = DialogFactory.createOrderCheckDialog(getActivity(), v -> {
                showLoading("正在查询订单状态...");
                mPresenter.finishPayment(this.orderId);
                orderCheckDialog.dismiss();
                orderCheckDialog=null;
            });
            orderCheckDialog.setOrderId(this.orderId,0);
            orderCheckDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
