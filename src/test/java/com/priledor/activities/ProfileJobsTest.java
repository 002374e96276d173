/*
 * Drives the member profile screen, its People I Know toggle, private notes and the
 * personal-introduction screens through Robolectric against a TestBackend seeded with JSON. Each
 * test then checks the views, the backend rows and the local Realm store. Every test must call
 * start before anything reaches the backend, because the @After step stops whatever start created.
 * The @Before step signs in member 1 and caches that member in Realm, so the activities always
 * have a signed-in user. Helpers wait for asynchronous loads by watching a progress bar, a
 * fragment panel or a backend row until it reaches the expected state.
 */
package com.priledor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.priledor.MyApplication;
import com.priledor.R;
import com.priledor.TestBackend;
import com.priledor.activities.TodoActivity.MainActivity;
import com.priledor.activities.TodoActivity.UserDetailActions.ConnectedActions.Introduce.ActivityIntroduce;
import com.priledor.activities.TodoActivity.UserDetailActions.ConnectedActions.Introduce.IntroDetails;
import com.priledor.activities.TodoActivity.UserDetailActions.ConnectedActions.Introduce.MakeIntroductionDetail;
import com.priledor.activities.TodoActivity.UserDetailActions.FragmentActionConnectionDeclined;
import com.priledor.activities.TodoActivity.UserDetailActions.FragmentActionConnectionPending;
import com.priledor.activities.TodoActivity.UserDetailActions.FragmentActionConnectionSuccesfull;
import com.priledor.activities.TodoActivity.UserDetails;
import com.priledor.activities.WebView.OpenLinkInWebView;
import com.priledor.activities.qms.ConversationChatActivity;
import com.priledor.model.REALM_Model.Card.RealmCard;
import com.priledor.model.REALM_Model.CardSetup.RealmCardType;
import com.priledor.model.REALM_Model.NotesMessages.RealmNote;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmAppUser;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmMember;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmRelationship;

