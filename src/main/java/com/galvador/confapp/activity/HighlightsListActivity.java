/*
 * Shows the highlights of one type in a pull-to-refresh list, filled from
 * HighlightObjectDataSource by the type passed in the intent. onCreate first fills the list from
 * stored data and then starts a highlights download with this activity as delegate. When a request
 * finishes or fails, the NavigationActivity callbacks call reloadContent, which refills the
 * adapter and stops the spinner. Tapping a row opens HighlightsActivity with the same type and the
 * row's identifier.
 */
package com.galvador.confapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvador.confapp.R;
import com.galvador.confapp.helpers.NetworkManager;
import com.galvador.confapp.model.LocalDataHelper;
import com.galvador.confapp.model.adapters.HighlightsListAdapter;
import com.galvador.confapp.model.datasources.HighlightObjectDataSource;
import com.galvador.confapp.model.objects.HighlightObject;
import com.galvador.confapp.view.EmptyView;

import java.util.List;

/**
 * Activity for showing a list view of highlights of one type.
 */
public class HighlightsListActivity extends NavigationActivity {
    public static final String ARG_TYPE = "type";

    private HighlightsListAdapter adapter;
    private HighlightObjectDataSource dataSource;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Read from the ARG_TYPE extra and 0 when the extra is missing; it filters the data source,
     * and the value 2 also sets the conference highlight title.
     */
    private int type;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Makes the base class inflate the refresh menu item, which calls downloadData(true).
        this.supportsRefresh = true;

        this.type = getIntent().getIntExtra(ARG_TYPE, 0);
        if (this.type == 2) {
            // Set conference highlight title.
            setTitle(LocalDataHelper.getInstance().getCurrentShow().getConferenceHighlightTitleId());
        }

        setContentView(R.layout.activity_list);

        this.adapter = new HighlightsListAdapter(this);

        ListView listView = (ListView) findViewById(R.id.listView);
        this.swipeRefreshLayout = findViewById(R.id.swipeRefresh_activity_list);

        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HighlightObject item = (HighlightObject) parent.getAdapter().getItem(position);

                Intent intent = new Intent(getApplicationContext(), HighlightsActivity.class);

                // The list's own type is forwarded under the same key, so the detail screen gets
                // the same filter.
                intent.putExtra(ARG_TYPE, type);
                intent.putExtra("highlightIdentifier", item.getIdentifier());

                startActivity(intent);
            }
        });

        listView.setEmptyView(EmptyView.newInstance(this, R.drawable.empty_image_usefulinfo, R.string.usefulinfo_empty));
        // setEmptyView only toggles visibility, so the empty view must also be added to the
        // content to be seen.
        addContentView(listView.getEmptyView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        listView.setHeaderDividersEnabled(true);
        listView.invalidate();

        this.dataSource = new HighlightObjectDataSource();

        // Stored objects are shown at once, before the download below replaces them through the
        // network callbacks.
        reloadContent();

        downloadData(false);

        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Forces a new download even if stored data exists.
                downloadData(true);
                // Shows the current stored data and clears the spinner right away; new results
                // arrive later through reloadContent from the finish callback.
                reloadContent();
            }
        });

    }

    @Override
    public void downloadData(boolean force) {
        NetworkManager.startHighlightsConnection(this, force);
    }

    @Override
    public void reloadContent() {
        // Every reload stops the pull-to-refresh spinner, including reloads caused by network
        // callbacks.
        swipeRefreshLayout.setRefreshing(false);
        List<HighlightObject> objects = this.dataSource.getObjects(this.type);

        this.adapter.setup(objects);
    }
}
