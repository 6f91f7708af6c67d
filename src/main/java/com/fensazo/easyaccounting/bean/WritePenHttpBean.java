/*
 * Holds one bill from the server's list, read through getters, with toString() printing every
 * field. Storing it locally takes conversions: book_id is an int while WritePenBeanEA keeps the
 * book id as a string, and wp_date is text that has to be parsed into the Date of wp_data.
 */
package com.fensazo.easyaccounting.bean;

/**
 * A bill as the server lists it; wp_date is "yyyy-MM-dd HH:mm:ss", wp_type 0 expense, 1 income.
 */
public class WritePenHttpBean {
    /**
     * An int here, while the local bean stores the book id in the String wp_book_id.
     */
    private int book_id;
    private int user_id;
    private long wp_timestamp;
    /**
     * Text until it is parsed; an unparsable value cannot become a Date.
     */
    private String wp_date;
    private double wp_amount_money;
    private int wp_type;
    private String wp_source_use;
    private String wp_saccount_type;
    private String wp_remarks;

    public int getBook_id() {
        return book_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public long getWp_timestamp() {
        return wp_timestamp;
    }

    public String getWp_date() {
        return wp_date;
    }

    public double getWp_amount_money() {
        return wp_amount_money;
    }

    public int getWp_type() {
        return wp_type;
    }

    public String getWp_source_use() {
        return wp_source_use;
    }

    public String getWp_saccount_type() {
        return wp_saccount_type;
    }

    public String getWp_remarks() {
        return wp_remarks;
    }

    @Override
    public String toString() {
        return "WritePenHttpBean{book_id=" + book_id + ", user_id=" + user_id + ", wp_timestamp=" + wp_timestamp
                + ", wp_date='" + wp_date + "', wp_amount_money=" + wp_amount_money + ", wp_type=" + wp_type
                + ", wp_source_use='" + wp_source_use + "', wp_saccount_type='" + wp_saccount_type
                + "', wp_remarks='" + wp_remarks + "'}";
    }
}
