/*
 * Shows the community tab: a banner carousel, three type tabs and a paged list of forum posts. The
 * list comes from ProductPresenter.loadProducts, and the results arrive in bindPage or
 * reportError. Selecting a tab changes the type sent with each request and starts a refresh. A
 * refresh replaces the list, while a load appends the next page. pageIndex moves forward only
 * after a load result has been bound.
 */
package com.lanvotra.youliao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.JumpUtils;
import com.lanvotra.youliao.jiemian.YLHLJLActivity;
import com.lanvotra.youliao.jiemian.YLSPBFActivity;
import com.lanvotra.youliao.jiemian.YLSSHLActivity;
import com.lanvotra.youliao.jilei.BaseFragment;
import com.lanvotra.youliao.jilei.FilterType;
import com.lanvotra.youliao.presenter.ProductPresenter;
import com.lanvotra.youliao.adapter.BannerItemHolder;
import com.lanvotra.youliao.adapter.CommunityTagAdapter;
import com.lanvotra.youliao.zidingyi.bannerview.BannerViewPager;
import com.lanvotra.youliao.zidingyi.refresh.QRefreshLayout;

import java.util.ArrayList;

import app.bean.BannerBean;
import app.bean.CommunityHome;
import app.bean.ForumPost;
import app.contract.PageListener;

import com.lanvotra.youliao.R;

public class CommunityFragment extends BaseFragment<ProductPresenter> implements PageListener, QRefreshLayout.OnRefreshListener, QRefreshLayout.OnLoadListener, TabLayout.OnTabSelectedListener {

    private TabLayout tabLayout;

    private BannerViewPager<BannerBean, BannerItemHolder> banner;

    private QRefreshLayout refreshLayout;

    private RecyclerView listRecycler;

    private CommunityTagAdapter adapter;

    private ArrayList<ForumPost> communityBeans = new ArrayList<>();

    /**
     * Last page number that was bound. bindPage advances it after a LOAD result, and onRefresh
     * resets it to 1.
     */
    private int pageIndex = 1;

    /**
     * Type sent with every request. It starts at 2, which is the value tab 0 selects.
     */
    private int type = 2;

    public static CommunityFragment newInstance() {
        return new CommunityFragment();
    }

