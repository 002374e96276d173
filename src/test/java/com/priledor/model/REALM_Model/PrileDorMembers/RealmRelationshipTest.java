/*
 * Saves an app user with id 7 whose relationship list holds one known relationship to member 42,
 * using a single copyToRealmOrUpdate on the app user. It then checks that the relationship and the
 * member it points to were stored along with it. Both can be reached by querying RealmRelationship
 * on the link fields appUser.id and otherMember.id, and through the app user's own relationship
 * list.
 */
package com.priledor.model.REALM_Model.PrileDorMembers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;

/** A contact stored with the app user by copyToRealmOrUpdate is found by the app's link-path queries. */
@RunWith(RobolectricTestRunner.class)
public class RealmRelationshipTest {

    @Test
    public void relationshipStoredWithAppUserIsFoundByLinkPath() {
        // The default configuration is built from the Robolectric application context.
        Realm realm = Realm.getInstance(new RealmConfiguration.Builder(RuntimeEnvironment.getApplication()).build());
        RealmAppUser appUser = new RealmAppUser();
        appUser.setId(7);
        RealmMember other = new RealmMember();
        other.setId(42);
        other.setFirstName("Ann");
        RealmRelationship relationship = new RealmRelationship();
        relationship.setAppUser(appUser);
        relationship.setOtherMember(other);
        relationship.setKnown(true);
        appUser.setRealmRelationships(new RealmList<RealmRelationship>());
        appUser.getRealmRelationships().add(relationship);

        realm.beginTransaction();
        // Only appUser is copied, so the relationship in its list and the member that relationship
        // links to must be stored by following those references.
        realm.copyToRealmOrUpdate(appUser);
        realm.commitTransaction();

        RealmRelationship found = realm.where(RealmRelationship.class).equalTo("appUser.id", 7L)
                .equalTo("otherMember.id", 42L).equalTo("known", true).findFirst();
        assertEquals("Ann", found.getOtherMember().getFirstName());
        // The equality shows that the link-path query and the query on the app user's list return
        // the same stored relationship.
        assertEquals(found, realm.where(RealmAppUser.class).equalTo("id", 7L).findFirst()
                .getRealmRelationships().where().equalTo("otherMember.id", 42L).findFirst());
        // No app user 8 was saved, so a null result shows the appUser.id filter really narrows the
        // query.
        assertNull(realm.where(RealmRelationship.class).equalTo("appUser.id", 8L).findFirst());
    }
}
