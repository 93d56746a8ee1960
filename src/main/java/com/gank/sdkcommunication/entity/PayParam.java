/*
 * Read-only payment request. sdkGamePayAlert shows the goods name and price, and NativePay passes
 * the order id and price on.
 */
package com.gank.sdkcommunication.entity;

// 游戏页面发起支付的参数，由Gson解析
public class PayParam {
    private int price;
    private String goodsname;
    private String orderid;

    public int getPrice() {
        return price;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public String getOrderid() {
        return orderid;
    }
}
