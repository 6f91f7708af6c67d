package com.fensazo.easyaccounting.utils.dao;

import OooO0OO.OooOO0.OooO00o.OooO00o.OooO0o.OooO0oO.OooOo00;
import OooO0OO.OooOO0.OooO00o.OooO00o.OooO0o.OooO0oO.o0OoOo0;

import com.fensazo.easyaccounting.bean.InvoiceAssistantBeanEA;
import com.fensazo.easyaccounting.bean.InvoiceAssistantBeanEA_Table;

import java.util.List;

/**
 * The local invoices, keyed by ia_timestamp, their key on the server.
 */
public final class InvoiceDao {
    private InvoiceDao() {
    }

    /** The invoices not yet synced (status 1 new, 2 changed, 3 deleted). */
    public static List<InvoiceAssistantBeanEA> getUnsynced() {
        return o0OoOo0.OooO00o()
                .OooO0O0(InvoiceAssistantBeanEA.class)
                .OooOOo0(InvoiceAssistantBeanEA_Table.ia_synchronization_status.notEq(0))
                .OooOOOO(OooOo00.OooOO0("ia_id"))
                .OooOOO0();
    }

    public static void updateSyncStatus(long timestamp, int status) {
        o0OoOo0.update(InvoiceAssistantBeanEA.class)
                .OooO0O0(InvoiceAssistantBeanEA_Table.ia_synchronization_status.OooO0o0(status))
                .OooOOo0(InvoiceAssistantBeanEA_Table.ia_timestamp.OooO0o0(timestamp)).OooO0oO();
    }

    public static void delete(long timestamp) {
        o0OoOo0.delete(InvoiceAssistantBeanEA.class)
                .OooOOo0(InvoiceAssistantBeanEA_Table.ia_timestamp.OooO0o0(timestamp)).OooO0oO();
    }
}
