package com.lanvotra.youliao.jilei;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lanvotra.youliao.gonggong.utils.DialogFactory;
import com.lanvotra.youliao.presenter.base.BasePresenter2;
import com.lanvotra.youliao.zidingyi.dialog.LoadingDialog;

/**Lazy Fragment Base Class - reuses its root view and reports the first time the
 * fragment becomes visible to the user as well as later visibility changes, so that
 * subclasses can load their data lazily.*/


public abstract class BaseFragment<T extends BasePresenter2> extends Fragment {
    protected T mPresenter;
    protected LoadingDialog dialog;
    protected boolean isFirstVisible = true;//whether the fragment has not been visible yet
    protected boolean isFragmentVisible;//whether the fragment is currently visible to the user
    protected boolean isReuseView;//Whether to reuse the rootView of the fragment
    protected View rootView;//The rootView of the Fragment Instance

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // reset runs after the presenter is created, so each creation starts with no cached view
        // and clears the first-visible and visible flags.
        initPresenter();
        reset();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = createView(inflater, container, savedInstanceState);
        } else {
            // A cached view may still be attached to its old container; a view can have only one
            // parent, and adding it again otherwise throws IllegalStateException.
            ViewGroup viewgroup = (ViewGroup) rootView.getParent();
            if (viewgroup != null) {
                viewgroup.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
        // reset clears rootView after destruction, so the next onCreateView inflates a new view.
        reset();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A hint that came before the view is reported here, once the view and its fields exist.
        if (isFirstVisible) {
            rootView = view;
            if (getUserVisibleHint()) {
                if (isFirstVisible) {
                    onFirstVisible();
                    isFirstVisible = false;
                }
                onVisibleChanged(true);
                isFragmentVisible = true;
            }
        }
        // isReuseView is true after every reset, so super receives the cached rootView.
        super.onViewCreated(isReuseView ? rootView : view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreate, so the presenter is created on demand here.
        if (mPresenter == null) {
            initPresenter();
        }
        // Before the view exists, onViewCreated reports the hint.
        if (rootView == null) {
            return;
        }


        // onFirstVisible fires once, before the first onVisibleChanged(true); every true hint
        // repeats onVisibleChanged(true), but false is reported only after a visible state.
        if (isFirstVisible && isVisibleToUser) {
            onFirstVisible();
            isFirstVisible = false;
        }
        if (isVisibleToUser) {
            onVisibleChanged(true);
            isFragmentVisible = true;
            return;
        }
        if (isFragmentVisible) {
            isFragmentVisible = false;
            onVisibleChanged(false);
        }
    }


    public void initPresenter() {
        // Unchecked cast: createPresenter must return an instance of T, or the mismatch surfaces
        // where mPresenter is used as T.
        mPresenter = (T) createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    /**
     * Called the first time the fragment becomes visible
     */
    public void onFirstVisible() {

    }

    /**
     * Called whenever the visibility of the fragment changes
     *
     * @param isVisible Visible or Invisible
     */
    public void onVisibleChanged(boolean isVisible) {

    }

    /**
     * Create the rootview of the Fragment instance
     *
     * @return the root view of the fragment
     */
    public abstract View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState);

    public abstract BasePresenter2 createPresenter();

    /**
     * reset Fragment State
     */
    public final void reset() {
        isFirstVisible = true;
        isFragmentVisible = false;
        rootView = null;
        isReuseView = true;
    }

    /**
     * show loading dialog
     */
    public void showLoading(String msg) {
        FragmentActivity activity = getActivity();
        if (activity == null || !isAdded()) {
            return;
        }
        // The dialog is built only once, so msg takes effect only on the first call after a
        // dismiss.
        if (dialog == null) {
            dialog = DialogFactory.createLoadingDialog(activity, msg);
        }
        dialog.show();
    }

    /**
     * show loading dialog that the back key may or may not close
     */
    public void showLoadingCancelable(String msg, boolean cancelable) {
        showLoading(msg);
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    /**
     * dismiss loading
     */
    public void dismissLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The reference is always dropped, so the next show builds a new dialog with the new
        // message.
        dialog = null;
    }



}
