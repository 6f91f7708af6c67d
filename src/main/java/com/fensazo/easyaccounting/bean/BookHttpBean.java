/*
 * Holds one book from the server's list, read through getters only. book_date stays a string until
 * it is parsed, and toString() prints every field.
 */
package com.fensazo.easyaccounting.bean;

/**
 * A book as the server lists it; book_date is "yyyy-MM-dd HH:mm".
 */
public class BookHttpBean {
    private int id;
    private String book_name;
    private String book_date;
    private int book_type;

    public int getId() {
        return id;
    }

    public String getBook_name() {
        return book_name;
    }

    public String getBook_date() {
        return book_date;
    }

    public int getBook_type() {
        return book_type;
    }

    @Override
    public String toString() {
        return "BookHttpBean{id=" + id + ", book_name='" + book_name + "', book_date='" + book_date + "', book_type=" + book_type + "}";
    }
}
