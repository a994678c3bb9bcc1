package com.galvador.confapp.model.objects;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galvador.confapp.ConferenceApplication;
import com.galvador.confapp.R;
import com.galvador.confapp.activity.NotificationAlertActivity;
import com.galvador.confapp.model.LocalDataHelper;
import com.galvador.confapp.model.datasources.DayObjectDataSource;
import com.galvador.confapp.model.datasources.ScheduledObjectDataSource;

import java.util.Date;

// 
// This class embodies the functionality of being able to be scheduled
//
public abstract class SchedulableObject {

	private long id;
	protected String body;
	protected String bodyExtended;
	protected boolean cancelled;
	protected int duration;
	protected String endTime;
	protected int order;
	protected String startTime;
	protected Date date;
	protected ScheduledObject scheduled;
	protected String title;
	
	// 
	// Class methods
	//
	
	/**
	 * Helper method to schedule the given scheduled item
	 */
	public void schedule() {
		this.setScheduled(ScheduledObjectDataSource.getInstance().schedule(this.getIdentifier()));
		// This is a local broadcast, so only listeners inside this process see the schedule
		// change.
		LocalBroadcastManager.getInstance(ConferenceApplication.getAppContext()).sendBroadcast(new Intent("ca-myschedule-changed"));
	}
	
	/**
	 * Helper method to unschedule the given object
	 */
	public void removeScheduled() {
		// getScheduled may load the record before it is removed. The cache is cleared and the
		// alarm cancelled afterwards, so nothing refers to the deleted record.
		ScheduledObjectDataSource.getInstance().removeObject(this.getScheduled());
		this.setScheduled(null);
		this.removeAlert();
		LocalBroadcastManager.getInstance(ConferenceApplication.getAppContext()).sendBroadcast(new Intent("ca-myschedule-changed"));
	}
	
	//
	// Alert methods
	//
	
	/**
	 * Sets a scheduled notification on this object
	 */
	public void scheduleAlert() {
		// Cancel first so that calling this again replaces the alarm instead of adding one. When
		// the checks below fail, the object is left with no alarm.
		this.removeAlert();
	
		if (this.canScheduleAlert() == false) {
			return;
		}
		
		// Get the application context
		Context context = ConferenceApplication.getAppContext();
		
		// Set the alarm for a particular time.
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP uses wall-clock time and wakes the device the alert interval's minutes before the start.
		alarmManager.set(AlarmManager.RTC_WAKEUP, this.getStartDate().getTime() - this.getAlertInterval() * 60 * 1000L, this.alertIntent(context));	
	}

	/**
	 * Removes a scheduled notification on this object
	 */
	public void removeAlert() {
		// Get the application context
		Context context = ConferenceApplication.getAppContext();
		
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(this.alertIntent(context));
	}
	
