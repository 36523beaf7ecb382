/*
 * Calls the recharge backend to sync account credentials, load coin plans and payment channels,
 * create and confirm orders, and load the user profile. Most methods send a request through
 * HttpClient and require code 1 in the JSON reply. They then store values in PrefsManager or build
 * beans, and post success to the main looper through a Handler. createRechargeOrder instead builds
 * its own OkHttpClient, signs the request with an MD5 over the URL path and a timestamp, and
 * decrypts the reply with CryptoUtils. The inpour id that createRechargeOrder returns is what
 * confirmInpour takes, and confirmInpour's success in turn starts syncAccount.
 */
package com.lanvotra.youliao.model;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;
import com.lanvotra.youliao.gonggong.utils.ReceiverUtils;
import com.lanvotra.youliao.gonggong.utils.CryptoUtils;
import com.lanvotra.youliao.gonggong.utils.Md5Utils;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import com.lanvotra.youliao.jilei.MyApplication;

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
import org.json.JSONObject;

import app.bean.ApiUrls;
import app.bean.ChannelPlan;
import app.bean.MenuBean;
import app.bean.PayBean;
import app.bean.PayLevelBean;
import app.bean.PayOrderBean;
import callback.ResponseCallback;
import http.HttpClient;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import request.HttpRequest;
import response.HttpResponse;

/**
 * 充值业务：账号同步、套餐与通道、支付订单、账户资料。
 */
public class RechargeService {

