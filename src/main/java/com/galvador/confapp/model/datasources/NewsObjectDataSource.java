/*
 * Stores news items in SQLite and merges the kinds of news into one result. The base class itself
 * never builds objects: getAnyOptionSources lazily makes one sub-source per kind (article,
 * exhibitor, weekly). Reads fan out to them, either as one UNION query whose rows go back to the
 * owning sub-source by table name, or by asking each sub-source in turn for an identifier. JSON
 * imports dispatch on each item's "type" to the matching sub-source. Subclasses supply newObject,
 * their table name and their columns, while parseJSON, objectData and objectFromCursor map the
 * shared columns between JSON, ContentValues, the cursor and NewsObject.
 */
package com.galvador.confapp.model.datasources;

import android.content.ContentValues;
import android.database.Cursor;

import com.galvador.confapp.model.objects.DataObject;
import com.galvador.confapp.model.objects.ImageObject;
import com.galvador.confapp.model.objects.NewsObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsObjectDataSource extends LocalObjectDataSource {
    
    protected static final String DB_KEY_ACTIONLINK = "actionLink";
    protected static final String DB_KEY_CONTENT = "content";
    protected static final String DB_KEY_EVENTIDENTIFIER = "eventIdentifier";
    protected static final String DB_KEY_IMAGE = "image";
    protected static final String DB_KEY_POSITION = "position";
    protected static final String DB_KEY_ARCHIVED = "archived";
    protected static final String DB_KEY_TITLE = "title";
    protected static final String DB_KEY_URL = "url";
    
    /**
     * Every news table has these columns, and subclasses reuse the same array. As a static field
     * it is hidden, not overridden, so code must go through getDB_COLUMNS to get a subclass's
     * columns.
     */
    protected static String[] DB_COLUMNS = { DB_KEY_IDENTIFIER, DB_KEY_ACTIONLINK, DB_KEY_ARCHIVED, DB_KEY_CONTENT, DB_KEY_EVENTIDENTIFIER, DB_KEY_IMAGE, DB_KEY_POSITION, DB_KEY_TITLE, DB_KEY_URL };

    /**
     * Holds only the column definitions, without CREATE TABLE; a subclass wraps them with its own
     * table name, as NewsWeeklyObjectDataSource does.
     */
    public static String DB_TABLE_CREATE = DB_KEY_IDENTIFIER + " TEXT PRIMARY KEY, " + DB_KEY_ACTIONLINK + " TEXT, " + DB_KEY_ARCHIVED + " INTEGER, " + DB_KEY_CONTENT + " TEXT, " + DB_KEY_EVENTIDENTIFIER + " TEXT, " + DB_KEY_IMAGE + " INTEGER, " + DB_KEY_POSITION + " INTEGER, " + DB_KEY_TITLE + " TEXT, " + DB_KEY_URL + " TEXT";
    private ImageObjectDataSource imageSource;
    
    /**
     * Null until getAnyOptionSources first runs; after that it holds this instance's per-kind
     * sub-sources.
     */
    private List<NewsObjectDataSource> anyOptionSources = null;
    
    /**
     * A SQLException from open() is dropped, so construction always goes on to create the image
     * source.
     */
    public NewsObjectDataSource() {
        try {
            open();
        } catch (SQLException e) {
        }
        imageSource = new ImageObjectDataSource();
    }
    
    /**
     * Returns news of every kind, with no filter, ordered by position ascending.
     */
    public List<NewsObject> getAllObjects() {
        return getAllObjects(null, DB_KEY_POSITION + " ASC");
    }
    
    /**
     * selection is inserted verbatim as the WHERE clause of each per-table SELECT, so it may only
     * name columns that every table has. order is inserted verbatim after ORDER BY on the merged
     * result.
     */
    public List<NewsObject> getAllObjects(String selection, String order) {
        StringBuilder stringBuilder = new StringBuilder();
        Map<String, NewsObjectDataSource> dataSourceMap = new HashMap<>();
        Set<String> dbColumns = new HashSet<>();

        // First pass: maps each table name to its source and collects the union of all the
        // sources' columns.
        for (NewsObjectDataSource source : getAnyOptionSources()) {
            dataSourceMap.put(source.getDB_TABLE(), source);
            dbColumns.addAll(Arrays.asList(source.getDB_COLUMNS()));
        }

        // Second pass builds one SELECT per source. The set is not changed during this loop, so
        // each SELECT walks the same column order, which UNION needs to line the columns up. E.g.
        // tables A(id,title) and B(id,url) with set order id,title,url give "SELECT id, title,
        // Null as url, 'A' as db_table FROM A UNION SELECT id, Null as title, url, 'B' as db_table
        // FROM B".
        for (NewsObjectDataSource source : getAnyOptionSources()) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append(" UNION ");
            }

            stringBuilder.append("SELECT ");
            List<String> currentColumns = Arrays.asList(source.getDB_COLUMNS());
            int columnIterator = 0;
            
            for (String column : dbColumns) {
                if (columnIterator > 0) {
                    stringBuilder.append(", ");
                }

                if (currentColumns.contains(column)) {
                    stringBuilder.append(column);
                } else {
                    // A column this table lacks becomes NULL under that name, so every branch has
                    // the same width.
                    stringBuilder.append("Null as " + column);
                }
                
                columnIterator++;
            }
            
            // The literal table name rides along as db_table so each result row can be sent back
            // to its own source. UNION without ALL drops only rows that are equal in every column,
            // this one included.
            stringBuilder.append(", '" + source.getDB_TABLE() + "' as db_table FROM " + source.getDB_TABLE());
            if (selection != null && selection.length() > 0) {
                stringBuilder.append(" WHERE " + selection);
            }
        }

        // Wrapping the union lets ORDER BY apply to the merged rows rather than to the last branch
        // alone.
        String sql = "SELECT * FROM (" + stringBuilder.toString() + ")";
        if (order != null && order.length() > 0) {
            sql += " ORDER BY " + order;
        }
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        List<NewsObject> newsObjects = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            // The source that owns the row's table builds it, so each row becomes the subclass its
            // table stores.
            NewsObjectDataSource source = dataSourceMap.get(cursor.getString(cursor.getColumnIndex("db_table")));
            NewsObject newsObject = (NewsObject)source.objectFromCursor(cursor);
            if (newsObject != null)
                newsObjects.add(newsObject);
            cursor.moveToNext();
        }
        cursor.close();

        return newsObjects;
    }
    
    /**
     * Asks the sub-sources in list order (article, exhibitor, weekly) and returns the first
     * non-null match, or null if none has the identifier. The cast to T is unchecked.
     */
    public <T extends NewsObject> T getAnyObject(String identifier) {
        for (NewsObjectDataSource source : getAnyOptionSources()) {
            T anyObject = (T)source.getObject(identifier);
            if (anyObject != null) {
                return anyObject;
            }
        }
        
        return  null;
    }
    
    /**
     * Returns null for a null array. Elements whose "type" is "article", "press" or "weekly" go to
     * the article, exhibitor and weekly sources. Any other type is skipped, including a missing
     * one (optString gives an empty string), and so is an element that is not a JSON object.
     */
    public <T extends NewsObject> List<T> classedObjectsFromJSON(JSONArray jsonArray, Map<String, Object> extraValues) {
        if (jsonArray == null)
            return null;
        
        // These indices rely on the fixed order in which getAnyOptionSources adds its entries.
        NewsArticleObjectDataSource articleSource = (NewsArticleObjectDataSource)getAnyOptionSources().get(0);
        NewsExhibitorObjectDataSource pressReleaseSource = (NewsExhibitorObjectDataSource)getAnyOptionSources().get(1);
        NewsWeeklyObjectDataSource weeklySource = (NewsWeeklyObjectDataSource)getAnyOptionSources().get(2);
        
        List<T> newsObjectList = new ArrayList<>();
        T newsObject;
        for (int idx = 0; idx < jsonArray.length(); idx++) {
            try {
                JSONObject object = jsonArray.getJSONObject(idx);

                newsObject = null;
                String type = object.optString("type");
                
                if (type.equals("article")) {
                    newsObject = (T)articleSource.objectFromJSON(object, extraValues);
                } else if (type.equals("press")) {
                    newsObject = (T)pressReleaseSource.objectFromJSON(object, extraValues);
                } else if (type.equals("weekly")) {
                    newsObject = (T)weeklySource.objectFromJSON(object, extraValues);
                }
                
                if (newsObject != null)
                    newsObjectList.add(newsObject);
            } catch (JSONException e) {
            }
        }

        return newsObjectList;
    }
    
    @Override
    protected ContentValues parseJSON(JSONObject jsonData, Map<String, Object> extraValues) throws JSONException {
        // The image path is read from links.image; it stays null when there is no links object.
        String imagePath = null;
        if (jsonData.has("links")) {
            imagePath = optJsonString(jsonData.optJSONObject("links"), "image");
        }
        ImageObject image = imageSource.fromRequestPath(imagePath, true);

        ContentValues values = new ContentValues();
        values.put(DB_KEY_ACTIONLINK, optJsonString(jsonData, "action"));
        // Stored as true only when archived is exactly 1; an absent value or any other number
        // gives false.
        values.put(DB_KEY_ARCHIVED, jsonData.optInt("archived", 0) == 1);
        values.put(DB_KEY_CONTENT, optJsonString(jsonData, "content"));
        values.put(DB_KEY_EVENTIDENTIFIER, optJsonString(jsonData, "event"));
        values.put(DB_KEY_IMAGE, image == null ? null : image.getId());
        // A missing position becomes 0.
        values.put(DB_KEY_POSITION, jsonData.optInt("position"));
        values.put(DB_KEY_TITLE, optJsonString(jsonData, "title"));
        values.put(DB_KEY_URL, optJsonString(jsonData, "url"));
        
        return values;
    }
    
    @Override
    protected ContentValues objectData(DataObject newsObject) {
        // Capacity is one less than the column count because the identifier is not put here; the
        // eight values below fill it.
        ContentValues values = new ContentValues(DB_COLUMNS.length - 1);
        NewsObject object = (NewsObject)newsObject;
        values.put(DB_KEY_ACTIONLINK, object.getActionLink());
        values.put(DB_KEY_ARCHIVED, object.getArchived());
        values.put(DB_KEY_CONTENT, object.getContent());
        values.put(DB_KEY_EVENTIDENTIFIER, object.getEventIdentifier());
        values.put(DB_KEY_IMAGE, object.getImage() == null ? null : object.getImage().getId());
        values.put(DB_KEY_POSITION, object.getPosition());
        values.put(DB_KEY_TITLE, object.getTitle());
        values.put(DB_KEY_URL, object.getUrl());
        
        return values;
    }
    
    @Override
    protected <T extends DataObject> T objectFromCursor(Cursor cursor) {
        // newObject supplies the concrete type, so on this base class the call throws. Columns are
        // looked up by name, which also lets this read rows of the UNION cursor, where the column
        // order differs and db_table is extra.
        NewsObject newsObject = newObject();
        newsObject._setIdentifier(cursor.getString(cursor.getColumnIndex(DB_KEY_IDENTIFIER)));
        newsObject.setActionLink(cursor.getString(cursor.getColumnIndex(DB_KEY_ACTIONLINK)));
        // The archived integer maps back to true only when it is 1.
        newsObject.setArchived(cursor.getInt(cursor.getColumnIndex(DB_KEY_ARCHIVED)) == 1);
        newsObject.setContent(cursor.getString(cursor.getColumnIndex(DB_KEY_CONTENT)));
        newsObject.setEventIdentifier(cursor.getString(cursor.getColumnIndex(DB_KEY_EVENTIDENTIFIER)));
        newsObject.setImage(imageSource.getObject(cursor.getInt(cursor.getColumnIndex(DB_KEY_IMAGE))));
        newsObject.setPosition(cursor.getInt(cursor.getColumnIndex(DB_KEY_POSITION)));
        newsObject.setTitle(cursor.getString(cursor.getColumnIndex(DB_KEY_TITLE)));
        newsObject.setUrl(cursor.getString(cursor.getColumnIndex(DB_KEY_URL)));
        
        return (T)newsObject;
    }
    
    /**
     * Subclasses override this to return their own NewsObject type; the base version always
     * throws.
     */
    protected <T extends NewsObject> T newObject() {
        throw new RuntimeException("newObject not implemented for NewsDataSource");
    }

    @Override
    protected String getDB_TABLE() {
        return "NewsArticleObjects";
    }
    
    @Override
    protected String[] getDB_COLUMNS() {
        return DB_COLUMNS;
    }
    
    /**
     * Built lazily and cached per instance. Each entry is itself a NewsObjectDataSource, so making
     * them in the constructor would recurse without end. The add order fixes the indices that
     * classedObjectsFromJSON uses.
     */
    protected List<NewsObjectDataSource> getAnyOptionSources() {
        if (anyOptionSources == null) {
            anyOptionSources = new ArrayList<NewsObjectDataSource>() {
                {
                    add(new NewsArticleObjectDataSource());
                    add(new NewsExhibitorObjectDataSource());
                    add(new NewsWeeklyObjectDataSource());
                }
            };
        }
        
        return anyOptionSources;
    }
}
