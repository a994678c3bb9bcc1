/*
 * Holds one exhibitor representative's names and the identifier of the exhibitor they belong to.
 * The exhibitor and the rep's appointments are loaded lazily from their data sources on first
 * request and then cached. The cached exhibitor lasts until setExhibitorIdentifier clears it, so
 * the next getExhibitor reads again. Equality and hashing use the identifier and both names, not
 * the id.
 */
package com.galvador.confapp.model.objects;

import com.galvador.confapp.ConferenceApplication;
import com.galvador.confapp.R;
import com.galvador.confapp.model.datasources.AppointmentObjectDataSource;
import com.galvador.confapp.model.datasources.ExhibitorObjectDataSource;

import java.util.List;
import java.util.Objects;

public class ExhibitorRepObject {

    protected int id;
    public int getId() {
        return id;
    }
    public void _setId(int _id) {
        id = _id;
    }

    protected String firstName;
    protected String familyName;
    protected String exhibitorIdentifier;
    protected ExhibitorObject exhibitor;

    public String getFullName() {
        // The string resource sets the name order and separator, with the first name as the first
        // argument and the family name as the second.
        return ConferenceApplication.getAppContext().getResources().getString(R.string.exhibitorrep_fullnameformat, getFirstName(), getFamilyName());
    }

    protected List<AppointmentObject> appointments;
    public List<AppointmentObject> getAppointments() {
        // Appointments are looked up only once the rep has a positive id, so an unsaved rep gets
        // null rather than a list. A null result from the data source leaves the field null, so
        // the query runs again on the next call.
        if (appointments == null && getId() > 0) {
            AppointmentObjectDataSource dataSource = new AppointmentObjectDataSource();
            appointments = dataSource.getRepAppointments(getId());
        }
        return appointments;
    }

    public ExhibitorObject getExhibitor() {
        if (exhibitor == null && exhibitorIdentifier != null) {
            ExhibitorObjectDataSource dataSource = new ExhibitorObjectDataSource();
            // The data source result is cast to ExhibitorObject and stored through the setter, so
            // later calls return it without a lookup.
            setExhibitor((ExhibitorObject)dataSource.getObject(exhibitorIdentifier));
        }
        return exhibitor;
    }
    public void setExhibitor(ExhibitorObject exhibitor) {
        this.exhibitor = exhibitor;
    }
    public String getExhibitorIdentifier() {
        return exhibitorIdentifier;
    }
    public void setExhibitorIdentifier(String exhibitorIdentifier) {
        this.exhibitorIdentifier = exhibitorIdentifier;
        // Dropping the cached exhibitor stops getExhibitor from returning the one that belongs to
        // the old identifier.
        exhibitor = null;
    }

    public String getFamilyName() {
        return familyName;
    }
    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getFirstName() {
        return firstName;
    }
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }


    @Override
    public boolean equals(Object o)
    {
        if (o instanceof ExhibitorRepObject) {
            ExhibitorRepObject c = (ExhibitorRepObject)o;
            // Compare the data members and return accordingly
            return (Objects.equals(exhibitorIdentifier, c.exhibitorIdentifier) &&
                    Objects.equals(familyName, c.familyName) &&
                    Objects.equals(firstName, c.firstName));
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        // Hashes the same three fields that equals compares, so equal reps hash alike.
        return Objects.hash(exhibitorIdentifier, familyName, firstName);
    }
}
