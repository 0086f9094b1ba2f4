/*
 * A location search: a centre point and a radius added to QueryRequest's paging and sort.
 */
package tv.torridex.model;

/**
 * Search of streams within radius kilometres of a point.
 */
public class LocationRequest extends QueryRequest {

    private float lon;
    private float lat;
    private float radius;

    /**
     * Longitude comes first, then latitude. The test passes 100 as lon and 30 as lat.
     */
    public LocationRequest(float lon, float lat, float radius) {
        this.lon = lon;
        this.lat = lat;
        this.radius = radius;
    }

    public float getLon() {
        return lon;
    }

    public void setLon(float lon) {
        this.lon = lon;
    }

    public float getLat() {
        return lat;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }
}
