/*
 * Keeps app-wide settings in the "System" table: the chosen language, a last-updated timestamp for
 * each content section and a schedule alert interval. get() reads the row with the highest id, and
 * inserts a fresh row when the table is empty. saveObject() rewrites the row that matches an
 * object's id, so callers should get their SystemObject from get() before saving it.
 * directSetUpdated() is static and writes one timestamp column through a database handle the
 * caller supplies, so it needs no instance. objectData() and objectFromCursor() convert between
 * table rows and SystemObject fields in both directions.
 */
package com.galvador.confapp.model.datasources;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvador.confapp.ConferenceApplication;
import com.galvador.confapp.model.objects.SystemObject;

import java.sql.SQLException;
import java.util.Date;

public class SystemObjectDataSource extends LocalDataSource
{
	protected final static String DB_KEY_IDENTIFIER = "id";
	protected final static String DB_KEY_CURRENTLANGUAGE = "currentLanguage";
	protected final static String DB_KEY_DATEUPDATEDEXHIBITORS = "dateUpdatedExhibitors";
	protected final static String DB_KEY_DATEUPDATEDFLOORPLANS = "dateUpdatedFloorplans";
	protected final static String DB_KEY_DATEUPDATEDHIGHLIGHTS = "dateUpdatedHighlights";
	protected final static String DB_KEY_DATEUPDATEDNEWS = "dateUpdatedNews";
	protected final static String DB_KEY_DATEUPDATEDPROGRAMME = "dateUpdatedProgramme";
	protected final static String DB_KEY_DATEUPDATEDSHOWEVENTS = "dateUpdatedShowEvents";
	protected final static String DB_KEY_DATEUPDATEDSHOWS = "dateUpdatedShows";
	protected final static String DB_KEY_DATEUPDATEDUSEFULINFORMATION = "dateUpdatedUsefulInformation";
	protected final static String DB_KEY_SCHEDULEALERTINTERVAL = "scheduleAlertInterval";


	protected static String DB_TABLE = "System";
	/**
	 * These names must stay in step with DB_TABLE_CREATE and both conversion methods. The literal
	 * "id DESC" in get() also depends on DB_KEY_IDENTIFIER being "id".
	 */
	protected static String[] DB_COLUMNS = new String[] {DB_KEY_IDENTIFIER,
														 DB_KEY_CURRENTLANGUAGE,
														 DB_KEY_DATEUPDATEDEXHIBITORS,
														 DB_KEY_DATEUPDATEDFLOORPLANS,
														 DB_KEY_DATEUPDATEDHIGHLIGHTS,
														 DB_KEY_DATEUPDATEDNEWS,
														 DB_KEY_DATEUPDATEDPROGRAMME,
														 DB_KEY_DATEUPDATEDSHOWEVENTS,
														 DB_KEY_DATEUPDATEDSHOWS,
														 DB_KEY_DATEUPDATEDUSEFULINFORMATION,
														 DB_KEY_SCHEDULEALERTINTERVAL};

	/**
	 * The id is an AUTOINCREMENT integer, so each new row gets a larger id than any earlier row.
	 * get() relies on this to pick the newest row. The timestamp columns are NUMERIC, and
	 * directSetUpdated stores epoch milliseconds in them.
	 */
	public static String DB_TABLE_CREATE = "CREATE TABLE " + DB_TABLE + "("
														  + DB_KEY_IDENTIFIER + " INTEGER PRIMARY KEY AUTOINCREMENT, "
														  + DB_KEY_CURRENTLANGUAGE + " TEXT, "
														  + DB_KEY_DATEUPDATEDEXHIBITORS + " NUMERIC, "
														  + DB_KEY_DATEUPDATEDFLOORPLANS + " NUMERIC, "
														  + DB_KEY_DATEUPDATEDHIGHLIGHTS + " NUMERIC, "
														  + DB_KEY_DATEUPDATEDNEWS + " NUMERIC, "
														  + DB_KEY_DATEUPDATEDPROGRAMME + " NUMERIC, "
														  + DB_KEY_DATEUPDATEDSHOWEVENTS + " NUMERIC, "
														  + DB_KEY_DATEUPDATEDSHOWS + " NUMERIC, "
														  + DB_KEY_DATEUPDATEDUSEFULINFORMATION + " NUMERIC, "
														  + DB_KEY_SCHEDULEALERTINTERVAL + " INTEGER "
														  + ");";

