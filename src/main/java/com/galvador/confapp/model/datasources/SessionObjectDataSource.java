/*
 * Stores conference sessions in one SQLite table and rebuilds them as SessionObject instances,
 * resolving each row's day, group, slots and moderator through three companion data sources
 * created in the constructor. parseJSON flattens incoming JSON into column values. As side effects
 * it hands the nested group to the group source and the nested events array to the schedulable
 * source, tagged with the session identifier. objectFromCursor is shared by the stream, group and
 * day queries, and each of them returns sessions ordered by position, then date, start time and
 * end time.
 */
package com.galvador.confapp.model.datasources;

import android.content.ContentValues;
import android.database.Cursor;

import com.galvador.confapp.model.objects.DataObject;
import com.galvador.confapp.model.objects.DayObject;
import com.galvador.confapp.model.objects.SessionGroupObject;
import com.galvador.confapp.model.objects.SessionObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Extends
 * 	  {@link LocalObjectDataSource}
 * </p>
 * <hr align="left" width="50%">
 * 
 * Provides a database interface specific for the {@link SessionObject} class.
 * <p>This abstraction manages some of the complexities inherent to the structure of sessions,
 * such as their relations with Days, Session Groups and multiple Slots (instances).</p>
 * @see {@link SessionObject}
 * @see {@link LocalDataSource}
 */
public class SessionObjectDataSource extends LocalObjectDataSource {
	
	/*
	 * 
	 * STATIC MEMBERS
	 * 
	 */
	
	//Database
	protected static final String DB_KEY_BODY = "body";
	protected static final String DB_KEY_DATE = "date";
	protected static final String DB_KEY_DAY = "day";
	protected static final String DB_KEY_GROUP = "sgroup";
	protected static final String DB_KEY_ORDER = "position";
	protected static final String DB_KEY_PREHEADER = "preheader";
	protected static final String DB_KEY_ROOMCOLOR = "roomColor";
	protected static final String DB_KEY_ROOMNAME = "roomName";
	protected static final String DB_KEY_ROOMTEXTCOLOR = "roomTextColor";
	protected static final String DB_KEY_STREAM = "stream";
	protected static final String DB_KEY_SUBTEXT = "subtext";
	protected static final String DB_KEY_TIMEEND = "timeEnd";
	protected static final String DB_KEY_TIMESTART = "timeStart";
	protected static String DB_TABLE = "SessionObjects";
	protected static String[] DB_COLUMNS = {
		 DB_KEY_IDENTIFIER,
		 DB_KEY_BODY,
		 DB_KEY_DATE,
		 DB_KEY_DAY,
		 DB_KEY_GROUP,
		 DB_KEY_ORDER,
		 DB_KEY_PREHEADER,
		 DB_KEY_ROOMCOLOR,
		 DB_KEY_ROOMNAME,
		 DB_KEY_ROOMTEXTCOLOR,
		 DB_KEY_STREAM,
		 DB_KEY_SUBTEXT,
		 DB_KEY_TIMEEND,
		 DB_KEY_TIMESTART
	};
    /**
     * SQLite accepts DAYOBJECT as a type name and gives it NUMERIC affinity, since it contains
     * none of the INT, CHAR, CLOB, TEXT, BLOB, REAL, FLOA or DOUB markers. The time columns are
     * TEXT, so sorting on them is lexicographic: "9:00" sorts after "10:00".
     */
    public static String DB_TABLE_CREATE = "CREATE TABLE " + DB_TABLE + "(" + DB_KEY_IDENTIFIER + " TEXT PRIMARY KEY, " + 
		DB_KEY_BODY + " TEXT, " +
		DB_KEY_DATE + " NUMERIC, " +
		DB_KEY_DAY + " DAYOBJECT, " +
		DB_KEY_GROUP + " TEXT, " +
		DB_KEY_ORDER + " INTEGER, " +
		DB_KEY_PREHEADER + " TEXT, " +
		DB_KEY_ROOMCOLOR + " INTEGER, " +
		DB_KEY_ROOMNAME + " TEXT, " +
		DB_KEY_ROOMTEXTCOLOR + " INTEGER, " +
		DB_KEY_STREAM + " TEXT, " +
		DB_KEY_SUBTEXT + " TEXT, " +
		DB_KEY_TIMEEND + " TEXT, " +
		DB_KEY_TIMESTART + " TEXT " +
	");" ;
    
	//JSON Keys
	public static final String JSON_OPTION_SESSION = "session";
	
	/*
	 * 
	 * NON-STATIC MEMBERS
	 * 
	 */
	
	//Day data source
	private DayObjectDataSource daySource;
	
	//Session Group data source
	private SessionGroupObjectDataSource groupSource;
	
	//Session schedulable data source
	private SchedulableDataObjectDataSource schedulableSource;
	
	/*
	 * 
	 * NON-STATIC METHODS
	 * 
	 */
	
