/*
 * Keeps highlight entries in the HighlightObjects table, each linked to an image row by the
 * integer id the image source assigns. The constructor opens this source and creates its own
 * ImageObjectDataSource. parseJSON uses it to find or create the image row for a highlight's image
 * link, and objectFromCursor uses it to load that image back. The JSON type text is reduced to an
 * integer code; getObjects(int) filters on that code, and both getters sort by position and then
 * title. upgradeDatabase adds the align column for databases older than version 2.
 */
package com.galvador.confapp.model.datasources;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvador.confapp.model.objects.DataObject;
import com.galvador.confapp.model.objects.HighlightObject;
import com.galvador.confapp.model.objects.ImageObject;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HighlightObjectDataSource extends LocalObjectDataSource {

	//PRIVATE VALUES-----------------------------------------------------------
	
	//Keys-------------------------
	protected static String DB_TABLE = "HighlightObjects";
	protected static final String DB_KEY_ACTIONLINK = "actionLink";
	protected static final String DB_KEY_CONTENT = "content";
	protected static final String DB_KEY_EVENTIDENTIFIER = "eventIdentifier";
	/**
	 * Stores the image row's integer id, not a path; an empty value reads back through getInt as
	 * 0.
	 */
	protected static final String DB_KEY_IMAGE = "image";
	protected static final String DB_KEY_ORDER = "position";
	protected static final String DB_KEY_ALIGN = "align";
	protected static final String DB_KEY_TITLE = "title";
	/**
	 * Holds the integer code set in parseJSON: 2 for conf, 3 for expo, 1 for any other text.
	 */
	protected static final String DB_KEY_TYPE = "type";
	
	protected static String[] DB_COLUMNS = { 
		DB_KEY_IDENTIFIER, DB_KEY_ACTIONLINK, DB_KEY_CONTENT, DB_KEY_EVENTIDENTIFIER, 
		DB_KEY_IMAGE, DB_KEY_ORDER, DB_KEY_ALIGN, DB_KEY_TITLE, DB_KEY_TYPE };
	
	//Create table-----------------
    public static String DB_TABLE_CREATE =
        "CREATE TABLE " +DB_TABLE+ "(" +
        		DB_KEY_IDENTIFIER+ " TEXT PRIMARY KEY, " +
        		DB_KEY_ACTIONLINK+ " TEXT, " +
        		DB_KEY_CONTENT+ " TEXT, " +
        		DB_KEY_EVENTIDENTIFIER+ " TEXT, " +
        		DB_KEY_IMAGE+ " INTEGER, " +
        		DB_KEY_ORDER+ " INTEGER, " +
        		DB_KEY_ALIGN+ " INTEGER, " +
        		DB_KEY_TITLE+ " TEXT, " +
        		DB_KEY_TYPE+ " INTEGER " +
        ");";

	// REFERENCED SOURCES
	private ImageObjectDataSource imageSource;
   
	// PUBLIC FUNCTIONS--------------------------------------------------------
    
    public HighlightObjectDataSource() {
    	// A failed open() is swallowed, and the image source below is created either way; it must
    	// be set before parseJSON or objectFromCursor runs.
    	try {		open();			} 
    	catch (SQLException e) { }
    	
    	//Get reference to image object source
		imageSource = new ImageObjectDataSource();
    }

	/**
	 * No filter is applied. Ties in position are broken by title ignoring case, so at equal
	 * position Alpha sorts before beta.
	 */
	public List<HighlightObject> getObjects() {
		return getObjects(null, DB_KEY_ORDER + " ASC, " + DB_KEY_TITLE + " COLLATE NOCASE ASC");
	}

	/**
	 * A type of zero or less leaves the WHERE clause null and returns every row. Otherwise code 1
	 * is always added, so getObjects(3) queries type = 3 OR type = 1.
	 */
	public List<HighlightObject> getObjects(int type) {
		String whereString = null;

		//Filter by the given type, always including type 1
		if (type > 0) {
			whereString = DB_KEY_TYPE +" = "+type + " OR "+ DB_KEY_TYPE +" = 1";
		}

		return getObjects(whereString, DB_KEY_ORDER + " ASC, " + DB_KEY_TITLE + " COLLATE NOCASE ASC");
	}
	
	
	//-------------------------------------------------------------------------
	// LOCAL
	//-------------------------------------------------------------------------
	
	//Parse JSON to content values
	protected ContentValues parseJSON(JSONObject JSON, Map<String, Object> params) throws JSONException {
		//Create the data container
		ContentValues data = new ContentValues(DB_COLUMNS.length - 1);
		
		//Store image object
		ImageObject image = imageSource.fromRequestPath(
				!JSON.has("links") ? null : optJsonString(JSON.optJSONObject("links"), "image"), true);

		//Add all properties
		data.put(DB_KEY_ACTIONLINK, optJsonString(JSON, "action"));
		data.put(DB_KEY_CONTENT, optJsonString(JSON, "content"));
		data.put(DB_KEY_EVENTIDENTIFIER, optJsonString(JSON, "event"));
		// The lookup above has already inserted an image row if the path was new, so parsing
		// writes to the image table before this highlight is stored. With no links object the path
		// is null, fromRequestPath returns null, and this column stays null.
		data.put(DB_KEY_IMAGE, image != null ? image.getId() : null);
		data.put(DB_KEY_ORDER, JSON.optInt("position"));
		// optInt gives 0 when align or position is missing or not a number.
		data.put(DB_KEY_ALIGN, JSON.optInt("align"));
		data.put(DB_KEY_TITLE, optJsonString(JSON, "title"));

		//Map type to int
		int typeIndex = 1;

		// The comparison ignores case, so CONF maps to 2 just like conf.
		if (optJsonString(JSON, "type").equalsIgnoreCase("conf")) {
			typeIndex = 2;
		} else if (optJsonString(JSON, "type").equalsIgnoreCase("expo")) {
			typeIndex = 3;
		}

		data.put(DB_KEY_TYPE, typeIndex);
		
		//Return the content values
		return data;
	}

	//Get the data from an object
	protected ContentValues objectData(DataObject obj) {
		//Create the data container
		ContentValues data = new ContentValues(DB_COLUMNS.length - 1);
		
		//Cast to the correct object
		HighlightObject object = (HighlightObject)obj;
		
		//Add all properties
		data.put(DB_KEY_ACTIONLINK, object.getActionLink());
		data.put(DB_KEY_CONTENT, object.getContent());
		data.put(DB_KEY_EVENTIDENTIFIER, object.getEventIdentifier());
		// A highlight without an image stores null rather than an id.
		data.put(DB_KEY_IMAGE, object.getImage() == null ? null : object.getImage().getId());
		data.put(DB_KEY_ORDER, object.getOrder());
		data.put(DB_KEY_ALIGN, object.getAlign());
		data.put(DB_KEY_TITLE, object.getTitle());
		data.put(DB_KEY_TYPE, object.getType());
		
		//Return the container
		return data;
	}
	
	//Cretae an object from the cursor
	@SuppressWarnings("unchecked")
	protected <T extends DataObject> T objectFromCursor(Cursor cursor) {
		//Create the data object
		HighlightObject object = new HighlightObject();
		object._setIdentifier(cursor.getString(cursor.getColumnIndex(DB_KEY_IDENTIFIER)));
		object.setActionLink(cursor.getString(cursor.getColumnIndex(DB_KEY_ACTIONLINK)));
		object.setContent(cursor.getString(cursor.getColumnIndex(DB_KEY_CONTENT)));
		object.setEventIdentifier(cursor.getString(cursor.getColumnIndex(DB_KEY_EVENTIDENTIFIER)));
		// A null image column reads as 0 through getInt. Image ids come from an AUTOINCREMENT key
		// that starts at 1, so getObject(0) finds no row and the image is set to null.
		object.setImage(imageSource.getObject(cursor.getInt(cursor.getColumnIndex(DB_KEY_IMAGE))));
		object.setOrder(cursor.getInt(cursor.getColumnIndex(DB_KEY_ORDER)));
		object.setAlign(cursor.getInt(cursor.getColumnIndex(DB_KEY_ALIGN)));
		object.setTitle(cursor.getString(cursor.getColumnIndex(DB_KEY_TITLE)));
		object.setType(cursor.getInt(cursor.getColumnIndex(DB_KEY_TYPE)));

		return (T)object;
	}
	
	/**
	 * These return this class's own static values, which hide the same-named fields of the other
	 * data sources.
	 */
	protected String getDB_TABLE() { return DB_TABLE; }
	protected String[] getDB_COLUMNS() { return DB_COLUMNS; }
	
	//-------------------------------------------------------------------------
	// DATABASE UPGRADE HELPER
	//-------------------------------------------------------------------------

	//If database needs to be updated, this shall do it
	public static void upgradeDatabase(SQLiteDatabase database, int oldVersion, int newVersion) {
		// Runs only when the upgrade crosses version 2: an upgrade from 1 to 3 adds align, one
		// from 2 to 3 does not. Existing rows get a NULL align, which objectFromCursor reads as 0.
		if (oldVersion < 2 && newVersion >= 2) {
			database.execSQL( "ALTER TABLE "+ DB_TABLE +" ADD COLUMN "+ DB_KEY_ALIGN +" INTEGER" );
		}
	}
}
