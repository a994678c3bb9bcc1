/*
 * Holds an exhibitor's contact details, stand and related records, and builds display text from
 * them. Representatives, events and press releases are loaded by this object's identifier through
 * their data sources on first access and then cached; appointments are only held as set.
 * getPressReleaseAboutText builds a multi-line "label: value" block, skips empty fields, and bolds
 * each label by finding it in the built text. getStandRepsListed supplies that block's list of rep
 * names. getNameAbbreviated derives and caches a short name when none was set.
 */
package com.galvador.confapp.model.objects;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.galvador.confapp.ConferenceApplication;
import com.galvador.confapp.R;
import com.galvador.confapp.model.datasources.ExhibitorRepObjectDataSource;
import com.galvador.confapp.model.datasources.NewsExhibitorObjectDataSource;
import com.galvador.confapp.model.datasources.ShowEventObjectDataSource;

import java.util.List;

public class ExhibitorObject extends DataObject {
	protected DataAddressObject address;
	protected List<AppointmentObject> appointments;
	protected String email;
	protected List<ShowEventObject> events;
	protected String fax;
	protected ImageObject logo;
	protected String name;
	protected String nameAbbreviated;
	protected String nameFloorplan;
	protected List<NewsExhibitorObject> pressReleases;
	protected String standNumber;
	protected List<ExhibitorRepObject> standReps;
	protected String summary;
	protected String telephone;
	protected String website;

	/**
	 * Names of four characters or fewer are left out, for one rep or many. Reps "Ann Lee" and "Bo"
	 * give "Ann Lee", and "Bo" alone gives an empty string.
	 */
	public String getStandRepsListed() {
		List<ExhibitorRepObject> reps = this.getStandReps();
		
		if (reps == null || reps.size() == 0) return "";
		
		if (reps.size() == 1) {
			String fullName = reps.get(0).getFullName();
			
			return fullName.length() > 4 ? fullName : "";
		} else {
			StringBuilder rtn = new StringBuilder();
			
			for (ExhibitorRepObject rep: reps) {
				if (rep.getFullName().length() > 4) {
					// The separator is added only once a name is already present, so skipped names
					// leave no stray commas.
					if (rtn.length() > 0) {
						rtn.append(", ");
					}
					
					rtn.append(rep.getFullName());
				}
			}
			
			return rtn.toString();
		}
	}
	
