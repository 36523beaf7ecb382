/*
 * Shows a video detail and playback screen. init reads a video id from the intent and asks the
 * NamePresenter to load it. The result arrives in attachKeyListener, which fills the header, the
 * recommendation list, the banner and the line picker, then starts full or trial playback
 * depending on whether the detail allows full play. Picking a recommendation or an onDone callback
 * reloads by id through the same path. The canPlay, canTry and trialFinished flags decide whether
 * a line switch is allowed and whether onResume restarts the player, and every payment entry opens
 * the pay screen with type 1.
 */
package com.lanvotra.youliao.jiemian;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.lanvotra.youliao.bofangqi.java.player.VideoView;
import com.lanvotra.youliao.bofangqi.ui.TrialControlView;
import com.lanvotra.youliao.bofangqi.ui.VideoController;
import com.lanvotra.youliao.gonggong.callback.ActionCallback;
import com.lanvotra.youliao.gonggong.callback.TriggerCallback;
import com.lanvotra.youliao.gonggong.utils.DialogFactory;
import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.ImageLoader;
import com.lanvotra.youliao.gonggong.utils.JumpUtils;
import com.lanvotra.youliao.gonggong.utils.ReceiverUtils;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.BaseActivity;
import com.lanvotra.youliao.jilei.MyApplication;
import com.lanvotra.youliao.presenter.NamePresenter;
import com.lanvotra.youliao.adapter.BannerItemHolder;
import com.lanvotra.youliao.adapter.LineAdapter;
import com.lanvotra.youliao.adapter.TagAdapter;
import com.lanvotra.youliao.adapter.VideoDescAdapter;
import com.lanvotra.youliao.zidingyi.CommonPopupWindow;
import com.lanvotra.youliao.zidingyi.bannerview.BannerViewPager;
import com.lanvotra.youliao.zidingyi.dialog.MyChooseDialog;
import com.lanvotra.youliao.zidingyi.flexbox.FlexboxLayoutManager;
import com.lanvotra.youliao.zidingyi.headerviewadapter.view.HeaderRecyclerView;

import app.bean.BannerBean;
import app.bean.LabelBean;
import app.bean.LineItem;
import app.bean.VideoBean;
import app.bean.VideoDetailBean;
import app.contract.KeyAttachListener3;
import app.receiver.VipNotifyReceiver;

import java.util.ArrayList;

import com.lanvotra.youliao.R;

/**
 * 视频播放页面：播放器、简介、标签、banner、线路选择与推荐列表
 */
