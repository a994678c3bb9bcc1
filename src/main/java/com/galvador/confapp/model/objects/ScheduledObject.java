/*
 * Holds one entry in the user's schedule and points to the item it schedules by that item's
 * identifier string. getItem loads the item lazily through
 * SchedulableObjectDataSource.getAnyObject and caches it; setItemIdentifier drops the cached item
 * so the next getItem reloads it. Equality and hashing go only by the item identifier.
 */
package com.galvador.confapp.model.objects;

import com.galvador.confapp.model.datasources.SchedulableObjectDataSource;

/**
 * The "item" property is the schedulable object referenced by this scheduled object.
 */
public class ScheduledObject {
	protected int id;
	protected boolean completed;
	/** The item this object references */
	protected SchedulableObject item;
	/** The item identifier of the item object this object references */
	private String itemIdentifier;
	protected boolean suppressAlert;
	
	public int getId() {
		return this.id;
	}
	
	public void setId(int id) {
		this.id = id;
	}

	public boolean getCompleted() {
		return this.completed;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	public SchedulableObject getItem() {
		// If the lookup returns null, nothing is cached, so each later call queries the data
		// source again.
		if (this.item == null && this.itemIdentifier != null) {
			this.setItem(new SchedulableObjectDataSource().getAnyObject(this.itemIdentifier));
		}
			
		return this.item;
	}

	public void setItem(SchedulableObject item) {
		this.item = item;
	}

	public String getItemIdentifier() {
		return itemIdentifier;
	}

	public void setItemIdentifier(String itemIdentifier) {
		this.itemIdentifier = itemIdentifier;
		// Clearing the cache keeps getItem from returning the item of the previous identifier.
		this.item = null;
	}

	public boolean getSuppressAlert() {
		return suppressAlert;
	}

	public void setSuppressAlert(boolean suppressAlert) {
		this.suppressAlert = suppressAlert;
	}
	
	@Override
	public boolean equals(Object object) {
		boolean result = false;
		
		// Two entries are equal if they are the same instance or both name the same non-null
		// identifier. Entries with a null identifier equal only themselves, and hashCode gives
		// them 0.
		if (object instanceof ScheduledObject) {
			result = this == object || (this.getItemIdentifier() != null
					&& this.getItemIdentifier().equals(((ScheduledObject) object).getItemIdentifier()));
		}
		
		return result;
	}

	@Override
	public int hashCode() {
		return this.getItemIdentifier() == null ? 0 : this.getItemIdentifier().hashCode();
	}
}
