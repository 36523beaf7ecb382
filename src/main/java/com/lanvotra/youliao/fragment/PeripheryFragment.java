/*
 * Shows a banner carousel above a grid of project items, filtered by the selected tab's type and
 * an optionally picked province and city, and loaded page by page through PagedListPresenter.
 * createView sizes the banner, wires the tabs, the city picker and the refresh listeners, then
 * sends a RECOMMEND query for page 1. The presenter answers with removeFront for banner data,
 * addFront for list data and updateLabel on failure. Tab changes and address picks restart at page
 * 1 through onRefresh while onLoad advances the page, and every query sends the current type,
 * province and city together.
 */
package com.lanvotra.youliao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.JumpUtils;
import com.lanvotra.youliao.jiemian.YLSPBFActivity;
import com.lanvotra.youliao.jilei.BaseFragment;
import com.lanvotra.youliao.jilei.FilterType;
import com.lanvotra.youliao.presenter.PagedListPresenter;
import com.lanvotra.youliao.adapter.BannerItemHolder;
import com.lanvotra.youliao.adapter.PeripheryAdapter;
import com.lanvotra.youliao.zidingyi.AddressPickTask;
import com.lanvotra.youliao.zidingyi.bannerview.BannerViewPager;
import com.lanvotra.youliao.zidingyi.pickers.entity.City;
import com.lanvotra.youliao.zidingyi.pickers.entity.County;
import com.lanvotra.youliao.zidingyi.pickers.entity.Province;
import com.lanvotra.youliao.zidingyi.refresh.QRefreshLayout;

import java.util.ArrayList;

import app.bean.BannerBean;
import app.bean.ProjectBean;
import app.contract.FrontItemsListener;

import com.lanvotra.youliao.R;

public class PeripheryFragment extends BaseFragment<PagedListPresenter> implements FrontItemsListener, TabLayout.BaseOnTabSelectedListener, QRefreshLayout.OnRefreshListener, QRefreshLayout.OnLoadListener {

    private TabLayout tabLayout;
    private BannerViewPager bannerViewPager;
    private QRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView cityTv;
    /**
     * 1-based; updateLabel lowers it again when a load-more fails.
     */
    private int page = 1;
    private View emptyView;
    /**
     * Stays null until an address is picked, so earlier queries pass null for both province and
     * city.
     */
    private String cityName;
    private String provinceName;
    /**
     * type starts at 1, which matches onTabSelected storing the value from tab.getPosition() plus one.
     */
    private int type = 1;
    private PeripheryAdapter adapter;
    private ArrayList<ProjectBean> beans = new ArrayList<>();

    public static PeripheryFragment newInstance() {
        PeripheryFragment fragment = new PeripheryFragment();
        return fragment;
    }

