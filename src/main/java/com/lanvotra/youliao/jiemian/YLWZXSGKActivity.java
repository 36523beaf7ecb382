/*
 * Shows one chapter of a text novel, picked from a chapter list passed in the intent, and gates
 * reading behind a membership check. init reads the list and position, wires the views, registers
 * a VipNotifyReceiver with this activity as its callback, and asks LoadPresenter2 to load the
 * current chapter id. attachSyncListener takes a ResourceBean, sets the hint views and the scroll
 * lock from its permission fields, records progress, and downloads the text through
 * loadNovelContent and LoadCallback. Previous, next and the chapter popup change current and id
 * and load again, so current, id and currentBean are shared by all of these paths.
 */
package com.lanvotra.youliao.jiemian;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bean.CartoonChapterBean;
import app.bean.ResourceBean;
import app.contract.SyncTargetListener;
import app.db.MediaDatabase;
import app.receiver.VipNotifyReceiver;

import com.lanvotra.youliao.gonggong.callback.ActionCallback;
import com.lanvotra.youliao.gonggong.callback.DialogOkCallback;
import com.lanvotra.youliao.gonggong.utils.DialogFactory;
import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.ReceiverUtils;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.BaseActivity;
import com.lanvotra.youliao.presenter.LoadPresenter2;
import com.lanvotra.youliao.adapter.ChapterListAdapter;
import com.lanvotra.youliao.zidingyi.CommonPopupWindow;
import com.lanvotra.youliao.zidingyi.NoScrollNestedScrollView;
import com.lanvotra.youliao.zidingyi.dialog.MyChooseDialog;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import com.lanvotra.youliao.R;

/**
 * 名称：看小说播放
 */
public class YLWZXSGKActivity extends BaseActivity implements SyncTargetListener, View.OnClickListener, ChapterListAdapter.OnChapterClickListener, DialogOkCallback, ActionCallback {


    private TextView titleTv;
    private TextView contentTv;
    private TextView mlTv;

    private NoScrollNestedScrollView scrollView;
    private LinearLayout upLayout;
    private LinearLayout nextLayout;

    private TextView textView;
    private LinearLayout hintLayout;
    private View emptyView;

    /**
     * Chapter list from the intent or the saved state. current indexes into it and id is the
     * chapter id at that index, so the three are always changed together.
     */
    private ArrayList<CartoonChapterBean> arrayList = new ArrayList<>();
    private String id;
    private String novelId;

    private int current = 0;
    private ChapterListAdapter adapter;

    private CommonPopupWindow chapterWindow;

    private MyChooseDialog chooseDialog;
    private VipNotifyReceiver vipNotifyBroadcast;

    private RelativeLayout scrollLayout;
    /**
     * Last bean passed to attachSyncListener. It is null until the first one arrives, and until
     * then onClick ignores navigation taps.
     */
    private ResourceBean currentBean;
    // 滚动到大约 2/3 时是否已弹过会员提示。
    private boolean hasShowVipHintByScroll = false;
    /**
     * Scroll offset seen at the previous scroll event, used to tell downward from upward
     * scrolling. It is reset to 0 whenever a new bean or new chapter text arrives.
     */
    private int lastNovelScrollY = 0;

    public TextView getContentTv() {
        return contentTv;
    }

    public View getEmptyView() {
        return emptyView;
    }

    public NoScrollNestedScrollView getScrollView() {
        return scrollView;
    }

    public void setHasShowVipHintByScroll(boolean hasShowVipHintByScroll) {
        this.hasShowVipHintByScroll = hasShowVipHintByScroll;
    }

    public void setLastNovelScrollY(int lastNovelScrollY) {
        this.lastNovelScrollY = lastNovelScrollY;
    }

    @Override
    public LoadPresenter2 createPresenter() {
        return new LoadPresenter2();
    }

