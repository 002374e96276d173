/*
 * Seeds a Realm with card type MMINTRO in family INTRO and a stored card OLD, then runs
 * Card.buildObjects twice on responses parsed by Gson. The first run must store T1 with its fields
 * and links, keep T2 without a type, mark T3 snoozed and delete OLD. The second run has no active
 * cards and must still apply its snoozed and dismissed lists to cards stored by the first.
 */
package com.priledor.model.REST_Model.ToDo.ToDo_Section;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.priledor.MyApplication;
import com.priledor.model.REALM_Model.Card.RealmCard;
import com.priledor.model.REALM_Model.CardSetup.RealmCardType;
import com.priledor.model.REALM_Model.CardSetup.RealmFamily;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The to-do response becomes stored cards, linked to the stored card types, as MainActivity loads it. */
@RunWith(RobolectricTestRunner.class)
public class CardTest {

    /**
     * T1's primary and secondary models carry instance ids 7 and 9, expected as instanceId and
     * otherInstanceId; T3 is listed both in cards and in cards_snoozed.
     */
    private static final String TODO = "{\"cards\":["
            + "{\"card_id\":\"T1\",\"card_type\":\"MMINTRO\",\"title\":\"Meet Ann\",\"status\":1,\"can_be_snoozed\":true,"
            + "\"models\":{\"primary\":{\"instance_id\":7,\"pic_url\":\"http://h/ann.png\"},\"secondary\":{\"instance_id\":9}}},"
            + "{\"card_id\":\"T2\",\"card_type\":\"UNKNOWN\",\"title\":\"Bad\"},"
            + "{\"card_id\":\"T3\",\"card_type\":\"MMINTRO\",\"title\":\"Meet Bob\",\"wakeup_date\":\"2016-03-05T14:30:00Z\"}],"
            + "\"cards_snoozed\":[{\"card_id\":\"T3\"}],"
            + "\"cards_dismissed\":[{\"card_id\":\"OLD\"}]}";

    @Test
    public void buildObjectsStoresCardsAndAppliesDismissedAndSnoozed() {
        Realm realm = Realm.getInstance(MyApplication.getInstance().getRealmConfiguration(RuntimeEnvironment.getApplication()));
        realm.beginTransaction();
        RealmCardType cardType = new RealmCardType();
        cardType.setCode("MMINTRO");
        cardType = realm.copyToRealmOrUpdate(cardType);
        RealmFamily family = new RealmFamily();
        family.setCode("INTRO");
        family = realm.copyToRealmOrUpdate(family);
        // Adding the type to the family's card_types is the only link between them, and T1 is
        // expected to reach family INTRO through it from its type code alone.
        family.getCard_types().add(cardType);
        // OLD is stored before parsing, so its removal can only come from cards_dismissed.
        realm.createObject(RealmCard.class).setCardId("OLD");
        realm.commitTransaction();

        ToDoResponse response = new Gson().fromJson(TODO, ToDoResponse.class);

        // buildObjects works in the Realm passed in, so the queries below read its writes
        // directly.
        assertTrue(new Card().buildObjects(response, realm));
        RealmCard first = realm.where(RealmCard.class).equalTo("cardId", "T1").findFirst();
        assertEquals("MMINTRO", first.getRealmCardType().getCode());
        assertEquals("INTRO", first.getRealmFamily().getCode());
        assertEquals("Meet Ann", first.getTitle());
        assertEquals(7, first.getInstanceId());
        assertEquals(9, first.getOtherInstanceId());
        assertEquals(1, first.getCardStatus());
        // A card whose type is not stored is kept with no type, so the carousel leaves it out.
        RealmCard unknown = realm.where(RealmCard.class).equalTo("cardId", "T2").findFirst();
        assertNull(unknown.getRealmCardType());
        assertNull(unknown.getRealmFamily());
        RealmCard snoozed = realm.where(RealmCard.class).equalTo("cardId", "T3").findFirst();
        // T3 has no status of its own in the JSON; the 2 comes from its place in cards_snoozed,
        // and its title is still stored.
        assertEquals(2, snoozed.getCardStatus());
        assertEquals("Meet Bob", snoozed.getTitle());
        assertNull(realm.where(RealmCard.class).equalTo("cardId", "OLD").findFirst());

        // With no card left active, the dismissed and snoozed ones still change.
        assertTrue(new Card().buildObjects(new Gson().fromJson("{\"cards\":[],\"cards_snoozed\":[{\"card_id\":\"T1\"}],"
                + "\"cards_dismissed\":[{\"card_id\":\"T2\"}]}", ToDoResponse.class), realm));
        // first is the same managed object read after the second run, so its status has gone from
        // 1 to 2.
        assertEquals(2, first.getCardStatus());
        assertNull(realm.where(RealmCard.class).equalTo("cardId", "T2").findFirst());

        // The transaction was not left open: the Realm takes new writes.
        realm.beginTransaction();
        realm.commitTransaction();
    }
}
