/*
 * Holds one show's settings as loaded data: its dates, display colors, feature flags, locale and
 * time zone strings, and lists of conferences, days and sponsors, most behind plain getters and
 * setters. On top of that it derives display values: a date-range label from the start and end
 * dates, string resource ids chosen by the conference type, and a count of conferences that have a
 * form. The conference list is loaded on demand from ConferenceObjectDataSource by the show's
 * identifier whenever it is null or empty. The registration count, the two non-highlight title-id
 * methods and toString can therefore each reach the data source. Dates are kept as Date objects,
 * the long setters turn 0 into null, and the date methods need both dates set.
 */
package com.galvador.confapp.model.objects;

import com.galvador.confapp.R;
import com.galvador.confapp.model.datasources.ConferenceObjectDataSource;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * getIdentifier comes from DataObject and is the key getConferences passes to the data source. The
 * setters store values as given with no checks, so callers own the consistency of dates, types and
 * colors.
 */
public class ShowObject extends DataObject {
	protected int appRegistration;
	protected List<String> assetDownloads;
	protected String backgroundColor;
	/**
	 * Only read back through its getter; the two highlight title-id methods switch on
	 * conferenceType, not on this field.
	 */
	protected int conferenceHighlightsType;
	/**
	 * Picks the string resources in the four title-id methods: 2 to 6 have their own case labels,
	 * and any other value, 0 included, falls to the default branch.
	 */
	protected int conferenceType;
	/**
	 * Cache filled by getConferences; while it is null or empty, the next read queries the data
	 * source again.
	 */
	protected List<ConferenceObject> conferences;
	protected String contact;
	protected boolean current;
	/**
	 * Null after setDateEnd(0L); getDateEndTime and getFullDateText read it directly, so both need
	 * it set.
	 */
	protected Date dateEnd;
	/**
	 * Null after setDateStart(0L); getDateStartTime and getFullDateText read it directly.
	 */
	protected Date dateStart;
	/**
	 * Returned exactly as set, with no on-demand loading, unlike conferences.
	 */
	protected List<DayObject> days;
	protected String emptyTextColor;
	protected boolean exhibitionEnabled;
	protected int exhibitionVisitorPassType;
	protected String exhibitionVisitorPassURL;
	protected boolean exhibitorImagesEnabled;
	protected String fasttrackButtonColor;
	protected String fasttrackButtonTextColor;
	protected String homeButtonColor;
	protected String homeButtonTextColor;
	protected boolean iboardEnabled;
	protected String icsLocale;
	protected String locale;
	protected String location;
	protected String magazineWebsiteURL;
	protected String navigationColor;
	protected String navigationTextColor;
	protected String registerButtonColor;
	protected String registerButtonTextColor;
	protected String registrationButtonColor;
	protected String registrationButtonOptoutTextColor;
	protected String registrationButtonTextColor;
	protected String registrationHeaderColor;
	protected String registrationHeadingColor;
	protected String registrationHeadingDetailColor;
	protected String registrationTitleColor;
	protected String registrationToggleTextColor;
	protected List<ShowSponsorObject> sponsors;
	protected boolean statusBarContentLight;
	protected boolean statusBarHomeLight;
	protected String tileHeaderTextColor;
	protected String tileLabelTextColor;
	protected String tileNavActiveColor;
	protected String tileNavInactiveColor;
	protected String tileTintColor;
	protected String tileTintFasttrackColor;
	protected String tileTintRegisterColor;
	/**
	 * Only stored and returned; getFullDateText works in the device's default time zone, not this
	 * one.
	 */
	protected String timezone;
	protected String title;
	protected String toolbarTextColor;
	protected int year;

	/**
	 * Counts conferences whose form number is above zero, so forms 0, 3 and 1 give 2. It goes
	 * through getConferences, so it may trigger a load, and a show with no conferences gives 0.
	 */
	public int numberOfConferenceRegistrations() {
		int result = 0;
		for (ConferenceObject conference: getConferences()) {
			if (conference.getForm() > 0) {
				result++;
			}
		}
		return result;
	}

