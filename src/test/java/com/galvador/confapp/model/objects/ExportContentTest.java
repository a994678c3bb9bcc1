/*
 * Builds notes and appointments in memory and compares getExportContent with text assembled from
 * the same resources and date formats. A note starts with its date header, then an optional
 * schedule or slot line separated from the body by "--". An appointment gives its times, exhibitor
 * and stand ahead of its note text. tomorrowAt and string come from UserDataTestCase.
 */
package com.galvador.confapp.model.objects;

import static org.junit.Assert.assertEquals;

import com.galvador.confapp.R;
import com.galvador.confapp.activity.UserDataTestCase;

import org.junit.Test;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class ExportContentTest extends UserDataTestCase {

    /**
     * Long date with short time, in the default locale, matching the header the export puts above
     * notes and appointments.
     */
    private static final DateFormat LONG = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT);

    @Test
    public void noteExportPutsScheduleOrSlotAboveTheText() {
        NoteObject note = new NoteObject();
        note.setBody("Ask about prices");
        // A fixed instant, so the header text is the same on every run.
        Date updated = new Date(1749540600000L);
        note.setDateUpdated(updated);
        assertEquals(LONG.format(updated) + "\n\nAsk about prices", note.getExportContent());

        Date scheduled = tomorrowAt(9, 30).getTime();
        note.setScheduledDate(scheduled);
        note.setAlertInterval(15);
        String when = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(scheduled);
        // The alert interval of 15 is set but does not appear in the text. Only the scheduled
        // time, in short date and time form, fills the alert line.
        assertEquals(LONG.format(updated) + "\n\n" + string(R.string.note_list_scheduledalert, when) + "\n--\nAsk about prices", note.getExportContent());

        note.setAlternativeSlotTitle("Opening keynote");
        note.setAlternativeSlotType("PresentationObject");
        // The slot line replaces the schedule line even though the scheduled date is still set.
        // The slot type "PresentationObject" selects which resource is used.
        assertEquals(LONG.format(updated) + "\n\n" + string(R.string.note_list_slot_capresentationobject, "Opening keynote") + "\n--\nAsk about prices", note.getExportContent());
    }

    @Test
    public void appointmentExportGivesTimesExhibitorStandAndText() {
        ExhibitorObject exhibitor = new ExhibitorObject();
        exhibitor.setName("Acme Widgets Ltd");
        exhibitor.setStandNumber("A10");
        AppointmentObject appointment = new AppointmentObject();
        appointment.setExhibitor(exhibitor);
        Calendar start = tomorrowAt(10, 0);
        appointment.setStartDate(start.getTime());
        appointment.setEndTime("10:45");
        appointment.setBody("Discuss prices");

        // getTime gave the appointment its own Date, so moving the calendar on 45 minutes only
        // builds the expected end. 10:00 plus 45 minutes matches the "10:45" passed as endTime, on
        // the start's day.
        start.add(Calendar.MINUTE, 45);
        String times = string(R.string.data_datetimeformat_export, LONG.format(appointment.getStartDate()), DateFormat.getTimeInstance(DateFormat.SHORT).format(start.getTime()));
        assertEquals(string(R.string.page_title_appointment) + ":\n--\n" + times + "\n\n"
                + string(R.string.appointment_titleformat_export, "Acme Widgets Ltd") + "\n" + string(R.string.appointment_celldetail_standformat, "A10")
                + "\n--\n" + string(R.string.page_title_note) + ":\nDiscuss prices", appointment.getExportContent());
    }
}
