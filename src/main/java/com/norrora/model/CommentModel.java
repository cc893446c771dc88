/*
 * Plain data holder for one comment: content, author, time string, liked flag, order and a
 * CommentState. It also has its own Settings object.
 */
package com.norrora.model;

public final class CommentModel {
    private String content;

    private String author;

    private String time;

    private Boolean liked;

    private CommentState state;

    private Integer order;

    public Settings settings;

    public CommentModel() {
        // Only settings is set up here; state, liked and order stay null until set, so unboxing
        // getLiked before setLiked throws NullPointerException.
        this.settings = new Settings();
    }

    public final void setState(CommentState data) {
        this.state = data;
    }

    public final CommentState getState() {
        return this.state;
    }

    public final void setLiked(Boolean bool) {
        this.liked = bool;
    }

    public final Boolean getLiked() {
        return this.liked;
    }

    public final void setOrder(Integer data) {
        this.order = data;
    }

    public final Integer getOrder() {
        return this.order;
    }

    public final void setContent(String data) {
        this.content = data;
    }

    public final String getContent() {
        return this.content;
    }

    public final void setAuthor(String data) {
        this.author = data;
    }

    public final String getAuthor() {
        return this.author;
    }

    public final void setTime(String data) {
        this.time = data;
    }

    public final String getTime() {
        return this.time;
    }
}
