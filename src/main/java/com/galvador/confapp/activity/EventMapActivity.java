/*
 * Feeds FloorplanActivity the floor plans that a new FloorplanObjectDataSource returns as map
 * objects, read anew on every call.
 */
package com.galvador.confapp.activity;

import com.galvador.confapp.model.datasources.FloorplanObjectDataSource;
import com.galvador.confapp.model.objects.FloorplanObject;

import java.util.List;

/**
 * The floor-plan viewer over the show's event maps.
 */
public class EventMapActivity extends FloorplanActivity {

    @Override
    protected List<FloorplanObject> getAvailableFloorplans() {
        return new FloorplanObjectDataSource().getMapObjects();
    }
}
