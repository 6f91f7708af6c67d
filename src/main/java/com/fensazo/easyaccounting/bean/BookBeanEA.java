package com.fensazo.easyaccounting.bean;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

/**
 * A book (account book) kept in the local database; book_timestamp is the server's book id.
 */
public class BookBeanEA extends BaseModel {
    /** Local row id. */
    private int book_id;
    /** The server's id of the book. */
    private long book_timestamp;
    private String book_name;
    /** When the book was created. */
    private Date book_data;
    private int book_type;
    /** 0 for a stored book; -1 marks the "new book" entry of the book list. */
    private int book_icon_type;
    private int book_number_users;
    /** 0 synced, 1 changed locally, 2 deleted locally. */
    private int book_synchronization_status;

    /**
     * Nothing shown here assigns the row id; it has no setter.
     */
    public int getBook_id() {
        return book_id;
    }

    /**
     * The server lists book ids as int (BookHttpBean.getId()). This long holds any int unchanged.
     */
    public long getBook_timestamp() {
        return book_timestamp;
    }

    /**
     * Bills keep this id as the String wp_book_id, so matching a bill to a book compares, for
     * example, 42 with "42".
     */
    public void setBook_timestamp(long book_timestamp) {
        this.book_timestamp = book_timestamp;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public Date getBook_data() {
        return book_data;
    }

    public void setBook_data(Date book_data) {
        this.book_data = book_data;
    }

    public int getBook_type() {
        return book_type;
    }

    public void setBook_type(int book_type) {
        this.book_type = book_type;
    }

    public int getBook_icon_type() {
        return book_icon_type;
    }

    public void setBook_icon_type(int book_icon_type) {
        this.book_icon_type = book_icon_type;
    }

    public void setBook_number_users(int book_number_users) {
        this.book_number_users = book_number_users;
    }

    /**
     * Here 2 means deleted. In the bill and invoice tables 2 means changed and 3 means deleted.
     */
    public int getBook_synchronization_status() {
        return book_synchronization_status;
    }

    public void setBook_synchronization_status(int book_synchronization_status) {
        this.book_synchronization_status = book_synchronization_status;
    }
}
