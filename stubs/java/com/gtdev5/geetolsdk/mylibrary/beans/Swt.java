// Replacement for the SDK's Swt bean: one feature switch of the "update" answer.
package com.gtdev5.geetolsdk.mylibrary.beans;

/** A feature switch: its code, display name and value. */
public class Swt {
    private String code;
    private String name;
    private int val1;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getVal1() {
        return val1;
    }
}
