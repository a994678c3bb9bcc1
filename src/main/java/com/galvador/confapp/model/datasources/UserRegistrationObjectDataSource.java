/*
 * Keeps one user registration record in a local SQLite table and sends it to the server once it is
 * complete. get() reads the row with the highest id, or inserts a row holding only the creation
 * time when the table is empty, and maps it through objectFromCursor. saveObject writes the fields
 * back through objectData. commitUserIfNeeded passes a complete, unsent record to NetworkManager
 * with its own instance as delegate. When the reply arrives, networkRequestDidFinish re-reads the
 * row, stamps the submission time and the server's reference, and saves it.
 */
package com.galvador.confapp.model.datasources;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvador.confapp.helpers.NetworkConnectionDelegate;
import com.galvador.confapp.helpers.NetworkManager;
import com.galvador.confapp.model.objects.UserRegistrationObject;

import java.sql.SQLException;
import java.util.Date;

import org.json.JSONObject;

public class UserRegistrationObjectDataSource extends LocalDataSource implements NetworkConnectionDelegate {

    /**
     * Each name below is used three ways: as a column in DB_TABLE_CREATE, as a ContentValues key
     * in objectData, and as the lookup name in objectFromCursor, so renaming one changes all
     * three.
     */
    protected static final String      DB_KEY_ADDRESSLINE1             = "addressLine1";
    protected static final String      DB_KEY_ADDRESSLINE2             = "addressLine2";
    protected static final String      DB_KEY_CITY                     = "city";
    protected static final String      DB_KEY_COMPANYNAME              = "companyName";
    protected static final String      DB_KEY_COUNTRY                  = "country";
    protected static final String      DB_KEY_DATECREATED              = "dateCreated";
    protected static final String      DB_KEY_DATESUBMITTED            = "dateSubmitted";
    protected static final String      DB_KEY_EMAIL                    = "email";
    protected static final String      DB_KEY_FAMILYNAME               = "familyName";
    protected static final String      DB_KEY_FIRSTNAME                = "firstName";
    protected static final String      DB_KEY_HASDISMISSEDREGISTRATION = "hasDismissedRegistration";
    protected static final String      DB_KEY_IDENTIFIER               = "id";
    protected static final String      DB_KEY_JOBCATEGORY              = "jobCategory";
    protected static final String      DB_KEY_JOBCATEGORYOTHER         = "jobCategoryOther";
    protected static final String      DB_KEY_JOBTITLE                 = "jobTitle";
    protected static final String      DB_KEY_MAILCODE                 = "mailcode";
    protected static final String      DB_KEY_OPTIN_ALL                = "optinAll";
    protected static final String      DB_KEY_OPTIN_EMAIL              = "optinEmail";
    protected static final String      DB_KEY_OPTIN_POST               = "optinPost";
    protected static final String      DB_KEY_OPTIN_RELEVANT           = "optinRelevant";
    protected static final String      DB_KEY_PBA                      = "pba";
    protected static final String      DB_KEY_PBAOTHER                 = "pbaOther";
    protected static final String      DB_KEY_POSTCODE                 = "postcode";
    protected static final String      DB_KEY_STATE                    = "state";
    protected static final String      DB_KEY_TELEPHONE                = "telephone";
    protected static final String      DB_KEY_TERMSACCEPTED            = "termsAccepted";
    protected static final String      DB_KEY_TITLE                    = "title";
    protected static final String      DB_KEY_WEBMASTERIDENTIFIER      = "webmasterIdentifier";

