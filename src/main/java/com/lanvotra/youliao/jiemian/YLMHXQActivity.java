/*
 * Shows one cartoon's detail page: a banner, its info, a horizontal chapter list, a three-column
 * grid of related cartoons and a bookshelf toggle. init binds the views, registers a VIP notify
 * receiver and asks the presenter for the status of the cartoon id from the intent; the answer
 * fills the page in attachMainListener, and failures land in reportError. Reading progress is kept
 * per cartoon id in MediaDatabase. It is written on each chapter click, and read back after a
 * load, in onResume and by the read button, to highlight a chapter and fill the bottom progress
 * bar. Clicking a related cartoon reassigns cartoonId and reloads this same activity in place.
 */
package com.lanvotra.youliao.jiemian;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.R;
import com.lanvotra.youliao.gonggong.callback.ActionCallback;
import com.lanvotra.youliao.gonggong.callback.DialogOkCallback;
import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.JumpUtils;
import com.lanvotra.youliao.gonggong.utils.ReceiverUtils;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.BaseActivity;
import com.lanvotra.youliao.presenter.AccountPresenter;
import com.lanvotra.youliao.adapter.BannerItemHolder;
import com.lanvotra.youliao.adapter.CartoonListAdapter;
import com.lanvotra.youliao.adapter.ChapterAdapter;
import com.lanvotra.youliao.zidingyi.bannerview.BannerViewPager;

import java.util.ArrayList;

import app.bean.BannerBean;
import app.bean.CartoonBean;
import app.bean.CartoonChapterBean;
import app.bean.CartoonDetailBean;
import app.contract.RunningListener;
import app.db.MediaDatabase;
import app.receiver.VipNotifyReceiver;

