/*
 * The same three static DBFlow statements for the bill table. getUnsynced reads rows whose sync
 * status is not 0, while updateSyncStatus and delete find rows by wp_timestamp.
 */
package com.fensazo.easyaccounting.utils.dao;

import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import com.fensazo.easyaccounting.bean.WritePenBeanEA;
import com.fensazo.easyaccounting.bean.WritePenBeanEA_Table;

import java.util.List;

/**
 * The local bills, keyed by wp_timestamp, their key on the server.
 */
public final class WritePenDao {
    private WritePenDao() {
    }

    /** The bills not yet synced (status 1 new, 2 changed, 3 deleted). */
    public static List<WritePenBeanEA> getUnsynced() {
        // Rows come back in ascending wp_id order.
        return SQLite.select()
                .from(WritePenBeanEA.class)
                .where(WritePenBeanEA_Table.wp_synchronization_status.notEq(0))
                .orderBy(OrderBy.fromString("wp_id"))
                .queryList();
    }

    public static void updateSyncStatus(long timestamp, int status) {
        SQLite.update(WritePenBeanEA.class)
                .set(WritePenBeanEA_Table.wp_synchronization_status.eq(status))
                .where(WritePenBeanEA_Table.wp_timestamp.eq(timestamp)).execute();
    }

    public static void delete(long timestamp) {
        // Removes the rows outright, unlike status 3, which only marks a bill deleted and keeps
        // the row.
        SQLite.delete(WritePenBeanEA.class)
                .where(WritePenBeanEA_Table.wp_timestamp.eq(timestamp)).execute();
    }
}
