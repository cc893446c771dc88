/*
 * Data holder for a place: address, city, a location string, category, titles, rank, count,
 * selection and visibility flags, a list of Items and a Settings object. getLatLng turns the
 * location string into map coordinates, and reset clears most fields so the object can be reused.
 */
package com.norrora.model;

import com.amap.api.maps2d.model.LatLng;
import com.norrora.util.StringUtils;

import java.util.ArrayList;

public final class PlaceModel {
    private String address;

    private String city;

    private String location;

    private Integer category;

    private String title;

    private String subtitle;

    public Settings settings;

    public ArrayList<Item> items;

    private Integer rank;

    private Integer count;

    private Boolean selected;

    private Boolean visible;

    /**
     * visible starts false while selected, rank, count and category stay null until set or until
     * reset assigns them.
     */
    public PlaceModel() {
        this.visible = false;

        this.items = new ArrayList();

        settings = new Settings();
    }

    public final void setSelected(Boolean bool) {
        this.selected = bool;
    }

    public final Boolean getSelected() {
        return this.selected;
    }

    public final void setVisible(Boolean bool) {
        this.visible = bool;
    }

    public final Boolean getVisible() {
        return this.visible;
    }

    public final void setCount(Integer data) {
        this.count = data;
    }

    public final Integer getCount() {
        return this.count;
    }

    public final void setRank(Integer data) {
        this.rank = data;
    }

    public final Integer getRank() {
        return this.rank;
    }

    public final void setCategory(Integer data) {
        this.category = data;
    }

    public final Integer getCategory() {
        return this.category;
    }

    public final void setTitle(String data) {
        this.title = data;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setSubtitle(String data) {
        this.subtitle = data;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final void setCity(String data) {
        this.city = data;
    }

    public final String getCity() {
        return this.city;
    }

    public final void setAddress(String data) {
        this.address = data;
    }

    public final String getAddress() {
        return this.address;
    }

    public final void setLocation(String data) {
        this.location = data;
    }

    public final String getLocation() {
        return this.location;
    }

    public final LatLng getLatLng() {
        LatLng latLng = null;
        // Blank location, as judged by StringUtils.isBlank, returns null. Otherwise the string
        // must be "latitude,longitude".
        if (!StringUtils.isBlank(this.location)) {
            // 有地理坐标
            String[] locations = this.location.split(",");
            // Example: "39.9,116.4" gives LatLng(39.9, 116.4). A string without a comma throws
            // ArrayIndexOutOfBoundsException here, and a non-numeric part throws
            // NumberFormatException.
            double latitude = Double.parseDouble(locations[0]);
            double longitude = Double.parseDouble(locations[1]);

            latLng = new LatLng(latitude, longitude);
        }

        return latLng;
    }

    /**
     * Numbers go to 0, strings to "", selected to false, and the item list and settings are
     * cleared in place. location and visible keep their current values.
     */
    public final void reset() {
        category = 0;
        title = "";
        subtitle = "";
        items.clear();
        settings.reset();
        address = "";
        city = "";
        items.clear();
        rank = 0;
        count = 0;
        selected = false;
    }
}