	public SystemObjectDataSource()
	{
		// Any SQLException from open() is dropped, so construction never fails because of it.
		try {
			this.open();
		}
		catch (SQLException e) {
		}

	}

	/**
	 * Static, so it works on whatever SQLiteDatabase the caller passes rather than this instance's
	 * own db field.
	 */
	public static void directSetUpdated(SQLiteDatabase db, SystemObject.UpdatedDate table, Date date)
	{
		// Stays null for any enum value the switch does not handle; that case is caught by the
		// check below.
		String column = null;
        switch (table)
        {
            case Exhibitors:
                column = DB_KEY_DATEUPDATEDEXHIBITORS;
                break;
            case Floorplans:
                column = DB_KEY_DATEUPDATEDFLOORPLANS;
                break;
            case Highlights:
                column = DB_KEY_DATEUPDATEDHIGHLIGHTS;
                break;
            case News:
                column = DB_KEY_DATEUPDATEDNEWS;
                break;
            case Programme:
                column = DB_KEY_DATEUPDATEDPROGRAMME;
                break;
            case ShowEvents:
                column = DB_KEY_DATEUPDATEDSHOWEVENTS;
                break;
            case Shows:
                column = DB_KEY_DATEUPDATEDSHOWS;
                break;
            case UsefulInformation:
                column = DB_KEY_DATEUPDATEDUSEFULINFORMATION;
                break;
        }
        // Skips the write entirely when no column matched.
        if (column != null) {
            ContentValues values = new ContentValues(1);
            // Stores the date as epoch milliseconds, or 0 for a null date. For example, a Date at
            // 1500 ms stores 1500.
            values.put(column, date == null ? 0 : date.getTime());
            // The where clause is null, so this sets the column on every row in the table, not
            // just the newest one.
            db.update(DB_TABLE, values, null, null);
        }
	}

	/**
	 * Returns the newest settings row, creating one on first use. A created row holds only the
	 * device's language code, and every other column starts empty.
	 */
	public SystemObject get()
	{
		// Sorts by id descending with a limit of "1", so if several rows exist, only the one with
		// the largest id is read.
		Cursor cursor = this.db.query(this.getDB_TABLE(),
				this.getDB_COLUMNS(), null, null, null, null,
				"id DESC", "1");

		long object_id = 0;
		// An empty result means the table has no row yet, so one is created.
		if (cursor.getCount() == 0)
		{
			cursor.close();

			// Create the table entry
			ContentValues objectData = new ContentValues(1);
			// The new row's language is the device locale's language code.
			objectData.put(DB_KEY_CURRENTLANGUAGE, ConferenceApplication.getAppContext().getResources().getConfiguration().locale.getLanguage());
			// insert returns the new row id, or -1 if the insert failed. With -1, the follow-up
			// query finds nothing and the RuntimeException below is thrown.
			object_id = db.insert(this.getDB_TABLE(), null, objectData);

			// Update cursor
			cursor = db.query(this.getDB_TABLE(), this.getDB_COLUMNS(),
					DB_KEY_IDENTIFIER + " = '" + object_id + "'",
					null, null, null, null, "1");

			// Should have found a properly created object entry!
			if (cursor.getCount() == 0) {
				cursor.close();
				throw new RuntimeException("COULD NOT GET/CREATE SYSTEM OBJECT");
			}
		}

		// Actually grab the data
		cursor.moveToFirst();

		// The cursor was moved to its only row just above, which objectFromCursor needs before it
		// can read the columns.
		SystemObject result = objectFromCursor(cursor);

		cursor.close();

		return result;
	}

