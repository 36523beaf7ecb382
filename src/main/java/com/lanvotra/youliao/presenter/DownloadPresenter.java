/*
 * Passes a Uri and an integer id to UploadRepository.uploadImage, with DownloadCallback routing
 * the outcome back to this presenter's view.
 */
package com.lanvotra.youliao.presenter;

import android.net.Uri;

import com.lanvotra.youliao.model.UploadRepository;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class DownloadPresenter extends BasePresenter {

    private UploadRepository model = new UploadRepository();

    public void downloadFile(Uri uri, int id) {
        model.uploadImage(uri, id, new DownloadCallback(this));
    }
}
