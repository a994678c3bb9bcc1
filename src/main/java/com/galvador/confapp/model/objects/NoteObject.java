package com.galvador.confapp.model.objects;

import com.galvador.confapp.ConferenceApplication;
import com.galvador.confapp.R;
import com.galvador.confapp.helpers.AssetManager;
import com.galvador.confapp.model.datasources.SchedulableDataObjectDataSource;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A user note that can carry a scheduled alert and be linked to a slot. Edits are detected by
 * comparing against values captured in setAsOriginal.
 */
public class NoteObject extends SchedulableObject {

    /**
     * Alert interval.
     */
    protected int alertInterval; // 0 - alert now, below 0 - no alert scheduled
    /**
     * Alternative slot title.
     */
    protected String alternativeSlotTitle;
    /**
     * Alternative slot type.
     */
    protected String alternativeSlotType;
    /**
     * Date created.
     */
    protected Date dateCreated;
    /**
     * Date updated.
     */
    protected Date dateUpdated;
    /**
     * Scheduled date.
     */
    protected Date scheduledDate;
    /**
     * Scheduled timezone.
     */
    protected int scheduledTimezone;
    /**
     * Slot identifier.
     */
    protected String slotIdentifier;
    /**
     * Snapshot taken by setAsOriginal. Only alert interval, timezone, body, scheduled date and
     * slot identifier are tracked, so changes to other fields never make hasChanges true.
     */
    private int origAlertInterval;
    private String origBody;
    private Date origScheduledDate;
    private int origScheduledTimezone;
    private String origSlotIdentifier;
    /**
     * Slot, looked up lazily from the slot identifier.
     */
    private SchedulableDataObject slot;

    /**
     * Getter.
     *
     * @return A <code>String</code> object.
     */
    public String getLongDateText() {
        return null;
    }

    @Override
    public void schedule() {
        super.schedule();
        scheduleAlert();
    }

    /**
     * Determine changes.
     *
     * @return A <code>boolean</code> value.
     */
    public boolean hasChanges() {
        // Null-safe equality for each tracked field. Null on both sides counts as equal, while
        // null on only one side counts as a change.
        if (origAlertInterval == alertInterval &&
                origScheduledTimezone == scheduledTimezone &&
                !(origBody == null && body != null) &&
                !(origBody != null && !origBody.equals(body)) &&
                !(origScheduledDate == null && scheduledDate != null) &&
                !(origScheduledDate != null && !origScheduledDate.equals(scheduledDate)) &&
                !(origSlotIdentifier == null && slotIdentifier != null) &&
                !(origSlotIdentifier != null && !origSlotIdentifier.equals(slotIdentifier)))
            return false;
        return true;
    }

    /**
     * Setter.
     */
    public void setAsOriginal() {
        origAlertInterval = alertInterval;
        origScheduledTimezone = scheduledTimezone;
        origScheduledDate = scheduledDate;
        origBody = body;
        origSlotIdentifier = slotIdentifier;
    }

    /**
     * Getter.
     *
     * @return <code>title</code> from substituted content.
     */
    public String getTitle() {
        // The title is the first 50 characters of the body with newlines turned into spaces, so a
        // 120-character body gives its first 50 and a null body gives "".
        return getSubstitutedBody().substring(0, Math.min(getSubstitutedBody().length(), 50));
    }

    /**
     * Getter.
     *
     * @return A <code>String</code> object.
     */
    public String getSubstitutedBody() {
        // A null body becomes "", so getTitle and other callers never get null from here.
        if (getBody() == null) {
            return "";
        } else
            return getBody().replace("\n", " ");
    }

    /**
     * Getter.
     *
     * @return A <code>String</code> object.
     */
    public String getAdditionalInfoText() {
        // A linked slot wins over the alternative title and type, and the alternative pair is used
        // only when both parts are set.
        if (getSlot() != null || (getAlternativeSlotTitle() != null && getAlternativeSlotType() != null)) {
            String slotType;
            String slotTitle;
            if (getSlot() != null) {
                // The string resource name comes from the slot's lowercased class name, for
                // example PanelObject gives "note_list_slot_capanelobject".
                slotType = "note_list_slot_ca" + getSlot().getClass().getSimpleName().toLowerCase();
                slotTitle = getSlot().getTitle();
            } else {
                slotType = "note_list_slot_ca" + getAlternativeSlotType().toLowerCase();
                slotTitle = getAlternativeSlotTitle();
            }
            // A negative id is taken as no such resource, and the bare slot title is returned
            // instead of a formatted one.
            int resId = AssetManager.getInstance().getResourceId(slotType, "string");
            if (resId < 0)
                return slotTitle;
            else {
                return ConferenceApplication.getAppContext().getString(resId, slotTitle);
            }
        } else {
            // Without a slot, only a scheduled note gets text. The alert wording is used only for
            // intervals above 0, so interval 0 gets the plain scheduled wording.
            if (getScheduledDate() != null) {
                return ConferenceApplication.getAppContext().getResources().getString((getAlertInterval() > 0 ? R.string.note_list_scheduledalert : R.string.note_list_scheduled), getScheduledDateText());
            } else
                return null;
        }
    }

