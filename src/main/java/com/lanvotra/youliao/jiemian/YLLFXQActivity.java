/*
 * Shows one entry's detail page. A server request is parsed into currentBean, and a main-looper
 * Handler then fills a photo ViewPager and the text fields. The contact field shows a placeholder
 * until the response marks it unlocked. While it is locked, a tap opens a choice dialog: one path
 * opens the pay page with type 1, and the other buys with coins. A successful purchase reloads the
 * detail; a failed one shows a coin-shortfall dialog that offers pay pages 2 and 1. A registered
 * VipNotifyReceiver also triggers a reload through onDone.
 */
package com.lanvotra.youliao.jiemian;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lanvotra.youliao.gonggong.callback.ActionCallback;
import com.lanvotra.youliao.gonggong.callback.DialogCancelCallback;
import com.lanvotra.youliao.gonggong.callback.DialogOkCallback;
import com.lanvotra.youliao.gonggong.utils.DialogFactory;
import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import com.lanvotra.youliao.gonggong.utils.ReceiverUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.ActivityNavigator;
import com.lanvotra.youliao.jilei.ContextWrapFragmentActivity;
import com.lanvotra.youliao.adapter.GirlPagerAdapter;
import com.lanvotra.youliao.zidingyi.dialog.LoadingDialog;
import com.lanvotra.youliao.zidingyi.dialog.MyChooseDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.bean.ApiUrls;
import app.bean.ImagePreviewInfo;
import app.bean.ProjectBean;
import app.receiver.VipNotifyReceiver;

import http.HttpClient;
import request.HttpRequest;
import response.HttpResponse;
import callback.ResponseCallback;

import com.lanvotra.youliao.R;

/**
 * 楼风详情页
 */
public class YLLFXQActivity extends ContextWrapFragmentActivity implements View.OnClickListener, DialogOkCallback, DialogCancelCallback, ActionCallback {

    /**
     * Comes from the intent extra "id" and is sent as "beauty_id" in both the detail request and
     * the purchase request.
     */
    private String girlId;

    /**
     * Pager entries, rebuilt from currentBean's photo list on each successful detail load.
     */
    private ArrayList<ImagePreviewInfo> arrayList = new ArrayList<>();
    private ViewPager viewPager;
    private GirlPagerAdapter adapter;
    private TextView positionTv;
    private TextView nameTv;
    private TextView informationTv;
    private TextView cityTv;
    private TextView timeTv;
    private TextView faceTv;
    private TextView priceTv;
    private TextView serviceTv;
    private TextView introTv;
    private TextView ageTv;
    private View emptyView;

    /**
     * Registered in onCreate only when an intent is present, which is why onDestroy checks it for
     * null before unregistering.
     */
    VipNotifyReceiver vipNotifyBroadcast;
    /**
     * One instance is reused across reloads. Fields set only conditionally, such as the video
     * cover and video lists, keep their earlier values when a later response omits them.
     */
    private ProjectBean currentBean = new ProjectBean();
    /**
     * Parsed from the player object's "beauty_coin" and placed in the unlock dialog's message.
     */
    private int lockCoin;

    private int userCoin;
    /**
     * True when the player object's "beauty_end" equals 1. While true, the contact text is shown
     * and taps on it do nothing.
     */
    private boolean isLock;

