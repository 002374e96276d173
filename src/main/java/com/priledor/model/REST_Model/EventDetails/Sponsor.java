/*
 * Plain holder of one sponsor as parsed from the event details reply: id, name, intro text and its
 * banners, exposed only through getters.
 */
package com.priledor.model.REST_Model.EventDetails;

import java.util.List;

/**
 * A sponsor of an event, with its banners.
 */
public class Sponsor {

    private String id;
    private String name;
    private String intro;
    private List<Banners> banners;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public List<Banners> getBanners() {
        return banners;
    }
}
