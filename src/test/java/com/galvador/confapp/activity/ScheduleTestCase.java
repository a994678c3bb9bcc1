/*
 * Base for the schedule screen tests. It runs under Robolectric and, before each test, resets the
 * app's singletons and imports the fixture show into the data sources. The helpers start
 * activities, pick conference rows, tap rows by title, read slot titles, answer the latest dialog,
 * and reach the shadow AlarmManager and string resources. Those that change the UI idle the main
 * looper before returning, so queued work has run when a test asserts. Dates in the fixture are
 * written relative to the day of the run, and MINUTE turns "day HH:mm" strings into the times the
 * tests expect.
 */
package com.galvador.confapp.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galvador.confapp.R;
import com.galvador.confapp.TestSupport;
import com.galvador.confapp.model.LocalDataHelper;
import com.galvador.confapp.model.datasources.ConferenceObjectDataSource;
import com.galvador.confapp.model.datasources.ShowEventObjectDataSource;
import com.galvador.confapp.model.datasources.ShowObjectDataSource;
import com.galvador.confapp.model.objects.ConferenceObject;
import com.galvador.confapp.model.objects.SchedulableObject;
import com.galvador.confapp.model.objects.SystemObject;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

/**
 * Imports a show, its programme and show events from src/test/resources/schedule.json into the
 * data sources, as the network import does; the show's two days are tomorrow and the day after.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScheduleTestCase {

    /**
     * Parses in the default time zone, the same one Calendar.getInstance uses to work out the show
     * days.
     */
    protected static final SimpleDateFormat MINUTE = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    protected String day1;
    protected String day2;

    @Before
    public void importShow() throws Exception {
        // Singletons are reset before anything is imported, so no show, schedule or setting from
        // an earlier test remains.
        TestSupport.resetSingletons();

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        day1 = format.format(day.getTime());
        day.add(Calendar.DATE, 1);
        day2 = format.format(day.getTime());
        // The \A delimiter makes the whole resource one token, so next() returns the entire file.
        String json = new Scanner(getClass().getResourceAsStream("/schedule.json"), "UTF-8").useDelimiter("\\A").next();
        // The placeholders DAY1 and DAY2 in the fixture become the two computed dates, so times
        // always fall in the future.
        JSONObject data = new JSONObject(json.replace("DAY1", day1).replace("DAY2", day2));

        ShowObjectDataSource shows = new ShowObjectDataSource();
        shows.objectsFromJSON(data.getJSONArray("shows"), null);
        LocalDataHelper.getInstance().setCurrentShow(shows.getCurrent());
        // The conferences are imported under show "101", the fixture's current show.
        new ConferenceObjectDataSource().objectsFromJSON(data.getJSONArray("conferences"), Collections.<String, Object>singletonMap("show", "101"));
        new ShowEventObjectDataSource().objectsFromJSON(data.getJSONArray("events"));
        // Marked fresh, as the network import does, so the lists do not fetch them again.
        LocalDataHelper.getInstance().getSystem().setUpdated(SystemObject.UpdatedDate.Programme, new Date());
        LocalDataHelper.getInstance().getSystem().setUpdated(SystemObject.UpdatedDate.ShowEvents, new Date());
    }

    protected static void idle() {
        // Runs every task queued on the main looper, such as posted UI work and list refreshes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> type, String extra, int value) {
        // The extra is put as an int, which is how the screens read fragment types and page
        // numbers.
        return start(new Intent(RuntimeEnvironment.getApplication(), type).putExtra(extra, value), type);
    }

    protected static <T extends Activity> T start(Intent intent, Class<T> type) {
        // setup() takes the activity through create, start and resume; the idle then runs the work
        // those steps posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Picks the given rows of the conference selector.
     */
    protected static ConferenceScheduleListFragment pick(FragmentActivity activity, String... rows) {
        for (String row : rows) {
            // Each row is tapped in the selector fragment tagged "confFragment", and click throws
            // if a row is missing.
            click(list(activity.getSupportFragmentManager().findFragmentByTag("confFragment")), row);
        }
        // The returned list fragment is null if no fragment tagged "listFragment" is present.
        return (ConferenceScheduleListFragment) activity.getSupportFragmentManager().findFragmentByTag("listFragment");
    }

    protected static ListView list(Fragment fragment) {
        // Some fragments are a ListView themselves; others hold one under R.id.listView.
        return fragment.getView() instanceof ListView ? (ListView) fragment.getView() : (ListView) fragment.getView().findViewById(R.id.listView);
    }

    /**
     * Clicks the tile or the row of the conference, slot or text with the given title.
     */
    protected static void click(AdapterView<?> list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            // The title of any other row is its String.valueOf text, so plain text rows such as
            // action labels can be matched too.
            String text = row instanceof SchedulableObject ? ((SchedulableObject) row).getTitle()
                    : row instanceof ConferenceObject ? ((ConferenceObject) row).getTitle()
                    : row instanceof TileMenuGridFragment.TileMenuGridAdapter.MenuItem ? ((TileMenuGridFragment.TileMenuGridAdapter.MenuItem) row).title : String.valueOf(row);
            if (title.equals(text)) {
                // Only the first row that matches is tapped.
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("No row " + title);
    }

    /**
     * The titles of the listed slots, in list order.
     */
    protected static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Only slot rows count; day headers and other rows are skipped.
            if (list.getAdapter().getItem(i) instanceof SchedulableObject) {
                titles.add(((SchedulableObject) list.getAdapter().getItem(i)).getTitle());
            }
        }
        return titles;
    }

    /**
     * Picks the options of the latest dialog that contain the given labels.
     */
    protected static void choose(String... labels) {
        ListView options = ShadowAlertDialog.getLatestAlertDialog().getListView();
        for (String label : labels) {
            for (int i = 0; i < options.getAdapter().getCount(); i++) {
                // Matching is by contains, so one label can pick several options; each label is
                // checked against every option.
                if (options.getAdapter().getItem(i).toString().contains(label)) options.performItemClick(null, i, i);
            }
        }
        // The idle runs once, after every label has been handled.
        idle();
    }

    protected static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    protected static ShadowAlarmManager alarms() {
        // The shadow of the application's AlarmManager holds every alarm the app set, with its
        // trigger time and pending intent.
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    protected static String string(int id, Object... args) {
        // The args fill the format placeholders of the string resource.
        return RuntimeEnvironment.getApplication().getString(id, args);
    }
}
