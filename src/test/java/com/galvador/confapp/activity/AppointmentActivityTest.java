/*
 * Tests appointments from end to end. Exhibitors and their reps are imported from a JSON feed
 * before each test. Appointments are then booked through the booking screen and its exhibitor
 * picker, read back from the My Schedule list, and checked against the alarms that get scheduled.
 */
package com.galvador.confapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.galvador.confapp.R;
import com.galvador.confapp.model.datasources.AppointmentObjectDataSource;
import com.galvador.confapp.model.datasources.ExhibitorObjectDataSource;
import com.galvador.confapp.model.objects.AppointmentObject;
import com.galvador.confapp.model.objects.ExhibitorObject;
import com.galvador.confapp.model.objects.SchedulableObject;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class AppointmentActivityTest extends UserDataTestCase {

    /**
     * Exhibitors with their stand reps, as the exhibitors feed delivers them.
     */
    static final String EXHIBITORS = "[{\"id\": \"EX1\", \"name\": \"Acme Widgets Ltd\", \"stand_no\": \"A10\", \"summary\": \"\","
            + " \"reps\": [{\"first_name\": \"Jamie\", \"family_name\": \"Lee\"}, {\"first_name\": \"Sam\", \"family_name\": \"Patel\"}]},"
            + " {\"id\": \"EX2\", \"name\": \"Globex Systems\", \"stand_no\": \"B22\", \"summary\": \"\","
            + " \"reps\": [{\"first_name\": \"Anna\", \"family_name\": \"Vogel\"}]}]";

    @Before
    public void importExhibitors() throws Exception {
        // Importing before every test is what lets getObject("EX1") and the exhibitor picker find
        // these records.
        new ExhibitorObjectDataSource().objectsFromJSON(new JSONArray(EXHIBITORS), null);
    }

    @Test
    public void booksAppointmentsWithRepsAndListsThem() {
        // The later appointment is booked first, so the assertion shows the list is ordered by
        // start time rather than by booking order.
        Calendar first = tomorrowAt(10, 0);
        book("Globex Systems", "Anna Vogel", tomorrowAt(11, 30));
        book("Acme Widgets Ltd", "Sam Patel", first);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleListActivity.class)
                .putExtra(ScheduleListActivity.ARG_FRAGMENT, ScheduleListFragment.Type.MySchedule.ordinal());
        ScheduleListActivity schedule = Robolectric.buildActivity(ScheduleListActivity.class, intent).setup().get();
        idle();
        ListView rows = (ListView) schedule.findViewById(R.id.listView);
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Only appointment rows are collected; the adapter's other kinds of items are ignored.
            if (rows.getAdapter().getItem(i) instanceof AppointmentObject) {
                AppointmentObject appointment = (AppointmentObject) rows.getAdapter().getItem(i);
                listed.add(appointment.getTitle() + ", " + appointment.getRep().getFullName() + ", " + appointment.getStartTime());
            }
        }
        assertEquals(Arrays.asList("Appointment with Acme Widgets Ltd, Sam Patel, 10:00", "Appointment with Globex Systems, Anna Vogel, 11:30"), listed);
        // The next alarm belongs to the earliest appointment, minus its 15-minute alert. A 10:00
        // start triggers at 9:45, which is 900000 ms earlier; the 11:30 booking's alarm at 11:15
        // comes later.
        assertEquals(first.getTimeInMillis() - 15 * 60 * 1000, alarms().getNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void noAlarmOnceStarted() {
        // Built and saved directly, without going through the booking screen.
        AppointmentObject appointment = new AppointmentObject();
        appointment.setExhibitor((ExhibitorObject) new ExhibitorObjectDataSource().getObject("EX1"));
        // With no alert interval and a start one minute in the past, the trigger time has already
        // gone by, so schedule() must register no alarm.
        appointment.setAlertInterval(0);
        Calendar started = Calendar.getInstance();
        started.add(Calendar.MINUTE, -1);
        appointment.setStartDate(started.getTime());
        new AppointmentObjectDataSource().saveObject(appointment);

        appointment.schedule();

        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void appointmentFromAnExhibitorCanBeCreatedAtOnce() {
        // Passing the exhibitor id preselects it, so create is enabled without using the picker.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppointmentActivity.class).putExtra(AppointmentActivity.INPUT_EXHIBITOR, "EX2");
        AppointmentActivity activity = Robolectric.buildActivity(AppointmentActivity.class, intent).setup().get();

        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.action_create).isEnabled());
    }

    /**
     * Books an appointment as the user does: exhibitor from the list, rep, start through the
     * picker, an alert 15 minutes before, create.
     */
    private static void book(String exhibitor, String rep, Calendar start) {
        AppointmentActivity activity = Robolectric.buildActivity(AppointmentActivity.class).setup().get();
        // Tapping the exhibitor field starts the picker for a result; its intent is then used to
        // build the picker screen.
        activity.findViewById(R.id.exhibitor).performClick();
        Intent pickExhibitor = shadowOf(activity).getNextStartedActivityForResult().intent;
        AppointmentExhibitorListActivity exhibitors = Robolectric.buildActivity(AppointmentExhibitorListActivity.class, pickExhibitor).setup().get();
        ListView rows = (ListView) exhibitors.findViewById(R.id.listView);
        // The loop does not break, so every row whose name matches gets clicked.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (exhibitor.equals(((ExhibitorObject) rows.getAdapter().getItem(i)).getName())) {
                rows.performItemClick(null, i, i);
            }
        }
        // Robolectric does not deliver results between screens by itself, so the picker's result
        // intent is handed back to the booking screen by hand.
        shadowOf(activity).receiveResult(pickExhibitor, Activity.RESULT_OK, shadowOf(exhibitors).getResultIntent());

        activity.findViewById(R.id.boothRep).performClick();
        choose(rep);
        activity.findViewById(R.id.dateStart).performClick();
        pick(start);
        activity.findViewById(R.id.alert).performClick();
        choose(string(R.string.alert_interval_15));
        shadowOf(activity).clickMenuItem(R.id.action_create);
        // Finishing shows that create accepted the input; otherwise the screen would still be
        // open.
        assertTrue(activity.isFinishing());
    }
}