	/**
	 * Builds a short date-range label, choosing its layout by whether the start and end months
	 * differ. Only month and day numbers are compared, the printed year comes from dateEnd, and
	 * Calendar.getInstance and the formatters use the device's default time zone and locale, so
	 * month names follow the device language.
	 */
	public String getFullDateText() {
		// set up calendar and formatters to use later
		Calendar c = Calendar.getInstance();
		// No comma in this pattern, so a single-day show prints as e.g. "Mar 5 2024". The
		// cross-month branch cuts the last five characters from this output, relying on it ending
		// in a space and a four-digit year.
		DateFormat formatFullDate = new SimpleDateFormat("MMM d yyyy", Locale.getDefault());
		DateFormat formatMonthText = new SimpleDateFormat("MMM", Locale.getDefault());
		DateFormat formatYearText = new SimpleDateFormat("yyyy", Locale.getDefault());
		// get day and month at both ends of the show
		c.setTime(getDateStart());
		int dayStart = c.get(Calendar.DAY_OF_MONTH);
		int monthStart = c.get(Calendar.MONTH);
		// The start's day and month are already read, because this second setTime overwrites the
		// shared Calendar.
		c.setTime(getDateEnd());
		int dayEnd = c.get(Calendar.DAY_OF_MONTH);
		int monthEnd = c.get(Calendar.MONTH);
		// check whether the show spans two months
		if (monthStart != monthEnd) {
			// set up the day-by-day list
			Date dateStart = getDateStart();
			// This steps one calendar day at a time, keeping the start's time of day. For Mar
			// 30 to Apr 2 it gives "Mar 30, 31, Apr 1, 2, 2024", with the first month's name
			// shown once before its first day.
			Date dateNext = LandingPageObject.nextDay(dateStart);
			// From here on, dateStart is a local that shadows the field and moves forward one day
			// per pass, with dayStart kept in step; dateEnd still means the field.
			boolean loop = true;
			StringBuilder result = new StringBuilder();
			while (loop) {
				c.setTime(dateNext);
				int dayNext = c.get(Calendar.DAY_OF_MONTH);
				int monthNext = c.get(Calendar.MONTH);
				// Each pass either appends the current day and advances, or, once the following
				// day is in dateEnd's month, writes the rest and stops. For Mar 31 to Apr 2 the
				// first pass already sees Apr 1 in the final month with an empty result, giving
				// "Mar 31, Apr 1, 2, 2024".
				if (monthNext != monthEnd) {
					// next day is not yet in the final month
					if (result.length() == 0) {
						// The result is empty only on the first pass, so the starting month's name
						// is written once, before its first day.
						result.append(formatMonthText.format(dateStart)).append(" ");
					}
					result.append(dayStart);
					result.append(", ");
					// advance dates
					dateStart = dateNext;
					dayStart = dayNext;
					dateNext = LandingPageObject.nextDay(dateStart);
					// Compares exact milliseconds against dateEnd, so the start's time of day
					// affects when this exit is taken.
					if (dateStart.getTime() < getDateEndTime()) {
						loop = true;
					} else {
						loop = false;
					}
				} else {
					// next day is in the final month so add the final days and exit
					loop = false;
					// full date without the trailing " yyyy"
					String fullDate = formatFullDate.format(dateStart);
					// An empty result means the start day was the last of its month, so the full
					// date minus " yyyy" supplies the month name too; otherwise the month is
					// already written and only the day number is added.
					result.append(result.length() == 0 ? fullDate.substring(0, fullDate.length() - 5)
							: String.valueOf(dayStart));
					// dateEnd here is the field, so this names the final month.
					result.append(", " + formatMonthText.format(dateEnd) + " ");
					// Lists the final month's days from the first one reached up to the day before
					// dayEnd; dayEnd follows separately, then the year.
					for (int i = dayNext; i < dayEnd; i++) {
						result.append(i).append(", ");
					}
					result.append(dayEnd);
					result.append(", ");
					result.append(formatYearText.format(dateEnd));
				}
			}
			return result.toString();
		} else {
			// check for a single day at the end
			if (dayStart == dayEnd) {
				// Same month number and same day is treated as a one-day show and printed through
				// the full-date pattern.
				return formatFullDate.format(getDateEnd());
			} else {
				// run through all the dates in the month
				StringBuilder result = new StringBuilder();
				// The month name comes from dateEnd, which shares the start's month in this
				// branch. For Mar 3 to Mar 5 the loop below gives "Mar 3, 4, 5, 2024".
				result.append(formatMonthText.format(dateEnd)).append(" ");
				int index = dayStart;
				// Inclusive of both ends; if dayStart is greater than dayEnd no days are listed
				// and only the month and year print.
				while (index <= dayEnd) {
					result.append(index).append(", ");
					index++;
				}
				result.append(formatYearText.format(dateEnd));
				return result.toString();
			}
		}
	}

