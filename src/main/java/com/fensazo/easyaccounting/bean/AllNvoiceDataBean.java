/*
 * Carries one invoice title from the server's list. It has getters only, so nothing in it is
 * changed through a setter, and toString() prints all eight fields. Its field names differ from
 * those of the local InvoiceAssistantBeanEA, so moving data between the two needs an explicit
 * field-by-field copy.
 */
package com.fensazo.easyaccounting.bean;

/**
 * An invoice title as the server lists it; use_invoice_starting_time is "yyyy-MM-dd HH:mm:ss".
 */
public class AllNvoiceDataBean {
    /**
     * A primitive long, so it reads 0 when the value was never filled.
     */
    private long use_invoice_timestamp;
    private String use_invoice_starting_time;
    private String use_invoice_name;
    private String use_invoice_number;
    private String use_invoice_unit_address;
    private String use_invoice_telephone_number;
    private String use_invoice_bank;
    private String use_invoice_silver_account;

    public long getUse_invoice_timestamp() {
        return use_invoice_timestamp;
    }

    public String getUse_invoice_starting_time() {
        return use_invoice_starting_time;
    }

    public String getUse_invoice_name() {
        return use_invoice_name;
    }

    public String getUse_invoice_number() {
        return use_invoice_number;
    }

    public String getUse_invoice_unit_address() {
        return use_invoice_unit_address;
    }

    public String getUse_invoice_telephone_number() {
        return use_invoice_telephone_number;
    }

    public String getUse_invoice_bank() {
        return use_invoice_bank;
    }

    public String getUse_invoice_silver_account() {
        return use_invoice_silver_account;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and the timestamp is printed bare; an unset string
        // prints as null.
        return "AllNvoiceDataBean{use_invoice_timestamp=" + use_invoice_timestamp
                + ", use_invoice_starting_time='" + use_invoice_starting_time + "', use_invoice_name='" + use_invoice_name
                + "', use_invoice_number='" + use_invoice_number + "', use_invoice_unit_address='" + use_invoice_unit_address
                + "', use_invoice_telephone_number='" + use_invoice_telephone_number + "', use_invoice_bank='" + use_invoice_bank
                + "', use_invoice_silver_account='" + use_invoice_silver_account + "'}";
    }
}
