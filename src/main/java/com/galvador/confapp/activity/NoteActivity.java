/*
 * Hosts NoteEditableFragment for viewing, editing or creating a note, and picks how the fragment
 * starts from intent extras. The toolbar shows create for new notes and save for existing ones;
 * either one, or Up on an existing note, saves and finishes. Up on a new note with text asks
 * before discarding. The fragment reports back through NoteEditableListener: body changes refresh
 * the menu and deletion closes the screen.
 */
package com.galvador.confapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galvador.confapp.R;
import com.galvador.confapp.model.objects.NoteObject;

public class NoteActivity extends NavigationActivity implements NoteEditableFragment.NoteEditableListener {

    public static final String INPUT_SCHEDULABLE = "slotIn";
    public static final String ARG_SCHEDULED = "isScheduled";
    public static final String ARG_NOTE = "note";

    private NoteEditableFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_frag);

        // After recreation the fragment manager restores the fragment by the "listFragment" tag;
        // reusing it avoids adding a second copy.
        if (savedInstanceState != null) {
            fragment = (NoteEditableFragment) getSupportFragmentManager().findFragmentByTag("listFragment");
        }

        if (fragment == null) {
            fragment = new NoteEditableFragment();

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(R.id.rightView, fragment, "listFragment");
            ft.commit();
        }

        // Set on both new and restored fragments so callbacks reach this activity.
        fragment.setEditableListener(this);

        // Checked in order: an existing note id wins, then the scheduled flag, then a slot, else a
        // blank note. Example: an intent with both ARG_NOTE and INPUT_SCHEDULABLE loads the note
        // and passes true as the second argument.
        if (getIntent().hasExtra(ARG_NOTE)) {
            fragment.setNote(getIntent().getLongExtra(ARG_NOTE, 0), getIntent().hasExtra(INPUT_SCHEDULABLE));
        } else if (getIntent().getBooleanExtra(ARG_SCHEDULED, false)) {
            fragment.createNoteScheduled();
        } else if (getIntent().hasExtra(INPUT_SCHEDULABLE)) {
            fragment.createNoteForSlot(getIntent().getStringExtra(INPUT_SCHEDULABLE));
        } else {
            fragment.createNote();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the first after onCreate.
        fragment.reloadContent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_note_editable, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Create shows only for new notes and is enabled only when the body is non-empty; when
        // getNote is null its enabled state is left unchanged.
        menu.findItem(R.id.action_create).setVisible(fragment.isNew());
        if (fragment.getNote() != null) {
            menu.findItem(R.id.action_create).setEnabled(fragment.getNote().getBody() != null && fragment.getNote().getBody().length() > 0);
        }
        menu.findItem(R.id.action_save).setVisible(!fragment.isNew());

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        if (fragment.isNew() && item.getItemId() == android.R.id.home) {

            // A new note with text asks first; a new empty note falls through to the default Up
            // handling without saving.
            if (fragment.getNote().getBody() != null && fragment.getNote().getBody().length() > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Add the buttons
                builder.setTitle(R.string.appointment_cancel_alert_title)
                        .setMessage(R.string.appointment_cancel_alert_message)
                        .setCancelable(true)
                        .setNeutralButton(R.string.appointment_cancel_alert_button_dismiss, null)
                        .setPositiveButton(R.string.appointment_cancel_alert_button_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The confirm button discards by finishing without saving; the
                                // neutral button only closes the dialog.
                                finish();
                            }
                        });
                AlertDialog dialog = builder.show();

                return true;
            }
        }

        // Saving always comes before finish, so edits persist on Up, create or save.
        if ((!fragment.isNew() && item.getItemId() == android.R.id.home) || (item.getItemId() == R.id.action_create) || (item.getItemId() == R.id.action_save)) {
            fragment.saveNote();
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // Note actions

    @Override
    public void noteSet(NoteObject note) {
    }

    @Override
    public void noteDeleted(NoteObject note) {
        finish();
    }

    @Override
    public void noteBodyChanged(NoteObject note) {
        // Makes onPrepareOptionsMenu run again so create is re-enabled or disabled as the body
        // changes.
        supportInvalidateOptionsMenu();
    }
}
