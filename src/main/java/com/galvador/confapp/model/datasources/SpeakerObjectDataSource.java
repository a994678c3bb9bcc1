/*
 * Stores speakers in the SpeakerObjects table and turns rows back into SpeakerObject models. The
 * company logo and photo are kept as ids of images handled by a private ImageObjectDataSource.
 * parseJSON resolves both image paths from the JSON "links" object through that image source
 * before building column values, and objectFromCursor looks the ids up again. The read paths
 * differ in filter and order: getObjects sorts by first name, getListObjects by family name
 * ignoring case and optionally limited to one conference through the schedule link tables, and
 * getSlotSpeakers returns the speakers linked to one slot.
 */
package com.galvador.confapp.model.datasources;

import android.content.ContentValues;
import android.database.Cursor;

import com.galvador.confapp.model.objects.DataObject;
import com.galvador.confapp.model.objects.ImageObject;
import com.galvador.confapp.model.objects.SpeakerObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeakerObjectDataSource extends LocalObjectDataSource {

    protected static final String DB_KEY_BIO = "bio";
    /**
     * Both image columns are INTEGER: they hold ImageObject ids from imageSource, not image data
     * or paths.
     */
    protected static final String DB_KEY_COMPANYLOGO = "companyLogo";
    protected static final String DB_KEY_COMPANYNAME = "companyName";
    protected static final String DB_KEY_EMAIL = "email";
    protected static final String DB_KEY_FAMILYNAME = "familyName";
    protected static final String DB_KEY_FIRSTNAME = "firstName";
    protected static final String DB_KEY_JOBTITLE = "jobTitle";
    protected static final String DB_KEY_LOCATION = "location";
    protected static final String DB_KEY_PHOTO = "photo";
    protected static final String DB_KEY_TITLE = "title";

    protected static String DB_TABLE = "SpeakerObjects";
    public static String DB_TABLE_CREATE = "CREATE TABLE " + DB_TABLE + "(" +
            DB_KEY_IDENTIFIER + " TEXT PRIMARY KEY, " +
            DB_KEY_BIO + " TEXT, " +
            DB_KEY_COMPANYLOGO + " INTEGER, " +
            DB_KEY_COMPANYNAME + " TEXT, " +
            DB_KEY_EMAIL + " TEXT, " +
            DB_KEY_FAMILYNAME + " TEXT, " +
            DB_KEY_FIRSTNAME + " TEXT, " +
            DB_KEY_JOBTITLE + " TEXT, " +
            DB_KEY_LOCATION + " TEXT, " +
            DB_KEY_PHOTO + " INTEGER, " +
            DB_KEY_TITLE + " TEXT );";

    protected static String[] DB_COLUMNS = {
            DB_KEY_IDENTIFIER,
            DB_KEY_BIO,
            DB_KEY_COMPANYLOGO,
            DB_KEY_COMPANYNAME,
            DB_KEY_EMAIL,
            DB_KEY_FAMILYNAME,
            DB_KEY_FIRSTNAME,
            DB_KEY_JOBTITLE,
            DB_KEY_LOCATION,
            DB_KEY_PHOTO,
            DB_KEY_TITLE
    };

    /**
     * Created in the constructor after open(); parseJSON and objectFromCursor both depend on it
     * being set.
     */
    private ImageObjectDataSource imageSource;

    public SpeakerObjectDataSource() {
        try {
            open();
        } catch (SQLException e) {
        }

        imageSource = new ImageObjectDataSource();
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
     * Uses SQLite's default binary collation, first name before family name, so upper case sorts
     * ahead of lower case: "Zoe" comes before "adam", unlike the NOCASE order of getListObjects.
     */
    public List<SpeakerObject> getObjects() {
        return getObjects(null, DB_KEY_FIRSTNAME + " ASC, " + DB_KEY_FAMILYNAME + " ASC, " + DB_KEY_COMPANYNAME + " ASC");
    }

    @Override
    public <T extends DataObject> List<T> getObjects(String whereClause, String sortOrder) {
        // The where clause is passed with no bound arguments, so any value in it must already be
        // written as SQL; a null clause reads every row.
        Cursor cursor = db.query(getDB_TABLE(), getDB_COLUMNS(), whereClause, null, null, null, sortOrder);
        cursor.moveToFirst();
        List<T> objects = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            T object = objectFromCursor(cursor);
            if (object != null) {
                objects.add(object);
            }
            cursor.moveToNext();
        }
        cursor.close();
        return objects;
    }

    public List<SpeakerObject> getListObjects() {
        return getListObjects(null);
    }

    /**
     * A null conferenceIdentifier lists every speaker; otherwise only speakers booked into that
     * conference's slots are listed. Either way the order is family name, first name, company,
     * compared without case.
     */
    public List<SpeakerObject> getListObjects(String conferenceIdentifier) {
        Cursor cursor;

        if (conferenceIdentifier == null) {
            cursor = db.query(getDB_TABLE(), getDB_COLUMNS(), null, null, null, null, DB_KEY_FAMILYNAME + " COLLATE NOCASE ASC, " + DB_KEY_FIRSTNAME + " COLLATE NOCASE ASC, " + DB_KEY_COMPANYNAME + " COLLATE NOCASE ASC");
        } else {
            // Walks SchedulableSpeakerLink from speaker to slot. A slot may be a panel or a
            // presentation, so both are left-joined and the session join accepts either one's
            // session column. The session's stream then supplies the conference to filter on.
            // DISTINCT collapses the repeats a speaker gets from holding several slots in that
            // conference.
            String rawQuery = "SELECT DISTINCT " + DB_TABLE + ".* FROM " + DB_TABLE + " JOIN SchedulableSpeakerLink ON " + DB_TABLE + "." + DB_KEY_IDENTIFIER + " = SchedulableSpeakerLink.speaker " +
                    "LEFT JOIN " + PanelObjectDataSource.DB_TABLE + " ON " + PanelObjectDataSource.DB_TABLE + ".identifier = SchedulableSpeakerLink.slot " +
                    "LEFT JOIN " + PresentationObjectDataSource.DB_TABLE + " ON " + PresentationObjectDataSource.DB_TABLE + ".identifier = SchedulableSpeakerLink.slot " +
                    "JOIN " + SessionObjectDataSource.DB_TABLE + " ON " +
                    SessionObjectDataSource.DB_TABLE + "." + SessionObjectDataSource.DB_KEY_IDENTIFIER + " = " + PanelObjectDataSource.DB_TABLE + ".session OR " +
                    SessionObjectDataSource.DB_TABLE + "." + SessionObjectDataSource.DB_KEY_IDENTIFIER + " = " + PresentationObjectDataSource.DB_TABLE + ".session " +
                    "JOIN " + StreamObjectDataSource.DB_TABLE + " ON " + SessionObjectDataSource.DB_TABLE + ".stream = " + StreamObjectDataSource.DB_TABLE + "." + StreamObjectDataSource.DB_KEY_IDENTIFIER + " " +
                    "WHERE " + StreamObjectDataSource.DB_TABLE + ".conference = ? " +
                    "ORDER BY " + DB_KEY_FAMILYNAME + " COLLATE NOCASE ASC, " + DB_KEY_FIRSTNAME + " COLLATE NOCASE ASC, " + DB_KEY_COMPANYNAME + " COLLATE NOCASE ASC";
            // The conference identifier is bound as a query argument, not concatenated into the
            // SQL.
            cursor = db.rawQuery(rawQuery, new String[]{conferenceIdentifier});
        }

        cursor.moveToFirst();
        List<SpeakerObject> objects = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            SpeakerObject object = objectFromCursor(cursor);
            if (object != null) {
                object.getModerating();
                // moderators are only listed when they also speak in a presentation or panel
                if (object.getModerating().size() > 0) {
                    // For example, one moderating entry with zero presentations and zero panels
                    // drops the speaker, while one moderating entry plus one panel keeps them.
                    if (object.getPresentations().size() > 0 || object.getPanels().size() > 0) {
                        objects.add(object);
                    }
                } else {
                    // A speaker with an empty moderating list is kept whatever their presentation
                    // and panel counts.
                    objects.add(object);
                }
            }
            cursor.moveToNext();
        }
        cursor.close();
        return objects;
    }

    public List<SpeakerObject> link(JSONArray jsonArray, String scheduleIdentifier) {
        return null;
    }

    public void unlink(String scheduleIdentifier) {
    }

    @Override
    public <T extends DataObject> List<T> objectsFromJSON(JSONArray jsonArray, Map<String, Object> options) {
        // A null array returns a new empty list without reaching the parent implementation; any
        // other array is handled by super.objectsFromJSON.
        if (jsonArray == null) {
            return new ArrayList<T>();
        }

        return super.objectsFromJSON(jsonArray, options);
    }

    @Override
    protected ContentValues parseJSON(JSONObject jsonObject, Map<String, Object> options) throws JSONException {
        ContentValues returnValues = new ContentValues(DB_COLUMNS.length - 1);
        // "links" may be absent, in which case both image paths passed on below are null.
        JSONObject links = jsonObject.optJSONObject("links");
        ImageObject companyLogo = imageSource.fromRequestPath(links == null ? null : optJsonString(links, "company_image"), true);
        ImageObject photo = imageSource.fromRequestPath(links == null ? null : optJsonString(links, "image"), true);

        returnValues.put(DB_KEY_BIO, optJsonString(jsonObject, "bio"));
        // A null image leaves the column NULL instead of an id.
        returnValues.put(DB_KEY_COMPANYLOGO, companyLogo == null ? null : companyLogo.getId());
        returnValues.put(DB_KEY_COMPANYNAME, optJsonString(jsonObject, "company_name"));
        returnValues.put(DB_KEY_EMAIL, optJsonString(jsonObject, "email"));
        returnValues.put(DB_KEY_FAMILYNAME, optJsonString(jsonObject, "family_name"));
        returnValues.put(DB_KEY_FIRSTNAME, optJsonString(jsonObject, "first_name"));
        returnValues.put(DB_KEY_JOBTITLE, optJsonString(jsonObject, "job_title"));
        returnValues.put(DB_KEY_LOCATION, optJsonString(jsonObject, "location"));
        returnValues.put(DB_KEY_PHOTO, photo == null ? null : photo.getId());
        returnValues.put(DB_KEY_TITLE, optJsonString(jsonObject, "title"));

        return returnValues;
    }

    @Override
    protected ContentValues objectData(DataObject object) {
        ContentValues returnValue = new ContentValues(DB_COLUMNS.length - 1);
        SpeakerObject speaker = (SpeakerObject) object;

        returnValue.put(DB_KEY_BIO, speaker.getBio());
        // Images are stored by id only; a model without a logo or photo writes NULL.
        returnValue.put(DB_KEY_COMPANYLOGO, speaker.getCompanyLogo() == null ? null : speaker.getCompanyLogo().getId());
        returnValue.put(DB_KEY_COMPANYNAME, speaker.getCompanyName());
        returnValue.put(DB_KEY_EMAIL, speaker.getEmail());
        returnValue.put(DB_KEY_FAMILYNAME, speaker.getFamilyName());
        returnValue.put(DB_KEY_FIRSTNAME, speaker.getFirstName());
        returnValue.put(DB_KEY_JOBTITLE, speaker.getJobTitle());
        returnValue.put(DB_KEY_LOCATION, speaker.getLocation());
        returnValue.put(DB_KEY_PHOTO, speaker.getPhoto() == null ? null : speaker.getPhoto().getId());
        returnValue.put(DB_KEY_TITLE, speaker.getTitle());

        return returnValue;
    }

    @Override
    protected <T extends DataObject> T objectFromCursor(Cursor cursor) {
        SpeakerObject object = new SpeakerObject();
        object._setIdentifier(cursor.getString(cursor.getColumnIndex(DB_KEY_IDENTIFIER)));
        object.setBio(cursor.getString(cursor.getColumnIndex(DB_KEY_BIO)));
        // The stored id is read with getInt and passed to imageSource.getObject, which rebuilds
        // the ImageObject for the model.
        object.setCompanyLogo(imageSource.getObject(cursor.getInt(cursor.getColumnIndex(DB_KEY_COMPANYLOGO))));
        object.setCompanyName(cursor.getString(cursor.getColumnIndex(DB_KEY_COMPANYNAME)));
        object.setEmail(cursor.getString(cursor.getColumnIndex(DB_KEY_EMAIL)));
        object.setFamilyName(cursor.getString(cursor.getColumnIndex(DB_KEY_FAMILYNAME)));
        object.setFirstName(cursor.getString(cursor.getColumnIndex(DB_KEY_FIRSTNAME)));
        object.setJobTitle(cursor.getString(cursor.getColumnIndex(DB_KEY_JOBTITLE)));
        object.setLocation(cursor.getString(cursor.getColumnIndex(DB_KEY_LOCATION)));
        object.setPhoto(imageSource.getObject(cursor.getInt(cursor.getColumnIndex(DB_KEY_PHOTO))));
        object.setTitle(cursor.getString(cursor.getColumnIndex(DB_KEY_TITLE)));

        return (T) object;
    }

    /**
     * Returns the speakers linked to one slot. With no ORDER BY they come in whatever order SQLite
     * yields, and with no DISTINCT two link rows for the same speaker and slot give two entries. A
     * null slot identifier becomes the text "null" through String.valueOf.
     */
    public List<SpeakerObject> getSlotSpeakers(String slotIdentifier) {
        String rawQuery = "SELECT " + DB_TABLE + ".* FROM " + DB_TABLE + " JOIN SchedulableSpeakerLink ON " + DB_TABLE + "." + DB_KEY_IDENTIFIER + " = SchedulableSpeakerLink.speaker " +
                "WHERE SchedulableSpeakerLink.slot = ?";
        Cursor cursor = db.rawQuery(rawQuery, new String[]{String.valueOf(slotIdentifier)});
        cursor.moveToFirst();
        List<SpeakerObject> speakers = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            SpeakerObject speaker = objectFromCursor(cursor);
            if (speaker != null) {
                speakers.add(speaker);
            }
            cursor.moveToNext();
        }
        // Closed only after every row has been turned into a model.
        cursor.close();
        return speakers;
    }
}
