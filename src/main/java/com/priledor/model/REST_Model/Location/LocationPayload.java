/*
 * Holds a latitude/longitude pair as boxed Doubles, set only through the constructor, with no
 * accessors.
 */
package com.priledor.model.REST_Model.Location;

public class LocationPayload {
    private Double latitude;
    private Double longitude;


    public LocationPayload(Double latitude, Double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
