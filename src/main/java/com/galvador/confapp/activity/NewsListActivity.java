/*
 * Lists all news items from the local data source, with an empty-state view when there are none.
 * Tapping an item opens NewsActivity in list mode with that item's identifier as the highlight, so
 * that screen scrolls to it. Local data is shown first, then a non-forced download starts;
 * swipe-to-refresh forces a download and reloads.
 */
package com.galvador.confapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvador.confapp.R;
import com.galvador.confapp.helpers.NetworkManager;
import com.galvador.confapp.model.adapters.NewsListAdapter;
import com.galvador.confapp.model.datasources.NewsObjectDataSource;
import com.galvador.confapp.model.objects.NewsObject;
import com.galvador.confapp.view.EmptyView;

import java.util.List;

public class NewsListActivity extends NavigationActivity {

    private NewsListAdapter adapter;
    private NewsObjectDataSource dataSource;

    private SwipeRefreshLayout swipeRefreshLayout;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        supportsRefresh = true;
        
        setContentView(R.layout.activity_list);

        swipeRefreshLayout = findViewById(R.id.swipeRefresh_activity_list);
        
        adapter = new NewsListAdapter(this);

        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewsObject newsItem = (NewsObject) parent.getAdapter().getItem(position);
                Intent newsIntent = new Intent(getApplicationContext(), NewsActivity.class);
                // No news identifier is passed, so NewsActivity opens in list mode and scrolls to
                // this item.
                newsIntent.putExtra("highlightIdentifier", newsItem.getIdentifier());
                startActivity(newsIntent);
            }
        });

        // Added to the content and registered with the list, so it shows whenever the adapter has
        // no rows.
        View emptyView = EmptyView.newInstance(this,
                R.drawable.empty_image_usefulinfo,
                R.string.usefulinfo_empty);
        listView.setEmptyView(emptyView);
        addContentView(emptyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        listView.setHeaderDividersEnabled(true);
        listView.invalidate();

        // Data source
        dataSource = new NewsObjectDataSource();
        
        // Initial data setup
        reloadContent();
        
        // Data download
        downloadData(false);

        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();

        // Unlike NewsActivity there is no null check here or in reloadContent, so activity_list
        // must contain the swipe view.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                downloadData(true);
                reloadContent();
            }
        });
    }

    @Override
    public void downloadData(boolean forced) {
        NetworkManager.startNewsConnection(this, forced);
    }

    @Override
    public void reloadContent() {
        // Clears the spinner, then rebuilds the adapter from dataSource, which must already be
        // set.
        swipeRefreshLayout.setRefreshing(false);

        List<NewsObject> newsItems = dataSource.getAllObjects();
        adapter.setup(newsItems);
    }
}
