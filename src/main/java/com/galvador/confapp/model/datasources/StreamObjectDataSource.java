/*
 * Stores conference streams in the StreamObjects table and rebuilds StreamObject models, each tied
 * to its conference by identifier. Parsing a stream from JSON also parses and stores its sessions
 * through a private SessionObjectDataSource, which receives the stream identifier in its options.
 * This happens inside parseJSON, before the stream row itself is written. objectFromJSON is
 * overridden so that a stream whose JSON has no identifier is keyed by its conference instead.
 * getConferenceStreams reads a conference's streams in display order.
 */
package com.galvador.confapp.model.datasources;

import android.content.ContentValues;
import android.database.Cursor;

import com.galvador.confapp.model.objects.DataObject;
import com.galvador.confapp.model.objects.StreamObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamObjectDataSource extends LocalObjectDataSource {

    protected static final String DB_KEY_COLOR = "color";
    protected static final String DB_KEY_CONFERENCE = "conference";
    /**
     * The column this names is "position"; parseJSON fills it from the JSON "order" value.
     */
    protected static final String DB_KEY_ORDER = "position";
    protected static final String DB_KEY_SHORTTITLE = "shortTitle";
    protected static final String DB_KEY_TEXTCOLOR = "textColor";
    protected static final String DB_KEY_TITLE = "title";

    protected static String DB_TABLE = "StreamObjects";
    public static String DB_TABLE_CREATE = "CREATE TABLE " + DB_TABLE + "(" +
            DB_KEY_IDENTIFIER + " TEXT PRIMARY KEY, " +
            DB_KEY_COLOR + " TEXT, " +
            DB_KEY_CONFERENCE + " TEXT, " +
            DB_KEY_ORDER + " INTEGER, " +
            DB_KEY_SHORTTITLE + " TEXT, " +
            DB_KEY_TEXTCOLOR + " TEXT, " +
            DB_KEY_TITLE + " TEXT );";

    protected static String[] DB_COLUMNS = {
            DB_KEY_IDENTIFIER,
            DB_KEY_COLOR,
            DB_KEY_CONFERENCE,
            DB_KEY_ORDER,
            DB_KEY_SHORTTITLE,
            DB_KEY_TEXTCOLOR,
            DB_KEY_TITLE
    };

    /**
     * Created in the constructor after open(); parseJSON uses it to store the sessions nested in
     * each stream's JSON.
     */
    private SessionObjectDataSource sessionSource;

    /**
     * Key under which parseJSON hands the stream's identifier to session parsing.
     */
    public static final String JSON_OPTION_STREAM = "stream";

    public StreamObjectDataSource() {
        try {
            open();
        } catch (SQLException e) {
        }

        sessionSource = new SessionObjectDataSource();
    }

    @Override
    protected String getDB_TABLE() {
        return DB_TABLE;
    }

    @Override
    protected String[] getDB_COLUMNS() {
        return DB_COLUMNS;
    }

    @Override
    public <T extends DataObject> T objectFromJSON(JSONObject jsonObject, Map<String, Object> options, boolean retrieveBlocking) {
        // Null JSON returns null without touching the database.
        if (jsonObject == null)
            return null;
        try {
            // streams without an identifier are keyed by their conference
            String identifier;
            // Example: JSON without an identifier and options {"conference": "c1"} gives
            // "stream-c1"; with neither, the identifier stays null. The containsKey call requires
            // options to be non-null on that path.
            if (jsonObject.has(getJSON_KEY_IDENTIFIER())) {
                identifier = optJsonString(jsonObject, getJSON_KEY_IDENTIFIER());
            } else if (options.containsKey("conference")) {
                identifier = "stream-" + options.get("conference");
            } else {
                identifier = null;
            }

            // The existing row, if any, is looked up first because it decides between update and
            // insert below.
            T object = getObject(identifier);

            // parseJSON also stores the nested sessions, so they are written whichever branch
            // follows.
            ContentValues values = parseJSON(jsonObject, options);
            // Timestamps are copied only when both the column and JSON key names are non-empty.
            // getString throws if the JSON lacks the key; that lands in the catch, which returns
            // null before the stream row is written.
            if (getDB_KEY_CREATED().length() > 0 && getJSON_KEY_CREATED().length() > 0) {
                values.put(getDB_KEY_CREATED(), jsonObject.getString(getJSON_KEY_CREATED()));
            }
            if (getDB_KEY_UPDATED().length() > 0 && getJSON_KEY_UPDATED().length() > 0) {
                values.put(getDB_KEY_UPDATED(), jsonObject.getString(getJSON_KEY_UPDATED()));
            }
            // Updates only when the row exists and retrieveBlocking is true; otherwise the insert
            // path runs. SQLiteDatabase.insert reports a primary-key clash by returning -1 rather
            // than throwing, so in that case an existing row keeps its values.
            if (object != null && retrieveBlocking) {
                db.update(getDB_TABLE(), values, getDB_KEY_IDENTIFIER() + " = ?", new String[]{String.valueOf(object.getIdentifier())});
                // Re-read after the write, so the returned model reflects the stored row.
                object = getObject(object.getIdentifier());
            } else {
                // Replaces the identifier parseJSON put. With no JSON identifier and no conference
                // option, the row key becomes NULL instead of the "stream-null" text parseJSON
                // builds.
                values.put(getDB_KEY_IDENTIFIER(), identifier);
                db.insert(getDB_TABLE(), null, values);
                object = getObject(identifier);
            }
            return object;
        } catch (JSONException e) {

        }
        // Reached only when a JSONException was caught above.
        return null;
    }

    @Override
    protected ContentValues parseJSON(JSONObject jsonObject, Map<String, Object> options) throws JSONException {
        ContentValues returnValues = new ContentValues(DB_COLUMNS.length - 1);

        if (jsonObject.has(getJSON_KEY_IDENTIFIER())) {
            returnValues.put(DB_KEY_IDENTIFIER, optJsonString(jsonObject, getJSON_KEY_IDENTIFIER()));
        } else {
            // Without a conference option the concatenation yields "stream-null".
            returnValues.put(DB_KEY_IDENTIFIER, "stream-" + options.get("conference"));
        }
        returnValues.put(DB_KEY_COLOR, toColor(jsonObject, "color", 1));
        // optInt gives 0 when "order" is missing or not numeric, so such streams sort first.
        returnValues.put(DB_KEY_ORDER, jsonObject.optInt("order"));
        returnValues.put(DB_KEY_SHORTTITLE, optJsonString(jsonObject, "shortTitle"));
        returnValues.put(DB_KEY_TEXTCOLOR, toColor(jsonObject, "text_color", 1));
        returnValues.put(DB_KEY_TITLE, optJsonString(jsonObject, "title"));

        // link conference and stream
        returnValues.put(DB_KEY_CONFERENCE, (String) options.get("conference"));

        // parse sessions
        Map<String, Object> sessionOptions = new HashMap<>();
        // Sessions are tagged with the identifier chosen above, for example "stream-c1", under
        // JSON_OPTION_STREAM.
        sessionOptions.put(JSON_OPTION_STREAM, returnValues.get(DB_KEY_IDENTIFIER));
        // optJSONArray passes null when "sessions" is missing or not an array.
        sessionSource.objectsFromJSON(jsonObject.optJSONArray("sessions"), sessionOptions);

        return returnValues;
    }

    @Override
    protected ContentValues objectData(DataObject dataObject) {
        // Only the non-identifier columns are built here.
        ContentValues returnValue = new ContentValues(DB_COLUMNS.length - 1);
        StreamObject object = (StreamObject) dataObject;

        returnValue.put(DB_KEY_COLOR, object.getColor());
        // Requires the model's conference to be set; only that conference's identifier is stored.
        returnValue.put(DB_KEY_CONFERENCE, object.getConference().getIdentifier());
        returnValue.put(DB_KEY_ORDER, object.getOrder());
        returnValue.put(DB_KEY_SHORTTITLE, object.getShortTitle());
        returnValue.put(DB_KEY_TEXTCOLOR, object.getTextColor());
        returnValue.put(DB_KEY_TITLE, object.getTitle());

        return returnValue;
    }

    @Override
    protected <T extends DataObject> T objectFromCursor(Cursor cursor) {
        StreamObject object = new StreamObject();
        object._setIdentifier(cursor.getString(cursor.getColumnIndex(DB_KEY_IDENTIFIER)));
        object.setColor(cursor.getString(cursor.getColumnIndex(DB_KEY_COLOR)));
        // Only the conference identifier is restored; no conference model is loaded here.
        object.setConferenceIdentifier(cursor.getString(cursor.getColumnIndex(DB_KEY_CONFERENCE)));
        object.setOrder(cursor.getInt(cursor.getColumnIndex(DB_KEY_ORDER)));
        object.setShortTitle(cursor.getString(cursor.getColumnIndex(DB_KEY_SHORTTITLE)));
        object.setTextColor(cursor.getString(cursor.getColumnIndex(DB_KEY_TEXTCOLOR)));
        object.setTitle(cursor.getString(cursor.getColumnIndex(DB_KEY_TITLE)));

        return (T) object;
    }

    /**
     * Streams with equal position fall back to title order, so two at position 0 titled "Beta" and
     * "Alpha" come out Alpha, Beta. A null identifier becomes the text "null" through
     * String.valueOf.
     */
    public List<StreamObject> getConferenceStreams(String conferenceIdentifier) {
        Cursor cursor = db.query(getDB_TABLE(), getDB_COLUMNS(), DB_KEY_CONFERENCE + " = ?", new String[]{String.valueOf(conferenceIdentifier)}, null, null, DB_KEY_ORDER + " ASC, " + DB_KEY_TITLE + " ASC");
        cursor.moveToFirst();
        List<StreamObject> streams = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            StreamObject object = objectFromCursor(cursor);
            if (object != null) {
                streams.add(object);
            }
            cursor.moveToNext();
        }
        // Closed only after every row has been turned into a model.
        cursor.close();
        return streams;
    }
}
