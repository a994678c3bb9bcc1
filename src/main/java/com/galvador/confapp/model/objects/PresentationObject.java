/*
 * Represents a schedulable slot with a speaker list. The list is fetched on first use by the
 * slot's identifier, cached, and formatted into the additional info text.
 */
package com.galvador.confapp.model.objects;

import android.content.res.Resources;

import com.galvador.confapp.ConferenceApplication;
import com.galvador.confapp.R;
import com.galvador.confapp.model.datasources.SpeakerObjectDataSource;

import java.util.List;

public class PresentationObject extends SchedulableDataObject {

    /**
     * Speakers.
     */
    protected List<SpeakerObject> speakers;

    /**
     * Getter.
     *
     * @return A <code>String</code> object.
     */
    public String getAdditionalInfoText() {
        // Joins one formatted line per speaker (name, company, location), with a newline before
        // every line after the first. No speakers gives an empty string.
        StringBuilder str = new StringBuilder();
        Resources res = ConferenceApplication.getAppContext().getResources();
        for (SpeakerObject speaker : getSpeakers()) {
            if (str.length() > 0)
                str.append("\n");
            str.append(res.getString(R.string.data_speakerformat, speaker.getFullName(), speaker.getCompanyName(), speaker.getLocation()));
        }
        return String.valueOf(str);
    }

    /**
     * Getter.
     *
     * @return A <code>List<SpeakerObject></code> object.
     */
    public List<SpeakerObject> getSpeakers() {
        // Lazy load: the data source is queried only while the field is null. setSpeakers can
        // preload or replace the list.
        if (speakers == null) {
            SpeakerObjectDataSource ds = new SpeakerObjectDataSource();
            setSpeakers(ds.getSlotSpeakers(getIdentifier()));
        }
        return speakers;
    }

    /**
     * Setter.
     *
     * @param speakers The updated speaker list.
     */
    public void setSpeakers(List<SpeakerObject> speakers) {
        this.speakers = speakers;
    }

}