	/**
	 * <p>Opens the database and creates the related data sources.</p>
	 */
	
	public SessionObjectDataSource() {
		// A SQLException from open() is discarded rather than propagated, and the companion
		// sources are still created.
		super();
		try {
			open();
		} catch(SQLException e) { }
		daySource = new DayObjectDataSource();
		groupSource = new SessionGroupObjectDataSource();
		schedulableSource = new SchedulableDataObjectDataSource();
	}
	
	public List<SessionObject> getStreamSessions(final String streamId) {
		// Filters on the stream identifier with a bound parameter and drops rows for which
		// objectFromCursor returns null. An unmatched stream gives an empty list, because
		// moveToFirst on an empty cursor leaves isAfterLast true.
		Cursor cursor = db.query(getDB_TABLE(), getDB_COLUMNS(),
				DB_KEY_STREAM + " = ?",
				new String[] { String.valueOf(streamId) }, null, null,
				DB_KEY_ORDER + " ASC, " + DB_KEY_DATE + " ASC, " + DB_KEY_TIMESTART + " ASC, " + DB_KEY_TIMEEND + " ASC");;
		cursor.moveToFirst();
		List<SessionObject> streamSessions = new ArrayList<SessionObject>();
		while(!cursor.isAfterLast()) {
			SessionObject session;
			if((session = objectFromCursor(cursor)) != null)
				streamSessions.add(session);
			cursor.moveToNext();
		}
		cursor.close();
		return streamSessions;
	}
	
	public List<SessionObject> getGroupSessions(final String groupId) {
		// Same loop as getStreamSessions, filtered on the group column instead.
		Cursor cursor = db.query(getDB_TABLE(), getDB_COLUMNS(),
				DB_KEY_GROUP + " = ?",
				new String[] { String.valueOf(groupId) }, null, null,
				DB_KEY_ORDER + " ASC, " + DB_KEY_DATE + " ASC, " + DB_KEY_TIMESTART + " ASC, " + DB_KEY_TIMEEND + " ASC");;
		cursor.moveToFirst();
		List<SessionObject> groupSessions = new ArrayList<SessionObject>();
		while(!cursor.isAfterLast()) {
			SessionObject session;
			if((session = objectFromCursor(cursor)) != null)
				groupSessions.add(session);
			cursor.moveToNext();
		}
		cursor.close();
		return groupSessions;
	}
	
	public List<SessionObject> getDaySessions(Date day) {
		Calendar date = Calendar.getInstance();
		date.setTime(day);
		// Truncates the instant to local midnight, so any time of day selects that whole calendar
		// day; for example 14:30:15.250 becomes 00:00:00.000 of the same date.
		date.set(Calendar.HOUR_OF_DAY, 0);
		date.set(Calendar.MINUTE, 0);
		date.set(Calendar.SECOND, 0);
		date.set(Calendar.MILLISECOND, 0);
		// The millisecond value is inlined as a quoted literal, not bound. The equality still
		// holds because SQLite applies the column's NUMERIC affinity to the literal before
		// comparing.
		Cursor cursor = db.query(getDB_TABLE(), getDB_COLUMNS(),
				DB_KEY_DATE + " = '" + date.getTimeInMillis() + "'",
				null, null, null,
				DB_KEY_ORDER + " ASC, " + DB_KEY_DATE + " ASC, " + DB_KEY_TIMESTART + " ASC, " + DB_KEY_TIMEEND + " ASC");;
		cursor.moveToFirst();
		List<SessionObject> daySessions = new ArrayList<SessionObject>();
		while(!cursor.isAfterLast()) {
			SessionObject session;
			if((session = objectFromCursor(cursor)) != null)
				daySessions.add(session);
			cursor.moveToNext();
		}
		cursor.close();
		return daySessions;
	}
	
