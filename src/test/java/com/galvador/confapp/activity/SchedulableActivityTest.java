/*
 * Tests the slot detail screen and the alarms it sets, using the programme imported by
 * ScheduleTestCase. openSlot reaches a slot's detail list the way a user does: the programme list,
 * the whole Main Conference, then the slot row. From there the tests add and remove the slot
 * through its action row and check three things: the ScheduledObjectDataSource singleton, the
 * "ca-myschedule-changed" local broadcast, and the alarms on the shadow AlarmManager. Other tests
 * call schedule() on slots directly, then start the alert screen from the intent that a fired
 * alarm would send.
 */
package com.galvador.confapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galvador.confapp.R;
import com.galvador.confapp.model.LocalDataHelper;
import com.galvador.confapp.model.adapters.SchedulableAdapter;
import com.galvador.confapp.model.datasources.PresentationObjectDataSource;
import com.galvador.confapp.model.datasources.QandAObjectDataSource;
import com.galvador.confapp.model.datasources.ScheduledObjectDataSource;
import com.galvador.confapp.model.objects.SchedulableObject;
import com.galvador.confapp.model.objects.SpeakerObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

public class SchedulableActivityTest extends ScheduleTestCase {

    private ListView openSlot(String title) {
        // The Conference type is passed as its ordinal, which is how the list screen reads the
        // extra.
        ScheduleListActivity programme = start(ScheduleListActivity.class, ScheduleListActivity.ARG_FRAGMENT, ScheduleListFragment.Type.Conference.ordinal());
        // Picking "Main Conference" twice picks the conference and then the row for the whole
        // conference, so every slot is listed.
        click(list(pick(programme, "Main Conference", "Main Conference")), title);

        // The slot screen is built from the intent the row tap started.
        return start(shadowOf(programme).getNextStartedActivity(), SchedulableActivity.class).findViewById(R.id.listView);
    }

    private static SchedulableObject slot(String id) {
        // Presentations are looked up by id in the imported fixture, for example "E1" for "The
        // year ahead".
        return new PresentationObjectDataSource().getObject(id);
    }

    @Test
    public void addsSlotToMyScheduleWithAlarm() throws Exception {
        ListView rows = openSlot("The year ahead");
        // A one-element array lets the anonymous receiver count broadcasts, because it cannot
        // change a local int.
        final int[] changes = {0};
        LocalBroadcastManager.getInstance(rows.getContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changes[0]++;
            }
        }, new IntentFilter("ca-myschedule-changed"));

        click(rows, string(R.string.schedule_event_action_schedule));

        assertNotNull(ScheduledObjectDataSource.getInstance().getItemObject("E1"));
        // Exactly one change broadcast shows that adding a slot notifies My Schedule once.
        assertEquals(1, changes[0]);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // With the default interval the alarm fires at the slot's start, 09:00 on the first show
        // day.
        assertEquals(MINUTE.parse(day1 + " 09:00").getTime(), alarm.getTriggerAtMs());
        // The alarm's pending intent opens the alert screen, which alarmShowsAlertThatDismisses
        // then starts by hand.
        assertEquals(NotificationAlertActivity.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void opensSpeakerOfSlot() {
        ListView rows = openSlot("The year ahead");
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object row = rows.getAdapter().getItem(i);
            // Only rows that wrap a SpeakerObject are tapped; header and action rows are skipped.
            if (row instanceof SchedulableAdapter.ItemObject && ((SchedulableAdapter.ItemObject) row).object instanceof SpeakerObject) {
                rows.performItemClick(null, i, i);
            }
        }

        // The started intent is read from the application's shadow, not the slot screen's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SpeakerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SPK1", next.getStringExtra("object"));
    }

    @Test
    public void removingSlotCancelsAlarm() {
        ListView rows = openSlot("The year ahead");
        click(rows, string(R.string.schedule_event_action_schedule));

        // Once the slot is added its action row is relabelled as remove, so the same row is tapped
        // by its new label.
        click(rows, string(R.string.schedule_event_action_schedule_remove));

        assertNull(ScheduledObjectDataSource.getInstance().getItemObject("E1"));
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void eachAddedSlotKeepsItsAlarm() {
        slot("E1").schedule();
        new QandAObjectDataSource().getObject("E3").schedule();

        // Two different slots give two alarms, so adding one does not replace the other's alarm.
        assertEquals(2, alarms().getScheduledAlarms().size());
    }

    @Test
    public void noAlarmForCancelledSlotOrWithAlertsOff() {
        // E5 is the cancelled slot, so scheduling it sets no alarm.
        slot("E5").schedule();
        // An interval of -1 turns alerts off, so E1 scheduled after this sets no alarm either.
        LocalDataHelper.getInstance().getSystem().setScheduleAlertInterval(-1);
        slot("E1").schedule();

        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void alarmShowsAlertThatDismisses() {
        slot("E1").schedule();
        // The saved intent is what the alarm would send when it fires.
        Intent fired = shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent();

        NotificationAlertActivity alert = start(fired, NotificationAlertActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

        assertEquals(string(R.string.schedule_scheduledalert_title), shadowOf(dialog).getTitle().toString());
        assertEquals(string(R.string.alert_interval_alert_now, "The year ahead"), shadowOf(dialog).getMessage().toString());
        // Besides the dialog, the alert posts a notification with the same text.
        Notification posted = shadowOf((NotificationManager) alert.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals(string(R.string.alert_interval_alert_now, "The year ahead"), shadowOf(posted).getContentText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dismissal finishes the screen only after queued main-looper work has run.
        idle();
        assertTrue(alert.isFinishing());
    }
}
