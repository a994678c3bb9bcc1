/*
 * Holds a landing page record in the LandingPageObjects table and maps it from JSON and to and
 * from LandingPageObject. objectFromJSON is an upsert. It reads the first row, updates that row by
 * id if one exists or inserts a new one otherwise, then reads the first row again to return it.
 * getInstance hands out one shared instance created on its first call, while the public
 * constructor still lets callers build their own. upgradeDatabase creates the table when a
 * database moves past version 4.
 */
package com.galvador.confapp.model.datasources;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvador.confapp.model.objects.LandingPageObject;

import java.sql.SQLException;

import org.json.JSONObject;

public class LandingPageObjectDataSource extends LocalDataSource {
    
    //PUBLIC VALUES------------------------------------------------------------
	public static final String JSON_OPTION_LANDING = "landing";
	
	//PRIVATE VALUES-----------------------------------------------------------
	
	//Keys-------------------------
	protected static String DB_TABLE = "LandingPageObjects";
	/**
	 * Unlike the image table, this table keys on a column named id.
	 */
	protected static final String DB_KEY_IDENTIFIER = "id";
	protected static final String DB_KEY_TITLE_CURRENT = "current_title";
	protected static final String DB_KEY_TITLE = "title";
	protected static final String DB_KEY_LOCATION = "location";
	protected static final String DB_KEY_DATE_START = "date_start";
	protected static final String DB_KEY_DATE_END = "date_end";
	protected static final String DB_KEY_URL = "url";

	/**
	 * objectFromJSON reads the two dates by these keys and every other field by its column name.
	 */
	protected static final String JSON_KEY_DATE_START = "date_start";
	protected static final String JSON_KEY_DATE_END = "date_end";
	
	protected static String[] DB_COLUMNS = { 
		DB_KEY_IDENTIFIER, DB_KEY_TITLE_CURRENT, DB_KEY_TITLE, DB_KEY_LOCATION, 
		DB_KEY_DATE_START, DB_KEY_DATE_END, DB_KEY_URL };
	
	//Create table-----------------
    public static String DB_TABLE_CREATE =
        "CREATE TABLE " +DB_TABLE+ "(" +
        		DB_KEY_IDENTIFIER+ " INTEGER PRIMARY KEY AUTOINCREMENT, " +
        		DB_KEY_TITLE_CURRENT+ " TEXT, " +
        		DB_KEY_TITLE+ " TEXT, " +
        		DB_KEY_LOCATION+ " TEXT, " +
        		DB_KEY_DATE_START+ " NUMERIC, " +
        		DB_KEY_DATE_END+ " NUMERIC, " +
        		DB_KEY_URL+ " TEXT " +
        ");";
   
	// PUBLIC FUNCTIONS--------------------------------------------------------

    private static LandingPageObjectDataSource sInstance;
    /**
     * synchronized stops two threads calling at once from both seeing null and each building an
     * instance.
     */
    public static synchronized LandingPageObjectDataSource getInstance() {
        if (sInstance == null) {
            sInstance = new LandingPageObjectDataSource();
        }
        return sInstance;
    }

    public LandingPageObjectDataSource() {
    	try {			
			open();
		} catch (SQLException e) { }	
    }
	
    /**
     * There is no WHERE or ORDER BY, so with several rows the one returned is whichever SQLite
     * yields first. When every write goes through objectFromJSON, the table holds at most one row.
     */
    public LandingPageObject getObject() {
    	//Get the first object
		Cursor localObj = db.query(getDB_TABLE(), getDB_COLUMNS(), null, null, null, null, null, "1");
		
		if (localObj.getCount() == 0) { 
			localObj.close(); 
			return null;
		}
			
		//Move to the first item
		localObj.moveToFirst();
		
		//Create the object
		LandingPageObject object = objectFromCursor(localObj);
	
		//Close the connection
		localObj.close();
	
		return object;
    }
    
