/*
 * Shows one novel's detail page: a banner, title and tag chips, a horizontal chapter strip, a grid
 * of related novels and a read-progress footer. init reads the novel id and type from the Intent
 * and asks NoticePresenter for the page. The answer comes back through attachHistoryListener, or
 * through reportError on failure. attachHistoryListener stores currentNovelBean and refills
 * novelList and arrayList, the lists handed to the two adapters. The chapter index stored in
 * MediaDatabase sets the highlighted chapter, the progress text and the target of the read button,
 * and opening a chapter writes the index back. Shelf toggling goes from onClick to
 * presenter.loadNotices and returns through setDirty.
 */
package com.lanvotra.youliao.jiemian;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.gonggong.callback.DialogOkCallback;
import com.lanvotra.youliao.gonggong.callback.ValueCallback;
import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.JumpUtils;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.BaseActivity;
import com.lanvotra.youliao.presenter.NoticePresenter;
import com.lanvotra.youliao.adapter.BannerItemHolder;
import com.lanvotra.youliao.adapter.ChapterListAdapter;
import com.lanvotra.youliao.adapter.NovelSoundsAdapter;
import com.lanvotra.youliao.zidingyi.bannerview.BannerViewPager;

import java.util.ArrayList;
import java.util.EventListener;

import app.bean.BannerBean;
import app.bean.CartoonChapterBean;
import app.bean.HomeDataBean;
import app.bean.NovelBean;

import app.contract.DirtyListener;

import app.db.MediaDatabase;

import com.lanvotra.youliao.R;

/**
 * Serves as the presenter's view (reportError, setDirty, attachHistoryListener) and as the
 * listener for chapter taps, clicks and the OK dialog.
 */
