// Stand-in for the Paytm payment SDK merchant: the checksum generation and verification URLs.
package com.paytm.pgsdk;

public class PaytmMerchant {
    final String generateUrl, verifyUrl;

    public PaytmMerchant(String generateUrl, String verifyUrl) {
        this.generateUrl = generateUrl;
        this.verifyUrl = verifyUrl;
    }
}
