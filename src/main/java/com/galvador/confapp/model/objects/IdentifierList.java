package com.galvador.confapp.model.objects;

import java.util.ArrayList;

/**
 * A string list that starts with its owner slot's identifier as the first element.
 */
class IdentifierList extends ArrayList<String> {

    final SchedulableDataObject owner;

    /**
     * Creates a list holding the slot's identifier.
     *
     * @param slot The slot whose identifier is added.
     */
    IdentifierList(SchedulableDataObject slot) {
        super();
        owner = slot;
        // The identifier is added as it is, even when null.
        add(owner.getIdentifier());
    }

}
