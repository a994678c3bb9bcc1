/*
 * Tests the exhibitor list and detail screens against the sample show. Search matches name or
 * stand without regard to case, the empty view and the refresh item work, and the detail rows open
 * the website, the rep dialog, appointment booking and the floorplan.
 */
package com.galvador.confapp.activity;

import static com.galvador.confapp.activity.UserDataTestCase.idle;
import static com.galvador.confapp.activity.UserDataTestCase.string;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvador.confapp.R;
import com.galvador.confapp.TestSupport;
import com.galvador.confapp.model.LocalDataHelper;
import com.galvador.confapp.model.objects.ExhibitorObject;
import com.galvador.confapp.model.objects.SystemObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ExhibitorListActivityTest extends ContentTestCase {

    @Test
    public void exhibitorsTileSearchesAndTheDetailOpensWebsiteRepsAppointmentAndStand() throws Exception {
        ExhibitorListActivity exhibitors = openTile(TileMenuGridFragment.Type.Exhibition, R.string.tilemenu_title_exhibitors, ExhibitorListActivity.class);
        GridView grid = exhibitors.findViewById(R.id.gridlistView);
        // Waits until the feed has loaded both exhibitors before searching.
        TestSupport.await(() -> names(grid).size() == 2);
        // Lowercase "b22" finds stand B22, so search ignores case and also looks at stand numbers.
        search(exhibitors, "b22");
        assertEquals(Arrays.asList("Globex Systems"), names(grid));
        grid.performItemClick(null, 0, 0);
        ExhibitorActivity exhibitor = ScheduleTestCase.start(shadowOf(exhibitors).getNextStartedActivity(), ExhibitorActivity.class);
        ListView details = exhibitor.findViewById(R.id.listView);

        assertEquals("Hafenstrasse 5, 20457 Hamburg, Germany", tap(details, R.string.exhibitor_field_title_address));
        assertEquals("https://globex.example", tap(details, R.string.exhibitor_field_title_website));
        // The website row starts an activity whose data is the URL.
        assertEquals("https://globex.example", shadowOf(exhibitor).getNextStartedActivity().getDataString());
        assertEquals("Anna Vogel, Jonas Richter", tap(details, R.string.exhibitor_field_title_standrep));
        // The rep row opens a dialog whose message lists the reps.
        assertEquals("Anna Vogel, Jonas Richter", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        tap(details, R.string.exhibitor_action_scheduleappointment);
        assertEquals("EX2", started(exhibitor, AppointmentActivity.class).getStringExtra(AppointmentActivity.INPUT_EXHIBITOR));
        assertEquals("B22", tap(details, R.string.exhibitor_field_title_stand));
        assertEquals("EX2", started(exhibitor, FloorplanActivity.class).getStringExtra(FloorplanActivity.ARG_EXHIBITOR));
    }

    @Test
    public void searchMatchesNameOrStandTheRefreshItemFetchesAndAnEmptyFeedShowsTheEmptyView() throws Exception {
        // With the exhibitors marked as just updated, the screen opens without the two exhibitors
        // and shows its empty view until the refresh item is used.
        LocalDataHelper.getInstance().getSystem().setUpdated(SystemObject.UpdatedDate.Exhibitors, new Date());
        ExhibitorListActivity exhibitors = Robolectric.buildActivity(ExhibitorListActivity.class).setup().get();
        GridView grid = exhibitors.findViewById(R.id.gridlistView);
        assertEquals(View.VISIBLE, grid.getEmptyView().getVisibility());
        assertEquals(string(R.string.exhibitor_list_empty), ((TextView) grid.getEmptyView().findViewById(R.id.textView)).getText().toString());

        shadowOf(exhibitors).clickMenuItem(R.id.action_refresh_reload);
        TestSupport.await(() -> names(grid).size() == 2);
        search(exhibitors, "WIDGETS");
        assertEquals(Arrays.asList("Acme Widgets Ltd"), names(grid));
        // "C3" matches neither the names nor the stands A10 and B22, so the empty view returns.
        search(exhibitors, "C3");
        assertEquals(View.VISIBLE, grid.getEmptyView().getVisibility());
    }

    private static void search(ExhibitorListActivity exhibitors, String text) {
        ((EditText) exhibitors.findViewById(R.id.searchField)).setText(text);
        idle();
    }

    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) names.add(((ExhibitorObject) grid.getAdapter().getItem(i)).getName());
        return names;
    }

    /**
     * Taps the detail row with the given title and returns the value it shows.
     */
    private static String tap(ListView details, int title) {
        for (int i = 0; i < details.getCount(); i++) {
            // getView builds a new row instead of reading a child on screen, so rows scrolled out
            // of view are found too.
            View row = details.getAdapter().getView(i, null, details);
            TextView label = row.findViewById(R.id.titleView), value = row.findViewById(R.id.valueView);
            if (label != null && label.getText().toString().equals(string(title))) {
                details.performItemClick(row, i, i);
                idle();
                // Rows without a value view give null.
                return value == null ? null : value.getText().toString();
            }
        }
        throw new AssertionError("No row " + string(title));
    }

    private static Intent started(ExhibitorActivity exhibitor, Class<?> screen) {
        // Each call takes the next started intent off the queue, so successive checks see the
        // activities in the order they were started.
        Intent intent = shadowOf(exhibitor).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