    /**
     * Getter.
     *
     * @return A <code>String</code> object.
     */
    public String getShortDateText() {
        Calendar todayCal = Calendar.getInstance();
        todayCal.setTime(new Date());
        todayCal.set(Calendar.HOUR_OF_DAY, 0);
        todayCal.set(Calendar.MINUTE, 0);
        todayCal.set(Calendar.SECOND, 0);
        todayCal.set(Calendar.MILLISECOND, 0);
        // Offset of the update time from today's local midnight. Today's offsets are positive and
        // earlier days' are negative. The largest bound, 6 days, is 518,400,000 ms and still fits in an int.
        long differenceMillis = getDateUpdatedTime() - todayCal.getTimeInMillis();
        if (differenceMillis > 0 && differenceMillis < 1000 * 60 * 60 * 24) {
            DateFormat shortTimeFormatter = SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT);
            return shortTimeFormatter.format(getDateUpdated());
        } else if (differenceMillis < 0 && differenceMillis >= -1000 * 60 * 60 * 24) {
            return ConferenceApplication.getAppContext().getResources().getString(R.string.date_yesterday);
        } else if (differenceMillis < 0 && differenceMillis >= -1000 * 60 * 60 * 6 * 24) {
            SimpleDateFormat weekFormatter = new SimpleDateFormat("EEEE");
            return weekFormatter.format(getDateUpdated());
        } else {
            DateFormat shortDateFormatter = SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT);
            return shortDateFormatter.format(getDateUpdated());
        }
    }

    /**
     * Getter.
     *
     * @return A <code>String</code> object.
     */
    public String getScheduledDateText() {
        // Short date plus short time in the default locale.
        return DateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.SHORT).format(getScheduledDate());
    }

    /**
     * Getter.
     *
     * @return A <code>String</code> object.
     */
    public String getExportContent() {
        // Export layout is the update date (long date, short time), a blank line, then any
        // additional info followed by a "--" line, then the body.
        DateFormat dateFormatter = DateFormat.getDateTimeInstance(SimpleDateFormat.LONG, SimpleDateFormat.SHORT);
        StringBuilder exportStr = new StringBuilder("");
        exportStr.append(dateFormatter.format(getDateUpdated()));
        exportStr.append("\n\n");
        String additionalInfoText = getAdditionalInfoText();
        if (additionalInfoText != null && additionalInfoText.length() > 0) {
            exportStr.append(additionalInfoText);
            exportStr.append("\n--\n");
        }
        exportStr.append(getBody());
        return exportStr.toString();
    }

    protected String getNotificationTitle() {
        return ConferenceApplication.getAppContext().getResources().getString(R.string.note_scheduledalert_title);
    }

    protected String getNotificationMessage() {
        // Only 5, 15, 30 and 60 have their own messages. 0 and every other value use the "alert
        // now" text, and the body is passed as the format argument.
        switch (getAlertInterval()) {
            case 5:
                return ConferenceApplication.getAppContext().getString(R.string.alert_interval_alert_5, getBody());
            case 15:
                return ConferenceApplication.getAppContext().getString(R.string.alert_interval_alert_15, getBody());
            case 30:
                return ConferenceApplication.getAppContext().getString(R.string.alert_interval_alert_30, getBody());
            case 60:
                return ConferenceApplication.getAppContext().getString(R.string.alert_interval_alert_60, getBody());
            case 0:
            default:
                return ConferenceApplication.getAppContext().getString(R.string.alert_interval_alert_now, getBody());
        }
    }

    /**
     * A negative interval means no alert and 0 means alert now, as noted on the field.
     */
    protected boolean canScheduleAlert() {
        return (getAlertInterval() >= 0);
    }

    /**
     * Getter.
     *
     * @return A <code>int</code> value.
     */
    public int getAlertInterval() {
        return alertInterval;
    }

    /**
     * Setter.
     *
     * @param alertInterval The new alert interval.
     */
    public void setAlertInterval(int alertInterval) {
        this.alertInterval = alertInterval;
    }

    /**
     * Getter.
     *
     * @return A <code>String</code> object.
     */
    public String getAlternativeSlotTitle() {
        return alternativeSlotTitle;
    }

    /**
     * Setter.
     *
     * @param alternativeSlotTitle The new title.
     */
    public void setAlternativeSlotTitle(String alternativeSlotTitle) {
        this.alternativeSlotTitle = alternativeSlotTitle;
    }

    /**
     * Getter.
     *
     * @return A <code>String</code> object.
     */
    public String getAlternativeSlotType() {
        return alternativeSlotType;
    }

    /**
     * Setter.
     *
     * @param alternativeSlotType The new slot type.
     */
    public void setAlternativeSlotType(String alternativeSlotType) {
        this.alternativeSlotType = alternativeSlotType;
    }

    /**
     * Getter.
     *
     * @return A <code>Date</code> object.
     */
    public Date getDateCreated() {
        return dateCreated;
    }

    /**
     * Getter.
     *
     * @return A <code>long</code> value.
     */
    public long getDateCreatedTime() {
        // A null date maps to 0 and the long setters map 0 back to null, so 0 always stands for no
        // date.
        return (dateCreated == null ? 0 : dateCreated.getTime());
    }

    /**
     * Setter.
     *
     * @param dateCreated The new creation date.
     */
    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    /**
     * Setter.
     *
     * @param millisSince1970 The new creation date.
     */
    public void setDateCreated(long millisSince1970) {
        dateCreated = (millisSince1970 == 0 ? null : new Date(millisSince1970));
    }

    /**
     * Getter.
     *
     * @return A <code>Date</code> object.
     */
    public Date getDateUpdated() {
        return dateUpdated;
    }

    /**
     * Getter.
     *
     * @return A <code>long</code> value.
     */
    public long getDateUpdatedTime() {
        return (dateUpdated == null ? 0 : dateUpdated.getTime());
    }

    /**
     * Setter.
     *
     * @param dateUpdated The new updated date.
     */
    public void setDateUpdated(Date dateUpdated) {
        this.dateUpdated = dateUpdated;
    }

    /**
     * Setter.
     *
     * @param millisSince1970 The new updated date.
     */
    public void setDateUpdated(long millisSince1970) {
        dateUpdated = (millisSince1970 == 0 ? null : new Date(millisSince1970));
    }

    /**
     * Getter.
     *
     * @return A <code>Date</code> object.
     */
    public Date getScheduledDate() {
        return scheduledDate;
    }

    /**
     * Getter.
     *
     * @return A <code>long</code> value.
     */
    public long getScheduledDateTime() {
        return (scheduledDate == null ? 0 : scheduledDate.getTime());
    }

    /**
     * Setter.
     *
     * @param scheduledDate The scheduled date.
     */
    public void setScheduledDate(Date scheduledDate) {
        // Also fills the inherited date and time fields. For 14:05, date becomes that day at 00:00
        // and startTime and endTime become "14:05". A null date clears date and startTime.
        this.scheduledDate = scheduledDate;
        if (scheduledDate == null) {
            date = null;
            startTime = "";
        } else {
            // If there is a scheduled date, also set existing date and time fields.
            Calendar scheduledCal = Calendar.getInstance();
            scheduledCal.setTime(scheduledDate);
            int hour = scheduledCal.get(Calendar.HOUR_OF_DAY);
            int minutes = scheduledCal.get(Calendar.MINUTE);
            scheduledCal.set(Calendar.HOUR_OF_DAY, 0);
            scheduledCal.set(Calendar.MINUTE, 0);
            scheduledCal.set(Calendar.SECOND, 0);
            scheduledCal.set(Calendar.MILLISECOND, 0);
            date = scheduledCal.getTime();
            startTime = String.format("%02d:%02d", hour, minutes);
            endTime = startTime;
        }
    }

    /**
     * Setter.
     *
     * @param millisSince1970 The scheduled date.
     */
    public void setScheduledDate(long millisSince1970) {
        // Unlike the Date overload, this sets only scheduledDate and leaves date, startTime and
        // endTime unchanged. 0 means no date.
        scheduledDate = (millisSince1970 == 0 ? null : new Date(millisSince1970));
    }

    /**
     * Getter.
     *
     * @return A <code>int</code> value.
     */
    public int getScheduledTimezone() {
        return scheduledTimezone;
    }

    /**
     * Setter.
     *
     * @param scheduledTimezone The new scheduled timezone.
     */
    public void setScheduledTimezone(int scheduledTimezone) {
        this.scheduledTimezone = scheduledTimezone;
    }

    /**
     * Getter.
     *
     * @return A <code>String</code> object.
     */
    public String getSlotIdentifier() {
        return slotIdentifier;
    }

    /**
     * Setter.
     *
     * @param slotIdentifier The slot identifier.
     */
    public void setSlotIdentifier(String slotIdentifier) {
        // Dropping the cached slot makes the next getSlot look up the new identifier.
        this.slotIdentifier = slotIdentifier;
        slot = null;
    }

    /**
     * Getter.
     *
     * @return A <code>SchedulableDataObject</code> object.
     */
    public SchedulableDataObject getSlot() {
        // The lookup happens once per identifier. If it yields null, the slot stays null and the
        // lookup runs again on the next call.
        if (slot == null && slotIdentifier != null) {
            SchedulableDataObjectDataSource ds = new SchedulableDataObjectDataSource();
            slot = (SchedulableDataObject) ds.getAnyObject(slotIdentifier);
        }
        return slot;
    }

    /**
     * Cast to <code>String</code>.
     *
     * @return A <code>String</code> object.
     */
    public String toString() {
        StringBuilder outStr = new StringBuilder();
        outStr.append(getClass().getName());
        outStr.append("@");
        // identityHashCode keeps this output independent of any overridden hashCode.
        outStr.append(System.identityHashCode(this));
        outStr.append(" { identifier = ");
        outStr.append(getIdentifier());
        outStr.append(", body = ");
        outStr.append(getBody());
        outStr.append(", dateCreated = ");
        outStr.append(getDateCreated());
        outStr.append(", dateUpdated = ");
        outStr.append(getDateUpdated());
        outStr.append(" }");
        return outStr.toString();
    }

}
