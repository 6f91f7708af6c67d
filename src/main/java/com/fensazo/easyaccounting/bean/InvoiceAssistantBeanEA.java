/*
 * Keeps one invoice title as a row in the local database. The class extends DBFlow's BaseModel, so
 * saving and deleting come from the library and use the fields below. Every detail field has a
 * getter and a setter. ia_user_id can only be set, and queries reach it through
 * InvoiceAssistantBeanEA_Table. ia_synchronization_status tells the sync code what still has to go
 * to the server.
 */
package com.fensazo.easyaccounting.bean;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

/**
 * An invoice title (the details printed on an invoice) kept in the local database; ia_timestamp is
 * its key on the server.
 */
public class InvoiceAssistantBeanEA extends BaseModel {
    /** Local row id. */
    private int ia_id;
    /**
     * Identifies the same title on the server, unlike the local ia_id.
     */
    private long ia_timestamp;
    /**
     * Dates the title; it can be queried through InvoiceAssistantBeanEA_Table.ia_date.
     */
    private Date ia_date;
    private String ia_name;
    private String ia_tax_number;
    private String ia_unit_address;
    private String ia_telephone_number;
    /**
     * The bank account details are kept in two separate string fields.
     */
    private String ia_bank_account;
    private String ia_bank_account_number;
    /**
     * Has a setter but no getter, so code reads the owner only through a column query.
     */
    private String ia_user_id;
    /** 0 synced, 1 new, 2 changed, 3 deleted. */
    private int ia_synchronization_status;

    public long getIa_timestamp() {
        return ia_timestamp;
    }

    public void setIa_timestamp(long ia_timestamp) {
        this.ia_timestamp = ia_timestamp;
    }

    public Date getIa_date() {
        return ia_date;
    }

    public void setIa_date(Date ia_date) {
        this.ia_date = ia_date;
    }

    public String getIa_name() {
        return ia_name;
    }

    public void setIa_name(String ia_name) {
        this.ia_name = ia_name;
    }

    public String getIa_tax_number() {
        return ia_tax_number;
    }

    public void setIa_tax_number(String ia_tax_number) {
        this.ia_tax_number = ia_tax_number;
    }

    public String getIa_unit_address() {
        return ia_unit_address;
    }

    public void setIa_unit_address(String ia_unit_address) {
        this.ia_unit_address = ia_unit_address;
    }

    public String getIa_telephone_number() {
        return ia_telephone_number;
    }

    public void setIa_telephone_number(String ia_telephone_number) {
        this.ia_telephone_number = ia_telephone_number;
    }

    public String getIa_bank_account() {
        return ia_bank_account;
    }

    public void setIa_bank_account(String ia_bank_account) {
        this.ia_bank_account = ia_bank_account;
    }

    public String getIa_bank_account_number() {
        return ia_bank_account_number;
    }

    public void setIa_bank_account_number(String ia_bank_account_number) {
        this.ia_bank_account_number = ia_bank_account_number;
    }

    public void setIa_user_id(String ia_user_id) {
        this.ia_user_id = ia_user_id;
    }

    /**
     * The meaning of each number is listed at the field; anything other than 0 still needs a sync
     * step.
     */
    public int getIa_synchronization_status() {
        return ia_synchronization_status;
    }

    public void setIa_synchronization_status(int ia_synchronization_status) {
        this.ia_synchronization_status = ia_synchronization_status;
    }

    @Override
    public String toString() {
        // ia_id has no accessor and appears only here; strings are quoted and an unset one prints
        // as null.
        return "InvoiceAssistantBeanEA{ia_id=" + ia_id
                + ", ia_timestamp=" + ia_timestamp
                + ", ia_date=" + ia_date
                + ", ia_name='" + ia_name + '\''
                + ", ia_tax_number='" + ia_tax_number + '\''
                + ", ia_unit_address='" + ia_unit_address + '\''
                + ", ia_telephone_number='" + ia_telephone_number + '\''
                + ", ia_bank_account='" + ia_bank_account + '\''
                + ", ia_bank_account_number='" + ia_bank_account_number + '\''
                + ", ia_user_id='" + ia_user_id + '\''
                + ", ia_synchronization_status=" + ia_synchronization_status
                + '}';
    }
}
