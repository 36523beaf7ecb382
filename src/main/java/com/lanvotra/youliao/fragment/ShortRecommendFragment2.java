/*
 * Runs a vertically paged short-video feed: a presenter loads pages of VideoBean into mVideoList,
 * a VideoAdapter shows them in videoRecycler, and one shared VideoView is moved into the container
 * of whichever page the ViewPagerLayoutManager reports as current. Each page plays through
 * playVideoAt, which first applies the VIP and trial-count gate and then binds that page's seek
 * bar and collect/follow buttons to currentVideo. Presenter results come back through
 * bindRowQueue, updateLabel and the four Boolean callbacks, which clear loading state and update
 * the feed or the current video's flags. Lifecycle events, the pager visibility hint and onChanged
 * pause or resume the player, checking the static MyApplication flags. onDone sets vipNotice so
 * that the current video is reloaded and replayed.
 */
package com.lanvotra.youliao.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.bofangqi.PreviewControlView;
import com.lanvotra.youliao.bofangqi.RenderViewFactory;
import com.lanvotra.youliao.bofangqi.VideoStateListener;
import com.lanvotra.youliao.bofangqi.exo.PreloadManager;
import com.lanvotra.youliao.bofangqi.java.player.VideoView;
import com.lanvotra.youliao.gonggong.callback.ActionCallback;
import com.lanvotra.youliao.gonggong.callback.BooleanCallback;
import com.lanvotra.youliao.gonggong.callback.TriggerCallback;
import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.DialogFactory;
import com.lanvotra.youliao.gonggong.utils.ImageLoader;
import com.lanvotra.youliao.gonggong.utils.JumpUtils;
import com.lanvotra.youliao.gonggong.utils.NumberUtils;
import com.lanvotra.youliao.gonggong.utils.ReceiverUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jiemian.FenXiangActivity;
import com.lanvotra.youliao.jiemian.YLSPBFActivity;
import com.lanvotra.youliao.jiemian.YLZFActivity;
import com.lanvotra.youliao.jilei.BaseFragment;
import com.lanvotra.youliao.jilei.FilterType;
import com.lanvotra.youliao.jilei.MyApplication;
import com.lanvotra.youliao.presenter.OrderPresenter;
import com.lanvotra.youliao.adapter.BannerItemHolder;
import com.lanvotra.youliao.adapter.VideoAdapter;
import com.lanvotra.youliao.zidingyi.ViewPagerLayoutManager;
import com.lanvotra.youliao.zidingyi.bannerview.BannerViewPager;
import com.lanvotra.youliao.zidingyi.dialog.MyChooseDialog;
import com.lanvotra.youliao.zidingyi.refresh.QRefreshLayout;

import app.bean.BannerBean;
import app.bean.HomeCategory;
import app.bean.VideoBean;
import app.contract.RowQueueListener;
import app.receiver.ShowHideReceiver;
import app.receiver.VipNotifyReceiver;

import java.util.ArrayList;

import com.lanvotra.youliao.R;

/**
 * Serves as listener for presenter results, the controller's progress, the registered broadcasts,
 * pull-to-refresh and the bottom seek bar; all of these callbacks share the state fields below.
 */
