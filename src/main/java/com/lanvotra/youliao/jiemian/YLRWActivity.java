/*
 * Lists banner items in a recycler view under an inflated header and lets the user claim VIP for
 * an item by entering an account name. The name and the banner's ID go to the presenter for
 * checking while a loading dialog shows. When setCollapsed(true) arrives, the loading dialog
 * closes, a toast confirms the grant, and an "action_vip_notify" broadcast with orderStatus 1 goes
 * out. That is the action YLSMZBActivity registers its receiver for. Errors hide the empty view,
 * close the loading dialog and toast the message on the UI thread.
 */
package com.lanvotra.youliao.jiemian;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanvotra.youliao.gonggong.utils.DialogFactory;
import com.lanvotra.youliao.gonggong.utils.ReceiverUtils;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.BaseActivity;
import com.lanvotra.youliao.presenter.CredentialPresenter;
import com.lanvotra.youliao.adapter.TaskAdapter;
import com.lanvotra.youliao.zidingyi.dialog.GetVipDialog;
import com.lanvotra.youliao.zidingyi.headerviewadapter.view.HeaderRecyclerView;

import java.util.ArrayList;

import app.bean.BannerBean;

import app.contract.CollapseListener;

import com.lanvotra.youliao.R;

/**
 * 注册账号送vip
 */
public class YLRWActivity extends BaseActivity<CredentialPresenter>
    implements CollapseListener, TaskAdapter.GetVipClickListener {
    private TextView titleTv;
    private HeaderRecyclerView recyclerView;
    private TaskAdapter adapter;
    /**
     * The same list instance is handed to TaskAdapter in init. setNodes clears and refills this
     * instance rather than replacing the field, then calls notifyDataSetChanged.
     */
    private ArrayList<BannerBean> arrayList = new ArrayList<>();
    private View emptyView;
    private View headerView;

    @Override
    public void onVipClick(BannerBean item) {
        showGetVipDialog(item);
    }

    @Override
    public void setCollapsed(boolean isCollapsed) {
        // Only true triggers anything; a false value leaves the loading dialog showing.
        if (isCollapsed) {
            dismissLoading();
            ToastUtils.showToast(this, "会员已发放至您的账户~");
            Intent intent1 = new Intent();
            // orderStatus 1 is the only value this file sends with the action.
            intent1.putExtra("orderStatus", 1);
            intent1.setAction("action_vip_notify");
            ReceiverUtils.sendBroadcast(this, intent1);
        }
    }

    @Override
    public void setNodes(ArrayList datas) {
        // An empty datas leaves the list empty, yet the empty view is still hidden below.
        arrayList.clear();
        arrayList.addAll(datas);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(View.GONE);
    }

    // 弹出填写账号dialog
    public final void showGetVipDialog(final BannerBean banner) {
        // Each call builds a new dialog and overwrites the field. The callback dismisses the
        // dialog and nulls the field itself, so the field is non-null only while a dialog is open.
        getVipDialog = DialogFactory.createGetVipDialog(this, new com.lanvotra.youliao.gonggong.callback.StringCallback() {
            @Override
            public void onResult(String userName) {
                mPresenter.verifyCredentials(banner.getBannerID(), userName);
                getVipDialog.dismiss();
                getVipDialog = null;
                // The loading dialog stays up until setCollapsed(true) or reportError dismisses
                // it.
                showLoading("正在核对账号,请稍候...");
            }

        });
        getVipDialog.show();
    }
    private GetVipDialog getVipDialog;


    @Override
    public CredentialPresenter createPresenter() {
        return new CredentialPresenter();
    }

    @Override
    public void reportError(final String errorMessage) {
        // View.post runs the Runnable on the UI thread, so this method can be called from any
        // thread.
        emptyView.post(new Runnable() {
            @Override
            public void run() {
                emptyView.setVisibility(View.GONE);
                dismissLoading();
                ToastUtils.showToast(YLRWActivity.this, errorMessage);
            }
        });
    }

    @Override
    public void init() {
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_task);
        StatusBarUtils.setTransparentStatusBarWithColor(this, findViewById(R.id.id_tabBar),
            R.color.otg_bg);
        titleTv = findViewById(R.id.id_layout_activity_bar_title1);

        findViewById(R.id.id_layout_activity_bar_back).setOnClickListener((v) -> {
            finish();
        });
        titleTv.setText("注册账号送VIP");
        recyclerView = findViewById(R.id.id_task_recycler);
        emptyView = findViewById(R.id.id_empty);
        headerView = LayoutInflater.from(this).inflate(R.layout.header_task, null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        adapter = new TaskAdapter(arrayList, this);
        adapter.setOnGetVipClickListener(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addHeaderView(headerView);
        // The list is requested last, after adapter and emptyView are assigned, because setNodes
        // dereferences both.
        mPresenter.fetchList();
    }

}
