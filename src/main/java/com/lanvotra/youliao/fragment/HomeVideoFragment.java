/*
 * Builds the home video screen: a pull-to-refresh list of video categories below a header, plus a
 * bottom bar for one top video. The header holds a looping banner, a five-column ad grid, a
 * scrolling notice and shortcut tiles. The first data comes from the fragment arguments in
 * createView, and later data arrives through attachItemSource after requestRefresh asks the
 * presenter to reload. onChangeItemClick passes a row position to the presenter, and addAllItems
 * receives videos for a row position. initHeaderViews must run before updateContentViews, because
 * it assigns adRecycler and attaches the header that the content pass fills. Pulsing scale
 * animators on the shortcut icons are kept in scaleAnimators so onDestroy can cancel them.
 */
package com.lanvotra.youliao.fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.JumpUtils;
import com.lanvotra.youliao.gonggong.utils.ReceiverUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jiemian.AWActivity;
import com.lanvotra.youliao.jiemian.YLAIActivity;
import com.lanvotra.youliao.jiemian.YLRWActivity;
import com.lanvotra.youliao.jiemian.YLSPBFActivity;
import com.lanvotra.youliao.jilei.BaseFragment;
import com.lanvotra.youliao.jilei.FilterType;
import com.lanvotra.youliao.jilei.MyApplication;
import com.lanvotra.youliao.jilei.PlaySettings;
import com.lanvotra.youliao.presenter.OrderPresenter2;
import com.lanvotra.youliao.adapter.BannerAdapter;
import com.lanvotra.youliao.adapter.BannerItemHolder;
import com.lanvotra.youliao.adapter.HomeVideoTypeAdapter;
import com.lanvotra.youliao.zidingyi.MarqueeTextView;
import com.lanvotra.youliao.zidingyi.bannerview.BannerViewPager;
import com.lanvotra.youliao.zidingyi.headerviewadapter.view.HeaderRecyclerView;
import com.lanvotra.youliao.zidingyi.refresh.QRefreshLayout;

import java.util.ArrayList;

import app.bean.BannerBean;
import app.bean.CategoryHome;
import app.bean.VideoBean;
import app.bean.VideoTypeBean;
import app.contract.ItemSourceListener;

import com.lanvotra.youliao.R;

public class HomeVideoFragment extends BaseFragment<OrderPresenter2> implements ItemSourceListener,QRefreshLayout.OnRefreshListener , HomeVideoTypeAdapter.OnChangeItemClickListener {
    /**
     * Category rows shown by adapter; the whole list is replaced by the arguments and by
     * attachItemSource, so it may be null, which updateContentViews and reportError check.
     */
    private ArrayList<VideoTypeBean> typeOneBeans=new ArrayList<>();
    /**
     * Slides for the header banner, passed to banner.create and re-notified after a refresh.
     */
    private ArrayList<BannerBean> bannerBeans=new ArrayList<>();
    /**
     * Items for the five-column ad grid under the banner.
     */
    private ArrayList<BannerBean> bannerBeans2=new ArrayList<>();
    private HeaderRecyclerView recyclerView;
    private View emptyView;
    private RelativeLayout bottomLayout,enterLayout;
    private LinearLayout hideLayout;
    private TextView topVideoNameTv;
    private HomeVideoTypeAdapter adapter;
    private VideoBean topVideoBean;
    private BannerViewPager<BannerBean,BannerItemHolder> banner;
    private ImageView taskIv, awIv, aiIv;
    private QRefreshLayout refreshLayout;
    private BannerAdapter adListAdapter;
    private View headerView;
    private RecyclerView adRecycler;
    private MarqueeTextView marqueeTv;
    private String noticeText="";//公告文本
    /**
     * Every animator started by startScaleAnimation, so onDestroy can stop their endless repeats.
     */
    private final ArrayList<ObjectAnimator> scaleAnimators=new ArrayList<>();

