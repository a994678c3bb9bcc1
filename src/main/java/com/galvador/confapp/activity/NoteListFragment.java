/*
 * Lists all stored notes through a NoteListAdapter, shows an empty view when there are none, and
 * offers an export button that shares every listed note as one plain-text message. The list is
 * loaded in onViewCreated and again in reloadContent, which the host calls on resume and
 * swipe-to-refresh triggers. Both paths show the export button only when at least one note exists.
 * Tapping a row hands that note to the NoteListListener.
 */
package com.galvador.confapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvador.confapp.R;
import com.galvador.confapp.helpers.AssetManager;
import com.galvador.confapp.model.adapters.NoteListAdapter;
import com.galvador.confapp.model.datasources.NoteObjectDataSource;
import com.galvador.confapp.model.objects.NoteObject;
import com.galvador.confapp.view.EmptyView;

import java.util.List;

public class NoteListFragment extends NestedFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    private NoteListListener listListener;

    private NoteListAdapter adapter;

    private NoteObjectDataSource dataSource;

    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenName = "Notes";

        // Created in onCreate, before any view exists, so onCreateView can attach it to the list.
        adapter = new NoteListAdapter(getActivity());
        dataSource = new NoteObjectDataSource();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AssetManager assetManager = AssetManager.getInstance();
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.activity_note_list, container, false);
        ListView listView = (ListView) layout.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // ListView only toggles the empty view's visibility, so the next line also adds it to the
        // layout, filling the parent.
        listView.setEmptyView(EmptyView.newInstance(getActivity(), R.drawable.empty_image_notes, R.string.note_list_empty));
        layout.addView(listView.getEmptyView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        swipeRefreshLayout = (SwipeRefreshLayout) layout.findViewById(R.id.swipeRefresh_activity_list);

        layout.findViewById(R.id.exportButton).setOnClickListener(this);

        // A navigation text colour of -1 is treated as unset, and the button falls back to the
        // navigation colour.
        if (assetManager.getNavigationTextColor() != -1) {
            ((Button) layout.findViewById(R.id.exportButton)).setTextColor(assetManager.getNavigationTextColor());
        } else {
            ((Button) layout.findViewById(R.id.exportButton)).setTextColor(assetManager.getNavigationColor());
        }

        return layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Export Note Button
        View exportButton = view.findViewById(R.id.exportButton);

        List objects = dataSource.getObjects(null);
        adapter.setup(objects);

        // Visibility is decided when the view is created and again on each reloadContent.
        if (objects.size() > 0) {
            exportButton.setVisibility(View.VISIBLE);
        } else {
            exportButton.setVisibility(View.GONE);
        }

        // Guarded because findViewById returns null when the layout has no refresh view.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    reloadContent();
                }
            });
        }
    }

    public void reloadContent() {
        List objects = dataSource.getObjects(null);
        adapter.setup(objects);

        View root = getView();
        if (root != null) {
            root.findViewById(R.id.exportButton).setVisibility(objects.size() > 0 ? View.VISIBLE : View.GONE);
        }

        if (swipeRefreshLayout != null) {
            // Stops the refresh spinner after every reload, whether or not a swipe started it.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public void setListListener(NoteListListener listener) {
        this.listListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listListener != null) {
            // The position indexes the adapter directly, so the list must have no header rows.
            listListener.viewNote(adapter.getItem(position));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.exportButton) {
            exportNotes();
        }
    }

    public void exportNotes() {
        // The text starts with a newline, and each note is followed by three newlines; two notes
        // give "\n", note one, "\n\n\n", the dashed line and "\n\n\n", note two, "\n\n\n".
        String text = "\n";
        NoteObject note;
        // Reads the adapter, so it exports what the last load put there, not a fresh read from
        // storage.
        for (int i = 0; i < adapter.getCount(); i++) {
            // The separator goes before each note except the first, so it only ever sits between
            // notes.
            if (i != 0) {
                text = text + "--------------------------------------------\n\n\n";
            }

            note = adapter.getItem(i);
            text = text + note.getExportContent();

            text = text + "\n\n\n";

        }

        // Handling text
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);

        // Opening popup
        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_using)));
    }

    public interface NoteListListener {

        /**
         * Receives the tapped note; this fragment does not open it itself.
         */
        void viewNote(NoteObject note);
    }
}
