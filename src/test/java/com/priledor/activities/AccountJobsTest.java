/*
 * Drives the launcher, LinkedIn sign-in, email sign-up and welcome activities under Robolectric
 * against a local backend that each test starts from a JSON state. Each test then checks what the
 * screens did and what they left behind: shared preferences, the local member table, the Realm
 * store, files in the app's files dir and the backend's own JSON state. The signed-in member lives
 * in the "ME" preference, so the tests set it directly to skip sign-in, and read it back after
 * sign-in. Asynchronous work is awaited by polling a condition through TestBackend.waitUntil, or
 * by the fixed idle that launch() adds after building the launcher.
 */
package com.priledor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import backend.Backend;

import com.google.gson.JsonObject;
import com.priledor.HTTP.Constants;
import com.priledor.MyApplication;
import com.priledor.R;
import com.priledor.TestBackend;
import com.priledor.activities.TodoActivity.MainActivity;
import com.priledor.database.entities.Member;
import com.priledor.model.REALM_Model.CardSetup.RealmCardType;
import com.priledor.model.REALM_Model.CardSetup.RealmFamily;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmAppUser;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmMember;

import io.realm.Realm;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Launch, LinkedIn sign-in, email sign-up and the welcome screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * A JSON fragment, not a whole object: callers wrap it in braces, alone or next to other
     * top-level keys such as min_version or card_setup. Its single member has id 1 and a relative
     * pic_url that the app is expected to store as backend.url() + "/media/members/1.png".
     */
    private static final String MEMBERS = "\"members\": [{\"id\": 1, \"email\": \"ann@example.com\", \"password\": \"ann\","
            + " \"first_name\": \"Ann\", \"last_name\": \"Lee\", \"title\": \"PM\", \"company\": \"Acme\","
            + " \"location\": \"Boston\", \"about_me\": \"Hi\", \"pic_url\": \"members/1.png\","
            + " \"linked_in_url\": \"https://www.linkedin.com/in/ann\", \"survey_complete\": true}]";

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The default preferences hold the keys these tests set or read: "ME" for the signed-in member
     * id, "app_token" and "surveys_answered".
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private Backend backend;

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void launcherSendsNewUserToSignInAndSignedInMemberOnward() {
        // A backend with just the one member, so no one is signed in and no preference is set yet.
        backend = TestBackend.start("{" + MEMBERS + "}");
        SplashActivity splash = launch();
        // Launching must fetch an app token, keep it in preferences and also copy it into the
        // static Constants.token that later requests use.
        assertFalse(prefs.getString("app_token", "").isEmpty());
        assertEquals(prefs.getString("app_token", ""), Constants.token);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_sign_in).getVisibility());

        // getNextStartedActivity pops the launcher's queue of started Intents, so each call below
        // sees only what the latest click started.
        splash.findViewById(R.id.splash_linkedin_btn).performClick();
        assertEquals(SignInActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // An empty email field is refused with the fill_all_fields toast instead of opening
        // sign-up.
        splash.findViewById(R.id.splash_email_btn).performClick();
        assertEquals(app.getText(R.string.fill_all_fields), ShadowToast.getTextOfLatestToast());
        ((EditText) splash.findViewById(R.id.splash_email_et)).setText("new@example.com");
        splash.findViewById(R.id.splash_email_btn).performClick();
        // The email typed on the launcher travels to the sign-up screen as the "email" extra.
        Intent signUp = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActivitySubmitProfile.class.getName(), signUp.getComponent().getClassName());
        assertEquals("new@example.com", signUp.getStringExtra("email"));

        // Signed in, registration survey unanswered: the survey, and the device registered for push.
        prefs.edit().putInt("ME", 1).commit();
        // With "ME" set to 1 and "surveys_answered" unset, a fresh launch goes straight to the
        // survey with the registration code.
        Intent next = shadowOf(launch()).getNextStartedActivity();
        assertEquals(SurveyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SplashActivity.REGISTRATION_SURVEY_CODE, next.getStringExtra("SURVEY_CODE"));
        // The launcher keeps the push registration id in its own preference file, apart from the
        // default one, and sends it to the backend asynchronously. The wait ends once member 1's
        // first device token on the server matches it.
        final String regId = app.getSharedPreferences("SplashActivity", Context.MODE_PRIVATE).getString("registration_id", null);
        assertNotNull(regId);
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                JsonObject member = backend.find("members", "id", 1);
                return member.has("devices") && member.getAsJsonArray("devices").get(0).getAsJsonObject()
                        .get("token").getAsString().equals(regId);
            }
        });

        // Once the survey is marked answered locally, the same launch goes to the welcome screen
        // instead.
        prefs.edit().putBoolean("surveys_answered", true).commit();
        assertEquals(WelcomeActivity.class.getName(), shadowOf(launch()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launcherStopsWhenTheServerForcesAnUpgrade() {
        // A min_version of "2.0" makes the launcher stop: although member 1 is signed in with
        // surveys answered, it shows its message, hides sign-in and starts nothing.
        backend = TestBackend.start("{\"min_version\": \"2.0\", " + MEMBERS + "}");
        prefs.edit().putInt("ME", 1).putBoolean("surveys_answered", true).commit();
        SplashActivity splash = launch();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_message).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.splash_sign_in).getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void signInWithLinkedInStoresTheMemberAndReturnsOk() {
        backend = TestBackend.start("{" + MEMBERS + "}");
        SplashActivity splash = launch();
        splash.findViewById(R.id.splash_linkedin_btn).performClick();
        Intent signInIntent = shadowOf(splash).getNextStartedActivity();
        // The sign-in screen is built from the exact Intent the launcher started, so it runs with
        // the same extras a real tap would give it.
        final SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, signInIntent).setup().get();
        WebView webView = (WebView) signIn.findViewById(R.id.signin_webview);
        assertEquals(Constants.LOGIN_URL, shadowOf(webView).getLastLoadedUrl());

        // The backend builds the callback URL that LinkedIn would redirect to for these
        // credentials; the last argument approves access. shouldOverrideUrlLoading returning true
        // shows that the app handles the callback itself instead of letting the WebView load it.
        String callback = TestBackend.linkedInCallback(backend, "ann@example.com", "ann", true);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, callback));
        // The code exchange and member download run off the main thread, so the test waits for the
        // activity to finish rather than asserting at once.
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return signIn.isFinishing();
            }
        });

        // After sign-in, the member exists in every store at once: "ME" is 1, the local table has
        // the absolute picture URL, Realm holds the member (company from the JSON) and its app
        // user, and the picture is saved as pic_usr_1.png.
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
        assertEquals(1, prefs.getInt("ME", 0));
        assertEquals(backend.url() + "/media/members/1.png", Member.find(Member.class, "member_id=?", "1").get(0).getPictureURL());
        Realm realm = Realm.getInstance(MyApplication.getInstance().getRealmConfiguration(app));
        assertEquals("Acme", realm.where(RealmMember.class).equalTo("id", 1L).findFirst().getCompanyName());
        assertNotNull(realm.where(RealmAppUser.class).equalTo("id", 1L).findFirst());
        assertTrue(new File(app.getFilesDir(), "pic_usr_1.png").length() > 0);
        // The backend's tokens map now binds the app token fetched at launch to member 1.
        assertEquals(1, backend.state.getAsJsonObject("tokens").get(Constants.token).getAsInt());

        // Back on the launcher, the member goes on (survey answered: the welcome screen).
        shadowOf(splash).receiveResult(signInIntent, Activity.RESULT_OK, new Intent());
        // Handing RESULT_OK back to the launcher makes it continue on its own, without a new
        // launch.
        assertEquals(WelcomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deniedSignInReturnsCanceled() {
        backend = TestBackend.start("{" + MEMBERS + "}");
        // Built without an Intent, so no launcher is involved; only the sign-in screen's own
        // result is checked.
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        WebView webView = (WebView) signIn.findViewById(R.id.signin_webview);
        String callback = TestBackend.linkedInCallback(backend, "ann@example.com", "ann", false);
        // With approval false, the callback carries error=access_denied.
        assertTrue(callback.contains("error=access_denied"));
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, callback);
        // There is no finish to wait for beyond a fixed idle, so 500 ms is given before checking
        // that the screen closed.
        TestBackend.idle(500);
        assertTrue(signIn.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(signIn).getResultCode());
        // "ME" keeps its default 0, so a denied sign-in stores no member.
        assertEquals(0, prefs.getInt("ME", 0));
    }

    @Test
    public void emailSignUpCreatesTheMemberAndTheLauncherGoesOn() {
        backend = TestBackend.start("{" + MEMBERS + "}");
        SplashActivity splash = launch();
        ((EditText) splash.findViewById(R.id.splash_email_et)).setText("new@example.com");
        splash.findViewById(R.id.splash_email_btn).performClick();
        Intent signUpIntent = shadowOf(splash).getNextStartedActivity();
        final ActivitySubmitProfile signUp = Robolectric.buildActivity(ActivitySubmitProfile.class, signUpIntent).setup().get();

        ((EditText) signUp.findViewById(R.id.pass_et)).setText("secret");
        ((EditText) signUp.findViewById(R.id.name_et)).setText("Neil");
        // Without a last name the form is refused locally with the same fill_all_fields toast. The
        // backend still lists its single seeded member, so no request was sent.
        signUp.findViewById(R.id.submit_btn).performClick();
        assertEquals(app.getText(R.string.fill_all_fields), ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.list("members").size());

        ((EditText) signUp.findViewById(R.id.last_name_et)).setText("Page");
        // With every field filled, the profile is created asynchronously and the screen finishes
        // with RESULT_OK.
        signUp.findViewById(R.id.submit_btn).performClick();
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return signUp.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(signUp).getResultCode());
        // The backend stored the new member under the typed email, and the local table holds it
        // under member_id 2, the id that follows the seeded member 1.
        JsonObject created = backend.find("members", "email", "new@example.com");
        assertEquals("Page", created.get("last_name").getAsString());
        assertEquals(1, Member.find(Member.class, "member_id=?", "2").size());

        // Returning OK to the launcher signs in as member 2: "ME" becomes 2, a Realm app user with
        // id 2 is created, and the survey opens because this member's survey is not answered.
        shadowOf(splash).receiveResult(signUpIntent, Activity.RESULT_OK, new Intent());
        assertEquals(2, prefs.getInt("ME", 0));
        Realm realm = Realm.getInstance(MyApplication.getInstance().getRealmConfiguration(app));
        assertNotNull(realm.where(RealmAppUser.class).equalTo("id", 2L).findFirst());
        assertEquals(SurveyActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // The same email again is refused: the progress dialog goes and the form stays for a correction.
        final ActivitySubmitProfile again = Robolectric.buildActivity(ActivitySubmitProfile.class, signUpIntent).setup().get();
        ((EditText) again.findViewById(R.id.pass_et)).setText("secret");
        ((EditText) again.findViewById(R.id.name_et)).setText("Neil");
        ((EditText) again.findViewById(R.id.last_name_et)).setText("Page");
        // The refusal arrives only as the profile_not_created toast, so the test polls for that
        // text.
        again.findViewById(R.id.submit_btn).performClick();
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.getString(R.string.profile_not_created).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // ShadowDialog.getLatestDialog is the progress dialog the submit opened; it must be
        // dismissed and the screen left open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(again.isFinishing());
    }

    @Test
    public void welcomeStoresTheCardConfigurationAndOpensTheCarousel() {
        // card_setup has one family, INTRO, with one banner entry and one card type holding one
        // setting with one button. Only the mdpi URL is checked later; the other densities hold
        // placeholders.
        backend = TestBackend.start("{" + MEMBERS + ", \"card_setup\": {\"families\": [{\"code\": \"INTRO\","
                + " \"banner_urls\": [{\"mdpi\": \"banners/intro-mdpi.png\", \"hdpi\": \"x\", \"xhdpi\": \"x\", \"xxhdpi\": \"x\"}],"
                + " \"card_types\": [{\"code\": \"MMINTRO\", \"name\": \"Introduction\", \"settings\": [{\"id\": \"S1\","
                + " \"dismiss\": true, \"snooze\": false, \"banner_urls\": [], \"buttons_scope\": [{\"id\": \"B1\", \"text\": \"View\"}]}]}]}]}}");
        // "ME" is set, but the survey flag is not, because this test opens the welcome screen
        // directly.
        prefs.edit().putInt("ME", 1).commit();
        // The permission is granted and a last known fix is set on every provider, so the same
        // coordinates come back whichever provider the welcome screen asks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : locations.getAllProviders()) {
            Location location = new Location(provider);
            location.setLatitude(42.36);
            location.setLongitude(-71.06);
            shadowOf(locations).setLastKnownLocation(provider, location);
        }

        // The firstlogined extra is expected to be passed through to MainActivity.
        final ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(app, WelcomeActivity.class).putExtra("firstlogined", true)).setup();
        // Three independent background jobs must all finish: the location upload to member 1, the
        // Tut6_PIC.png download and the INTRO family banner saved as INTRO_BANNER.png.
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.find("members", "id", 1).has("latitude")
                        && new File(app.getFilesDir(), "Tut6_PIC.png").length() > 0
                        && new File(app.getFilesDir(), "INTRO_BANNER.png").length() > 0;
            }
        });
        // The uploaded latitude is compared with a 0.001 tolerance, since it travels as a double
        // through JSON.
        assertEquals(42.36, backend.find("members", "id", 1).get("latitude").getAsDouble(), 0.001);
        Realm realm = Realm.getInstance(MyApplication.getInstance().getRealmConfiguration(app));
        // The card setup is stored as linked Realm objects: family → card_types → settings →
        // buttons_scope, plus the family's banner_urls, each read by index 0.
        RealmFamily family = realm.where(RealmFamily.class).equalTo("code", "INTRO").findFirst();
        RealmCardType cardType = family.getCard_types().get(0);
        assertEquals("Introduction", cardType.getName());
        assertEquals("View", cardType.getSettings().get(0).getButtons_scope().get(0).getText());
        assertEquals("banners/intro-mdpi.png", family.getBanner_urls().get(0).getUrl());

        // Runs 8500 ms of the welcome screen's pending work before reading the activity it
        // started.
        TestBackend.idle(8500);
        Intent main = shadowOf(welcome.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("firstlogined", false));

        // A banner left without its file, as a failed download leaves it, is fetched at the next start.
        new File(app.getFilesDir(), "INTRO_BANNER.png").delete();
        // A second welcome screen, built without extras, must notice that the banner file is
        // missing and download it again.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new File(app.getFilesDir(), "INTRO_BANNER.png").length() > 0;
            }
        });
    }

    /**
     * Builds the launcher through its full lifecycle, then idles 300 ms so its startup requests,
     * such as the token fetch, can complete before the caller asserts.
     */
    private SplashActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestBackend.idle(300);
        return splash;
    }
}
