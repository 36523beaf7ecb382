/*
 * Receives the OkHttp response for a chapter's text, decrypts the body with AesUtils on the
 * callback thread, and posts every view change to YLWZXSGKActivity through runOnUiThread. A
 * successful response with a body shows the text and resets the activity's scroll-hint state. An
 * unsuccessful response or a transport failure shows a load-failure message instead.
 */
package com.lanvotra.youliao.jiemian;

import android.view.View;

import androidx.annotation.NonNull;

import com.lanvotra.youliao.gonggong.utils.AesUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

// 小说正文在后台线程拿到响应，这里只做解密和页面更新，更新动作仍切回主线程。
public class LoadCallback implements Callback {
    final YLWZXSGKActivity activity;
    public LoadCallback(YLWZXSGKActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        if (response.isSuccessful()) {
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                // Decryption runs here, off the main thread, so only the finished string is
                // posted. A successful response with a null body posts nothing and leaves the
                // empty view showing.
                String content = AesUtils.decrypt(responseBody.string());
                activity.runOnUiThread(() -> {
                    // Resetting the flag and the last offset to zero lets checkVipHintByScroll
                    // fire once more for the new chapter. Scrolling to the top means the next
                    // scroll event counts as downward movement.
                    activity.setHasShowVipHintByScroll(false);
                    activity.setLastNovelScrollY(0);
                    activity.getScrollView().scrollTo(0, 0);
                    activity.getContentTv().setText(content);
                    activity.getEmptyView().setVisibility(View.GONE);
                });
            }
        } else {
            response.close();
            activity.runOnUiThread(() -> {
                activity.getContentTv().setText("文件加载失败...");
                activity.getEmptyView().setVisibility(View.GONE);
            });
        }
    }
    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        activity.runOnUiThread(() -> {
            activity.getContentTv().setText("文件加载失败...");
            activity.getEmptyView().setVisibility(View.GONE);
        });
    }
}