public class YLMHXQActivity extends BaseActivity<AccountPresenter> implements RunningListener,
        CartoonListAdapter.OnItemClickListener, ChapterAdapter.ChapterClickListener, DialogOkCallback, ActionCallback {
    private BannerViewPager<BannerBean, BannerItemHolder> viewPager;// 轮播图
    private TextView titleTv, titleTv2;
    private TextView nameTv, labelTv, authorTv, watchTv, pfTv, introTv, tagTv;
    private RecyclerView chapterRecycler, likeCartoonRecycler;
    private View emptyView;
    private LinearLayout addSJ;
    private TextView addSJTv;
    private ChapterAdapter adapter;
    private CartoonListAdapter cartoonAdapter;
    private VipNotifyReceiver vipNotifyBroadcast;
    /**
     * Backing list shared with ChapterAdapter; it is cleared and refilled in place so the adapter
     * keeps the same reference.
     */
    private ArrayList<CartoonChapterBean> cartoonChapterBeans = new ArrayList<>();
    /**
     * Backing list shared with CartoonListAdapter, refilled in place like the chapter list.
     */
    private ArrayList<CartoonBean> likeBeans = new ArrayList<>();
    /**
     * Id of the cartoon shown or being loaded; it keys every presenter call and every
     * MediaDatabase progress read and write.
     */
    private String cartoonId;
    /**
     * Null until the first successful load; the bookshelf click is ignored while it is null.
     */
    private CartoonBean currentBean;
    private TextView readTotalTv, readCountTv, readBtn;

    private void showBanner(ArrayList<BannerBean> bean) {
        // Returns early for a missing view or a null or empty list, so the banner is never created
        // without pages; setup exceptions are only printed.
        if (viewPager == null || bean == null || bean.isEmpty()) return;
        try {
            viewPager.showIndicator(true)
                    .setInterval(3000)
                    .setCanLoop(true)
                    .setAutoPlay(true)
                    .setRoundCorner(10)// 设置圆角
                    .setIndicatorSliderColor(getResources().getColor(R.color.purple_200), getResources().getColor(R.color.main_tab_color))  //设置指示器的颜色
                    .setIndicatorGravity(0)
                    .setScrollDuration(1000)
                    .setHolderCreator(new BannerItemHolder(this))
                    .setOnPageClickListener(position -> {
                        // The position indexes the pager's own list; type 2 opens the video player
                        // with the link as videoId, and every other type goes to
                        // JumpUtils.openLink.
                        BannerBean b = viewPager.getList().get(position);
                        if (b.getBannerType() == 2) {
                            Intent intent = new Intent(YLMHXQActivity.this, YLSPBFActivity.class);
                            intent.putExtra("videoId", b.getLinks());
                            startActivity(intent);
                        } else {
                            JumpUtils.openLink(YLMHXQActivity.this, b.getLinks());
                        }
                    })
                    .create(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportError(String msg) {
        dismissLoading();
        // After a failed load of a related cartoon, cartoonId is put back to the cartoon still on
        // screen and the overlay shown by onItemClick is hidden, so progress and shelf actions
        // keep matching the visible page.
        if (currentBean != null) {
            cartoonId = currentBean.getCartoonId();
            emptyView.setVisibility(View.GONE);
        }
        ToastUtils.showError(this, msg);
    }

    @Override
    public void init() {
        // getStringExtra gives null when the extra is absent, and that null is then passed to the
        // presenter.
        cartoonId = getIntent().getStringExtra("id");
        setContentView(R.layout.activity_cartoon_des);
        StatusBarUtils.setTransparentStatusBarWithColor(this, findViewById(R.id.id_tabBar), R.color.otg_bg);

        titleTv = findViewById(R.id.id_layout_activity_bar_title1);
        nameTv = findViewById(R.id.id_activity_cartoon_des_nameTv);
        labelTv = findViewById(R.id.id_activity_cartoon_des_label);
        authorTv = findViewById(R.id.id_activity_cartoon_des_authorTv);
        watchTv = findViewById(R.id.id_activity_cartoon_des_watchNumTv);
        pfTv = findViewById(R.id.id_activity_cartoon_des_pfTv);
        introTv = findViewById(R.id.id_activity_cartoon_des_introTv);
        tagTv = findViewById(R.id.id_activity_cartoon_des_tagTv);
        chapterRecycler = findViewById(R.id.id_activity_cartoon_des_zjList);
        likeCartoonRecycler = findViewById(R.id.id_activity_cartoon_des_likeList);
        viewPager = findViewById(R.id.id_activity_cartoon_des_banner);
        emptyView = findViewById(R.id.id_empty);
        addSJ = findViewById(R.id.id_activity_cartoon_des_addSJ);
        addSJTv = findViewById(R.id.id_activity_cartoon_des_addSJTv);
        titleTv2 = findViewById(R.id.id_layout_activity_bar_title2);
        readTotalTv = findViewById(R.id.id_read_bottom_totalTv);
        readCountTv = findViewById(R.id.id_read_bottom_readTv);
        readBtn = findViewById(R.id.id_read_bottom_readBtn);
        readBtn.setOnClickListener(v -> {
            if (cartoonChapterBeans.isEmpty()) return;
            MediaDatabase database = MediaDatabase.getInstance(this);
            int saved = database.getCartoonChapterIndex(cartoonId);
            // Any saved index outside 0..size-1 falls back to the first chapter; for example, a
            // saved 12 with 10 chapters opens chapter 0.
            int index = saved >= 0 && saved < cartoonChapterBeans.size() ? saved : 0;
            onChapterClick(index, cartoonChapterBeans.get(index));
        });
        titleTv2.setText("我的书架");
        titleTv.setText("漫画详情");

        adjustBannerHeight();

        // Opens the bookshelf with type 0.
        titleTv2.setOnClickListener(v -> {
            Intent intent = new Intent(this, WoDeShuJiaActivity.class);
            intent.putExtra("type", 0);
            startActivity(intent);
        });

        findViewById(R.id.id_layout_activity_bar_back).setOnClickListener(v -> finish());
        adapter = new ChapterAdapter(this, cartoonChapterBeans);
        adapter.setOnChapterClickListener(this);
        // 章节列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        chapterRecycler.setLayoutManager(linearLayoutManager);
        chapterRecycler.setAdapter(adapter);

        cartoonAdapter = new CartoonListAdapter(likeBeans, this);
        cartoonAdapter.setOnItemClickListener(this);
        // 喜欢列表
        GridLayoutManager linearLayoutManager1 = new GridLayoutManager(this, 3);
        likeCartoonRecycler.setLayoutManager(linearLayoutManager1);
        likeCartoonRecycler.setAdapter(cartoonAdapter);

        chapterRecycler.setNestedScrollingEnabled(false);
        likeCartoonRecycler.setNestedScrollingEnabled(false);

        // The activity is handed to the receiver as its ActionCallback; its onDone reloads the
        // status so the page reflects a VIP change.
        vipNotifyBroadcast = new VipNotifyReceiver();
        vipNotifyBroadcast.setCallback(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_vip_notify");
        ReceiverUtils.registerReceiver(this, vipNotifyBroadcast, intentFilter);

        addSJ.setOnClickListener(v -> {
            if (currentBean == null) return;
            showLoading("正在加载中...");
            // A favorites value of 1 means the cartoon is on the shelf, and it picks loadFlag
            // instead of loadProfile; setRunning, setStopped or reportError later dismiss the
            // loading dialog.
            if (currentBean.getCartoonFavorites() == 1) {
                mPresenter.loadFlag(cartoonId);
            } else {
                mPresenter.loadProfile(cartoonId);
            }
        });

        // 获取状态
        mPresenter.loadStatus(cartoonId);
    }

    @Override
    public AccountPresenter createPresenter() {
        return new AccountPresenter();
    }

    /**
     * Sizes the banner to 7/16 of the screen width with integer division, e.g. 1080 px wide gives
     * 7560 / 16 = 472 px high. The new RelativeLayout params replace whatever the layout file set.
     */
    private void adjustBannerHeight() {
        int screenWidth = DisplayShareUtils.getScreenWidth(this);
        int viewHeight = screenWidth * 7 / 16;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.width = screenWidth;
        params.height = viewHeight;
        viewPager.setLayoutParams(params);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current id, which may differ from the intent's after a related cartoon was
        // opened.
        outState.putString("id", cartoonId);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String restoredId = savedInstanceState.getString("id");
        // Reloads only when the restored id differs from the current one, which avoids a second
        // request for the same cartoon.
        if (restoredId != null && !restoredId.equals(cartoonId)) {
            cartoonId = restoredId;
            mPresenter.loadStatus(cartoonId);
        }
    }

    @Override
    public void onItemClick(CartoonBean bean) {
        // The empty view covers the old content while the new cartoon loads; attachMainListener or
        // reportError hides it again.
        emptyView.setVisibility(View.VISIBLE);
        cartoonId = bean.getCartoonId();
        mPresenter.loadStatus(cartoonId);
    }

    @Override
    public void attachMainListener(CartoonDetailBean bean) {
        showBanner(bean.getBannerBeans());
        // currentBean must be set before showBookInfo, and cartoonId is synced to the loaded
        // cartoon.
        currentBean = bean.getCartoonBean();
        cartoonId = currentBean.getCartoonId();
        // 显示信息
        showBookInfo(currentBean);

        cartoonChapterBeans.clear();
        cartoonChapterBeans.addAll(bean.getCartoonChapterBeans());
        // The saved index may be out of range for the new list; updateReadProgress turns a
        // negative value into 0 read.
        int savedIndex = MediaDatabase.getInstance(this).getCartoonChapterIndex(bean.getCartoonBean().getCartoonId());
        adapter.setCurrent(savedIndex);
        chapterRecycler.scrollToPosition(savedIndex);
        adapter.notifyDataSetChanged();
        updateReadProgress(savedIndex);

        likeBeans.clear();
        likeBeans.addAll(bean.getLikeBeans());
        cartoonAdapter.notifyDataSetChanged();
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void setRunning(Boolean result) {
        dismissLoading();
        // currentBean is non-null here because the shelf click returns early without it.
        currentBean.setCartoonFavorites(1);
        addSJTv.setText("移出书架");
        ToastUtils.showToast(this, "成功加入书架");
    }

    @Override
    public void setStopped(Boolean result) {
        dismissLoading();
        currentBean.setCartoonFavorites(0);
        addSJTv.setText("加入书架");
        ToastUtils.showToast(this, "成功移出书架");
    }

    /**
     * The shelf label follows the favorites flag, showing 移出书架 when it is 1 and 加入书架 otherwise.
     */
    public final void showBookInfo(CartoonBean bean) {
        nameTv.setText(bean.getCartoonTitle());
        pfTv.setText(bean.getCartoonRating() + "分");
        watchTv.setText("观看次数 " + bean.getCartoonHits() + " 次");
        introTv.setText(bean.getCartoonDescription());
        tagTv.setText(bean.getCartoonTag());
        addSJTv.setText(bean.getCartoonFavorites() == 1 ? "移出书架" : "加入书架");
    }

    @Override
    public void onChapterClick(int index, CartoonChapterBean bean) {
        // Highlights the chapter, then hands the reader the whole list, the position and the id.
        adapter.setCurrent(index);
        adapter.notifyDataSetChanged();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("chapter", cartoonChapterBeans);
        bundle.putInt("position", index);
        bundle.putString("cartoonId", cartoonId);
        // The index is stored before the reader starts, so onResume and the read button pick it up
        // on return.
        MediaDatabase.getInstance(this).upsertCartoonChapter(cartoonId, index);
        updateReadProgress(index);
        Intent intent = new Intent(this, YLMHGKActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public final void updateReadProgress(int chapterIndex) {
        int total = cartoonChapterBeans.size();
        // The read count is index + 1, capped at the total, and 0 for a negative index; index 4 of
        // 10 shows 5 read, and index 15 of 10 shows 10.
        int read = chapterIndex < 0 ? 0 : Math.min(chapterIndex + 1, total);
        readTotalTv.setText("共" + total + "话");
        readCountTv.setText("已阅读" + read + "话");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped until the first load fills the list; after that it refreshes the highlight and
        // progress when the user comes back from the reader.
        if (cartoonChapterBeans.isEmpty()) return;
        int saved = MediaDatabase.getInstance(this).getCartoonChapterIndex(cartoonId);
        adapter.setCurrent(saved);
        adapter.notifyDataSetChanged();
        updateReadProgress(saved);
    }

    private void openVipPage(int type) {
        Intent intent = new Intent(this, YLZFActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @Override
    public void onDone() {
        mPresenter.loadStatus(cartoonId);
    }

    @Override
    public void onOkClick(View view) {
        // Dialog confirmation opens the payment page with type 1.
        openVipPage(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in init.
        if (vipNotifyBroadcast != null) {
            unregisterReceiver(vipNotifyBroadcast);
        }
    }
}
