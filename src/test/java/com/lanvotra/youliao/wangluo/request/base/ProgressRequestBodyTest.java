package com.lanvotra.youliao.wangluo.request.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanvotra.youliao.StubServerRule;
import com.lanvotra.youliao.gonggong.utils.AesUtils;
import com.lanvotra.youliao.gonggong.utils.HttpClients;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** A multipart picture upload on the app's long client reports its progress on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class ProgressRequestBodyTest {
    @Rule
    public final StubServerRule stub = new StubServerRule();

    @Test
    public void uploadProgressEndsAtTheFullSize() throws Exception {
        stub.server.setCoin("501", 10);
        RequestBody multipart = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("img", "b1.png", RequestBody.create(
                        Files.readAllBytes(Paths.get("stubs/server/data/img/b1.png")), MediaType.parse("image/png")))
                .addFormDataPart("uid", "501")
                .addFormDataPart("aitype", "2")
                .build();
        List<Long> sent = new ArrayList<>();
        RequestBody body = new ProgressRequestBody(multipart, progress -> sent.add(progress.currentSize));
        try (Response response = HttpClients.getLongClient().newCall(new Request.Builder()
                .url(stub.server.baseUrl() + "/api/ai/create_image_auto").post(body).build()).execute()) {
            assertEquals(1, new JSONObject(AesUtils.decrypt(response.body().string())).getInt("code"));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(multipart.contentLength(), (long) sent.get(sent.size() - 1));
    }
}
