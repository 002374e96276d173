/*
 * Opens each of three top-level screens and checks its bottom bar, its slide-out drawer, the
 * unread-messages badge, the rate-the-app entry and log-out. The checks use the activity each
 * entry starts, the preferences and the backend's device list. SCREENS, BOTTOM_BAR and DRAWER are
 * matched by index or by class. A screen's own bottom button and its own drawer entry are
 * therefore expected to start nothing. Setup reuses the shared data and the sign-in helper from
 * the messages tests.
 */
package com.priledor.activities;

import static com.priledor.activities.qms.QmsJobsTest.DATA;
import static com.priledor.activities.qms.QmsJobsTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.google.gson.JsonParser;
import com.priledor.R;
import com.priledor.TestBackend;
import com.priledor.activities.CalendarActivity.CalendarActivity;
import com.priledor.activities.PeopleActivity.SmartList.PeopleSmartListActivity;
import com.priledor.activities.TodoActivity.MainActivity;
import com.priledor.activities.TodoActivity.UserDetails;
import com.priledor.activities.qms.ConversationsActivity;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The drawer and the bottom bar of the To Do, Calendar and Messages screens: moving between sections, rating the app, logging out. */
@RunWith(RobolectricTestRunner.class)
public class SectionsJobsTest {

    /**
     * The order must match BOTTOM_BAR: index i of one is the button for the screen at index i of
     * the other.
     */
    private static final Class[] SCREENS = {MainActivity.class, CalendarActivity.class, ConversationsActivity.class};
    private static final int[] BOTTOM_BAR = {R.id.todo_bottom_bar, R.id.calendar_bottom_bar, R.id.messages_bottom_bar};
    /** What the drawer's entries 0 to 4 open: my profile, To Do, People, Calendar, Messages. */
    private static final Class[] DRAWER = {UserDetails.class, MainActivity.class, PeopleSmartListActivity.class, CalendarActivity.class, ConversationsActivity.class};
    /**
     * The rate entry opens this store address when an installed app handles it, and otherwise the
     * web address below.
     */
    private static final String STORE = "market://details?id=com.priledor";
    private static final String WEB = "https://play.google.com/store/apps/details?id=com.priledor";

    private final Context app = RuntimeEnvironment.getApplication();
    private Backend backend;

    @Before
    public void annSignedIn() {
        backend = TestBackend.start(DATA);
        signIn(1);
        // This registration id equals the device token that the log-out test adds to member 1, so
        // log-out can remove that device.
        app.getSharedPreferences("SplashActivity", Context.MODE_PRIVATE).edit().putString("registration_id", "ann-phone").commit();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void drawerAndBottomBarMoveBetweenSectionsAndShowTheUnreadBadge() {
        // Each screen must first show the unread badge "1" before its navigation is checked.
        for (int screen = 0; screen < SCREENS.length; screen++) {
            final Activity activity = start(screen);
            TestBackend.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return "1".equals(((TextView) activity.findViewById(R.id.messagesCounterTV)).getText().toString());
                }
            });
            for (int button = 0; button < BOTTOM_BAR.length; button++) {
                // Only the current screen's own bottom button is selected.
                assertEquals(button == screen, activity.findViewById(BOTTOM_BAR[button]).isSelected());
                activity.findViewById(BOTTOM_BAR[button]).performClick();
                assertOpened(activity, button == screen ? null : SCREENS[button]);
            }
            for (int entry = 0; entry < DRAWER.length; entry++) {
                drawer(activity, entry);
                // A drawer entry is expected to start nothing when it points at the current
                // screen's class. Entry 0, the profile, must carry member id 1.
                assertOpened(activity, DRAWER[entry] == SCREENS[screen] ? null : DRAWER[entry]);
            }
        }
    }

    @Test
    public void rateTheAppOpensTheStoreOrElseTheWebPage() {
        // With activity checking on, Robolectric throws ActivityNotFoundException for intents
        // nothing resolves, so the store address fails while no app handles it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // At first only the web address resolves. Once the store address resolves too, the store
        // is expected.
        handles(WEB);
        for (int screen = 0; screen < SCREENS.length; screen++) {
            Activity activity = start(screen);
            drawer(activity, 5);
            assertEquals(WEB, shadowOf(activity).getNextStartedActivity().getDataString());
        }
        handles(STORE);
        for (int screen = 0; screen < SCREENS.length; screen++) {
            Activity activity = start(screen);
            drawer(activity, 5);
            assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void logOutResetsTheTokenAndMyIdAndGoesBackToTheLauncher() {
        for (int screen = 0; screen < SCREENS.length; screen++) {
            signIn(1);
            // The device row is added under the backend's lock, the same lock the wait below takes
            // to read it.
            synchronized (backend) {
                backend.find("members", "id", 1).add("devices", new JsonParser().parse("[{\"platform\": \"Android\", \"token\": \"ann-phone\"}]"));
            }
            Activity activity = start(screen);
            // Entry 6 is log out.
            drawer(activity, 6);
            TestBackend.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    synchronized (backend) {
                        return backend.find("members", "id", 1).getAsJsonArray("devices").size() == 0;
                    }
                }
            });
            // Log-out sets "ME" to 0 instead of removing it, since a missing key would read as the
            // -1 default.
            assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt("ME", -1));
            assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString("app_token", null));
            Intent launcher = shadowOf(activity).getNextStartedActivity();
            assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
            // Exactly these two flags are expected, with no others.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, launcher.getFlags());
            assertTrue(activity.isFinishing());
        }
    }

    private Activity start(int screen) {
        return (Activity) Robolectric.buildActivity(SCREENS[screen]).setup().get();
    }

    private static void drawer(Activity activity, int entry) {
        ((ListView) activity.findViewById(R.id.list_slidermenu)).performItemClick(null, entry, entry);
    }

    private static void assertOpened(Activity activity, Class screen) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (screen == null) {
            assertNull(next);
        } else {
            assertEquals(screen.getName(), next.getComponent().getClassName());
            if (screen == UserDetails.class) {
                assertEquals(1, next.getLongExtra("MEMBER_ID", 0));
            }
        }
    }

    /** An app on the phone that answers this address. */
    private void handles(String address) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        // The package name is derived from the scheme, giving "com.example.market" or
        // "com.example.https".
        info.activityInfo.packageName = "com.example." + Uri.parse(address).getScheme();
        info.activityInfo.name = "Viewer";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(address)), info);
    }
}