	private ContentValues objectData(SystemObject object)
	{
		// Capacity is the column count minus the id: 11 − 1 = 10. The id is never written here;
		// saveObject() uses it only to select the row.
		ContentValues result = new ContentValues(SystemObjectDataSource.DB_COLUMNS.length - 1);

		result.put(DB_KEY_CURRENTLANGUAGE, object.getCurrentLanguage());
		result.put(DB_KEY_DATEUPDATEDEXHIBITORS, object.getUpdatedTime(SystemObject.UpdatedDate.Exhibitors));
		result.put(DB_KEY_DATEUPDATEDFLOORPLANS, object.getUpdatedTime(SystemObject.UpdatedDate.Floorplans));
		result.put(DB_KEY_DATEUPDATEDHIGHLIGHTS, object.getUpdatedTime(SystemObject.UpdatedDate.Highlights));
		result.put(DB_KEY_DATEUPDATEDNEWS, object.getUpdatedTime(SystemObject.UpdatedDate.News));
		result.put(DB_KEY_DATEUPDATEDPROGRAMME, object.getUpdatedTime(SystemObject.UpdatedDate.Programme));
		result.put(DB_KEY_DATEUPDATEDSHOWEVENTS, object.getUpdatedTime(SystemObject.UpdatedDate.ShowEvents));
		result.put(DB_KEY_DATEUPDATEDSHOWS, object.getUpdatedTime(SystemObject.UpdatedDate.Shows));
		result.put(DB_KEY_DATEUPDATEDUSEFULINFORMATION, object.getUpdatedTime(SystemObject.UpdatedDate.UsefulInformation));
		result.put(DB_KEY_SCHEDULEALERTINTERVAL, object.getScheduleAlertInterval());

		return result;
	}

	private SystemObject objectFromCursor(Cursor cursor)
	{
		SystemObject result = new SystemObject();

		// Each column is found by name through getColumnIndex, so reordering DB_COLUMNS does not
		// change the result.
		result._setId(cursor.getInt(cursor.getColumnIndex(DB_KEY_IDENTIFIER)));
		result.setCurrentLanguage(cursor.getString(cursor.getColumnIndex(DB_KEY_CURRENTLANGUAGE)));
		result.setUpdated(SystemObject.UpdatedDate.Exhibitors, cursor.getLong(cursor.getColumnIndex(DB_KEY_DATEUPDATEDEXHIBITORS)));
		result.setUpdated(SystemObject.UpdatedDate.Floorplans, cursor.getLong(cursor.getColumnIndex(DB_KEY_DATEUPDATEDFLOORPLANS)));
		result.setUpdated(SystemObject.UpdatedDate.Highlights, cursor.getLong(cursor.getColumnIndex(DB_KEY_DATEUPDATEDHIGHLIGHTS)));
		result.setUpdated(SystemObject.UpdatedDate.News, cursor.getLong(cursor.getColumnIndex(DB_KEY_DATEUPDATEDNEWS)));
		result.setUpdated(SystemObject.UpdatedDate.Programme, cursor.getLong(cursor.getColumnIndex(DB_KEY_DATEUPDATEDPROGRAMME)));
		result.setUpdated(SystemObject.UpdatedDate.ShowEvents, cursor.getLong(cursor.getColumnIndex(DB_KEY_DATEUPDATEDSHOWEVENTS)));
		result.setUpdated(SystemObject.UpdatedDate.Shows, cursor.getLong(cursor.getColumnIndex(DB_KEY_DATEUPDATEDSHOWS)));
		result.setUpdated(SystemObject.UpdatedDate.UsefulInformation, cursor.getLong(cursor.getColumnIndex(DB_KEY_DATEUPDATEDUSEFULINFORMATION)));
		result.setScheduleAlertInterval(cursor.getInt(cursor.getColumnIndex(DB_KEY_SCHEDULEALERTINTERVAL)));

		return result;
	}

	/**
	 * Updates only the row whose id equals object.getId(). If no row has that id, nothing changes
	 * and no row is inserted.
	 */
	public void saveObject(SystemObject object)
	{
		this.db.update(this.getDB_TABLE(), this.objectData(object),
				DB_KEY_IDENTIFIER + " = '" + object.getId() + "'", null);
	}

	/**
	 * get() reads the table name and column list through these two overrides.
	 */
	@Override
	protected String getDB_TABLE() {
		return DB_TABLE;
	}

	@Override
	protected String[] getDB_COLUMNS() {
		return DB_COLUMNS;
	}
}
