/*
 * Base for the activity tests: it runs them under Robolectric, resets the app's singletons before
 * each test, and provides static helpers. The helpers drain the main looper, answer the date and
 * time dialogs, choose a list option, get the alarm manager's shadow, load strings with arguments,
 * and make a whole-minute time for tomorrow. Helpers that click something idle the looper
 * afterwards, so posted work is done before the test reads the screen.
 */
package com.galvador.confapp.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import com.galvador.confapp.TestSupport;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/**
 * Starts each test on an empty database and offers the user's steps: the date-time picker and
 * the option dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class UserDataTestCase {

    /**
     * JUnit runs a superclass's Before methods before a subclass's, so every subclass setup starts
     * from freshly reset singletons.
     */
    @Before
    public void clearSingletons() throws Exception {
        TestSupport.resetSingletons();
    }

    protected static void idle() {
        // Runs every task queued on the main looper, so clicks and posted updates take effect
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Answers the open date-time picker: its date dialog, then its time dialog.
     */
    protected static void pick(Calendar when) {
        // Idles first so the date dialog opened by the caller's click is the latest dialog. The
        // cast fails the test if the latest dialog is of another kind.
        idle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The time dialog opens only after the date is confirmed and the looper idles, so it is
        // read as the new latest dialog.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Picks the option with the given text in the latest option dialog.
     */
    protected static void choose(String label) {
        ListView options = ShadowAlertDialog.getLatestAlertDialog().getListView();
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            // Each option's toString is compared exactly, and the first match is the one clicked.
            if (label.equals(options.getAdapter().getItem(i).toString())) {
                options.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        // The test fails when no option's text matches, rather than going on with nothing chosen.
        throw new AssertionError("No option " + label);
    }

    protected static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    protected static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /**
     * Tomorrow at the given time, to the minute.
     */
    protected static Calendar tomorrowAt(int hour, int minute) {
        // Starts from the current time in the default time zone. Adding one day rolls over month
        // and year ends.
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DATE, 1);
        when.set(Calendar.HOUR_OF_DAY, hour);
        when.set(Calendar.MINUTE, minute);
        // Seconds and milliseconds are zeroed, so the result holds only whole minutes, matching
        // the picker's minute precision.
        when.set(Calendar.SECOND, 0);
        when.set(Calendar.MILLISECOND, 0);
        return when;
    }
}
