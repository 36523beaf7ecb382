/*
 * Plays one live stream, identified by the "videoID" intent extra. onCreate shows a loading
 * dialog, requests the live info over HTTP and registers a receiver for "action_vip_notify";
 * onDone refetches the info. The HTTP callback parses the JSON into fields and sends message 1 or
 * -1 to a main-looper handler. The handler closes the loading dialog and, on 1, fills the header
 * views and runs setupPlayer. setupPlayer either starts the stream with a LiveControlView or shows
 * only the VIP hint. Playback errors are retried a limited number of times, and the pay entry
 * points open YLZFActivity with type 1.
 */
package com.lanvotra.youliao.jiemian;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanvotra.youliao.bofangqi.LiveControlView;
import com.lanvotra.youliao.bofangqi.ijk.IjkPlayerFactory;
import com.lanvotra.youliao.bofangqi.java.player.VideoView;
import com.lanvotra.youliao.gonggong.callback.ActionCallback;
import com.lanvotra.youliao.gonggong.callback.TriggerCallback;
import com.lanvotra.youliao.gonggong.utils.DialogFactory;
import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.ImageLoader;
import com.lanvotra.youliao.gonggong.utils.JumpUtils;
import com.lanvotra.youliao.gonggong.utils.ReceiverUtils;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.ActivityNavigator;
import com.lanvotra.youliao.jilei.BaseLiveActivity;
import com.lanvotra.youliao.zidingyi.dialog.LoadingDialog;
import com.lanvotra.youliao.zidingyi.dialog.MyChooseDialog;

import app.receiver.VipNotifyReceiver;

import org.json.JSONException;
import org.json.JSONObject;

import app.bean.ApiUrls;

import response.HttpResponse;

import http.HttpClient;

import callback.ResponseCallback;

import com.lanvotra.youliao.R;

/**
 * 直播间
 */
