/*
 * A news item about an exhibitor, carrying either a linked exhibitor or archived text about it,
 * and turning whichever is present into display text.
 */
package com.galvador.confapp.model.objects;

import android.text.SpannableString;
import android.text.Spanned;

public class NewsExhibitorObject extends NewsObject {

    public NewsExhibitorObject() {

    }

    protected ExhibitorObject exhibitor;
    public ExhibitorObject getExhibitor() {
        return exhibitor;
    }
    public void setExhibitor(ExhibitorObject exhibitor) {
        this.exhibitor = exhibitor;
    }

    protected String exhibitorArchivedInfo;
    public String getExhibitorArchivedInfo() {
        return exhibitorArchivedInfo;
    }
    public void setExhibitorArchivedInfo(String exhibitorArchivedInfo) {
        this.exhibitorArchivedInfo = exhibitorArchivedInfo;
    }

    /**
     * A linked exhibitor takes precedence and supplies its press-release about text. Otherwise
     * non-empty archived text is wrapped without styling, and with neither the result is null.
     */
    public Spanned getExhibitorArchivedInfoAttributed() {
        if (getExhibitor() != null) {
            return getExhibitor().getPressReleaseAboutText();
        }
        if ( (getExhibitorArchivedInfo() != null) && (getExhibitorArchivedInfo().length() > 0) ) {
            return new SpannableString(getExhibitorArchivedInfo());
        }
        return null;
    }

}
