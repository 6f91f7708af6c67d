/*
 * Names the columns of InvoiceAssistantBeanEA for queries. Ten of the bean's eleven fields have a
 * Property; only the local row id ia_id has none.
 */
package com.fensazo.easyaccounting.bean;

import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.Date;

/**
 * The columns of InvoiceAssistantBeanEA's table that queries name.
 */
public final class InvoiceAssistantBeanEA_Table {
    /**
     * The server key column, so it can be used to find the local row that belongs to a server
     * title.
     */
    public static final Property<Long> ia_timestamp = new Property<>("ia_timestamp");
    public static final Property<Date> ia_date = new Property<>("ia_date");
    public static final Property<String> ia_name = new Property<>("ia_name");
    public static final Property<String> ia_tax_number = new Property<>("ia_tax_number");
    public static final Property<String> ia_unit_address = new Property<>("ia_unit_address");
    public static final Property<String> ia_telephone_number = new Property<>("ia_telephone_number");
    public static final Property<String> ia_bank_account = new Property<>("ia_bank_account");
    public static final Property<String> ia_bank_account_number = new Property<>("ia_bank_account_number");
    /**
     * The owner column, used to pick one user's titles because the bean has no getter for it.
     */
    public static final Property<String> ia_user_id = new Property<>("ia_user_id");
    public static final Property<Integer> ia_synchronization_status = new Property<>("ia_synchronization_status");

    /**
     * Holds constants only and is never instantiated.
     */
    private InvoiceAssistantBeanEA_Table() {
    }
}
