/*
 * Builds and runs the schedule settings screen: a list with one alert-interval row and a set of
 * action rows, rebuilt by reloadContent whenever the settings or the scheduled items change. Row
 * clicks go to handleActionClick for action labels or to alertIntervalPicker for the interval row.
 * The interval is kept on the shared SystemObject and stored offset by one from its position in
 * alertItems. Changing the interval or choosing reload re-schedules the alert of each scheduled
 * item. Export reads the device calendars, picks one directly or through a dialog, then inserts
 * one calendar event per scheduled item in exportEventsToCalendar.
 */
package com.galvador.confapp.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvador.confapp.R;
import com.galvador.confapp.helpers.NetworkManager;
import com.galvador.confapp.model.LocalDataHelper;
import com.galvador.confapp.model.adapters.ScheduleSettingsAdapter;
import com.galvador.confapp.model.datasources.ScheduledObjectDataSource;
import com.galvador.confapp.model.datasources.SystemObjectDataSource;
import com.galvador.confapp.model.objects.AppointmentObject;
import com.galvador.confapp.model.objects.SchedulableDataObject;
import com.galvador.confapp.model.objects.SchedulableObject;
import com.galvador.confapp.model.objects.SystemObject;

import java.util.HashMap;
import java.util.Map;

public class ScheduleSettingsActivity extends NavigationActivity {

