/*
 * Stores a show's conferences in the SQLite table ConferenceObjects and rebuilds ConferenceObject
 * instances from its rows. Incoming JSON goes through parseJSON into ContentValues; along the way
 * it resolves the logo through an ImageObjectDataSource and hands the nested streams array to a
 * StreamObjectDataSource tagged with this conference's identifier. Reads go the other way through
 * objectFromCursor, which fetches the logo again by its stored integer id. Column names must stay
 * in step across DB_COLUMNS, DB_TABLE_CREATE, the three mappings and upgradeDatabase.
 */
package com.galvador.confapp.model.datasources;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvador.confapp.model.objects.ConferenceObject;
import com.galvador.confapp.model.objects.DataObject;
import com.galvador.confapp.model.objects.ImageObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConferenceObjectDataSource extends LocalObjectDataSource {

	public static final String JSON_OPTION_CONFERENCE = "conference";
	public static final String JSON_OPTION_SHOW = "show";

	protected static String DB_TABLE = "ConferenceObjects";
	protected static final String DB_KEY_COLOR = "color";
	protected static final String DB_KEY_CONTACT = "contact";
	protected static final String DB_KEY_DATEEND = "dateEnd";
	protected static final String DB_KEY_DATESTART = "dateStart";
	protected static final String DB_KEY_FORM = "form";
	protected static final String DB_KEY_LOGO = "logo";
	protected static final String DB_KEY_SHORTCOURSE = "shortCourse";
	protected static final String DB_KEY_SHOW = "show";
	protected static final String DB_KEY_TEXTCOLOR = "textColor";
	protected static final String DB_KEY_TITLE = "title";
	protected static final String DB_KEY_SYNOPSIS = "synopsis";

	/**
	 * This is the projection for every query here, and objectFromCursor reads each column by name,
	 * so a column missing from this list makes getColumnIndex return -1 for it.
	 */
	protected static String[] DB_COLUMNS = {
			DB_KEY_IDENTIFIER,
			DB_KEY_COLOR,
			DB_KEY_CONTACT,
			DB_KEY_DATEEND,
			DB_KEY_DATESTART,
			DB_KEY_FORM,
			DB_KEY_LOGO, 
			DB_KEY_SHORTCOURSE, 
			DB_KEY_SHOW,
			DB_KEY_TEXTCOLOR,
			DB_KEY_TITLE,
			DB_KEY_SYNOPSIS
	};

	/**
	 * A database upgraded from below version 3 gets the logo and synopsis columns from
	 * upgradeDatabase, not from this statement, so a new column has to be added in both places.
	 */
	public static String DB_TABLE_CREATE = "CREATE TABLE " + DB_TABLE + "(" +
			DB_KEY_IDENTIFIER + " TEXT PRIMARY KEY, " +
			DB_KEY_COLOR + " TEXT, " +
			DB_KEY_CONTACT + " TEXT, " +
			DB_KEY_DATEEND + " NUMERIC, " +
			DB_KEY_DATESTART + " NUMERIC, " +
			DB_KEY_FORM + " INTEGER, " +
			DB_KEY_LOGO + " INTEGER, " +
			DB_KEY_SHORTCOURSE + " INTEGER, " +
			DB_KEY_SHOW + " STRING, " +
			DB_KEY_TEXTCOLOR + " TEXT, " +
			DB_KEY_TITLE + " TEXT, " +
			DB_KEY_SYNOPSIS + " TEXT " +
	");";

	private ImageObjectDataSource imageSource;
	private StreamObjectDataSource streamSource;

	/**
	 * An SQLException from open is ignored, and the helper sources are still created afterwards.
	 */
	public ConferenceObjectDataSource() {
		try {
			this.open();
		} catch (SQLException e) {}
		imageSource = new ImageObjectDataSource();
		streamSource = new StreamObjectDataSource();
	}

	/**
	 * Returns every conference whose show column equals showIdentifier. A query with no matches
	 * gives an empty list, and rows for which objectFromCursor returns null are skipped.
	 */
	public List<ConferenceObject> getConferences(String showIdentifier) {
		// Rows come back sorted by title.
		Cursor c = db.query( this.getDB_TABLE(), this.getDB_COLUMNS(), DB_KEY_SHOW + " = ?", 
				new String[] { showIdentifier }, null, null, DB_KEY_TITLE + " ASC" );
		c.moveToFirst();
		List<ConferenceObject> rv = new ArrayList<ConferenceObject>();
		while ( !c.isAfterLast() ) {
			ConferenceObject o = this.objectFromCursor( c );
			if ( o != null ) {
				rv.add( o );
			}
			c.moveToNext();
		}
		c.close();
		return rv;
	}
	
	/**
	 * Runs the same title-ordered query as getConferences but splits the rows: index 0 holds
	 * conferences with shortCourse 0 or less, and index 1 holds those above 0. Both lists are
	 * always present, possibly empty, and both keep title order. For example, rows A (0), B (1)
	 * and C (0) give [[A, C], [B]].
	 */
	public List<List<ConferenceObject>> getGroupedConferences( String showIdentifier ) {
		Cursor c = db.query( this.getDB_TABLE(), this.getDB_COLUMNS(), DB_KEY_SHOW + " = ?", 
				new String[] { showIdentifier }, null, null, DB_KEY_TITLE + " ASC" );
		c.moveToFirst();
		List<ConferenceObject> mainConferences = new ArrayList<ConferenceObject>();
		List<ConferenceObject> shortCourses = new ArrayList<ConferenceObject>();
		while ( !c.isAfterLast() ) {
			ConferenceObject conf = this.objectFromCursor( c );
			if ( conf != null ) {
				if ( conf.getShortCourse() > 0 ) {
					shortCourses.add( conf );
				}
				else {
					mainConferences.add( conf );
				}
			}
			c.moveToNext();
		}
		c.close();
		List<List<ConferenceObject>> rv = new ArrayList<List<ConferenceObject>>();
		rv.add( mainConferences );
		rv.add( shortCourses );
		return rv;
	}

	@Override
	protected ContentValues parseJSON(JSONObject json, Map<String, Object> options) throws JSONException {
		// The capacity leaves out the identifier column, which this method does not put.
		ContentValues rv = new ContentValues( DB_COLUMNS.length - 1 );
		// The logo is resolved first so that its id can be stored. When there is no links object,
		// a null path is passed to fromRequestPath.
		ImageObject logo = this.imageSource.fromRequestPath( json.has( "links" ) ? this.optJsonString( json.optJSONObject( "links" ), "image" ) : null, true );
		JSONObject dates = json.optJSONObject( "dates" );
		rv.put( DB_KEY_COLOR, this.toColor( json, "color", 1.0 ) );
		rv.put( DB_KEY_CONTACT, this.optJsonString( json, "contact_email" ) );
		// Both dates come from a nested dates object as yyyy-MM-dd strings. Without that object,
		// both columns are null.
		rv.put( DB_KEY_DATEEND, dates == null ? null : this.toTimestamp( this.optJsonString( dates, "end" ), "yyyy-MM-dd" ) );
		rv.put( DB_KEY_DATESTART, dates == null ? null : this.toTimestamp( this.optJsonString( dates, "start" ), "yyyy-MM-dd" ) );
		rv.put( DB_KEY_FORM, json.optInt( "form_id" ) );
		rv.put( DB_KEY_LOGO, ( logo == null ? null : logo.getId() ) );
		// This is stored as a Boolean, which SQLite keeps as 1 or 0. Only a short_course of
		// exactly 1 gives true, so 2 or a missing key gives false.
		rv.put( DB_KEY_SHORTCOURSE, json.optInt( "short_course", 0 ) == 1 );
		rv.put( DB_KEY_TEXTCOLOR, this.toColor( json, "text_color", 1.0 ) );
		rv.put( DB_KEY_TITLE, this.optJsonString( json, "name" ) );
		rv.put( DB_KEY_SYNOPSIS, this.optJsonString( json, "synopsis" ) );
		// The show is not read from the JSON. options must be non-null and carry it under
		// JSON_OPTION_SHOW.
		rv.put( DB_KEY_SHOW, (String)options.get( JSON_OPTION_SHOW ) );

		// Streams are saved as a side effect of parsing, each tagged with this conference's
		// identifier. A missing streams array passes null on to objectsFromJSON.
		Map<String, Object> streamOptions = new HashMap<String, Object>();
		streamOptions.put( JSON_OPTION_CONFERENCE, this.optJsonString( json, this.getJSON_KEY_IDENTIFIER() ) );
		this.streamSource.objectsFromJSON( json.optJSONArray( "streams" ), streamOptions );

		return rv;
	}

	@Override
	protected ContentValues objectData( DataObject obj ) {
		ContentValues rv = new ContentValues( DB_COLUMNS.length - 1 );
		ConferenceObject o = (ConferenceObject)obj;
		rv.put( DB_KEY_COLOR, o.getColor() );
		rv.put( DB_KEY_CONTACT, o.getContact() );
		rv.put( DB_KEY_DATEEND, o.getDateEndTime() );
		rv.put( DB_KEY_DATESTART, o.getDateStartTime() );
		rv.put( DB_KEY_FORM, o.getForm() );
		rv.put( DB_KEY_LOGO, ( o.getLogo() == null ? null : o.getLogo().getId() ) );
		rv.put( DB_KEY_SHORTCOURSE, o.getShortCourse() );
		rv.put( DB_KEY_SHOW, o.getShowIdentifier() );
		rv.put( DB_KEY_TEXTCOLOR, o.getTextColor() );
		rv.put( DB_KEY_TITLE, o.getTitle() );
		rv.put( DB_KEY_SYNOPSIS, o.getSynopsis() );
		return rv;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected <T extends DataObject> T objectFromCursor( Cursor c ) {
		ConferenceObject rv = new ConferenceObject();
		rv._setIdentifier( c.getString( c.getColumnIndex( DB_KEY_IDENTIFIER ) ) );
		rv.setColor( c.getString( c.getColumnIndex( DB_KEY_COLOR ) ) );
		rv.setContact( c.getString( c.getColumnIndex( DB_KEY_CONTACT ) ) );
		rv.setDateEnd( c.getLong( c.getColumnIndex( DB_KEY_DATEEND ) ) );
		rv.setDateStart( c.getLong( c.getColumnIndex( DB_KEY_DATESTART ) ) );
		rv.setForm( c.getInt( c.getColumnIndex( DB_KEY_FORM ) ) );
		rv.setLogo( this.imageSource.getObject( c.getInt( c.getColumnIndex( DB_KEY_LOGO ) ) ) );
		rv.setShortCourse( c.getInt( c.getColumnIndex( DB_KEY_SHORTCOURSE ) ) );
		rv.setShowIdentifier( c.getString( c.getColumnIndex( DB_KEY_SHOW ) ) );
		rv.setTextColor( c.getString( c.getColumnIndex( DB_KEY_TEXTCOLOR ) ) );
		rv.setTitle( c.getString( c.getColumnIndex( DB_KEY_TITLE ) ) );
		rv.setSynopsis( c.getString( c.getColumnIndex( DB_KEY_SYNOPSIS ) ) );
		return (T) rv;
	}

	@Override
	protected String getDB_TABLE() {
		return DB_TABLE;
	}

	@Override
	protected String[] getDB_COLUMNS() {
		return DB_COLUMNS;
	}

	/**
	 * Acts on the database passed in, not on this instance's connection. Only an upgrade that
	 * crosses version 3 adds the two columns, so going from 2 to 4 adds them and going from 3 to 4
	 * does nothing.
	 */
	public static void upgradeDatabase( SQLiteDatabase db, int oldVersion, int newVersion ) {
		if ( oldVersion < 3 && newVersion >= 3 ) {
			db.execSQL( "ALTER TABLE " + DB_TABLE + " ADD COLUMN " + DB_KEY_LOGO + " INTEGER" );
			db.execSQL( "ALTER TABLE " + DB_TABLE + " ADD COLUMN " + DB_KEY_SYNOPSIS + " TEXT" );
		}
	}

}
