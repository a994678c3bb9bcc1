/*
 * A schedule entry for a break, with an optional sponsor name and image. It cannot be selected,
 * and its schedule() and scheduleAlert() overrides do nothing, so these calls neither save it nor
 * set an alert.
 */
package com.galvador.confapp.model.objects;

public class BreakObject extends SchedulableDataObject {
	protected String sponsor;
	protected ImageObject sponsorImage;

	@Override
	public void schedule() {
	}
	
	@Override
	public void scheduleAlert() {
	}

	@Override
	public Boolean isSelectable() {
		return false;
	}
	
	public String getSponsor() {
		return sponsor;
	}

	public void setSponsor(String sponsor) {
		this.sponsor = sponsor;
	}
	
	public ImageObject getSponsorImage() {
		return sponsorImage;
	}

	public void setSponsorImage(ImageObject image) {
		this.sponsorImage = image;
	}
}
