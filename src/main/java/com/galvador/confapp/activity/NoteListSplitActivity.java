/*
 * Shows notes in two panes, with a list on the left and an editor on the right, and sizes the list
 * pane from the screen width. The activity listens to both fragments. A note picked or deleted in
 * the list is routed to the editor, and changes in the editor rebuild the options menu. Actions
 * that leave the current note go through the editor's warningOnExit, which receives the action to
 * run from its dialog; when it returns false, the action runs at once.
 */
package com.galvador.confapp.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.galvador.confapp.R;
import com.galvador.confapp.model.objects.NoteObject;

public class NoteListSplitActivity extends NavigationActivity implements NoteListFragment.NoteListListener, NoteEditableFragment.NoteEditableListener {

    private NoteListFragment listFragment;
    private NoteEditableFragment editableFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        setContentView(R.layout.activity_split);

        View leftView = findViewById(R.id.leftView);
        // Worked example at density 2 and 1080 px width: the bounds are 400 and 800 px and 43%
        // gives 464, so the pane is 464 px. At 2560 px width, 43% gives 1100 and the 800 px cap
        // applies.
        ViewGroup.LayoutParams leftParms = leftView.getLayoutParams();
        // Left pane: 43% of the screen width, clamped between 200dp and 400dp
        leftParms.width = Math.min((int) (400 * metrics.density + 0.5), Math.max((int) ( 200 * metrics.density + 0.5), (int)( 0.43 * metrics.widthPixels)));

        if (savedInstanceState != null) {
            listFragment = (NoteListFragment) getSupportFragmentManager().findFragmentByTag("listFragment");
            editableFragment = (NoteEditableFragment) getSupportFragmentManager().findFragmentByTag("editableFragment");
        }

        // If either tagged fragment is missing, every fragment the manager holds is removed and
        // both panes are rebuilt, so a lone restored fragment is not left beside new ones.
        if (listFragment == null || editableFragment == null) {
            if (getSupportFragmentManager().getFragments() != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                    transaction.remove(fragment);
                }

                transaction.commit();
            }

            if (listFragment == null) {
                listFragment = new NoteListFragment();
            }

            if (editableFragment == null) {
                editableFragment = new NoteEditableFragment();
                editableFragment.setNote(null, false);
            }

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            transaction.add(R.id.leftView, listFragment, "listFragment");
            transaction.add(R.id.rightView, editableFragment, "editableFragment");

            transaction.commit();
        }

        // Listeners are set on both the restored and the new path, so the fragments call back into
        // the current activity instance.
        editableFragment.setEditableListener(this);
        listFragment.setListListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The list is reloaded each time the screen returns to the front, so changes made while it
        // was paused appear.
        listFragment.reloadContent();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = this.getMenuInflater();
        menuInflater.inflate(R.menu.menu_note_list_split, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // A new note shows Create, which is enabled only for a non-empty body (a body of length 0
        // disables it). An existing note shows Save, and with no note both are hidden.
        if (editableFragment.isNew()) {
            menu.findItem(R.id.action_save).setVisible(false);
            menu.findItem(R.id.action_create).setVisible(true);

            if (editableFragment.getNote() != null) {
                menu.findItem(R.id.action_create).setEnabled(editableFragment.getNote() != null && editableFragment.getNote().getBody() != null && editableFragment.getNote().getBody().length() > 0);
            }
        } else {
            if (editableFragment.getNote() != null) {
                menu.findItem(R.id.action_save).setVisible(true);
                menu.findItem(R.id.action_create).setVisible(false);
            } else {
                menu.findItem(R.id.action_save).setVisible(false);
                menu.findItem(R.id.action_create).setVisible(false);
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        NoteListSplitActivity.this.supportFinishAfterTransition();
                    }
                };

                // When warningOnExit returns true, the item is consumed and the listener finishes
                // the activity; otherwise the break hands home to the superclass.
                if (editableFragment.warningOnExit(listener)) {
                    return true;
                }
                break;

            case R.id.action_new:
                DialogInterface.OnClickListener listenerCreate = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        editableFragment.createNote();
                    }
                };

                if (!editableFragment.warningOnExit(listenerCreate)) {
                    editableFragment.createNote();
                }
                return true;

            case R.id.action_save:
                // Save and Create share one path: store the note, reset the editor to a new note,
                // then reload the list so the stored entry appears.
                editableFragment.saveNote();
                editableFragment.createNote();
                listFragment.reloadContent();
                return true;

            case R.id.action_create:
                editableFragment.saveNote();
                editableFragment.createNote();
                listFragment.reloadContent();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void noteDeleted(NoteObject object) {
        // After a delete, the list is refreshed and the editor is reset so it stops showing the
        // removed note.
        listFragment.reloadContent();
        editableFragment.createNote();
    }

    @Override
    public void noteSet(NoteObject object) {
        // Editor changes only affect the menu, so the menu is invalidated and onPrepareOptionsMenu
        // re-evaluates Save and Create.
        supportInvalidateOptionsMenu();
    }

    @Override
    public void noteBodyChanged(NoteObject object) {
        supportInvalidateOptionsMenu();
    }

    @Override
    public void viewNote(NoteObject object) {
        // The deferred dialog action captures only the id and uses the setNote overload that takes
        // an id; the immediate path passes the object itself.
        final long noteId = object.getId();

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                editableFragment.setNote(noteId, false);
            }
        };
        if (!editableFragment.warningOnExit(listener)) {
            editableFragment.setNote(object, false);
        }
    }
}
