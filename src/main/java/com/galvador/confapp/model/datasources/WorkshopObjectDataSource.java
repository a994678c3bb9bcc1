/*
 * Maps workshop records to the WorkshopObjects table using SchedulableDataObjectDataSource's
 * column list and column definitions. newObject supplies WorkshopObject instances, and the two
 * getters point inherited queries at this table.
 */
package com.galvador.confapp.model.datasources;

import com.galvador.confapp.model.objects.SchedulableObject;
import com.galvador.confapp.model.objects.WorkshopObject;

public class WorkshopObjectDataSource extends SchedulableDataObjectDataSource {

    protected static String DB_TABLE = "WorkshopObjects";
    protected static String[] DB_COLUMNS = SchedulableDataObjectDataSource.DB_COLUMNS;
    public static String DB_TABLE_CREATE = "CREATE TABLE " + DB_TABLE + "(" + SchedulableDataObjectDataSource.DB_TABLE_CREATE + ");";

    protected <T extends SchedulableObject> T newObject() {
        return (T)new WorkshopObject();
    }

    protected String getDB_TABLE() {
        return DB_TABLE;
    }
    protected String[] getDB_COLUMNS() {
        return DB_COLUMNS;
    }
}
