/*
 * Describes a programme stream with display colours, titles and an order value, and reaches its
 * sessions and its conference lazily through data sources. getDays derives the stream's days from
 * its sessions. The conference is resolved from a stored identifier, and changing that identifier
 * drops the cached conference so the next getConference looks it up again.
 */
package com.galvador.confapp.model.objects;

import com.galvador.confapp.model.datasources.ConferenceObjectDataSource;
import com.galvador.confapp.model.datasources.SessionObjectDataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Data object: Stream
 * 
 */
public class StreamObject extends DataFilteringObject {

	protected String color;
	protected ConferenceObject conference;
	protected String shortTitle;
	protected String textColor;
	protected String title;
	protected int order;
	protected List<SessionObject> sessions;
	
	private String conferenceIdentifier;
	
	
	/**
	 * Gathers each session's day once, skipping sessions with no day; duplicates are detected
	 * through contains, so by equals. The days are then sorted ascending by date. Days with equal
	 * dates compare as 0 and keep their relative order, because Collections.sort is stable.
	 */
	public List<DayObject> getDays() {
		List<DayObject> _days = new ArrayList<DayObject>();
		
		for (SessionObject _session: getSessions()) {
			if (_session.getDay() != null && !_days.contains(_session.getDay()))
				_days.add(_session.getDay());
		}
		
		Collections.sort(_days, new Comparator<DayObject>() {
			@Override
			public int compare(DayObject __lhs, DayObject __rhs) {
				if (__lhs.getDate().after(__rhs.getDate())) return 1;
				else if (__lhs.getDate().before(__rhs.getDate())) return -1;
				else return 0;
			}
		});
		
		return _days;
	}

	
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}

	
	public ConferenceObject getConference() {
		// Nothing is looked up while no identifier is set. Once found, the conference stays cached
		// until setConferenceIdentifier clears it.
		if (conference == null && conferenceIdentifier != null) {
			setConference((ConferenceObject)(new ConferenceObjectDataSource()).getObject(conferenceIdentifier));
		}
		return conference;
	}
	public void setConference(ConferenceObject conference) {
		this.conference = conference;
	}
	
	
	public String getConferenceIdentifier() {
		return conferenceIdentifier;
	}
	public void setConferenceIdentifier(String conferenceIdentifier) {
		this.conferenceIdentifier = conferenceIdentifier;
		// Dropping the cached conference makes the next getConference resolve the new identifier
		// instead of returning the old object.
		this.conference = null;
	}
	

	public int getOrder() {
		return order;
	}
	public void setOrder(int order) {
		this.order = order;
	}
	
	
	public List<SessionObject> getSessions() {
		if (sessions == null) {
			// Sessions are fetched for this stream's identifier on first access. A null result
			// makes the next call query again.
			setSessions((new SessionObjectDataSource()).getStreamSessions(getIdentifier()));
		}
		return sessions;
	}
	public void setSessions(List<SessionObject> sessions) {
		this.sessions = sessions;
	}


	public String getShortTitle() {
		return shortTitle;
	}
	public void setShortTitle(String shortTitle) {
		this.shortTitle = shortTitle;
	}


	public String getTextColor() {
		return textColor;
	}
	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}


	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	
}
