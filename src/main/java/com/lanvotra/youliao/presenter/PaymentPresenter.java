/*
 * Fronts a RechargeService for six requests: recharge plans, payment confirmation, pay order
 * creation, pay channel lookup, channel detail lookup and user profile. Each request method builds
 * a dedicated callback bound to this presenter and passes it to the service; that callback later
 * calls one of the static dispatch helpers with a Runnable and reads the view through the matching
 * getter. Every dispatch helper just calls post and every getter returns the same mView, so the
 * per-request names only tell the callbacks apart.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.RechargeService;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class PaymentPresenter extends BasePresenter {
    /**
     * Assigned once in the constructor and shared by all six request methods.
     */
    private RechargeService model;

    public PaymentPresenter() {
        model = new RechargeService();
    }

    /**
     * Read by PayResultCallback on success; its error counterpart is getPayResultErrorView.
     */
    public static Object getPayResultSuccessView(PaymentPresenter presenter) {
        return presenter.mView;
    }

    public static void dispatchPayStatusSuccess(PaymentPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void dispatchPayStatusError(PaymentPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void dispatchOrderSuccess(PaymentPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void dispatchOrderError(PaymentPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object getPayStatusErrorView(PaymentPresenter presenter) {
        return presenter.mView;
    }

    public static Object getPayStatusSuccessView(PaymentPresenter presenter) {
        return presenter.mView;
    }

    public static void dispatchPayFinishSuccess(PaymentPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void dispatchPayFinishError(PaymentPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object getPayFinishErrorView(PaymentPresenter presenter) {
        return presenter.mView;
    }

    public static Object getPayFinishSuccessView(PaymentPresenter presenter) {
        return presenter.mView;
    }

    /**
     * Used by PlayerInfoCallback for the user-profile request started by loadPlayerInfo.
     */
    public static void dispatchPlayerInfoSuccess(PaymentPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void dispatchPlayerInfoError(PaymentPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object getPlayerInfoErrorView(PaymentPresenter presenter) {
        return presenter.mView;
    }

    public static Object getPlayerInfoSuccessView(PaymentPresenter presenter) {
        return presenter.mView;
    }

    public static Object getOrderErrorView(PaymentPresenter presenter) {
        return presenter.mView;
    }

    public static void dispatchPaymentSuccess(PaymentPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void dispatchPaymentError(PaymentPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object getPaymentErrorView(PaymentPresenter presenter) {
        return presenter.mView;
    }

    public static Object getPaymentSuccessView(PaymentPresenter presenter) {
        return presenter.mView;
    }

    public static Object getOrderSuccessView(PaymentPresenter presenter) {
        return presenter.mView;
    }

    public static void dispatchPayResultSuccess(PaymentPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void dispatchPayResultError(PaymentPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object getPayResultErrorView(PaymentPresenter presenter) {
        return presenter.mView;
    }

    public void requestOrder() {
        model.loadRechargePlans(new OrderCallback(this));
    }

    public void finishPayment(String subject) {
        // The subject string is passed straight to confirmInpour; PayFinishCallback then reports a
        // Boolean or an error.
        model.confirmInpour(subject, new PayFinishCallback(this));
    }

    public void submitPayment(String itemId, int payType, int amount, String remark) {
        // The arguments go to requestPayOrder in the same order, with payType and amount passed
        // unchanged as ints.
        model.requestPayOrder(itemId, payType, amount, remark, new PaymentCallback(this));
    }

    public void queryPayResult(String id) {
        // Both query methods take an id string: this one loads channels and reports through
        // PayResultCallback, and the next loads channel details and reports through
        // PayStatusCallback.
        model.loadPayChannels(id, new PayResultCallback(this));
    }

    public void queryPayStatus(String id) {
        model.loadPayChannelDetails(id, new PayStatusCallback(this));
    }

    public void loadPlayerInfo() {
        // Takes no arguments; the profile result arrives as a Boolean in PlayerInfoCallback.
        model.loadUserProfile(new PlayerInfoCallback(this));
    }
}