	/**
	 * Get a string resource for a conference of this show type
	 *
	 * use for tiles, etc
	 *
	 * @return
	 */
	public int getConferenceTileTitleId() {
		// get the string using the type
		switch (getConferenceType()) {
			// Type 5 gets its own tile resource here, while getConferenceTitleId maps 5 to the
			// single-conference page title.
			case 6:
				return R.string.show_conference_type_techdemo;
			case 5:
				return R.string.show_conference_type_conferencecourse;
			case 3:
				return R.string.show_conference_type_course;
			case 4:
				return R.string.show_conference_type_workshop;
			case 2:
				return R.string.show_conference_type_forum;
			default:
				// Any unlisted type picks the plural form when more than one conference exists;
				// getConferences may load them from the data source first.
				if (getConferences().size() > 1) {
					return R.string.show_conference_type_conference_multiple;
				} else {
					return R.string.show_conference_type_conference;
				}
			}
	}

	/**
	 * Get a string resource for a conference of this show type
	 *
	 * use for headers, etc
	 *
	 * @return
	 */
	public int getConferenceTitleId() {
		// get the string using the type
		switch (getConferenceType()) {
			// Type 5 returns the same resource as the default single-conference case, without
			// looking at the conference count.
			case 6:
				return R.string.page_title_techdemo;
			case 5:
				return R.string.page_title_conference;
			case 3:
				return R.string.page_title_course;
			case 4:
				return R.string.page_title_workshop;
			case 2:
				return R.string.page_title_forum;
			default:
				// Same count check as getConferenceTileTitleId, so this call can also load
				// conferences.
				if (getConferences().size() > 1) {
					return R.string.page_title_conference_multiple;
				} else {
					return R.string.page_title_conference;
				}
		}
	}

	/**
	 * Get a string resource for highlights of this show type
	 *
	 * use for tiles, etc
	 *
	 * @return
	 */
	public int getConferenceHighlightTileTitleId() {
		// get the string using the conference type
		switch (getConferenceType()) {
			// No count check here: type 5 and every unlisted type share the conference highlights
			// resource, so this method never loads conferences.
			case 6:
				return R.string.tilemenu_title_highlights_techdemo;
			case 5:
				return R.string.tilemenu_title_highlights_conference;
			case 3:
				return R.string.tilemenu_title_highlights_course;
			case 4:
				return R.string.tilemenu_title_highlights_workshop;
			case 2:
				return R.string.tilemenu_title_highlights_forum;
			default:
				return R.string.tilemenu_title_highlights_conference;
		}
	}

	/**
	 * Get a string resource for highlights of this show type
	 *
	 * use for headers, etc
	 *
	 * @return
	 */
	public int getConferenceHighlightTitleId() {
		// get the string using the conference type
		switch (getConferenceType()) {
			// Mirrors getConferenceHighlightTileTitleId with page-title resources; type 5 and the
			// default both yield the conference highlights title.
			case 6:
				return R.string.page_title_highlights_techdemo;
			case 5:
				return R.string.page_title_highlights_conference;
			case 3:
				return R.string.page_title_highlights_course;
			case 4:
				return R.string.page_title_highlights_workshop;
			case 2:
				return R.string.page_title_highlights_forum;
			default:
				return R.string.page_title_highlights_conference;
		}
	}

	public int getAppRegistration() {
		return appRegistration;
	}

	public void setAppRegistration(int appRegistration) {
		this.appRegistration = appRegistration;
	}

	public List<String> getAssetDownloads() {
		return assetDownloads;
	}

	public void setAssetDownloads(List<String> assetDownloads) {
		this.assetDownloads = assetDownloads;
	}

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public int getConferenceType() {
		return conferenceType;
	}

	public void setConferenceType(int conferenceType) {
		this.conferenceType = conferenceType;
	}

	public int getConferenceHighlightsType() {
		return conferenceHighlightsType;
	}

