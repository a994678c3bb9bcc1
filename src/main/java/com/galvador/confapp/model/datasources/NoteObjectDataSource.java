/*
 * Stores user notes attached to schedule slots, in a table that holds the schedulable columns plus
 * note-specific ones. Notes are read by slot, by prefixed identifier or by row id, each through
 * objectFromCursor, which also fills the shared schedulable fields through the parent. saveObject
 * chooses between insert and update from the note's id and maintains the created and updated
 * timestamps. removeObject deletes by id.
 */
package com.galvador.confapp.model.datasources;

import android.content.ContentValues;
import android.database.Cursor;

import com.galvador.confapp.model.objects.NoteObject;
import com.galvador.confapp.model.objects.SchedulableObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NoteObjectDataSource extends SchedulableObjectDataSource {
    
    protected static final String DB_KEY_IDENTIFIER = "id";
    protected static final String DB_KEY_ALERTINTERVAL = "alertInterval";
    protected static final String DB_KEY_ALTERNATIVESLOTTITLE = "alternativeSlotTitle";
    protected static final String DB_KEY_ALTERNATIVESLOTTYPE = "alternativeSlotType";
    protected static final String DB_KEY_DATECREATED = "dateCreated";
    protected static final String DB_KEY_DATEUPDATED = "dateUpdated";
    protected static final String DB_KEY_SCHEDULEDDATE = "scheduledDate";
    protected static final String DB_KEY_SCHEDULEDTIMEZONE = "scheduledTimezone";
    protected static final String DB_KEY_SLOT = "slot";
    
    protected static String DB_TABLE = "NoteObjects";
    
    protected static String[] _DB_COLUMNS = { DB_KEY_IDENTIFIER, DB_KEY_ALERTINTERVAL, DB_KEY_ALTERNATIVESLOTTITLE, DB_KEY_ALTERNATIVESLOTTYPE, DB_KEY_DATECREATED, DB_KEY_DATEUPDATED, DB_KEY_SCHEDULEDDATE, DB_KEY_SCHEDULEDTIMEZONE, DB_KEY_SLOT };
    /**
     * Combines the schedulable columns with the note columns so queries read both.
     */
    protected static String[] DB_COLUMNS = concat(SchedulableObjectDataSource.DB_COLUMNS, _DB_COLUMNS);
    
    /**
     * AUTOINCREMENT makes SQLite hand out ids starting at 1 and never reuse one, so any stored
     * note has an id above zero, which saveObject relies on.
     */
    public static String DB_TABLE_CREATE = "CREATE TABLE " + DB_TABLE + "(" + DB_KEY_IDENTIFIER + " INTEGER PRIMARY KEY AUTOINCREMENT, " + SchedulableObjectDataSource.DB_TABLE_CREATE + ", " + DB_KEY_ALERTINTERVAL + " INTEGER, " + DB_KEY_ALTERNATIVESLOTTITLE + " TEXT, " + DB_KEY_ALTERNATIVESLOTTYPE + " TEXT, " + DB_KEY_DATECREATED + " NUMERIC, " + DB_KEY_DATEUPDATED + " NUMERIC, " + DB_KEY_SCHEDULEDDATE + " NUMERIC, " + DB_KEY_SCHEDULEDTIMEZONE + " INTEGER, " + DB_KEY_SLOT + " TEXT );";
    
    /**
     * A SQLException from open() is dropped.
     */
    public NoteObjectDataSource() {
        try {
            open();
        } catch (SQLException e) {
        }
    }
    
    public List<NoteObject> getSlotNotes(String slotIdentifier) {
        // Returns the notes of one slot, most recently updated first, with ties broken by creation
        // time.
        Cursor cursor = db.query(getDB_TABLE(), getDB_COLUMNS(), DB_KEY_SLOT + " = ?", new String[] { String.valueOf(slotIdentifier) }, null, null, DB_KEY_DATEUPDATED + " DESC, " + DB_KEY_DATECREATED + " DESC");

        cursor.moveToFirst();
        List<NoteObject> notes = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            NoteObject note = objectFromCursor(newObject(), cursor);
            if (note != null)
                notes.add(note);
            cursor.moveToNext();
        }

        cursor.close();

        return notes;
    }
    
    public <T extends SchedulableObject> List<T> getObjects(String selection) {
        // The default order is most recently updated first, then by creation, date, startTime and
        // endTime, all descending.
        return getObjects(selection, DB_KEY_DATEUPDATED + " DESC, " + DB_KEY_DATECREATED + " DESC, date DESC, startTime DESC, endTime DESC");
    }
    
    // Identifiers look like "NoteObject<id>"
    @Override
    protected <T extends SchedulableObject> T getObject(String identifier) {
        // Only identifiers that start with the prefix are handled. E.g. "NoteObject42" gives 42
        // and a lookup by row id, while "NoteObject0" gives null. Non-numeric text after the
        // prefix makes Long.valueOf throw NumberFormatException.
        if (identifier.indexOf("NoteObject") == 0) {
            long id = Long.valueOf(identifier.replace("NoteObject", ""));
            if (id > 0L) {
                return (T)getObject(id);
            }
        }
        return null;
    }
    
    public NoteObject getObject(long id) {
        // The id is bound as a string argument; no matching row gives null.
        Cursor cursor = db.query(getDB_TABLE(), getDB_COLUMNS(), DB_KEY_IDENTIFIER + " = ?", new String[] { id + "" }, null, null, null);
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }

        cursor.moveToFirst();
        NoteObject note = objectFromCursor(newObject(), cursor);
        cursor.close();

        return note;
    }

    @Override
    protected ContentValues objectData(SchedulableObject object) {
        NoteObject note = (NoteObject)object;
        // Starts from the parent's values for the schedulable columns, then adds the note columns.
        // The id is not included, so an update never changes it.
        ContentValues values = super.objectData(note);
        values.put(DB_KEY_ALERTINTERVAL, note.getAlertInterval());
        values.put(DB_KEY_ALTERNATIVESLOTTITLE, note.getAlternativeSlotTitle());
        values.put(DB_KEY_ALTERNATIVESLOTTYPE, note.getAlternativeSlotType());
        values.put(DB_KEY_DATECREATED, note.getDateCreatedTime());
        values.put(DB_KEY_DATEUPDATED, note.getDateUpdatedTime());
        values.put(DB_KEY_SCHEDULEDDATE, note.getScheduledDateTime());
        values.put(DB_KEY_SCHEDULEDTIMEZONE, note.getScheduledTimezone());
        values.put(DB_KEY_SLOT, note.getSlotIdentifier());

        return values;
    }
    
    @Override
    protected <T extends SchedulableObject> T objectFromCursor(T schedulableObject, Cursor cursor) {
        // The parent fills the schedulable fields first; the identifier is then set to the bare
        // row id as text.
        NoteObject note = (NoteObject)super.objectFromCursor(schedulableObject, cursor);
        note._setIdentifier(cursor.getLong(cursor.getColumnIndex(DB_KEY_IDENTIFIER)) + "");
        note.setAlertInterval(cursor.getInt(cursor.getColumnIndex(DB_KEY_ALERTINTERVAL)));
        note.setAlternativeSlotTitle(cursor.getString(cursor.getColumnIndex(DB_KEY_ALTERNATIVESLOTTITLE)));
        note.setAlternativeSlotType(cursor.getString(cursor.getColumnIndex(DB_KEY_ALTERNATIVESLOTTYPE)));
        note.setDateCreated(cursor.getLong(cursor.getColumnIndex(DB_KEY_DATECREATED)));
        note.setDateUpdated(cursor.getLong(cursor.getColumnIndex(DB_KEY_DATEUPDATED)));
        note.setScheduledDate(cursor.getLong(cursor.getColumnIndex(DB_KEY_SCHEDULEDDATE)));
        note.setScheduledTimezone(cursor.getInt(cursor.getColumnIndex(DB_KEY_SCHEDULEDTIMEZONE)));
        note.setSlotIdentifier(cursor.getString(cursor.getColumnIndex(DB_KEY_SLOT)));
        // Called after every field is set from the row, so the state it records includes all of
        // them.
        note.setAsOriginal();
        
        return (T)note;
    }
    
    @Override
    protected <T extends SchedulableObject> T newObject() {
        return (T)new NoteObject();
    }
    
    public void removeObject(NoteObject note) {
        // Deletes by row id; a note that was never saved matches no row.
        db.delete(getDB_TABLE(), DB_KEY_IDENTIFIER + " = ?", new String[] { note.getId() + "" });
    }
    
    public void saveObject(NoteObject note) {
        // An id above zero means the note is already stored. In that case the row is updated, and
        // dateUpdated moves to now only if hasChanges reports a change. Otherwise both timestamps
        // are set to the same instant and the note takes the id returned by insert.
        if (note.getId() > 0) {
            if (note.hasChanges()) {
                note.setDateUpdated(new Date());
            }
            db.update(getDB_TABLE(), objectData(note), DB_KEY_IDENTIFIER + " = '" + note.getId() + "'", null);
        } else {
            note.setDateCreated(new Date());
            note.setDateUpdated(note.getDateCreated());
            long insertId = db.insert(getDB_TABLE(), null, objectData(note));
            note._setIdentifier(insertId + "");
        }
    }

    @Override
    protected String getDB_TABLE() {
        return DB_TABLE;
    }
    
    @Override
    protected String[] getDB_COLUMNS() {
        return DB_COLUMNS;
    }
}
