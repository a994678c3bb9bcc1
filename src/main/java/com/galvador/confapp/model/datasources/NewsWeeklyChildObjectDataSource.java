/*
 * Persists the child entries of weekly news items in their own table, with each row tagged by its
 * owner's identifier. A weekly source replaces an owner's children by calling unlink and then
 * link. link feeds the JSON array through objectsFromJSON and objectFromJSON, which parse each
 * element with parseJSON, insert it and read it back by row id. getWeeklyChildren returns an
 * owner's children, newest date first, each built by objectFromCursor.
 */
package com.galvador.confapp.model.datasources;

import android.content.ContentValues;
import android.database.Cursor;

import com.galvador.confapp.model.objects.NewsWeeklyChildObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsWeeklyChildObjectDataSource extends LocalDataSource {
    
    protected static final String DB_KEY_IDENTIFIER = "id";
    protected static final String DB_KEY_DATE = "date";
    protected static final String DB_KEY_OWNER = "owner";
    protected static final String DB_KEY_TITLE = "title";
    protected static final String DB_KEY_URL = "url";
    
    protected static String DB_TABLE = "NewsWeeklyChildObjects";
    
    public static final String JSON_OPTION_OWNER = "owner";
    
    protected static String[] DB_COLUMNS = { DB_KEY_IDENTIFIER, DB_KEY_DATE, DB_KEY_OWNER, DB_KEY_TITLE, DB_KEY_URL };
    /**
     * The INTEGER PRIMARY KEY id is SQLite's row id, so the value insert returns is the new row's
     * id.
     */
    public static String DB_TABLE_CREATE = "CREATE TABLE " + DB_TABLE + "(" + DB_KEY_IDENTIFIER + " INTEGER PRIMARY KEY, " + DB_KEY_DATE + " NUMERIC, " + DB_KEY_OWNER + " TEXT, " + DB_KEY_TITLE + " TEXT, " + DB_KEY_URL + " TEXT );";
    
    /**
     * A SQLException from open() is dropped and the instance is still created.
     */
    public NewsWeeklyChildObjectDataSource() {
        try {
            open();
        } catch (SQLException e) {
        }
    }
    
    public NewsWeeklyChildObject getObject(long id) {
        // Looks up at most one row by id and returns null when none matches.
        Cursor cursor = db.query(getDB_TABLE(), getDB_COLUMNS(), DB_KEY_IDENTIFIER + " = '" + id + "'", null, null, null, null, "1");
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }

        cursor.moveToFirst();
        NewsWeeklyChildObject object = objectFromCursor(cursor);
        cursor.close();

        return object;
    }
    
    public List<NewsWeeklyChildObject> getWeeklyChildren(String identifier) {
        // Reads only rows whose owner equals the identifier, ordered by date descending; a row
        // with no owner is never matched.
        Cursor cursor = db.query(getDB_TABLE(), getDB_COLUMNS(), DB_KEY_OWNER + " = ?", new String[] { String.valueOf(identifier) }, null, null, DB_KEY_DATE + " DESC");
        cursor.moveToFirst();

        List<NewsWeeklyChildObject> events = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            NewsWeeklyChildObject event = objectFromCursor(cursor);
            if (event != null)
                events.add(event);
            cursor.moveToNext();
        }

        cursor.close();

        return events;
    }
    
    public NewsWeeklyChildObject objectFromJSON(JSONObject jsonObject, Map<String, Object> extraValues) {
        return objectFromJSON(jsonObject, extraValues, true);
    }
    
    /**
     * With persist false, the parsed values fill a new object in memory only: it gets no id, and
     * its date is set only when parsing produced one. With persist true, the row is inserted and
     * then read back, so the result carries the id SQLite assigned. insert returns -1 on failure,
     * which matches no row and so gives null.
     */
    public NewsWeeklyChildObject objectFromJSON(JSONObject jsonObject, Map<String, Object> extraValues, boolean persist) {
        if (jsonObject == null)
            return null;
        
        try {
            ContentValues values = parseJSON(jsonObject, extraValues);
            if (!persist) {
                NewsWeeklyChildObject object = new NewsWeeklyChildObject();
                Long date = values.getAsLong(DB_KEY_DATE);
                if (date != null)
                    object.setDate(date);
                object.setOwnerIdentifier(values.getAsString(DB_KEY_OWNER));
                object.setTitle(values.getAsString(DB_KEY_TITLE));
                object.setUrl(values.getAsString(DB_KEY_URL));
                return object;
            }

            long insertId = db.insert(getDB_TABLE(), null, values);
            return getObject(insertId);
        } catch (JSONException e) {
            // A parse failure yields null instead of an exception.
            return null;
        }
    }
    
    public List<NewsWeeklyChildObject> objectsFromJSON(JSONArray jsonArray) {
        return objectsFromJSON(jsonArray, null);
    }
    
    /**
     * Returns null for a null array. Elements that are not objects or fail to parse are left out,
     * so the list may be shorter than the array. Every element that parses is persisted.
     */
    public List<NewsWeeklyChildObject> objectsFromJSON(JSONArray jsonArray, Map<String, Object> extraValues) {
        if (jsonArray == null)
            return null;
        
        List<NewsWeeklyChildObject> newsObjectList = new ArrayList<>();
        NewsWeeklyChildObject newsObject;
        for (int idx = 0; idx < jsonArray.length(); idx++) {
            try {
                JSONObject object = jsonArray.getJSONObject(idx);
                if ((newsObject = objectFromJSON(object, extraValues)) != null)
                    newsObjectList.add(newsObject);
            } catch (JSONException e) {
            }
        }

        return newsObjectList;
    }
    
    /**
     * extraValues, when given, holds the owner identifier under JSON_OPTION_OWNER; link supplies
     * it. No id is put, so SQLite assigns a new one on every insert.
     */
    protected ContentValues parseJSON(JSONObject jsonData, Map<String, Object> extraValues) throws JSONException {
        // The capacity leaves out the id column, which SQLite fills.
        ContentValues values = new ContentValues(DB_COLUMNS.length - 1);
        // toTimestamp parses the date text with the pattern yyyy-MM-dd HH:mm:ss.
        values.put(DB_KEY_DATE, toTimestamp(optJsonString(jsonData, "date"), "yyyy-MM-dd HH:mm:ss"));
        // Without extraValues no owner is stored, so getWeeklyChildren never returns the row.
        if (extraValues != null) { values.put(DB_KEY_OWNER, (String)extraValues.get(JSON_OPTION_OWNER)); }
        values.put(DB_KEY_TITLE, optJsonString(jsonData, "title"));
        values.put(DB_KEY_URL, optJsonString(jsonData, "url"));
        
        return values;
    }
    
    /**
     * Builds values for the four non-id columns from an object. The owner is taken from
     * getOwner(), so the object must have an owner.
     */
    protected ContentValues objectData(NewsWeeklyChildObject newsWeeklyObject) {
        ContentValues values = new ContentValues(DB_COLUMNS.length - 1);
        values.put(DB_KEY_DATE, newsWeeklyObject.getDateTime());
        values.put(DB_KEY_OWNER, newsWeeklyObject.getOwner().getIdentifier());
        values.put(DB_KEY_TITLE, newsWeeklyObject.getTitle());
        values.put(DB_KEY_URL, newsWeeklyObject.getUrl());

        return values;
    }
    
    /**
     * Fills every column, including the id, by looking each one up by name.
     */
    protected NewsWeeklyChildObject objectFromCursor(Cursor cursor) {
        NewsWeeklyChildObject newsWeeklyObject = new NewsWeeklyChildObject();
        newsWeeklyObject._setId(cursor.getInt(cursor.getColumnIndex(DB_KEY_IDENTIFIER)));
        newsWeeklyObject.setDate(cursor.getLong(cursor.getColumnIndex(DB_KEY_DATE)));
        newsWeeklyObject.setOwnerIdentifier(cursor.getString(cursor.getColumnIndex(DB_KEY_OWNER)));
        newsWeeklyObject.setTitle(cursor.getString(cursor.getColumnIndex(DB_KEY_TITLE)));
        newsWeeklyObject.setUrl(cursor.getString(cursor.getColumnIndex(DB_KEY_URL)));
        
        return newsWeeklyObject;
    }

    @Override
    protected String getDB_TABLE() {
        return DB_TABLE;
    }

    @Override
    protected String[] getDB_COLUMNS() {
        return DB_COLUMNS;
    }
    
    /**
     * Deletes every child row of the given owner.
     */
    public void unlink(String ownerIdentifier) {
        String selection = DB_KEY_OWNER + " = ?";
        String[] selectionArgs = { ownerIdentifier };
        db.delete(getDB_TABLE(), selection, selectionArgs);
    }
    
    /**
     * The owner is passed as an extra value, which parseJSON writes into each inserted row; a null
     * array inserts nothing.
     */
    public void link(JSONArray jsonArray, final String ownerIdentifier) {
        objectsFromJSON(jsonArray, new HashMap<String, Object>() {
            {
                put(JSON_OPTION_OWNER, ownerIdentifier);                
            }
        });
    }
}
