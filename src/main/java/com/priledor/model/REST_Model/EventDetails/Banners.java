package com.priledor.model.REST_Model.EventDetails;

/**
 * A sponsor banner: the image and the page it links to.
 */
public class Banners {

    private String img_url;
    private String link_url;

    public String getImg_url() {
        return img_url;
    }

    public String getLink_url() {
        return link_url;
    }
}
