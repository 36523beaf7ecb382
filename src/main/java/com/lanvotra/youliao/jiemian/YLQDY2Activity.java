/*
 * Launch screen. It shows the logo and marks a cold start. If a gesture password exists, it first
 * waits for ShouShiJieSuoActivity to return; otherwise it runs doInit directly. doInit posts
 * device and channel data to the init URL of the domain at domainIndex. apply stores the returned
 * account, URLs and settings and yields the banners. A failed or rejected reply calls nextDomain,
 * which moves to the next domain and retries. A usable reply opens YinDaoYeActivity with the
 * banners and closes this screen.
 */
package com.lanvotra.youliao.jiemian;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanvotra.youliao.gonggong.utils.ChannelUtils;
import com.lanvotra.youliao.gonggong.utils.GesturePasswordStore;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import com.lanvotra.youliao.jilei.ContextWrapAppCompatActivity;
import com.lanvotra.youliao.jilei.MyApplication;
import com.lanvotra.youliao.jilei.PlaySettings;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.bean.ApiUrls;
import app.bean.BannerBean;
import app.bean.ClassBean;
import callback.ResponseCallback;
import http.HttpClient;
import response.HttpResponse;
import com.lanvotra.youliao.R;

/**
 * 启动页：手势锁（若已设置）→ do_init（依次尝试 MyApplication 的各个域名）→ 引导页
 */
public class YLQDY2Activity extends ContextWrapAppCompatActivity {

    /**
     * Request code that onActivityResult checks so it reacts only to the unlock screen's answer.
     */
    private static final int REQUEST_GESTURE = 10010;
    /**
     * Grows by one per failed attempt and is never reset, so each domain is tried at most once per
     * instance of this screen.
     */
    private int domainIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView logo = new ImageView(this);
        logo.setImageResource(R.drawable.icon_logo);
        setContentView(logo);
        MyApplication.markColdStarted();
        if (GesturePasswordStore.hasGesturePassword(this)) {
            startActivityForResult(new Intent(this, ShouShiJieSuoActivity.class), REQUEST_GESTURE);
        } else {
            doInit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as RESULT_CANCELED after leaving the unlock
        // screen, closes the app's entry point without running init.
        if (requestCode != REQUEST_GESTURE) return;
        if (resultCode == RESULT_OK) {
            doInit();
        } else {
            finish();
        }
    }

