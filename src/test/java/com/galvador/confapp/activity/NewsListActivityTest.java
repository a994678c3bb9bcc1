/*
 * The news list and news detail screens run against the test backend. The list shows a "LATEST
 * NEWS" header followed by articles, some of them weekly digests. The detail screen shows every
 * item with blank separators, the digests' children and a final website row, and scrolls to the
 * tapped item. Links, scheduling rows and the lone-item case (no header) are checked by tapping
 * rows and reading the intent that follows. The other tests cover an empty feed filled by the
 * refresh menu item and a large-screen lone item without a contents action.
 */
package com.galvador.confapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.galvador.confapp.R;
import com.galvador.confapp.TestSupport;
import com.galvador.confapp.helpers.NetworkManager;
import com.galvador.confapp.model.LocalDataHelper;
import com.galvador.confapp.model.objects.SystemObject.UpdatedDate;
import com.galvador.confapp.view.ImageObjectView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Date;

public class NewsListActivityTest extends FeedScreenTestCase {

    @Test
    public void newsTileListsTheSampleNewsAndEachKindOpensWithItsChildrenAndLinks() throws Exception {
        TileMainMenuActivity menu = Robolectric.buildActivity(TileMainMenuActivity.class).setup().get();
        NewsListActivity list = start(tile(menu, TileMenuGridFragment.Type.Home, "News"), NewsListActivity.class);
        ListView rows = list.findViewById(R.id.listView);
        // The header is there from the start; more than one row means the news has arrived.
        TestSupport.await(() -> rows.getCount() > 1);
        assertEquals("News", list.getTitle());
        // A row's image that arrives after the row is shown is loaded within the row's bounds, as a row bound later loads it.
        ImageObjectView image = rows.getChildAt(1).findViewById(R.id.imageView);
        TestSupport.await(() -> image.getImageObject().getDownloaded() != null && !image.getImageObject().getDownloading());
        ImageView bound = rows.getAdapter().getView(1, null, rows).findViewById(R.id.imageView);
        // The bitmap loaded into the on-screen view must match, in width, the one a freshly bound
        // row loads.
        assertEquals(((BitmapDrawable) bound.getDrawable()).getBitmap().getWidth(), ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertEquals(Arrays.asList("LATEST NEWS", "Registration now open", "Acme launches Widget 2", "This week at the show",
                "New hands-on track", "Globex opens Hamburg office", "Last week at the show"), rows(rows));

        // With the programme in, the article's slot can be scheduled from the news.
        NetworkManager.startProgrammeConnection(null, true);
        // Waits until the programme is stored; the "Add to my schedule" rows depend on it.
        TestSupport.await(() -> LocalDataHelper.getInstance().getSystem().getUpdatedTime(UpdatedDate.Programme) > 0);
        tap(rows, "This week at the show");
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        NewsActivity news = start(next(), NewsActivity.class);
        ListView detail = news.findViewById(R.id.listView);
        // Weekly digests are followed by their children, and every item ends with a blank row. Row
        // 2 is the scheduling row of the first article, and the last row links to the website.
        assertEquals(Arrays.asList("LATEST NEWS", "Registration now open", "Add to my schedule", "", "Acme launches Widget 2", "",
                "This week at the show", "Week 50: floor plan released", "Week 49: speakers announced", "",
                "New hands-on track", "Add to my schedule", "", "Globex opens Hamburg office", "",
                "Last week at the show", "Week 48: programme published", "Week 47: exhibitor list", "", "Read on the website"), rows(detail));
        // Scrolled to the tapped item.
        assertEquals(6, detail.getFirstVisiblePosition());
        // Row 10 is "New hands-on track", whose content view holds its body text.
        assertEquals("A technology track with workshops joins the programme.", text(detail, 10, R.id.contentView));
        // Row 4 is "Acme launches Widget 2"; its detail view shows the exhibitor and stand.
        assertEquals("Acme Widgets Ltd, Stand A10", text(detail, 4, R.id.detailView));

        tap(detail, "Registration now open");
        assertEquals("https://example.org/visitor-pass", next().getDataString());
        tap(detail, "Week 50: floor plan released");
        // A weekly child's own link is opened, not its parent's.
        assertEquals("https://example.org/weekly/50", next().getDataString());
        tap(detail, "Read on the website");
        assertEquals("https://example.org/magazine", next().getDataString());
        tap(detail, "Add to my schedule");
        // tap acts on the first matching row, so it is the scheduling row at index 2 that changes.
        assertEquals("Remove from my schedule", rows(detail).get(2));

        // A lone item, as an exhibitor's press release opens, has no header: its link is row 0.
        NewsActivity lone = start(new Intent(list, NewsActivity.class).putExtra(NewsActivity.ARG_NEWSIDENTIFIER, "N1"), NewsActivity.class);
        // With no header, the lone item's row is row 0, and it is enabled and opens its link.
        tap(lone.findViewById(R.id.listView), "Registration now open");
        assertEquals("https://example.org/visitor-pass", next().getDataString());
    }

    @Test
    public void emptyFeedShowsTheEmptyViewUntilRefreshed() throws Exception {
        NetworkManager.startShowConnection(null, true);
        TestSupport.await(() -> LocalDataHelper.getInstance().getCurrentShow());
        // The show is stored, but news is stamped as updated now, so the list opens empty.
        LocalDataHelper.getInstance().getSystem().setUpdated(UpdatedDate.News, new Date());
        NewsListActivity list = start(null, NewsListActivity.class);
        ListView rows = list.findViewById(R.id.listView);
        assertEquals(View.VISIBLE, rows.getEmptyView().getVisibility());

        Shadows.shadowOf(list).clickMenuItem(R.id.action_refresh_reload);
        // Seven rows means the header and the six news items.
        TestSupport.await(() -> rows.getCount() == 7);
        assertEquals(View.GONE, rows.getEmptyView().getVisibility());
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void loneItemOnALargeScreenOffersNoContents() throws Exception {
        NetworkManager.startShowConnection(null, true);
        TestSupport.await(() -> LocalDataHelper.getInstance().getCurrentShow());
        NewsActivity news = start(new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class).putExtra(NewsActivity.ARG_NEWSIDENTIFIER, "N2"), NewsActivity.class);
        // PopupMenu is used only to get an empty Menu for onCreateOptionsMenu to fill.
        Menu menu = new PopupMenu(news, null).getMenu();
        news.onCreateOptionsMenu(menu);
        // Opened on a single item, the screen adds no contents action to its menu.
        assertNull(menu.findItem(R.id.action_list));
    }

    private static String text(ListView list, int position, int id) {
        // Binds a fresh row view from the adapter, so rows off screen can be read too.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }
}