import io.realm.Realm;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A member's profile, People I Know, private notes and personal introductions, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * The quotes are part of the value, so DATE drops straight into fixture JSON, and start later
     * turns them into double quotes.
     */
    private static final String DATE = "'2016-03-05T14:30:00Z'";
    /**
     * Five members with ids 1 to 5. member() derives about_me as "About <first name>" and the
     * profile link from the lower-cased first name, and the assertions depend on both.
     */
    private static final String MEMBERS = "'members': [" + member(1, "Ann", "Lee", "PM", "Acme", "Boston, MA")
            + ", " + member(2, "Bob", "Roe", "CTO", "Initech", "Austin, TX") + ", " + member(3, "Cara", "Diaz", "Designer", "Globex", "Denver, CO")
            + ", " + member(4, "Dan", "Fox", "Engineer", "Initech", "Austin, TX") + ", " + member(5, "Eve", "Gray", "Writer", "Hooli", "Reno, NV") + "]";
    /** Bob introduced Ann and Cara; Ann's card C02 tells her of it. */
    private static final String INTRO = "'introductions': [{'id': 1, 'member_request': 3, 'member_invite': 1, 'introduction_by': 2,"
            + " 'note': 'Talk about badges.', 'created_date': " + DATE + ", 'answers': {%s}}], 'cards': [{'card_id': 'C02', 'member': 1,"
            + " 'card_type': 'PERSONALINTRO', 'introduction': 1, 'title': 'Bob introduces you to Cara Diaz', 'content_intro': 'Talk about badges.',"
            + " 'models': {'primary': {'instance_id': 2}, 'secondary': {'instance_id': 3}}, 'status': 1, 'state': 'ACTIVE'}]";

    private final Context app = RuntimeEnvironment.getApplication();
    private Backend backend;
    /**
     * Opened once per test in setup and shared by cacheMember, relationship and the assertions.
     */
    private Realm realm;

    @Before
    public void signedInAsAnn() {
        // "ME" = 1 makes member 1 the signed-in user the app code reads, and isLoggedIn marks the
        // session as active.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("ME", 1).putBoolean("isLoggedIn", true).commit();
        // Uses the same Realm configuration as the app, so rows written here are the ones the
        // activities read.
        realm = Realm.getInstance(MyApplication.getInstance().getRealmConfiguration(app));
        realm.beginTransaction();
        // relationship() filters on appUser.id 1, so this row must exist for the People I Know
        // links to be found.
        RealmAppUser appUser = new RealmAppUser();
        appUser.setId(1);
        realm.copyToRealmOrUpdate(appUser);
        realm.commitTransaction();
        // Caches the signed-in member with company "Initech". The server gives a different
        // company, so the own-profile test can tell cached text from server text.
        cacheMember(1, "Ann", "PM");
    }

    @After
    public void stopBackend() {
        // Every test calls start first, so backend is set here.
        backend.stop();
    }

    @Test
    public void profileFromACardShowsTheCachedMemberThenTheServersDetails() {
        // Note 1 is by member 1 about member 2, and note 2 is by member 3 about member 2. The list
        // below is expected to show only the first one, the note the signed-in member wrote.
        // People row 1 marks member 2 as known by member 1.
        start(MEMBERS + ", 'notes': [" + note(1, 1, 2, "Met at Expo") + ", " + note(2, 3, 2, "By Cara") + "], 'people': ["
                + person(1, 1, 2, true) + "]");
        // The cached title "Engineer" differs from the server's "CTO". The first paint therefore
        // reads "Engineer at Initech", and "CTO at Initech" can only come from the server.
        cacheMember(2, "Bob", "Engineer");
        Intent fromCard = new Intent(app, UserDetails.class).putExtra("CARD_ID", "C01").putExtra("MEMBER_ID", Long.valueOf(2))
                .putExtra("PICTURE_URL", backend.url() + "/media/members/2.png").putExtra("CARD_TITLE", "Meet Bob Roe");
        final UserDetails details;
        UserDetails cara;
        // The checks inside this block depend on the details response not having arrived yet.
        // Locking the backend object holds it back while the cached title and the visible progress
        // bar are checked and a second profile is opened.
        synchronized (backend) {
            details = Robolectric.buildActivity(UserDetails.class, fromCard).setup().get();
            assertEquals("Engineer at Initech", text(details, R.id.introTitle));
            assertEquals(View.VISIBLE, details.findViewById(R.id.memberDetailsProgBar).getVisibility());
            // Another profile opened while Bob's details are still on their way.
            cara = Robolectric.buildActivity(UserDetails.class, new Intent(app, UserDetails.class)
                    .putExtra("MEMBER_ID", Long.valueOf(3)).putExtra("PICTURE_URL", "")).setup().get();
        }
        // Both profiles are waited on. The check that the second one shows member 3's name shows
        // that the two responses were not crossed between activities.
        waitForDetails(details);
        waitForDetails(cara);
        assertEquals("Cara Diaz", text(cara, R.id.introName));

        assertEquals("Bob Roe", text(details, R.id.introName));
        assertEquals("CTO at Initech", text(details, R.id.introTitle));
        assertEquals("Austin, TX", text(details, R.id.city));
        assertEquals("About Bob", text(details, R.id.user_details_first));
        // The server's details are also written into Realm over the cached row, replacing
        // "Engineer" with "CTO".
        assertEquals("CTO", realm.where(RealmMember.class).equalTo("id", 2L).findFirst().getPositionTitle());
        // People row 1 has flagged true, and this becomes a known relationship in Realm.
        assertTrue(relationship(2).isKnown());
        ListView notes = (ListView) details.findViewById(R.id.notes_list_view);
        assertEquals(1, notes.getAdapter().getCount());
        // Passing null as the convert view makes the adapter inflate a fresh row to read the note
        // text from.
        assertEquals("Met at Expo", text(notes.getAdapter().getView(0, null, notes), R.id.note_text));

        // The profile-link button opens the in-app web view, with the member's profile link as the
        // "URL" extra.
        details.findViewById(R.id.linkedInProfileBtn).performClick();
        Intent linkedIn = shadowOf(details).getNextStartedActivity();
        assertEquals(OpenLinkInWebView.class.getName(), linkedIn.getComponent().getClassName());
        assertEquals("https://www.linkedin.com/in/bob", linkedIn.getStringExtra("URL"));
        // The chat screen gets the member id as a long extra; getLongExtra defaults to 0 when it
        // is missing.
        details.findViewById(R.id.details_btn_message).performClick();
        Intent message = shadowOf(details).getNextStartedActivity();
        assertEquals(ConversationChatActivity.class.getName(), message.getComponent().getClassName());
        assertEquals(2, message.getLongExtra("member_id", 0));
        // The People I Know state that the server gave is the one the profile shows from then on.
        assertEquals("Added to People I Know", text(openProfile(2), R.id.peopleIKnowTV));
    }

    @Test
    public void myOwnProfileFromTheDrawerHasNoActionsNorPeopleIKnow() {
        start(MEMBERS);
        // Entry 0 of the drawer opens the signed-in member's own profile.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawer = (ListView) main.findViewById(R.id.list_slidermenu);
        // The entry's real row view is passed, so the click matches what a tap on row 0 would
        // send.
        drawer.performItemClick(drawer.getAdapter().getView(0, null, drawer), 0, 0);
        UserDetails details = Robolectric.buildActivity(UserDetails.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitForDetails(details);
        // "PM at Acme" has the server's company, not the cached "Initech", which shows the server
        // details replaced the cache.
        assertEquals("PM at Acme", text(details, R.id.introTitle));
        assertEquals(View.GONE, details.findViewById(R.id.peopleIKnowRL).getVisibility());
        // Neither the action fragment nor the notes fragment is added for the signed-in member's
        // own profile.
        assertNull(details.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        assertNull(details.getSupportFragmentManager().findFragmentByTag("FragmentAddNotes"));
    }

    @Test
    public void addAndRemoveAMemberInPeopleIKnow() {
        start(MEMBERS);
        final UserDetails details = openProfile(2);
        // No people row exists for member 2 yet, so the profile starts in the "Add" state.
        assertEquals("Add to People I Know", text(details, R.id.peopleIKnowTV));

        // The label flips as soon as the row is clicked, before the backend replies.
        // waitUntilKnown then waits for both the server row and the Realm relationship.
        details.findViewById(R.id.peopleIKnowRL).performClick();
        assertEquals("Added to People I Know", text(details, R.id.peopleIKnowTV));
        waitUntilKnown(true);
        // The Realm relationship keeps the id of the server's people row, which is what later
        // updates use.
        assertEquals(backend.find("people", "persona", 2).get("id").getAsInt(), relationship(2).getPeopleIKnowID());

        details.findViewById(R.id.peopleIKnowRL).performClick();
        assertEquals("Add to People I Know", text(details, R.id.peopleIKnowTV));
        // Removing sets flagged to false instead of deleting, since waitUntilKnown(false) needs
        // the row to exist. That is why exactly one people row remains.
        waitUntilKnown(false);
        assertEquals(1, backend.list("people").size());
    }

    @Test
    public void privateNotesAreAddedEditedAndDeleted() {
        start(MEMBERS + ", 'notes': [" + note(1, 1, 2, "Met at Expo") + "]");
        UserDetails details = openProfile(2);
        final ListView notes = (ListView) details.findViewById(R.id.notes_list_view);
        EditText editor = (EditText) details.findViewById(R.id.add_note_edit_text);

        details.findViewById(R.id.details_btn_addnotes).performClick();
        assertEquals(View.VISIBLE, details.findViewById(R.id.notes_section).getVisibility());
        // A note of only spaces is refused with a toast, and nothing reaches the backend: the
        // fixture's single note is still the only one.
        editor.setText("   ");
        details.findViewById(R.id.notes_green_button).performClick();
        assertEquals("Please enter a note.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.list("notes").size());
        editor.setText("Ask about badges");
        details.findViewById(R.id.notes_green_button).performClick();
        // The list grows from 1 to 2 once the backend has stored the new note and the adapter has
        // reloaded.
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return notes.getAdapter().getCount() == 2;
            }
        });
        JsonObject added = backend.find("notes", "note", "Ask about badges");
        // The stored note is PERSONAL, with author (member) 1 and subject (instance) 2, matching
        // the note() field layout.
        assertEquals("PERSONAL", added.get("type").getAsString());
        assertEquals(1, added.get("member").getAsInt());
        assertEquals(2, added.get("instance").getAsInt());

        // Row 0 is the fixture note "Met at Expo". Selecting it loads its text into the editor and
        // relabels the green button "Done Editing", so the next save edits that note instead of
        // adding one.
        notes.performItemClick(null, 0, 0);
        assertEquals("Met at Expo", editor.getText().toString());
        assertEquals("Done Editing", text(details, R.id.green_button_text));
        editor.setText("Met at Expo 2016");
        details.findViewById(R.id.notes_green_button).performClick();
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.find("notes", "note", "Met at Expo 2016") != null;
            }
        });

        // The same note is selected again, and the grey button deletes it. The adapter drops it at
        // once, while the Realm row and the backend row go away only after the request completes.
        notes.performItemClick(null, 0, 0);
        details.findViewById(R.id.notes_grey_button).performClick();
        assertEquals(1, notes.getAdapter().getCount());
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return realm.where(RealmNote.class).equalTo("note_id", 1L).findFirst() == null;
            }
        });
        assertNull(backend.find("notes", "id", 1));
    }

    @Test
    public void acceptingAPersonalIntroductionFromItsCardLeavesItPending() {
        // An empty answers map means neither side has answered the introduction yet.
        start(MEMBERS + ", " + String.format(INTRO, ""));
        // Card C02 is cached directly in Realm so that MainActivity's carousel shows it. Instance
        // 2 is the introducer and other instance 3 is the member being introduced.
        realm.beginTransaction();
        RealmCardType type = new RealmCardType();
        type.setCode("PERSONALINTRO");
        type.setName("Personal introduction");
        RealmCard card = new RealmCard();
        card.setCardId("C02");
        // copyToRealmOrUpdate returns the managed type object, and a card must link to that
        // object, not to the unmanaged one.
        card.setRealmCardType(realm.copyToRealmOrUpdate(type));
        card.setCardStatus(1);
        card.setTitle("Bob introduces you to Cara Diaz");
        card.setContentIntro("Talk about badges.");
        card.setInstanceId(2);
        card.setOtherInstanceId(3);
        realm.copyToRealmOrUpdate(card);
        realm.commitTransaction();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View button = main.findViewById(R.id.cardActionButtonIV);
        // A DOWN event followed by an UP event is sent instead of performClick, so the button's
        // own touch handling decides that this was a tap.
        button.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(IntroDetails.class.getName(), opened.getComponent().getClassName());

        IntroDetails intro = openIntroduction(opened);
        assertEquals("Designer at Globex", text(intro, R.id.primary_position_company_title));
        assertEquals("Talk about badges.", text(intro, R.id.secondary_about_me_text_view));
        // Accepting while the other side has not answered yet: the pending panel shows, and ACP is
        // recorded under member 1. The card's status drops from 1 to 0 both in Realm and on the
        // server.
        intro.findViewById(R.id.action_introduction_accept_image).performClick();
        waitForPanel(intro, FragmentActionConnectionPending.class);
        assertEquals("ACP", answer(1));
        assertEquals(0, realm.where(RealmCard.class).equalTo("cardId", "C02").findFirst().getCardStatus());
        assertEquals(0, backend.find("cards", "card_id", "C02").get("status").getAsInt());
    }

    @Test
    public void introductionConnectsWhenBothAcceptAndEndsWhenOneDeclines() {
        // Member 3 has already accepted, so member 1 accepting completes the connection.
        start(MEMBERS + ", " + String.format(INTRO, "'3': 'ACP'"));
        // Gives member 3 a device token so that the connection push can be found in the backend's
        // pushes list.
        backend.find("members", "id", 3).add("devices", new JsonParser().parse("[{\"platform\": \"Android\", \"token\": \"cara-phone\"}]"));
        IntroDetails intro = openIntroduction(cardIntent());
        intro.findViewById(R.id.action_introduction_accept_image).performClick();
        waitForPanel(intro, FragmentActionConnectionSuccesfull.class);
        // The new people row says member 3 knows member 1, introduced by member 2, with flagged
        // set.
        JsonObject known = backend.find("people", "member", 3);
        assertEquals(1, known.get("persona").getAsInt());
        assertEquals(2, known.get("introduced_by").getAsInt());
        assertTrue(known.get("flagged").getAsBoolean());
        JsonObject push = backend.list("pushes").get(0).getAsJsonObject();
        assertEquals("cara-phone", push.get("device").getAsString());
        assertTrue(push.get("extra").getAsString().contains("\"type\":\"CONNECTION\""));
        // Idles long enough for the success panel's delayed move to the new contact's profile,
        // which is opened for member 3.
        TestBackend.idle(2600);
        Intent profile = shadowOf(intro).getNextStartedActivity();
        assertEquals(UserDetails.class.getName(), profile.getComponent().getClassName());
        assertEquals(3, profile.getLongExtra("MEMBER_ID", 0));

        // A declined introduction ends at once, whatever the other side answered.
        backend.find("introductions", "id", 1).add("answers", new JsonObject());
        intro = openIntroduction(cardIntent());
        intro.findViewById(R.id.action_introduction_decline_image).performClick();
        waitForPanel(intro, FragmentActionConnectionDeclined.class);
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "DEC".equals(answer(1));
            }
        });
    }

    @Test
    public void introduceAMemberToOneOfMyContacts() {
        // People rows 1 to 3 mark members 2, 3 and 4 as known by member 1, and row 4 has member 5
        // unflagged. The contact list expected below has two entries: member 2, who is being
        // introduced, is left out, and so is the unflagged member 5.
        start(MEMBERS + ", 'people': [" + person(1, 1, 2, true) + ", " + person(2, 1, 3, true) + ", " + person(3, 1, 4, true)
                + ", " + person(4, 1, 5, false) + "]");
        UserDetails details = openProfile(2);
        details.findViewById(R.id.details_btn_introduce).performClick();
        final ActivityIntroduce introduce = Robolectric.buildActivity(ActivityIntroduce.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        assertEquals("Introducing Bob Roe to:", text(introduce, R.id.member_name_introduction));
        final ListView contacts = (ListView) introduce.findViewById(R.id.introduce_contact_list);
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return contacts.getAdapter() != null && contacts.getAdapter().getCount() == 2;
            }
        });
        assertEquals("Cara Diaz", text(contacts.getAdapter().getView(0, null, contacts), R.id.text));
        assertEquals("Dan Fox", text(contacts.getAdapter().getView(1, null, contacts), R.id.text));

        ((EditText) introduce.findViewById(R.id.filtered_textview)).setText("glo");
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return contacts.getAdapter().getCount() == 1;
            }
        });
        View cara = contacts.getAdapter().getView(0, null, contacts);
        assertEquals("Designer at Globex", text(cara, R.id.text1));
        // Clicking the contact row starts the screen where the introduction note is written.
        cara.performClick();
        final MakeIntroductionDetail make = Robolectric.buildActivity(MakeIntroductionDetail.class,
                shadowOf(introduce).getNextStartedActivity()).setup().get();
        assertEquals("Cara Diaz", text(make, R.id.member_name_introduction_b));
        ((EditText) make.findViewById(R.id.intro_edit_text)).setText("You both design badges.");
        // Sending finishes the screen only after the backend has stored the introduction, so the
        // test waits on isFinishing.
        make.findViewById(R.id.send_intro_layout).performClick();
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return make.isFinishing();
            }
        });
        assertEquals("Introduction was sent successfully", ShadowToast.getTextOfLatestToast());
        // The stored introduction has member 2 as the request, member 3 as the invite and the
        // signed-in member 1 as the introducer.
        JsonObject stored = backend.find("introductions", "member_request", 2);
        assertEquals(3, stored.get("member_invite").getAsInt());
        assertEquals(1, stored.get("introduction_by").getAsInt());
        assertEquals("You both design badges.", stored.get("note").getAsString());
        // Member 3's new card is titled with the introducer and the member being introduced, and
        // its secondary model points at member 2. A card for member 2 is created as well.
        JsonObject caraCard = backend.find("cards", "member", 3);
        assertEquals("Ann introduces you to Bob Roe", caraCard.get("title").getAsString());
        assertEquals(2, caraCard.getAsJsonObject("models").getAsJsonObject("secondary").get("instance_id").getAsInt());
        assertNotNull(backend.find("cards", "member", 2));
    }

    @Test
    public void membersWithAnOpenIntroductionAreNotIntroducedAgain() {
        // Introduction 1 links members 3 and 1, and member 3 has accepted, so it is still open.
        start(MEMBERS + ", " + String.format(INTRO, "'3': 'ACP'"));
        cacheMember(3, "Cara", "Designer");
        // Tries to introduce the same pair again, member 3 as A and member 1 as B.
        final MakeIntroductionDetail make = Robolectric.buildActivity(MakeIntroductionDetail.class, new Intent(app, MakeIntroductionDetail.class)
                .putExtra("MEMBER_A_ID", Long.valueOf(3)).putExtra("MEMBER_B_ID", 1L).putExtra("MEMBER_B_FULL_NAME", "Ann Lee")).setup().get();
        make.findViewById(R.id.send_intro_layout).performClick();
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "The people you are trying to introduce are already connected".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The screen stays open, and the backend still holds only the fixture introduction.
        assertFalse(make.isFinishing());
        assertEquals(1, backend.list("introductions").size());
    }

    // ---- helpers ----

    private static String member(int id, String first, String last, String title, String company, String city) {
        // Values are pasted in as they are and start later turns every single quote into a double
        // quote, so fixture text must not contain quote characters.
        return "{'id': " + id + ", 'first_name': '" + first + "', 'last_name': '" + last + "', 'title': '" + title + "', 'company': '"
                + company + "', 'location': '" + city + "', 'about_me': 'About " + first + "', 'pic_url': 'members/new.png',"
                + " 'linked_in_url': 'https://www.linkedin.com/in/" + first.toLowerCase() + "'}";
    }

    private static String note(int id, int author, int about, String text) {
        // The author goes into "member" and the member the note is about goes into "instance".
        return "{'id': " + id + ", 'type': 'PERSONAL', 'note': '" + text + "', 'member': " + author + ", 'instance': " + about
                + ", 'created_date': " + DATE + "}";
    }

    private static String person(int id, int member, int persona, boolean flagged) {
        // "member" knows "persona"; "flagged" is what marks that member as known.
        return "{'id': " + id + ", 'member': " + member + ", 'persona': " + persona + ", 'flagged': " + flagged
                + ", 'created_date': " + DATE + ", 'last_updated': " + DATE + "}";
    }

    private void start(String state) {
        // Turns every single quote into a double quote before parsing. For example, "'id': 1"
        // wrapped in braces becomes {"id": 1}.
        backend = TestBackend.start("{" + state.replace('\'', '"') + "}");
    }

    private void cacheMember(long id, String first, String title) {
        realm.beginTransaction();
        RealmMember member = new RealmMember();
        member.setId(id);
        member.setFirstName(first);
        // The last name is chosen by id: 1 gives Lee, 2 gives Roe, and any other id gives Diaz.
        // The company is always "Initech", so cached titles read "<title> at Initech" until the
        // server answers.
        member.setLastName(id == 1 ? "Lee" : id == 2 ? "Roe" : "Diaz");
        member.setPositionTitle(title);
        member.setCompanyName("Initech");
        realm.copyToRealmOrUpdate(member);
        realm.commitTransaction();
    }

    /** A profile opened from a list row (People, attendees, organization members). */
    private UserDetails openProfile(long member) {
        // Sets no card id and an empty picture URL, and passes the member id as a long extra.
        UserDetails details = Robolectric.buildActivity(UserDetails.class, new Intent(app, UserDetails.class)
                .putExtra("MEMBER_ID", member).putExtra("PICTURE_URL", "")).setup().get();
        waitForDetails(details);
        return details;
    }

    private static void waitForDetails(final UserDetails details) {
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The progress bar turning GONE is the signal that the member details have loaded.
                return details.findViewById(R.id.memberDetailsProgBar).getVisibility() == View.GONE;
            }
        });
    }

    /** The intent Ann's card C02 sends (CardFragmentPersonalIntro.openPersonalIntroDetails). */
    private Intent cardIntent() {
        // PRIMARY_PRIMARY_INSTANCE 3 is the member being introduced to the signed-in member.
        return new Intent(app, IntroDetails.class).putExtra("CARD_ID", "C02").putExtra("INTRO_MESSAGE", "Talk about badges.")
                .putExtra("PRIMARY_PRIMARY_INSTANCE", 3L);
    }

    private static IntroDetails openIntroduction(Intent intent) {
        final IntroDetails intro = Robolectric.buildActivity(IntroDetails.class, intent).setup().get();
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The introducer's name appears only once the introduction has loaded, so it
                // serves as the ready signal.
                return text(intro, R.id.secondary_name_text_text_view).equals("Bob Roe");
            }
        });
        assertEquals("About Cara Diaz", text(intro, R.id.primary_title_text_view));
        return intro;
    }

    private static Fragment panel(AppCompatActivity activity) {
        // Returns null until a panel fragment has been added.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_personal_introduction_panel_container);
    }

    private static void waitForPanel(final IntroDetails intro, final Class<? extends Fragment> type) {
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // isInstance is false for null, so waiting continues while no panel is shown.
                return type.isInstance(panel(intro));
            }
        });
    }

    private String answer(int member) {
        // Answers are keyed by the member id as a string; a missing key gives null instead of a
        // string.
        JsonElement answer = backend.find("introductions", "id", 1).getAsJsonObject("answers").get(String.valueOf(member));
        return answer == null ? null : answer.getAsString();
    }

    private RealmRelationship relationship(long member) {
        // Pairs the signed-in user 1 with the given member; returns null when there is no such
        // relationship.
        return realm.where(RealmRelationship.class).equalTo("appUser.id", 1L).equalTo("otherMember.id", member).findFirst();
    }

    private void waitUntilKnown(final boolean known) {
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                JsonObject row = backend.find("people", "persona", 2);
                // All three must agree: the server row exists, its flagged value matches, and the
                // Realm relationship exists with the same known state.
                return row != null && row.get("flagged").getAsBoolean() == known && relationship(2) != null
                        && relationship(2).isKnown() == known;
            }
        });
    }

    private static String text(Object parent, int id) {
        // parent must be a View or an Activity; any other type fails the cast.
        View view = parent instanceof View ? ((View) parent).findViewById(id) : ((android.app.Activity) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
