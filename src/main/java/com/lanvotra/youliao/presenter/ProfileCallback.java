/*
 * Delivers the outcome of AccountPresenter.loadStatus to a view typed as RunningListener. A first
 * outcome is cast to CartoonDetailBean and posted to attachMainListener. A second outcome is cast
 * to String and posted to reportError. The code argument is carried into both post methods, but
 * neither view call uses it.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import app.bean.CartoonDetailBean;
import app.contract.RunningListener;

public class ProfileCallback implements ResultPairCallback {

    final AccountPresenter presenter;
    @Override
    public void onSecondResult(int code, Object result) {
        postError(code,(String)result);
    }

    public void postError(int code, String result) {
        AccountPresenter.postProfileError(presenter, ()->((RunningListener)AccountPresenter.profileErrorView(presenter)).reportError(result));
    }

    public void postResult(int code, CartoonDetailBean result){
        AccountPresenter.postProfileResult(presenter, ()-> ((RunningListener) AccountPresenter.profileResultView(presenter)).attachMainListener(result));
    }

    /**
     * If the model supplies something other than a CartoonDetailBean, the cast throws here before
     * anything is posted.
     */
    @Override
    public void onFirstResult(int code, Object result) {
        postResult(code,(CartoonDetailBean)result);
    }

    public ProfileCallback(AccountPresenter presenter){
        this.presenter = presenter;
    }
}
