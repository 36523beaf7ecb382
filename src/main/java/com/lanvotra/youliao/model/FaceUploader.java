/*
 * Uploads a face image given by a content Uri as a multipart form, together with user, video and
 * template ids, and then reads an AES-decrypted JSON reply. uploadFace works out a MIME type and a
 * file name (from getFileName first, then a default keyed on the type). It wraps the Uri in a
 * streaming RequestBody and enqueues the call on HttpClients.getLongClient(). The reply code and
 * data.status decide the outcome: onFirstResult(1, status == 0) on the main thread, or
 * onSecondResult(-1, message) for failures, including exceptions thrown while the request is
 * built.
 */
package com.lanvotra.youliao.model;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.OpenableColumns;
import android.text.TextUtils;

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

/**
 * 负责视频人脸素材上传与响应解析。
 */
public class FaceUploader {

    /**
     * what is sent as the form field type and is not echoed back in the callbacks. voiceId goes
     * out as template_video and videoId as vid. The method returns at once and the result arrives
     * later through the callback.
     */
    public void uploadFace(final int what,
                           String videoId,
                           String voiceId,
                           final Uri faceUri,
                           final ResultPairCallback callback) {
        String url = ApiUrls.getInstance().getCreateVideoFaceUrl();
        final String postUrl = url;
        try {
            ContentResolver resolver = MyApplication.getAppContext().getContentResolver();
            String mimeType = resolver.getType(faceUri);
            // A Uri whose type the resolver can't tell is sent as application/octet-stream.
            final String contentType = TextUtils.isEmpty(mimeType) ? "application/octet-stream" : mimeType;
            String fileName = getFileName(faceUri);
            // Fallback names follow the content type: image/png gives upload.png, image/webp gives
            // upload.webp, and anything else, including the octet-stream default, gives
            // upload.jpg.
            if (TextUtils.isEmpty(fileName)) {
                if ("image/png".equalsIgnoreCase(contentType)) {
                    fileName = "upload.png";
                } else if ("image/webp".equalsIgnoreCase(contentType)) {
                    fileName = "upload.webp";
                } else {
                    fileName = "upload.jpg";
                }
            }
            // Streams the picture straight from the content resolver into the request
            RequestBody body = new RequestBody() {
                @Override
                public MediaType contentType() {
                    return MediaType.parse(contentType);
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    InputStream inputStream = null;
                    try {
                        // The stream is opened only when OkHttp writes the body. An IOException
                        // here surfaces during the call and reaches onFailure below, not the outer
                        // catch.
                        inputStream = resolver.openInputStream(faceUri);
                        if (inputStream == null) {
                            throw new IOException("获取图片出错,请重试~");
                        }
                        // Copies in 8 KB chunks until read returns -1, so this loop never holds
                        // the whole image in one array.
                        byte[] buffer = new byte[8192];
                        int count;
                        while ((count = inputStream.read(buffer)) != -1) {
                            sink.write(buffer, 0, count);
                        }
                    } finally {
                        // Errors on close are swallowed so they can't replace an exception already
                        // thrown by the copy loop.
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Exception ignore) {
                            }
                        }
                    }
                }
            };
            // The image part is named face. type carries what as a decimal string, so what = 2 is
            // sent as "2".
            MultipartBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("face", fileName, body)
                    .addFormDataPart("uid", PrefsManager.getUserId())
                    .addFormDataPart("vid", videoId)
                    .addFormDataPart("type", "" + what)
                    .addFormDataPart("template_video", voiceId)
                    .build();
            Request request = new Request.Builder()
                    .url(postUrl)
                    .post(requestBody)
                    .build();
            // OkHttp runs both onResponse and onFailure on a background thread. Only the success
            // path is moved to the main looper; the error callbacks run on that worker thread.
            HttpClients.getLongClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ResponseBody responseBody = response.body();
                    if (responseBody == null) {
                        callback.onSecondResult(-1, "服务器出错,请重试~");
                        return;
                    }
                    // string() consumes the whole body, so the body can't be read a second time
                    // after this.
                    String result = responseBody.string();
                    if (TextUtils.isEmpty(result)) {
                        callback.onSecondResult(-1, "请求出错,请重试~");
                        return;
                    }
                    // The body is decrypted before JSON parsing. Text that doesn't parse as JSON
                    // is reported by the catch below as error 2.
                    result = AesUtils.decrypt(result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt("code");
                        if (code != 1) {
                            String msg = jsonObject.optString("msg");
                            callback.onSecondResult(-1, msg);
                        } else {
                            JSONObject data = jsonObject.optJSONObject("data");
                            if (data == null) {
                                callback.onSecondResult(-1, "发生未知错误1,请重试~");
                                return;
                            }
                            // A missing status reads as 0 through optInt and therefore also yields
                            // true. Any other number yields false.
                            final int status = data.optInt("status");
                            Handler handler = new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    callback.onFirstResult(1, status == 0);
                                }
                            };
                            handler.sendEmptyMessage(-1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onSecondResult(-1, "发生未知错误2,请重试~");
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    callback.onSecondResult(-1, "发生未知错误3,请重试~");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onSecondResult(-1, "发生未知错误4,请重试~");
        }
    }

    /**
     * Returns the display name the provider reports for a content Uri, otherwise the last path
     * segment, otherwise null. Exceptions are logged and the method returns whatever result held
     * at that point.
     */
    public final String getFileName(Uri uri) {
        String result = null;
        Cursor cursor = null;
        try {
            if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
                cursor = MyApplication.getAppContext().getContentResolver()
                        .query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    // getColumnIndex returns -1 when the provider lacks the column, and then the
                    // path fallback below is tried.
                    if (nameIndex >= 0) {
                        result = cursor.getString(nameIndex);
                        // Returning inside try still runs the finally block, so the cursor is
                        // closed on this path too.
                        return result;
                    }
                }
            }
            String path = uri.getPath();
            if (!TextUtils.isEmpty(path)) {
                int cut = path.lastIndexOf('/');
                // For the path /storage/pics/me.png the cut is the last slash, giving me.png. For
                // /storage/pics/ the slash is the last character, so the result stays null.
                if (cut != -1 && cut < path.length() - 1) {
                    result = path.substring(cut + 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
}
