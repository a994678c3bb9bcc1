/*
 * Represents one day of a show, identified by its date. equals and hashCode use only the date, so
 * two objects for the same day are equal whatever their text or number. Sessions are fetched by
 * date through SessionObjectDataSource, and the show by showIdentifier through
 * ShowObjectDataSource; each loads on first access and is then cached. getText turns the stored
 * text into a display label, falling back to the weekday name or a numbered default.
 * getTextWithDate joins that label with a full, localised date.
 */
package com.galvador.confapp.model.objects;

import com.galvador.confapp.ConferenceApplication;
import com.galvador.confapp.R;
import com.galvador.confapp.model.datasources.SessionObjectDataSource;
import com.galvador.confapp.model.datasources.ShowObjectDataSource;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DayObject {
	protected Date date;
	protected long id;
	protected int number;
	protected List<SessionObject> sessions;
	protected ShowObject show;
	protected String showIdentifier;
	protected String text;
	
	public long getId() {
		return id;
	}
	
	/**
	 * Takes an int although the id field is a long.
	 */
	public void _setId(int id) {
		this.id = id;
	}

	public String getTextWithDate() {
		Locale l;
		// When the default locale is the UK one, the full date is formatted with US conventions
		// instead.
		String locale = Locale.getDefault().toString();
		if (locale.equals(Locale.UK.toString()))
			l = Locale.US;
		else
			l = Locale.getDefault();
		DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.FULL, l);
		
		// For placeholder text ("-", empty, or a single space) only the full date is returned,
		// because getText would just repeat the weekday. Otherwise the label is combined with the
		// date; for null text that label is the numbered default.
		if (this.text != null && (this.text.equals("-") || this.text.equals("") || this.text.equals(" "))) {
			return dateFormat.format(this.getDate());
		} else {
			return ConferenceApplication.getAppContext().getResources().getString(R.string.day_titledate_format, this.getText(), dateFormat.format(this.getDate()));
		}
	}

	public Date getDate() {
		return date;
	}

	public long getDateTime() {
		return this.date.getTime();
	}
	
	public String getDateString() {
		// Uses a fixed year-month-day pattern with zero-padded month and day; date must be set.
		SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd");
		return dateFmt.format(this.date);
	}
	
	public void setDate(Date date) {
		this.date = date;
	}

	public void setDate(long date) {
		this.date = date == 0 ? null : new Date(date);
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public List<SessionObject> getSessions() {
		if (this.sessions == null) {
			SessionObjectDataSource ds = new SessionObjectDataSource();
			this.setSessions(ds.getDaySessions(this.date));
		}

		return this.sessions;
	}

	public void setSessions(List<SessionObject> sessions) {
		this.sessions = sessions;
	}

	public ShowObject getShow() {
		if (show == null && this.showIdentifier != null) {
			ShowObjectDataSource ds = new ShowObjectDataSource();
			show = (ShowObject)ds.getObject(this.showIdentifier);
		}

		return show;
	}
	
	public String getShowIdentifier() {
		return this.showIdentifier;
	}

	public void setShowIdentifier(String identifier) {
		this.showIdentifier = identifier;
		this.show = null;
	}
	
	public String getText() {
		// Placeholder text is checked first, so "" gives the weekday name (for example "Monday")
		// rather than the default. Null or the literal "null" gives the numbered default title.
		if (this.text != null && (this.text.equals("-") || this.text.equals("") || this.text.equals(" "))) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE");
			return dateFormat.format(this.date);
		} else if (this.text == null || this.text.length() <= 0 || this.text.equals("null")) {
			return ConferenceApplication.getAppContext().getResources().getString(R.string.day_title_defaultformat, this.number);
		} else {
			return this.text;
		}
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		
		return this.getClass().getName() + "@" + System.identityHashCode(this) + " {" +
										"date = " + getDate() + ", " +
										"number = " + getNumber() + ", " +
										"text = " + getText() + ("}");
	}
	
	@Override
	public boolean equals(Object aThat) {
		
		boolean result = true;
		
		if (aThat instanceof DayObject) {
			DayObject that = ((DayObject)aThat);
			result = this.getDate().equals(that.getDate());
		} else {
			result = false;
		}
		
		return result;
	}

	@Override
	public int hashCode() {
		// Hashes the date, the same field equals compares, with 0 for a missing date.
		return this.date == null ? 0 : this.date.hashCode();
	}
}
