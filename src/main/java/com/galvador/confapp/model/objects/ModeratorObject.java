/*
 * Stands for the chairs of a scheduled session. It cannot be selected, reports its chairs as its
 * speakers and loads them lazily by this slot's identifier. Its title is built from the chairs
 * rather than accepted from a setter.
 */
package com.galvador.confapp.model.objects;

import android.content.res.Resources;

import com.galvador.confapp.ConferenceApplication;
import com.galvador.confapp.R;
import com.galvador.confapp.model.datasources.SpeakerObjectDataSource;

import java.util.List;

public class ModeratorObject extends SchedulableDataObject {
    protected List<SpeakerObject> chairs;

    @Override
    public Boolean isSelectable()
    {
        return false;
    }

    @Override
    public List<SpeakerObject> getSpeakers() {
        return getChairs();
    }
    public List<SpeakerObject> getChairs() {
        if (chairs == null) {
            SpeakerObjectDataSource dataSource = new SpeakerObjectDataSource();
            // Chairs are looked up by this slot's identifier and cached after the first call.
            setChairs(dataSource.getSlotSpeakers(getIdentifier()));
        }
        return chairs;
    }

    public void setChairs(List<SpeakerObject> speakers) {
        this.chairs = speakers;
    }

    @Override
    public String getTitle() {
        // The title is composed once and cached in the inherited field; with no chairs it stays
        // null. With one chair it uses the single format. With several, each chair is formatted on
        // its own line and the joined text is wrapped in the plural format. Because setTitle
        // ignores its argument and setChairs leaves the title as it is, later chair changes don't
        // alter a title already built.
        if (title == null && getChairs().size() > 0) {
            Resources res = ConferenceApplication.getAppContext().getResources();
            if (chairs.size() > 1) {
                StringBuilder chairsString = new StringBuilder();
                for (SpeakerObject chair: chairs) {
                    if (chairsString.length() > 0) {
                        chairsString .append("\n");
                    }
                    chairsString.append(res.getString(R.string.moderator_titleformat_plural_format, chair.getFullName(), chair.getCompanyName(), chair.getLocation()));
                }
                title = res.getString(R.string.moderator_titleformat_plural, chairsString.toString());
            } else {
                SpeakerObject chair = chairs.get(0);
                title = res.getString(R.string.moderator_titleformat, chair.getFullName(), chair.getCompanyName(), chair.getLocation());
            }
        }
        return title;
    }
    @Override
    public void setTitle(String title) {
        // Does nothing
    }
}
