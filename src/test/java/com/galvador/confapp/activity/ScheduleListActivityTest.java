/*
 * Tests the schedule list screens on the fixture programme: choosing a conference and stream,
 * filtering by session and day, My Schedule, and show events. programmeTile opens the conference
 * page of the tile menu and returns the intent its programme tile starts; on a large screen that
 * intent is for the split activity. Lists are reached through ScheduleTestCase's pick, list, click
 * and titles helpers, and the filter dialogs are answered with choose and ok. Every helper idles
 * the main looper after acting, so the lists read here are already refreshed.
 */
package com.galvador.confapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galvador.confapp.R;
import com.galvador.confapp.model.datasources.ConferenceObjectDataSource;
import com.galvador.confapp.model.datasources.PresentationObjectDataSource;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

public class ScheduleListActivityTest extends ScheduleTestCase {

    /**
     * Clicks the programme tile of the conference menu and returns the intent it starts.
     */
    private Intent programmeTile() {
        // Page 1 of the tile menu holds the conference tiles.
        TileSubMenuActivity menu = start(TileSubMenuActivity.class, TileSubMenuActivity.ARG_PAGE, 1);
        for (Fragment page : menu.getSupportFragmentManager().getFragments()) {
            // Every fragment of the menu is cast to TileMenuGridFragment, and only the Conference
            // page gets the tap.
            if (((TileMenuGridFragment) page).type == TileMenuGridFragment.Type.Conference) click((GridView) page.getView(), string(R.string.tilemenu_title_programme));
        }
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void picksConferenceAndStreamFromTheProgrammeTile() {
        ScheduleListActivity activity = start(programmeTile(), ScheduleListActivity.class);

        // The conference first, then the stream, leaves only that stream's slots in the list.
        ConferenceScheduleListFragment programme = pick(activity, "Main Conference", "Technology Track");

        assertEquals(Arrays.asList("Workshop", "Cancelled talk"), titles(list(programme)));
        // The screen takes the stream's name as its title.
        assertEquals("Technology Track", activity.getTitle());
        // The toolbar offers the filter and the conference's registration once a stream is picked.
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.action_menu).isVisible());
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.action_register).isVisible());
    }

    @Test
    public void filtersByDayAndSession() {
        ScheduleListActivity activity = start(ScheduleListActivity.class, ScheduleListActivity.ARG_FRAGMENT, ScheduleListFragment.Type.Conference.ordinal());
        ConferenceScheduleListFragment programme = pick(activity, "Main Conference", "Main Conference");
        // Without a stream the whole conference is listed, and nothing of the other conference or the show.
        assertEquals(Arrays.asList("The year ahead", "Panel", "Ask the experts", "Workshop", "Cancelled talk"), titles(list(programme)));

        shadowOf(activity).clickMenuItem(R.id.action_menu_session);
        // Options containing "Keynotes" or "Hands-on" are picked; "Ask the experts" is in neither
        // session and drops out.
        choose("Keynotes", "Hands-on");
        ok();
        assertEquals(Arrays.asList("The year ahead", "Panel", "Workshop", "Cancelled talk"), titles(list(programme)));

        shadowOf(activity).clickMenuItem(R.id.action_menu_day);
        // The day filter is applied on top of the session filter, leaving only the opening-day
        // slots of those sessions.
        choose("Opening day");
        ok();
        assertEquals(Arrays.asList("The year ahead", "Panel"), titles(list(programme)));
    }

    @Test
    public void anotherPickDropsTheFilters() {
        ScheduleListActivity activity = start(ScheduleListActivity.class, ScheduleListActivity.ARG_FRAGMENT, ScheduleListFragment.Type.Conference.ordinal());
        pick(activity, "Main Conference", "Main Conference");
        shadowOf(activity).clickMenuItem(R.id.action_menu_session);
        choose("Hands-on");
        ok();

        // Back returns to the conference selector; the idle lets the fragment change finish before
        // the next pick.
        activity.onBackPressed();
        idle();
        // A single row is picked, since the selector is already inside Main Conference after going
        // back.
        ConferenceScheduleListFragment programme = pick(activity, "Strategy Track");

        // The full Strategy Track list shows that the Hands-on filter was dropped by the new pick.
        assertEquals(Arrays.asList("The year ahead", "Panel", "Ask the experts"), titles(list(programme)));
    }

    @Test
    public void aPickedShortCourseListsItsOwnStreams() throws Exception {
        // The short course is attached to show "101", the current show, so the selector lists it
        // next to the fixture conferences.
        new ConferenceObjectDataSource().objectsFromJSON(new JSONArray("[{\"id\": \"C3\", \"name\": \"Masterclass\", \"short_course\": 1, "
                + "\"streams\": [{\"id\": \"ST4\", \"title\": \"Morning\"}, {\"id\": \"ST5\", \"title\": \"Afternoon\"}]}]"),
                Collections.<String, Object>singletonMap("show", "101"));
        ScheduleListActivity activity = start(ScheduleListActivity.class, ScheduleListActivity.ARG_FRAGMENT, ScheduleListFragment.Type.Conference.ordinal());

        // The short course's own streams are offered after it is picked, so "Afternoon" can be
        // chosen.
        pick(activity, "Masterclass", "Afternoon");

        assertEquals("Afternoon", activity.getTitle());
    }

    @Test
    public void myScheduleListsWhatIsAdded() {
        ScheduleListActivity activity = start(ScheduleListActivity.class, ScheduleListActivity.ARG_FRAGMENT, ScheduleListFragment.Type.MySchedule.ordinal());
        // On this screen My Schedule is the first and only fragment.
        MyScheduleListFragment mySchedule = (MyScheduleListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(titles(list(mySchedule)).isEmpty());

        // The list is already open when the slot is added; the idle lets it refresh from the
        // change.
        new PresentationObjectDataSource().getObject("E1").schedule();
        idle();

        assertEquals(Collections.singletonList("The year ahead"), titles(list(mySchedule)));
    }

    @Test
    public void exhibitionScheduleListsShowEvents() {
        ScheduleListActivity activity = start(ScheduleListActivity.class, ScheduleListActivity.ARG_FRAGMENT, ScheduleListFragment.Type.Show.ordinal());

        assertEquals(Collections.singletonList("Welcome reception"), titles(list(activity.getSupportFragmentManager().getFragments().get(0))));
    }

    @Test
    @Config(qualifiers = "large")
    public void splitScreenPicksBesideMySchedule() {
        Intent tile = programmeTile();
        assertEquals(ScheduleListSplitActivity.class.getName(), tile.getComponent().getClassName());
        ScheduleListSplitActivity activity = start(tile, ScheduleListSplitActivity.class);

        ConferenceScheduleListFragment programme = pick(activity, "Main Conference", "Strategy Track");

        assertEquals(Arrays.asList("The year ahead", "Panel", "Ask the experts"), titles(list(programme)));
        // My Schedule stays shown beside the programme while the pick happens.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("myscheduleFragment").isVisible());
    }

    @Test
    @Config(qualifiers = "large")
    public void turnedSplitScreenKeepsItsPanes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleListSplitActivity.class)
                .putExtra(ScheduleListSplitActivity.ARG_RIGHTFRAGMENT, ScheduleListFragment.Type.Show.ordinal());
        ActivityController<ScheduleListSplitActivity> split = Robolectric.buildActivity(ScheduleListSplitActivity.class, intent).setup();

        // recreate() rebuilds the activity as a rotation would, and the idle lets the restored
        // fragments settle.
        split.recreate();
        idle();

        FragmentManager fragments = split.get().getSupportFragmentManager();
        Fragment mySchedule = fragments.findFragmentById(R.id.leftView);
        assertTrue(mySchedule instanceof MyScheduleListFragment && mySchedule.isVisible());
        // After recreation the right pane still lists the show events.
        assertEquals(Collections.singletonList("Welcome reception"), titles(list(fragments.findFragmentById(R.id.rightView))));
    }
}
