/*
 * Shows useful-info items from UsefulInfoObjectDataSource in a list backed by
 * UsefulInfoLayoutAdapter and requests fresh data through NetworkManager. onCreate wires the
 * adapter, click and refresh listeners and the empty view. It then shows the data already held by
 * the data source before starting a non-forced download. downloadData and reloadContent override
 * NavigationActivity hooks. An identifier passed in the launching intent is scrolled to once in
 * onStart, and on large screens a menu action opens a picker dialog that scrolls to an item the
 * same way.
 */
package com.galvador.confapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvador.confapp.ConferenceApplication;
import com.galvador.confapp.R;
import com.galvador.confapp.helpers.LinkHelper;
import com.galvador.confapp.helpers.NetworkManager;
import com.galvador.confapp.model.adapters.UsefulInfoLayoutAdapter;
import com.galvador.confapp.model.datasources.UsefulInfoObjectDataSource;
import com.galvador.confapp.model.objects.UsefulInfoObject;
import com.galvador.confapp.view.EmptyView;

import java.util.List;

public class UsefulInfoActivity extends NavigationActivity {
    /**
     * Intent extra key whose value is the identifier of an item to scroll to when the activity
     * starts; UsefulInfoListActivity sets it when a row is tapped.
     */
    public static String ARG_HIGHLIGHT_ITEM = "highlightIdentifier";

    private SwipeRefreshLayout swipeRefreshLayout;
    private UsefulInfoLayoutAdapter adapter;
    private UsefulInfoObjectDataSource dataSource;

    /**
     * Identifiers that line up index by index with the titles shown in the latest picker dialog,
     * so the dialog callback can turn a tapped row into an identifier.
     */
    private String[] itemIdentifiers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        screenName = "Useful Info";

        setContentView(R.layout.activity_list);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh_activity_list);

        adapter = new UsefulInfoLayoutAdapter(this);
        // The schedule button toggles the item's event: scheduled events are unscheduled, others
        // are scheduled. The list is then rebuilt so the button shows the new state; items without
        // an event ignore the tap.
        adapter.setEventScheduleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter must store the row position as an Integer tag, since a missing or
                // non-Integer tag makes this cast throw.
                int position = (int)v.getTag();
                UsefulInfoObject obj = (UsefulInfoObject) adapter.getItem(position);
                if(obj.hasEvent()){
                    if(obj.getEvent().getScheduled() != null){
                        obj.getEvent().removeScheduled();
                    }else{
                        obj.getEvent().schedule();
                    }
                    reloadContent();
                }
            }
        });

        final ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                UsefulInfoObject obj = (UsefulInfoObject) adapterView.getAdapter().getItem(i);

                if(obj.hasEvent() && view instanceof Button){
                    if(obj.getEvent().getScheduled() != null){
                        obj.getEvent().schedule();
                    }else{
                        obj.getEvent().removeScheduled();
                    }
                }else if(obj.hasActionLink()) {
                    LinkHelper.openUrl(obj.getActionLink(), getApplicationContext());
                }
            }
        });

        // Pull-to-refresh forces a new download and then redraws from what the data source holds
        // right now; reloadContent also hides the refresh spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                downloadData(true);
                reloadContent();
            }
        });

        listView.setEmptyView(EmptyView.newInstance(this, R.drawable.empty_image_usefulinfo, R.string.usefulinfo_empty));
        // The empty view is added to the activity's content so the ListView can show it whenever
        // the adapter has no rows.
        addContentView(listView.getEmptyView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        dataSource = new UsefulInfoObjectDataSource();

        // Stored content is shown first so the screen has data while the non-forced download runs.
        reloadContent();
        downloadData(false);
    }

    @Override
    public void onStart(){
        super.onStart();
        // Removing the extra after scrolling means a later onStart, such as returning to this
        // activity, does not scroll again.
        if(getIntent().getStringExtra(ARG_HIGHLIGHT_ITEM) != null){
            scrollToIdentifier(getIntent().getStringExtra(ARG_HIGHLIGHT_ITEM));
            getIntent().removeExtra(ARG_HIGHLIGHT_ITEM);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (ConferenceApplication.isLargeScreen()) {
            getMenuInflater().inflate(R.menu.menu_usefulinfo, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_list: {
                presentItemList();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void downloadData(boolean forceRefresh) {
        NetworkManager.startUsefulInfoConnection(this, forceRefresh);
    }

    @Override
    public void reloadContent() {
        // The spinner is stopped on every reload, which ends the pull-to-refresh animation.
        swipeRefreshLayout.setRefreshing(false);

        List<UsefulInfoObject> objs = dataSource.getGridObjects();
        adapter.setup(objs);
    }

    /**
     * Titles and identifiers come from getListObjects, but positions are looked up in the adapter
     * filled from getGridObjects; the range check in scrollToIdentifier covers identifiers the
     * adapter does not contain.
     */
    private void presentItemList(){
        List<UsefulInfoObject> objs = dataSource.getListObjects();
        // Both arrays are filled in the same order, so three objects give titles 0 to 2 and
        // identifiers 0 to 2 that match one to one.
        String[] items = new String[objs.size()];
        itemIdentifiers = new String[objs.size()];
        int i = 0;
        for(UsefulInfoObject obj : objs){
            items[i] = obj.getTitle();
            itemIdentifiers[i] = obj.getIdentifier();
            i++;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                scrollToIdentifier(itemIdentifiers[i]);
            }
        });
        // A null listener means the neutral button only closes the dialog.
        builder.setNeutralButton(R.string.button_actionsheet_cancel, null);
        builder.show();
    }

    private void scrollToIdentifier(String identifier){
        // The adapter is notified before the position lookup so the lookup and getCount use its
        // current contents.
        adapter.notifyDataSetChanged();
        int pos = adapter.getItemPosition(dataSource.getObject(identifier));
        // Positions outside 0 to count minus 1, such as a negative result, are ignored and nothing
        // scrolls.
        if(pos >= 0 && pos < adapter.getCount()) {
            ((ListView) findViewById(R.id.listView)).smoothScrollToPosition(pos);
        }
    }
}
