/*
 * Robolectric tests that drive the People screen and the organization members screen against a
 * TestBackend seeded with JSON that the helpers at the bottom build. Each test starts its own
 * backend, launches the activity, acts on it through taps, the toolbar search and refreshes, and
 * then polls the rows on screen with waitForRows until they match exactly. The @Before method
 * signs in member 1 in shared preferences and Realm, and @After stops whatever backend the test
 * started. Every test shares the Realm field, which it reads to check what the screens stored.
 */
package com.priledor.activities.PeopleActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.priledor.MyApplication;
import com.priledor.R;
import com.priledor.TestBackend;
import com.priledor.activities.CalendarActivity.EventPager.SmartList.EventDetailActivity;
import com.priledor.activities.PeopleActivity.DetailActivities.OrganizationMembersListActivity;
import com.priledor.activities.PeopleActivity.SmartList.FragmentEvents;
import com.priledor.activities.PeopleActivity.SmartList.FragmentOrganizations;
import com.priledor.activities.PeopleActivity.SmartList.FragmentPeopleIKnow;
import com.priledor.activities.PeopleActivity.SmartList.PeopleSmartListActivity;
import com.priledor.activities.TodoActivity.UserDetails;
import com.priledor.model.REALM_Model.Events.RealmEvent;
import com.priledor.model.REALM_Model.Organizations.RealmOrganization;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmAppUser;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmMember;
import com.priledor.ui.AddEventDialog;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The drawer's People screen: People I Know, my events, organizations and their members. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class PeopleListsTest {

    /**
     * A JSON property fragment rather than a whole object, so each test splices it right after its
     * opening brace; the four names are the row texts the assertions expect.
     */
    private static final String MEMBERS = "\"members\": ["
            + member(1, "Ann", "Lee", "PM", "Acme") + ", " + member(2, "Bob", "Roe", "CTO", "Initech") + ", "
            + member(3, "Cara", "Diaz", "Designer", "Globex") + ", " + member(4, "Dan", "Moss", "Chef", "Umbrella") + "]";
    /**
     * 24 * 3600 is the int 86400, and the 1000L turns the product into a long of 86,400,000, so
     * event() multiplies in long arithmetic.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /**
     * JUnit builds a new instance for each test method, so both fields are set up again for every
     * test.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final Realm realm = Realm.getInstance(MyApplication.getInstance().getRealmConfiguration(app));
    /**
     * Every test assigns this first, and stopBackend calls stop on it without a check.
     */
    private Backend backend;

    @Before
    public void signedIn() {
        // Member 1 becomes the signed-in user; commit writes synchronously, so the values are in
        // place before any activity reads them.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("ME", 1).putString("app_token", "t").commit();
        // copyToRealmOrUpdate replaces a row with the same primary key instead of failing on it,
        // so rows already stored with id 1 do no harm.
        realm.beginTransaction();
        RealmMember me = new RealmMember();
        me.setId(1);
        realm.copyToRealmOrUpdate(me);
        RealmAppUser appUser = new RealmAppUser();
        appUser.setId(1);
        realm.copyToRealmOrUpdate(appUser);
        realm.commitTransaction();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void peopleIKnowListsRefreshesSearchesSortsOpensAndRemoves() {
        // Dan (persona 4) is unflagged, so he is not in the first expected rows.
        backend = TestBackend.start("{" + MEMBERS + ", \"people\": [" + known(1, 2, true) + ", " + known(2, 3, true) + ", "
                + known(3, 4, false) + "]}");
        PeopleSmartListActivity people = start().get();
        ListView list = (ListView) people.findViewById(R.id.connections_list);
        // The search and the sort buttons work on this loaded list of two people.
        waitForRows(list, "Cara Diaz", "Bob Roe");

        // "ro" matches the capital R of "Roe", so the match ignores case, and "Cara Diaz" has no
        // "ro".
        search(people, "ro");
        waitForRows(list, "Bob Roe");
        search(people, "");
        waitForRows(list, "Cara Diaz", "Bob Roe");

        // Pulled down: the list is fetched again.
        backend.find("people", "id", 3).addProperty("flagged", true);
        ((SwipeRefreshLayout.OnRefreshListener) page(people, FragmentPeopleIKnow.class)).onRefresh();
        // After record 3 is flagged on the backend, the refresh brings Dan in between Cara and
        // Bob.
        waitForRows(list, "Cara Diaz", "Dan Moss", "Bob Roe");
        // After the name sort the order is Roe, Moss, Diaz, which is the last names in descending
        // order.
        click(people, FragmentPeopleIKnow.class, R.id.button_name);
        waitForRows(list, "Bob Roe", "Dan Moss", "Cara Diaz");

        // Row 0 is Bob, member 2, so UserDetails must get MEMBER_ID 2.
        list.getChildAt(0).performClick();
        assertOpened(people, UserDetails.class, 2L);

        // Removed from a search's results: clearing the search does not bring the person back.
        search(people, "ro");
        waitForRows(list, "Bob Roe");
        list.getChildAt(0).performLongClick();
        // The long click opens a dialog, and choosing its first item unflags record 1 (Bob) on the
        // backend, which the wait below polls for.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !backend.find("people", "id", 1).get("flagged").getAsBoolean();
            }
        });
        search(people, "");
        // Dan and Cara keep the name order from before the search.
        waitForRows(list, "Dan Moss", "Cara Diaz");
    }

    @Test
    public void myEventsAreGroupedSearchedSortedAndOpen() {
        // CUR began a day ago and runs two days, so it is current; UP1 and UP2 start in 10 and 20
        // days; PAST ended 28 days ago; OTHER is attended only by member 2, so Gala never shows.
        backend = TestBackend.start("{" + MEMBERS + ", \"events\": [" + event("CUR", "Summit", -1) + ", " + event("UP1", "Expo", 10)
                + ", " + event("UP2", "Meetup", 20) + ", " + event("PAST", "Congress", -30) + ", " + event("OTHER", "Gala", 5)
                + "], \"event_members\": [" + attends("CUR", 1) + ", " + attends("UP1", 1) + ", " + attends("UP2", 1) + ", "
                + attends("PAST", 1) + ", " + attends("OTHER", 2) + "]}");
        PeopleSmartListActivity people = openTab(start(), 1);
        ListView list = (ListView) people.findViewById(R.id.event_list);
        // The past group is collapsed.
        waitForRows(list, "Current events", "Summit", "Upcoming event", "Expo", "Meetup", "Past events");
        // The sync has stored an event timestamp, which the last test relies on for its second
        // sync.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getString("event_timestamp", "").isEmpty());

        // Only "Meetup" contains "me"; groups left without a match lose their header too.
        search(people, "me");
        waitForRows(list, "Upcoming event", "Meetup");
        search(people, "");
        waitForRows(list, "Current events", "Summit", "Upcoming event", "Expo", "Meetup", "Past events");
        click(people, FragmentEvents.class, R.id.button_name);
        // The name sort reverses Expo and Meetup, descending as on the people tab; the date sort
        // below puts them back by start day, 10 before 20.
        waitForRows(list, "Current events", "Summit", "Upcoming event", "Meetup", "Expo", "Past events");
        click(people, FragmentEvents.class, R.id.button_date);
        waitForRows(list, "Current events", "Summit", "Upcoming event", "Expo", "Meetup", "Past events");

        // Child 4 is Meetup, after the Current header, Summit, the Upcoming header and Expo.
        list.getChildAt(4).performClick();
        Intent detail = shadowOf(people).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("UP2", detail.getStringExtra("EVENT_CODE"));
        assertEquals("Meetup", detail.getStringExtra("EVENT_NAME"));

        click(people, FragmentEvents.class, R.id.join_event_layout);
        // The dialog goes through the platform fragment manager; running pending transactions
        // makes its commit visible to findFragmentByTag.
        people.getFragmentManager().executePendingTransactions();
        assertNotNull((AddEventDialog) people.getFragmentManager().findFragmentByTag("add event"));
    }

    @Test
    public void organizationsOpenTheirMembersGroupedByPeopleIKnow() {
        // Member 1 has joined GUILD and PMS but not ZETA, so ZETA is left out of the list; in
        // GUILD, member 4 has left.
        backend = TestBackend.start("{" + MEMBERS + ", \"people\": [" + known(1, 2, true) + "], \"orgs\": [" + org("GUILD", "Acme Guild")
                + ", " + org("PMS", "Boston PMs") + ", " + org("ZETA", "Zeta Club") + "], \"org_members\": [" + joined("GUILD", 1, true)
                + ", " + joined("GUILD", 2, true) + ", " + joined("GUILD", 3, true) + ", " + joined("GUILD", 4, false) + ", "
                + joined("PMS", 1, true) + ", " + joined("ZETA", 1, false) + ", " + joined("ZETA", 4, true) + "]}");
        PeopleSmartListActivity people = openTab(start(), 2);
        // Waits for Bob on the people tab, so People I Know is loaded before the members screen
        // splits members by it.
        waitForRows((ListView) people.findViewById(R.id.connections_list), "Bob Roe");
        ListView list = (ListView) people.findViewById(R.id.organizations_list);
        waitForRows(list, "Acme Guild", "Boston PMs");

        // "bo" matches only "Boston PMs".
        search(people, "bo");
        waitForRows(list, "Boston PMs");
        search(people, "");
        waitForRows(list, "Acme Guild", "Boston PMs");
        click(people, FragmentOrganizations.class, R.id.button_name);
        waitForRows(list, "Boston PMs", "Acme Guild");

        // Child 1 is Acme Guild after the name sort, and its code travels under the extra named
        // EVENT_CODE.
        list.getChildAt(1).performClick();
        Intent intent = shadowOf(people).getNextStartedActivity();
        assertEquals("GUILD", intent.getStringExtra("EVENT_CODE"));
        OrganizationMembersListActivity org = Robolectric.buildActivity(OrganizationMembersListActivity.class, intent).setup().get();
        assertEquals("Acme Guild", ((TextView) org.findViewById(R.id.organization_title_text_view)).getText().toString());
        ListView members = (ListView) org.findViewById(R.id.attendee_list_view);
        // Bob, a known person, is under People I Know; Cara and the signed-in Ann are under
        // People; Dan, who left, is missing.
        waitForRows(members, "People I Know", "Bob Roe", "People", "Cara Diaz", "Ann Lee");

        search(org, "ca");
        // With no known person matching, the People I Know header is dropped.
        waitForRows(members, "People", "Cara Diaz");
        search(org, "");
        waitForRows(members, "People I Know", "Bob Roe", "People", "Cara Diaz", "Ann Lee");
        org.findViewById(R.id.button_name).performClick();
        waitForRows(members, "People I Know", "Bob Roe", "People", "Ann Lee", "Cara Diaz");

        // Child 4 is Cara, member 3, after two headers, Bob and Ann.
        members.getChildAt(4).performClick();
        assertOpened(org, UserDetails.class, 3L);

        // Refreshed twice, then Cara leaves the organization: the next refresh no longer lists her.
        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) org.findViewById(R.id.refresh);
        // Each pass idles before polling, so that the spinner is not checked before the refresh
        // has begun, and then waits for it to stop.
        for (int i = 0; i < 2; i++) {
            org.onRefresh();
            TestBackend.idle(50);
            TestBackend.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !refresh.isRefreshing();
                }
            });
        }
        // Cara leaves GUILD only on the backend, and the next refresh must remove her.
        backend.find("org_members", "member", 3).addProperty("is_member", false);
        org.onRefresh();
        waitForRows(members, "People I Know", "Bob Roe", "People", "Ann Lee");
    }

    @Test
    public void membersScreenStoresAnOrganizationNotYetStoredAndReportsAnUnknownOne() {
        backend = TestBackend.start("{" + MEMBERS + ", \"orgs\": [" + org("GUILD", "Acme Guild") + "], \"org_members\": ["
                + joined("GUILD", 3, true) + "]}");
        // The members screen is opened directly by code, without the People screen syncing first.
        ListView members = (ListView) members("GUILD").findViewById(R.id.attendee_list_view);
        waitForRows(members, "People", "Cara Diaz");
        // Loading the members also stored GUILD as member 3's first organization.
        assertEquals("GUILD", realm.where(RealmMember.class).equalTo("id", 3L).findFirst().getRealmOrganizations().get(0).getCode());

        // NOPE is not in the seed, and the screen reports it with the connection error toast.
        members("NOPE");
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.getString(R.string.rest_connection_error).equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void secondSyncSendsTheStoredTimestampAndAppliesOnlyWhatChanged() {
        // NEW (Forum) and ZETA exist on the backend, but member 1 has no link to them yet.
        backend = TestBackend.start("{" + MEMBERS + ", \"events\": [" + event("CUR", "Summit", -1) + ", " + event("UP1", "Expo", 10)
                + ", " + event("UP2", "Meetup", 20) + ", " + event("NEW", "Forum", 3) + "], \"event_members\": [" + attends("CUR", 1)
                + ", " + attends("UP1", 1) + ", " + attends("UP2", 1) + "], \"orgs\": [" + org("GUILD", "Acme Guild") + ", "
                + org("PMS", "Boston PMs") + ", " + org("ZETA", "Zeta Club") + "], \"org_members\": [" + joined("GUILD", 1, true)
                + ", " + joined("PMS", 1, true) + "]}");
        // The controller is kept so that the activity can be paused and resumed later to sync
        // again.
        ActivityController<PeopleSmartListActivity> controller = start();
        // Both tabs are opened so that events and organizations are loaded and stored before the
        // backend changes.
        PeopleSmartListActivity people = openTab(controller, 2);
        ListView orgs = (ListView) people.findViewById(R.id.organizations_list);
        waitForRows(orgs, "Acme Guild", "Boston PMs");
        openTab(controller, 1);
        ListView events = (ListView) people.findViewById(R.id.event_list);
        waitForRows(events, "Current events", "Summit", "Upcoming event", "Expo", "Meetup");

        // Changed since: one renamed, one ended, one left, one joined; an organization left, one joined.
        synchronized (backend) {
            // Every edited or added record gets "updated" set to now, later than the fixed stamps
            // in the seed; holding the backend's monitor keeps its synchronized code from seeing
            // half the edits.
            String now = Backend.date(new Date());
            backend.find("events", "code", "CUR").addProperty("name", "Summit 2");
            backend.find("events", "code", "CUR").addProperty("updated", now);
            backend.find("events", "code", "UP1").addProperty("is_active", false);
            backend.find("events", "code", "UP1").addProperty("updated", now);
            backend.find("event_members", "event", "UP2").addProperty("is_attending", false);
            backend.find("event_members", "event", "UP2").addProperty("updated", now);
            backend.list("event_members").add(new JsonParser().parse(attends("NEW", 1)).getAsJsonObject());
            backend.find("event_members", "event", "NEW").addProperty("updated", now);
            backend.find("org_members", "org", "PMS").addProperty("is_member", false);
            backend.find("org_members", "org", "PMS").addProperty("updated", now);
            JsonObject zeta = new JsonParser().parse(joined("ZETA", 1, true)).getAsJsonObject();
            zeta.addProperty("updated", now);
            backend.list("org_members").add(zeta);
        }
        // What did not change is not sent again: a local change to it stays.
        realm.beginTransaction();
        // GUILD keeps its old stamp on the backend, so this local rename must survive the next
        // sync.
        realm.where(RealmOrganization.class).equalTo("code", "GUILD").findFirst().setName("Guild (local)");
        realm.commitTransaction();

        // Pausing and resuming triggers the second sync.
        controller.pause().resume();
        // Expo ended and Meetup was left, so Forum is the only upcoming event; Summit is renamed.
        waitForRows(events, "Current events", "Summit 2", "Upcoming event", "Forum");
        waitForRows(orgs, "Guild (local)", "Zeta Club");
        // An ended event and a left organization are deleted locally, while the event that was
        // left stays with is_attending false.
        assertNull(realm.where(RealmEvent.class).equalTo("code", "UP1").findFirst());
        assertFalse(realm.where(RealmEvent.class).equalTo("code", "UP2").findFirst().is_attending());
        assertNull(realm.where(RealmOrganization.class).equalTo("code", "PMS").findFirst());
    }

    private ActivityController<PeopleSmartListActivity> start() {
        // setup() moves the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(PeopleSmartListActivity.class, new Intent(app, PeopleSmartListActivity.class)).setup();
    }

    private OrganizationMembersListActivity members(String code) {
        // The code is sent both as EVENT_CODE and as ORG_NAME.
        Intent intent = new Intent(app, OrganizationMembersListActivity.class).putExtra("EVENT_CODE", code).putExtra("ORG_NAME", code);
        return Robolectric.buildActivity(OrganizationMembersListActivity.class, intent).setup().get();
    }

    /** Taps the tab's title. */
    private static PeopleSmartListActivity openTab(ActivityController<PeopleSmartListActivity> controller, int tab) {
        // Child 0 of the tabs view is the strip, which holds one view per tab in order; the idle
        // lets the chosen page load.
        ViewGroup strip = (ViewGroup) ((ViewGroup) controller.get().findViewById(R.id.tabs)).getChildAt(0);
        strip.getChildAt(tab).performClick();
        TestBackend.idle(100);
        return controller.get();
    }

    private static Fragment page(PeopleSmartListActivity activity, Class<? extends Fragment> type) {
        // Returns the first support fragment of the given type, or fails with an AssertionError
        // that names the type.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError(type);
    }

    /** Taps a view of one tab (the tabs' layouts share ids). */
    private static void click(PeopleSmartListActivity activity, Class<? extends Fragment> tab, int id) {
        page(activity, tab).getView().findViewById(id).performClick();
    }

    private static void search(Activity activity, String text) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(text, false);
    }

    private static void assertOpened(Activity activity, Class<?> screen, long memberId) {
        // getNextStartedActivity consumes the intent, and MEMBER_ID reads as 0 when it is absent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(memberId, intent.getLongExtra("MEMBER_ID", 0));
    }

    /** Waits until the list shows these rows (names, and the titles of the groups). */
    private static void waitForRows(final ListView list, final String... rows) {
        try {
            TestBackend.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return shown(list).equals(Arrays.asList(rows));
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError("shown " + shown(list) + ", expected " + Arrays.asList(rows));
        }
    }

    /**
     * Reads only the child views that are laid out now, not every adapter item.
     */
    private static List<String> shown(ListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // In each row the first of these ids found gives its text; a row with none of them is
            // skipped.
            for (int id : new int[]{R.id.sample_activity_list_group_item_text, R.id.event_name, R.id.text, R.id.organization_name}) {
                View text = list.getChildAt(i).findViewById(id);
                if (text != null) {
                    rows.add(((TextView) text).getText().toString());
                    break;
                }
            }
        }
        return rows;
    }

    private static String member(int id, String first, String last, String title, String company) {
        return "{\"id\": " + id + ", \"first_name\": \"" + first + "\", \"last_name\": \"" + last + "\", \"title\": \"" + title
                + "\", \"company\": \"" + company + "\", \"pic_url\": \"members/" + id + ".png\"}";
    }

    private static String known(int id, int persona, boolean flagged) {
        // Member 1 is always the owner of the entry, and persona is the member shown in the list.
        return "{\"id\": " + id + ", \"member\": 1, \"persona\": " + persona + ", \"flagged\": " + flagged
                + ", \"created_date\": \"2016-03-01T10:00:00Z\", \"last_updated\": \"2016-03-01T10:00:00Z\"}";
    }

    /** An event starting this many days from now and lasting two days. */
    private static String event(String code, String name, int startInDays) {
        // For example, startInDays -1 gives now minus 86,400,000 ms, and the event ends a day from
        // now.
        long start = System.currentTimeMillis() + startInDays * DAY;
        // The id is the code's hash modulo 1000, made positive, so it falls from 0 to 999.
        return "{\"id\": " + Math.abs(code.hashCode() % 1000) + ", \"code\": \"" + code + "\", \"name\": \"" + name
                + "\", \"start_date\": \"" + Backend.date(new Date(start)) + "\", \"end_date\": \""
                + Backend.date(new Date(start + 2 * DAY)) + "\", \"venue\": {\"name\": \"Hall\", \"address\": \"1 Main St\"},"
                + " \"is_active\": true, \"updated\": \"2016-03-01T10:00:00Z\"}";
    }

    private static String attends(String event, int member) {
        return "{\"event\": \"" + event + "\", \"member\": " + member + ", \"is_attending\": true, \"is_invited\": false,"
                + " \"updated\": \"2016-03-01T10:00:00Z\"}";
    }

    private static String org(String code, String name) {
        // allow_qms and display_members are sent as strings, while is_active is a JSON boolean.
        return "{\"id\": " + Math.abs(code.hashCode() % 1000) + ", \"code\": \"" + code + "\", \"name\": \"" + name
                + "\", \"belongs_to\": \"Acme\", \"allow_qms\": \"true\", \"display_members\": \"true\", \"is_active\": true,"
                + " \"updated\": \"2016-03-01T10:00:00Z\"}";
    }

    private static String joined(String org, int member, boolean isMember) {
        return "{\"org\": \"" + org + "\", \"member\": " + member + ", \"is_member\": " + isMember + ", \"updated\": \"2016-03-01T10:00:00Z\"}";
    }
}