public class YLSMZBActivity
    extends BaseLiveActivity
    implements TriggerCallback, ActionCallback, LiveControlView.OnPlayerStateListener {

    /** 直播断流自动重试次数 */
    private static final int MAX_LIVE_RETRY = 2;

    /** 直播断流重试间隔 */
    private static final long LIVE_RETRY_DELAY_MS = 1500;

    /**
     * 0 when the intent carries no "videoID" extra; sent unchanged as the "video_id" parameter.
     */
    private int videoID;
    private ImageView headerIv;
    private TextView nameTv;
    private ImageView closeIv;
    private ImageView giftIv;
    private VideoView mVideoView;
    private TextView countTv;
    private LinearLayout fayanLinear;
    private String headerUrl;
    private String name;
    private String thumbUrl;
    private String videoUrl;
    private String count;

    // 广告

    private String adUrl;

    // vip
    private FrameLayout vipHintLayout;
    private SimpleDraweeView draweeView;
    private TextView goPayTv;
    private LiveControlView liveController;
    private VipNotifyReceiver vipNotifyBroadcast;
    /**
     * These three are read from the "player" object with optInt, so a missing key gives 0, which
     * means false for the two flags.
     */
    private boolean liveEnd;
    private boolean liveSKEnable;
    private int liveSk;

    protected LoadingDialog dialog;

    /** 直播断流已自动重试次数 */
    private int liveRetryCount = 0;
    private MyChooseDialog benefitVipDialog;

    @Override
    public void onTrigger() {
        goToPay(1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On redirect, super.onCreate still runs, as Android requires, but the layout, the request
        // and the receiver are skipped. That is why onDestroy null-checks the receiver and the
        // video view.
        if (ActivityNavigator.shouldRedirect(savedInstanceState)) {
            super.onCreate(null);
            ActivityNavigator.redirectToYLQDY2(this);
            return;
        }
        super.onCreate(savedInstanceState);
        DisplayShareUtils.setTransparentStatusBar(this);
        setContentView(R.layout.activity_sm_blog);

        videoID = getIntent().getIntExtra("videoID", 0);
        initView();
        // 显示加载条
        showLoading("正在加载中...");
        // 视频信息
        fetchLiveInfo();

        // 注册
        vipNotifyBroadcast = new VipNotifyReceiver();
        vipNotifyBroadcast.setCallback(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_vip_notify");
        ReceiverUtils.registerReceiver(this, vipNotifyBroadcast, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending info messages and retry Runnables so none of them runs against a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);

        if (vipNotifyBroadcast != null) {
            unregisterReceiver(vipNotifyBroadcast);
        }
        if (mVideoView != null) {
            mVideoView.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    @Override
    public void onBackPressed() {
        // The video view gets first chance to consume the back press; the activity closes only if
        // it declines.
        if (mVideoView != null && mVideoView.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDone() {
        // 视频信息
        fetchLiveInfo();
    }

    @Override
    public void onError() {
        // Worked trace: the first error schedules retry 1 after 1500 ms, and the second schedules
        // retry 2. The third, with the count at 2, shows the toast. With no videoUrl, the toast
        // shows at once.
        if (liveRetryCount < MAX_LIVE_RETRY && !TextUtils.isEmpty(videoUrl)) {
            liveRetryCount++;
            handler.postDelayed(() -> {
                // This is rechecked because the activity may have finished during the 1500 ms
                // delay.
                if (isFinishing() || isDestroyed() || mVideoView == null
                    || TextUtils.isEmpty(videoUrl)) {
                    return;
                }
                // The view is released and restarted on the same URL; the factory and controller
                // set in setupPlayer are not set again here.
                mVideoView.release();
                mVideoView.setUrl(videoUrl);
                mVideoView.startLive();
            }, LIVE_RETRY_DELAY_MS);
        } else {
            ToastUtils.showToast(this, "主播已下线，请切换其他直播间观看~");
        }
    }

    @Override
    public void onPlaying() {
        liveRetryCount = 0;
    }

    private void initView() {
        headerIv = (ImageView)findViewById(R.id.id_activity_blog_header);
        nameTv = (TextView)findViewById(R.id.id_activity_blog_name);
        closeIv = (ImageView)findViewById(R.id.id_activity_blog_close);
        giftIv = (ImageView)findViewById(R.id.id_activity_blog_liwu);
        mVideoView = (VideoView)findViewById(R.id.id_activity_blog_video);
        countTv = (TextView)findViewById(R.id.id_activity_blog_count);
        fayanLinear = (LinearLayout)findViewById(R.id.id_activity_blog_fayan);

        vipHintLayout = (FrameLayout)findViewById(R.id.id_activity_play_vipHintLayout);
        draweeView = (SimpleDraweeView)findViewById(R.id.id_activity_play_thumpIv);
        goPayTv = (TextView)findViewById(R.id.id_activity_play_goPay);
        goPayTv.setOnClickListener(v -> {
            goToPay(1);
        });
        closeIv.setOnClickListener(v -> finish());
    }

    // 视频相关信息
    public final void fetchLiveInfo() {
        // The request is keyed by the stored user ID and videoID. The response is handled in the
        // callback below and only reaches the UI through the handler.
        HttpClient.newRequest(ApiUrls.getInstance().getLiveInfoUrl())
            .param("uid", PrefsManager.getUserId())
            .param("video_id", videoID)
            .execute(new ResponseCallback() {
                @Override
                public void onResult(HttpResponse response) {
                    // Both a null response and an empty body send -1, which only closes the
                    // loading dialog. The VIP hint and the player stay untouched.
                    if (response == null) {
                        ToastUtils.showMessage(YLSMZBActivity.this, "服务器出错，请切换其他直播间~");
                        handler.sendEmptyMessage(-1);
                        return;
                    }
                    String json = (String)response.getBody();
                    if (TextUtils.isEmpty(json)) {
                        ToastUtils.showMessage(YLSMZBActivity.this, "直播已下播，请切换其他直播间~");
                        handler.sendEmptyMessage(-1);
                        return;
                    }
                    try {
                        JSONObject root = new JSONObject(json);
                        // Only code 1 counts as success; any other code toasts the server's "msg".
                        if (1 == root.optInt("code")) {
                            JSONObject data = root.optJSONObject("data");
                            JSONObject player = data.optJSONObject("player");
                            // 是否为vip
                            liveEnd = player.optInt("live_end") == 1;
                            liveSKEnable = player.optInt("live_sk_enable") == 1;
                            liveSk = player.optInt("live_sk");// 免费试看时间
                            // 广告
                            JSONObject ad = data.optJSONObject("ad");
                            // When "ad" is absent, adUrl keeps its previous value: null on the
                            // first load, or the last URL after an onDone refetch.
                            if (ad != null) {
                                adUrl = ad.optString("url");
                            }
                            JSONObject videoInfo = data.optJSONObject("video_info");
                            name = videoInfo.optString("author");
                            headerUrl = videoInfo.optString("author_img");
                            thumbUrl = videoInfo.optString("img");
                            videoUrl = videoInfo.optString("url");
                            count = videoInfo.optString("online_number");

                            // Sending to a main-looper Handler moves the view work onto the UI
                            // thread, whichever thread runs this callback.
                            handler.sendEmptyMessage(1);
                        } else {
                            ToastUtils.showMessage(YLSMZBActivity.this, root.optString("msg"));
                            handler.sendEmptyMessage(-1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(-1);
                    }
                }
            });
    }

    /**
     * Safe to call repeatedly. Nulling the field makes the next showLoading build a fresh dialog;
     * otherwise an existing dialog is reshown with its old text.
     */
    public void dismissLoading() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        dialog = null;
    }

    public void showLoading(String text) {
        if (dialog == null) {
            dialog = DialogFactory.createLoadingDialog(this, text);
        }
        dialog.show();
    }

    public void showLiveInfo() {
        // Both ad entry points share onAdClick, and the listeners are reattached on every
        // successful load.
        fayanLinear.setOnClickListener(v -> onAdClick());
        giftIv.setOnClickListener(v -> onAdClick());

        nameTv.setText(name);
        countTv.setText(count + "人正在观看");
        ImageLoader.loadCircleImage(headerIv, headerUrl);
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after destruction are ignored.
            if (isDestroyed()) {
                return;
            }
            // Every message closes the loading dialog; only what == 1 continues to the view setup.
            dismissLoading();
            if (msg.what == 1) {
                showLiveInfo();
                // 启动播放
                setupPlayer();
            }
        }
    };

    public final void setupPlayer() {
        // 广告
        fayanLinear.setVisibility(TextUtils.isEmpty(adUrl) ? View.GONE : View.VISIBLE);
        giftIv.setVisibility(TextUtils.isEmpty(adUrl) ? View.GONE : View.VISIBLE);
        // 封面
        ImageLoader.loadCenterCropDraweeImage(draweeView, thumbUrl);

        // Playback starts when liveEnd or liveSKEnable is set or trial visits remain (the server
        // counts each visit). Otherwise only the VIP hint is shown and the player is never started.
        if (liveEnd || liveSKEnable || liveSk > 0) {
            vipHintLayout.setVisibility(View.GONE);
            // Each successful load, including an onDone refetch, builds a new controller and calls
            // startLive again.
            liveController = new LiveControlView(this);
            liveController.setVip(liveEnd);
            liveController.setOnPlayerStateListener(this);
            liveController.initViews(name, thumbUrl);
            liveController.setGoToBuyVipCallback(this);
            // The hint shows only when liveSKEnable is off. The visits left are passed one less,
            // without the one starting now: a value of 3 is passed as 2.
            liveController.updateVipHint(!liveSKEnable, liveSk - 1);
            mVideoView.setPlayerFactory(IjkPlayerFactory.create());
            mVideoView.setVideoController(liveController);
            mVideoView.setUrl(videoUrl);
            mVideoView.startLive();
        } else {
            // Here the stream is never started, and goPayTv in this hint layout leads to
            // goToPay(1).
            vipHintLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void onAdClick() {
        // Without liveEnd, both ad entry points open the membership dialog instead of the ad URL.
        if (!liveEnd) {
            showBenefitVipDialog();
            return;
        }
        if (!TextUtils.isEmpty(adUrl)) {
            JumpUtils.openUrl(this, adUrl);
        }
    }

    public final void showBenefitVipDialog() {
        // Built once and reused. The lambdas read the field only when clicked, by which time it is
        // assigned.
        if (benefitVipDialog == null) {
            benefitVipDialog = DialogFactory.createChooseDialog(this,
                "解锁直播专属权益",
                "当前账号暂无完整观看权限。开通会员即可观看完整直播，并解锁发言、关注主播及主播福利等专属权益。",
                "立即开通",
                "暂不开通", (v) -> {
                    // 立即开通
                    benefitVipDialog.dismiss();
                    goToPay(1);
                }, (v) -> {
                    // 暂不开通
                    benefitVipDialog.dismiss();
                });
        }
        // Prevents a second show call while the dialog is already visible.
        if (!benefitVipDialog.isShowing()) {
            benefitVipDialog.show();
        }
    }

    public final void goToPay(int type) {
        Intent intent = new Intent(this, YLZFActivity.class);
        // Every caller in this file passes 1.
        intent.putExtra("type", type);
        startActivity(intent);
    }
}
