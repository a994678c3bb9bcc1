/*
 * Maps show sponsor records between parsed JSON, rows of the ShowSponsorObjects table and
 * ShowSponsorObject models, using the shared LocalObjectDataSource plumbing. parseJSON turns one
 * JSON sponsor into column values and tags it with the show identifier passed in the options. As a
 * side effect, it starts a download for each listed asset. objectData builds the same column
 * values from an in-memory model, and objectFromCursor rebuilds a model from a row. getSponsors
 * reads back a show's sponsors in position order through the inherited db field, after the
 * constructor has called open().
 */
package com.galvador.confapp.model.datasources;

import android.content.ContentValues;
import android.database.Cursor;

import com.galvador.confapp.helpers.NetworkManager;
import com.galvador.confapp.model.objects.DataObject;
import com.galvador.confapp.model.objects.ShowSponsorObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowSponsorObjectDataSource extends LocalObjectDataSource {

    /**
     * Holds the sponsor's asset list as JSON array text, written through toJSONString and read
     * back with new JSONArray in objectFromCursor.
     */
    protected static final String DB_KEY_ASSETDOWNLOADS = "assetDownloads";

    protected static final String DB_KEY_CONTENT = "content";
    protected static final String DB_KEY_LINK = "link";
    protected static final String DB_KEY_POSITION = "position";
    protected static final String DB_KEY_SHOW = "show";
    protected static final String DB_KEY_TITLE = "title";
    protected static final String DB_KEY_TYPE = "type";

    /**
     * DB_TABLE_CREATE is built from this value once, during static initialisation, so assigning
     * DB_TABLE later would not change the create statement.
     */
    protected static String DB_TABLE = "ShowSponsorObjects";
    public static String DB_TABLE_CREATE = "CREATE TABLE " + DB_TABLE + "(" +
            DB_KEY_IDENTIFIER + " TEXT PRIMARY KEY, " +
            DB_KEY_ASSETDOWNLOADS + " TEXT, " +
            DB_KEY_CONTENT + " TEXT, " +
            DB_KEY_LINK + " TEXT, " +
            DB_KEY_POSITION + " INTEGER, " +
            DB_KEY_SHOW + " TEXT, " +
            DB_KEY_TITLE + " TEXT, " +
            DB_KEY_TYPE + " INTEGER );";

    /**
     * Lists the same columns as the create statement; every name here is one that objectFromCursor
     * looks up with getColumnIndex.
     */
    protected static String[] DB_COLUMNS = {
            DB_KEY_IDENTIFIER,
            DB_KEY_ASSETDOWNLOADS,
            DB_KEY_CONTENT,
            DB_KEY_LINK,
            DB_KEY_POSITION,
            DB_KEY_SHOW,
            DB_KEY_TITLE,
            DB_KEY_TYPE
    };

    public static final String JSON_OPTION_SHOW = "show";

    /**
     * Any SQLException from open() is caught and dropped, so construction itself does not fail on
     * it.
     */
    public ShowSponsorObjectDataSource() {
        try {
            open();
        } catch (SQLException e) {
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

    @Override
    protected ContentValues parseJSON(JSONObject jsonObject, Map<String, Object> options) throws JSONException {
        // The capacity covers every column but the identifier, which this method never puts.
        ContentValues returnValues = new ContentValues(DB_COLUMNS.length - 1);

        // optJSONArray yields null when "assets" is missing or not an array; that null still goes
        // to toJSONString but skips the download loop below.
        JSONArray downloads = jsonObject.optJSONArray("assets");
        returnValues.put(DB_KEY_ASSETDOWNLOADS, toJSONString(downloads));
        returnValues.put(DB_KEY_CONTENT, optJsonString(jsonObject, "content"));
        returnValues.put(DB_KEY_LINK, optJsonString(jsonObject, "link"));
        returnValues.put(DB_KEY_TITLE, optJsonString(jsonObject, "title"));
        returnValues.put(DB_KEY_TYPE, jsonObject.optInt("type"));
        // The type is the placement (0 home, 1 conference, 2 exhibition) that the menus read as the position.
        returnValues.put(DB_KEY_POSITION, jsonObject.optInt("type"));

        // The show identifier comes from the caller's options, not the JSON; the cast needs that
        // entry to be a String, and a missing entry stores NULL.
        returnValues.put(DB_KEY_SHOW, (String) options.get(JSON_OPTION_SHOW));

        // Every parse starts downloads, even for a sponsor already stored; null entries are
        // skipped, so ["a.pdf", null] starts one download.
        if (downloads != null) {
            for (int i = 0; i < downloads.length(); i++) {
                if (!downloads.isNull(i)) {
                    NetworkManager.startFileDownload(downloads.optString(i), null);
                }
            }
        }

        return returnValues;
    }

    /**
     * Takes position from getPosition and type from getType separately, so a model whose two
     * values differ keeps both, whereas parseJSON stores the JSON type in each.
     */
    @Override
    protected ContentValues objectData(DataObject object) {
        ContentValues returnValue = new ContentValues(DB_COLUMNS.length - 1);
        ShowSponsorObject sponsor = (ShowSponsorObject) object;

        returnValue.put(DB_KEY_ASSETDOWNLOADS, toJSONString(sponsor.getAssetDownloads()));
        returnValue.put(DB_KEY_CONTENT, sponsor.getContent());
        returnValue.put(DB_KEY_LINK, sponsor.getLink());
        returnValue.put(DB_KEY_POSITION, sponsor.getPosition());
        returnValue.put(DB_KEY_SHOW, sponsor.getShowIdentifier());
        returnValue.put(DB_KEY_TITLE, sponsor.getTitle());
        returnValue.put(DB_KEY_TYPE, sponsor.getType());

        return returnValue;
    }

    @Override
    protected <T extends DataObject> T objectFromCursor(Cursor cursor) {
        ShowSponsorObject object = new ShowSponsorObject();
        object._setIdentifier(cursor.getString(cursor.getColumnIndex(DB_KEY_IDENTIFIER)));
        // If the stored text does not parse as a JSON array, the JSONException is swallowed: the
        // asset downloads stay unset while the other fields still load.
        try {
            object.setAssetDownloads(toList(new JSONArray(cursor.getString(cursor.getColumnIndex(DB_KEY_ASSETDOWNLOADS)))));
        } catch (JSONException e){}
        object.setContent(cursor.getString(cursor.getColumnIndex(DB_KEY_CONTENT)));
        object.setLink(cursor.getString(cursor.getColumnIndex(DB_KEY_LINK)));
        object.setPosition(cursor.getInt(cursor.getColumnIndex(DB_KEY_POSITION)));
        object.setShowIdentifier(cursor.getString(cursor.getColumnIndex(DB_KEY_SHOW)));
        object.setTitle(cursor.getString(cursor.getColumnIndex(DB_KEY_TITLE)));
        object.setType(cursor.getInt(cursor.getColumnIndex(DB_KEY_TYPE)));

        // Unchecked cast; callers must expect a ShowSponsorObject.
        return (T) object;
    }

    /**
     * Returns one show's sponsors sorted by position ascending, or an empty list. String.valueOf
     * turns a null showIdentifier into the text "null", so the query then matches rows holding
     * that text rather than SQL NULL.
     */
    public List<ShowSponsorObject> getSponsors(String showIdentifier) {
        Cursor cursor = db.query(getDB_TABLE(), getDB_COLUMNS(), DB_KEY_SHOW + " = ?", new String[]{String.valueOf(showIdentifier)}, null, null, DB_KEY_POSITION + " ASC");
        // On an empty result moveToFirst leaves the cursor past the last row, so the loop body
        // never runs.
        cursor.moveToFirst();
        List<ShowSponsorObject> sponsors = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            ShowSponsorObject object = (ShowSponsorObject) objectFromCursor(cursor);
            if (object != null) {
                sponsors.add(object);
            }
            cursor.moveToNext();
        }
        // The cursor is closed only after every row has been copied into a model.
        cursor.close();
        return sponsors;
    }
}
