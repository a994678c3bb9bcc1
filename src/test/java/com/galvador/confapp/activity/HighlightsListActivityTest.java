/*
 * The highlights list and detail screens run against the test backend. The Home page's tile lists
 * every highlight under a "CONTENTS" header. Tapping a row opens the detail screen, where
 * highlights are separated by blank rows and action links open in a browser. Once the programme is
 * stored, the conference page's list offers a scheduling row that toggles. An empty feed shows the
 * empty view until a pull-to-refresh brings the rows.
 */
package com.galvador.confapp.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvador.confapp.R;
import com.galvador.confapp.TestSupport;
import com.galvador.confapp.helpers.NetworkManager;
import com.galvador.confapp.model.LocalDataHelper;
import com.galvador.confapp.model.adapters.HighlightsAdapter;
import com.galvador.confapp.model.objects.HighlightObject;
import com.galvador.confapp.model.objects.SystemObject.UpdatedDate;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Date;

public class HighlightsListActivityTest extends FeedScreenTestCase {

    @Test
    public void highlightsTilesListTheirTypeAndOpenTheDetail() throws Exception {
        TileMainMenuActivity menu = Robolectric.buildActivity(TileMainMenuActivity.class).setup().get();
        HighlightsListActivity all = start(tile(menu, TileMenuGridFragment.Type.Home, "Highlights"), HighlightsListActivity.class);
        ListView rows = all.findViewById(R.id.listView);
        // The header row is there from the start, so more than one row means the highlights have
        // arrived.
        TestSupport.await(() -> rows.getCount() > 1);
        assertEquals(Arrays.asList("CONTENTS", "Don't miss the opening panel", "Welcome reception", "Free visitor pass"), rows(rows));

        tap(rows, "Free visitor pass");
        ListView detail = start(next(), HighlightsActivity.class).findViewById(R.id.listView);
        // The detail screen has no header; the three highlights sit at rows 0, 2 and 4, with blank
        // rows between them.
        assertEquals(Arrays.asList("Don't miss the opening panel", "", "Welcome reception", "", "Free visitor pass"), rows(detail));
        // All rows fit on the screen; the row the screen scrolls to is the tapped one.
        assertEquals(4, ((HighlightsAdapter) detail.getAdapter()).getItemPosition("H3"));
        tap(detail, "Free visitor pass");
        assertEquals("https://example.org/visitor-pass", next().getDataString());
        // The first highlight is row 0 (no header); with a link it opens too.
        ((HighlightObject) detail.getItemAtPosition(0)).setActionLink("https://example.org/panel");
        tap(detail, "Don't miss the opening panel");
        assertEquals("https://example.org/panel", next().getDataString());

        // The conference page's tile lists the conference highlights; with the programme in, the slot can be scheduled.
        NetworkManager.startProgrammeConnection(null, true);
        // A programme update time above 0 means the programme is stored, which the schedule row
        // needs.
        TestSupport.await(() -> LocalDataHelper.getInstance().getSystem().getUpdatedTime(UpdatedDate.Programme) > 0);
        TileSubMenuActivity conference = start(tile(menu, TileMenuGridFragment.Type.Home, "Conference"), TileSubMenuActivity.class);
        HighlightsListActivity conf = start(tile(conference, TileMenuGridFragment.Type.Conference, "Highlights"), HighlightsListActivity.class);
        assertEquals("Conference highlights", conf.getTitle());
        // Only the two highlights on the conference page are listed under the header.
        assertEquals(Arrays.asList("CONTENTS", "Don't miss the opening panel", "Free visitor pass"), rows(conf.findViewById(R.id.listView)));

        tap(conf.findViewById(R.id.listView), "Don't miss the opening panel");
        HighlightsActivity highlights = start(next(), HighlightsActivity.class);
        detail = highlights.findViewById(R.id.listView);
        assertEquals("Conference highlights", highlights.getTitle());
        // The scheduling row follows the highlight that has a programme slot; the other highlight
        // has none.
        assertEquals(Arrays.asList("Don't miss the opening panel", "Add to my schedule", "", "Free visitor pass"), rows(detail));
        tap(detail, "Add to my schedule");
        // After the tap, row 1 offers removal instead.
        assertEquals("Remove from my schedule", rows(detail).get(1));
    }

    @Test
    public void emptyFeedShowsTheEmptyViewUntilPulledToRefresh() throws Exception {
        NetworkManager.startShowConnection(null, true);
        TestSupport.await(() -> LocalDataHelper.getInstance().getCurrentShow());
        // The show is stored, but highlights are stamped as updated now, so the list opens empty.
        LocalDataHelper.getInstance().getSystem().setUpdated(UpdatedDate.Highlights, new Date());
        HighlightsListActivity list = start(null, HighlightsListActivity.class);
        ListView rows = list.findViewById(R.id.listView);
        assertEquals(View.VISIBLE, rows.getEmptyView().getVisibility());

        // The listener the screen registered is private in SwipeRefreshLayout; reflection gets it
        // so onRefresh can be called as a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.findViewById(R.id.swipeRefresh_activity_list))).onRefresh();
        // Four rows means the header and the three highlights.
        TestSupport.await(() -> rows.getCount() == 4);
        assertEquals(View.GONE, rows.getEmptyView().getVisibility());
    }
}
