/*
 * Serializable data item with an integer key, a label, an enabled flag, a count and its own
 * Settings. CardAdapter casts card data to this type and appends the label to the image URL.
 */
package com.norrora.model;

import java.io.Serializable;

/**
 * Data Item
 */
public final class Item implements Serializable, Cloneable {
	private Integer key;
	private String label;
	private Boolean enabled;
	private Integer count;
	
	public Settings settings;
	
	/**
	 * Even the no-argument constructor makes a Settings, so settings is never null after
	 * construction unless reassigned.
	 */
	public Item() {	
		settings = new Settings();
	}
	
	/**
	 * Boxed arguments are stored as given, so null is accepted for each of them.
	 */
	public Item(final Integer key, final String label, final Boolean enabled, final Integer count) {
		settings = new Settings();
		this.key = key;
		this.label = label;
		this.enabled = enabled;
		this.count = count;
	}

	public final void setKey(Integer data) {
		this.key = data;
	}
	
	public final Integer getKey() {
		return this.key;
	}
	
	public final void setLabel(String data) {
		this.label = data;
	}

	public final String getLabel() {
		return this.label;
	}
	
	public final void setEnabled(Boolean bool) {
		this.enabled = bool;
	}

	public final Boolean getEnabled() {
		return this.enabled;
	}
	
	public final void setCount(Integer data) {
		this.count = data;
	}

	public final Integer getCount() {
		return this.count;
	}
}
