/*
 * A schedulable show event with a location and a list of sponsoring exhibitors.
 * getAdditionalInfoText builds the extra text shown for the event: a sponsored-by line listing the
 * sponsor names, then the location. Sponsors are loaded lazily from ShowEventObjectDataSource,
 * keyed by this object's identifier.
 */
package com.galvador.confapp.model.objects;

import android.content.res.Resources;

import com.galvador.confapp.ConferenceApplication;
import com.galvador.confapp.R;
import com.galvador.confapp.model.datasources.ShowEventObjectDataSource;

import java.util.List;

public class ShowEventObject extends SchedulableDataObject {
	protected String location;
	protected List<ExhibitorObject> sponsors;

	

	@Override
	public String getAdditionalInfoText() {
		Resources resources = ConferenceApplication.getAppContext().getResources();		
		
        StringBuilder infoBuilder = new StringBuilder();

    	List<ExhibitorObject> showEventSponsors = this.getSponsors();
    	if (showEventSponsors != null && showEventSponsors.size() > 0) {
    		// loopCount puts ", " before every name but the first. For example, sponsors A and B
    		// give the prefix then "A, B" and a newline.
    		int loopCount = 0;
    		
    		infoBuilder.append(resources.getString(R.string.showevent_sponsoredby));
    		for (ExhibitorObject sponsor : showEventSponsors) {
    			if (loopCount > 0) {
    				infoBuilder.append(", ");
    			}
    			
    			infoBuilder.append(sponsor.getName());
    			
    			loopCount++;
    		}
    		
    		infoBuilder.append("\n");
    	}
    	
    	if (this.getLocation() != null && this.getLocation().length() > 0) {
    		// Newlines in the location become ", " so the location fills a single line of the
    		// format string.
    		String locationString = resources.getString(R.string.showevent_locationformat, this.getLocation().replace("\n", ", "));	
    		
    		infoBuilder.append(locationString);
    	}
    	
    	// The result is empty when there are no sponsors and no location.
    	return infoBuilder.toString();
	}

	//
	// Getters and setters
	//

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public List<ExhibitorObject> getSponsors() {
		// A null list from the data source is not cached and is fetched again on the next call. An
		// empty list is cached.
		if (this.sponsors == null) {
			ShowEventObjectDataSource dataSource = new ShowEventObjectDataSource();
			this.sponsors = dataSource.getSponsors(this.getIdentifier());
		}
		
		return this.sponsors;
	}

	public void setSponsors(List<ExhibitorObject> sponsors) {
		this.sponsors = sponsors;
	}
}
