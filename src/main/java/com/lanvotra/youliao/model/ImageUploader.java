/*
 * Uploads a picked image with a template image reference as a multipart form and reports whether
 * the server accepted it. uploadImage works out the MIME type and a file name through getFileName,
 * streams the file from the ContentResolver into an OkHttp request body, and sends it with the
 * client from HttpClients.getLongClient(). The reply is decrypted with AesUtils and parsed as
 * JSON, and on code 1 it posts status == 0 to onFirstResult on the main thread. Failures go to
 * onSecondResult with -1; the caller passes no what value, so success always uses 1.
 */
package com.lanvotra.youliao.model;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;
import com.lanvotra.youliao.gonggong.utils.AesUtils;
import com.lanvotra.youliao.gonggong.utils.HttpClients;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import com.lanvotra.youliao.jilei.MyApplication;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import app.bean.ApiUrls;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;

public class ImageUploader {

    /**
     * templateImg is sent as the template_img field and the stored user id as uid; fileUri must be
     * readable through the app's ContentResolver.
     */
    public void uploadImage(final String templateImg, final Uri fileUri, final ResultPairCallback callback){
        final String url = ApiUrls.getInstance().getCreateImageFaceUrl();

        try {
            // 获取 MIME 类型，取不到时按二进制流处理
            final ContentResolver resolver = MyApplication.getAppContext().getContentResolver();
            String mimeType = resolver.getType(fileUri);
            // A uri whose type the resolver cannot tell is sent as application/octet-stream.
            final String finalMimeType = TextUtils.isEmpty(mimeType) ? "application/octet-stream" : mimeType;

            // The fallback name follows the MIME type: image/png gives upload.png, image/webp
            // gives upload.webp, and anything else, octet-stream included, gives upload.jpg.
            String _fileName = getFileName(fileUri);
            if (TextUtils.isEmpty(_fileName)){
                if ("image/png".equalsIgnoreCase(finalMimeType)){
                    _fileName = "upload.png";
                } else if ("image/webp".equalsIgnoreCase(finalMimeType)){
                    _fileName = "upload.webp";
                } else {
                    _fileName = "upload.jpg";
                }
            }
            final String fileName = _fileName;

            // 自定义 RequestBody，以流的方式写入图片
            RequestBody fileBody = new RequestBody() {
                @Nullable
                @Override
                public MediaType contentType() {
                    return MediaType.parse(finalMimeType);
                }

                // Each call opens a fresh stream from the uri, so the body can be written again if
                // OkHttp calls writeTo more than once.
                @Override
                public void writeTo(@NonNull BufferedSink sink) throws IOException {
                    // 使用try-finally确保流被关闭
                    InputStream is = null;
                    try {
                        is = resolver.openInputStream(fileUri);
                        // Fails the write, so the call ends once through onFailure.
                        if (is == null) {
                            throw new IOException("获取图片出错,请重试~");
                        }
                        byte[] buffer = new byte[8192];
                        int length;
                        // 循环读取图片，写入 OkHttp 的缓冲区 (sink)
                        while ((length = is.read(buffer)) != -1) {
                            sink.write(buffer, 0, length);
                        }
                    } finally {
                        // 关闭输入流
                        if (is != null) {
                            try {
                                is.close();
                            } catch (Exception e) {
                                // 忽略关闭时的异常
                            }
                        }
                        // 注意：这里不需要关闭sink，OkHttp会自行管理
                    }
                }
            };

            // 组装 Multipart Body
            MultipartBody multipartBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("face", fileName, fileBody)
                    .addFormDataPart("uid", PrefsManager.getUserId())
                    .addFormDataPart("template_img", templateImg)
                    .build();

            // 构建Request
            Request request = new Request.Builder()
                    .url(url)
                    .post(multipartBody)
                    .build();

            // enqueue runs the call on OkHttp's worker threads, so onFailure and onResponse run
            // there; only the success result is moved to the main looper.
            HttpClients.getLongClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    e.printStackTrace();
                    callback.onSecondResult(-1, "发生未知错误3,请重试~");
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    ResponseBody response_body = response.body();
                    if (response_body == null) {
                        callback.onSecondResult(-1, "服务器出错,请重试~");
                        return;
                    }

                    // string() reads the whole body into memory and closes it.
                    String body_string = response_body.string();
                    if (TextUtils.isEmpty(body_string)){
                        callback.onSecondResult(-1, "请求出错,请重试~");
                        return;
                    }

                    // The reply body is decrypted first; if the decrypted text is not valid JSON,
                    // the catch below reports error 2.
                    String decrypt_string = AesUtils.decrypt(body_string);

                    try {
                        JSONObject json_object = new JSONObject(decrypt_string);
                        int code = json_object.optInt("code");
                        if (1 != code){
                            callback.onSecondResult(-1, json_object.optString("msg"));
                            return;
                        }

                        JSONObject data_object = json_object.optJSONObject("data");
                        if (data_object == null){
                            callback.onSecondResult(-1, "发生未知错误1,请重试~");
                            return;
                        }

                        // optInt gives 0 when "status" is missing, which counts as success below.
                        final int status = data_object.optInt("status");

                        new Handler(Looper.getMainLooper()){
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);

                                // Passes true when status is 0 and false for any other status.
                                callback.onFirstResult(1, status == 0);
                            }
                        }.sendEmptyMessage(-1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onSecondResult(-1, "发生未知错误2,请重试~");
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // Covers failures before the call is queued, such as a resolver or form-building
            // error, reported as error 4.
            callback.onSecondResult(-1, "发生未知错误4,请重试~");
        }
    }

    // 从 Uri 提取文件名，取不到时返回 null
    public final String getFileName(Uri uri) {
        Cursor cursor = null;
        try {
            // Content uris are asked for their display name; when the query gives no row or no
            // such column, the path fallback below is used.
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                cursor = MyApplication.getAppContext().getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DISPLAY_NAME}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
                    if (index >= 0) {
                        return cursor.getString(index);
                    }
                }
            }
            // The last path segment is used, so "/a/b/pic.jpg" gives "pic.jpg", while a path
            // ending in "/" or holding no "/" gives null.
            String result = uri.getPath();
            if (!TextUtils.isEmpty(result)) {
                int cut = result.lastIndexOf('/');
                if (cut != -1 && cut < result.length() - 1) {
                    return result.substring(cut + 1);
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // 关闭cursor
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