public class ShortRecommendFragment2 extends BaseFragment<OrderPresenter> implements RowQueueListener, PreviewControlView.OnVideoProgressListener,
        TriggerCallback,
        BooleanCallback,
        ActionCallback,
        QRefreshLayout.OnRefreshListener,
        SeekBar.OnSeekBarChangeListener {

    private RecyclerView videoRecycler;
    private QRefreshLayout refreshLayout;

    private VideoAdapter mTiktok2Adapter;

    /**
     * Single player instance reused for every page; playVideoAt releases it and moves it into the
     * current page's container instead of creating a player per item.
     */
    protected VideoView mVideoView;
    private PreviewControlView mController;
    /**
     * Backing list handed to VideoAdapter at construction; refreshes clear it in place and loads
     * append to it, so the adapter always sees the same instance.
     */
    private final ArrayList<VideoBean> mVideoList = new ArrayList<>();

    /**
     * Index of the page now playing; it only advances after the trial gate in playVideoAt passes
     * and the video has been started.
     */
    private int mCurPos;

    /**
     * Cleared once playVideoAt starts a video; onChanged uses it to choose between a first play
     * and a plain resume.
     */
    private boolean isFirstLoad = true; // 是否第一次打开
    private boolean isPause = false;//是否暂停
    /**
     * Set by onRefresh so the next bindRowQueue replays from the top; playVideoAt clears it again.
     */
    private boolean isRefresh = false; // 是否需要刷新
    /**
     * Paging cursor sent with each load; replaced by the start ID returned in bindRowQueue and
     * reset to 0 on pull-to-refresh.
     */
    private int startId = 0;
    /**
     * Guards against duplicate load requests; cleared by both bindRowQueue and updateLabel.
     */
    private boolean isLoadingMore = false; // 是否正在加载下一页
    private boolean canPlay = false; // 是否可完整播放（VIP）
    /**
     * Set by onDone; while set, the next bindRowQueue releases the player and replays the current
     * page, and checkVipRefresh may request that reload.
     */
    private boolean vipNotice = false;

    /* 弹窗 */
    private MyChooseDialog chooseDialog;
    /* 广播 */
    private VipNotifyReceiver vipNotifyBroadcast;
    /* 广播 */
    private ShowHideReceiver showHideBroadcast;

    //广告
    private RelativeLayout adLayout;
    private BannerViewPager<BannerBean, BannerItemHolder> adBanner;
    private ImageView adCloseIv;

    /**
     * Overlay shown when a non-VIP user has no trial views left; playHintTv holds its message.
     */
    private FrameLayout hintFrame;
    private TextView playHintTv;
    private TextView tryTimeTv;
    /**
     * Raw skip count from the last page, turned into a remaining trial count by
     * NumberUtils.getRemainingCount.
     */
    private int sk;
    /**
     * When true, non-VIP users are not limited by the trial count in playVideoAt.
     */
    private boolean skEnable;

    /* 底部 */
    private SeekBar progressBar;
    /**
     * Bottom-bar views of the page now playing, rebound from its view holder on every playVideoAt
     * so the result callbacks update the visible page.
     */
    public ImageView scIv;
    public TextView scTv;
    public ImageView likeIv;
    public TextView likeTv;

    /**
     * Video of the page now playing; the collect and follow buttons and the result callbacks read
     * and modify it.
     */
    private VideoBean currentVideo;

    @Override
    public OrderPresenter createPresenter() {
        return new OrderPresenter();
    }

    /**
     * Shows the banner row only when the list is non-empty and the fragment is still attached;
     * otherwise it hides adLayout. The banner is sized to the screen width at a 5:1 ratio, e.g.
     * 1080 px wide gives 1080 / 5 = 216 px high. A click on a page with banner type 2 opens
     * YLSPBFActivity with the banner ID as videoId; any other type passes the banner ID to
     * JumpUtils.openLink.
     */
    public final void showAds(ArrayList<BannerBean> adList) {
        if (adList != null && adBanner != null && getActivity() != null
                && !adList.isEmpty() && isAdded()) {
            adLayout.setVisibility(View.VISIBLE);
            int itemWidth = DisplayShareUtils.getScreenWidth(getActivity());
            int itemHeight = itemWidth / 5;

            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) adBanner.getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
            adBanner.setLayoutParams(params);

            adBanner.showIndicator(true)
                    .setInterval(3000)
                    .setCanLoop(true)
                    .setAutoPlay(true)
                    .setIndicatorSliderColor(
                            getActivity().getResources().getColor(
                                    R.color.purple_200),
                            getActivity().getResources().getColor(
                                    R.color.main_tab_color))
                    .setIndicatorGravity(0)
                    .setScrollDuration(1000)
                    .setHolderCreator(
                            new BannerItemHolder(getActivity()))
                    .setOnPageClickListener(position -> {
                        BannerBean bannerBean =
                                adBanner.getList().get(position);
                        int bannerType = bannerBean.getBannerType();
                        if (bannerType == 2) {
                            Intent intent = new Intent(getActivity(), YLSPBFActivity.class);
                            intent.putExtra("videoId", bannerBean.getBannerID());
                            startActivity(intent);
                        } else {
                            JumpUtils.openLink(getActivity(), bannerBean.getBannerID());
                        }
                    }).create(adList);
        } else {
            adLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a fresh controller for currentVideo each time a page starts, stopping the old
     * controller's timer first so two timers do not run. The hint is hidden when skEnable is true,
     * and the count passed is one less than getRemainingCount returns, e.g. 3 becomes 2. Does
     * nothing if no video has been selected yet.
     */
    public final void setupVideoController() {
        if (currentVideo == null) return;
        if (mController != null) {
            mController.releaseTimer();
        }
        mController = new PreviewControlView(getActivity());
        // OnVideoProgressListener 用来监听进度
        mController.setOnVideoProgressListener(this);
        mController.setVip(canPlay);
        mController.setGoToBuyVipCallback(this);
        mController.initViews("", currentVideo.getName());
        mController.setDoubleTapTogglePlayEnabled(false);
        mVideoView.setVideoController(mController);

        // 更新试看提示与剩余次数
        mController.updateVipHint(!skEnable,
                NumberUtils.getRemainingCount(sk) - 1);
    }

    /**
     * Opens the payment screen; every caller in this fragment passes type 1.
     */
    private void openPayPage(int type) {
        Intent intent = new Intent(getActivity(), YLZFActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * Creates the dialog once and reuses it; confirm opens the payment page and cancel dismisses
     * it.
     */
    public final void showVipDialog() {
        if (chooseDialog == null) {
            chooseDialog = DialogFactory.createChooseDialog(getActivity(), "温馨提示",
                    "您还不是VIP会员，暂时无法使用此功能!\n请充值VIP后使用~~",
                    "充值VIP", "再想想", textChooseView -> openPayPage(1),
                    textMyDialog -> chooseDialog.dismiss());
        }
        chooseDialog.show();
    }

    /**
     * Must run after videoRecycler is found, since it attaches the adapter and the pager layout
     * manager to it. Only page changes drive playback here; the two hint callbacks are left empty.
     */
    public final void initVideoPlayer() {
        // 初始化视频播放器
        mVideoView = new VideoView(getActivity());
        // 设置渲染视图
        mVideoView.setRenderViewFactory(RenderViewFactory.create());

        mVideoView.setPlayerBackgroundColor(Color.TRANSPARENT);
        mTiktok2Adapter = new VideoAdapter(mVideoList, getActivity());
        //设置LayoutManger
        ViewPagerLayoutManager layoutManager =
                new ViewPagerLayoutManager(getActivity(),
                        RecyclerView.VERTICAL);
        videoRecycler.setLayoutManager(layoutManager);
        videoRecycler.setAdapter(mTiktok2Adapter);


        layoutManager.setOnViewPagerListener(new VideoStateListener() {
            @Override
            public void onStateChanged(int position, boolean isScrollToTop) {
                // Repeated reports for the same page are ignored so the player is not restarted.
                if (mCurPos == position) return;
                playVideoAt(position);
                // Requests the next page once the user is within the last two items, e.g. with 10
                // videos positions 8 and 9 trigger it; isLoadingMore keeps a second request from
                // going out before the first answers.
                if (position > mVideoList.size() - 3 && !isLoadingMore) {
                    isLoadingMore = true;
                    mPresenter.loadOrderPage(FilterType.LOAD.getValue(), startId);
                }
                //预加载
                preloadAdjacent(position);
            }

            @Override
            public void onVipHintUpdated(boolean displayAble, int remainingCount) {

            }

            @Override
            public void onReset() {

            }
        });
    }

    /**
     * Warms the player cache for position + 1 and position - 1, and preloads thumbnails for
     * position + 1, position + 2 and position - 1. The bounds checks skip out-of-range indices, so
     * the first and last pages simply preload fewer items.
     */
    public final void preloadAdjacent(int position) {
        try{
            if(mVideoList == null || mVideoList.isEmpty()) return;
            int nextPos = position + 1;
            if (nextPos >= 0 && nextPos < mVideoList.size() && mVideoList.get(nextPos) != null) {
                PreloadManager.getInstance().preload(mVideoList.get(nextPos).getVideoPath());
            }
            int prevPos = position - 1;
            if (prevPos >= 0 && prevPos < mVideoList.size() && mVideoList.get(prevPos) != null) {
                PreloadManager.getInstance().preload(mVideoList.get(prevPos).getVideoPath());
            }
            preloadVideoInfo(nextPos);
            preloadVideoInfo(position + 2);
            preloadVideoInfo(prevPos);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Out-of-range positions, a detached fragment, null entries and empty thumbnail URLs are all
     * skipped without loading anything.
     */
    public final void preloadVideoInfo(int position) {
        try{
            // 获取视频信息并预加载缩略图
            if (getActivity() != null && position >= 0 && position < mVideoList.size()) {
                VideoBean videoBean = mVideoList.get(position);
                if (videoBean != null) {
                    // 预加载缩略图
                    String thumbUrl = videoBean.getVideoImage();
                    if (!TextUtils.isEmpty(thumbUrl)) {
                        ImageLoader.preloadGlideImage(getActivity(), thumbUrl);
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Gates playback first: VIP users and users with skEnable pass straight through, while other
     * users pass only if getRemainingCount(sk) is above zero; otherwise the player is released and
     * the used-up overlay is shown. After the gate it moves the shared VideoView into the page's
     * container, rebinds the bottom bar and buttons, starts the URL, and only then records mCurPos
     * and clears isFirstLoad and isRefresh.
     */
    public final void playVideoAt(int position) {
        if(!canPlay){
            if(!skEnable){
                int remainingCount = NumberUtils.getRemainingCount(sk);
                if(remainingCount <= 0){
                    if (mVideoView != null) {
                        mVideoView.release();
                    }
                    tryTimeTv.setVisibility(View.GONE);
                    playHintTv.setText("已用完");
                    hintFrame.setVisibility(View.VISIBLE);
                    // Returning here leaves mCurPos unchanged, so a later move to another index
                    // still calls this method again.
                    return;
                }else{
                    tryTimeTv.setVisibility(View.VISIBLE);
                    tryTimeTv.setText("今日抖阴可试看次数：" + remainingCount);
                    hintFrame.setVisibility(View.GONE);
                }
            }else{
                tryTimeTv.setVisibility(View.GONE);
                hintFrame.setVisibility(View.GONE);
            }
        }else{
            tryTimeTv.setVisibility(View.GONE);
            hintFrame.setVisibility(View.GONE);
        }
        try{
            if(mVideoList == null || mVideoList.isEmpty()) return;
            // Nothing plays while the short-video section is flagged hidden, though the gate views
            // above have already been updated.
            if (!MyApplication.short_video_show) return;
            currentVideo = mVideoList.get(position);
            if(currentVideo == null) return;
            // The holder comes from the tag of the recycler's first attached child; if that cast
            // or lookup fails, the catch below ends the call before anything is recorded.
            VideoAdapter.VideoViewHolder viewHolder =
                    (VideoAdapter.VideoViewHolder) videoRecycler.getChildAt(0).getTag();
            // Releasing before detaching stops the previous stream before the view moves to the
            // new container.
            mVideoView.release();
            detachFromParent(mVideoView);
            // -1 is MATCH_PARENT for both dimensions, so the player fills the page.
            viewHolder.container.addView(mVideoView, new FrameLayout.LayoutParams(-1, -1));
            //底部
            setupVideoController();
            progressBar = viewHolder.progress;
            progressBar.setOnSeekBarChangeListener(this);
            // Seeking is disabled for non-VIP users.
            progressBar.setEnabled(canPlay);
            scIv = viewHolder.scIv;
            likeTv = viewHolder.likeTv;
            scTv = viewHolder.scTv;
            likeIv = viewHolder.likeIv;
            //获取视频地址，播放
            mVideoView.setUrl(currentVideo.getVideoPath());
            mVideoView.start();
            // The pay prompt on the page only gets a click handler when it is already visible.
            if (viewHolder.tv.getVisibility() == View.VISIBLE) {
                viewHolder.tv.setOnClickListener(v -> openPayPage(1));
            }
            viewHolder.xzIv.setOnClickListener(v -> startActivity(new Intent(getActivity(), FenXiangActivity.class)));
            // Calls reportOrder when the video's collect flag is 1 and deleteOrder otherwise; the
            // loading indicator stays up until a presenter callback dismisses it.
            viewHolder.scIv.setOnClickListener(v -> {
                showLoading("正在加载中...");
                if (currentVideo.getIsEnshrine() == 1) {
                    mPresenter.reportOrder(currentVideo.getId());
                } else {
                    mPresenter.deleteOrder(currentVideo.getId());
                }
            });
            // Uses the video's org ID, calling cancelOrder when the follow flag is 1 and
            // refundOrder otherwise.
            viewHolder.likeIv.setOnClickListener(v -> {
                showLoading("正在加载中...");
                if (currentVideo.getIsAttention() == 1) {
                    mPresenter.cancelOrder(currentVideo.getOrgId());
                } else {
                    mPresenter.refundOrder(currentVideo.getOrgId());
                }
            });
            // Reached only after start returns; an exception earlier leaves mCurPos and the flags
            // untouched.
            mCurPos = position;
            isFirstLoad = false;
            isRefresh = false;
            NumberUtils.recordView();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Removes the view from whatever ViewGroup holds it, since addView throws if the child already
     * has a parent.
     */
    public final void detachFromParent(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }

    /**
     * Reloads the feed starting at the current video: the cursor is its numeric ID minus one, e.g.
     * ID "57" becomes 56. A non-numeric ID throws inside the try and nothing is requested. The
     * local startId shadows the field, so the paging cursor only changes when bindRowQueue
     * returns.
     */
    public final void refreshCurrentVideo() {
        try{
            if (currentVideo != null && mPresenter != null) {
                int id = Integer.valueOf(currentVideo.getId()).intValue();
                int startId = id - 1;
                mPresenter.loadOrderPage(FilterType.REFRESH.getValue(), startId);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs on each progress tick; besides syncing the seek bar (max = duration, progress =
     * position) it pauses the player again whenever the fragment or section is hidden or the
     * fragment is paused, so playback that resumes in the background stops again.
     */
    @Override
    public void onProgress(int duration, int position) {
        if (mVideoView != null) {
            if (!getUserVisibleHint() || !MyApplication.short_video_show
                    || !MyApplication.recommend_short_show || isPause) {
                mVideoView.pause();
            }
            if (progressBar != null) {
                progressBar.setMax(duration);
                progressBar.setProgress(position);
            }
        }
    }

    /**
     * Buy-VIP action from the controller opens the payment page.
     */
    @Override
    public void onTrigger() {
        openPayPage(1);
    }

    /**
     * Message path from the presenter: clears the refresh spinner, the load-more guard and the
     * loading indicator, then shows the label.
     */
    @Override
    public void updateLabel(int type, String label) {
        refreshLayout.setRefreshing(false);
        isLoadingMore = false;
        dismissLoading();
        ToastUtils.showToast(getActivity(), label);
    }

    /**
     * Applies a loaded page: copies the cursor, trial settings and VIP flag from the response,
     * then replaces the list for REFRESH or appends for any other filter. Playback restarts only
     * after a VIP notice or a pull-to-refresh while both section flags are on; it is posted to the
     * recycler so the new items are laid out before playVideoAt reads child 0.
     */
    @Override
    public void bindRowQueue(int filter, HomeCategory queue) {
        refreshLayout.setRefreshing(false);
        isLoadingMore = false;
        startId = queue.getStartId();
        sk = queue.getSkipCount();
        skEnable = queue.isSkEnable();
        canPlay = queue.isShortEnable();
        if (filter == FilterType.REFRESH.getValue()) {
            showAds(queue.getBannerBeans());
            // On refresh the list is cleared and the pager reset to the top before the new items
            // are added.
            mVideoList.clear();
            mCurPos = 0;
            videoRecycler.scrollToPosition(0);
        }
        mVideoList.addAll(queue.getVideoBeans());
        mTiktok2Adapter.notifyDataSetChanged();
        if (MyApplication.recommend_short_show && MyApplication.short_video_show) {
            if (vipNotice || isRefresh) {
                vipNotice = false;
                if (mVideoView != null) {
                    mVideoView.release();
                }
                videoRecycler.post(() -> {
                    // 视频播放
                    playVideoAt(mCurPos);
                    //预加载
                    preloadAdjacent(mCurPos);
                });
            }
        }
    }

    /**
     * Finds views, builds the player and pager, registers the two receivers and requests the first
     * page with startId 0. That first page does not start playback by itself, since neither
     * vipNotice nor isRefresh is set; playback begins on a page change or in onChanged. A failure
     * during setup is printed and the view is still returned.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_short_recommend_recycler, null);
        try {
            videoRecycler =
                    view.findViewById(R.id.id_fragment_short_recommend_recycler);
            refreshLayout = view.findViewById(R.id.id_fragment_short_recommend_refresh);
            adLayout = view.findViewById(R.id.id_item_tik_tok_adLayout);
            adBanner = view.findViewById(R.id.id_item_tik_tok_adBanner);
            adCloseIv = view.findViewById(R.id.id_item_tik_tok_closeIv);
            adCloseIv.setOnClickListener(v -> adLayout.setVisibility(View.GONE));
            hintFrame = view.findViewById(R.id.id_fragment_short_recommend_vipHintLayout);
            playHintTv = view.findViewById(R.id.id_fragment_short_recommend_play_txt);
            tryTimeTv = view.findViewById(R.id.id_fragment_short_recommend_tryTimeTv);
            view.findViewById(R.id.id_fragment_short_recommend_goPay).
                    setOnClickListener(v -> openPayPage(1));
            initVideoPlayer();
            /* 显示/隐藏广播 */
            showHideBroadcast = new ShowHideReceiver();
            showHideBroadcast.setShowHideCallback(this);
            IntentFilter showHideFilter = new IntentFilter();
            showHideFilter.addAction("yl_show_hide");
            ReceiverUtils.registerReceiver(getActivity(), showHideBroadcast, showHideFilter);
            /* VIP通知广播 */
            vipNotifyBroadcast = new VipNotifyReceiver();
            vipNotifyBroadcast.setCallback(this);
            IntentFilter vipNotifyFilter = new IntentFilter();
            vipNotifyFilter.addAction("action_vip_notify");
            ReceiverUtils.registerReceiver(getActivity(), vipNotifyBroadcast, vipNotifyFilter);
            /* 刷新设置 */
            refreshLayout.setOnRefreshListener(this);
            // Only pull-to-refresh is used; further pages are requested from the pager listener.
            refreshLayout.setLoadEnable(false);
            /* 数据刷新 */
            mPresenter.loadOrderPage(FilterType.REFRESH.getValue(), startId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Resumes only when visible in the pager, both section flags are on and the user is VIP, then
     * checks for a pending VIP reload.
     */
    @Override
    public void onResume() {
        isPause = false;
        if (mVideoView != null) {
            if (getUserVisibleHint()) {
                if (MyApplication.short_video_show && MyApplication.recommend_short_show
                        && canPlay) {
                    mVideoView.resume();
                }
            }
        }
        checkVipRefresh();
        super.onResume();
    }

    @Override
    public void onPause() {
        // isPause also makes onProgress pause the player again and onProgressChanged ignore seeks
        // while paused.
        isPause = true;
        if (mVideoView != null) {
            mVideoView.pause();
        }
        super.onPause();
    }

    /**
     * Unregisters both receivers, stops the controller timer, releases and detaches the player and
     * cancels all preloads; the try keeps a failure here from skipping super.onDestroy.
     */
    @Override
    public void onDestroy() {
        try {
            if (vipNotifyBroadcast != null) {
                getActivity().unregisterReceiver(vipNotifyBroadcast);
            }
            if (showHideBroadcast != null) {
                getActivity().unregisterReceiver(showHideBroadcast);
            }
            if (mController != null) {
                mController.releaseTimer();
            }
            if (mVideoView != null) {
                mVideoView.release();
                detachFromParent(mVideoView);
            }
            // 取消所有预加载任务
            PreloadManager.getInstance().cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Copies the pager hint into the global flag; when isUnlock is true and the list has items, it
     * starts the first video if none has played yet or resumes the current one, otherwise it
     * pauses a playing video.
     */
    @Override
    public void onChanged(boolean isUnlock) {
        MyApplication.recommend_short_show = getUserVisibleHint();
        if (isUnlock) {
            if (!mVideoList.isEmpty() && getUserVisibleHint()) {
                if (isFirstLoad) {
                    // Returning here skips checkVipRefresh after a first play.
                    playVideoAt(mCurPos);
                    return;
                } else {
                    mVideoView.resume();
                }
            }
            checkVipRefresh();
        } else {
            if (mVideoView != null) {
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                }
            }
        }
    }

    /**
     * Mirrors pager visibility into MyApplication.recommend_short_show, which the other playback
     * checks read; becoming visible also runs a pending VIP reload.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        MyApplication.recommend_short_show = isVisibleToUser;
        if (mVideoView != null) {
            if (isVisibleToUser) {
                if (MyApplication.short_video_show) {
                    mVideoView.resume();
                }
            } else {
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                }
            }
        }
        if (isVisibleToUser) {
            checkVipRefresh();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Only user drags seek, and only while visible, playable and not paused; setProgress calls
     * from onProgress arrive with fromUser false and are ignored.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mVideoView != null) {
            if (getUserVisibleHint() && MyApplication.short_video_show && canPlay
                    && MyApplication.recommend_short_show && !isPause) {
                if (fromUser) {
                    mVideoView.seekTo(progress);
                }
            }
        }
    }

    /**
     * Touching the bar as a non-VIP user opens the VIP dialog.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (!canPlay) {
            showVipDialog();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Marks the pending replay and reloads from the current video, so bindRowQueue will release
     * and replay it.
     */
    @Override
    public void onDone() {
        vipNotice = true;
        refreshCurrentVideo();
    }

    /**
     * Marks the current video as followed and updates the page's follow icon and label.
     */
    @Override
    public void setBusy(Boolean bean) {
        dismissLoading();
        likeIv.setSelected(true);
        likeTv.setText("已关注");
        currentVideo.setIsAttention(1);
        ToastUtils.showToast(getActivity(), "已加入关注列表");

    }

    /**
     * Marks the current video as not collected and lowers its collect count by one, e.g. 5 becomes
     * 4.
     */
    @Override
    public void setLoaded(Boolean bean) {
        dismissLoading();
        currentVideo.setIsEnshrine(0);
        currentVideo.setEnshrineCount(currentVideo.getEnshrineCount() - 1);
        scIv.setSelected(false);
        scTv.setText("收藏");
    }

    /**
     * Marks the current video as collected and raises its collect count by one, e.g. 4 becomes 5.
     */
    @Override
    public void setFailed(Boolean bean) {
        dismissLoading();
        currentVideo.setIsEnshrine(1);
        currentVideo.setEnshrineCount(currentVideo.getEnshrineCount() + 1);
        scIv.setSelected(true);
        scTv.setText("已收藏");
    }

    /**
     * Marks the current video as not followed and resets the follow icon and label.
     */
    @Override
    public void setPaused(Boolean bean) {
        dismissLoading();
        likeIv.setSelected(false);
        likeTv.setText("关注");
        currentVideo.setIsAttention(0);
    }

    /**
     * Requests the reload only while a VIP notice is pending and the fragment is visible with both
     * section flags on; vipNotice itself is cleared later in bindRowQueue.
     */
    public final void checkVipRefresh() {
        if (vipNotice && getUserVisibleHint() &&
                MyApplication.short_video_show && MyApplication.recommend_short_show) {
            refreshCurrentVideo();
        }
    }

    /**
     * Restarts paging from 0 and sets isRefresh so the reply replays the first video.
     */
    @Override
    public void onRefresh() {
        isRefresh = true;
        startId = 0;
        mPresenter.loadOrderPage(FilterType.REFRESH.getValue(), startId);
    }
}
