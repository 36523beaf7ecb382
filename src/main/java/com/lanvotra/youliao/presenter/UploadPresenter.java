/*
 * Uploads through a FaceUploader it owns and gives each call a new UploadCallback2. The static
 * helpers let that callback post work and read the inherited mView.
 */
package com.lanvotra.youliao.presenter;

import android.net.Uri;

import com.lanvotra.youliao.model.FaceUploader;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class UploadPresenter extends BasePresenter {

    private FaceUploader model = new FaceUploader();

    public UploadPresenter() {
    }

    // Used by the result callback to post view updates and reach the view.
    public static void dispatchSuccess(UploadPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void dispatchError(UploadPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object viewForError(UploadPresenter presenter) {
        return presenter.mView;
    }

    public static Object viewForSuccess(UploadPresenter presenter) {
        return presenter.mView;
    }

    public void uploadFile(int iType, String str, String url, Uri uri) {
        // iType, str, url and the Uri pass to uploadFace unchanged and in order; the Uri is not
        // checked for null here.
        model.uploadFace(iType, str, url, uri,
                new UploadCallback2(this));
    }
}
