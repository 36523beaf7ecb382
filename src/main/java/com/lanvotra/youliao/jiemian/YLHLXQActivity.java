/*
 * Shows one community post: a header with the post's text fields, its images, and a footer holding
 * a nested video list and unlock controls, all in one HeaderRecyclerView, plus a draggable "watch
 * video" floating button laid over the content root. init builds the views and passes the intent's
 * "id" to the presenter; onSnapshot then fills imagePaths, videoPaths and the header and sets
 * canPlay from the post's buy flag. canPlay decides whether images can be read, videos play, the
 * gold hint shows and the unlock dialog appears. A single VideoView is moved into whichever video
 * row's FrameLayout is tapped. List scrolling moves the floating button between its full,
 * half-hidden faded and off-screen states, coordinated through the flags isFloatBallHiddenByBottom
 * and isDraggingFloatBall.
 */
package com.lanvotra.youliao.jiemian;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.bofangqi.java.player.VideoView;
import com.lanvotra.youliao.bofangqi.ui.VideoController;
import com.lanvotra.youliao.gonggong.callback.ActionCallback;
import com.lanvotra.youliao.gonggong.utils.DialogFactory;
import com.lanvotra.youliao.gonggong.utils.ReceiverUtils;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.BaseActivity;
import com.lanvotra.youliao.presenter.AccountPresenter3;
import com.lanvotra.youliao.adapter.CommunityFootAdapter;
import com.lanvotra.youliao.adapter.ImagePreviewAdapter;
import com.lanvotra.youliao.zidingyi.dialog.MyChooseDialog;
import com.lanvotra.youliao.zidingyi.headerviewadapter.view.HeaderRecyclerView;

import app.bean.ForumPost;
import app.bean.ImagePreviewInfo;
import app.contract.ToggleSnapshotListener;
import app.receiver.VipNotifyReceiver;

import java.util.ArrayList;
import java.util.List;

import com.lanvotra.youliao.R;

/**
 * 功能描述:有料社区详情页面封装了视频播放
 **/
public class YLHLXQActivity extends BaseActivity<AccountPresenter3> implements ToggleSnapshotListener, View.OnClickListener, CommunityFootAdapter.OnPlayClickListener, ActionCallback {
    /**
     * Matches the single header added in init; scrollToFirstVideo adds it to the image count to
     * reach the footer's adapter position.
     */
    private static final int HEADER_COUNT = 1;
    private RecyclerView videosRecycler;
    private CommunityFootAdapter videosAdapter;
    /**
     * The same list object is handed to ImagePreviewAdapter, so onSnapshot clears and refills it
     * in place and then notifies; being final keeps the adapter's reference pointing at the live
     * data.
     */
    private final ArrayList<ImagePreviewInfo> imagePaths = new ArrayList<>();
    /**
     * Shared with CommunityFootAdapter in the same way; showUnlockDialog also reads its size for
     * the video count.
     */
    private final ArrayList<String> videoPaths = new ArrayList<>();
    private HeaderRecyclerView recyclerView;
    private ImagePreviewAdapter adapter;
    private View headerView;
    private View footView;
    private TextView vipBt;
    private MyChooseDialog dialog;
    /**
     * Set only in onSnapshot; null until the first post arrives, which makes purchaseWithCoins a
     * no-op and the dialog's gold amount 0.
     */
    private ForumPost currentBean;
    private String forumId;
    private View emptyView;
    /**
     * True once the post is bought: set from getIsBuy() in onSnapshot and forced true by a
     * successful setEnabled; read by the float button click and the unlock dialog.
     */
    private boolean canPlay = false;
    private TextView timeTv, titleTv, tagTv, fTitleTv, watchTv, contentTv, hintBt, footTxt;
    private LinearLayoutManager imageLayoutManager;
    private MyChooseDialog chooseDialog;
    private LinearLayout goldHintLayout;
    private VideoView mVideoView;
    private VipNotifyReceiver vipNotifyBroadcast;
    /**
     * Lets onDestroy unregister the receiver only after registerVipReceiver has actually run.
     */
    private boolean isVipReceiverRegistered = false;
    private FrameLayout activityRoot;
    private TextView videoFloatBall;
    private static final int FLOAT_EDGE_LEFT = 0;
    private static final int FLOAT_EDGE_RIGHT = 1;
    /**
     * Last edge computed by getFloatEdge; revealFloatBallHalf reads this stored value instead of
     * recomputing it.
     */
    private int floatCurrentEdge = FLOAT_EDGE_RIGHT;
    /**
     * Raw screen coordinates at ACTION_DOWN; moves add the raw delta to floatStartX/Y, so the
     * button follows the finger in root coordinates.
     */
    private float floatDownRawX;
    private float floatDownRawY;
    private float floatStartX;
    private float floatStartY;
    /**
     * Pixel distance a press must travel before it counts as a drag; anything shorter ends as a
     * click.
     */
    private int floatTouchSlop;
    private boolean isDraggingFloatBall = false;
    /**
     * Set when the list reached its end and the button slid fully off screen; while set, reset,
     * fade and show do nothing until revealFloatBallHalf or resumeFloatBall clears it.
     */
    private boolean isFloatBallHiddenByBottom = false;
    private static final long FLOAT_ANIM_DURATION = 220L;
    private static final float FLOAT_SCROLL_ALPHA = 0.3f;

