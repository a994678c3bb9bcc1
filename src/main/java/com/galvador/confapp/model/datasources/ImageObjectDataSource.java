/*
 * Manages the ImageObjects table, where each row pairs a remote request path with a local image
 * path and a downloaded value, keyed by an auto-incremented integer id. fromRequestPath is the
 * find-or-create entry point. It looks a row up by request path and, if none exists, inserts one
 * and reads it back by its new id. Callers keep that id and resolve it later through
 * getObject(long), and save writes an updated ImageObject back by id.
 */
package com.galvador.confapp.model.datasources;

import android.content.ContentValues;
import android.database.Cursor;

import com.galvador.confapp.model.objects.ImageObject;

import java.sql.SQLException;

public class ImageObjectDataSource extends LocalDataSource {

	//PRIVATE VALUES-----------------------------------------------------------
	
	//Keys-------------------------
	protected static String DB_TABLE = "ImageObjects";
	protected static final String DB_KEY_IDENTIFIER = "identifier";
	/**
	 * Holds a time read as a long; rows created by fromRequestPath start with false, which reads
	 * back as 0.
	 */
	protected static final String DB_KEY_DOWNLOADED = "downloaded";
	protected static final String DB_KEY_IMAGEPATH = "imagePath";
	protected static final String DB_KEY_REQUESTPATH = "requestPath";
	
	protected static String[] DB_COLUMNS = { 
		DB_KEY_IDENTIFIER, DB_KEY_DOWNLOADED, DB_KEY_IMAGEPATH, DB_KEY_REQUESTPATH };
	
	//Create table-----------------
    public static String DB_TABLE_CREATE =
        "CREATE TABLE " +DB_TABLE+ "(" +
        		DB_KEY_IDENTIFIER+ " INTEGER PRIMARY KEY AUTOINCREMENT, " +
        		DB_KEY_DOWNLOADED+ " NUMERIC, " +
        		DB_KEY_IMAGEPATH+ " TEXT, " +
        		DB_KEY_REQUESTPATH+ " TEXT " +
        ");";
   
	// PUBLIC FUNCTIONS--------------------------------------------------------
    
    public ImageObjectDataSource() {
    	try {   open(); } 
    	catch (SQLException e) { }
    }
	
    /**
     * Limit 1 returns only the first match; the cursor is closed on both the empty path and the
     * found path.
     */
    public ImageObject getObject(String imageRequestPath) {
    	//Get the image requested (a null path matches the text 'null')
		Cursor images = db.query(
				getDB_TABLE(), getDB_COLUMNS(), 
				DB_KEY_REQUESTPATH +" = ?", 
				new String[] { String.valueOf(imageRequestPath) }, null, null, null, "1");
	
		if (images.getCount() == 0) {
			images.close();
			return null;
		}
			
		//Move to the first item
		images.moveToFirst();
	
		//Create the object
		ImageObject object = objectFromCursor(images);
	
		//Close the connection
		images.close();
	
		return object;
    }

    /**
     * The id is compared as a quoted literal, and SQLite applies the column's integer affinity to
     * it, so '7' matches id 7.
     */
    public ImageObject getObject(long imageId) {
        //Get the image
        Cursor images = db.query(
                getDB_TABLE(), getDB_COLUMNS(),
                DB_KEY_IDENTIFIER +" = '"+ imageId +"'",
                null, null, null, null, "1");

        if (images.getCount() == 0) {
            images.close();
            return null;
        }

        //Move to the first item
        images.moveToFirst();

        //Create the object
        ImageObject object = objectFromCursor(images);

        //Close the connection
        images.close();

        return object;
    }

	public ImageObject fromRequestPath(String requestPath, Boolean acceptEmpty) {
    	// A null or empty path yields null only when acceptEmpty is true; with false it is looked
    	// up and, if new, inserted like any other path.
    	if ( (requestPath == null || requestPath.length() == 0) && acceptEmpty == true) {
    		return null;
    	}
    	
    	// The request path column has no unique constraint, so looking up first is what lets
    	// repeated calls with one path share a single row.
    	ImageObject obj = getObject(requestPath);
		if (obj == null) {
			ContentValues contentValues = new ContentValues();
			contentValues.put(DB_KEY_DOWNLOADED, false); 	//Defaults to false
			contentValues.put(DB_KEY_REQUESTPATH, requestPath);

			// insert returns the new row id, or -1 on failure; in that case getObject(-1) finds
			// nothing and null is returned.
			long identifier = db.insert(getDB_TABLE(), null, contentValues);
			
			obj = getObject(identifier);
		}
	
		return obj;
    }
		
	// INSTANCE FUNCTIONS------------------------------------------------------
	protected String getDB_TABLE() { return DB_TABLE; }
	protected String[] getDB_COLUMNS() { return DB_COLUMNS; }
	public int insertObject(String requestPath) { return 0; }
	
	//Get the data from an object
	protected ContentValues objectData(ImageObject object) {
		//Create the data container
		ContentValues data = new ContentValues(DB_COLUMNS.length - 1);
		
		//Add all properties
		data.put(DB_KEY_DOWNLOADED, object.getDownloadedTime());
		data.put(DB_KEY_IMAGEPATH, object.getImagePath());
		data.put(DB_KEY_REQUESTPATH, object.getRequestPath());
		
		//Return the container
		return data;
	}
	
	//Cretae an object from the cursor
	protected ImageObject objectFromCursor(Cursor cursor) {
		//Create the data object
		ImageObject object = new ImageObject();
		object._setId(cursor.getInt(cursor.getColumnIndex(DB_KEY_IDENTIFIER)));
		object.setDownloaded(cursor.getLong(cursor.getColumnIndex(DB_KEY_DOWNLOADED)));
		object.setImagePath(cursor.getString(cursor.getColumnIndex(DB_KEY_IMAGEPATH)));
		object.setRequestPath(cursor.getString(cursor.getColumnIndex(DB_KEY_REQUESTPATH)));
		
		return object;
	}
	
	/**
	 * The id is not part of objectData, so it selects the row but is never changed.
	 */
	public void save(ImageObject object) {
		db.update(
				getDB_TABLE(), 
				objectData(object), 
				DB_KEY_IDENTIFIER +" = '"+ object.getId() +"'", 
				null);
	}
}
