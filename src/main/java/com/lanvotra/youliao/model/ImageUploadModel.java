/*
 * Uploads one image from a content or file Uri as a multipart form, together with the user id,
 * generation type and video template, then reports whether the server accepted the generation job.
 * uploadImage resolves the MIME type and a file name, with getFileName supplying the name from the
 * provider's display name or the Uri path. The image bytes are streamed only when OkHttp writes
 * the request body, and the reply is decrypted with AesUtils before its JSON is read. Every
 * failure goes to onSecondResult with -1 and a message, and success goes to onFirstResult on the
 * main thread.
 */
package com.lanvotra.youliao.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import app.bean.ApiUrls;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;
import com.lanvotra.youliao.gonggong.utils.AesUtils;
import com.lanvotra.youliao.gonggong.utils.HttpClients;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import com.lanvotra.youliao.jilei.MyApplication;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片上传,请求生成视频接口,,,
 */
public class ImageUploadModel {

    /**
     * @param type          生成类型
     * @param tempalteVideo 视频模板
     * @param imageUri      要上传的图片
     * @param callback      结果回调
     */
    public void uploadImage(String type, String tempalteVideo, Uri imageUri, ResultPairCallback callback) {

        String postPicUrl = ApiUrls.getInstance().getCreateI2vUrl();

        try {
            Context context = MyApplication.getAppContext();
            final ContentResolver resolver = context.getContentResolver();
            String mime = resolver.getType(imageUri);
            // A provider that reports no type falls back to application/octet-stream, which later
            // picks the upload.jpg default name.
            final String finalMime = TextUtils.isEmpty(mime) ? "application/octet-stream" : mime;

            String fileName = getFileName(imageUri);
            // Default names follow the MIME type: image/png gives upload.png, image/webp gives
            // upload.webp, and anything else, including the octet-stream fallback, gives
            // upload.jpg.
            if (TextUtils.isEmpty(fileName)) {
                if ("image/png".equalsIgnoreCase(finalMime)) {
                    fileName = "upload.png";
                } else if ("image/webp".equalsIgnoreCase(finalMime)) {
                    fileName = "upload.webp";
                } else {
                    fileName = "upload.jpg";
                }
            }
            final String finalFileName = fileName;
            RequestBody requestFileBody = new RequestBody() {
                @Override
                public MediaType contentType() {
                    return MediaType.parse(finalMime);
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    // The stream is opened inside writeTo, so each write of the body reads the
                    // image afresh through an 8 KB buffer instead of holding the whole file in
                    // memory.
                    InputStream inputStream = null;
                    try {
                        inputStream = resolver.openInputStream(imageUri);
                        if (inputStream == null) {
                            // Throwing fails the call, so the request is not sent with an empty
                            // image part and onFailure reports the error once.
                            throw new IOException("获取图片出错,请重试~");
                        }
                        byte[] buffer = new byte[8192];
                        int bytesRead;
                        while ((bytesRead = inputStream.read(buffer)) != -1) {
                            sink.write(buffer, 0, bytesRead);
                        }
                    } finally {
                        // The stream is closed on every exit from writeTo, and an error while
                        // closing is ignored so it cannot replace an exception from the copy.
                        if (null != inputStream) {
                            try {
                                inputStream.close();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            };

            // The image part is named img; uid comes from PrefsManager, while type and
            // template_video are sent as given.
            MultipartBody multipartBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart(
                            "img", // 图片字段名称
                            finalFileName, // 图片文件名
                            requestFileBody
                    )
                    .addFormDataPart("uid", PrefsManager.getUserId())
                    .addFormDataPart("type", type)
                    .addFormDataPart("template_video", tempalteVideo)
                    .build();

            Request request = new Request.Builder().url(postPicUrl).post(multipartBody).build();
            // The call runs asynchronously on the long client, and both outcomes arrive in the
            // callback below.
            HttpClients.getLongClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    // A transport failure ends here, including the IOException thrown in writeTo
                    // when the image cannot be opened.
                    callback.onSecondResult(-1, "发生未知错误3,请重试~");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ResponseBody body = response.body();
                    if (null == body) {
                        callback.onSecondResult(-1, "服务器出错,请重试~");
                        return;
                    }

                    String json = body.string();
                    if (TextUtils.isEmpty(json)) {
                        callback.onSecondResult(-1, "请求出错,请重试~");
                        return;
                    }

                    // The body text is decrypted before parsing, so the JSON below is read from
                    // the decrypted string rather than the raw response.
                    String decryptData = AesUtils.decrypt(json);

                    try {
                        JSONObject root = new JSONObject(decryptData);
                        int code = root.optInt("code");
                        if (code != 1) {
                            callback.onSecondResult(-1, root.optString("msg"));
                            return;
                        }
                        JSONObject data = root.optJSONObject("data");
                        if (null == data) {
                            callback.onSecondResult(-1, "发生未知错误1,请重试~");
                            return;
                        }

                        // A missing status reads as 0, the same as an explicit 0.
                        int status = data.optInt("status");

                        Handler handler = new Handler(Looper.getMainLooper()) {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                // The boolean passed is true only when status is 0; the what value
                                // 1 marks success, while every failure path uses -1.
                                callback.onFirstResult(1, status == 0);
                            }
                        };
                        handler.sendEmptyMessage(-1);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onSecondResult(-1, "发生未知错误2,请重试~");
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions raised while building the request, before it is queued, are reported here
            // on the caller's thread.
            callback.onSecondResult(-1, "发生未知错误4,请重试~");
        }

    }


    /**
     * Returns the provider's display name for content Uris, otherwise the last path segment, or
     * null when neither yields a name; for the path /pictures/cat.png it returns cat.png, and for
     * /pictures/ the slash is the last character, so it returns null.
     */
    public final String getFileName(Uri uri) {
        Cursor returnCursor = null;
        try {
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                returnCursor = MyApplication.getAppContext().getContentResolver()
                        .query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
                // If the query returns no row or no DISPLAY_NAME column, the path-based fallback
                // below is tried.
                if (returnCursor != null && returnCursor.moveToFirst()) {
                    int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (nameIndex >= 0) {
                        return returnCursor.getString(nameIndex);
                    }
                }
            }
            String path = uri.getPath();
            if (!TextUtils.isEmpty(path)) {
                int idx = path.lastIndexOf('/');
                if (idx != -1 && idx < path.length() - 1) {
                    return path.substring(idx + 1);
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The cursor is closed here on every return, including the early return of the display
            // name.
            if (null != returnCursor) {
                returnCursor.close();
            }
        }
    }

}
