/*
 * Builds the account tab of the app: it shows the user's avatar, ID, VIP state, gold balance and a
 * banner, and offers entries for scanning, paying, cache cleaning, update checks and other
 * screens. The presenter's loadData feeds results back through attachMergeListener,
 * attachReplaceListener or reportError, and each of these runs its UI work on the main thread. The
 * first load starts in onFirstVisible, and later loads come from pull-to-refresh, visibility
 * changes, a scan login or login broadcasts. A scanned QR text of the form "name,password[,type]"
 * logs the user in, and the save entry shows a dialog built from the same comma-separated layout.
 * Views are looked up in createView and set to null again in onDestroyView, so every later use
 * checks for null first.
 */
package com.lanvotra.youliao.fragment;

import android.Manifest;
import android.app.Activity;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvotra.youliao.gonggong.callback.DialogOkCallback;
import com.lanvotra.youliao.gonggong.callback.SuccessCallback;
import com.lanvotra.youliao.gonggong.utils.CacheDirUtils;
import com.lanvotra.youliao.gonggong.utils.ChannelUtils;
import com.lanvotra.youliao.gonggong.utils.DialogFactory;
import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.FileUtils;
import com.lanvotra.youliao.gonggong.utils.ImageLoader;
import com.lanvotra.youliao.gonggong.utils.JumpUtils;
import com.lanvotra.youliao.gonggong.utils.ReceiverUtils;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jiemian.AiRecordActivity;
import com.lanvotra.youliao.jiemian.BangDengLuActivity;
import com.lanvotra.youliao.jiemian.BangZhuActivity;
import com.lanvotra.youliao.jiemian.DengLuActivity;
import com.lanvotra.youliao.jiemian.FenXiangActivity;
import com.lanvotra.youliao.jiemian.SheZhiActivity;
import com.lanvotra.youliao.jiemian.SheZhiShouShiActivity;
import com.lanvotra.youliao.jiemian.SheZhiTuBiaoActivity;
import com.lanvotra.youliao.jiemian.ShouCangActivity;
import com.lanvotra.youliao.jiemian.WoDeShuJiaActivity;
import com.lanvotra.youliao.jiemian.XiaZaiGuanLiActivity;
import com.lanvotra.youliao.jiemian.YLGKJLActivity;
import com.lanvotra.youliao.jiemian.YLGMJLActivity;
import com.lanvotra.youliao.jiemian.YLQPActivity;
import com.lanvotra.youliao.jiemian.YLSPBFActivity;
import com.lanvotra.youliao.jiemian.YLZFActivity;
import com.lanvotra.youliao.jilei.BaseFragment;
import com.lanvotra.youliao.jilei.FilterType;
import com.lanvotra.youliao.jilei.MyApplication;
import com.lanvotra.youliao.jilei.PlaySettings;
import com.lanvotra.youliao.model.UserLoginModel;
import com.lanvotra.youliao.presenter.MinePresenter;
import com.lanvotra.youliao.quanxian.PermissionUtils;
import com.lanvotra.youliao.adapter.BannerItemHolder;
import com.lanvotra.youliao.zidingyi.bannerview.BannerViewPager;
import com.lanvotra.youliao.zidingyi.dialog.MyChooseDialog;
import com.lanvotra.youliao.zidingyi.dialog.UpdateDialog;
import com.lanvotra.youliao.zidingyi.refresh.QRefreshLayout;
import com.support.zxing.android.CaptureActivity;

import java.io.File;
import java.util.ArrayList;

import app.bean.ApiUrls;
import app.bean.BannerBean;
import app.bean.UpdateInfoBean;
import app.bean.UserInfo;
import app.bean.UserListBean;
import app.contract.SyncAttachListener;

import permission.PermissionSettingDialog;

import scan.ScanConfig;

import com.lanvotra.youliao.R;

/**
 * 我的Fragment
 */
