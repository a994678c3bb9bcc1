/*
 * Lists all stored exhibitors in a grid or a list, whichever the inflated layout holds, and opens
 * ExhibitorActivity for a tapped one. onCreate wires the adapter, empty view, search hint and
 * pull-to-refresh, then shows stored data at once and starts a non-forced download. reloadContent
 * reads the data source again, feeds the adapter and ends the refresh spinner, while downloadData
 * delegates to NetworkManager.
 */
package com.galvador.confapp.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvador.confapp.R;
import com.galvador.confapp.helpers.NetworkManager;
import com.galvador.confapp.model.adapters.ExhibitorListAdapter;
import com.galvador.confapp.model.datasources.ExhibitorObjectDataSource;
import com.galvador.confapp.model.objects.ExhibitorObject;
import com.galvador.confapp.view.EmptyView;

import java.util.List;

public class ExhibitorListActivity extends GridListActivity {

    private SwipeRefreshLayout swipeRefreshLayout;
    private ExhibitorObjectDataSource dataSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // supportsRefresh and adapter are inherited from GridListActivity and are set before the
        // views are wired.
        supportsRefresh = true;
        adapter = new ExhibitorListAdapter(this);
        AbsListView listView = (AbsListView) findViewById(R.id.gridlistView);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);

        if (listView instanceof GridView) {
            ((GridView)listView).setAdapter(adapter);
            Resources r = getResources();
            // Converts 300 dp to pixels, rounding half up: at density 2.0, 300 * 2.0 + 0.5 = 600.5
            // truncates to a 600-pixel column width.
            int pixels = (int) (300 * r.getDisplayMetrics().density + 0.5f);
            ((GridView)listView).setColumnWidth(pixels);

        } else {
            // The branch below casts to ListView, so the view with this id must be either a
            // GridView or a ListView.
            listView.setAdapter(adapter);
            ((ListView)listView).setHeaderDividersEnabled(true);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every adapter item is cast to ExhibitorObject, and its identifier is passed to
                // ExhibitorActivity under ARG_IDENTIFIER.
                ExhibitorObject object = (ExhibitorObject) parent.getAdapter().getItem(position);
                Intent intent = new Intent(getApplicationContext(), ExhibitorActivity.class);
                intent.putExtra(ExhibitorActivity.ARG_IDENTIFIER, object.getIdentifier());
                startActivity(intent);
            }
        });

        listView.setEmptyView(EmptyView.newInstance(this, R.drawable.empty_image_exhibitors, R.string.exhibitor_list_empty));
        // The empty view is added to the window content so that the list can show it when the
        // adapter has no rows.
        addContentView(listView.getEmptyView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        EditText searchField = (EditText) findViewById(R.id.searchField);
        searchField.setHint(R.string.exhibitor_list_search);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull forces a fresh download and then redraws from stored data right away,
                    // which also stops the spinner.
                    downloadData(true);
                    reloadContent();
                }
            });
        }

        // dataSource must be assigned before the reloadContent call below, since reloadContent
        // reads it.
        dataSource = new ExhibitorObjectDataSource();

        reloadContent();
        // The first download is not forced; the flag is passed straight through to NetworkManager.
        downloadData(false);
    }

    @Override
    public void downloadData(boolean force) {
        NetworkManager.startExhibitorsConnection(this, force);
    }

    @Override
    public void reloadContent() {
        List<ExhibitorObject>  exhibitors = dataSource.getObjects();
        adapter.setup(exhibitors);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
