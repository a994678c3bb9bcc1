/*
 * Holds one highlight entry: title, marked-up content, an optional action link, an optional linked
 * event, an image, alignment, a type from the HighlightType constants and a sort order. The linked
 * event is resolved lazily from its identifier through a data source and cached until the
 * identifier changes. Setting the image makes this highlight its owner.
 */
package com.galvador.confapp.model.objects;

import com.galvador.confapp.model.datasources.SchedulableDataObjectDataSource;

public class HighlightObject extends DataObject {
    public static final int HighlightTypeAll = 1;
    public static final int HighlightTypeConf = 2;
    public static final int HighlightTypeExpo = 3;

    protected String title;
    protected String content;
    protected String actionLink;
    protected String eventIdentifier;
    protected int align;
    protected int type;
    protected int order;
    protected ImageObject image;

    public boolean hasEvent() {
        // Goes through getEvent, so checking may query the data source.
        return getEvent() != null;
    }
    public boolean hasActionLink() {
        // A link must be longer than four characters to count, so empty or very short values are
        // treated as absent.
        return actionLink != null && actionLink.length() > 4; 
    }
    public String getActionLink() {
        return actionLink;
    }
    public void setActionLink(String actionLink) {
        this.actionLink = actionLink;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }


    private SchedulableDataObject event;
    public String getEventIdentifier() {
        return eventIdentifier;
    }
    public void setEventIdentifier(String eventIdentifier) {
        this.eventIdentifier = eventIdentifier;
        // Clearing the cached event makes the next getEvent look up the new identifier.
        event = null;
    }
    public SchedulableDataObject getEvent() {
        if (event == null && eventIdentifier != null) {
            SchedulableDataObjectDataSource dataSource = new SchedulableDataObjectDataSource();
            // The lookup result is cast to SchedulableDataObject. A null result leaves the cache
            // empty, so the lookup repeats on the next call.
            event = (SchedulableDataObject)dataSource.getAnyObject(eventIdentifier);
        }
        return event;
    }

    public ImageObject getImage() {
        return image;
    }
    public void setImage(ImageObject image) {
        this.image = image;
        if (this.image != null) {
            // The back-reference lets the image pick its placeholder by owner type.
            this.image.owner = this;
        }
    }

    public int getOrder() {
        return order;
    }
    public void setOrder(int order) {
        this.order = order;
    }

    public int getAlign() {
        return align;
    }
    public void setAlign(int align) {
        this.align = align;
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

    public String contentStripped() {
        if (content == null) {
            return null;
        }
        // Removes bracket tags such as [b], [/i], [u], [color=255,0,0] or [colour=255,0,0,0.5],
        // where a colour takes three numbers of up to three digits and an optional fourth decimal.
        // Other bracketed text stays, so "[b]Hi[/b] [x]" becomes "Hi [x]".
        return content.replaceAll("\\[(\\/)?(i|u|b|(color|colour)=(([0-9]{1,3}[,]){2}[0-9]{1,3}(,[0-9.]+)?))\\]", "");
    }

}
