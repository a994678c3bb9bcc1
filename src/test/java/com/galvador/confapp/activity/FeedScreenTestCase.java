/*
 * Base for the Robolectric screen tests that run the app against a fresh BackendServer. Before
 * each test the singletons are reset, a new server is made and its URL is set into the static
 * Config.BACKEND_URL; after each test the server is stopped. The static helpers drive screens the
 * way a user would. launchUntil follows started intents from LaunchScreen, tile clicks a grid tile
 * by title, and start builds a screen from an intent. next, rows and tap then read the resulting
 * intents and list rows.
 */
package com.galvador.confapp.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galvador.backend.BackendServer;
import com.galvador.confapp.Config;
import com.galvador.confapp.TestSupport;
import com.galvador.confapp.model.objects.HighlightObject;
import com.galvador.confapp.model.objects.NewsObject;
import com.galvador.confapp.model.objects.NewsWeeklyChildObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app against the back-end stand-in from the main menu, which fetches the sample show.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class FeedScreenTestCase {

    /**
     * One server per test, made in startBackend and stopped in stopBackend; subclasses use it to
     * change what is served, e.g. setLandingPage before the first launch.
     */
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // Reset runs before the URL is set, so nothing the previous test left in the singletons
        // reaches this one.
        TestSupport.resetSingletons();
        backend = new BackendServer(0);
        // The URL is written into a static field, so it has to be set again for each new server.
        Config.BACKEND_URL = backend.getUrl();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Starts LaunchScreen and each screen it leads to, until the given one.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launchUntil(Class<T> until) throws Exception {
        Activity activity = Robolectric.buildActivity(LaunchScreen.class).setup().get();
        // Each pass waits until the current screen has started another one, then builds that
        // screen; the loop ends on the first activity that is an instance of until, which may be
        // LaunchScreen itself.
        while (!until.isInstance(activity)) {
            Activity current = activity;
            Intent next = TestSupport.await(() -> shadowOf(current).getNextStartedActivity());
            // The class is loaded from the intent's component name, and the intent is handed over
            // so its extras reach the new screen.
            activity = Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        }
        return (T) activity;
    }

    /**
     * Clicks the tile with the given title on the page of the given type and returns the intent it starts.
     */
    protected static Intent tile(FragmentActivity menu, TileMenuGridFragment.Type type, String title) throws Exception {
        // Waits until a page of the requested type shows at least one tile; returning null means
        // no such page is ready yet. Every fragment is cast to TileMenuGridFragment, so the
        // activity must hold only tile pages.
        GridView grid = TestSupport.await(() -> {
            for (Fragment page : menu.getSupportFragmentManager().getFragments()) {
                if (((TileMenuGridFragment) page).type == type && ((GridView) page.getView()).getCount() > 0) return (GridView) page.getView();
            }
            return null;
        });
        ScheduleTestCase.click(grid, title);
        // The intent is read from the application, not from the menu activity.
        return next();
    }

    protected static <T extends Activity> T start(Intent intent, Class<T> type) throws Exception {
        // visible() attaches the window, so list children exist; NewsListActivityTest relies on
        // this when it reads rows.getChildAt(1).
        T activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        // Awaiting a condition that is already true is the settle step used after setup, and tap
        // uses it after a click.
        TestSupport.await(() -> true);
        return activity;
    }

    protected static Intent next() {
        // Robolectric keeps started intents in a queue; each call takes the oldest one off it, or
        // returns null if none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The rows' titles (or texts), in list order.
     */
    protected static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            Object row = list.getItemAtPosition(i);
            // Rows that are none of the three model types fall back to String.valueOf. That covers
            // headers, separators ("") and action rows such as "Add to my schedule"; a null row
            // gives "null".
            rows.add(row instanceof NewsObject ? ((NewsObject) row).getTitle() : row instanceof HighlightObject ? ((HighlightObject) row).getTitle()
                    : row instanceof NewsWeeklyChildObject ? ((NewsWeeklyChildObject) row).getTitle() : String.valueOf(row));
        }
        return rows;
    }

    /**
     * Taps the (first) row with the given title, which must be tappable.
     */
    protected static void tap(ListView list, String title) throws Exception {
        // indexOf finds the first row with that text, or -1; the assertion fails with the title as
        // message if the row is missing or its adapter reports it disabled.
        int position = rows(list).indexOf(title);
        assertTrue(title, position >= 0 && list.getAdapter().isEnabled(position));
        // No row view is passed; the position also serves as the row id.
        list.performItemClick(null, position, position);
        TestSupport.await(() -> true);
    }
}
