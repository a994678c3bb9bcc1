/*
 * Base for news items: title, marked-up content, URL, image, list position, archived flag,
 * optional action link and an optional linked event. The event is resolved lazily from its
 * identifier through a data source and cached until the identifier changes. Setting an image makes
 * this item its owner.
 */
package com.galvador.confapp.model.objects;

import com.galvador.confapp.model.datasources.SchedulableObjectDataSource;

public abstract class NewsObject extends DataObject {

    protected String title;
    protected String content;
    protected String url;
    protected ImageObject image;
    protected String eventIdentifier;
    protected String actionLink;
    protected int position;
    protected boolean archived;

    public boolean hasEvent() {
        // Goes through getEvent, so checking may trigger the data source lookup.
        return getEvent() != null;
    }
    public boolean hasActionLink() {
        // Links of four characters or fewer count as absent.
        return actionLink != null && actionLink.length() > 4; 
    }
    public String getActionLink() {
        return actionLink;
    }
    public void setActionLink(String actionLink) {
        this.actionLink = actionLink;
    }

    public boolean getArchived() {
        return archived;
    }
    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public String getContent() {
            return content;
        }
        public void setContent(String content) {
            this.content = content;
        }

    protected SchedulableDataObject event;
    public SchedulableDataObject getEvent() {
        if (event == null && eventIdentifier != null) {
            SchedulableObjectDataSource dataSource = new SchedulableObjectDataSource();
            // The lookup result is cast to SchedulableDataObject. A null result leaves the cache
            // empty, so the query repeats on the next call.
            event = (SchedulableDataObject)dataSource.getAnyObject(eventIdentifier);
        }
        return event;
    }


    public String getEventIdentifier() {
        return eventIdentifier;
    }
    public void setEventIdentifier(String identifier) {
        this.eventIdentifier = identifier;
        // Clearing the cached event forces the next getEvent to look up the new identifier.
        event = null;
    }

    public ImageObject getImage() {
        return image;
    }
    public void setImage(ImageObject image) {
        this.image = image;
        if (this.image != null) {
            // The image records this item as its owner, so its placeholder choice can depend on
            // the owner type.
            this.image.owner = this;
        }
    }

    public int getPosition() {
        return position;
    }
    public void setPosition(int position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }

    public String contentStripped() {
        if (content == null) {
            return null;
        }
        // Strips bracket tags: [i], [u], [b], their closing forms, and color or colour tags with
        // three numbers and an optional fourth, so "[color=0,128,255]News[/b]" gives "News".
        return content.replaceAll("\\[(\\/)?(i|u|b|(color|colour)=(([0-9]{1,3}[,]){2}[0-9]{1,3}(,[0-9.]+)?))\\]", "");
    }
}
