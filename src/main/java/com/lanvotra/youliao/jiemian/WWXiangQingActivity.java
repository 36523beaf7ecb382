/*
 * Shows one profile's detail screen: a swipeable image pager, text fields, and contact information
 * that stays hidden until unlocked. onCreate reads the id extra, registers a VipNotifyReceiver
 * whose callback reloads details, and calls loadBeautyDetail. That method's network callback fills
 * currentBean and the coin and lock fields, then sends message 200 to a main-looper handler, which
 * builds the image list, the pager adapter and the text views in that order. Tapping the contact
 * or unlock views opens a choice dialog. Paying with coins calls buyBeauty, which reloads details
 * through message 9898 on success and shows the recharge dialog through message 222 on any
 * failure.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lanvotra.youliao.gonggong.callback.DialogCancelCallback;
import com.lanvotra.youliao.gonggong.callback.DialogOkCallback;
import com.lanvotra.youliao.gonggong.callback.ActionCallback;
import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.gonggong.utils.ReceiverUtils;
import com.lanvotra.youliao.gonggong.utils.DialogFactory;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import com.lanvotra.youliao.jilei.ContextWrapFragmentActivity;
import com.lanvotra.youliao.jilei.ActivityNavigator;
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

import callback.ResponseCallback;

import http.HttpClient;

import response.HttpResponse;

import com.lanvotra.youliao.R;

/**
 * Acts as its own click listener, as both callbacks of the unlock choice dialog, and as the
 * ActionCallback handed to the VIP notification receiver.
 */
public class WWXiangQingActivity extends ContextWrapFragmentActivity implements View.OnClickListener, DialogOkCallback, DialogCancelCallback, ActionCallback {
    private ImageView closeIv;
    private TextView positionTv;
    private ViewPager viewPager;
    private GirlPagerAdapter adapter;
    /**
     * Pager entries rebuilt by fillImageList from currentBean; the adapter and the position label
     * both read this same list, so it is cleared and refilled in place, and setupViewPager wraps
     * it in a new adapter after each fill.
     */
    private ArrayList<ImagePreviewInfo> arrayList = new ArrayList<>();
    private ImageView fpznIv;
    private TextView nameTv, timeTv, priceTv, peopleTv, cityTv, heightTv, ageTv, itemTv, informationTv, goldTv, jsTv, itemDeTv;
    /**
     * Single instance reused across reloads; loadBeautyDetail overwrites its fields, but the video
     * path list is only replaced when the response contains a videos array, so an earlier list can
     * survive a reload without one.
     */
    private ProjectBean currentBean = new ProjectBean();
    /**
     * Bound to the main looper so view updates requested from network callbacks run on the UI
     * thread. Every message first dismisses the loading dialog; 200 means details were parsed,
     * 9898 means a coin purchase succeeded and details must be reloaded, 222 means the purchase
     * failed and the recharge prompt is shown.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissLoading();
            switch (msg.what) {
                case 200:
                    // Order matters: the list must be filled before the adapter is created over
                    // it, and refreshViews writes the count label from the filled list.
                    fillImageList();
                    setupViewPager();
                    refreshViews();
                    break;
                case 9898:
                    loadBeautyDetail();
                    break;
                case 222:
                    showGoldPayDialog();
                    break;
            }
        }
    };
    private View emptyView;

    private MyChooseDialog chooseDialog, goldPayDialog;
    /**
     * Set from beauty_end in the detail response; when true the contact text is shown and the
     * unlock prompts are hidden and ignored.
     */
    private boolean isLock;
    /**
     * Both come from the player object of the detail response; lockCoin is the coin price shown in
     * the unlock dialog and the gold label.
     */
    private int lockCoin, userCoin;
    /**
     * Shared loading dialog; dismissLoading sets it back to null, so the next showLoading builds a
     * new one with its own text.
     */
    protected LoadingDialog dialog;

    /**
     * Taken from the id intent extra and sent as beauty_id by both the detail and the purchase
     * request.
     */
    private String girlId;
    private VipNotifyReceiver vipNotifyBroadcast;

