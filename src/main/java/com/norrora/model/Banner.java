/*
 * Plain data holder for a banner's title, image URL and order, with its own Settings object.
 */
package com.norrora.model;

public final class Banner {
    private String title;

    private String imageUrl;

    private Integer order;

    public Settings settings;

    public Banner() {
        // Settings is created here so the public field starts non-null; order, title and URL stay
        // null until set.
        this.settings = new Settings();
    }

    public final void setOrder(Integer data) {
        this.order = data;
    }

    public final Integer getOrder() {
        return this.order;
    }

    public final void setTitle(String data) {
        this.title = data;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setImageUrl(String data) {
        this.imageUrl = data;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }
}
