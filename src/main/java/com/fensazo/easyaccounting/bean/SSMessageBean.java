package com.fensazo.easyaccounting.bean;

/**
 * EventBus message carrying a status number: 555 update and VIP state refreshed, 666 sync finished,
 * 888 books changed, 999 back to the bill tab.
 */
public class SSMessageBean {
    private final int status;

    /**
     * No other numbers are given a meaning here. The status cannot change once the message is
     * posted.
     */
    public SSMessageBean(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
