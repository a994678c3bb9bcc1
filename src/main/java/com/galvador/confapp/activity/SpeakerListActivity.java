/*
 * Lists speakers in a grid or list and opens SpeakerActivity for the one tapped. On creation it
 * counts the current show's conferences whose short-course value is 0. When more than one
 * qualifies, the list stays empty until the user picks a conference from the menu picker, and the
 * speakers are then filtered to that conference. Otherwise all speakers are listed. The conference
 * and multipleConferences fields link the picker, the options menu and reloadContent.
 * Pull-to-refresh, the picker and the initial load all rebuild the list through reloadContent.
 */
package com.galvador.confapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvador.confapp.R;
import com.galvador.confapp.model.LocalDataHelper;
import com.galvador.confapp.model.adapters.SpeakerListAdapter;
import com.galvador.confapp.model.datasources.SpeakerObjectDataSource;
import com.galvador.confapp.model.objects.ConferenceObject;
import com.galvador.confapp.model.objects.PresentationObject;
import com.galvador.confapp.model.objects.SpeakerObject;
import com.galvador.confapp.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class SpeakerListActivity extends GridListActivity {
    private SpeakerObjectDataSource dataSource;
    /**
     * Identifier of the selected conference; only read by reloadContent when multipleConferences
     * is true.
     */
    private String conference;
    private boolean multipleConferences;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        screenName = "Speaker List";

        multipleConferences = false;
        // Only conferences with a short-course value of 0 are counted. For example, three
        // conferences with one short course give numConferences 2, so multipleConferences becomes
        // true and conference is reset to null. With only one qualifying conference, conference
        // keeps that identifier but is not used, because the unfiltered list is loaded.
        List<ConferenceObject> conferences = LocalDataHelper.getInstance().getCurrentShow().getConferences();
        if (conferences.size() > 1) {
            int numConferences = 0;
            for (final ConferenceObject conference : conferences) {
                if (conference.getShortCourse() == 0) {
                    numConferences += 1;
                    this.conference = conference.getIdentifier();
                }
            }

            multipleConferences = (numConferences > 1);
            if(numConferences  > 1) {
                this.conference = null;
            }
        }

        adapter = new SpeakerListAdapter(this);
        final AbsListView list = findViewById(R.id.gridlistView);
        swipeRefreshLayout = findViewById(R.id.swipeRefresh);

        if (list instanceof GridView) {
            list.setAdapter(adapter);
            ((GridView) list).setColumnWidth((int) (280 * getResources().getDisplayMetrics().density + 0.5f));
        } else {
            list.setAdapter(adapter);
        }

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SpeakerObject object = (SpeakerObject) parent.getAdapter().getItem(position);

                for (PresentationObject presentation : object.getPresentations()) {
                }

                Intent intent = new Intent(getApplicationContext(), SpeakerActivity.class);
                intent.putExtra(SpeakerActivity.ARG_IDENTIFIER, object.getIdentifier());
                startActivity(intent);
            }
        });
        // In multiple-conference mode the empty view uses the programme image and text, since the
        // list is empty until a conference is picked.
        if (multipleConferences) {
            list.setEmptyView(EmptyView.newInstance(this, R.drawable.empty_image_programme, R.string.schedule_programme_empty_programme));
        } else {
            list.setEmptyView(EmptyView.newInstance(this, R.drawable.empty_image_speakers, R.string.speaker_list_empty));
        }

        // The empty view is added to the content view here, because the list only refers to it and
        // does not place it on screen.
        addContentView(list.getEmptyView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        EditText searchField = findViewById(R.id.searchField);
        searchField.setHint(R.string.speaker_list_search);

        dataSource = new SpeakerObjectDataSource();

        reloadContent();
    }


    @Override
    public void onStart() {
        super.onStart();  // Always call the superclass method first

        if (swipeRefreshLayout != null) {
            // Registered again on each start; a pull re-runs reloadContent, which also stops the
            // refresh spinner.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    reloadContent();
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (multipleConferences) {
            getMenuInflater().inflate(R.menu.menu_speakers, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() != R.id.action_menu) {
            return super.onOptionsItemSelected(item);
        }
        presentItemList();
        return true;
    }

    private void presentItemList() {
        // Builds the picker from the same short-course filter as onCreate, keeping titles and
        // identifiers in parallel lists so that the tapped position selects the matching
        // identifier.
        List<ConferenceObject> conferences = LocalDataHelper.getInstance().getCurrentShow().getConferences();
        ArrayList<String> titles = new ArrayList<>();
        final ArrayList<String> itemIdentifiersList = new ArrayList<>();
        for (final ConferenceObject conference : conferences) {
            if (conference.getShortCourse() == 0) {
                titles.add(conference.getTitle());
                itemIdentifiersList.add(conference.getIdentifier());
            }
        }
        String[] titlesArray = titles.toArray(new String[titles.size()]);
        AlertDialog.Builder conferencePickerBuilder = new AlertDialog.Builder(this);
        conferencePickerBuilder.setCancelable(true);
        conferencePickerBuilder.setItems(titlesArray, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                conference = itemIdentifiersList.get(which);
                reloadContent();
            }
        });
        conferencePickerBuilder.setNeutralButton(R.string.button_actionsheet_cancel, null);
        conferencePickerBuilder.show();
    }


    @Override
    public void reloadContent() {
        List speakers;
        if (multipleConferences) {
            if (conference != null) {
                speakers = dataSource.getListObjects(conference);
            } else {
                // We have multiple conferences, no conference chosen, show nothing
                speakers = new ArrayList<>();
            }
        } else {
            speakers = dataSource.getListObjects();
        }

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }

        // Clears any search text before the adapter receives the new list.
        clearSearch();
        adapter.setup(speakers);
    }
}
