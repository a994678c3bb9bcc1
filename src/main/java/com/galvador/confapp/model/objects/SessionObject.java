/*
 * Holds one conference session: its times, room styling, group, moderator, slots and an optional
 * stream. getTitleAndRoom builds the display title from the group's title and highlights the room
 * name with the room's text and background colors. The stream is found through its identifier and
 * loaded lazily through StreamObjectDataSource. The date is kept as a Date, and the database value
 * 0 maps to null.
 */
package com.galvador.confapp.model.objects;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

import com.galvador.confapp.model.datasources.StreamObjectDataSource;

import java.util.Date;
import java.util.List;

/**
 * The room colors are used to highlight the room name in the session title.
 */
public class SessionObject extends DataObject {
	protected String body;
	protected Date date;
	protected DayObject day;
	protected String preheader;
	protected SessionGroupObject group;
	protected int order;
	protected String roomName;
	protected String roomColor;
	protected String roomTextColor;
	protected String subtext;
	protected String timeEnd;
	protected String timeStart;
	protected ModeratorObject moderator;
	private String streamIdentifier;
	protected StreamObject stream;
	protected List<SchedulableDataObject> slots;
	
	public Spanned getTitleAndRoom() {
		// A group must be set, because its title is read without a null check.
		String sessionTitle = this.getGroup().getTitle();

		int roomPos = -1;
		if (this.getRoomName() != null && this.getRoomName().length() > 0) {
			// The appended " -  " is four characters, so the span starts at its last space. For
			// example, "Keynote" (7 characters) with room "Hall A" gives "Keynote -  Hall A " (18
			// characters), and the span covers 10 to 18, which is " Hall A ". The colored
			// background then pads the room name with one space on each side.
			roomPos = sessionTitle.length() + 3;
			sessionTitle += " -  " + this.getRoomName() + " ";
		}

		SpannableString spannableString = new SpannableString(sessionTitle);

		if (roomPos >= 0) {
			// Color.parseColor throws IllegalArgumentException for a string it cannot parse. The
			// getters fall back to default colors only when a value is null, not when it is
			// malformed.
			spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(this.getRoomTextColor())), roomPos, sessionTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new BackgroundColorSpan(Color.parseColor(this.getRoomColor())), roomPos, sessionTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		return spannableString;
	}


	
	//
	// Getters and setters
	//
	
	public String getBody() {
		return body;
	}
	
	public void setBody(String body) {
		this.body = body;
	}

	public Date getDate() {
		return date;
	}

	/**
	 * Helper to return the date as milliseconds since epoch
	 */
	public long getDateTime() {
		// The date must be non-null here; setDate(0) leaves it null.
		return date.getTime();
	}

	public void setDate(Date date) {
		this.date = date;
	}

	/**
	 * Set the date from a date from the database
	 * 
	 * @param dateInt
	 *            time since epoch in milliseconds, 0 for no date
	 */
	public void setDate(long dateInt) {
		if (dateInt == 0) {
			this.date = null;
		} else {
			this.date = new Date(dateInt);
		}
	}
	
	public DayObject getDay() {
		return day;
	}

	public void setDay(DayObject day) {
		this.day = day;
	}

	public SessionGroupObject getGroup() {
		return group;
	}

	public void setGroup(SessionGroupObject group) {
		this.group = group;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getPreheader() {
		return preheader;
	}

	public void setPreheader(String preheader) {
		this.preheader = preheader;
	}

	public String getRoomColor() {
		// With no room color set, the background defaults to opaque white, written in parseColor's
		// #AARRGGBB form.
		return (roomColor == null ? "#FFFFFFFF" : roomColor);
	}

	public void setRoomColor(String roomColor) {
		this.roomColor = roomColor;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getRoomTextColor() {
		// With no text color set, the room name uses the dark gray #222222.
		return (this.roomTextColor == null ? "#222222" : roomTextColor);
	}

	public void setRoomTextColor(String roomTextColor) {
		this.roomTextColor = roomTextColor;
	}

	public List<SchedulableDataObject> getSlots() {
		return slots;
	}

	public void setSlots(List<SchedulableDataObject> slots) {
		this.slots = slots;
	}

	public ModeratorObject getModerator() {
		return moderator;
	}

	public void setModerator(ModeratorObject moderator) {
		this.moderator = moderator;
	}

	public StreamObject getStream() {
		// The result is cast to StreamObject and cached. A null lookup result is not cached, so
		// the next call queries again.
		if (this.stream == null && this.streamIdentifier != null) {
			this.setStream((StreamObject) new StreamObjectDataSource().getObject(this.streamIdentifier));
		}
		
		return stream;
	}

	public void setStream(StreamObject stream) {
		this.stream = stream;
	}

	public String getStreamIdentifier() {
		return streamIdentifier;
	}

	public void setStreamIdentifier(String streamIdentifier) {
		this.streamIdentifier = streamIdentifier;
		// Changing the identifier drops the cached stream, so getStream reloads it to match.
		this.stream = null;
	}

	public String getSubtext() {
		return subtext;
	}

	public void setSubtext(String subtext) {
		this.subtext = subtext;
	}

	public String getTimeEnd() {
		return timeEnd;
	}

	public void setTimeEnd(String timeEnd) {
		this.timeEnd = timeEnd;
	}

	public String getTimeStart() {
		return timeStart;
	}

	public void setTimeStart(String timeStart) {
		this.timeStart = timeStart;
	}
}
