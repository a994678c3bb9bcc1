/*
 * Shows one schedulable event as a list, loading it by the id and class name passed in the intent.
 * The class name selects the data source. SchedulableAdapter turns the loaded object into rows
 * that are either wrapped related items or action label strings. Clicks open the exhibitor,
 * speaker or note screen for a wrapped item, or run the schedule, unschedule or add-note action on
 * the event and rebuild the rows. onCreate must load the object before onResume prepares and
 * reloads it.
 */
package com.galvador.confapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvador.confapp.R;
import com.galvador.confapp.model.adapters.SchedulableAdapter;
import com.galvador.confapp.model.datasources.PanelObjectDataSource;
import com.galvador.confapp.model.datasources.PresentationObjectDataSource;
import com.galvador.confapp.model.datasources.QandAObjectDataSource;
import com.galvador.confapp.model.datasources.ShowEventObjectDataSource;
import com.galvador.confapp.model.datasources.WorkshopObjectDataSource;
import com.galvador.confapp.model.objects.ExhibitorObject;
import com.galvador.confapp.model.objects.NoteObject;
import com.galvador.confapp.model.objects.SchedulableDataObject;
import com.galvador.confapp.model.objects.SpeakerObject;

public class SchedulableActivity extends NavigationActivity implements AdapterView.OnItemClickListener {
    public static final String ARG_OBJECT = "object";
    public static final String ARG_OBJECT_CLASS = "objectClass";

    /**
     * Set once in onCreate and shared by the adapter setup, onResume and the click actions.
     */
    public SchedulableDataObject object;

    private SwipeRefreshLayout swipeRefreshLayout;
    private SchedulableAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list);

        swipeRefreshLayout = findViewById(R.id.swipeRefresh_activity_list);

        ListView listView = findViewById(R.id.listView);

        String objectId = getIntent().getStringExtra(ARG_OBJECT);
        String objectClass = getIntent().getStringExtra(ARG_OBJECT_CLASS);

        // Accept fully qualified class names as well as simple ones
        if (objectClass.lastIndexOf(".") >= 0) {
            // For example, "a.b.PanelObject" becomes "PanelObject"; a name without a dot is left
            // unchanged.
            objectClass = objectClass.substring(objectClass.lastIndexOf(".") + 1);
        }

        // Only the panel, presentation and show event cases set a page title; the Q&A and workshop
        // cases keep the activity's existing title.
        switch (objectClass) {
            case "PanelObject":
                object = (SchedulableDataObject) new PanelObjectDataSource().getObject(objectId);
                setTitle(getResources().getString(R.string.page_title_event_panel));
                break;
            case "PresentationObject":
                object = (SchedulableDataObject) new PresentationObjectDataSource().getObject(objectId);
                setTitle(getResources().getString(R.string.page_title_event_presentation));
                break;
            case "QandAObject":
                object = (SchedulableDataObject) new QandAObjectDataSource().getObject(objectId);
                break;
            case "WorkshopObject":
                object = (SchedulableDataObject) new WorkshopObjectDataSource().getObject(objectId);
                break;
            case "ShowEventObject":
                object = (SchedulableDataObject) new ShowEventObjectDataSource().getObject(objectId);
                setTitle(getResources().getString(R.string.page_title_event_show));
                break;
        }

        adapter = new SchedulableAdapter(this);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);

        swipeRefreshLayout.setOnRefreshListener(
            new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh requests a fresh download and then rebuilds the rows from
                    // the current object straight away; reloadContent also stops the spinner.
                    downloadData(true);
                    reloadContent();
                }
            }
        );
    }

    public void reloadContent() {
        // Rebuilds the rows from the object and clears the refresh indicator.
        adapter.setup(object);

        swipeRefreshLayout.setRefreshing(false);
    }

    public void onResume() {
        super.onResume();

        // The object is prepared before the rows are rebuilt, each time the activity returns to
        // the front.
        object.prepareForReload();

        reloadContent();
    }

    public void onItemClick(AdapterView<?>parent, View view, int position, long id) {
        Object obj = adapter.getItem(position);

        // Action rows are recognised by comparing their text with string resources, so this
        // matching depends on the adapter producing those same strings.
        if (obj instanceof SchedulableAdapter.ItemObject) {
            Object object = ((SchedulableAdapter.ItemObject)obj).object;

            if (object instanceof ExhibitorObject) {
                Intent intent = new Intent(getApplicationContext(), ExhibitorActivity.class);

                intent.putExtra("object", ((ExhibitorObject)object).getIdentifier());

                startActivity(intent);
            } else if (object instanceof SpeakerObject) {
                Intent intent = new Intent(getApplicationContext(), SpeakerActivity.class);

                intent.putExtra("object", ((SpeakerObject)object).getIdentifier());

                startActivity(intent);
            } else if (object instanceof NoteObject) {
                Intent intent = new Intent(getApplicationContext(), NoteActivity.class);

                intent.putExtra("note", ((NoteObject)object).getId());
                // slotIn carries this event's identifier. this.object is needed because the local
                // named object is the clicked item.
                intent.putExtra("slotIn", this.object.getIdentifier());

                startActivity(intent);
            }
        } else if (obj instanceof String) {
            if (obj.equals(getResources().getString(R.string.schedule_event_action_schedule))) {
                object.schedule();

                // The adapter is rebuilt so the rows reflect the new schedule state.
                adapter.setup(object);
            } else if (obj.equals(getResources().getString(R.string.schedule_event_action_schedule_remove))) {
                object.removeScheduled();

                adapter.setup(object);
            } else if (obj.equals(getResources().getString(R.string.schedule_event_action_note))) {
                // Unlike the note row above, no note id is passed here, only the event identifier.
                Intent intent = new Intent(getApplicationContext(), NoteActivity.class);

                intent.putExtra("slotIn", object.getIdentifier());

                startActivity(intent);
            }
        }
    }
}
