/*
 * Names the columns of WritePenBeanEA for queries. Eleven of the bean's twelve fields have a
 * Property; only the local row id wp_id has none.
 */
package com.fensazo.easyaccounting.bean;

import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.Date;

/**
 * The columns of WritePenBeanEA's table that queries name.
 */
public final class WritePenBeanEA_Table {
    /**
     * The server key column, so it can be used to find the local copy of a server bill.
     */
    public static final Property<Long> wp_timestamp = new Property<>("wp_timestamp");
    public static final Property<Date> wp_data = new Property<>("wp_data");
    public static final Property<Double> wp_amount_money = new Property<>("wp_amount_money");
    public static final Property<Integer> wp_type = new Property<>("wp_type");
    public static final Property<String> wp_source_use = new Property<>("wp_source_use");
    public static final Property<String> wp_saccount_type = new Property<>("wp_saccount_type");
    public static final Property<String> wp_remarks = new Property<>("wp_remarks");
    /**
     * A string column, so comparing it with the int book id from WritePenHttpBean needs a
     * conversion first.
     */
    public static final Property<String> wp_book_id = new Property<>("wp_book_id");
    public static final Property<String> wp_user_id = new Property<>("wp_user_id");
    public static final Property<Integer> user_id = new Property<>("user_id");
    public static final Property<Integer> wp_synchronization_status = new Property<>("wp_synchronization_status");

    /**
     * Holds constants only and is never instantiated.
     */
    private WritePenBeanEA_Table() {
    }
}
