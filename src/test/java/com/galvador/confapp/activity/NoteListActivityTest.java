/*
 * Robolectric tests that drive the note screens through their menu items, list rows and pickers,
 * then check what the note data source and the shadow alarm manager hold. The helpers work in a
 * chain. create taps "new" on the list and builds the note screen from the intent it started. open
 * resumes the list so it reloads, taps a row by its title and builds the note screen that opens.
 * titles reads the titles straight from the list's adapter. open and titles only see notes saved
 * since the list last resumed, which is why each check resumes the list first.
 */
package com.galvador.confapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvador.confapp.R;
import com.galvador.confapp.model.datasources.NoteObjectDataSource;
import com.galvador.confapp.model.objects.NoteObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class NoteListActivityTest extends UserDataTestCase {

    @Test
    public void writesEditsSchedulesAndDeletesNotes() {
        // setup() runs create, start and resume, so the list has its views and options menu before
        // any menu item is clicked.
        ActivityController<NoteListActivity> list = Robolectric.buildActivity(NoteListActivity.class).setup();
        // Each create consumes the list's next started intent, so the two notes are built one
        // after the other.
        create(list.get(), "Visit stand A10");
        create(list.get(), "Call the office");

        NoteActivity note = open(list, "Visit stand A10");
        ((EditText) note.findViewById(R.id.notesView)).setText("Visit stand A10 after lunch");
        // Tapping the date field opens the picker that pick answers with the chosen time.
        note.findViewById(R.id.date).performClick();
        Calendar when = tomorrowAt(14, 5);
        pick(when);
        note.findViewById(R.id.alert).performClick();
        // The five-minute option makes the saved note's alarm fire five minutes before its
        // scheduled time.
        choose(string(R.string.alert_interval_5));
        shadowOf(note).clickMenuItem(R.id.action_save);

        // The second note is opened and deleted from its own screen, so only the edited note
        // should remain.
        open(list, "Call the office").findViewById(R.id.deleteButton).performClick();

        // Pausing and resuming makes the list reload from storage before its rows are read.
        list.pause().resume();
        assertEquals(Collections.singletonList("Visit stand A10 after lunch"), titles(list.get()));
        // The list was empty when its view was made; the export is offered once notes exist.
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.exportButton).getVisibility());
        // With one note left, the first row of an unfiltered getObjects(null) is the edited note.
        NoteObject stored = new NoteObjectDataSource().<NoteObject>getObjects(null).get(0);
        assertEquals(when.getTime(), stored.getScheduledDate());
        // For example, a note set for 14:05 tomorrow should trigger at 14:05 minus 300000 ms,
        // which is 14:00.
        assertEquals(when.getTimeInMillis() - 5 * 60 * 1000, alarms().getNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void splitScreenListsANewNoteAndOpensIt() {
        NoteListSplitActivity split = Robolectric.buildActivity(NoteListSplitActivity.class).setup().get();
        EditText text = (EditText) split.findViewById(R.id.notesView);
        text.setText("Bring business cards");
        // Creating from the split screen saves the note and clears the editor for the next one.
        shadowOf(split).clickMenuItem(R.id.action_create);
        assertEquals("", text.getText().toString());

        ListView rows = (ListView) split.findViewById(R.id.listView);
        // Tapping row 0, the only note, loads it back into the same editor.
        rows.performItemClick(null, 0, 0);

        assertEquals("Bring business cards", text.getText().toString());
    }

    @Test
    public void emptyTextIsNotSaved() {
        NoteObject kept = new NoteObject();
        kept.setBody("Keep me");
        new NoteObjectDataSource().saveObject(kept);
        // The note's id, passed as ARG_NOTE, opens the saved note for editing rather than a blank
        // one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteActivity.class).putExtra(NoteActivity.ARG_NOTE, kept.getId());
        NoteActivity existing = Robolectric.buildActivity(NoteActivity.class, intent).setup().get();
        ((EditText) existing.findViewById(R.id.notesView)).setText("");
        // Saving the existing note with empty text must leave its stored body unchanged, as
        // checked at the end.
        shadowOf(existing).clickMenuItem(R.id.action_save);

        NoteActivity blank = Robolectric.buildActivity(NoteActivity.class).setup().get();
        // On a blank new note the create item is disabled; clicking it anyway below must still add
        // nothing.
        assertFalse(shadowOf(blank).getOptionsMenu().findItem(R.id.action_create).isEnabled());
        shadowOf(blank).clickMenuItem(R.id.action_create);

        List<NoteObject> notes = new NoteObjectDataSource().getObjects(null);
        // One note means neither the blank edit nor the blank create reached storage.
        assertEquals(1, notes.size());
        assertEquals("Keep me", notes.get(0).getBody());
    }

    @Test
    public void aNoteLastChangedYesterdayIsDatedYesterday() {
        NoteObject note = new NoteObject();
        note.setBody("Call the office");
        NoteObjectDataSource notes = new NoteObjectDataSource();
        notes.saveObject(note);
        // A note loaded unchanged keeps the update time it is saved with.
        note = notes.<NoteObject>getObjects(null).get(0);
        // Noon tomorrow moved back two days is noon yesterday, clear of midnight on either side.
        Calendar yesterday = tomorrowAt(12, 0);
        yesterday.add(Calendar.DAY_OF_MONTH, -2);
        note.setDateUpdated(yesterday.getTime());
        // Saving the loaded copy again writes the back-dated update time.
        notes.saveObject(note);

        ListView rows = (ListView) Robolectric.buildActivity(NoteListActivity.class).setup().get().findViewById(R.id.listView);
        // The row is built straight from the adapter, so the date label can be read without
        // scrolling the list.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(string(R.string.date_yesterday), ((TextView) row.findViewById(R.id.dateView)).getText().toString());
    }

    @Test
    public void alertNoneSetsNoAlarm() {
        NoteActivity note = Robolectric.buildActivity(NoteActivity.class).setup().get();
        ((EditText) note.findViewById(R.id.notesView)).setText("Keynote");
        note.findViewById(R.id.date).performClick();
        pick(tomorrowAt(9, 0));
        note.findViewById(R.id.alert).performClick();
        choose(string(R.string.alert_interval_none));
        shadowOf(note).clickMenuItem(R.id.action_create);

        assertEquals(1, new NoteObjectDataSource().getObjects(null).size());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    private static void create(Activity list, String text) {
        // The new menu item starts the note screen; the shadow records that intent instead of
        // launching it.
        shadowOf(list).clickMenuItem(R.id.action_new);
        NoteActivity note = Robolectric.buildActivity(NoteActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) note.findViewById(R.id.notesView)).setText(text);
        shadowOf(note).clickMenuItem(R.id.action_create);
        // A note that saved properly closes its screen, so this confirms the save went through.
        assertTrue(note.isFinishing());
    }

    /**
     * Back on the list, taps the note with the given title.
     */
    private static NoteActivity open(ActivityController<NoteListActivity> list, String title) {
        list.pause().resume();
        ListView rows = (ListView) list.get().findViewById(R.id.listView);
        // indexOf gives -1 for a title that is not listed, so the tap would not reach any note.
        rows.performItemClick(null, titles(list.get()).indexOf(title), 0);
        // The intent consumed here is the one the row tap started.
        return Robolectric.buildActivity(NoteActivity.class, shadowOf(list.get()).getNextStartedActivity()).setup().get();
    }

    private static List<String> titles(Activity list) {
        ListView rows = (ListView) list.findViewById(R.id.listView);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Each adapter item is cast to NoteObject; the list must hold only notes.
            titles.add(((NoteObject) rows.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }
}
