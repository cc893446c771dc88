/*
 * Serializable bag of generic attributes: flags, a type, several strings and a count, used as a
 * settings object by the model classes. reset returns most fields to defaults for reuse, and clone
 * makes a field-by-field copy.
 */
package com.norrora.model;

import java.io.Serializable;

public final class Settings implements Serializable, Cloneable {
    private Boolean enabled;

    private Integer type;

    private String description;

    private String summary;

    private String title;

    private String footer;

    /**
     * count starts at 0 and the constructor sets both flags to false. type and all strings start
     * null.
     */
    private Integer count = 0;

    private String label;

    private Boolean hidden;

    public Settings() {
        this.enabled = false;
        this.hidden = false;
    }

    public final void setEnabled(Boolean bool) {
        this.enabled = bool;
    }

    public final Boolean getEnabled() {
        return this.enabled;
    }

    public final void setType(Integer data) {
        this.type = data;
    }

    public final Integer getType() {
        return this.type;
    }

    public final void setDescription(String data) {
        this.description = data;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setSummary(String data) {
        this.summary = data;
    }

    public final String getSummary() {
        return this.summary;
    }

    public final void setFooter(String data) {
        this.footer = data;
    }

    public final String getFooter() {
        return this.footer;
    }

    public final void setCount(Integer data) {
        this.count = data;
    }

    public final void setLabel(String data) {
        this.label = data;
    }

    public final void setTitle(String data) {
        this.title = data;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setHidden(Boolean bool) {
        this.hidden = bool;
    }

    public final Boolean getHidden() {
        return this.hidden;
    }

    /**
     * Strings become "" rather than null, numbers 0 and flags false. footer is left as it was.
     */
    public final void reset() {
        this.type = 0;
        this.label = "";
        this.description = "";
        this.summary = "";
        this.count = 0;
        this.title = "";
        this.enabled = false;
        this.hidden = false;
    }
    
    @Override
    public final Object clone() {
        Settings objectCopy = null;
        try {
            // Object.clone copies fields by value. They are all Strings and boxed values, which
            // cannot change, so the copy and the original do not affect each other.
            objectCopy = (Settings)super.clone();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return objectCopy;
    }
}
