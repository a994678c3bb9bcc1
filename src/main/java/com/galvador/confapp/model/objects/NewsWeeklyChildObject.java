/*
 * One entry inside a weekly news item: a title, a date, an optional URL, and the identifier of its
 * parent weekly item. The parent is loaded lazily from a data source and cached until the
 * identifier changes. Two entries are equal when their ids match.
 */
package com.galvador.confapp.model.objects;

import com.galvador.confapp.model.datasources.NewsWeeklyObjectDataSource;

import java.util.Date;

public class NewsWeeklyChildObject {

    private int id;
    public int getId() {
        return id;
    }
    public void _setId(int _id) {
        id = _id;
    }

    protected Date date;
    public boolean hasActionLink() {
        // Unlike the news and highlight checks, any non-null URL counts here, even an empty one.
        return url != null; 
    }
    public Date getDate() {
            return date;
        }
        public long getDateTime() {
            // Needs a date set, since it dereferences the field; setDate(long) stores 0 as null.
            return date.getTime();
        }
        public void setDate(Date date) {
            this.date = date;
        }
        public void setDate(long dateTime) {
            this.date = dateTime == 0L  ? null : new Date(dateTime);
        }


    protected NewsWeeklyObject owner;
    public NewsWeeklyObject getOwner() {
        if (owner == null && ownerIdentifier != null) {
            NewsWeeklyObjectDataSource dataSource = new NewsWeeklyObjectDataSource();
            // The lookup result is cast to NewsWeeklyObject and cached through the setter.
            setOwner((NewsWeeklyObject)dataSource.getObject(ownerIdentifier));
        }
        return owner;
    }
    public void setOwner(NewsWeeklyObject weeklyObject) {
        this.owner = weeklyObject;
    }

    protected String ownerIdentifier;
    public String getOwnerIdentifier() {
        return ownerIdentifier;
    }
    public void setOwnerIdentifier(String identifier) {
        this.ownerIdentifier = identifier;
        // Clears the cached owner so the next getOwner reads the new identifier.
        this.owner = null;
    }

    protected String title;
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    protected String url;
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean equals(Object o)
    {
        if (o instanceof NewsWeeklyChildObject) {
            NewsWeeklyChildObject other = (NewsWeeklyChildObject)o;
            // Compare the data members and return accordingly
            return id == other.id;
        }
        return false;
    }
}
