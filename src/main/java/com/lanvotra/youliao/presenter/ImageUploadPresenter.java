/*
 * Uploads an image through an ImageUploadModel and reports the outcome to the view via
 * UploadCallback. That callback uses the static helpers here to reach the inherited post method
 * and mView.
 */
package com.lanvotra.youliao.presenter;

import android.net.Uri;

import com.lanvotra.youliao.model.ImageUploadModel;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class ImageUploadPresenter extends BasePresenter {

    private ImageUploadModel model = new ImageUploadModel();

    public static void postUploadResult(ImageUploadPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void postUploadError(ImageUploadPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object uploadErrorView(ImageUploadPresenter presenter) {
        return presenter.mView;
    }

    public static Object uploadResultView(ImageUploadPresenter presenter) {
        return presenter.mView;
    }

    /**
     * All three arguments go to the model unchanged, with a new UploadCallback bound to this
     * presenter; whatever the model reports comes back through that callback.
     */
    public void uploadImage(String partName, String mimeType, Uri imgUri) {
        model.uploadImage(partName, mimeType, imgUri, new UploadCallback(this));
    }

}
