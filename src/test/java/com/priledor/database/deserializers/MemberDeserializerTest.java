/*
 * Parses a JSON array of two members into Member objects that wrap RealmMember values, and checks
 * field by field what each parsed member reports. It then stores the same two members twice
 * through MemberManager and expects one stored row per member id.
 */
package com.priledor.database.deserializers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.priledor.database.Managers.MemberManager;
import com.priledor.database.entities.Member;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmMember;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The signed-in member as the server sends it, read and stored the way SignInActivity does. */
@RunWith(RobolectricTestRunner.class)
public class MemberDeserializerTest {

    /**
     * Ann has every field, including a nested position object. Bob has nulls, an empty about_me
     * and no position at all, so the second entry covers the absent cases.
     */
    private static final String MEMBERS = "[{\"id\":42,\"location\":\"Paris\",\"first_name\":\"Ann\",\"last_name\":\"Lee\","
            + "\"linked_in_url\":\"https://www.linkedin.com/in/ann\",\"about_me\":\"Hi\",\"pic_url\":\"http://h/ann.png\","
            + "\"position\":{\"company\":\"Acme\",\"title\":\"CTO\"}},"
            + "{\"id\":43,\"location\":null,\"first_name\":\"Bob\",\"last_name\":null,\"linked_in_url\":null,"
            + "\"about_me\":\"\",\"pic_url\":null}]";

    @Test
    public void deserializeReadsEveryMemberAndSugarStoresThemOnce() {
        List<Member> members = MemberDeserializer.deserialize(MEMBERS);

        assertEquals(2, members.size());
        RealmMember ann = members.get(0).getRealmMember();
        assertEquals(42, ann.getId());
        assertEquals("Paris", ann.getLocation());
        assertEquals("https://www.linkedin.com/in/ann", ann.getLinkedinProfileUrl());
        assertEquals("Ann", ann.getFirstName());
        assertEquals("http://h/ann.png", ann.getPicUrl());
        assertEquals("Acme", ann.getCompanyName());
        assertEquals("CTO", ann.getPositionTitle());
        RealmMember bob = members.get(1).getRealmMember();
        // Bob's null location stays null, but his null linked_in_url is expected back as an empty
        // string, and with no position object his company name is null.
        assertNull(bob.getLocation());
        assertEquals("", bob.getLinkedinProfileUrl());
        assertNull(bob.getCompanyName());

        MemberManager.addNewMembers(members);
        // The second add uses a freshly parsed copy with the same ids 42 and 43, so the count of 2
        // below shows that re-adding does not duplicate members; the picture URL check shows Ann's
        // stored row keeps her data.
        MemberManager.addNewMembers(MemberDeserializer.deserialize(MEMBERS));
        assertEquals(2, Member.listAll(Member.class).size());
        assertEquals("http://h/ann.png", Member.find(Member.class, "member_id=?", "42").get(0).getPictureURL());
    }
}
