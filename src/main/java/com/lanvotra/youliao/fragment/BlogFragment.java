/*
 * Shows a tabbed feed under an auto-playing banner. Tab 0 lists SM items, which the server pages
 * by a start id. Every later tab lists the blog videos of one category. Server results arrive in
 * bindSlot (SM) or updateItems (videos) and are kept whole in allSmBeans or allVideoBeans. The
 * adapters only see a prefix of each list, grown PAGE_SIZE items at a time. onLoad reveals more of
 * that prefix before it asks the presenter for another server page. Tab changes, visibility
 * changes and the show/hide broadcast all end in onRefresh, then requestData, which picks the
 * adapter and the presenter call from currentPosition.
 */
package com.lanvotra.youliao.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.material.tabs.TabLayout;
import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.JumpUtils;
import com.lanvotra.youliao.gonggong.utils.ReceiverUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jiemian.YLGDZBActivity;
import com.lanvotra.youliao.jiemian.YLSPBFActivity;
import com.lanvotra.youliao.jilei.BaseFragment;
import com.lanvotra.youliao.jilei.FilterType;
import com.lanvotra.youliao.jilei.MyApplication;
import com.lanvotra.youliao.presenter.CollectPresenter2;
import com.lanvotra.youliao.adapter.BannerItemHolder;
import com.lanvotra.youliao.adapter.BlogVideoAdapter;
import com.lanvotra.youliao.adapter.BlogVideoAdapter2;
import com.lanvotra.youliao.zidingyi.bannerview.BannerViewPager;
import com.lanvotra.youliao.zidingyi.refresh.QRefreshLayout;

import java.util.ArrayList;

import app.bean.ApiUrls;
import app.bean.BannerBean;
import app.bean.CategoryGroup;
import app.bean.ClassBean;
import app.bean.StreamBean;
import app.bean.VideoAd;
import app.contract.UpdateListener;

import com.lanvotra.youliao.R;

