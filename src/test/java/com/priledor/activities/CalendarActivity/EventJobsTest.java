/*
 * Exercises the calendar, the event detail tabs, the attendee list and the join-by-code dialog
 * under Robolectric, against a backend seeded with members, events and event_members rows. Before
 * each test, member 1 is signed in through the "ME" preference and a Realm instance is opened. The
 * helpers event(), knows() and assertAttendeeTab use that instance to read and write the app's
 * store, while row() reads the backend's rows. Several screens publish static fields
 * (CalendarActivity.list, CalendarAdapter.focusedGroupPosition,
 * FragmentEventAttendees.wrapperAdapter and listView) that the tests read directly, so these
 * always reflect the screen built most recently. Event dates are built relative to the current
 * month in UTC, and calendar group names are predicted with month(offset).
 */
package com.priledor.activities.CalendarActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.priledor.MyApplication;
import com.priledor.R;
import com.priledor.TestBackend;
import com.priledor.activities.CalendarActivity.EventPager.SmartList.EventDetailActivity;
import com.priledor.activities.CalendarActivity.EventPager.SmartList.EventDetailViewPagerAdapter;
import com.priledor.activities.CalendarActivity.EventPager.SmartList.FragmentEventAttendees;
import com.priledor.activities.TodoActivity.MainActivity;
import com.priledor.activities.TodoActivity.UserDetails;
import com.priledor.model.REALM_Model.Events.RealmEvent;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmAppUser;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmMember;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmRelationship;

