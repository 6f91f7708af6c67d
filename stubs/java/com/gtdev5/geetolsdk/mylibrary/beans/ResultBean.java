// Replacement for the SDK's ResultBean: the plain answer of the SDK's server calls.
package com.gtdev5.geetolsdk.mylibrary.beans;

/** A server answer: success flag, code, message and an optional data part of any shape. */
public class ResultBean {
    private boolean issucc;
    private String code;
    private String msg;
    private Object data;

    public boolean isIssucc() {
        return issucc;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
