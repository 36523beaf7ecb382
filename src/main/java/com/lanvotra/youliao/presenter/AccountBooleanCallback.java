/*
 * Turns the reply to AccountPresenter2.register into a view update. onFirstResult casts the
 * payload to Boolean for setPinned, and onSecondResult casts it to String for reportError. Both
 * wrap the view call in a Runnable handed to the presenter's postToView.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import app.contract.OnlineListener;

public class AccountBooleanCallback implements ResultPairCallback {
    final AccountPresenter2 presenter;

    public AccountBooleanCallback(AccountPresenter2 accountPresenter2) {
        presenter = accountPresenter2;
    }

    public void showError(int requestId, String msg) {
        // The view is fetched and cast to OnlineListener only when the Runnable runs, and
        // requestId is not forwarded to it.
        AccountPresenter2.postPinnedError(presenter, () -> ((OnlineListener) AccountPresenter2.pinnedErrorView(presenter)).reportError(msg));
    }

    public void showBoolean(int requestId, Boolean success) {
        AccountPresenter2.postPinned(presenter, () -> ((OnlineListener) AccountPresenter2.pinnedView(presenter)).setPinned(success));
    }


    @Override
    public void onFirstResult(int requestId, Object success) {
        showBoolean(requestId, (Boolean) success);
    }

    @Override
    public void onSecondResult(int requestId, Object errorMsg) {
        showError(requestId, (String) errorMsg);
    }
}
