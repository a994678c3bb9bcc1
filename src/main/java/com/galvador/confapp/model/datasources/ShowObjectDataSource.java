/*
 * Stores conference shows in the SQLite table ShowObjects and converts them between server JSON,
 * ContentValues rows and ShowObject instances. parseJSON flattens nested JSON groups (assets,
 * colors, dates, locale, urls, status bar flags) into one row. It also hands the show's days and
 * sponsors, tagged with the show identifier, to their own data sources. objectData turns a
 * ShowObject back into column values, and objectFromCursor rebuilds a ShowObject from a row and
 * attaches its days, conferences and sponsors, looked up by that identifier. getCurrent picks the
 * one current show, and upgradeDatabase brings older schemas up to the columns listed here.
 */
package com.galvador.confapp.model.datasources;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvador.confapp.model.objects.DataObject;
import com.galvador.confapp.model.objects.ShowObject;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every column key must stay in step across DB_COLUMNS, DB_TABLE_CREATE, parseJSON, objectData and
 * objectFromCursor. A column added after install also needs a step in upgradeDatabase, as
 * conferenceHighlightsType has.
 */
public class ShowObjectDataSource extends LocalObjectDataSource {

    /**
     * Column names of the table, also used as the ContentValues keys in parseJSON and objectData
     * and looked up by name in objectFromCursor. Changing one of these strings renames the column,
     * so rows in an existing database would no longer be found under it.
     */
    protected static final String DB_KEY_APPREGISTRATION = "appRegistration";
    protected static final String DB_KEY_ASSETDOWNLOADS = "assetDownloads";
    protected static final String DB_KEY_BACKGROUNDCOLOR = "backgroundColor";
    protected static final String DB_KEY_CONFERENCETYPE = "conferenceType";
    protected static final String DB_KEY_CONFERENCEHIGHLIGHTSTYPE = "conferenceHighlightsType";
    protected static final String DB_KEY_CONTACT = "contact";
    protected static final String DB_KEY_CURRENT = "current";
    protected static final String DB_KEY_DATEEND = "dateEnd";
    protected static final String DB_KEY_DATESTART = "dateStart";
    protected static final String DB_KEY_EMPTYTEXTCOLOR = "emptyTextColor";
    protected static final String DB_KEY_EXHIBITIONENABLED = "exhibitionEnabled";
    protected static final String DB_KEY_EXHIBITIONVISITORPASSTYPE = "exhibitionVisitorPassType";
    protected static final String DB_KEY_EXHIBITIONVISITORPASSURL = "exhibitionVisitorPassURL";
    protected static final String DB_KEY_EXHIBITORIMAGESENABLED = "exhibitorImagesEnabled";
    protected static final String DB_KEY_FASTTRACKBUTTONCOLOR = "fasttrackButtonColor";
    protected static final String DB_KEY_FASTTRACKBUTTONTEXTCOLOR = "fasttrackButtonTextColor";
    protected static final String DB_KEY_HOMEBUTTONCOLOR = "homeButtonColor";
    protected static final String DB_KEY_HOMEBUTTONTEXTCOLOR = "homeButtonTextColor";
    protected static final String DB_KEY_IBOARDENABLED = "iboardEnabled";
    protected static final String DB_KEY_ICSLOCALE = "icsLocale";
    protected static final String DB_KEY_LOCALE = "locale";
    protected static final String DB_KEY_LOCATION = "location";
    protected static final String DB_KEY_MAGAZINEWEBSITEURL = "magazineWebsiteURL";
    protected static final String DB_KEY_NAVIGATIONCOLOR = "navigationColor";
    protected static final String DB_KEY_NAVIGATIONTEXTCOLOR = "navigationTextColor";
    protected static final String DB_KEY_REGISTERBUTTONCOLOR = "registerButtonColor";
    protected static final String DB_KEY_REGISTERBUTTONTEXTCOLOR = "registerButtonTextColor";
    protected static final String DB_KEY_REGISTRATIONBUTTONCOLOR = "registrationButtonColor";
    protected static final String DB_KEY_REGISTRATIONBUTTONOPTOUTTEXTCOLOR = "registrationButtonOptoutTextColor";
    protected static final String DB_KEY_REGISTRATIONBUTTONTEXTCOLOR = "registrationButtonTextColor";
    protected static final String DB_KEY_REGISTRATIONHEADERCOLOR = "registrationHeaderColor";
    protected static final String DB_KEY_REGISTRATIONHEADINGCOLOR = "registrationHeadingColor";
    protected static final String DB_KEY_REGISTRATIONHEADINGDETAILCOLOR = "registrationHeadingDetailColor";
    protected static final String DB_KEY_REGISTRATIONTITLECOLOR = "registrationTitleColor";
    protected static final String DB_KEY_REGISTRATIONTOGGLETEXTCOLOR = "registrationToggleTextColor";
    protected static final String DB_KEY_STATUSBARCONTENTLIGHT = "statusBarContentLight";
    protected static final String DB_KEY_STATUSBARHOMELIGHT = "statusBarHomeLight";
    protected static final String DB_KEY_TILEHEADERTEXTCOLOR = "tileHeaderTextColor";
    protected static final String DB_KEY_TILELABELTEXTCOLOR = "tileLabelTextColor";
    protected static final String DB_KEY_TILENAVACTIVECOLOR = "tileNavActiveColor";
    protected static final String DB_KEY_TILENAVINACTIVECOLOR = "tileNavInactiveColor";
    protected static final String DB_KEY_TILETINTCOLOR = "tileTintColor";
    protected static final String DB_KEY_TILETINTFASTTRACKCOLOR = "tileTintFasttrackColor";
    protected static final String DB_KEY_TILETINTREGISTERCOLOR = "tileTintRegisterColor";
    protected static final String DB_KEY_TIMEZONE = "timezone";
    protected static final String DB_KEY_TITLE = "title";
    protected static final String DB_KEY_TOOLBARTEXTCOLOR = "toolbarTextColor";
    protected static final String DB_KEY_YEAR = "year";

