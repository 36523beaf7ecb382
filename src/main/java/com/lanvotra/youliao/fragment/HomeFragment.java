/*
 * Builds the home screen: a tab bar, a swipeable pager and an end-side drawer grid of the same
 * titles, filled from one signed POST whose decrypted JSON becomes a first tab plus one tab per
 * category entry. The first onResume calls loadData, which takes the isRequesting lock and calls
 * requestHomeData; OkHttp answers on a worker thread, buildHomeData turns the data node into a
 * TabsPage, and applyHomeData installs it on the main thread through mainHandler. Failures go
 * through retryOrShowError, which reposts the request up to twice before showErrorMessage falls
 * back to a single empty first tab. The current field is shared by the tab listener, the drawer
 * and applyHomeData so all three show the same page.
 */
package com.lanvotra.youliao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.Md5Utils;
import com.lanvotra.youliao.gonggong.utils.ReceiverUtils;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jiemian.XiaZaiGuanLiActivity;
import com.lanvotra.youliao.jiemian.YLGKJLActivity;
import com.lanvotra.youliao.jiemian.YLSPKActivity;
import com.lanvotra.youliao.jiemian.YLSSYPActivity;
import com.lanvotra.youliao.jilei.BaseFragment;
import com.lanvotra.youliao.presenter.ProfilePresenter2;
import com.lanvotra.youliao.adapter.ClassTitleAdapter;
import com.lanvotra.youliao.adapter.TabPagerAdapter;
import com.lanvotra.youliao.zidingyi.dialog.NoticeDialog;

