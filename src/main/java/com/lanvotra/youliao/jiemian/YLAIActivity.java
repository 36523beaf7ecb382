package com.lanvotra.youliao.jiemian;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.bean.ApiUrls;

import callback.ResponseCallback;

import com.google.android.material.tabs.TabLayout;
import com.lanvotra.youliao.fragment.AiImageFragment;
import com.lanvotra.youliao.fragment.AiUndressFragment;
import com.lanvotra.youliao.fragment.AiVideoFragment;
import com.lanvotra.youliao.fragment.UploadImageFragment;
import com.lanvotra.youliao.gonggong.utils.DialogFactory;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.ActivityNavigator;
import com.lanvotra.youliao.jilei.ContextWrapFragmentActivity;
import com.lanvotra.youliao.adapter.TabPagerAdapter;
import com.lanvotra.youliao.zidingyi.dialog.LoadingDialog;

import http.HttpClient;

import request.HttpRequest;

import response.HttpResponse;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.lanvotra.youliao.R;

/**
 * AI screen. It fetches coin prices and demo media once, then builds four tabs from them.
 */
public class YLAIActivity extends ContextWrapFragmentActivity {
    private TabPagerAdapter adapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView titleTv, rightTv;
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    protected LoadingDialog dialog;

    /**
     * Runs on the main looper so network results reach the UI thread. A what of -1 carries an
     * error string; any other value carries the data JSONObject.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed on both outcomes, unless onDestroy already did.
            dismissLoadingDialog();
            if (msg.what == -1) {
                String msg1 = (String) msg.obj;
                ToastUtils.show(YLAIActivity.this, msg1);
            } else {
                // Appends rather than replaces, so a second success message would duplicate the
                // tabs. onCreate makes only one request.
                titles.add("AI脱衣");
                titles.add("图片换脸");
                titles.add("图生视频");
                titles.add("视频换脸");
                JSONObject data = (JSONObject) msg.obj;
                // 用户金币
                PrefsManager.setCoin(data.optInt("player_coin"));
                Fragment fragment1 = new UploadImageFragment();
                Bundle b1 = new Bundle();
                // 图制作演示
                b1.putString("img", data.optString("ai_demo_pic"));
                // 视频演示
                b1.putString("mp4", data.optString("ai_demo_video"));
                // 制作所需金币
                b1.putString("coin", data.optString("pic_coin"));
                fragment1.setArguments(b1);

                Fragment fragment2 = new AiUndressFragment();
                // Shares b1 with fragment1, so both get the same img, mp4 and coin values.
                fragment2.setArguments(b1);

                Bundle b3 = new Bundle();
                b3.putString("coin1", data.optString("video_coin1"));
                b3.putString("coin2", data.optString("video_coin2"));
                Fragment fragment4 = new AiVideoFragment();
                fragment4.setArguments(b3);

                Fragment fragment3 = new AiImageFragment();
                Bundle b2 = new Bundle();
                b2.putString("coin", data.optString("i2v_coin"));
                fragment3.setArguments(b2);
                // Pages pair with titles by position: the third title goes to AiImageFragment
                // (i2v_coin), the fourth to AiVideoFragment.
                fragments.add(fragment1);
                fragments.add(fragment2);
                fragments.add(fragment3);
                fragments.add(fragment4);
                adapter = new TabPagerAdapter(getSupportFragmentManager());
                adapter.setFragments(fragments);
                adapter.setTitles(titles);
                viewPager.setAdapter(adapter);
                // Keeps all four pages alive, so switching tabs does not recreate them.
                viewPager.setOffscreenPageLimit(fragments.size());
                tabLayout.setupWithViewPager(viewPager);
            }
        }
    };

    private void requestAiInfo() {
        ((HttpRequest) HttpClient.get(ApiUrls.getInstance().getCoinInfoUrl())
                .addParam("uid", PrefsManager.getUserId()))
                .execute(new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse httpResponse) throws JSONException {
                // A null response is reported as a network error.
                if (httpResponse == null) {
                    postMessage(-1, "网络错误,请检查网络设置!");
                    return;
                }
                String re = (String) httpResponse.body();
                if (TextUtils.isEmpty(re)) {
                    postMessage(-1, "服务器数据为空,请重启app或联系客服!");
                    return;
                }
                JSONObject json = new JSONObject(re);
                // Only code 1 is success; otherwise the server's msg is shown.
                if (json.optInt("code") == 1) {
                    JSONObject data = json.optJSONObject("data");
                    postData(data);
                } else {
                    postMessage(-1, json.optString("msg"));
                }
            }
        });
    }

    public void dismissLoadingDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared so a later dismiss does nothing.
        dialog = null;
    }

    public final void postMessage(int what, String msg) {
        Message message = new Message();
        message.what = what;
        message.obj = msg;
        handler.sendMessage(message);
    }

    public void showLoadingDialog(String msg) {
        dialog = DialogFactory.createLoadingDialog(this, msg);
        dialog.show();
    }

    public final void postData(JSONObject data) {
        Message message = new Message();
        message.what = 1;
        message.obj = data;
        handler.sendMessage(message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate must still be called. Passing null skips restoring saved fragments before
        // redirecting.
        if (ActivityNavigator.shouldRedirect(savedInstanceState)) {
            super.onCreate(null);
            ActivityNavigator.redirectToYLQDY2(this);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai);
        StatusBarUtils.setTransparentStatusBarWithColor(this, findViewById(R.id.id_tabBar), R.color.otg_bg);
        findViewById(R.id.id_layout_activity_bar_back).setOnClickListener(v -> finish());
        titleTv = findViewById(R.id.id_layout_activity_bar_title1);
        rightTv = findViewById(R.id.id_layout_activity_bar_title2);
        titleTv.setText("AI科技");
        rightTv.setText("生成记录");
        rightTv.setOnClickListener(v -> startActivity(new Intent(YLAIActivity.this, AiRecordActivity.class)));
        tabLayout = findViewById(R.id.id_activity_ai_tabLayout);
        viewPager = findViewById(R.id.id_activity_ai_page);

        // Shown before the request and dismissed by the handler on either reply.
        showLoadingDialog("正在加载中...");
        requestAiInfo();
    }

    @Override
    public void onDestroy() {
        // The dialog goes with the screen, so a reply that arrives later finds none to dismiss.
        dismissLoadingDialog();
        super.onDestroy();
    }
}
