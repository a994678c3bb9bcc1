/*
 * Stores floor plan records in the FloorplanObjects SQLite table and converts them to and from
 * JSON and FloorplanObject instances. The inherited getObjects(where, order) runs the query. The
 * two public getters here only supply a WHERE clause on the type column and sort by the position
 * column, and objectFromCursor builds each result. parseJSON fills only the values the JSON
 * carries, while objectData writes every column of a FloorplanObject. upgradeDatabase is static
 * and works on a raw SQLiteDatabase, so it runs without an instance.
 */
package com.galvador.confapp.model.datasources;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvador.confapp.model.objects.DataObject;
import com.galvador.confapp.model.objects.FloorplanObject;
import com.galvador.confapp.model.objects.SystemObject;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FloorplanObjectDataSource extends LocalObjectDataSource {

	//PRIVATE VALUES-----------------------------------------------------------
	
	//Keys-------------------------
	protected static String DB_TABLE = "FloorplanObjects";
	/**
	 * Holds the exhibitor positions map as a JSON string; objectData writes it with toJSONString
	 * and objectFromCursor reads it back with toMap.
	 */
	protected static final String DB_KEY_EXHIBITORPOSITIONS = "exhibitorPositions";
	/**
	 * The order key maps to a column literally named position, which is also the JSON field
	 * parseJSON reads it from.
	 */
	protected static final String DB_KEY_ORDER = "position";
	protected static final String DB_KEY_PDFPATH = "pdfPath";
	protected static final String DB_KEY_PDFREQUESTPATH = "pdfRequestPath";
	protected static final String DB_KEY_TITLE = "title";
	protected static final String DB_KEY_TYPE = "type";
	
	/**
	 * objectFromCursor looks up every column by name, so each column read there must stay in this
	 * list.
	 */
	protected static String[] DB_COLUMNS = { 
		DB_KEY_IDENTIFIER, DB_KEY_EXHIBITORPOSITIONS, DB_KEY_ORDER, 
		DB_KEY_PDFPATH, DB_KEY_PDFREQUESTPATH, DB_KEY_TITLE, DB_KEY_TYPE };
	
	//Create table-----------------
    public static String DB_TABLE_CREATE =
        "CREATE TABLE " +DB_TABLE+ "(" +
        		DB_KEY_IDENTIFIER+ " TEXT PRIMARY KEY, " +
        		DB_KEY_EXHIBITORPOSITIONS+ " TEXT, " +
        		DB_KEY_ORDER+ " INTEGER, " +
        		DB_KEY_PDFPATH+ " TEXT, " +
        		DB_KEY_PDFREQUESTPATH+ " TEXT, " +
        		DB_KEY_TITLE+ " TEXT, " +
        		DB_KEY_TYPE+ " TEXT " +
        ");";
   
	// PUBLIC FUNCTIONS--------------------------------------------------------
    
    public FloorplanObjectDataSource() {
    	// An SQLException from open() is caught and dropped, so the constructor returns even when
    	// opening fails.
    	try {			
			open();
		} catch (SQLException e) { }	
    }
	
	// INSTANCE FUNCTIONS------------------------------------------------------
	protected String getDB_TABLE() { return DB_TABLE; }
	/**
	 * Static fields are hidden, not overridden, so these getters are how code typed as the base
	 * class reaches this class's table and columns.
	 */
	protected String[] getDB_COLUMNS() { return DB_COLUMNS; }

	/**
	 * Matches rows whose type is TYPE_FLOORPLAN, TYPE_GLOBAL or NULL. For example, rows typed
	 * floor plan, global, NULL and event map yield the first three, sorted by position ascending.
	 */
	public List<FloorplanObject> getFloorplanObjects() {
		//Default WHERE string
		String whereString = DB_KEY_TYPE +" = '"+ FloorplanObject.TYPE_FLOORPLAN +"' OR "+ 
							 DB_KEY_TYPE +" = '"+ FloorplanObject.TYPE_GLOBAL +"' OR "+
							 DB_KEY_TYPE +" IS NULL";

		String orderString = DB_KEY_ORDER + " asc";

		return getObjects(whereString, orderString);
	}

	/**
	 * Unlike getFloorplanObjects, this leaves out rows with a NULL type, so only event map and
	 * global rows come back and a global row appears in both lists.
	 */
	public List<FloorplanObject> getMapObjects() {
		//Default WHERE string
		String whereString = DB_KEY_TYPE +" = '"+ FloorplanObject.TYPE_EVENTMAP +"' OR "+
				DB_KEY_TYPE +" = '"+ FloorplanObject.TYPE_GLOBAL +"'";

		String orderString = DB_KEY_ORDER + " asc";

		return getObjects(whereString, orderString);
	}

	//Parse JSON to content values
	protected ContentValues parseJSON(JSONObject JSON, Map<String, Object> params) throws JSONException {
		//Create the data container
		ContentValues data = new ContentValues(DB_COLUMNS.length - 1);

		//Add all properties
		data.put(DB_KEY_ORDER, JSON.optInt("position"));
		// The request path comes from the file entry inside the links object, and getString throws
		// JSONException when file is absent, unlike the opt calls around it. Exhibitor positions
		// and the local PDF path are not set here; only these four fields come from JSON.
		data.put(DB_KEY_PDFREQUESTPATH, JSON.optJSONObject("links").getString("file"));
		data.put(DB_KEY_TITLE, optJsonString(JSON, "title"));
		data.put(DB_KEY_TYPE, optJsonString(JSON, "type"));

		//Return the content values
		return data;
	}

	//Get the data from an object
	protected ContentValues objectData(DataObject obj) {
		//Create the data container
		ContentValues data = new ContentValues(DB_COLUMNS.length - 1);

		//Cast to the correct object
		FloorplanObject object = (FloorplanObject)obj;

		//Add all properties
		data.put(DB_KEY_EXHIBITORPOSITIONS, toJSONString(object.getExhibitorPositions()));
		// Order is written to the position column, which is the sort key both getters use.
		data.put(DB_KEY_ORDER, object.getOrder());
		data.put(DB_KEY_PDFPATH, object.getPdfPath());
		data.put(DB_KEY_PDFREQUESTPATH, object.getPdfRequestPath());
		data.put(DB_KEY_TITLE, object.getTitle());
		data.put(DB_KEY_TYPE, object.getType());

		//Return the container
		return data;
	}
		
	//Create an object from the cursor
	@SuppressWarnings("unchecked")
	protected <T extends DataObject> T objectFromCursor(Cursor cursor) {
		//Create the data object
		FloorplanObject object = new FloorplanObject();
		object._setIdentifier(cursor.getString(cursor.getColumnIndex(DB_KEY_IDENTIFIER)));
		object.setExhibitorPositions(toMap(cursor.getString(cursor.getColumnIndex(DB_KEY_EXHIBITORPOSITIONS))));
		object.setOrder(cursor.getInt(cursor.getColumnIndex(DB_KEY_ORDER)));
		object.setPdfPath(cursor.getString(cursor.getColumnIndex(DB_KEY_PDFPATH)));
		object.setPdfRequestPath(cursor.getString(cursor.getColumnIndex(DB_KEY_PDFREQUESTPATH)));
		object.setTitle(cursor.getString(cursor.getColumnIndex(DB_KEY_TITLE)));
		object.setType(cursor.getString(cursor.getColumnIndex(DB_KEY_TYPE)));

		// The unchecked cast matches callers expecting a FloorplanObject; if a caller binds T to
		// another DataObject type, a ClassCastException occurs where the result is used.
		return (T)object;
	}

	//-------------------------------------------------------------------------
	// DATABASE UPGRADE HELPER
	//-------------------------------------------------------------------------

	//If database needs to be updated, this shall do it
	public static void upgradeDatabase(SQLiteDatabase database, int oldVersion, int newVersion) {
		// Runs only when the upgrade crosses version 6: from 5 to 7 it runs, from 6 to 7 it does
		// not. Every row present before the new type column is given the floor plan type, so it
		// matches getFloorplanObjects by value rather than through the NULL case. The Floorplans
		// updated date is also set to null.
		if (oldVersion < 6 && newVersion >= 6) {
			//Alter database
			database.execSQL("ALTER TABLE "+ DB_TABLE +" ADD COLUMN "+ DB_KEY_TYPE +" TEXT" );

			//Update all floor plans to FLOOR_PLAN type in database
			database.execSQL("UPDATE "+ DB_TABLE +" SET "+ DB_KEY_TYPE +" = '"+ FloorplanObject.TYPE_FLOORPLAN +"'");

			//Reset the floorplans update date
			SystemObjectDataSource.directSetUpdated(database, SystemObject.UpdatedDate.Floorplans, null);
		}
	}
}
