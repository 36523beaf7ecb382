/*
 * Plays a vertically paged feed of short videos passed in through the launching Intent, with a
 * banner strip, a trial gate and follow and favourite buttons. init reads the list, start position
 * and trial flags from the extras, builds the pager and posts playPosition for the first page.
 * Each later page change calls playPosition again, and near the end of the list loadVideos asks
 * the presenter for another page. Responses return through the three bind methods, which either
 * append to mVideoList or, once a broadcast has set vipNotice through onDone, refresh the trial
 * flags and replay the current position. The follow and favourite callbacks update currentVideo
 * and the holder views that the last playPosition captured.
 */
package com.lanvotra.youliao.jiemian;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.bean.BannerBean;
import app.bean.HomeCategory;
import app.bean.VideoBean;
import app.contract.PrimaryBindingListener;
import app.receiver.VipNotifyReceiver;

import com.lanvotra.youliao.bofangqi.PreviewControlView;
import com.lanvotra.youliao.bofangqi.RenderViewFactory;
import com.lanvotra.youliao.bofangqi.VerticalViewPager;
import com.lanvotra.youliao.bofangqi.java.player.VideoView;
import com.lanvotra.youliao.gonggong.callback.ActionCallback;
import com.lanvotra.youliao.gonggong.callback.TriggerCallback;
import com.lanvotra.youliao.gonggong.utils.JumpUtils;
import com.lanvotra.youliao.gonggong.utils.NumberUtils;
import com.lanvotra.youliao.gonggong.utils.ReceiverUtils;
import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.BaseActivity;
import com.lanvotra.youliao.jilei.FilterType;
import com.lanvotra.youliao.presenter.MessageCenterPresenter;
import com.lanvotra.youliao.adapter.BannerItemHolder;
import com.lanvotra.youliao.adapter.TikTokPagerAdapter;
import com.lanvotra.youliao.zidingyi.bannerview.BannerViewPager;

import java.util.ArrayList;

import com.lanvotra.youliao.R;

