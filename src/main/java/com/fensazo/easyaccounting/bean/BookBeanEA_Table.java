/*
 * Names the columns of BookBeanEA for queries. It has five of the bean's eight fields; book_id,
 * book_icon_type and book_number_users have no Property.
 */
package com.fensazo.easyaccounting.bean;

import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.Date;

/**
 * The columns of BookBeanEA's table that queries name.
 */
public final class BookBeanEA_Table {
    /**
     * Each string is a column name, so it has to change together with the bean's field.
     */
    public static final Property<Long> book_timestamp = new Property<>("book_timestamp");
    public static final Property<String> book_name = new Property<>("book_name");
    public static final Property<Date> book_data = new Property<>("book_data");
    public static final Property<Integer> book_type = new Property<>("book_type");
    public static final Property<Integer> book_synchronization_status = new Property<>("book_synchronization_status");

    /**
     * Holds constants only and is never instantiated.
     */
    private BookBeanEA_Table() {
    }
}
