/*
 * Fluent builder over one LocationRequest. Each method sets one field and returns the builder, so
 * lat can be given before lon.
 */
package tv.torridex.model;

import tv.torridex.comm.LycamplusQueryConfig.QueryOrder;
import tv.torridex.comm.LycamplusQueryConfig.QuerySort;

/**
 * Builds a LocationRequest; what it is not told keeps the request's default.
 */
public class LocationRequestBuilder {

    /**
     * Starts at lon 0, lat 0, radius 0, so any coordinate the caller never sets is sent as 0.
     * build returns this same instance each time, so later setter calls change the request already
     * returned.
     */
    private final LocationRequest request = new LocationRequest(0, 0, 0);

    public LocationRequestBuilder lon(float lon) {
        request.setLon(lon);
        return this;
    }

    public LocationRequestBuilder lat(float lat) {
        request.setLat(lat);
        return this;
    }

    public LocationRequestBuilder radius(float radius) {
        request.setRadius(radius);
        return this;
    }

    public LocationRequestBuilder resultPerPage(int resultPerPage) {
        request.setResultPerPage(resultPerPage);
        return this;
    }

    public LocationRequestBuilder page(int page) {
        request.setPage(page);
        return this;
    }

    public LocationRequestBuilder sort(QuerySort sort) {
        request.setSort(sort);
        return this;
    }

    public LocationRequestBuilder order(QueryOrder order) {
        request.setOrder(order);
        return this;
    }

    public LocationRequest build() {
        return request;
    }
}
