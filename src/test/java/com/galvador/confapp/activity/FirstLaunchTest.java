/*
 * Checks the first-run path and what the downloaded show brings. On a first launch, LaunchScreen
 * starts AssetManagementActivity, which starts LaunchScreen again once the download is done; that
 * second LaunchScreen then opens TileMainMenuActivity. The menu header shows the sample show's
 * dates and venue, and a completion alert has been shown. The second test walks from the menu to
 * the conference tiles for maps, programme and speakers.
 */
package com.galvador.confapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.galvador.confapp.R;
import com.galvador.confapp.TestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

public class FirstLaunchTest extends FeedScreenTestCase {

    @Test
    public void firstLaunchDownloadsTheShowAndRestsOnTheMainMenu() throws Exception {
        // With nothing stored yet, the launch must go to asset management.
        Intent next = started(Robolectric.buildActivity(LaunchScreen.class).setup().get(), AssetManagementActivity.class);
        Activity assets = Robolectric.buildActivity(AssetManagementActivity.class, next).setup().get();
        // The download runs in the background, so the test waits until asset management starts its
        // next screen.
        next = TestSupport.await(() -> shadowOf(assets).getNextStartedActivity());
        // The intent from asset management is passed to this LaunchScreen, which now finds the
        // show and opens the menu.
        next = started(Robolectric.buildActivity(LaunchScreen.class, next).setup().get(), TileMainMenuActivity.class);
        Activity menu = Robolectric.buildActivity(TileMainMenuActivity.class, next).setup().get();

        assertEquals("DEC 16, 17, 18, 2026", ((TextView) menu.findViewById(R.id.headerDates)).getText().toString());
        assertEquals("RIVERSIDE EXHIBITION CENTRE SAMPLE CITY", ((TextView) menu.findViewById(R.id.headerLocation)).getText().toString());
        // The latest alert dialog is the one shown when the download completed.
        assertEquals(menu.getString(R.string.assetmanagement_alert_complete_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // A second launch goes straight to the menu.
        started(Robolectric.buildActivity(LaunchScreen.class).setup().get(), TileMainMenuActivity.class);
    }

    @Test
    public void firstDownloadBringsTheProgrammeSpeakersAndEventMaps() throws Exception {
        TileMainMenuActivity menu = launchUntil(TileMainMenuActivity.class);
        TileSubMenuActivity conference = start(tile(menu, TileMenuGridFragment.Type.Home, "Conferences"), TileSubMenuActivity.class);

        // The maps tile is only checked by the class its intent names; the screen is not started.
        assertEquals(EventMapActivity.class.getName(), tile(conference, TileMenuGridFragment.Type.Conference, menu.getString(R.string.tilemenu_title_maps)).getComponent().getClassName());
        ScheduleListActivity programme = start(tile(conference, TileMenuGridFragment.Type.Conference, menu.getString(R.string.tilemenu_title_programme)), ScheduleListActivity.class);
        // Only the "Strategy Track" part of "Main Conference" is read, in list order.
        assertEquals(Arrays.asList("The year ahead", "Panel: resilient supply chains", "Ask the experts", "Coffee break", "Automation in the warehouse"),
                ScheduleTestCase.titles(ScheduleTestCase.list(ScheduleTestCase.pick(programme, "Main Conference", "Strategy Track"))));
        SpeakerListActivity speakers = start(tile(conference, TileMenuGridFragment.Type.Conference, menu.getString(R.string.tilemenu_title_speakers)), SpeakerListActivity.class);
        // The sample show served by the test backend holds four speakers.
        assertEquals(4, ((GridView) speakers.findViewById(R.id.gridlistView)).getCount());
    }

    private static Intent started(Activity activity, Class<?> expected) {
        // Reads the given activity's own queue; if it started nothing, next is null and the test
        // fails on getComponent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }
}