    /**
     * Table name shared by the create statement, every query and the ALTER statement in
     * upgradeDatabase.
     */
    protected static String DB_TABLE = "ShowObjects";

    /**
     * Projection for queries on this table, with the identifier column first. objectFromCursor
     * finds each column by name, so this order need not match the physical one; on upgraded
     * databases conferenceHighlightsType sits last, because ALTER TABLE appends it.
     */
    protected static String[] DB_COLUMNS = {
        LocalObjectDataSource.DB_KEY_IDENTIFIER,
        DB_KEY_APPREGISTRATION,
        DB_KEY_ASSETDOWNLOADS,
        DB_KEY_BACKGROUNDCOLOR,
        DB_KEY_CONFERENCETYPE,
            DB_KEY_CONFERENCEHIGHLIGHTSTYPE,
        DB_KEY_CONTACT,
        DB_KEY_CURRENT,
        DB_KEY_DATEEND,
        DB_KEY_DATESTART,
        DB_KEY_EMPTYTEXTCOLOR,
        DB_KEY_EXHIBITIONENABLED,
        DB_KEY_EXHIBITIONVISITORPASSTYPE,
        DB_KEY_EXHIBITIONVISITORPASSURL,
        DB_KEY_EXHIBITORIMAGESENABLED,
        DB_KEY_FASTTRACKBUTTONCOLOR,
        DB_KEY_FASTTRACKBUTTONTEXTCOLOR,
        DB_KEY_HOMEBUTTONCOLOR,
        DB_KEY_HOMEBUTTONTEXTCOLOR,
        DB_KEY_IBOARDENABLED,
        DB_KEY_ICSLOCALE,
        DB_KEY_LOCALE,
        DB_KEY_LOCATION,
        DB_KEY_MAGAZINEWEBSITEURL,
        DB_KEY_NAVIGATIONCOLOR,
        DB_KEY_NAVIGATIONTEXTCOLOR,
        DB_KEY_REGISTERBUTTONCOLOR,
        DB_KEY_REGISTERBUTTONTEXTCOLOR,
        DB_KEY_REGISTRATIONBUTTONCOLOR,
        DB_KEY_REGISTRATIONBUTTONOPTOUTTEXTCOLOR,
        DB_KEY_REGISTRATIONBUTTONTEXTCOLOR,
        DB_KEY_REGISTRATIONHEADERCOLOR,
        DB_KEY_REGISTRATIONHEADINGCOLOR,
        DB_KEY_REGISTRATIONHEADINGDETAILCOLOR,
        DB_KEY_REGISTRATIONTITLECOLOR,
        DB_KEY_REGISTRATIONTOGGLETEXTCOLOR,
        DB_KEY_STATUSBARCONTENTLIGHT,
        DB_KEY_STATUSBARHOMELIGHT,
        DB_KEY_TILEHEADERTEXTCOLOR,
        DB_KEY_TILELABELTEXTCOLOR,
        DB_KEY_TILENAVACTIVECOLOR,
        DB_KEY_TILENAVINACTIVECOLOR,
        DB_KEY_TILETINTCOLOR,
        DB_KEY_TILETINTFASTTRACKCOLOR,
        DB_KEY_TILETINTREGISTERCOLOR,
        DB_KEY_TIMEZONE,
        DB_KEY_TITLE,
        DB_KEY_TOOLBARTEXTCOLOR,
        DB_KEY_YEAR
    };

