package com.fensazo.easyaccounting.utils.dao;

import OooO0OO.OooOO0.OooO00o.OooO00o.OooO0o.OooO0oO.OooOo00;
import OooO0OO.OooOO0.OooO00o.OooO00o.OooO0o.OooO0oO.o0OoOo0;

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
        return o0OoOo0.OooO00o()
                .OooO0O0(WritePenBeanEA.class)
                .OooOOo0(WritePenBeanEA_Table.wp_synchronization_status.notEq(0))
                .OooOOOO(OooOo00.OooOO0("wp_id"))
                .OooOOO0();
    }

    public static void updateSyncStatus(long timestamp, int status) {
        o0OoOo0.update(WritePenBeanEA.class)
                .OooO0O0(WritePenBeanEA_Table.wp_synchronization_status.OooO0o0(status))
                .OooOOo0(WritePenBeanEA_Table.wp_timestamp.OooO0o0(timestamp)).OooO0oO();
    }

    public static void delete(long timestamp) {
        o0OoOo0.delete(WritePenBeanEA.class)
                .OooOOo0(WritePenBeanEA_Table.wp_timestamp.OooO0o0(timestamp)).OooO0oO();
    }
}