    @Override
    public OrderPresenter2 createPresenter() {
        return new OrderPresenter2();
    }


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each argument key overwrites its field, and Bundle returns null for a missing key, so
        // later code has to tolerate null fields.
        Bundle bundle=getArguments();
        if(bundle!=null){
            bannerBeans=bundle.getParcelableArrayList("banner1");
            bannerBeans2=bundle.getParcelableArrayList("banner2");
            topVideoBean= bundle.getParcelable("top");
            typeOneBeans= bundle.getParcelableArrayList("recommend");
            noticeText=bundle.getString("notice","");
        }

        View view=inflater.inflate( R.layout.fragment_video,null);
        // The header is inflated on its own and is attached to the list only at the end of
        // initHeaderViews.
        headerView=inflater.inflate(R.layout.header_fragment_video_first,null);
        recyclerView= view.findViewById(R.id.id_fragment_video_recycle);
        //缓存视图的大小（因为从RecyclerView的Item View Cache中取取Item速度要快于重新onCreate一个）
        recyclerView.setItemViewCacheSize(8);
        //设置此项可以禁用Item动画提高效率
        recyclerView.setItemAnimator(null);
        emptyView=view.findViewById(R.id.id_empty);
        refreshLayout=view.findViewById(R.id.id_fragment_video_refresh);
        bottomLayout = view.findViewById(R.id.bottom_layout);
        enterLayout = view.findViewById(R.id.layout_enter);
        hideLayout = view.findViewById(R.id.layout);
        topVideoNameTv = view.findViewById(R.id.id_fragment_video_topVideoName);
        // Hides the top-video bar until updateContentViews runs again with a non-null
        // topVideoBean.
        hideLayout.setOnClickListener(v -> bottomLayout.setVisibility(View.GONE));


        //每日任务开关
        taskIv = view.findViewById(R.id.id_fragment_video_taskIv);

