/*
 * Holds a conference speaker's profile and reaches the speaker's moderating roles, panels and
 * presentations through data sources keyed by this object's identifier. Each list is loaded on
 * first access and kept in its field until its setter replaces it. getBioAndModerating combines
 * the stored bio with the titles of the groups whose sessions the speaker moderates, and
 * getFullName formats the two name fields through a string resource. The image setters point each
 * image's owner back at this speaker.
 */
package com.galvador.confapp.model.objects;

import android.content.res.Resources;

import com.galvador.confapp.ConferenceApplication;
import com.galvador.confapp.R;
import com.galvador.confapp.model.datasources.ModeratorObjectDataSource;
import com.galvador.confapp.model.datasources.PanelObjectDataSource;
import com.galvador.confapp.model.datasources.PresentationObjectDataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Data object: Speaker
 * 
 */
public class SpeakerObject extends DataObject {
	
	protected String bio;
	protected ImageObject companyLogo;
	protected String companyName;
	protected String email;
	protected String familyName;
	protected String firstName;
	protected String jobTitle;
	protected String location;
	protected List<ModeratorObject> moderating;
	protected List<PanelObject> panels;
	protected ImageObject photo;
	protected List<PresentationObject> presentations;
	protected String title;
	
	
	/**
	 * First and family name are passed, in that order, as format arguments to the string resource,
	 * so the resource decides their order and separators.
	 */
	public String getFullName() {
		return ConferenceApplication.getAppContext().getResources().getString(R.string.exhibitorrep_fullnameformat, getFirstName(), getFamilyName());
	}
	
	/**
	 * Returns the plain bio when the moderating list is null or empty. Otherwise it builds the
	 * bio, a blank line, the first name with the moderating phrase, and then the distinct group
	 * titles joined by ", ". For example, sessions in groups A, A and B produce "A, B".
	 */
	public String getBioAndModerating() {
		List<ModeratorObject> _moderating = getModerating();
		String _biography = getBio();
		
		if (_moderating!= null && _moderating.size() > 0) {
			Resources _res = ConferenceApplication.getAppContext().getResources();
			StringBuilder _sb = new StringBuilder();
			List<String> _groupTitles = new ArrayList<String>();
			
			
			// A bio of four characters or fewer is left out, so only the moderating sentence
			// remains.
			if (_biography != null && _biography.length() > 4) {
				_sb.append(_biography);
				_sb.append("\n\n");
			}
			
			_sb.append(getFirstName() + " " + _res.getString(R.string.speaker_bio_moderating) + " ");
			
			
			for (ModeratorObject _mo: _moderating) {
				// Sessions with no group or an empty group title are skipped. _groupTitles keeps
				// each title once and also shows whether a separator is needed before the next
				// one.
				if (_mo.getSession().getGroup() != null && _mo.getSession().getGroup().getTitle().length() > 0 && !_groupTitles.contains(_mo.getSession().getGroup().getTitle())) {
					if (_groupTitles.size() > 0)
						_sb.append(", ");
					
					_sb.append(_mo.getSession().getGroup().getTitle());
					_groupTitles.add(_mo.getSession().getGroup().getTitle());
				}
			}
			
			return _sb.toString();
		}
		else return _biography;
	}
	
	
	public String getBio() {
		return bio;
	}
	public void setBio(String bio) {
		this.bio = bio;
	}


	public ImageObject getCompanyLogo() {
		return companyLogo;
	}
	public void setCompanyLogo(ImageObject companyLogo) {
		this.companyLogo = companyLogo;
		
		// Only a non-null logo gets the back-reference to this speaker.
		if (this.companyLogo != null)
			this.companyLogo.owner = this;
	}


	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}


	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}


	public String getFamilyName() {
		return familyName;
	}
	public void setFamilyName(String familyName) {
		this.familyName = familyName;
	}


	public String getFirstName() {
		return firstName;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}


	public String getJobTitle() {
		return jobTitle;
	}
	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}


	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}


	/**
	 * The data source is queried only while the field is null. If it returns null, the next call
	 * queries again, and setModerating(null) forces a reload.
	 */
	public List<ModeratorObject> getModerating() {
		if (moderating == null) {
			setModerating((new ModeratorObjectDataSource()).getForSpeaker(getIdentifier()));
		}
		return moderating;
	}
	public void setModerating(List<ModeratorObject> moderating) {
		this.moderating = moderating;
	}


	/**
	 * Loaded on first access by the same rule as getModerating.
	 */
	public List<PanelObject> getPanels() {
		if (panels == null) {
			setPanels((new PanelObjectDataSource()).getForSpeaker(getIdentifier()));
		}
		return panels;
	}
	public void setPanels(List<PanelObject> panels) {
		this.panels = panels;
	}


	public ImageObject getPhoto() {
		return photo;
	}


	public void setPhoto(ImageObject photo) {
		this.photo = photo;
		
		if (this.photo != null)
			this.photo.owner = this;
	}


	/**
	 * Loaded on first access by the same rule as getModerating.
	 */
	public List<PresentationObject> getPresentations() {
		if (presentations == null) {
			setPresentations((new PresentationObjectDataSource()).getForSpeaker(getIdentifier()));
		}
		return presentations;
	}
	
	public void setPresentations(List<PresentationObject> presentations) {
		this.presentations = presentations;
	}


	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
