/*
 * Schedule list of the user's own items, taken from ScheduledObjectDataSource, that loads nothing
 * from the network. It reloads from local data each time the local broadcast
 * "ca-myschedule-changed" arrives, listening from onCreate until onDestroy. Tapping a row opens
 * the appointment, note or generic detail screen that fits the item's class.
 */
package com.galvador.confapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galvador.confapp.R;
import com.galvador.confapp.model.datasources.ScheduledObjectDataSource;
import com.galvador.confapp.model.objects.AppointmentObject;
import com.galvador.confapp.model.objects.NoteObject;
import com.galvador.confapp.model.objects.SchedulableObject;

import java.util.List;

public class MyScheduleListFragment extends ScheduleListFragment {

    private ScheduledObjectDataSource dataSource;

    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reloadContent();
        }
    };

    public MyScheduleListFragment() {
        this.type = Type.MySchedule;
        // Keeps this fragment instance across configuration changes instead of creating a new one.
        setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so reloadContent has a data source if the base class
        // calls it there.
        this.dataSource = new ScheduledObjectDataSource();

        super.onCreate(savedInstanceState);

        this.emptyViewText = R.string.schedule_schedule_empty_iPad;
        this.emptyViewImage = R.drawable.empty_image_schedule;


        // Registered in onCreate and unregistered in onDestroy, so the receiver lives exactly as
        // long as the fragment.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                messageReceiver, new IntentFilter("ca-myschedule-changed"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(messageReceiver);
    }

    @Override
    public void reloadContent() {
        List<SchedulableObject> objects = this.dataSource.getScheduledItems();

        // Passes every scheduled item to the adapter in one call, replacing the list.
        this.adapter.setup(objects, true);
    }

    /**
     * Left empty because scheduled items come only from local data.
     */
    @Override
    public void downloadData(boolean force) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SchedulableObject item = (SchedulableObject) parent.getAdapter().getItem(position);

        Intent intent;
        // Appointments and notes are checked first and passed by getId; any other item goes to
        // SchedulableActivity with its class name and getIdentifier, so that screen can find it.
        if (item instanceof AppointmentObject) {
            intent = new Intent(getActivity(), AppointmentActivity.class);
            intent.putExtra("appointment", item.getId());

        } else if (item instanceof NoteObject) {
            intent = new Intent(getActivity(), NoteActivity.class);
            intent.putExtra("note", item.getId());
        } else {
            intent = new Intent(getActivity(), SchedulableActivity.class);

            intent.putExtra("objectClass", item.getClass().getName());
            intent.putExtra("object", item.getIdentifier());
        }
        startActivity(intent);
    }

}
