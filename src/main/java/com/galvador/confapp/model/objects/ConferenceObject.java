/*
 * Holds one conference's display data, dates and links. The show and the stream list load on first
 * access and are then cached. getShow() looks up the show by showIdentifier through
 * ShowObjectDataSource, and getStreams() asks StreamObjectDataSource for the streams matching this
 * object's identifier. setShowIdentifier clears the cached show so the next getShow() loads the
 * show for the new identifier. Dates can be set as a Date or as a millisecond count, where 0 means
 * no date.
 */
package com.galvador.confapp.model.objects;

import com.galvador.confapp.model.datasources.ShowObjectDataSource;
import com.galvador.confapp.model.datasources.StreamObjectDataSource;

import java.util.Date;
import java.util.List;

public class ConferenceObject extends DataFilteringObject {
	protected String color;
	protected String contact;
	protected Date dateEnd;
	protected Date dateStart;
	protected int form;
	protected ImageObject logo;
	protected int shortCourse;
	protected ShowObject show;
	private String showIdentifier;
	protected List<StreamObject> streams;
	protected String synopsis;
	protected String textColor;
	protected String title;
	
	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public Date getDateEnd() {
		return dateEnd;
	}

	public long getDateEndTime() {
		return dateEnd.getTime();
	}
	
	public void setDateEnd(Date dateEnd) {
		this.dateEnd = dateEnd;
	}

	public void setDateEnd(long dateEnd) {
		this.dateEnd = dateEnd == 0 ? null : new Date(dateEnd);
	}
	
	public Date getDateStart() {
		return dateStart;
	}

	public long getDateStartTime() {
		return dateStart.getTime();
	}
	
	public void setDateStart(Date dateStart) {
		this.dateStart = dateStart;
	}

	public void setDateStart(long dateStart) {
		this.dateStart = dateStart == 0 ? null : new Date(dateStart);
	}
	
	public int getForm() {
		return form;
	}

	public void setForm(int form) {
		this.form = form;
	}

	public ImageObject getLogo() {
		return logo;
	}

	public void setLogo(ImageObject logo) {
		this.logo = logo;
		
		if (this.logo != null) {
			// Points the logo back at this conference as its owner; a null logo is stored without
			// that step.
			this.logo.owner = this;
		}
	}
	
	public int getShortCourse() {
		return shortCourse;
	}

	public void setShortCourse(int shortCourse) {
		this.shortCourse = shortCourse;
	}

	public ShowObject getShow() {
		// Looks up only when nothing is cached and an identifier exists; with no identifier the
		// show stays null.
		if (this.show == null && this.showIdentifier != null) {
			ShowObjectDataSource ds = new ShowObjectDataSource();
			this.setShow((ShowObject)ds.getObject(this.showIdentifier));
		}

		return this.show;
	}

	public void setShow(ShowObject show) {
		this.show = show;
	}
	
	public String getShowIdentifier() {
		return this.showIdentifier;
	}

	public void setShowIdentifier(String identifier) {
		this.showIdentifier = identifier;
		this.show = null;
	}
	
	public List<StreamObject> getStreams() {
		// Streams are fetched once and then reused; a null list leads to another lookup on the
		// next call.
		if (this.streams == null) {
			StreamObjectDataSource ds = new StreamObjectDataSource();
			this.setStreams(ds.getConferenceStreams(this.getIdentifier()));
		}

		return this.streams;
	}

	public void setStreams(List<StreamObject> streams) {
		this.streams = streams;
	}
	
	public String getSynopsis() {
		return synopsis;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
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
