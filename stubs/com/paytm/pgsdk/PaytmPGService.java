// Stand-in for the Paytm payment SDK service: no payment can be made here, so it always answers unpaid.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class PaytmPGService {
    PaytmOrder order;
    PaytmMerchant merchant;

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    public void initialize(PaytmOrder order, PaytmMerchant merchant, Object certificate) {
        this.order = order;
        this.merchant = merchant;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                        final PaytmPaymentTransactionCallback callback) {
        // Unlike the Paytm SDK, which opens its payment page, this posts a failure callback to the
        // main looper, so it arrives after this call returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onTransactionFailure("Payment service unavailable: payment not made", new Bundle());
            }
        });
    }
}