	/**
	 * Creates the intent that is used for alarms
	 */
	protected PendingIntent alertIntent(Context context) {
		Intent intent = new Intent(context, NotificationAlertActivity.class);
		intent.putExtra("notifId", this.getIdentifier());
		intent.putExtra("title", this.getNotificationTitle());
		intent.putExtra("message", this.getNotificationMessage());
		intent.putExtra("objectId", this.getIdentifier());
		// The receiving activity uses the class name and identifier to reload the object from its
		// datasource.
		intent.putExtra("objectClass", this.getClass().getName());
		return PendingIntent.getActivity(context, this.getIdentifier().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	
	//
	// Calculated methods
	//
	
	/**
	 * Time string for the objects start and end time
	 */
	public String getTimeString() {
		String result = null;
		
		// When both times are set and differ, a formatted range is shown; equal times are shown
		// once. Both fields must be non-null.
		if (this.startTime.length() > 0 && this.endTime.length() > 0 &&
				this.startTime.equals(this.endTime) == false) {
			result = ConferenceApplication.getAppContext().getResources().getString(
					R.string.data_timeformat, 
					this.startTime,
					this.endTime);
		} else if (this.startTime.length() > 0) {
			result = this.startTime;
		} else if (this.endTime.length() > 0) {
			result = this.endTime;
		} else {
			result = "";
		}
		
		return result;
	}
	
	public Spanned getTimeAttributedString() {
		return new SpannableString(this.getTimeString());
	}
	
	/**
	 * The day object to which this schedulable item belongs
	 */
	public DayObject getDay() {
		DayObjectDataSource dataSource = new DayObjectDataSource();
		return dataSource.getObject(this.date.getTime());
	}
	
	/**
	 * The start date for this item
	 * @return The date representing this days date
	 */
	public Date getStartDate() {
		// The date field holds the day and the start time is added as an offset. For example,
		// "09:30" adds 34,200,000 ms. Requires a non-null date and start time.
		return new Date(this.date.getTime() + this.timeToMilliseconds(this.startTime));
	}
	
	/**
	 * The end date for this item
	 * @return The date representing this date
	 */
	public Date getEndDate() {
		Date date = null;

		// Returns null when no end time is set.
		if (this.getEndTime() != null && this.getEndTime().length() > 0) {
			long endTimeMs = this.timeToMilliseconds(this.endTime);
			long startTimeMs = this.timeToMilliseconds(this.startTime);
			date = new Date(this.getStartDate().getTime() + endTimeMs - startTimeMs);
		}
		
		return date;
	}
	
	/**
	 * Indicates if this object can be selected
	 */
	public Boolean isSelectable() {
		return true;
	}
	
	//
	// Alert title and message
	//
	
	protected String getNotificationTitle() {
		return ConferenceApplication.getAppContext().getResources().getString(R.string.schedule_scheduledalert_title);
	}

	protected String getNotificationMessage() {
		int resourceId;
		switch (this.getAlertInterval()) {
			case 0:
				resourceId = R.string.alert_interval_alert_now;
				break;
			case 5:
				resourceId = R.string.alert_interval_alert_5;
				break;
			case 15:
				resourceId = R.string.alert_interval_alert_15;
				break;
			case 30:
				resourceId = R.string.alert_interval_alert_30;
				break;
			case 60:
				resourceId = R.string.alert_interval_alert_60;
				break;
			// Any interval other than 0, 5, 15, 30 or 60 falls back to the "now" text.
			default:
				resourceId = R.string.alert_interval_alert_now;
				break;
		}
		
		return ConferenceApplication.getAppContext().getString(resourceId, this.getTitle());
	}
	
	/**
	 * Minutes before the start at which the alert rings: the schedule setting's, which stores an index of -1 (none),
	 * 0 (at the start), 5, 15, 30 or 60 minutes. Notes and appointments have their own interval.
	 */
	public int getAlertInterval() {
		return new int[]{-1, 0, 5, 15, 30, 60}[LocalDataHelper.getInstance().getSystem().getScheduleAlertInterval() + 1];
	}

	protected boolean canScheduleAlert() {
		// A negative interval means alerts are off. Cancelled items and items whose start has
		// passed get no alarm.
		if (LocalDataHelper.getInstance().getSystem().getScheduleAlertInterval() < 0 || 
			this.getCancelled() == true ||
			this.getStartDate().getTime() < System.currentTimeMillis()) {
			return false;
		} 
		
		return true;
	}
	
	/**
	 * Helper method that converts a time string into milliseconds
	 */
	protected long timeToMilliseconds(String time) {
		// Expects at least five characters beginning "HH:mm", zero-padded, e.g. "09:30". An
		// optional suffix starts after one separator character at index 5.
		String[] components = time.substring(0, 5).split(":");
		int afternoon = 0;
		
		// This code is to handle the date times which are in the format 'h:mm am' for example. 
		// For AM we don't need to do anything but for PM we must add 12 hours to make it work as expected.
		if (time.length() > 5) {
			// The suffix is matched, ignoring case, against the localized afternoon symbol, and a
			// match adds 12 hours to hours other than 12. Example: "02:30 pm" gives (2 + 12) * 60 + 30 = 870 minutes,
			// which is 52,200,000 ms.
			String amPm = time.substring(6);
			Resources res = ConferenceApplication.getAppContext().getResources();
			boolean afternoonSymbol = amPm.equalsIgnoreCase(res.getString(R.string.data_date_afternoonsymbol));
			
			if (afternoonSymbol && Integer.parseInt(components[0]) != 12) {
				afternoon = 12;
			}
		}
		
		long milliseconds = 0;
		milliseconds += Integer.valueOf(components[0]) + afternoon;
		milliseconds *= 60; // hours to minutes
		milliseconds += Integer.valueOf(components[1]);		
		milliseconds *= 60; // minutes to seconds
		milliseconds *= 1000; // seconds to ms
		
		return milliseconds;
	}
	
	/**
	 * Called prior to a reload of data. empty any reference in preparation to the new datasource. 
	 */
	public void prepareForReload() {
		// Clearing the cache makes the next getScheduled query the new datasource.
		this.scheduled = null;
	}

	//
	// Overridable methods
	//
	
	/**
	 * Override this method to return extended information about the object, such as who sponsors it
	 */
	public String getAdditionalInfoText() {
		return "";
	}
	
	//
	// Getters and setters
	//
	
	/**
	 * The identifier type of the item, used for notifications so it can create the object from 
	 * the datasource
	 */
	public String getIdentifier() {
		// The class simple name plus the numeric id, e.g. "ShowEventObject12", so ids from
		// different subclasses never collide. Equality, scheduling and the alarm extras all key on
		// this string.
		return this.getClass().getSimpleName() + this.id;
	}
	
	/**
	 * Takes only the numeric part, not the prefixed string that getIdentifier returns. A
	 * non-numeric value throws NumberFormatException.
	 */
	public void _setIdentifier(String identifier) {
		this.id = Long.parseLong(identifier);
	}

	public long getId() {
		return this.id;
	}
	
	/**
	 * The main body of text for the session
	 */
	public String getBody() {
		return this.body;
	}

	public void setBody(String body) {
		this.body = body;
	}
	
	/**
	 * Extended body of text for the session
	 */
	public String getBodyExtended() {
		return this.bodyExtended;
	}

	public void setBodyExtended(String bodyExtended) {
		this.bodyExtended = bodyExtended;
	}

	public boolean getCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
	
	/**
	 * The date of the item
	 */
	public Date getDate() {
		return this.date;
	}

	/**
	 * Helper to return the date as milliseconds since epoch, or 0 when there is no date
	 */
	public long getDateTime() {
		// Returns 0 for no date, matching the convention of setDate(long).
		if (this.date == null) return 0;
		
		return this.date.getTime();
	}

	public void setDate(Date date) {
		this.date = date;
	}
	
	/**
	 * Set the date from a date from the database
	 * @param dateInt	time since epoch in milliseconds, 0 for no date
	 */
	public void setDate(long dateInt) {
		if (dateInt == 0) {
			this.date = null;
		} else {
			this.date = new Date(dateInt);
		}
	}
	
	public int getDuration() {
		return duration;
	}
	
	public void setDuration(int duration) {
		this.duration = duration;
	}
	
	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	/**
	 * Scheduled object if this item has been scheduled by the user
	 */
	public ScheduledObject getScheduled() {
		// Loaded lazily. While the item is unscheduled the lookup returns null, so it is repeated
		// on every call.
		if (this.scheduled == null) {
			this.setScheduled(ScheduledObjectDataSource.getInstance().getItemObject(this.getIdentifier()));
		}
		
		return this.scheduled;
	}
	
	public void setScheduled(ScheduledObject scheduled) {
		this.scheduled = scheduled;
	}
	
	public String getStartTime() {
		return this.startTime;
	}
	

	/**
	 * Get the offset of the given time string from midnight
	 * @return Returns the offset in minutes
	 */
	public Integer getTimeOffset(String time) {
		Integer totalMins = 0;
		
		if (time != null && time.length() != 0) {
			// Returns minutes from midnight; null or empty gives 0. Example: "14:05" gives 845.
			String[] timeComponents = time.split(":");
			
			Integer hours = Integer.valueOf(timeComponents[0]);
			
			totalMins = hours * 60 + Integer.valueOf(timeComponents[1]);
		}
		
		return totalMins;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	
	public String getTitle() {
		return this.title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	//
	// Comparison methods
	//
	
	@Override
    public boolean equals(Object object) {
		boolean result = false;
		
		if (object instanceof SchedulableObject) {
			// Equality follows getIdentifier, so two instances loaded separately for the same
			// record are equal.
			result = this.getIdentifier().equals(((SchedulableObject) object).getIdentifier());
		} else {
			result = super.equals(object);
		}
	
		return result;
    }

	@Override
	public int hashCode() {
		return this.getIdentifier().hashCode();
	}
	
	/**
	 * Comparison method that uses date then start time and then end time to compare dates
	 */
	public int compareTo(SchedulableObject another) {
		int comparison;
		
		// Orders by date, then start time, then end time. A null field on this side, or a null
		// date on the other, counts as equal and moves on to the next key. Times compare as strings, so they order correctly
		// only when all use one zero-padded format.
		if (this.getDate() == null || another.getDate() == null) {
			comparison = 0;
		} else {
			comparison = this.getDate().compareTo(another.getDate());
		}
		
		if (comparison == 0) {
			
			if (this.getStartTime() == null) {
				comparison = 0;
			} else {
				comparison = this.getStartTime().compareTo(another.getStartTime());
			}
			
			
			if (comparison == 0) {
				if (this.getEndTime() == null) {
					comparison = 0;
				} else {
					comparison = this.getEndTime().compareTo(another.getEndTime());
				}
			}
		}
		
		return comparison;
	}

}