import io.realm.Realm;
import io.realm.RealmList;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Calendar, event detail, attendees and joining an event by code, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EventJobsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private Backend backend;
    private Realm realm;

    @Before
    public void signIn() {
        // Every test starts as member 1, except where a test overwrites "ME" itself.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("ME", 1).commit();
        realm = Realm.getInstance(MyApplication.getInstance().getRealmConfiguration(app));
    }

    @After
    public void stopBackend() {
        // Stops only a backend that was started.
        if (backend != null) {
            backend.stop();
        }
    }

    /**
     * Ann (1) attends EXPO16 this month, with Bob and Cara; is invited to SUMMIT27 next month and
     * to MIXER26, three months ago. FAIR27 and GALA27 (in two months) have nobody yet.
     */
    private void startBackend() {
        // Month offsets are relative to the current month, so MIXER26 lands three months back and
        // FAIR27 and GALA27 two months ahead. Each row() entry is event, member, is_attending,
        // is_invited. media_dir "media" is why asset URLs take the /media/ prefix built later in
        // the attendee test.
        backend = TestBackend.start("{\"media_dir\": \"media\", \"members\": [" + member(1, "Ann", "Lee") + ", " + member(2, "Bob", "Roe") + ", "
                + member(3, "Cara", "Diaz") + "], \"events\": ["
                + event("EXPO16", "Boston Tech Expo", 0, 2) + ", " + event("SUMMIT27", "Design Summit", 1, 2) + ", "
                + event("MIXER26", "Autumn Mixer", -3, 0) + ", " + event("FAIR27", "Job Fair", 2, 1) + ", "
                + event("GALA27", "Winter Gala", 2, 1) + "], \"event_members\": ["
                + row("EXPO16", 1, true, true) + ", " + row("EXPO16", 2, true, false) + ", " + row("EXPO16", 3, true, false) + ", "
                + row("SUMMIT27", 1, false, true) + ", " + row("MIXER26", 1, false, true) + ", " + row("MIXER26", 2, true, false) + "]}");
        // Two sponsors for EXPO16: the first has an intro and one banner, the second has no
        // banners. The detail is expected to show intro plus name, and to store both sponsors.
        backend.find("events", "code", "EXPO16").add("sponsors", new JsonParser().parse("[{\"sponsor\": {\"id\": \"S1\","
                + " \"name\": \"Acme Events\", \"intro\": \"Presented by\", \"banners\": [{\"img_url\": \"banners/events-xhdpi.png\","
                + " \"link_url\": \"https://www.example.com/acme\"}]}}, {\"sponsor\": {\"id\": \"S2\", \"name\": \"Beta\", \"banners\": []}}]"));
        // Replaces the empty event_url that event() writes, so the website button has a target.
        backend.find("events", "code", "EXPO16").addProperty("event_url", "https://www.example.com/expo");
    }

    @Test
    public void calendarShowsMyEventsByMonthAndKeepsWhatIRemove() {
        startBackend();
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        // Member 1 has rows for MIXER26, EXPO16 and SUMMIT27, giving three month groups ordered
        // oldest first, with focus on group 1, the current month.
        waitForGroups(3);
        ExpandableListAdapter list = CalendarActivity.list.getExpandableListAdapter();
        assertEquals(month(-3), list.getGroup(0));
        assertEquals(month(0), list.getGroup(1));
        assertEquals(month(1), list.getGroup(2));
        assertEquals(1, CalendarAdapter.focusedGroupPosition);
        assertEquals(View.GONE, calendar.findViewById(R.id.no_event_text_view).getVisibility());
        // With a null convertView the adapter inflates a new row whose click listener is live, so
        // performClick exercises the real handler.
        View expo = list.getChildView(1, 0, false, null, CalendarActivity.list);
        assertEquals("Boston Tech Expo", text(expo, R.id.event_name));
        assertEquals("Hynes Center", text(expo, R.id.event_location_text_view));

        expo.performClick();
        Intent open = shadowOf(calendar).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("EXPO16", open.getStringExtra("EVENT_CODE"));

        // A long press removes the past event from the calendar; a refresh keeps it out.
        list.getChildView(0, 0, false, null, CalendarActivity.list).performLongClick();
        // Item 0 of the long-press dialog removes the event. Only its Realm show_in_calendar flag
        // is cleared, and the calendar drops to two groups.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("Autumn Mixer was removed from your calendar", ShadowToast.getTextOfLatestToast());
        assertFalse(event("MIXER26").isShow_in_calendar());
        waitForGroups(2);
        // A new invitation to FAIR27 is added on the server only. After the refresh there are
        // three groups again: month(0), month(1) and month(2). The removed MIXER26 stays out, so
        // group 0 is now the current month.
        backend.list("event_members").add(new JsonParser().parse(row("FAIR27", 1, false, true)));
        calendar.onRefresh();
        waitForGroups(3);
        assertEquals(month(0), CalendarActivity.list.getExpandableListAdapter().getGroup(0));

        // The add item's dialog joins an event, which the calendar then shows.
        shadowOf(calendar).clickMenuItem(R.id.menu_add);
        View dialog = dialog(calendar);
        ((EditText) dialog.findViewById(R.id.event_code_edit)).setText("GALA27");
        dialog.findViewById(R.id.add_event_btn).performClick();
        // GALA27 falls in the same month as FAIR27, so joining it adds no group and instead brings
        // that third group to two children.
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ExpandableListAdapter list = CalendarActivity.list.getExpandableListAdapter();
                return list.getGroupCount() == 3 && list.getChildrenCount(2) == 2;
            }
        });
        assertTrue(row("GALA27", 1).get("is_attending").getAsBoolean());
    }

    @Test
    public void calendarWithoutEventsSaysSo() {
        startBackend();
        // Member 4 has no event rows, so after a fixed idle the calendar shows its empty message.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("ME", 4).commit();
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        TestBackend.idle(500);
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.no_event_text_view).getVisibility());
    }

    @Test
    public void eventDetailShowsTheEventAndLeavesAndJoinsIt() {
        startBackend();
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        waitForGroups(3);
        CalendarActivity.list.getExpandableListAdapter().getChildView(1, 0, false, null, CalendarActivity.list).performClick();
        Intent open = shadowOf(calendar).getNextStartedActivity();
        // EXPO16 has show_attendees 2, and member 1 attends it, so the attendee tab fills on first
        // open without a refresh.
        ActivityController<EventDetailActivity> controller = Robolectric.buildActivity(EventDetailActivity.class, open).setup();
        final EventDetailActivity screen = controller.get();
        // A first open: the attendees show by the event's rule (attendees only; Ann attends), with no refresh.
        final ExpandableListView attendees = (ExpandableListView) screen.findViewById(R.id.attendee_list_view);
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return attendees.getExpandableListAdapter() != null && attendees.getExpandableListAdapter().getGroupCount() > 0;
            }
        });
        assertEquals(View.GONE, screen.findViewById(R.id.emptyAttendeeTV).getVisibility());
        final ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
        ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        // The adapter keeps the created fragments by position; the detail content loads
        // asynchronously, so the test waits for the description and the sponsor banner.
        Fragment detailTab = ((EventDetailViewPagerAdapter) pager.getAdapter()).getRegisteredFragment(1);
        final View detail = detailTab.getView();
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(detail, R.id.event_details_first).equals("Three days of talks.")
                        && detail.findViewById(R.id.sponsor_banner_layout).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("Boston Tech Expo", text(detail, R.id.event_name));
        assertEquals("Hynes Center", text(detail, R.id.event_location_title));
        assertEquals("900 Boylston St, Boston", text(detail, R.id.event_address));
        // The title joins the first sponsor's intro and name with a space.
        assertEquals("Presented by Acme Events", text(detail, R.id.presented_by_event_title));
        assertEquals(2, event("EXPO16").getEventSponsorsRealms().size());
        // The sponsor banner opens its link_url as the Intent's data.
        detail.findViewById(R.id.sponsor_banner_image_view).performClick();
        assertEquals("https://www.example.com/acme", shadowOf(screen).getNextStartedActivity().getDataString());

        // The action panel is a child fragment tagged "ACTION_EVENT". is_invited comes from member
        // 1's row and is_active from the event JSON.
        Fragment panel = detailTab.getChildFragmentManager().findFragmentByTag("ACTION_EVENT");
        assertTrue(panel.getArguments().getBoolean("is_invited"));
        assertFalse(panel.getArguments().getBoolean("is_active"));
        panel.getView().findViewById(R.id.image_event_website).performClick();
        assertEquals("https://www.example.com/expo", shadowOf(screen).getNextStartedActivity().getDataString());
        // "View attendees" sends the pager back to item 0; the test returns it to 1 because
        // panel() reads the detail tab.
        panel.getView().findViewById(R.id.button_view_attendees_list).performClick();
        assertEquals(0, pager.getCurrentItem());
        pager.setCurrentItem(1);

        // While attending, the join button leaves. Both the server row and the Realm flag become
        // false.
        panel(detailTab).findViewById(R.id.button_join_event).performClick();
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "You have left this Event".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(row("EXPO16", 1).get("is_attending").getAsBoolean());
        assertFalse(event("EXPO16").is_attending());
        // The refetched detail redraws the attendees tab: attendees only, and Ann has left.
        waitForText((TextView) screen.findViewById(R.id.emptyAttendeeTV), "You must join this event in order to view attendees.");

        // Join goes through the join dialog; the detail is fetched again afterwards.
        panel(detailTab).findViewById(R.id.button_join_event).performClick();
        // When not attending, the same button opens the join dialog. The Realm flag turns true
        // only after the server accepts the code.
        final View dialog = dialog(screen);
        ((EditText) dialog.findViewById(R.id.event_code_edit)).setText("EXPO16");
        dialog.findViewById(R.id.add_event_btn).performClick();
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return event("EXPO16").is_attending();
            }
        });
        assertEquals("You have succesfully joined Boston Tech Expo", text(dialog, R.id.confirmation_text));
        assertTrue(row("EXPO16", 1).get("is_attending").getAsBoolean());

        // Back from the browser, there is still one action panel.
        controller.pause().resume();
        // After pause and resume, the panel container still holds one child, so resuming does not
        // stack a second action panel.
        TestBackend.idle(300);
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.event_details_fragment_container_panel)).getChildCount());

        // A leave that cannot reach the server puts the stored flag back.
        backend.stop();
        // The leave runs with the backend stopped. The wait ends only when the Realm flag reads
        // true again after the failed request.
        panel(detailTab).findViewById(R.id.button_join_event).performClick();
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return event("EXPO16").is_attending();
            }
        });
    }

    @Test
    public void attendeesAreGroupedSearchedAndOpenTheirProfiles() {
        startBackend();
        // Marks member 2 as known to member 1, which puts member 2 in a separate "People I Know"
        // group.
        knows(2);
        // Absolute banner URL on the backend, passed in the BAN_URL extra for the sponsor header.
        String banner = backend.url() + "/media/banners/events-xhdpi.png";
        final EventDetailActivity screen = Robolectric.buildActivity(EventDetailActivity.class, new Intent(app, EventDetailActivity.class)
                .putExtra("EVENT_CODE", "EXPO16").putExtra("PICTURE_URL", "events/expo.png").putExtra("BAN_URL", banner)
                .putExtra("LINK_URL", "https://www.example.com/acme").putExtra("EVENT_NAME", "Boston Tech Expo")).setup().get();
        final FragmentEventAttendees attendees = (FragmentEventAttendees) ((EventDetailViewPagerAdapter)
                ((ViewPager) screen.findViewById(R.id.pager)).getAdapter()).getRegisteredFragment(0);
        // The first fetch must have stored show_attendees 2 and linked all three EXPO16 members in
        // Realm before the refresh is meaningful.
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return event("EXPO16").getShow_attendees() == 2 && realm.where(RealmMember.class).equalTo("realmEvents.code", "EXPO16").findAll().size() == 3;
            }
        });
        // After the refresh the list must show two groups plus one header view, the sponsor
        // banner.
        attendees.onRefresh();
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return FragmentEventAttendees.wrapperAdapter.getGroupCount() == 2 && FragmentEventAttendees.listView.getHeaderViewsCount() == 1;
            }
        });
        ExpandableListAdapter list = FragmentEventAttendees.wrapperAdapter;
        assertEquals("People I Know", list.getGroup(0));
        assertEquals("Attendees", list.getGroup(1));
        View bob = list.getChildView(0, 0, false, null, FragmentEventAttendees.listView);
        assertEquals("Bob Roe", text(bob, R.id.text));
        // The second group holds the other two attendees, members 1 and 3, since the known member
        // 2 is listed only in the first.
        assertEquals(2, list.getChildrenCount(1));
        assertEquals(View.GONE, screen.findViewById(R.id.emptyAttendeeTV).getVisibility());

        ListView listView = FragmentEventAttendees.listView;
        // Position 0 of the wrapping adapter is the header, whose image must have a drawable
        // loaded from the banner URL.
        View header = listView.getAdapter().getView(0, null, listView);
        assertNotNull(((ImageView) header.findViewById(R.id.sponsor_banner_image)).getDrawable());
        listView.performItemClick(header, 0, 0);
        assertEquals("https://www.example.com/acme", shadowOf(screen).getNextStartedActivity().getDataString());

        bob.performClick();
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserDetails.class.getName(), profile.getComponent().getClassName());
        // The member id travels as a long extra, so it is read with getLongExtra.
        assertEquals(2L, profile.getLongExtra("MEMBER_ID", 0));

        // The query "dia" matches only member 3, who is not known, so a single group remains.
        attendees.onQueryTextChange("dia");
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return FragmentEventAttendees.wrapperAdapter.getGroupCount() == 1;
            }
        });
        assertEquals("Cara Diaz", text(FragmentEventAttendees.wrapperAdapter.getChildView(0, 0, false, null, listView), R.id.text));

        // Cara leaves on the server; a refresh drops her from the tab.
        backend.list("event_members").remove(row("EXPO16", 3));
        // row(String, long) returns the backend's own JsonObject, so remove takes it out of the
        // list. An equal row, now not attending, replaces it, and after the refresh the Attendees
        // group holds one member.
        backend.list("event_members").add(new JsonParser().parse(row("EXPO16", 3, false, false)));
        attendees.onRefresh();
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return FragmentEventAttendees.wrapperAdapter.getGroupCount() == 2
                        && FragmentEventAttendees.wrapperAdapter.getChildrenCount(1) == 1;
            }
        });
    }

    /** A detail that comes with no sponsors: both detail screens show it, and a second visit has one action panel. */
    @Test
    public void eventWithoutSponsorsShowsItsDetail() {
        startBackend();
        // SUMMIT27 now has an explicit null sponsors value, unlike the empty list event() writes.
        backend.find("events", "code", "SUMMIT27").add("sponsors", JsonNull.INSTANCE);
        // Two visits to the older EventDetails screen; each must show the description and exactly
        // one action panel.
        for (int visit = 1; visit <= 2; visit++) {
            EventDetails details = Robolectric.buildActivity(EventDetails.class, new Intent(app, EventDetails.class)
                    .putExtra("EVENT_CODE", "SUMMIT27").putExtra("EVENT_NAME", "Design Summit")).setup().get();
            waitForText((TextView) details.findViewById(R.id.event_details_first), "Three days of talks.");
            TestBackend.idle(300);
            assertEquals(1, ((ViewGroup) details.findViewById(R.id.event_details_fragment_container_panel)).getChildCount());
        }
        // The tabbed screen opened with only EVENT_CODE must still load the detail tab for a
        // sponsorless event.
        EventDetailActivity screen = Robolectric.buildActivity(EventDetailActivity.class,
                new Intent(app, EventDetailActivity.class).putExtra("EVENT_CODE", "SUMMIT27")).setup().get();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
        View detail = ((EventDetailViewPagerAdapter) pager.getAdapter()).getRegisteredFragment(1).getView();
        waitForText((TextView) detail.findViewById(R.id.event_details_first), "Three days of talks.");
    }

    /** show_attendees: 0 private, 1 everyone, 2 attendees only; else a message and the detail tab. */
    @Test
    public void attendeeListFollowsTheEventsVisibilityRule() {
        // An empty backend: the only data these screens see is what assertAttendeeTab writes to
        // Realm.
        backend = TestBackend.start("{}");
        // Value 0 with attending true still hides the list; 2 without attending asks to join; 1
        // shows it even to a non-attendee.
        assertAttendeeTab("PRIV", 0, true, "This event has chosen to keep the attendee list private.");
        assertAttendeeTab("MEMB", 2, false, "You must join this event in order to view attendees.");
        assertAttendeeTab("OPEN", 1, false, null);
    }

    @Test
    public void joinEventByCodeFromTheMenu() {
        startBackend();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_add);
        final View dialog = dialog(main);
        final TextView error = (TextView) dialog.findViewById(R.id.error_txt);
        dialog.findViewById(R.id.add_event_btn).performClick();
        assertEquals("Please type in a code and try again", error.getText().toString());

        ((EditText) dialog.findViewById(R.id.event_code_edit)).setText("NOPE");
        dialog.findViewById(R.id.add_event_btn).performClick();
        waitForText(error, "There is no event with that code");

        ((EditText) dialog.findViewById(R.id.event_code_edit)).setText("SUMMIT27");
        dialog.findViewById(R.id.add_event_btn).performClick();
        waitForText((TextView) dialog.findViewById(R.id.confirmation_text), "You have succesfully joined Design Summit");
        assertTrue(event("SUMMIT27").isShow_in_calendar());
        assertTrue(event("SUMMIT27").is_attending());
        assertTrue(row("SUMMIT27", 1).get("is_attending").getAsBoolean());
    }

    @Test
    public void joinByCodeTellsAnAttendeeAndOffersToJoinAPastEventAnyway() {
        startBackend();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_add);
        View dialog = dialog(main);
        ((EditText) dialog.findViewById(R.id.event_code_edit)).setText("EXPO16");
        dialog.findViewById(R.id.add_event_btn).performClick();
        waitForText((TextView) dialog.findViewById(R.id.error_txt), "You already have a registration to this event");
        assertTrue(event("EXPO16").isShow_in_calendar());

        ((EditText) dialog.findViewById(R.id.event_code_edit)).setText("MIXER26");
        dialog.findViewById(R.id.add_event_btn).performClick();
        waitForText((TextView) dialog.findViewById(R.id.join_event_label), "This event has passed. Would you still like to join event?");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.force_join_layout).getVisibility());
        assertFalse(row("MIXER26", 1).get("is_attending").getAsBoolean());
        dialog.findViewById(R.id.force_join_btn).performClick();
        waitForText((TextView) dialog.findViewById(R.id.confirmation_text), "You have succesfully joined Autumn Mixer");
        assertTrue(row("MIXER26", 1).get("is_attending").getAsBoolean());
    }

    // ---- helpers ----

    /** Opens the event's tabs with Bob linked to it in the app's store, as a second visit finds it. */
    private void assertAttendeeTab(String code, int showAttendees, boolean attending, String message) {
        // Creates the event and links member 2 to it in a single transaction. copyToRealmOrUpdate
        // returns the managed object, whose realmEvents list can then be changed here and cleared
        // later.
        realm.beginTransaction();
        RealmEvent event = realm.createObject(RealmEvent.class);
        event.setCode(code);
        event.setShow_attendees(showAttendees);
        event.setIs_attending(attending);
        RealmMember bob = new RealmMember();
        bob.setId(2);
        bob.setFirstName("Bob");
        bob.setLastName("Roe");
        bob.setRealmEvents(new RealmList<RealmEvent>());
        bob = realm.copyToRealmOrUpdate(bob);
        bob.getRealmEvents().add(event);
        realm.commitTransaction();
        EventDetailActivity screen = Robolectric.buildActivity(EventDetailActivity.class,
                new Intent(app, EventDetailActivity.class).putExtra("EVENT_CODE", code)).setup().get();
        TextView empty = (TextView) screen.findViewById(R.id.emptyAttendeeTV);
        // With a message, the pager opens on the detail tab (item 1); without one, it stays on the
        // attendees (item 0).
        assertEquals(message == null ? 0 : 1, ((ViewPager) screen.findViewById(R.id.pager)).getCurrentItem());
        if (message == null) {
            assertEquals(View.GONE, empty.getVisibility());
            // The single child is member 2, the only member linked to the event.
            assertEquals(1, FragmentEventAttendees.wrapperAdapter.getChildrenCount(0));
        } else {
            assertEquals(View.VISIBLE, empty.getVisibility());
            assertEquals(message, empty.getText().toString());
            assertEquals(0, FragmentEventAttendees.wrapperAdapter.getGroupCount());
        }
        // Unlinks member 2, since each call reuses member id 2 and would otherwise also see the
        // events of earlier calls.
        realm.beginTransaction();
        bob.getRealmEvents().clear();
        realm.commitTransaction();
    }

    /** The action panel now shown: each fetch of the detail replaces it. */
    private static View panel(Fragment detailTab) {
        // Looked up anew on each call, because each fetch of the detail replaces the panel
        // fragment and its view.
        return detailTab.getChildFragmentManager().findFragmentByTag("ACTION_EVENT").getView();
    }

    /**
     * Builds an unmanaged app user 1 with one known relationship to the given member id, then
     * saves it in one transaction. copyToRealmOrUpdate upserts the user and the member by id.
     */
    private void knows(long other) {
        RealmAppUser me = new RealmAppUser();
        me.setId(1);
        RealmMember member = new RealmMember();
        member.setId(other);
        RealmRelationship relationship = new RealmRelationship();
        relationship.setAppUser(me);
        relationship.setOtherMember(member);
        relationship.setKnown(true);
        me.setRealmRelationships(new RealmList<RealmRelationship>());
        me.getRealmRelationships().add(relationship);
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(me);
        realm.commitTransaction();
    }

    /** The join dialog that the menu item or the Join button opened. */
    private static View dialog(Activity host) {
        // Runs pending fragment transactions first, so that a dialog just shown by commit can be
        // found by its "add event" tag.
        host.getFragmentManager().executePendingTransactions();
        return ((DialogFragment) host.getFragmentManager().findFragmentByTag("add event")).getView();
    }

    private static void waitForGroups(final int count) {
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The static list is null until a calendar has been created, so the condition
                // checks for it before asking for groups.
                return CalendarActivity.list != null && CalendarActivity.list.getExpandableListAdapter().getGroupCount() == count;
            }
        });
    }

    private static void waitForText(final TextView view, final String text) {
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getText().toString().equals(text);
            }
        });
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private RealmEvent event(String code) {
        return realm.where(RealmEvent.class).equalTo("code", code).findFirst();
    }

    private JsonObject row(String code, long member) {
        // Linear scan of the backend's event_members for the event code and member id. If no row
        // matches, it throws an AssertionError naming the pair, so the test fails with a clear
        // message.
        for (JsonElement element : backend.list("event_members")) {
            JsonObject row = element.getAsJsonObject();
            if (row.get("event").getAsString().equals(code) && row.get("member").getAsLong() == member) {
                return row;
            }
        }
        throw new AssertionError(code + " " + member);
    }

    /** The 1st of this month plus offset, at noon UTC. */
    private static Calendar day(int offset) {
        // Day 1 exists in every month, so adding months never spills over. At noon UTC, every time
        // zone from -12 to +14 still formats the same month.
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        day.set(Calendar.DAY_OF_MONTH, 1);
        day.set(Calendar.HOUR_OF_DAY, 12);
        // For example, an offset of -3 gives the 1st of the month three months before the current
        // one.
        day.add(Calendar.MONTH, offset);
        return day;
    }

    private static String month(int offset) {
        // Formatted with the default locale and time zone, matching the calendar's group headers.
        return new SimpleDateFormat("MMMM yyyy").format(day(offset).getTime());
    }

    private static String member(int id, String first, String last) {
        // The picture URL is relative, built from the member id.
        return "{\"id\": " + id + ", \"first_name\": \"" + first + "\", \"last_name\": \"" + last + "\", \"title\": \"PM\","
                + " \"company\": \"Acme\", \"pic_url\": \"members/" + id + ".png\"}";
    }

    private static String event(String code, String name, int month, int showAttendees) {
        Calendar end = day(month);
        // Ending 32 days after the 1st, every event runs into the following month.
        end.add(Calendar.DAY_OF_MONTH, 32);
        // The id is derived from the code's hash modulo 1000, with Math.abs applied after %, so it
        // stays in 0 to 999.
        return "{\"id\": " + Math.abs(code.hashCode() % 1000) + ", \"code\": \"" + code + "\", \"name\": \"" + name + "\", \"type\": \"CONFERENCE\","
                + " \"description\": \"Three days of talks.\", \"start_date\": \"" + Backend.date(day(month).getTime())
                + "\", \"end_date\": \"" + Backend.date(end.getTime()) + "\", \"pic_url\": \"events/expo.png\", \"event_url\": \"\","
                + " \"venue\": {\"name\": \"Hynes Center\", \"address\": \"900 Boylston St, Boston\"}, \"is_active\": false,"
                + " \"show_attendees\": " + showAttendees + ", \"sponsors\": []}";
    }

    private static String row(String code, int member, boolean attending, boolean invited) {
        // updated is stamped with the current time through Backend.date, the same format used for
        // event dates.
        return "{\"event\": \"" + code + "\", \"member\": " + member + ", \"is_attending\": " + attending
                + ", \"is_invited\": " + invited + ", \"updated\": \"" + Backend.date(new Date()) + "\"}";
    }
}