    /**
     * Queries reach this field and DB_COLUMNS through getDB_TABLE and getDB_COLUMNS. Static fields
     * are hidden, not overridden, so a subclass only gets its own table through those methods.
     */
    protected static String            DB_TABLE        = "UserRegistrationObjects";
    /**
     * Holds 28 names with the id first. objectData sizes its ContentValues to length - 1, so the
     * other 27 names must match the 27 values it writes.
     */
    protected static String[]          DB_COLUMNS      = {  DB_KEY_IDENTIFIER,
                                                            DB_KEY_ADDRESSLINE1,
                                                            DB_KEY_ADDRESSLINE2,
                                                            DB_KEY_CITY,
                                                            DB_KEY_COMPANYNAME,
                                                            DB_KEY_COUNTRY,
                                                            DB_KEY_DATECREATED,
                                                            DB_KEY_DATESUBMITTED,
                                                            DB_KEY_EMAIL,
                                                            DB_KEY_FAMILYNAME,
                                                            DB_KEY_FIRSTNAME,
                                                            DB_KEY_HASDISMISSEDREGISTRATION,
                                                            DB_KEY_JOBCATEGORY,
                                                            DB_KEY_JOBCATEGORYOTHER,
                                                            DB_KEY_JOBTITLE,
                                                            DB_KEY_MAILCODE,
                                                            DB_KEY_OPTIN_ALL,
                                                            DB_KEY_OPTIN_EMAIL,
                                                            DB_KEY_OPTIN_POST,
                                                            DB_KEY_OPTIN_RELEVANT,
                                                            DB_KEY_PBA,
                                                            DB_KEY_PBAOTHER,
                                                            DB_KEY_POSTCODE,
                                                            DB_KEY_STATE,
                                                            DB_KEY_TELEPHONE,
                                                            DB_KEY_TERMSACCEPTED,
                                                            DB_KEY_TITLE,
                                                            DB_KEY_WEBMASTERIDENTIFIER };
    /**
     * Because the id is INTEGER PRIMARY KEY AUTOINCREMENT, ids only grow, so get()'s "highest id"
     * is the newest row. Dates are NUMERIC columns holding Date.getTime() milliseconds, and flags
     * are INTEGER columns read back as true only when they equal 1. The four optin columns also
     * appear in upgradeDatabase so older tables gain them.
     */
    public static    String            DB_TABLE_CREATE = "CREATE TABLE " + DB_TABLE +
                                                            "(" + DB_KEY_IDENTIFIER           + " INTEGER PRIMARY KEY AUTOINCREMENT" +
                                                            ", " + DB_KEY_ADDRESSLINE1        + " TEXT" +
                                                            ", " + DB_KEY_ADDRESSLINE2        + " TEXT" +
                                                            ", " + DB_KEY_CITY                + " TEXT" +
                                                            ", " + DB_KEY_COMPANYNAME         + " TEXT" +
                                                            ", " + DB_KEY_COUNTRY             + " INTEGER" +
                                                            ", " + DB_KEY_DATECREATED         + " NUMERIC" +
                                                            ", " + DB_KEY_DATESUBMITTED       + " NUMERIC" +
                                                            ", " + DB_KEY_EMAIL               + " TEXT" +
                                                            ", " + DB_KEY_FAMILYNAME          + " TEXT" +
                                                            ", " + DB_KEY_FIRSTNAME           + " TEXT" +
                                                            ", " + DB_KEY_HASDISMISSEDREGISTRATION + " INTEGER" +
                                                            ", " + DB_KEY_JOBCATEGORY         + " INTEGER" +
                                                            ", " + DB_KEY_JOBCATEGORYOTHER    + " TEXT" +
                                                            ", " + DB_KEY_JOBTITLE            + " TEXT" +
                                                            ", " + DB_KEY_MAILCODE            + " TEXT" +
                                                            ", " + DB_KEY_OPTIN_ALL           + " INTEGER" +
                                                            ", " + DB_KEY_OPTIN_EMAIL         + " INTEGER" +
                                                            ", " + DB_KEY_OPTIN_POST          + " INTEGER" +
                                                            ", " + DB_KEY_OPTIN_RELEVANT      + " INTEGER" +
                                                            ", " + DB_KEY_PBA                 + " INTEGER" +
                                                            ", " + DB_KEY_PBAOTHER            + " TEXT" +
                                                            ", " + DB_KEY_POSTCODE            + " TEXT" +
                                                            ", " + DB_KEY_STATE               + " TEXT" +
                                                            ", " + DB_KEY_TELEPHONE           + " TEXT" +
                                                            ", " + DB_KEY_TERMSACCEPTED       + " INTEGER" +
                                                            ", " + DB_KEY_TITLE               + " TEXT" +
                                                            ", " + DB_KEY_WEBMASTERIDENTIFIER + " TEXT" +
                                                            " );";