public class YLDSPBFActivity extends BaseActivity<MessageCenterPresenter> implements PrimaryBindingListener, PreviewControlView.OnVideoProgressListener,
        TriggerCallback, ActionCallback {
    /**
     * Latest category response, replaced by every bind method; loadVideos reads its start id,
     * category id and person from it, and init reads its banners.
     */
    private HomeCategory shortVideoBean;
    private TikTokPagerAdapter mTiktok2Adapter;

    private VerticalViewPager mViewPager;
    protected VideoView mVideoView;
    private PreviewControlView mController;
    /**
     * Index of the page whose video is playing. playPosition sets it only after a matching holder
     * starts, and onPageSelected compares against it so a page that is already playing is not
     * started again.
     */
    private int mCurPos;

    /**
     * page is the request page number and goes up by one each time the pager nears the end; type
     * picks which presenter call loadVideos makes (9, 8 or anything else).
     */
    private int page = 1, type = 0;
    private ArrayList<VideoBean> mVideoList = new ArrayList<>();

    /**
     * Trial and access flags copied from each HomeCategory: canPlay skips the trial gate entirely,
     * skEnable skips only the counter, and trialCount is passed to NumberUtils.remainingTries.
     */
    private int trialCount;
    private boolean skEnable;
    private TextView tryTimeTv;
    private boolean canPlay;
    private FrameLayout hintFrame;
    private TextView playHintTv;
    /**
     * Set by onDone before a reload so the next bind response replays mCurPos instead of
     * appending; that response clears it, and so does updateLabel on error.
     */
    private boolean vipNotice;
    private VideoBean currentVideo;
    private VipNotifyReceiver vipNotifyBroadcast;
    private RelativeLayout adLayout;
    private BannerViewPager<BannerBean, BannerItemHolder> bannerViewPager;

    /**
     * Views of the holder playPosition's loop last visited; the follow and favourite callbacks
     * write to these, so they belong to whichever holder the loop stopped on.
     */
    private ProgressBar progressBar;
    public ImageView likeIv;
    public ImageView scIv;
    public TextView likeTv;
    public TextView scTv;

    /**
     * Hides the ad strip when the banner view is missing or the list is null or empty. Otherwise
     * it sizes the banner to full screen width at a 5:1 ratio, so 1080 px wide gives 216 px high,
     * and starts a looping auto-play every 3000 ms.
     */
    private void showBanner(ArrayList bannerList) {
        if (bannerViewPager == null) {
            adLayout.setVisibility(View.GONE);
            return;
        }

        if (bannerList == null || bannerList.isEmpty()) {
            adLayout.setVisibility(View.GONE);
            return;
        }

        adLayout.setVisibility(View.VISIBLE);

        int bannerWidth = DisplayShareUtils.getScreenWidth(this);
        // 5:1 比例：宽度/5 = 高度
        int bannerHeight = bannerWidth / 5;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerViewPager.getLayoutParams();
        params.width = bannerWidth;
        params.height = bannerHeight;
        bannerViewPager.setLayoutParams(params);

        YLDSPBFActivity activity = this;
        bannerViewPager.showIndicator(true)
                .setInterval(3000)
                .setCanLoop(true)
                .setAutoPlay(true)
                .setIndicatorSliderColor(getResources().getColor(R.color.purple_200),
                        getResources().getColor(R.color.main_tab_color))
                .setIndicatorGravity(0)
                .setScrollDuration(1000)
                .setHolderCreator(new BannerItemHolder(this))
                .setOnPageClickListener(position -> {
                    // Banner type 2 opens the single-video player with the banner's links value as
                    // videoId; any other type passes the links value to JumpUtils.openLink.
                    BannerBean bean = activity.bannerViewPager.getList().get(position);
                    if (bean.getBannerType() == 2) {
                        Intent intent = new Intent(activity, YLSPBFActivity.class);
                        intent.putExtra("videoId", bean.getLinks());
                        activity.startActivity(intent);
                    } else {
                        JumpUtils.openLink(activity, bean.getLinks());
                    }
                })
                .create(bannerList);
    }

    /**
     * Builds a fresh controller for currentVideo and attaches it to the current mVideoView, so
     * callers must assign mVideoView first; does nothing while currentVideo is null.
     */
    private void setupController() {
        if (currentVideo == null) return;

        mController = null;
        mController = new PreviewControlView(this);
        mController.setOnVideoProgressListener(this);
        // The controller is told whether full play is allowed, and its buy-VIP callback goes to
        // onTrigger, which opens the pay page.
        mController.setVip(canPlay);
        mController.setGoToBuyVipCallback(this);
        mController.setDoubleTapTogglePlayEnabled(false);
        mController.initViews(currentVideo.getVideoImage(), currentVideo.getName());
        mVideoView.setRenderViewFactory(RenderViewFactory.create());
        mVideoView.setVideoController(mController);
    }

    private void resizeVideoView() {
        ViewGroup.LayoutParams params = mVideoView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mVideoView.setLayoutParams(params);
    }

    private void openPayPage(int type) {
        Intent intent = new Intent(this, YLZFActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * Applies the trial gate, then walks the pager's attached children, rebinding each holder's
     * video view and controller until it finds the holder whose mPosition equals pos and starts
     * it. An empty list or an out-of-range position returns without changing anything.
     */
    private void playPosition(int pos) {
        if (mVideoList == null || mVideoList.isEmpty()) return;
        if (pos >= mVideoList.size()) return;

        if (!canPlay) {
            if (!skEnable) {
                // With the counter in force, a negative remaining count releases playback and
                // shows the used-up hint instead of playing; zero or more is shown in tryTimeTv.
                // For example, left = 2 displays 2 and playback continues.
                int left = NumberUtils.remainingTries(trialCount);
                if (left < 0) {
                    if (mVideoView != null) mVideoView.release();
                    tryTimeTv.setVisibility(View.GONE);
                    playHintTv.setText("您今日的抖阴试看次数已用完\n开通会员即可无限观看");
                    hintFrame.setVisibility(View.VISIBLE);
                    return;
                }

                tryTimeTv.setVisibility(View.VISIBLE);
                tryTimeTv.setText("今日抖阴可试看次数: " + left);
                hintFrame.setVisibility(View.GONE);
            } else {
                tryTimeTv.setVisibility(View.GONE);
                hintFrame.setVisibility(View.GONE);
            }
        } else {
            tryTimeTv.setVisibility(View.GONE);
            hintFrame.setVisibility(View.GONE);
        }
        VideoBean itemData = mVideoList.get(pos);
        currentVideo = itemData;
        int childCount = mViewPager.getChildCount();
        // Each child visited releases the previous view and becomes mVideoView. The loop breaks at
        // the match, so the shared fields end on the started holder, or on the last child if none
        // matches.
        for (int i = 0; i < childCount; i++) {
            if (mVideoView != null) mVideoView.release();
            View itemView = mViewPager.getChildAt(i);
            TikTokPagerAdapter.TikTokViewHolder viewHolder = (TikTokPagerAdapter.TikTokViewHolder) itemView.getTag();
            progressBar = viewHolder.progress;
            scIv = viewHolder.scIv;
            likeTv = viewHolder.likeTv;
            scTv = viewHolder.scTv;
            likeIv = viewHolder.likeIv;
            viewHolder.tv.setOnClickListener(null);
            mVideoView = viewHolder.videoView;

            resizeVideoView();
            setupController();

            // The listeners capture itemData, so favourite and follow decisions use the flags this
            // video had when its page started.
            if (viewHolder.mPosition == pos) {
                YLDSPBFActivity activity = this;
                viewHolder.tv.setOnClickListener(v -> activity.openPayPage(1));
                String videoPath = itemData.getVideoPath();
                mVideoView.setUrl(videoPath);
                mVideoView.start();
                viewHolder.xzIv.setOnClickListener(v -> activity.mController.togglePlay());
                viewHolder.scIv.setOnClickListener(v -> {
                    // A favourite state of 1 sends markRead with the video id; any other value
                    // sends fetchPage.
                    if (itemData.getIsEnshrine() == 1) {
                        mPresenter.markRead(itemData.getId());
                    } else {
                        mPresenter.fetchPage(itemData.getId());
                    }
                });
                viewHolder.likeTv.setOnClickListener(v -> {
                    // An attention state of 1 sends fetchDetail with the org id; any other value
                    // sends switchSetting.
                    if (itemData.getIsAttention() == 1) {
                        mPresenter.fetchDetail(itemData.getOrgId());
                    } else {
                        mPresenter.switchSetting(itemData.getOrgId());
                    }
                });

                mCurPos = pos;
                // Counted only once a matching holder has actually started playback.
                NumberUtils.markPlayed();

                break;
            }
        }
    }

    @Override
    public void onProgress(int total, int progress) {
        // Mirrors controller progress into the progress bar of the holder playPosition last bound;
        // it is ignored until one is bound.
        if (progressBar != null) {
            progressBar.setMax(total);
            progressBar.setProgress(progress);
        }
    }

    @Override
    public void onTrigger() {
        openPayPage(1);
    }

    @Override
    public void bindPrimary(int page, HomeCategory bean) {
        // Refreshes the trial flags from the response. After a VIP broadcast it replays mCurPos
        // with the new flags; otherwise it appends the page of videos and redraws the pager.
        this.shortVideoBean = bean;
        this.trialCount = bean.getSkipCount();
        this.skEnable = bean.isSkEnable();
        this.canPlay = bean.isShortEnable();
        if (vipNotice) {
            vipNotice = false;
            playPosition(mCurPos);
        } else {
            mVideoList.addAll(bean.getVideoBeans());
            mTiktok2Adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateLabel(int page, String error) {
        // On the error path vipNotice is cleared, so a later normal response appends again.
        dismissLoading();
        vipNotice = false;
        ToastUtils.show(this, error);
    }

    @Override
    public void onDone() {
        // Marks the next response as a VIP refresh, then reloads starting from the playing video's
        // id.
        vipNotice = true;
        loadVideos();
    }

    @Override
    public void init() {
        // Expects a HomeCategory under the data extra, because its flags are read after the null
        // check. Playback is posted to the pager's queue so the pages around mCurPos exist when
        // playPosition scans the children.
        StatusBarUtils.setStatusBarTransparentFlags(this);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.them_bg));
        type = getIntent().getIntExtra("type", 0);
        mCurPos = getIntent().getIntExtra("current", 0);
        page = getIntent().getIntExtra("page", 1);
        shortVideoBean = getIntent().getParcelableExtra("data");
        if (shortVideoBean != null) {
            if (shortVideoBean.getVideoBeans() != null) {
                mVideoList.addAll(shortVideoBean.getVideoBeans());
            }
        }
        this.trialCount = shortVideoBean.getSkipCount();
        this.skEnable = shortVideoBean.isSkEnable();
        this.canPlay = shortVideoBean.isShortEnable();
        if (mVideoList != null && !mVideoList.isEmpty() && mCurPos < mVideoList.size()) {
            currentVideo = mVideoList.get(mCurPos);
        }

        setContentView(R.layout.activity_tiktok);
        mViewPager = findViewById(R.id.id_activity_tiktok_pager);

        YLDSPBFActivity activity = this;

        findViewById(R.id.id_activity_tiktok_finish).setOnClickListener(v -> activity.finish());
        adLayout = findViewById(R.id.id_item_tik_tok_adLayout);
        findViewById(R.id.id_item_tik_tok_closeIv).setOnClickListener(v -> {
            if (activity.adLayout != null) activity.adLayout.setVisibility(View.GONE);
        });
        bannerViewPager = findViewById(R.id.id_item_tik_tok_adBanner);
        hintFrame = findViewById(R.id.id_activity_tiktok_vipHintLayout);
        playHintTv = findViewById(R.id.id_activity_tiktok_play_txt);
        tryTimeTv = findViewById(R.id.id_activity_tiktok_tryTimeTv);
        findViewById(R.id.id_activity_tiktok_goPay).setOnClickListener(v -> activity.openPayPage(1));
        initPager();
        showBanner(shortVideoBean.getBannerBeans());
        mViewPager.setCurrentItem(mCurPos);
        mViewPager.post(() -> activity.playPosition(activity.mCurPos));
        // The receiver listens for action_vip_notify and calls back into this activity; onDestroy
        // unregisters it.
        vipNotifyBroadcast = new VipNotifyReceiver();
        vipNotifyBroadcast.setCallback(this);
        IntentFilter vipNotifyFilter = new IntentFilter();
        vipNotifyFilter.addAction("action_vip_notify");
        ReceiverUtils.registerReceiver(this, vipNotifyBroadcast, vipNotifyFilter);
    }

    @Override
    public void setBusy(Boolean flag) {
        // Follow succeeded: marks the current video as attended and updates the follow views.
        dismissLoading();
        likeIv.setSelected(true);
        likeTv.setText("已关注");
        currentVideo.setIsAttention(1);
        ToastUtils.show(this, "已加入关注列表");
    }

    @Override
    public void setLoaded(Boolean flag) {
        // Clears the favourite flag, lowers the count by one on currentVideo and resets the
        // favourite views.
        currentVideo.setIsEnshrine(0);
        currentVideo.setEnshrineCount(currentVideo.getEnshrineCount() - 1);
        scIv.setSelected(false);
        scTv.setText("收藏");
    }

    @Override
    public void setFailed(Boolean flag) {
        dismissLoading();
        // Mirror of setLoaded: sets the favourite flag and raises the count by one.
        currentVideo.setIsEnshrine(1);
        currentVideo.setEnshrineCount(currentVideo.getEnshrineCount() + 1);
        scIv.setSelected(true);
        scTv.setText("已收藏");
    }

    @Override
    public MessageCenterPresenter createPresenter() {
        return new MessageCenterPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (vipNotifyBroadcast != null) unregisterReceiver(vipNotifyBroadcast);
        if (mVideoView != null) mVideoView.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoView != null) mVideoView.pause();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Playback resumes only when full play is allowed; trial viewers stay paused after
        // returning.
        if (mVideoView != null && canPlay) {
            mVideoView.resume();
        }
    }

    @Override
    public void setPaused(Boolean flag) {
        // Unfollow counterpart of setBusy: clears the attention flag and resets the follow views.
        dismissLoading();
        likeIv.setSelected(false);
        likeTv.setText("关注");
        currentVideo.setIsAttention(0);
    }

    public final void initPager() {
        // Keeps three pages on each side alive, so several holders are attached children when
        // playPosition scans them. The adapter shares mVideoList, so appends only need
        // notifyDataSetChanged.
        mViewPager.setOffscreenPageLimit(3);
        mTiktok2Adapter = new TikTokPagerAdapter(mVideoList);
        String userId = "";
        if (shortVideoBean.getPersonBean() != null) {
            userId = shortVideoBean.getPersonBean().getPersonID();
        }
        mTiktok2Adapter.setUserId(userId);
        mViewPager.setAdapter(mTiktok2Adapter);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            private int mCurItem;

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    mCurItem = getViewPager(YLDSPBFActivity.this).getCurrentItem();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Only a real page change plays. Once the new position is past size minus 3, the
                // next page is requested, and each further selection there requests another.
                // Example: with 10 videos, selecting position 8 (8 > 7) raises page and calls
                // loadVideos.
                if (position != YLDSPBFActivity.getCurPos(YLDSPBFActivity.this)) {
                    YLDSPBFActivity.selectPage(YLDSPBFActivity.this, position);

                    if (position > YLDSPBFActivity.getVideoList(YLDSPBFActivity.this).size() - 3) {
                        YLDSPBFActivity.setPage(YLDSPBFActivity.this, YLDSPBFActivity.getPage(YLDSPBFActivity.this)+1);
                        YLDSPBFActivity.reloadVideos(YLDSPBFActivity.this);
                    }
                }
            }
        });
    }

    public final void loadVideos() {
        // The start id is the playing video's id for a VIP refresh, otherwise the last response's
        // start id, or 0 without one. Type 9 queries by the category's person id, type 8 calls
        // fetchList, and any other type queries by category id and type; all pass the REFRESH
        // filter value.
        String startId = "0";
        if (vipNotice) {
            if (currentVideo != null) startId = currentVideo.getId();
        } else {
            startId = String.valueOf(shortVideoBean != null ? shortVideoBean.getStartId() : 0);
        }
        if (type == 9) {
            mPresenter.deleteItem(FilterType.REFRESH.getValue(),
                    shortVideoBean.getPersonBean().getPersonID(), page, startId);
        } else if (type == 8) {
            mPresenter.fetchList(FilterType.REFRESH.getValue(),
                    page, startId);
        } else {
            mPresenter.updateItem(FilterType.REFRESH.getValue(),
                    shortVideoBean.getCateId(), page, type, startId);
        }
    }

    @Override
    public void bindSecondary(int page, HomeCategory bean) {
        // Handled exactly like bindPrimary for this response kind.
        this.shortVideoBean = bean;
        this.trialCount = bean.getSkipCount();
        this.skEnable = bean.isSkEnable();
        this.canPlay = bean.isShortEnable();
        if (vipNotice) {
            vipNotice = false;
            playPosition(mCurPos);
        } else {
            mVideoList.addAll(bean.getVideoBeans());
            mTiktok2Adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void bindTertiary(int page, HomeCategory bean) {
        // Handled exactly like bindPrimary for this response kind.
        this.shortVideoBean = bean;
        this.trialCount = bean.getSkipCount();
        this.skEnable = bean.isSkEnable();
        this.canPlay = bean.isShortEnable();
        if (vipNotice) {
            vipNotice = false;
            playPosition(mCurPos);
        } else {
            mVideoList.addAll(bean.getVideoBeans());
            mTiktok2Adapter.notifyDataSetChanged();
        }
    }

    // ============== 静态方法供内部类调用 ==============


    public static int getCurPos(YLDSPBFActivity activity) {
        // This and the following static helpers let the page-change listener in initPager reach
        // mCurPos, mVideoList, mViewPager, page, loadVideos and playPosition.
        return activity.mCurPos;
    }

    public static ArrayList getVideoList(YLDSPBFActivity activity) {
        return activity.mVideoList;
    }

    public static VerticalViewPager getViewPager(YLDSPBFActivity activity) {
        return activity.mViewPager;
    }

    public static int getPage(YLDSPBFActivity activity) {
        return activity.page;
    }

    public static void setPage(YLDSPBFActivity activity, int page) {
        activity.page = page;
    }

    public static void reloadVideos(YLDSPBFActivity activity) {
        activity.loadVideos();
    }

    public static void selectPage(YLDSPBFActivity activity, int position) {
        activity.playPosition(position);
    }
}
