/*
 * Shows one video's detail and its player: init reads the videoId extra and requests it through
 * the presenter, and a VideoDetailBean passed to attachKeyListener then binds the header,
 * recommendation list, banner and lines before starting either full playback or a trial according
 * to canPlay. A loading overlay (emptyView) is raised by startLoadingTimeout and lowered once by
 * hideLoadingView, which is reached from the cover preload, PlayStateListener, reportError or a 12
 * s fallback. The video container's height is held between a 16:9 landscape height and four fifths
 * of the screen height, and for portrait videos the intro bar drag and the drawer's nested scroll
 * move it within that range. loadingHandler is shared by the loading and guide timers, and onDone
 * and recommendation taps rerun the whole load for a videoId.
 */
package com.lanvotra.youliao.jiemian;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanvotra.youliao.bofangqi.java.player.BaseVideoView;
import com.lanvotra.youliao.bofangqi.java.player.VideoView;
import com.lanvotra.youliao.bofangqi.ui.TrialControlView;
import com.lanvotra.youliao.bofangqi.ui.VideoController;
import com.lanvotra.youliao.fuwu.ShiPingXiaZaiService;
import com.lanvotra.youliao.gonggong.callback.ActionCallback;
import com.lanvotra.youliao.gonggong.callback.TriggerCallback;
import com.lanvotra.youliao.gonggong.utils.DialogFactory;
import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.ImageLoader;
import com.lanvotra.youliao.gonggong.utils.JumpUtils;
import com.lanvotra.youliao.gonggong.utils.NotificationPermission;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.BaseActivity;
import com.lanvotra.youliao.jilei.MyApplication;
import com.lanvotra.youliao.presenter.CommentPresenter2;
import com.lanvotra.youliao.adapter.BannerItemHolder;
import com.lanvotra.youliao.adapter.LineAdapter;
import com.lanvotra.youliao.adapter.RecommendAdapter;
import com.lanvotra.youliao.adapter.TagAdapter;
import com.lanvotra.youliao.zidingyi.CommonPopupWindow;
import com.lanvotra.youliao.zidingyi.DrawerLinearLayout;
import com.lanvotra.youliao.zidingyi.bannerview.BannerViewPager;
import com.lanvotra.youliao.zidingyi.dialog.MyChooseDialog;
import com.lanvotra.youliao.zidingyi.flexbox.FlexboxLayoutManager;
import com.lanvotra.youliao.zidingyi.headerviewadapter.view.HeaderRecyclerView;

import java.util.ArrayList;

import app.contract.KeyAttachListener4;

import app.receiver.VipNotifyReceiver;

import app.bean.BannerBean;
import app.bean.LineItem;
import app.bean.VideoDetailBean;
import app.bean.VideoBean;

import com.lanvotra.youliao.R;

/**
 * Implements several callback interfaces, so this one instance is the listener handed to
 * VipNotifyReceiver, TrialControlView, RecommendAdapter, LineAdapter and spinnerLayout.
 */
public class YLSPBFActivity extends BaseActivity<CommentPresenter2> implements KeyAttachListener4, TriggerCallback, ActionCallback, RecommendAdapter.OnItemClickListener, View.OnClickListener, LineAdapter.LineListener {
    private String videoId;
    private VideoView mVideoView;
    private ImageView backIv,cateImg,dzIv,scIv;
    private ImageView thumpIv;
    private TextView titleTv,title2Tv;
    private TextView lineTv,goPayTv;
    private ImageView videoAdIv;
    private RelativeLayout spinnerLayout;
    private View guideLayout,guideTip,emptyView,guideHand,guideRipple;
    private View headerView;
    private TextView otgTv,nameTv,moreTv,timeTv,videoNumTv,scTv,dzTv;
    private RecyclerView tagLayout;
    private RecommendAdapter adapter;
    private TagAdapter tagAdapter;
    private HeaderRecyclerView recyclerView;
    private CommonPopupWindow popupWindow;
    private LineAdapter lineAdapter;
    private VideoBean currentVideo;
    private String downloadUrl,currentLineName;
    private BannerViewPager<BannerBean, BannerItemHolder> bannerViewPager;
    private VipNotifyReceiver vipNotifyBroadcast;
    private FrameLayout vipHintLayout,videoAdLayout;
    private TextView videoAdTimerTv,tryTimeTv;
    private MyChooseDialog chooseDialog;
    private boolean canDownload;
    private static final int GUIDE_AUTO_HIDE_DELAY = 5000;
    private VideoDetailBean currentInfo;
    /**
     * Set only by adjustVideoSize; it gates the intro-bar drag and both drawer scroll callbacks,
     * which change nothing while it is false.
     */
    private boolean isPortraitVideo = false;
    private View videoContainer,introBar;
    private static final long LOADING_TIMEOUT_MS = 12000;
    /**
     * Makes hideLoadingView act once per startLoadingTimeout cycle; startLoadingTimeout sets it
     * back to false.
     */
    private boolean loadingHidden = false;
    /**
     * Main-thread handler shared by the loading fallback, the delayed overlay hide and the guide
     * auto-hide, so removeCallbacksAndMessages(null) on it cancels all three.
     */
    private final Handler loadingHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept as one instance so hideGuide can remove exactly this pending callback.
     */
    private final Runnable hideGuideRunnable = () -> hideGuide();
    /**
     * These list instances live as long as the activity; recommends is handed to RecommendAdapter
     * in initView, so attachKeyListener clears and refills them in place instead of reassigning.
     */
    private ArrayList<VideoBean> recommends = new ArrayList<>();
    private ArrayList<BannerBean> bannerBeans = new ArrayList<>();
    /**
     * canPlay comes from the detail bean; canTry and trialFinished are set on the trial path, and
     * onResume combines all three to decide whether playback resumes.
     */
    private boolean canPlay = false, canTry = true, trialFinished = false;

