// Stands in for DBFlow's FlowManager (database setup), which is not served here.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.ModelTable;

import java.util.HashSet;
import java.util.Set;

/**
 * Owns the app's SQLite database. Each model class gets its table the first time it is used.
 */
public final class FlowManager {
    private static final String DATABASE_NAME = "AppDatabase.db";

    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> createdTables = new HashSet<>();

    private FlowManager() {
    }

    /**
     * Opens the database in the application's data directory. Calling it again (a new
     * application, as in tests) closes the previous database first.
     */
    public static synchronized void init(Context context) {
        if (helper != null) {
            helper.close();
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        helper = new SQLiteOpenHelper(app, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are created on first use of their model class.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // There is only one version.
            }
        };
        createdTables.clear();
    }

    /** The database, with the table of {@code modelClass} created if it did not exist yet. */
    public static synchronized SQLiteDatabase database(Class<?> modelClass) {
        if (helper == null) {
            throw new IllegalStateException("FlowManager.init(Context) has not been called");
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // This stub creates a model's table on its first use; DBFlow creates every table when the
        // database is first made.
        if (createdTables.add(modelClass)) {
            db.execSQL(ModelTable.of(modelClass).createSql());
        }
        return db;
    }
}
