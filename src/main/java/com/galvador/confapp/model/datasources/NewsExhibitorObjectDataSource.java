/*
 * Stores exhibitor news in its own table with the news columns plus an exhibitor identifier and
 * archived exhibitor text. On import the two extra fields come from the JSON, on save from the
 * object, and on read the identifier is resolved to an ExhibitorObject through an
 * ExhibitorObjectDataSource created in the constructor. getExhibitorNews lists one exhibitor's
 * items by position, then title.
 */
package com.galvador.confapp.model.datasources;

import android.content.ContentValues;
import android.database.Cursor;

import com.galvador.confapp.model.objects.DataObject;
import com.galvador.confapp.model.objects.ExhibitorObject;
import com.galvador.confapp.model.objects.NewsExhibitorObject;
import com.galvador.confapp.model.objects.NewsObject;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsExhibitorObjectDataSource extends NewsObjectDataSource {

	protected static String DB_TABLE = "NewsExhibitorObjects";
	
	protected static final String DB_KEY_EXHIBITOR = "exhibitor";
	protected static final String DB_KEY_EXHIBITORARCHIVEDINFO = "exhibitorArchivedInfo";
	
	protected static String[] _DB_COLUMNS = { DB_KEY_EXHIBITOR, DB_KEY_EXHIBITORARCHIVEDINFO };
	
	/**
	 * Parent columns followed by the two exhibitor columns, so queries return both sets.
	 */
	protected static String[] DB_COLUMNS = concat(NewsObjectDataSource.DB_COLUMNS, _DB_COLUMNS);
		
	/**
	 * The extra columns are appended to the parent's column definitions as TEXT.
	 */
	public static String DB_TABLE_CREATE = "CREATE TABLE "+DB_TABLE+"("+NewsObjectDataSource.DB_TABLE_CREATE+", "+DB_KEY_EXHIBITOR+" TEXT, "+DB_KEY_EXHIBITORARCHIVEDINFO+" TEXT );";
	
	// ----------------------
	// Instance var
	// ----------------------
	
	private ExhibitorObjectDataSource exhibitorSource;
	
	// ----------------------
	// Interface functions
	// ----------------------
	public NewsExhibitorObjectDataSource() {
		try {
			open();
		} catch (SQLException e) {

		}
		exhibitorSource = new ExhibitorObjectDataSource();
	}
	
	/**
	 * Single quotes are doubled before the id goes into the raw where clause, e.g. a'b becomes
	 * 'a''b'; a null id matches the text "null".
	 */
	public List<NewsExhibitorObject> getExhibitorNews(String identifier) {
		// Quotes are doubled so the identifier cannot break out of the literal
		return getObjects(DB_KEY_EXHIBITOR + " = '"+String.valueOf(identifier).replace("'", "''")+"'", "position ASC, title ASC");
	}

	// ----------------------
	// Overrides
	// ----------------------
	
	@Override
	protected ContentValues parseJSON(JSONObject json, Map<String, Object> objectExtra) throws JSONException {
		ContentValues values = super.parseJSON(json, objectExtra);
		
		// Missing or JSON-null fields are stored as empty strings.
		values.put(DB_KEY_EXHIBITOR, optJsonString(json, "exhibitor"));
		values.put(DB_KEY_EXHIBITORARCHIVEDINFO, optJsonString(json, "exhibitor_info_archived"));
		
		return values;
	}
	
	@Override
	protected ContentValues objectData(DataObject object) {
		ContentValues data = super.objectData(object);
		
		NewsExhibitorObject newsObject = (NewsExhibitorObject) object;
		
		// The exhibitor is stored by identifier only; an object with no exhibitor stores null.
		data.put(DB_KEY_EXHIBITOR, newsObject.getExhibitor() == null ? null : newsObject.getExhibitor().getIdentifier());
		data.put(DB_KEY_EXHIBITORARCHIVEDINFO, newsObject.getExhibitorArchivedInfo());
		
		return data;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected <T extends DataObject> T objectFromCursor(Cursor cursor) {
		
		// The parent fills the shared news fields; this adds the two exhibitor fields.
		NewsExhibitorObject obj = (NewsExhibitorObject) super.objectFromCursor(cursor);
		
		// Each row triggers a lookup in the exhibitor table; an id with no matching row leaves the
		// exhibitor null.
		obj.setExhibitor((ExhibitorObject) exhibitorSource.getObject(cursor.getString(cursor.getColumnIndex(DB_KEY_EXHIBITOR))));
		obj.setExhibitorArchivedInfo(cursor.getString(cursor.getColumnIndex(DB_KEY_EXHIBITORARCHIVEDINFO)));
		
		return (T) obj;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected <T extends NewsObject> T newObject() {
		return (T) new NewsExhibitorObject();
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