    /**
     * Schema for a fresh install, which already includes conferenceHighlightsType, so
     * upgradeDatabase has nothing to add there. Boolean fields such as exhibitionEnabled are kept
     * as 1 or 0 in INTEGER columns, dates as NUMERIC timestamps, and colours and the serialized
     * image list as TEXT. The TEXT primary key means a second row with the same identifier cannot
     * be inserted as a new row.
     */
    public static String DB_TABLE_CREATE = "CREATE TABLE " + DB_TABLE + "(" +
        DB_KEY_IDENTIFIER + " TEXT PRIMARY KEY, " +
        DB_KEY_APPREGISTRATION + " INTEGER, " +
        DB_KEY_ASSETDOWNLOADS + " TEXT, " +
        DB_KEY_BACKGROUNDCOLOR + " TEXT, " +
        DB_KEY_CONFERENCETYPE + " INTEGER, " +
        DB_KEY_CONFERENCEHIGHLIGHTSTYPE + " INTEGER, " +
        DB_KEY_CONTACT + " TEXT, " +
        DB_KEY_CURRENT + " INTEGER, " +
        DB_KEY_DATEEND + " NUMERIC, " +
        DB_KEY_DATESTART + " NUMERIC, " +
        DB_KEY_EMPTYTEXTCOLOR + " TEXT, " +
        DB_KEY_EXHIBITIONENABLED + " INTEGER, " +
        DB_KEY_EXHIBITIONVISITORPASSTYPE + " INTEGER, " +
        DB_KEY_EXHIBITIONVISITORPASSURL + " TEXT, " +
        DB_KEY_EXHIBITORIMAGESENABLED + " INTEGER, " +
        DB_KEY_FASTTRACKBUTTONCOLOR + " TEXT, " +
        DB_KEY_FASTTRACKBUTTONTEXTCOLOR + " TEXT, " +
        DB_KEY_HOMEBUTTONCOLOR + " TEXT, " +
        DB_KEY_HOMEBUTTONTEXTCOLOR + " TEXT, " +
        DB_KEY_IBOARDENABLED + " INTEGER, " +
        DB_KEY_ICSLOCALE + " TEXT, " +
        DB_KEY_LOCALE + " TEXT, " +
        DB_KEY_LOCATION + " TEXT, " +
        DB_KEY_MAGAZINEWEBSITEURL + " TEXT, " +
        DB_KEY_NAVIGATIONCOLOR + " TEXT, " +
        DB_KEY_NAVIGATIONTEXTCOLOR + " TEXT, " +
        DB_KEY_REGISTERBUTTONCOLOR + " TEXT, " +
        DB_KEY_REGISTERBUTTONTEXTCOLOR + " TEXT, " +
        DB_KEY_REGISTRATIONBUTTONCOLOR + " TEXT, " +
        DB_KEY_REGISTRATIONBUTTONOPTOUTTEXTCOLOR + " TEXT, " +
        DB_KEY_REGISTRATIONBUTTONTEXTCOLOR + " TEXT, " +
        DB_KEY_REGISTRATIONHEADERCOLOR + " TEXT, " +
        DB_KEY_REGISTRATIONHEADINGCOLOR + " TEXT, " +
        DB_KEY_REGISTRATIONHEADINGDETAILCOLOR + " TEXT, " +
        DB_KEY_REGISTRATIONTITLECOLOR + " TEXT, " +
        DB_KEY_REGISTRATIONTOGGLETEXTCOLOR + " TEXT, " +
        DB_KEY_STATUSBARCONTENTLIGHT + " INTEGER, " +
        DB_KEY_STATUSBARHOMELIGHT + " INTEGER, " +
        DB_KEY_TILEHEADERTEXTCOLOR + " TEXT, " +
        DB_KEY_TILELABELTEXTCOLOR + " TEXT, " +
        DB_KEY_TILENAVACTIVECOLOR + " TEXT, " +
        DB_KEY_TILENAVINACTIVECOLOR + " TEXT, " +
        DB_KEY_TILETINTCOLOR + " TEXT, " +
        DB_KEY_TILETINTFASTTRACKCOLOR + " TEXT, " +
        DB_KEY_TILETINTREGISTERCOLOR + " TEXT, " +
        DB_KEY_TIMEZONE + " TEXT, " +
        DB_KEY_TITLE + " TEXT, " +
        DB_KEY_TOOLBARTEXTCOLOR + " TEXT, " +
        DB_KEY_YEAR + " INTEGER" +
        ");";

    /**
     * Child sources for records that belong to a show. They are linked by the show identifier,
     * which parseJSON passes as the "show" parameter and objectFromCursor uses for its lookups.
     */
    private DayObjectDataSource daySource;
    private ShowSponsorObjectDataSource sponsorSource;
    /**
     * Only read from in objectFromCursor; parseJSON feeds it nothing from the show JSON.
     */
    private ConferenceObjectDataSource conferenceSource;

    /**
     * Opens the database first and discards an SQLException, so construction never reports a
     * failed open.
     */
    public ShowObjectDataSource() {
        try {
            this.open();
        } catch(SQLException e) {}
        // The child sources must exist before parseJSON or objectFromCursor runs, because both
        // call into them.
        this.daySource = new DayObjectDataSource();
        this.sponsorSource = new ShowSponsorObjectDataSource();
        this.conferenceSource = new ConferenceObjectDataSource();
    }

