// Replacement for the SDK's ImageBean: one image of the image viewer.
package com.gtdev5.geetolsdk.mylibrary.beans;

/** An image to show: its url is a local file path or an http address. */
public class ImageBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
