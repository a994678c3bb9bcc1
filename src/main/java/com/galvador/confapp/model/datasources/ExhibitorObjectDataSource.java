/*
 * Stores exhibitors in the SQLite table ExhibitorObjects, one row per exhibitor with its address
 * flattened into seven columns, and keeps each exhibitor's stand reps in step through an
 * ExhibitorRepObjectDataSource. Incoming JSON goes through parseJSON, which resolves the logo via
 * an ImageObjectDataSource and reads the nested address object. objectFromJSON then reconciles the
 * stored reps against the JSON. Reading a row through objectFromCursor rebuilds the address, looks
 * up the logo by id and loads the reps, so every exhibitor read also queries images and reps.
 */
package com.galvador.confapp.model.datasources;

import android.content.ContentValues;
import android.database.Cursor;

import com.galvador.confapp.model.objects.DataAddressObject;
import com.galvador.confapp.model.objects.DataObject;
import com.galvador.confapp.model.objects.ExhibitorObject;
import com.galvador.confapp.model.objects.ExhibitorRepObject;
import com.galvador.confapp.model.objects.ImageObject;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExhibitorObjectDataSource extends LocalObjectDataSource {

	protected static String DB_TABLE = "ExhibitorObjects";
	protected static final String DB_KEY_EMAIL = "email";
	protected static final String DB_KEY_FAX = "fax";
	protected static final String DB_KEY_LOGO = "logo";
	protected static final String DB_KEY_NAME = "name";
	protected static final String DB_KEY_NAMEABBREVIATED = "nameAbbreviated";
	protected static final String DB_KEY_NAMEFLOORPLAN = "nameFloorplan";
	protected static final String DB_KEY_STANDNUMBER = "standNumber";
	protected static final String DB_KEY_SUMMARY = "summary";
	protected static final String DB_KEY_TELEPHONE = "telephone";
	protected static final String DB_KEY_WEBSITE = "website";

	/**
	 * The address parts live in the exhibitor row rather than in a table of their own. parseJSON,
	 * objectData and objectFromCursor map them one to one.
	 */
	protected static final String DB_KEY_ADDRESS1 = "address1";
	protected static final String DB_KEY_ADDRESS2 = "address2";
	protected static final String DB_KEY_CITY = "city";
	protected static final String DB_KEY_COUNTRY = "country";
	protected static final String DB_KEY_FULL = "full";
	protected static final String DB_KEY_POSTCODE = "postcode";
	protected static final String DB_KEY_STATE = "state";

	/**
	 * Whether this key is present decides whether objectFromJSON reconciles the stored reps or
	 * removes them all.
	 */
	protected static final String JSON_KEY_REPS = "reps";

	protected static String[] DB_COLUMNS = {
			DB_KEY_IDENTIFIER,
			DB_KEY_EMAIL,
			DB_KEY_FAX,
			DB_KEY_LOGO, 
			DB_KEY_NAME,
			DB_KEY_NAMEABBREVIATED,
			DB_KEY_NAMEFLOORPLAN,
			DB_KEY_STANDNUMBER, 
			DB_KEY_SUMMARY, 
			DB_KEY_TELEPHONE,
			DB_KEY_WEBSITE,
			DB_KEY_ADDRESS1,
			DB_KEY_ADDRESS2,
			DB_KEY_CITY,
			DB_KEY_COUNTRY,
			DB_KEY_FULL,
			DB_KEY_POSTCODE,
			DB_KEY_STATE
	};

	public static String DB_TABLE_CREATE = "CREATE TABLE " + DB_TABLE + "(" +
			DB_KEY_IDENTIFIER + " VARCHAR PRIMARY KEY, " + 
			DB_KEY_EMAIL + " TEXT, " + 
			DB_KEY_FAX + " TEXT, " +
			DB_KEY_LOGO + " INTEGER, " +
					DB_KEY_NAME + " TEXT, " + 
					DB_KEY_NAMEABBREVIATED + " TEXT, " +
					DB_KEY_NAMEFLOORPLAN + " TEXT, " +
					DB_KEY_STANDNUMBER + " TEXT, " + 
					DB_KEY_SUMMARY + " TEXT, " + 
					DB_KEY_TELEPHONE + " TEXT, " +
					DB_KEY_WEBSITE + " TEXT, " +
					DB_KEY_ADDRESS1 + " TEXT, " +
					DB_KEY_ADDRESS2 + " TEXT, " +
					DB_KEY_CITY + " TEXT, " +
					DB_KEY_COUNTRY + " TEXT, " +
					DB_KEY_FULL + " TEXT, " +
					DB_KEY_POSTCODE + " TEXT, " +
					DB_KEY_STATE + " TEXT " +
					");";

	/**
	 * This source serves logo lookups both by request path while parsing and by integer id while
	 * reading rows.
	 */
	private ImageObjectDataSource imageSource;
	/**
	 * Used when reading rows; objectFromJSON builds its own instance instead.
	 */
	private ExhibitorRepObjectDataSource repSource;

	/**
	 * An SQLException from open is ignored, and the helper sources are created either way.
	 */
	public ExhibitorObjectDataSource() {
		try {
			this.open();
		} catch (SQLException e) {}
		this.imageSource = new ImageObjectDataSource();
		this.repSource = new ExhibitorRepObjectDataSource();
	}

	/**
	 * Names sort ignoring case. Stand numbers are TEXT, so for equal names stand 10 comes before
	 * stand 9.
	 */
	public List<ExhibitorObject> getObjects() {
		return this.getObjects(null, DB_KEY_NAME + " COLLATE NOCASE ASC, " + DB_KEY_STANDNUMBER + " ASC");
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends DataObject> T objectFromJSON(JSONObject json, Map<String, Object> options, boolean save ) {
		ExhibitorObject o = (ExhibitorObject) super.objectFromJSON(json, options, save);
		if ( o != null ) {
			ExhibitorRepObjectDataSource repSource = new ExhibitorRepObjectDataSource();
			// The JSON reps go through repSource.objectsFromJSON, and removeAll then drops them
			// from the stored list using ExhibitorRepObject equality. For example, stored A, B and
			// C against JSON B, C and D leaves [A] to delete.
			if ( json.has( JSON_KEY_REPS ) ) {
				// Remove stored reps that are no longer present in the JSON
				List<ExhibitorRepObject> toDelete = repSource.getExhibitorReps( o.getIdentifier() );
				List<ExhibitorRepObject> toKeep = repSource.objectsFromJSON( json.optJSONArray( JSON_KEY_REPS ), o.getIdentifier() );
				toDelete.removeAll( toKeep );
				repSource.removeObjects( toDelete );
			}
			else {
				// When the reps key is absent entirely, every rep stored for this exhibitor is
				// removed.
				repSource.removeExhibitorReps( o.getIdentifier() );
			}
		}
		return (T) o;
	}

	@Override
	protected ContentValues parseJSON(JSONObject json, Map<String, Object> options) throws JSONException {
		// The capacity leaves out the identifier, which this method does not put.
		ContentValues rv = new ContentValues( DB_COLUMNS.length - 1 );
		// The logo is resolved first so its id can go in the logo column. Without links, a null
		// path is passed.
		ImageObject logo = this.imageSource.fromRequestPath( json.has( "links" ) ? this.optJsonString( json.optJSONObject( "links" ), "image" ) : null, true );
		rv.put( DB_KEY_EMAIL, this.optJsonString( json, "email" ) );
		rv.put( DB_KEY_FAX, this.optJsonString( json, "fax" ) );
		rv.put( DB_KEY_LOGO, ( logo == null ? null : logo.getId() ) );
		rv.put( DB_KEY_NAME, this.optJsonString( json, "name" ) );
		rv.put( DB_KEY_NAMEABBREVIATED, this.optJsonString( json, "name_abbreviated" ) );
		rv.put( DB_KEY_NAMEFLOORPLAN, this.optJsonString( json, "name_floorplan" ) );
		rv.put( DB_KEY_STANDNUMBER, this.optJsonString( json, "stand_no" ) );
		rv.put( DB_KEY_SUMMARY, this.optJsonString( json, "summary" ) );
		rv.put( DB_KEY_TELEPHONE, this.optJsonString( json, "tel" ) );
		rv.put( DB_KEY_WEBSITE, this.optJsonString( json, "web" ) );
		// A missing address object still puts all seven address columns, each as null.
		JSONObject address = json.optJSONObject( "address" );
		rv.put( DB_KEY_ADDRESS1, address == null ? null : this.optJsonString( address, "line1" ) );
		rv.put( DB_KEY_ADDRESS2, address == null ? null : this.optJsonString( address, "line2" ) );
		rv.put( DB_KEY_CITY, address == null ? null : this.optJsonString( address, "city" ) );
		rv.put( DB_KEY_COUNTRY, address == null ? null : this.optJsonString( address, "country" ) );
		rv.put( DB_KEY_FULL, address == null ? null : this.optJsonString( address, "full" ) );
		rv.put( DB_KEY_POSTCODE, address == null ? null : this.optJsonString( address, "postcode" ) );
		rv.put( DB_KEY_STATE, address == null ? null : this.optJsonString( address, "state" ) );
		return rv;
	}

	@Override
	protected ContentValues objectData( DataObject obj ) {
		ContentValues rv = new ContentValues( DB_COLUMNS.length - 1 );
		ExhibitorObject e = (ExhibitorObject) obj;

		rv.put( DB_KEY_EMAIL, e.getEmail() );
		rv.put( DB_KEY_FAX, e.getFax() );
		rv.put( DB_KEY_LOGO, e.getLogo() == null ? null : e.getLogo().getId() );
		rv.put( DB_KEY_NAME, e.getName() );
		rv.put( DB_KEY_NAMEABBREVIATED, e.getNameAbbreviated() );
		rv.put( DB_KEY_NAMEFLOORPLAN, e.getNameFloorplan() );
		rv.put( DB_KEY_STANDNUMBER, e.getStandNumber() );
		rv.put( DB_KEY_SUMMARY, e.getSummary() );
		rv.put( DB_KEY_TELEPHONE, e.getTelephone() );
		rv.put( DB_KEY_WEBSITE, e.getWebsite() );

		DataAddressObject address = e.getAddress();
		rv.put( DB_KEY_ADDRESS1, address.getAddress1() );
		rv.put( DB_KEY_ADDRESS2, address.getAddress2() );
		rv.put( DB_KEY_CITY, address.getCity() );
		rv.put( DB_KEY_COUNTRY, address.getCountry() );
		rv.put( DB_KEY_FULL, address.getFull() );
		rv.put( DB_KEY_POSTCODE, address.getPostcode() );
		rv.put( DB_KEY_STATE, address.getState() );

		return rv;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected <T extends DataObject> T objectFromCursor( Cursor c ) {
		ExhibitorObject rv = new ExhibitorObject();

		rv._setIdentifier( c.getString( c.getColumnIndex( DB_KEY_IDENTIFIER ) ) );
		rv.setEmail( c.getString( c.getColumnIndex( DB_KEY_EMAIL ) ) );
		rv.setFax( c.getString( c.getColumnIndex( DB_KEY_FAX ) ) );
		rv.setLogo( this.imageSource.getObject( c.getInt( c.getColumnIndex( DB_KEY_LOGO ) ) ) );
		rv.setName( c.getString( c.getColumnIndex( DB_KEY_NAME ) ) );
		rv.setNameAbbreviated( c.getString( c.getColumnIndex( DB_KEY_NAMEABBREVIATED ) ) );
		rv.setNameFloorplan( c.getString( c.getColumnIndex( DB_KEY_NAMEFLOORPLAN ) ) );
		rv.setStandNumber( c.getString( c.getColumnIndex( DB_KEY_STANDNUMBER ) ) );
		rv.setSummary( c.getString( c.getColumnIndex( DB_KEY_SUMMARY ) ) );
		rv.setTelephone( c.getString( c.getColumnIndex( DB_KEY_TELEPHONE ) ) );
		rv.setWebsite( c.getString( c.getColumnIndex( DB_KEY_WEBSITE ) ) );

		DataAddressObject address = new DataAddressObject();
		address.setAddress1( c.getString( c.getColumnIndex( DB_KEY_ADDRESS1 ) ) );
		address.setAddress2( c.getString( c.getColumnIndex( DB_KEY_ADDRESS2 ) ) );
		address.setCity( c.getString( c.getColumnIndex( DB_KEY_CITY ) ) );
		address.setCountry( c.getString( c.getColumnIndex( DB_KEY_COUNTRY ) ) );
		address.setFull( c.getString( c.getColumnIndex( DB_KEY_FULL ) ) );
		address.setPostcode( c.getString( c.getColumnIndex( DB_KEY_POSTCODE ) ) );
		address.setState( c.getString( c.getColumnIndex( DB_KEY_STATE ) ) );
		rv.setAddress( address );

		// This makes one rep query per exhibitor row, keyed by the identifier set above.
		rv.setStandReps( this.repSource.getExhibitorReps( rv.getIdentifier() ) );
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

}
