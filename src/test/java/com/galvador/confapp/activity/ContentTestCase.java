/*
 * Base for screen tests that need show content. Before each test it starts the show connection and
 * runs the main looper until a current show is stored. Its helpers wait for a network request to
 * finish, open a screen through a sub-menu tile, and trigger pull-to-refresh.
 */
package com.galvador.confapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvador.confapp.TestSupport;
import com.galvador.confapp.helpers.NetworkManager;
import com.galvador.confapp.model.LocalDataHelper;

import org.junit.Before;

import java.lang.reflect.Field;

/**
 * Each test starts with the sample show fetched from the back-end stand-in, as the first launch does.
 */
public abstract class ContentTestCase extends FeedScreenTestCase {

    @Before
    public void fetchShow() throws Exception {
        NetworkManager.startShowConnection(null, true);
        TestSupport.await(() -> LocalDataHelper.getInstance().getCurrentShow());
    }

    protected static void fetch(NetworkManager.NetworkRequest request) throws Exception {
        // complete is polled with the looper running, and await treats false as not yet done.
        TestSupport.await(() -> request.complete);
    }

    /**
     * Clicks the tile of the Exhibition or Conference menu and starts the screen it opens.
     */
    protected static <T extends Activity> T openTile(TileMenuGridFragment.Type menu, int title, Class<T> type) {
        // Page 0 holds the Exhibition tiles; any other menu opens page 1.
        TileSubMenuActivity tiles = ScheduleTestCase.start(TileSubMenuActivity.class, TileSubMenuActivity.ARG_PAGE, menu == TileMenuGridFragment.Type.Exhibition ? 0 : 1);
        for (Fragment page : tiles.getSupportFragmentManager().getFragments()) {
            // Every fragment of the sub-menu is cast to a tile grid. Only the grid whose type
            // matches the requested menu gets its tile clicked.
            if (((TileMenuGridFragment) page).type == menu) ScheduleTestCase.click((GridView) page.getView(), UserDataTestCase.string(title));
        }
        Intent intent = shadowOf(tiles).getNextStartedActivity();
        // Fails straight away if the tile opened a different screen from the one expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return ScheduleTestCase.start(intent, type);
    }

    /**
     * Pulls the screen's list down, as pull-to-refresh does.
     */
    protected static void pull(View swipeRefresh) throws Exception {
        // SwipeRefreshLayout has no public way to fire a refresh, so its private listener is read
        // by reflection and called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipeRefresh)).onRefresh();
    }
}
