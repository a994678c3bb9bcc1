/*
 * Shows a single speaker's details in a list, loading the speaker by the identifier passed in the
 * ARG_IDENTIFIER intent extra. It sets the screen name and title from the speaker's name and
 * company. Tapping a row opens SchedulableActivity for the item behind that row, identified by its
 * class name and identifier.
 */
package com.galvador.confapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvador.confapp.ConferenceApplication;
import com.galvador.confapp.R;
import com.galvador.confapp.model.adapters.SpeakerAdapter;
import com.galvador.confapp.model.datasources.SpeakerObjectDataSource;
import com.galvador.confapp.model.objects.SchedulableDataObject;
import com.galvador.confapp.model.objects.SpeakerObject;

public class SpeakerActivity extends NavigationActivity {

    /**
     * Intent extra key for the speaker identifier; callers such as SpeakerListActivity pass it
     * when starting this screen.
     */
    public static final String ARG_IDENTIFIER = "object";
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list);
        swipeRefreshLayout = findViewById(R.id.swipeRefresh_activity_list);

        final ListView view = findViewById(R.id.listView);

        SpeakerObject speaker = (SpeakerObject) new SpeakerObjectDataSource().getObject(getIntent().getStringExtra(ARG_IDENTIFIER));

        this.screenName = "Speaker Bio: " + speaker.getFullName() + " (" + speaker.getCompanyName() + ")";

        SpeakerAdapter adapter = new SpeakerAdapter(this);
        adapter.setup(speaker);

        view.setAdapter(adapter);
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every tapped row is cast to SpeakerAdapter.ItemObject, and the object it wraps
                // is cast to SchedulableDataObject, so the adapter must hold only such rows.
                SchedulableDataObject impl = (SchedulableDataObject) ((SpeakerAdapter.ItemObject) parent.getAdapter().getItem(position)).object;
                Intent intent = new Intent(ConferenceApplication.getAppContext(), SchedulableActivity.class);
                // SchedulableActivity receives the concrete class name and the identifier, so it
                // can look up the right kind of object.
                intent.putExtra("objectClass", impl.getClass().getName());
                intent.putExtra("object", impl.getIdentifier());
                startActivity(intent);
            }
        });
        // This screen has no pull-to-refresh.
        swipeRefreshLayout.setEnabled(false);
        view.invalidate();

        setTitle(speaker.getFullName());
    }
}
