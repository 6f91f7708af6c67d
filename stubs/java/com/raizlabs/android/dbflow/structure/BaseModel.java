// Stands in for DBFlow's BaseModel, which is not served here.
package com.raizlabs.android.dbflow.structure;

import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * Base of the database models: {@link #save()} writes the model to its table.
 */
public abstract class BaseModel {

    /**
     * Inserts the model when its id (first field) is 0 and sets the id from the new row;
     * otherwise updates the row with that id (inserting it under that id when it is gone).
     *
     * @return true when a row was written
     */
    public boolean save() {
        ModelTable table = ModelTable.of(getClass());
        SQLiteDatabase db = FlowManager.database(getClass());
        long id = table.id(this);
        if (id != 0 && table.update(db, this) > 0) {
            return true;
        }
        long rowId = table.insert(db, this, id != 0);
        if (rowId == -1) {
            return false;
        }
        table.setId(this, rowId);
        return true;
    }
}