    /**
     * Invoked through the receiver registered in onCreate for action_vip_notify; reloads details
     * from the server so lock state and coin price are fetched again.
     */
    @Override
    public void onDone() {
        loadBeautyDetail();
    }

    public void initView() {
        emptyView = findViewById(R.id.id_empty);
        positionTv = findViewById(R.id.id_activity_periphery_position);
        viewPager = findViewById(R.id.id_activity_periphery_imgs);
        // Sizes the pager to full screen width with height four thirds of it in integer math, e.g.
        // a 1080 px wide screen gives a 1440 px tall pager.
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        params.width = DisplayShareUtils.getScreenWidth(WWXiangQingActivity.this);
        params.height = params.width * 4 / 3;
        viewPager.setLayoutParams(params);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The label is one-based, so page 0 of 5 images reads 1/5.
                positionTv.setText((position + 1) + "/" + getArrayList(WWXiangQingActivity.this).size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The list is still empty here, so the label reads 1/0 until refreshViews runs after the
        // first successful load.
        positionTv.setText("1/" + arrayList.size());
        closeIv = findViewById(R.id.id_activity_periphery_close);
        fpznIv = findViewById(R.id.id_activity_periphery_fpzn);
        nameTv = findViewById(R.id.id_activity_periphery_name);
        timeTv = findViewById(R.id.id_activity_periphery_time);
        priceTv = findViewById(R.id.id_activity_periphery_price);
        peopleTv = findViewById(R.id.id_activity_periphery_people);
        cityTv = findViewById(R.id.id_activity_periphery_city);
        heightTv = findViewById(R.id.id_activity_periphery_height);
        ageTv = findViewById(R.id.id_activity_periphery_age);
        itemTv = findViewById(R.id.id_activity_periphery_item);
        informationTv = findViewById(R.id.id_activity_periphery_information);
        goldTv = findViewById(R.id.id_activity_periphery_gold);
        jsTv = findViewById(R.id.id_activity_periphery_js);
        itemDeTv = findViewById(R.id.id_activity_periphery_itemDes);
    }

    /**
     * Starts YLZFActivity with the type extra; this class passes 1 from the unlock dialog's ok
     * callback and the recharge dialog's cancel callback, and 2 from the recharge dialog's ok
     * callback.
     */
    private void openPayActivity(int type) {
        Intent intent = new Intent(WWXiangQingActivity.this, YLZFActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * Cancel callback of the unlock choice dialog: pays with coins instead of opening the payment
     * screen; the dialog closes right away while the purchase request is still running.
     */
    @Override
    public void onCancelClick(View view) {
        ToastUtils.show(this, "正在支付金币");
        buyBeauty();
        chooseDialog.dismiss();
    }

    /**
     * Creates a fresh non-infinite adapter over arrayList each time details load and adds a page
     * listener that keeps the position label in step with the selected page.
     */
    public void setupViewPager() {
        adapter = new GirlPagerAdapter(arrayList, this);
        adapter.setInfinite(false);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                positionTv.setText((position + 1) + "/" + getArrayList(WWXiangQingActivity.this).size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Close and guide icons navigate directly; the two contact-related views lead to the unlock
     * flow in onClick.
     */
    public void bindClickListeners() {
        closeIv.setOnClickListener(this);
        fpznIv.setOnClickListener(this);
        jsTv.setOnClickListener(this);
        informationTv.setOnClickListener(this);
    }

    /**
     * Builds one pager entry per photo URL, then attaches video URLs to the leading entries by
     * index. Videos are attached only when there are at least as many photos as videos: 3 photos
     * and 1 video give the first entry that video, while 1 photo and 2 videos attach none. With no
     * photos the list stays empty and videos are ignored.
     */
    public void fillImageList() {
        if (currentBean == null)
            return;
        ArrayList<String> photoList = currentBean.getPhotoList();
        ArrayList<String> videoList = currentBean.getVideoPathList();
        // details are reloaded after unlocking, so start from an empty list
        arrayList.clear();
        if (photoList != null && !photoList.isEmpty()) {
            for (String photoUrl : photoList) {
                ImagePreviewInfo imagePreviewInfo = new ImagePreviewInfo(photoUrl, "");
                arrayList.add(imagePreviewInfo);
            }
            if (videoList != null && (arrayList.size() >= videoList.size())) {
                for (int i = 0; i < videoList.size(); i++) {
                    String videoUrl = "";
                    if (!videoList.isEmpty())
                        videoUrl = videoList.get(i);
                    arrayList.get(i).setVideoUrl(videoUrl);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_activity_periphery_close:
                finish();
                break;
            case R.id.id_activity_periphery_fpzn:
                startActivity(new Intent(WWXiangQingActivity.this, FPZNActivity.class));
                break;
            case R.id.id_activity_periphery_js:
            case R.id.id_activity_periphery_information:
                // Once isLock is true, taps on these views do nothing.
                if (isLock)
                    return;
                showUnlockDialog();
                break;
        }
    }

    /**
     * Writes currentBean into the text views and switches the contact area by isLock: when true
     * the contact string is shown on a transparent background and the coin price and unlock button
     * are hidden; when false a placeholder prompt is shown on a blue rounded background with the
     * price visible.
     */
    public void refreshViews() {
        if (currentBean == null)
            return;
        nameTv.setText(currentBean.getName());
        timeTv.setText("更新时间:" + currentBean.getCreateTime());
        priceTv.setText(currentBean.getPrice());
        peopleTv.setText(currentBean.getUnlock() + "");
        cityTv.setText(currentBean.getCityName());
        heightTv.setText(currentBean.getHeight() + "");
        ageTv.setText(currentBean.getAge());
        itemTv.setText(currentBean.getProject());
        itemDeTv.setText(currentBean.getProjectDes());
        String info = currentBean.getInformation();
        informationTv.setText(isLock ? info : "联系方式解锁查看");
        informationTv.setBackgroundResource(isLock ? R.color.transparent : R.drawable.radius_10_blue);
        informationTv.setTextColor(getResources().getColor(isLock ? R.color.more_txt_color : R.color.white));
        goldTv.setVisibility(isLock ? View.GONE : View.VISIBLE);
        jsTv.setVisibility(isLock ? View.GONE : View.VISIBLE);
        goldTv.setText("需要支付" + lockCoin + " 金币");
        // Resets the label to the first page to match the adapter just installed by
        // setupViewPager.
        positionTv.setText("1/" + arrayList.size());
        // The empty placeholder is hidden only here, so it stays visible if no load ever succeeds.
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window flags are applied before super.onCreate: the layout is drawn behind a transparent
        // status bar, while the navigation bar gets a solid color.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(getResources().getColor(R.color.otg_bg));
        // On a redirect, super.onCreate must still be called, here with null instead of the saved
        // state, and the rest of setup, including layout and loading, is skipped.
        if (ActivityNavigator.shouldRedirect(savedInstanceState)) {
            super.onCreate(null);
            ActivityNavigator.redirectToYLQDY2(this);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_periphery_des);
        initView();
        bindClickListeners();
        Intent intent = getIntent();
        // Receiver registration and the first load happen only when an intent is present, which is
        // why onDestroy unregisters only if vipNotifyBroadcast was created.
        if (intent != null) {
            girlId = intent.getStringExtra("id");
            vipNotifyBroadcast = new VipNotifyReceiver();
            vipNotifyBroadcast.setCallback(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action_vip_notify");
            ReceiverUtils.registerReceiver(this, vipNotifyBroadcast, intentFilter);
            showLoading("加载数据...");
            loadBeautyDetail();
        }
    }

    /**
     * Requests the profile by beauty_id and the stored user id. The callback parses the body into
     * the fields and currentBean, then hands all view work to the handler, so fillImageList,
     * setupViewPager and refreshViews run on the main thread through message 200.
     */
    public final void loadBeautyDetail() {
        HttpClient.get(ApiUrls.getInstance().getBeautyInfoUrl())
                .addParam("beauty_id", girlId)
                .addParam("uid", PrefsManager.getUserId())
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        // A null response, an empty body, a code other than 1 or a JSON error
                        // only dismisses the loading dialog.
                        if (response == null) {
                            handler.post(WWXiangQingActivity.this::dismissLoading);
                            return;
                        }
                        String body = (String) response.getBody();
                        if (TextUtils.isEmpty(body)) {
                            handler.post(WWXiangQingActivity.this::dismissLoading);
                            return;
                        }
                        try {
                            JSONObject responseObj = new JSONObject(body);
                            int code = responseObj.optInt("code");
                            if (1 != code) {
                                ToastUtils.showToast(WWXiangQingActivity.this, responseObj.optString("msg"));
                                handler.post(WWXiangQingActivity.this::dismissLoading);
                                return;
                            }
                            JSONObject dataObj = responseObj.optJSONObject("data");
                            // If the player object is missing, coin and lock fields keep their
                            // previous values.
                            JSONObject playerObj = dataObj.optJSONObject("player");
                            if (playerObj != null) {
                                userCoin = playerObj.optInt("coin");
                                lockCoin = playerObj.optInt("beauty_coin");
                                // A missing beauty_end key reads as 0 through optInt, leaving
                                // isLock false.
                                isLock = playerObj.optInt("beauty_end") == 1;
                            }
                            JSONObject projectObj = dataObj.optJSONObject("beauty_info");
                            currentBean.setId(projectObj.optString("beauty_id"));
                            currentBean.setName(projectObj.optString("title"));
                            currentBean.setCreateTime(projectObj.optString("create_time"));
                            currentBean.setProvinceName(projectObj.optString("area"));
                            currentBean.setCityName(projectObj.optString("city"));
                            currentBean.setAge(projectObj.optString("age"));
                            currentBean.setMchId(projectObj.optString("beauty"));
                            currentBean.setHeight(projectObj.optInt("height"));
                            currentBean.setProject(projectObj.optString("serve_list"));
                            currentBean.setProjectDes(projectObj.optString("desc"));
                            currentBean.setInformation(projectObj.optString("contract"));
                            currentBean.setPrice(projectObj.optString("price"));
                            currentBean.setUnlock(projectObj.optInt("un_locks"));
                            JSONArray imgArray = projectObj.optJSONArray("imgs");
                            ArrayList<String> photoList = new ArrayList<>();
                            if (imgArray != null) {
                                for (int i = 0; i < imgArray.length(); i++) {
                                    photoList.add((String) imgArray.get(i));
                                }
                            }
                            currentBean.setPhotoList(photoList);
                            // A single video_url goes into the cover list, while the videos array
                            // goes into the path list that fillImageList pairs with photos.
                            String videoUrl = projectObj.optString("video_url");
                            if (!TextUtils.isEmpty(videoUrl)) {
                                ArrayList<String> videoList = new ArrayList<>();
                                videoList.add(videoUrl);
                                currentBean.setVideoCoverList(videoList);
                            }
                            JSONArray videoUrlsArray = projectObj.optJSONArray("videos");
                            if (videoUrlsArray != null) {
                                ArrayList<String> videoList = new ArrayList<>();
                                for (int i = 0; i < videoUrlsArray.length(); i++) {
                                    videoList.add((String) videoUrlsArray.get(i));
                                }
                                currentBean.setVideoPathList(videoList);
                            }
                            handler.sendEmptyMessage(200);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.post(WWXiangQingActivity.this::dismissLoading);
                        }
                    }
                });
    }

    /**
     * Built once and reused, so its text, including the lockCoin price, reflects the value at the
     * first time it was shown.
     */
    public final void showUnlockDialog() {
        if (isLock)
            return;
        if (chooseDialog == null) {
            String content = "此内容为会员专享，您的权限不足，请提升会员等级！或者花<font color='#33C7FC'>" + lockCoin + "</font>金币购买!";
            chooseDialog = DialogFactory.createChooseDialog(WWXiangQingActivity.this, "解锁提示", content, "升级会员", "金币解锁", WWXiangQingActivity.this, WWXiangQingActivity.this);
        }
        chooseDialog.show();
    }

    /**
     * Recharge prompt shown when a coin purchase fails for any reason; built once and reused. Its
     * ok callback opens the payment screen with type 2, its cancel callback with type 1.
     * Exceptions from building or showing it are caught and only logged.
     */
    public final void showGoldPayDialog() {
        try {
            if (goldPayDialog == null) {
                goldPayDialog = DialogFactory.createChooseDialog(WWXiangQingActivity.this, "解锁提示", "您的金币数量不足,请您充值金币，或者升级会员赠送金币！", "购买金币", "升级会员", new DialogOkCallback() {
                    @Override
                    public void onOkClick(View view) {
                        openPayActivity(2);
                        goldPayDialog.dismiss();
                    }
                }, new DialogCancelCallback() {
                    @Override
                    public void onCancelClick(View view) {
                        openPayActivity(1);
                        goldPayDialog.dismiss();
                    }
                });
            }
            goldPayDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ok callback of the unlock choice dialog: opens the payment screen with type 1 instead of
     * spending coins.
     */
    @Override
    public void onOkClick(View view) {
        openPayActivity(1);
        chooseDialog.dismiss();
    }

    /**
     * Buys the contact for the current profile and user. A code of 1 sends 9898, reloading details
     * so isLock and the contact text update; a null response, empty body, any other code or a JSON
     * error sends 222 to show the recharge prompt.
     */
    public final void buyBeauty() {
        HttpClient.get(ApiUrls.getInstance().getBuyBeautyContactUrl())
                .addParam("beauty_id", girlId)
                .addParam("uid", PrefsManager.getUserId())
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (response == null) {
                            handler.sendEmptyMessage(222);
                            return;
                        }
                        String body = (String) response.getBody();
                        if (TextUtils.isEmpty(body)) {
                            handler.sendEmptyMessage(222);
                            return;
                        }
                        try {
                            JSONObject responseObj = new JSONObject(body);
                            int code = responseObj.optInt("code");
                            if (1 != code) {
                                // Unlike loadBeautyDetail this uses getString, so a missing msg
                                // throws JSONException and reaches the catch, which still sends
                                // 222 but shows no toast.
                                ToastUtils.showToast(WWXiangQingActivity.this, responseObj.getString("msg"));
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (vipNotifyBroadcast != null)
            unregisterReceiver(vipNotifyBroadcast);
    }

    /**
     * The text is only used when a new dialog is created; if one already exists it is shown again
     * with its earlier text.
     */
    public void showLoading(String txt) {
        if (dialog == null)
            dialog = DialogFactory.createLoadingDialog(WWXiangQingActivity.this, txt);
        dialog.show();
    }

    public void dismissLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * The static accessors below let code outside the class read or change this instance's
     * handler, lock and coin fields, list, bean and position label, and trigger its dialogs and
     * reload.
     */
    public static Handler getHandler(WWXiangQingActivity instance) {
        return instance.handler;
    }

    public static void setLock(WWXiangQingActivity instance, boolean value) {
        instance.isLock = value;
    }

    public static void setLockCoin(WWXiangQingActivity instance, int value) {
        instance.lockCoin = value;
    }

    public static void setUserCoin(WWXiangQingActivity instance, int value) {
        instance.userCoin = value;
    }

    public static void requestGoldPayDialog(WWXiangQingActivity instance) {
        instance.showGoldPayDialog();
    }

    public static void requestBeautyDetail(WWXiangQingActivity instance) {
        instance.loadBeautyDetail();
    }

    public static TextView getPositionTv(WWXiangQingActivity instance) {
        return instance.positionTv;
    }

    public static ArrayList getArrayList(WWXiangQingActivity instance) {
        return instance.arrayList;
    }

    public static ProjectBean getCurrentBean(WWXiangQingActivity instance) {
        return instance.currentBean;
    }
}
