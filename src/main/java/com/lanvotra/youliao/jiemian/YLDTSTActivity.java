/*
 * Plays a book's chapters as audio one at a time, with previous/next controls, a chapter picker
 * popup and a membership gate. onCreate takes the chapter list, start position, cover image and
 * book id from the intent. loadChapter then fetches the chosen chapter's stream URL and access
 * flags into currentBean and records the position in MediaDatabase. The result is posted to the
 * main-looper handler, where updateViewVisibility uses those flags to decide whether to show the
 * membership hint and whether to start playback. Every chapter change, whether from the buttons,
 * the popup or the membership broadcast, goes through loadChapter with current already pointing at
 * the target index.
 */
package com.lanvotra.youliao.jiemian;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bean.ApiUrls;
import app.bean.CartoonChapterBean;
import app.bean.ResourceBean;
import app.db.MediaDatabase;
import app.receiver.VipNotifyReceiver;

import callback.ResponseCallback;

import com.lanvotra.youliao.bofangqi.ijk.IjkPlayerFactory;
import com.lanvotra.youliao.bofangqi.java.player.VideoView;
import com.lanvotra.youliao.bofangqi.ui.MusicControllerView;
import com.lanvotra.youliao.gonggong.callback.ActionCallback;
import com.lanvotra.youliao.gonggong.callback.DialogOkCallback;
import com.lanvotra.youliao.gonggong.utils.DialogFactory;
import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import com.lanvotra.youliao.gonggong.utils.ReceiverUtils;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.ActivityNavigator;
import com.lanvotra.youliao.jilei.ContextWrapFragmentActivity;
import com.lanvotra.youliao.adapter.ChapterListAdapter;
import com.lanvotra.youliao.zidingyi.CommonPopupWindow;
import com.lanvotra.youliao.zidingyi.dialog.MyChooseDialog;

import http.HttpClient;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import response.HttpResponse;

import com.lanvotra.youliao.R;

