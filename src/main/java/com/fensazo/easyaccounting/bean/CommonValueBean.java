package com.fensazo.easyaccounting.bean;

/**
 * The server's usual answer: whether it succeeded, a code, a message and the data of type T.
 */
public class CommonValueBean<T> {
    private boolean issucc;
    private String code;
    private String msg;
    private T data;

    /**
     * Every field starts false or null, so issucc() is false until a value is set.
     */
    public CommonValueBean() {
    }

    /**
     * Builds an answer on the app side (AvatarApi hands the image bytes back this way).
     */
    public CommonValueBean(boolean issucc, String code, String msg, T data) {
        this.issucc = issucc;
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    /**
     * Check this before using getData(). Code and msg do not say on their own whether the call
     * worked.
     */
    public boolean issucc() {
        return issucc;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "CommonValueBean{issucc=" + issucc + ", code='" + code + "', msg='" + msg + "', data=" + data + "}";
    }
}
