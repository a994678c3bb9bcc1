/*
 * A plain mutable holder for a postal address's parts and a separately stored one-line form.
 * Getters return exactly what the setters stored, with no formatting or validation.
 */
package com.galvador.confapp.model.objects;

/**
 * A postal address. <code>full</code> is the preformatted one-line form.
 */
public class DataAddressObject {

    private String address1;
    private String address2;
    private String city;
    private String country;
    /**
     * Nothing here derives this from the other fields, so it can disagree with them when set
     * independently.
     */
    private String full;
    private String postcode;
    private String state;

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getFull() {
        return full;
    }

    public void setFull(String full) {
        this.full = full;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
