// Replacement for the SDK's ServiceItemBean: one customer-service request.
package com.gtdev5.geetolsdk.mylibrary.beans;

/** A service request: when it was made, its state (0/1 waiting, 2 replied, 99 solved), type, title and text. */
public class ServiceItemBean {
    private String addtime;
    private int status;
    private String type;
    private String title;
    private String describe;

    public String getAddtime() {
        return addtime;
    }

    public int getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }
}