    @Override
    public void init() {
        // An absent or empty list finishes the screen before setContentView, so no view fields are
        // assigned.
        arrayList = getIntent().getParcelableArrayListExtra("list");
        if (arrayList == null || arrayList.isEmpty()) {
            finish();
            return;
        }
        current = getIntent().getIntExtra("position", 0);
        // An out-of-range position falls back to the first chapter; for example, position 7 with a
        // 5-chapter list gives current 0.
        if (current < 0 || current >= arrayList.size()) {
            current = 0;
        }
        id = arrayList.get(current).getCartoonChapterId();
        novelId = getIntent().getStringExtra("novelId");
        setContentView(R.layout.activity_text_novel_player);
        StatusBarUtils.setTransparentStatusBarWithColor(this, findViewById(R.id.id_tabBar), R.color.otg_bg);
        findViewById(R.id.id_layout_activity_bar_back).setOnClickListener(v -> finish());
        titleTv = findViewById(R.id.id_layout_activity_bar_title1);
        contentTv = findViewById(R.id.id_activity_text_tv);
        mlTv = findViewById(R.id.id_activity_text_ml);
        scrollView = findViewById(R.id.id_activity_text_scroll);
        upLayout = findViewById(R.id.id_activity_text_upLayout);
        nextLayout = findViewById(R.id.id_activity_text_nextLayout);
        scrollLayout = findViewById(R.id.id_activity_text_layout);
        textView = findViewById(R.id.id_hint_watchIngTv);
        hintLayout = findViewById(R.id.id_hint_vipLayout);
        emptyView = findViewById(R.id.id_empty);
        hintLayout.setKeepScreenOn(true);
        findViewById(R.id.id_activity_play_goPay).setOnClickListener(this);
        textView.setOnClickListener(this);
        vipNotifyBroadcast = new VipNotifyReceiver();
        // The receiver gets this activity as its callback and is registered below for the
        // "action_vip_notify" action only.
        vipNotifyBroadcast.setCallback(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_vip_notify");
        ReceiverUtils.register(this, vipNotifyBroadcast, intentFilter);
        titleTv.setText(arrayList.get(current).getChapterTitle());
        upLayout.setOnClickListener(this);
        nextLayout.setOnClickListener(this);
        mlTv.setOnClickListener(this);
        // The listener is installed before the first load, so scroll events are already checked
        // for the first chapter.
        addScrollListener();
        ((LoadPresenter2) mPresenter).loadData(id);
    }

    // 监听小说滚动位置，用于监测是否需要执行滚动后 VIP 提示逻辑。
    public final void addScrollListener() {
        // Returns without adding a listener when the scroll view has not been found yet.
        if (scrollView == null) return;
        scrollView.getViewTreeObserver().addOnScrollChangedListener(this::checkVipHintByScroll);
    }

    // 当前章节无阅读权限时，向下滚动到约 2/3 内容高度弹一次会员提示。
    public final void checkVipHintByScroll() {
        // Nothing happens for readable chapters, before any bean arrives, or after the hint has
        // already shown once for this chapter.
        if (currentBean == null || currentBean.isCanRead() || hasShowVipHintByScroll) return;
        if (scrollView == null || contentTv == null) return;
        int scrollY = scrollView.getScrollY();
        // An upward scroll or an unchanged position only records the new offset, so the hint can
        // fire only while moving down.
        if (scrollY <= lastNovelScrollY) {
            lastNovelScrollY = scrollY;
            return;
        }
        lastNovelScrollY = scrollY;
        int textHeight = contentTv.getHeight();
        int viewportHeight = scrollView.getHeight();
        // A zero height means layout has not run yet, so the trigger point can't be computed.
        if (textHeight <= 0 || viewportHeight <= 0) return;

        // The trigger lies two-thirds down the text, measured from its top inside the scroll
        // content. For example, top 40 and height 3000 give 2040, so with a 1000px viewport a
        // scrollY of 1040 reaches it.
        int triggerY = contentTv.getTop() + textHeight * 2 / 3;
        if (scrollY + viewportHeight >= triggerY) {
            hasShowVipHintByScroll = true;
            // Scrolling is locked before the dialog opens so the reader can't keep going past the
            // trigger. attachSyncListener unlocks it again when a later bean allows scrolling.
            setScrollEnabled(false);
            showVipDialog();
        }
    }

    // 控制小说容器和内部 ScrollView 的滚动状态，避免提示生效时继续滚动。
    public final void setScrollEnabled(boolean enabled) {
        // Both the inner scroll view and the outer layout are switched, so neither can move the
        // text while locked. Both views must already have been found.
        scrollView.setScrollable(enabled);
        scrollLayout.setNestedScrollingEnabled(enabled);
    }

    @Override
    public void onDone() {
        // Skips the reload once the activity is closing, since its views would belong to a
        // finished screen.
        if (isFinishing() || isDestroyed()) return;
        // Only LoadCallback hides this view again, after the text arrives or fails to load;
        // reportError only shows a toast and leaves it visible.
        emptyView.setVisibility(View.VISIBLE);
        if (mPresenter != null) {
            ((LoadPresenter2) mPresenter).loadData(id);
        }
    }

    @Override
    public void reportError(String msg) {
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void attachSyncListener(ResourceBean bean) {
        // The scroll-hint state is reset for each bean, so a locked chapter can show its hint once
        // again.
        this.currentBean = bean;
        hasShowVipHintByScroll = false;
        lastNovelScrollY = 0;
        // 根据阅读权限设置试看提示、会员提示和滚动状态。
        if (bean.isCanRead()) {
            setScrollEnabled(true);
            textView.setVisibility(View.GONE);
            hintLayout.setVisibility(View.GONE);
        } else if (bean.getNovelEnabled() == 1) {
            // When novelEnabled equals 1, only the trial label shows and scrolling stays free, so
            // locking can then come only from the two-thirds scroll check.
            hintLayout.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            setScrollEnabled(true);
        } else {
            // Otherwise sk decides. For example, sk 3 shows the trial label, hides the membership
            // layout and allows scrolling, while sk 0 shows the membership layout and locks
            // scrolling.
            textView.setVisibility(bean.getSk() > 0 ? View.VISIBLE : View.GONE);
            hintLayout.setVisibility(bean.getSk() > 0 ? View.GONE : View.VISIBLE);
            setScrollEnabled(bean.getSk() > 0);
        }

        // 记录最后阅读的小说章节
        MediaDatabase.getInstance(this).upsertNovelChapter(novelId, current);
        // Progress is saved above as the list index current under novelId, not as a chapter id,
        // before the download starts from the bean's resource URL.
        loadNovelContent(bean.getResourceUrl());
    }

    // 下载章节文本后先解密，再切回主线程更新阅读界面和滚动状态。
    public final void loadNovelContent(String url) {
        // A new OkHttpClient is built for every chapter. enqueue runs the request off the main
        // thread, and LoadCallback posts the result back.
        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(url)
                .build();

        Call call = client.newCall(request);
        call.enqueue(new LoadCallback(this));
    }

    private void showChapterWindow(View parent) {
        // The popup and its adapter are built on the first tap and then reused.
        if (chapterWindow == null) {
            View view = LayoutInflater.from(this)
                    .inflate(R.layout.window_chapter, null);
            RecyclerView recyclerView = view.findViewById(R.id.id_window_chapter_recycler);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, DisplayShareUtils.getColumnWidth(this, 120, 3));
            recyclerView.setLayoutManager(gridLayoutManager);

            adapter = new ChapterListAdapter(this, arrayList);
            adapter.setOnChapterClickListener(this);
            recyclerView.setAdapter(adapter);
            // The height is two-fifths of the screen, divided first in integers; for example, 2340
            // / 5 * 2 = 936.
            chapterWindow = new CommonPopupWindow.Builder(this)
                    .setView(view)
                    .setWidthAndHeight(DisplayShareUtils.getScreenWidth(this),
                            DisplayShareUtils.getScreenHeight(this) / 5 * 2)
                    .setAnimationStyle(R.style.pop_anim)
                    .setOutsideTouchable(true)
                    .setBackGroundLevel(0.5f)
                    .create();
        }
        chapterWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // Each opening marks the current chapter again, because previous or next may have changed
        // current since the last showing.
        adapter.setCurrent(current);
        adapter.notifyDataSetChanged();
    }

    // 无阅读权限时，展示统一会员提示弹窗。
    public final void showVipDialog() {
        // The dialog is created once and reused. This activity is passed as its DialogOkCallback,
        // whose onOkClick opens the payment page, and the other listener only dismisses it.
        if (chooseDialog == null) {
            chooseDialog = DialogFactory.createChooseDialog(this, "充值提示", "此内容为会员专享，您的权限不足，升级会员观看完整内容", "去提升", "再想想", this, v -> chooseDialog.dismiss());
        }
        chooseDialog.show();
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A saved list replaces the current one only when present and non-empty.
        // onSaveInstanceState leaves out lists of more than 500 entries, so the list that init
        // read from the intent is kept then.
        ArrayList<CartoonChapterBean> list = savedInstanceState.getParcelableArrayList("list");
        if (list != null && !list.isEmpty()) {
            arrayList = list;
        }
        current = savedInstanceState.getInt("position", 0);
        if (arrayList != null && current >= 0 && current < arrayList.size()) {
            id = arrayList.get(current).getCartoonChapterId();
            // The reload runs only if init has already found the views and the presenter exists;
            // otherwise only id is updated.
            if (titleTv != null && mPresenter != null) {
                titleTv.setText(arrayList.get(current).getChapterTitle());
                emptyView.setVisibility(View.VISIBLE);
                ((LoadPresenter2) mPresenter).loadData(id);
            }
        }
        novelId = savedInstanceState.getString("novelId");
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Lists longer than 500 entries are left out of the bundle, while position and novelId are
        // saved in every case.
        if (arrayList != null && arrayList.size() <= 500) {
            outState.putParcelableArrayList("list", arrayList);
        }

        outState.putInt("position", current);
        outState.putString("novelId", novelId);
    }


    @Override
    public void onClick(View v) {
        // The payment buttons are handled before the currentBean check, so they work even before
        // any chapter data has arrived.
        if (v.getId() == R.id.id_activity_play_goPay || v.getId() == R.id.id_hint_watchIngTv) {
            openPayPage(1);
            return;
        }
        if (currentBean == null) return;
        // Without read permission, a navigation tap shows the membership dialog instead of moving.
        if (!currentBean.isCanRead()) {
            showVipDialog();
            return;
        }
        switch (v.getId()) {
            case R.id.id_activity_text_ml:
                showChapterWindow(v);
                break;
            case R.id.id_activity_text_upLayout:
                // The index is moved first and put back if it goes out of range. For example,
                // current 0 becomes -1, the first-chapter toast shows, and current returns to 0.
                current--;
                if (current < 0) {
                    ToastUtils.showToast(this, "当前已是第一章了");
                    current++;
                    return;
                }
                id = arrayList.get(current).getCartoonChapterId();
                titleTv.setText(arrayList.get(current).getChapterTitle());
                emptyView.setVisibility(View.VISIBLE);
                ((LoadPresenter2) mPresenter).loadData(id);
                break;
            case R.id.id_activity_text_nextLayout:
                current++;
                // At the last index, for example 4 in a 5-item list, current becomes 5, exceeds
                // size - 1 and is put back to 4.
                if (current > arrayList.size() - 1) {
                    ToastUtils.showToast(this, "当前已是最后一章了");
                    current--;
                    return;
                }
                id = arrayList.get(current).getCartoonChapterId();
                titleTv.setText(arrayList.get(current).getChapterTitle());
                emptyView.setVisibility(View.VISIBLE);
                ((LoadPresenter2) mPresenter).loadData(id);
                break;
            default:
                break;
        }
    }

    // 章节弹窗选择回调，更新当前章节并重新加载对应内容。
    @Override
    public void onChapterClick(int position, CartoonChapterBean bean) {
        // Reads currentBean without a null check. The popup is opened only from onClick after that
        // check has passed, so a bean exists by the time this runs.
        if (!currentBean.isCanRead()) {
            showVipDialog();
            return;
        }
        // position is used as an index into arrayList, the same list the adapter was built with.
        current = position;
        adapter.setCurrent(position);
        adapter.notifyDataSetChanged();
        id = arrayList.get(current).getCartoonChapterId();
        titleTv.setText(arrayList.get(current).getChapterTitle());
        emptyView.setVisibility(View.VISIBLE);
        ((LoadPresenter2) mPresenter).loadData(id);
        if (chapterWindow != null) {
            chapterWindow.dismiss();
        }
    }

    @Override
    public void onOkClick(View v) {
        // Confirming in the membership dialog opens the payment page with type 1, the same as the
        // two payment buttons.
        openPayPage(1);
    }

    private void openPayPage(int type) {
        Intent intent = new Intent(this, YLZFActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is created in init only after the list check, so it is still null when init
        // finished early.
        if (vipNotifyBroadcast != null) {
            unregisterReceiver(vipNotifyBroadcast);
        }
    }

}
