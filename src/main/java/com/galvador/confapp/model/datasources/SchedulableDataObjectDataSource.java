/*
 * Base data source for schedule entries that carry an identifier, creation and update dates, a
 * list flag and a session, on top of SchedulableObjectDataSource's columns. Subclasses supply
 * their table, columns and object type through getDB_TABLE, getDB_COLUMNS and newObject, which the
 * shared queries and writes here go through. JSON import runs from objectsFromJSON or
 * classedObjectsFromJSON into objectFromJSON, which calls parseJSON for column values, then
 * inserts or updates the row and re-reads it through objectFromCursor. Speaker links live in the
 * shared SchedulableSpeakerLink table keyed by slot and speaker, filled by linkSpeakers.
 */
package com.galvador.confapp.model.datasources;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.galvador.confapp.model.objects.ConferenceObject;
import com.galvador.confapp.model.objects.DayObject;
import com.galvador.confapp.model.objects.ModeratorObject;
import com.galvador.confapp.model.objects.SchedulableDataObject;
import com.galvador.confapp.model.objects.SchedulableObject;
import com.galvador.confapp.model.objects.SessionObject;
import com.galvador.confapp.model.objects.SpeakerObject;
import com.galvador.confapp.model.objects.StreamObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchedulableDataObjectDataSource extends SchedulableObjectDataSource {
    protected static final String DB_KEY_IDENTIFIER = "identifier";
    protected static final String DB_KEY_PRESENTINLIST = "presentInList";
    protected static final String DB_KEY_SESSION = "session";
    protected static final String DB_KEY_DATECREATED = "dateCreated";
    protected static final String DB_KEY_DATEUPDATED = "dateUpdated";
    private static String[] _DB_COLUMNS = {DB_KEY_IDENTIFIER, DB_KEY_DATECREATED, DB_KEY_DATEUPDATED, DB_KEY_IDENTIFIER, DB_KEY_PRESENTINLIST, DB_KEY_SESSION};
    /**
     * A column-definition fragment, not a whole statement: subclasses wrap it in their own CREATE
     * TABLE, and it ends with the parent's fragment so both column sets land in one table.
     */
    public static String DB_TABLE_CREATE = DB_KEY_IDENTIFIER + " TEXT PRIMARY KEY, " + DB_KEY_DATECREATED + " NUMERIC, " + DB_KEY_DATEUPDATED + " NUMERIC, " + DB_KEY_PRESENTINLIST + " INTEGER, " + DB_KEY_SESSION + " TEXT, " + SchedulableObjectDataSource.DB_TABLE_CREATE;
    protected static String[] DB_COLUMNS = LocalDataSource.concat(_DB_COLUMNS, SchedulableObjectDataSource.DB_COLUMNS);
    protected static final String DB_SPEAKER_TABLE = "SchedulableSpeakerLink";
    protected static final String DB_SPEAKER_KEY_SLOT = "slot";
    protected static final String DB_SPEAKER_KEY_SPEAKER = "speaker";
    /**
     * The composite primary key lets a given speaker be linked to a given slot only once;
     * inserting the same pair again is rejected.
     */
    public static final String DB_SPEAKER_TABLE_CREATE = "CREATE TABLE " + DB_SPEAKER_TABLE + "(" + DB_SPEAKER_KEY_SLOT + " TEXT, " + DB_SPEAKER_KEY_SPEAKER + " TEXT, PRIMARY KEY (" + DB_SPEAKER_KEY_SLOT + ", " + DB_SPEAKER_KEY_SPEAKER + "));";
    protected static final String[] DB_SPEAKER_COLUMNS = {DB_SPEAKER_KEY_SLOT, DB_SPEAKER_KEY_SPEAKER};

    /**
     * Read through getJSON_KEY_IDENTIFIER, so subclasses can also switch keys by overriding that
     * getter.
     */
    protected String JSON_KEY_IDENTIFIER = "id";
    /**
     * Built lazily by getAnyOptionSources and reused for the life of this instance.
     */
    private List<SchedulableObjectDataSource> anyOptionSources = null;
    private SpeakerObjectDataSource speakerSource;
    private ModeratorObjectDataSource moderatorSource;

    public SchedulableDataObjectDataSource() {
        // An SQLException from open() is caught and dropped, so construction does not fail on it;
        // speakerSource is made eagerly because parseJSON in subclasses needs it.
        try { open(); } catch (SQLException e) {}
        speakerSource = new SpeakerObjectDataSource();
    }

    public <T extends SchedulableObject> T getObject(String identifier) {
        // Limit "1" returns at most one row, and the key column comes from getDB_KEY_IDENTIFIER so
        // subclasses can key on another column.
        Cursor cursor = db.query(getDB_TABLE(), getDB_COLUMNS(), getDB_KEY_IDENTIFIER() + " = ?", new String[] { identifier }, null, null, null, "1");
        if(cursor.getCount() == 0) { cursor.close(); return null; }
        cursor.moveToFirst();
        T result = objectFromCursor(this.<T>newObject(), cursor);
        cursor.close();
        return result;
    }

    public List<SchedulableDataObject> getSessionObjects(String sessionID) {
        List<SchedulableDataObject> result = new ArrayList<>();

        // Each source is queried on its own and its rows appended, so the list is grouped by
        // source in getAnyOptionSources order (panels first, breaks last) and sorted only within
        // each group.
        for(SchedulableObjectDataSource source : getAnyOptionSources()) {
            result.addAll(source.getObjects(
                    "session = " + DatabaseUtils.sqlEscapeString(String.valueOf(sessionID)),
                    "position ASC, date ASC, startTime ASC, endTime ASC"
            ));
        }

        return result;
    }

    // Gets a session's moderator
    public ModeratorObject getModerator(String sessionID) {
        // These should not have their own moderator
        if(this instanceof ModeratorObjectDataSource) { return null; }

        // The moderator source is created on first use and kept. Rows are sorted by position, so
        // the lowest-position moderator is returned; no rows gives null.
        if(moderatorSource == null) { moderatorSource = new ModeratorObjectDataSource(); }
        List<ModeratorObject> objects = moderatorSource.getObjects("session = " + DatabaseUtils.sqlEscapeString(String.valueOf(sessionID)), "position ASC");
        if(objects == null || objects.size() <= 0) { return null; }
        return objects.get(0);
    }

    /**
     * Builds a WHERE fragment for the parent getAllObjects from the optional filters, e.g. two
     * days and one session give date IN (d1,d2) AND session IN (s1), each value quoted by
     * sqlEscapeString; with no filters the fragment stays empty.
     */
    public List<SchedulableDataObject> getAllObjects(ConferenceObject currentConference, List<DayObject> days, List<SessionObject> sessions) {
        String rawQuery = "";
        // If specific days given, limit to those
        if(days != null && days.size() > 0) {
            rawQuery += "date IN (";
            int i = 0;
            for(DayObject day : days) {
                if(i > 0) { rawQuery += ","; }
                rawQuery += DatabaseUtils.sqlEscapeString(String.valueOf(day.getDateTime()));
                i++;
            }
            rawQuery += ")";
        }
        // If specific sessions given, limit to those
        if(sessions != null && sessions.size() > 0) {
            // AND is only needed when the day filter has already written a clause.
            if(rawQuery.length() > 0) { rawQuery += " AND "; }
            rawQuery += "session IN (";
            int i = 0;
            for(SessionObject session : sessions) {
                if(i > 0) { rawQuery += ","; }
                rawQuery += DatabaseUtils.sqlEscapeString(String.valueOf(session.getIdentifier()));
                i++;
            }
            rawQuery += ")";
        } else if(currentConference != null && currentConference.getStreams() != null) {
            // A conference without any sessions in its streams has nothing to list
            List<SessionObject> validSessions = new ArrayList<>();
            // validSessions is only counted: when no stream holds a session an empty list is
            // returned at once, otherwise the query goes on with just the day filter.
            for(StreamObject stream : currentConference.getStreams()) {
                for(SessionObject session : stream.getSessions()) { validSessions.add(session); }
            }
            if(validSessions.size() == 0) {
                return new ArrayList<>();
            }
        }
        return super.getAllObjects(rawQuery);
    }
    public <T extends SchedulableDataObject> T objectFromJSON(JSONObject json, Map<String, Object> extras) {
        // Defaults to updating a row that already has the same identifier.
        return objectFromJSON(json, extras, true);
    }
    // Stores the object described by the JSON. An existing object is updated when updateExisting is set, otherwise a new row is inserted.
    @SuppressWarnings("unchecked")
    public <T extends SchedulableDataObject> T objectFromJSON(JSONObject json, Map<String, Object> extras, boolean updateExisting) {
        if(json == null) { return null; }
        T object = null;
        try {
            // The existing row is looked up before parseJSON runs; a missing identifier key throws
            // JSONException, which makes the method return null.
            object = getObject(json.getString(getJSON_KEY_IDENTIFIER()));
            ContentValues values = parseJSON(json, extras);
            // Add creation date (if exists)
            if(getDB_KEY_CREATED().length() > 0 && getJSON_KEY_CREATED().length() > 0) {
                values.put(getDB_KEY_CREATED(), toTimestamp(json.getString(getJSON_KEY_CREATED()), "yyyy-MM-dd"));
            }
            // Add update date (if exists)
            if(getDB_KEY_UPDATED().length() > 0 && getJSON_KEY_UPDATED().length() > 0) {
                values.put(getDB_KEY_UPDATED(), toTimestamp(json.getString(getJSON_KEY_UPDATED()), "yyyy-MM-dd"));
            }

            // Update the object and return it
            if(object == null || !updateExisting) {
                // The JSON id is set as the new row's primary key, and the row is re-read so the
                // result matches what was stored. When updateExisting is false and the id already
                // exists, the key makes the insert fail and the re-read returns the stored row.
                values.put(DB_KEY_IDENTIFIER, json.getString(getJSON_KEY_IDENTIFIER()));
                db.insert(getDB_TABLE(), null, values);
                object = (T)getObject(json.getString(getJSON_KEY_IDENTIFIER()));
            } else {
                // The update is keyed by the stored object's identifier and the row is re-read so
                // the returned object reflects the new values.
                db.update(getDB_TABLE(), values, DB_KEY_IDENTIFIER + " = ?", new String[] { object.getIdentifier() });
                object = (T)getObject(object.getIdentifier());
            }
            return object;
        } catch (JSONException e) {
            return null;
        }
    }
    /**
     * Passes null extras, so parseJSON leaves the session column out.
     */
    public <T extends SchedulableDataObject> List<T> objectsFromJSON(JSONArray json) { return objectsFromJSON(json, null); }
    /**
     * Sends each element to the data source for its "type", compared in lower case, so "Q&A" goes
     * to QandAObjectDataSource. Elements with a missing or unlisted type, or that are not JSON
     * objects, are skipped. Each source is created at most once per call, on first need.
     */
    public List<SchedulableDataObject> classedObjectsFromJSON(JSONArray json, Map<String, Object> extras) {
        if(json == null) { return null; }
        List<SchedulableDataObject> results = new ArrayList<>();

        BreakObjectDataSource break_source = null;
        ModeratorObjectDataSource moderator_source = null;
        PanelObjectDataSource panel_source = null;
        PresentationObjectDataSource presentation_source = null;
        QandAObjectDataSource qanda_source = null;
        WorkshopObjectDataSource workshop_source = null;

        for(int i = 0; i < json.length(); i++) {
            try {
                SchedulableDataObject finalObject = null;
                JSONObject curObject = json.getJSONObject(i);
                String curType = curObject.optString("type").toLowerCase();
                if(curType.equals("break")) {
                    if(break_source == null) { break_source = new BreakObjectDataSource(); }
                    finalObject = break_source.objectFromJSON(curObject, extras);
                }else if (curType.equals("moderator")) {
                    if(moderator_source == null) { moderator_source = new ModeratorObjectDataSource(); }
                    finalObject = moderator_source.objectFromJSON(curObject, extras);
                }else if (curType.equals("panel")) {
                    if(panel_source == null) { panel_source = new PanelObjectDataSource(); }
                    finalObject = panel_source.objectFromJSON(curObject, extras);
                }else if (curType.equals("presentation")) {
                    if(presentation_source == null) { presentation_source = new PresentationObjectDataSource(); }
                    finalObject = presentation_source.objectFromJSON(curObject, extras);
                }else if (curType.equals("q&a")) {
                    if(qanda_source == null) { qanda_source = new QandAObjectDataSource(); }
                    finalObject = qanda_source.objectFromJSON(curObject, extras);
                }else if (curType.equals("workshop")) {
                    if(workshop_source == null) { workshop_source = new WorkshopObjectDataSource(); }
                    finalObject = workshop_source.objectFromJSON(curObject, extras);
                }

                if(finalObject != null) { results.add(finalObject); }
            } catch (JSONException e) { continue; }
        }
        return results;
    }
    /**
     * Every element goes through this source's own objectFromJSON, so all are stored in this table
     * regardless of any type field; null results and non-object entries are left out.
     */
    public <T extends SchedulableDataObject> List<T> objectsFromJSON(JSONArray json, Map<String, Object> extras) {
        if(json == null) { return null; }
        List<T> results = new ArrayList<>();
        for(int i = 0; i < json.length(); i++) {
            try {
                T object = this.<T>objectFromJSON(json.getJSONObject(i), extras);
                if(object != null) { results.add(object); }
            } catch (JSONException e) { continue; }
        }
        return results;
    }

    // Deletes an object from the data source.
    public void removeObject(SchedulableDataObject object) {
        db.delete(getDB_TABLE(), getDB_KEY_IDENTIFIER() + " = ?", new String[] { object.getIdentifier() });
    }
    /**
     * Deletes all listed ids in one statement. Example: ["a", 7] builds "identifier = ? OR
     * identifier = ?" with arguments "a" and "7", since String.valueOf turns numbers into text; an
     * empty array deletes nothing.
     */
    public void removeObjects(JSONArray json) {
        if(json == null) { return; }
        String whereQuery = "";
        List<String> whereArgs = new ArrayList<>();
        for(int i = 0; i < json.length(); i++) {
            try {
                String curIdentifier = String.valueOf(json.get(i));
                if(whereQuery.length() > 0) { whereQuery += " OR "; }
                whereQuery += getDB_KEY_IDENTIFIER() + " = ?";
                whereArgs.add(curIdentifier); }
            catch (JSONException e) { }
        }
        if(whereQuery.length() > 0) {
            db.delete(getDB_TABLE(), whereQuery, whereArgs.toArray(new String[0]));
        }
    }

    public void saveObject(SchedulableDataObject object) {
        // Update only: an object without a row is not inserted, and objectData needs the object's
        // session to be set.
        db.update(getDB_TABLE(), objectData(object), getDB_KEY_IDENTIFIER() + " = ?", new String[] { object.getIdentifier() });
    }

    protected void unlinkSpeakers(String identifier) {
        db.delete(DB_SPEAKER_TABLE, DB_SPEAKER_KEY_SLOT + " = ?", new String[] { identifier });
    }

    protected void linkSpeakers(JSONArray json, String slotID) {
        if(json == null) { return; }
        // Speakers are first stored or updated in their own table, and only those that parsed are
        // linked by id.
        List<SpeakerObject> speakers = speakerSource.objectsFromJSON(json, null);
        if(speakers.size() <= 0) { return; }

        List<String> speakerIDs = new ArrayList();
        for(SpeakerObject curSpeaker : speakers) { speakerIDs.add(curSpeaker.getIdentifier()); }
        linkSpeakers(speakerIDs, slotID);
    }
    protected void linkSpeakers(List<String> speakers, String slotID) {
        if(speakers.size() == 0) { return; }
        // One ContentValues is reused with the speaker value overwritten on each pass; a pair
        // already linked is rejected by the composite key.
        ContentValues values = new ContentValues();
        values.put(DB_SPEAKER_KEY_SLOT, slotID);
        for(String curSpeaker : speakers) {
            values.put(DB_SPEAKER_KEY_SPEAKER, curSpeaker);
            db.insert(DB_SPEAKER_TABLE, null, values);
        }
    }
    protected ContentValues parseJSON(JSONObject json, Map<String, Object> extras) throws JSONException {
        ContentValues values = super.parseJSON(json, extras);
        values.put(DB_KEY_IDENTIFIER, optJsonString(json, getJSON_KEY_IDENTIFIER()));
        // Every object imported from JSON is marked present in the list; objectFromCursor maps the
        // stored 1 back to true.
        values.put(DB_KEY_PRESENTINLIST, true);
        // The session comes from extras under "session" and must be a String or absent; without
        // extras the column is not written.
        if(extras != null) { values.put(DB_KEY_SESSION, (String)extras.get("session")); }
        return values;
    }
    protected ContentValues objectData(SchedulableObject src) {
        SchedulableDataObject object = (SchedulableDataObject)src;
        ContentValues values = super.objectData(object);
        values.put(getDB_KEY_CREATED(), object.getDateCreatedTime());
        values.put(getDB_KEY_UPDATED(), object.getDateUpdatedTime());
        values.put(DB_KEY_IDENTIFIER, object.getIdentifier());
        values.put(DB_KEY_PRESENTINLIST, object.getPresentInList());
        // getSession() must not be null here, or building the values throws.
        values.put(DB_KEY_SESSION, object.getSession().getIdentifier());
        return values;
    }
    protected <T extends SchedulableObject> T objectFromCursor(T src, Cursor cursor) {
        SchedulableDataObject object = (SchedulableDataObject)super.objectFromCursor(src, cursor);
        // Columns are looked up by name, so each one read here must be in the column list of the
        // query that produced the cursor.
        object._setIdentifier(cursor.getString(cursor.getColumnIndex(DB_KEY_IDENTIFIER)));
        object.setDateCreated(cursor.getLong(cursor.getColumnIndex(getDB_KEY_CREATED())));
        object.setDateUpdated(cursor.getLong(cursor.getColumnIndex(getDB_KEY_UPDATED())));
        object.setPresentInList(cursor.getInt(cursor.getColumnIndex(DB_KEY_PRESENTINLIST)) == 1);
        object.setSessionIdentifier(cursor.getString(cursor.getColumnIndex(DB_KEY_SESSION)));
        return (T)object;
    }
    protected List<SchedulableObjectDataSource> getAnyOptionSources() {
        if(anyOptionSources == null) {
            // Built once per instance; its order sets the grouping of getSessionObjects results.
            anyOptionSources = new ArrayList<SchedulableObjectDataSource>() {{
                add(new PanelObjectDataSource());
                add(new PresentationObjectDataSource());
                add(new ShowEventObjectDataSource());
                add(new QandAObjectDataSource());
                add(new WorkshopObjectDataSource());
                add(new BreakObjectDataSource());
            }};
        }

        return anyOptionSources;
    }
    protected String getDB_KEY_IDENTIFIER() { return DB_KEY_IDENTIFIER; }
    protected String getDB_KEY_CREATED() { return DB_KEY_DATECREATED; }
    protected String getDB_KEY_UPDATED() { return DB_KEY_DATEUPDATED; }
    protected String getJSON_KEY_IDENTIFIER() { return JSON_KEY_IDENTIFIER; }
    /**
     * Empty JSON date keys turn off date copying in objectFromJSON; subclasses override both
     * getters to turn it on.
     */
    protected String getJSON_KEY_CREATED() { return ""; }
    protected String getJSON_KEY_UPDATED() { return ""; }
}