public class TXSPBFActivity extends BaseActivity<NamePresenter> implements
        KeyAttachListener3, TriggerCallback, ActionCallback, VideoDescAdapter.OnVideoItemClickListener, LineAdapter.LineListener, View.OnClickListener {

    private ImageView backIv;
    private TextView titleTv;
    private AppBarLayout appBarLayout;
    private TextView nameTv, lineTv, videoAdTimerTv;
    private View headerView, emptyView;
    private TextView goPayTv, tryTimeTv, timeTv;


    private HeaderRecyclerView recyclerView;
    private VideoDescAdapter adapter;
    /**
     * The adapter is built on this same list instance, so attachKeyListener clears and refills it
     * in place rather than replacing it, and then notifies the adapter.
     */
    private ArrayList<VideoBean> recommends = new ArrayList<>();
    private RecyclerView tagLayout;
    private TagAdapter tagAdapter;
    private RelativeLayout spinnerLayout;
    /**
     * Holds the banner items for the current video and is refilled in place on every load before
     * it is handed to the banner view.
     */
    private ArrayList<BannerBean> bannerBeans = new ArrayList<>();
    private VideoView mVideoView;
    private String videoId;
    //是否可完整播放、是否可试看、试看是否结束
    private boolean canPlay = false, canTry = true, trialFinished = false;
    //当前播放
    private VideoBean currentVideo;
    private VideoDetailBean currentInfo;
    //添加自定义的广播
    private VipNotifyReceiver vipNotifyBroadcast;
    /**
     * A new popup is built each time showLinePopup runs, so this field always points to the latest
     * one, which onLineClick then dismisses.
     */
    private CommonPopupWindow popupWindow;
    /**
     * Stays null until the line popup has been opened once; onLineClick only runs from this
     * adapter, so it is set by then.
     */
    private LineAdapter lineAdapter;

    //线路
    private String currentLineName;

    private FrameLayout videoAdLayout, vipHintLayout;
    private ImageView videoAdIv, thumpIv;
    private BannerViewPager<BannerBean, BannerItemHolder> bannerViewPager;


    /**
     * Must run after setContentView, because every lookup here reads the activity layout. The
     * header view is inflated separately and added to the list as its first row, so its widgets
     * are found on headerView rather than on the activity.
     */
    private void initView() {
        backIv = findViewById(R.id.id_layout_activity_bar_back);
        titleTv = findViewById(R.id.id_layout_activity_bar_title1);
        titleTv.setText("影片详情");
        appBarLayout = findViewById(R.id.id_activity_play_appBarLayout);
        mVideoView = findViewById(R.id.id_activity_play_video);
        emptyView = findViewById(R.id.id_empty);
        //试看提示
        vipHintLayout = findViewById(R.id.id_activity_play_vipHintLayout);
        thumpIv = findViewById(R.id.id_activity_play_thumpIv);
        goPayTv = findViewById(R.id.id_activity_play_goPay);
        tryTimeTv = findViewById(R.id.id_activity_play_tryTimeTv);
        timeTv = findViewById(R.id.id_activity_play_time);
        //视频简介
        recyclerView = findViewById(R.id.id_activity_play_recycler);
        spinnerLayout = findViewById(R.id.id_activity_play_lines);
        lineTv = findViewById(R.id.id_activity_play_lineTv);

        //视频广告
        videoAdTimerTv = findViewById(R.id.id_activity_play_videoAdTimerTv);
        videoAdIv = findViewById(R.id.id_activity_play_videoAdIv);
        videoAdLayout = findViewById(R.id.id_activity_play_videoAdLayout);
        findViewById(R.id.id_activity_play_videoAdLinear).setOnClickListener(v -> {
            // 点击跳转支付
            startPayActivity(1);
        });

        //头部简介
        headerView = LayoutInflater.from(this).inflate(R.layout.header_video_des_tx, null);
        nameTv = headerView.findViewById(R.id.id_fragment_video_des_name);
        tagLayout = headerView.findViewById(R.id.id_fragment_video_des_tagLayout);
        bannerViewPager = headerView.findViewById(R.id.id_activity_play_banner);
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this);
        // The Flexbox flag values are passed as raw integers: a row direction with wrapping, so
        // tags flow onto further lines when a row is full.
        manager.setFlexDirection(0);
        manager.setFlexWrap(1);
        tagLayout.setLayoutManager(manager);
        initHeaderTagLayout();

        backIv.setOnClickListener(v -> finish());
        goPayTv.setOnClickListener(v -> startPayActivity(1));
        spinnerLayout.setOnClickListener(this);
        //视频推荐适配
        adapter = new VideoDescAdapter(this, recommends);
        adapter.setOnVideoItemClickListener(this);
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager1);
        recyclerView.setAdapter(adapter);
        recyclerView.addHeaderView(headerView);
    }

    @Override
    public void reportError(String msg) {
        // Posts the toast to the main thread, so the presenter may report errors from any thread.
        runOnUiThread(() -> ToastUtils.showToast(TXSPBFActivity.this, msg));
    }

    /**
     * 打开支付页面
     */
    @Override
    public void onTrigger() {
        startPayActivity(1);
    }

    /**
     * 重新加载当前视频
     */
    @Override
    public void onDone() {
        // Guards against a callback that arrives after the screen is closing, when touching views
        // or starting a load would be pointless.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        //显示空布局并展开顶部栏
        emptyView.setVisibility(View.VISIBLE);
        appBarLayout.setExpanded(true, true);
        //停止播放
        if (mVideoView != null) {
            mVideoView.release();
        }
        mPresenter.loadName(videoId);
    }

    @Override
    public void init() {
        // When the id is missing the activity finishes before any layout or receiver is set up, so
        // later lifecycle methods see null views and a null receiver, which is why they check for
        // null.
        videoId = getIntent().getStringExtra("videoId");
        if (TextUtils.isEmpty(videoId)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_tx_video_play);
        StatusBarUtils.setTransparentStatusBarWithColor(this, findViewById(R.id.id_tabBar), R.color.otg_bg);
        initView();
        updateVideoSize();
        //注册广播
        vipNotifyBroadcast = new VipNotifyReceiver();
        // The receiver's callback points back to this activity, so a broadcast with the action
        // below can reach its callback methods. It is unregistered in onDestroy.
        vipNotifyBroadcast.setCallback(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_vip_notify");
        ReceiverUtils.registerReceiver(this, vipNotifyBroadcast, filter);

        mPresenter.loadName(videoId);
    }


    /**
     * 启动支付页面
     *
     * @param from 传给支付页面的类型
     */
    private void startPayActivity(int from) {
        Intent intent = new Intent(TXSPBFActivity.this, YLZFActivity.class);
        intent.putExtra("type", from);
        // Request code 20010 identifies the pay screen's result.
        startActivityForResult(intent, 20010);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateVideoSize();
    }

    /**
     * 更新 VideoView / 遮罩 / 广告 的尺寸，保持 16:9
     */
    private void updateVideoSize() {
        int width = DisplayShareUtils.getScreenWidth(this);
        int height = width * 9 / 16;
        setViewSize(mVideoView, width, height);
        setViewSize(vipHintLayout, width, height);
        setViewSize(videoAdLayout, width, height);
    }

    /**
     * Does nothing when the view or its layout params are null, for example before the view has
     * been attached to a parent.
     */
    public final void setViewSize(View view, int width, int height) {
        if (view == null) return;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) return;
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * 数据填充
     *
     * @param currentInfo 视频详情
     */
    @Override
    public void attachKeyListener(VideoDetailBean currentInfo) {
        // Called by the presenter with the loaded detail; each call replaces all per-video state.
        // The views are updated before the old playback is released, and the new controller is
        // attached before start.
        this.currentInfo = currentInfo;
        currentVideo = currentInfo.getVideoBean();
        canPlay = currentInfo.isCanPlay();

        //视频推荐
        recommends.clear();
        bannerBeans.clear();
        recommends.addAll(currentInfo.getRecommends());
        bannerBeans.addAll(currentInfo.getBannerBeans());

        updateDetailViews();
        // 释放之前的播放
        mVideoView.release();
        String title = currentVideo.getName();
        String cover = currentVideo.getVideoImage();
        String videoUrl = currentVideo.getVideoPath();
        // Full members get the normal controller and play the video at once. Others get the trial
        // controller, and tryPlayVideo decides whether playback starts at all.
        if (canPlay) {
            playFullVideo(title, cover);
            playVipVideo(videoUrl);
        } else {
            playTrialVideo(title, cover);
            tryPlayVideo();
        }
        // Hides the loading placeholder that onItemClick and onDone showed before the reload.
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the tag adapter from scratch on each load. The banner is shown only when there are
     * items, and the first line's name becomes the current line label.
     */
    private void updateDetailViews() {
        timeTv.setText("完整版时长" + currentVideo.getTime() + "·播放" + currentVideo.formatWatchTimes());
        nameTv.setText(currentVideo.getName());

        //设置flexbox布局,标签
        ArrayList<LabelBean> labels = currentVideo.getLabelBeans();
        if (labels == null || labels.isEmpty()) {
            tagLayout.setVisibility(View.GONE);
        } else {
            tagLayout.setVisibility(View.VISIBLE);
            ArrayList<String> names = new ArrayList<>();
            for (LabelBean bean : labels) {
                names.add(bean.getLabelName());
            }
            tagAdapter = new TagAdapter(names.toArray(new String[names.size()]), this);
            tagLayout.setAdapter(tagAdapter);
        }

        adapter.notifyDataSetChanged();
        if (bannerViewPager != null && bannerBeans != null && !bannerBeans.isEmpty()) {
            bannerViewPager.setVisibility(View.VISIBLE);
            bannerViewPager.getPagerAdapter(bannerBeans).notifyDataSetChanged();
            initBanner();
        } else {
            bannerViewPager.setVisibility(View.GONE);
        }

        if (currentVideo.getLines() == null || currentVideo.getLines().isEmpty()) {
            spinnerLayout.setVisibility(View.GONE);
        } else {
            // Only the label is set here. The checked flags on the LineItem objects are left as
            // delivered until the user picks a line.
            currentLineName = currentVideo.getLines().get(0).getLineName();
            lineTv.setText(currentLineName);
            spinnerLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 加载视频顶部banner
     */
    public final void initBanner() {
        // Returns early when there is no banner view or no items, and any exception thrown while
        // building the banner is printed and ignored so the page still loads.
        if (bannerViewPager == null) {
            return;
        }
        if (bannerBeans == null || bannerBeans.isEmpty()) {
            return;
        }
        try {
            // Auto-plays and loops every 3000 ms with a 1000 ms page scroll. A page click opens
            // the link of the item at that position in the banner's own list.
            bannerViewPager.showIndicator(true)
                    .setInterval(3000)
                    .setCanLoop(true)
                    .setAutoPlay(true)
                    .setRoundCorner(10)
                    .setIndicatorSliderColor(getResources().getColor(R.color.purple_200), getResources().getColor(R.color.main_tab_color))
                    .setIndicatorGravity(0)
                    .setScrollDuration(1000)
                    .setHolderCreator(new BannerItemHolder(this))
                    .setOnPageClickListener(pos -> {
                        JumpUtils.openLink(this, bannerViewPager.getList().get(pos).getLinks());
                    })
                    .create(bannerBeans);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置 banner 尺寸
     */
    public final void initHeaderTagLayout() {
        // 根据屏幕宽度和 padding 计算 banner 宽度
        int screenWidth = DisplayShareUtils.getScreenWidth(this);
        int padding = DisplayShareUtils.dp2px(this, 10);
        // 设定 banner 高度为宽度的 25%
        int height = (screenWidth - padding) / 4;
        int margin = DisplayShareUtils.dp2px(this, 5);
        // 获取原始布局类型
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannerViewPager.getLayoutParams();
        layoutParams.width = screenWidth - padding;
        layoutParams.height = height;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(margin, margin, margin, margin);
        bannerViewPager.setLayoutParams(layoutParams);
    }

    @Override
    public NamePresenter createPresenter() {
        return new NamePresenter();
    }

    public final void playFullVideo(String title, String cover) {
        ImageLoader.loadDefaultImage(thumpIv, cover);
        // The controller must be set before startPlayback calls start, which is why
        // attachKeyListener calls this before playVipVideo.
        VideoController controller = new VideoController(this);
        controller.setVideoInfo(title, cover, false);
        mVideoView.setVideoController(controller);
    }

    public final void playTrialVideo(String title, String cover) {
        ImageLoader.loadDefaultImage(thumpIv, cover);
        TrialControlView controller = new TrialControlView(this);
        controller.showTrialHint(title, cover);
        controller.setGoToBuyVipCallback(this);
        // When the trial ends this flag is set, and onResume then stops resuming the player.
        controller.setOnTrialEndListener(() -> trialFinished = true);
        mVideoView.setVideoController(controller);
    }

    public final void playVipVideo(String videoUrl) {
        // A full member needs neither the trial hint overlay nor the trial counter.
        vipHintLayout.setVisibility(View.GONE);
        tryTimeTv.setVisibility(View.GONE);
        startPlayback(0, videoUrl);
    }

    public final void tryPlayVideo() {
        //是否开启试看
        boolean openSk = currentInfo.isOpenSk();
        //试看次数
        int sk = currentInfo.getSk();
        trialFinished = false;
        // Trial is allowed when it is globally open or trial uses remain. For example, open=true
        // plays with no counter; open=false, sk=3 plays and shows the counter; open=false, sk=0
        // does not play, shows the member hint and sets canTry false. The counter's text is not
        // set here.
        if (openSk || sk > 0) {
            tryTimeTv.setVisibility(openSk || sk <= 0 ? View.GONE : View.VISIBLE);
            vipHintLayout.setVisibility(View.GONE);
            canTry = true;
            startPlayback(0, currentVideo.getVideoPath());
        } else {
            tryTimeTv.setVisibility(View.GONE);
            vipHintLayout.setVisibility(View.VISIBLE);
            canTry = false;
        }
    }

    public final void startPlayback(long position, String videoUrl) {
        // Hides the ad layer before every playback start.
        videoAdLayout.setVisibility(View.GONE);
        mVideoView.setUrl(videoUrl);
        // A position of 0 means play from the start. Other positions are cast to int before the
        // player is asked to seek, so values above Integer.MAX_VALUE ms would wrap.
        if (position != 0) {
            mVideoView.skipPositionWhenPlay((int) position);
        }
        mVideoView.start();
    }

    /**
     * 处理播放器返回键逻辑
     */
    @Override
    public void onBackPressed() {
        // The player gets the back press first. Only when it returns false, or there is no player,
        // does the activity handle it.
        if (mVideoView == null || !mVideoView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the current id, which may have changed through recommendation clicks, so it
        // survives recreation.
        outState.putString("videoId", videoId);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        videoId = savedInstanceState.getString("videoId");
    }

    /**
     * 点击推荐视频时加载该视频
     */
    @Override
    public void onItemClick(VideoBean bean) {
        // Shows the placeholder and stops the old video at once. New content arrives later through
        // attachKeyListener.
        emptyView.setVisibility(View.VISIBLE);
        if (mVideoView != null) {
            mVideoView.release();
        }
        videoId = bean.getId();
        mPresenter.loadName(videoId);
    }

    @Override
    public void onLineClick(LineItem line) {
        if (currentVideo == null) return;
        // Only full members may switch lines; anyone else gets the upgrade dialog and nothing
        // changes.
        if (!canPlay) {
            showVipDialog();
            return;
        }
        //重新设置选中状态
        ArrayList<LineItem> items = currentVideo.getLines();
        // Marks the chosen line as checked and clears the others, matching by line name.
        for (LineItem item : items) {
            item.setChecked(TextUtils.equals(line.getLineName(), item.getLineName()));
        }
        lineAdapter.notifyDataSetChanged();
        currentLineName = line.getLineName();
        lineTv.setText(currentLineName);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        String videoPath = line.getLineUrl();
        // Stores the chosen line's url on the current video, so later playback of this video uses
        // the new line.
        currentVideo.setVideoPath(videoPath);

        // 切换线路时重新播放
        long currentPos = 0;
        if (mVideoView != null) {
            // The position is read before release, since the new line should resume where the old
            // one stopped.
            currentPos = mVideoView.getCurrentPosition();
            mVideoView.release();
            startPlayback(currentPos, currentVideo.getVideoPath());
        }
    }

    private MyChooseDialog chooseDialog;

    public final void showVipDialog() {
        // The dialog is created on first use and then reused. Both buttons dismiss it, and the
        // upgrade button also opens the pay screen.
        if (chooseDialog == null) {
            chooseDialog = DialogFactory.createChooseDialog(this, "解锁提示",
                    "此功能为会员专享，您的权限不足，请提升会员等级", "升级会员", "再想想",
                    view -> {
                        startPayActivity(1);
                        chooseDialog.dismiss();
                    }, view -> chooseDialog.dismiss());
        }
        chooseDialog.show();
    }

    /**
     * 暂停播放
     */
    @Override
    public void onPause() {
        // The player is paused before the superclass call. mVideoView is null when init finished
        // early.
        if (mVideoView != null) {
            mVideoView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mVideoView != null) {
            mVideoView.release();
        }

        // The receiver is null when init finished early, because then it was never created or
        // registered.
        if (vipNotifyBroadcast != null) {
            unregisterReceiver(vipNotifyBroadcast);
        }
        super.onDestroy();
        // 清除Glide内存缓存
        Glide.get(MyApplication.getAppContext()).clearMemory();
        // 触发垃圾回收（不推荐频繁使用）
        System.gc();
    }

    @Override
    public void onResume() {
        // && binds tighter than ||, so this resumes when canPlay is true, or when a trial is
        // allowed and has not yet ended. An ended or refused trial stays paused.
        if (mVideoView != null && (canPlay || canTry && !trialFinished)) {
            mVideoView.resume();
        }
        super.onResume();
    }

    /**
     * Shows a bottom sheet as wide as the screen and a third of its height. It lists the current
     * video's lines, and line clicks reach onLineClick.
     */
    public final void showLinePopup() {
        if (currentVideo == null) {
            ToastUtils.showToast(this, "当前影片无更多线路选择!!");
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.window_lines, null);
        popupWindow = new CommonPopupWindow.Builder(this)
                .setView(view)
                .setWidthAndHeight(DisplayShareUtils.getScreenWidth(this), DisplayShareUtils.getScreenHeight(this) / 3)
                .setAnimationStyle(R.style.pop_anim)
                .setOutsideTouchable(true)
                .create();
        lineAdapter = new LineAdapter(this, currentVideo.getLines());
        lineAdapter.setLineListener(this);
        // Only refreshes the list. Choosing a line happens in onLineClick.
        view.findViewById(R.id.id_window_lines_check).setOnClickListener(v -> lineAdapter.notifyDataSetChanged());
        RecyclerView recyclerView = view.findViewById(R.id.id_window_lines_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(lineAdapter);
        popupWindow.showAtLocation(spinnerLayout, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Only the line selector is registered with this listener; other clicks use their own
        // lambdas.
        int vid = v.getId();
        if (vid == R.id.id_activity_play_lines) {
            showLinePopup();
        }
    }

}
