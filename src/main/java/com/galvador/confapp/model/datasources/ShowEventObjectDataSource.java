/*
 * Persists show events, which add a location column to the schedulable event table, and keeps a
 * separate link table between events and sponsoring exhibitors. parseJSON delegates the shared
 * columns to the parent, then replaces the event's sponsor links with those listed in the JSON.
 * Rows are built by the parent's objectFromCursor on an object from newObject and then given a
 * location. getSponsors and getExhibitorEvents walk the link table in opposite directions.
 */
package com.galvador.confapp.model.datasources;

import android.content.ContentValues;
import android.database.Cursor;

import com.galvador.confapp.model.objects.ExhibitorObject;
import com.galvador.confapp.model.objects.SchedulableObject;
import com.galvador.confapp.model.objects.ShowEventObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Extends
 *    {@link SchedulableDataObjectDataSource}
 * </p>
 * <hr align="left" width="50%">
 * 
 * Provides a database interface specific for the {@link com.galvador.confapp.model.objects.ShowEventObject} class.
 * <p>This abstraction manages some of the complexities inherent to the structure of show events,
 * such as their links to sponsoring exhibitors.</p>
 * @see {@link ShowEventObject}
 * @see {@link SchedulableDataObjectDataSource}
 */
public class ShowEventObjectDataSource extends SchedulableDataObjectDataSource {
	
	/*
	 * 
	 * STATIC MEMBERS
	 * 
	 */
	
	//Database
	protected static final String DB_KEY_LOCATION = "location";
	protected static String DB_TABLE = "ShowEventObjects";
	private static String[] _DB_COLUMNS = {
		DB_KEY_LOCATION
	};
	protected static String[] DB_COLUMNS = LocalDataSource.concat(SchedulableDataObjectDataSource.DB_COLUMNS, _DB_COLUMNS);
    /**
     * The parent's creation string is spliced inside the parentheses ahead of location, so it must
     * hold column definitions only for this statement to be valid.
     */
    public static String DB_TABLE_CREATE = "CREATE TABLE " + DB_TABLE + "(" + SchedulableDataObjectDataSource.DB_TABLE_CREATE + ", " + 
		DB_KEY_LOCATION + " TEXT " +
	");" ;
    
    //Custom Database
    protected static final String DB_SPONSORS_KEY_EVENT = "event";
    protected static final String DB_SPONSORS_KEY_EXHIBITOR = "exhbitor";
    protected static String DB_SPONSORS_TABLE = "ShowEventSponsorLink";
    private static String[] DB_SPONSORS_COLUMNS = {
    	DB_SPONSORS_KEY_EVENT,
    	DB_SPONSORS_KEY_EXHIBITOR
    };
    /**
     * The composite key makes each event and exhibitor pair unique; SQLiteDatabase.insert returns
     * -1 on the conflict instead of throwing, so a repeated sponsor is skipped.
     */
    public static final String DB_SPONSORS_TABLE_CREATE = "CREATE TABLE " + DB_SPONSORS_TABLE + "(" +
    	DB_SPONSORS_KEY_EVENT + " TEXT, " +
    	DB_SPONSORS_KEY_EXHIBITOR + " TEXT, " +
    	"PRIMARY KEY (" + DB_SPONSORS_KEY_EVENT + ", " + DB_SPONSORS_KEY_EXHIBITOR + ")" +
    ");" ;
    
	/*
	 * 
	 * NON-STATIC METHODS
	 * 
	 */
	
	/**
	 * <p>Opens the database.</p>
	 */
	
	public ShowEventObjectDataSource() {
		// A SQLException from open() is discarded rather than propagated.
		super();
		try {
			open();
		} catch(SQLException e) { }
	}
	
