package com.galvador.confapp.model.objects;

/**
 * Data object: Workshop
 * 
 */
public class WorkshopObject extends SchedulableDataObject {
	
}
