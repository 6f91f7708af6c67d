package com.fensazo.easyaccounting.bean;

/**
 * EventBus message with the result of a WeChat payment; 888 means paid.
 */
public class MessageWXZF {
    private final int result;

    /**
     * The result is final, so a posted message cannot be changed by one receiver before another
     * reads it.
     */
    public MessageWXZF(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
