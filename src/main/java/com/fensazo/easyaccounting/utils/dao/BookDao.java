package com.fensazo.easyaccounting.utils.dao;

import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import android.text.TextUtils;

import com.fensazo.easyaccounting.bean.BookBeanEA;
import com.fensazo.easyaccounting.bean.BookBeanEA_Table;
import com.fensazo.easyaccounting.bean.BookHttpBean;
import com.fensazo.easyaccounting.utils.CommonUtils;

import java.util.Date;
import java.util.List;

/**
 * The local books. A book is keyed by book_timestamp, the server's id of the book.
 */
public final class BookDao {
    private BookDao() {
    }

    /**
     * Stores the server's books: a book already held is renamed (and marked synced) when its name
     * differs; a new one is inserted as synced.
     */
    public static void saveBooks(List<BookHttpBean> httpBooks) {
        if (httpBooks == null) {
            return;
        }
        for (BookHttpBean bean : httpBooks) {
            // The server's id is what books keep as book_timestamp.
            List<BookBeanEA> books = findByTimestamp(bean.getId());
            if (books.size() > 0) {
                if (!TextUtils.equals(books.get(0).getBook_name(), bean.getBook_name())) {
                    // A rename also sets status 0 (synced), which replaces any local change or
                    // delete mark on that book. The id is widened to long for the timestamp
                    // column.
                    SQLite.update(BookBeanEA.class)
                            .set(BookBeanEA_Table.book_name.eq(bean.getBook_name())
                                    , BookBeanEA_Table.book_synchronization_status.eq(0))
                            .where(BookBeanEA_Table.book_timestamp.eq((long) bean.getId())).execute();
                }
            } else {
                BookBeanEA book = new BookBeanEA();
                book.setBook_name(bean.getBook_name());
                book.setBook_timestamp(bean.getId());
                // A date that does not fit "yyyy-MM-dd HH:mm" is stored as null.
                book.setBook_data(CommonUtils.parseDateString(bean.getBook_date(), "yyyy-MM-dd HH:mm"));
                book.setBook_type(bean.getBook_type());
                // Icon type 0 marks a real book; -1 is used only by the grid's new-book entry.
                book.setBook_icon_type(0);
                book.setBook_number_users(1);
                book.setBook_synchronization_status(0);
                book.save();
            }
        }
    }

    /** The books with book_type >= minType that are not marked deleted, oldest first. */
    public static List<BookBeanEA> queryBooks(int minType) {
        // Status 2 is a delete not yet sent, so such books are hidden before the server confirms
        // it. SQLite sorts null dates first in ascending order. Equal dates fall back to book_id
        // ascending.
        return SQLite.select()
                .from(BookBeanEA.class)
                .where(BookBeanEA_Table.book_type.greaterThanOrEq(minType)
                        , BookBeanEA_Table.book_synchronization_status.notEq(2))
                .orderBy(BookBeanEA_Table.book_data, true)
                .orderBy(OrderBy.fromString("book_id"))
                .queryList();
    }

    /** The books changed (1) or deleted (2) locally and not yet sent to the server. */
    public static List<BookBeanEA> getUnsynced() {
        // Status 0 means synced; any other status is still waiting for the server.
        return SQLite.select()
                .from(BookBeanEA.class)
                .where(BookBeanEA_Table.book_synchronization_status.notEq(0))
                .orderBy(OrderBy.fromString("book_id"))
                .queryList();
    }

    /** The books with this server id (at most one). */
    public static List<BookBeanEA> findByTimestamp(long timestamp) {
        return SQLite.select()
                .from(BookBeanEA.class)
                .where(BookBeanEA_Table.book_timestamp.is(timestamp))
                .orderBy(OrderBy.fromString("book_id"))
                .queryList();
    }

    /** Stores a book the server has just created, as synced. */
    public static boolean insertBook(long timestamp, String name, int type) {
        BookBeanEA book = new BookBeanEA();
        book.setBook_timestamp(timestamp);
        book.setBook_name(name);
        book.setBook_data(new Date());
        book.setBook_type(type);
        book.setBook_icon_type(0);
        book.setBook_number_users(1);
        book.setBook_synchronization_status(0);
        return book.save();
    }

    /** Renames the book and sets its type, marking it changed (1); false when no such book. */
    public static boolean updateBookName(long timestamp, int type, String name) {
        // execute returns the number of rows changed, so > 0 means a book with this timestamp
        // existed.
        return SQLite.update(BookBeanEA.class)
                .set(BookBeanEA_Table.book_name.eq(name)
                        , BookBeanEA_Table.book_type.eq(type)
                        , BookBeanEA_Table.book_synchronization_status.eq(1))
                .where(BookBeanEA_Table.book_timestamp.eq(timestamp)).execute() > 0;
    }

    /**
     * Status 0 synced, 1 changed, 2 deleted, the same values the queries above filter on.
     */
    public static void updateSyncStatus(long timestamp, int status) {
        SQLite.update(BookBeanEA.class)
                .set(BookBeanEA_Table.book_synchronization_status.eq(status))
                .where(BookBeanEA_Table.book_timestamp.eq(timestamp)).execute();
    }

    /**
     * Removes the row outright, unlike status 2, which keeps the row and only hides the book.
     */
    public static void delete(long timestamp) {
        SQLite.delete(BookBeanEA.class)
                .where(BookBeanEA_Table.book_timestamp.eq(timestamp)).execute();
    }
}
