/*
 * Fetches recharge plans, payment channels and player details from the server, submits and
 * confirms recharge orders, and delivers results through SuccessCallback. Most requests go through
 * the shared HttpClient wrapper: parse the JSON body, treat code 1 as success, copy fields into
 * beans or PrefsManager, and post onSuccess to the main looper. Order creation instead builds its
 * own OkHttp client, signs the request with a hash of path and time, and decrypts the reply with
 * AesUtils. A confirmed recharge triggers a follow-up account sync that refreshes the stored
 * username and password and broadcasts them inside the app.
 */
package com.lanvotra.youliao.model;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;
import com.lanvotra.youliao.gonggong.utils.AesUtils;
import com.lanvotra.youliao.gonggong.utils.Md5Utils;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import com.lanvotra.youliao.gonggong.utils.ReceiverUtils;
import com.lanvotra.youliao.jilei.MyApplication;

import app.bean.ApiUrls;
import app.bean.ChannelPlan;
import app.bean.MenuBean;
import app.bean.PayBean;
import app.bean.PayLevelBean;
import app.bean.PayOrderBean;
import callback.ResponseCallback;
import http.HttpClient;
import response.HttpResponse;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentRepository {
    /**
     * Asks the server for the account credentials of the current uid and stores them, with no
     * callback to the caller. It is started from confirmRecharge after a successful recharge and
     * runs on its own, so its result is not awaited there.
     */
    private void syncAccount() {
        HttpClient.init();
        HttpClient.createRequest(ApiUrls.getInstance().getGenerateUsernameUrl())
                .addParam("uid", PrefsManager.getUserId())
                .execute(new ResponseCallback() {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        // Only a non-null response with a non-empty body and code 1 has any
                        // effect; every other outcome, including a missing data object that throws
                        // on access, ends silently in the catch.
                        if (response != null) {
                            try {
                                String body = (String) response.getBody();
                                if (!TextUtils.isEmpty(body)) {
                                    JSONObject rootObject = new JSONObject(body);
                                    int code = rootObject.optInt("code");
                                    if (1 == code) {
                                        JSONObject dataObj = rootObject.optJSONObject("data");
                                        String userName = dataObj.optString("username");
                                        String passWord = dataObj.optString("password");
                                        // Compared before the new values are written, so this is
                                        // true when either the username or the password differs
                                        // from what was stored. For example, stored "u1"/"p1"
                                        // against returned "u1"/"p2" gives true.
                                        boolean hasSaveCard = !TextUtils.equals(PrefsManager.getUserName(), userName) || !TextUtils.equals(PrefsManager.getPassword(), passWord);
                                        PrefsManager.setUserName(userName);
                                        PrefsManager.setPassword(passWord);
                                        PrefsManager.checkCardState(hasSaveCard);
                                        Intent intent = new Intent();
                                        intent.putExtra("username", userName);
                                        intent.putExtra("password", passWord);
                                        intent.setAction("save_account");
                                        // Setting the package keeps the save_account broadcast
                                        // inside this app, and the extras carry the same username
                                        // and password just written to PrefsManager.
                                        intent.setPackage(MyApplication.getAppContext().getPackageName());
                                        ReceiverUtils.send(MyApplication.getAppContext(), intent);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Loads the recharge configuration for the current uid and builds a PayLevelBean with pay
     * style, payment page link, VIP level name, pay sort and the list of plans. Failure messages
     * reach the callback directly on the thread that delivers the HTTP result, while success is
     * posted to the main thread.
     */
    public void loadRechargeInfo(SuccessCallback<PayLevelBean> callback) {
        String url = ApiUrls.getInstance().getPayConfUrl();
        String uid = PrefsManager.getUserId();
        HttpClient.init();
        HttpClient.createRequest(url)
                .addParam("uid", uid)
                .execute(new ResponseCallback() {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        if (response == null) {
                            callback.onFail("未知错误，请联系客服~");
                            return;
                        }
                        String body = (String) response.getBody();
                        if (TextUtils.isEmpty(body)) {
                            callback.onFail("服务器出错了，请联系客服~");
                            return;
                        }
                        try {
                            JSONObject rootObject = new JSONObject(body);
                            int code = rootObject.optInt("code");
                            // A code other than 1 passes the server's own msg text to the
                            // callback, which may be empty if msg is absent.
                            if (1 != code) {
                                String msg = rootObject.optString("msg");
                                callback.onFail(msg);
                                return;
                            }
                            if (rootObject.has("data")) {
                                JSONObject dataObj = rootObject.optJSONObject("data");
                                String apiUrl = dataObj.optString("pay_url");
                                // The returned pay_url is written to the shared ApiUrls instance
                                // before any other field is read, so it stays updated even if
                                // later parsing throws.
                                ApiUrls.getInstance().setPayStartDomain(apiUrl);
                                PayLevelBean payLevelBean = new PayLevelBean();
                                payLevelBean.setPayStyle(dataObj.optInt("pay_style"));
                                payLevelBean.setPayLink(dataObj.optString("pay_h5"));
                                // Each nested level is checked for presence and for being an
                                // object; if any level is missing, the level name is simply left
                                // unset.
                                if (dataObj.has("player")) {
                                    JSONObject playerObj = dataObj.optJSONObject("player");
                                    if (playerObj != null) {
                                        if (playerObj.has("vip_level")) {
                                            JSONObject vipObj = playerObj.optJSONObject("vip_level");
                                            if (vipObj != null) {
                                                payLevelBean.setLevelName(vipObj.optString("level_name"));
                                            }
                                        }
                                    }
                                }

                                payLevelBean.setPaySort(dataObj.optInt("pay_sort"));
                                ArrayList<MenuBean> menuBeanList = new ArrayList<>();
                                if (dataObj.has("pay_plan")) {
                                    JSONArray array = dataObj.optJSONArray("pay_plan");
                                    if (array != null) {
                                        // An array entry that is not an object makes optJSONObject
                                        // return null, and the next call throws; the outer catch
                                        // then reports a server error for the whole load.
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject menuObj = array.optJSONObject(i);
                                            MenuBean menuBean = new MenuBean();
                                            menuBean.setMenuID(menuObj.optString("plan_id"));
                                            menuBean.setMenuName(menuObj.optString("title"));
                                            menuBean.setMenuIntro(menuObj.optString("description"));
                                            // optString turns a JSON number into its text, so 30
                                            // becomes "30" and then 30.0f. A missing key falls
                                            // back to "0.0" and gives 0.0f. Text that is not a
                                            // number throws NumberFormatException, which the outer
                                            // catch turns into onFail.
                                            menuBean.setOriginalPrice(Float.valueOf(menuObj.optString("price_original", "0.0")));
                                            menuBean.setPrice(Float.valueOf(menuObj.optString("price_now", "0.0")));
                                            menuBean.setGoldNum(menuObj.optInt("coin"));
                                            menuBean.setMenuDays(menuObj.optInt("days"));
                                            // Plan type and tag come from the plan's own vip_level
                                            // object; plans without one keep the bean's defaults.
                                            if (menuObj.has("vip_level")) {
                                                JSONObject vipLevelObj = menuObj.optJSONObject("vip_level");
                                                if (vipLevelObj != null) {
                                                    menuBean.setMenuType(vipLevelObj.optInt("vip_level"));
                                                    menuBean.setMenuTag(vipLevelObj.optString("level_name"));
                                                }
                                            }
                                            menuBeanList.add(menuBean);
                                        }
                                    }
                                }
                                payLevelBean.setMenuBeans(menuBeanList);
                                // The anonymous Handler is bound to the main looper, so
                                // handleMessage and therefore onSuccess run on the UI thread. The
                                // message value 1 only triggers delivery and is not read.
                                new Handler(Looper.getMainLooper()) {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        callback.onSuccess(payLevelBean);
                                    }
                                }.sendEmptyMessage(1);

                            }

                        } catch (Exception e) {
                            // Catches JSON and number-parsing errors alike and reports the same
                            // generic server-error message.
                            e.printStackTrace();
                            callback.onFail("服务器出错了，请联系客服~");
                        }
                    }

                    // Transport-level failures from HttpClient map to a fixed network-error
                    // message.
                    @Override
                    public void onFailure(HttpResponse response) {
                        super.onFailure(response);
                        callback.onFail("网络异常，请稍后重试");
                    }
                });
    }

    /**
     * Tells the server that the recharge identified by payId is finished and reports true on
     * success. On code 1 it first updates the saved-card state, then starts syncAccount, then
     * posts success, so the caller hears of success before the account sync completes.
     */
    public void confirmRecharge(String payId, SuccessCallback<Boolean> callback) {
        String url = ApiUrls.getInstance().getPayFinishUrl();
        HttpClient.init();
        HttpClient.createRequest(url)
                .addParam("inpour_id", payId)
                .execute(new ResponseCallback() {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        if (response == null) {
                            callback.onFail("data is null");
                            return;
                        }
                        String body = (String) response.getBody();
                        if (TextUtils.isEmpty(body)) {
                            callback.onFail("data is null");
                            return;
                        }
                        try {
                            JSONObject rootObject = new JSONObject(body);
                            int code = rootObject.optInt("code");
                            if (1 == code) {
                                // Called before syncAccount, which calls checkCardState with its
                                // own comparison result once the credentials arrive.
                                PrefsManager.showSaveCardIfUnsaved();
                                syncAccount();
                                new Handler(Looper.getMainLooper()) {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        callback.onSuccess(true);
                                    }
                                }.sendEmptyMessage(1);
                                return;
                            }
                            // Any code other than 1 forwards the server msg; parse errors report
                            // "data is error" instead.
                            String msg = rootObject.optString("msg");
                            callback.onFail(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onFail("data is error");
                        }
                    }

                    @Override
                    public void onFailure(HttpResponse response) {
                        super.onFailure(response);
                        callback.onFail("网络异常，请稍后重试");
                    }
                });
    }

    /**
     * Order creation always targets the pay-start URL from ApiUrls; the signing and
     * encrypted-reply handling live in submitOrder.
     */
    public void createOrder(String payMoney, int payWay, int channelId, String menuId, SuccessCallback<PayOrderBean> callback) {
        submitOrder(ApiUrls.getInstance().getPayStartUrl(), payMoney, payWay, channelId, menuId, callback);
    }

    /**
     * Fetches the payment options for one plan from the plan-info endpoint with type 1. Alipay and
     * WeChat each become at most one ChannelPlan, present only when its server flag is 1.
     */
    public void loadPaymentMethods(String menuId, SuccessCallback<PayBean> callback) {
        HttpClient.init();
        HttpClient.createRequest(ApiUrls.getInstance().getPlanInfoUrl())
                .addParam("plan_id", menuId)
                .addParam("type", 1)
                .execute(new ResponseCallback() {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        if (response == null) {
                            callback.onFail("获取通道失败,请联系客服~");
                            return;
                        }
                        String body = (String) response.getBody();
                        if (TextUtils.isEmpty(body)) {
                            callback.onFail("暂无通道,请联系客服~");
                            return;
                        }
                        try {
                            JSONObject rootObject = new JSONObject(body);
                            int code = rootObject.optInt("code");
                            if (1 != code) {
                                String msg = rootObject.optString("msg");
                                callback.onFail(msg);
                                return;
                            }
                            // A response without data produces neither success nor failure here,
                            // so the caller sees no callback.
                            if (rootObject.has("data")) {
                                JSONObject dataObj = rootObject.optJSONObject("data");
                                PayBean payBean = new PayBean();
                                int paySort = dataObj.optInt("pay_sort");
                                int alipay = dataObj.optInt("alipay");
                                int wechat = dataObj.optInt("wechat");
                                ArrayList<ChannelPlan> list1 = new ArrayList<>();
                                ArrayList<ChannelPlan> list2 = new ArrayList<>();
                                // pay_sort picks the preselected option: 1 checks Alipay (type 1)
                                // and 2 checks WeChat (type 2). For example, with alipay=1,
                                // wechat=1 and pay_sort=2, both entries exist and only WeChat is
                                // checked. Any other pay_sort leaves both unchecked.
                                if (alipay == 1) {
                                    ChannelPlan channelPlan = new ChannelPlan();
                                    channelPlan.setPlanName("支付宝");
                                    channelPlan.setType(1);
                                    channelPlan.setIsChecked(paySort == 1);
                                    list1.add(channelPlan);
                                }
                                if (wechat == 1) {
                                    ChannelPlan channelPlan = new ChannelPlan();
                                    channelPlan.setType(2);
                                    channelPlan.setPlanName("微信");
                                    channelPlan.setIsChecked(paySort == 2);
                                    list2.add(channelPlan);
                                }
                                // Both lists are always set, possibly empty, so callers can read
                                // either without a null check on the list.
                                payBean.setAlipayChannels(list1);
                                payBean.setWechatChannels(list2);
                                payBean.setPaySort(paySort);
                                new Handler(Looper.getMainLooper()) {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        callback.onSuccess(payBean);
                                    }
                                }.sendEmptyMessage(1);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onFail("获取通道失败,请联系客服~");
                        }
                    }

                    @Override
                    public void onFailure(HttpResponse response) {
                        super.onFailure(response);
                        callback.onFail("网络异常，请稍后重试");
                    }
                });
    }

    /**
     * Variant that loads lists of named channels per payment type from the V2 plan-info endpoint.
     * Each entry carries a title and a numeric pay_channel, which is later passed to createOrder
     * as channelId.
     */
    public void loadPaymentChannels(String menuId, SuccessCallback<PayBean> callback) {
        String url = ApiUrls.getInstance().getPlanInfoV2Url();
        HttpClient.init();
        HttpClient.createRequest(url)
                .addParam("plan_id", menuId)
                .addParam("type", 1)
                .execute(new ResponseCallback() {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        if (response == null) {
                            callback.onFail("获取通道失败,请联系客服~");
                            return;
                        }
                        String body = (String) response.getBody();
                        if (TextUtils.isEmpty(body)) {
                            callback.onFail("暂无通道,请联系客服~");
                            return;
                        }
                        try {
                            JSONObject rootObject = new JSONObject(body);
                            int code = rootObject.optInt("code");
                            if (1 != code) {
                                String msg = rootObject.optString("msg");
                                callback.onFail(msg);
                                return;
                            }
                            if (rootObject.has("data")) {
                                JSONObject dataObj = rootObject.optJSONObject("data");
                                int paySort = dataObj.optInt("pay_sort");
                                PayBean payBean = new PayBean();
                                ArrayList<ChannelPlan> alipayChannels = new ArrayList<>();
                                if (dataObj.has("alipay_channels")) {
                                    JSONArray array = dataObj.optJSONArray("alipay_channels");
                                    if (array != null) {
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject channelObj = array.optJSONObject(i);
                                            ChannelPlan channelPlan = new ChannelPlan();
                                            // Only the first channel of the preferred type is
                                            // preselected. With pay_sort=1 and three Alipay
                                            // channels, index 0 is checked, indexes 1 and 2 are
                                            // not, and no WeChat channel is checked.
                                            channelPlan.setIsChecked(paySort == 1 && i == 0);
                                            channelPlan.setType(1);
                                            channelPlan.setPlanName(channelObj.optString("title"));
                                            // A missing pay_channel reads as 0, and submitOrder
                                            // leaves out the pay_channel field for values of 0 or
                                            // less.
                                            channelPlan.setPlanChannel(channelObj.optInt("pay_channel"));
                                            alipayChannels.add(channelPlan);
                                        }
                                    }
                                }
                                payBean.setAlipayChannels(alipayChannels);
                                ArrayList<ChannelPlan> wechatChannels = new ArrayList<>();
                                if (dataObj.has("wechat_channels")) {
                                    JSONArray array = dataObj.optJSONArray("wechat_channels");
                                    if (array != null) {
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject channelObj = array.optJSONObject(i);
                                            ChannelPlan channelPlan = new ChannelPlan();
                                            // Same rule as the Alipay list, keyed to pay_sort 2.
                                            channelPlan.setIsChecked(paySort == 2 && i == 0);
                                            channelPlan.setType(2);
                                            channelPlan.setPlanName(channelObj.optString("title"));
                                            channelPlan.setPlanChannel(channelObj.optInt("pay_channel"));
                                            wechatChannels.add(channelPlan);
                                        }
                                    }
                                }
                                payBean.setWechatChannels(wechatChannels);
                                payBean.setPaySort(paySort);
                                new Handler(Looper.getMainLooper()) {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        callback.onSuccess(payBean);
                                    }
                                }.sendEmptyMessage(1);

                            }

                        } catch (Exception e) {
                            // Any parse error, including an array entry that is not an object,
                            // reports the "no channel" message rather than a generic server error.
                            e.printStackTrace();
                            callback.onFail("暂无通道,请联系客服~");
                        }
                    }

                    @Override
                    public void onFailure(HttpResponse response) {
                        super.onFailure(response);
                        callback.onFail("网络异常，请稍后重试");
                    }
                });
    }

    /**
     * Refreshes the locally stored player profile (avatar, username, default password, VIP end
     * time, VIP name and level, coin balance) for the current uid and reports true once everything
     * is stored.
     */
    public void fetchUserInfo(SuccessCallback<Boolean> callback) {
        HttpClient.init();
        HttpClient.createRequest(ApiUrls.getInstance().getPlayerInfoUrl())
                .addParam("uid", PrefsManager.getUserId())
                .execute(new ResponseCallback() {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        if (response == null) {
                            callback.onFail("data is null");
                            return;
                        }
                        String body = (String) response.getBody();
                        if (TextUtils.isEmpty(body)) {
                            callback.onFail("data is null");
                            return;
                        }
                        try {
                            JSONObject rootObject = new JSONObject(body);
                            int code = rootObject.optInt("code");
                            if (1 == code) {
                                // data and player are not null-checked; if either is missing, the
                                // resulting exception is caught below and reported as "data is
                                // error".
                                JSONObject data = rootObject.optJSONObject("data");
                                JSONObject player = data.optJSONObject("player");
                                String userName = player.optString("username");
                                String password = player.optString("secret_password");
                                String vip_end = player.optString("vip_end");
                                PrefsManager.setHeader(player.optString("icon"));
                                PrefsManager.setUserName(userName);
                                // The server's secret_password field is stored as the default
                                // password, not through setPassword as syncAccount does.
                                PrefsManager.setDefaultPassword(password);
                                PrefsManager.setVipEndTime(vip_end);
                                // VIP name and level are updated only when the vip_level object is
                                // present; otherwise the previously stored values remain.
                                JSONObject vipLevelObj = player.optJSONObject("vip_level");
                                if (vipLevelObj != null) {
                                    String vip_name = vipLevelObj.optString("vip_name");
                                    int vip_level = vipLevelObj.optInt("vip_level");
                                    PrefsManager.setVipName(vip_name);
                                    PrefsManager.setVipType(vip_level);
                                }
                                // A missing coin field reads as 0 and overwrites the stored
                                // balance.
                                int coin = player.optInt("coin");
                                PrefsManager.setCoin(coin);

                                new Handler(Looper.getMainLooper()) {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        callback.onSuccess(true);
                                    }
                                }.sendEmptyMessage(1);
                                return;
                            }
                            String msg = rootObject.optString("msg");
                            callback.onFail(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onFail("data is error");
                        }
                    }

                    @Override
                    public void onFailure(HttpResponse response) {
                        super.onFailure(response);
                        callback.onFail("网络异常，请稍后重试");
                    }
                });
    }


    /**
     * Posts a signed form to create a payment order and reports a PayOrderBean with the jump URL
     * and order id. It uses a fresh OkHttp client rather than HttpClient, because the reply body
     * must be decrypted with AesUtils before it can be parsed as JSON.
     */
    private void submitOrder(String url, String payMoney, int payWay, int channelId, String menuId, SuccessCallback<PayOrderBean> callback) {
        okhttp3.OkHttpClient.Builder okHttpBuilder = new okhttp3.OkHttpClient.Builder();
        // Keeps up to 5 idle connections alive for 5 minutes and turns off automatic retry, so a
        // dropped connection goes straight to onFailure instead of resubmitting the order. Both
        // modern TLS and cleartext specs are allowed, so http and https URLs both work.
        okHttpBuilder.connectionPool(new okhttp3.ConnectionPool(5, 5, TimeUnit.MINUTES))
                .retryOnConnectionFailure(false)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .connectionSpecs(Arrays.asList(okhttp3.ConnectionSpec.MODERN_TLS, okhttp3.ConnectionSpec.CLEARTEXT))
                .writeTimeout(30, TimeUnit.SECONDS);

        try {
            String uid = PrefsManager.getUserId();
            String token = PrefsManager.getToken();
            // The timestamp is in whole seconds and is used both in the signature and in the time
            // header, so the two always agree.
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            // new URL throws MalformedURLException for a bad URL; the catch at the end of the
            // method handles it, and no request is sent.
            String path = new URL(url).getPath();
            // Request signature: hash of the URL path, the timestamp and a shared salt
            String signSource = path + "?time=" + time + "&SIGN_SALT_PLACEHOLDER";
            // Only the URL path and the timestamp enter the signature, not the form fields. For a
            // path /a/b and time T, the hashed string is "/a/b?time=T" followed by the fixed
            // suffix.
            String sign = Md5Utils.md5(signSource);
            okhttp3.FormBody.Builder formBuilder = new okhttp3.FormBody.Builder();
            formBuilder.add("uid", PrefsManager.getUserId());
            formBuilder.add("money", payMoney);
            // type and system are sent as the constant "1", matching the type parameter of the
            // plan-info requests.
            formBuilder.add("type", "1");
            formBuilder.add("pay_type", payWay + "");
            formBuilder.add("pay_plan", menuId);
            formBuilder.add("system", "1");
            formBuilder.add("channel", PrefsManager.getChannel() + "");
            // A channelId of 0 or less means no specific channel was chosen, so the field is left
            // out and the server picks one.
            if (channelId > 0) {
                formBuilder.add("pay_channel", channelId + "");
            }
            okhttp3.FormBody requestBody = formBuilder.build();
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
            okhttp3.Request request = builder.url(url)
                    .addHeader("uid", uid)
                    .addHeader("token", token)
                    .addHeader("time", time)
                    .addHeader("sign", sign)
                    .addHeader("referer", "http://www.paysite.example/")
                    .post(requestBody)
                    .build();
            // A new client is built from the builder for each order. enqueue runs the call on
            // OkHttp's own threads, so the callbacks below are never on the main thread.
            okhttp3.Call call = okHttpBuilder.build().newCall(request);
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                    // Only 2xx responses are read; any other status, and a failed call, both go to
                    // showOrderError on the main thread.
                    if (response.isSuccessful()) {
                        okhttp3.ResponseBody body = response.body();
                        if (body != null) {
                            try {
                                // The response body is AES-encrypted text; decryption must come
                                // before JSON parsing. body.string() can be read only once.
                                String jsonData = AesUtils.decrypt(body.string());
                                JSONObject rootObject = new JSONObject(jsonData);
                                int code = rootObject.optInt("code");
                                // Unlike the other failure paths in this method, a non-1 code
                                // calls onFail directly on the OkHttp callback thread.
                                if (1 != code) {
                                    callback.onFail(rootObject.optString("msg"));
                                    return;
                                }
                                if (rootObject.has("data")) {
                                    JSONObject dataObject = rootObject.optJSONObject("data");
                                    String inpourId = dataObject.optString("inpour_id");
                                    final String url = dataObject.optString("url");
                                    final PayOrderBean orderBean = new PayOrderBean();
                                    orderBean.setJumpUrl(url);
                                    // Without an explicit order id, take it from the pay URL's query string
                                    if (TextUtils.isEmpty(inpourId)) {
                                        try {
                                            String query = new URI(url).getQuery();
                                            if (!TextUtils.isEmpty(query)) {
                                                Map<String, String> parameters = new HashMap<>();
                                                String[] pairs = query.split("&");
                                                for (String pair : pairs) {
                                                    String[] keyValue = pair.split("=");
                                                    String key = URLDecoder.decode(keyValue[0], String.valueOf(StandardCharsets.UTF_8));
                                                    String value = keyValue.length > 1 ? URLDecoder.decode(keyValue[1], String.valueOf(StandardCharsets.UTF_8)) : "";
                                                    parameters.put(key, value);
                                                }
                                                inpourId = parameters.get("inpour_id");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // The order is still delivered when no id was found, so
                                    // callers must handle an empty or null order id together with
                                    // a valid jump URL.
                                    orderBean.setOrderId(inpourId);
                                    new Handler(Looper.getMainLooper()) {
                                        @Override
                                        public void handleMessage(Message msg) {
                                            super.handleMessage(msg);
                                            callback.onSuccess(orderBean);
                                        }
                                    }.sendEmptyMessage(1);
                                }
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                                showOrderError(callback);
                            }
                        }
                    } else {
                        showOrderError(callback);
                    }
                }

                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    showOrderError(callback);
                }
            });

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the fixed order-failure message to the main thread. The wildcard type lets any
     * SuccessCallback use it, since it only calls onFail.
     */
    private void showOrderError(SuccessCallback<?> callback) {
        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                callback.onFail("获取订单失败，请重试");
            }
        }.sendEmptyMessage(1);
    }
}
