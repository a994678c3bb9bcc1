/*
 * Stores weekly news items in their own table using the shared news columns, and keeps each item's
 * child entries in step with it. Importing a weekly item replaces its children, and reading one
 * attaches its children from the child source.
 */
package com.galvador.confapp.model.datasources;

import android.content.ContentValues;
import android.database.Cursor;

import com.galvador.confapp.model.objects.DataObject;
import com.galvador.confapp.model.objects.NewsObject;
import com.galvador.confapp.model.objects.NewsWeeklyObject;

import java.sql.SQLException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsWeeklyObjectDataSource extends NewsObjectDataSource {
    
    protected static String DB_TABLE = "NewsWeeklyObjects";
    
    protected static String[] DB_COLUMNS = NewsObjectDataSource.DB_COLUMNS;
    /**
     * A full CREATE TABLE statement that wraps the shared column definitions.
     */
    public static String DB_TABLE_CREATE = "CREATE TABLE " + DB_TABLE + "(" + NewsObjectDataSource.DB_TABLE_CREATE + ");";
    
    private NewsWeeklyChildObjectDataSource childSource;
    
    public NewsWeeklyObjectDataSource() {
        try {
            open();
        } catch (SQLException e) {
        }
        childSource = new NewsWeeklyChildObjectDataSource();
    }
    
    @Override
    protected ContentValues parseJSON(JSONObject jsonData, Map<String, Object> extraValues) throws JSONException {
        // The old children are deleted before the new ones are linked; the reverse order would
        // also delete the freshly inserted rows. Both calls use the identifier from the item's
        // JSON.
        ContentValues values = super.parseJSON(jsonData, extraValues);
        
        NewsWeeklyChildObjectDataSource source = new NewsWeeklyChildObjectDataSource();
        source.unlink(optJsonString(jsonData, getJSON_KEY_IDENTIFIER()));
        source.link(jsonData.optJSONArray("children"), optJsonString(jsonData, getJSON_KEY_IDENTIFIER()));
        
        return values;
    }
    
    @Override
    protected <T extends DataObject> T objectFromCursor(Cursor cursor) {
        NewsWeeklyObject newsObject = (NewsWeeklyObject)super.objectFromCursor(cursor);
        // Children come back ordered by date, newest first.
        newsObject.setChildren(childSource.getWeeklyChildren(newsObject.getIdentifier()));

        return (T)newsObject;
    }
    
    @Override
    protected <T extends NewsObject> T newObject() {
        return (T)new NewsWeeklyObject();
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
