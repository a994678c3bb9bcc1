/*
 * Holds the shared state of a conference slot (identifier, timestamps, session and notes) and
 * builds display strings for its time, date and room. The session and the note list are loaded
 * lazily from their data sources on first access and cached. Setting the session identifier clears
 * the cached session, and prepareForReload drops the cached notes, so the next getter call queries
 * again. The time and date builders read the session's room name and colors, and the extended
 * title walks from the session to its stream, conference and group. Scheduling also requests an
 * alert, and canScheduleAlert refuses one for slots whose start time is "00:00:00" and whose end
 * time equals it.
 */
package com.galvador.confapp.model.objects;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

import com.galvador.confapp.ConferenceApplication;
import com.galvador.confapp.R;
import com.galvador.confapp.model.datasources.NoteObjectDataSource;
import com.galvador.confapp.model.datasources.SessionObjectDataSource;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class SchedulableDataObject extends SchedulableObject {

    /**
     * Date created.
     */
    protected Date dateCreated;
    /**
     * Date updated.
     */
    protected Date dateUpdated;
    /**
     * Identifier.
     */
    protected String identifier;
    /**
     * Notes.
     */
    protected List<NoteObject> notes;
    /**
     * Present in list.
     */
    protected boolean presentInList;
    /**
     * Session.
     */
    protected SessionObject session;
    /**
     * Session identifier.
     */
    private String sessionIdentifier;

    /**
     * Getter.
     *
     * @return A <code>List<SpeakerObject></code> object.
     */
    public List<SpeakerObject> getSpeakers() {
        // Base slots report no speakers and subclasses with speaker lists override this, so
        // callers must handle null.
        return null;
    }

    @Override
    public void schedule() {
        super.schedule();
        scheduleAlert();
    }

    @Override
    public void removeScheduled() {
        super.removeScheduled();
    }

    /**
     * Getter.
     *
     * @return A <code>Spanned</code> object.
     */
    public Spanned getTimeAttributedString() {

        String timeString;
        String timeSubstring;
        String roomSubstring;

        // For time text T and room R the result is "T -  R ", where only the padded " R " is
        // colored. With no time text it is just " R ", and with no room it is T alone, uncolored.
        timeSubstring = getTimeString();
        roomSubstring = "";

        // The room part is added only when a session exists and has a nonempty room name. The
        // separator is added only when there is time text.
        if (getSession() != null && getSession().getRoomName() != null && getSession().getRoomName().length() > 0) {
            if (timeSubstring.length() > 0)
                timeSubstring = timeSubstring + " - ";
            roomSubstring = " " + getSession().getRoomName() + " ";
        }

        timeString = timeSubstring + roomSubstring;
        SpannableString ss = new SpannableString(timeString);

        // Both spans cover exactly the padded room part, from the end of the time part to the end
        // of the string. Colors are the session's color strings parsed by Color.parseColor, which
        // throws IllegalArgumentException on a format it does not recognize.
        if (roomSubstring.length() > 0) {
            ss.setSpan(new ForegroundColorSpan(Color.parseColor(getSession().getRoomTextColor())), timeSubstring.length(), timeSubstring.length() + roomSubstring.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new BackgroundColorSpan(Color.parseColor(getSession().getRoomColor())), timeSubstring.length(), timeSubstring.length() + roomSubstring.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ss;

    }

    /**
     * Obtain formatted date/time string.
     *
     * @return A <code>String</code> containing the slot's date, start time and end time.
     */
    public String getDateTimeString() {

        Resources r = ConferenceApplication.getAppContext().getResources();

        // The date uses the LONG style in the default locale, except that the UK locale is swapped
        // for US. The localized format string then receives the date, start time and end time.
        return r.getString(R.string.data_datetimeformat,
        DateFormat.getDateInstance(DateFormat.LONG,
                (Locale.getDefault().toString().equals(Locale.UK.toString()) ? Locale.US : Locale.getDefault()))
            .format(getDate()),
        getStartTime(),
        getEndTime());

    }

    public Spanned getDateTimeAttributedString() {

        // Unlike getTimeAttributedString, the room name is appended without padding, after " - "
        // when there is date text, and only its foreground is colored gray.
        String dateAndTimeString = getDateTimeString();
        String roomString = "";

        if (getSession() != null && getSession().getRoomName() != null && getSession().getRoomName().length() > 0) {
            if (dateAndTimeString.length() > 0)
                roomString += "" + " - ";
            roomString += getSession().getRoomName();
        }

        SpannableString ss = new SpannableString(dateAndTimeString + roomString);

        if (roomString.length() > 0)
            ss.setSpan(new ForegroundColorSpan(Color.GRAY), dateAndTimeString.length(), dateAndTimeString.length() + roomString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ss;

    }

    /**
     * Getter.
     *
     * @return A <code>String</code> object.
     */
    public String getTitleExtended() {
        // Short-course conferences (shortCourse above zero) decorate the title with the group's
        // abbreviation when it has one, or else use a course-only format; other conferences get
        // the plain title. Session, stream, conference and group must all be non-null here.
        if (getSession().getStream().getConference().getShortCourse() > 0) {
            Resources res = ConferenceApplication.getAppContext().getResources();
            if (getSession().getGroup().getAbbreviation() != null)
                return res.getString(R.string.schedule_titleextended_course_abbreviation, getTitle(), getSession().getGroup().getAbbreviation());
            else
                return res.getString(R.string.schedule_titleextended_course, getTitle());
        } else
            return getTitle();
    }

    protected boolean canScheduleAlert() {
        // Adds to the parent's check a refusal for slots starting at "00:00:00" whose end time
        // equals the start time.
        return super.canScheduleAlert() && !(getStartTime().equals("00:00:00") && getStartTime().equals(getEndTime()));
    }

    public void prepareForReload() {
        super.prepareForReload();
        // Clearing the notes makes the next getNotes call re-query the note data source.
        notes = null;
    }

    /**
     * Getter.
     *
     * @return A <code>Date</code> object.
     */
    public Date getDateCreated() {
        return this.dateCreated;
    }

    /**
     * Getter.
     *
     * @return A <code>long</code> value.
     */
    public long getDateCreatedTime() {
        // Zero stands for no date, matching the long setters, which turn zero back into null.
        return (this.dateCreated == null ? 0 : this.dateCreated.getTime());
    }

    /**
     * Setter.
     *
     * @param dateCreated The creation date.
     */
    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    /**
     * Setter.
     *
     * @param millisSince1970 The creation date.
     */
    public void setDateCreated(long millisSince1970) {
        // A value of 0 clears the date instead of storing the epoch, so the long getter and setter
        // round-trip through 0.
        this.dateCreated = (millisSince1970 == 0 ? null : new Date(millisSince1970));
    }

    /**
     * Getter.
     *
     * @return A <code>Date</code> object.
     */
    public Date getDateUpdated() {
        return this.dateUpdated;
    }

    /**
     * Getter.
     *
     * @return A <code>long</code> value.
     */
    public long getDateUpdatedTime() {
        return (this.dateUpdated == null ? 0 : this.dateUpdated.getTime());
    }

    /**
     * Setter.
     *
     * @param dateUpdated The updated date.
     */
    public void setDateUpdated(Date dateUpdated) {
        this.dateUpdated = dateUpdated;
    }

    /**
     * Setter.
     *
     * @param millisSince1970 The updated date.
     */
    public void setDateUpdated(long millisSince1970) {
        // Same zero-as-null mapping as the creation date.
        this.dateUpdated = (millisSince1970 == 0 ? null : new Date(millisSince1970));
    }

    /**
     * Getter.
     *
     * @return A <code>String</code> object.
     */
    public String getIdentifier() {
        return this.identifier;
    }

    /**
     * Setter.
     *
     * @param identifier The updated identifier.
     */
    public void _setIdentifier(String identifier) {
        // Writes the identifier directly. The note lookup queries by this value, and the cached
        // notes are not cleared when it changes.
        this.identifier = identifier;
    }

    /**
     * Getter.
     *
     * @return A <code>List<NoteObject></code> object.
     */
    public List<NoteObject> getNotes() {
        // Notes load once per instance by identifier. A null list from the data source is stored,
        // so the next call queries again.
        if (notes == null) {
            NoteObjectDataSource ds = new NoteObjectDataSource();
            setNotes(ds.getSlotNotes(getIdentifier()));
        }
        return notes;
    }

    /**
     * Setter.
     *
     * @param notes The updated notes.
     */
    public void setNotes(List<NoteObject> notes) {
        this.notes = notes;
    }

    /**
     * Getter.
     *
     * @return A <code>boolean</code> value.
     */
    public boolean getPresentInList() {
        return presentInList;
    }

    /**
     * Setter.
     *
     * @param presentInList The new visibility.
     */
    public void setPresentInList(boolean presentInList) {
        this.presentInList = presentInList;
    }

    /**
     * Getter.
     *
     * @return A <code>SessionObject</code> object.
     */
    public SessionObject getSession() {
        // The session is fetched by identifier only when none is cached, so a session set directly
        // is returned even when the identifier is null.
        if (session == null && sessionIdentifier != null) {
            SessionObjectDataSource ds = new SessionObjectDataSource();
            setSession((SessionObject) ds.getObject(sessionIdentifier));
        }
        return session;
    }

    /**
     * Setter.
     *
     * @param session The updated session.
     */
    public void setSession(SessionObject session) {
        this.session = session;
    }

    /**
     * Getter.
     *
     * @return A <code>String</code> object.
     */
    public String getSessionIdentifier() {
        return sessionIdentifier;
    }

    /**
     * Setter.
     *
     * @param sessionIdentifier The updated session identifier.
     */
    public void setSessionIdentifier(String sessionIdentifier) {
        this.sessionIdentifier = sessionIdentifier;
        // Dropping the cached session keeps it consistent with the new identifier, and the next
        // getSession call loads it.
        session = null;
    }

}
