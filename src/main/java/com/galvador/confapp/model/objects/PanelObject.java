/*
 * Represents a schedulable slot whose speakers are its panelists. The panelists are loaded from
 * the speaker data source by slot identifier on first access, then cached. They are rendered as
 * one formatted line per panelist.
 */
package com.galvador.confapp.model.objects;

import android.content.res.Resources;

import com.galvador.confapp.ConferenceApplication;
import com.galvador.confapp.R;
import com.galvador.confapp.model.datasources.SpeakerObjectDataSource;

import java.util.List;

public class PanelObject extends SchedulableDataObject {

    /**
     * Panelists.
     */
    protected List<SpeakerObject> panelists;

    /**
     * Getter.
     *
     * @return A <code>String</code> object.
     */
    public String getAdditionalInfoText() {
        // Builds one line per panelist from name, company and location. A newline goes only
        // between lines, so there is no trailing newline, and an empty panel gives an empty
        // string.
        StringBuilder str = new StringBuilder();
        Resources res = ConferenceApplication.getAppContext().getResources();
        for (SpeakerObject panelist : getSpeakers()) {
            if (str.length() > 0)
                str.append("\n");
            str.append(res.getString(R.string.data_speakerformat, panelist.getFullName(), panelist.getCompanyName(), panelist.getLocation()));
        }
        return String.valueOf(str);
    }

    /**
     * Getter.
     *
     * @return A <code>List<SpeakerObject></code> object.
     */
    public List<SpeakerObject> getSpeakers() {
        // Panel speakers are the panelists, so both getters share one lazily loaded list.
        return getPanelists();
    }

    /**
     * Getter.
     *
     * @return A <code>List<SpeakerObject></code> object.
     */
    public List<SpeakerObject> getPanelists() {
        // Queries the data source only while the field is null. A null result is stored as is, so
        // the next call queries again.
        if (panelists == null) {
            SpeakerObjectDataSource ds = new SpeakerObjectDataSource();
            setPanelists(ds.getSlotSpeakers(getIdentifier()));
        }
        return panelists;
    }

    /**
     * Setter.
     *
     * @param panelists The updated panelist list.
     */
    public void setPanelists(List<SpeakerObject> panelists) {
        this.panelists = panelists;
    }

}