    /**
     * Display labels for the alert-interval choices; a position here is the stored interval plus
     * one.
     */
    private String[] alertItems;
    private ScheduleSettingsAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ScheduledObjectDataSource scheduledDataSource;
    private SystemObjectDataSource systemDataSource;
    /**
     * Held so that a later toggleLoading(false) can close the dialog that toggleLoading(true)
     * opened.
     */
    private AlertDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list);
        swipeRefreshLayout = findViewById(R.id.swipeRefresh_activity_list);

        adapter = new ScheduleSettingsAdapter(this);

        ListView view = findViewById(R.id.listView);
        view.setAdapter(adapter);
        // The adapter returns a String for action rows and a two-element String[] (label, current
        // value) for the interval row; any other item type is ignored.
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object value = adapter.getItem(position);
                if (value instanceof String) {
                    handleActionClick((String) value);
                } else if (value instanceof String[]) {
                    alertIntervalPicker();
                }
            }
        });
        view.setHeaderDividersEnabled(true);
        view.invalidate();

        // Built before reloadContent runs, because reloadContent indexes into this array to show
        // the current interval.
        alertItems = new String[]{
                getResources().getString(R.string.alert_interval_off),
                getResources().getString(R.string.alert_interval_now),
                getResources().getString(R.string.alert_interval_5),
                getResources().getString(R.string.alert_interval_15),
                getResources().getString(R.string.alert_interval_30),
                getResources().getString(R.string.alert_interval_60)
        };
        scheduledDataSource = new ScheduledObjectDataSource();
        systemDataSource = new SystemObjectDataSource();

        reloadContent();

        // Pull-to-refresh is switched off; refreshing is offered as an action row instead.
        swipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void reloadContent() {
        adapter.clear();

        adapter.addHeader(getResources().getString(R.string.schedule_settings_header_event));

        SystemObject systemObject = LocalDataHelper.getInstance().getSystem();

        String selectedAlertItem;
        // The stored interval maps to alertItems[interval + 1], so the valid stored range is -1 to
        // 4. For example, stored 2 gives index 3; stored 7 gives index 8, which is past the six
        // labels, so the value is reset to 0 and saved, and the row shows alertItems[1].
        if (systemObject.getScheduleAlertInterval() + 1 >= 0 && systemObject.getScheduleAlertInterval() + 1 < alertItems.length) {
            selectedAlertItem = alertItems[systemObject.getScheduleAlertInterval() + 1];
        } else {
            systemObject.setScheduleAlertInterval(0);
            systemDataSource.saveObject(systemObject);
            selectedAlertItem = alertItems[1];
        }
        adapter.addItem(new String[]{
                getResources().getString(R.string.schedule_settings_input_title_alert),
                selectedAlertItem
        }, false);

        adapter.addSeparator();

        // Export, reload and clear are only added when at least one scheduled item exists; refresh
        // is always present.
        boolean hasItems = true;
        if (scheduledDataSource.getScheduledItems().size() <= 0) {
            hasItems = false;
        }

        adapter.addHeader(getResources().getString(R.string.schedule_settings_header_actions));
        adapter.addAction(getResources().getString(R.string.schedule_settings_action_refresh));
        if (hasItems) {
            adapter.addAction(getResources().getString(R.string.schedule_settings_action_export));
            adapter.addAction(getResources().getString(R.string.schedule_settings_action_reload));
            adapter.addAction(getResources().getString(R.string.schedule_settings_action_clear));
        }
    }

    private void handleActionClick(String action) {
        // Actions are matched by comparing their localized labels, so each action label must be
        // distinct from the others.
        if (action.equals(getResources().getString(R.string.schedule_settings_action_refresh))) {
            // Both downloads start only when the network check passes; otherwise that call is the
            // one that shows the error.
            if (NetworkManager.networkIsReachableElsePresentError(this)) {
                NetworkManager.startShowEventsConnection(this, true);
                NetworkManager.startProgrammeConnection(this, true);
            }

        } else if (action.equals(getResources().getString(R.string.schedule_settings_action_export))) {
            // Without calendar write permission the user is only shown a dialog, and nothing is
            // exported.
            if (ContextCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.WRITE_CALENDAR)
                    != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(true);
                builder.setMessage("Permissions for the Calendar are required for exporting your schedule to a calendar \n\n" +
                        "Go to your Settings and then 'App Permissions'");
                builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            } else {

                // Get a list of all available calendars
                String[] projection = new String[]{
                        CalendarContract.Calendars._ID,
                        CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
                        CalendarContract.Calendars.ACCOUNT_NAME};
                // Keyed by calendar id, so each calendar appears once, with its display name as
                // the value.
                Map<String, String> calendars = new HashMap<>();
                Cursor cursor = this.managedQuery(CalendarContract.Calendars.CONTENT_URI, projection, null, null, null);
                if (cursor.getCount() > 0) {
                    int calendarIdIdx = cursor.getColumnIndex(CalendarContract.Calendars._ID);
                    int calendarDisplayNameIdx = cursor.getColumnIndex(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME);
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        String id = cursor.getString(calendarIdIdx);
                        String name = cursor.getString(calendarDisplayNameIdx);
                        calendars.put(id, name);
                        cursor.moveToNext();
                    }
                }

                if (calendars.size() == 0) {
                    // No calendars found
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(true);
                    builder.setNeutralButton(R.string.schedule_settings_exportcalendar_ok, null);
                    builder.setTitle(R.string.schedule_settings_exportcalendar_title);
                    builder.setMessage(R.string.schedule_settings_exportcalendar_error);
                    builder.show();
                } else if (calendars.size() == 1) {
                    // Only one calendar, export there
                    exportEventsToCalendar(((String) calendars.keySet().toArray()[0]), ((String) calendars.values().toArray()[0]));
                } else {
                    // ids and vals are filled in the same pass over the map, so a position in one
                    // matches the same calendar in the other. The HashMap order is unspecified, so
                    // the order shown in the picker can vary.
                    final String[] ids = new String[calendars.size()];
                    final String[] vals = new String[calendars.size()];
                    int i = 0;
                    for (Map.Entry<String, String> entry : calendars.entrySet()) {
                        ids[i] = entry.getKey();
                        vals[i] = entry.getValue();
                        ++i;
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(true);
                    builder.setTitle(R.string.schedule_settings_exportcalendar_title);
                    // Position 0 is only pre-checked; an export starts only when the user taps a
                    // calendar, which dismisses the dialog first.
                    builder.setSingleChoiceItems(vals, 0, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            exportEventsToCalendar(ids[which], vals[which]);
                        }
                    });
                    builder.setNeutralButton(R.string.schedule_settings_exportcalendar_dismiss, null);
                    builder.show();
                }
            }
        } else if (action.equals(getResources().getString(R.string.schedule_settings_action_reload))) {
            // Re-schedules the alert for each item, then rebuilds the list.
            for (SchedulableObject object : scheduledDataSource.getScheduledItems()) {
                object.scheduleAlert();
            }
            Toast.makeText(this, R.string.schedule_settings_toast_reloaded, Toast.LENGTH_SHORT).show();
            reloadContent();

        } else if (action.equals(getResources().getString(R.string.schedule_settings_action_clear))) {
            // Removes each item from the schedule; the following reloadContent then drops the
            // export, reload and clear actions once no scheduled items remain.
            for (SchedulableObject object : scheduledDataSource.getScheduledItems()) {
                object.removeScheduled();
            }
            Toast.makeText(this, R.string.schedule_settings_toast_cleared, Toast.LENGTH_SHORT).show();
            reloadContent();

        }
    }

    /**
     * Shows the interval choices with the current one checked at stored value plus one, and on a
     * pick stores which - 1. For example, tapping position 0 stores -1 and position 3 stores 2.
     */
    private void alertIntervalPicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.schedule_settings_input_title_alert);
        builder.setSingleChoiceItems(alertItems, LocalDataHelper.getInstance().getSystem().getScheduleAlertInterval() + 1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final SystemObject system = LocalDataHelper.getInstance().getSystem();
                system.setScheduleAlertInterval(which - 1);
                systemDataSource.saveObject(system);

                // The new interval is saved first, so that each re-scheduled alert is set up from
                // the updated setting.
                for (SchedulableObject object : scheduledDataSource.getScheduledItems()) {
                    object.scheduleAlert();
                }

                reloadContent();

                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Inserts a new calendar event into the chosen calendar for each scheduled item, using the
     * current show's timezone for all of them. Each call inserts again, so exporting twice adds
     * each event twice.
     */
    private void exportEventsToCalendar(String id, String name) {
        final ContentResolver cr = this.getContentResolver();
        String timezone = LocalDataHelper.getInstance().getCurrentShow().getTimezone();
        for (SchedulableObject object : scheduledDataSource.getScheduledItems()) {
            String location = "";
            StringBuilder description = new StringBuilder("");
            // The description is built in order: the session's group title followed by a blank
            // line, then the additional info text followed by a line of two dashes (when it is
            // non-empty), then the body.
            if (object instanceof SchedulableDataObject) {
                SchedulableDataObject scheduledObject = (SchedulableDataObject) object;
                if (scheduledObject.getSession() != null) {
                    description.append(scheduledObject.getSession().getGroup().getTitle());
                    description.append("\n\n");
                    location = scheduledObject.getSession().getRoomName();
                }
            }
            String subText = object.getAdditionalInfoText();
            if (subText != null && subText.length() > 0) {
                description.append(subText);
                description.append("\n--\n");
            }
            description.append(object.getBody());

            // For appointments, the exhibitor's stand number replaces any room name set above as
            // the location.
            if (object instanceof AppointmentObject) {
                final AppointmentObject appointment = (AppointmentObject) object;
                if (appointment.getExhibitor() != null) {
                    location = appointment.getExhibitor().getStandNumber();
                }
            }

            ContentValues values = new ContentValues();
            // Start and end are stored as epoch milliseconds from the item's Date values.
            values.put(CalendarContract.Events.DTSTART, object.getStartDate().getTime());
            values.put(CalendarContract.Events.DTEND, object.getEndDate().getTime());
            values.put(CalendarContract.Events.TITLE, object.getTitle());
            values.put(CalendarContract.Events.DESCRIPTION, description.toString());
            values.put(CalendarContract.Events.EVENT_LOCATION, location);
            values.put(CalendarContract.Events.CALENDAR_ID, id);
            values.put(CalendarContract.Events.EVENT_TIMEZONE, timezone);
            cr.insert(CalendarContract.Events.CONTENT_URI, values);
        }

        Toast.makeText(getApplicationContext(), getResources().getString(R.string.schedule_settings_exportcalendar_success, name), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void toggleLoading(boolean loading) {
        if(loading) {
            // The dialog cannot be cancelled, so only toggleLoading(false) closes it; when false
            // is passed before any dialog was shown, nothing happens.
            AlertDialog.Builder builder = new AlertDialog.Builder(this, 4);
            builder.setCancelable(false);
            builder.setTitle(R.string.loading_data_latest);

            builder.setView(getLayoutInflater().inflate(R.layout.view_loading_dialog, null));

            loadingDialog = builder.create();
            loadingDialog.show();
        } else {
            if(loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog.cancel();
            }
        }
    }
}