    /**
     * 拉取服务端账号密码，保存后广播通知
     */
    public final void syncAccount() {
        HttpClient.init();
        HttpRequest request = HttpClient.request(ApiUrls.getInstance().getGenerateUsernameUrl())
                .param("uid", PrefsManager.getUserId());
        request.execute(new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                // This method has no caller callback, so a null response, an empty body or a parse
                // error only ends the request, at most with a logged stack trace.
                if (response == null) {
                    return;
                }
                String result = (String) response.getBody();

                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (1 == jsonObject.optInt("code")) {
                            // A missing data object makes the next line throw, and that exception
                            // lands in the catch below, which only logs it.
                            JSONObject dataO = jsonObject.optJSONObject("data");
                            String userName = dataO.optString("username");
                            String pwd = dataO.optString("password");

                            // needUp is true when either the username or the password differs from
                            // what is stored; for example, same username with a new password gives
                            // true.
                            boolean needUp = !TextUtils.equals(PrefsManager.getUserName(), userName);
                            needUp = needUp || !TextUtils.equals(PrefsManager.getPassword(), pwd);
                            // The new values are saved before checkCardState and the broadcast, so
                            // anything that reads PrefsManager when the save_account broadcast
                            // arrives already sees them.
                            PrefsManager.setUserName(userName);
                            PrefsManager.setPassword(pwd);
                            PrefsManager.checkCardState(needUp);

                            // The broadcast carries both credentials as extras under the action
                            // save_account, sent through ReceiverUtils with the application
                            // context.
                            Intent intent = new Intent();
                            intent.putExtra("username", userName);
                            intent.putExtra("password", pwd);
                            intent.setAction("save_account");
                            ReceiverUtils.sendBroadcast(MyApplication.getAppContext(), intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Always reports the same fixed order-failure text, posted through a main-looper Handler so
     * onFail runs on the main thread even when called from an OkHttp callback thread.
     */
    public final void postOrderFailure(final SuccessCallback callback) {
        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                callback.onFail("获取订单失败，请重试");
            }
        }.sendEmptyMessage(1);
    }

    /**
     * 套餐与支付模式首页
     */
    public void loadRechargePlans(final SuccessCallback callback) {
        HttpClient.init();
        HttpRequest request = HttpClient.request(ApiUrls.getInstance().getCoinConfUrl())
                .param("uid", PrefsManager.getUserId());
        request.execute(new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                // A null response and an empty body give different user-facing texts, so support
                // can tell the two cases apart.
                if (response == null) {
                    callback.onFail("未知错误，请联系客服~");
                    return;
                }
                String result = (String) response.getBody();
                if (TextUtils.isEmpty(result)) {
                    callback.onFail("服务器出错了，请联系客服~");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (1 == jsonObject.optInt("code")) {
                        if (jsonObject.has("data")) {
                            JSONObject dataO = jsonObject.optJSONObject("data");
                            // pay_url is stored in ApiUrls as the pay start domain;
                            // requestPayOrder later reads its gateway from the same ApiUrls
                            // instance through getPayStartUrl.
                            String payUrl = dataO.optString("pay_url");
                            ApiUrls.getInstance().setPayStartDomain(payUrl);

                            final PayLevelBean payLevelBean = new PayLevelBean();
                            // pay_style and pay_sort are copied as ints and become 0 when absent.
                            payLevelBean.setPayStyle(dataO.optInt("pay_style"));
                            payLevelBean.setPaySort(dataO.optInt("pay_sort"));
                            ArrayList<MenuBean> menuBeans = new ArrayList<>();
                            if (dataO.has("coin_plan")) {
                                JSONArray coinPlan = dataO.optJSONArray("coin_plan");
                                if (coinPlan != null) {
                                    for (int i = 0; i < coinPlan.length(); i++) {
                                        JSONObject cP = coinPlan.optJSONObject(i);
                                        MenuBean menuBean = new MenuBean();
                                        menuBean.setMenuID(cP.optString("plan_id"));
                                        menuBean.setMenuName(cP.optString("title"));
                                        // The price is read as a string defaulting to "0.0" and
                                        // parsed with Float.valueOf; for example "30" gives 30.0f,
                                        // while a non-numeric price throws and ends in the catch
                                        // below with the server-error text.
                                        menuBean.setPrice(Float.valueOf(cP.optString("price", "0.0")));
                                        // coin is the base amount and coin_give the bonus, both 0
                                        // when absent.
                                        menuBean.setGoldNum(cP.optInt("coin"));
                                        menuBean.setZsGoldNum(cP.optInt("coin_give"));
                                        menuBeans.add(menuBean);
                                    }
                                }
                            }
                            // If coin_plan is absent or not an array, the bean still gets an empty
                            // list, not null.
                            payLevelBean.setMenuBeans(menuBeans);

                            new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    callback.onSuccess(payLevelBean);
                                }
                            }.sendEmptyMessage(1);
                        }
                    } else {
                        // A non-1 code forwards the server's msg directly to onFail.
                        callback.onFail(jsonObject.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFail("服务器出错了，请联系客服~");
                }
            }

            // A transport-level failure reported by HttpClient gets its own network-error text,
            // separate from the parse and server errors above.
            @Override
            public void onFailure(HttpResponse response) {
                super.onFailure(response);
                callback.onFail("网络异常，请稍后重试");
            }
        });
    }