/** 播音器 */
public class YLDTSTActivity extends ContextWrapFragmentActivity
        implements MusicControllerView.MusicEventListener, View.OnClickListener, ActionCallback, MusicControllerView.PauseListener,
        DialogOkCallback, MusicControllerView.TableClickListener, ChapterListAdapter.OnChapterClickListener {
    /**
     * Chapter list from the intent; current indexes into it, and onCreate and the up/next checks
     * keep it within 0 to size-1.
     */
    private ArrayList<CartoonChapterBean> arrayList = new ArrayList<>();
    private TextView titleTv, textView;
    private VipNotifyReceiver vipNotifyBroadcast;
    private String musicUrl = "", title, thumb = "", novelId;
    private View emptyView;
    private int current = 0;
    private MyChooseDialog chooseDialog;
    /**
     * Holds the URL and access flags of the chapter fetched last; each successful loadChapter
     * response overwrites them, and the controller, the pause check and updateViewVisibility read
     * them.
     */
    private ResourceBean currentBean = new ResourceBean();
    private VideoView mVideoView;
    private ChapterListAdapter adapter;
    private CommonPopupWindow chapterWindow;
    private LinearLayout hintLayout;
    private MusicControllerView controller;
    /**
     * Message 1 means a chapter response has been stored. Handling it on the main looper keeps
     * view updates on the UI thread, and the isDestroyed check drops it once the activity is gone.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 && !isDestroyed()) {
                updateViewVisibility();
            }
        }
    };

    /**
     * A new controller is built for every playback, so setCanPlay and the thumbnail match the
     * chapter that was just fetched.
     */
    private void initController() {
        controller = new MusicControllerView(this);
        controller.setCanPlay(currentBean.isCanRead());
        controller.setThumb(thumb);
        controller.setEnableOrientation(false);
        controller.setOnEventListener(this);
        controller.setOnTableClickListener(this);
        controller.setOnPauseListener(this);
    }

    private void startPlayer() {
        mVideoView.setVideoController(controller);
        mVideoView.setPlayerFactory(IjkPlayerFactory.create());
        mVideoView.setUrl(musicUrl);
        mVideoView.start();
    }

    /**
     * There are three outcomes. If canRead is true, both hints are hidden and the chapter plays.
     * If it is false but novelEnabled is 1 or sk is above 0, the VIP layout is hidden, the watch
     * hint is shown and playback still starts, with a controller whose canPlay is false. Otherwise
     * the VIP layout is shown and nothing plays. Example: canRead false, novelEnabled 0, sk 30
     * gives a visible hint text and a playing chapter.
     */
    private void updateViewVisibility() {
        // Removes the loading cover that chapter changes show.
        emptyView.setVisibility(View.GONE);
        if (currentBean.isCanRead()) {
            hintLayout.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
            playCurrentChapter();
        } else {
            hintLayout.setVisibility(currentBean.getNovelEnabled() == 1 || currentBean.getSk() > 0 ? View.GONE : View.VISIBLE);
            textView.setVisibility(currentBean.getNovelEnabled() == 1 || currentBean.getSk() > 0 ? View.VISIBLE : View.GONE);
            if (currentBean.getNovelEnabled() == 1 || currentBean.getSk() > 0) {
                playCurrentChapter();
            }
        }
    }

    /**
     * The dialog is created once and then reused, and a call while it is already showing does
     * nothing. The negative button only dismisses it, and the positive one reaches onOkClick.
     */
    private void showVipDialog() {
        if (chooseDialog != null && chooseDialog.isShowing()) return;
        if (chooseDialog == null) {
            chooseDialog = DialogFactory.createChooseDialog(this, "充值提示", "此内容为会员专享，您的权限不足，请提升会员等级！", "去提升", "再想想", this, v -> {
                chooseDialog.dismiss();
            });
        }
        chooseDialog.setCancelable(false);
        chooseDialog.show();
    }

    private void openPayPage(int type) {
        Intent intent = new Intent(this, YLZFActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @Override public void onTableClick() {
        showChapterPopup(titleTv);
    }

    /**
     * current moves before the request, so the upsert in loadChapter stores the new index.
     */
    @Override public void onUpClick() {
        if (mVideoView == null) return;
        if (current == 0) {
            ToastUtils.show(this, "当前已是第一章!!");
        } else {
            current -= 1;
            emptyView.setVisibility(View.VISIBLE);
            loadChapter(arrayList.get(current).getCartoonChapterId());
        }
    }

    @Override public void onNextClick() {
        if (mVideoView == null) return;
        // Stops at the last index; with a one-chapter list, the first and last checks both refer
        // to index 0.
        if (current == arrayList.size() - 1) {
            ToastUtils.show(this, "当前已是最后一章!!");
        } else {
            current += 1;
            emptyView.setVisibility(View.VISIBLE);
            loadChapter(arrayList.get(current).getCartoonChapterId());
        }
    }

    /**
     * The title comes from the list entry at current, while the URL comes from the last response.
     * The VideoView is released before a fresh controller is attached and started.
     */
    public final void playCurrentChapter() {
        musicUrl = currentBean.getResourceUrl();
        title = arrayList.get(current).getChapterTitle();
        titleTv.setText(title);
        mVideoView.release();
        initController();
        startPlayer();
    }

    /**
     * A null or empty body is ignored. Code 1 stores url and, when a player object is present, sk,
     * novel_sk_enabled and novel_end (1 means readable) into currentBean. Any other code shows the
     * server's msg. If the player object is missing, the flags from the previous chapter stay in
     * place.
     */
    public final void loadChapter(String id) {
        HttpClient.get(ApiUrls.getInstance().getNovelChapterInfoUrl())
                .addParam("chapter_id", id)
                .addParam("uid", PrefsManager.getUserId())
                .execute(new ResponseCallback() {
                    @Override public void onResponse(HttpResponse response) {
                        if (response == null) return;
                        String responses = (String) response.getBody();
                        if (TextUtils.isEmpty(responses)) return;
                        try {
                            JSONObject object = new JSONObject(responses);
                            if (1 == object.optInt("code")) {
                                JSONObject data = object.optJSONObject("data");
                                currentBean.setResourceUrl(data.optString("url"));
                                JSONObject json = data.optJSONObject("player");
                                if (json != null) {
                                    currentBean.setSk(json.optInt("sk"));
                                    currentBean.setNovelEnabled(json.optInt("novel_sk_enabled"));
                                    currentBean.setCanRead(json.optInt("novel_end") == 1);
                                }
                                // Saves the index being played as progress for novelId before
                                // triggering the UI update.
                                MediaDatabase.getInstance(YLDTSTActivity.this).upsertNovelChapter(novelId, current);
                                handler.sendEmptyMessage(1);
                            } else {
                                ToastUtils.show(YLDTSTActivity.this, object.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The popup and its adapter are created on the first call only, so adapter stays null until
     * then. The height divides before multiplying: a 2400-pixel screen gives 2400/5*2 = 960.
     */
    public final void showChapterPopup(View anchor) {
        if (chapterWindow == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.window_chapter, null);
            RecyclerView recyclerView = view.findViewById(R.id.id_window_chapter_recycler);
            recyclerView.setLayoutManager(new GridLayoutManager(this, DisplayShareUtils.getColumnWidth(this, 120, 3)));
            adapter = new ChapterListAdapter(this, arrayList);
            adapter.setOnChapterClickListener(this);
            recyclerView.setAdapter(adapter);
            chapterWindow = new CommonPopupWindow.Builder(this)
                    .setView(view)
                    .setWidthAndHeight(DisplayShareUtils.getScreenWidth(this), DisplayShareUtils.getScreenHeight(this) / 5 * 2)
                    .setAnimationStyle(R.style.pop_anim)
                    .setOutsideTouchable(true)
                    .setBackGroundLevel(.5f)
                    .create();
        }
        chapterWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        // Re-highlights current on every opening, since it may have changed after the popup was
        // built.
        adapter.setCurrent(current);
        adapter.notifyDataSetChanged();
    }

    /**
     * Reached through the VIP receiver's callback set in onCreate; it fetches the current chapter
     * again so that updated permissions take effect.
     */
    @Override public void onDone() {
        if (isFinishing() || isDestroyed()) return;
        emptyView.setVisibility(View.VISIBLE);
        if (arrayList != null && current >= 0 && current < arrayList.size() && arrayList.get(current) != null) {
            loadChapter(arrayList.get(current).getCartoonChapterId());
        }
    }

    /**
     * Any change in pause state while the chapter is not readable brings up the membership dialog.
     */
    @Override public void onPauseChanged(boolean pause) {
        if (!currentBean.isCanRead()) {
            showVipDialog();
        }
    }

    /**
     * The position is stored first so that the upsert and the title both use the chosen chapter.
     */
    @Override public void onChapterClick(int position, CartoonChapterBean bean) {
        current = position;
        emptyView.setVisibility(View.VISIBLE);
        loadChapter(bean.getCartoonChapterId());
    }

    @Override public void onBackPressed() {
        // The VideoView gets the first chance to handle back, and the activity closes only if it
        // does not.
        if (mVideoView != null && mVideoView.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * The pay button and the watch hint both open the pay page with type 1.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_activity_play_goPay:
            case R.id.id_hint_watchIngTv:
                openPayPage(1);
                break;
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        // When ActivityNavigator.shouldRedirect returns true, super receives a null state and the
        // activity redirects without any setup. mVideoView and the receiver are then null, which
        // the null checks in onDestroy, onPause and onResume allow for.
        if (ActivityNavigator.shouldRedirect(savedInstanceState)) {
            super.onCreate(null);
            ActivityNavigator.redirectToYLQDY2(this);
            return;
        }
        super.onCreate(savedInstanceState);
        arrayList = getIntent().getParcelableArrayListExtra("list");
        current = getIntent().getIntExtra("position", 0);
        thumb = getIntent().getStringExtra("img");
        novelId = getIntent().getStringExtra("novelId");
        // A missing or empty list also returns before setContentView, leaving the same fields
        // null.
        if (arrayList == null || arrayList.isEmpty()) return;
        // A start position beyond the list falls back to the first chapter.
        if (current > arrayList.size() - 1) {
            current = 0;
        }
        title = arrayList.get(current).getChapterTitle();
        setContentView(R.layout.activity_sound_player);
        StatusBarUtils.setTransparentStatusBarWithColor(this, findViewById(R.id.id_tabBar), R.color.otg_bg);
        findViewById(R.id.id_layout_activity_bar_back).setOnClickListener(v -> {
            finish();
        });
        titleTv = findViewById(R.id.id_layout_activity_bar_title1);
        mVideoView = findViewById(R.id.id_video);
        emptyView = findViewById(R.id.id_empty);
        titleTv.setText(title);
        textView = findViewById(R.id.id_hint_watchIngTv);
        hintLayout = findViewById(R.id.id_hint_vipLayout);
        hintLayout.setKeepScreenOn(true);
        findViewById(R.id.id_activity_play_goPay).setOnClickListener(this);
        findViewById(R.id.id_hint_watchIngTv).setOnClickListener(this);
        vipNotifyBroadcast = new VipNotifyReceiver();
        vipNotifyBroadcast.setCallback(this);
        IntentFilter vipFilter = new IntentFilter();
        vipFilter.addAction("action_vip_notify");
        ReceiverUtils.register(this, vipNotifyBroadcast, vipFilter);
        // Initial fetch; playback starts only when this response arrives.
        loadChapter(arrayList.get(current).getCartoonChapterId());
    }

    @Override public void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) mVideoView.release();
        if (vipNotifyBroadcast != null) unregisterReceiver(vipNotifyBroadcast);
    }

    /**
     * chooseDialog is set by showVipDialog, which registers this activity as the OK callback.
     */
    @Override public void onOkClick(View view) {
        openPayPage(1);
        chooseDialog.dismiss();
    }

    @Override public void onPause() {
        super.onPause();
        if (mVideoView != null) mVideoView.pause();
    }

    @Override public void onResume() {
        super.onResume();
        if (mVideoView != null) mVideoView.resume();
    }
}