	public void setConferenceHighlightsType(int conferenceHighlightsType) {
		this.conferenceHighlightsType = conferenceHighlightsType;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public boolean getCurrent() {
		return current;
	}

	public void setCurrent(boolean current) {
		this.current = current;
	}

	public Date getDateEnd() {
		return dateEnd;
	}

	/**
	 * Epoch milliseconds of dateEnd, read straight from the field, so dateEnd must be non-null.
	 * getFullDateText uses it to stop its day-by-day loop.
	 */
	public long getDateEndTime() {
		return dateEnd.getTime();
	}

	public void setDateEnd(Date dateEnd) {
		this.dateEnd = dateEnd;
	}

	/**
	 * 0L stands for no date and stores null; any other value, negative included, becomes a Date
	 * that many milliseconds from the epoch.
	 */
	public void setDateEnd(long dateEnd) {
		this.dateEnd = dateEnd == 0L ? null : new Date(dateEnd);
	}

	public Date getDateStart() {
		return dateStart;
	}

	/**
	 * Counterpart of getDateEndTime for the start; needs a non-null dateStart.
	 */
	public long getDateStartTime() {
		return dateStart.getTime();
	}

	public void setDateStart(Date dateStart) {
		this.dateStart = dateStart;
	}

	/**
	 * Same rule as setDateEnd(long): 0L stores null, anything else a new Date.
	 */
	public void setDateStart(long dateStart) {
		this.dateStart = dateStart == 0L ? null : new Date(dateStart);
	}

	public String getEmptyTextColor() {
		return emptyTextColor;
	}

	public void setEmptyTextColor(String emptyTextColor) {
		this.emptyTextColor = emptyTextColor;
	}

	public boolean getExhibitionEnabled() {
		return exhibitionEnabled;
	}

	public void setExhibitionEnabled(boolean exhibitionEnabled) {
		this.exhibitionEnabled = exhibitionEnabled;
	}

	public int getExhibitionVisitorPassType() {
		return exhibitionVisitorPassType;
	}

	public void setExhibitionVisitorPassType(int exhibitionVisitorPassType) {
		this.exhibitionVisitorPassType = exhibitionVisitorPassType;
	}

	public String getExhibitionVisitorPassURL() {
		return exhibitionVisitorPassURL;
	}

	public void setExhibitionVisitorPassURL(String exhibitionVisitorPassURL) {
		this.exhibitionVisitorPassURL = exhibitionVisitorPassURL;
	}

	public boolean getExhibitorImagesEnabled() {
		return exhibitorImagesEnabled;
	}

	public void setExhibitorImagesEnabled(boolean exhibitorImagesEnabled) {
		this.exhibitorImagesEnabled = exhibitorImagesEnabled;
	}

	public String getFasttrackButtonColor() {
		return fasttrackButtonColor;
	}

	public void setFasttrackButtonColor(String fasttrackButtonColor) {
		this.fasttrackButtonColor = fasttrackButtonColor;
	}

	public String getFasttrackButtonTextColor() {
		return fasttrackButtonTextColor;
	}

	public void setFasttrackButtonTextColor(String fasttrackButtonTextColor) {
		this.fasttrackButtonTextColor = fasttrackButtonTextColor;
	}

	public String getHomeButtonColor() {
		return homeButtonColor;
	}

	public void setHomeButtonColor(String homeButtonColor) {
		this.homeButtonColor = homeButtonColor;
	}

	public String getHomeButtonTextColor() {
		return homeButtonTextColor;
	}

	public void setHomeButtonTextColor(String homeButtonTextColor) {
		this.homeButtonTextColor = homeButtonTextColor;
	}

	public boolean getIboardEnabled() {
		return iboardEnabled;
	}

	public void setIboardEnabled(boolean iboardEnabled) {
		this.iboardEnabled = iboardEnabled;
	}

	public String getIcsLocale() {
		return icsLocale;
	}

	public void setIcsLocale(String icsLocale) {
		this.icsLocale = icsLocale;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getMagazineWebsiteURL() {
		return magazineWebsiteURL;
	}

	public void setMagazineWebsiteURL(String magazineWebsiteURL) {
		this.magazineWebsiteURL = magazineWebsiteURL;
	}

	public String getNavigationColor() {
		return navigationColor;
	}

	public void setNavigationColor(String navigationColor) {
		this.navigationColor = navigationColor;
	}

	public String getNavigationTextColor() {
		return navigationTextColor;
	}

	public void setNavigationTextColor(String navigationTextColor) {
		this.navigationTextColor = navigationTextColor;
	}

	public String getRegisterButtonColor() {
		return registerButtonColor;
	}

	public void setRegisterButtonColor(String registerButtonColor) {
		this.registerButtonColor = registerButtonColor;
	}

	public String getRegisterButtonTextColor() {
		return registerButtonTextColor;
	}

	public void setRegisterButtonTextColor(String registerButtonTextColor) {
		this.registerButtonTextColor = registerButtonTextColor;
	}

	public String getRegistrationButtonColor() {
		return registrationButtonColor;
	}

	public void setRegistrationButtonColor(String registrationButtonColor) {
		this.registrationButtonColor = registrationButtonColor;
	}

	public String getRegistrationButtonOptoutTextColor() {
		return registrationButtonOptoutTextColor;
	}

	public void setRegistrationButtonOptoutTextColor(String registrationButtonOptoutTextColor) {
		this.registrationButtonOptoutTextColor = registrationButtonOptoutTextColor;
	}

	public String getRegistrationButtonTextColor() {
		return registrationButtonTextColor;
	}

	public void setRegistrationButtonTextColor(String registrationButtonTextColor) {
		this.registrationButtonTextColor = registrationButtonTextColor;
	}

	public String getRegistrationHeaderColor() {
		return registrationHeaderColor;
	}

	public void setRegistrationHeaderColor(String registrationHeaderColor) {
		this.registrationHeaderColor = registrationHeaderColor;
	}

	public String getRegistrationHeadingColor() {
		return registrationHeadingColor;
	}

	public void setRegistrationHeadingColor(String registrationHeadingColor) {
		this.registrationHeadingColor = registrationHeadingColor;
	}

	public String getRegistrationHeadingDetailColor() {
		return registrationHeadingDetailColor;
	}

	public void setRegistrationHeadingDetailColor(String registrationHeadingDetailColor) {
		this.registrationHeadingDetailColor = registrationHeadingDetailColor;
	}

	public String getRegistrationTitleColor() {
		return registrationTitleColor;
	}

	public void setRegistrationTitleColor(String registrationTitleColor) {
		this.registrationTitleColor = registrationTitleColor;
	}

	public String getRegistrationToggleTextColor() {
		return registrationToggleTextColor;
	}

	public void setRegistrationToggleTextColor(String registrationToggleTextColor) {
		this.registrationToggleTextColor = registrationToggleTextColor;
	}

	public boolean getStatusBarContentLight() {
		return statusBarContentLight;
	}

	public void setStatusBarContentLight(boolean statusBarContentLight) {
		this.statusBarContentLight = statusBarContentLight;
	}

	public boolean getStatusBarHomeLight() {
		return statusBarHomeLight;
	}

	public void setStatusBarHomeLight(boolean statusBarHomeLight) {
		this.statusBarHomeLight = statusBarHomeLight;
	}

	public String getTileHeaderTextColor() {
		return tileHeaderTextColor;
	}

	public void setTileHeaderTextColor(String tileHeaderTextColor) {
		this.tileHeaderTextColor = tileHeaderTextColor;
	}

	public String getTileLabelTextColor() {
		return tileLabelTextColor;
	}

	public void setTileLabelTextColor(String tileLabelTextColor) {
		this.tileLabelTextColor = tileLabelTextColor;
	}

	public String getTileNavActiveColor() {
		return tileNavActiveColor;
	}

	public void setTileNavActiveColor(String tileNavActiveColor) {
		this.tileNavActiveColor = tileNavActiveColor;
	}

	public String getTileNavInactiveColor() {
		return tileNavInactiveColor;
	}

	public void setTileNavInactiveColor(String tileNavInactiveColor) {
		this.tileNavInactiveColor = tileNavInactiveColor;
	}

	public String getTileTintColor() {
		return tileTintColor;
	}

	public void setTileTintColor(String tileTintColor) {
		this.tileTintColor = tileTintColor;
	}

	public String getTileTintFasttrackColor() {
		return tileTintFasttrackColor;
	}

	public void setTileTintFasttrackColor(String tileTintFasttrackColor) {
		this.tileTintFasttrackColor = tileTintFasttrackColor;
	}

	public String getTileTintRegisterColor() {
		return tileTintRegisterColor;
	}

	public void setTileTintRegisterColor(String tileTintRegisterColor) {
		this.tileTintRegisterColor = tileTintRegisterColor;
	}

	public String getTimezone() {
		return timezone;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getToolbarTextColor() {
		return toolbarTextColor;
	}

	public void setToolbarTextColor(String toolbarTextColor) {
		this.toolbarTextColor = toolbarTextColor;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	/**
	 * A null or empty list triggers a query by this show's identifier, and whatever comes back
	 * replaces the field. So a show with no conferences queries again on every call, and an empty
	 * list passed to setConferences does not prevent the lookup.
	 */
	public List<ConferenceObject> getConferences() {
		// check if we need to load the objects from the database
		if (conferences == null || conferences.size() == 0) {
			conferences = new ConferenceObjectDataSource().getConferences(getIdentifier());
		}
		return conferences;
	}

	/**
	 * A non-empty list stored here is returned by getConferences without touching the data source.
	 */
	public void setConferences(List<ConferenceObject> conferences) {
		this.conferences = conferences;
	}

	public List<DayObject> getDays() {
		return days;
	}

	public void setDays(List<DayObject> days) {
		this.days = days;
	}

	public List<ShowSponsorObject> getSponsors() {
		return sponsors;
	}

	public void setSponsors(List<ShowSponsorObject> sponsors) {
		this.sponsors = sponsors;
	}

	@Override public String toString() {
		// Lists the fields through their getters, so getConferences can query the data source
		// while this string is built. identityHashCode marks the instance whatever hashCode does.
		return getClass().getName() + "@" + System.identityHashCode(this) +
				" { identifier = " + getIdentifier() +
				", appRegistration = " + getAppRegistration() +
				", assetDownloads = " + getAssetDownloads() +
				", backgroundColor = " + getBackgroundColor() +
				", conferenceType = " + getConferenceType() +
				", conferences = " + getConferences() +
				", contact = " + getContact() +
				", current = " + getCurrent() +
				", dateEnd = " + getDateEnd() +
				", dateStart = " + getDateStart() +
				", days = " + getDays() +
				", emptyTextColor = " + getEmptyTextColor() +
				", exhibitionEnabled = " + getExhibitionEnabled() +
				", exhibitionVisitorPassType = " + getExhibitionVisitorPassType() +
				", exhibitionVisitorPassURL = " + getExhibitionVisitorPassURL() +
				", exhibitorImagesEnabled = " + getExhibitorImagesEnabled() +
				", fasttrackButtonColor = " + getFasttrackButtonColor() +
				", fasttrackButtonTextColor = " + getFasttrackButtonTextColor() +
				", homeButtonColor = " + getHomeButtonColor() +
				", homeButtonTextColor = " + getHomeButtonTextColor() +
				", iboardEnabled = " + getIboardEnabled() +
				", icsLocale = " + getIcsLocale() +
				", locale = " + getLocale() +
				", location = " + getLocation() +
				", magazineWebsiteURL = " + getMagazineWebsiteURL() +
				", navigationColor = " + getNavigationColor() +
				", navigationTextColor = " + getNavigationTextColor() +
				", registerButtonColor = " + getRegisterButtonColor() +
				", registerButtonTextColor = " + getRegisterButtonTextColor() +
				", registrationButtonColor = " + getRegistrationButtonColor() +
				", registrationButtonOptoutTextColor = " + getRegistrationButtonOptoutTextColor() +
				", registrationButtonTextColor = " + getRegistrationButtonTextColor() +
				", registrationHeaderColor = " + getRegistrationHeaderColor() +
				", registrationHeadingColor = " + getRegistrationHeadingColor() +
				", registrationHeadingDetailColor = " + getRegistrationHeadingDetailColor() +
				", registrationTitleColor = " + getRegistrationTitleColor() +
				", registrationToggleTextColor = " + getRegistrationToggleTextColor() +
				", sponsors = " + getSponsors() +
				", statusBarContentLight = " + getStatusBarContentLight() +
				", statusBarHomeLight = " + getStatusBarHomeLight() +
				", tileHeaderTextColor = " + getTileHeaderTextColor() +
				", tileLabelTextColor = " + getTileLabelTextColor() +
				", tileNavActiveColor = " + getTileNavActiveColor() +
				", tileNavInactiveColor = " + getTileNavInactiveColor() +
				", tileTintColor = " + getTileTintColor() +
				", tileTintFasttrackColor = " + getTileTintFasttrackColor() +
				", tileTintRegisterColor = " + getTileTintRegisterColor() +
				", timezone = " + getTimezone() +
				", title = " + getTitle() +
				", toolbarTextColor = " + getToolbarTextColor() +
				", year = " + getYear() +
				", }";
	}

	/**
	 * Returns false for every show; nothing here reads the dates or the current flag.
	 */
	public boolean isUpcoming() { return false;}
}
