/*
 * Stores presentation slots in the PresentationObjects table with the shared schedulable columns,
 * plugging its table name, column list and PresentationObject factory into
 * SchedulableDataObjectDataSource. Importing a presentation also resets its speaker links through
 * parseJSON. getForSpeaker then reads those links back to find every presentation for one speaker.
 */
package com.galvador.confapp.model.datasources;

import android.content.ContentValues;
import android.database.Cursor;

import com.galvador.confapp.model.objects.PresentationObject;
import com.galvador.confapp.model.objects.SchedulableObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PresentationObjectDataSource extends SchedulableDataObjectDataSource {
    /**
     * Read by inherited code only through getDB_TABLE, since a static field here hides the
     * parent's rather than overriding it.
     */
    protected static String DB_TABLE = "PresentationObjects";
    public static String DB_TABLE_CREATE = "CREATE TABLE " + DB_TABLE + "(" + SchedulableDataObjectDataSource.DB_TABLE_CREATE + ");";
    protected static String[] DB_COLUMNS = SchedulableDataObjectDataSource.DB_COLUMNS;

    public List<PresentationObject> getForSpeaker(String speakerID) {
        // Speaker ids are matched through the link table's slot column, and results come back
        // ordered by date, startTime and endTime, all ascending.
        String sql = "SELECT " + DB_TABLE + ".* FROM " + DB_TABLE + " JOIN " + DB_SPEAKER_TABLE + " ON " + DB_TABLE + "." + DB_KEY_IDENTIFIER
                + " = " + DB_SPEAKER_TABLE + "." + DB_SPEAKER_KEY_SLOT + " WHERE " + DB_SPEAKER_TABLE + "." + DB_SPEAKER_KEY_SPEAKER + " = ?"
                + " ORDER BY " + DB_TABLE + ".date ASC, " + DB_TABLE + ".startTime ASC, " + DB_TABLE + ".endTime ASC";
        Cursor cursor = db.rawQuery(sql, new String[] { speakerID });
        cursor.moveToFirst();
        // An empty cursor is already after its last row once moveToFirst fails, so the loop adds
        // nothing.
        ArrayList<PresentationObject> data = new ArrayList();
        while(!cursor.isAfterLast()) {
            PresentationObject curObject = objectFromCursor(this.<PresentationObject>newObject(), cursor);
            if(curObject != null) { data.add(curObject); }
            cursor.moveToNext();
        }
        cursor.close();
        return data;
    }

    protected ContentValues parseJSON(JSONObject json, Map<String, Object> extras) throws JSONException {
        ContentValues values = super.parseJSON(json, extras);
        // Unlinking first makes the new "speakers" array the full set for this slot; without the
        // array every link for it is removed. The identifier is read with getString, so a missing
        // id throws and stops the import.
        unlinkSpeakers(json.getString(getJSON_KEY_IDENTIFIER()));
        linkSpeakers(json.optJSONArray("speakers"), json.getString(getJSON_KEY_IDENTIFIER()));
        return values;
    }

    protected <T extends SchedulableObject> T newObject() { return (T)new PresentationObject(); }
    protected String getDB_TABLE() { return DB_TABLE; }
    protected String[] getDB_COLUMNS() { return DB_COLUMNS; }
}
