package com.fensazo.easyaccounting.bean;

import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.beans.Vip;

/**
 * The update data and membership state of this run. {@code vip} holds {@code Vip.isIsout()}: true
 * means "not a paying member", and it starts true so nothing passes the membership check before the
 * server has answered.
 */
public class ConstantsBean {
    /**
     * Both stay null until assigned. The 555 SSMessageBean announces that the update and VIP state
     * have been refreshed.
     */
    public static UpdateBean mUpdateBean;
    public static Vip mVip;
    public static boolean vip = true;
}