public class YLXSXQActivity extends BaseActivity
        <NoticePresenter> implements DirtyListener, ValueCallback, ChapterListAdapter.OnChapterClickListener, DialogOkCallback,
        EventListener, View.OnClickListener {
    private BannerViewPager<BannerBean, BannerItemHolder> banner;
    private RecyclerView chapterRecycler;
    private RecyclerView likeRecycler;
    private TextView nameTv;
    private LinearLayout labelLayout;
    private TextView titleTv, titleTv2, sjTv;
    private TextView labelTv;
    private TextView readTotalTv;
    private TextView readCountTv;
    private TextView readBtn;
    /**
     * id is the novel most recently requested. It can run ahead of currentNovelBean while a new
     * load is pending.
     */
    private String id, name;
    /**
     * dp5 and dp2 are pixel paddings for the tag chips and stay 0 until init sets them. type is
     * sent with every load and defaults to 1.
     */
    private int dp5 = 0, dp2 = 0, type = 1;
    /**
     * Passed to ChapterListAdapter in init and refilled in place by attachHistoryListener. Each
     * refill is followed by notifyDataSetChanged.
     */
    private ArrayList<CartoonChapterBean> novelList = new ArrayList<>();
    private ArrayList<NovelBean> arrayList = new ArrayList<>();
    private ChapterListAdapter adapter;
    private NovelSoundsAdapter novelAdapter;
    /**
     * Null until the first successful load. The read button, onChapterClick, onClick and onResume
     * all do nothing while it is null.
     */
    private NovelBean currentNovelBean;
    /**
     * Covers the page while a novel is loading.
     */
    private View emptyView;

    @Override
    public void reportError(String str) {
        dismissLoading();
        // When a novel is already on screen, id is put back to that novel, because showNovelInfo
        // had moved it to the failed one, and the old page is uncovered. On a first-load failure
        // emptyView is left as it is.
        if (currentNovelBean != null) {
            id = currentNovelBean.getId();
            emptyView.setVisibility(View.GONE);
        }
        ToastUtils.show(this, str);
    }

    @Override
    public void onValue(Object o) {
        // The cast expects a NovelBean, and any other object throws ClassCastException.
        NovelBean novelBean = (NovelBean) o;
        showNovelInfo(novelBean);
    }

    @Override
    public void setDirty(boolean isDirty) {
        // Closes the loading dialog opened in onClick and shows whether the novel is now on the
        // shelf. onClick only sends the request once currentNovelBean is set.
        dismissLoading();
        // isDirty true means the novel is now on the shelf. The label then offers the opposite
        // action.
        currentNovelBean.setIsCollect(isDirty);
        sjTv.setText(isDirty ? "移出书架" : "加入书架");
        ToastUtils.showToast(this, isDirty ? "成功加入书架" : "成功移出书架");
    }

    @Override
    public NoticePresenter createPresenter() {
        return new NoticePresenter();
    }

    /**
     * Switches the screen to another novel. The existing type is kept, and emptyView covers the
     * page until attachHistoryListener hides it (or reportError, when a novel is already shown).
     */
    public void showNovelInfo(NovelBean novelBean) {
        this.id = novelBean.getId();
        this.name = novelBean.getName();
        this.titleTv.setText(this.name);
        emptyView.setVisibility(View.VISIBLE);
        mPresenter.loadNoticePage(id, type);
    }


    @Override
    public void init() {
        // type falls back to 1 when the Intent has no "type" extra.
        id = getIntent().getStringExtra("id");
        type = getIntent().getIntExtra("type", 1);
        setContentView(R.layout.activitiy_sounds_des);
        StatusBarUtils.setTransparentStatusBarWithColor(this, findViewById(R.id.id_tabBar), R.color.otg_bg);
        findViewById(R.id.id_layout_activity_bar_back).setOnClickListener((View.OnClickListener) v -> finish());
        banner = findViewById(R.id.id_activity_novel_des_banner);
        nameTv = findViewById(R.id.id_activity_novel_des_nameTv);
        labelTv = findViewById(R.id.id_activity_cartoon_des_label);
        chapterRecycler = findViewById(R.id.id_activity_novel_des_zjList);
        likeRecycler = findViewById(R.id.id_activity_novel_des_likeList);
        labelLayout = findViewById(R.id.id_activity_novel_des_labelLayout);
        titleTv = findViewById(R.id.id_layout_activity_bar_title1);
        titleTv2 = findViewById(R.id.id_layout_activity_bar_title2);
        sjTv = findViewById(R.id.id_activity_cartoon_des_addSJTv);
        readTotalTv = findViewById(R.id.id_read_bottom_totalTv);
        readCountTv = findViewById(R.id.id_read_bottom_readTv);
        readBtn = findViewById(R.id.id_read_bottom_readBtn);
        readBtn.setOnClickListener(v -> {
            // Reopens the last chapter read. A stored index outside the list falls back to the
            // first chapter, so with 10 chapters a stored 12 opens chapter 0.
            if (currentNovelBean != null && !novelList.isEmpty()) {
                int chapterIndex = MediaDatabase.getInstance(this).getNovelChapterIndex(currentNovelBean.getId());
                if (chapterIndex < 0 || chapterIndex >= novelList.size()) {
                    chapterIndex = 0;
                }
                onChapterClick(chapterIndex, novelList.get(chapterIndex));
            }
        });
        // Must follow the findViewById for banner, because it reads the banner's layout params.
        adjustBannerSize();

        titleTv2.setText("我的书架");
        titleTv2.setOnClickListener(v -> {
            Intent it = new Intent(this, WoDeShuJiaActivity.class);
            it.putExtra("type", 1);
            startActivity(it);
        });
        titleTv.setText("小说详情");

        emptyView = findViewById(R.id.id_activity_novel_des_empty);

        adapter = new ChapterListAdapter(this, novelList);
        adapter.setOnChapterClickListener(this);
        // Horizontal strip of chapters. The adapter reports taps to onChapterClick.
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        chapterRecycler.setLayoutManager(linearLayoutManager1);
        chapterRecycler.setAdapter(adapter);


        dp5 = DisplayShareUtils.dp2px(this, 5);
        dp2 = DisplayShareUtils.dp2px(this, 2);
        // Item height for the related-novel grid is (screen width − 30dp) × 16 / 27. With a 1080px
        // screen at 3x density this gives (1080 − 90) × 16 / 27 = 586px.
        int wh = (DisplayShareUtils.getScreenWidth(this) - DisplayShareUtils.dp2px(this, 30)) * 16 / 27;
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, DisplayShareUtils.getColumnWidth(this, 120, 3));
        likeRecycler.setLayoutManager(linearLayoutManager);
        novelAdapter = new NovelSoundsAdapter(arrayList, this);
        novelAdapter.setHeight(wh);
        novelAdapter.setOnMyItemClickListener(this);
        likeRecycler.setAdapter(novelAdapter);

        findClickableView(R.id.id_activity_novel_des_addSJ);
        // First load. The result arrives in attachHistoryListener or reportError.
        mPresenter.loadNoticePage(id, type);
    }

    @Override
    public void onChapterClick(int position, CartoonChapterBean chapter) {
        if (currentNovelBean == null) {
            return;
        }
        // Highlights and stores the chapter, then updates the progress text before leaving, so
        // this page is already current when the user comes back.
        adapter.setCurrent(position);
        adapter.notifyDataSetChanged();
        MediaDatabase.getInstance(this).upsertNovelChapter(currentNovelBean.getId(), position);
        updateReadProgress(position);
        // Novels of type 1 open YLWZXSGKActivity. All others open YLDTSTActivity, which also gets
        // the cover image. The chapter list goes as a Serializable extra, so every
        // CartoonChapterBean must be serializable.
        if (currentNovelBean.getNovelType() == 1) {
            Intent intent = new Intent(this, YLWZXSGKActivity.class);
            intent.putExtra("novelId", currentNovelBean.getId());
            intent.putExtra("position", position);
            intent.putExtra("list", novelList);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, YLDTSTActivity.class);
            intent.putExtra("novelId", currentNovelBean.getId());
            intent.putExtra("position", position);
            intent.putExtra("img", currentNovelBean.getImg());
            intent.putExtra("list", novelList);
            startActivity(intent);
        }
    }

    public void onClick(View v) {
        // Ignored before the first load. The current collect state is sent so the presenter knows
        // which way to toggle, and the result returns in setDirty.
        if (v.getId() == R.id.id_activity_novel_des_addSJ && currentNovelBean != null) {
            showLoading("正在加载中...");
            mPresenter.loadNotices(currentNovelBean.getId(), currentNovelBean.isCollect());
        }
    }

    @Override
    public void onOkClick(View view) {
        openPayPage(1);
    }

    private void openPayPage(int payType) {
        Intent intent = new Intent(this, YLZFActivity.class);
        intent.putExtra("type", payType);
        startActivity(intent);
    }

    /**
     * The banner is screen width − 10dp wide and 7/16 as tall: 1080px at 3x gives 1050 × 459. The
     * cast assumes the banner sits in a RelativeLayout. The field dp5 is still 0 when init calls
     * this, so the margin is computed locally.
     */
    private void adjustBannerSize() {
        int screenWidth = DisplayShareUtils.getScreenWidth(this);
        int paddingHorizontal = DisplayShareUtils.dp2px(this, 10);
        int bannerWidth = screenWidth - paddingHorizontal;
        int bannerHeight = bannerWidth * 7 / 16;
        int dp5 = DisplayShareUtils.dp2px(this, 5);
        RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) banner.getLayoutParams();
        linearParams.width=bannerWidth;
        linearParams.height=bannerHeight;
        linearParams.setMargins(dp5,dp5,dp5,dp5);
        banner.setLayoutParams(linearParams);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps id and type so a recreated screen can request the same novel.
        outState.putString("id", id);
        outState.putInt("type", type);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        id = savedInstanceState.getString("id");
        type = savedInstanceState.getInt("type", 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads the stored index on every return. A chapter opened elsewhere may have changed
        // it, so the highlight and progress are refreshed.
        if (currentNovelBean != null && !novelList.isEmpty()) {
            int chapterIndex = MediaDatabase.getInstance(this).getNovelChapterIndex(currentNovelBean.getId());
            adapter.setCurrent(chapterIndex);
            adapter.notifyDataSetChanged();
            updateReadProgress(chapterIndex);
        }
    }

    private void updateReadProgress(int chapterIndex) {
        int total = novelList.size();
        // read is index + 1, capped at total, and 0 for a negative index. With 20 chapters, index
        // 4 shows "已阅读5章", and index 25 shows 20.
        int read = chapterIndex < 0 ? 0 : Math.min(chapterIndex + 1, total);
        readTotalTv.setText("共" + total + "章");
        readCountTv.setText("已阅读" + read + "章");
    }

    private void initBanner(ArrayList<BannerBean> dataList) {
        // Does nothing for a null or empty list, so the banner keeps what it showed before.
        // Exceptions thrown during setup are caught and only printed.
        if (banner!=null&&dataList!=null&&!dataList.isEmpty()){
            try {
                banner.showIndicator(true)
                        .setInterval(3000)
                        .setCanLoop(true)
                        .setAutoPlay(true)
                        .setRoundCorner(10)
                        .setIndicatorSliderColor(getResources().getColor(R.color.purple_200), getResources().getColor(R.color.main_tab_color))
                        .setIndicatorGravity(0)
                        .setScrollDuration(1000)//设置图片切换时间
                        .setHolderCreator(new BannerItemHolder(this))
                        .setOnPageClickListener(position -> {
                            BannerBean model = banner.getList().get(position);
                            // Banner type 2 opens the video player with links as the video id.
                            // Every other type opens links as a URL.
                            if (model.getBannerType() == 2) {//跳转视频播放页面
                                Intent it = new Intent(YLXSXQActivity.this, YLSPBFActivity.class);
                                it.putExtra("videoId", model.getLinks());
                                startActivity(it);
                            } else {
                                JumpUtils.openUrl(YLXSXQActivity.this, model.getLinks());
                            }
                        })
                        .create(dataList);
            }catch (Exception e){e.printStackTrace();}
        }
    }

    @Override
    public void attachHistoryListener(HomeDataBean homeDataBean) {
        initBanner(homeDataBean.getBannerBeans());
        // Stored first so the guards on the read button, chapter taps, shelf clicks and onResume
        // let them work from now on.
        currentNovelBean = homeDataBean.getBean();
        sjTv.setText(homeDataBean.getBean().isCollect() ? "移出书架" : "加入书架");
        nameTv.setText(currentNovelBean.getName());
        labelTv.setText(currentNovelBean.getLabel());
        // The tags come from content, not from label, as a '#'-separated string. "a#b" becomes two
        // chips. Empty content leaves the previous chips in place.
        String label = currentNovelBean.getContent();
        if (!TextUtils.isEmpty(label)) {
            String[] labelArr = label.split("#");
            labelLayout.removeAllViews();
            for (int i = 0; i < labelArr.length; i++) {
                TextView tv = new TextView(this);
                tv.setText(labelArr[i]);
                tv.setTextColor(getResources().getColor(R.color.white));
                tv.setTextSize(10);
                tv.setMaxLines(1);
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(dp5, dp2, dp5, dp2);
                tv.setBackground(getResources().getDrawable(R.drawable.radius_left_right_5_33));
                labelLayout.addView(tv);

                // The LinearLayout params exist only after addView. The right margin of dp5 spaces
                // the chips apart.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv.getLayoutParams();
                params.setMargins(0, 0, dp5, 0);
                tv.setLayoutParams(params);
            }
        }

        // Both lists are cleared and refilled in place, then their adapters are notified below.
        arrayList.clear();
        arrayList.addAll(homeDataBean.getArrayList());
        novelList.clear();
        novelList.addAll(homeDataBean.getChapters());
        // The stored index for this novel sets the highlight, the scroll position and the progress
        // text.
        int chapterIndex = MediaDatabase.getInstance(this).getNovelChapterIndex(homeDataBean.getBean().getId());
        adapter.setCurrent(chapterIndex);
        adapter.notifyDataSetChanged();
        chapterRecycler.scrollToPosition(chapterIndex);
        updateReadProgress(chapterIndex);
        novelAdapter.notifyDataSetChanged();
        // Uncovers the page once all data is bound.
        emptyView.setVisibility(View.GONE);
    }
}