import app.bean.ApiUrls;
import app.bean.BannerBean;
import app.bean.MessageBean;
import app.bean.TabsPage;
import app.bean.VideoBean;
import app.bean.VideoTypeBean;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lanvotra.youliao.R;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment<ProfilePresenter2> implements
        ClassTitleAdapter.OnTabSelectListener2 {

    /**
     * Shared by every instance of this fragment and built lazily in getHttpClient; volatile so the
     * unlocked null test in the double-checked pattern sees a fully built client from another
     * thread.
     */
    private static volatile OkHttpClient sHttpClient;                                 // 共享的请求客户端

    private View toolBar; //工具栏

    private RelativeLayout searchLayout; //搜索
    private TabLayout tabLayout;     //选项卡布局
    private ViewPager viewPager;     //页面

    private DrawerLayout drawerLayout;     //侧拉布局
    private RecyclerView recyclerView; //侧拉页面

    /**
     * Pager adapter whose titles and fragments are replaced as a whole by applyHomeData or
     * showEmptyState.
     */
    private TabPagerAdapter adapter;

    /**
     * Handed to classAdapter at creation and refilled in place with clear and addAll, so the
     * drawer shows the same titles in the same order as the pager.
     */
    private ArrayList<String> titles = new ArrayList<>(); //标题数据集合
    private ClassTitleAdapter classAdapter; //标题适配器

    /**
     * Set after the first onResume; it is never reset, so later resumes do not start another load.
     */
    private boolean isLoad = false;
    /**
     * Blocks overlapping loads: set before the first attempt, kept true through retries, and
     * cleared by applyHomeData, showErrorMessage, a detached retryOrShowError or onDestroyView.
     */
    private boolean isRequesting = false;                                      // 异步请求进行标记

    /**
     * Index of the shown page; it survives a reload, so applyHomeData restores the same tab index
     * after clamping it to the new page count.
     */
    private int current = 0;                                                        // 当前页面标记

    /**
     * Retries scheduled for the load in progress; reset to 0 by loadData and raised once per
     * scheduled retry.
     */
    private int requestRetryCount = 0;                                                // 当前重试次数

    /**
     * With 2, one load makes at most three requests: the first attempt plus two retries.
     */
    private static final int MAX_REQUEST_RETRY = 2;                                   // 首页数据最大重试次数

    /**
     * Receives everything posted from OkHttp worker threads; onDestroyView empties its queue,
     * dropping pending retries and UI updates.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());          // 主线程处理器

    /**
     * Created on the first non-empty notice and reused afterwards; dismissed and dropped in
     * onDestroyView.
     */
    private NoticeDialog noticeDialog;                    // 公告弹窗

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public ProfilePresenter2 createPresenter() {
        return new ProfilePresenter2();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        toolBar = view.findViewById(R.id.layout); //工具栏

        // The status bar fit needs both a host activity and the toolbar view, so it is skipped
        // when either is missing.
        if (getActivity() != null && toolBar != null)
            StatusBarUtils.fitStatusBar(getActivity(), toolBar);

        searchLayout = view.findViewById(R.id.id_fragment_search_layout); //搜索布局
        tabLayout = (TabLayout)view.findViewById(R.id.id_fragment_home_tab); //选项卡
        viewPager = (ViewPager)view.findViewById(R.id.id_fragment_home_pager); //选项卡页面
        //侧拉布局
        drawerLayout = (DrawerLayout)view.findViewById(R.id.drawerLayout);
        recyclerView = (RecyclerView)view.findViewById(R.id.drawer_recycler); //侧拉展开列表

        View bindButton = view.findViewById(R.id.id_fragment_search_bind);
        if (bindButton != null) {
            // Each header button is null-checked, so a layout without one of these ids still
            // inflates without a crash.
            bindButton.setOnClickListener(v -> launchActivity(new Intent(getActivity(), XiaZaiGuanLiActivity.class)));
        }

        View recordButton = view.findViewById(R.id.id_fragment_search_record);
        if (recordButton != null) {
            recordButton.setOnClickListener(v -> launchActivity(new Intent(getActivity(), YLGKJLActivity.class)));
        }

        View wareButton = view.findViewById(R.id.id_fragment_search_ware);
        if (wareButton != null) {
            wareButton.setOnClickListener(v -> launchActivity(new Intent(getActivity(), YLSPKActivity.class)));
        }

        View logo = view.findViewById(R.id.logo);
        if(logo != null){
            logo.setOnClickListener((View v) -> {
                try {
                    if (getActivity() == null)
                        return;

                    Intent intent = new Intent();
                    // The "to_mine" action is only broadcast here through ReceiverUtils; whatever
                    // registered for it reacts, not this fragment.
                    intent.setAction("to_mine");
                    ReceiverUtils.sendBroadcast(getActivity(), intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }


        View removeImage = view.findViewById(R.id.image);
        if (removeImage != null)
            removeImage.setOnClickListener((View v) -> {
                // The drawer opens from the end edge, so its panel must be laid out with end
                // gravity for this call to find it.
                if (drawerLayout != null)
                    drawerLayout.openDrawer(Gravity.END);
            });

        //关联标题数据集
        classAdapter = new ClassTitleAdapter(getActivity(), titles);
        // Drawer title taps come back through onItemSelected on this fragment.
        classAdapter.setListener(this);
        if(recyclerView != null){
            int columnCount = DisplayShareUtils.getSpanCount(getActivity(), 180, 2);
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), columnCount);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(classAdapter);
        }

        //关联数据集
        adapter = new TabPagerAdapter(getChildFragmentManager());
        if(viewPager != null)
            viewPager.setAdapter(adapter);

        if(tabLayout != null && viewPager != null){
            // setupWithViewPager builds the tabs from the adapter's page titles and links tab
            // selection with page changes both ways; the listener added below only adds the drawer
            // highlight sync.
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // 同步选中的位置到标题列表和页面
                    if(tab != null){

                        // Tab taps and page swipes both arrive here through the link above, so
                        // this is the one place they update current.
                        current = tab.getPosition();
                        if(classAdapter != null){
                            classAdapter.setCurrent(current);
                            classAdapter.notifyDataSetChanged();
                        }

                        if(viewPager != null)
                            viewPager.setCurrentItem(current);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }
            });
        }

        if (searchLayout != null) {
            searchLayout.setOnClickListener(v -> launchActivity(new Intent(getActivity(), YLSSYPActivity.class)));
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        try {
            // 关闭弹窗。
            if (noticeDialog != null && noticeDialog.isShowing())
                noticeDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        noticeDialog = null;
        // 重置请求状态。
        isRequesting = false;
        if (mainHandler != null)
            mainHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }


    private void loadData(){

        // A call made while a load is in flight returns here without a second request.
        if (isRequesting)
            return;

        isRequesting = true;
        // Each new load starts with a fresh budget of two retries; retries call requestHomeData
        // directly and skip this reset.
        requestRetryCount = 0;
        // The loading indicator stays up until dismissLoading runs in applyHomeData or
        // showErrorMessage.
        showLoading("\u6b63\u5728\u52a0\u8f7d\u4e2d...");
        // Reported once per load before the first attempt; applyHomeData reports 3 on success.
        com.lanvotra.youliao.gonggong.utils.TypeReporter.report(2);
        requestHomeData();
    }

    private void requestHomeData() {

        try {
            // 获取首页接口地址。
            String path = ApiUrls.getInstance().getIndexUrl();
            // An empty URL is treated like a failed request and therefore goes through the retries
            // too.
            if (TextUtils.isEmpty(path)) {
                retryOrShowError("path is empty");
                return;
            }

            // 基础请求参数。
            String uid = nonNullString(com.lanvotra.youliao.gonggong.utils.PrefsManager.getUserId());
            String token = nonNullString(com.lanvotra.youliao.gonggong.utils.PrefsManager.getToken());
            // 计算签名。
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            String secret = "YOUR_SIGN_SECRET";
            String sign = nonNullString(
                    Md5Utils.md5(new URL(path).getPath() + "?time=" + time + "&" + secret));

            // 组装表单参数。
            FormBody.Builder formBuilder = new FormBody.Builder();
            // The form body holds only version=2; user identity travels in the headers.
            formBuilder.add("version", "2");

            Request request = new Request.Builder()
                    // 设置请求 URL。
                    .url(path)
                    // 设置公共请求头。
                    .addHeader("uid", uid)
                    .addHeader("token", token)
                    .addHeader("time", time)
                    .addHeader("sign", sign)
                    .addHeader("referer", "http://www.sample-site.example/")
                    // 设置表单请求体。
                    .post(formBuilder.build())
                    .build();

            // enqueue runs the call off the main thread, and both callback methods run on OkHttp
            // threads, so every UI change below goes through mainHandler.
            getHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {

                    try {
                        // 校验 HTTP 状态码。
                        if (response.code() != 200) {
                            retryOrShowError("code is not 200");
                            return;
                        }
                        // 解析响应体。
                        ResponseBody body = response.body();
                        if (body == null) {
                            retryOrShowError("data is null");
                            return;
                        }
                        // 获取加密字符串。
                        String encrypt = body.string();
                        if (TextUtils.isEmpty(encrypt)) {
                            retryOrShowError("data is null");
                            return;
                        }
                        // 解密后的 JSON 文本。
                        String decryptString = com.lanvotra.youliao.gonggong.utils.AesUtils.decrypt(encrypt);
                        if (TextUtils.isEmpty(decryptString)) {
                            retryOrShowError("data is null");
                            return;
                        }
                        // 解析根节点 JSON。
                        JSONObject json = new JSONObject(decryptString);
                        // optInt yields 0 when code is absent or not a number, so that also counts
                        // as a business failure; these are reported at once and never retried.
                        if (json.optInt("code") != 1) {
                            // 业务失败时展示错误信息。
                            showErrorMessage(json.optString("msg"));
                            return;
                        }

                        // 取出 data 节点。
                        JSONObject jsonData = json.optJSONObject("data");
                        if (jsonData == null) {
                            retryOrShowError("data is null");
                            return;
                        }

                        // 构建首页页面数据。
                        TabsPage page = buildHomeData(jsonData);
                        // 应用页面数据。
                        applyHomeData(page);

                    } catch (JSONException | IOException e) {
                        // JSONException comes from the root parse and IOException from reading the
                        // body; both are retried like transport failures.
                        e.printStackTrace();
                        retryOrShowError("data is error");
                    } catch (Exception e) {
                        // Any other exception, such as one thrown while decrypting or building the
                        // page, is retried the same way.
                        e.printStackTrace();
                        retryOrShowError("data is error");
                    } finally {
                        // Closing on every path, including the early returns above, hands the
                        // connection back to the pool.
                        response.close();
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // The exception message can be null; retryOrShowError then uses its default
                    // text once retries are used up.
                    retryOrShowError(e.getMessage());
                }

            });
        } catch (MalformedURLException e) {
            // new URL throws this when the stored address is not an absolute URL with a known
            // protocol.
            e.printStackTrace();
            retryOrShowError("path is error");
        } catch (Exception e) {
            e.printStackTrace();
            // Covers other setup failures, such as OkHttp refusing the URL in Request.Builder, and
            // retries them as well.
            retryOrShowError("\u7f51\u7edc\u9519\u8bef");
        }
    }
    public final OkHttpClient getHttpClient() {
        if (sHttpClient == null) {
            // The lock on the class object is taken only while the client is still null, and the
            // second test stops two threads from each building one.
            synchronized (HomeFragment.class) {
                if (sHttpClient == null) {
                    logging.LoggingInterceptor loggingInterceptor = new logging.LoggingInterceptor("OkGo", Log.DEBUG);
                    loggingInterceptor.setPrintLevel(logging.LoggingInterceptor.PrintLevel.BODY);
                    loggingInterceptor.setLogLevel(Level.INFO);
                    sHttpClient = new OkHttpClient.Builder()
                            .connectionPool(new ConnectionPool(5, 5L, TimeUnit.MINUTES))
                            .retryOnConnectionFailure(true)
                            .addInterceptor(loggingInterceptor)
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(15, TimeUnit.SECONDS)
                            .writeTimeout(15, TimeUnit.SECONDS)
                            .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.CLEARTEXT))
                            .build();

                }
            }

        }
        return sHttpClient;
    }

    /**
     * Touches no views; for every tab it adds exactly one title and one fragment, so index i of
     * titles always matches index i of fragments.
     */
    public final TabsPage buildHomeData(JSONObject jsonData) {

        TabsPage page = new TabsPage();

        // 构造公告对象
        MessageBean notice = new MessageBean();
        // optString yields an empty string when app_notice is absent, and an empty notice later
        // means no dialog.
        String noticeContent = jsonData.optString("app_notice");
        notice.setContent(noticeContent);

        // 设置 tabs page 的公告
        page.setNoticeBean(notice);

        // 解析 ad1_list
        ArrayList<BannerBean> banner1 = new ArrayList<>();
        // A missing key or a non-array value leaves the list empty, and entries that are not
        // objects are skipped.
        if (jsonData.has("ad1_list")) {
            JSONArray arr = jsonData.optJSONArray("ad1_list");
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.optJSONObject(i);
                    if (obj != null) {
                        BannerBean b = new BannerBean();
                        b.setImgPath(obj.optString("img"));
                        b.setLinks(obj.optString("url"));
                        b.setBannerType(obj.optInt("type"));
                        banner1.add(b);
                    }
                }
            }
        }

        // 解析 ad2_list
        ArrayList<BannerBean> banner2 = new ArrayList<>();
        if (jsonData.has("ad2_list")) {
            JSONArray arr = jsonData.optJSONArray("ad2_list");
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.optJSONObject(i);
                    if (obj != null) {
                        BannerBean b = new BannerBean();
                        b.setImgPath(obj.optString("img"));
                        b.setLinks(obj.optString("url"));
                        b.setBannerType(obj.optInt("type"));
                        // Unlike ad1 entries, ad2 entries also carry their title as the banner
                        // name.
                        b.setName(obj.optString("title"));
                        banner2.add(b);
                    }
                }
            }
        }

        // 解析 recommend_list
        ArrayList<VideoTypeBean> recommendList = new ArrayList<>();
        if (jsonData.has("recommend_list")) {
            JSONArray arr = jsonData.optJSONArray("recommend_list");
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.optJSONObject(i);
                    if (obj != null) {
                        VideoTypeBean vt = new VideoTypeBean();
                        vt.setTypeId(obj.optString("cate_id"));
                        vt.setTypeName(obj.optString("name"));

                        JSONArray videos = obj.optJSONArray("list");
                        ArrayList<VideoBean> vbs = new ArrayList<>();
                        if (videos != null) {
                            for (int j = 0; j < videos.length(); j++) {
                                JSONObject vo = videos.optJSONObject(j);
                                if (vo != null) {
                                    VideoBean vb = new VideoBean();
                                    vb.setId(vo.optString("video_id"));
                                    vb.setName(vo.optString("title"));
                                    vb.setVideoImage(vo.optString("img"));
                                    vb.setIsBuy(vo.optInt("is_vip"));
                                    vb.setWatchTimes(vo.optString("play_num"));
                                    vb.setTime(vo.optString("video_time"));
                                    vb.setUpdateTime(vo.optString("create_time"));
                                    vbs.add(vb);
                                }
                            }
                        }
                        // A category without a list array still gets an empty list rather than
                        // null.
                        vt.setVideoBeans(vbs);
                        recommendList.add(vt);
                    }
                }
            }
        }

        // 解析 day_recommend（单个视频）
        VideoBean topVideo = null;
        // Without a day_recommend object topVideo stays null, and the first tab's bundle then
        // holds null under "top".
        if (jsonData.has("day_recommend")) {
            JSONObject obj = jsonData.optJSONObject("day_recommend");
            if (obj != null) {
                VideoBean vb = new VideoBean();
                vb.setName(obj.optString("title"));
                vb.setId(obj.optString("video_id"));
                topVideo = vb;
            }
        }

        // 构建 fragments 和 titles
        ArrayList<Fragment> fragments = new ArrayList<>();
        ArrayList<String> titlesList = new ArrayList<>();

        // 首页（第一个 tab）
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("banner1", banner1);
        bundle.putParcelableArrayList("banner2", banner2);
        bundle.putParcelable("top", topVideo);
        bundle.putParcelableArrayList("recommend", recommendList);
        // The notice text is copied into every tab's arguments as well as into the page's notice
        // bean.
        bundle.putString("notice", notice.getContent());

        HomeVideoFragment homeFragment = new HomeVideoFragment();
        homeFragment.setArguments(bundle);
        fragments.add(homeFragment);
        // The first tab is always index 0; category tabs follow in cate_list order.
        titlesList.add("\u63a8\u8350");

        // cate_list 中的分类
        if (jsonData.has("cate_list")) {
            JSONArray arr = jsonData.optJSONArray("cate_list");
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.optJSONObject(i);
                    if (obj != null) {
                        String name = obj.optString("name");
                        Bundle b2 = new Bundle();
                        // Every category tab receives the ad1 banners, while ad2, the daily pick
                        // and the recommend lists go only to the first tab.
                        b2.putParcelableArrayList("banner1", banner1);
                        int type = obj.optInt("type");
                        b2.putInt("type", type);
                        b2.putString("cateId", obj.optString("cate_id"));
                        b2.putString("title", name);
                        b2.putString("notice", notice.getContent());

                        // Example: cate_list [{type 5, name A}, {type 1, name B}] gives titles
                        // [first, A, B] and fragments [HomeVideoFragment, HomeVideoFragment3,
                        // HomeVideoFragment2]; a missing type reads as 0 and lands in
                        // HomeVideoFragment2.
                        if (type == 5) {
                            HomeVideoFragment3 f3 = new HomeVideoFragment3();
                            f3.setArguments(b2);
                            titlesList.add(name);
                            fragments.add(f3);
                        } else {
                            HomeVideoFragment2 f2 = new HomeVideoFragment2();
                            f2.setArguments(b2);
                            titlesList.add(name);
                            fragments.add(f2);
                        }
                    }
                }
            }
        }

        // 设置构建好的页面数据
        page.setFragments(fragments);
        page.setTitles(titlesList);

        return page;
    }

    private void launchActivity(Intent intent) {
        try {
            // A click can arrive after the fragment has detached, so a null activity skips the
            // launch; start failures such as a missing activity are caught and logged.
            if (getActivity() == null || intent == null)
                return;
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on worker and main threads alike. Example with the limit of 2: counts 0 and 1 each
     * schedule a retry, and at count 2 the third failure is reported. When detached, it only
     * releases the lock.
     */
    public final void retryOrShowError(String message) {
        // Fragment 未附加时不再处理。
        if (!isAdded()) {
            isRequesting = false;
            return;
        }
        // 失败时延迟重试。
        if (requestRetryCount < MAX_REQUEST_RETRY) {
            requestRetryCount++;
            // The retry calls requestHomeData directly after 600 ms, keeping isRequesting set and
            // the count unchanged.
            mainHandler.postDelayed(() -> requestHomeData(), 600);
            return;
        }
        // An empty message is replaced by a fixed default text before showErrorMessage shows it.
        showErrorMessage(
                TextUtils.isEmpty(message) ? "\u7f51\u7edc\u9519\u8bef" : message);
    }

    public final String nonNullString(String value) {
        return value == null ? "" : value;
    }

    /**
     * Only fills in a placeholder when the pager has no pages, so an earlier successful load stays
     * visible after a later failure.
     */
    public final void showEmptyState() {
        // 切回主线程处理 UI。
        mainHandler.post(() -> {
            if (!isAdded() || adapter == null || viewPager == null || classAdapter == null)
                return;
            // 仅在没有页面时展示空态。
            if (adapter.getCount() > 0)
                return;

            ArrayList<Fragment> fragments = new ArrayList<>();
            ArrayList<String> titlesList = new ArrayList<>();

            HomeVideoFragment homeFragment = new HomeVideoFragment();
            // Same keys as the first tab built in buildHomeData, with empty lists and no "top"
            // entry.
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("banner1", new ArrayList<>());
            bundle.putParcelableArrayList("banner2", new ArrayList<>());
            bundle.putParcelableArrayList("recommend", new ArrayList<>());
            bundle.putString("notice", "");
            homeFragment.setArguments(bundle);

            fragments.add(homeFragment);
            titlesList.add("\u63a8\u8350");

            // 空态下无需预加载其他页面。
            viewPager.setOffscreenPageLimit(1);

            adapter.setTitles(titlesList);
            adapter.setFragments(fragments);
            adapter.notifyDataSetChanged();

            titles.clear();
            titles.addAll(titlesList);
            classAdapter.notifyDataSetChanged();

            // Only one page exists now, so the shared index goes back to 0 without animation.
            current = 0;
            viewPager.setCurrentItem(0, false);
        });
    }

    public void applyHomeData(TabsPage page) {

        com.lanvotra.youliao.gonggong.utils.TypeReporter.report(3);
        // Called from the OkHttp thread; everything that touches views or the shared fields runs
        // inside this posted runnable.
        mainHandler.post(() -> {
            // Fragment 未附加时不操作 UI。
            if (!isAdded())
                return;
            // 释放请求标记，允许下一次加载。
            isRequesting = false;
            // 收起加载提示。
            dismissLoading();

            // A null page, or one with no fragments or titles, falls back to showEmptyState, which
            // keeps any pages already shown.
            if (page == null) {
                showEmptyState();
                return;
            }

            ArrayList<Fragment> fragmentList = page.getFragments();
            ArrayList<String> titlesList = page.getTitles();

            // 空页面或空标题时走空态。
            if (fragmentList == null || fragmentList.isEmpty() || titlesList == null || titlesList.isEmpty()) {
                showEmptyState();
                return;
            }

            // 控件未初始化时不处理。
            if (adapter == null || viewPager == null || classAdapter == null)
                return;

            // 只预加载相邻页面。
            viewPager.setOffscreenPageLimit(1);

            // 更新适配器数据。
            adapter.setTitles(titlesList);
            adapter.setFragments(fragmentList);
            adapter.notifyDataSetChanged();

            // 更新分类列表。
            titles.clear();
            titles.addAll(titlesList);
            classAdapter.notifyDataSetChanged();

            // 保证当前页下标合法。
            if (current < 0)
                current = 0;
            if (current >= fragmentList.size())
                current = fragmentList.size() - 1;
            // 同步当前页显示。
            viewPager.setCurrentItem(current);

            // 公告为空时不弹窗。
            MessageBean messageBean = page.getNoticeBean();
            // The dialog appears after each successful load whose notice is non-empty, as long as
            // an activity is attached.
            if (messageBean == null || TextUtils.isEmpty(messageBean.getContent()) || getActivity() == null)
                return;

            String msg = messageBean.getContent();
            try {
                if (noticeDialog == null)
                    noticeDialog = com.lanvotra.youliao.gonggong.utils.DialogFactory.createNoticeDialog(getActivity(), msg);
                // setMessage also covers the reused dialog, which would otherwise keep the text of
                // an earlier load.
                noticeDialog.setMessage(msg);
                if (!noticeDialog.isShowing())
                    noticeDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        });

    }

    public void showErrorMessage(String msg) {
        // Used for business failures and for exhausted retries; it releases the lock, hides
        // loading, shows a toast only while attached, and then requests the empty state.
        mainHandler.post(() -> {
            // 请求结束后释放锁，便于重新进入。
            isRequesting = false;
            // 隐藏加载提示。
            dismissLoading();
            // Fragment 已附加时才提示，空消息时使用默认文案。
            if (isAdded() && getActivity() != null)
                ToastUtils.show(getActivity(), TextUtils.isEmpty(msg) ? "\u7f51\u7edc\u9519\u8bef" : msg);
            // 异常时展示空态，避免页面空白。
            showEmptyState();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // loadData has no other caller here, so home data is requested once per fragment instance,
        // apart from retries.
        if(!isLoad) {
            loadData();
            isLoad = true;
        }
    }

    @Override
    public void onItemSelected(int position) {
        // 点击标题后收起侧拉面板。
        if (drawerLayout != null)
            drawerLayout.closeDrawer(Gravity.END);
        // The drawer closes even when the position turns out to be invalid.
        if(viewPager != null) {
            // 适配器为空或越界时不处理。
            if (adapter == null || position < 0 || position >= adapter.getCount())
                return;
            current = position;
            // Setting the pager item makes the linked tab layout select the same tab, whose
            // listener then refreshes the drawer highlight.
            viewPager.setCurrentItem(position);
        }
    }
}