    public static boolean isPortraitVideo(YLSPBFActivity activity) {
        return activity.isPortraitVideo;
    }

    /**
     * Static pass-throughs used by PlayStateListener and by the anonymous touch and drawer
     * listeners below.
     */
    public static View getVideoContainer(YLSPBFActivity activity) {
        return activity.videoContainer;
    }

    public static void refreshVideoLayout(YLSPBFActivity activity) {
        activity.adjustVideoSize();
    }

    public static int getMaxVideoHeight(YLSPBFActivity activity) {
        return activity.getPortraitVideoHeight();
    }

    public static int getMinVideoHeight(YLSPBFActivity activity) {
        return activity.getLandscapeVideoHeight();
    }

    public static void hideLoadingFromStatic(YLSPBFActivity activity) {
        activity.hideLoadingView();
    }

    public static void setVideoHeightFromStatic(YLSPBFActivity activity, int height) {
        activity.setVideoContainerHeight(height);
    }

    /**
     * Upper bound for the container: four fifths of the screen height, e.g. 2400 px gives 1920.
     */
    public final int getPortraitVideoHeight() {
        return DisplayShareUtils.getScreenHeight(this) * 4 / 5;
    }

    /**
     * Lower bound: a 16:9 height for the screen width, e.g. 1080 px wide gives 9720 / 16 = 607
     * after integer division.
     */
    public final int getLandscapeVideoHeight() {
        return DisplayShareUtils.getScreenWidth(this) * 9 / 16;
    }

    /**
     * Fields are set first because bindVideoInfo and the play helpers read currentVideo and
     * currentInfo; the old player is released before a new controller is attached, and then the
     * full or the trial path runs.
     */
    @Override
    public void attachKeyListener(VideoDetailBean keyBeans) {
        currentInfo = keyBeans;
        currentVideo = keyBeans.getVideoBean();
        canPlay = keyBeans.isCanPlay();
        canDownload = keyBeans.isCanDownload();
        downloadUrl = keyBeans.getDownloadUrl();

        recommends.clear();
        bannerBeans.clear();

        recommends.addAll(keyBeans.getRecommends());
        bannerBeans.addAll(keyBeans.getBannerBeans());

        bindVideoInfo();

        mVideoView.release();

        final String title = currentVideo.getName();
        final String cover = currentVideo.getVideoImage();

        String url = currentVideo.getVideoPath();

        // canPlay true gives the full controller and immediate playback with no hints; false gives
        // the trial controller, and playTrialOrHint decides whether anything starts.
        if (canPlay) {
            playFullVideo(title, cover);
            playUnlockedVideo(url);
        } else {
            playTrialVideo(title, cover);
            playTrialOrHint();
        }

        // The overlay also goes away when the cover preload calls back, independent of the player
        // listener; the guard in hideLoadingView makes any later call do nothing.
        ImageLoader.preloadImage(this, cover, () -> hideLoadingView());
    }
    private void playFullVideo(String title, String cover) {
        ImageLoader.loadDefaultImage(thumpIv, cover);
        VideoController videoController = new VideoController(this);
        videoController.setVideoInfo(title, cover, false);
        mVideoView.setVideoController(videoController);
    }

    /**
     * updateVipHint gets the inverse of isOpenSk and getSk() minus one, and the trial-end callback
     * sets trialFinished so onResume stops resuming this video.
     */
    private void playTrialVideo(String title, String cover) {
        ImageLoader.loadDefaultImage(thumpIv, cover);
        TrialControlView trialController = new TrialControlView(this);
        trialController.showTrialHint(title, cover);
        trialController.setGoToBuyVipCallback(this);
        if (currentInfo != null) {
            trialController.updateVipHint(!currentInfo.isOpenSk(), currentInfo.getSk() - 1);
        }
        trialController.setOnTrialEndListener(() -> trialFinished = true);
        mVideoView.setVideoController(trialController);
    }

    private void playUnlockedVideo(String url) {
        vipHintLayout.setVisibility(View.GONE);
        tryTimeTv.setVisibility(View.GONE);
        startPlayback(0L, url);
    }

