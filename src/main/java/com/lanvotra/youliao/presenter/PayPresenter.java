/*
 * Routes six payment requests to a single PaymentRepository, each with its own callback; all six
 * report failures through reportError on the shared BindingListenerA view.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.PaymentRepository;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class PayPresenter extends BasePresenter {

    private PaymentRepository model = new PaymentRepository();

    /**
     * amount and payType are forwarded as given, with no range check here, alongside the string
     * ids.
     */
    public void submitPayment(String orderId, int amount, int payType, String payMethod) {
        model.createOrder(orderId, amount, payType, payMethod, new PayCheckCallback(this));
    }

    public void queryPayResult(String transactionId) {
        model.confirmRecharge(transactionId, new PayResultCallback2(this));
    }

    public void loadPlayerInfo() {
        model.fetchUserInfo(new PlayerInfoCallback2(this));
    }

    public void loadPayInfo() {
        model.loadRechargeInfo(new PayInfoCallback(this));
    }

    public void queryOrderStatus(String orderId) {
        // queryOrderStatus and loadOrderDetail both end in bindListA, so their results overwrite
        // the same view state.
        model.loadPaymentChannels(orderId, new OrderStatusCallback(this));
    }

    public void loadOrderDetail(String orderId) {
        model.loadPaymentMethods(orderId, new OrderDetailCallback(this));
    }
}
