/*
 * Shows followed people in a list under a looping banner header and lets the user drop one.
 * createView sizes the list and the banner, binds AttentionAdapter to arrayList and requests data.
 * attachHome refills arrayList and bannerBeans in place and rebuilds the banner; onCancel tells
 * the presenter and removes the row locally. Data is requested again each time the fragment
 * becomes visible to the user, and an add button broadcasts add_attention, which is handled by the
 * receiver.
 */
package com.lanvotra.youliao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.JumpUtils;
import com.lanvotra.youliao.gonggong.utils.ReceiverUtils;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jiemian.YLSPBFActivity;
import com.lanvotra.youliao.jilei.BaseFragment;
import com.lanvotra.youliao.presenter.ArticlePresenter;
import com.lanvotra.youliao.adapter.AttentionAdapter;
import com.lanvotra.youliao.adapter.BannerItemHolder;
import com.lanvotra.youliao.zidingyi.bannerview.BannerViewPager;
import com.lanvotra.youliao.zidingyi.headerviewadapter.view.HeaderRecyclerView;

import java.util.ArrayList;

import app.bean.BannerBean;
import app.bean.PersonBean;
import app.bean.PersonHome;
import app.contract.BindingKeysListener;

import com.lanvotra.youliao.R;

public class ShortRecommendFragment extends BaseFragment<ArticlePresenter> implements BindingKeysListener, AttentionAdapter.OnCancelClickListener {
    private HeaderRecyclerView recyclerView;
    private AttentionAdapter adapter;
    private ArrayList<PersonBean> arrayList=new ArrayList<>();
    /**
     * Refilled in place by attachHome and passed to banner.create on each rebuild.
     */
    private ArrayList<BannerBean> bannerBeans=new ArrayList<>();
    private View emptyView,addView;
    private View header;
    private BannerViewPager<BannerBean,BannerItemHolder> banner;

    @Override
    public ArticlePresenter createPresenter() {
        return new ArticlePresenter();
    }

    @Override
    public void setSelected(Boolean isSelected) {
        ToastUtils.show(getActivity(),"取消成功");
    }

    @Override
    public void reportError(String errorMsg) {
        ToastUtils.showError(getActivity(),errorMsg);
    }


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_short_remmond2,null);
        header = inflater.inflate(R.layout.header_fragment_video_first,null);
        recyclerView = view.findViewById(R.id.id_fragment_short_recommend2_recycler);
        banner = header.findViewById(R.id.id_fragment_video_banner);
        emptyView=view.findViewById(R.id.id_empty);
        addView=view.findViewById(R.id.id_add);
        // 获取当前的布局参数对象
        RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();

        // 设置新的 margin 值，单位是像素（px），需要根据设备密度转换
        int margin= StatusBarUtils.getStatusBarHeight(getActivity())+DisplayShareUtils.dp2px(getActivity(),35);
        // Pushes the list below the status bar plus 35dp; a 72px status bar at density 3 gives
        // 72+105=177px.
        params.setMargins(0, margin, 0, 0);

        // 将新的布局参数应用到控件上
        recyclerView.setLayoutParams(params);


        // Uses the same banner sizing as the home screen: a 1080px screen at density 3 gives a
        // banner 1050px wide and 459px tall.
        int width= DisplayShareUtils.getScreenWidth(getActivity())- DisplayShareUtils.dp2px(getActivity(),10);
        int height=width*7/16;
        // 获取当前布局参数
        int margin2=DisplayShareUtils.dp2px(getActivity(),5);
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) banner.getLayoutParams();

        // 修改宽度和高度（单位：像素）
        params2.width = width;
        params2.height = height;
        params2.gravity= Gravity.CENTER;
        // 5dp on each side equals the 10dp taken off the width.
        params2.setMargins(margin2,margin2,margin2,margin2);

        // 重新设置布局参数
        banner.setLayoutParams(params2);

        // The adapter shares arrayList, so attachHome and onCancel change it in place.
        this.adapter=new AttentionAdapter(getActivity(),arrayList);
        adapter.setOnCancelClickListener(this);
        LinearLayoutManager manager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.addHeaderView(header);
        // First load; setUserVisibleHint may request again when the page becomes visible.
        mPresenter.loadArticles();
        // The empty view stays shown until attachHome finds at least one person.
        emptyView.setVisibility(View.VISIBLE);
        addView.setOnClickListener((v)->{
            Intent intent=new Intent();
            intent.setAction("add_attention");
            // The broadcast carries only the action name; handling is left to whoever receives it.
            ReceiverUtils.sendBroadcast(getActivity(),intent);
        });
        return view;
    }




    @Override
    public void attachHome(PersonHome personHome) {
        // Clearing first means a repeated result replaces the rows instead of adding to them.
        arrayList.clear();
        bannerBeans.clear();
        arrayList.addAll(personHome.getPersonBeans());
        bannerBeans.addAll(personHome.getBannerBeans());
        adapter.notifyDataSetChanged();
        // The banner is rebuilt on every result so it uses the new bannerBeans.
        initBanner();
        emptyView.setVisibility(arrayList.isEmpty()?View.VISIBLE:View.GONE);
    }

    /**
     * Sets up and creates the banner from bannerBeans, with the same click rule as the home
     * screen: type 2 opens the player with links as the video id, and other types go to
     * JumpUtils.openLink. Any exception during setup is printed and swallowed, so attachHome still
     * goes on to update the empty view.
     */
    private void initBanner(){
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
                    .setOnPageClickListener(position -> {
                        BannerBean bannerBean = banner.getList().get(position);
                        if (bannerBean.getBannerType() == 2) {
                            Intent intent = new Intent(getActivity(), YLSPBFActivity.class);
                            intent.putExtra("videoId", bannerBean.getLinks());
                            startActivity(intent);
                            return;
                        }
                        JumpUtils.openLink(getActivity(),bannerBean.getLinks());
                    }).create(bannerBeans);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCancel(PersonBean personBean) {
        // The presenter request and the local removal happen together, so the row disappears
        // without waiting for a reply.
        mPresenter.searchArticles(personBean.getPersonID());
        // remove matches by equals; a person who is already gone leaves the list unchanged.
        arrayList.remove(personBean);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The reload is skipped while mPresenter is still null, and it runs on every change to
        // visible, so repeated visits reload each time.
        if(isVisibleToUser&&mPresenter!=null) mPresenter.loadArticles();
    }
}