    /**
     * Requires currentInfo and currentVideo to be set. Playback starts when isOpenSk is true or sk
     * is positive, e.g. isOpenSk false with sk 3 starts playing and shows tryTimeTv, while
     * isOpenSk false with sk 0 only shows the VIP hint, leaves the player idle and sets canTry
     * false.
     */
    private void playTrialOrHint() {
        boolean isOpenSk = currentInfo.isOpenSk();
        int sk = currentInfo.getSk();
        // Reset for each new video so a trial that ended on the previous one does not block
        // onResume.
        trialFinished = false;
        if (isOpenSk || sk > 0) {
            tryTimeTv.setVisibility(isOpenSk ? View.GONE : View.VISIBLE);
            vipHintLayout.setVisibility(View.GONE);
            canTry = true;
            startPlayback(0L, currentVideo.getVideoPath());
        } else {
            tryTimeTv.setVisibility(View.GONE);
            vipHintLayout.setVisibility(View.VISIBLE);
            canTry = false;
        }
    }

    /**
     * A nonzero position is applied through skipPositionWhenPlay after being narrowed from long to
     * int; 0 means no seek is requested.
     */
    private void startPlayback(long position, String url) {
        videoAdLayout.setVisibility(View.GONE);
        mVideoView.setUrl(url);
        if (position != 0) {
            mVideoView.skipPositionWhenPlay((int) position);
        }
        mVideoView.start();
    }


    /**
     * Requires initView to have run, since every view field it writes is assigned there; it also
     * refreshes the recommendation list after attachKeyListener refilled it.
     */
    private void bindVideoInfo() {
        timeTv.setText("完整版时长"+currentVideo.getTime()+"·播放"+currentVideo.formatWatchTimes());
        ImageLoader.loadCircleImage(cateImg,currentVideo.getUserHeader());
        otgTv.setText(currentVideo.getCategoryTitle());
        nameTv.setText(currentVideo.getName());
        videoNumTv.setText(currentVideo.getWorkCount()+"部作品");

        // isLike and isEnshrine are compared with 1, so any other value shows the unselected
        // state.
        dzIv.setSelected(currentVideo.getIsLike()==1);
        dzTv.setText(currentVideo.getIsLike()==1?"已点赞":"点赞");
        scIv.setSelected(currentVideo.getIsEnshrine()==1);
        scTv.setText(currentVideo.getIsEnshrine()==1?"已收藏":"收藏");

        String tag = currentVideo.getOrgTag();
        tagLayout.setVisibility(TextUtils.isEmpty(tag)?View.GONE:View.VISIBLE);
        if(!TextUtils.isEmpty(tag)){
            // Comma-separated, e.g. "a,b" gives two tags; a new TagAdapter is created on every
            // bind.
            String[] tags = tag.split(",");
            tagAdapter = new TagAdapter(tags,this);
            tagLayout.setAdapter(tagAdapter);
        }

        adapter.notifyDataSetChanged();


        // ===== 轮播图 =====
        if (bannerViewPager != null && bannerBeans != null && !bannerBeans.isEmpty()) {
            bannerViewPager.setVisibility(View.VISIBLE);
            // The pager adapter is refreshed with the new list before setupBanner configures and
            // creates the pager.
            bannerViewPager.getPagerAdapter(bannerBeans).notifyDataSetChanged();
            setupBanner();
        } else {
            bannerViewPager.setVisibility(View.GONE);
        }

        // Only the first line's name becomes the label here; the lines' checked flags are changed
        // only in onLineClick.
        if(currentVideo.getLines() != null&&!currentVideo.getLines().isEmpty()) {
            currentLineName = currentVideo.getLines().get(0).getLineName();
            lineTv.setText(currentLineName);
            spinnerLayout.setVisibility(View.VISIBLE);
        }else{
            spinnerLayout.setVisibility(View.GONE);
        }


    }

