/*
 * Edits one NoteObject as a form. A note tied to a slot shows as a tappable slot row; any other
 * note shows a scheduled date, an alert interval and a free-text body. setNote, or one of the
 * create helpers, installs the note, and reloadContent then copies its fields into the view. The
 * date picker, alert chooser, clear icon and text watcher each write to the note first and then
 * redraw. Nothing is stored while editing: saveNote or warningOnExit persists the note and
 * schedules or clears its notification, and an optional NoteEditableListener hears when a note is
 * set, its body changes or it is deleted.
 */
package com.galvador.confapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.galvador.confapp.R;
import com.galvador.confapp.model.LocalDataHelper;
import com.galvador.confapp.model.datasources.NoteObjectDataSource;
import com.galvador.confapp.model.objects.NoteObject;
import com.galvador.confapp.model.objects.ShowObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NoteEditableFragment extends Fragment implements View.OnClickListener, TextWatcher {

    /**
     * The note being edited. It is null until setNote or a create method runs, so one of those
     * must run before any row is tapped, because onClick reads it without a check.
     */
    private NoteObject note;
    private NoteEditableListener editableListener;
    private NoteObjectDataSource dataSource;
    private DateFormat startDateFormat;
    /**
     * True when setNote was given null and built a fresh note; it hides the option buttons and
     * makes warningOnExit ask before a non-empty body is discarded.
     */
    private boolean isNew;
    /**
     * When true, the slot row hides its arrow and a tap on it does nothing.
     */
    private boolean slotDisabled;
    /**
     * The scheduled date held before the picker opened, put back if the picker is cancelled.
     */
    private Date tempStartDate;

    // Alert interval values, matching the entries of alertIntervalText
    private ArrayList<Integer> alertIntervalValues = new ArrayList<Integer>() {{
        // A position in this list is the position in alertIntervalText: indexOf on the note's
        // interval picks the label, and get(which) maps a dialog choice back, so an interval of 15
        // is index 3 and gets the fourth label.
        add(-1);
        add(0);
        add(5);
        add(15);
        add(30);
        add(60);
    }};
    /**
     * Filled in onCreate because reading string resources needs the fragment attached to a host.
     */
    private String[] alertIntervalText;

    public NoteEditableFragment(){
        super();
        // The same instance, with its note and flags, is kept when the host activity is recreated.
        setRetainInstance(true);
        dataSource = new NoteObjectDataSource();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order here must stay aligned with alertIntervalValues, or labels and stored values
        // drift apart.
        alertIntervalText = new String[]{
                getResources().getString(R.string.alert_interval_none),
                getResources().getString(R.string.alert_interval_now),
                getResources().getString(R.string.alert_interval_5),
                getResources().getString(R.string.alert_interval_15),
                getResources().getString(R.string.alert_interval_30),
                getResources().getString(R.string.alert_interval_60)
        };
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws from the in-memory note on every resume; the note is not re-read from the data
        // source.
        reloadContent();

        // Move focus off the notes field (keyboard visibility)
        if(getView() != null) {
            getView().findViewById(R.id.notesView).clearFocus();
            getView().findViewById(R.id.notesViewDummy).requestFocus();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        float scale = getActivity().getResources().getDisplayMetrics().density;
        ViewGroup layout = (ViewGroup)inflater.inflate(R.layout.activity_note, container, false);

        ((ImageView)layout.findViewById(R.id.slot).findViewById(R.id.accessoryView)).setImageResource(R.drawable.arrow_forward);
        ((ImageView)layout.findViewById(R.id.slot).findViewById(R.id.accessoryView)).getDrawable().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);

        ((TextView)layout.findViewById(R.id.date).findViewById(R.id.titleView)).setText(R.string.note_input_title_scheduled);
        ((TextView)layout.findViewById(R.id.date).findViewById(R.id.valueView)).setHint(R.string.input_empty);
        ((TextView)layout.findViewById(R.id.timezone).findViewById(R.id.valueView)).setHint(R.string.alert_interval_none);

        ((TextView)layout.findViewById(R.id.alert).findViewById(R.id.titleView)).setText(R.string.note_input_title_alert);
        ((TextView)layout.findViewById(R.id.alert).findViewById(R.id.valueView)).setHint(R.string.alert_interval_none);

        // The timezone row is never shown for notes, even though its hint is set above.
        layout.findViewById(R.id.timezoneGroup).setVisibility(View.GONE);
        ((EditText)layout.findViewById(R.id.notesView)).addTextChangedListener(this);

        // All six rows and buttons go to onClick below, which branches on the view id.
        for(int resourceID : new int[]{R.id.date, R.id.timezone, R.id.alert, R.id.slot, R.id.shareButton, R.id.deleteButton}) {
            layout.findViewById(resourceID).setOnClickListener(this);
        }
        // The date row's accessory icon works as a clear button; removing the date also hides the
        // alert row on the following redraw.
        layout.findViewById(R.id.date).findViewById(R.id.accessoryView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                note.setScheduledDate(null);
                reloadContent();
            }
        });

        // The layout is passed directly because getView() still returns null until onCreateView
        // returns.
        reloadContent(layout);

        return layout;
    }

    // Setters
    public void createNoteScheduled(){
        // Starts a new unsaved note scheduled for the current moment, so the alert row is visible
        // at once.
        setNote(null, false);
        note.setScheduledDate(new Date());

        reloadContent();
    }
    /**
     * Starts a new note bound to a slot; because slotDisabled is true, the slot row has no arrow
     * and cannot be tapped.
     */
    public void createNoteForSlot(String slotIdentifier){
        setNote(null, true);
        note.setSlotIdentifier(slotIdentifier);

        reloadContent();
    }
    public void createNote(){
        setNote(null, false);
    }
    public void createNote(boolean slotDisabled){
        setNote(null, slotDisabled);
    }
    /**
     * Looks the note up by id; if the lookup yields null, setNote treats it as a brand-new note.
     */
    public void setNote(long noteID, boolean slotDisabled){
        setNote(dataSource.getObject(noteID), slotDisabled);
    }
    public void setNote(NoteObject note, boolean slotDisabled){
        // Keep track of whether the slot text should be interactable
        this.slotDisabled = slotDisabled;
        // Reset on every call, so a reused fragment does not keep the flag of the previous note.
        this.isNew = false;

        if(note == null){
            this.isNew = true;

            // The fresh note is only held in memory; it is stored once saveNote runs with a
            // non-empty body.
            note = new NoteObject();
            // -1 is the "none" entry of alertIntervalValues: no alert until the user picks one.
            note.setAlertInterval(-1);
        }
        this.note = note;
        // Copies the slot's title and class name onto the note, so the slot row can fall back to
        // getAlternativeSlotTitle when getSlot later returns null.
        if(this.note.getSlot() != null) {
            this.note.setAlternativeSlotTitle(this.note.getSlot().getTitle());
            this.note.setAlternativeSlotType(this.note.getSlot().getClass().getSimpleName());
        }
        reloadContent();

        // The listener is told only after the view has been redrawn for the new note.
        if(editableListener != null) editableListener.noteSet(this.note);
    }
    public NoteObject getNote(){
        return note;
    }
    public boolean isNew(){
        return isNew;
    }

    // Modals
    public boolean warningOnExit(DialogInterface.OnClickListener cancelListener){
        // Returns true when a confirmation dialog was shown, leaving the exit to cancelListener on
        // its positive button; returns false after saving, so the caller may leave at once. An
        // existing note is always saved here, and a new note with an empty body reaches saveNote,
        // which skips it.
        if(isNew && note.getBody() != null && note.getBody().length() > 0) {
            // popup warning
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.appointment_cancel_alert_title)
                    .setMessage(R.string.appointment_cancel_alert_message)
                    .setCancelable(true)
                    .setNeutralButton(R.string.appointment_cancel_alert_button_dismiss, null)
                    .setPositiveButton(R.string.appointment_cancel_alert_button_cancel, cancelListener);
            builder.show();
            return true;
        } else {
            saveNote();
            return false;
        }
    }

    // Saving
    public void saveNote(){
        // Do not save notes with no body
        if(note != null && note.getBody() != null && note.getBody().length() > 0) {
            // Saving comes before scheduling, and a note without a date has its notification
            // removed, so clearing the date also cancels an alert from an earlier save.
            dataSource.saveObject(note);

            // Scheduling
            if(getNote().getScheduledDate() != null) {
                // Send scheduled notification
                getNote().schedule();
            } else {
                // remove any notifications
                getNote().removeScheduled();
            }
        }
    }

    // Reloading
    public void reloadContent(){
        // Does nothing before the view exists or while no note is set.
        reloadContent(getView());
    }
    /**
     * Chooses between two layouts: a slot row alone when the note has a slot identifier, otherwise
     * the schedule group with date and alert rows.
     */
    private void reloadContent(View view){
        if(view != null){
            // Every redraw also sets the notes text, which fires onTextChanged, so the body is
            // written back and noteBodyChanged is called on each reload.
            if(note != null) {
                // The title comes from the live slot when it resolves, else from the copy saved in
                // setNote.
                if(note.getSlotIdentifier() != null){
                    ((TextView)view.findViewById(R.id.slot).findViewById(R.id.titleView)).setText(note.getSlot() != null ? note.getSlot().getTitle() : note.getAlternativeSlotTitle());

                    view.findViewById(R.id.slot).setVisibility(View.VISIBLE);
                    // The arrow is hidden exactly when onClick ignores taps on the slot row.
                    view.findViewById(R.id.slot).findViewById(R.id.accessoryView).setVisibility(slotDisabled ? View.GONE : View.VISIBLE);
                    view.findViewById(R.id.scheduleGroup).setVisibility(View.GONE);
                } else {
                    String dateString = null;
                    if(note.getScheduledDate() != null){
                        // Created once and reused: day, short month name and year, three spaces,
                        // then 24-hour time.
                        if (startDateFormat == null)
                            startDateFormat = new SimpleDateFormat("d MMM yyyy   HH:mm");
                        dateString = startDateFormat.format(note.getScheduledDate());
                    }
                    ((TextView)view.findViewById(R.id.date).findViewById(R.id.valueView)).setText(dateString);
                    // INVISIBLE rather than GONE keeps the row's layout fixed while the clear icon
                    // is hidden for an empty date.
                    view.findViewById(R.id.date).findViewById(R.id.accessoryView).setVisibility(dateString != null ? View.VISIBLE : View.INVISIBLE);

                    // An interval missing from alertIntervalValues gives -1, so the text is set to
                    // null and the "none" hint shows instead.
                    int nIndex = alertIntervalValues.indexOf(note.getAlertInterval());
                    ((TextView)view.findViewById(R.id.alert).findViewById(R.id.valueView)).setText(nIndex >= 0 && nIndex < alertIntervalText.length ? alertIntervalText[nIndex] : null);
                    // Alerts only make sense with a date, so the alert row is shown only when one
                    // is set.
                    view.findViewById(R.id.alertGroup).setVisibility(note.getScheduledDate() != null ? View.VISIBLE : View.GONE);

                    view.findViewById(R.id.slot).setVisibility(View.GONE);
                    view.findViewById(R.id.scheduleGroup).setVisibility(View.VISIBLE);
                }


                ((TextView)view.findViewById(R.id.notesView)).setText(note.getBody());

                // Option buttons only for existing notes
                view.findViewById(R.id.optionsButtonGroup).setVisibility(isNew() ? View.GONE : View.VISIBLE);
                // Rebuilds the host's options menu so it matches the current note.
                getActivity().invalidateOptionsMenu();
            }
        }
    }

    // Input clicking
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.slot:
                // Opens the slot's detail screen only when the slot is enabled and the slot object
                // resolves.
                if(!slotDisabled && note.getSlot() != null){
                    Intent intent = new Intent(getActivity(), SchedulableActivity.class);
                    // The slot is passed by identifier plus the simple name of its class.
                    intent.putExtra("object", note.getSlotIdentifier());
                    intent.putExtra("objectClass", note.getSlot().getClass().getSimpleName());
                    startActivity(intent);
                }
                break;
            case R.id.date:
                // tempStartDate used as a backup in case cancel is pressed
                tempStartDate = note.getScheduledDate();

                // Initialize a new SlideDateTimePicker.Builder instance
                new SlideDateTimePicker.Builder(getActivity().getSupportFragmentManager())
                        .setInitialDate(note.getScheduledDate())
                        .setListener(new SlideDateTimeListener() {
                            @Override
                            public void onDateTimeSet(Date date) {
                                // The picked date replaces the old one and the alert row appears
                                // on redraw.
                                note.setScheduledDate(date);
                                reloadContent();
                            }

                            @Override
                            public void onDateTimeCancel() {
                                // Cancelling restores the date held before the picker opened,
                                // which may be null.
                                note.setScheduledDate(tempStartDate);
                                tempStartDate = null;
                                reloadContent();
                            }
                        })
                        .build()
                        .show();
                break;
            case R.id.alert:
                // The current interval's index preselects a choice; an interval missing from the
                // list gives -1, which leaves no item checked.
                presentOptions(R.string.appointment_input_title_alertperiod, alertIntervalText, alertIntervalValues.indexOf(note.getAlertInterval()), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped position, mapped back to its stored interval; the
                        // dialog is dismissed here because single-choice items do not close it.
                        note.setAlertInterval(alertIntervalValues.get(which));
                        reloadContent();
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.shareButton:
                // The shared text is the current show's title and year, a blank line, then the
                // note's export content.
                ShowObject show = LocalDataHelper.getInstance().getCurrentShow();

                // Handling text
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, show.getTitle() + " " + show.getYear() + "\n\n" + this.note.getExportContent());

                // Opening popup
                startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_using)));
                break;
            case R.id.deleteButton:
                // Cleaning up notifications
                getNote().removeScheduled();

                // Deleting the note
                dataSource.removeObject(note);

                // After deletion this fragment neither clears the note nor changes the view; any
                // follow-up is up to the listener.
                if(editableListener != null) editableListener.noteDeleted(note);
                break;
        }
    }
    /**
     * Shows a single-choice list; a tap goes to onClickListener, and the neutral button only
     * closes the dialog.
     */
    private void presentOptions(int resourceText, String[] options, int selected, DialogInterface.OnClickListener onClickListener){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(resourceText)
                .setSingleChoiceItems(options, selected, onClickListener)
                .setCancelable(true)
                .setNeutralButton(R.string.button_actionsheet_cancel, null);
        builder.show();
    }

    public void setEditableListener(NoteEditableListener listener){
        this.editableListener = listener;
    }

    // Reloading data
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s+"" turns the text into a String; the listener is called even when no note is set.
        if(this.note != null) this.note.setBody(s+"");
        if(editableListener != null) editableListener.noteBodyChanged(note);
    }
    @Override
    public void afterTextChanged(Editable s) {

    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    // Interfaces
    public interface NoteEditableListener {
        /**
         * Called from setNote after the new note is drawn.
         */
        void noteSet(NoteObject note);
        /**
         * Called on every text change, including those caused by reloadContent.
         */
        void noteBodyChanged(NoteObject note);
        /**
         * Called after the note's notification is removed and the note is deleted from storage.
         */
        void noteDeleted(NoteObject note);
    }
}
