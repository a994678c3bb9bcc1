/*
 * Holds the app's single SQLite open helper together with two values read from the database on
 * first use: the system record and the current show. getInstance builds the helper on the
 * application context, then loads both through their data sources. setCurrentShow replaces the
 * show in memory and refreshes assets. When the database file is first opened, onCreate runs each
 * data source's table statement plus a link table. On a version bump, onUpgrade hands the old and
 * new version to each data source's own migration routine.
 */
package com.galvador.confapp.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galvador.confapp.ConferenceApplication;
import com.galvador.confapp.helpers.AssetManager;
import com.galvador.confapp.model.datasources.AppointmentObjectDataSource;
import com.galvador.confapp.model.datasources.BreakObjectDataSource;
import com.galvador.confapp.model.datasources.ConferenceObjectDataSource;
import com.galvador.confapp.model.datasources.DayObjectDataSource;
import com.galvador.confapp.model.datasources.ExhibitorObjectDataSource;
import com.galvador.confapp.model.datasources.ExhibitorRepObjectDataSource;
import com.galvador.confapp.model.datasources.FloorplanObjectDataSource;
import com.galvador.confapp.model.datasources.HighlightObjectDataSource;
import com.galvador.confapp.model.datasources.ImageObjectDataSource;
import com.galvador.confapp.model.datasources.LandingPageObjectDataSource;
import com.galvador.confapp.model.datasources.ModeratorObjectDataSource;
import com.galvador.confapp.model.datasources.NewsArticleObjectDataSource;
import com.galvador.confapp.model.datasources.NewsExhibitorObjectDataSource;
import com.galvador.confapp.model.datasources.NewsWeeklyChildObjectDataSource;
import com.galvador.confapp.model.datasources.NewsWeeklyObjectDataSource;
import com.galvador.confapp.model.datasources.NoteObjectDataSource;
import com.galvador.confapp.model.datasources.PanelObjectDataSource;
import com.galvador.confapp.model.datasources.PresentationObjectDataSource;
import com.galvador.confapp.model.datasources.QandAObjectDataSource;
import com.galvador.confapp.model.datasources.SchedulableDataObjectDataSource;
import com.galvador.confapp.model.datasources.ScheduledObjectDataSource;
import com.galvador.confapp.model.datasources.SessionGroupObjectDataSource;
import com.galvador.confapp.model.datasources.SessionObjectDataSource;
import com.galvador.confapp.model.datasources.ShowEventObjectDataSource;
import com.galvador.confapp.model.datasources.ShowObjectDataSource;
import com.galvador.confapp.model.datasources.ShowSponsorObjectDataSource;
import com.galvador.confapp.model.datasources.SpeakerObjectDataSource;
import com.galvador.confapp.model.datasources.StreamObjectDataSource;
import com.galvador.confapp.model.datasources.SystemObjectDataSource;
import com.galvador.confapp.model.datasources.UsefulInfoObjectDataSource;
import com.galvador.confapp.model.datasources.UserRegistrationObjectDataSource;
import com.galvador.confapp.model.datasources.WorkshopObjectDataSource;
import com.galvador.confapp.model.objects.ShowObject;
import com.galvador.confapp.model.objects.SystemObject;

public class LocalDataHelper extends SQLiteOpenHelper {

	/**
	 * File name given to SQLiteOpenHelper; changing it opens a different, empty database instead
	 * of migrating the existing one.
	 */
	private static final String DATABASE_NAME = "conference_app";
	/**
	 * SQLiteOpenHelper compares this with the version stored in the file, and a higher value makes
	 * it call onUpgrade with the stored and new versions, so raising it is how data source schema
	 * changes reach existing installs.
	 */
	private static final int DATABASE_VERSION = 7;

	/**
	 * Created lazily by getInstance and then kept for the life of the process.
	 */
	private static LocalDataHelper sInstance;
	
	/**
	 * Kept in memory only; setCurrentShow does not write it back to the database.
	 */
	private ShowObject currentShow;
	/**
	 * Assigned only in getInstance, so it keeps the value read on first access.
	 */
	private SystemObject system;

