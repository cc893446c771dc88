/*
 * Data holder for a paged subject: total, finished flag, PageState, title and summary, with two
 * Settings objects.
 */
package com.norrora.model;

public final class Subject {
    private Integer total;

    private Boolean finished;

    private PageState state;

    private String title;

    private String summary;

    public Settings settings;

    public Settings options;

    public Subject() {
        // settings and options are two separate instances, so a change made through one never
        // shows through the other.
        this.settings = new Settings();
        this.options = new Settings();
    }

    /**
     * state stays null until set, so callers that switch on it must set it first.
     */
    public final void setState(PageState data) {
        this.state = data;
    }

    public final PageState getState() {
        return this.state;
    }

    public final void setFinished(Boolean bool) {
        this.finished = bool;
    }

    public final Boolean getFinished() {
        return this.finished;
    }

    public final void setTotal(Integer data) {
        this.total = data;
    }

    public final Integer getTotal() {
        return this.total;
    }

    public final void setTitle(String data) {
        this.title = data;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setSummary(String data) {
        this.summary = data;
    }

    public final String getSummary() {
        return this.summary;
    }
}