public class MineFragment extends BaseFragment<MinePresenter> implements SyncAttachListener,
        QRefreshLayout.OnRefreshListener, DialogOkCallback {

    /**
     * Request code for the scan activity; onActivityResult only handles results that carry this
     * code.
     */
    private final static int REQUEST_CODE_SCAN = 199;
    /**
     * The camera permission is the only one checked before scanning, and the same array goes to
     * the settings dialog when it is denied.
     */
    private String[] permissions = new String[]{Manifest.permission.CAMERA};
    /**
     * Hint text shared by the permission request and the permission settings dialog.
     */
    private String permissionHint = "为了您能正常使用本功能，请授予权限后再使用。本产品保证绝对不会涉及您的隐私数据.";
    private RelativeLayout syLayout, helpLayout, gestureLayout, topLayout;
    private RelativeLayout aiLayout;
    private RelativeLayout downloadLayout, updateLayout, cleanLayout, changeLayout, shareLayout;
    private ImageView copyIv, draweeView;
    private TextView idTv, vipStateTv, vipContentTv, vipTimeTv, goldTv;
    private QRefreshLayout refreshLayout;
    private LinearLayout scannerLayout, settingLayout, buyVipLayout, buyGoldLayout, lxkfLayout, saveLayout, gmLayout, scLayout, gkLayout, tgLayout;
    private RelativeLayout vipLayout;
    private ArrayList<BannerBean> bannerBeans = new ArrayList<>();
    private BannerViewPager<BannerBean, BannerItemHolder> banner;
    private UserInfo currentBean;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Set to true only after a registration succeeds, and cleared in unregisterLoginReceiver, so
     * register and unregister stay paired.
     */
    private boolean receiverRegistered = false;//广播注册标志
    /**
     * Stays true until the first load delivers a non-null model, so visibility changes trigger no
     * refresh before that.
     */
    private boolean isFirst = true;//判断是否是第一次加载数据
    private Dialog messageDialog;//查看身份信息弹窗
    private MyChooseDialog saveCardBindDialog, bindDialog, cleanDialog, vipHintDialog;
    private boolean isShowBind = false;
    /**
     * Kept from the latest update check so that onOkClick can open its download URL.
     */
    private UpdateInfoBean updateBean;//版本信息
    private UpdateDialog updateDialog;//版本更新对话框
    private View empty;//空布局
    /**
     * Bound to the main looper so its messages run on the UI thread. It carries the cache-cleaned
     * signal from the worker thread and also runs presenter callbacks when no activity is
     * attached.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Message 9 is the only one handled here and is sent by CleanCacheThread when it
            // finishes. It closes the loading indicator shown in CleanCacheListener.onOkClick.
            if (msg.what == 9) {
                dismissLoading();
                Context context = getSafeContext();
                if (context != null) {
                    ToastUtils.showToast(context, "缓存清理成功");
                }
            }
        }
    };

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    /**
     * Builds the view in a fixed order: the status bar padding comes first, then the view lookups,
     * then the listeners, which depend on the fields the lookups fill, and the broadcast receiver
     * last.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mine, container, false);//首页状态栏
        topLayout = rootView.findViewById(R.id.id_fragment_mine_messageLayout);
        if (getActivity() != null && topLayout != null) {
            // Makes the status bar transparent and adjusts it against the top message layout; this
            // needs a non-null activity.
            StatusBarUtils.setTransparentStatusBar(getActivity(), topLayout);
        }
        // The empty layout is shown when the presenter returns no model and hidden after a
        // successful load.
        empty = rootView.findViewById(R.id.id_empty);
        //初始化所有控件
        initView(rootView);
        //绑定监听
        bindClickListeners();
        //注册广播
        registerLoginReceiver();
        return rootView;
    }

    //初始化界面
    public final void initView(View rootView) {
        // Every field set below can be null when the layout lacks that id, which is why each use
        // in this class checks for null.
        if (rootView == null) return;
        aiLayout = rootView.findViewById(R.id.id_fragment_mine_aiRecord);
        gestureLayout = rootView.findViewById(R.id.id_fragment_mine_gesture);
        shareLayout = rootView.findViewById(R.id.id_fragment_mine_share);
        syLayout = rootView.findViewById(R.id.id_fragment_mine_sy);
        changeLayout = rootView.findViewById(R.id.id_fragment_mine_change);
        refreshLayout = rootView.findViewById(R.id.id_fragment_mine_refresh);
        draweeView = rootView.findViewById(R.id.id_fragment_mine_header);
        idTv = rootView.findViewById(R.id.id_fragment_mine_ID);
        vipTimeTv = rootView.findViewById(R.id.id_fragment_mine_vipTime);
        goldTv = rootView.findViewById(R.id.id_fragment_mine_goldTv);
        copyIv = rootView.findViewById(R.id.id_fragment_mine_copyIv);
        vipStateTv = rootView.findViewById(R.id.id_fragment_mine_vipState);
        vipContentTv = rootView.findViewById(R.id.id_fragment_mine_vipContent);

        scannerLayout = rootView.findViewById(R.id.id_fragment_mine_scanner);
        settingLayout = rootView.findViewById(R.id.id_fragment_mine_setting);
        buyVipLayout = rootView.findViewById(R.id.id_fragment_mine_buyVip);
        buyGoldLayout = rootView.findViewById(R.id.id_fragment_mine_buyGold);
        lxkfLayout = rootView.findViewById(R.id.id_fragment_mine_lxkf);
        saveLayout = rootView.findViewById(R.id.id_fragment_mine_save);
        gmLayout = rootView.findViewById(R.id.id_fragment_mine_gm);
        scLayout = rootView.findViewById(R.id.id_fragment_mine_sc);
        gkLayout = rootView.findViewById(R.id.id_fragment_mine_gk);
        tgLayout = rootView.findViewById(R.id.id_fragment_mine_tg);

        vipLayout = rootView.findViewById(R.id.id_fragment_mine_vipLayout);
        downloadLayout = rootView.findViewById(R.id.id_fragment_mine_download);
        updateLayout = rootView.findViewById(R.id.id_fragment_mine_update);
        cleanLayout = rootView.findViewById(R.id.id_fragment_mine_clean);

        banner = rootView.findViewById(R.id.id_fragment_mine_banner);
        helpLayout = rootView.findViewById(R.id.id_fragment_mine_help);
        if (refreshLayout != null) {
            //关闭加载更多
            refreshLayout.setLoadEnable(false);
        }
        // INVISIBLE keeps the AI row's space in the layout when the play setting turns AI off,
        // whereas GONE would remove it.
        if (aiLayout != null) {
            //显示还是隐藏ai布局
            aiLayout.setVisibility(PlaySettings.getInstance().isShowAI() ? View.VISIBLE : View.INVISIBLE);
        }
        //调整Banner大小
        adjustBannerSize();

    }

    //绑定事件监听器
    public final void bindClickListeners() {
        //复制id
        if (copyIv != null) {
            // Copies the stored user ID, not the text shown in idTv.
            copyIv.setOnClickListener(v -> {
                Context context = getSafeContext();
                if (context != null) {
                    DisplayShareUtils.copyToClipboard(context, PrefsManager.getUserId());
                }
            });
        }
        //扫一扫登录
        if (scannerLayout != null) {
            // Scanning needs the camera permission. Without it the request goes out, and
            // onRequestPermissionsResult starts the scan once the permission is granted.
            scannerLayout.setOnClickListener(v -> {
                Context context = getSafeContext();
                if (context == null) return;
                // 还缺少权限,需要申请权限
                if (!PermissionUtils.hasPermissions(context, permissions)) {
                    PermissionUtils.requestPermissions(MineFragment.this, permissionHint, FilterType.PERMISSION.value, permissions);
                    return;
                }
                //开始扫描
                startScan();
            });
        }
        //充值vip
        if (buyVipLayout != null) {
            // The call sites pass 1 for the VIP entries and 0 for the gold entry, and
            // openPayActivity forwards that value as the "type" extra.
            buyVipLayout.setOnClickListener(v -> openPayActivity(1));
        }
        //充值金币
        if (buyGoldLayout != null) {
            buyGoldLayout.setOnClickListener(v -> openPayActivity(0));
        }
        //保存身份证
        if (saveLayout != null) {
            // The password falls back to the default password when none is stored, and loginType
            // then becomes 1. The resulting "name,password,type" string uses the same layout that
            // handleScanResult parses. For example, a stored name "u1" with no password and a
            // default of "d1" gives "u1,d1,1".
            saveLayout.setOnClickListener(v -> {
                String userName = PrefsManager.getUserName();
                int loginType = 0;
                String password = PrefsManager.getPassword();
                if (TextUtils.isEmpty(password)) {
                    password = PrefsManager.getDefaultPassword();
                    loginType = 1;
                }
                // When either part is still empty, no card can be built, so the user is sent to
                // the bind/login choice dialog.
                if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                    showSaveCardBindDialog();
                    return;
                }
                showMessageDialog(userName + "," + password + "," + loginType);
            });
        }

        //检查版本更新
        if (updateLayout != null) {
            updateLayout.setOnClickListener(v -> {
                // The loading indicator is closed later in attachReplaceListener or reportError,
                // or at once when there is no presenter.
                showLoading("正在检查更新...");
                if (mPresenter != null) {
                    mPresenter.checkVersionUpdate(PrefsManager.getChannel());
                } else {
                    dismissLoading();
                }
            });
        }
        //清理缓存
        if (cleanLayout != null) {
            // The confirm dialog is built once and reused. Its confirm action goes to
            // CleanCacheListener, and its cancel action only closes it.
            cleanLayout.setOnClickListener(v -> {
                Context context = getSafeContext();
                if (context == null) return;
                //显示弹出框
                if (cleanDialog == null) {
                    cleanDialog = DialogFactory.createChooseDialog(context, "清理缓存", "缓存清理后，会造成APP图片加载缓慢,视频播放卡顿，请谨慎清理!!!", "确定清理", "暂不清理", new CleanCacheListener(this), view -> {
                        if (cleanDialog != null) {
                            cleanDialog.dismiss();
                        }
                    });
                }
                // A failure to show the dialog, for example while the window is not usable, is
                // caught here so the click does not crash.
                try {
                    cleanDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
        //打开vip充值界面
        if (vipLayout != null) {
            vipLayout.setOnClickListener(v -> openPayActivity(1));
        }
        if (syLayout != null) {
            // Intents in this class are built with getSafeContext, which may be the application
            // context. startActivitySafely adds the new-task flag when no activity is attached.
            syLayout.setOnClickListener((v) -> {
                Intent intent = new Intent(getSafeContext(), YLQPActivity.class);
                startActivitySafely(intent);
            });
        }
        //打开设置界面
        if (settingLayout != null) {
            settingLayout.setOnClickListener((v) -> {
                Intent intent = new Intent(getSafeContext(), SheZhiActivity.class);
                startActivitySafely(intent);
            });
        }
        //打开分享界面
        if (shareLayout != null) {
            shareLayout.setOnClickListener((v) -> {
                Intent intent = new Intent(getSafeContext(), FenXiangActivity.class);
                startActivitySafely(intent);
            });
        }
        //联系客服
        if (lxkfLayout != null) {
            lxkfLayout.setOnClickListener(v -> {
                Context context = getSafeContext();
                if (context == null) {
                    return;
                }
                // Nothing happens when no customer-service URL is configured.
                String kfUrl = ApiUrls.getInstance().getKfUrl();
                if (TextUtils.isEmpty(kfUrl)) {
                    return;
                }
                JumpUtils.openUrl(context, kfUrl);
            });
        }
        //购买记录
        if (gmLayout != null) {
            gmLayout.setOnClickListener((v) -> {
                Intent intent = new Intent(getSafeContext(), YLGMJLActivity.class);
                startActivitySafely(intent);
            });
        }
        //收藏点击
        if (scLayout != null) {
            scLayout.setOnClickListener(v -> {
                Intent intent = new Intent(getSafeContext(), ShouCangActivity.class);
                startActivitySafely(intent);
            });
        }
        //观看记录
        if (gkLayout != null) {
            gkLayout.setOnClickListener((v) -> {
                Intent intent = new Intent(getSafeContext(), YLGKJLActivity.class);
                startActivitySafely(intent);
            });
        }
        //推广赚钱
        if (tgLayout != null) {
            tgLayout.setOnClickListener((v) -> {
                Intent intent = new Intent(getSafeContext(), WoDeShuJiaActivity.class);
                startActivitySafely(intent);
            });
        }
        //下载管理
        if (downloadLayout != null) {
            downloadLayout.setOnClickListener(v -> {
                Intent intent = new Intent(getSafeContext(), XiaZaiGuanLiActivity.class);
                startActivitySafely(intent);
            });
        }
        //更换图标
        if (changeLayout != null) {
            changeLayout.setOnClickListener(v -> {
                Intent intent = new Intent(getSafeContext(), SheZhiTuBiaoActivity.class);
                startActivitySafely(intent);
            });
        }
        //帮助中心
        if (helpLayout != null) {
            helpLayout.setOnClickListener(v -> {
                Intent intent = new Intent(getSafeContext(), BangZhuActivity.class);
                startActivitySafely(intent);
            });
        }
        //手势设置
        if (gestureLayout != null) {
            gestureLayout.setOnClickListener(v -> {
                Intent intent = new Intent(getSafeContext(), SheZhiShouShiActivity.class);
                startActivitySafely(intent);
            });
        }
        //下拉刷新
        if (refreshLayout != null) {
            // This fragment is the refresh listener, so a pull calls onRefresh. onDestroyView
            // removes the listener again.
            refreshLayout.setOnRefreshListener(this);
        }
        //Ai记录
        if (aiLayout != null) {
            aiLayout.setOnClickListener(v -> {
                Intent intent = new Intent(getSafeContext(), AiRecordActivity.class);
                startActivitySafely(intent);
            });
        }
    }

    /**
     * Loads the data the first time the fragment becomes visible. Later loads depend on isFirst
     * having been cleared by a successful attachMergeListener.
     */
    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        if (mPresenter != null) {
            mPresenter.loadData();
        }
    }

    /**
     * isVisible is not checked, so after the first load both showing and hiding the fragment call
     * onRefresh.
     */
    @Override
    public void onVisibleChanged(boolean isVisible) {
        super.onVisibleChanged(isVisible);
        if (isFirst == false) {
            //显示状态改变,请求数据
            onRefresh();
        }
    }

    @Override
    public MinePresenter createPresenter() {
        return new MinePresenter();
    }

    /**
     * Only successful results for REQUEST_CODE_SCAN with a non-empty "codedContent" extra go on to
     * handleScanResult. Cancelled scans are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String content = data.getStringExtra("codedContent");
                Log.e("MineFragment", "content received");
                if (!TextUtils.isEmpty(content)) {
                    handleScanResult(content);
                }
            }
        }
    }

    /**
     * Unregistering here as well covers the case where onDestroyView did not run. Because the flag
     * was cleared, the second call returns early. Removing the callbacks drops any queued
     * cache-cleaned message or posted presenter runnable.
     */
    @Override
    public void onDestroy() {
        //清除广播
        unregisterLoginReceiver();
        //清除消息
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The listener and the banner loop are stopped before the views are released. Each step sits
     * in its own try so that one failure does not skip the rest. Data fields such as bannerBeans
     * and currentBean are kept for the next view.
     */
    @Override
    public void onDestroyView() {
        //清除广播
        unregisterLoginReceiver();
        //清除监听器
        try {
            if (refreshLayout != null) {
                refreshLayout.setOnRefreshListener(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //停止轮播
        try {
            if (banner != null) {
                banner.stopLoop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //清空控件引用防止内存泄漏
        refreshLayout = null;
        draweeView = null;
        idTv = null;
        vipTimeTv = null;
        goldTv = null;
        vipStateTv = null;
        vipContentTv = null;
        copyIv = null;
        scannerLayout = null;
        settingLayout = null;
        buyVipLayout = null;
        buyGoldLayout = null;
        lxkfLayout = null;
        saveLayout = null;
        gmLayout = null;
        scLayout = null;
        gkLayout = null;
        tgLayout = null;
        vipLayout = null;
        downloadLayout = null;
        updateLayout = null;
        cleanLayout = null;
        changeLayout = null;
        shareLayout = null;
        syLayout = null;
        helpLayout = null;
        gestureLayout = null;
        aiLayout = null;
        banner = null;
        empty = null;
        topLayout = null;
        super.onDestroyView();
    }

    /**
     * Callback for the update dialog's confirm button, using the bean stored by the latest
     * attachReplaceListener call. It does nothing when no check has returned a model or when the
     * URL is empty.
     */
    @Override
    public void onOkClick(View v) {
        if (updateBean != null) {
            String updateUrl = updateBean.getUpdateUrl();
            Context context = getSafeContext();
            if (context == null) return;
            if (!TextUtils.isEmpty(updateUrl)) {
                JumpUtils.openUrl(context, updateUrl);
            }
        }
    }

    /**
     * Pull-to-refresh and visibility changes come here. The spinner is stopped by
     * attachMergeListener or reportError, or right away when there is no presenter to load.
     */
    @Override
    public void onRefresh() {
        //请求数据
        if (mPresenter != null) {
            mPresenter.loadData();
        } else {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    //请求权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only the request code used for the scanner's camera request is handled. An empty result
        // array, which Android delivers when a request is interrupted, is ignored.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (FilterType.PERMISSION.value == requestCode) {
            if (grantResults == null || grantResults.length == 0) {
                return;
            }
            boolean hasPermissionDismiss = false;
            if (grantResults != null) {
                for (int result : grantResults) {
                    // -1 is PackageManager.PERMISSION_DENIED. A single denial is enough to show
                    // the settings dialog instead of scanning.
                    if (result == -1) {
                        hasPermissionDismiss = true;
                        break;
                    }
                }
            }
            if (hasPermissionDismiss) {
                try {
                    PermissionSettingDialog.with(this).showSettingDialog(permissionHint, "确定", "取消", -1, 1000, permissions);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                //已获得相机权限
                startScan();
            }
        }
    }

    //等到上下文防止调用activity方法时,发生未依附等崩溃问题
    @Nullable
    public final Context getSafeContext() {
        // Falls back from the activity to the fragment's context and then to the application
        // context, so it returns non-null while the application context exists, even after the
        // fragment is detached. Callers that need an Activity should not assume one is returned.
        Context context = getActivity();
        if (context == null) {
            context = getContext();
        }
        if (context == null) {
            context = MyApplication.getAppContext();
        }
        return context;
    }

    //调整banner宽高比为3:1
    private void adjustBannerSize() {
        // Sizes the banner as full screen width minus a 10dp margin, with a height of one third of
        // that width. On a 1080px screen at density 3, the margin is 30px, the width 1050px and
        // the height 350px. Integer division drops any remainder.
        Context context = getSafeContext();
        if (context == null || banner == null) return;
        try {
            int screenWidth = DisplayShareUtils.getScreenWidth(context);
            int marginPx = DisplayShareUtils.dp2px(context, 10.0F);
            int bannerWidth = screenWidth - marginPx;
            // Guards against a margin that is as wide as the screen, which would give a zero or
            // negative size.
            if (bannerWidth <= 0) return;
            int bannerHeight = bannerWidth / 3;
            ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
            // The RelativeLayout branch and the generic branch set the same fields. Any params
            // type gets the same width and height, and null params leave the banner untouched.
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) layoutParams;
                relativeParams.width = bannerWidth;
                relativeParams.height = bannerHeight;
                banner.setLayoutParams(relativeParams);
            } else if (layoutParams != null) {
                layoutParams.width = bannerWidth;
                layoutParams.height = bannerHeight;
                banner.setLayoutParams(layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Presenter callback for a completed load; it may arrive off the main thread. The runnable
     * goes to the activity's UI thread, or to the main-looper handler when detached, so both paths
     * update views on the main thread.
     */
    @Override
    public void attachMergeListener(UserListBean model) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                    // A null model counts as a failed load: the empty layout is shown and isFirst
                    // stays true, so visibility changes still trigger no refresh.
                    if (model == null) {
                        dismissLoading();
                        if (empty !=null){
                            empty.setVisibility(View.VISIBLE);
                        }
                        return;
                    }
                    // The list is replaced rather than appended, so repeated loads do not
                    // duplicate banners. When the new list is empty, refreshBanner returns before
                    // touching the banner view.
                    bannerBeans.clear();
                    if (model.getBannerList() != null) {
                        bannerBeans.addAll(model.getBannerList());
                    }
                    refreshBanner();
                    isFirst = false;//确保后续onVisibleChanged调用mPresenter.loadData()，首次加载完成后才会调用onRefresh()
                    currentBean = model.getUserInfo();
                    refreshUserInfo();
                    dismissLoading();
                    if (empty !=null){
                        empty.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoading();
                }
            }
        };
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        } else {
            handler.post(runnable);
        }
    }

    /**
     * Presenter callback for the version check. The bean is stored before anything else so that
     * onOkClick can use it. The dialog is built once, with the message of the first model that
     * needs an update, and is reused on later checks.
     */
    @Override
    public void attachReplaceListener(UpdateInfoBean model) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                updateBean = model;
                Context context = getSafeContext();
                if (context != null) {
                    if (model != null) {
                        // A model that needs no update only shows an already-latest toast. A null
                        // model shows nothing beyond closing the loading indicator.
                        if (!model.isNeedUpdate()) {
                            ToastUtils.showToast(context, "当前已经是最新版");
                            return;
                        }
                        try {
                            if (updateDialog == null) {
                                updateDialog = DialogFactory.createUpdateDialog(context, model.getMessage(), MineFragment.this);
                            }
                            if (!updateDialog.isShowing()) {
                                updateDialog.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        } else {
            handler.post(runnable);
        }
    }

    /**
     * Presenter failure callback, shared by data loads and update checks. It clears both the
     * loading indicator and the refresh spinner, then shows the error text, or a generic failure
     * message when the text is empty.
     */
    @Override
    public void reportError(String error) {
        Runnable runnable = () -> {
            dismissLoading();
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            Context context = getSafeContext();
            if (context != null) {
                ToastUtils.showToast(context, TextUtils.isEmpty(error) ? "加载失败" : error);
            }
        };
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        } else {
            handler.post(runnable);
        }
    }

    /**
     * Configures the banner and hands it the current bannerBeans: 3000ms between pages, 1000ms
     * scroll animation, looping autoplay and rounded corners of 10. It is skipped when there are
     * no items.
     */
    private void refreshBanner() {
        Context context = getSafeContext();
        if (context == null || banner == null || bannerBeans == null || bannerBeans.isEmpty()) {
            return;
        }
        try {
            banner.showIndicator(true)
                    .setInterval(3000)
                    .setCanLoop(true)
                    .setAutoPlay(true)
                    .setRoundCorner(10)
                    .setIndicatorSliderColor(getResources().getColor(R.color.purple_200), getResources().getColor(R.color.main_tab_color))
                    .setIndicatorGravity(0)
                    .setScrollDuration(1000)
                    .setHolderCreator(new BannerItemHolder(context))
                    .setOnPageClickListener((position) -> {
                        try {
                            // The click reads from the banner's own list, not from bannerBeans,
                            // and checks the bounds, so a position from a stale page cannot index
                            // past the end.
                            if (banner == null || banner.getList() == null) return;
                            if (position >= 0 && position < banner.getList().size()) {
                                BannerBean bannerBean = banner.getList().get(position);
                                if (bannerBean != null) {
                                    // Type 2 treats the link as a video ID and opens the player
                                    // with it. Any other type opens the link as a URL, and only
                                    // when it is non-empty.
                                    if (bannerBean.getBannerType() == 2) {
                                        Intent intent = new Intent(getSafeContext(), YLSPBFActivity.class);
                                        intent.putExtra("videoId", bannerBean.getLinks());
                                        startActivitySafely(intent);
                                    } else {
                                        if (!TextUtils.isEmpty(bannerBean.getLinks())) {
                                            Context context1 = getSafeContext();
                                            if (context1 != null) {
                                                JumpUtils.openUrl(context1, bannerBean.getLinks());
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    })
                    .create(bannerBeans);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the header views from currentBean. getUserVip() == 1 marks a VIP user; any other value
     * shows the regular-user texts. It does nothing until a load has delivered user info.
     */
    private void refreshUserInfo() {
        if (currentBean == null) return;
        boolean isVipUser = currentBean.getUserVip() == 1;
        try {
            if (draweeView != null) {
                ImageLoader.loadCircleImage(draweeView, currentBean.getUserHeader());
            }

            if (idTv != null) {
                idTv.setText("用户ID:" + currentBean.getUserId());
            }

            if (vipTimeTv != null) {
                vipTimeTv.setText(isVipUser ? "VIP到期时间:" + currentBean.getVipExpireDate() : "普通用户");
            }

            if (goldTv != null) {
                goldTv.setText("金币余额:" + currentBean.getUserGold());
            }

            if (vipStateTv != null) {
                vipStateTv.setText(isVipUser ? currentBean.getUserVipTypeName() : "未开通会员");
                // The plain black color needs getResources, which requires an attached fragment,
                // so it is only applied when there is an activity. VIP users get the styling from
                // JumpUtils instead.
                if (currentBean.getUserVip() == 1) {
                    JumpUtils.applyVipStateStyle(vipStateTv, null);
                } else if (getActivity() != null) {
                    vipStateTv.setTextColor(getResources().getColor(R.color.black));
                }
            }

            if (vipContentTv != null) {
                vipContentTv.setText(isVipUser ? "十万影片无限看" : "成为会员即可无限观影");
            }

            if (vipLayout != null) {
                vipLayout.setSelected(isVipUser);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //注册广播
    private void registerLoginReceiver() {
        // Keeps registration from happening twice. createView calls this each time the view is
        // rebuilt, and unregistering in onDestroyView resets the flag so the next view registers
        // again.
        if (receiverRegistered) return;
        // The receiver object is created once and reused across registrations, so
        // unregisterLoginReceiver always passes the same instance that was registered.
        Context context = getSafeContext();
        if (context == null) return;
        if (broadcastReceiver == null) {
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Login, account-bind and VIP-notify broadcasts all reload the page data in
                    // the same way.
                    if (mPresenter != null) {
                        mPresenter.loadData();
                    }
                }
            };
        }
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("account_login_success");
            intentFilter.addAction("account_bind_success");
            intentFilter.addAction("action_vip_notify");
            ReceiverUtils.registerReceiver(context, broadcastReceiver, intentFilter);
            // The flag is set only after registration returns without an exception, so a failed
            // attempt can be retried on the next createView.
            receiverRegistered = true;
        } catch (Exception e) {
            e.printStackTrace();
            receiverRegistered = false;
        }
    }

    //打开充值界面
    private void openPayActivity(int payType) {
        // The payment screen reads "type" to choose between VIP and gold, using 1 or 0 as passed
        // by the click handlers.
        Intent intent = new Intent(getSafeContext(), YLZFActivity.class);
        intent.putExtra("type", payType);
        startActivitySafely(intent);
    }

    /**
     * Checks only that the fragment is attached; callers must have confirmed the camera permission
     * first. The result comes back through onActivityResult with REQUEST_CODE_SCAN.
     */
    public final void startScan() {
        if (!canUseCamera()) {
            return;
        }
        try {
            Intent intent = new Intent(getActivity(), CaptureActivity.class);
            ScanConfig config = new ScanConfig();
            config.setPlayBeep(true);
            config.setShake(true);
            config.setShowAlbum(true);
            config.setShowFlashLight(true);
            config.setShowBottomLayout(true);
            // The scanner configuration travels as the "zxingConfig" extra and turns on the beep,
            // vibration, the album picker, the flashlight button and the bottom bar.
            intent.putExtra("zxingConfig", config);
            startActivityForResult(intent, REQUEST_CODE_SCAN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //解除广播
    public final void unregisterLoginReceiver() {
        // Returns early when nothing is registered, which makes the call from onDestroy after
        // onDestroyView a no-op.
        if (!receiverRegistered || broadcastReceiver == null) return;
        Context context = getSafeContext();
        if (context == null) return;
        try {
            // The finally block clears the flag even if unregistering throws, so the next view can
            // register again.
            context.unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            receiverRegistered = false;
        }
    }

    //处理扫描结果
    public final void handleScanResult(String content) {
        // Expects "name,password" with an optional third field. String.split drops trailing empty
        // parts, so "u1,p1," gives two parts. " ,p1" fails the blank check and shows the
        // invalid-card toast. "u1,p1,1" logs in with type 1; a missing third field or any value
        // other than "1" gives type 0.
        String[] sourceStrArray = content.split(",");
        if (sourceStrArray.length < 2 || TextUtils.isEmpty(sourceStrArray[0].trim()) || TextUtils.isEmpty(sourceStrArray[1].trim())) {
            //无效的身份卡
            Context context = getSafeContext();
            if (context != null) {
                ToastUtils.showToast(context, "无效的身份卡,请扫描正确的身份卡二维码");
            }
            return;
        }
        String userName = sourceStrArray[0].trim();
        String password = sourceStrArray[1].trim();
        int loginType = 0;
        if (sourceStrArray.length >= 3) {
            if ("1".equals(sourceStrArray[2].trim())) {
                loginType = 1;
            }
        }
        // On success, the loading indicator stays up until loadData's callback closes it, unless
        // there is no presenter. On failure, it is closed at once.
        showLoading("正在登录...");
        UserLoginModel userLoginModel = new UserLoginModel();
        userLoginModel.loginWithPrivacy(userName, password, loginType, new SuccessCallback() {
            @Override
            public void onSuccess(Object object) {
                // The model reports success with a Boolean and failure with a String, and these
                // casts rely on that.
                onLoginSuccess((Boolean) object);
            }

            @Override
            public void onFail(Object object) {
                onLoginFailed((String) object);
            }

            public void onLoginSuccess(Boolean isSuccess) {
                Context context = getSafeContext();
                if (context != null) {
                    ToastUtils.showToast(context, "登录成功!");
                }
                if (mPresenter != null) {
                    mPresenter.loadData();
                } else {
                    dismissLoading();
                }
            }

            public void onLoginFailed(String error) {
                dismissLoading();
                Context context = getSafeContext();
                if (context != null) {
                    ToastUtils.showToast(context, TextUtils.isEmpty(error) ? "登录失败" : error);
                }
            }
        });
    }

    //判断是否能使用相机
    public final boolean canUseCamera() {
        // True only while the fragment is added and has an activity, which startActivityForResult
        // requires.
        return isAdded() && getActivity() != null;
    }

    //安全启动Activity
    public final void startActivitySafely(Intent intent) {
        // Starts through the fragment when an activity exists. Otherwise it uses the fallback
        // context, which is not an Activity context, so Android requires FLAG_ACTIVITY_NEW_TASK.
        // Any launch failure is caught and printed.
        if (intent == null) return;
        try {
            Context context = getSafeContext();
            if (getActivity() != null) {
                startActivity(intent);
            } else if (context != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //显示身份信息弹窗
    public final void showMessageDialog(String info) {
        // A new dialog is built on each call with the latest info. Any dialog still showing is
        // closed first, so two never stack.
        Context context = getSafeContext();
        if (context == null || TextUtils.isEmpty(info)) return;
        try {
            // 关闭可能存在的旧对话框
            if (messageDialog != null && messageDialog.isShowing()) {
                messageDialog.dismiss();
            }

            messageDialog = DialogFactory.buildIdCardDialog(context, info, false);
            messageDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //显示身份保存/绑定对话框
    public final void showSaveCardBindDialog() {
        // Built once and reused. The first button leads to account binding and the second to the
        // login screen, and both close the dialog before starting the activity.
        Context context = getSafeContext();
        if (context == null) return;
        try {
            if (saveCardBindDialog == null) {
                saveCardBindDialog = DialogFactory.createChooseDialog(context, "温馨提示", "您还没有专属账号,暂时无法生成身份卡。请先绑定账号,绑定成功后再来保存身份卡~", "绑定账号", "已有账号", (view) -> {
                    if (saveCardBindDialog != null) {
                        saveCardBindDialog.dismiss();
                    }
                    startActivitySafely(new Intent(getSafeContext(), BangDengLuActivity.class));
                }, (view) -> {
                    if (saveCardBindDialog != null) {
                        saveCardBindDialog.dismiss();
                    }
                    startActivitySafely(new Intent(getSafeContext(), DengLuActivity.class));
                });
            }
            if (!saveCardBindDialog.isShowing()) {
                saveCardBindDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //清理缓存
    private static class CleanCacheListener implements DialogOkCallback {
        /**
         * Static class with an explicit reference to the fragment. The cache thread reaches the
         * fragment's handler and context through this listener.
         */
        final MineFragment fragment;

        public CleanCacheListener(MineFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onOkClick(View v) {
            // Closes the confirm dialog and shows loading before the work starts. The handler's
            // message 9 closes the loading indicator again.
            if (fragment.cleanDialog != null) {
                fragment.cleanDialog.dismiss();
            }
            fragment.showLoading("正在清理缓存...");
            new CleanCacheThread(this).start();
        }
    }

    //清理线程
    private static class CleanCacheThread extends Thread {
        /**
         * Runs the cache deletion off the main thread, so file I/O does not block the UI.
         */
        final CleanCacheListener listener;

        public CleanCacheThread(CleanCacheListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            super.run();
            try {
                Context context = listener.fragment.getSafeContext();
                if (context != null) {
                    // Only the "yl_img" image cache directory is deleted; other cache directories
                    // are left alone.
                    File imageCacheDir = CacheDirUtils.getCacheDir(context, "yl_img");
                    if (imageCacheDir != null) {
                        FileUtils.deleteFile(imageCacheDir.getAbsolutePath());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //发送消息
            listener.fragment.handler.sendEmptyMessage(9);
        }
    }
}
