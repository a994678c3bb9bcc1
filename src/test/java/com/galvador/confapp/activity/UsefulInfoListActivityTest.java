/*
 * Tests the useful-info screens under Robolectric: the item screen reached from the exhibition
 * tile menu, the contents list that opens it scrolled to an item, their empty views, and where
 * each row puts its image. Data comes from show-events and useful-info fetches made before the
 * screens are built. titles reads the item titles from a list's adapter. imagePlaces builds a new
 * item screen under the current screen qualifiers and compares each row's image position with its
 * title.
 */
package com.galvador.confapp.activity;

import static com.galvador.confapp.activity.UserDataTestCase.idle;
import static com.galvador.confapp.activity.UserDataTestCase.string;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galvador.confapp.R;
import com.galvador.confapp.TestSupport;
import com.galvador.confapp.helpers.NetworkManager;
import com.galvador.confapp.model.LocalDataHelper;
import com.galvador.confapp.model.datasources.UsefulInfoObjectDataSource;
import com.galvador.confapp.model.objects.SystemObject;
import com.galvador.confapp.model.objects.UsefulInfoObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class UsefulInfoListActivityTest extends ContentTestCase {

    @Test
    public void usefulInfoTileShowsTheItemsOpensTheLinkSchedulesTheEventAndRefreshes() throws Exception {
        fetch(NetworkManager.startShowEventsConnection(null, true));
        UsefulInfoActivity info = openTile(TileMenuGridFragment.Type.Exhibition, R.string.tilemenu_title_usefulinfo, UsefulInfoActivity.class);
        ListView list = info.findViewById(R.id.listView);
        // The list fills after the screen has opened, so the test waits for five items before
        // comparing titles.
        TestSupport.await(() -> titles(list).size() == 5);
        assertEquals(Arrays.asList("Getting here", "Opening hours", "Cloakroom", "Food and drink", "Wi-Fi"), titles(list));

        // Clicking the first item starts a view of that item's link.
        list.performItemClick(null, 0, 0);
        assertEquals("https://example.org/travel", shadowOf(info).getNextStartedActivity().getDataString());

        // The schedule button is found in the first laid-out row. After idling, the same row's
        // button shows the remove action, so the item's event is now scheduled.
        list.getChildAt(0).findViewById(R.id.scheduleButton).performClick();
        idle();
        assertEquals(string(R.string.schedule_event_action_schedule_remove), ((Button) list.getChildAt(0).findViewById(R.id.scheduleButton)).getText().toString());

        // U5 is deleted from storage and the screen reloads. A pull on the swipe layout then
        // fetches again, and waiting for five items shows that the refresh brought the item back.
        new UsefulInfoObjectDataSource().removeObject("U5");
        info.reloadContent();
        pull(info.findViewById(R.id.swipeRefresh_activity_list));
        TestSupport.await(() -> titles(list).size() == 5);
    }

    @Test
    public void contentsListOpensUsefulInfoScrolledToTheItem() throws Exception {
        fetch(NetworkManager.startUsefulInfoConnection(null, true));
        UsefulInfoListActivity contents = Robolectric.buildActivity(UsefulInfoListActivity.class).setup().get();
        ListView list = contents.findViewById(R.id.listView);
        // In the contents list, Wi-Fi sits at position 5. The opened screen is asserted to scroll
        // to position 8, so positions differ between the two lists.
        assertEquals("Wi-Fi", ((UsefulInfoObject) list.getAdapter().getItem(5)).getTitle());
        list.performItemClick(null, 5, 5);

        // The scroll runs frame by frame, and Robolectric runs each next frame at once: a row image that arrives
        // mid-scroll leaves the scroll waiting for new rows on every frame, for ever. No frames run here.
        ShadowChoreographer.setPaused(true);
        UsefulInfoActivity info = ScheduleTestCase.start(shadowOf(contents).getNextStartedActivity(), UsefulInfoActivity.class);
        // The asserted position is the one the smooth scroll was asked to reach, since no frames
        // run for the scroll to move.
        assertEquals(8, shadowOf((ListView) info.findViewById(R.id.listView)).getSmoothScrolledPosition());
    }

    @Test
    public void anEmptyFeedShowsTheEmptyViewAndRowsPlaceTheImageByTypeAndScreenWidth() throws Exception {
        // The useful-info feed is marked as updated just now while nothing is stored, and both
        // screens are then built and checked for the empty text.
        LocalDataHelper.getInstance().getSystem().setUpdated(SystemObject.UpdatedDate.UsefulInformation, new Date());
        for (Class<? extends NavigationActivity> screen : Arrays.asList(UsefulInfoActivity.class, UsefulInfoListActivity.class)) {
            View empty = ((ListView) Robolectric.buildActivity(screen).setup().get().findViewById(R.id.listView)).getEmptyView();
            assertEquals(View.VISIBLE, empty.getVisibility());
            assertEquals(string(R.string.usefulinfo_empty), ((TextView) empty.findViewById(R.id.textView)).getText().toString());
        }

        fetch(NetworkManager.startUsefulInfoConnection(null, true));
        // At 360dp wide, images sit below or above the text. At 720dp they sit right or left of
        // it. In both widths the first item has no image.
        RuntimeEnvironment.setQualifiers("w360dp-h2000dp");
        assertEquals(Arrays.asList("none", "below", "above", "below", "above"), imagePlaces());
        RuntimeEnvironment.setQualifiers("w720dp-h2000dp");
        assertEquals(Arrays.asList("none", "right", "left", "right", "left"), imagePlaces());
    }

    /**
     * Only UsefulInfoObject items are collected, and any other kind of adapter item is skipped.
     */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof UsefulInfoObject) titles.add(((UsefulInfoObject) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    /**
     * Where each row of the useful-info screen shows its image beside its text.
     */
    private static List<String> imagePlaces() {
        // A new screen is built on each call, so its rows are laid out under the qualifiers set
        // just before.
        ListView list = Robolectric.buildActivity(UsefulInfoActivity.class).setup().get().findViewById(R.id.listView);
        List<String> places = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i), image = row.findViewById(R.id.imageView), title = row.findViewById(R.id.titleView);
            // Rows without a title view are skipped, so only item rows are recorded.
            if (title == null) continue;
            int dx = 0, dy = 0;
            // Adds the left and top offsets of the image and each parent up to the row, then
            // subtracts those of the title. This gives the image's offset from the title in row
            // coordinates. For example, an image at left 200 and a title at left 0 give dx 200,
            // recorded as right.
            for (View v = image; v != null && v != row; v = (View) v.getParent()) { dx += v.getLeft(); dy += v.getTop(); }
            for (View v = title; v != row; v = (View) v.getParent()) { dx -= v.getLeft(); dy -= v.getTop(); }
            // The horizontal offset decides first. Only when dx is 0 does dy choose below, and a
            // dy of 0 or less counts as above.
            places.add(image == null ? "none" : dx > 0 ? "right" : dx < 0 ? "left" : dy > 0 ? "below" : "above");
        }
        return places;
    }
}
