/*
 * Outcome of sdkGamePayAlert. payDissmiss follows every dismissal, so it also arrives after
 * success, error or cancel.
 */
package com.gank.sdkcommunication.listener;

import com.gank.sdkcommunication.entity.PayParam;

public interface SdkPayListener {
    void payCancel(int price);

    void paySucess(int price, PayParam payParam);

    void payError(int price, String msg);

    void payDissmiss();
}
