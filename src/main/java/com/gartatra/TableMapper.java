package com.gartatra;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Maps an entity to a SQLite table: its name, the values of a row to write, and the entity read
 * back from a cursor row.
 */
public interface TableMapper {

    String tableName();

    ContentValues toContentValues();

    /**
     * Returns Object, so callers cast to the entity type they expect.
     */
    Object fromCursor(Cursor cursor);
}
