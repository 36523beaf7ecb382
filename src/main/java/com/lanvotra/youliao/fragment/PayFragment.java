/*
 * Runs the membership purchase screen: a header with user and VIP info, a list of plans, a popup
 * of payment channels, and an order-check dialog. createView registers two broadcast receivers and
 * requests pay info, player info and the account-card check. Presenter results come back through
 * bindStateA (plans and pay link), setActiveA (header refresh), bindListA (channel popup),
 * bindEventsA (order id and pay URL) and setVisibleA (payment confirmed). Tapping a plan stores it
 * in currentMenu, and the popup's pay button submits it with the chosen channel. isPaying stops
 * repeat submissions until a response arrives or the fragment resumes.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.gonggong.utils.DialogFactory;
import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.ImageLoader;
import com.lanvotra.youliao.gonggong.utils.JumpUtils;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import com.lanvotra.youliao.gonggong.utils.ReceiverUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.BaseFragment;
import com.lanvotra.youliao.presenter.PayPresenter;
import com.lanvotra.youliao.adapter.PayStyleAdapter;
import com.lanvotra.youliao.adapter.VipMenuAdapter;
import com.lanvotra.youliao.zidingyi.CommonPopupWindow;
import com.lanvotra.youliao.zidingyi.dialog.MyChooseDialog;
import com.lanvotra.youliao.zidingyi.dialog.MyOneButtonDialog;
import com.lanvotra.youliao.zidingyi.dialog.OrderCheckDialog;
import com.lanvotra.youliao.zidingyi.headerviewadapter.view.HeaderRecyclerView;

import java.util.ArrayList;

import app.bean.ApiUrls;
import app.bean.ChannelPlan;
import app.bean.MenuBean;
import app.bean.PayBean;
import app.bean.PayLevelBean;
import app.bean.PayOrderBean;
import app.contract.BindingListenerA;

import com.lanvotra.youliao.R;

public class PayFragment extends BaseFragment<PayPresenter> implements BindingListenerA, VipMenuAdapter.VipMenuCallback {
    private HeaderRecyclerView recyclerView;
    private VipMenuAdapter adapter;
    private View emptyView;
    /**
     * Set by startPay and cleared by reportError, bindEventsA and onResume, so extra taps on the
     * pay button are ignored while a submission is pending.
     */
    private boolean isPaying = false;
    private ArrayList<MenuBean> menuBeans = new ArrayList<>();
    private TextView textTv;
    private TextView idTv;
    private ImageView iv;
    private TextView linkTv;
    private TextView copyTv;
    /**
     * Filled by bindStateA; the copy button copies it only when it is non-empty.
     */
    private String payLink;
    private CommonPopupWindow stylePopupWindow;
    /**
     * Reset to the first listed channel each time the channel popup is built, then replaced when
     * the user picks another row.
     */
    private ChannelPlan currentPlanBean = null;
    /**
     * Set in onItemClick before any request, then read by the popup's price label and by startPay.
     */
    private MenuBean currentMenu = null;
    private OrderCheckDialog orderCheckDialog;
    private MyOneButtonDialog payConfirmDialog;
    /**
     * Empty until bindEventsA stores the server's order id, which the order-check dialog shows and
     * queryPayResult sends.
     */
    private String orderId = "";
    /**
     * Set by bindStateA. A value of 1 makes a plan tap call loadOrderDetail; any other value calls
     * queryOrderStatus.
     */
    private int payStyle = 1;
    private BroadcastReceiver saveReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (TextUtils.equals(intent.getAction(), "save_account")) {
                // Account card content: username,password,0
                String stringExtra = intent.getStringExtra("username") + "," + intent.getStringExtra("password") + ",0";
                // Uses the same branching as checkAccountState, but with credentials from the
                // broadcast extras instead of prefs. The update flag is cleared before its dialog
                // opens, so the user is asked only once.
                if (PrefsManager.isNeedShowSaveCard()) {
                    showMessageDialog(stringExtra);
                } else if (PrefsManager.isNeedAskUpdateCard()) {
                    PrefsManager.setNeedAskUpdateCard(false);
                    showReauthDialog(stringExtra);
                }
            }
        }
    };
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only forwards the broadcast as message 1 to the main-looper handler.
            handler.sendEmptyMessage(1);
        }
    };
    private Dialog messageDialog;
    // Message 1: VIP state changed, refresh the user info
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (orderCheckDialog != null) {
                    // The check dialog is marked successful straight away, with no order query.
                    orderCheckDialog.setOrderSuccess();
                }
                mPresenter.loadPlayerInfo();
            }
        }
    };

    @Override
    public void reportError(String error) {
        isPaying = false;
        dismissLoading();
        ToastUtils.show(getActivity(), error);
    }

    /**
     * initHeaderAndFooter must run after recyclerView is found, because it adds the header and
     * footer to it. It also fills the header fields that updateHeaderInfo and bindStateA later
     * write to. The receivers registered here are unregistered in onDestroy.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_zf, null);
        recyclerView = inflate.findViewById(R.id.id_fragment_zf_recycle);
        emptyView = inflate.findViewById(R.id.id_empty);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new VipMenuAdapter(getActivity(), menuBeans);
        adapter.setOnItemCallback(this);
        recyclerView.setAdapter(adapter);
        initHeaderAndFooter(inflater);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_vip_notify");
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("save_account");
        ReceiverUtils.register(getActivity(), broadcastReceiver, intentFilter);
        ReceiverUtils.register(getActivity(), saveReceiver, intentFilter2);
        mPresenter.loadPayInfo();
        mPresenter.loadPlayerInfo();
        checkAccountState();
        return inflate;
    }

    @Override
    public void bindListA(PayBean model) {
        // Closes the loading shown by onItemClick before opening the channel popup.
        dismissLoading();
        showPayStyleWindow(model);
    }

    @Override
    public void bindEventsA(PayOrderBean bean) {
        isPaying = false;
        dismissLoading();
        // orderId must be stored before openPayUrl, because showOrderCheckDialog reads it.
        orderId = bean.getOrderId();
        openPayUrl(bean.getJumpUrl());
    }

    @Override
    public void onItemClick(MenuBean bean) {
        showLoading("正在加载中...");
        currentMenu = bean;
        if (payStyle == 1) {
            mPresenter.loadOrderDetail(bean.getMenuID());
        } else {
            mPresenter.queryOrderStatus(bean.getMenuID());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each unregister is wrapped in try so that a failure, for example a receiver that is no
        // longer registered, is logged and the rest of the cleanup still runs. Both dialogs are
        // dismissed and nulled so later callbacks do not touch them.
        if (broadcastReceiver != null && getActivity() != null) {
            try {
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
        orderCheckDialog = null;
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
        messageDialog = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the guard on every resume, such as after returning from the page opened by
        // openPayUrl, lets the user pay again even if no response arrived.
        isPaying = false;
    }

    @Override
    public void setActiveA(Boolean model) {
        updateHeaderInfo();
        dismissLoading();
    }

    @Override
    public void bindStateA(PayLevelBean bean) {
        // Replaces the whole plan list. It writes to linkTv, which exists only after
        // initHeaderAndFooter has run in createView.
        payStyle = bean.getPayStyle();
        menuBeans.clear();
        menuBeans.addAll(bean.getMenuBeans());
        adapter.notifyDataSetChanged();
        payLink = bean.getPayLink();
        linkTv.setText(payLink);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void setVisibleA(Boolean model) {
        // Refreshes the user info so setActiveA redraws the header. The check dialog is updated
        // only while it is showing.
        dismissLoading();
        mPresenter.loadPlayerInfo();
        if (orderCheckDialog != null && orderCheckDialog.isShowing()) {
            orderCheckDialog.setOrderSuccess();
        }
    }

    @Override
    public PayPresenter createPresenter() {
        return new PayPresenter();
    }

    /**
     * Builds the account-card text from stored credentials. A pending save card takes priority
     * over the one-time update question.
     */
    private void checkAccountState() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        String str = PrefsManager.getUserName() + "," + PrefsManager.getPassword() + ",0";
        if (PrefsManager.isNeedShowSaveCard()) {
            showMessageDialog(str);
        } else if (PrefsManager.isNeedAskUpdateCard()) {
            PrefsManager.setNeedAskUpdateCard(false);
            showReauthDialog(str);
        }
    }

    private void showMessageDialog(String str) {
        try {
            // The order-check dialog is closed and dropped first so the card notice does not sit
            // on top of it. Any earlier message dialog is replaced, and failures are only logged.
            if (orderCheckDialog != null && orderCheckDialog.isShowing()) {
                orderCheckDialog.dismiss();
                orderCheckDialog = null;
            }
            if (messageDialog != null && messageDialog.isShowing()) {
                messageDialog.dismiss();
            }
            messageDialog = DialogFactory.createNoticeDialog(getActivity(), str);
            messageDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showReauthDialog(String str) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // A one-element array lets both click lambdas reach the dialog, which is created by the
        // same call they are passed to. A local variable would not be definitely assigned inside
        // them.
        MyChooseDialog[] dialogArr = new MyChooseDialog[1];
        dialogArr[0] = DialogFactory.createChooseDialog(getActivity(), "提示", "系统已为您分配新的账号密码，原身份卡已失效。是否更新并重新保存身份卡？", "更新", "暂不", v -> {
            if (dialogArr[0] != null) {
                dialogArr[0].dismiss();
            }
            // Choosing update marks the save card as needed and shows it at once. The other button
            // only closes the dialog.
            PrefsManager.setNeedShowSaveCard(true);
            showMessageDialog(str);
        }, v -> {
            if (dialogArr[0] != null) {
                dialogArr[0].dismiss();
            }
        });
        dialogArr[0].show();
    }

    private void startPay() {
        // Callers must set currentMenu and currentPlanBean first; the pay button's listener checks
        // both for null before calling.
        if (isPaying) {
            return;
        }
        isPaying = true;
        mPresenter.submitPayment(
                String.valueOf(currentMenu.getPrice()),
                currentPlanBean.getType(),
                currentPlanBean.getPlanChannel(),
                currentMenu.getMenuID());
    }

    private void showPayStyleWindow(PayBean payBean) {
        if (getActivity() == null) {
            return;
        }
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.window_zf_style, null);
        // The popup takes the full screen width and three quarters of the height, computed with
        // integer division first: a 2401 px screen gives 2401/4 = 600, times 3 = 1800.
        stylePopupWindow = new CommonPopupWindow.Builder(getActivity())
                .setView(inflate)
                .setWidthAndHeight(DisplayShareUtils.getScreenWidth(getActivity()), (DisplayShareUtils.getScreenHeight(getActivity()) / 4) * 3)
                .setAnimationStyle(R.style.pop_anim)
                .setOutsideTouchable(true)
                .create();
        ArrayList<ChannelPlan> arrayList = new ArrayList<>();
        // Sort type 2 lists the extra channels first
        if (payBean.getPaySort() == 2) {
            arrayList.addAll(payBean.getWechatChannels());
            arrayList.addAll(payBean.getAlipayChannels());
        } else {
            arrayList.addAll(payBean.getAlipayChannels());
            arrayList.addAll(payBean.getWechatChannels());
        }
        // With no channels, a toast is shown and the built popup is never displayed.
        if (arrayList.isEmpty()) {
            ToastUtils.show(getActivity(), "当前暂无支付通道，请稍后再试~");
            return;
        }
        currentPlanBean = arrayList.get(0);
        PayStyleAdapter payStyleAdapter = new PayStyleAdapter(getActivity(), arrayList);
        payStyleAdapter.setOnItemClickCallback(planBean -> currentPlanBean = planBean);
        RecyclerView recyclerView = inflate.findViewById(R.id.id_window_zf_style_recycler);
        TextView zfTv = inflate.findViewById(R.id.id_window_zf_zf);
        zfTv.setOnClickListener(v -> {
            if (currentPlanBean == null || currentMenu == null) {
                return;
            }
            showLoadingCancelable("正在跳转支付，请稍后...", true);
            startPay();
        });
        inflate.findViewById(R.id.id_window_zf_kf).setOnClickListener(v -> {
            String kfUrl = ApiUrls.getInstance().getKfUrl();
            JumpUtils.openUrl(getActivity(), kfUrl);
        });
        // Relies on currentMenu having been set by onItemClick before this popup was requested.
        zfTv.setText("支付" + currentMenu.getPrice() + "元");
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(payStyleAdapter);
        stylePopupWindow.showAtLocation(recyclerView, Gravity.BOTTOM, 0, 0);
    }

    public final void initHeaderAndFooter(LayoutInflater inflater) {
        View header = inflater.inflate(R.layout.header_zf, null);
        textTv = header.findViewById(R.id.id_fragment_zf_text);
        idTv = header.findViewById(R.id.id_fragment_zf_id);
        iv = header.findViewById(R.id.id_header);
        linkTv = header.findViewById(R.id.id_fragment_zf_link);
        copyTv = header.findViewById(R.id.id_fragment_zf_copy);
        copyTv.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(payLink)) {
                DisplayShareUtils.copyToClipboard(getActivity(), payLink);
            }
        });
        // The header is attached to the HeaderRecyclerView itself, not to the plan adapter.
        recyclerView.addHeaderView(header);

        View footer = inflater.inflate(R.layout.foot_zf, null);
        recyclerView.addFooterView(footer);

        updateHeaderInfo();
    }

    /**
     * Reads only from PrefsManager. An empty VIP name shows the promotional text; otherwise the
     * VIP name and end time are shown.
     */
    public final void updateHeaderInfo() {
        ImageLoader.loadCircleImage(iv, PrefsManager.getHeader());
        idTv.setText("用户ID:" + PrefsManager.getUserId());
        String activeTime = PrefsManager.getVipName();
        if (TextUtils.isEmpty(activeTime)) {
            textTv.setText("开通会员尽享大片");
        } else {
            textTv.setText("您是" + activeTime + "\n会员到期时间:" + PrefsManager.getVipEndTime());
        }
    }

    private void openPayUrl(String url) {
        // The channel popup is closed and the check dialog shown before the URL opens, so the
        // dialog is waiting when the user returns.
        if (stylePopupWindow != null && stylePopupWindow.isShowing()) {
            stylePopupWindow.dismiss();
        }
        showOrderCheckDialog();
        JumpUtils.openUrl(getActivity(), url);
    }

    private void showOrderCheckDialog() {
        try {
            // The dialog's button queries the result for the stored orderId, then dismisses and
            // drops the dialog; setVisibleA handles a confirmed payment.
            orderCheckDialog = DialogFactory.createOrderCheckDialog(getActivity(), v -> {
                showLoading("正在查询订单状态...");
                mPresenter.queryPayResult(orderId);
                orderCheckDialog.dismiss();
                orderCheckDialog = null;
            });
            orderCheckDialog.setOrderId(orderId, 0);
            orderCheckDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