    /**
     * Repeats its caller's empty-list check so it can be called on its own; any exception from the
     * builder chain is caught and printed rather than failing the bind.
     */
    private void setupBanner() {
        if (bannerViewPager == null || bannerBeans == null || bannerBeans.isEmpty()) return;

        boolean autoPlay = true;
        boolean enableLoop = true;
        // The interval is pageSeconds * 1000, so 3 gives 3000 ms per page.
        int pageSeconds = 3;

        try {
            bannerViewPager.showIndicator(true) // 显示指示器
                    .setInterval(pageSeconds * 1000) // 自动切换间隔
                    .setCanLoop(enableLoop)         // 是否循环
                    .setAutoPlay(autoPlay)           // 是否自动播放
                    .setRoundCorner(10)              // 圆角
                    .setIndicatorSliderColor(
                            getResources().getColor(R.color.purple_200),
                            getResources().getColor(R.color.main_tab_color)
                    )
                    .setIndicatorGravity(0)
                    .setScrollDuration(1000)
                    .setHolderCreator(new BannerItemHolder(this))
                    .setOnPageClickListener(position -> JumpUtils.openLink(this, bannerViewPager.getList().get(position).getLinks()))
                    .create(bannerBeans);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new popup a third of the screen high and a new LineAdapter are built on every open, so
     * lineAdapter refers to the most recently opened list.
     */
    private void showLinePopup() {
        if(currentVideo == null){
            ToastUtils.show(this,"当前影片无更多线路选择!!");
            return;
        }
        // 用一个 View 作为 PopupWindow 的 contentView
        View contentView = LayoutInflater.from(this).inflate(R.layout.window_lines, null);
        // 创建并初始各种设置
        popupWindow = new CommonPopupWindow.Builder(this)
                .setView(contentView)
                .setWidthAndHeight(DisplayShareUtils.getScreenWidth(this), DisplayShareUtils.getScreenHeight(this) / 3)
                .setAnimationStyle(R.style.pop_anim)
                .setOutsideTouchable(true)
                .create();
        // Built on currentVideo's own line list, whose checked flags onLineClick edits in place.
        lineAdapter = new LineAdapter(this,currentVideo.getLines());
        lineAdapter.setLineListener(this);
        // The check button only redraws the list from its current checked flags.
        contentView.findViewById(R.id.id_window_lines_check).setOnClickListener(v -> lineAdapter.notifyDataSetChanged());
        RecyclerView recyclerView = contentView.findViewById(R.id.id_window_lines_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(lineAdapter);
        // 设置popupWindow显示的位置，参照要显示在这个id上
        popupWindow.showAtLocation(spinnerLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Screen width minus 10 dp at a 4:1 ratio with 5 dp margins, e.g. 1080 px at 3x density gives
     * 1050 x 262; the cast requires the banner's parent to give it LinearLayout.LayoutParams.
     */
    private void updateBannerLayout() {
        int width = DisplayShareUtils.getScreenWidth(this) - DisplayShareUtils.dp2px(this,10);
        int height = width / 4;
        int margin = DisplayShareUtils.dp2px(this, 5);

        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) bannerViewPager.getLayoutParams();

        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(margin, margin, margin, margin);

        bannerViewPager.setLayoutParams(layoutParams);
    }

    /**
     * Built once and reused; both buttons dismiss it, and the confirm button also opens
     * YLZFActivity with type 1 for request code 20010.
     */
    private void showVipDialog() {
        if(chooseDialog == null){
            chooseDialog = DialogFactory.createChooseDialog(this, "解锁提示", "此功能为会员专享，您的权限不足，请提升会员等级", "升级会员", "再想想",
                    view -> {
                        Intent intent = new Intent(this,YLZFActivity.class);
                        intent.putExtra("type",1);
                        startActivityForResult(intent,20010);
                        chooseDialog.dismiss();
                    },
                    view -> chooseDialog.dismiss());

        }
        chooseDialog.show();
    }

    @Override
    public CommentPresenter2 createPresenter() {
        return new CommentPresenter2();
    }

    /**
     * An empty videoId finishes before any layout is set, initView must follow setContentView, and
     * resetVideoHeight needs videoContainer from initView; the loading fallback is armed before
     * the request so the overlay still clears after 12 s if nothing answers.
     */
    @Override
    public void init() {
        videoId = getIntent().getStringExtra("videoId");
        if(TextUtils.isEmpty(videoId)){
            finish();
            return;
        }
        setContentView(R.layout.activity_video_play);
       StatusBarUtils.setTransparentStatusBarWithColor(this, findViewById(R.id.id_tabBar), R.color.otg_bg);
        initView();
        resetVideoHeight();
        vipNotifyBroadcast = new VipNotifyReceiver();
        vipNotifyBroadcast.setCallback(this);
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("action_vip_notify");
        com.lanvotra.youliao.gonggong.utils.ReceiverUtils.register(this, vipNotifyBroadcast, iFilter);
        startLoadingTimeout();
        mPresenter.reportComment(videoId);
    }

    /**
     * The header is inflated on its own and attached to the list only at the end, so its views are
     * found through headerView rather than the activity.
     */
    private void initView() {
        backIv = findViewById(R.id.id_layout_activity_bar_back);
        titleTv = findViewById(R.id.id_layout_activity_bar_title1);
        title2Tv = findViewById(R.id.id_layout_activity_bar_title2);
        titleTv.setText("影片详情");
        title2Tv.setText("问题反馈");
        videoContainer = findViewById(R.id.id_activity_play_videoContainer);
        introBar = findViewById(R.id.id_activity_play_introBar);
        mVideoView = findViewById(R.id.id_activity_play_video);
        // Must come after introBar and videoContainer are looked up, since setupDrawerScroll
        // returns early if either is null.
        setupDrawerScroll();
        // 监听视频方向变化，调整PlayerContainer
        mVideoView.addOnStateChangeListener(new PlayStateListener(this));
        emptyView = findViewById(R.id.id_empty);
        guideLayout = findViewById(R.id.id_activity_play_guideLayout);
        guideHand = findViewById(R.id.id_activity_play_guideHand);
        guideRipple = findViewById(R.id.id_activity_play_guideRipple);
        guideTip = findViewById(R.id.id_activity_play_guideTip);
        if (guideLayout != null) {
            guideLayout.setOnClickListener(v -> hideGuide());
        }
        vipHintLayout = findViewById(R.id.id_activity_play_vipHintLayout);
        thumpIv = findViewById(R.id.id_activity_play_thumpIv);
        goPayTv = findViewById(R.id.id_activity_play_goPay);
        tryTimeTv = findViewById(R.id.id_activity_play_tryTimeTv);
        timeTv = findViewById(R.id.id_activity_play_time);
        recyclerView = findViewById(R.id.id_activity_play_recycler);
        spinnerLayout = findViewById(R.id.id_activity_play_lines);
        lineTv = findViewById(R.id.id_activity_play_lineTv);
        videoAdTimerTv = findViewById(R.id.id_activity_play_videoAdTimerTv);
        videoAdIv = findViewById(R.id.id_activity_play_videoAdIv);
        videoAdLayout = findViewById(R.id.id_activity_play_videoAdLayout);
        findViewById(R.id.id_activity_play_videoAdLinear).setOnClickListener(v->{
            Intent intent = new Intent(this,YLZFActivity.class);
            intent.putExtra("type",1);
            startActivityForResult(intent,20010);
        });

        headerView = LayoutInflater.from(this).inflate(R.layout.header_video_des, null);
        otgTv = headerView.findViewById(R.id.id_fragment_video_des_otg);
        videoNumTv = headerView.findViewById(R.id.id_fragment_video_des_videoNum);
        moreTv = headerView.findViewById(R.id.id_fragment_video_des_more);
        nameTv = headerView.findViewById(R.id.id_fragment_video_des_name);
        tagLayout = headerView.findViewById(R.id.id_fragment_video_des_tagLayout);
        cateImg = headerView.findViewById(R.id.id_fragment_video_des_header);
        bannerViewPager = headerView.findViewById(R.id.id_activity_play_banner);
        dzIv = headerView.findViewById(R.id.id_activity_play_dzIv);
        dzTv = headerView.findViewById(R.id.id_activity_play_dzTv);
        scTv = headerView.findViewById(R.id.id_activity_play_scTv);
        scIv = headerView.findViewById(R.id.id_activity_play_scIv);
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this);
        manager.setFlexDirection(0);
        manager.setFlexWrap(1);
        tagLayout.setLayoutManager(manager);
        // Banner size is fixed once here from the screen width.
        updateBannerLayout();

        title2Tv.setOnClickListener(v->{
            if (currentVideo == null) {
                return;
            }
            Intent intent = new Intent(this, QuestionActivity.class);
            intent.putExtra("id", currentVideo.getId());
            startActivity(intent);
        });

        backIv.setOnClickListener(v->finish());

        goPayTv.setOnClickListener(v->{
            Intent intent = new Intent(this,YLZFActivity.class);
            intent.putExtra("type",1);
            startActivityForResult(intent,20010);
        });

        //下载
        headerView.findViewById(R.id.id_fragment_video_des_download).setOnClickListener(v->{
            downloadVideo();//下载
        });

        //分享
        headerView.findViewById(R.id.id_activity_play_fsLayout).setOnClickListener(v->{
            startActivity(new Intent(this, FenXiangActivity.class));
        });
        //点赞
        headerView.findViewById(R.id.id_activity_play_dzLayout).setOnClickListener(v->{
            toggleLike();
        });
        //收藏
        headerView.findViewById(R.id.id_activity_play_scLayout).setOnClickListener(v->{
            toggleCollect();
        });

        moreTv.setOnClickListener(v->{
            if (currentVideo == null) {
                return;
            }

            // 创建 Intent
            String id = currentVideo.getCategoryId();
            Intent intent = new Intent(this, YLJGXQActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("videoType", 1);
            startActivity(intent);
        });

        spinnerLayout.setOnClickListener(this);

        // The adapter gets the shared recommends list that attachKeyListener refills.
        adapter = new RecommendAdapter(this, recommends);
        adapter.setOnItemClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addHeaderView(headerView);

    }
    /**
     * Shows the overlay and arms a 12 s fallback; every earlier task on loadingHandler, including
     * a guide auto-hide or a delayed overlay hide, is dropped so none can end the new cycle early.
     */
    public final void startLoadingTimeout() {
        loadingHidden = false;
        if (emptyView != null)
            emptyView.setVisibility(View.VISIBLE);
        loadingHandler.removeCallbacksAndMessages(null);
        loadingHandler.postDelayed(this::hideLoadingView, LOADING_TIMEOUT_MS);
    }
    /**
     * The first call of a cycle cancels the fallback and hides emptyView 300 ms later; further
     * calls return at once until startLoadingTimeout resets the flag.
     */
    public final void hideLoadingView() {
        if (loadingHidden) return;
        loadingHidden = true;
        // Clears every task on the shared handler, so a pending guide auto-hide is cancelled too.
        loadingHandler.removeCallbacksAndMessages(null);
        loadingHandler.postDelayed(() -> {
            if (emptyView != null) emptyView.setVisibility(View.GONE);
        }, 300);
    }

    /**
     * Portrait only when both dimensions are positive and height exceeds width, e.g. 720 x 1280;
     * square, zero or null sizes count as landscape. Portrait sets the maximum height and may show
     * the guide, landscape sets the minimum.
     */
    public final void adjustVideoSize() {
        if (mVideoView == null || videoContainer == null) return;
        int[] videoSize = mVideoView.getVideoSize();
        boolean isPortrait = videoSize != null && videoSize.length >= 2 && videoSize[0] > 0 && videoSize[1] > 0 && videoSize[1] > videoSize[0];
        this.isPortraitVideo = isPortrait;
        if (isPortrait) {
            setVideoContainerHeight(getPortraitVideoHeight());
            showGuide();
        }else{
            setVideoContainerHeight(getLandscapeVideoHeight());
        }
    }

    /**
     * Shown only while the PrefsManager flag is unset, and the flag is set as soon as the guide
     * appears; positioning and animation are posted so they run after the visibility change, and
     * the guide hides itself after 5 s unless tapped first.
     */
    public final void showGuide() {
        if (guideLayout == null || PrefsManager.isVodDrawerGuideShown()) return;
        if (guideLayout.getVisibility() == View.VISIBLE) return;
        PrefsManager.setVodDrawerGuideShown(true);
        guideLayout.setVisibility(View.VISIBLE);
        guideLayout.post(() -> {
            positionGuide();
            startGuideAnimation();
        });
        loadingHandler.postDelayed(hideGuideRunnable, GUIDE_AUTO_HIDE_DELAY);
    }

    /**
     * Used by the tap, the auto-hide runnable and other callers alike; it removes the pending
     * auto-hide and stops both looping animations before hiding.
     */
    public final void hideGuide() {
        loadingHandler.removeCallbacks(hideGuideRunnable);
        if(guideHand != null) guideHand.clearAnimation();
        if(guideRipple != null) guideRipple.clearAnimation();
        if(guideLayout != null) guideLayout.setVisibility(View.GONE);
    }

    /**
     * Places the ripple, hand and tip relative to introBar's vertical center in guideLayout's
     * coordinates, e.g. introBar at y 1500 with height 60 and guideLayout at y 100 give 1430, so
     * the ripple sits 17 dp above that, the hand 4 dp above and the tip 150 dp above but never
     * less than 8 dp from the top.
     */
    public final void positionGuide() {
        if (introBar == null || guideLayout == null) return;
        int[] introLoc = new int[2], containerLoc = new int[2];
        introBar.getLocationInWindow(introLoc);
        guideLayout.getLocationInWindow(containerLoc);
        int introCenterInContainer = introLoc[1] - containerLoc[1] + introBar.getHeight() / 2;
        int rippleTop = introCenterInContainer - DisplayShareUtils.dp2px(this, 17);
        int handTop = introCenterInContainer - DisplayShareUtils.dp2px(this, 4);
        int tipTop = introCenterInContainer - DisplayShareUtils.dp2px(this, 150);
        setViewTopMargin(guideRipple, rippleTop);
        setViewTopMargin(guideHand, handTop);
        setViewTopMargin(guideTip, Math.max(DisplayShareUtils.dp2px(this, 8), tipTop));
    }

    /**
     * Negative tops are clamped to 0; the view must carry MarginLayoutParams or the cast throws.
     */
    public final void setViewTopMargin(View view, int topPx) {
        if (view == null) return;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.topMargin = Math.max(0, topPx);
        view.setLayoutParams(lp);
    }

    /**
     * Both handlers act only for portrait videos and route through setVideoContainerHeight, which
     * clamps to the landscape–portrait range.
     */
    public final void setupDrawerScroll() {
        if (introBar == null || videoContainer == null) return;
        introBar.setOnTouchListener(new View.OnTouchListener() {
            float downRawY;
            int startHeight;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    // Declining ACTION_DOWN for landscape videos means the rest of that gesture is
                    // not delivered to this listener.
                    case MotionEvent.ACTION_DOWN:
                        if (!isPortraitVideo) return false;
                        downRawY = event.getRawY();
                        startHeight = getVideoContainer(YLSPBFActivity.this).getHeight();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Dragging 200 px down from a 1000 px start asks for 1200 px, which the
                        // clamp may then lower.
                        setVideoHeightFromStatic(YLSPBFActivity.this, startHeight + (int)(event.getRawY() - downRawY));
                        return true;
                }
                // Any other action, including UP and CANCEL, is consumed without a change.
                return true;
            }
        });
        // 通过自定义ViewGroup处理嵌套滚动，让videoContainer参与滚动
        DrawerLinearLayout drawer = (DrawerLinearLayout) findViewById(R.id.id_activity_play_drawer);
        if (drawer != null) {
            drawer.setOnDrawerScrollListener(new DrawerLinearLayout.OnDrawerScrollListener() {
                @Override
                public void onDrawerNestedScroll(int dyUnconsumed) {
                    if (!isPortraitVideo) return;
                    if (dyUnconsumed < 0) {
                        int current = getVideoContainer(YLSPBFActivity.this).getHeight();
                        int maxH = getMaxVideoHeight(YLSPBFActivity.this);
                        if (current < maxH) {
                            setVideoHeightFromStatic(YLSPBFActivity.this, Math.min(maxH, current - dyUnconsumed));
                        }
                    }
                }

                @Override
                public int onDrawerPreScroll(int dy) {
                    if (!isPortraitVideo) return 0;
                    int current = getVideoContainer(YLSPBFActivity.this).getHeight();
                    int minH = getMinVideoHeight(YLSPBFActivity.this);
                    if (current > minH) {
                        int newH = Math.max(minH, current - dy);
                        setVideoHeightFromStatic(YLSPBFActivity.this, newH);
                        return current - newH;
                    }
                    return 0;
                }
            });
        }
        View recyclerEntry = findViewById(R.id.id_activity_play_recycler);
        if (recyclerEntry != null) {
            recyclerEntry.setNestedScrollingEnabled(true);
        }
    }

    /**
     * Clamps to the landscape–portrait range, raising the maximum to the minimum if it is smaller,
     * e.g. with 607 and 1920 a request of 2000 becomes 1920 and 300 becomes 607; layout params are
     * set only when the height changes, so repeated calls cause no relayout.
     */
    public final void setVideoContainerHeight(int targetHeight) {
        if (videoContainer == null) return;
        int minH = getLandscapeVideoHeight(); // 横向视频高度
        int maxH = getPortraitVideoHeight();  // 竖屏视频最大高度

        if (maxH < minH) maxH = minH;
        targetHeight = Math.max(minH, Math.min(targetHeight, maxH));

        ViewGroup.LayoutParams lp = videoContainer.getLayoutParams();
        if (lp != null && lp.height != targetHeight) {
            lp.height = targetHeight;
            videoContainer.setLayoutParams(lp);
        }
    }

    /**
     * The hand rises 90 dp while fading out over 1500 ms after a 300 ms offset, and the ripple
     * grows from 0.4x to 1.5x around its center while fading from 0.7 over 1800 ms; both repeat
     * until hideGuide clears them.
     */
    public final void startGuideAnimation() {
        if (guideHand != null) {
            TranslateAnimation translateAnimation = new TranslateAnimation(0,0,0,-DisplayShareUtils.dp2px(this, 90));
            AlphaAnimation alphaAnimation = new AlphaAnimation(1f,0f);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.setInterpolator(new AccelerateInterpolator());
            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setDuration(1500);
            animationSet.setStartOffset(300);
            animationSet.setRepeatMode(Animation.RESTART);
            animationSet.setRepeatCount(Animation.INFINITE);
            guideHand.startAnimation(animationSet);
        }
        if (guideRipple != null) {
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.4f, 1.5f, 0.4f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.7f, 0f);
            AnimationSet animationSet = new AnimationSet(false);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setDuration(1800);
            animationSet.setRepeatMode(Animation.RESTART);
            animationSet.setRepeatCount(Animation.INFINITE);
            guideRipple.startAnimation(animationSet);
        }
    }


    /**
     * canDownload false opens the VIP dialog, an empty URL shows a toast, and otherwise the
     * current video with its type set to 1 and the URL go to the download service.
     */
    private void downloadVideo(){
        if(!canDownload){
            showVipDialog();
            return;
        }
        if(TextUtils.isEmpty(downloadUrl)){
            ToastUtils.show(this,"下载地址为空，请联系客服~~");
            return;
        }
        Intent intent = new Intent(this, ShiPingXiaZaiService.class);
        Bundle bundle = new Bundle();
        currentVideo.setType(1);
        bundle.putParcelable("data",currentVideo);
        bundle.putString("url",downloadUrl);
        intent.putExtras(bundle);
        NotificationPermission.requestNotificationPermission(this);
        // API 26 and later use ContextCompat.startForegroundService; older versions use
        // startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(this, intent);
        } else {
            startService(intent);
        }
        ToastUtils.show(this,"已加入下载队列，可进入离线管理查看下载进度。下载过程中请勿退出应用~");
    }

