// Replacement for the SDK's GetNewBean: a newer app version on offer.
package com.gtdev5.geetolsdk.mylibrary.beans;

/** A new version of the app; only its download address is used. */
public class GetNewBean {
    private String downurl;

    public String getDownurl() {
        return downurl;
    }
}
