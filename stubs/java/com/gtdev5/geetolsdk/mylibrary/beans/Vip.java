// Replacement for the SDK's Vip bean: the membership part of the "update" answer.
package com.gtdev5.geetolsdk.mylibrary.beans;

/** Membership state: isout is true when the user is not (or no longer) a paying member. */
public class Vip {
    private boolean isout;
    /** Expiry date as text, "yyyy-MM-dd". */
    private String time;

    public boolean isIsout() {
        return isout;
    }

    public String getTime() {
        return time;
    }
}