    /**
     * 以当前域名请求 do_init；失败时换下一个域名，全部失败则提示。
     */
    private void doInit() {
        String[] domains = MyApplication.getDomains();
        // With three domains, indices 0, 1 and 2 are tried; at index 3 the toast shows and the
        // screen stays on the logo without any further request.
        if (domainIndex >= domains.length) {
            Toast.makeText(this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        // The domain for this attempt is set before getDoInitUrl is read.
        ApiUrls.getInstance().setInitDomain(domains[domainIndex]);
        HttpClient.getInstance().request(ApiUrls.getInstance().getDoInitUrl())
                .putInt("system", 1)
                .putString("machine_code", ChannelUtils.getMachineCode(this))
                .putString("mobile_model", ChannelUtils.getMobileModel())
                .putString("system_version", ChannelUtils.getSystemVersion())
                .putString("channel", PrefsManager.getChannel())
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse httpResponse) {
                        // Parsing and storing run on the thread that delivers the callback; only
                        // the navigation and any retry are moved to the UI thread.
                        final ArrayList<BannerBean> banners = apply((String) httpResponse.getBody());
                        runOnUiThread(() -> {
                            // A null result means unparsable JSON, a missing data object, or a
                            // code other than 1. Each of these is treated like a network failure
                            // and moves on to the next domain.
                            if (banners == null) {
                                nextDomain();
                                return;
                            }
                            Intent intent = new Intent(YLQDY2Activity.this, YinDaoYeActivity.class);
                            // An empty banner list is not null, so an answer without banners still
                            // opens the guide screen.
                            intent.putParcelableArrayListExtra("banner", banners);
                            startActivity(intent);
                            finish();
                        });
                    }

                    @Override
                    public void onFailure(HttpResponse httpResponse) {
                        runOnUiThread(() -> nextDomain());
                    }
                });
    }

    /**
     * Calls doInit again, which itself stops once domainIndex passes the last domain, so the
     * retries end.
     */
    private void nextDomain() {
        domainIndex++;
        doInit();
    }

    /**
     * 保存 do_init 下发的账号、域名与配置；返回引导页的广告，失败返回 null。
     */
    private ArrayList<BannerBean> apply(String body) {
        try {
            JSONObject json = new JSONObject(body);
            // Only code 1 counts as success; when code is missing it reads as 0 and is rejected.
            if (json.optInt("code") != 1) return null;
            // Values are stored as they are read, so an exception further down still leaves the
            // earlier ones saved while null is returned.
            JSONObject data = json.getJSONObject("data");
            PrefsManager.setUserId(data.optString("uid"));
            PrefsManager.setToken(data.optString("token"));
            PrefsManager.setUserName(data.optString("username"));
            PrefsManager.setDefaultPassword(data.optString("secret_password"));
            PrefsManager.setChannel(data.optString("channel"));
            PrefsManager.setCoin(data.optInt("coin"));
            PrefsManager.setIsVip(data.optInt("is_vip"));
            PrefsManager.setVipEndTime(data.optString("vip_end"));
            JSONObject vipLevel = data.optJSONObject("vip_level");
            // vip_level is optional; without it the stored VIP type and name are left unchanged.
            if (vipLevel != null) {
                PrefsManager.setVipType(vipLevel.optInt("vip_level"));
                PrefsManager.setVipName(vipLevel.optString("vip_name"));
            }
            ApiUrls urls = ApiUrls.getInstance();
            urls.setDomain(data.optString("domain"));
            urls.setPayDomain(data.optString("pay_domain"));
            urls.setKfUrl(data.optString("kf_url"));
            urls.setLandingPage(data.optString("landing_page"));
            urls.setOfficialSite(data.optString("official_site"));
            urls.setScanCode(data.optString("scan_code"));
            // An empty or missing api_backup keeps whatever backup was stored before.
            if (!TextUtils.isEmpty(data.optString("api_backup"))) {
                PrefsManager.setApiBackup(data.optString("api_backup"));
            }
            ArrayList<ClassBean> classes = new ArrayList<>();
            JSONArray blogClass = data.optJSONArray("blog_class");
            // A missing blog_class array ends the loop at once, so an empty class list replaces
            // the old one.
            for (int i = 0; blogClass != null && i < blogClass.length(); i++) {
                ClassBean bean = new ClassBean();
                bean.setClassName(blogClass.getJSONObject(i).optString("class_name"));
                bean.setClassUrl(blogClass.getJSONObject(i).optString("class_url"));
                classes.add(bean);
            }
            urls.setBlogClassBeans(classes);
            PlaySettings settings = PlaySettings.getInstance();
            settings.setStopPlayTime(data.optInt("stop_play_time"));
            settings.setShowAI(data.optInt("show_ai"));
            settings.setShowAW(data.optInt("show_aw"));
            settings.setShowTask(data.optInt("show_task"));
            // An answer without app_style sets style 1.
            MyApplication.setAppStyle(data.optInt("app_style", 1));
            ArrayList<BannerBean> banners = new ArrayList<>();
            JSONArray bannerArray = data.optJSONArray("banners");
            for (int i = 0; bannerArray != null && i < bannerArray.length(); i++) {
                JSONObject item = bannerArray.getJSONObject(i);
                BannerBean bean = new BannerBean();
                bean.setImgPath(item.optString("img"));
                bean.setLinks(item.optString("url"));
                bean.setBannerType(item.optInt("type"));
                bean.setName(item.optString("title"));
                banners.add(bean);
            }
            // The shared banner list is emptied and refilled in place rather than replaced, and
            // listeners are told through the broadcast.
            MyApplication.getBannerBeans().clear();
            MyApplication.getBannerBeans().addAll(banners);
            MyApplication.sendBannerBroadcast();
            return banners;
        } catch (Exception e) {
            return null;
        }
    }
}
