/*
 * Shows a conference's programme, narrowed by an optional stream and by the days and sessions
 * ticked in two filter dialogs. setConference and setStream store the choice, empty both filters
 * and reload once the inherited adapter exists. reloadContent turns the current picks into a
 * session list for the data source. The dialogs take their options from the same stream and
 * session lookup and write the ticked entries straight into the fragment's filter lists before
 * reloading.
 */
package com.galvador.confapp.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.galvador.confapp.R;
import com.galvador.confapp.model.datasources.SchedulableDataObjectDataSource;
import com.galvador.confapp.model.objects.ConferenceObject;
import com.galvador.confapp.model.objects.DayObject;
import com.galvador.confapp.model.objects.SchedulableDataObject;
import com.galvador.confapp.model.objects.SessionObject;
import com.galvador.confapp.model.objects.StreamObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

/**
 * The programme of one conference, or of one of its streams, narrowed by the days and sessions
 * picked in the filter menus. An empty pick means all of them.
 */
public class ConferenceScheduleListFragment extends ScheduleListFragment {

    public ConferenceObject conference;
    private StreamObject stream;
    /**
     * Filled in place by the filter dialog and cleared in place by setStream, never replaced,
     * since an open dialog writes into the very list it was given.
     */
    private List<DayObject> selectedDays = new ArrayList<>();
    private List<SessionObject> selectedSessions = new ArrayList<>();
    private SchedulableDataObjectDataSource dataSource;

    public ConferenceScheduleListFragment() {
        this.type = Type.Conference;
        // Retained across configuration changes, so the chosen conference, stream and filters
        // outlive a rotation.
        setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, which calls reloadContent.
        dataSource = new SchedulableDataObjectDataSource();
        super.onCreate(savedInstanceState);

        emptyViewText = R.string.schedule_programme_empty_programme;
        emptyViewImage = R.drawable.empty_image_programme;

        downloadData(false);
    }

    /**
     * May be called before the fragment is added, and with null when the selection is undone. Drops
     * the stream and the filters.
     */
    public void setConference(ConferenceObject conference) {
        this.conference = conference;
        // Clearing the stream also empties both filters and reloads, so one call resets the whole
        // view.
        setStream(null);
    }

    public void setStream(StreamObject stream) {
        this.stream = stream;
        selectedDays.clear();
        selectedSessions.clear();

        // Without an adapter nothing is shown yet; the values are kept, and the reload in
        // super.onCreate uses them.
        if (adapter != null) reloadContent();
    }

    @Override
    public void reloadContent() {
        // The data source limits to a conference only through the sessions it is given.
        List<SessionObject> sessions = selectedSessions.isEmpty() ? getSessions() : selectedSessions;
        // With no conference, or with streams that have no sessions, the data source is skipped
        // and the list is empty. Example: with no session ticked, a conference with two streams of
        // 3 and 2 sessions yields all 5 sessions.
        List<SchedulableDataObject> items = sessions.isEmpty() ? new ArrayList<SchedulableDataObject>()
                : dataSource.getAllObjects(conference, selectedDays, sessions);

        adapter.setup(conference, items, true);
    }

    public void presentFilterMenuDays(Context context) {
        // Keyed by date, so days come out sorted, and a date shared by several streams appears
        // once, as the last stream's DayObject.
        TreeMap<Date, DayObject> days = new TreeMap<>();
        for (StreamObject stream : getStreams()) {
            for (DayObject day : stream.getDays()) days.put(day.getDate(), day);
        }
        // Options and labels share indices, which is how a dialog row maps back to its day.
        List<DayObject> options = new ArrayList<>(days.values());

        CharSequence[] labels = new CharSequence[options.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = options.get(i).getTextWithDate();

        presentFilterMenu(context, R.string.schedule_filter_days, options, labels, selectedDays);
    }

    public void presentFilterMenuSessions(Context context) {
        List<SessionObject> options = getSessions();

        CharSequence[] labels = new CharSequence[options.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = options.get(i).getTitleAndRoom();

        presentFilterMenu(context, R.string.schedule_filter_sessions, options, labels, selectedSessions);
    }

    /**
     * A multi-choice dialog over options; OK replaces selected with the checked ones and reloads.
     */
    private <T> void presentFilterMenu(Context context, int title, final List<T> options, CharSequence[] labels, final List<T> selected) {
        // Pre-ticks each option that equals an entry already selected.
        final boolean[] checked = new boolean[options.size()];
        for (int i = 0; i < checked.length; i++) checked[i] = selected.contains(options.get(i));

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMultiChoiceItems(labels, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // Only this array tracks the ticks, so leaving the dialog without OK
                        // changes nothing.
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Ticking nothing leaves the list empty, that is, no narrowing.
                        selected.clear();
                        for (int i = 0; i < checked.length; i++) {
                            if (checked[i]) selected.add(options.get(i));
                        }
                        reloadContent();
                    }
                })
                .show();
    }

    private List<StreamObject> getStreams() {
        if (conference == null) return new ArrayList<>();

        // A chosen stream narrows the lookup to that stream alone.
        return stream != null ? Collections.singletonList(stream) : conference.getStreams();
    }

    private List<SessionObject> getSessions() {
        List<SessionObject> sessions = new ArrayList<>();
        for (StreamObject stream : getStreams()) sessions.addAll(stream.getSessions());

        return sessions;
    }
}