    /**
     * Only spinnerLayout is registered with this listener.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.id_activity_play_lines){
            showLinePopup();
        }
    }


    /**
     * Reloads the current videoId: the overlay and fallback restart, the container returns to the
     * landscape height and the player is released before the new request; nothing happens once the
     * activity is finishing or destroyed.
     */
    @Override
    public void onDone() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        startLoadingTimeout();

        setVideoContainerHeight(getLandscapeVideoHeight());

        if (mVideoView != null) {
            mVideoView.release();
        }

        mPresenter.reportComment(videoId);
    }
    private void resetVideoHeight() {
        setVideoContainerHeight(getLandscapeVideoHeight());
    }

    /**
     * Follows the same reload sequence as onDone, without resetting the container height.
     */
    @Override
    public void onItemClick(VideoBean error) {
        emptyView.setVisibility(View.VISIBLE);
        startLoadingTimeout();
        if (mVideoView != null) mVideoView.release();
        // Requests the errored video's id. videoId is updated, so onDone reloads the same video.
        videoId = error.getId();
        mPresenter.reportComment(videoId);
    }

    /**
     * Only videoId is saved and restored here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("videoId", videoId);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // 恢复之前保存的状态
        videoId = savedInstanceState.getString("videoId");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 按视频宽高重新调整播放区域高度
        adjustVideoSize();
    }

    @Override
    public void onPause() {
        // 暂停播放
        if (mVideoView != null) {
            mVideoView.pause();
        }
        super.onPause();
    }

    /**
     * Resumes when full playback is allowed, or when a trial is allowed and has not ended; a
     * finished trial or a hint-only screen stays paused.
     */
    @Override
    public void onResume() {
        // 恢复播放
        if (mVideoView != null && (canPlay || (canTry && !trialFinished))) {
            mVideoView.resume();
        }
        super.onResume();
    }

    /**
     * Pending handler tasks are cleared first so no delayed overlay or guide task runs against
     * views after destruction.
     */
    @Override
    public void onDestroy() {
        // 清除所有延迟任务
        loadingHandler.removeCallbacksAndMessages(null);

        // 释放视频资源
        if (mVideoView != null) {
            mVideoView.release();
        }

        if(vipNotifyBroadcast != null){
            unregisterReceiver(vipNotifyBroadcast);
        }
        super.onDestroy();
        // 清除 Glide 内存
        Glide.get(MyApplication.getAppContext()).clearMemory();
        // 主动请求 GC（不保证立即执行，但提示系统）
        System.gc();
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first; the activity closes only when the player does not
        // consume it.
        if (mVideoView == null || !mVideoView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Dismisses the dialog toggleLike showed and sets the unliked state in the views and in
     * currentVideo.
     */
    @Override
    public void setHidden(Boolean data) {
        dismissLoading();
        dzTv.setText("点赞");
        dzIv.setSelected(false);
        currentVideo.setIsLike(0);
    }
    /**
     * Posted to the UI thread so hiding the overlay and the toast work whichever thread delivers
     * the error.
     */
    @Override
    public void reportError(String throwable) {
        runOnUiThread(() -> {
            hideLoadingView();
            ToastUtils.show(YLSPBFActivity.this, throwable);
        });
    }

    /**
     * Counterpart of setHidden: sets the liked state in the views and in currentVideo.
     */
    @Override
    public void setPaused2(Boolean data) {
        dismissLoading();
        dzIv.setSelected(true);
        dzTv.setText("已点赞");
        currentVideo.setIsLike(1);
    }

    /**
     * Does nothing before a detail is loaded; isLike 1 sends deleteComment and any other value
     * likeComment.
     */
    public final void toggleLike() {
        if(currentVideo == null) return;
        showLoading("正在加载中...");
        if (currentVideo.getIsLike() == 1) {
            mPresenter.deleteComment(currentVideo.getId());
        } else {
            mPresenter.likeComment(currentVideo.getId());
        }
    }

    /**
     * When canPlay is false the dialog opens and the line stays unchanged; otherwise the chosen
     * line is marked, the label and path are updated, the popup closes and playback restarts at
     * the old position on the new URL.
     */
    @Override
    public void onLineClick(LineItem lineItem) {
        if(currentVideo != null) {
            if (!canPlay) {
                showVipDialog();
                return;
            }
            ArrayList<LineItem> lines = currentVideo.getLines();
            // 更新列表中每条线路的选中状态
            for (LineItem line : lines) {
                // Matching is by name, so two lines sharing a name are both marked.
                line.setChecked(TextUtils.equals(lineItem.getLineName(), line.getLineName()));
            }
            lineAdapter.notifyDataSetChanged();
            currentLineName = lineItem.getLineName();
            lineTv.setText(currentLineName);
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            String targetUrl = lineItem.getLineUrl();
            currentVideo.setVideoPath(targetUrl);
            if (mVideoView != null) {
                // 记录当前播放位置
                long currentPosition = mVideoView.getCurrentPosition();
                // The position was read before this release so startPlayback can seek the new URL
                // to it; a position of 0 starts without a seek.
                mVideoView.release();
                startPlayback(currentPosition, currentVideo.getVideoPath());
            }
        }
    }

    /**
     * Dismisses the dialog and sets the not-collected state in the views and in currentVideo.
     */
    @Override
    public void setLoaded2(Boolean data) {
        dismissLoading();
        scIv.setSelected(false);
        scTv.setText("收藏");
        currentVideo.setIsEnshrine(0);
    }

    /**
     * isEnshrine 1 sends replyComment and any other value submitComment.
     */
    public final void toggleCollect() {
        if(currentVideo == null) return;
        showLoading("正在加载中...");
        if (currentVideo.getIsEnshrine() == 1) {
            mPresenter.replyComment(currentVideo.getId());
        } else {
            mPresenter.submitComment(currentVideo.getId());
        }
    }

    /**
     * Counterpart of setLoaded2: sets the collected state in the views and in currentVideo.
     */
    @Override
    public void setFailed2(Boolean data) {
        dismissLoading();
        scTv.setText("已收藏");
        scIv.setSelected(true);
        currentVideo.setIsEnshrine(1);
    }

    /**
     * Same launch as goPayTv and the ad link: YLZFActivity with type 1 for request code 20010.
     */
    @Override
    public void onTrigger() {
        Intent intent = new Intent(this,YLZFActivity.class);
        intent.putExtra("type",1);
        startActivityForResult(intent,20010);
    }
}
