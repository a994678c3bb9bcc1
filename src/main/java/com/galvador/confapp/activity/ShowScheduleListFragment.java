/*
 * A schedule list fragment of the Show type that downloads data when it is created and fills its
 * adapter with every show event from ShowEventObjectDataSource, passing null for both filters. It
 * also sets the text and image shown when the list is empty.
 */
package com.galvador.confapp.activity;

import android.os.Bundle;

import com.galvador.confapp.R;
import com.galvador.confapp.model.datasources.ShowEventObjectDataSource;

import java.util.List;

public class ShowScheduleListFragment extends ScheduleListFragment {
    private ShowEventObjectDataSource dataSource;

    public ShowScheduleListFragment() {
        this.type = Type.Show;
        // The fragment instance is kept across configuration changes.
        setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so that the data source is ready before any later step of
        // creation runs.
        dataSource = new ShowEventObjectDataSource();
        super.onCreate(savedInstanceState);

        emptyViewText = R.string.schedule_programme_empty_show;
        emptyViewImage = R.drawable.empty_image_events;

        downloadData(false);
    }

    @Override
    public void reloadContent() {
        final List unfiltered = dataSource.getObjects(null, null);
        adapter.setup(unfiltered);
    }
}
