// Replacement for the SDK's UpdateBean: the answer of the "update" call.
package com.gtdev5.geetolsdk.mylibrary.beans;

import com.google.gson.Gson;

import java.util.List;

/** The app's state from the server: membership, goods for sale and feature switches. */
public class UpdateBean {
    private boolean issucc;
    private String code;
    private String msg;
    private Vip vip;
    private List<Gds> gds;
    private List<Swt> swt;

    public boolean getIssucc() {
        return issucc;
    }

    public String getMsg() {
        return msg;
    }

    public String getCode() {
        return code;
    }

    public Vip getVip() {
        return vip;
    }

    public List<Gds> getGds() {
        return gds;
    }

    public List<Swt> getSwt() {
        return swt;
    }

    /** The bean as JSON, as it came from the server. */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
