/*
 * Persists AppointmentObject records in the AppointmentObjects SQLite table, whose columns are the
 * SchedulableObjectDataSource columns plus the appointment's own. Writes go through objectData and
 * reads go through objectFromCursor. Reading resolves the stored exhibitor identifier and rep id
 * into objects, using the two helper data sources built in the constructor. Rows are looked up by
 * numeric id, by rep, or by the prefixed string form "AppointmentObject<id>". saveObject updates a
 * row when the object already has an id; otherwise it inserts a row and copies the new row id back
 * into the object.
 */
package com.galvador.confapp.model.datasources;

import android.content.ContentValues;
import android.database.Cursor;

import com.galvador.confapp.model.objects.AppointmentObject;
import com.galvador.confapp.model.objects.ExhibitorObject;
import com.galvador.confapp.model.objects.SchedulableObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AppointmentObjectDataSource extends SchedulableObjectDataSource {

	protected static final String 	DB_KEY_IDENTIFIER 		= "id",
									DB_KEY_ALERTINTERVAL 	= "alertInterval",
									DB_KEY_COMMITTED 		= "committed",
									DB_KEY_EXHIBITOR 		= "exhibitor",
									DB_KEY_REP 				= "rep",
									DB_KEY_STARTDATE 		= "startDate";

	protected static String DB_TABLE = "AppointmentObjects";
	protected static String[] DB_COLUMNS = LocalDataSource.concat(SchedulableObjectDataSource.DB_COLUMNS, new String[] {
			DB_KEY_IDENTIFIER,
			DB_KEY_ALERTINTERVAL,
			DB_KEY_COMMITTED,
			DB_KEY_EXHIBITOR,
			DB_KEY_REP,
			DB_KEY_STARTDATE });
	/**
	 * The base's column definitions are spliced in right after the autoincrement primary key,
	 * inside the same parentheses.
	 */
	public static String DB_TABLE_CREATE = "CREATE TABLE " + DB_TABLE + "(" +
		DB_KEY_IDENTIFIER + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
		SchedulableObjectDataSource.DB_TABLE_CREATE +
		", " + DB_KEY_ALERTINTERVAL + " INTEGER, " +
		DB_KEY_COMMITTED + " INTEGER, " +
		DB_KEY_EXHIBITOR + " TEXT, " +
		DB_KEY_REP + " INTEGER, " +
		DB_KEY_STARTDATE + " NUMERIC " +
		");";

	private ExhibitorObjectDataSource exhibitorSource;
	private ExhibitorRepObjectDataSource repSource;

	public AppointmentObjectDataSource() {
		super();
		// An SQLException from open() is ignored, so construction goes on and the exhibitor and
		// rep sources are still created.
		try {
			open();
		} catch (SQLException ignored) {
		}
		exhibitorSource = new ExhibitorObjectDataSource();
		repSource = new ExhibitorRepObjectDataSource();
	}

	// Public methods

	@SuppressWarnings("unchecked")
	public <T extends AppointmentObject> List<T> getObjects(String exhibitorIdentifier) {
		// Returns the appointments for one exhibitor, sorted by start date with the earliest
		// first.
		return this.<T>getObjects(exhibitorIdentifier, DB_KEY_STARTDATE + " ASC");
	}

	public List<AppointmentObject> getRepAppointments(int repId) {

		Cursor cursor = db.query(getDB_TABLE(),
				getDB_COLUMNS(),
				DB_KEY_REP + " = ?",
				new String[] { "" + repId },
				null,
				null,
				DB_KEY_STARTDATE + " ASC");

		// On an empty result moveToFirst fails and isAfterLast is already true, so the loop is
		// skipped and an empty list is returned.
		cursor.moveToFirst();

		List<AppointmentObject> objects = new ArrayList<AppointmentObject>();

		while (!cursor.isAfterLast()) {
			AppointmentObject object = objectFromCursor(this.<AppointmentObject>newObject(), cursor);
			// Rows that objectFromCursor turns into null are left out of the list.
			if (object != null) objects.add(object);
			cursor.moveToNext();
		}

		cursor.close();

		return objects;
	}
	@SuppressWarnings({ "unchecked", "SimplifiableIfStatement" })
	@Override
	protected <T extends SchedulableObject> T getObject(String identifier) {

		// Only identifiers that begin with the prefix are handled: "AppointmentObject42" gives 42,
		// while "BreakObject42" returns null. Long.valueOf throws NumberFormatException when what
		// follows the prefix is not a number, and ids of 0 or below return null.
		if (identifier.indexOf("AppointmentObject") != 0) return null;
		long appointmentId = Long.valueOf(identifier.replace("AppointmentObject", ""));
		if (appointmentId <= 0) return null;

		return (T)getObject(appointmentId);
	}

	public AppointmentObject getObject(long identifier) {

		Cursor cursor = db.query(getDB_TABLE(),
				getDB_COLUMNS(),
				DB_KEY_IDENTIFIER + " = ?",
				new String[] { "" + identifier },
				null,
				null,
				null);
		// A missing id yields null; the cursor is closed on both paths.
		if (cursor.getCount()==0) {
			cursor.close();
			return null;
		}

		cursor.moveToFirst();
		AppointmentObject object = objectFromCursor(this.<AppointmentObject>newObject(), cursor);
		cursor.close();

		return object;
	}

	// Protected methods

	@Override
	protected ContentValues objectData(SchedulableObject item) {

		AppointmentObject appointment = (AppointmentObject)item;

		ContentValues cv = super.objectData(item);
		cv.put(DB_KEY_ALERTINTERVAL,	appointment.getAlertInterval());
		cv.put(DB_KEY_COMMITTED, 		appointment.getCommitted());
		// An absent exhibitor or rep is stored as SQL NULL instead of a key.
		cv.put(DB_KEY_EXHIBITOR, 		appointment.getExhibitor() == null 	?
				null : appointment.getExhibitor().getIdentifier());
		cv.put(DB_KEY_REP, 				appointment.getRep() == null 	?
				null : appointment.getRep().getId());
		cv.put(DB_KEY_STARTDATE, 		appointment.getStartDateTime());
		return cv;
	}
	@Override
	protected <T extends SchedulableObject> T objectFromCursor(T object, Cursor cursor) {

		AppointmentObject appointment = (AppointmentObject) super.objectFromCursor(object, cursor);
		appointment._setIdentifier("" + cursor.getLong(cursor.getColumnIndex(DB_KEY_IDENTIFIER)));
		appointment.setAlertInterval(		cursor.getInt(cursor.getColumnIndex(DB_KEY_ALERTINTERVAL)));
		// committed is stored as an integer, and only 1 reads back as true.
		appointment.setCommitted(			cursor.getInt(cursor.getColumnIndex(DB_KEY_COMMITTED)) == 1);
		// The stored exhibitor identifier is turned back into an ExhibitorObject through the
		// exhibitor data source.
		appointment.setExhibitor((ExhibitorObject) exhibitorSource.getObject(cursor.getString(cursor.getColumnIndex(DB_KEY_EXHIBITOR))));
		appointment.setRep(repSource.getObject(		cursor.getInt(cursor.getColumnIndex(DB_KEY_REP))));
		appointment.setStartDate(			cursor.getLong(cursor.getColumnIndex(DB_KEY_STARTDATE)));
		return (T)appointment;
	}
	@SuppressWarnings("unchecked")
	@Override
	protected <T extends SchedulableObject> T newObject() {
		// Factory used by the read paths, so that shared base code builds AppointmentObject
		// instances for this table.
		return (T)new AppointmentObject();
	}

	// Public methods

	public void removeObject(AppointmentObject object) {

		db.delete(getDB_TABLE(),
				DB_KEY_IDENTIFIER + " = ?",
				new String[] { "" + object.getId() });
	}
	public void saveObject(AppointmentObject object) {

		// An id above 0 means the row already exists and is overwritten with the current values.
		if (object.getId() > 0) {
			db.update(getDB_TABLE(),
					objectData(object),
					DB_KEY_IDENTIFIER + " = '" + object.getId() + "'",
					null );

		} else {
			// insert returns the new row id, which becomes the object's identifier, so a later
			// save updates the row instead of inserting again.
			String newId = Long.toString(db.insert(getDB_TABLE(), null, objectData(object)));
			object._setIdentifier(newId);
		}
	}

	/**
	 * Static fields are not overridden in Java, so these getters are how inherited query code
	 * reaches this class's table name and column list.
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
