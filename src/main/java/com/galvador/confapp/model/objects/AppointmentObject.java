/*
 * Models a booked meeting with an exhibitor. The full start moment is kept in startDate.
 * setStartDate also splits it into the inherited date field (midnight of that day) and the
 * inherited startTime field ("HH:mm"). The two setDate overrides do nothing, so that split cannot
 * drift from startDate. getEndDate rebuilds the end by adding the inherited start-to-end time
 * difference to startDate. schedule() saves the appointment through AppointmentObjectDataSource on
 * the first call only, then sets its alert, whose text and gating come from the notification and
 * canScheduleAlert overrides.
 */
package com.galvador.confapp.model.objects;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.galvador.confapp.ConferenceApplication;
import com.galvador.confapp.R;
import com.galvador.confapp.model.datasources.AppointmentObjectDataSource;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class AppointmentObject extends SchedulableObject {
	protected int alertInterval;
	protected boolean committed;
	protected ExhibitorObject exhibitor;
	protected ExhibitorRepObject rep;
	protected Date startDate;

	@Override
	public void schedule() {
		super.schedule();

		// The committed flag limits the save to the first schedule() call; later calls skip the
		// save but still run scheduleAlert() again.
		if (!committed) {
			committed = true;

			AppointmentObjectDataSource ds = new AppointmentObjectDataSource();
			ds.saveObject(this);
		}
		
		this.scheduleAlert();
	}

	@Override
	public Spanned getTimeAttributedString() {
		String time = this.getTimeString();
		String stand = "";
		
		// With no exhibitor or no stand number, stand stays empty and the result is only the time
		// text.
		if (this.getExhibitor() != null && this.getExhibitor().getStandNumber() != null) {
			Resources r = ConferenceApplication.getAppContext().getResources();
			// Stands without any digit are shown as plain text
			Boolean textStand = !this.getExhibitor().getStandNumber().matches("(?s).*[0-9].*");
			
			// With a time, one of the time-plus-stand formats is appended. Without a time, the
			// stand appears alone, wrapped in the stand format unless it has no digit.
			if (time.length() > 0) {
				stand = r.getString(textStand ? R.string.appointment_celldetail_timestandformat_plain : R.string.appointment_celldetail_timestandformat, this.getExhibitor().getStandNumber());
			} else {
				stand = textStand ? this.getExhibitor().getStandNumber() : r.getString(R.string.appointment_celldetail_standformat, this.getExhibitor().getStandNumber());
			}
		}
		
		SpannableString attrString = new SpannableString(time + stand);
		
		// Only the stand part is greyed. For time "10:00" (5 chars) and a 9-char stand text, the
		// span runs from 5 to 14.
		if (stand.length() > 0) {
			attrString.setSpan(new ForegroundColorSpan(Color.GRAY), time.length(), time.length() + stand.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
				
		return attrString;
	}
	
	@Override
	public String getTitle() {
		// Requires an exhibitor to be set.
		return ConferenceApplication.getAppContext().getResources().getString(R.string.appointment_titleformat, this.getExhibitor().getName());
	}

	@Override
	public Date getEndDate() {
		// The duration comes from the two inherited time strings via timeToMilliseconds and is
		// added to the full startDate. So startTime "09:30" and endTime "10:15" give startDate
		// plus 45 minutes. A null end time gives no end date.
		if (this.getEndTime() == null) return null;
		
		long sysStart = timeToMilliseconds(this.startTime);
		long sysEnd = timeToMilliseconds(this.endTime);
		return new Date(startDate.getTime() + sysEnd - sysStart);
	}
	
	@Override
	protected String getNotificationTitle() {
		return ConferenceApplication.getAppContext().getResources().getString(R.string.note_scheduledalert_title);
	}

	@Override
	protected String getNotificationMessage() {		
		int intervalId = R.string.alert_interval_alert_now;
		// Only 5, 15, 30 and 60 have their own message; any other interval, including 0, uses the
		// "now" text. The chosen string is filled in with the body.
		switch (getAlertInterval()) {
			case 5: {
				intervalId = R.string.alert_interval_alert_5;
				break;
			}
			case 15: {
				intervalId = R.string.alert_interval_alert_15;
				break;
			}
			case 30: {
				intervalId = R.string.alert_interval_alert_30;
				break;
			}
			case 60: {
				intervalId = R.string.alert_interval_alert_60;
				break;
			}
			default: {
				intervalId = R.string.alert_interval_alert_now;
				break;
			}
		}
		
		return ConferenceApplication.getAppContext().getString(intervalId, this.getBody()); 
	}
	
	@Override
	protected boolean canScheduleAlert() {
		// An alert is allowed only with a non-negative interval, an exhibitor, no cancellation and
		// a start that is not yet past.
		return this.getAlertInterval() >= 0 && this.getExhibitor() != null && !this.getCancelled() && this.getStartDate().getTime() >= System.currentTimeMillis();
	}
	
	public String getExportContent() {
		Resources r = ConferenceApplication.getAppContext().getResources();
		
		StringBuilder result = new StringBuilder();
		
		result.append(r.getString(R.string.page_title_appointment) + ":");
		result.append("\n" + "--" + "\n");
		// The end-time part is left empty when getEndDate() returns null.
		result.append(r.getString(R.string.data_datetimeformat_export, DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT).format(this.getStartDate()), this.getEndDate() == null ? "" : DateFormat.getTimeInstance(DateFormat.SHORT).format(this.getEndDate())));
		result.append("\n\n");
		result.append(r.getString(R.string.appointment_titleformat_export, this.getExhibitor().name));
		result.append("\n");
		result.append(r.getString(R.string.appointment_celldetail_standformat, this.getExhibitor().standNumber));
		result.append("\n" + "--" + "\n");
		
		String additionalInfoText = this.getAdditionalInfoText();
		
		// The additional info block and its separator are added only when the text is non-empty.
		if (additionalInfoText != null && additionalInfoText.length() > 0) {
			result.append(additionalInfoText);
			result.append("\n" + "--" + "\n");
		}

		result.append(r.getString(R.string.page_title_note) + ":\n");
		result.append(this.getBody());
				
		return result.toString();
	}
	
	public int getAlertInterval() {
		return alertInterval;
	}

	public void setAlertInterval(int alertInterval) {
		this.alertInterval = alertInterval;
	}

	public boolean getCommitted() {
		return committed;
	}

	public void setCommitted(boolean committed) {
		this.committed = committed;
	}

	public ExhibitorObject getExhibitor() {
		return exhibitor;
	}

	public void setExhibitor(ExhibitorObject exhibitor) {
		this.exhibitor = exhibitor;
	}

	public ExhibitorRepObject getRep() {
		return rep;
	}

	public void setRep(ExhibitorRepObject rep) {
		this.rep = rep;
	}

	@Override
	public Date getStartDate() {
		return startDate;
	}

	public long getStartDateTime() {
		// 0 stands for no start date, the same value setStartDate(long) maps back to null.
		return startDate == null ? 0 : startDate.getTime();
	}
	
	public void setStartDate(Date start) {
		this.startDate = start;
		// Clearing the start also clears date and sets startTime to an empty string.
		if (start == null) {
			this.date = null;
			this.startTime = "";
		} else {
			// For a start of 14:05:30, date becomes that day at 00:00:00.000 and startTime becomes
			// "14:05". Seconds are dropped from startTime but kept in startDate.
			Calendar cal = Calendar.getInstance();
			cal.setTime(start);
			
			int hours = cal.get(Calendar.HOUR_OF_DAY);
			int minutes = cal.get(Calendar.MINUTE);
			
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			this.date = cal.getTime();
			
			this.startTime = String.format("%02d:%02d", hours, minutes);
		}
	}

	public void setStartDate(long startTime) {
		this.setStartDate(startTime == 0 ? null : new Date(startTime));
	}

	/**
	 * Left empty so date can only be set through setStartDate, which keeps it at the midnight of
	 * startDate.
	 */
	@Override
	public void setDate(Date date) {
	}

	@Override
	public void setDate(long date) {
	}
}
