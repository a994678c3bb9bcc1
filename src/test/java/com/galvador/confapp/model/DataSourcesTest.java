/*
 * Imports the JSON feeds under stubs/backend into SQLite through the data source classes, then
 * reads the records back. The tests check how records link to one another, child records, equality
 * between separate reads, and a schema upgrade that keeps existing rows. Each test imports first
 * and only then queries, because the lookups read what the import stored.
 */
package com.galvador.confapp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import android.database.sqlite.SQLiteDatabase;

import com.galvador.confapp.TestSupport;
import com.galvador.confapp.model.datasources.ConferenceObjectDataSource;
import com.galvador.confapp.model.datasources.ExhibitorObjectDataSource;
import com.galvador.confapp.model.datasources.ModeratorObjectDataSource;
import com.galvador.confapp.model.datasources.NewsObjectDataSource;
import com.galvador.confapp.model.datasources.NewsWeeklyChildObjectDataSource;
import com.galvador.confapp.model.datasources.ShowObjectDataSource;
import com.galvador.confapp.model.objects.DayObject;
import com.galvador.confapp.model.objects.ExhibitorObject;
import com.galvador.confapp.model.objects.NewsWeeklyObject;
import com.galvador.confapp.model.objects.ShowObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

/**
 * The data sources import the back end's feeds (the stand-in's sample data) into SQLite and read them back.
 */
@RunWith(RobolectricTestRunner.class)
public class DataSourcesTest {

    /**
     * Called before every test because the tests share singletons, among them the LocalDataHelper
     * instance whose database the upgrade test writes to directly.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
    }

    private static JSONArray feed(String file, String key) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend", file)), StandardCharsets.UTF_8)).getJSONArray(key);
    }

    @Test
    public void showDaysHoldTheirProgrammeSessions() throws Exception {
        // Shows are imported before the programme that names show 101. The map passes that show
        // identifier alongside the programme feed, while the shows import needs no such context
        // and gets null.
        new ShowObjectDataSource().objectsFromJSON(feed("shows.json", "shows"), null);
        new ConferenceObjectDataSource().objectsFromJSON(feed("shows/101/programme.json", "conferences"),
                Collections.<String, Object>singletonMap("show", "101"));

        ShowObject show = new ShowObjectDataSource().getCurrent();
        assertEquals("101", show.getIdentifier());
        DayObject firstDay = show.getDays().get(0);
        assertFalse(firstDay.getSessions().isEmpty());
        // The matching date-times show that a session points back to the day that lists it.
        assertEquals(firstDay.getDateTime(), firstDay.getSessions().get(0).getDay().getDateTime());
    }

    @Test
    public void weeklyNewsKeepsItsOwnFieldsAndChildren() throws Exception {
        new NewsObjectDataSource().classedObjectsFromJSON(feed("shows/101/news.json", "news"), null);

        // getAnyObject hands back a NewsWeeklyObject here, so the weekly entry was stored as that
        // class with its own title and children.
        NewsWeeklyObject weekly = new NewsObjectDataSource().getAnyObject("N3");
        assertEquals("This week at the show", weekly.getTitle());
        assertEquals(2, weekly.getChildren().size());

        // Children read without an owner are stored all the same.
        JSONArray children = feed("shows/101/news.json", "news").getJSONObject(2).getJSONArray("children");
        assertEquals("Week 50: floor plan released", new NewsWeeklyChildObjectDataSource().objectsFromJSON(children).get(0).getTitle());
    }

    @Test
    public void recordsLoadedTwiceAreEqual() throws Exception {
        new ExhibitorObjectDataSource().objectsFromJSON(feed("shows/101/exhibitors.json", "exhibitors"), null);

        ExhibitorObject first = new ExhibitorObjectDataSource().getObject("EX1");
        ExhibitorObject again = new ExhibitorObjectDataSource().getObject("EX1");
        // Each lookup builds a new object. Equality therefore comes from equals treating two reads
        // of the same row as equal, while the EX2 check shows a different record stays unequal.
        assertNotSame(first, again);
        assertEquals(first, again);
        assertFalse(first.equals(new ExhibitorObjectDataSource().getObject("EX2")));
    }

    @Test
    public void upgradeFromVersion4KeepsModeratorSpeakers() throws Exception {
        SQLiteDatabase db = LocalDataHelper.getInstance().getWritableDatabase();
        db.execSQL("DROP TABLE ModeratorObjects");
        // Recreates the table with an extra speaker column. String.replace changes every ");" in
        // the statement, so this relies on it occurring only at the end.
        db.execSQL(ModeratorObjectDataSource.DB_TABLE_CREATE.replace(");", ", speaker TEXT);"));
        db.execSQL("INSERT INTO ModeratorObjects (identifier, title, speaker) VALUES ('M1', 'Chair', 'SPK1')");

        // The upgrade from 4 to 7 must carry M1's speaker value to where getForSpeaker looks;
        // otherwise the list below is empty and get(0) throws.
        ModeratorObjectDataSource.upgradeDatabase(db, 4, 7);

        assertEquals("M1", new ModeratorObjectDataSource().getForSpeaker("SPK1").get(0).getIdentifier());
    }
}
