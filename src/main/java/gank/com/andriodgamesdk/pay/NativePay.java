/*
 * Passes the order id and price from a PayParam to Billing.pay and returns its result unchanged.
 */
package gank.com.andriodgamesdk.pay;

import com.gank.sdkcommunication.entity.PayParam;

import stubs.Billing;

public class NativePay {

    // 支付完成返回true
    public boolean pay(PayParam payParam) {
        return Billing.pay(payParam.getOrderid(), payParam.getPrice());
    }
}