    /**
     * Defaults only; setupFloatBall overwrites all three before the button is built.
     */
    private boolean floatShowImage = false;
    private boolean floatShowText = true;
    private int floatImageResId = 0;

    /**
     * Checked before dialogs and posted tasks run, because they may execute after finish() was
     * called.
     */
    public final boolean isActivityFinishingOrDestroyed() {
        return isFinishing() || isDestroyed();
    }

    @Override
    public void init() {
        Intent intent = getIntent();
        forumId = intent.getStringExtra("id");
        setContentView(R.layout.activity_community_des);
        StatusBarUtils.setTransparentStatusBarWithColor(this, findViewById(R.id.id_tabBar), R.color.otg_bg);
        findViewById(R.id.id_layout_activity_bar_back).setOnClickListener(v -> finish());
        titleTv = findViewById(R.id.id_layout_activity_bar_title1);
        titleTv.setText("吃大瓜");
        recyclerView = findViewById(R.id.id_activity_community_des_recycler);
        emptyView = findViewById(R.id.id_empty);
        adapter = new ImagePreviewAdapter(imagePaths, this);
        // canPlay is still false here, so images start locked until a post says otherwise.
        adapter.setCanRead(canPlay);
        imageLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return super.canScrollVertically();
            }
        };
        recyclerView.setLayoutManager(imageLayoutManager);
        recyclerView.setAdapter(adapter);
        // Inflated with a null parent, so both views receive their layout params only when
        // HeaderRecyclerView attaches them below.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_community_des, null);
        footView = LayoutInflater.from(this).inflate(R.layout.foot_community_des, null);

        timeTv = headerView.findViewById(R.id.id_activity_community_des_time);
        tagTv = headerView.findViewById(R.id.id_activity_community_des_tag);
        fTitleTv = headerView.findViewById(R.id.id_activity_community_des_title);
        watchTv = headerView.findViewById(R.id.id_activity_community_des_watchNum);
        contentTv = headerView.findViewById(R.id.id_activity_community_des_content);
        videosRecycler = footView.findViewById(R.id.id_foot_community_recycler);
        goldHintLayout = footView.findViewById(R.id.id_community_foot_goldHint);
        hintBt = footView.findViewById(R.id.id_community_foot_bt);
        vipBt = footView.findViewById(R.id.id_community_foot_vip);
        footTxt = footView.findViewById(R.id.id_community_foot_txt);

        videosAdapter = new CommunityFootAdapter(this, videoPaths);
        videosAdapter.setOnPlayClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        videosRecycler.setLayoutManager(manager);
        videosRecycler.setAdapter(videosAdapter);

        // The player exists before any row tap; playVideo returns silently if mVideoView is null.
        initVideoView();
        hintBt.setOnClickListener(this);
        vipBt.setOnClickListener(this);
        registerVipReceiver();

        recyclerView.addHeaderView(headerView);
        recyclerView.addFooterView(footView);
        setupRecyclerScroll();
        // Needs setContentView done first, because it attaches the button to android.R.id.content.
        setupFloatBall();
        // forumId is null when the intent carries no "id" extra; it is passed through unchanged.
        mPresenter.requestToken(forumId);
    }

    // 注册会员通知广播接收器
    public final void registerVipReceiver() {
        // The receiver reports back to this activity through setCallback; the flag set afterwards
        // is what onDestroy checks before unregistering.
        vipNotifyBroadcast = new VipNotifyReceiver();
        vipNotifyBroadcast.setCallback(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_vip_notify");
        ReceiverUtils.register(this, vipNotifyBroadcast, intentFilter);
        isVipReceiverRegistered = true;
    }

    // 初始化视频播放器
    private void initVideoView() {
        mVideoView = new VideoView(this);
        setupVideoController();
    }

    // 设置视频控制器
    private void setupVideoController() {
        // Builds a new controller on every call, so calling it again from playVideo picks up the
        // loaded post's title instead of the default.
        if (mVideoView == null) return;

        VideoController controller = new VideoController(this);
        String title = (currentBean != null) ? currentBean.getForumTitle() : "吃大瓜";
        controller.setTitle(title);

        mVideoView.setPlayerBackgroundColor(getResources().getColor(R.color.black));
        mVideoView.setVideoController(controller);
    }

    /**
     * When scrolling stops at the end of the list the button hides; when it stops anywhere else
     * the button comes back fully at its edge; while dragging or settling it fades half off
     * screen.
     */
    public final void setupRecyclerScroll() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!recyclerView.canScrollVertically(1)) {
                        hideFloatBallToEdge();
                    } else {
                        showFloatBallAtEdge();
                    }
                } else {
                    fadeFloatBallToEdge();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // onScrolled also catches reaching the end mid-fling and upward scrolls, which the
                // idle-state check above misses.
                handleListScrolled(dy);
            }
        });
    }

    // 列表滚动时：到底部隐藏悬浮球，向上滚动时重新露出
    public final void handleListScrolled(int dy) {
        if (videoFloatBall == null || recyclerView == null) return;
        if (!recyclerView.canScrollVertically(1)) {
            hideFloatBallToEdge();
            return;
        }
        if (dy < 0 && isFloatBallHiddenByBottom) {
            revealFloatBallHalf();
        }
    }

    public final void setupFloatBall() {
        // The root that hosts the inflated layout, so the button is drawn above the whole page;
        // without it the button is never created and every float method returns early.
        activityRoot = findViewById(android.R.id.content);
        if (activityRoot == null) return;

        ViewConfiguration viewConfiguration = ViewConfiguration.get(this);
        floatTouchSlop = viewConfiguration.getScaledTouchSlop();

        // With image and text both on, createFloatBallLayoutParams picks the 108dp by 44dp size
        // and applyFloatBallIcon puts an 18dp icon left of the text.
        floatShowImage = true;
        floatShowText = true;
        floatImageResId = R.drawable.icon_default_round;

        videoFloatBall = new TextView(this);

        if (floatShowText) {
            videoFloatBall.setText("观看视频");
        } else {
            videoFloatBall.setText("");
        }
        videoFloatBall.setTextColor(0xFFFFFFFF);
        videoFloatBall.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        videoFloatBall.setGravity(Gravity.CENTER);
        videoFloatBall.setSingleLine(true);
        videoFloatBall.setIncludeFontPadding(false);
        videoFloatBall.setBackground(createFloatBallBackground());
        videoFloatBall.setAlpha(1f);

        if (floatShowText) {
            videoFloatBall.setPadding(dpToPx(12), 0, dpToPx(12), 0);
        } else {
            videoFloatBall.setPadding(0, 0, 0, 0);
        }

        applyFloatBallIcon();

        videoFloatBall.setElevation(dpToPx(8));

        FrameLayout.LayoutParams ballLayoutParams = createFloatBallLayoutParams();
        activityRoot.addView(videoFloatBall, ballLayoutParams);

        // Posted so widths and heights are measured first. This places the button flush right and
        // vertically centred, e.g. root 1080x2000 and button 324x132 give x=756, y=934.
        videoFloatBall.post(() -> {
            if (videoFloatBall == null || activityRoot == null) return;
            float defaultX = activityRoot.getWidth() - videoFloatBall.getWidth();
            float defaultY = (activityRoot.getHeight() - videoFloatBall.getHeight()) / 2f;
            videoFloatBall.setX(defaultX);
            videoFloatBall.setY(defaultY);
            floatCurrentEdge = FLOAT_EDGE_RIGHT;
        });

        // The handler returns true for every action, so the button consumes its whole gesture and
        // clicks come from ACTION_UP, not an OnClickListener.
        videoFloatBall.setOnTouchListener((v, event) -> {
            return handleFloatBallTouch(v, event);
        });
    }

    /**
     * On DOWN any running animation is cancelled and a half-hidden button is snapped fully back
     * onto its edge before the start position is recorded. On MOVE dragging starts once the finger
     * passes the slop, e.g. with a 24px slop a move of (10,20) is 22.4px and still a press, while
     * (20,20) is 28.3px and starts a drag; positions are then clamped inside the root. UP ends a
     * drag by snapping to the nearer edge, otherwise it counts as a click; CANCEL always snaps
     * back.
     */
    public final boolean handleFloatBallTouch(View v, MotionEvent event) {
        if (v == null || videoFloatBall == null || activityRoot == null) {
            return false;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                v.animate().cancel();
                resetFloatBallPosition();
                isDraggingFloatBall = false;
                floatDownRawX = event.getRawX();
                floatDownRawY = event.getRawY();
                floatStartX = v.getX();
                floatStartY = v.getY();
                v.setAlpha(1f);
                return true;

            case MotionEvent.ACTION_MOVE:
                float deltaX = event.getRawX() - floatDownRawX;
                float deltaY = event.getRawY() - floatDownRawY;

                if (!isDraggingFloatBall) {
                    double distance = Math.hypot(deltaX, deltaY);
                    if (distance > floatTouchSlop) {
                        isDraggingFloatBall = true;
                    }
                }

                if (isDraggingFloatBall) {
                    float nextX = floatStartX + deltaX;
                    float nextY = floatStartY + deltaY;

                    float maxX = activityRoot.getWidth() - v.getWidth();
                    float maxY = activityRoot.getHeight() - v.getHeight();

                    nextX = clampFloat(nextX, 0, maxX);
                    nextY = clampFloat(nextY, 0, maxY);

                    v.setX(nextX);
                    v.setY(nextY);
                }
                return true;

            case MotionEvent.ACTION_UP:
                if (isDraggingFloatBall) {
                    restoreFloatBall();
                } else {
                    onFloatBallClick();
                }
                isDraggingFloatBall = false;
                return true;

            case MotionEvent.ACTION_CANCEL:
                isDraggingFloatBall = false;
                restoreFloatBall();
                return true;

            default:
                return true;
        }
    }

    /**
     * When max < min (an unmeasured root or a button wider than it makes max negative) the result
     * is min, e.g. (10, 0, -20) returns 0; otherwise (-5, 0, 756) gives 0 and (900, 0, 756) gives
     * 756.
     */
    public final float clampFloat(float value, float min, float max) {
        if (max < min) return min;
        return Math.max(min, Math.min(value, max));
    }

    /**
     * Snaps only x, with no animation, to whichever edge the centre is nearer, keeping y, so a
     * drag starts from the fully visible position.
     */
    public final void resetFloatBallPosition() {
        if (videoFloatBall == null || activityRoot == null || isFloatBallHiddenByBottom) {
            return;
        }
        int edge = getFloatEdge();
        floatCurrentEdge = edge;
        if (edge == FLOAT_EDGE_LEFT) {
            videoFloatBall.setX(0);
        } else {
            videoFloatBall.setX(activityRoot.getWidth() - videoFloatBall.getWidth());
        }
        videoFloatBall.setAlpha(1f);
        videoFloatBall.setVisibility(View.VISIBLE);
    }

    /**
     * Slides the button so half of it is past its edge, at alpha 0.3; e.g. root 1080 and button
     * 324 on the right give x=918. It does nothing while hidden at the end of the list or during a
     * drag, so scrolling cannot fight the finger.
     */
    public final void fadeFloatBallToEdge() {
        if (videoFloatBall == null || activityRoot == null || isFloatBallHiddenByBottom || isDraggingFloatBall) {
            return;
        }
        int edge = getFloatEdge();
        floatCurrentEdge = edge;
        float targetX;
        if (edge == FLOAT_EDGE_LEFT) {
            targetX = -(videoFloatBall.getWidth() / 2f);
        } else {
            targetX = activityRoot.getWidth() - (videoFloatBall.getWidth() / 2f);
        }
        float targetY = videoFloatBall.getY();
        float maxY = activityRoot.getHeight() - videoFloatBall.getHeight();
        targetY = clampFloat(targetY, 0, maxY);

        videoFloatBall.animate().cancel();
        videoFloatBall.animate()
                .x(targetX)
                .y(targetY)
                .alpha(FLOAT_SCROLL_ALPHA)
                .setDuration(FLOAT_ANIM_DURATION)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }

    /**
     * The same gating as the fade, but it targets the fully visible edge position at full opacity.
     */
    public final void showFloatBallAtEdge() {
        if (videoFloatBall == null || activityRoot == null || isFloatBallHiddenByBottom || isDraggingFloatBall) {
            return;
        }
        int edge = getFloatEdge();
        floatCurrentEdge = edge;
        float targetX;
        if (edge == FLOAT_EDGE_LEFT) {
            targetX = 0;
        } else {
            targetX = activityRoot.getWidth() - videoFloatBall.getWidth();
        }
        float targetY = videoFloatBall.getY();
        float maxY = activityRoot.getHeight() - videoFloatBall.getHeight();
        targetY = clampFloat(targetY, 0, maxY);

        videoFloatBall.animate().cancel();
        videoFloatBall.animate()
                .x(targetX)
                .y(targetY)
                .alpha(1f)
                .setDuration(FLOAT_ANIM_DURATION)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }

    /**
     * Clears the hidden flag first so fade and show work again, then starts from alpha 0 at the
     * off-screen x and animates to the half-hidden, 0.3-alpha pose on the stored edge.
     */
    public final void revealFloatBallHalf() {
        if (videoFloatBall == null || activityRoot == null) {
            return;
        }
        isFloatBallHiddenByBottom = false;
        videoFloatBall.setVisibility(View.VISIBLE);
        videoFloatBall.animate().cancel();

        float targetX;
        if (floatCurrentEdge == FLOAT_EDGE_LEFT) {
            targetX = -(videoFloatBall.getWidth() / 2f);
        } else {
            targetX = activityRoot.getWidth() - (videoFloatBall.getWidth() / 2f);
        }
        float targetY = videoFloatBall.getY();
        float maxY = activityRoot.getHeight() - videoFloatBall.getHeight();
        targetY = clampFloat(targetY, 0, maxY);

        videoFloatBall.setAlpha(0f);
        videoFloatBall.animate()
                .x(targetX)
                .y(targetY)
                .alpha(FLOAT_SCROLL_ALPHA)
                .setDuration(FLOAT_ANIM_DURATION)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }

    /**
     * The flag makes repeated calls from every scroll event a no-op after the first. The button
     * moves entirely past its edge plus a 12dp gap (left at density 3 with a 324px button: -324-36
     * = -360) while fading to 0, and y is left unchanged.
     */
    public final void hideFloatBallToEdge() {
        if (videoFloatBall == null || activityRoot == null) {
            return;
        }
        if (isFloatBallHiddenByBottom) {
            return;
        }

        isFloatBallHiddenByBottom = true;
        int edge = getFloatEdge();
        floatCurrentEdge = edge;
        float targetX;
        if (edge == FLOAT_EDGE_LEFT) {
            targetX = -videoFloatBall.getWidth() - dpToPx(12);
        } else {
            targetX = activityRoot.getWidth() + dpToPx(12);
        }

        videoFloatBall.animate().cancel();
        videoFloatBall.animate()
                .x(targetX)
                .alpha(0f)
                .setDuration(FLOAT_ANIM_DURATION)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(() -> {
                    // Re-checking the flag means the view becomes INVISIBLE only if no reveal or
                    // resume cleared it before the animation finished.
                    if (videoFloatBall != null && isFloatBallHiddenByBottom) {
                        videoFloatBall.setVisibility(View.INVISIBLE);
                    }
                })
                .start();
    }

    /**
     * Animates to the fully visible position on the nearer edge at full opacity; unlike show it
     * ignores both flags, so a drag release or a resume always brings the button in.
     */
    public final void restoreFloatBall() {
        if (videoFloatBall == null || activityRoot == null) {
            return;
        }
        videoFloatBall.animate().cancel();
        int edge = getFloatEdge();
        floatCurrentEdge = edge;
        float targetX;
        if (edge == FLOAT_EDGE_LEFT) {
            targetX = 0;
        } else {
            targetX = activityRoot.getWidth() - videoFloatBall.getWidth();
        }
        float targetY = videoFloatBall.getY();
        float maxY = activityRoot.getHeight() - videoFloatBall.getHeight();
        targetY = clampFloat(targetY, 0, maxY);

        videoFloatBall.animate()
                .x(targetX)
                .y(targetY)
                .alpha(1f)
                .setDuration(FLOAT_ANIM_DURATION)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }

    /**
     * Compares the button's centre with the root's midline, and ties go right; e.g. x=400 and
     * width 324 give centre 562, past 540 on a 1080 root, so right. It falls back to right when
     * either view is missing.
     */
    public final int getFloatEdge() {
        if (videoFloatBall == null || activityRoot == null) {
            return FLOAT_EDGE_RIGHT;
        }
        float centerX = videoFloatBall.getX() + videoFloatBall.getWidth() / 2f;
        return centerX < (activityRoot.getWidth() / 2f) ? FLOAT_EDGE_LEFT : FLOAT_EDGE_RIGHT;
    }

    /**
     * 处理“观看视频”悬浮球点击事件。
     * 未解锁时提示需要购买会员或金币解锁；已解锁时滚动到第一个视频。
     */
    public final void onFloatBallClick() {
        if (isActivityFinishingOrDestroyed()) {
            return;
        }
        if (!canPlay) {
            showUnlockDialog();
            return;
        }
        scrollToFirstVideo();
    }

    /**
     * The target is header count plus image count, the index just past the last image; e.g. 5
     * images give 6. It is clamped to the last item so a short adapter cannot go out of range.
     */
    public final void scrollToFirstVideo() {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.Adapter rvAdapter = recyclerView.getAdapter();
        if (rvAdapter == null || rvAdapter.getItemCount() <= 0) {
            return;
        }

        int targetPosition = HEADER_COUNT + imagePaths.size();
        if (targetPosition < 0) {
            targetPosition = 0;
        }
        if (targetPosition >= rvAdapter.getItemCount()) {
            targetPosition = rvAdapter.getItemCount() - 1;
        }

        recyclerView.smoothScrollToPosition(targetPosition);
    }

    /**
     * Compound drawables are cleared first so repeated calls never stack icons. A zero resource
     * id, a disabled image or a failed load leaves the button text-only.
     */
    public final void applyFloatBallIcon() {
        if (videoFloatBall == null) {
            return;
        }

        videoFloatBall.setCompoundDrawables(null, null, null, null);
        videoFloatBall.setCompoundDrawablePadding(0);

        if (!floatShowImage || floatImageResId == 0) {
            return;
        }

        Drawable iconDrawable;
        try {
            iconDrawable = getResources().getDrawable(floatImageResId, getTheme());
        } catch (Exception e) {
            return;
        }

        if (iconDrawable == null) {
            return;
        }

        // mutate gives this instance its own state, so changes to it do not reach other drawables
        // loaded from the same resource.
        iconDrawable = iconDrawable.mutate();

        // setCompoundDrawables draws using the bounds already set on the drawable, so setBounds
        // must come first: the icon is 18dp left of the text, or 28dp on top when the text is off.
        if (floatShowText) {
            int iconSize = dpToPx(18);
            iconDrawable.setBounds(0, 0, iconSize, iconSize);
            videoFloatBall.setCompoundDrawables(iconDrawable, null, null, null);
            videoFloatBall.setCompoundDrawablePadding(dpToPx(6));
        } else {
            int iconSize = dpToPx(28);
            iconDrawable.setBounds(0, 0, iconSize, iconSize);
            videoFloatBall.setCompoundDrawables(null, iconDrawable, null, null);
            videoFloatBall.setCompoundDrawablePadding(0);
        }
    }

    /**
     * A rounded rectangle with a 28dp radius, more than half the 44dp height, so the ends are
     * fully round; parseColor reads the strings as #AARRGGBB.
     */
    public final GradientDrawable createFloatBallBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.parseColor("#CC111111"));
        drawable.setCornerRadius(dpToPx(28));
        drawable.setStroke(dpToPx(1), Color.parseColor("#33FFFFFF"));
        return drawable;
    }

    /**
     * Height is 44dp with text; width is 108dp with icon and text or 92dp with text alone; without
     * text the button is a 54dp square.
     */
    public final FrameLayout.LayoutParams createFloatBallLayoutParams() {
        int ballWidth;
        int ballHeight = dpToPx(44);

        if (!floatShowText) {
            ballWidth = dpToPx(54);
            ballHeight = dpToPx(54);
            return new FrameLayout.LayoutParams(ballWidth, ballHeight);
        }

        if (floatShowImage) {
            ballWidth = dpToPx(108);
        } else {
            ballWidth = dpToPx(92);
        }

        return new FrameLayout.LayoutParams(ballWidth, ballHeight);
    }

    /**
     * The result is truncated toward zero: at density 3, 12dp is 36px and 0.5dp at density 1.5
     * becomes 0.
     */
    public final int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getResources().getDisplayMetrics()
        );
    }

    @Override
    public AccountPresenter3 createPresenter() {
        return new AccountPresenter3();
    }

    @Override
    public void onClick(View v) {
        // Clicks come from the footer's two buttons; the floating button uses its own touch
        // handler instead.
        final int id = v.getId();
        if (id == R.id.id_community_foot_bt) {
            purchaseWithCoins();
        } else if (id == R.id.id_community_foot_vip) {
            launchPayActivity(1);
        }
    }

    // 启动支付页面
    private void launchPayActivity(int type) {
        // The type is passed as-is to the pay screen: this activity uses 1 for the membership
        // buttons and 2 for the buy-gold button.
        Intent intent = new Intent(this, YLZFActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Teardown removes the floating button from the shared content root, unregisters the
        // receiver and releases the player; each step is null-guarded, so a partial init still
        // cleans up.
        super.onDestroy();
        if (videoFloatBall != null) {
            videoFloatBall.animate().cancel();
            videoFloatBall.setOnTouchListener(null);
            if (activityRoot != null) {
                try {
                    activityRoot.removeView(videoFloatBall);
                } catch (Exception ignored) {
                }
            }
            videoFloatBall = null;
        }
        if (vipNotifyBroadcast != null && isVipReceiverRegistered) {
            try {
                unregisterReceiver(vipNotifyBroadcast);
            } catch (Exception e) {
                // 忽略注销时的异常
            }
            isVipReceiverRegistered = false;
        }
        if (mVideoView != null) {
            mVideoView.release();
            mVideoView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback follows the activity lifecycle, pausing here and resuming in onResume.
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
    public void setEnabled(Boolean success) {
        dismissLoading();
        if (success != null && success) {
            ToastUtils.show(this, "购买成功,点击按钮观看!");
            if (currentBean != null) {
                currentBean.setIsBuy(1);
            }
            canPlay = true;
            adapter.setCanRead(canPlay);
            adapter.notifyDataSetChanged();
            videosAdapter.setBuy(true);
            videosAdapter.notifyDataSetChanged();
            goldHintLayout.setVisibility(View.GONE);
        } else {
            ToastUtils.show(this, "购买失败，请稍后重试");
        }
    }

    @Override
    public void onSnapshot(ForumPost bean) {
        if (bean == null) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        this.currentBean = bean;
        bindBeanInfo();
        imagePaths.clear();
        addImagePaths(bean.getImageUrlList());
        videoPaths.clear();
        List<String> videos = bean.getVideoPaths();
        if (videos != null && !videos.isEmpty()) {
            videoPaths.addAll(videos);
        }
        // Only a value of exactly 1 unlocks; any other value keeps the videos locked and the gold
        // hint visible.
        canPlay = (bean.getIsBuy() == 1);
        videosAdapter.setBuy(canPlay);
        videosAdapter.notifyDataSetChanged();
        goldHintLayout.setVisibility(canPlay ? View.GONE : View.VISIBLE);
        footTxt.setText(bean.getLockGold() + "金币解锁或者开通会员观看视频");
        adapter.setCanRead(canPlay);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(View.GONE);
        // Resets the floating button for the new content, whose length may now fit the screen
        // without scrolling.
        resumeFloatBall();
        
        showUnlockDialogIfLocked();
    }

    /**
     * The prompt is posted so it runs after this layout pass, and canPlay is checked again because
     * a purchase may succeed before the post runs; without a recycler it shows at once.
     */
    public final void showUnlockDialogIfLocked() {
        if (currentBean == null || canPlay) return;
        if (recyclerView == null) {
            showUnlockDialog();
            return;
        }
        recyclerView.post(() -> {
            if (isActivityFinishingOrDestroyed()) return;
            if (canPlay) return;
            showUnlockDialog();
        });
    }

    /**
     * Clears the hidden flag first because hideFloatBallToEdge is a no-op while it is set. After
     * layout, content that cannot scroll further hides the button at once; otherwise it returns
     * fully to its edge.
     */
    public final void resumeFloatBall() {
        if (videoFloatBall == null || recyclerView == null) {
            return;
        }
        isFloatBallHiddenByBottom = false;
        videoFloatBall.animate().cancel();
        videoFloatBall.setVisibility(View.VISIBLE);
        videoFloatBall.setAlpha(1f);
        recyclerView.post(() -> {
            if (isActivityFinishingOrDestroyed()) {
                return;
            }
            if (!recyclerView.canScrollVertically(1)) {
                hideFloatBallToEdge();
            } else {
                restoreFloatBall();
            }
        });
    }

    /**
     * Fills the header from currentBean; the watch count text is suffixed with the "次观看" label.
     */
    public final void bindBeanInfo() {
        if (currentBean == null) return;
        timeTv.setText(currentBean.getCreateTime());
        String title = currentBean.getForumTitle();
        fTitleTv.setText(title);
        watchTv.setText(currentBean.getPlayCountText() + "次观看");
        contentTv.setText(currentBean.getForumContent());
        tagTv.setText(currentBean.getTaggingTitle());
    }

    /**
     * Appends without clearing, so callers clear imagePaths first; null or empty lists and blank
     * entries are skipped.
     */
    public final void addImagePaths(List<String> paths) {
        if (paths == null || paths.isEmpty()) return;
        for (String path : paths) {
            if (!TextUtils.isEmpty(path)) {
                ImagePreviewInfo imageInfo = new ImagePreviewInfo(path, "");
                imagePaths.add(imageInfo);
            }
        }
    }

    /**
     * The counts come from the current lists and the gold from the post, 0 when none has loaded.
     * The dialog is built once; later calls only update the message and the two button actions.
     * Closing or cancelling it finishes the activity, so a locked post cannot be viewed without
     * choosing a purchase route.
     */
    private void showUnlockDialog() {
        if (isActivityFinishingOrDestroyed()) return;
        int imageCount = imagePaths.size();
        int videoCount = videoPaths.size();
        int needGold = (currentBean == null) ? 0 : currentBean.getLockGold();

        String message = "🔒 该内容包含 " + imageCount + " 张图片、" + videoCount + " 段视频<br>使用 " + needGold + " 金币解锁，或升级会员免费观看";
        String goldUnlock = "金币解锁 " + needGold;
        if (dialog == null) {
            dialog = DialogFactory.createTouchOutsideChooseDialog(
                    this,
                    "温馨提示",
                    message,
                    "升级会员",
                    goldUnlock,
                    left -> launchPayActivity(1),
                    right -> purchaseWithCoins(),
                    false
            );
            dialog.setUseBlackDetailOverlay(true);
            dialog.setShowClose(true);
            dialog.setOnCloseClickListener(v -> finish());
            dialog.setCancelable(true);
            dialog.setOnCancelListener(d -> finish());
        } else {
            dialog.setMessage(message);
            dialog.setOkOnclickListener("升级会员", l -> launchPayActivity(1));
            dialog.setCancelOnclickListener(goldUnlock, r -> purchaseWithCoins());
        }
        dialog.show();
    }

    /**
     * Shown when the gold balance is too low; built once and reused, offering buy-gold (type 2) or
     * membership (type 1).
     */
    public final void showChooseDialog() {
        if (isActivityFinishingOrDestroyed()) return;
        if (chooseDialog == null) {
            chooseDialog = DialogFactory.createChooseDialog(this, "支付提示", "您的金币数量不足,请您充值金币，或者购买会员赠送金币！", "购买金币", "购买会员", left -> launchPayActivity(2), right -> launchPayActivity(1));
            chooseDialog.setShowClose(true);
        }
        chooseDialog.show();
    }

    /**
     * Does nothing before a post loads. It compares the post's gold against lockGold, e.g. 30
     * against 50 opens the top-up dialog while 50 against 50 pays; the loading view shown before
     * checkAccount is dismissed in setEnabled or reportError.
     */
    public final void purchaseWithCoins() {
        if (currentBean == null) return;
        if (currentBean.getGold() < currentBean.getLockGold()) {
            showChooseDialog();
        } else {
            showLoading("正在支付金币");
            mPresenter.checkAccount(currentBean.getForumId());
        }
    }

    @Override
    public void onPlay(int position, String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            ToastUtils.show(this, "视频地址无效");
            return;
        }
        videosAdapter.setCurrent(position);
        videosAdapter.notifyDataSetChanged();

        videosRecycler.post(() -> {
            if (isActivityFinishingOrDestroyed()) {
                return;
            }
            RecyclerView.ViewHolder vh = videosRecycler.findViewHolderForAdapterPosition(position);
            if (vh instanceof CommunityFootAdapter.CommunityFootViewHolder) {
                CommunityFootAdapter.CommunityFootViewHolder holder = (CommunityFootAdapter.CommunityFootViewHolder) vh;
                FrameLayout frameLayout = holder.frameLayout;
                if (frameLayout == null) {
                    ToastUtils.show(YLHLXQActivity.this, "播放器初始化失败");
                    return;
                }
                playVideo(frameLayout, videoUrl);
            } else {
                videosRecycler.scrollToPosition(position);
                ToastUtils.show(YLHLXQActivity.this, "请重新点击播放");
            }
        });
    }

    // 在指定的 FrameLayout 中播放视频
    public final void playVideo(FrameLayout frameLayout, String videoUrl) {
        if (frameLayout == null || TextUtils.isEmpty(videoUrl) || mVideoView == null) {
            return;
        }

        mVideoView.release();

        android.view.ViewParent parent = mVideoView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mVideoView);
        }

        setupVideoController();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        frameLayout.addView(mVideoView, params);

        mVideoView.setUrl(videoUrl);
        mVideoView.start();
    }

    @Override
    public void reportError(String reason) {
        dismissLoading();
        Toast.makeText(this, TextUtils.isEmpty(reason) ? "请求失败" : reason, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDone() {
        if (isFinishing() || isDestroyed()) return;
        if (mPresenter != null && !TextUtils.isEmpty(forumId)) {
            emptyView.setVisibility(View.VISIBLE);
            if (mVideoView != null) {
                mVideoView.release();
            }
            mPresenter.requestToken(forumId);
        }
    }
}
