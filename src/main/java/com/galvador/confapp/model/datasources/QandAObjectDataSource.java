/*
 * Stores Q&A slots in the QandAObjects table with the shared schedulable columns; it adds no
 * speaker handling, so imports and reads use the inherited behaviour, with newObject supplying
 * QandAObject instances.
 */
package com.galvador.confapp.model.datasources;

import com.galvador.confapp.model.objects.QandAObject;
import com.galvador.confapp.model.objects.SchedulableObject;

public class QandAObjectDataSource extends SchedulableDataObjectDataSource {
    protected static String DB_TABLE = "QandAObjects";
    public static String DB_TABLE_CREATE = "CREATE TABLE " + DB_TABLE + "(" + SchedulableDataObjectDataSource.DB_TABLE_CREATE + ");";
    protected static String[] DB_COLUMNS = SchedulableDataObjectDataSource.DB_COLUMNS;

    protected <T extends SchedulableObject> T newObject() { return (T)new QandAObject(); }
    protected String getDB_TABLE() { return DB_TABLE; }
    protected String[] getDB_COLUMNS() { return DB_COLUMNS; }
}