    /**
     * Skips a detached fragment or empty data, since building the banner reads colours through
     * getResources.
     */
    private void showBanner(ArrayList items) {
        if (bannerViewPager != null && items != null && !items.isEmpty() && isAdded()) {
            try {
                bannerViewPager.showIndicator(true)
                        .setInterval(3000)
                        .setCanLoop(true)
                        .setAutoPlay(true)
                        .setRoundCorner(10)
                        .setIndicatorSliderColor(getResources().getColor(R.color.purple_200), getResources().getColor(R.color.main_tab_color))
                        .setIndicatorGravity(0)
                        .setScrollDuration(1000)
                        .setHolderCreator(new BannerItemHolder(getActivity())).setOnPageClickListener(position -> {
                    // The clicked item is read back from the banner's own list; type 2 opens the
                    // player activity with the links value as its video id, and any other type
                    // opens the links value as a link.
                    BannerBean bannerBean = (BannerBean) bannerViewPager.getList().get(position);
                    if (bannerBean.getBannerType() == 2) {
                        Intent intent = new Intent(getActivity(), YLSPBFActivity.class);
                        intent.putExtra("videoId", bannerBean.getLinks());
                        startActivity(intent);
                    } else {
                        JumpUtils.openLink(getActivity(), bannerBean.getLinks());
                    }
                }).create(items);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void adjustBannerSize() {
        // 屏幕宽度减去两侧边距
        int screenWidth = DisplayShareUtils.getScreenWidth(getActivity()) - DisplayShareUtils.dp2px(getActivity(), 10.0F);

        // Height keeps a 16:7 ratio with integer truncation: a width of 1050 px gives 7350 / 16 =
        // 459 px.
        int bannerHeight = screenWidth * 7 / 16;
        // 计算横向和垂直方向的边距
        int margin = DisplayShareUtils.dp2px(getActivity(), 5.0F);

        ViewGroup.LayoutParams layoutParams = bannerViewPager.getLayoutParams();
        // The cast requires the banner's parent to be a RelativeLayout, otherwise it throws
        // ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
        params.width = screenWidth;
        params.height = bannerHeight;
        // 5 dp on the left and right add up to the 10 dp taken off the width, so width plus side
        // margins equals the screen width.
        params.setMargins(margin, margin, margin, margin);

        bannerViewPager.setLayoutParams(params);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void addFront(int filterType, ArrayList items) {
        // Any successful result hides the empty view, even when items is empty.
        emptyView.setVisibility(View.GONE);
        dismissLoading();
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);

        // Only REFRESH clears the list; RECOMMEND and LOAD results are appended.
        if (filterType == FilterType.REFRESH.value) {
            beans.clear();
        }

        beans.addAll(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab positions start at 0 while type starts at 1, so the second tab asks for type 2.
        int newType = tab.getPosition() + 1;
        // Selecting the type already shown sends no request, which covers the first tab since type
        // starts at 1.
        if (type == newType) {
            return;
        }
        showLoading("正在加载中...");
        type = newType;

        onRefresh();
    }

    @Override
    public void updateLabel(int filterType, String msg) {
        emptyView.setVisibility(View.GONE);
        dismissLoading();
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        // Undoes onLoad's increment so the failed page is requested again on the next load-more.
        if (filterType == FilterType.LOAD.value && page > 1) {
            page--;
        }
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_periphery, null);
        tabLayout = view.findViewById(R.id.id_fragment_periphery_tabLayout);
        bannerViewPager = view.findViewById(R.id.id_fragment_periphery_banner);
        refreshLayout = view.findViewById(R.id.id_fragment_periphery_refresh);
        recyclerView = view.findViewById(R.id.id_fragment_periphery_recycler);
        emptyView = view.findViewById(R.id.id_empty);
        cityTv = view.findViewById(R.id.id_layout_address);

        adjustBannerSize();
        cityTv.setOnClickListener(v -> {
            PeripheryFragment.this.showAddressPicker(v);
        });
        tabLayout.addOnTabSelectedListener(this);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        adapter = new PeripheryAdapter(getActivity(), beans, 2);
        int spanCount = DisplayShareUtils.getColumnWidth(getActivity(), 180, 2);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spanCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The first query uses the RECOMMEND filter with page 1, type 1 and no location; addFront
        // appends its items because only REFRESH clears the list.
        mPresenter.queryList(FilterType.RECOMMEND.value, page, type, provinceName, cityName);
        return view;
    }

    @Override
    public void removeFront(int filterType, ArrayList items) {
        // Items delivered here only feed the banner, never the grid.
        showBanner(items);
    }

    @Override
    public void onLoad() {
        page++;
        mPresenter.queryList(FilterType.LOAD.value, page, type, provinceName, cityName);
    }

    @Override
    public void onRefresh() {
        page = 1;
        mPresenter.queryList(FilterType.REFRESH.value, page, type, provinceName, cityName);
    }

    @Override
    public PagedListPresenter createPresenter() {
        return new PagedListPresenter();
    }

    public void showAddressPicker(View view) {
        try {
            AddressPickTask task = new AddressPickTask(getActivity());
            // Only a province and a city are picked; the county argument of the callback goes
            // unused.
            task.setHideCounty(true);
            task.setCallback(new AddressPickTask.Callback() {
                @Override
                public void onAddressInitFailed() {
                    Toast.makeText(getActivity(), "数据初始化失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onAddressPicked(Province province, City city, County county) {
                    // The empty view stays visible until the next addFront hides it, and the grid
                    // is cleared so results for the previous location vanish while the new query
                    // runs.
                    emptyView.setVisibility(View.VISIBLE);
                    // A null city or province keeps that field's earlier value.
                    if (city != null) {
                        cityName = city.getAreaName();
                    }
                    if (province != null) {
                        provinceName = province.getAreaName();
                    }
                    if (city != null) {
                        cityTv.setText(city.getAreaName());
                    }
                    beans.clear();
                    adapter.notifyDataSetChanged();
                    // Restarts at page 1 with the new location and the current type.
                    onRefresh();
                }
            });
            task.execute(new String[]{"北京", "北京"}); // 地址picker展示的内容用省/市 格式
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