    /**
     * 确认充值订单完成，成功后同步账号
     */
    public void confirmInpour(String inpourID, final SuccessCallback callback) {
        HttpRequest request = HttpClient.request(ApiUrls.getInstance().getPayFinishUrl())
                .param("inpour_id", inpourID);
        request.execute(new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                // A null response and an empty body are both reported as "data is null".
                if (response == null) {
                    callback.onFail("data is null");
                    return;
                }

                String result = (String) response.getBody();
                if (TextUtils.isEmpty(result)) {
                    callback.onFail("data is null");
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // On code 1 the save-card prompt is shown and syncAccount is started before
                    // success is posted; syncAccount runs its own request, so onSuccess does not
                    // wait for the credentials to refresh.
                    if (1 == jsonObject.optInt("code")) {
                        PrefsManager.showSaveCardIfUnsaved();
                        refreshAccount(RechargeService.this);
                        new Handler(Looper.getMainLooper()) {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                callback.onSuccess(Boolean.TRUE);
                            }
                        }.sendEmptyMessage(1);
                    } else {
                        callback.onFail(jsonObject.optString("msg"));
                    }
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
     * Static entry point that runs syncAccount on the given instance; confirmInpour uses it to
     * refresh credentials after a finished payment.
     */
    public static void refreshAccount(RechargeService service) {
        service.syncAccount();
    }

    /**
     * Static entry point that runs postOrderFailure; createRechargeOrder's OkHttp callbacks use it
     * for every transport, status and parse failure.
     */
    public static void notifyOrderFailure(RechargeService service, SuccessCallback callback) {
        service.postOrderFailure(callback);
    }

    /**
     * 充值订单（预下单）
     */
    public void requestPayOrder(String money, int type, int payChannel, String payPlan, SuccessCallback callback) {
        // The gateway URL comes from ApiUrls at call time, and all request building, signing and
        // parsing happen in createRechargeOrder.
        String gatewayUrl = ApiUrls.getInstance().getPayStartUrl();
        createRechargeOrder(gatewayUrl, money, type, payChannel, payPlan, callback);
    }

    /**
     * 充值通道
     */
    public void loadPayChannels(String payPlan, final SuccessCallback callback) {
        HttpClient.init();
        // The type parameter is fixed at 2, the same value loadPayChannelDetails sends and
        // createRechargeOrder puts in its form.
        HttpRequest request = HttpClient.request(ApiUrls.getInstance().getPlanInfoUrl())
                .param("plan_id", payPlan)
                .paramInt("type", 2);
        request.execute(new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                if (response == null) {
                    callback.onFail("获取通道失败,请联系客服~");
                    return;
                }
                String result = (String) response.getBody();
                if (TextUtils.isEmpty(result)) {
                    callback.onFail("暂无通道,请联系客服~");
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (1 == jsonObject.optInt("code")) {
                        if (jsonObject.has("data")) {
                            JSONObject dataO = jsonObject.optJSONObject("data");
                            // pay_sort picks the default method: 1 pre-checks Alipay and 2
                            // pre-checks WeChat; any other value leaves both unchecked.
                            int paySort = dataO.optInt("pay_sort");

                            // alipay and wechat are flags where 1 means available, so each list
                            // here holds at most one channel and no pay_channel value is set on
                            // it.
                            int hasAlipay = dataO.optInt("alipay");
                            int hasWechat = dataO.optInt("wechat");

                            final PayBean payBean = new PayBean();
                            ArrayList<ChannelPlan> aliList = new ArrayList<>();
                            ArrayList<ChannelPlan> wxList = new ArrayList<>();
                            // For example, alipay=1, wechat=1 and pay_sort=2 give an unchecked
                            // Alipay entry of type 1 and a checked WeChat entry of type 2.
                            if (hasAlipay == 1) {
                                ChannelPlan channel = new ChannelPlan();
                                channel.setPlanName("支付宝");
                                channel.setType(1);
                                if (paySort == 1) {
                                    channel.setIsChecked(true);
                                } else {
                                    channel.setIsChecked(false);
                                }
                                aliList.add(channel);
                            }

                            if (hasWechat == 1) {
                                ChannelPlan channel = new ChannelPlan();
                                channel.setType(2);
                                channel.setPlanName("微信");
                                if (paySort == 2) {
                                    channel.setIsChecked(true);
                                } else {
                                    channel.setIsChecked(false);
                                }
                                wxList.add(channel);
                            }

                            payBean.setAlipayChannels(aliList);
                            payBean.setWechatChannels(wxList);
                            // pay_sort is also stored on the bean so the screen can know which
                            // list holds the pre-checked entry.
                            payBean.setPaySort(paySort);

                            new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    callback.onSuccess(payBean);
                                }
                            }.sendEmptyMessage(1);
                        }
                    } else {
                        callback.onFail(jsonObject.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFail("服务器出错了，请联系客服~");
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
     * 充值通道（含多通道列表）
     */
    public void loadPayChannelDetails(String payPlan, final SuccessCallback callback) {
        String url = ApiUrls.getInstance().getPlanInfoV2Url();
        HttpClient.init();
        HttpRequest request = HttpClient.request(url)
                .param("plan_id", payPlan)
                .paramInt("type", 2);
        request.execute(new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                if (response == null) {
                    callback.onFail("获取通道失败,请联系客服~");
                    return;
                }
                String result = (String) response.getBody();
                if (TextUtils.isEmpty(result)) {
                    callback.onFail("暂无通道,请联系客服~");
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (1 == jsonObject.optInt("code")) {
                        // There is no has("data") check here; a missing data object throws inside
                        // the try and is reported with the channel-failure text.
                        JSONObject dataO = jsonObject.optJSONObject("data");
                        final int paySort = dataO.optInt("pay_sort");
                        final PayBean payBean = new PayBean();
                        // Each array entry supplies a title and a pay_channel number; an absent
                        // array leaves that list empty.
                        JSONArray aliJ = dataO.optJSONArray("alipay_channels");
                        ArrayList<ChannelPlan> aliList = new ArrayList<>();
                        if (aliJ != null) {
                            for (int i = 0; i < aliJ.length(); i++) {
                                JSONObject subItem = aliJ.optJSONObject(i);
                                ChannelPlan channelP = new ChannelPlan();
                                // Only the first Alipay entry is pre-checked, and only when
                                // pay_sort is 1; for example, pay_sort=1 with three Alipay
                                // channels checks index 0 and leaves the rest and every WeChat
                                // entry unchecked.
                                if (paySort == 1) {
                                    if (i == 0) {
                                        channelP.setIsChecked(true);
                                    } else {
                                        channelP.setIsChecked(false);
                                    }
                                } else {
                                    channelP.setIsChecked(false);
                                }
                                channelP.setType(1);
                                channelP.setPlanName(subItem.optString("title"));
                                // pay_channel is what createRechargeOrder later sends as the
                                // pay_channel form field when it is greater than 0.
                                channelP.setPlanChannel(subItem.optInt("pay_channel"));
                                aliList.add(channelP);
                            }
                        }
                        payBean.setAlipayChannels(aliList);

                        JSONArray wxJ = dataO.optJSONArray("wechat_channels");
                        ArrayList<ChannelPlan> wchatList = new ArrayList<>();
                        if (wxJ != null) {
                            for (int i = 0; i < wxJ.length(); i++) {
                                JSONObject subItem = wxJ.optJSONObject(i);
                                ChannelPlan channelP = new ChannelPlan();
                                // The same rule applies to WeChat with pay_sort 2, so at most one
                                // entry across both lists is checked.
                                if (paySort == 2) {
                                    if (i == 0) {
                                        channelP.setIsChecked(true);
                                    } else {
                                        channelP.setIsChecked(false);
                                    }
                                } else {
                                    channelP.setIsChecked(false);
                                }
                                channelP.setType(2);
                                channelP.setPlanName(subItem.optString("title"));
                                channelP.setPlanChannel(subItem.optInt("pay_channel"));
                                wchatList.add(channelP);
                            }
                        }
                        payBean.setWechatChannels(wchatList);
                        payBean.setPaySort(paySort);

                        new Handler(Looper.getMainLooper()) {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                callback.onSuccess(payBean);
                            }
                        }.sendEmptyMessage(1);
                    } else {
                        callback.onFail(jsonObject.optString("msg"));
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

    public void loadUserProfile(final SuccessCallback callback) {
        HttpClient.init();
        HttpRequest request = HttpClient.request(ApiUrls.getInstance().getPlayerInfoUrl())
                .param("uid", PrefsManager.getUserId());
        request.execute(new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                if (response == null) {
                    callback.onFail("data is null");
                    return;
                }
                String result = (String) response.getBody();
                if (TextUtils.isEmpty(result)) {
                    callback.onFail("data is null");
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Any code other than 1 returns early with the server's msg and leaves the
                    // stored profile unchanged.
                    if (jsonObject.optInt("code") != 1) {
                        callback.onFail(jsonObject.optString("msg"));
                        return;
                    }
                    JSONObject data = jsonObject.optJSONObject("data");
                    // Both data and data.player must be present; if either is missing, the
                    // exception lands in the catch with "data is error", after none of the values
                    // have been saved.
                    JSONObject playerInfo = data.optJSONObject("player");
                    String userName = playerInfo.optString("username");
                    // secret_password is saved through setDefaultPassword, not through
                    // setPassword, which syncAccount writes.
                    String pwd = playerInfo.optString("secret_password");
                    String vipEndTime = playerInfo.optString("vip_end");
                    PrefsManager.setUserName(userName);
                    PrefsManager.setDefaultPassword(pwd);
                    PrefsManager.setVipEndTime(vipEndTime);
                    // vip_level is optional; when it is absent, the previously stored VIP name and
                    // type stay as they were.
                    JSONObject vipObj = playerInfo.optJSONObject("vip_level");
                    if (vipObj != null) {
                        PrefsManager.setVipName(vipObj.optString("vip_name"));
                        PrefsManager.setVipType(vipObj.optInt("vip_level"));
                    }
                    int coin = playerInfo.optInt("coin");
                    PrefsManager.setCoin(coin);
                    // The success payload is only Boolean.TRUE, so callers read the refreshed
                    // username, VIP data and coin from PrefsManager.
                    new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            callback.onSuccess(Boolean.TRUE);
                        }
                    }.sendEmptyMessage(1);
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

    public final void createRechargeOrder(String gateUrl, String money, int type, int payChannel, String payPlan, SuccessCallback callback) {
        // A new client is built on each call: its pool keeps up to 5 idle connections for 5
        // minutes, it does not retry failed connections, its timeouts are 15 s to connect, 30 s to
        // read and 10 s to write, and it allows modern TLS or cleartext.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectionPool(new ConnectionPool(5, 5, TimeUnit.MINUTES))
                .retryOnConnectionFailure(false)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT))
                .writeTimeout(10, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();

        try {
            String uid = PrefsManager.getUserId();
            String token = PrefsManager.getToken();
            // The timestamp is in whole seconds; for example, 12345678 ms gives "12345", and the
            // same string goes into both the signature and the time header so the server can
            // recompute the sign.
            String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
            String targetUrl = gateUrl;
            // gateUrl is parsed only so its path can be signed; a malformed URL throws
            // MalformedURLException, which ends in the outer catch before any request is sent.
            URL realUrl = new URL(targetUrl);
            // The sign is the MD5 of the URL path, then "?time=" and the seconds, then a fixed
            // trailing constant; the query string and the form fields are not part of it.
            String md5 = Md5Utils.md5(realUrl.getPath() + "?time=" + timeStr + "&SIGN_SALT_PLACEHOLDER");

            FormBody.Builder formBodyBuilder = new FormBody.Builder();
            formBodyBuilder.add("uid", PrefsManager.getUserId());
            formBodyBuilder.add("money", money);
            // The form field type is always "2", while the method's type argument is sent as
            // pay_type.
            formBodyBuilder.add("type", "2");
            formBodyBuilder.add("pay_type", "" + type);
            formBodyBuilder.add("pay_plan", payPlan);
            formBodyBuilder.add("system", "1");
            formBodyBuilder.add("channel", "" + PrefsManager.getChannel());
            // pay_channel is added only for values above 0, so passing 0 or a negative number
            // leaves the field out.
            if (payChannel > 0) {
                formBodyBuilder.add("pay_channel", "" + payChannel);
            }

            // uid, token, time and sign travel as headers alongside the form body, and uid is also
            // repeated in the form.
            Request request = new Request.Builder()
                    .url(gateUrl)
                    .header("uid", uid)
                    .header("token", token)
                    .header("time", timeStr)
                    .header("sign", md5)
                    .header("referer", "http://www.site.example/")
                    .post(formBodyBuilder.build())
                    .build();
            // enqueue returns at once and the callbacks below run on an OkHttp thread, which is
            // why success is posted through a main-looper Handler.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    notifyOrderFailure(RechargeService.this, callback);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // A non-2xx status goes straight to the generic order-failure message,
                    // whatever the body says.
                    if (response.isSuccessful()) {
                        final ResponseBody responseBody = response.body();
                        if (responseBody != null) {
                            try {
                                // The body is read in full as a string and decrypted before
                                // parsing; a read error, a decrypt error or invalid JSON each end
                                // in the catches below.
                                String strResult = CryptoUtils.decrypt(responseBody.string());
                                JSONObject jsonObject = new JSONObject(strResult);
                                if (1 == jsonObject.optInt("code")) {
                                    JSONObject dataO = jsonObject.optJSONObject("data");

                                    String inpourId = dataO.optString("inpour_id");
                                    // The jump URL is stored whether or not an inpour id is found.
                                    String url = dataO.optString("url");
                                    final PayOrderBean payOrderBean = new PayOrderBean();
                                    payOrderBean.setJumpUrl(url);
                                    // When the reply has no inpour_id, the id is taken from the
                                    // inpour_id query parameter of url; for example, a query
                                    // "a=1&inpour_id=77" yields "77".
                                    if (TextUtils.isEmpty(inpourId)) {
                                        //尝试从url进行拆分
                                        try {
                                            URI uri = new URI(url);
                                            String query = uri.getQuery();
                                            if (!TextUtils.isEmpty(query)) {
                                                Map<String, String> map = new HashMap<>();

                                                String[] subItems = query.split("&");
                                                for (String subItem : subItems) {
                                                    // Splitting on "=" keeps only the text before a
                                                    // second "=", so "k=v=w" gives value "v", and a pair
                                                    // with no "=" gets the value "".
                                                    String[] keyAndValue = subItem.split("=");
                                                    String key = keyAndValue[0];
                                                    String value;
                                                    if (keyAndValue.length > 1) {
                                                        value = keyAndValue[1];
                                                    } else {
                                                        value = "";
                                                    }
                                                    // String.valueOf on StandardCharsets.UTF_8 gives the
                                                    // charset name "UTF-8", which this URLDecoder.decode
                                                    // overload takes.
                                                    key = URLDecoder.decode(key, String.valueOf(StandardCharsets.UTF_8));
                                                    value = URLDecoder.decode(value, String.valueOf(StandardCharsets.UTF_8));
                                                    map.put(key, value);
                                                }
                                                // If the query has no inpour_id key, map.get returns
                                                // null and the order id becomes null; a URI parse
                                                // error is only logged and leaves the id empty.
                                                inpourId = map.get("inpour_id");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // The order id can therefore be empty or null, and the caller
                                    // still receives the bean through onSuccess.
                                    payOrderBean.setOrderId(inpourId);
                                    new Handler(Looper.getMainLooper()) {
                                        @Override
                                        public void handleMessage(Message msg) {
                                            super.handleMessage(msg);
                                            callback.onSuccess(payOrderBean);
                                        }
                                    }.sendEmptyMessage(1);
                                } else {
                                    // A non-1 code forwards the server's msg; unlike the other
                                    // outcomes, this is called directly on the OkHttp thread.
                                    callback.onFail(jsonObject.optString("msg"));
                                }
                            } catch (IOException e) {
                                // Reading the body can throw IOException; both it and any other
                                // exception map to the same generic order-failure message.
                                e.printStackTrace();
                                notifyOrderFailure(RechargeService.this, callback);
                            } catch (Exception e) {
                                e.printStackTrace();
                                notifyOrderFailure(RechargeService.this, callback);
                            }
                        }
                    } else {
                        // This is the non-2xx branch, which reports the same generic failure as a
                        // transport error.
                        notifyOrderFailure(RechargeService.this, callback);
                    }
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }
}