	public Spannable getPressReleaseAboutText() {
		Resources r = ConferenceApplication.getAppContext().getResources();
		
		// boldPairs holds the start and end offset of each label. Its eight rows match the eight
		// possible lines, since the address adds at most one. Rows past the last filled one keep
		// their default {0,0}.
		int boldPairIdx = 0;
		int[][] boldPairs = new int[8][2];
		final StringBuilder rtn = new StringBuilder();
		
		if (this.getName() != null && this.getName().length() > 0) {
			rtn.append(r.getString(R.string.exhibitor_info_format, r.getString(R.string.exhibitor_field_title_name), this.getName()));
			rtn.append("\n");
			// Formatting the same pattern with an empty value yields the text around the value.
			// Its first position in the buffer gives the range to bold.
			final String instr = r.getString(R.string.exhibitor_info_format, r.getString(R.string.exhibitor_field_title_name), "");
			final int barLoc = rtn.indexOf(instr);
			boldPairs[boldPairIdx][0] = barLoc;
			boldPairs[boldPairIdx++][1] = barLoc + instr.length();
		}

		if (this.getStandNumber() != null && this.getStandNumber().length() > 0) {
			rtn.append(r.getString(R.string.exhibitor_info_format, r.getString(R.string.exhibitor_field_title_stand), this.getStandNumber()));
			rtn.append("\n");
			final String instr = r.getString(R.string.exhibitor_info_format, r.getString(R.string.exhibitor_field_title_stand), "");
			final int barLoc = rtn.indexOf(instr);
			boldPairs[boldPairIdx][0] = barLoc;
			boldPairs[boldPairIdx++][1] = barLoc + instr.length();
		}
		
		// This line appears whenever the list is non-empty, even when every name is too short for
		// getStandRepsListed and the value is empty.
		if (this.getStandReps() != null && this.getStandReps().size() > 0) {
			rtn.append(r.getString(R.string.exhibitor_info_format, r.getString(R.string.exhibitor_field_title_standrep), this.getStandRepsListed()));
			rtn.append("\n");
			final String instr = r.getString(R.string.exhibitor_info_format, r.getString(R.string.exhibitor_field_title_standrep), "");
			final int barLoc = rtn.indexOf(instr);
			boldPairs[boldPairIdx][0] = barLoc;
			boldPairs[boldPairIdx++][1] = barLoc + instr.length();
		}
		
		// The full address is used only when it is longer than 10 characters; otherwise the first
		// address line, if present, is shown instead.
		if (this.getAddress() != null && this.getAddress().getFull() != null && this.getAddress().getFull().length() > 10) {
			rtn.append(r.getString(R.string.exhibitor_info_format, r.getString(R.string.exhibitor_field_title_address), this.getAddress().getFull()));
			rtn.append("\n");
			final String instr = r.getString(R.string.exhibitor_info_format, r.getString(R.string.exhibitor_field_title_address), "");
			final int barLoc = rtn.indexOf(instr);
			boldPairs[boldPairIdx][0] = barLoc;
			boldPairs[boldPairIdx++][1] = barLoc + instr.length();
		} else if (this.getAddress() != null && this.getAddress().getAddress1() != null && this.getAddress().getAddress1().length() > 0) {
			rtn.append(r.getString(R.string.exhibitor_info_format, r.getString(R.string.exhibitor_field_title_address), this.getAddress().getAddress1()));
			rtn.append("\n");
			final String instr = String.format(r.getString(R.string.exhibitor_info_format), r.getString(R.string.exhibitor_field_title_address), "");
			final int barLoc = rtn.indexOf(instr);
			boldPairs[boldPairIdx][0] = barLoc;
			boldPairs[boldPairIdx++][1] = barLoc + instr.length();
		}

		if (this.getTelephone() != null && this.getTelephone().length() > 0) {
			rtn.append(r.getString(R.string.exhibitor_info_format, r.getString(R.string.exhibitor_field_title_telephone), this.getTelephone()));
			rtn.append("\n");
			final String instr = String.format(r.getString(R.string.exhibitor_info_format), r.getString(R.string.exhibitor_field_title_telephone), "");
			final int barLoc = rtn.indexOf(instr);
			boldPairs[boldPairIdx][0] = barLoc;
			boldPairs[boldPairIdx++][1] = barLoc + instr.length();
		}

		if (this.getFax() != null && this.getFax().length() > 0) {
			rtn.append(r.getString(R.string.exhibitor_info_format, r.getString(R.string.exhibitor_field_title_fax), this.getFax()));
			rtn.append("\n");
			final String instr = String.format(r.getString(R.string.exhibitor_info_format), r.getString(R.string.exhibitor_field_title_fax), "");
			final int barLoc = rtn.indexOf(instr);
			boldPairs[boldPairIdx][0] = barLoc;
			boldPairs[boldPairIdx++][1] = barLoc + instr.length();
		}
		
		if (this.getEmail() != null && this.getEmail().length() > 0) {
			rtn.append(r.getString(R.string.exhibitor_info_format, r.getString(R.string.exhibitor_field_title_email), this.getEmail()));
			rtn.append("\n");
			final String instr = r.getString(R.string.exhibitor_info_format, r.getString(R.string.exhibitor_field_title_email), "");
			final int barLoc = rtn.indexOf(instr);
			boldPairs[boldPairIdx][0] = barLoc;
			boldPairs[boldPairIdx++][1] = barLoc + instr.length();
		}	
		
		if (this.getWebsite() != null && this.getWebsite().length() > 0) {
			rtn.append(r.getString(R.string.exhibitor_info_format, r.getString(R.string.exhibitor_field_title_website), this.getWebsite()));
			rtn.append("\n");
			final String instr = r.getString(R.string.exhibitor_info_format, r.getString(R.string.exhibitor_field_title_website), "");
			final int barLoc = rtn.indexOf(instr);
			boldPairs[boldPairIdx][0] = barLoc;
			boldPairs[boldPairIdx++][1] = barLoc + instr.length();
		}

		Spannable styledRtn = new SpannableString(rtn);
		
		// Every row of boldPairs is applied, giving each recorded label a bold span over its
		// start-to-end range.
		for (int[] pair: boldPairs) {
			styledRtn.setSpan(new StyleSpan(Typeface.BOLD), pair[0], pair[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		return styledRtn;
	}

	public String getTelephoneURL() {
		return "tel://" + this.getTelephone().replace(" ", "");
	}
	
	public DataAddressObject getAddress() {
		return address;
	}

	public void setAddress(DataAddressObject address) {
		this.address = address;
	}
	
	public List<AppointmentObject> getAppointments() {
		return appointments;
	}

	public void setAppointments(List<AppointmentObject> appointments) {
		this.appointments = appointments;
	}
	
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
	
	public List<ShowEventObject> getEvents() {
		if (this.events == null) {
			ShowEventObjectDataSource ds = new ShowEventObjectDataSource();
			this.setEvents(ds.getExhibitorEvents(this.getIdentifier()));
		}
		
		return events;
	}

	public void setEvents(List<ShowEventObject> events) {
		this.events = events;
	}
	
	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public ImageObject getLogo() {
		return logo;
	}

	public void setLogo(ImageObject logo) {
		this.logo = logo;
		
		if (this.logo != null) {
			// Sets the logo's owner back-reference to this exhibitor.
			this.logo.owner = this;
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNameAbbreviated() {
		// Derived only when no abbreviation is set. The result is cached in nameAbbreviated, so
		// later name changes do not alter it until it is cleared.
		if (this.nameAbbreviated == null || this.nameAbbreviated.length() == 0) {
			if (this.getName() != null) {
				String alt = "";
				// Splitting on single spaces can give empty pieces for repeated spaces; those
				// pieces, and words made only of brackets, add no initial.
				String[] bits = this.getName().split(" ");
				
				if (bits.length == 1) {
					this.nameAbbreviated = bits[0];
				} else {
					// A single word, or a first word of at most six characters, is used as is; a
					// longer first word leads to initials. "Riverside Tools (North)" gives "RTN",
					// and "Blue Harbour Supplies" gives "Blue".
					if (bits[0].length() <= 6) {
						this.nameAbbreviated = bits[0];
					} else {
						for (String bit: bits) {
							String t = bit.replace("(", "").replace(")", "");
							
							if (t.length() > 0) {
								alt += t.substring(0, 1);	
							}
						}
						
						this.nameAbbreviated = alt;
					}
				}
			} else {
				// A null name returns an empty string without caching it.
				return "";
			}
		}
		
		return this.nameAbbreviated;
	}

	public void setNameAbbreviated(String nameAbbreviated) {
		this.nameAbbreviated = nameAbbreviated;
	}
	
	public String getNameFloorplan() {
		return nameFloorplan;
	}

	public void setNameFloorplan(String nameFloorplan) {
		this.nameFloorplan = nameFloorplan;
	}
	
	public List<NewsExhibitorObject> getPressReleases() {
		if (this.pressReleases == null) {
			NewsExhibitorObjectDataSource ds = new NewsExhibitorObjectDataSource();
			this.setPressReleases(ds.getExhibitorNews(this.getIdentifier()));
		}
		
		return pressReleases;
	}

	public void setPressReleases(List<NewsExhibitorObject> pressReleases) {
		this.pressReleases = pressReleases;
	}

	public String getStandNumber() {
		return standNumber;
	}

	public void setStandNumber(String standNumber) {
		this.standNumber = standNumber;
	}
	
	public List<ExhibitorRepObject> getStandReps() {
		// Reps are fetched once by identifier and reused, like events and press releases; a null
		// result leads to another lookup next time.
		if (this.standReps == null) {
			ExhibitorRepObjectDataSource ds = new ExhibitorRepObjectDataSource();
			this.setStandReps(ds.getExhibitorReps(this.getIdentifier()));
		}
		
		return this.standReps;
	}

	public void setStandReps(List<ExhibitorRepObject> standReps) {
		this.standReps = standReps;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
	
	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	
	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}
}
