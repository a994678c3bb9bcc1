/*
 * Lists useful-info items from UsefulInfoObjectDataSource's list set in a UsefulInfoListAdapter.
 * Tapping a row opens UsefulInfoActivity with that item's identifier, and that screen then scrolls
 * to the item. As in UsefulInfoActivity, stored data is shown first and then a non-forced download
 * is requested.
 */
package com.galvador.confapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galvador.confapp.R;
import com.galvador.confapp.helpers.NetworkManager;
import com.galvador.confapp.model.adapters.UsefulInfoListAdapter;
import com.galvador.confapp.model.datasources.UsefulInfoObjectDataSource;
import com.galvador.confapp.model.objects.UsefulInfoObject;
import com.galvador.confapp.view.EmptyView;

import java.util.List;

public class UsefulInfoListActivity extends NavigationActivity{

    private UsefulInfoListAdapter adapter;
    private UsefulInfoObjectDataSource dataSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list);

        adapter = new UsefulInfoListAdapter(this);

        final ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        // Each tap starts a new UsefulInfoActivity and passes only the item identifier; the target
        // screen resolves the identifier against its own data.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getApplicationContext(), UsefulInfoActivity.class);
                intent.putExtra(UsefulInfoActivity.ARG_HIGHLIGHT_ITEM, ((UsefulInfoObject) adapterView.getAdapter().getItem(i)).getIdentifier());
                startActivity(intent);
            }
        });

        listView.setEmptyView(EmptyView.newInstance(this, R.drawable.empty_image_usefulinfo, R.string.usefulinfo_empty));
        // The empty view is attached to the content view so the list can show it when there are no
        // items.
        addContentView(listView.getEmptyView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        listView.setHeaderDividersEnabled(true);
        listView.invalidate();

        dataSource = new UsefulInfoObjectDataSource();

        // Stored items appear at once while the download runs.
        reloadContent();
        downloadData(false);
    }

    @Override
    public void downloadData(boolean forceRefresh) {
        NetworkManager.startUsefulInfoConnection(this, forceRefresh);
    }

    @Override
    public void reloadContent() {
        // Uses the list set, not the grid set used by UsefulInfoActivity.
        List<UsefulInfoObject> objs = dataSource.getListObjects();
        adapter.setup(objs);
    }
}
