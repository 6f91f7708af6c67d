/*
 * Keeps one bill as a row in the local database. The class extends DBFlow's BaseModel, whose
 * save() WriteNoteActivity calls once it has filled the fields with the setters. Queries use
 * WritePenBeanEA_Table, and wp_synchronization_status tells the sync code what still has to go to
 * the server. wp_user_id can be set but not read here.
 */
package com.fensazo.easyaccounting.bean;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

/**
 * A bill (one income or expense) kept in the local database; wp_timestamp is its key on the server.
 */
public class WritePenBeanEA extends BaseModel {
    /** Local row id. */
    private int wp_id;
    /**
     * WriteNoteActivity sets this to the current time in milliseconds when it creates the bill.
     */
    private long wp_timestamp;
    /** When the bill happened. */
    private Date wp_data;
    /**
     * A double, so sums of many bills can gain small rounding errors.
     */
    private double wp_amount_money;
    /** 0 expense, 1 income. */
    private int wp_type;
    /**
     * WriteNoteActivity always fills the category and the account with fixed values.
     */
    private String wp_source_use;
    private String wp_saccount_type;
    private String wp_remarks;
    /** The server id of the bill's book. */
    private String wp_book_id;
    /** The local owner: the user id, or the device id before login. */
    private String wp_user_id;
    /** The server's user who wrote the bill. */
    private int user_id;
    /** 0 synced, 1 new, 2 changed, 3 deleted. */
    private int wp_synchronization_status;

    public long getWp_timestamp() {
        return wp_timestamp;
    }

    public void setWp_timestamp(long wp_timestamp) {
        this.wp_timestamp = wp_timestamp;
    }

    public Date getWp_data() {
        return wp_data;
    }

    public void setWp_data(Date wp_data) {
        this.wp_data = wp_data;
    }

    public double getWp_amount_money() {
        return wp_amount_money;
    }

    public void setWp_amount_money(double wp_amount_money) {
        this.wp_amount_money = wp_amount_money;
    }

    public int getWp_type() {
        return wp_type;
    }

    public void setWp_type(int wp_type) {
        this.wp_type = wp_type;
    }

    public String getWp_source_use() {
        return wp_source_use;
    }

    public void setWp_source_use(String wp_source_use) {
        this.wp_source_use = wp_source_use;
    }

    public String getWp_saccount_type() {
        return wp_saccount_type;
    }

    public void setWp_saccount_type(String wp_saccount_type) {
        this.wp_saccount_type = wp_saccount_type;
    }

    public String getWp_remarks() {
        return wp_remarks;
    }

    public void setWp_remarks(String wp_remarks) {
        this.wp_remarks = wp_remarks;
    }

    public String getWp_book_id() {
        return wp_book_id;
    }

    public void setWp_book_id(String wp_book_id) {
        this.wp_book_id = wp_book_id;
    }

    /**
     * Has no matching getter; the column is read through WritePenBeanEA_Table.wp_user_id.
     */
    public void setWp_user_id(String wp_user_id) {
        this.wp_user_id = wp_user_id;
    }

    public int getUser_id() {
        return user_id;
    }

    /**
     * Holds the server's user number, while wp_user_id holds the local owner as a string.
     */
    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getWp_synchronization_status() {
        return wp_synchronization_status;
    }

    /**
     * WriteNoteActivity writes 1 here for a new bill.
     */
    public void setWp_synchronization_status(int wp_synchronization_status) {
        this.wp_synchronization_status = wp_synchronization_status;
    }

    @Override
    public String toString() {
        // wp_id has no accessor and appears only here; strings are quoted and an unset one prints
        // as null.
        return "WritePenBeanEA{wp_id=" + wp_id
                + ", wp_timestamp=" + wp_timestamp
                + ", wp_data=" + wp_data
                + ", wp_amount_money=" + wp_amount_money
                + ", wp_type=" + wp_type
                + ", wp_source_use='" + wp_source_use + '\''
                + ", wp_saccount_type='" + wp_saccount_type + '\''
                + ", wp_remarks='" + wp_remarks + '\''
                + ", wp_book_id='" + wp_book_id + '\''
                + ", wp_user_id='" + wp_user_id + '\''
                + ", user_id=" + user_id
                + ", wp_synchronization_status=" + wp_synchronization_status
                + '}';
    }
}
