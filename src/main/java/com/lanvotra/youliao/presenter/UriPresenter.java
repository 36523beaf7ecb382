/*
 * Uploads an image identified by filename and content Uri through its uploader and gives it a new
 * UriCallback, which posts the outcome to this presenter's view via the static helpers.
 */
package com.lanvotra.youliao.presenter;

import android.net.Uri;

import com.lanvotra.youliao.model.ImageUploader;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class UriPresenter extends BasePresenter {
    private ImageUploader model = new ImageUploader();

    // Accessors for the callback class, which cannot reach the base members itself
    public static void runOnView(UriPresenter p, Runnable runnable) {
        p.post(runnable);
    }

    public static void runOnViewLater(UriPresenter p, Runnable runnable) {
        p.post(runnable);
    }

    public static Object viewOfLater(UriPresenter p) {
        return p.mView;
    }

    public static Object viewOf(UriPresenter p) {
        return p.mView;
    }

    public void upload(String filename, Uri uri) {
        // Filename and Uri are forwarded unchanged, with no checks here.
        model.uploadImage(filename, uri, new UriCallback(this));
    }
}
