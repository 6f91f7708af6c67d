// Replacement for the SDK's Gds bean: one membership product of the "update" answer.
package com.gtdev5.geetolsdk.mylibrary.beans;

/** A product for sale: id, name, Alipay price, WeChat price and the payment ways ("1" = WeChat). */
public class Gds {
    private int gid;
    private String name;
    private String price;
    private String xwprice;
    private String payway;

    public int getGid() {
        return gid;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getXwprice() {
        return xwprice;
    }

    public String getPayway() {
        return payway;
    }
}