	@Override
	protected ContentValues parseJSON(JSONObject data, Map<String, Object> options) throws JSONException {
		// Capacity is one less than the column count because the identifier is not put here.
		ContentValues values = new ContentValues(DB_COLUMNS.length - 1);
		JSONObject room = data.optJSONObject("room");
		JSONObject times = data.optJSONObject("times");
		DayObject day = null;
		// A day that cannot be found leaves the day column null.
		if(data.has("date"))
			day = daySource.getObject(data.getString("date"));
		values.put(DB_KEY_BODY, optJsonString(data, "description"));
		// getString throws JSONException when "date" is absent, so every session payload must
		// carry it. The string is parsed with the yyyy-MM-dd pattern.
		values.put(DB_KEY_DATE, toTimestamp(data.getString("date"), "yyyy-MM-dd"));
		values.put(DB_KEY_ORDER, data.optInt("order"));
		values.put(DB_KEY_PREHEADER, optJsonString(data, "preheader"));
		values.put(DB_KEY_ROOMCOLOR, toColor(room, "color", 1.0));
		// Room and times are optional objects; when either is missing, its text columns are stored
		// as null.
		values.put(DB_KEY_ROOMNAME, room == null ? null : optJsonString(room, "name"));
		values.put(DB_KEY_ROOMTEXTCOLOR, toColor(room, "text_color", 1.0));
		values.put(DB_KEY_SUBTEXT, optJsonString(data, "subtext"));
		values.put(DB_KEY_TIMEEND, times == null ? null : optJsonString(times, "end"));
		values.put(DB_KEY_TIMESTART, times == null ? null : optJsonString(times, "start"));
		// options must be non-null here, since the stream identifier comes from it rather than
		// from the JSON body.
		values.put(DB_KEY_STREAM, (String)options.get("stream"));
		values.put(DB_KEY_DAY, day == null ? null : day.getId());
		// Only the group's identifier is stored; objectFromCursor later resolves it back through
		// the same group source.
		values.put(DB_KEY_GROUP, ((SessionGroupObject)groupSource.objectFromJSON(data.optJSONObject("group"))).getIdentifier());
		// A fresh map leaves the caller's options untouched and carries only this session's
		// identifier to the schedulable source, which parses the events array while this row is
		// being built.
		options = new HashMap<String, Object>();
		options.put(JSON_OPTION_SESSION, optJsonString(data, getJSON_KEY_IDENTIFIER()));
		schedulableSource.classedObjectsFromJSON(data.optJSONArray("events"), options);
		return values;
	}
	
	@Override
	protected ContentValues objectData(DataObject object) {
		// The day, group and stream are dereferenced, so a session missing any of them throws
		// NullPointerException.
		ContentValues values = new ContentValues(DB_COLUMNS.length - 1);
		SessionObject session = (SessionObject)object;
		values.put(DB_KEY_BODY, session.getBody());
		values.put(DB_KEY_DATE, session.getDateTime());
		values.put(DB_KEY_DAY, session.getDay().getId());
		values.put(DB_KEY_GROUP, session.getGroup().getIdentifier());
		values.put(DB_KEY_ORDER, session.getOrder());
		values.put(DB_KEY_PREHEADER, session.getPreheader());
		values.put(DB_KEY_ROOMCOLOR, session.getRoomColor());
		values.put(DB_KEY_ROOMNAME, session.getRoomName());
		values.put(DB_KEY_ROOMTEXTCOLOR, session.getRoomTextColor());
		values.put(DB_KEY_STREAM, session.getStream().getIdentifier());
		values.put(DB_KEY_SUBTEXT, session.getSubtext());
		values.put(DB_KEY_TIMEEND, session.getTimeEnd());
		values.put(DB_KEY_TIMESTART, session.getTimeStart());
		return values;
	}
	
	@Override
	protected <T extends DataObject> T objectFromCursor(Cursor cursor) {
		SessionObject session = new SessionObject();
		// The identifier must be set first, because the slot and moderator lookups below key on
		// it.
		session._setIdentifier(cursor.getString(cursor.getColumnIndex(DB_KEY_IDENTIFIER)));
		session.setBody(cursor.getString(cursor.getColumnIndex(DB_KEY_BODY)));
		session.setDate(cursor.getLong(cursor.getColumnIndex(DB_KEY_DATE)));
		// The day column is read back as an int and resolved by id, while the group is resolved by
		// its identifier string.
		session.setDay(daySource.getObjectById(cursor.getInt(cursor.getColumnIndex(DB_KEY_DAY))));
		session.setGroup((SessionGroupObject)groupSource.getObject(cursor.getString(cursor.getColumnIndex(DB_KEY_GROUP))));
		session.setOrder(cursor.getInt(cursor.getColumnIndex(DB_KEY_ORDER)));
		session.setPreheader(cursor.getString(cursor.getColumnIndex(DB_KEY_PREHEADER)));
		// Colours sit in INTEGER columns but are read with getString, so the setters receive their
		// decimal text.
		session.setRoomColor(cursor.getString(cursor.getColumnIndex(DB_KEY_ROOMCOLOR)));
		session.setRoomName(cursor.getString(cursor.getColumnIndex(DB_KEY_ROOMNAME)));
		session.setRoomTextColor(cursor.getString(cursor.getColumnIndex(DB_KEY_ROOMTEXTCOLOR)));
		session.setSlots(schedulableSource.getSessionObjects(session.getIdentifier()));
		session.setModerator(schedulableSource.getModerator(session.getIdentifier()));
		session.setStreamIdentifier(cursor.getString(cursor.getColumnIndex(DB_KEY_STREAM)));
		session.setSubtext(cursor.getString(cursor.getColumnIndex(DB_KEY_SUBTEXT)));
		session.setTimeEnd(cursor.getString(cursor.getColumnIndex(DB_KEY_TIMEEND)));
		session.setTimeStart(cursor.getString(cursor.getColumnIndex(DB_KEY_TIMESTART)));
		return (T)session;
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
