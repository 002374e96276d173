package com.priledor.model.REST_Model.CardSetup;

import java.util.List;

/**
 * The card configuration: families of card types, with their banners and settings.
 */
public class CardSetup {

    private List<Family> families;

    public List<Family> getFamilies() {
        return families;
    }
}
