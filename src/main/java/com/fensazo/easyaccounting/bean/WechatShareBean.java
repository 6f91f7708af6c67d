package com.fensazo.easyaccounting.bean;

/**
 * One WeChat share record: who was invited, when, and its state (1 = succeeded).
 */
public class WechatShareBean {
    private String nickname;
    private String headimg;
    /**
     * Kept as the server's text; no pattern is stated for it.
     */
    private String time;
    /**
     * Only 1 has a stated meaning (succeeded), so test for 1 rather than for nonzero.
     */
    private int state;

    public String getNickname() {
        return nickname;
    }

    public String getTime() {
        return time;
    }

    public int getState() {
        return state;
    }

    @Override
    public String toString() {
        return "WechatShareBean{nickname='" + nickname + "', headimg='" + headimg + "', time='" + time + "', state=" + state + "}";
    }
}