    /**
     * A SQLException from open() is swallowed, so construction never throws; every later method
     * still depends on db being open.
     */
    public UserRegistrationObjectDataSource() {
        try { open(); } catch (SQLException e) { }
    }
    /**
     * Each call builds a new data source, and that same instance is handed to NetworkManager as
     * the delegate, so the reply comes back to its networkRequestDidFinish.
     */
    public static void commitUserIfNeeded() {
        UserRegistrationObjectDataSource dataSource = new UserRegistrationObjectDataSource();
        UserRegistrationObject           registration = dataSource.get();

        // A submitted time of 0 marks a record not yet sent. It stays 0 until
        // networkRequestDidFinish stamps it, so a second call before the reply is handled sends
        // the record again.
        if ( registration.isComplete() && registration.getDateSubmittedTime() == 0 ) {
            NetworkManager.sendUserRegistrationInformation(registration.toJSON(), dataSource);
        }
    }
    /**
     * get() inserts a blank row when the table is empty, so on a fresh install this check also
     * creates the record.
     */
    public static boolean hasValidUser() {
        UserRegistrationObject registration = (new UserRegistrationObjectDataSource()).get();

        return registration.isComplete() || registration.getHasDismissedRegistration();
    }

    /**
     * Always returns the newest row. If there is none it creates one first, and it throws a
     * RuntimeException only if the new row cannot be read back.
     */
    public UserRegistrationObject get() {
        Cursor                     cursor;
        UserRegistrationObject object;

        // Ordering by id descending with a limit of "1" picks the single newest row even if more
        // than one row exists.
        cursor = db.query(getDB_TABLE(), getDB_COLUMNS(), null, null, null, null, DB_KEY_IDENTIFIER + " DESC", "1");

        if ( cursor.getCount() == 0 ) {
            ContentValues data = new ContentValues();
            long          id;

            // The first cursor is closed before the variable is reassigned to the second query, so
            // it is not left open.
            cursor.close();

            // Only the creation time is written. Every other column of the new row starts as NULL
            // until saveObject fills it.
            data.put(DB_KEY_DATECREATED, (new Date()).getTime());

            // Android's insert returns -1 on failure. A lookup for id -1 then finds nothing, which
            // leads to the exception below.
            id     = db.insert(getDB_TABLE(), null, data);
            // The id is compared as quoted text. It still matches, for example '5' against 5,
            // because SQLite converts the text to the column's integer affinity.
            cursor = db.query(getDB_TABLE(), getDB_COLUMNS(), DB_KEY_IDENTIFIER + " = '" + id + "'", null, null, null, null, "1");

            if ( cursor.getCount() == 0 ) {
                cursor.close();

                throw new RuntimeException("COULD NOT GET/CREATE USER REGISTRATION OBJECT");
            }
        }

        // A fresh cursor sits before its first row, so it must be moved before objectFromCursor
        // reads columns.
        cursor.moveToFirst();

        object = objectFromCursor(cursor);

        cursor.close();

        return object;
    }