    public LandingPageObject objectFromJSON(JSONObject JSON) {
    	// A null JSON returns null and leaves the table unchanged.
    	if (JSON == null) { return null; }
    	
    	//Get the local representation of this object
		LandingPageObject object = getObject();
		
    	//Insert the data now
		ContentValues data = new ContentValues(3);
		
		//Set the keys
		data.put(DB_KEY_TITLE_CURRENT, optJsonString(JSON, DB_KEY_TITLE_CURRENT));
		// For both titles, the location and the url, the JSON field names equal the column names.
		// The capacity of 3 above is only a starting size, since six values are put.
		data.put(DB_KEY_TITLE, optJsonString(JSON, DB_KEY_TITLE));
		data.put(DB_KEY_LOCATION, optJsonString(JSON, DB_KEY_LOCATION));
		// Dates are expected as yyyy-MM-dd strings; toTimestamp converts them and they are stored
		// in NUMERIC columns, which objectFromCursor reads back with getLong.
		data.put(DB_KEY_DATE_START, toTimestamp(optJsonString(JSON, JSON_KEY_DATE_START), "yyyy-MM-dd"));
		data.put(DB_KEY_DATE_END, toTimestamp(optJsonString(JSON, JSON_KEY_DATE_END), "yyyy-MM-dd"));
		data.put(DB_KEY_URL, optJsonString(JSON, DB_KEY_URL));
		
		//Store it
		if (object != null) {
			//Update the existing ones
			db.update(getDB_TABLE(), data, DB_KEY_IDENTIFIER +" = '"+ object.getId() +"'", null);
		} else { 
			//Insert the new object
			db.insert(getDB_TABLE(), null, data);
		}
		
		//Get the new object
		object = getObject();
	
		// Reading again returns the row as stored, including its id, which a fresh insert only
		// gains in the database.
		return object;
    }
    
    /**
     * Deletes every row, so the next getObject returns null and the next objectFromJSON inserts.
     */
    public void clear() {
		db.delete(getDB_TABLE(), null, null);
    }
	
	// INSTANCE FUNCTIONS------------------------------------------------------
	protected String getDB_TABLE() { return DB_TABLE; }
	protected String[] getDB_COLUMNS() { return DB_COLUMNS; }
	
	//Get the data from an object
	protected ContentValues objectData(LandingPageObject object) {
		//Create the data container
		ContentValues data = new ContentValues(DB_COLUMNS.length - 1);
		
		//Add all properties
		data.put(DB_KEY_TITLE_CURRENT, object.getCurrentTitle());
		data.put(DB_KEY_TITLE, object.getTitle());
		data.put(DB_KEY_LOCATION, object.getLocation());
		// Start and end are written as the object's time values, the same form objectFromCursor
		// reads with getLong.
		data.put(DB_KEY_DATE_START, object.getDateStartTime());
		data.put(DB_KEY_DATE_END, object.getDateEndTime());
		data.put(DB_KEY_URL, object.getUrl());
		
		//Return the container
		return data;
	}
	
	
	//Create an object from the cursor
	protected LandingPageObject objectFromCursor(Cursor localObj) {
		//Create the data object
		LandingPageObject object = new LandingPageObject();
		// The id read here is what objectFromJSON later uses in its update clause.
		object._setId(localObj.getInt(localObj.getColumnIndex(DB_KEY_IDENTIFIER)));
		object.setCurrentTitle(localObj.getString(localObj.getColumnIndex(DB_KEY_TITLE_CURRENT)));
		object.setTitle(localObj.getString(localObj.getColumnIndex(DB_KEY_TITLE)));
		object.setLocation(localObj.getString(localObj.getColumnIndex(DB_KEY_LOCATION)));
		object.setDateStart(localObj.getLong(localObj.getColumnIndex(DB_KEY_DATE_START)));
		object.setDateEnd(localObj.getLong(localObj.getColumnIndex(DB_KEY_DATE_END)));
		object.setUrl(localObj.getString(localObj.getColumnIndex(DB_KEY_URL)));
		
		return object;
	}

	//-------------------------------------------------------------------------
	// DATABASE UPGRADE HELPER
	//-------------------------------------------------------------------------

	//If database needs to be updated, this shall do it
	public static void upgradeDatabase(SQLiteDatabase database, int oldVersion, int newVersion) {
		// The table is created only when the upgrade crosses version 4, as from 3 to 5; a database
		// already at 4 keeps its existing table and rows.
		if (oldVersion < 4 && newVersion >= 4) {
			database.execSQL(DB_TABLE_CREATE);
		}
	}
}
