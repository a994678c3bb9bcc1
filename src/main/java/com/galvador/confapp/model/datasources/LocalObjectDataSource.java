/*
 * Adds generic read, write and delete operations for tables keyed by one identifier column. Reads
 * go through db.query and hand each cursor row to the subclass's objectFromCursor. Imports go
 * through objectFromJSON, which asks the subclass's parseJSON for column values, adds optional
 * created and updated columns, then updates a matching row or inserts a new one and reads it back.
 * The query, save and delete methods all use db, so open() must have been called first.
 */
package com.galvador.confapp.model.datasources;

import android.content.ContentValues;
import android.database.Cursor;

import com.galvador.confapp.model.objects.DataObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

abstract class LocalObjectDataSource extends LocalDataSource {
	
	// ----------------------
	// Abstract functions
	// ----------------------
	
	protected abstract <T extends DataObject> T objectFromCursor(Cursor cursor);
	protected abstract ContentValues parseJSON(JSONObject json, Map<String, Object> objectExtra) throws JSONException;	
	protected abstract ContentValues objectData(DataObject object);
	
	// ----------------------
	// DB Definition
	// ----------------------
	
	protected static String DB_KEY_IDENTIFIER = "identifier";

	/**
	 * JSON key holding the identifier in imported objects.
	 */
	protected String JSON_KEY_IDENTIFIER = "id";
	
	// ----------------------
	// Interface Functions
	// ----------------------
	
	@SuppressWarnings("unchecked")
	public <T extends DataObject> T getObject(String identifier) {

		// Limit "1" reads at most one row even if an identifier is stored twice; String.valueOf
		// turns a null identifier into the text "null".
		Cursor query = db.query(getDB_TABLE(), getDB_COLUMNS(), (getDB_KEY_IDENTIFIER() + " = ?"), new String[] { String.valueOf(identifier) }, null, null, null, "1");

		if (query.getCount() == 0) {
			query.close();
			return null;
		}

		query.moveToFirst();

		T entry = (T) objectFromCursor(query);

		query.close();

		return entry;
	}

	@SuppressWarnings("unchecked")
	public <T extends DataObject> List<T> getObjects(String where, String order) {
		// where is raw SQL with no bound arguments and order is an ORDER BY clause; either may be
		// null.
		Cursor query = db.query(getDB_TABLE(), getDB_COLUMNS(), where, null,
				null, null, order);

		query.moveToFirst();

		List<T> entries = new ArrayList<T>();

		while (!query.isAfterLast()) {

			T entry = (T) objectFromCursor(query);

			// Rows for which objectFromCursor returns null are left out.
			if (entry != null) {
				entries.add(entry);
			}

			query.moveToNext();
		}

		// Make sure to close the cursor
		query.close();

		return entries;
	}

	@SuppressWarnings("unchecked")
	public <T extends DataObject> T objectFromJSON(JSONObject json) {
		return (T) objectFromJSON(json, null);
	}

	@SuppressWarnings("unchecked")
	public <T extends DataObject> T objectFromJSON(JSONObject json, Map<String, Object> objectExtra) {
		return (T) objectFromJSON(json, objectExtra, true);
	}
	
