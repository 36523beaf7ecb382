/*
 * Plays a live stream for a single room. onCreate reads the room details from the Intent, shows
 * loading and asks the check-live endpoint for the user's access flags. The response callback
 * stores the flags through the static setters and posts message 1 to the main-thread handler, or
 * -1 on any failure. The handler then closes loading, and for 1 runs setupPlayer. setupPlayer
 * either shows the VIP hint or builds a LiveControlView and starts the stream. Playback errors are
 * retried after a delay through the same handler, onPlaying resets the retry count, and onDone
 * fetches the flags again.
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

// 直播观看
public class YLZBActivity extends BaseLiveActivity implements TriggerCallback, ActionCallback, LiveControlView.OnPlayerStateListener {

    /**
     * Number of automatic reconnects after playback errors before giving up with a toast.
     */
    private static final int MAX_LIVE_RETRY = 2;
    /**
     * Delay before each reconnect.
     */
    private static final long LIVE_RETRY_DELAY_MS = 1500L;

    /**
     * adUrl comes from the server's "url" field. The other strings come from the Intent.
     */
    private String name, count, adUrl, videoUrl, headerUrl, thumbUrl;
    /**
     * liveEnd doubles as the VIP flag handed to the controller, and it also enables the adUrl jump
     * in handleHeaderClick.
     */
    private boolean liveEnd, liveSKEnable;
    private int liveSk;
    protected LoadingDialog dialog;
    /**
     * Counts consecutive retries. onPlaying resets it to 0.
     */
    private int liveRetryCount = 0;
    private ImageView headerIv, closeIv, button;
    private VideoView mVideoView;
    private TextView nameTv, countTv, goPayTv;
    private MyChooseDialog benefitVipDialog;
    private LiveControlView liveController;
    private FrameLayout vipHintLayout;
    private SimpleDraweeView draweeView;
    private VipNotifyReceiver vipNotifyBroadcast;
    /**
     * Runs on the main looper, so the network callback can hand UI work here. Every message closes
     * loading, and only message 1 starts the player, and only while the activity is still alive.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissLoading();
            if (msg.what == 1 && !isDestroyed()) {
                refreshPlayer(YLZBActivity.this);
            }
        }
    };

    /**
     * These static accessors are how the anonymous ResponseCallback reaches the activity's private
     * fields and handler.
     */
    public static Handler getHandler(YLZBActivity videoActivity) {
        return videoActivity.handler;
    }

    public static void setAdUrl(YLZBActivity videoActivity, String adUrl) {
        videoActivity.adUrl = adUrl;
    }

    public static void setLiveEnd(YLZBActivity videoActivity, boolean liveEnd) {
        videoActivity.liveEnd = liveEnd;
    }

    public static void setLiveSkEnable(YLZBActivity videoActivity, boolean liveSKEnable) {
        videoActivity.liveSKEnable = liveSKEnable;
    }

    public static void setLiveSk(YLZBActivity videoActivity, int liveSk) {
        videoActivity.liveSk = liveSk;
    }

    public static void refreshPlayer(YLZBActivity videoActivity) {
        videoActivity.setupPlayer();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When shouldRedirect reports true for the saved state, super.onCreate gets null so
        // nothing is restored. The screen then redirects and returns without building its views.
        if (ActivityNavigator.shouldRedirect(savedInstanceState)) {
            super.onCreate(null);
            ActivityNavigator.redirectToYLQDY2(this);
            return;
        }
        super.onCreate(savedInstanceState);
        DisplayShareUtils.setTransparentStatusBar(this);
        setContentView(R.layout.activity_blog);
        Intent intent = getIntent();
        thumbUrl = intent.getStringExtra("thumbUrl");
        videoUrl = intent.getStringExtra("videoUrl");
        name = intent.getStringExtra("name");
        headerUrl = intent.getStringExtra("headerUrl");
        count = intent.getStringExtra("count");
        // Must run after the extras are read, because initView shows name, count and headerUrl.
        initView();
        showLoading("正在加载中...");
        fetchLiveInfo();
        // The receiver is registered here and unregistered in onDestroy.
        vipNotifyBroadcast = new VipNotifyReceiver();
        vipNotifyBroadcast.setCallback(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_vip_notify");
        ReceiverUtils.registerReceiver(this, vipNotifyBroadcast, intentFilter);
    }

    private void fetchLiveInfo() {
        HttpClient.get(ApiUrls.getInstance().getCheckLiveUrl())
                .param("uid", PrefsManager.getUserId())
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        // A null response, an empty body, a non-1 code or bad JSON all send -1.
                        // That only closes loading and leaves the player unstarted.
                        if (response == null) {
                            ToastUtils.showToast(YLZBActivity.this, "服务器出错，请切换其他直播间~");
                            getHandler(YLZBActivity.this).sendEmptyMessage(-1);
                            return;
                        }
                        String body = (String) response.getBody();
                        if (TextUtils.isEmpty(body)) {
                            ToastUtils.showToast(YLZBActivity.this, "直播已下播，请切换其他直播间~");
                            getHandler(YLZBActivity.this).sendEmptyMessage(-1);
                            return;
                        }
                        try {
                            JSONObject jo = new JSONObject(body);
                            if (1 == jo.optInt("code")) {
                                JSONObject joData = jo.optJSONObject("data");
                                // Each flag is true only when the server sends exactly 1 for it.
                                setLiveEnd(YLZBActivity.this, joData.optInt("live_end") == 1);
                                setLiveSkEnable(YLZBActivity.this, joData.optInt("live_sk_enable") == 1);
                                setLiveSk(YLZBActivity.this, joData.optInt("live_sk"));
                                setAdUrl(YLZBActivity.this, joData.optString("url"));
                                // Posted only after all four fields are set, so setupPlayer reads
                                // the new values.
                                getHandler(YLZBActivity.this).sendEmptyMessage(1);
                            } else {
                                ToastUtils.showToast(YLZBActivity.this, jo.optString("msg"));
                                getHandler(YLZBActivity.this).sendEmptyMessage(-1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            getHandler(YLZBActivity.this).sendEmptyMessage(-1);
                        }
                    }
                });
    }

    private void setupPlayer() {
        // The extra button appears only when the server returned a URL for it.
        button.setVisibility(TextUtils.isEmpty(adUrl) ? View.GONE : View.VISIBLE);
        ImageLoader.loadCenterCropDraweeImage(draweeView, thumbUrl);
        // Full viewing needs live_end, live_sk_enable, or trial visits left in liveSk (the server
        // counts each visit). Otherwise only the VIP hint shows and no stream starts.
        boolean canWatchFullLive = liveEnd || liveSKEnable || liveSk > 0;
        if (!canWatchFullLive) {
            vipHintLayout.setVisibility(View.VISIBLE);
            return;
        }
        vipHintLayout.setVisibility(View.GONE);
        liveController = new LiveControlView(this);
        // liveEnd is passed as the VIP state. The hint gets liveSk − 1 as the visits left after
        // this one, so liveSk 3 shows 2.
        liveController.setVip(liveEnd);
        liveController.setOnPlayerStateListener(this);
        liveController.initViews(name, thumbUrl);
        liveController.setGoToBuyVipCallback(this);
        liveController.updateVipHint(!liveSKEnable, liveSk - 1);
        // The factory and controller are set and the URL given before startLive.
        mVideoView.setPlayerFactory(IjkPlayerFactory.create());
        mVideoView.setVideoController(liveController);
        mVideoView.setUrl(videoUrl);
        mVideoView.startLive();
    }

    private void handleHeaderClick() {
        // Without liveEnd the user is offered VIP. With it, the button opens adUrl when there is
        // one.
        if (!liveEnd) {
            showBenefitVipDialog();
        } else if (!TextUtils.isEmpty(adUrl)) {
            JumpUtils.openUrl(YLZBActivity.this, adUrl);
        }
    }

    @Override
    public void onTrigger() {
        openPayPage(1);
    }

    private void showBenefitVipDialog() {
        // The dialog is built once and reused. The isShowing check keeps a second tap from calling
        // show again.
        if (benefitVipDialog == null) {
            benefitVipDialog = DialogFactory.createChooseDialog(
                    this,
                    "解锁直播专属权益",
                    "当前账号暂无完整观看权限。开通会员即可观看完整直播，并解锁发言、关注主播及主播福利等专属权益。",
                    "立即开通",
                    "暂不开通",
                    v -> {
                        benefitVipDialog.dismiss();
                        openPayPage(1);
                    },
                    v -> {
                        benefitVipDialog.dismiss();
                    });
        }
        if (!benefitVipDialog.isShowing()) {
            benefitVipDialog.show();
        }
    }

    private void openPayPage(int payType) {
        Intent intent = new Intent(YLZBActivity.this, YLZFActivity.class);
        intent.putExtra("type", payType);
        startActivity(intent);
    }

    private void initView() {
        headerIv = findViewById(R.id.id_activity_blog_header);
        nameTv = findViewById(R.id.id_activity_blog_name);
        closeIv = findViewById(R.id.id_activity_blog_close);
        mVideoView = (VideoView) findViewById(R.id.id_activity_blog_video);
        countTv = findViewById(R.id.id_activity_blog_count);
        button = findViewById(R.id.id_activity_blog_hd);
        vipHintLayout = (FrameLayout) findViewById(R.id.id_activity_play_vipHintLayout);
        draweeView = (SimpleDraweeView) findViewById(R.id.id_activity_play_thumpIv);

        goPayTv = findViewById(R.id.id_activity_play_goPay);
        goPayTv.setOnClickListener(v -> openPayPage(1));
        button.setOnClickListener(v -> handleHeaderClick());
        closeIv.setOnClickListener(v -> {
            finish();
        });

        nameTv.setText(name);
        countTv.setText(count + "人正在观看");
        ImageLoader.loadCircleImage(headerIv, headerUrl);
    }

    public void dismissLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared so the next showLoading builds a fresh dialog.
        dialog = null;
    }

    public void showLoading(String str) {
        // An existing dialog is reused, so a new str is not applied to it.
        if (dialog == null) {
            dialog = DialogFactory.createLoadingDialog(this, str);
        }
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // When the video view reports it handled back, the activity stays open.
        if (mVideoView != null && mVideoView.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending handler messages and queued retry runnables, so none of them runs after
        // destroy.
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
    public void onError() {
        // 播放出错时延迟后重新拉流，最多重试 MAX_LIVE_RETRY 次
        if (liveRetryCount < MAX_LIVE_RETRY && !TextUtils.isEmpty(videoUrl)) {
            liveRetryCount++;
            handler.postDelayed(() -> {
                // Checked again after the delay, because the activity may have finished in the
                // meantime.
                if (isFinishing() || isDestroyed() || mVideoView == null || TextUtils.isEmpty(videoUrl)) {
                    return;
                }
                // Releases the old player, then streams the same URL again. With MAX_LIVE_RETRY 2,
                // a third error in a row shows the offline toast instead.
                mVideoView.release();
                mVideoView.setUrl(videoUrl);
                mVideoView.startLive();
            }, LIVE_RETRY_DELAY_MS);
            return;
        }
        ToastUtils.show(this, "主播已下线，请切换其他直播间观看~");
    }

    @Override
    public void onDone() {
        // Fetches the access flags again, which reruns setupPlayer through the handler on success.
        fetchLiveInfo();
    }

    @Override
    public void onPlaying() {
        // A successful start gives later errors a full set of retries again.
        liveRetryCount = 0;
    }
}
