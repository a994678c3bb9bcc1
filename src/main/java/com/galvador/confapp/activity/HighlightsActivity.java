/*
 * Lists conference highlights filtered by the intent's type extra and lets rows open a link or
 * toggle an event's schedule. onCreate wires the adapter, row clicks and pull-to-refresh, then
 * shows local data and starts a download. reloadContent rebuilds the adapter from the data source
 * and stops the refresh spinner. A highlight identifier passed in the intent is scrolled to once,
 * on the first start.
 */
package com.galvador.confapp.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvador.confapp.R;
import com.galvador.confapp.helpers.LinkHelper;
import com.galvador.confapp.helpers.NetworkManager;
import com.galvador.confapp.model.LocalDataHelper;
import com.galvador.confapp.model.adapters.HighlightsAdapter;
import com.galvador.confapp.model.datasources.HighlightObjectDataSource;
import com.galvador.confapp.model.objects.HighlightObject;

import java.util.List;

public class HighlightsActivity extends NavigationActivity {

    public static final String ARG_HIGHLIGHT_ITEM = "highlightIdentifier";
    public static final String ARG_TYPE = "type";

    private HighlightsAdapter adapter;

    private SwipeRefreshLayout swipeRefreshLayout;
    private HighlightObjectDataSource dataSource;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.supportsRefresh = true;
        screenName = "Highlights";

        // Type 2 takes its screen title from the current show.
        if (getIntent().getIntExtra(ARG_TYPE, 0) == 2) {
            setTitle(LocalDataHelper.getInstance().getCurrentShow().getConferenceHighlightTitleId());
        }

        setContentView(R.layout.activity_list);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh_activity_list);

        adapter = new HighlightsAdapter(this);

        ListView listViewContent = (ListView) findViewById(R.id.listView);
        listViewContent.setAdapter(adapter);
        listViewContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Highlight rows map directly to their position and open their action link
                // if they have one. Every other row reads the item one position earlier and
                // toggles its event's schedule.
                if (adapter.getItemViewType(position) == HighlightsAdapter.TYPE_HIGHLIGHT || adapter.getItemViewType(position) == HighlightsAdapter.TYPE_HIGHLIGHT_LEFT || adapter.getItemViewType(position) == HighlightsAdapter.TYPE_HIGHLIGHT_RIGHT) {
                    final HighlightObject highlightObject = (HighlightObject) adapter.getItem(position);
                    if (highlightObject.hasActionLink()) {
                        LinkHelper.openUrl(highlightObject.getActionLink(), getApplicationContext());
                    }
                } else {
                    final HighlightObject highlightObject = (HighlightObject) adapter.getItem(position - 1);
                    if (highlightObject.hasEvent()) {
                        if (highlightObject.getEvent().getScheduled() != null) {
                            highlightObject.getEvent().removeScheduled();
                        } else {
                            highlightObject.getEvent().schedule();
                        }
                        // Reloading rebuilds the rows so the changed schedule state is shown.
                        reloadContent();
                    }
                }
            }
        });

        listViewContent.setHeaderDividersEnabled(true);
        listViewContent.invalidate();

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The local data is reloaded right away, which also stops the spinner; the
                    // download is not awaited.
                    downloadData(true);
                    reloadContent();
                }
            });
        }
        dataSource = new HighlightObjectDataSource();
        reloadContent();
        downloadData(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The extra is removed after scrolling, so later starts do not jump back to that item.
        if (getIntent().getStringExtra(ARG_HIGHLIGHT_ITEM) != null) {
            scrollToIdentifier(getIntent().getStringExtra(ARG_HIGHLIGHT_ITEM));
            getIntent().removeExtra(ARG_HIGHLIGHT_ITEM);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_list:
                // The list action is consumed here and does nothing on this screen.
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void downloadData(final boolean force) {
        NetworkManager.startHighlightsConnection(this, force);
    }


    @Override
    public void reloadContent() {
        // The same type extra as in onCreate selects which highlights the data source returns; a
        // missing extra reads as 0.
        int type = getIntent().getIntExtra(ARG_TYPE, 0);
        List<HighlightObject> highlightObjects = dataSource.getObjects(type);
        adapter.setup(highlightObjects);

        if (this.swipeRefreshLayout != null) {
            this.swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void scrollToIdentifier(String highlightsID) {
        adapter.notifyDataSetChanged();
        // A position outside the adapter's range, including a negative one, leaves the list where
        // it is.
        final int position = adapter.getItemPosition(highlightsID);
        if (position >= 0 && position < adapter.getCount()) {
            ListView listViewContent = (ListView) findViewById(R.id.listView);
            listViewContent.setSelection(position);
        }
    }
}
