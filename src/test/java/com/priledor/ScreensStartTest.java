/*
 * Starts each screen in turn under Robolectric against a backend begun with empty JSON state.
 * Before that, it stores preferences, a member and an app user, all with id 1. For each screen,
 * the start helper builds the intent extras, runs the activity through setup and lets queued work
 * run briefly. It then asserts that the content view has children and tears the activity down
 * before the next screen.
 */
package com.priledor;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import backend.Backend;

import com.priledor.activities.ActivitySubmitProfile;
import com.priledor.activities.CalendarActivity.AttendeeListActivity;
import com.priledor.activities.CalendarActivity.CalendarActivity;
import com.priledor.activities.CalendarActivity.EventDetails;
import com.priledor.activities.CalendarActivity.EventPager.SmartList.EventDetailActivity;
import com.priledor.activities.PeopleActivity.DetailActivities.OrganizationMembersListActivity;
import com.priledor.activities.PeopleActivity.SmartList.PeopleSmartListActivity;
import com.priledor.activities.SignInActivity;
import com.priledor.activities.SplashActivity;
import com.priledor.activities.SurveyActivity;
import com.priledor.activities.TodoActivity.ContentCardDetails;
import com.priledor.activities.TodoActivity.MainActivity;
import com.priledor.activities.TodoActivity.UserDetailActions.ConnectedActions.Introduce.ActivityIntroduce;
import com.priledor.activities.TodoActivity.UserDetailActions.ConnectedActions.Introduce.IntroDetails;
import com.priledor.activities.TodoActivity.UserDetailActions.ConnectedActions.Introduce.MakeIntroductionDetail;
import com.priledor.activities.TodoActivity.UserDetails;
import com.priledor.activities.WebView.OpenLinkInWebView;
import com.priledor.activities.WelcomeActivity;
import com.priledor.activities.qms.ContactsActivity;
import com.priledor.activities.qms.ConversationChatActivity;
import com.priledor.activities.qms.ConversationsActivity;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmAppUser;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmMember;

import io.realm.Realm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Every screen of the manifest starts, with the extras its callers send, and shows its layout. */
@RunWith(RobolectricTestRunner.class)
public class ScreensStartTest {

    /**
     * Started anew for each test instance with the JSON state {}, which also points the app's host
     * settings at it; stopBackend stops it after the test.
     */
    private Backend backend = TestBackend.start("{}");

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void everyScreenStartsAndShowsItsLayout() {
        // ME is set to 1 to match the member and app user written below; commit writes
        // synchronously, so the values are stored before any screen starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("ME", 1).putBoolean("surveys_answered", true).commit();
        Realm realm = Realm.getInstance(MyApplication.getInstance().getRealmConfiguration(RuntimeEnvironment.getApplication()));
        // Both records go in one transaction; copyToRealmOrUpdate overwrites a row with the same
        // id instead of adding a second one.
        realm.beginTransaction();
        RealmMember me = new RealmMember();
        me.setId(1);
        me.setFirstName("Ann");
        me.setLastName("Lee");
        realm.copyToRealmOrUpdate(me);
        RealmAppUser appUser = new RealmAppUser();
        appUser.setId(1);
        realm.copyToRealmOrUpdate(appUser);
        realm.commitTransaction();

        start(SplashActivity.class);
        start(WelcomeActivity.class, "firstlogined", true);
        start(SignInActivity.class);
        start(ActivitySubmitProfile.class, "email", "ann@example.com");
        start(SurveyActivity.class, "SURVEY_CODE", "REGISTRATION");
        start(OpenLinkInWebView.class, "URL", backend.url() + "/", "TITLE", "LinkedIn");
        start(MainActivity.class);
        // Longs are written as 1L so that start stores them as long extras; a plain 1 would be an
        // Integer and fail the String cast.
        start(UserDetails.class, "MEMBER_ID", 1L, "PICTURE_URL", "");
        start(ContentCardDetails.class, "card_id", "C1", "toolbar_title", "Tip");
        start(ActivityIntroduce.class, "MEMBER_ID", 1L, "PICTURE_URL", "", "MEMBER_A_FULL_NAME", "Ann Lee");
        start(IntroDetails.class, "CARD_ID", "C2", "INTRO_MESSAGE", "Meet Bob", "PRIMARY_PRIMARY_INSTANCE", 2L);
        start(MakeIntroductionDetail.class, "MEMBER_A_ID", 1L, "MEMBER_B_ID", 2L, "MEMBER_B_FULL_NAME", "Bob Roe",
                "MEMBER_B_PIC_URL", "");
        start(CalendarActivity.class);
        start(EventDetails.class, "EVENT_CODE", "E1", "PIC_URL", "", "EVENT_NAME", "Expo");
        start(AttendeeListActivity.class, "EVENT_CODE", "E1", "BAN_URL", "", "EVENT_NAME", "Expo", "LINK_URL", "");
        start(EventDetailActivity.class, "EVENT_CODE", "E1", "BAN_URL", "", "EVENT_NAME", "Expo", "LINK_URL", "");
        start(PeopleSmartListActivity.class);
        start(OrganizationMembersListActivity.class, "EVENT_CODE", "O1", "ORG_NAME", "Guild");
        start(ConversationsActivity.class);
        start(ConversationChatActivity.class, "member_id", 2L, "conversation_id", 5L);
        start(ContactsActivity.class);
    }

    /**
     * extras alternate name and value, so their count must be even; for example, "EVENT_CODE",
     * "E1" becomes a String extra and "member_id", 2L a long extra. Any value that is neither Long
     * nor Boolean is cast to String, so an Integer there throws ClassCastException.
     */
    private static void start(Class<? extends Activity> screen, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            Object value = extras[i + 1];
            if (value instanceof Long) {
                intent.putExtra((String) extras[i], (Long) value);
            } else if (value instanceof Boolean) {
                intent.putExtra((String) extras[i], (Boolean) value);
            } else {
                intent.putExtra((String) extras[i], (String) value);
            }
        }
        // setup drives the activity through create, start and resume and makes it visible, so the
        // layout exists before the check.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        // 300 ms means six 50 ms steps of main looper time for posted and background work.
        TestBackend.idle(300);
        ViewGroup content = (ViewGroup) controller.get().findViewById(android.R.id.content);
        // Children under android.R.id.content show that a layout was set.
        assertTrue(screen.getSimpleName() + " shows its layout", content.getChildCount() > 0);
        // Runs the rest of the lifecycle so each screen is finished before the next one starts.
        controller.pause().stop().destroy();
    }
}
