/*
 * Loads the user's profile and checks for an app update through UserModel, handing each answer to
 * the attached view as a SyncAttachListener. Both requests follow one pattern: the model answers
 * on a SuccessCallback, and each answer is posted through the base class so it reaches the view on
 * the main thread and is dropped if the view has been detached.
 */
package com.lanvotra.youliao.presenter;

import android.content.Context;
import android.content.pm.PackageManager;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;
import com.lanvotra.youliao.jilei.MyApplication;
import com.lanvotra.youliao.model.UserModel;
import com.lanvotra.youliao.presenter.base.BasePresenter;

import app.bean.UpdateInfoBean;
import app.bean.UserListBean;
import app.contract.SyncAttachListener;

/**
 * 我的：用户信息与版本更新，结果交给 SyncAttachListener
 */
public class MinePresenter extends BasePresenter {
    private UserModel model = new UserModel();

    public void loadData() {
        model.loadUserInfo(new SuccessCallback() {
            @Override
            public void onSuccess(Object result) {
                // The casts to SyncAttachListener and UserListBean run inside the posted task, so
                // a result of the wrong type throws on the main thread, not in the model's
                // callback.
                post(() -> ((SyncAttachListener) mView).attachMergeListener((UserListBean) result));
            }

            @Override
            public void onFail(Object msg) {
                post(() -> ((SyncAttachListener) mView).reportError((String) msg));
            }
        });
    }

    /**
     * version_update 只带 app_version（本应用的 versionCode），渠道不参与检查
     */
    public void checkVersionUpdate(String channel) {
        // Stays 0 when the package lookup throws, and the update check is then sent with version
        // 0.
        int version = 0;
        Context context = MyApplication.getAppContext();
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        model.checkUpdate(version, new SuccessCallback() {
            @Override
            public void onSuccess(Object result) {
                post(() -> ((SyncAttachListener) mView).attachReplaceListener((UpdateInfoBean) result));
            }

            @Override
            public void onFail(Object msg) {
                post(() -> ((SyncAttachListener) mView).reportError((String) msg));
            }
        });
    }
}
