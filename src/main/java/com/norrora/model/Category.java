/*
 * Plain data holder for a category's title, subtitle, hint, count, sort order and position, with a
 * Settings object created at construction. The boxed fields stay null until set, so callers that
 * unbox them must handle null.
 */
package com.norrora.model;

public final class Category {
    private Integer count;

    private String subtitle;

    private String title;

    private Integer sortOrder;

    private String hint;

    private Integer position;

    public Settings settings;

    public Category() {
        // Each category gets its own Settings instance, so changes made through one category's
        // settings never show in another's.
        this.settings = new Settings();
    }

    public final void setSortOrder(Integer data) {
        this.sortOrder = data;
    }

    public final Integer getSortOrder() {
        return this.sortOrder;
    }

    public final void setPosition(Integer data) {
        this.position = data;
    }

    public final Integer getPosition() {
        return this.position;
    }

    public final void setCount(Integer data) {
        this.count = data;
    }

    public final Integer getCount() {
        return this.count;
    }

    public final void setSubtitle(String data) {
        this.subtitle = data;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final void setTitle(String data) {
        this.title = data;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setHint(String data) {
        this.hint = data;
    }

    public final String getHint() {
        return this.hint;
    }
}
