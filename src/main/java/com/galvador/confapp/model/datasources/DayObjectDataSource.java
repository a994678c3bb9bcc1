/*
 * Keeps one row per conference day in the SQLite table DayObjects, keyed by an auto-incremented
 * integer id, and finds days by show or by date. The Date and String lookups both reduce to the
 * long lookup, which needs the stored timestamp to match exactly. objectFromJSON inserts or
 * updates a row by date and then reads it back, so callers get the stored id.
 */
package com.galvador.confapp.model.datasources;

import android.content.ContentValues;
import android.database.Cursor;

import com.galvador.confapp.model.objects.DayObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DayObjectDataSource extends LocalDataSource {

	protected static String DB_TABLE = "DayObjects";
	protected static final String DB_KEY_DATE = "date";
	protected static final String DB_KEY_IDENTIFIER = "id";
	protected static final String DB_KEY_NUMBER = "number";
	protected static final String DB_KEY_SHOW = "show";
	protected static final String DB_KEY_TEXT = "text";
	
	protected static final String JSON_KEY_DATE = "date";
	public static final String JSON_OPTION_SHOW = "show";
	
	protected static String[] DB_COLUMNS = {
		DB_KEY_IDENTIFIER,
		DB_KEY_DATE,
		DB_KEY_NUMBER,
		DB_KEY_SHOW,
		DB_KEY_TEXT
	};
	
	public static String DB_TABLE_CREATE = "CREATE TABLE " + DB_TABLE + "(" +
		DB_KEY_IDENTIFIER + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
		DB_KEY_DATE + " NUMERIC, " + 
		DB_KEY_NUMBER + " INTEGER, " +
		DB_KEY_SHOW + " TEXT, " +
		DB_KEY_TEXT + " TEXT " +
	");";
	
	/**
	 * An SQLException from open is ignored.
	 */
	public DayObjectDataSource() {
		try {
			this.open();
		} catch (SQLException e) {}
	}
	
	/**
	 * Orders by day number and then by date, so days that share a number fall back to date order.
	 * No match gives an empty list.
	 */
	public List<DayObject> getDays( String show ) {
		Cursor c = db.query( this.getDB_TABLE(), this.getDB_COLUMNS(), DB_KEY_SHOW + " = ?", 
				new String[] { show }, null, null, DB_KEY_NUMBER + " ASC, " + DB_KEY_DATE + " ASC" );
		c.moveToFirst();
		List<DayObject> rv = new ArrayList<DayObject>();
		while ( !c.isAfterLast() ) {
			DayObject o = this.objectFromCursor( c );
			if ( o != null ) {
				rv.add( o );
			}
			c.moveToNext();
		}
		c.close();
		return rv;
	}
	
	/**
	 * Clears the time fields in the default time zone, so 14:30 on a day maps to 00:00 that same
	 * day. A day stored at any other instant will not match.
	 */
	public DayObject getObject( Date date ) {
		Calendar cal = Calendar.getInstance();
		cal.setTime( date );
		cal.set( Calendar.HOUR_OF_DAY, 0 );
		cal.set( Calendar.MINUTE, 0 );
		cal.set( Calendar.SECOND, 0 );
		cal.set( Calendar.MILLISECOND, 0 );
		return this.getObject( cal.getTimeInMillis() );
	}
	
	/**
	 * Uses the same yyyy-MM-dd format that objectFromJSON stores, so both sides yield comparable
	 * timestamps.
	 */
	public DayObject getObject( String dateString ) {
		return this.getObject( this.toTimestamp( dateString, "yyyy-MM-dd" ) );
	}
	
	/**
	 * Writes the date into the SQL as a quoted literal and returns the first matching row, or null
	 * when there is none.
	 */
	public DayObject getObject( long date ) {
		Cursor c = db.query( this.getDB_TABLE(), this.getDB_COLUMNS(), DB_KEY_DATE + " = '" + date + "'", null, null, null, null, "1" );
		if ( c.getCount() == 0 ) {
			c.close();
			return null;
		}
		c.moveToFirst();
		DayObject rv = this.objectFromCursor( c );
		c.close();
		return rv;
	}
	
	public DayObject getObjectById( long id ) {
		Cursor c = db.query( this.getDB_TABLE(), this.getDB_COLUMNS(), DB_KEY_IDENTIFIER + " = '" + id + "'", null, null, null, null, "1" );
		if ( c.getCount() == 0 ) {
			c.close();
			return null;
		}
		c.moveToFirst();
		DayObject rv = this.objectFromCursor( c );
		c.close();
		return rv;
	}
	
	/**
	 * If a row with the same date exists, it is updated by its id; otherwise a new row is
	 * inserted. Both paths then read the row back by date so that the returned object carries the
	 * database id. A null json returns null, and options must supply the show under
	 * JSON_OPTION_SHOW.
	 */
	public DayObject objectFromJSON(JSONObject json, Map<String, Object> options) {
		if ( json == null ) {
			return null;
		}
		DayObject check = this.getObject( this.optJsonString( json, JSON_KEY_DATE ) );
		ContentValues v = new ContentValues( 4 );
		v.put( DB_KEY_DATE, this.toTimestamp( this.optJsonString( json, JSON_KEY_DATE ), "yyyy-MM-dd" ) );
		v.put( DB_KEY_NUMBER, json.optInt( "number" ) );
		v.put( DB_KEY_TEXT, this.optJsonString( json, "text" ) );
		v.put( DB_KEY_SHOW, (String)options.get( JSON_OPTION_SHOW ) );
		if ( check != null ) {
			db.update( this.getDB_TABLE(), v, DB_KEY_IDENTIFIER + " = '" + check.getId() + "'", null );
			check = this.getObject( check.getDateString() );
		}
		else {
			db.insert( this.getDB_TABLE(), null, v );
			check = this.getObject( this.optJsonString( json, JSON_KEY_DATE ) );
		}
		return check;
	}
	
	/**
	 * A null array returns null. Elements that are not JSON objects are skipped through the caught
	 * JSONException, and null results are left out.
	 */
	public List<DayObject> objectsFromJSON(JSONArray array, Map<String, Object> options) {
		if ( array == null ) {
			return null;
		}
		List<DayObject> rv = new ArrayList<DayObject>();
		JSONObject json;
		for ( int i = 0; i < array.length(); i++ ) {
			try {
				json = array.getJSONObject( i );
				DayObject o = this.objectFromJSON( json, options );
				if ( o != null ) {
					rv.add( o );
				}
			} catch ( JSONException je ) {}
		}
		return rv;
	}

	/**
	 * The id is left out so the autoincrement column keeps its value.
	 */
	protected ContentValues objectData( DayObject day ) {
		ContentValues v = new ContentValues( DB_COLUMNS.length - 1 );
		v.put( DB_KEY_DATE, day.getDateTime() );
		v.put( DB_KEY_NUMBER, day.getNumber() );
		v.put( DB_KEY_SHOW, day.getShowIdentifier());
		v.put( DB_KEY_TEXT, day.getText() );
		return v;
	}

	/**
	 * Reads the current row without moving the cursor.
	 */
	protected DayObject objectFromCursor( Cursor c ) {
		DayObject rv = new DayObject();
		rv._setId( c.getInt( c.getColumnIndex( DB_KEY_IDENTIFIER ) ) );
		rv.setDate( c.getLong( c.getColumnIndex( DB_KEY_DATE ) ) );
		rv.setNumber( c.getInt( c.getColumnIndex( DB_KEY_NUMBER ) ) );
		rv.setShowIdentifier( c.getString( c.getColumnIndex( DB_KEY_SHOW ) ) );
		rv.setText( c.getString( c.getColumnIndex( DB_KEY_TEXT ) ) );
		return rv;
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
