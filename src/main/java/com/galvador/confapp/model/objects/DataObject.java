package com.galvador.confapp.model.objects;

/**
 * Base for the records that are stored under a text identifier. Two instances loaded separately
 * for the same record are equal.
 */
public abstract class DataObject {

    /**
     * Identifier.
     */
    protected String identifier;

    /**
     * Getter.
     *
     * @return A <code>String</code> object.
     */
    public String getIdentifier() {
        return this.identifier;
    }

    /**
     * Setter.
     *
     * @param identifier The updated identifier.
     */
    public void _setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof DataObject && this.identifier != null) {
            return this.identifier.equals(((DataObject) object).getIdentifier());
        }
        return super.equals(object);
    }

    @Override
    public int hashCode() {
        return (this.identifier == null ? super.hashCode() : this.identifier.hashCode());
    }
}