    /**
     * Leaves out the id so that update never rewrites the key. saveObject passes the id separately
     * in its WHERE clause.
     */
    protected ContentValues objectData(UserRegistrationObject object) {
        ContentValues data = new ContentValues(DB_COLUMNS.length - 1); // - 1 because the ID column is skipped

        data.put(DB_KEY_ADDRESSLINE1, object.getAddressLine1());
        data.put(DB_KEY_ADDRESSLINE2, object.getAddressLine2());
        data.put(DB_KEY_CITY, object.getCity());
        data.put(DB_KEY_COMPANYNAME, object.getCompanyName());
        data.put(DB_KEY_COUNTRY, object.getCountry());
        // Both dates go in as millisecond longs, which objectFromCursor reads back with getLong
        // into setDateCreated and setDateSubmitted.
        data.put(DB_KEY_DATECREATED, object.getDateCreatedTime());
        data.put(DB_KEY_DATESUBMITTED, object.getDateSubmittedTime());
        data.put(DB_KEY_EMAIL, object.getEmail());
        data.put(DB_KEY_FAMILYNAME, object.getFamilyName());
        data.put(DB_KEY_FIRSTNAME, object.getFirstName());
        // getHasDismissedRegistration returns a boolean, which ContentValues stores in SQLite as 1
        // or 0. That matches the == 1 test when reading back.
        data.put(DB_KEY_HASDISMISSEDREGISTRATION, object.getHasDismissedRegistration());
        data.put(DB_KEY_JOBCATEGORY, object.getJobCategory());
        data.put(DB_KEY_JOBCATEGORYOTHER, object.getJobCategoryOther());
        data.put(DB_KEY_JOBTITLE, object.getJobTitle());
        data.put(DB_KEY_MAILCODE, object.getMailcode());
        data.put(DB_KEY_OPTIN_ALL, object.getOptinAll());
        data.put(DB_KEY_OPTIN_EMAIL, object.getOptinEmail());
        data.put(DB_KEY_OPTIN_POST, object.getOptinPost());
        data.put(DB_KEY_OPTIN_RELEVANT, object.getOptinRelevant());
        data.put(DB_KEY_PBA, object.getPba());
        data.put(DB_KEY_PBAOTHER, object.getPbaOther());
        data.put(DB_KEY_POSTCODE, object.getPostcode());
        data.put(DB_KEY_STATE, object.getState());
        data.put(DB_KEY_TELEPHONE, object.getTelephone());
        data.put(DB_KEY_TERMSACCEPTED, object.getTermsAccepted());
        data.put(DB_KEY_TITLE, object.getTitle());
        data.put(DB_KEY_WEBMASTERIDENTIFIER, object.getWebmasterIdentifier());


        return data;
    }
    /**
     * Finds each column by name, so the order of DB_COLUMNS does not matter. Each name read here
     * must be among the queried columns, otherwise getColumnIndex gives -1.
     */
    protected UserRegistrationObject objectFromCursor(Cursor cursor) {
        UserRegistrationObject object = new UserRegistrationObject();

        // saveObject later uses this id to find the row, so an object must come from here to be
        // saved.
        object._setId(cursor.getInt(cursor.getColumnIndex(DB_KEY_IDENTIFIER)));

        object.setAddressLine1(cursor.getString(cursor.getColumnIndex(DB_KEY_ADDRESSLINE1)));
        object.setAddressLine2(cursor.getString(cursor.getColumnIndex(DB_KEY_ADDRESSLINE2)));
        object.setCity(cursor.getString(cursor.getColumnIndex(DB_KEY_CITY)));
        object.setCompanyName(cursor.getString(cursor.getColumnIndex(DB_KEY_COMPANYNAME)));
        object.setCountry(cursor.getInt(cursor.getColumnIndex(DB_KEY_COUNTRY)));
        object.setDateCreated(cursor.getLong(cursor.getColumnIndex(DB_KEY_DATECREATED)));
        object.setDateSubmitted(cursor.getLong(cursor.getColumnIndex(DB_KEY_DATESUBMITTED)));
        object.setEmail(cursor.getString(cursor.getColumnIndex(DB_KEY_EMAIL)));
        object.setFamilyName(cursor.getString(cursor.getColumnIndex(DB_KEY_FAMILYNAME)));
        object.setFirstName(cursor.getString(cursor.getColumnIndex(DB_KEY_FIRSTNAME)));
        // Only a stored 1 gives true; 0 or any other value gives false.
        object.setHasDismissedRegistration(cursor.getInt(cursor.getColumnIndex(DB_KEY_HASDISMISSEDREGISTRATION)) == 1);
        object.setJobCategory(cursor.getInt(cursor.getColumnIndex(DB_KEY_JOBCATEGORY)));
        object.setJobCategoryOther(cursor.getString(cursor.getColumnIndex(DB_KEY_JOBCATEGORYOTHER)));
        object.setJobTitle(cursor.getString(cursor.getColumnIndex(DB_KEY_JOBTITLE)));
        object.setMailcode(cursor.getString(cursor.getColumnIndex(DB_KEY_MAILCODE)));
        object.setOptinAll(cursor.getInt(cursor.getColumnIndex(DB_KEY_OPTIN_ALL)) == 1);
        object.setOptinEmail(cursor.getInt(cursor.getColumnIndex(DB_KEY_OPTIN_EMAIL)) == 1);
        object.setOptinPost(cursor.getInt(cursor.getColumnIndex(DB_KEY_OPTIN_POST)) == 1);
        object.setOptinRelevant(cursor.getInt(cursor.getColumnIndex(DB_KEY_OPTIN_RELEVANT)) == 1);
        object.setPba(cursor.getInt(cursor.getColumnIndex(DB_KEY_PBA)));
        object.setPbaOther(cursor.getString(cursor.getColumnIndex(DB_KEY_PBAOTHER)));
        object.setPostcode(cursor.getString(cursor.getColumnIndex(DB_KEY_POSTCODE)));
        object.setState(cursor.getString(cursor.getColumnIndex(DB_KEY_STATE)));
        object.setTelephone(cursor.getString(cursor.getColumnIndex(DB_KEY_TELEPHONE)));
        object.setTermsAccepted(cursor.getInt(cursor.getColumnIndex(DB_KEY_TERMSACCEPTED)) == 1);
        object.setTitle(cursor.getString(cursor.getColumnIndex(DB_KEY_TITLE)));
        object.setWebmasterIdentifier(cursor.getString(cursor.getColumnIndex(DB_KEY_WEBMASTERIDENTIFIER)));

        return object;
    }
    /**
     * Only updates; it never inserts. If no row has the object's id, nothing is written, and the
     * row count returned by update is ignored.
     */
    public void saveObject(UserRegistrationObject object) {
        db.update(getDB_TABLE(), objectData(object), DB_KEY_IDENTIFIER + " = ?", new String[] { "" + object.getId() });
    }

