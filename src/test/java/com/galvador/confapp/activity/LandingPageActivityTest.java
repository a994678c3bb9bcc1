/*
 * When the backend serves a landing page, launchUntil reaches LandingPageActivity. Its message
 * shows the current and next shows' names, the venue and the dates. The website button opens the
 * next show's URL, and register starts RegisterActivity with regType 1. A stored note makes the
 * notes button visible, and it shares the notes as plain text through a chooser.
 */
package com.galvador.confapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galvador.confapp.R;
import com.galvador.confapp.model.datasources.NoteObjectDataSource;
import com.galvador.confapp.model.objects.NoteObject;

import org.junit.Test;

public class LandingPageActivityTest extends FeedScreenTestCase {

    @Test
    public void launchOpensTheLandingPageTheFeedSendsWithWebsiteRegisterAndNotesSharing() throws Exception {
        // Has to be set before launching, since LaunchScreen decides where to go from what the
        // backend serves.
        backend.setLandingPage(true);
        NoteObject note = new NoteObject();
        note.setBody("Book the hotel early");
        // One stored note, and no appointments, is the case in which sharing sends text only.
        new NoteObjectDataSource().saveObject(note);
        LandingPageActivity landing = launchUntil(LandingPageActivity.class);

        // Four values are filled into the message: the current show's name, the next show's name,
        // the venue and the next show's dates.
        assertEquals(landing.getString(R.string.landing_message, "Sample Expo 2026", "Sample Expo 2027", "Riverside Exhibition Centre, Sample City",
                "15, 16, 17 December 2027"), ((TextView) landing.findViewById(R.id.textView)).getText().toString());
        landing.findViewById(R.id.urlButton).performClick();
        assertEquals("https://example.org/sample-expo-2027", shadowOf(landing).getNextStartedActivity().getDataString());
        landing.findViewById(R.id.registerButton).performClick();
        Intent register = shadowOf(landing).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        // 0 is the default, so a missing extra fails this check.
        assertEquals(1, register.getIntExtra("regType", 0));

        // Notes alone, without appointments, are shared as text.
        assertEquals(View.VISIBLE, landing.findViewById(R.id.notesButton).getVisibility());
        landing.findViewById(R.id.notesButton).performClick();
        // The started intent is a chooser; the actual send intent is inside EXTRA_INTENT.
        Intent share = shadowOf(landing).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the note's export content between one leading and three trailing
        // newlines.
        assertEquals("\n" + note.getExportContent() + "\n\n\n", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
