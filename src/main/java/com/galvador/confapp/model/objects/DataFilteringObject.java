/*
 * Extends DataObject with one boolean, filterActive, exposed through a plain getter and setter.
 */
package com.galvador.confapp.model.objects;

public class DataFilteringObject extends DataObject {
	protected boolean filterActive;

	public boolean getFilterActive() {
		return this.filterActive;
	}
	
	public void setFilterActive(boolean filterActive) {
		this.filterActive = filterActive;
	}	
}
