/*
 * Models one useful-information item with text, colours, images, position and size values, and an
 * optional link to a schedulable event. The event is found from eventIdentifier through a data
 * source on first use and cached until the identifier changes. hasEvent and hasActionLink let
 * callers decide what to show. The image setters point each image's owner back at this item.
 */
package com.galvador.confapp.model.objects;

import com.galvador.confapp.model.datasources.SchedulableDataObjectDataSource;

/**
 * Data object: UsefulInfo
 * 
 */
public class UsefulInfoObject extends DataObject {
	

	protected String actionLink;
	protected String backgroundColor;
	protected ImageObject backgroundImage;
	protected String content;
	protected String eventIdentifier;
	protected ImageObject image;
	protected int offsetImageY;
	protected int posX;
	protected int posY;
	protected int sizeImageMaxHeight;
	protected int sizeImageMinHeight;
	protected int sizeMinHeight;
	protected int sizeWidth;
	protected String textColor;
	protected String title;
	protected int type;
	
	private SchedulableDataObject event;
	
	
	/**
	 * Calls getEvent, so the first check may trigger the data source lookup.
	 */
	public boolean hasEvent() {
		return getEvent() != null;
	}
	
	public boolean hasActionLink() {
		// A link of four characters or fewer counts as absent; for example, "abcd" gives false and
		// "abcde" gives true.
		return actionLink != null && actionLink.length() > 4;
	}
	
	
	
	public String getActionLink() {
		return actionLink;
	}
	public void setActionLink(String actionLink) {
		this.actionLink = actionLink;
	}


	public String getBackgroundColor() {
		return backgroundColor;
	}
	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}


	public ImageObject getBackgroundImage() {
		return backgroundImage;
	}
	public void setBackgroundImage(ImageObject backgroundImage) {
		this.backgroundImage = backgroundImage;
		
		// Only a non-null image gets the back-reference. Replacing an image leaves the previous
		// image's owner as it was.
		if (this.backgroundImage != null)
			this.backgroundImage.owner = this;
	}


	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
	
	public String getEventIdentifier() {
		return eventIdentifier;
	}
	public void setEventIdentifier(String eventIdentifier) {
		this.eventIdentifier = eventIdentifier;
		// Clearing the cached event makes the next getEvent resolve the new identifier instead of
		// returning the old object.
		this.event = null;
	}
	

	public SchedulableDataObject getEvent() {
		// The result of getAnyObject is cast to SchedulableDataObject, so an object of another
		// type throws ClassCastException here. A null result is not cached, so the lookup repeats
		// on each call.
		if (event == null && eventIdentifier != null) {
			event = (SchedulableDataObject)(new SchedulableDataObjectDataSource()).getAnyObject(eventIdentifier);
		}
		return event;
	}


	public ImageObject getImage() {
		return image;
	}
	public void setImage(ImageObject image) {
		this.image = image;
		
		if (this.image != null)
			this.image.owner = this;
	}


	public int getOffsetImageY() {
		return offsetImageY;
	}
	public void setOffsetImageY(int offsetImageY) {
		this.offsetImageY = offsetImageY;
	}


	public int getPosX() {
		return posX;
	}
	public void setPosX(int posX) {
		this.posX = posX;
	}


	public int getPosY() {
		return posY;
	}
	public void setPosY(int posY) {
		this.posY = posY;
	}


	public int getSizeImageMaxHeight() {
		return sizeImageMaxHeight;
	}
	public void setSizeImageMaxHeight(int sizeImageMaxHeight) {
		this.sizeImageMaxHeight = sizeImageMaxHeight;
	}


	public int getSizeImageMinHeight() {
		return sizeImageMinHeight;
	}
	public void setSizeImageMinHeight(int sizeImageMinHeight) {
		this.sizeImageMinHeight = sizeImageMinHeight;
	}


	public int getSizeMinHeight() {
		return sizeMinHeight;
	}
	public void setSizeMinHeight(int sizeMinHeight) {
		this.sizeMinHeight = sizeMinHeight;
	}


	public int getSizeWidth() {
		return sizeWidth;
	}
	public void setSizeWidth(int sizeWidth) {
		this.sizeWidth = sizeWidth;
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


	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	
}