    private void showBanner(ArrayList<BannerBean> bannerBeans) {

        // Every response calls this, so a missing view or an empty banner list leaves the current
        // banner as it is.
        if (banner == null) {
            return;
        }

        if (bannerBeans == null || bannerBeans.isEmpty()) {
            return;
        }

        // getResources() throws on a fragment that is not attached, so a response that arrives
        // after detaching must stop here.
        if (!isAdded()){
            return;
        }

        // Banner setup is wrapped so that an exception thrown while building it is printed rather
        // than crashing the fragment.
        try {
            banner.showIndicator(true)
                    .setInterval(3000)
                    .setCanLoop(true)
                    .setAutoPlay(true)
                    .setRoundCorner(10)
                    .setIndicatorSliderColor(getResources().getColor(R.color.purple_200), getResources().getColor(R.color.main_tab_color))
                    .setIndicatorGravity(0)
                    .setScrollDuration(1000)
                    .setHolderCreator(new BannerItemHolder(getActivity()))
                    .setOnPageClickListener((position) -> {

                        // The position indexes the list the banner currently holds, which is the
                        // list given to its last create call.
                        BannerBean bannerBean = banner.getList().get(position);

                        // Banner type 2 means the link holds a video id that opens in
                        // YLSPBFActivity. Any other type passes the link to JumpUtils.
                        if (bannerBean.getBannerType() == 2) {

                            Intent intent = new Intent(getActivity(), YLSPBFActivity.class);
                            intent.putExtra("videoId", bannerBean.getLinks());

                            startActivity(intent);

                        } else {

                            JumpUtils.jumpToLink(getActivity(), bannerBean.getLinks());

                        }

                    })
                    .create(bannerBeans);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void adjustBannerHeight() {

        int width = DisplayShareUtils.getScreenWidth(getActivity());
        // The banner keeps a 16:7 ratio at full screen width. For example, a width of 1080 gives
        // 1080 * 7 / 16 = 472.
        int height = width * 7 / 16;

        // The cast assumes the banner's parent is a RelativeLayout. Any other parent would throw a
        // ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;

        banner.setLayoutParams(layoutParams);

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void reportError(String message) {

        // Clears the loading dialog and both spinners, so a failure does not leave the UI busy.
        // pageIndex is left unchanged, so the next load asks for the same page again.
        dismissLoading();

        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);

        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

    }

    // Switches the list type to the chosen tab and reloads
    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        // Tab positions map to types 0→2, 1→1 and 2→3. Selecting a tab whose type is already
        // active returns early, so the list is not reloaded twice.
        int position = tab.getPosition();

        //保障两次点击没有影响
        if (position == 0 && type == 2 || position == 1 && type == 1 || position == 2 && type == 3) {
            return;
        }

        switch (position) {

            case 0:
                this.type = 2;
                break;
            case 1:
                this.type = 1;
                break;
            case 2:
                this.type = 3;
                break;

        }

        // Shows a blocking dialog for the tab switch. bindPage or reportError dismisses it.
        showLoading("正在加载中...");

        onRefresh();

    }

    @Override
    public void bindPage(int requestType, CommunityHome productHome) {

        dismissLoading();

        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);

        //绑定数据
        ArrayList<BannerBean> bannerBeans = productHome.getBannerBeans();
        // The banner is rebuilt from every response, including load responses.
        showBanner(bannerBeans);

        // A REFRESH result replaces the list. A LOAD result appends to it and moves pageIndex on.
        // For example, after page 1 is shown, onLoad asks for page 2, and here pageIndex becomes
        // 2.
        if (requestType == FilterType.REFRESH.getValue()) {
            communityBeans.clear();
        } else if (requestType == FilterType.LOAD.getValue()) {
            pageIndex++;
        }
        // This local name shadows the field, so the field is reached through this.
        ArrayList<ForumPost> communityBeans = productHome.getCommunityBeans();
        this.communityBeans.addAll(communityBeans);
        adapter.notifyDataSetChanged();

    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so the layout params in the root XML are not applied.
        View view = inflater.inflate(R.layout.fragment_community, null);

        tabLayout = view.findViewById(R.id.id_fragment_community_tabLayout);
        banner = view.findViewById(R.id.id_fragment_community_banner);

        refreshLayout = view.findViewById(R.id.id_fragment_community_refresh);
        listRecycler = view.findViewById(R.id.id_fragment_community_recycler);

        view.findViewById(R.id.id_fragment_community_searchLayout).setOnClickListener((v) -> {

            Intent intent = new Intent(getActivity(), YLSSHLActivity.class);

            startActivity(intent);


        });

        view.findViewById(R.id.id_fragment_community_record).setOnClickListener((v) -> {

            Intent intent = new Intent(getActivity(), YLHLJLActivity.class);

            startActivity(intent);

        });

        // Must run after the banner view has been found.
        adjustBannerHeight();

        adapter = new CommunityTagAdapter(communityBeans, getActivity());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        listRecycler.setLayoutManager(layoutManager);
        listRecycler.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        // The spinner shows until the first result from onFirstVisible reaches bindPage or
        // reportError.
        refreshLayout.setRefreshing(true);

        tabLayout.addOnTabSelectedListener(this);

        return view;
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();

        // The first load waits until the fragment is first visible, not until its view is created.
        mPresenter.loadProducts(FilterType.REFRESH.value, "", pageIndex, type);

    }

    @Override
    public void onLoad() {

        // Asks for the page after pageIndex without changing the field. If the load fails, a retry
        // requests the same page.
        mPresenter.loadProducts(FilterType.LOAD.value, "", pageIndex + 1, type);

    }

    @Override
    public void onRefresh() {

        // A refresh always restarts from page 1 with the current type.
        pageIndex = 1;

        mPresenter.loadProducts(FilterType.REFRESH.value, "", pageIndex, type);

    }

    @Override
    public ProductPresenter createPresenter() {
        return new ProductPresenter();
    }
}
