/*
 * Fetches paged video lists for the library screens and maps the server JSON into VideoBean,
 * CategoryBean2 and LabelBean objects. getLibraryVideos searches one library and requests 12
 * videos per page. getLibraryAndVideos takes the library category tree and a page of videos from a
 * single response and gives each part to its own ResultPairCallback. Both methods tag their
 * results with the caller's what value, post successful results to the main looper through a
 * one-off Handler, and report failures through onSecondResult directly from the response callback.
 */
package com.lanvotra.youliao.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.bean.ApiUrls;
import app.bean.CategoryBean2;
import app.bean.LabelBean;
import app.bean.VideoBean;
import callback.ResponseCallback;
import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;
import http.HttpClient;
import response.HttpResponse;

public class VideoListModel3 {

    /**
     * page, libraryId and type are sent unchanged, and page_size is fixed at 12.
     */
    public void getLibraryVideos(int what, int page, String libraryId, int type, ResultPairCallback callback) {
        HttpClient.getInstance();
        HttpClient.request(ApiUrls.getInstance().getSearchVideoLibraryUrl())
                .putInt("page", page)
                .putInt("page_size", 12)
                .putString("library_id", libraryId)
                .putInt("type", type)
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (response == null) {
                            callback.onSecondResult(what, "data is null");
                            return;
                        }
                        String body = (String) response.body();
                        if (TextUtils.isEmpty(body)) {
                            callback.onSecondResult(what, "data is null");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // A missing or non-numeric code reads as 0 and is reported as a
                            // failure, with the server's msg or an empty string.
                            if (1 != jsonObject.optInt("code")) {
                                callback.onSecondResult(what, jsonObject.optString("msg"));
                                return;
                            }

                            if (jsonObject.has("data")) {
                                // optJSONArray returns null when "data" is not an array; the loop
                                // is then skipped and an empty list is delivered.
                                JSONArray videoArr = jsonObject.optJSONArray("data");
                                final List<VideoBean> videoBeans = new ArrayList<>();

                                if (null != videoArr) {
                                    for (int i = 0; i < videoArr.length(); i++) {
                                        JSONObject videoObj = videoArr.optJSONObject(i);
                                        VideoBean videoBean = new VideoBean();
                                        // video_id and play_num are stored as strings, while
                                        // is_vip is read as an int and passed to setIsBuy; missing
                                        // values become an empty string or 0.
                                        videoBean.setId(videoObj.optString("video_id"));
                                        videoBean.setName(videoObj.optString("title"));
                                        videoBean.setVideoImage(videoObj.optString("img"));
                                        videoBean.setUpdateTime(videoObj.optString("create_time"));
                                        videoBean.setTime(videoObj.optString("video_time"));
                                        videoBean.setIsBuy(videoObj.optInt("is_vip"));
                                        videoBean.setWatchTimes(videoObj.optString("play_num"));
                                        videoBeans.add(videoBean);
                                    }
                                }

                                // The list is final so the anonymous Handler can capture it;
                                // onFirstResult runs on the main thread.
                                new Handler(Looper.getMainLooper()) {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        callback.onFirstResult(what, videoBeans);
                                    }
                                }.sendEmptyMessage(1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Parse errors are reported with a fixed text through the same what
                            // tag.
                            callback.onSecondResult(what, "data is error");
                        }
                    }
                });
    }

    /**
     * Both callbacks receive the same what value. Only videoCall ever gets error reports, and
     * libraryCall is called only on success, right after videoCall.
     */
    public void getLibraryAndVideos(int what, int page, int type, ResultPairCallback videoCall, ResultPairCallback libraryCall) {
        HttpClient.getInstance();
        HttpClient.request(ApiUrls.getInstance().getVideoLibraryListUrl())
                .putInt("page", page)
                .putInt("type", type)
                .putInt("page_size", 10)
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (response == null) {
                            videoCall.onSecondResult(what, "data is null");
                            return;
                        }
                        String body = (String) response.body();
                        if (TextUtils.isEmpty(body)) {
                            videoCall.onSecondResult(what, "data is null");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            if (1 != jsonObject.optInt("code")) {
                                videoCall.onSecondResult(what, jsonObject.optString("msg"));
                                return;
                            }

                            if (jsonObject.has("data")) {
                                // optJSONObject gives null when "data" is an array or a scalar,
                                // and that case is reported as "data is error" rather than as an
                                // empty result.
                                JSONObject dataObj = jsonObject.optJSONObject("data");
                                if (null == dataObj) {
                                    videoCall.onSecondResult(what, "data is error");
                                    return;
                                }

                                final List<CategoryBean2> libraryBeans = new ArrayList<>();

                                // A missing or non-array library_list leaves libraryBeans empty
                                // but does not stop the video list from being parsed.
                                if (dataObj.has("library_list")) {
                                    JSONArray libraryArr = dataObj.optJSONArray("library_list");
                                    if (null != libraryArr) {
                                        for (int i = 0; i < libraryArr.length(); i++) {
                                            JSONObject labelObj = libraryArr.optJSONObject(i);
                                            // Each library entry becomes a CategoryBean2 whose
                                            // label list holds that entry's sub-items.
                                            CategoryBean2 categoryBean = new CategoryBean2();
                                            categoryBean.setId(labelObj.optString("id"));
                                            categoryBean.setName(labelObj.optString("name"));

                                            // The label list is created before the "list" check,
                                            // so an entry without sub-items still gets an empty,
                                            // non-null list.
                                            List<LabelBean> labelBeans = new ArrayList<>();
                                            if (labelObj.has("list")) {
                                                JSONArray itemArr = labelObj.optJSONArray("list");
                                                if (null != itemArr) {
                                                    for (int k = 0; k < itemArr.length(); k++) {
                                                        JSONObject itemObj = itemArr.optJSONObject(k);
                                                        LabelBean labelBean = new LabelBean();
                                                        // Each sub-item's library_id becomes the label id
                                                        // and its name becomes the label name; missing
                                                        // values become empty strings.
                                                        labelBean.setLabelId(itemObj.optString("library_id"));
                                                        labelBean.setLabelName(itemObj.optString("name"));
                                                        labelBeans.add(labelBean);
                                                    }
                                                }
                                            }
                                            categoryBean.setLabelList(labelBeans);
                                            libraryBeans.add(categoryBean);
                                        }
                                    }
                                }

                                final List<VideoBean> videoBeans = new ArrayList<>();

                                // The videos sit under a "list" key at the data level, separate
                                // from each library's own "list". They are parsed with the same
                                // field mapping that getLibraryVideos uses.
                                if (dataObj.has("list")) {
                                    JSONArray videoArr = dataObj.optJSONArray("list");
                                    if (null != videoArr) {
                                        for (int i = 0; i < videoArr.length(); i++) {
                                            JSONObject videoObj = videoArr.optJSONObject(i);
                                            VideoBean videoBean = new VideoBean();
                                            videoBean.setId(videoObj.optString("video_id"));
                                            videoBean.setName(videoObj.optString("title"));
                                            videoBean.setVideoImage(videoObj.optString("img"));
                                            videoBean.setUpdateTime(videoObj.optString("create_time"));
                                            videoBean.setTime(videoObj.optString("video_time"));
                                            videoBean.setIsBuy(videoObj.optInt("is_vip"));
                                            videoBean.setWatchTimes(videoObj.optString("play_num"));
                                            videoBeans.add(videoBean);
                                        }
                                    }
                                }

                                // Both lists go out in one main-thread message, videos first, so
                                // both callbacks run in the same dispatch.
                                new Handler(Looper.getMainLooper()) {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        videoCall.onFirstResult(what, videoBeans);
                                        libraryCall.onFirstResult(what, libraryBeans);
                                    }
                                }.sendEmptyMessage(1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // JSON failures are reported to videoCall only; libraryCall gets
                            // nothing on this path.
                            videoCall.onSecondResult(what, "data is error");
                        }
                    }
                });
    }

}
