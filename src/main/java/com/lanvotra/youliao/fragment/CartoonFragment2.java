/*
 * Shows the comic home tab: a header with a banner carousel and shortcut buttons above a paged
 * list of comic categories. Content is requested from CategoryPresenter2 through onRefresh and
 * onLoad. Results come back to attachStateListener, which replaces or extends arrayList, the list
 * the adapter shows, while reportError only stops the spinners and restores the page. The first
 * refresh runs when the base class reports the fragment first visible. Banner data is read from
 * MyApplication; when it is not ready yet, a receiver waits for a banner_show broadcast, and
 * onDestroy unregisters it.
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

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanvotra.youliao.R;
import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.JumpUtils;
import com.lanvotra.youliao.gonggong.utils.ReceiverUtils;
import com.lanvotra.youliao.jiemian.YLMHBQActivity;
import com.lanvotra.youliao.jiemian.YLMHFLActivity;
import com.lanvotra.youliao.jiemian.YLMHJLActivity;
import com.lanvotra.youliao.jiemian.YLSPBFActivity;
import com.lanvotra.youliao.jiemian.YLSSMHActivity;
import com.lanvotra.youliao.jilei.BaseFragment;
import com.lanvotra.youliao.jilei.FilterType;
import com.lanvotra.youliao.jilei.MyApplication;
import com.lanvotra.youliao.presenter.CategoryPresenter2;
import com.lanvotra.youliao.adapter.BannerItemHolder;
import com.lanvotra.youliao.adapter.CategoryAdapter;
import com.lanvotra.youliao.zidingyi.bannerview.BannerViewPager;
import com.lanvotra.youliao.zidingyi.headerviewadapter.view.HeaderRecyclerView;
import com.lanvotra.youliao.zidingyi.refresh.QRefreshLayout;

import java.util.ArrayList;

import app.bean.BannerBean;
import app.bean.CartoonClassBean;
import app.bean.CartoonHome;
import app.contract.StateAttachListener;

public class CartoonFragment2 extends BaseFragment<CategoryPresenter2> implements StateAttachListener, QRefreshLayout.OnRefreshListener, QRefreshLayout.OnLoadListener {

    private QRefreshLayout refreshLayout;
    private HeaderRecyclerView recyclerView;
    private View headerView;
    private View emptyView;
    private BannerViewPager<BannerBean, BannerItemHolder> banner;
    private CategoryAdapter adapter;
    /**
     * The same list object is given to CategoryAdapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private ArrayList<CartoonClassBean> arrayList=new ArrayList<>();
    /**
     * Last page requested: set to 1 by a refresh, raised by onLoad and lowered again by
     * reportError.
     */
    private int page=1;
    /**
     * True only after initBanner has registered the banner_show receiver, so onDestroy never
     * unregisters a receiver that was not registered.
     */
    private boolean isReceiver=false;
    public static CartoonFragment2 newInstance() {
        return new CartoonFragment2();
    }
    
    @Override
    public void reportError(String s) {
        // Errors stop the spinners and give a failed load's page back. The list is left as it was
        // and no message is shown.
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        // Example: a load asks for page 3 and fails, so page goes back to 2 and the next load asks
        // for 3 again; page 1 is not lowered further.
        if (page > 1) page--;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cartoon_new, null);
        refreshLayout = view.findViewById(R.id.id_fragment_cartoon_refresh);
        recyclerView = view.findViewById(R.id.id_fragment_cartoon_recycler);
        emptyView = view.findViewById(R.id.id_empty);
        // The header is inflated on its own and attached with addHeaderView below, so it scrolls
        // with the list instead of staying fixed.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_cartoon_fragment, null);
        banner = headerView.findViewById(R.id.id_fragment_cartoon_banner);
        headerView.findViewById(R.id.id_header_novel_text_search).setOnClickListener(v -> startActivity(new Intent(getActivity(), YLSSMHActivity.class)));
        headerView.findViewById(R.id.id_fragment_community_record).setOnClickListener(v -> startActivity(new Intent(getActivity(), YLMHJLActivity.class)));
        // rankings by activityType (2 人气最高, 3 最新上架, 4 评分最高) and the categories
        headerView.findViewById(R.id.id_fragment_cartoon_hot).setOnClickListener(v -> startActivity(new Intent(getActivity(), YLMHBQActivity.class).putExtra("activityType", 2)));
        headerView.findViewById(R.id.id_fragment_cartoon_new).setOnClickListener(v -> startActivity(new Intent(getActivity(), YLMHBQActivity.class).putExtra("activityType", 3)));
        headerView.findViewById(R.id.id_fragment_cartoon_score).setOnClickListener(v -> startActivity(new Intent(getActivity(), YLMHBQActivity.class).putExtra("activityType", 4)));
        headerView.findViewById(R.id.id_fragment_cartoon_class).setOnClickListener(v -> startActivity(new Intent(getActivity(), YLMHFLActivity.class)));
        // initBanner needs the banner view, which is only found inside the header inflated above,
        // so this call must come after that lookup.
        initBanner();
        adapter=new CategoryAdapter(arrayList,getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addHeaderView(headerView);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        return view;
    }

    private void setupBanner(ArrayList<BannerBean> beanList) {
        // Returns early when the banner view is missing, there is no data, or the fragment is
        // detached, because getResources and getActivity below need an attached fragment.
        if (banner == null || beanList == null || beanList.isEmpty() || !isAdded()) {
            return;
        }

        try {
            banner.showIndicator(true)
                    .setInterval(3000)
                    .setCanLoop(true)
                    .setAutoPlay(true)
                    .setRoundCorner(10)
                    .setIndicatorSliderColor(
                            getResources().getColor(R.color.purple_200),
                            getResources().getColor(R.color.main_tab_color)
                    )
                    .setIndicatorGravity(0)
                    .setScrollDuration(1000)
                    .setHolderCreator(new BannerItemHolder(getActivity()))
                    .setOnPageClickListener(position -> {
                        // The position indexes the banner's own list, built from the beans passed
                        // to create. Type 2 opens the video player and uses links as the video id;
                        // every other type is handed to JumpUtils.openLink.
                        BannerBean bannerBean = (BannerBean) banner.getList().get(position);
                        if (bannerBean.getBannerType() == 2) {
                            Intent intent = new Intent(CartoonFragment2.this.getActivity(), YLSPBFActivity.class);
                            intent.putExtra("videoId", bannerBean.getLinks());
                            startActivity(intent);
                        } else {
                            JumpUtils.openLink(CartoonFragment2.this.getActivity(), bannerBean.getLinks());
                        }
                    }).create(beanList);
            
            // Keeps as many pages off screen as there are banners, so every slide stays built
            // while the carousel loops.
            banner.setOffScreenPageLimit(beanList.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initBanner() {
        // Width is the screen width minus 10 dp, and height is 7/16 of that width. For example, a
        // 1080 px screen at 3x density gives 1080 - 30 = 1050 px wide and 1050*7/16 = 459 px high
        // after integer division.
        int screenWith=DisplayShareUtils.getScreenWidth(getActivity())-DisplayShareUtils.dp2px(getActivity(),10.0F);
        int height=screenWith*7/16;
        LinearLayout.LayoutParams linearLayoutParams;
        linearLayoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.width=screenWith;
        linearLayoutParams.height=height;
        linearLayoutParams.gravity= Gravity.CENTER;
        banner.setLayoutParams(linearLayoutParams);
        if(MyApplication.getBannerBeans()!=null&&!MyApplication.getBannerBeans().isEmpty()){
            setupBanner(MyApplication.getBannerBeans());
        }else {
            // 轮播数据未就绪时，等待广播后再显示
            isReceiver=true;
            IntentFilter intentFilter=new IntentFilter();
            intentFilter.addAction("banner_show");
            ReceiverUtils.register(getActivity(),receiver,intentFilter);
        }
    }
    /**
     * Reads the banner list from MyApplication again when banner_show arrives; setupBanner makes
     * no change if the list is still empty or the fragment is detached.
     */
    private BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent!=null&& TextUtils.equals("banner_show",intent.getAction())){
                setupBanner(MyApplication.getBannerBeans());
            }
        }
    };

    @Override
    public void attachStateListener(int filterten, CartoonHome cartoonHome) {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        // A refresh empties the list first; any other filter value appends the received page to
        // what is already shown.
        if(filterten== FilterType.REFRESH.getValue()){
            arrayList.clear();
        }
        arrayList.addAll(cartoonHome.getIndexCartoonBeans());
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // The first load waits until the tab is first visible instead of running in createView.
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when initBanner registered the receiver and an activity is still
        // available. A failure to unregister is logged and ignored, and the flag is cleared either
        // way.
        if(receiver!=null&&isReceiver&&getActivity()!=null){
            try {
                getActivity().unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        isReceiver=false;
    }

    @Override
    public void onLoad() {
        // The page is advanced before the request and stepped back on error.
        page++;
        mPresenter.loadCategoryItems(FilterType.LOAD.value,page,1);
    }

    @Override
    public void onRefresh() {
        page=1;
        // A refresh always restarts at page 1; the trailing 1 is passed unchanged in both refresh
        // and load requests.
        mPresenter.loadCategoryItems(FilterType.REFRESH.value,page,1);
    }

    @Override
    public CategoryPresenter2 createPresenter() {
        return new CategoryPresenter2();
    }
}
