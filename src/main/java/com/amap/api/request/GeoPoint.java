/*
 * Stores one map point either as latitude and longitude scaled by one million or as spherical
 * Mercator metres, and derives the Mercator pair lazily from the scaled degrees on first read.
 * Double.MIN_VALUE (4.9E-324) marks a Mercator coordinate as not yet computed, and once derived
 * the value is cached in its field. equals and hashCode compare the raw scaled fields and the
 * Mercator values, deriving them first if needed, so the two methods stay consistent.
 */
package com.amap.api.request;

public final class GeoPoint {
    private long latitudeE6raw = Long.MIN_VALUE;

    private long longitudeE6raw = Long.MIN_VALUE;

    private double mercatorY = 4.9E-324D;

    private double mercatorX = 4.9E-324D;

    /**
     * Both scaled degrees become 0, so the Mercator pair later derives as 0, 0.
     */
    public GeoPoint() {
        this.latitudeE6raw = 0L;
        this.longitudeE6raw = 0L;
    }

    /**
     * Used by copy, so cached Mercator values and the unset marker travel with the copy instead of
     * being recomputed.
     */
    private GeoPoint(double mercatorY, double mercatorX, long latitudeE6, long longitudeE6) {
        this.mercatorY = mercatorY;
        this.mercatorX = mercatorX;
        this.latitudeE6raw = latitudeE6;
        this.longitudeE6raw = longitudeE6;
    }

    /**
     * With inDegrees true the degrees are scaled and truncated, e.g. 12.5 becomes 12500000.
     * Otherwise the arguments are Mercator y then x, and the scaled fields keep Long.MIN_VALUE,
     * which the int getters truncate to 0.
     */
    GeoPoint(double latitudeOrY, double longitudeOrX, boolean inDegrees) {
        if (inDegrees) {
            this.latitudeE6raw = (long) (latitudeOrY * 1000000.0D);
            this.longitudeE6raw = (long) (longitudeOrX * 1000000.0D);
            return;
        }

        this.mercatorY = latitudeOrY;
        this.mercatorX = longitudeOrX;
    }

    public GeoPoint(int latitude, int longitude) {
        this.latitudeE6raw = latitude;
        this.longitudeE6raw = longitude;
    }

    public final int getLongitudeE6() {
        return (int) this.longitudeE6raw;
    }

    public final void setMercatorX(double mercatorX) {
        this.mercatorX = mercatorX;
    }

    public final int getLatitudeE6() {
        return (int) this.latitudeE6raw;
    }

    public final void setMercatorY(double mercatorY) {
        this.mercatorY = mercatorY;
    }

    public final long getLongitudeE6Raw() {
        return this.longitudeE6raw;
    }

    public final long getLatitudeE6Raw() {
        return this.latitudeE6raw;
    }

    public final double getMercatorX() {
        // Mercator x is linear in longitude: 180 degrees (raw 180000000) maps to 20037508.34, and
        // 0 maps to 0.
        if (Double.doubleToLongBits(this.mercatorX) == Double.doubleToLongBits(4.9E-324D)) {
            this.mercatorX = (this.longitudeE6raw / 1000000.0D * 2.003750834E+007D / 180.0D);
        }

        return this.mercatorX;
    }

    public final double getMercatorY() {
        if (Double.doubleToLongBits(this.mercatorY) == Double.doubleToLongBits(4.9E-324D)) {
            // This is ln(tan(45° + lat/2)) converted to degrees and scaled like x. Latitude 0
            // gives tan(45°) = 1 and so y = 0, and the value diverges toward the poles.
            this.mercatorY = (Math.log(Math.tan((90.0D + this.latitudeE6raw / 1000000.0D) * 3.141592653589793D / 360.0D)) / 0.017453292519943295D * 2.003750834E+007D / 180.0D);
        }

        return this.mercatorY;
    }

    public final GeoPoint copy() {
        return new GeoPoint(this.mercatorY, this.mercatorX, this.latitudeE6raw, this.longitudeE6raw);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other)
            return true;
        if (other == null)
            return false;
        if (getClass() != other.getClass())
            return false;
        GeoPoint that = (GeoPoint) other;
        if (this.latitudeE6raw != that.latitudeE6raw)
            return false;
        if (this.longitudeE6raw != that.longitudeE6raw)
            return false;
        // The getters are called rather than the fields, so a point whose Mercator value is still
        // unset compares equal to one that already cached the same derived value.
        if (Double.doubleToLongBits(this.getMercatorY()) != Double.doubleToLongBits(that.getMercatorY()))
            return false;
        if (Double.doubleToLongBits(this.getMercatorX()) != Double.doubleToLongBits(that.getMercatorX()))
            return false;
        return true;
    }

    @Override
    public final int hashCode() {
        int result = 31 + (int) (this.latitudeE6raw ^ this.latitudeE6raw >>> 32);
        result = result * 31 + (int) (this.longitudeE6raw ^ this.longitudeE6raw >>> 32);
        long bits = Double.doubleToLongBits(getMercatorY());
        result = result * 31 + (int) (bits ^ bits >>> 32);
        bits = Double.doubleToLongBits(getMercatorX());
        result = result * 31 + (int) (bits ^ bits >>> 32);
        return result;
    }
}
