/*
 * Shows news in one of two modes chosen by intent extras: with a news identifier it shows just
 * that one item, and without one it shows every item from a shared data source, starts a news
 * download and can scroll to a highlighted item. reloadContent rebuilds the adapter from local
 * data sources, downloadData starts the network fetch, and swipe-to-refresh calls both in turn.
 * Row taps are dispatched on the row object's runtime type: they open action links or the magazine
 * website, or toggle scheduling for the event of the news item just above.
 */
package com.galvador.confapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvador.confapp.ConferenceApplication;
import com.galvador.confapp.R;
import com.galvador.confapp.helpers.LinkHelper;
import com.galvador.confapp.helpers.NetworkManager;
import com.galvador.confapp.model.LocalDataHelper;
import com.galvador.confapp.model.adapters.NewsAdapter;
import com.galvador.confapp.model.datasources.NewsArticleObjectDataSource;
import com.galvador.confapp.model.datasources.NewsExhibitorObjectDataSource;
import com.galvador.confapp.model.datasources.NewsObjectDataSource;
import com.galvador.confapp.model.datasources.NewsWeeklyObjectDataSource;
import com.galvador.confapp.model.objects.NewsObject;
import com.galvador.confapp.model.objects.NewsWeeklyChildObject;

import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends NavigationActivity {

    public static final String ARG_NEWSCLASS = "news_class";
    /**
     * Extras must be read and written through these constants, since lookups are by exact key
     * text; NewsListActivity passes the literal "highlightIdentifier", which matches
     * ARG_HIGHLIGHT_ITEM.
     */
    public static final String ARG_NEWSIDENTIFIER = "news_itendifier";
    public static final String ARG_HIGHLIGHT_ITEM = "highlightIdentifier";

    private NewsObjectDataSource dataSource;
    private NewsAdapter adapter;

    /**
     * Filled by presentItemList in the same order as the dialog titles, so the dialog's clicked
     * index maps straight to an item identifier.
     */
    private String[] itemIdentifiers;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        supportsRefresh = true;

        screenName = "News Articles";

        setContentView(R.layout.activity_list);

        swipeRefreshLayout = findViewById(R.id.swipeRefresh_activity_list);

        adapter = new NewsAdapter(this);

        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter mixes NewsObject, NewsWeeklyChildObject and String action rows, and
                // each type gets its own branch.
                Object object = adapter.getItem(position);

                if (object instanceof NewsObject) {
                    NewsObject newsObject = (NewsObject) object;
                    if (newsObject.hasActionLink()) {
                        LinkHelper.openUrl(newsObject.getActionLink(), getApplicationContext());
                    }
                } else if (object instanceof NewsWeeklyChildObject) {
                    NewsWeeklyChildObject child = (NewsWeeklyChildObject) object;
                    if (child.hasActionLink()) {
                        // The guard uses hasActionLink, but the URL opened comes from getUrl.
                        LinkHelper.openUrl(child.getUrl(), getApplicationContext());
                    }
                } else if (object instanceof String) {
                    // Action rows are identified by their displayed text, so each comparison is
                    // against the same string resources the labels use.
                    if (object.equals(getResources().getString(R.string.news_action_newswebsite))) {
                        LinkHelper.openUrl(LocalDataHelper.getInstance().getCurrentShow().getMagazineWebsiteURL(), getApplicationContext());
                    } else if ((object.equals(getResources().getString(R.string.schedule_event_action_schedule))) || (object.equals(getResources().getString(R.string.schedule_event_action_schedule_remove)))) {
                        // Relies on the adapter placing a schedule action row directly below the
                        // NewsObject it belongs to, so position - 1 is the owning item.
                        NewsObject newsObject = (NewsObject) adapter.getItem(position - 1);
                        if (newsObject.hasEvent()) {
                            // A non-null scheduled value means the event is already scheduled, so
                            // the tap removes it; otherwise it schedules. reloadContent then
                            // rebuilds the rows from the new state.
                            if (newsObject.getEvent().getScheduled() != null) {
                                newsObject.getEvent().removeScheduled();
                            } else {
                                newsObject.getEvent().schedule();
                            }
                            reloadContent();
                        }
                    }
                }
            }
        });

        listView.setHeaderDividersEnabled(true);
        listView.invalidate();

        // dataSource is only created in list mode. reloadContent reads it only when no identifier
        // is set, and presentItemList only from the menu, which list mode alone inflates.
        if (getIntent().getStringExtra(ARG_NEWSIDENTIFIER) == null) {
            dataSource = new NewsObjectDataSource();
            // Not forced on launch; only swipe-to-refresh passes true.
            downloadData(false);
        }

        // swipeRefreshLayout is null-checked here and in reloadContent, so this code runs even
        // when the layout has no such view.
        if (this.swipeRefreshLayout != null)
            this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    downloadData(true);
                    // reloadContent also clears the refreshing indicator, so the spinner stops as
                    // soon as local data is rebuilt.
                    reloadContent();
                }
            });

        // Runs in both modes; in list mode it shows whatever the data source holds now.
        reloadContent();
    }

    @Override
    public void onStart() {
        super.onStart();
        // scroll to highlight if needed

        if (getIntent().getStringExtra(ARG_NEWSIDENTIFIER) == null) {
            // Highlighting applies only in list mode. Removing the extra after scrolling stops a
            // later onStart of the same activity from jumping back to that item.
            if (getIntent().getStringExtra(ARG_HIGHLIGHT_ITEM) != null) {
                scrollToIdentifier(getIntent().getStringExtra(ARG_HIGHLIGHT_ITEM));
                getIntent().removeExtra(ARG_HIGHLIGHT_ITEM);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (ConferenceApplication.isLargeScreen() && getIntent().getStringExtra(ARG_NEWSIDENTIFIER) == null)
            getMenuInflater().inflate(R.menu.menu_news, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // Add Action Actionbar
        if (id == R.id.action_list) {
            presentItemList();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void downloadData(boolean forced) {
        NetworkManager.startNewsConnection(this, forced);
    }

    @Override
    public void reloadContent() {
        List<NewsObject> newsItems = new ArrayList<NewsObject>();
        boolean singular = false;

        // Both class and identifier pick a class-specific source; identifier alone uses
        // getAnyObject; neither shows the full list. Example: class "NewsArticleObject" with
        // identifier "a1" calls NewsArticleObjectDataSource.getObject("a1"). A class name matching
        // no case leaves newsObject null.
        if (getIntent().getStringExtra(ARG_NEWSCLASS) != null && getIntent().getStringExtra(ARG_NEWSIDENTIFIER) != null) {
            String identifier = getIntent().getStringExtra(ARG_NEWSIDENTIFIER);
            NewsObject newsObject = null;
            switch (getIntent().getStringExtra(ARG_NEWSCLASS)) {
                case "NewsExhibitorObject":
                    NewsExhibitorObjectDataSource newsExhibitorSource = new NewsExhibitorObjectDataSource();
                    newsObject = (NewsObject) newsExhibitorSource.getObject(identifier);
                    break;
                case "NewsArticleObject":
                    NewsArticleObjectDataSource newsArticleSource = new NewsArticleObjectDataSource();
                    newsObject = (NewsObject) newsArticleSource.getObject(identifier);
                    break;
                case "NewsWeeklyObject":
                    NewsWeeklyObjectDataSource newsWeeklySource = new NewsWeeklyObjectDataSource();
                    newsObject = (NewsObject) newsWeeklySource.getObject(identifier);
                    break;
            }

            // If no object is found, the list stays empty and singular stays false.
            if (newsObject != null) {
                newsItems.add(newsObject);
                singular = true;
            }
        } else if (getIntent().getStringExtra(ARG_NEWSIDENTIFIER) != null) {
            NewsObjectDataSource newsSource = new NewsObjectDataSource();
            NewsObject newsObject = newsSource.getAnyObject(getIntent().getStringExtra(ARG_NEWSIDENTIFIER));

            if (newsObject != null) {
                newsItems.add(newsObject);
                singular = true;
            }
        } else {
            newsItems = dataSource.getAllObjects();
        }

        if (this.swipeRefreshLayout != null)
            this.swipeRefreshLayout.setRefreshing(false);

        // The adapter is handed the list together with the singular flag.
        adapter.setup(newsItems, singular);
    }

    private void presentItemList() {
        // Builds parallel arrays: with three items, titles[0..2] and itemIdentifiers[0..2] line up
        // index for index.
        List<NewsObject> newsItems = dataSource.getAllObjects();
        String[] titles = new String[newsItems.size()];
        itemIdentifiers = new String[newsItems.size()];

        int counter = 0;
        for (NewsObject item : newsItems) {
            titles[counter] = item.getTitle();
            itemIdentifiers[counter] = item.getIdentifier();
            counter++;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setCancelable(true)
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped title's index, looked up in itemIdentifiers built
                        // alongside the titles.
                        scrollToIdentifier(itemIdentifiers[which]);
                    }
                })
                .setNeutralButton(R.string.button_actionsheet_cancel, null);

        builder.show();
    }

    /**
     * Scroll to item with certain identifier
     *
     * @param identifier Identifier of item
     */
    private void scrollToIdentifier(String identifier) {
        // Refreshes the adapter before asking for the position; the range check skips scrolling
        // when the lookup gives a position outside 0..count-1, such as when no item matches.
        adapter.notifyDataSetChanged();
        int position = adapter.getItemPosition(identifier);

        if ((position >= 0) && (position < adapter.getCount())) {
            ListView listView = findViewById(R.id.listView);
            listView.setSelection(position);
        }
    }

}
