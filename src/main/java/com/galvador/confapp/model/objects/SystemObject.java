/*
 * Keeps app-wide settings (a language and a schedule alert interval) plus one last-updated date
 * for each content type named in UpdatedDate. getUpdated and setUpdated map each enum value to its
 * own field. Their long overloads treat 0 as "no date" in both directions, so a stored 0 reads
 * back as null. equals compares only id.
 */
package com.galvador.confapp.model.objects;

import java.util.Date;

/**
 * System object to store 'updated' dates for each content type to check if update is necessary
 * 
 */
public class SystemObject {
	
	public enum UpdatedDate {
		Exhibitors,
		Floorplans,
		Highlights,
		News,
		Programme,
		ShowEvents,
		Shows,
		UsefulInformation
	}
	
	private int id;
	private String currentLanguage;
	private int scheduleAlertInterval;
	private Date dateUpdatedExhibitors;
	private Date dateUpdatedFloorplans;
	private Date dateUpdatedHighlights;
	private Date dateUpdatedNews;
	private Date dateUpdatedProgramme;
	private Date dateUpdatedShowEvents;
	private Date dateUpdatedShows;
	private Date dateUpdatedUsefulInformation;
	
	
	public int getId() {
		return id;
	}
	public void _setId(int id) {
		this.id = id;
	}
	
	
	public String getCurrentLanguage() {
		return currentLanguage;
	}
	public void setCurrentLanguage(String currentLanguage) {
		this.currentLanguage = currentLanguage;
	}
	
	
	public int getScheduleAlertInterval() {
		return scheduleAlertInterval;
	}
	public void setScheduleAlertInterval(int scheduleAlertInterval) {
		this.scheduleAlertInterval = scheduleAlertInterval;
	}
	
	
	/**
	 * Every enum value has a case, so the default branch is reached by none of them. A null type
	 * throws, as any switch on a null enum does.
	 */
	public Date getUpdated(UpdatedDate type) {
		switch (type) {
			case Exhibitors:
				return dateUpdatedExhibitors;
			case Floorplans:
				return dateUpdatedFloorplans;
			case Highlights:
				return dateUpdatedHighlights;
			case News:
				return dateUpdatedNews;
			case Programme:
				return dateUpdatedProgramme;
			case ShowEvents:
				return dateUpdatedShowEvents;
			case Shows:
				return dateUpdatedShows;
			case UsefulInformation:
				return dateUpdatedUsefulInformation;
			default:
				return null;
		}
	}
	/**
	 * An unset date reads as 0, the epoch, so any later timestamp compares as newer than it.
	 */
	public long getUpdatedTime(UpdatedDate type) {
		Date _date = getUpdated(type);
		return _date != null ? _date.getTime() : 0;
	}
	public void setUpdated(UpdatedDate type, Date value) {
		switch (type) {
			case Exhibitors:
				dateUpdatedExhibitors = value;
				break;
			case Floorplans:
				dateUpdatedFloorplans = value;
				break;
			case Highlights:
				dateUpdatedHighlights = value;
				break;
			case News:
				dateUpdatedNews = value;
				break;
			case Programme:
				dateUpdatedProgramme = value;
				break;
			case ShowEvents:
				dateUpdatedShowEvents = value;
				break;
			case Shows:
				dateUpdatedShows = value;
				break;
			case UsefulInformation:
				dateUpdatedUsefulInformation = value;
				break;
		}
	}
	/**
	 * 0 is stored as null, matching getUpdatedTime, so saving and reloading an unset date keeps it
	 * unset.
	 */
	public void setUpdated(UpdatedDate type, long value) {
		setUpdated(type, value == 0 ? null : new Date(value));
	}
	
	
	/**
	 * Only the dates are cleared; id, language and alert interval keep their values.
	 */
	public void clearUpdatedDates() {
		dateUpdatedExhibitors = null;
		dateUpdatedFloorplans = null;
		dateUpdatedHighlights = null;
		dateUpdatedNews = null;
		dateUpdatedProgramme = null;
		dateUpdatedShowEvents = null;
		dateUpdatedShows = null;
		dateUpdatedUsefulInformation = null;
	}
	
	
	/**
	 * Two objects with the same id are equal whatever their other fields hold.
	 */
	@Override
	public boolean equals(Object __o) {
		if (__o instanceof SystemObject)
			return id == ((SystemObject)__o).id;
		else return super.equals(__o);
	}
}
