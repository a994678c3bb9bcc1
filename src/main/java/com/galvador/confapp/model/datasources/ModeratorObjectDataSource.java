/*
 * Stores moderator slots in their own table using the schedulable columns, with speakers tied to
 * slots through the SchedulableSpeakerLink table. The constructor opens the database itself.
 * Importing from JSON calls unlinkSpeakers and linkSpeakers for the slot, and getForSpeaker walks
 * the link table from a speaker back to its slots in date and time order. upgradeDatabase moves a
 * table whose rows held a speaker column into this layout.
 */
package com.galvador.confapp.model.datasources;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvador.confapp.model.objects.ModeratorObject;
import com.galvador.confapp.model.objects.SchedulableObject;
import com.galvador.confapp.model.objects.SystemObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ModeratorObjectDataSource extends SchedulableDataObjectDataSource {
	
	protected static String DB_TABLE = "ModeratorObjects";
	
	protected static String[] DB_COLUMNS = SchedulableDataObjectDataSource.DB_COLUMNS;
	
	/**
	 * The table body is the parent's column definitions wrapped in CREATE TABLE under this table's
	 * name.
	 */
	public static String DB_TABLE_CREATE = "CREATE TABLE "+DB_TABLE+"("+SchedulableDataObjectDataSource.DB_TABLE_CREATE+");";
	
	// ----------------------
	// instance var
	// ----------------------
	
	private SpeakerObjectDataSource speakerSource;

	// ----------------------
	// Interface Functions
	// ----------------------
	
	public ModeratorObjectDataSource() {
		try {
			open();
		} catch (SQLException e) {

		}
		speakerSource = new SpeakerObjectDataSource();
	}
	
	@SuppressWarnings("unchecked")
	public List<ModeratorObject> getForSpeaker(String identifier) {
		
		// Joins on link rows whose slot equals this table's identifier; the speaker id is bound as
		// an argument.
		String query = "SELECT "+DB_TABLE+".* FROM "+DB_TABLE+" " +
				"JOIN SchedulableSpeakerLink ON "+DB_TABLE+".identifier = SchedulableSpeakerLink.slot " +
				"WHERE SchedulableSpeakerLink.speaker = ? " +
				"ORDER BY "+DB_TABLE+".date ASC, "+DB_TABLE+".startTime ASC, "+DB_TABLE+".endTime ASC";
		Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(identifier) });
		
		cursor.moveToFirst();

		List<ModeratorObject> list = new ArrayList<ModeratorObject>();

		while (!cursor.isAfterLast()) {
			// Fills a fresh ModeratorObject from each row through the parent's two-argument
			// objectFromCursor.
			ModeratorObject obj = (ModeratorObject) objectFromCursor(newObject(), cursor);

			if (obj != null) {
				list.add(obj);
			}

			cursor.moveToNext();
		}

		cursor.close();
		
		return list;
	}
	
	// ----------------------
	// Overrides
	// ----------------------

	@Override
	protected ContentValues parseJSON(JSONObject json, Map<String, Object> objectExtra) throws JSONException {
		ContentValues values = super.parseJSON(json, objectExtra);
		// Imported moderator slots are always stored with presentInList false.
		values.put("presentInList", false);
		
		// Both calls take the identifier through getString, which throws when it is missing and
		// ends the import with null; a missing speakers array reaches linkSpeakers as null.
		unlinkSpeakers(json.getString(getJSON_KEY_IDENTIFIER()));
		linkSpeakers(json.optJSONArray("speakers"), json.getString(getJSON_KEY_IDENTIFIER()));

		return values;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected <T extends SchedulableObject> T newObject() {
		return (T) new ModeratorObject();
	}
	
	@Override
	protected String getDB_TABLE() {
		return DB_TABLE;
	}

	@Override
	protected String[] getDB_COLUMNS() {
		return DB_COLUMNS;
	}
	
	public static void upgradeDatabase(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs only when the upgrade crosses version 5, e.g. 4 to 6 runs it but 5 to 6 does not.
		if (oldVersion < 5 && newVersion >= 5) {
			
			// Comma-joined current column list, so the copy moves only the columns the new table
			// has.
			StringBuilder columnBuilder = new StringBuilder();
			
			for (int i = 0; i < DB_COLUMNS.length; i++) {
				if (i > 0) {
					columnBuilder.append(", ");
				}
				
				columnBuilder.append(DB_COLUMNS[i]);
			}
			
			String columns = columnBuilder.toString();
			
			// Rebuild the table and move the speaker references into the link table
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE "+DB_TABLE+" RENAME TO "+DB_TABLE+"_temp;");
				db.execSQL(DB_TABLE_CREATE);
				db.execSQL("INSERT INTO "+DB_TABLE+" ("+columns+") SELECT "+columns+" FROM "+DB_TABLE+"_temp;");
				// Each old row's speaker value becomes one link row for that slot.
				db.execSQL("INSERT INTO SchedulableSpeakerLink (slot, speaker) " +
							"SELECT identifier, speaker " +
							"FROM "+DB_TABLE+"_temp;");
				db.execSQL("DROP TABLE "+DB_TABLE+"_temp;");
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			
			// Runs after the transaction, setting the Programme updated date to null.
			SystemObjectDataSource.directSetUpdated(db, SystemObject.UpdatedDate.Programme, null);
		}
	}
}
