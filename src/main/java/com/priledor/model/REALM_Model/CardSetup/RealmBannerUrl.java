package com.priledor.model.REALM_Model.CardSetup;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * Banner of a card family for one screen density, keyed by its url. filePath is where the
 * downloaded image is kept.
 */
@RealmClass
public class RealmBannerUrl extends RealmObject {
    private String density;
    @PrimaryKey
    private String url;
    private String filePath;

    public String getDensity() {
        return density;
    }

    public void setDensity(String density) {
        this.density = density;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