    protected String getDB_TABLE() {
        return DB_TABLE;
    }
    protected String[] getDB_COLUMNS() {
        return DB_COLUMNS;
    }

    /**
     * Adds the optin columns only when an upgrade crosses version 7. For example, 6 to 8 runs the
     * four ALTERs, while 7 to 8 skips them because those tables were created with the columns
     * already. Running them on such a table would fail on duplicate columns.
     */
    public static void upgradeDatabase(SQLiteDatabase db, int before, int after) {
        if ( before < 7 && after >= 7 ) {
            db.execSQL("ALTER TABLE " + DB_TABLE + " ADD COLUMN " + DB_KEY_OPTIN_ALL      + " INTEGER");
            db.execSQL("ALTER TABLE " + DB_TABLE + " ADD COLUMN " + DB_KEY_OPTIN_EMAIL    + " INTEGER");
            db.execSQL("ALTER TABLE " + DB_TABLE + " ADD COLUMN " + DB_KEY_OPTIN_POST     + " INTEGER");
            db.execSQL("ALTER TABLE " + DB_TABLE + " ADD COLUMN " + DB_KEY_OPTIN_RELEVANT + " INTEGER");
        }
    }

    public void networkRequestDidBegin(NetworkManager.NetworkRequest request) {

    }
    /**
     * Re-reads the stored row instead of using the object that was sent, so edits saved while the
     * request was in flight are kept. The record is stamped only if it is still complete.
     */
    public void networkRequestDidFinish(NetworkManager.NetworkRequest request, Object result) {
        UserRegistrationObject object;

        object = get();

        if ( object.isComplete() ) {
            object.setDateSubmitted(new Date());
            // The result must be a JSONObject, or the cast throws. optString gives an empty string
            // when "user_reference" is missing.
            object.setWebmasterIdentifier(((JSONObject) result).optString("user_reference"));
            saveObject(object);
        }
    }
    /**
     * Nothing is recorded on failure, so the submitted time stays 0 and the next
     * commitUserIfNeeded sends the record again.
     */
    public void networkRequestFailed(NetworkManager.NetworkRequest request, Error error) {

    }
}
