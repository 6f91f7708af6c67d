/*
 * Holds the user record a login returns. It has getters only, and toString() prints all five
 * fields, the key among them.
 */
package com.fensazo.easyaccounting.bean;

/**
 * The user record a login answers with: id, key, head image URL, name and nickname.
 */
public class LoginInformationBean {
    /**
     * A primitive int, so it reads 0 when the answer carries no id.
     */
    private int user_id;
    private String ukey;
    private String headimg;
    private String name;
    private String nickname;

    public int getUser_id() {
        return user_id;
    }

    public String getUkey() {
        return ukey;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    @Override
    public String toString() {
        return "LoginInformationBean{user_id=" + user_id + ", ukey='" + ukey + "', headimg='" + headimg
                + "', name='" + name + "', nickname='" + nickname + "'}";
    }
}
