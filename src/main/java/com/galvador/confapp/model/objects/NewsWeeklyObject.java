/*
 * A weekly news item that adds a list of child entries to the NewsObject fields; the list is held
 * as given and is never loaded lazily.
 */
package com.galvador.confapp.model.objects;

import java.util.List;

public class NewsWeeklyObject extends NewsObject {

    public NewsWeeklyObject() {

    }

    protected List<NewsWeeklyChildObject> children;

    public List<NewsWeeklyChildObject> getChildren() {
        return children;
    }
    public void setChildren(List<NewsWeeklyChildObject> children) {
        this.children = children;
    }

}