    /**
     * Returns the show whose current column is 1, or null when no row has it. If several rows
     * carry the flag, ordering by dateEnd descending with a limit of 1 picks the one that ends
     * last. For example, of two current shows with end timestamps 100 and 900, the one ending at
     * 900 is returned.
     */
    public ShowObject getCurrent() {
        Cursor cursor = this.db.query(getDB_TABLE(), getDB_COLUMNS(), DB_KEY_CURRENT + " = 1", null, null, null, DB_KEY_DATEEND + " DESC", "1");

        // The cursor is closed before the early return so the empty path does not leak it.
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }

        // A fresh cursor sits before its first row, so it must be moved before any column is read.
        cursor.moveToFirst();

        // Reading the row also loads the show's days, conferences and sponsors through the child
        // sources, so this call runs further queries.
        ShowObject object = objectFromCursor(cursor);

        cursor.close();

        return object;
    }

    /**
     * Flattens one show JSON object into column values; the identifier column is not put here.
     * Absent groups give null columns, absent integer fields give 0, and boolean columns are true
     * only when the JSON value is exactly 1. As a side effect, the days and sponsors arrays are
     * passed to their own sources before the show's values are returned.
     */
    @Override
    protected ContentValues parseJSON(JSONObject json, Map<String, Object> params) throws JSONException {
        // Sized for every column except the identifier, which this method does not put. The
        // capacity is only an initial size, so adding a column still works.
        ContentValues values = new ContentValues(DB_COLUMNS.length - 1);

        // Any group may be absent, and colors and statusbar live inside assets, so a missing
        // assets object leaves both null. Reads from dates, locale and urls check for null first,
        // while colors is passed to toColor as it is, null included.
        JSONObject assets = json.optJSONObject("assets");
        JSONObject colors = (assets == null) ? null : assets.optJSONObject("colors");
        JSONObject dates = json.optJSONObject("dates");
        JSONObject locale = json.optJSONObject("locale");
        JSONObject statusbar = (assets == null) ? null : assets.optJSONObject("statusbar_light");
        JSONObject urls = json.optJSONObject("urls");

        // optInt yields 0 for a missing key, so absent integer fields are stored as 0 rather than
        // null.
        values.put(DB_KEY_APPREGISTRATION, Integer.valueOf(json.optInt("app_registration")));
        // The images array is kept as a JSON string, which objectFromCursor turns back into a list
        // with toList.
        values.put(DB_KEY_ASSETDOWNLOADS, toJSONString(assets == null ? null : assets.optJSONArray("images")));
        // The third argument of toColor differs per key: 1.0 for most, 0.9, 0.8 or 0.7 for some. A
        // copied line must keep the value of its own key.
        values.put(DB_KEY_BACKGROUNDCOLOR, toColor(colors, "background", 1.0));
        values.put(DB_KEY_CONFERENCETYPE, Integer.valueOf(json.optInt("conference_type")));
        values.put(DB_KEY_CONFERENCEHIGHLIGHTSTYPE, Integer.valueOf(json.optInt("conference_highlights_type")));
        values.put(DB_KEY_CONTACT, optJsonString(json, "contact"));
        // Stored as the raw integer, but getCurrent matches only 1 and objectFromCursor treats
        // only 1 as true, so a value of 2 is saved yet never selected as current.
        values.put(DB_KEY_CURRENT, Integer.valueOf(json.optInt("current")));
        // Dates arrive as yyyy-MM-dd strings and are stored as the numeric timestamps from
        // toTimestamp. Without a dates group, both date columns are null.
        values.put(DB_KEY_DATEEND, dates == null ? null : toTimestamp(optJsonString(dates, "end"), "yyyy-MM-dd"));
        values.put(DB_KEY_DATESTART, dates == null ? null : toTimestamp(optJsonString(dates, "start"), "yyyy-MM-dd"));
        values.put(DB_KEY_EMPTYTEXTCOLOR, toColor(colors, "empty_text", 1.0));
        // Only the value 1 enables the flag: 0, 2 or a missing key all store false.
        values.put(DB_KEY_EXHIBITIONENABLED, (json.optInt("exhibition", 0) == 1));
        values.put(DB_KEY_EXHIBITIONVISITORPASSTYPE, Integer.valueOf(json.optInt("pass_type")));
        // The urls group feeds both the pass URL and the magazine URL, and both are null when the
        // group is missing.
        values.put(DB_KEY_EXHIBITIONVISITORPASSURL, urls == null ? null : optJsonString(urls, "pass"));
        values.put(DB_KEY_EXHIBITORIMAGESENABLED, (json.optInt("exhibitor_images", 0) == 1));
        values.put(DB_KEY_FASTTRACKBUTTONCOLOR, toColor(colors, "fasttrackbutton", 1.0));
        values.put(DB_KEY_FASTTRACKBUTTONTEXTCOLOR, toColor(colors, "fasttrackbutton_text", 1.0));
        values.put(DB_KEY_HOMEBUTTONCOLOR, toColor(colors, "homebutton", 0.8));
        values.put(DB_KEY_HOMEBUTTONTEXTCOLOR, toColor(colors, "homebutton_text", 1.0));
        values.put(DB_KEY_IBOARDENABLED, (json.optInt("iboard", 0) == 1));
        // The locale group feeds icsLocale, locale and timezone, and all three are null when it is
        // missing.
        values.put(DB_KEY_ICSLOCALE, locale == null ? null : optJsonString(locale, "ics"));
        values.put(DB_KEY_LOCALE, locale == null ? null : optJsonString(locale, "code"));
        values.put(DB_KEY_LOCATION, optJsonString(json, "location"));
        values.put(DB_KEY_MAGAZINEWEBSITEURL, urls == null ? null : optJsonString(urls, "magazine"));
        values.put(DB_KEY_NAVIGATIONCOLOR, toColor(colors, "navigation", 0.9));
        values.put(DB_KEY_NAVIGATIONTEXTCOLOR, toColor(colors, "navigation_text", 1.0));
        values.put(DB_KEY_REGISTERBUTTONCOLOR, toColor(colors, "registerbutton", 1.0));
        values.put(DB_KEY_REGISTERBUTTONTEXTCOLOR, toColor(colors, "registerbutton_text", 1.0));
        values.put(DB_KEY_REGISTRATIONBUTTONCOLOR, toColor(colors, "registrationbutton", 1.0));
        values.put(DB_KEY_REGISTRATIONBUTTONOPTOUTTEXTCOLOR, toColor(colors, "registrationoptout_text", 0.8));
        values.put(DB_KEY_REGISTRATIONBUTTONTEXTCOLOR, toColor(colors, "registrationbutton_text", 1.0));
        values.put(DB_KEY_REGISTRATIONHEADERCOLOR, toColor(colors, "registrationheader", 1.0));
        values.put(DB_KEY_REGISTRATIONHEADINGCOLOR, toColor(colors, "registrationheading", 1.0));
        values.put(DB_KEY_REGISTRATIONHEADINGDETAILCOLOR, toColor(colors, "registrationheadingdetail", 0.8));
        values.put(DB_KEY_REGISTRATIONTITLECOLOR, toColor(colors, "registrationtitle", 1.0));
        values.put(DB_KEY_REGISTRATIONTOGGLETEXTCOLOR, toColor(colors, "registrationtoggle", 1.0));
        // Both status bar flags are false when the statusbar_light group or its key is missing.
        values.put(DB_KEY_STATUSBARCONTENTLIGHT, (statusbar != null && statusbar.optInt("content", 0) == 1));
        values.put(DB_KEY_STATUSBARHOMELIGHT, (statusbar != null && statusbar.optInt("home", 0) == 1));
        values.put(DB_KEY_TILEHEADERTEXTCOLOR, toColor(colors, "tileheader_text", 1.0));
        values.put(DB_KEY_TILELABELTEXTCOLOR, toColor(colors, "tilelabel_text", 0.9));
        values.put(DB_KEY_TILENAVACTIVECOLOR, toColor(colors, "tilenavactive", 1.0));
        values.put(DB_KEY_TILENAVINACTIVECOLOR, toColor(colors, "tilenavinactive", 0.7));
        values.put(DB_KEY_TILETINTCOLOR, toColor(colors, "tiletint", 1.0));
        values.put(DB_KEY_TILETINTFASTTRACKCOLOR, toColor(colors, "tiletintfasttrack", 1.0));
        values.put(DB_KEY_TILETINTREGISTERCOLOR, toColor(colors, "tiletintregister", 1.0));
        values.put(DB_KEY_TIMEZONE, locale == null ? null : optJsonString(locale, "timezone"));
        // A show without a title key stores an empty string, not null; with one, the name field of
        // the nested title object is stored.
        values.put(DB_KEY_TITLE, !json.has("title") ? "" : optJsonString(json.optJSONObject("title"), "name"));
        values.put(DB_KEY_TOOLBARTEXTCOLOR, toColor(colors, "toolbar_text", 1.0));
        values.put(DB_KEY_YEAR, Integer.valueOf(json.optInt("year")));

        // Child records learn their parent through the "show" parameter. Its value is read from
        // the JSON key named by getJSON_KEY_IDENTIFIER.
        Map<String, Object> objectParams = new HashMap<>();
        objectParams.put("show", optJsonString(json, getJSON_KEY_IDENTIFIER()));

        // Days and sponsors are handed to their own sources here, during parsing. Conferences are
        // not taken from this JSON.
        JSONArray days = json.optJSONArray("days");
        this.daySource.objectsFromJSON(days, objectParams);

        JSONArray sponsors = json.optJSONArray("sponsors");
        this.sponsorSource.objectsFromJSON(sponsors, objectParams);

        return values;
    }

    /**
     * Builds column values from an existing ShowObject, the reverse of objectFromCursor. The
     * argument must be a ShowObject, or the cast throws ClassCastException. As in parseJSON, the
     * identifier column is not put.
     */
    @Override
    protected ContentValues objectData(DataObject object) {
        ContentValues values = new ContentValues();

        ShowObject object_ = (ShowObject)object;
        values.put(DB_KEY_APPREGISTRATION, object_.getAppRegistration());
        // Asset downloads are serialized back into the same JSON string form that parseJSON
        // stores.
        values.put(DB_KEY_ASSETDOWNLOADS, toJSONString(object_.getAssetDownloads()));
        values.put(DB_KEY_BACKGROUNDCOLOR, object_.getBackgroundColor());
        values.put(DB_KEY_CONFERENCETYPE, object_.getConferenceType());
        values.put(DB_KEY_CONFERENCEHIGHLIGHTSTYPE, object_.getConferenceHighlightsType());
        values.put(DB_KEY_CONTACT, object_.getContact());
        values.put(DB_KEY_CURRENT, object_.getCurrent());
        // Dates go in through the Time getters, matching the long timestamps that objectFromCursor
        // reads with getLong.
        values.put(DB_KEY_DATEEND, object_.getDateEndTime());
        values.put(DB_KEY_DATESTART, object_.getDateStartTime());
        values.put(DB_KEY_EMPTYTEXTCOLOR, object_.getEmptyTextColor());
        values.put(DB_KEY_EXHIBITIONENABLED, object_.getExhibitionEnabled());
        values.put(DB_KEY_EXHIBITIONVISITORPASSTYPE, object_.getExhibitionVisitorPassType());
        values.put(DB_KEY_EXHIBITIONVISITORPASSURL, object_.getExhibitionVisitorPassURL());
        values.put(DB_KEY_EXHIBITORIMAGESENABLED, object_.getExhibitorImagesEnabled());
        values.put(DB_KEY_FASTTRACKBUTTONCOLOR, object_.getFasttrackButtonColor());
        values.put(DB_KEY_FASTTRACKBUTTONTEXTCOLOR, object_.getFasttrackButtonTextColor());
        values.put(DB_KEY_HOMEBUTTONCOLOR, object_.getHomeButtonColor());
        values.put(DB_KEY_HOMEBUTTONTEXTCOLOR, object_.getHomeButtonTextColor());
        values.put(DB_KEY_IBOARDENABLED, object_.getIboardEnabled());
        values.put(DB_KEY_ICSLOCALE, object_.getIcsLocale());
        values.put(DB_KEY_LOCALE, object_.getLocale());
        values.put(DB_KEY_LOCATION, object_.getLocation());
        values.put(DB_KEY_MAGAZINEWEBSITEURL, object_.getMagazineWebsiteURL());
        values.put(DB_KEY_NAVIGATIONCOLOR, object_.getNavigationColor());
        values.put(DB_KEY_NAVIGATIONTEXTCOLOR, object_.getNavigationTextColor());
        values.put(DB_KEY_REGISTERBUTTONCOLOR, object_.getRegisterButtonColor());
        values.put(DB_KEY_REGISTERBUTTONTEXTCOLOR, object_.getRegisterButtonTextColor());
        values.put(DB_KEY_REGISTRATIONBUTTONCOLOR, object_.getRegistrationButtonColor());
        values.put(DB_KEY_REGISTRATIONBUTTONOPTOUTTEXTCOLOR, object_.getRegistrationButtonOptoutTextColor());
        values.put(DB_KEY_REGISTRATIONBUTTONTEXTCOLOR, object_.getRegistrationButtonTextColor());
        values.put(DB_KEY_REGISTRATIONHEADERCOLOR, object_.getRegistrationHeaderColor());
        values.put(DB_KEY_REGISTRATIONHEADINGCOLOR, object_.getRegistrationHeadingColor());
        values.put(DB_KEY_REGISTRATIONHEADINGDETAILCOLOR, object_.getRegistrationHeadingDetailColor());
        values.put(DB_KEY_REGISTRATIONTITLECOLOR, object_.getRegistrationTitleColor());
        values.put(DB_KEY_REGISTRATIONTOGGLETEXTCOLOR, object_.getRegistrationToggleTextColor());
        values.put(DB_KEY_STATUSBARCONTENTLIGHT, object_.getStatusBarContentLight());
        values.put(DB_KEY_STATUSBARHOMELIGHT, object_.getStatusBarHomeLight());
        values.put(DB_KEY_TILEHEADERTEXTCOLOR, object_.getTileHeaderTextColor());
        values.put(DB_KEY_TILELABELTEXTCOLOR, object_.getTileLabelTextColor());
        values.put(DB_KEY_TILENAVACTIVECOLOR, object_.getTileNavActiveColor());
        values.put(DB_KEY_TILENAVINACTIVECOLOR, object_.getTileNavInactiveColor());
        values.put(DB_KEY_TILETINTCOLOR, object_.getTileTintColor());
        values.put(DB_KEY_TILETINTFASTTRACKCOLOR, object_.getTileTintFasttrackColor());
        values.put(DB_KEY_TILETINTREGISTERCOLOR, object_.getTileTintRegisterColor());
        values.put(DB_KEY_TIMEZONE, object_.getTimezone());
        values.put(DB_KEY_TITLE, object_.getTitle());
        values.put(DB_KEY_TOOLBARTEXTCOLOR, object_.getToolbarTextColor());
        values.put(DB_KEY_YEAR, object_.getYear());

        return values;
    }

    /**
     * Rebuilds a ShowObject from the cursor's current row. The cursor must already be on a row and
     * include every name in DB_COLUMNS, because getColumnIndex returns -1 for a missing column and
     * the read at that index then fails. The caller chooses T, but a ShowObject is always
     * returned, hence the unchecked cast.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected <T extends DataObject> T objectFromCursor(Cursor cursor) {
        ShowObject object = new ShowObject();
        // The identifier is set first, from the row's primary key, because the related-record
        // lookups at the end depend on it.
        object._setIdentifier(cursor.getString(cursor.getColumnIndex(DB_KEY_IDENTIFIER)));
        object.setAppRegistration(cursor.getInt(cursor.getColumnIndex(DB_KEY_APPREGISTRATION)));
        object.setAssetDownloads(toList(cursor.getString(cursor.getColumnIndex(DB_KEY_ASSETDOWNLOADS))));
        object.setBackgroundColor(cursor.getString(cursor.getColumnIndex(DB_KEY_BACKGROUNDCOLOR)));
        object.setConferenceType(cursor.getInt(cursor.getColumnIndex(DB_KEY_CONFERENCETYPE)));
        object.setConferenceHighlightsType(cursor.getInt(cursor.getColumnIndex(DB_KEY_CONFERENCEHIGHLIGHTSTYPE)));
        object.setContact(cursor.getString(cursor.getColumnIndex(DB_KEY_CONTACT)));
        // INTEGER flags become booleans by comparing with 1, which mirrors parseJSON, where only 1
        // meant true.
        object.setCurrent(cursor.getInt(cursor.getColumnIndex(DB_KEY_CURRENT)) == 1);
        // Dates are read back as long timestamps, the form written by parseJSON and objectData.
        object.setDateEnd(cursor.getLong(cursor.getColumnIndex(DB_KEY_DATEEND)));
        object.setDateStart(cursor.getLong(cursor.getColumnIndex(DB_KEY_DATESTART)));
        object.setEmptyTextColor(cursor.getString(cursor.getColumnIndex(DB_KEY_EMPTYTEXTCOLOR)));
        object.setExhibitionEnabled(cursor.getInt(cursor.getColumnIndex(DB_KEY_EXHIBITIONENABLED)) == 1);
        object.setExhibitionVisitorPassType(cursor.getInt(cursor.getColumnIndex(DB_KEY_EXHIBITIONVISITORPASSTYPE)));
        object.setExhibitionVisitorPassURL(cursor.getString(cursor.getColumnIndex(DB_KEY_EXHIBITIONVISITORPASSURL)));
        object.setExhibitorImagesEnabled(cursor.getInt(cursor.getColumnIndex(DB_KEY_EXHIBITORIMAGESENABLED)) == 1);
        object.setFasttrackButtonColor(cursor.getString(cursor.getColumnIndex(DB_KEY_FASTTRACKBUTTONCOLOR)));
        object.setFasttrackButtonTextColor(cursor.getString(cursor.getColumnIndex(DB_KEY_FASTTRACKBUTTONTEXTCOLOR)));
        object.setHomeButtonColor(cursor.getString(cursor.getColumnIndex(DB_KEY_HOMEBUTTONCOLOR)));
        object.setHomeButtonTextColor(cursor.getString(cursor.getColumnIndex(DB_KEY_HOMEBUTTONTEXTCOLOR)));
        object.setIboardEnabled(cursor.getInt(cursor.getColumnIndex(DB_KEY_IBOARDENABLED)) == 1);
        object.setIcsLocale(cursor.getString(cursor.getColumnIndex(DB_KEY_ICSLOCALE)));
        object.setLocale(cursor.getString(cursor.getColumnIndex(DB_KEY_LOCALE)));
        object.setLocation(cursor.getString(cursor.getColumnIndex(DB_KEY_LOCATION)));
        object.setMagazineWebsiteURL(cursor.getString(cursor.getColumnIndex(DB_KEY_MAGAZINEWEBSITEURL)));
        object.setNavigationColor(cursor.getString(cursor.getColumnIndex(DB_KEY_NAVIGATIONCOLOR)));
        object.setNavigationTextColor(cursor.getString(cursor.getColumnIndex(DB_KEY_NAVIGATIONTEXTCOLOR)));
        object.setRegisterButtonColor(cursor.getString(cursor.getColumnIndex(DB_KEY_REGISTERBUTTONCOLOR)));
        object.setRegisterButtonTextColor(cursor.getString(cursor.getColumnIndex(DB_KEY_REGISTERBUTTONTEXTCOLOR)));
        object.setRegistrationButtonColor(cursor.getString(cursor.getColumnIndex(DB_KEY_REGISTRATIONBUTTONCOLOR)));
        object.setRegistrationButtonOptoutTextColor(cursor.getString(cursor.getColumnIndex(DB_KEY_REGISTRATIONBUTTONOPTOUTTEXTCOLOR)));
        object.setRegistrationButtonTextColor(cursor.getString(cursor.getColumnIndex(DB_KEY_REGISTRATIONBUTTONTEXTCOLOR)));
        object.setRegistrationHeaderColor(cursor.getString(cursor.getColumnIndex(DB_KEY_REGISTRATIONHEADERCOLOR)));
        object.setRegistrationHeadingColor(cursor.getString(cursor.getColumnIndex(DB_KEY_REGISTRATIONHEADINGCOLOR)));
        object.setRegistrationHeadingDetailColor(cursor.getString(cursor.getColumnIndex(DB_KEY_REGISTRATIONHEADINGDETAILCOLOR)));
        object.setRegistrationTitleColor(cursor.getString(cursor.getColumnIndex(DB_KEY_REGISTRATIONTITLECOLOR)));
        object.setRegistrationToggleTextColor(cursor.getString(cursor.getColumnIndex(DB_KEY_REGISTRATIONTOGGLETEXTCOLOR)));
        object.setStatusBarContentLight(cursor.getInt(cursor.getColumnIndex(DB_KEY_STATUSBARCONTENTLIGHT)) == 1);
        object.setStatusBarHomeLight(cursor.getInt(cursor.getColumnIndex(DB_KEY_STATUSBARHOMELIGHT)) == 1);
        object.setTileHeaderTextColor(cursor.getString(cursor.getColumnIndex(DB_KEY_TILEHEADERTEXTCOLOR)));
        object.setTileLabelTextColor(cursor.getString(cursor.getColumnIndex(DB_KEY_TILELABELTEXTCOLOR)));
        object.setTileNavActiveColor(cursor.getString(cursor.getColumnIndex(DB_KEY_TILENAVACTIVECOLOR)));
        object.setTileNavInactiveColor(cursor.getString(cursor.getColumnIndex(DB_KEY_TILENAVINACTIVECOLOR)));
        object.setTileTintColor(cursor.getString(cursor.getColumnIndex(DB_KEY_TILETINTCOLOR)));
        object.setTileTintFasttrackColor(cursor.getString(cursor.getColumnIndex(DB_KEY_TILETINTFASTTRACKCOLOR)));
        object.setTileTintRegisterColor(cursor.getString(cursor.getColumnIndex(DB_KEY_TILETINTREGISTERCOLOR)));
        object.setTimezone(cursor.getString(cursor.getColumnIndex(DB_KEY_TIMEZONE)));
        object.setTitle(cursor.getString(cursor.getColumnIndex(DB_KEY_TITLE)));
        object.setToolbarTextColor(cursor.getString(cursor.getColumnIndex(DB_KEY_TOOLBARTEXTCOLOR)));
        object.setYear(cursor.getInt(cursor.getColumnIndex(DB_KEY_YEAR)));

        // Each lookup is keyed by the show identifier, and each adds a query for every show row
        // read.
        object.setDays(this.daySource.getDays(object.getIdentifier()));
        object.setConferences(this.conferenceSource.getConferences(object.getIdentifier()));
        object.setSponsors(this.sponsorSource.getSponsors(object.getIdentifier()));

        return (T)object;
    }

    /**
     * Reports this class's table; getCurrent queries through this and getDB_COLUMNS rather than
     * the static fields directly.
     */
    @Override
    protected String getDB_TABLE() { return DB_TABLE; }

    @Override
    protected String[] getDB_COLUMNS() { return DB_COLUMNS; }

    /**
     * Adds columns introduced after install. The step runs only when the upgrade crosses version
     * 7: an upgrade from 5 to 8 adds the column, while 7 to 8 skips it because the table already
     * has it. Existing rows get NULL in the new column. Fresh installs use DB_TABLE_CREATE
     * instead, which already defines the column, and SQLite rejects adding a duplicate column.
     */
    public static void upgradeDatabase(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 7 && newVersion >= 7) {
            db.execSQL("ALTER TABLE " + DB_TABLE + " ADD COLUMN " + DB_KEY_CONFERENCEHIGHLIGHTSTYPE + " INTEGER");
        }
    }
}
