package com.lanvotra.youliao.jilei;

import android.os.Bundle;
import android.view.View;

import com.lanvotra.youliao.gonggong.utils.DialogFactory;
import com.lanvotra.youliao.presenter.base.BasePresenter2;
import com.lanvotra.youliao.zidingyi.dialog.LoadingDialog;

/**
 * Screen base: creates the presenter, attaches this screen to it and hands over to init(), which sets the layout.
 */
public abstract class BaseActivity<P extends BasePresenter2> extends ContextWrapAppCompatActivity {
    protected P mPresenter;
    protected LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        init();
    }

    /** A screen without a presenter keeps this default. */
    public P createPresenter() {
        return null;
    }

    /** A screen that sets its layout in onCreate itself keeps this default. */
    public void init() {
    }

    /**
     * Finds the view and, when this screen listens for clicks, makes it report them here.
     */
    public View findClickableView(int id) {
        View view = findViewById(id);
        if (view != null && this instanceof View.OnClickListener) {
            view.setOnClickListener((View.OnClickListener) this);
        }
        return view;
    }

    public void showLoading(String msg) {
        if (isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = DialogFactory.createLoadingDialog(this, msg);
        }
        dialog.setMessage(msg);
        dialog.show();
    }

    public void dismissLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