public class BlogFragment extends BaseFragment<CollectPresenter2>
        implements UpdateListener, QRefreshLayout.OnRefreshListener, TabLayout.BaseOnTabSelectedListener, QRefreshLayout.OnLoadListener {
    private QRefreshLayout refreshLayout;
    private RecyclerView recycler;
    private BlogVideoAdapter smAdapter;
    private BlogVideoAdapter2 adapter;
    private View emptyView;
    private BannerViewPager<BannerBean, BannerItemHolder> banner;
    private TabLayout tabLayout;
    /**
     * Category index sent to the presenter and to the anchors screen; it is the tab position minus
     * one, so tab 1 gives 0.
     */
    private int type = 0;

    /**
     * Never reassigned in this class, so every video request sends 0.
     */
    private int page = 0;
    /**
     * Displayed prefix of allVideoBeans; BlogVideoAdapter2 renders this exact list object, so it
     * is cleared and refilled in place, never replaced.
     */
    private ArrayList<StreamBean> videoBeans = new ArrayList<>();
    private ArrayList<StreamBean> allVideoBeans = new ArrayList<>();
    /**
     * Displayed prefix of allSmBeans, shared with BlogVideoAdapter in the same way.
     */
    private ArrayList<VideoAd> smBeans = new ArrayList<>();
    private ArrayList<VideoAd> allSmBeans = new ArrayList<>();

    /**
     * Index of the selected tab; 0 means the SM list, and every branch between SM and video
     * handling tests this value.
     */
    private int currentPosition = 0;
    /**
     * Last group passed to bindSlot; a start id above 0 means the server has another SM page.
     */
    private CategoryGroup currentBean;
    private View weiHuView;
    private static final int PAGE_SIZE = 20;

    public static BlogFragment newInstance() {
        return new BlogFragment();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_blog_base, null);
        refreshLayout = view.findViewById(R.id.id_fragment_blog_refresh);
        recycler = view.findViewById(R.id.id_fragment_blog_recycler);
        emptyView = view.findViewById(R.id.id_empty);
        banner = view.findViewById(R.id.id_fragment_blog_banner);
        tabLayout = view.findViewById(R.id.id_fragment_blog_tabLayout);
        weiHuView = view.findViewById(R.id.weihu);
        // the anchors screen opens on the page of the category shown here
        view.findViewById(R.id.id_fragment_blog_more).setOnClickListener(v -> startActivity(new Intent(getActivity(), YLGDZBActivity.class).putExtra("position", type)));

        try {
            // first tab is the SM list, followed by the blog categories
            ArrayList<ClassBean> tabBeans = new ArrayList<>();
            ClassBean newBean = new ClassBean();
            newBean.setClassName("SM");
            tabBeans.add(newBean);
            ArrayList<ClassBean> classBeans = ApiUrls.getInstance().getBlogClassBeans();
            for(ClassBean bean : classBeans) {
                tabBeans.add(bean);
            }
            for(ClassBean bean : tabBeans){
                String name = bean.getClassName();
                tabLayout.addTab(tabLayout.newTab().setText(name));
            }

            // Banner fills the screen width less 10dp, at a 16:7 ratio; for a 1080px screen at
            // density 3, w = 1080 - 30 = 1050 and h = 7350/16 = 459 after integer division.
            int w = DisplayShareUtils.getScreenWidth(getActivity()) - DisplayShareUtils.dp2px(getActivity(), 10);
            int h = w*7/16;
            int p = DisplayShareUtils.dp2px(getActivity(), 5);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
            layoutParams.width = w;
            layoutParams.height = h;
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.setMargins(p, p, p, p);
            banner.setLayoutParams(layoutParams);

            // Uses the app-wide banner list if it is already loaded; otherwise the receiver draws
            // the banner once a "banner_show" broadcast arrives.
            if(MyApplication.getBannerBeans() != null && !MyApplication.getBannerBeans().isEmpty()) {
                showBanner(1, MyApplication.getBannerBeans());
            } else {
                IntentFilter filter = new IntentFilter();
                filter.addAction("banner_show");
                ReceiverUtils.registerReceiver(getActivity(), this.receiver, filter);
            }

            GridLayoutManager manager = new GridLayoutManager(getActivity(), DisplayShareUtils.getColumnWidth(getActivity(), 180, 2));
            recycler.setLayoutManager(manager);
            setupScrollListener();
            smAdapter = new BlogVideoAdapter(getActivity(), smBeans);
            adapter = new BlogVideoAdapter2(getActivity(), videoBeans);
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setOnLoadListener(this);
            // Loading stays off until the first results show whether more items exist.
            refreshLayout.setLoadEnable(false);
            tabLayout.addOnTabSelectedListener(this);
            // currentPosition is still 0 here, so the first request fills the SM tab.
            requestData(FilterType.REFRESH.getValue());
            IntentFilter filter = new IntentFilter();
            filter.addAction("yl_blog_show_hide");
            ReceiverUtils.registerReceiver(getActivity(), this.receiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Copies the next PAGE_SIZE items, or fewer, from the full list into the shown list and
     * returns false when none are left. With 20 shown and 45 total, need = 40 and items 20..39 are
     * copied; the next call copies 40..44; the one after that returns false.
     */
    public final boolean loadMoreVideos() {
        int need = videoBeans.size() + PAGE_SIZE;
        need = Math.min(need, allVideoBeans.size());
        if(videoBeans.size() >= need)
            return false;
        videoBeans.addAll(allVideoBeans.subList(videoBeans.size(), need));
        return true;
    }

    /**
     * Same prefix growth as loadMoreVideos, applied to the SM lists.
     */
    public final boolean loadMoreSmItems() {
        int need = smBeans.size() + PAGE_SIZE;
        need = Math.min(need, allSmBeans.size());
        if(smBeans.size() >= need)
            return false;
        smBeans.addAll(allSmBeans.subList(smBeans.size(), need));
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(receiver != null && getActivity() != null) {
            try {
                getActivity().unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Guards against a call before the presenter exists.
        if(mPresenter == null)
            return;
        requestData(FilterType.REFRESH.getValue());
    }

    /**
     * For SM, items already fetched are revealed first; the server is asked for the next page
     * (LOAD) only once they run out and a start id above 0 remains. Video tabs never page the
     * server, because updateItems receives the whole category list.
     */
    @Override
    public void onLoad() {
        if(currentPosition == 0) {
            if(loadMoreSmItems()) {
                refreshLayout.setLoading(false);
                updateSmLoadEnable();
                smAdapter.notifyDataSetChanged();
                return;
            }
            int startId = 0;
            if(currentBean != null) {
                startId = currentBean.getStartId();
            }
            if(startId > 0) {
                requestData(FilterType.LOAD.getValue());
            }else{
                refreshLayout.setLoading(false);
                refreshLayout.setLoadEnable(false);
            }
        } else {
            // The old size is saved before the list grows so that only the new range is reported
            // as inserted.
            int start = videoBeans.size();
            boolean success = loadMoreVideos();
            refreshLayout.setLoading(false);
            updateVideoLoadEnable();
            if(success) {
                adapter.notifyItemRangeInserted(start, videoBeans.size() - start);
            }
        }
    }

    // the SM tab pages by start id, the other tabs load by category type
    public final void requestData(int type){
        if(currentPosition == 0) {
            if(type == FilterType.REFRESH.getValue()) {
                recycler.setAdapter(smAdapter);
            }
            int startId = 0;
            if(type != FilterType.REFRESH.getValue() && currentBean != null){
                startId = currentBean.getStartId();
            }
            mPresenter.removeCollect(type, startId);
        } else {
            recycler.setAdapter(adapter);
            mPresenter.addCollect(type, this.type, page);
        }
    }

    @Override
    public CollectPresenter2 createPresenter() {
        return new CollectPresenter2();
    }

    @Override
    public void updateItems(int type, ArrayList beans) {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        allVideoBeans.clear();
        if(beans != null) {
            allVideoBeans.addAll(beans);
        }
        videoBeans.clear();
        loadMoreVideos();
        adapter.notifyDataSetChanged();
        updateVideoLoadEnable();
        dismissLoading();
        // emptyView is hidden just above, so the maintenance view shows exactly when the tab has
        // no items.
        emptyView.setVisibility(View.GONE);
        weiHuView.setVisibility(videoBeans.isEmpty() && emptyView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }

    @Override
    public void reportError(String str) {
        if(refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
        }
        dismissLoading();
        ToastUtils.showToast(getActivity(), str);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        if(currentPosition == position)
            return;
        if(refreshLayout == null)
            return;
        currentPosition = position;
        if(currentPosition > 0) {
            showLoading("正在加载中...");
            this.type = position - 1;
        }
        refreshLayout.setLoadEnable(false);
        onRefresh();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * "banner_show" only draws the banner. Any other registered broadcast, such as
     * "yl_blog_show_hide", refreshes the current tab, but only while the fragment is marked
     * visible to the user.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null && TextUtils.equals("banner_show", intent.getAction())){
                showBanner(1, MyApplication.getBannerBeans());
                return;
            }
            if(!getUserVisibleHint())
                return;
            // The spinner is shown only when the empty view is hidden.
            if(emptyView.getVisibility()== View.GONE)
                if(refreshLayout!=null)
                    refreshLayout.setRefreshing(true);
            onRefresh();
        }
    };

    public void showBanner(int type, ArrayList<BannerBean> beans) {
        // The isAdded check keeps getActivity() non-null for the resource and click calls below.
        if(banner == null || beans == null || beans.isEmpty() || !isAdded()) {
            return;
        }
        banner.showIndicator(true)
                .setInterval(3000)
                .setCanLoop(true)
                .setAutoPlay(true)
                .setRoundCorner(10)
                .setIndicatorSliderColor(getActivity().getResources().getColor(R.color.purple_200), getActivity().getResources().getColor(R.color.main_tab_color))
                .setIndicatorGravity(0)
                .setScrollDuration(1000)
                .setHolderCreator(new BannerItemHolder(getActivity())).setOnPageClickListener((position) -> {
            // Banner type 2 opens the video player, using the link as the video id; any other type
            // opens the link through JumpUtils.
            BannerBean bannerBean = banner.getList().get(position);
            if (bannerBean.getBannerType() == 2) {
                Intent it = new Intent(getActivity(), YLSPBFActivity.class);
                it.putExtra("videoId", bannerBean.getLinks());
                startActivity(it);
            } else {
                JumpUtils.openLink(getActivity(), bannerBean.getLinks());
            }
        })
                .create(beans);
    }

    @Override
    public void bindSlot(int type, CategoryGroup bean) {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        this.currentBean = bean;
        if(type == FilterType.REFRESH.getValue()) {
            allSmBeans.clear();
            smBeans.clear();
        }
        if(bean!=null && bean.getBeans()!=null){
            allSmBeans.addAll(bean.getBeans());
        }
        loadMoreSmItems();
        smAdapter.notifyDataSetChanged();
        updateSmLoadEnable();
        dismissLoading();
        emptyView.setVisibility(View.GONE);
        weiHuView.setVisibility(smBeans.isEmpty() && emptyView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(!MyApplication.other_show)
            return;
        if(isVisibleToUser) {
            if(emptyView!=null && emptyView.getVisibility()==View.GONE)
                if(refreshLayout!=null)
                refreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    // pause image loading while the list is settling after a fling
    public final void setupScrollListener() {
        if(recycler==null)
            return;
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                try {
                    RequestManager rm = Glide.with(BlogFragment.this);
                    if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        rm.pauseRequests();
                    } else {
                        rm.resumeRequests();
                    }
                } catch (Exception e) {}
            }
        });
    }

    public final void updateVideoLoadEnable() {
        // Load stays enabled while part of the full video list is still hidden.
        refreshLayout.setLoadEnable(videoBeans.size() < allVideoBeans.size());
    }

    public final void updateSmLoadEnable() {
        // SM loading stays enabled if fetched items are still hidden or the server reports a
        // further start id.
        boolean enable = smBeans.size() < allSmBeans.size();
        int startId = 0;
        if(currentBean != null) {
            startId = currentBean.getStartId();
        }
        boolean enable1 = startId > 0;
        refreshLayout.setLoadEnable(enable || enable1);
    }

}
