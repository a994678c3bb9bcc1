/*
 * Reads and writes the columns shared by all schedule items (body, extended body, cancelled flag,
 * date, duration, start and end times, order, title) and can query across eight item tables at
 * once. The concrete sources live in a lazily built static list. getAllObjects joins every listed
 * table in one UNION query and tags each row with its table name. It then hands each row to the
 * owning source's newObject and objectFromCursor. getAnyObject asks each source in list order for
 * an identifier, and parseJSON and objectData turn JSON or an item into column values.
 */
package com.galvador.confapp.model.datasources;

import android.content.ContentValues;
import android.database.Cursor;

import com.galvador.confapp.model.objects.SchedulableObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SchedulableObjectDataSource extends LocalDataSource {

    protected static final String DB_KEY_BODY = "body";
    protected static final String DB_KEY_BODYEXTENDED = "bodyExtended";
    protected static final String DB_KEY_CANCELLED = "cancelled";
    protected static final String DB_KEY_DATE = "date";
    protected static final String DB_KEY_DURATION = "duration";
    protected static final String DB_KEY_ENDTIME = "endTime";
    protected static final String DB_KEY_ORDER = "position";
    protected static final String DB_KEY_STARTTIME = "startTime";
    protected static final String DB_KEY_TITLE = "title";
    
    /**
     * Column names every item table has in common; objectFromCursor reads exactly these nine by
     * name, so any cursor passed to it must contain all of them.
     */
    protected static String[] DB_COLUMNS = {
            DB_KEY_BODY, 
            DB_KEY_BODYEXTENDED, 
            DB_KEY_CANCELLED,
            DB_KEY_DATE, 
            DB_KEY_DURATION,
            DB_KEY_ENDTIME, 
            DB_KEY_ORDER,
            DB_KEY_STARTTIME,
            DB_KEY_TITLE,
    };
    /**
     * Holds only the column definitions with their SQLite types, not a full CREATE TABLE
     * statement.
     */
    public static String DB_TABLE_CREATE = DB_KEY_BODY+" TEXT, "+DB_KEY_BODYEXTENDED+" TEXT, "+DB_KEY_CANCELLED+" INTEGER, "+DB_KEY_DATE+" NUMERIC, "+DB_KEY_DURATION+" INTEGER, "+DB_KEY_ENDTIME+" TEXT, "+DB_KEY_ORDER+" INTEGER, "+DB_KEY_STARTTIME+" TEXT, "+DB_KEY_TITLE+" TEXT";

    /**
     * Static, so the list is shared by every instance; it stays null until the first
     * getAnyOptionSources call builds it.
     */
    private static List<SchedulableObjectDataSource> anyOptionSources = null;

    /**
     * Opens the database as soon as the source is built; an SQLException from open is caught and
     * discarded.
     */
    public SchedulableObjectDataSource() {
        super();
        try {
            open();
        } catch (SQLException e) {}
    }
    
    /**
     * The base class has no table of its own, so it reports null columns and an empty table name;
     * each source in the list overrides these, and getAllObjects needs a real column array from
     * every one.
     */
    @Override
    protected String[] getDB_COLUMNS() {
        return null;
    }

    @Override
    protected String getDB_TABLE() {
        return "";
    }
    
    /**
     * Sources are tried in list order and the first non-null result wins, so an identifier found
     * in two tables resolves to the earlier source; returns null when no source matches, and the
     * unchecked cast fails only where the caller assigns to a mismatched type.
     */
    public <T extends SchedulableObject> T getAnyObject(String itemIdentifier) {
        Iterator<SchedulableObjectDataSource> iterator = getAnyOptionSources().iterator();
        while (iterator.hasNext()) {
            SchedulableObjectDataSource dataSource = iterator.next();
            SchedulableObject schedulableObject = dataSource.getObject(itemIdentifier);
            if (schedulableObject != null) {
                return (T) schedulableObject;
            }
        }

        return null;
    }

    public <T extends SchedulableObject> List<T> getAllObjects(String whereClause) {
        
        // Default order is date, then start time, then end time, all ascending; the two times are
        // TEXT columns, so they compare as strings.
        return getAllObjects(whereClause, DB_KEY_DATE+" ASC, "+DB_KEY_STARTTIME+" ASC, "+DB_KEY_ENDTIME+" ASC");
    }
    
    /**
     * Each listed table gets one SELECT branch over the union of all column names, with missing
     * columns filled as Null. For example, tables A{x,y} and B{x,z} give "SELECT x, y, Null as z,
     * 'A' as db_table FROM A UNION SELECT x, Null as y, z, 'B' as db_table FROM B". The
     * whereClause is raw SQL repeated in every branch. UNION drops identical rows, which can only
     * collapse rows from the same table because db_table differs between tables.
     */
    public <T extends SchedulableObject> List<T> getAllObjects(String whereClause, String orderBy) {
        StringBuilder query = new StringBuilder();
        Map<String,SchedulableObjectDataSource> dataSourceMap = new HashMap<String, SchedulableObjectDataSource>();
        HashSet<String> allColumns = new HashSet<String>();
        
        for (SchedulableObjectDataSource dataSource : getAnyOptionSources()) {
            // Table name to source, used later to route each result row back to the source that
            // owns it.
            dataSourceMap.put(dataSource.getDB_TABLE(), dataSource);
            allColumns.addAll(Arrays.asList(dataSource.getDB_COLUMNS()));
        }
        Iterator<SchedulableObjectDataSource> iterator = getAnyOptionSources().iterator();
        while (iterator.hasNext()) {
            SchedulableObjectDataSource dataSource = iterator.next();
            if (query.length() > 0) query.append(" UNION ");
            // list every column in the same order, padding the ones a table lacks, so the UNION lines up
            List<String> sourceColumns = Arrays.asList(dataSource.getDB_COLUMNS());
            String separator = "SELECT ";
            // Every branch walks the same HashSet instance, so the columns come out in the same
            // order in each SELECT, which UNION needs to line the branches up.
            for (String column : allColumns) {
                query.append(separator + (sourceColumns.contains(column) ? column : "Null as " + column));
                separator = ", ";
            }
            // A literal column naming the row's table; it is the only way to tell afterwards which
            // source a row came from.
            query.append(", '"+dataSource.getDB_TABLE()+"' as db_table FROM "+dataSource.getDB_TABLE());
            if (whereClause != null && whereClause.length() > 0) query.append(" WHERE "+whereClause);
        }
        // The union is wrapped in an outer SELECT so ORDER BY sorts the combined rows rather than
        // one branch; orderBy may only name columns in the union or db_table.
        Cursor mCursor = db.rawQuery("SELECT * FROM ("+query.toString()+")"+(orderBy != null && orderBy.length() > 0 ? " ORDER BY "+orderBy : ""), null);
        mCursor.moveToFirst();
        List<SchedulableObject> results = new ArrayList<SchedulableObject>();

        while (!mCursor.isAfterLast()) {
            SchedulableObjectDataSource dataSource = dataSourceMap.get(mCursor.getString(mCursor.getColumnIndex("db_table")));
            // newObject comes from the row's own source, so each row becomes that source's item
            // type; padded columns read back as whatever the cursor returns for Null.
            SchedulableObject schedulableObject = dataSource.objectFromCursor(dataSource.<T>newObject(), mCursor);
            if (schedulableObject != null) {
                results.add(schedulableObject);
            }
            mCursor.moveToNext();
        }

        mCursor.close();
        return (List<T>) results;
    }
    
    /**
     * Queries only this source's own table and columns; a null whereClause or orderBy means no
     * filter or no sort.
     */
    public <T extends SchedulableObject> List<T> getObjects(String whereClause, String orderBy) {
        Cursor mCursor = db.query(getDB_TABLE(),
                getDB_COLUMNS(),
                whereClause, 
                null, null, null, orderBy);

        mCursor.moveToFirst();
        List<T> results = new ArrayList<T>();

        while (!mCursor.isAfterLast()) {
            T schedulableObject = objectFromCursor(this.<T>newObject(), mCursor);
            if (schedulableObject != null) {
                results.add(schedulableObject);
            }
            mCursor.moveToNext();
        }

        mCursor.close();
        return results;
    }
    
    /**
     * The "date" key is required: getString throws JSONException when it is absent. It is
     * converted with toTimestamp using the yyyy-MM-dd pattern. "cancelled" counts as true only
     * when it equals 1, and a missing "order" becomes 0.
     */
    protected ContentValues parseJSON(JSONObject object, Map<String, Object> sessionGroupMap) throws JSONException {
        ContentValues results = new ContentValues();

        JSONObject timeObject = object.optJSONObject("times");

        results.put(DB_KEY_BODY, optJsonString(object, "description"));
        results.put(DB_KEY_BODYEXTENDED, optJsonString(object, "description_extended"));
        results.put(DB_KEY_CANCELLED, object.optInt("cancelled", 0) == 1);
        results.put(DB_KEY_DATE, toTimestamp(object.getString("date"), "yyyy-MM-dd"));
        // When the "times" object is absent, duration, end and start are stored as null. When it
        // is present but lacks "duration", optInt yields 0.
        results.put(DB_KEY_DURATION, timeObject == null ? null : timeObject.optInt("duration"));
        results.put(DB_KEY_ENDTIME, timeObject == null ? null : optJsonString(timeObject, "end"));
        results.put(DB_KEY_ORDER, object.optInt("order"));
        results.put(DB_KEY_STARTTIME, timeObject == null ? null : optJsonString(timeObject, "start"));
        results.put(DB_KEY_TITLE, optJsonString(object, "title"));

        return results;
    }
    
    protected ContentValues objectData(SchedulableObject object) {
        // The size argument is only an initial capacity; the map still takes all nine values.
        ContentValues objectData = new ContentValues(DB_COLUMNS.length-1);

        objectData.put(DB_KEY_BODY, object.getBody());
        objectData.put(DB_KEY_BODYEXTENDED, object.getBodyExtended());
        objectData.put(DB_KEY_CANCELLED, object.getCancelled());
        objectData.put(DB_KEY_DATE, object.getDateTime());
        objectData.put(DB_KEY_DURATION, object.getDuration());
        objectData.put(DB_KEY_ENDTIME, object.getEndTime());
        objectData.put(DB_KEY_ORDER, object.getOrder());
        objectData.put(DB_KEY_STARTTIME, object.getStartTime());
        objectData.put(DB_KEY_TITLE, object.getTitle());
        
        return objectData;
    }

    /**
     * getObjects and getAllObjects call this for every row, so a source used with either must
     * override it or the call throws RuntimeException.
     */
    protected <T extends SchedulableObject> T newObject() {
        throw new RuntimeException("newObject not implemented for SchedulableObjectDataSource");
    }

    /**
     * Returning null here makes getAnyObject skip any source that does not override it.
     */
    protected <T extends SchedulableObject> T getObject(String itemIdentifier) {
        // default implementation returns null
        return null;
    }
    
    /**
     * Fills the object passed in rather than creating one; the cursor must already sit on a row,
     * and cancelled becomes true only when the stored integer is 1.
     */
    protected <T extends SchedulableObject> T objectFromCursor(T schedulableObject, Cursor mCursor) {
    
        schedulableObject.setBody(mCursor.getString(mCursor.getColumnIndex(DB_KEY_BODY)));
        schedulableObject.setBodyExtended(mCursor.getString(mCursor.getColumnIndex(DB_KEY_BODYEXTENDED)));
        schedulableObject.setCancelled(mCursor.getInt(mCursor.getColumnIndex(SchedulableObjectDataSource.DB_KEY_CANCELLED)) == 1);
        schedulableObject.setDate(mCursor.getLong(mCursor.getColumnIndex(SchedulableObjectDataSource.DB_KEY_DATE)));
        schedulableObject.setDuration(mCursor.getInt(mCursor.getColumnIndex(SchedulableObjectDataSource.DB_KEY_DURATION)));
        schedulableObject.setEndTime(mCursor.getString(mCursor.getColumnIndex(SchedulableObjectDataSource.DB_KEY_ENDTIME)));
        schedulableObject.setOrder(mCursor.getInt(mCursor.getColumnIndex(SchedulableObjectDataSource.DB_KEY_ORDER)));
        schedulableObject.setStartTime(mCursor.getString(mCursor.getColumnIndex(SchedulableObjectDataSource.DB_KEY_STARTTIME)));
        schedulableObject.setTitle(mCursor.getString(mCursor.getColumnIndex(SchedulableObjectDataSource.DB_KEY_TITLE)));
        
        return schedulableObject;
    }

    /**
     * The order of this list sets which source getAnyObject tries first and the order of the UNION
     * branches in getAllObjects.
     */
    protected List<SchedulableObjectDataSource> getAnyOptionSources() {
        if (anyOptionSources == null) {
            anyOptionSources = new ArrayList<SchedulableObjectDataSource>(){{
                add(new PanelObjectDataSource());
                add(new PresentationObjectDataSource());
                add(new ShowEventObjectDataSource());
                add(new QandAObjectDataSource());
                add(new WorkshopObjectDataSource());
                add(new AppointmentObjectDataSource());
                add(new NoteObjectDataSource());
                add(new BreakObjectDataSource());
            }};
        }
        
        return anyOptionSources;
    }
}
