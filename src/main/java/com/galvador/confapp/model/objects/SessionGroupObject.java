package com.galvador.confapp.model.objects;

/**
 * A session's group (track): a title and the short abbreviation shown as a badge.
 */
public class SessionGroupObject extends DataObject {

    private String abbreviation;
    private String title;

    public String getAbbreviation() {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
