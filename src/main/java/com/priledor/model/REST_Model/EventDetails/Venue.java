/*
 * Read-only holder of a venue's name and address as parsed from the reply.
 */
package com.priledor.model.REST_Model.EventDetails;

/**
 * Where an event takes place.
 */
public class Venue {

    private String name;
    private String address;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
