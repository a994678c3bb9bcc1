package com.galvador.confapp.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galvador.confapp.model.LocalDataHelper;
import com.galvador.confapp.model.adapters.ConferenceSelectorAdapter;
import com.galvador.confapp.model.objects.ConferenceObject;
import com.galvador.confapp.model.objects.DataFilteringObject;
import com.galvador.confapp.model.objects.StreamObject;

import java.util.List;

/**
 * Lets the user pick a conference of the current show, then one of its streams when it has
 * several, and hands the choice to the listener.
 */
public class ConferenceSelectorFragment extends NestedFragment implements AdapterView.OnItemClickListener {

    private ConferenceSelectorListener selectorListener;

    private ConferenceSelectorAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // After a configuration change the activity does not set the listener again.
        if (selectorListener == null && context instanceof ConferenceSelectorListener) {
            selectorListener = (ConferenceSelectorListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = new ConferenceSelectorAdapter(getActivity());

        // The adapter lists the streams of a lone entry and also picks it itself.
        List<ConferenceObject> conferences = LocalDataHelper.getInstance().getCurrentShow().getConferences();
        if (conferences.size() == 1) {
            adapter.selectedConference = conferences.get(0);
        }
        adapter.setup();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        return listView;
    }

    public void setSelectorListener(ConferenceSelectorListener listener) {
        this.selectorListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DataFilteringObject clicked = adapter.getClicked(position);

        if (clicked instanceof StreamObject) {
            selectorListener.conferenceItemSelected(adapter.selectedConference, (StreamObject) clicked);
        } else if (clicked instanceof ConferenceObject) {
            ConferenceObject conference = (ConferenceObject) clicked;

            // A conference with several streams first lists its streams; its own row then stands
            // for all of them.
            if (adapter.selectedConference == null && conference.getStreams().size() > 1) {
                adapter.selectedConference = conference;
                adapter.setup();
            } else {
                selectorListener.conferenceItemSelected(conference, null);
            }
        }
    }

    public interface ConferenceSelectorListener {

        void conferenceItemSelected(ConferenceObject conference, StreamObject stream);
    }
}
