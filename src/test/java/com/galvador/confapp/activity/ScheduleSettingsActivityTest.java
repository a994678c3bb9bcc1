/*
 * Tests the schedule settings screen against a fixture CalendarProvider: alert intervals,
 * refreshing alerts, and exporting My Schedule. Before each test, the first slot is added to My
 * Schedule, the provider is registered under the calendar authority, one calendar named "Personal"
 * is added, and calendar read and write are granted. Checks read back the alarm intents and the
 * event rows stored in the provider.
 */
package com.galvador.confapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.widget.ListView;

import com.galvador.calendar.CalendarProvider;
import com.galvador.confapp.R;
import com.galvador.confapp.model.datasources.PresentationObjectDataSource;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ScheduleSettingsActivityTest extends ScheduleTestCase {

    private ContentResolver resolver;

    @Before
    public void addSlotAndCalendar() {
        // The slot is scheduled first, so its alarm and its My Schedule entry exist before the
        // settings screen opens.
        new PresentationObjectDataSource().getObject("E1").schedule();

        // Registering under CalendarContract.AUTHORITY makes calendar queries through the resolver
        // reach the fixture provider.
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        addCalendar("Personal");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    }

    private long addCalendar(String name) {
        ContentValues calendar = new ContentValues();
        calendar.put(Calendars.CALENDAR_DISPLAY_NAME, name);
        // The id is taken from the returned row URI; the first calendar added gets id 1, as the
        // export test expects.
        return ContentUris.parseId(resolver.insert(Calendars.CONTENT_URI, calendar));
    }

    private ListView settings() {
        return start(new Intent(RuntimeEnvironment.getApplication(), ScheduleSettingsActivity.class), ScheduleSettingsActivity.class).findViewById(R.id.listView);
    }

    private Cursor events() {
        return resolver.query(Events.CONTENT_URI, null, null, null, null);
    }

    @Test
    public void changingAlertIntervalRewordsTheAlert() throws Exception {
        ListView rows = settings();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // The interval row's item is a String[], which picks it out from the other settings
            // rows.
            if (rows.getAdapter().getItem(i) instanceof String[]) rows.performItemClick(null, i, i);
        }

        // Picking 15 minutes re-sets the alarm at once.
        choose(string(R.string.alert_interval_15));

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // The alarm's message changes to the 15-minute wording, naming the slot.
        assertEquals(string(R.string.alert_interval_alert_15, "The year ahead"), shadowOf(alarm.operation).getSavedIntent().getStringExtra("message"));
        // 09:00 start minus the 15-minute interval gives 08:45 on the first day.
        assertEquals(MINUTE.parse(day1 + " 08:45").getTime(), alarm.getTriggerAtMs());
    }

    @Test
    public void refreshAlertsSetsTheAlarmsAgain() {
        // The alarm is removed first, so the single alarm counted afterwards is one set by the
        // refresh.
        new PresentationObjectDataSource().getObject("E1").removeAlert();

        click(settings(), "Refresh alerts");

        assertEquals(1, alarms().getScheduledAlarms().size());
        assertEquals("Alerts refreshed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exportsMyScheduleToTheCalendar() throws Exception {
        // With one calendar the export writes straight to it and asks nothing.
        click(settings(), string(R.string.schedule_settings_action_export));

        Cursor event = events();
        assertEquals(1, event.getCount());
        event.moveToFirst();
        assertEquals("The year ahead", event.getString(event.getColumnIndex(Events.TITLE)));
        assertEquals(MINUTE.parse(day1 + " 09:00").getTime(), event.getLong(event.getColumnIndex(Events.DTSTART)));
        assertEquals(MINUTE.parse(day1 + " 09:45").getTime(), event.getLong(event.getColumnIndex(Events.DTEND)));
        assertEquals("Room 1", event.getString(event.getColumnIndex(Events.EVENT_LOCATION)));
        assertEquals("Europe/London", event.getString(event.getColumnIndex(Events.EVENT_TIMEZONE)));
        // Calendar id 1 is "Personal", the only calendar added before this test.
        assertEquals(1, event.getLong(event.getColumnIndex(Events.CALENDAR_ID)));
        String description = event.getString(event.getColumnIndex(Events.DESCRIPTION));
        // The description is passed as the assertion message, so a failure shows the full text.
        assertTrue(description, description.startsWith("Keynotes\n\n") && description.endsWith("\n--\nTrends."));
    }

    @Test
    public void exportAsksWhichOfSeveralCalendars() {
        long work = addCalendar("Work");

        click(settings(), string(R.string.schedule_settings_action_export));
        // A second calendar makes the export ask which one to use.
        choose("Work");

        Cursor event = events();
        event.moveToFirst();
        assertEquals(work, event.getLong(event.getColumnIndex(Events.CALENDAR_ID)));
    }

    @Test
    public void exportNeedsCalendarPermission() {
        // Write permission is taken back, leaving only read.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_CALENDAR);

        click(settings(), string(R.string.schedule_settings_action_export));

        assertEquals(0, events().getCount());
        // Without write permission no event is added and a dialog is shown instead.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
