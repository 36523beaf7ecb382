/*
 * Shows a vertical list from CommentListPresenter under a banner, filtered by the province and
 * city names chosen in an address picker. Paging is by page number starting at 1. onRefresh resets
 * the page to 1 and sends REFRESH; onLoad increments the page before sending LOAD. Results come
 * back to insertItems, banner data to removeAllItems, and errors to updateLabel, which undoes the
 * page increment of a failed load. Both filter values start empty, so the first fetch is
 * unfiltered.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.JumpUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jiemian.YLSPBFActivity;
import com.lanvotra.youliao.jilei.BaseFragment;
import com.lanvotra.youliao.jilei.FilterType;
import com.lanvotra.youliao.presenter.CommentListPresenter;
import com.lanvotra.youliao.adapter.BannerItemHolder;
import com.lanvotra.youliao.adapter.GirlListAdapter;
import com.lanvotra.youliao.zidingyi.AddressPickTask;
import com.lanvotra.youliao.zidingyi.bannerview.BannerViewPager;
import com.lanvotra.youliao.zidingyi.pickers.entity.City;
import com.lanvotra.youliao.zidingyi.pickers.entity.County;
import com.lanvotra.youliao.zidingyi.pickers.entity.Province;
import com.lanvotra.youliao.zidingyi.refresh.QRefreshLayout;

import java.util.ArrayList;

import app.bean.BannerBean;
import app.bean.ProjectBean;
import app.contract.ItemsEditListener;

import com.lanvotra.youliao.R;

public class LoufengFragment extends BaseFragment<CommentListPresenter>
        implements ItemsEditListener, QRefreshLayout.OnRefreshListener, QRefreshLayout.OnLoadListener {
    private RecyclerView recyclerView;
    private GirlListAdapter adapter;
    private ArrayList<ProjectBean> arrayList = new ArrayList<>();
    private BannerViewPager<BannerBean, BannerItemHolder> banner;
    private QRefreshLayout refreshLayout;
    private View emptyView;

    private TextView cityTv;
    /**
     * Holds the picked city's area name, which is sent as the city filter.
     */
    private String cityCode = "";
    private String provinceCode = "";
    /**
     * Page last requested; updateLabel lowers it after a failed load so that the same page is
     * asked for again.
     */
    private int page = 1;

    public static LoufengFragment newInstance() {
        return new LoufengFragment();
    }


    @Override
    public CommentListPresenter createPresenter() {
        return new CommentListPresenter();
    }


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loufeng, null);
        banner = view.findViewById(R.id.id_fragment_loufeng_banner);
        refreshLayout = view.findViewById(R.id.id_fragment_loufeng_refresh);
        recyclerView = view.findViewById(R.id.id_fragment_loufeng_recycler);
        emptyView = view.findViewById(R.id.id_fragment_loufeng_empty);
        cityTv = view.findViewById(R.id.id_layout_address);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        // The spinner runs from the first fetch until insertItems or updateLabel stops it.
        refreshLayout.setRefreshing(true);
        cityTv.setOnClickListener(v->showCityPicker());
        updateBannerSize();
        adapter = new GirlListAdapter(getActivity(), arrayList);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        mPresenter.fetchList(FilterType.REFRESH.getValue(), page, provinceCode, cityCode);
        return view;
    }

    // banner spans the screen width minus margins, with a 16:7 aspect ratio
    private void updateBannerSize() {
        int w = DisplayShareUtils.getScreenWidth(getActivity()) - DisplayShareUtils.dp2px(getActivity(), 10);
        int h = w*7/16;
        int p = DisplayShareUtils.dp2px(getActivity(), 5);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = h;
        layoutParams.setMargins(p, p, p, p);
        banner.setLayoutParams(layoutParams);
    }

    @Override
    public void removeAllItems(int type, ArrayList beans) {
        setBannerData(beans);
    }

    private void setBannerData(ArrayList<BannerBean> beans) {
        // Returns early when the fragment is detached or the list is empty, so the click handler's
        // getActivity() is valid while the banner is being built.
        if(banner == null || beans == null || beans.isEmpty() || !isAdded()) {
            return;
        }
        try {
            banner.showIndicator(true)
                    .setInterval(3000)
                    .setCanLoop(true)
                    .setAutoPlay(true)
                    .setRoundCorner(10)
                    .setIndicatorSliderColor(getResources().getColor(R.color.purple_200), getResources().getColor(R.color.main_tab_color))
                    .setIndicatorGravity(0)
                    .setScrollDuration(1000)
                    .setHolderCreator(new BannerItemHolder(getActivity())).setOnPageClickListener((position) -> {
                // Banner type 2 opens the video player, using the link as the video id; any other
                // type opens the link through JumpUtils.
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void insertItems(int type, ArrayList beans) {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        if (FilterType.REFRESH.getValue() == type) {
            arrayList.clear();
        }
        arrayList.addAll(beans);
        adapter.notifyDataSetChanged();
        dismissLoading();
        emptyView.setVisibility(arrayList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRefresh() {
        page = 1;
        mPresenter.fetchList(FilterType.REFRESH.getValue(), page, provinceCode, cityCode);
    }

    @Override
    public void updateLabel(int type, String str) {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        // Example: loading page 3 fails, so page returns to 2 and the next onLoad asks for 3
        // again; the page > 1 guard keeps it from falling below 1.
        if (FilterType.LOAD.getValue() == type && page > 1) {
            page--;
        }
        dismissLoading();
        ToastUtils.showToast(getActivity(), str);
    }

    @Override
    public void onLoad() {
        // The page is raised before the request and rolled back in updateLabel if the request
        // fails.
        page++;
        mPresenter.fetchList(FilterType.LOAD.getValue(), page, provinceCode, cityCode);
    }

    /**
     * Opens a province and city picker with the county level hidden. A null city or province keeps
     * its previous value. The label shows the city name, and the list reloads from page 1.
     */
    public void showCityPicker() {
        try {

            AddressPickTask task = new AddressPickTask(getActivity());
            task.setHideCounty(true);
            task.setCallback(new AddressPickTask.Callback() {
                @Override
                public void onAddressInitFailed() {
                    Toast.makeText(getActivity(), "数据初始化失败", Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onAddressPicked(Province province, City city, County county) {
                    if (city != null) {
                        cityCode = city.getAreaName();
                    }
                    if (province != null) {
                        provinceCode = province.getAreaName();
                    }
                    cityTv.setText(cityCode);
                    showLoading("正在搜索中...");
                    onRefresh();
                }
            });
            // The two arguments preselect the province and city shown when the picker opens.
            task.execute("北京", "北京");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