    protected LoadingDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The window flags and bar colours are set before super.onCreate, including on the
        // redirect path.
        Window window = getWindow();
        //覆盖半透明属性
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        //允许我们的应用对系统状态栏(StatusBar)和导航栏(Navigation Bar)的着色进行控制
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);//状态栏透明
        int color = getResources().getColor(R.color.otg_bg);
        window.setNavigationBarColor(color);

        /*-- 根据保存的状态决定是否跳转 --*/
        if (ActivityNavigator.shouldRedirect(savedInstanceState)) {
            // Passing null keeps the saved state from being restored before the activity redirects
            // and returns without building its own layout.
            super.onCreate(null);
            ActivityNavigator.redirectToYLQDY2(this);
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loufeng_des);

        initView();
        Intent intent = getIntent();
        if (null != intent) {
            girlId = intent.getStringExtra("id");

            vipNotifyBroadcast = new VipNotifyReceiver();
            vipNotifyBroadcast.setCallback(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_vip_notify");
            ReceiverUtils.register(this, vipNotifyBroadcast, filter);

            // The loading dialog stays up until the handler receives a message or a failure path
            // posts dismissLoading.
            showLoading("正在加载中...");
            loadDetail();
        }
    }

    /**
     * Every message first dismisses the loading dialog. Message 222 comes from a failed coin
     * purchase and opens the shortfall dialog. Message 9898 comes from a successful purchase and
     * reloads the detail without a new loading dialog. Message 200 comes from a parsed detail. For
     * message 200, buildImageList must run before setupViewPager so the new adapter gets the
     * filled list, and before bindDetail, which reads the list size.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            dismissLoading();
            int what = msg.what;
            if (what == 222){
                showGoldPayDialog();
            } else if (what == 9898){
                loadDetail();
            }else if (what == 200) {
                buildImageList();
                setupViewPager();
                bindDetail();
            }
        }
    };


    public void initView() {

        emptyView = findViewById(R.id.id_empty);

        findViewById(R.id.id_activity_loufeng_fpzn).setOnClickListener(v -> {
            startActivity(new Intent(this, FPZNActivity.class));
        });
        findViewById(R.id.id_activity_loufeng_close).setOnClickListener(v -> {
            finish();
        });

        positionTv = findViewById(R.id.id_activity_loufeng_position);
        viewPager = findViewById(R.id.id_activity_loufeng_imgs);

        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        int width = DisplayShareUtils.getScreenWidth(this);
        layoutParams.width = width;
        // Gives the pager a 3:4 portrait box; a 1080-pixel-wide screen yields a height of 1440.
        layoutParams.height = width * 4 / 3;
        viewPager.setLayoutParams(layoutParams);
        viewPager.setOffscreenPageLimit(arrayList.size());

        nameTv = findViewById(R.id.id_activity_loufeng_name);
        timeTv = findViewById(R.id.id_activity_loufeng_time);
        informationTv = findViewById(R.id.id_activity_loufeng_information);
        cityTv = findViewById(R.id.id_activity_loufeng_local);
        ageTv = findViewById(R.id.id_activity_loufeng_age);
        faceTv = findViewById(R.id.id_activity_loufeng_face);
        priceTv = findViewById(R.id.id_activity_loufeng_price);
        serviceTv = findViewById(R.id.id_activity_loufeng_service);
        introTv = findViewById(R.id.id_activity_loufeng_intro);
    }

    private void loadDetail() {

        HttpRequest httpRequest = HttpClient.newRequest(ApiUrls.getInstance().getBeautyInfoUrl())
                .param("beauty_id", girlId)
                .param("uid", PrefsManager.getUserId());
        httpRequest.execute(new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {

                // A missing response or empty body only closes the loading dialog, so the screen
                // keeps whatever it showed before.
                if (null == response) {
                    handler.post(YLLFXQActivity.this::dismissLoading);
                    return;
                }
                String jsonString = (String) response.body();
                if (TextUtils.isEmpty(jsonString)) {
                    handler.post(YLLFXQActivity.this::dismissLoading);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    int code = jsonObject.optInt("code");
                    // Any code other than 1 shows the server's "msg". If "msg" is absent,
                    // getString throws, and the catch below closes the loading dialog instead.
                    if (1 != code) {
                        String msg = jsonObject.getString("msg");
                        ToastUtils.showToast(YLLFXQActivity.this, msg);
                        handler.post(YLLFXQActivity.this::dismissLoading);
                        return;
                    }

                    JSONObject dataObject = jsonObject.optJSONObject("data");

                    JSONObject userObject = dataObject.optJSONObject("player");
                    if (null != userObject) {
                        YLLFXQActivity.this.userCoin = userObject.optInt("coin");
                        YLLFXQActivity.this.lockCoin = userObject.optInt("beauty_coin");
                        int beautyEnd = userObject.optInt("beauty_end");
                        // Only the value 1 unlocks; a missing "beauty_end" reads as 0.
                        YLLFXQActivity.this.isLock = beautyEnd == 1;
                    }

                    JSONObject beautyInfoObject = dataObject.optJSONObject("beauty_info");
                    String girlId = beautyInfoObject.optString("beauty_id");
                    String girlName = beautyInfoObject.optString("title");
                    String girlCreateTime = beautyInfoObject.optString("create_time");
                    String cityName = beautyInfoObject.optString("area");
                    String cityName1 = beautyInfoObject.optString("city");
                    String ageName = beautyInfoObject.optString("age");
                    String mchName = beautyInfoObject.optString("beauty");
                    int height = beautyInfoObject.optInt("height");
                    String projectName = beautyInfoObject.optString("serve_list");
                    String projectDes = beautyInfoObject.optString("desc");
                    String information = beautyInfoObject.optString("contract");
                    String price = beautyInfoObject.optString("price");

                    currentBean.setId(girlId);
                    currentBean.setName(girlName);
                    currentBean.setCreateTime(girlCreateTime);
                    // "area" is stored as the province name and "city" as the city name, and the
                    // bean's mch id takes the "beauty" field.
                    currentBean.setProvinceName(cityName);
                    currentBean.setCityName(cityName1);
                    currentBean.setAge(ageName);
                    currentBean.setMchId(mchName);
                    currentBean.setHeight(height);
                    currentBean.setProject(projectName);
                    currentBean.setProjectDes(projectDes);
                    currentBean.setInformation(information);
                    currentBean.setPrice(price);

                    JSONArray imgArray = beautyInfoObject.optJSONArray("imgs");
                    ArrayList<String> imgList = new ArrayList<>();
                    if (null != imgArray) {
                        int length = imgArray.length();
                        // Keeps the server's order, so the first image becomes the first pager
                        // page.
                        for (int i = 0; i < length; i++) {
                            String img = (String) imgArray.get(i);
                            imgList.add(img);
                        }
                    }
                    currentBean.setPhotoList(imgList);

                    String cover = beautyInfoObject.optString("video_url");
                    // The cover list is replaced only when "video_url" is non-empty.
                    if (!TextUtils.isEmpty(cover)) {
                        ArrayList<String> coverList = new ArrayList<>();
                        coverList.add(cover);
                        currentBean.setVideoCoverList(coverList);
                    }

                    JSONArray videoArray = beautyInfoObject.optJSONArray("videos");
                    // A missing "videos" array leaves the previous video list in the bean.
                    if (null != videoArray) {
                        ArrayList<String> videoList = new ArrayList<>();
                        int length = videoArray.length();
                        for (int i = 0; i < length; i++) {
                            String img = (String) videoArray.get(i);
                            videoList.add(img);
                        }
                        currentBean.setVideoPathList(videoList);
                    }


                    // All UI updates go through the handler; this callback only fills currentBean
                    // and the three state fields.
                    handler.sendEmptyMessage(200);
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.post(YLLFXQActivity.this::dismissLoading);
                }
            }
        });
    }

    public void buildImageList() {

        // Clearing first keeps a reload from adding the photos a second time.
        arrayList.clear();
        ArrayList<String> photoList = this.currentBean.getPhotoList();
        if (null != photoList) {
            for (String photo : photoList) {
                ImagePreviewInfo previewInfo = new ImagePreviewInfo(photo, "");
                arrayList.add(previewInfo);
            }
        }
    }

    private MyChooseDialog chooseDialog;

    @Override
    public void onClick(View v) {
        // Set as the click listener of the contact field in bindDetail.
        if (isLock) {
            return;
        }
        showUnlockDialog();
    }

    @Override
    public void onCancelClick(View dialog) {
        this.chooseDialog.dismiss();
        this.showLoading("正在支付金币...");
        payWithCoin();
    }

    private void payWithCoin() {
        // Every failure (no response, empty body, code other than 1, or a parse error) sends 222.
        // Success sends 9898, which reloads the detail so isLock and the contact text reflect the
        // purchase.
        HttpRequest httpRequest = HttpClient.newRequest(ApiUrls.getInstance().getBuyBeautyContactUrl())
                .param("beauty_id", girlId)
                .param("uid", PrefsManager.getUserId());
        httpRequest.execute(new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {

                if (null == response) {
                    handler.sendEmptyMessage(222);
                    return;
                }
                String jsonString = (String) response.body();
                if (TextUtils.isEmpty(jsonString)) {
                    handler.sendEmptyMessage(222);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    int code = jsonObject.optInt("code");
                    if (1 != code) {
                        String msg = jsonObject.getString("msg");
                        ToastUtils.showToast(YLLFXQActivity.this, msg);
                        handler.sendEmptyMessage(222);
                        return;
                    }

                    handler.sendEmptyMessage(9898);
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(222);
                }
            }
        });
    }

    public void setupViewPager() {

        // A new adapter is created on each successful load, so a reload replaces the pager
        // content.
        adapter = new GirlPagerAdapter(arrayList, this);
        adapter.setLouFeng(true);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 of five photos shows "1/5".
                positionTv.setText(position + 1 + "/" + arrayList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void showLoading(String msg) {
        // An existing dialog is reused, and its message is only set at creation. dismissLoading
        // sets the field to null, so the next call builds a dialog with the new text.
        if (null == dialog) {
            this.dialog = DialogFactory.createLoadingDialog(this, msg);
        }
        this.dialog.show();
    }

    public void dismissLoading() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
        this.dialog = null;
    }

    public void bindDetail() {

        nameTv.setText(this.currentBean.getName());
        timeTv.setText(this.currentBean.getCreateTime());
        cityTv.setText(this.currentBean.getCityName());
        ageTv.setText(this.currentBean.getAge());
        faceTv.setText(this.currentBean.getMchId());
        priceTv.setText(this.currentBean.getPrice());
        serviceTv.setText(this.currentBean.getProject());
        introTv.setText(this.currentBean.getProjectDes());

        // Locked entries show the fixed placeholder. Unlocked entries show the "contract" value
        // parsed into information.
        String lockTxt = isLock ? this.currentBean.getInformation() : "联系方式 解锁查看";
        informationTv.setText(lockTxt);
        int resId = isLock ? R.color.them_bg : R.drawable.radius_5_blue;
        informationTv.setBackgroundResource(resId);
        resId = isLock ? R.color.more_txt_color : R.color.white;
        informationTv.setTextColor(getResources().getColor(resId));
        informationTv.setOnClickListener(this);

        // Resets the counter to match the new pager, whose first page is selected.
        positionTv.setText("1/" + arrayList.size());

        // Hidden only after a successful bind, so a failed first load leaves the empty view
        // visible.
        emptyView.setVisibility(View.GONE);
    }

    private void showUnlockDialog() {
        if (isLock) {
            return;
        }
        // Built once, so its message keeps the lockCoin value from the first time the dialog
        // opens.
        if (null == chooseDialog) {
            chooseDialog = DialogFactory.createChooseDialog(this,
                    "解锁提示",
                    "此内容为会员专享，您的权限不足，请提升会员等级！或者花<font color='#33C7FC'>" + lockCoin + "</font>金币购买!",
                    "升级会员", "金币解锁", this, this);
        }
        chooseDialog.show();
    }

    @Override
    public void onOkClick(View dialog) {
        // Type 1 is also the choice behind the second button of the shortfall dialog; type 2 is
        // used only by its first button.
        openPayPage(1);
    }

    private void openPayPage(int type){
        Intent intent = new Intent(this, YLZFActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /*-- 金币不足提示框 --*/
    private MyChooseDialog goldPayDialog;

    private void showGoldPayDialog() {

        // Built once and reused. Each button opens its pay page and then closes the dialog.
        if (null == goldPayDialog) {
            goldPayDialog = DialogFactory.createChooseDialog(this,
                    "解锁提示",
                    "您的金币数量不足,请您充值金币，或者升级会员赠送金币！",
                    "购买金币", "升级会员", v -> {
                        openPayPage(2);
                        goldPayDialog.dismiss();
                    }, v -> {
                        openPayPage(1);
                        goldPayDialog.dismiss();
                    });
        }
        goldPayDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipped when no intent was present in onCreate, because the receiver was never created
        // then.
        if (null != vipNotifyBroadcast) {
            unregisterReceiver(vipNotifyBroadcast);
        }
    }

    @Override
    public void onDone() {
        loadDetail();
    }
}