        // Each shortcut icon follows the same pattern: its PlaySettings switch sets the
        // visibility, and only a shown icon gets the pulse animation and a click that opens its
        // activity, so hidden icons start no animators.
        taskIv.setVisibility(PlaySettings.getInstance().isShowTask() ? View.VISIBLE : View.GONE);
        if (PlaySettings.getInstance().isShowTask()) {
            startScaleAnimation(taskIv);
            taskIv.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), YLRWActivity.class);
                startActivity(intent);
            });
        }
        //AW开关
        awIv = view.findViewById(R.id.id_fragment_video_awIv);
        awIv.setVisibility(PlaySettings.getInstance().isShowAW() ? View.VISIBLE : View.GONE);

        if (PlaySettings.getInstance().isShowAW()) {
            startScaleAnimation(awIv);
            awIv.setOnClickListener((v) -> {
                Intent intent = new Intent(getActivity(), AWActivity.class);
                startActivity(intent);
            });
        }

        //ai开关
        aiIv = view.findViewById(R.id.id_fragment_video_aiIv);
        aiIv.setVisibility(PlaySettings.getInstance().isShowAI() ? View.VISIBLE : View.GONE);
        if (PlaySettings.getInstance().isShowAI()) {
            startScaleAnimation(aiIv);
            aiIv.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), YLAIActivity.class);
                startActivity(intent);
            });
        }

        enterLayout.setOnClickListener(v -> {
            // Ignores taps made before any top video has been loaded.
            if (topVideoBean == null) return;
            Intent intent = new Intent(getActivity(), YLSPBFActivity.class);
            intent.putExtra("videoId", topVideoBean.getId());
            intent.putExtra("title", topVideoBean.getName());
            requireActivity().startActivity(intent);
        });
        refreshLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is used; load-more is turned off.
        refreshLayout.setLoadEnable(false);
        // Order matters: initHeaderViews sets adRecycler and adds the header, and
        // updateContentViews then fills them.
        initHeaderViews();
        updateContentViews();
        return view;
    }

    /**
     * Pushes the current fields into the views and may run many times, from createView and from
     * attachItemSource. The bottom bar and the empty view follow whether topVideoBean and
     * typeOneBeans are null or empty. The ad grid and the category adapter are rebuilt only when
     * their lists have items; otherwise the previous adapter stays in place.
     */
    private void updateContentViews(){
        bottomLayout.setVisibility(topVideoBean == null?View.GONE:View.VISIBLE);
        topVideoNameTv.setText(topVideoBean == null?"":topVideoBean.getName());

        // The ad grid is built only when the app style is not 1, the opposite of the tab row that
        // initHeaderViews shows only for style 1.
        if(bannerBeans2!=null&&!bannerBeans2.isEmpty()&& MyApplication.getAppStyle()!=1){
            adListAdapter= new BannerAdapter(getActivity(),bannerBeans2);
            adRecycler.setVisibility(View.VISIBLE);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 5);
            adRecycler.setItemViewCacheSize(10);
            adRecycler.setItemAnimator(null);
            adRecycler.setLayoutManager(gridLayoutManager);
            adRecycler.setAdapter(adListAdapter);
        }

        if(typeOneBeans!=null&&!typeOneBeans.isEmpty()){
            // A new adapter is made on every pass, with this fragment as its row-change listener.
            adapter=new HomeVideoTypeAdapter(typeOneBeans,getActivity());
            adapter.setOnChangeItemClickListener(this);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);
        }

        // A null or empty category list shows the empty view even when banners are present.
        emptyView.setVisibility(typeOneBeans==null||typeOneBeans.isEmpty()?View.VISIBLE:View.GONE);
    }

    private void initHeaderViews() {
        banner = headerView.findViewById(R.id.id_fragment_video_banner);

        // The tab row is visible only for app style 1.
        headerView.findViewById(R.id.id_fragment_video_tab).setVisibility(MyApplication.getAppStyle()==1?View.VISIBLE:View.GONE);

        adRecycler= headerView.findViewById(R.id.id_fragment_video_adRecycle);

        // Each shortcut tile broadcasts its own action string through sendJumpAction instead of
        // opening a screen here.
        headerView.findViewById(R.id.id_header_fragment_video_zb).setOnClickListener((v)->{
            sendJumpAction("yl_zb");
        });
        headerView.findViewById(R.id.id_header_fragment_video_mh).setOnClickListener((v)->{
            sendJumpAction("yl_mh");
        });
        headerView.findViewById(R.id.id_header_fragment_video_xs).setOnClickListener((v)->{
            sendJumpAction("yl_xs");
        });
        headerView.findViewById(R.id.id_header_fragment_video_cg).setOnClickListener((v)->{
            sendJumpAction("yl_cg");
        });

        headerView.findViewById(R.id.id_header_fragment_video_mv).setOnClickListener((v)->{
            sendJumpAction("yl_lf");
        });
        marqueeTv=headerView.findViewById(R.id.id_fragment_video_marquee);
        // The notice bar is hidden when the text is empty; otherwise the text is parsed as HTML
        // before the marquee starts scrolling.
        headerView.findViewById(R.id.id_fragment_video_marqueeLayout).setVisibility(TextUtils.isEmpty(noticeText)?View.GONE:View.VISIBLE);
        marqueeTv.setText(Html.fromHtml(noticeText, null, null));
        marqueeTv.startScroll();


        // The banner is the screen width minus 10dp, with height 7/16 of that width. On a 1080px
        // screen at density 3 the width is 1080-30=1050 and the height is 1050*7/16=459 after
        // integer division.
        int width= DisplayShareUtils.getScreenWidth(getActivity())- DisplayShareUtils.dp2px(getActivity(),10);
        int height=width*7/16;
        // 获取当前布局参数
        int margin=DisplayShareUtils.dp2px(getActivity(),5);
        // The cast needs the banner's parent in the header layout to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) banner.getLayoutParams();

        // 修改宽度和高度（单位：像素）
        params.width = width;
        params.height = height;
        params.gravity= Gravity.CENTER;
        // The 5dp margin on each side adds up to the 10dp taken off the width, so the banner stays
        // centered.
        params.setMargins(margin,margin,margin,margin);

        // 重新设置布局参数
        banner.setLayoutParams(params);
        // Slides advance every 3000 ms with a 1000 ms scroll and loop without end.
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
                    // position indexes the list the banner holds, not bannerBeans directly.
                    BannerBean bannerBean=banner.getList().get(position);
                    // For type 2, links is treated as a video id and opens the player; any other
                    // type hands links to JumpUtils.openLink.
                    if(bannerBean.getBannerType()==2) {
                        Intent intent = new Intent(getActivity(), YLSPBFActivity.class);
                        intent.putExtra("videoId", bannerBean.getLinks());
                        startActivity(intent);
                        return;
                    }
                    JumpUtils.openLink(getActivity(),bannerBean.getLinks());
                }).create(bannerBeans);

        // Adding the header last means it is added once per createView.
        recyclerView.addHeaderView(headerView);
    }

    /**
     * Broadcasts a yl_jump intent with the given string in its action extra; the receiver, not
     * this fragment, decides what happens.
     */
    private void sendJumpAction(String action){
        Intent intent1=new Intent();
        intent1.setAction("yl_jump");
        intent1.putExtra("action",action);
        ReceiverUtils.sendBroadcast(getActivity(),intent1);
    }



    /**
     * Pulses the view between scale 1.0 and 1.2 on both axes. With REVERSE and INFINITE, each grow
     * or shrink leg takes 1200 ms, so one full pulse lasts 2400 ms, and it never stops on its own.
     */
    public final void startScaleAnimation(ImageView iv2) {
        // 放大动画 X 轴
        ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(iv2,
                "scaleX", 1.0f, 1.2f);
        // 放大动画 Y 轴
        ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(iv2,
                "scaleY", 1.0f, 1.2f);

        scaleX1.setDuration(1200);
        scaleY1.setDuration(1200);

        scaleX1.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY1.setRepeatCount(ObjectAnimator.INFINITE);

        scaleX1.setRepeatMode(ObjectAnimator.REVERSE);
        scaleY1.setRepeatMode(ObjectAnimator.REVERSE);


        scaleX1.start();
        scaleY1.start();
        // Stored so that onDestroy can cancel them.
        scaleAnimators.add(scaleX1);
        scaleAnimators.add(scaleY1);


    }

    @Override
    public void onRefresh() {
        // Uses the same reload as requestRefresh; attachItemSource or reportError then stops the
        // spinner.
        requestRefresh();
    }

    @Override
    public void onDestroy() {
        // Cancel before clearing, because dropping the reference alone does not stop an INFINITE
        // animator.
        for (ObjectAnimator animator : scaleAnimators) animator.cancel();
        scaleAnimators.clear();
        super.onDestroy();
    }

    @Override
    public void attachItemSource(CategoryHome categoryHomes) {
        // Replaces all four data fields from the new result before redrawing.
        bannerBeans=categoryHomes.getBanners1();
        bannerBeans2=categoryHomes.getBanners2();
        topVideoBean=categoryHomes.getTopVideo();
        typeOneBeans=categoryHomes.getVideoTypeOneBeans();
        // setBeans updates the existing adapter; updateContentViews then swaps in a new one when
        // the list has items.
        if(adapter!=null) adapter.setBeans(typeOneBeans);
        updateContentViews();
        // The banner is re-notified only when there are slides.
        if(banner!=null&&bannerBeans!=null&&!bannerBeans.isEmpty()){
            banner.getPagerAdapter(bannerBeans).notifyDataSetChanged();
        }
        refreshLayout.setRefreshing(false);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void addAllItems(int position, ArrayList videoBeans) {
        // position is a category row index. This needs adapter to exist, which takes a non-empty
        // typeOneBeans from an earlier load, and position must lie within that list.
        typeOneBeans.get(position).setVideoBeans(videoBeans);
        // Only the changed row is redrawn.
        adapter.notifyItemChanged(position);
    }

    @Override
    public void reportError(String errorMsg) {
        ToastUtils.showError(getActivity(),errorMsg);
        refreshLayout.setRefreshing(false);
        // Current rows are kept on failure; the empty view shows only when there is nothing to
        // list.
        emptyView.setVisibility(typeOneBeans==null||typeOneBeans.isEmpty()?View.VISIBLE:View.GONE);
    }


    public final void requestRefresh(){
        // The same call is used by onRefresh and by any outside caller that wants a full reload.
        mPresenter.loadOrders(FilterType.REFRESH.value);
    }

    @Override
    public void onChangeItemClick(int position, VideoTypeBean beans) {
        // The tapped row position travels with its type id; addAllItems uses the same kind of
        // index to pick a row.
        mPresenter.searchOrders(position,beans.getTypeId());
    }
}
