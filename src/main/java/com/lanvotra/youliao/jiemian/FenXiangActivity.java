/*
 * Builds a sharing screen that fetches a share link and an HTML notice for the stored user id,
 * then shows a code image loaded from the scan-code base URL joined with that link. loadShareInfo
 * runs once from onCreate. Its callback fills the link field, which the copy button later reads,
 * so copying before a successful response pastes an empty link after the fixed text. The save
 * button turns the frame layout holding the code into an image through DisplayShareUtils.
 */
package com.lanvotra.youliao.jiemian;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.ImageLoader;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.ActivityNavigator;
import com.lanvotra.youliao.jilei.ContextWrapFragmentActivity;

import app.bean.ApiUrls;

import callback.ResponseCallback;

import response.HttpResponse;

import request.HttpRequest;

import http.HttpClient;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.lanvotra.youliao.R;

public class FenXiangActivity extends ContextWrapFragmentActivity {
    private String text = "分享好友免费观影!!!";
    /**
     * Empty until a successful response sets it; both the copy handler and the code image URL read
     * it.
     */
    private String link = "";
    private ImageView codeIv;
    private TextView saveTv, copyTv;
    private TextView contentTv;

    private TextView titleTv;
    private View emptyView;
    private FrameLayout frameLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // When shouldRedirect is true for the saved state, the superclass receives null instead of
        // that state. Control then passes to redirectToYLQDY2, and the method returns before any
        // view is looked up or any listener is set.
        if (ActivityNavigator.shouldRedirect(savedInstanceState)) {
            super.onCreate(null);
            ActivityNavigator.redirectToYLQDY2(this);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        StatusBarUtils.setTransparentStatusBarWithColor(this, findViewById(R.id.id_tabBar), R.color.otg_bg);
        codeIv = findViewById(R.id.id_share_code);
        saveTv = findViewById(R.id.id_share_save);
        copyTv = findViewById(R.id.id_share_copy);
        contentTv = findViewById(R.id.id_share_content);
        titleTv = findViewById(R.id.id_layout_activity_bar_title1);
        emptyView = findViewById(R.id.id_empty);
        frameLayout = findViewById(R.id.frame);
        findViewById(R.id.id_layout_activity_bar_back).setOnClickListener(v -> FenXiangActivity.this.finish());
        titleTv.setText("免费观影");
        copyTv.setOnClickListener(v -> {
            final FenXiangActivity activity = FenXiangActivity.this;
            DisplayShareUtils.copyToClipboard(activity, text + "\n链接地址：\n" + link);
            ToastUtils.show(activity, "链接复制成功!!!");
        });
        saveTv.setOnClickListener(v -> {
            try {
                // On IOException only the stack trace is printed; the success toast is skipped
                // because it follows the call inside the try.
                DisplayShareUtils.shareViewAsImage(FenXiangActivity.this, frameLayout);
                ToastUtils.show(FenXiangActivity.this, "二维码保存成功!!!");
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
        loadShareInfo();
    }

    public final void loadShareInfo() {
        String url = ApiUrls.getInstance().getMyTgUrl();
        HttpRequest request = HttpClient.get(url).addParam("uid", PrefsManager.getUserId());
        request.execute(new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                // A null response, an empty body and a missing data object each end with the same
                // empty-data toast and leave the empty view showing.
                if (response == null) {
                    ToastUtils.show(FenXiangActivity.this, "数据为空！");
                    return;
                }
                String body = response.getBody();
                if (TextUtils.isEmpty(body)) {
                    ToastUtils.show(FenXiangActivity.this, "数据为空！");
                    return;
                }
                try {
                    JSONObject bodyJsonObject = new JSONObject(body);
                    int code = bodyJsonObject.optInt("code");
                    // optInt yields 0 when code is absent, so only an explicit 1 counts as
                    // success. Any other value shows the server's msg, and a missing msg makes
                    // getString throw, which lands in the catch below.
                    if (1 == code) {
                        JSONObject data = bodyJsonObject.optJSONObject("data");
                        if (data == null) {
                            ToastUtils.show(FenXiangActivity.this, "数据为空！");
                            return;
                        }
                        link = data.optString("tg_url");
                        String content = data.optString("tg_notice");
                        // The view updates are posted to the main looper so they run on the UI
                        // thread whatever thread delivers the callback; handleMessage ignores the
                        // message number 1.
                        new Handler(Looper.getMainLooper()) {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                // The link is appended as-is to the scan-code base, with no
                                // encoding.
                                String imageUrl = ApiUrls.getInstance().getScanCode() + link;
                                ImageLoader.loadDefaultImage(codeIv, imageUrl);
                                contentTv.setText(Html.fromHtml(content));
                                emptyView.setVisibility(View.GONE);
                            }
                        }.sendEmptyMessage(1);

                    } else {
                        ToastUtils.show(FenXiangActivity.this, bodyJsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