	/**
	 * Synchronized so two threads cannot both see a null instance and build two helpers.
	 */
	public static synchronized LocalDataHelper getInstance() {
		// Use the application context, which will ensure that you don't
		// accidentally leak an Activity's context.
		if (sInstance == null) {
			sInstance = new LocalDataHelper(ConferenceApplication.getAppContext());
			// sInstance is assigned before these loads, so any getInstance call made while they
			// run returns this same helper instead of building another; the lock is reentrant on
			// the same thread, and both fields stay null until their load returns.
			sInstance.system = new SystemObjectDataSource().get();
			sInstance.currentShow = new ShowObjectDataSource().getCurrent();
		}
		return sInstance;
	}
		

	/**
	 * Private so getInstance is the only way to create one; the null cursor factory keeps SQLite's
	 * default cursors.
	 */
	private LocalDataHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	public ShowObject getCurrentShow() {
		return currentShow;
	}

	/**
	 * The field is set before the refresh, so anything the refresh reads through getCurrentShow
	 * already sees the new show.
	 */
	public void setCurrentShow(ShowObject currentShow) {
		this.currentShow = currentShow;
		AssetManager.getInstance().refreshAssets();
	}

	public SystemObject getSystem() {
		return system;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Called by SQLiteOpenHelper only when the database file has no version yet, on the first
		// getReadableDatabase or getWritableDatabase, so tables added here reach existing installs
		// only through onUpgrade.
		db.execSQL(AppointmentObjectDataSource.DB_TABLE_CREATE);
		db.execSQL(BreakObjectDataSource.DB_TABLE_CREATE);
		db.execSQL(ConferenceObjectDataSource.DB_TABLE_CREATE);
		db.execSQL(DayObjectDataSource.DB_TABLE_CREATE);
		db.execSQL(ExhibitorObjectDataSource.DB_TABLE_CREATE);
		db.execSQL(ExhibitorRepObjectDataSource.DB_TABLE_CREATE);
		db.execSQL(FloorplanObjectDataSource.DB_TABLE_CREATE);
		db.execSQL(HighlightObjectDataSource.DB_TABLE_CREATE);
		db.execSQL(ImageObjectDataSource.DB_TABLE_CREATE);
		db.execSQL(ModeratorObjectDataSource.DB_TABLE_CREATE);
		db.execSQL(NewsArticleObjectDataSource.DB_TABLE_CREATE);
		db.execSQL(NewsExhibitorObjectDataSource.DB_TABLE_CREATE);
		db.execSQL(NewsWeeklyChildObjectDataSource.DB_TABLE_CREATE);
		db.execSQL(NewsWeeklyObjectDataSource.DB_TABLE_CREATE);
		db.execSQL(NoteObjectDataSource.DB_TABLE_CREATE);
		db.execSQL(PanelObjectDataSource.DB_TABLE_CREATE);
		db.execSQL(PresentationObjectDataSource.DB_TABLE_CREATE);
		db.execSQL(QandAObjectDataSource.DB_TABLE_CREATE);
		db.execSQL(ScheduledObjectDataSource.DB_TABLE_CREATE);
		db.execSQL(SessionGroupObjectDataSource.DB_TABLE_CREATE);
		db.execSQL(SessionObjectDataSource.DB_TABLE_CREATE);
		db.execSQL(ShowEventObjectDataSource.DB_TABLE_CREATE);
		db.execSQL(ShowObjectDataSource.DB_TABLE_CREATE);
		db.execSQL(ShowSponsorObjectDataSource.DB_TABLE_CREATE);
		db.execSQL(SpeakerObjectDataSource.DB_TABLE_CREATE);
		db.execSQL(StreamObjectDataSource.DB_TABLE_CREATE);
		db.execSQL(SystemObjectDataSource.DB_TABLE_CREATE);
		db.execSQL(UsefulInfoObjectDataSource.DB_TABLE_CREATE);
		db.execSQL(UserRegistrationObjectDataSource.DB_TABLE_CREATE);
		db.execSQL(WorkshopObjectDataSource.DB_TABLE_CREATE);
		db.execSQL(LandingPageObjectDataSource.DB_TABLE_CREATE);
		// Links schedule slots to speakers; the composite primary key allows each slot and speaker
		// pair only once, so inserting the same pair twice violates the constraint.
		db.execSQL("CREATE TABLE SchedulableSpeakerLink(slot TEXT, speaker TEXT, PRIMARY KEY (slot, speaker));");
		// ShowEventObjectDataSource owns two tables, so its sponsor table is created separately
		// from its main one.
		db.execSQL(ShowEventObjectDataSource.DB_SPONSORS_TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each routine receives the same old and new version and decides itself which steps apply;
		// SQLiteOpenHelper calls onUpgrade once for a jump such as 5 to 7, so every routine has to
		// handle all steps in that range.
		AppointmentObjectDataSource.upgradeDatabase(db,oldVersion, newVersion);
		BreakObjectDataSource.upgradeDatabase(db,oldVersion, newVersion);
		ConferenceObjectDataSource.upgradeDatabase(db,oldVersion, newVersion);
		DayObjectDataSource.upgradeDatabase(db,oldVersion, newVersion);
		ExhibitorObjectDataSource.upgradeDatabase(db,oldVersion, newVersion);
		ExhibitorRepObjectDataSource.upgradeDatabase(db,oldVersion, newVersion);
		FloorplanObjectDataSource.upgradeDatabase(db,oldVersion, newVersion);
		HighlightObjectDataSource.upgradeDatabase(db,oldVersion, newVersion);
		ImageObjectDataSource.upgradeDatabase(db,oldVersion, newVersion);
		ModeratorObjectDataSource.upgradeDatabase(db,oldVersion, newVersion);
		NewsArticleObjectDataSource.upgradeDatabase(db,oldVersion, newVersion);
		NewsExhibitorObjectDataSource.upgradeDatabase(db,oldVersion, newVersion);
		NewsWeeklyChildObjectDataSource.upgradeDatabase(db,oldVersion, newVersion);
		NewsWeeklyObjectDataSource.upgradeDatabase(db,oldVersion, newVersion);
		NoteObjectDataSource.upgradeDatabase(db,oldVersion, newVersion);
		PanelObjectDataSource.upgradeDatabase(db,oldVersion, newVersion);
		PresentationObjectDataSource.upgradeDatabase(db,oldVersion, newVersion);
		QandAObjectDataSource.upgradeDatabase(db,oldVersion, newVersion);
		ScheduledObjectDataSource.upgradeDatabase(db,oldVersion, newVersion);
		SessionGroupObjectDataSource.upgradeDatabase(db,oldVersion, newVersion);
		SessionObjectDataSource.upgradeDatabase(db,oldVersion, newVersion);
		ShowEventObjectDataSource.upgradeDatabase(db,oldVersion, newVersion);
		ShowObjectDataSource.upgradeDatabase(db,oldVersion, newVersion);
		ShowSponsorObjectDataSource.upgradeDatabase(db,oldVersion, newVersion);
		SpeakerObjectDataSource.upgradeDatabase(db,oldVersion, newVersion);
		StreamObjectDataSource.upgradeDatabase(db,oldVersion, newVersion);
		SystemObjectDataSource.upgradeDatabase(db,oldVersion, newVersion);
		UsefulInfoObjectDataSource.upgradeDatabase(db,oldVersion, newVersion);
		UserRegistrationObjectDataSource.upgradeDatabase(db,oldVersion, newVersion);
		WorkshopObjectDataSource.upgradeDatabase(db,oldVersion, newVersion);
		LandingPageObjectDataSource.upgradeDatabase(db,oldVersion, newVersion);
		SchedulableDataObjectDataSource.upgradeDatabase(db,oldVersion, newVersion);
		ShowEventObjectDataSource.upgradeDatabase(db,oldVersion, newVersion);
	}
}
