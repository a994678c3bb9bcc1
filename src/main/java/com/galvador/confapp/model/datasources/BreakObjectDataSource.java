/*
 * Persists BreakObject data in the BreakObjects table, whose columns are the
 * SchedulableDataObjectDataSource columns followed by a sponsor name and a sponsor image id.
 * Writing stores only these two break columns. Reading builds a BreakObject from the row's
 * identifier and sponsor columns and resolves the image id through an ImageObjectDataSource.
 */
package com.galvador.confapp.model.datasources;

import android.content.ContentValues;
import android.database.Cursor;

import com.galvador.confapp.model.objects.BreakObject;
import com.galvador.confapp.model.objects.SchedulableDataObject;
import com.galvador.confapp.model.objects.SchedulableObject;

import java.sql.SQLException;

public class BreakObjectDataSource extends SchedulableDataObjectDataSource {

	protected static final String	DB_KEY_SPONSOR 			= "sponsor",
									DB_KEY_SPONSORIMAGE 	= "sponsorImage";

	protected static String DB_TABLE = "BreakObjects";
	private static String[] _DB_COLUMNS = {
		DB_KEY_SPONSOR,
		DB_KEY_SPONSORIMAGE };
	protected static String[] DB_COLUMNS = LocalDataSource.concat(SchedulableDataObjectDataSource.DB_COLUMNS, _DB_COLUMNS);
	public static String DB_TABLE_CREATE = "CREATE TABLE " + DB_TABLE  + "(" +
		SchedulableDataObjectDataSource.DB_TABLE_CREATE +
		", " + DB_KEY_SPONSOR + " TEXT, " +
		DB_KEY_SPONSORIMAGE + " INTEGER " +
		");";

	private ImageObjectDataSource imageSource;

	public BreakObjectDataSource() {
		super();
		// An SQLException from open() is ignored, and the image source is created either way.
		try {
			open();
		} catch (SQLException ignored) {
		}
        imageSource = new ImageObjectDataSource();
	}

	protected ContentValues objectData(SchedulableDataObject item) {

		// DB_COLUMNS.length - 1 only sets the initial capacity; the map holds just the two break
		// columns.
		ContentValues cv = new ContentValues(DB_COLUMNS.length - 1);

		BreakObject object = (BreakObject)item;
		cv.put(DB_KEY_SPONSOR, object.getSponsor());
		// A missing sponsor image is stored as NULL; otherwise its id links the row to the image
		// record.
		cv.put(DB_KEY_SPONSORIMAGE, object.getSponsorImage() == null ? null : object.getSponsorImage().getId());
		return cv;
	}
	@SuppressWarnings("unchecked")
	@Override
	protected <T extends SchedulableObject> T newObject() {
		return (T)new BreakObject();
	}
	protected SchedulableDataObject objectFromCursor(Cursor cursor) {

		BreakObject object = new BreakObject();
		// The identifier column is read by the literal name "identifier" rather than through a
		// constant.
		object._setIdentifier(cursor.getString(cursor.getColumnIndex("identifier")));
		object.setSponsor(cursor.getString(cursor.getColumnIndex(DB_KEY_SPONSOR)));
		object.setSponsorImage(imageSource.getObject(cursor.getInt(cursor.getColumnIndex(DB_KEY_SPONSORIMAGE))));
		return object;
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
