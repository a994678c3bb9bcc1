/*
 * Tests the speaker list screen under Robolectric, using programme data from a forced programme
 * fetch. The tests check the names in the grid, how the search field filters them, and the path
 * from one speaker to one of their schedule slots. The first test reaches the list from the
 * conference tile menu and follows a click through to a slot's detail screen. The second builds
 * the screen directly and checks its empty views before and after data arrives. It then saves
 * conference C2 with a short-course value of 0 and switches between conferences through the action
 * menu. Both tests read results through names, which walks the adapter rather than the visible
 * rows.
 */
package com.galvador.confapp.activity;

import static com.galvador.confapp.activity.UserDataTestCase.choose;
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
import com.galvador.confapp.helpers.NetworkManager;
import com.galvador.confapp.model.datasources.ConferenceObjectDataSource;
import com.galvador.confapp.model.objects.ConferenceObject;
import com.galvador.confapp.model.objects.SpeakerObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SpeakerListActivityTest extends ContentTestCase {

    @Test
    public void speakersTileSearchesAndASpeakersSlotOpensItsDetail() throws Exception {
        // The programme is fetched before the screen opens, so the tile's screen has four speakers
        // to show at once.
        fetch(NetworkManager.startProgrammeConnection(null, true));
        SpeakerListActivity speakers = openTile(TileMenuGridFragment.Type.Conference, R.string.tilemenu_title_speakers, SpeakerListActivity.class);
        GridView grid = speakers.findViewById(R.id.gridlistView);
        assertEquals(Arrays.asList("Tom Becker", "Alex Morgan", "Lena Ortiz", "Priya Shah"), names(grid));

        // The search also matches fields other than the name, since the one speaker it keeps has a
        // name that does not contain the query.
        search(speakers, "contoso");
        assertEquals(Arrays.asList("Priya Shah"), names(grid));
        // Position 0 here is the first item of the filtered adapter, so clicking it opens the one
        // speaker left after the search.
        grid.performItemClick(null, 0, 0);
        SpeakerActivity speaker = ScheduleTestCase.start(shadowOf(speakers).getNextStartedActivity(), SpeakerActivity.class);
        assertEquals("Priya Shah", speaker.getTitle().toString());

        ListView slots = speaker.findViewById(R.id.listView);
        slots.performItemClick(null, 4, 4); // the panel, under the presentation
        Intent slot = shadowOf(speaker).getNextStartedActivity();
        // The slot's intent carries the event identifier under ARG_OBJECT, and the screen started
        // from that intent loads the matching event into its object.
        assertEquals("E1003", slot.getStringExtra(SchedulableActivity.ARG_OBJECT));
        SchedulableActivity panel = ScheduleTestCase.start(slot, SchedulableActivity.class);
        assertEquals("Panel: resilient supply chains", panel.object.getTitle());
    }

    @Test
    public void emptyUntilTheProgrammeIsInAndSeveralConferencesWaitForAPickSearchMatchesNameOrCompany() throws Exception {
        SpeakerListActivity speakers = Robolectric.buildActivity(SpeakerListActivity.class).setup().get();
        GridView grid = speakers.findViewById(R.id.gridlistView);
        // Before any fetch, the grid hands its place to the empty view, which shows the
        // speaker-list empty text.
        assertEquals(View.VISIBLE, grid.getEmptyView().getVisibility());
        assertEquals(string(R.string.speaker_list_empty), ((TextView) grid.getEmptyView().findViewById(R.id.textView)).getText().toString());
        fetch(NetworkManager.startProgrammeConnection(null, true));
        // Pulling the swipe layout after the fetch refills the screen that is already open, going
        // from the empty state to four speakers without building a new activity.
        pull(speakers.findViewById(R.id.swipeRefresh));
        assertEquals(4, names(grid).size());

        ConferenceObjectDataSource conferences = new ConferenceObjectDataSource();
        ConferenceObject course = conferences.getObject("C2");
        // With C2's short-course value set to 0 and saved, a newly built screen shows the
        // programme-empty text until a conference is chosen from the action menu.
        course.setShortCourse(0);
        conferences.saveObject(course);
        speakers = Robolectric.buildActivity(SpeakerListActivity.class).setup().get();
        grid = speakers.findViewById(R.id.gridlistView);
        assertEquals(View.VISIBLE, grid.getEmptyView().getVisibility());
        assertEquals(string(R.string.schedule_programme_empty_programme), ((TextView) grid.getEmptyView().findViewById(R.id.textView)).getText().toString());
        shadowOf(speakers).clickMenuItem(R.id.action_menu);
        choose("Introductory Short Course");
        assertEquals(Arrays.asList("Alex Morgan"), names(grid));
        shadowOf(speakers).clickMenuItem(R.id.action_menu);
        choose("Main Conference");
        // The search ignores case, because an all-capitals query still finds its speaker. A query
        // that matches nobody leaves the adapter with zero items, not the full list.
        search(speakers, "LENA");
        assertEquals(Arrays.asList("Lena Ortiz"), names(grid));
        search(speakers, "ergo");
        assertEquals(Arrays.asList(), names(grid));
    }

    /**
     * Sets the search text and then idles the main looper, so any filtering posted by the text
     * change is done before the grid is read.
     */
    private static void search(SpeakerListActivity speakers, String text) {
        ((EditText) speakers.findViewById(R.id.searchField)).setText(text);
        idle();
    }

    /**
     * Reads full names straight from the adapter, so the list covers every filtered item in
     * adapter order, including items that have no laid-out row.
     */
    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) names.add(((SpeakerObject) grid.getAdapter().getItem(i)).getFullName());
        return names;
    }
}
