/*
 * Loads the user's task center and formats task timestamps for display. getTaskList requests the
 * task list for the id from PrefsManager.getUserId(). It splits the reply into pending and
 * finished TaskResultBeans inside a DownloadTasks and passes it to onSuccess on the main looper.
 * Failures go to onFail with a message naming the failed step: no response, empty body, non-JSON
 * body, a code other than 1, or missing data. formatTime is static and turns each raw create or
 * success time into a display string.
 */
package com.lanvotra.youliao.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;
import com.lanvotra.youliao.gonggong.utils.NumberUtils;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;

import app.bean.ApiUrls;
import app.bean.DownloadTasks;
import app.bean.TaskResultBean;
import callback.ResponseCallback;
import http.HttpClient;
import response.HttpResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 任务中心数据层 */
public class TaskRepository {

    /** 时间戳格式化为 MM-dd HH:mm:ss */
    public static String formatTime(long timestamp) {
        // A 10-digit value is read as seconds and scaled to milliseconds. For example, 1700000000
        // becomes 1700000000000. Any other length is used as milliseconds, so 0 formats as the
        // epoch instant.
        if (String.valueOf(timestamp).length() == 10) {
            timestamp = timestamp * 1000;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.getDefault());
        // The Asia/Shanghai zone is fixed, so the displayed time does not follow the device's
        // zone. Only the month pattern's names use the default locale.
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return sdf.format(new Date(timestamp));
    }

    /** 加载用户任务列表 */
    public void getTaskList(SuccessCallback callback) {
        HttpClient.request(ApiUrls.getInstance().getUserTaskListUrl())
                .param("uid", PrefsManager.getUserId())
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse httpResponse) throws JSONException {
                        if (null == httpResponse) {
                            callback.onFail("response is null");
                            return;
                        }
                        String data = (String) httpResponse.body();
                        if (TextUtils.isEmpty(data)) {
                            callback.onFail("body is null");
                            return;
                        }
                        // A malformed body is reported through onFail.
                        JSONObject respObj;
                        try {
                            respObj = new JSONObject(data);
                        } catch (JSONException e) {
                            callback.onFail("body is not json");
                            return;
                        }
                        if (respObj.optInt("code") != 1) {
                            String msg = respObj.optString("msg");
                            callback.onFail(msg);
                            return;
                        }
                        // data must be an object. An array, a JSON null or a missing key all fail
                        // with "data is null".
                        JSONObject rspObj = respObj.optJSONObject("data");
                        if (null == rspObj) {
                            callback.onFail("data is null");
                            return;
                        }
                        DownloadTasks dt = new DownloadTasks();
                        // Missing counts read as 0. They are taken from the server as given and
                        // not checked against the list lengths.
                        dt.setPendingCount(rspObj.optInt("pending_count"));
                        dt.setFinishedCount(rspObj.optInt("finished_count"));

                        ArrayList<TaskResultBean> pendingList = new ArrayList<>();
                        JSONArray pendingArray = rspObj.optJSONArray("pending_list");
                        if (null != pendingArray) {
                            for (int i = 0; i < pendingArray.length(); i++) {
                                JSONObject pendingObj = pendingArray.optJSONObject(i);
                                TaskResultBean tr = new TaskResultBean();
                                tr.setId(pendingObj.optString("id"));
                                tr.setTaskId(pendingObj.optString("taskid"));
                                tr.setTaskType(pendingObj.optInt("task_type"));
                                // create_time arrives as a string and is parsed with 0 passed as
                                // the fallback, then formatted with formatTime.
                                long createTime = NumberUtils.parseLong(
                                        pendingObj.optString("create_time"), 0);
                                tr.setCreateTime(formatTime(createTime));
                                // Status 0 marks a pending task and 1 a finished one, so the two
                                // lists can be told apart once merged.
                                tr.setStatus(0);
                                pendingList.add(tr);
                            }
                        }
                        dt.setPendingArray(pendingList);

                        JSONArray finishedArray = rspObj.optJSONArray("finished_list");
                        ArrayList<TaskResultBean> finishedList = new ArrayList<>();
                        if (null != finishedArray) {
                            for (int i = 0; i < finishedArray.length(); i++) {
                                JSONObject finishedObj = finishedArray.optJSONObject(i);
                                TaskResultBean tr = new TaskResultBean();
                                tr.setId(finishedObj.optString("id"));
                                tr.setTaskId(finishedObj.optString("taskid"));
                                tr.setTaskType(finishedObj.optInt("task_type"));
                                long createTime = NumberUtils.parseLong(
                                        finishedObj.optString("create_time"), 0);
                                tr.setCreateTime(formatTime(createTime));
                                tr.setStatus(1);
                                // Only finished tasks carry result fields and a success time.
                                // These are the image and video names and URLs and a result type,
                                // each "" when absent.
                                tr.setResultImg(finishedObj.optString("result_img"));
                                tr.setResultType(finishedObj.optString("result_type"));
                                tr.setResultImgUrl(finishedObj.optString("result_img_url"));
                                long successTime = NumberUtils.parseLong(
                                        finishedObj.optString("success_time"), 0);
                                tr.setSuccessTime(formatTime(successTime));
                                tr.setResultVideo(finishedObj.optString("result_video"));
                                tr.setResultVideoUrl(finishedObj.optString("result_video_url"));
                                finishedList.add(tr);
                            }
                        }
                        dt.setFinishedArray(finishedList);

                        // The handler moves onSuccess to the main thread. The -1 message code is
                        // ignored by handleMessage.
                        Handler handler = new Handler(Looper.getMainLooper()) {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                callback.onSuccess(dt);
                            }
                        };
                        handler.sendEmptyMessage(-1);
                    }
                });
    }
}