	public List<ExhibitorObject> getSponsors(String eventId) {
		// Each joined row is rebuilt by a new ExhibitorObjectDataSource, whose protected
		// objectFromCursor is reachable because both classes share a package.
		String sql = "SELECT " + ExhibitorObjectDataSource.DB_TABLE + ".* FROM " + ExhibitorObjectDataSource.DB_TABLE + " JOIN " + DB_SPONSORS_TABLE + " ON " + ExhibitorObjectDataSource.DB_TABLE + ".identifier = " +
			DB_SPONSORS_TABLE + "." + DB_SPONSORS_KEY_EXHIBITOR + " " + "WHERE " +
			DB_SPONSORS_TABLE + "." + DB_SPONSORS_KEY_EVENT + " = ? " +
			"ORDER BY name ASC";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(eventId) });
		cursor.moveToFirst();
		ExhibitorObjectDataSource exhibitorSource = new ExhibitorObjectDataSource();
		List<ExhibitorObject> sponsors = new ArrayList<ExhibitorObject>();
		while(!cursor.isAfterLast()) {
			ExhibitorObject sponsor;
			if((sponsor = exhibitorSource.objectFromCursor(cursor)) != null)
				sponsors.add(sponsor);
			cursor.moveToNext();
		}
		cursor.close();
		return sponsors;
	}
	
	public List<ShowEventObject> getExhibitorEvents(String exhibitorId) {
		// Each row gets a fresh object from newObject, so it passes through this class's
		// objectFromCursor and receives its location.
		String sql = "SELECT " + DB_TABLE + ".* FROM " + DB_TABLE + " JOIN " + DB_SPONSORS_TABLE + " ON " + DB_TABLE + ".identifier = " +
			DB_SPONSORS_TABLE + "." + DB_SPONSORS_KEY_EVENT + " " + "WHERE " +
			DB_SPONSORS_TABLE + "." + DB_SPONSORS_KEY_EXHIBITOR + " = ? " +
			"ORDER BY date ASC, startTime ASC, endTime ASC";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(exhibitorId) });
		cursor.moveToFirst();
		List<ShowEventObject> events = new ArrayList<ShowEventObject>();
		while(!cursor.isAfterLast()) {
			ShowEventObject event;
			if((event = objectFromCursor(this.<ShowEventObject>newObject(), cursor)) != null)
				events.add(event);
			cursor.moveToNext();
		}
		cursor.close();
		return events;
	}
	
	@Override
	protected ContentValues parseJSON(JSONObject data, Map<String, Object> options) throws JSONException {
		// A caller's non-null map is modified in place: the session option is forced to null
		// before the parent parses, overriding any value the caller set.
		if(options == null)
			options = new HashMap<String, Object>();
		options.put(SessionObjectDataSource.JSON_OPTION_SESSION, null);
		ContentValues values = super.parseJSON(data, options);
		values.put(DB_KEY_LOCATION, optJsonString(data, "location"));
		// Unlinking must come before linking so the sponsor set is replaced rather than merged;
		// getString throws JSONException when the identifier is missing.
		unlinkSponsors(data.getString(getJSON_KEY_IDENTIFIER()));
		linkSponsors(data.optJSONArray("sponsors"), data.getString(getJSON_KEY_IDENTIFIER()));
		return values;
	}
	
	@Override
	protected ContentValues objectData(SchedulableObject object) {
		ShowEventObject event = (ShowEventObject)object;
		ContentValues values = super.objectData(object);
		values.put(DB_KEY_LOCATION, event.getLocation());
		return values;
	}
	
	@Override
	protected <T extends SchedulableObject> T objectFromCursor(T object, Cursor cursor) {
		ShowEventObject event = (ShowEventObject)super.objectFromCursor(object, cursor);
		event.setLocation(cursor.getString(cursor.getColumnIndex(DB_KEY_LOCATION)));
		// Sponsors are not loaded with the event; getSponsors returns them for an event
		// identifier.
		event.setSponsors(null);
		return (T)event;
	}
	
	@Override
	protected <T extends SchedulableObject> T newObject() {
		return (T)new ShowEventObject();
	}
	
	protected void unlinkSponsors(String event) {
		db.delete(DB_SPONSORS_TABLE, DB_SPONSORS_KEY_EVENT + " = ?", new String[] { event });
	}
	
	protected void linkSponsors(JSONArray json, String event) {
		if(json == null)
			return;
		List<String> list = new ArrayList<String>();
		// Entries whose getString throws JSONException are skipped rather than ending the loop.
		for(int i = 0; i < json.length(); i++) {
			String exhibitor;
			try {
				if((exhibitor = json.getString(i)) != null)
					list.add(exhibitor);
			} catch (JSONException ignored) { }
		}
		linkSponsors(list, event);
	}
	
	protected void linkSponsors(List<String> exhibitors, String event) {
		if(exhibitors == null || exhibitors.size() == 0)
			return;
		// One ContentValues is reused: the event stays fixed and the exhibitor key is overwritten
		// before each insert.
		ContentValues values = new ContentValues();
		values.put(DB_SPONSORS_KEY_EVENT, event);
		for(String exhibitor : exhibitors) {
			values.put(DB_SPONSORS_KEY_EXHIBITOR, exhibitor);
			db.insert(DB_SPONSORS_TABLE, null, values);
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