	@SuppressWarnings("unchecked")
	public <T extends DataObject> T objectFromJSON(JSONObject json, Map<String, Object> objectExtra, boolean updateExisting) {
		if (json == null) {
			return null;
		}

		try {
			// A missing identifier key reads as an empty string from optJsonString and is looked
			// up as such.
			DataObject object = getObject(optJsonString(json, getJSON_KEY_IDENTIFIER()));
			
			// A JSONException from the subclass's parseJSON makes the whole call return null.
			ContentValues values = parseJSON(json, objectExtra);
			// Created and updated values are copied only when a subclass names both the column and
			// the JSON key; once named, the key must exist or getString throws and the call
			// returns null.
			if (getDB_KEY_CREATED().length() > 0 && getJSON_KEY_CREATED().length() > 0) {
				values.put(getDB_KEY_CREATED(), json.getString(getJSON_KEY_CREATED()));
			}
			if (getDB_KEY_UPDATED().length() > 0 && getJSON_KEY_UPDATED().length() > 0) {
				values.put(getDB_KEY_UPDATED(), json.getString(getJSON_KEY_UPDATED()));
			}

			DataObject result;
			if (object != null && updateExisting) {
				db.update(getDB_TABLE(), values,
						getDB_KEY_IDENTIFIER() + " = ?",
						new String[] { String.valueOf(object.getIdentifier()) });

				result = getObject(object.getIdentifier());
			} else {
				
				// Inserts add the identifier column here, since only this branch writes it.
				values.put(getDB_KEY_IDENTIFIER(),
						optJsonString(json, getJSON_KEY_IDENTIFIER()));

				db.insert(getDB_TABLE(), null, values);

				// The result is read back from the table, so it holds the stored values.
				result = getObject(optJsonString(json, getJSON_KEY_IDENTIFIER()));
			}
			
			return (T) result;
		} catch (JSONException e) {
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	public <T extends DataObject> List<T> objectsFromJSON(JSONArray json, Map<String, Object> objectExtra) {
		if (json == null) {
			return null;
		}

		List<T> objects = new ArrayList<T>();

		for (int i = 0; i < json.length(); i++) {
			try {
				T object = (T) objectFromJSON(json.getJSONObject(i), objectExtra);
				
				if (object != null) {
					objects.add(object);
				}
			} catch (JSONException e) {
				// Skip entries that are not JSON objects
			}
		}

		return objects;
	}
	
	public void removeObject(DataObject object) {
		db.delete(getDB_TABLE(), getDB_KEY_IDENTIFIER() + " = ?", new String[] { object.getIdentifier() });
	}
	
	public void removeObjects(List<DataObject> list) {
		if (list == null) {
			return;
		}
		
		for (DataObject obj : list) {
			removeObject(obj);
		}
	}
	
	public void removeObject(String identifier) {
		db.delete(getDB_TABLE(), getDB_KEY_IDENTIFIER() + " = ?", new String[] { identifier });
	}

	/**
	 * Builds one DELETE from an OR of identifier matches, e.g. ["a","b"] gives identifier = 'a' OR
	 * identifier = 'b'. An empty array deletes nothing.
	 */
	public void removeObjects(JSONArray json) {
		if (json == null) {
			return;
		}

		String where = "";

		for (int i = 0; i < json.length(); i++) {
			try {
				// Quotes are doubled so identifiers cannot break out of the literal
				String identifier = String.valueOf(json.get(i)).replace("'", "''");

				if (where.length() > 0) {
					where += " OR ";
				}

				where += getDB_KEY_IDENTIFIER()  + " = '"
						+ identifier+"'";
			} catch (JSONException e) {
				// Skip entries that cannot be read
			}
		}

		if (where.length() > 0) {
			db.delete(getDB_TABLE(), where, null);
		}
	}

	/**
	 * Writes objectData over the row with the object's identifier; it never inserts, so an object
	 * with no stored row changes nothing.
	 */
	public void saveObject(DataObject object) {
		db.update(getDB_TABLE(), objectData(object), getDB_KEY_IDENTIFIER()+" = ?", new String[] { String.valueOf(object.getIdentifier()) });
	}

	
	protected String getDB_KEY_IDENTIFIER() {
		return DB_KEY_IDENTIFIER;
	}
	protected String getJSON_KEY_IDENTIFIER() {
		return JSON_KEY_IDENTIFIER;
	}
	/**
	 * Empty names turn off the created and updated columns in objectFromJSON; a subclass overrides
	 * both the column and JSON getters to turn them on.
	 */
	protected String getDB_KEY_CREATED() {
		return "";
	}
	protected String getDB_KEY_UPDATED() {
		return "";
	}
	protected String getJSON_KEY_CREATED() {
		return "";
	}
	protected String getJSON_KEY_UPDATED() {
		return "";
	}
}
