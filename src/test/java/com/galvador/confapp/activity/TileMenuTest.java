/*
 * Tests the tile menus under Robolectric: the main menu's tiles, the two sub-menu pages they open,
 * the sponsor and register buttons, the header date text and the titles of the screens. A main
 * menu is launched before each test through launchUntil. Tests that change the current show held
 * by LocalDataHelper build a new menu afterwards to see the effect. The helpers turn results into
 * strings so that whole lists compare in one assertion. tiles clicks every grid position and
 * records the intent each click starts. onlyPage sums up the page number, grid type, tabs and
 * sponsor link that a one-section show's tile opens.
 */
package com.galvador.confapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galvador.confapp.R;
import com.galvador.confapp.TestSupport;
import com.galvador.confapp.helpers.NetworkManager;
import com.galvador.confapp.model.LocalDataHelper;
import com.galvador.confapp.model.datasources.AppointmentObjectDataSource;
import com.galvador.confapp.model.datasources.ExhibitorObjectDataSource;
import com.galvador.confapp.model.objects.AppointmentObject;
import com.galvador.confapp.model.objects.ExhibitorObject;
import com.galvador.confapp.model.objects.ShowObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class TileMenuTest extends FeedScreenTestCase {

    /**
     * The main menu built before each test. Tests that change the show build their own menu
     * instead of reusing this one.
     */
    private TileMainMenuActivity menu;

    @Before
    public void launch() throws Exception {
        menu = launchUntil(TileMainMenuActivity.class);
    }

    @Test
    public void mainMenuTilesOpenTheExhibitionAndConferencePagesWhoseTilesStartTheirScreens() throws Exception {
        // Each entry is the started screen's class name without the activity package, followed by
        // each extra as key=value. An entry for an intent with no component is the link's data
        // string.
        assertEquals(Arrays.asList("TileSubMenuActivity page=0", "TileSubMenuActivity page=1", "UsefulInfoActivity", "ScheduleListActivity type=0",
                "HighlightsListActivity type=0", "NewsListActivity"), tiles(menu, TileMenuGridFragment.Type.Home));
        TileSubMenuActivity exhibition = ScheduleTestCase.start(tile(menu, TileMenuGridFragment.Type.Home, "Exhibition"), TileSubMenuActivity.class);
        assertEquals(Arrays.asList("NewsListActivity", "ExhibitorListActivity", "FloorplanActivity", "UsefulInfoActivity", "NoteListActivity",
                "ScheduleListActivity type=3", "https://example.org/visitor-pass"), tiles(exhibition, TileMenuGridFragment.Type.Exhibition));
        assertEquals(Arrays.asList("HighlightsListActivity type=2", "UsefulInfoActivity", "ScheduleListActivity type=1", "SpeakerListActivity",
                "ScheduleListActivity type=0", "EventMapActivity", "NoteListActivity", "https://secure.conference-payments.example/secure_payments/registration/12/en"),
                tiles(exhibition, TileMenuGridFragment.Type.Conference));

        // The exhibition page's Schedule tile opens the schedule list with the show schedule
        // fragment in its right-hand pane.
        ScheduleListActivity shows = ScheduleTestCase.start(tile(exhibition, TileMenuGridFragment.Type.Exhibition, "Schedule"), ScheduleListActivity.class);
        assertTrue(shows.getSupportFragmentManager().findFragmentById(R.id.rightView) instanceof ShowScheduleListFragment);

        TileSubMenuActivity conference = ScheduleTestCase.start(tile(menu, TileMenuGridFragment.Type.Home, "Conferences"), TileSubMenuActivity.class);
        // The Conferences tile opens the same sub-menu activity as the Exhibition tile, but its
        // view pager starts on item 1, the conference page.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) conference.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void sponsorsRegisterAndPassButtonsOpenTheirLinks() throws Exception {
        menu.findViewById(R.id.sponsorView).performClick();
        Intent link = shadowOf(menu).getNextStartedActivity();
        assertEquals("https://example.org/partners/sp1", link.getDataString());
        // Masking with the new-task flag checks only that one bit, whatever other flags the link
        // carries.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, link.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // Each page has its own sponsor link, so the conference page opened on page 1 starts a
        // different link from the main menu's.
        TileSubMenuActivity conference = ScheduleTestCase.start(TileSubMenuActivity.class, TileSubMenuActivity.ARG_PAGE, 1);
        conference.findViewById(R.id.sponsorView).performClick();
        assertEquals("https://example.org/partners/sp2", shadowOf(conference).getNextStartedActivity().getDataString());

        // The programme of the first launch brings a conference registration, so the user picks; without conferences
        // only the exhibition has one.
        menu.findViewById(R.id.headerRegister).performClick();
        // The option is looked up by the same string resource, because choose compares the option
        // text exactly.
        ScheduleTestCase.choose(menu.getString(R.string.tilemenu_register_actionsheet_option_conference));
        assertTrue(shadowOf(menu).getNextStartedActivity().getDataString().endsWith("/registration/12/en"));
        ShowObject show = LocalDataHelper.getInstance().getCurrentShow();
        // With conference type 0 the register button opens the visitor pass link at once, with no
        // dialog. Type 1 is set back afterwards, so the fast-track case starts from a show with
        // conferences.
        show.setConferenceType(0);
        menu.findViewById(R.id.headerRegister).performClick();
        assertEquals("https://example.org/visitor-pass", shadowOf(menu).getNextStartedActivity().getDataString());
        show.setConferenceType(1);

        // A fast-track pass skips the choice.
        show.setExhibitionVisitorPassType(1);
        // A new menu is built so that its header is laid out with the changed pass type.
        TileMainMenuActivity fastTrack = Robolectric.buildActivity(TileMainMenuActivity.class).setup().get();
        // A fast-track pass gives the register header a plain colour drawable of exactly that
        // parsed colour.
        assertEquals(Color.parseColor("#FF6F00"), ((ColorDrawable) fastTrack.findViewById(R.id.headerRegister).getBackground()).getColor());
        fastTrack.findViewById(R.id.headerRegister).performClick();
        assertEquals("https://example.org/visitor-pass", shadowOf(fastTrack).getNextStartedActivity().getDataString());
    }

    @Test
    public void headerNamesBothMonthsOfAShowAcrossAMonthEnd() throws Exception {
        ShowObject show = LocalDataHelper.getInstance().getCurrentShow();
        // A show that runs from one month into the next lists every day. The month name comes
        // before the first day of each month, and the year appears once at the end.
        show.setDateStart(new GregorianCalendar(2026, Calendar.NOVEMBER, 29).getTime());
        show.setDateEnd(new GregorianCalendar(2026, Calendar.DECEMBER, 2).getTime());
        TileMainMenuActivity header = Robolectric.buildActivity(TileMainMenuActivity.class).setup().get();
        assertEquals("NOV 29, 30, DEC 1, 2, 2026", ((TextView) header.findViewById(R.id.headerDates)).getText().toString());
    }

    @Test
    public void oneSectionShowsOpenTheirOwnPageTabAndSponsor() throws Exception {
        ShowObject show = LocalDataHelper.getInstance().getCurrentShow();
        // With conference type 0 only the exhibition is left. Its tile opens page 0 with the
        // Exhibition grid and one tab, and the sponsor click starts nothing. With the exhibition
        // disabled instead, the Conferences tile also opens page 0, with the conference grid, one
        // tab and the conference page's sponsor link.
        show.setConferenceType(0);
        assertEquals("page=0 Exhibition [EXHIBITION] null", onlyPage("Exhibition"));
        show.setConferenceType(1);
        show.setExhibitionEnabled(false);
        assertEquals("page=0 Conference [CONFERENCES] https://example.org/partners/sp2", onlyPage("Conferences"));
    }

    @Test
    public void screensAreTitledWithTheirOwnNames() throws Exception {
        // Exhibitors are fetched and awaited first, so exhibitor EX1 exists for the saved
        // appointment that the appointment screens load.
        NetworkManager.NetworkRequest exhibitors = NetworkManager.startExhibitorsConnection(null, true);
        TestSupport.await(() -> exhibitors.complete);
        AppointmentObject appointment = new AppointmentObject();
        appointment.setExhibitor((ExhibitorObject) new ExhibitorObjectDataSource().getObject("EX1"));
        new AppointmentObjectDataSource().saveObject(appointment);
        List<String> titles = new ArrayList<>();
        for (Class<? extends Activity> screen : Arrays.asList(SpeakerListActivity.class, ExhibitorListActivity.class, AppointmentExhibitorListActivity.class,
                AppointmentActivity.class, NoteListActivity.class, NoteListSplitActivity.class, UsefulInfoActivity.class, UsefulInfoListActivity.class,
                FloorplanActivity.class, EventMapActivity.class, ScheduleSettingsActivity.class)) {
            // Every screen gets the same intent with the appointment's id as an extra, so the
            // appointment screens find their appointment while the others are started the same
            // way.
            Intent intent = new Intent(menu, screen).putExtra(AppointmentActivity.ARG_APPOINTMENT, appointment.getId());
            titles.add(ScheduleTestCase.start(intent, screen).getTitle().toString());
        }
        // Two pairs of screens share a title, Notes and Useful info, and the appointment-exhibitor
        // list is titled in the singular.
        assertEquals(Arrays.asList("Speakers", "Exhibitors", "Exhibitor", "Appointment", "Notes", "Notes", "Useful info", "Useful info",
                "Floor plan", "Maps", "Settings"), titles);
    }

    /**
     * The page the main menu's tile opens, its tabs and its sponsor's link.
     */
    private static String onlyPage(String title) throws Exception {
        // A new main menu is built on each call, so it reflects the show as the caller changed it
        // just before.
        Intent intent = tile(Robolectric.buildActivity(TileMainMenuActivity.class).setup().get(), TileMenuGridFragment.Type.Home, title);
        TileSubMenuActivity page = ScheduleTestCase.start(intent, TileSubMenuActivity.class);
        List<String> tabs = new ArrayList<>();
        ViewGroup group = page.findViewById(R.id.navigationGroup);
        // Each tab is a view group whose first child is its label text.
        for (int i = 0; i < group.getChildCount(); i++) tabs.add(((TextView) ((ViewGroup) group.getChildAt(i)).getChildAt(0)).getText().toString());
        page.findViewById(R.id.sponsorView).performClick();
        // When the sponsor click starts nothing, this is null, and the summary then ends in the
        // word null.
        Intent sponsor = shadowOf(page).getNextStartedActivity();
        // The page number falls back to -1 if the intent has no page extra. The grid type is read
        // from the first fragment of the opened page.
        return "page=" + intent.getIntExtra(TileSubMenuActivity.ARG_PAGE, -1) + " " + ((TileMenuGridFragment) page.getSupportFragmentManager().getFragments().get(0)).type
                + " " + tabs + " " + (sponsor == null ? null : sponsor.getDataString());
    }

    /**
     * What each tile of the page starts: the screen with its extras, or the link.
     */
    private static List<String> tiles(FragmentActivity activity, TileMenuGridFragment.Type type) {
        List<String> started = new ArrayList<>();
        GridView grid = grid(activity, type);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            grid.performItemClick(null, i, i);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // An intent without a component is a link and is recorded by its data string. A screen
            // is recorded by its class name, with LaunchScreen's package and the dot removed.
            String tile = next.getComponent() == null ? next.getDataString() : next.getComponent().getClassName().replace(LaunchScreen.class.getPackage().getName() + ".", "");
            // Extras are appended in the bundle's key order, and an intent without extras adds
            // nothing to the entry.
            for (String key : next.getExtras() == null ? new ArrayList<String>() : next.getExtras().keySet()) {
                tile += " " + key + "=" + next.getExtras().get(key);
            }
            started.add(tile);
        }
        return started;
    }

    private static GridView grid(FragmentActivity activity, TileMenuGridFragment.Type type) {
        // Every fragment is cast to the tile grid fragment, so the activity must hold only tile
        // pages. Each page's root view is its grid.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (((TileMenuGridFragment) page).type == type) return (GridView) page.getView();
        }
        // The test fails here when no page has the asked type, rather than the method returning
        // null.
        throw new AssertionError("No page " + type);
    }
}
