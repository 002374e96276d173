/*
 * Holds one banner's image path for each of four screen densities and turns it into a Realm record
 * for the device it runs on. getRealmBannerUrl reads the system display density, picks the
 * matching path and records which density bucket was chosen alongside it.
 */
package com.priledor.model.REST_Model.CardSetup;

import android.content.res.Resources;

import com.priledor.model.REALM_Model.CardSetup.RealmBannerUrl;

/**
 * The banner of a family in each screen density, as paths under the media host.
 */
public class BannerUrl {

    private String mdpi;
    private String hdpi;
    private String xhdpi;
    private String xxhdpi;

    /**
     * The banner of this screen's density, stored by its url.
     */
    public RealmBannerUrl getRealmBannerUrl() {
        // Resources.getSystem() gives the device's own display metrics without a Context; density
        // is 1.0 for mdpi and 2.0 for xhdpi.
        float density = Resources.getSystem().getDisplayMetrics().density;
        RealmBannerUrl realmBannerUrl = new RealmBannerUrl();
        // Thresholds are tested from highest down, so 2.625 picks xhdpi, anything below 1.5 such
        // as 1.33 falls back to mdpi, and every density above 3 takes xxhdpi.
        if (density >= 3.0) {
            realmBannerUrl.setDensity("xxhdpi");
            realmBannerUrl.setUrl(xxhdpi);
        } else if (density >= 2.0) {
            realmBannerUrl.setDensity("xhdpi");
            realmBannerUrl.setUrl(xhdpi);
        } else if (density >= 1.5) {
            realmBannerUrl.setDensity("hdpi");
            realmBannerUrl.setUrl(hdpi);
        } else {
            realmBannerUrl.setDensity("mdpi");
            realmBannerUrl.setUrl(mdpi);
        }
        return realmBannerUrl;
    }

    public String getMdpi() {
        return mdpi;
    }

    public String getHdpi() {
        return hdpi;
    }

    public String getXhdpi() {
        return xhdpi;
    }

    public String getXxhdpi() {
        return xxhdpi;
    }
}
