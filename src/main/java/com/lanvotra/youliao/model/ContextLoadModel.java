/*
 * Reads every stored video from MediaDatabase on the calling thread and passes the list to
 * callback.onSuccess; this model never reports a failure.
 */
package com.lanvotra.youliao.model;

import android.content.Context;

import com.lanvotra.youliao.presenter.ContextLoadCallback;

import app.db.MediaDatabase;

/**
 * Function : 离线视频列表（本地下载记录）
 **/

public class ContextLoadModel {

    public void load(Context context, ContextLoadCallback callback) {
        callback.onSuccess(MediaDatabase.getInstance(context).getAllVideos());
    }
}
