/*
 * Uploads a picture picked by Uri as a multipart form and reports whether the server accepted it.
 * getFileName resolves a display name, through a content query or else the last path segment.
 * uploadImage uses that name, or one derived from the MIME type, for the img part. The file bytes
 * are streamed from the ContentResolver only when OkHttp writes the body, so the Uri must stay
 * readable until the request is sent. The reply body is decrypted with AesUtils before it is
 * parsed as JSON. Success goes to onFirstResult on the main looper. Each failure goes to
 * onSecondResult with requestId -1 on the calling or OkHttp thread.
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

import app.bean.ApiUrls;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/** 上传页数据层 */
public class UploadRepository {

    /** 从 Uri 中获取文件名 */
    public final String getFileName(Uri uri) {
        String result = null;
        Cursor cursor = null;
        try {
            // Only content Uris are queried for DISPLAY_NAME. A returned name exits early, and the
            // finally block still closes the cursor.
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                cursor = MyApplication.getAppContext().getContentResolver()
                        .query(uri, new String[]{OpenableColumns.DISPLAY_NAME},
                                null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (index >= 0) {
                        return cursor.getString(index);
                    }
                }
            }
            // This fallback takes the text after the last '/'. For example, "/a/b/photo.jpg" gives
            // "photo.jpg", while "/a/b/" or a path without '/' gives null.
            String path = uri.getPath();
            if (!TextUtils.isEmpty(path)) {
                int cut = path.lastIndexOf('/');
                if (cut != -1 && cut < path.length() - 1) {
                    result = path.substring(cut + 1);
                }
            }
        } catch (Exception e) {
            // Any exception, such as a denied query, is swallowed. The method then returns
            // whatever result held at that point, often null.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /** 上传图片（按 Uri 方式） */
    public void uploadImage(Uri uri, int aiType, ResultPairCallback callback) {
        String createImgAutoUrl = ApiUrls.getInstance().getCreateImageAutoUrl();
        try {
            ContentResolver resolver = MyApplication.getAppContext().getContentResolver();
            String mimeType = resolver.getType(uri);
            // getType can return null for file Uris, so a generic binary type is used instead.
            if (TextUtils.isEmpty(mimeType)) {
                mimeType = "application/octet-stream";
            }
            String fileName = getFileName(uri);
            // A name derived from the MIME type is used when none was found. For example,
            // image/png gives upload.png, image/webp gives upload.webp, and anything else,
            // including the octet-stream fallback, gives upload.jpg.
            if (TextUtils.isEmpty(fileName)) {
                if ("image/png".equalsIgnoreCase(mimeType)) {
                    fileName = "upload.png";
                } else if ("image/webp".equalsIgnoreCase(mimeType)) {
                    fileName = "upload.webp";
                } else {
                    fileName = "upload.jpg";
                }
            }

            final String finalMimeType = mimeType;
            final String finalFileName = fileName;

            // The body has no declared length, so OkHttp sends it without a known size. Each call
            // to writeTo reopens the Uri and streams it again from the start.
            okhttp3.RequestBody requestBody = new okhttp3.RequestBody() {
                @Override
                public okhttp3.MediaType contentType() {
                    return okhttp3.MediaType.parse(finalMimeType);
                }

                @Override
                public void writeTo(okio.BufferedSink bufferedSink) throws IOException {
                    InputStream input = null;
                    try {
                        input = resolver.openInputStream(uri);
                        // A missing stream aborts the request, and failure is reported through
                        // onFailure.
                        if (input == null) {
                            throw new IOException("获取图片出错,请重试~");
                        }
                        // The file is copied in 8 KB chunks, so it is never held fully in memory.
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = input.read(buffer)) != -1) {
                            bufferedSink.write(buffer, 0, len);
                        }
                    } finally {
                        if (input != null) {
                            try {
                                input.close();
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
            };

            // The form carries three parts: the image file, the user id from PrefsManager, and the
            // AI type as a decimal string.
            okhttp3.MultipartBody multipartBody = new okhttp3.MultipartBody.Builder()
                    .setType(okhttp3.MultipartBody.FORM)
                    .addFormDataPart("img", finalFileName, requestBody)
                    .addFormDataPart("uid", PrefsManager.getUserId())
                    .addFormDataPart("aitype", aiType + "")
                    .build();

            okhttp3.Request request = new okhttp3.Request.Builder()
                    .url(createImgAutoUrl)
                    .post(multipartBody)
                    .build();
            // enqueue runs the call asynchronously on the client from getLongClient(). Both
            // callbacks below run on OkHttp's threads.
            HttpClients.getLongClient().newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    e.printStackTrace();
                    callback.onSecondResult(-1,"发生未知错误3,请重试~");
                }

                @Override
                public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                    okhttp3.ResponseBody responseBody = response.body();
                    if (null == responseBody){
                        callback.onSecondResult(-1,"服务器出错,请重试~");
                        return;
                    }

                    // string() reads and consumes the whole body, so the body cannot be read a
                    // second time.
                    String data = responseBody.string();
                    if (TextUtils.isEmpty(data)){
                        callback.onSecondResult(-1,"请求出错,请重试~");
                        return;
                    }

                    // The raw body is treated as encrypted, and the JSON is read from the value
                    // AesUtils.decrypt returns.
                    data = AesUtils.decrypt(data);
                    try {
                        JSONObject respObj = new JSONObject(data);
                        if (respObj.optInt("code") != 1){
                            String msg = respObj.optString("msg");
                            callback.onSecondResult(-1, msg);
                            return;
                        }
                        JSONObject dataJson = respObj.optJSONObject("data");
                        if (null == dataJson) {
                            callback.onSecondResult(-1,"发生未知错误1,请重试~");
                            return;
                        }
                        // The caller gets a Boolean that is true only when status is 0, and a
                        // missing status reads as 0. For example, {"code":1,"data":{"status":2}}
                        // delivers false with requestId 1.
                        int status = dataJson.optInt("status");
                        final Handler handler = new Handler(Looper.getMainLooper()){
                            @Override
                            public void handleMessage(Message msg1) {
                                super.handleMessage(msg1);
                                callback.onFirstResult(1, status == 0);
                            }
                        };
                        handler.sendEmptyMessage(-1);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onSecondResult(-1,"发生未知错误2,请重试~");
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // This catch covers setup failures before the call is queued, such as a failing
            // getType. The numbered messages tell the failure points apart: 1 is missing data, 2
            // is bad JSON, 3 is a network failure, and 4 is setup.
            callback.onSecondResult(-1,"发生未知错误4,请重试~");
        }
    }
}
