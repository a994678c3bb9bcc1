/*
 * Keeps the user's schedule as rows linking an item identifier string to an autoincrement id, a
 * completed flag and an alert-suppression flag. schedule inserts a row for an identifier only when
 * none exists and returns the stored row. getScheduledItems walks every row and resolves its
 * identifier to a full item through SchedulableObjectDataSource.getAnyObject, attaching the row to
 * that item. Lookups by item, by id, or by uppercased identifier plus suffix return the first
 * matching row or null; saveObject and removeObject work by id.
 */
package com.galvador.confapp.model.datasources;

import android.content.ContentValues;
import android.database.Cursor;

import com.galvador.confapp.model.objects.SchedulableObject;
import com.galvador.confapp.model.objects.ScheduledObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ScheduledObjectDataSource extends LocalDataSource {

    public static String DB_TABLE = "ScheduledObjects";
    public static final String DB_KEY_ITEM = "item";

    private static ScheduledObjectDataSource sInstance;
    /**
     * Synchronized so concurrent first calls create only one shared instance; the public
     * constructor can still make others.
     */
    public static synchronized ScheduledObjectDataSource getInstance() {
        if (sInstance == null) {
            sInstance = new ScheduledObjectDataSource();
        }
        return sInstance;
    }

    protected static final String DB_KEY_COMPLETED = "completed";
    protected static final String DB_KEY_IDENTIFIER = "identifier";
    protected static final String DB_KEY_SURPRESSALERT = "surpressAlert";
    protected static String[] DB_COLUMNS = {
            DB_KEY_IDENTIFIER,
            DB_KEY_COMPLETED,
            DB_KEY_ITEM,
            DB_KEY_SURPRESSALERT,
    };
    /**
     * A full CREATE statement; identifier is an AUTOINCREMENT primary key, so db.insert returns it
     * as the new row id.
     */
    public static String DB_TABLE_CREATE = "CREATE TABLE "+DB_TABLE+"("+DB_KEY_IDENTIFIER+" INTEGER PRIMARY KEY AUTOINCREMENT, "+DB_KEY_COMPLETED+" INTEGER, "+DB_KEY_ITEM+" TEXT, "+DB_KEY_SURPRESSALERT+" INTEGER" + " );";

    public ScheduledObjectDataSource() {
        super();
        try {
            open();
        } catch (SQLException e) {}
    }

    /**
     * Calling twice for the same identifier returns the existing row instead of adding a second
     * one. If the insert fails, db.insert returns -1, the id > 0 check fails and null is returned.
     */
    public ScheduledObject schedule(String identifier) {
        ScheduledObject scheduledObject = getItemObject(identifier);
        if (scheduledObject == null) {
            ContentValues objectData = new ContentValues();
            objectData.put(DB_KEY_COMPLETED, false);
            objectData.put(DB_KEY_ITEM, identifier);
            objectData.put(DB_KEY_SURPRESSALERT, 0);
            long id = db.insert(getDB_TABLE(), null, objectData);
            if (id > 0) {
                scheduledObject = getObjectById(id);
            }

        }
        return scheduledObject;
    }

    @Override
    protected String getDB_TABLE() {
        return DB_TABLE;
    }

    @Override
    protected String[] getDB_COLUMNS() {
        return DB_COLUMNS;
    }

    public List<SchedulableObject> getScheduledItems() {
        Cursor mCursor = db.query(getDB_TABLE(),
                getDB_COLUMNS(),
                null,
                null, null, null, null);

        mCursor.moveToFirst();
        // A fresh data source per call, but its list of item sources is static and so shared
        // across calls.
        SchedulableObjectDataSource schedulableObjectDataSource = new SchedulableObjectDataSource();
        List<SchedulableObject> results = new ArrayList<SchedulableObject>();

        while (!mCursor.isAfterLast()) {
            SchedulableObject schedulableObject = schedulableObjectDataSource.getAnyObject(
                    mCursor.getString(mCursor.getColumnIndex(DB_KEY_ITEM))
            );
            // Rows whose identifier no longer resolves to any item are left out of the result but
            // stay in the table.
            if (schedulableObject != null) {
                schedulableObject.setScheduled(objectFromCursor(mCursor));
                results.add(schedulableObject);
            }
            mCursor.moveToNext();
        }

        mCursor.close();
        return results;
    }

    /**
     * Matches the identifier uppercased and followed by suffix, so "abc" with "-1" looks up item
     * "ABC-1". A null identifier throws NullPointerException at toUpperCase.
     */
    public ScheduledObject getObject(String identifier, String suffix) {

        Cursor mCursor = db.query(getDB_TABLE(),
                getDB_COLUMNS(),
                DB_KEY_ITEM+" = ?",
                new String[]{identifier.toUpperCase()+suffix}, null, null, null, "1");

        if(mCursor.getCount() == 0) {
            mCursor.close();
            return null;
        }
        mCursor.moveToFirst();

        ScheduledObject scheduledObject = objectFromCursor(mCursor);
        mCursor.close();
        return scheduledObject;
    }

    public ScheduledObject getObjectById(long id) {

        Cursor mCursor = db.query(getDB_TABLE(),
                getDB_COLUMNS(),
                DB_KEY_IDENTIFIER+" = '"+id+"'",
                null, null, null, null, "1");

        if(mCursor.getCount() == 0) {
            mCursor.close();
            return null;
        }
        mCursor.moveToFirst();

        ScheduledObject scheduledObject = objectFromCursor(mCursor);
        mCursor.close();
        return scheduledObject;
    }

    /**
     * Matches the item text exactly, with no uppercasing, unlike getObject.
     */
    public ScheduledObject getItemObject(String identifier) {

        Cursor mCursor = db.query(getDB_TABLE(),
                getDB_COLUMNS(),
                DB_KEY_ITEM+" = ?",
                new String[]{identifier}, null, null, null, "1");

        if(mCursor.getCount() == 0) {
            mCursor.close();
            return null;
        }
        mCursor.moveToFirst();

        ScheduledObject scheduledObject = objectFromCursor(mCursor);
        mCursor.close();
        return scheduledObject;
    }

    /**
     * Always builds a new ScheduledObject; both flags are true only when the stored integer is 1.
     */
    protected ScheduledObject objectFromCursor(Cursor mCursor) {
        ScheduledObject scheduledObject = new ScheduledObject();

        scheduledObject.setId(mCursor.getInt(mCursor.getColumnIndex(DB_KEY_IDENTIFIER)));
        scheduledObject.setCompleted(mCursor.getInt(mCursor.getColumnIndex(DB_KEY_COMPLETED)) == 1);
        scheduledObject.setItemIdentifier(mCursor.getString(mCursor.getColumnIndex(DB_KEY_ITEM)));
        scheduledObject.setSuppressAlert(mCursor.getInt(mCursor.getColumnIndex(DB_KEY_SURPRESSALERT)) == 1);

        return scheduledObject;
    }

    /**
     * The identifier column is left out, so saving never changes a row's id.
     */
    protected ContentValues objectData(ScheduledObject object) {
        ContentValues objectData = new ContentValues(DB_COLUMNS.length-1);

        objectData.put(DB_KEY_COMPLETED, object.getCompleted());
        objectData.put(DB_KEY_ITEM, object.getItemIdentifier());
        objectData.put(DB_KEY_SURPRESSALERT, object.getSuppressAlert());

        return objectData;
    }

    public void removeObject(ScheduledObject scheduledObject) {
        if (scheduledObject != null) {
            // A null argument is ignored; otherwise the row with that id is deleted, and no match
            // deletes nothing.
            db.delete(getDB_TABLE(), DB_KEY_IDENTIFIER + " = ?", new String[]{"" + scheduledObject.getId()});
        }
    }

    public void saveObject(ScheduledObject object) {

        // Rewrites completed, item and alert flag for the row with the object's id; if no row has
        // that id, nothing changes.
        db.update(getDB_TABLE(), objectData(object), DB_KEY_IDENTIFIER + " = ?", new String[]{"" + object.getId()});
    }
}
