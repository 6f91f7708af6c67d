/*
 * Three static DBFlow statements over the invoice table. getUnsynced lists every row whose sync
 * status is not 0, while updateSyncStatus and delete act on rows found by ia_timestamp.
 */
package com.fensazo.easyaccounting.utils.dao;

import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import com.fensazo.easyaccounting.bean.InvoiceAssistantBeanEA;
import com.fensazo.easyaccounting.bean.InvoiceAssistantBeanEA_Table;

import java.util.List;

/**
 * The local invoices, keyed by ia_timestamp, their key on the server.
 */
public final class InvoiceDao {
    /**
     * Only static methods; no instances.
     */
    private InvoiceDao() {
    }

    /** The invoices not yet synced (status 1 new, 2 changed, 3 deleted). */
    public static List<InvoiceAssistantBeanEA> getUnsynced() {
        // Ordered by ia_id in the SQL default direction, ascending.
        return SQLite.select()
                .from(InvoiceAssistantBeanEA.class)
                .where(InvoiceAssistantBeanEA_Table.ia_synchronization_status.notEq(0))
                .orderBy(OrderBy.fromString("ia_id"))
                .queryList();
    }

    public static void updateSyncStatus(long timestamp, int status) {
        // Every row with this timestamp is changed. A timestamp that matches no row changes
        // nothing, and no count is returned.
        SQLite.update(InvoiceAssistantBeanEA.class)
                .set(InvoiceAssistantBeanEA_Table.ia_synchronization_status.eq(status))
                .where(InvoiceAssistantBeanEA_Table.ia_timestamp.eq(timestamp)).execute();
    }

    public static void delete(long timestamp) {
        SQLite.delete(InvoiceAssistantBeanEA.class)
                .where(InvoiceAssistantBeanEA_Table.ia_timestamp.eq(timestamp)).execute();
    }
}
