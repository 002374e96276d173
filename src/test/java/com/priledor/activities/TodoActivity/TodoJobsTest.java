/*
 * Robolectric tests that drive the to-do card carousel from sign-in to the card actions. Each test
 * starts a TestBackend seeded from a JSON resource. firstRun then signs in through the WebView
 * callback, waits for WelcomeActivity to store the card types and banner images, and opens
 * MainActivity until its title reports 16 cards. Helpers press the right arrow until a given card
 * id is in front, simulate drags and taps with raw MotionEvents, and check both Realm and the
 * backend's JSON state for what snoozing or dismissing did. The fields main and started hold the
 * latest carousel and the last screen it opened; open and opened reassign them.
 */
package com.priledor.activities.TodoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import backend.Backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.priledor.MyApplication;
import com.priledor.R;
import com.priledor.TestBackend;
import com.priledor.activities.CalendarActivity.EventPager.SmartList.EventDetailActivity;
import com.priledor.activities.SignInActivity;
import com.priledor.activities.SurveyActivity;
import com.priledor.activities.WelcomeActivity;
import com.priledor.model.REALM_Model.Card.RealmCard;
import com.priledor.model.REALM_Model.CardSetup.RealmCardType;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The ToDo carousel and its cards (MainActivity and the card fragments), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TodoJobsTest {

    /**
     * The Robolectric application context, used for preferences, strings, system services and the
     * files checked in firstRun.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The default preferences, where the carousel's CUR_CARD index and the ME and isLoggedIn flags
     * are read and written directly by the tests.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private Backend backend;
    private Realm realm;
    /**
     * Reassigned by open each time a new MainActivity is built, so show, front's callers and
     * waitForTitle always look at the latest carousel.
     */
    private MainActivity main;
    /**
     * Set by opened to the activity it built from the carousel's last intent; the content card
     * test reads its title and views through it.
     */
    private Activity started;

    @Before
    public void startBackend() throws IOException {
        // The fixture is read as UTF-8 text and handed to TestBackend.start, which returns the
        // running backend whose state the tests edit and inspect.
        backend = TestBackend.start(new String(Files.readAllBytes(Paths.get(
                "src/test/resources/com/priledor/activities/TodoActivity/todo-data.json")), "UTF-8"));
        // Realm is opened with the app's own configuration, so card lookups see the rows the
        // activities wrote.
        realm = Realm.getInstance(MyApplication.getInstance().getRealmConfiguration(app));
    }

    @After
    public void stopBackend() {
        // Stopped after every test, so each test's @Before starts a fresh backend from the
        // fixture.
        backend.stop();
    }

    @Test
    public void firstRunShowsTheLocalCardsThenTheServersCards() {
        firstRun();
        RealmCard intro = card("C01");
        assertEquals("MMINTRO", intro.getRealmCardType().getCode());
        assertEquals("INTRO", intro.getRealmFamily().getCode());
        // No card with id C10 is stored after the first run, so the carousel does not hold every
        // id the tests name.
        assertNull(card("C10"));
        assertEquals("A1TUTORIAL1==", front());

        // Two steps right and one left leave the carousel one step past the first card; settle
        // lets the pager finish scrolling before the front card and the saved CUR_CARD of 1 are
        // checked.
        main.findViewById(R.id.nav_right).performClick();
        main.findViewById(R.id.nav_right).performClick();
        main.findViewById(R.id.nav_left).performClick();
        settle();
        assertEquals("A1TUTORIAL2==", front());
        assertEquals(1, prefs.getInt("CUR_CARD", 0));

        // The next start shows the last card again.
        open();
        assertEquals("A1TUTORIAL2==", front());
    }

    @Test
    public void withoutCardsTheCarouselSaysSoAndOfflineItTells() {
        // The backend's card list is replaced by an empty array before any activity starts, so the
        // server answers with no cards.
        backend.state.add("cards", new JsonArray());
        // Marks the app signed in as member 1 without going through sign-in, so MainActivity goes
        // straight to loading cards.
        prefs.edit().putInt("ME", 1).putBoolean("isLoggedIn", true).commit();
        final MainActivity empty = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Loading ends off the main thread, so the test polls until no_cards is visible; only then
        // must the loading dialog be gone.
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.findViewById(R.id.no_cards).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, empty.findViewById(R.id.loading_dialog).getVisibility());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes the device look offline, so the next MainActivity
        // shows the no_connection toast and the empty state without any wait.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(app.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, offline.findViewById(R.id.no_cards).getVisibility());
    }

    @Test
    public void snoozedAndDismissedCardsLeaveAndTheServerRecordsThem() {
        // The controller is kept so the carousel can later be paused and resumed, which makes it
        // fetch the cards again.
        ActivityController<MainActivity> controller = firstRun();
        // A 300 pixel downward drag on the card root snoozes it; serverState then waits until the
        // backend marks C01 SNOOZED and Realm no longer holds it.
        drag(show("C01").findViewById(R.id.root), 300);
        serverState("C01", "SNOOZED");
        assertNull(card("C01"));
        // One card gone takes the title count from 16 to 15.
        assertEquals("To Do ( 15 )", main.getTitle().toString());
        // The backend now stores a wakeup date for the snoozed card that lies after the current
        // time.
        assertTrue(Backend.parseDate(backend.find("cards", "card_id", "C01").get("wakeup_date").getAsString()).after(new Date()));

        show("C02").findViewById(R.id.cardDismissButtonIV).performClick();
        serverState("C02", "DISMISSED");
        assertNull(card("C02"));
        assertEquals("To Do ( 14 )", main.getTitle().toString());

        // Once the server wakes the snoozed card, the carousel shows it again.
        backend.find("cards", "card_id", "C01").addProperty("wakeup_date", Backend.date(new Date(System.currentTimeMillis() - 1000)));
        controller.pause().resume();
        waitForTitle(15);
        assertNotNull(card("C01"));
        assertNull(card("C02"));
    }

    @Test
    public void onlyTheCardOrItsTypeLetsItSnoozeOrDismiss() {
        // C01's status is set to 0 before the first run, which makes it the inactive card in the
        // snooze check below.
        backend.find("cards", "card_id", "C01").addProperty("status", 0);
        firstRun();
        // A short drag bounces back.
        drag(show("C02").findViewById(R.id.root), 50);
        settle();
        assertNotNull(card("C02"));

        // An inactive card never snoozes, nor does a network card.
        for (String id : new String[]{"C01", "C07"}) {
            // A downward drag on each card shows the cant_snooze_card text in the window's decor
            // view; settle lets the card come back before checking it is still in Realm.
            drag(show(id).findViewById(R.id.root), 300);
            assertEquals(app.getString(R.string.cant_snooze_card), text(main.getWindow().getDecorView(), R.id.snooze_description_text_view));
            settle();
            assertNotNull(card(id));
        }
        // The survey card itself may not be dismissed, nor may articles by their type's setting.
        for (String id : new String[]{"C04", "C06"}) {
            // Upward drags of 300 pixels ask to dismiss; for these two cards the cant_dismiss_card
            // text appears and both remain stored.
            drag(show(id).findViewById(R.id.root), -300);
            assertEquals(app.getString(R.string.cant_dismiss_card), text(main.getWindow().getDecorView(), R.id.dismiss_description_text_view));
            settle();
            assertNotNull(card(id));
        }
        // The survey card's dismiss button stays in the layout but is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, show("C04").findViewById(R.id.cardDismissButtonIV).getVisibility());

        // My Profile card and the tip of the day, dismissed, leave Realm (on this phone only).
        for (final String id : new String[]{"A2MYPROFILE===", "C09"}) {
            // Each wait ends when the dismissed card is gone from Realm; two cards leave, so the
            // title reads 14.
            show(id).findViewById(R.id.cardDismissButtonIV).performClick();
            TestBackend.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return card(id) == null;
                }
            });
        }
        assertEquals("To Do ( 14 )", main.getTitle().toString());
    }

    @Test
    public void tutorialCardsShowTheirImagesAndMyProfileCardOpensMyProfile() {
        firstRun();
        // The first tutorial card's profile image must end up loaded by Picasso.
        loaded(show("A1TUTORIAL1=="), R.id.cardProfileIV);

        View profile = show("A2MYPROFILE===");
        assertEquals("Ann Lee", text(profile, R.id.cardIntroTitleTV));
        assertEquals("PM at Acme", text(profile, R.id.introName));
        loaded(profile, R.id.cardProfileIV);
        // A tap on the profile picture opens UserDetails with member id 1, the member who signed
        // in.
        tap(profile.findViewById(R.id.cardProfileIV));
        Intent mine = opened(UserDetails.class);
        assertEquals(1L, mine.getLongExtra("MEMBER_ID", 0));
    }

    @Test
    public void introductionCardsOpenTheMembersProfiles() {
        firstRun();
        View intro = show("C01");
        assertEquals("Meet Bob", text(intro, R.id.cardIntroTitleTV));
        assertEquals("Bob builds badges.", text(intro, R.id.cardContentTV));
        assertEquals("View profile", text(intro, R.id.cardButtonScopeTextTV));
        loaded(intro, R.id.cardBannerIV);
        loaded(intro, R.id.cardProfileIV);
        // Bob's picture opens UserDetails with his member id 2, the card id C01 and a picture URL
        // made of the backend URL and the member's media path.
        tap(intro.findViewById(R.id.cardProfileIV));
        Intent bob = opened(UserDetails.class);
        assertEquals(2L, bob.getLongExtra("MEMBER_ID", 0));
        assertEquals("C01", bob.getStringExtra("CARD_ID"));
        assertEquals(backend.url() + "/media/members/2.png", bob.getStringExtra("PICTURE_URL"));

        // The personal introduction card has two pictures, and each opens UserDetails for its own
        // member: 2, then 3.
        View personal = show("C02");
        assertEquals("Bob introduces Cara", text(personal, R.id.personal_intro_title));
        assertEquals("Cara designs.", text(personal, R.id.personal_intro_description));
        loaded(personal, R.id.card_banner);
        loaded(personal, R.id.member_a_profile_picture);
        tap(personal.findViewById(R.id.member_a_profile_picture));
        assertEquals(2L, opened(UserDetails.class).getLongExtra("MEMBER_ID", 0));
        tap(personal.findViewById(R.id.member_b_profile_picture));
        assertEquals(3L, opened(UserDetails.class).getLongExtra("MEMBER_ID", 0));
    }

    @Test
    public void eventAndSurveyCardsOpenTheirScreens() {
        firstRun();
        View event = show("C03");
        assertEquals("Expo", text(event, R.id.cardIntroTitleTV));
        // The event's content ends with a blank line and the venue, so only that ending is
        // checked.
        assertTrue(text(event, R.id.cardContentTV).endsWith("\n\nHynes Center"));
        assertEquals("Event invitation", text(event, R.id.cardTitleTV));
        loaded(event, R.id.cardBannerIV);
        loaded(event, R.id.cardProfileIV);
        tap(event.findViewById(R.id.cardProfileIV));
        // The event card's picture opens EventDetailActivity with the event code as extra.
        assertEquals("EXPO16", opened(EventDetailActivity.class).getStringExtra("EVENT_CODE"));

        View survey = show("C04");
        assertEquals("Your goals", text(survey, R.id.cardIntroTitleTV));
        assertEquals("Three questions.", text(survey, R.id.cardContentTV));
        assertEquals("Take survey", text(survey, R.id.cardButtonScopeTextTV));
        loaded(survey, R.id.cardBannerIV);
        // The survey card's picture opens SurveyActivity with both the survey code and the card
        // id.
        tap(survey.findViewById(R.id.cardProfileIV));
        Intent answer = opened(SurveyActivity.class);
        assertEquals("ONBOARD", answer.getStringExtra("SURVEY_CODE"));
        assertEquals("C04", answer.getStringExtra("CARD_ID"));
    }

    @Test
    public void contentCardsOpenTheirDetailsAndTheTipOfTheDayShowsItsLayout() {
        firstRun();
        View tip = show("C05");
        assertEquals("Follow up", text(tip, R.id.introTitle));
        assertEquals("Tip", text(tip, R.id.introName));
        assertEquals("Be quick.", text(tip, R.id.content_intro_text_view));
        assertEquals("Write the next day.", text(tip, R.id.content_text_view));
        assertEquals("Networking tip", text(tip, R.id.cardTitleTV));
        loaded(tip, R.id.content_card_banner);
        loaded(tip, R.id.content_image_view);
        // The title changes on the backend after the card was drawn; the wait below passes only
        // once the detail screen shows the server's new title.
        backend.find("cards", "card_id", "C05").addProperty("title", "Follow up soon");
        tap(tip.findViewById(R.id.content_image_view));
        assertEquals("C05", opened(ContentCardDetails.class).getStringExtra("card_id"));
        assertEquals("Networking Tip", started.getTitle().toString());
        assertEquals("Be quick.", text(started.getWindow().getDecorView(), R.id.content_detail_tip_text_view));
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(started.getWindow().getDecorView(), R.id.content_title_text_view).equals("Follow up soon");
            }
        });

        tap(show("C06").findViewById(R.id.content_image_view));
        assertEquals("C06", opened(ContentCardDetails.class).getStringExtra("card_id"));
        // Each network card shows its own card, also when the carousel opens on one of them.
        show("C07");
        open();
        for (String id : new String[]{"C07", "C08"}) {
            View network = show(id);
            assertEquals(card(id).getTitle(), text(network, R.id.introTitle));
            tap(network.findViewById(R.id.content_image_view));
            assertEquals(id, opened(ContentCardDetails.class).getStringExtra("card_id"));
        }
        // The tip of the day card has a dismiss button in its layout.
        assertNotNull(show("C09").findViewById(R.id.cardDismissButtonIV));
    }

    /** Ann signs in, the welcome screen stores the card configuration and images, then the carousel opens. */
    private ActivityController<MainActivity> firstRun() {
        final SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        WebView webView = (WebView) signIn.findViewById(R.id.signin_webview);
        // Feeds the WebView client the callback URL TestBackend builds for Ann; handling it
        // through shouldOverrideUrlLoading is what ends with SignInActivity finishing.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                TestBackend.linkedInCallback(backend, "ann@example.com", "ann", true));
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return signIn.isFinishing();
            }
        });
        // Location permission is granted before WelcomeActivity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Done only when each of the five image files has non-zero length and the
                // TIPOFTHEDAY card type is stored; File.length returns 0 for a missing file, so
                // missing and empty files both keep the wait going.
                for (String file : new String[]{"Tut6_PIC", "INTRO_BANNER", "EVENTS_BANNER", "SURVEY_BANNER", "CONTENT_BANNER"}) {
                    if (new File(app.getFilesDir(), file + ".png").length() == 0) {
                        return false;
                    }
                }
                return realm.where(RealmCardType.class).equalTo("code", "TIPOFTHEDAY").findFirst() != null;
            }
        });
        // The returned controller lets tests pause and resume this carousel.
        return open();
    }

    private ActivityController<MainActivity> open() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // 16 is the card count every caller expects after a first run.
        waitForTitle(16);
        return controller;
    }

    private void waitForTitle(final int cards) {
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The static pager's adapter must also hold pages, so front and show can be called
                // as soon as this returns.
                return main.getTitle().toString().equals("To Do ( " + cards + " )") && MainActivity.pager.getAdapter().getCount() > 0;
            }
        });
    }

    private RealmCard card(String id) {
        return realm.where(RealmCard.class).equalTo("cardId", id).findFirst();
    }

    /** The card in front of the carousel. */
    private static String front() {
        // The pager's item index is taken modulo MainActivity.CARDS to index frags, so an index
        // past the last fragment maps back into the list.
        return ((MyPagerAdapter) MainActivity.pager.getAdapter()).frags.get(MainActivity.pager.getCurrentItem() % MainActivity.CARDS).getCardId();
    }

    /** Goes through the carousel with its arrow until this card is in front; its page. */
    private View show(String cardId) {
        // Loops without end if the id is never in front, so callers may only pass ids the carousel
        // shows.
        while (!front().equals(cardId)) {
            main.findViewById(R.id.nav_right).performClick();
        }
        settle();
        MyPagerAdapter adapter = (MyPagerAdapter) MainActivity.pager.getAdapter();
        // The page's fragment is found by the adapter's tag for the current item, and its root
        // view is returned.
        return main.getSupportFragmentManager().findFragmentByTag(adapter.getFragmentTag(MainActivity.pager.getCurrentItem())).getView();
    }

    private static void settle() {
        // Runs the main looper's pending tasks and those due within one second, so scrolling and
        // bounce-back finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A finger put on the view, moved dy pixels down (up if negative) and lifted. */
    private static void drag(View view, float dy) {
        // Down at y 200, an optional move to 200 + dy and an up there, all at time 0 and x 1; for
        // example dy 300 moves the finger to y 500.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 200, 0));
        if (dy != 0) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, 200 + dy, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 200 + dy, 0));
    }

    private static void tap(View view) {
        // With dy 0 only down and up are sent, which the views take as a click.
        drag(view, 0);
    }

    /** The screen the carousel started, started with the extras it got. */
    private Intent opened(Class<? extends Activity> screen) {
        // Takes the next intent the carousel started and checks its target class before building
        // that screen from the same intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        started = Robolectric.buildActivity(screen, intent).setup().get();
        if (started instanceof UserDetails) {
            // Its details arrive before the next profile opens (the screen keeps the member in statics).
            TestBackend.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return started.findViewById(R.id.memberDetailsProgBar).getVisibility() == View.GONE;
                }
            });
        }
        return intent;
    }

    private void serverState(final String id, final String state) {
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                JsonObject card = backend.find("cards", "card_id", id);
                // Both must hold: the backend's card carries the expected state, and Realm no
                // longer holds the card.
                return card.has("state") && card.get("state").getAsString().equals(state) && card(id) == null;
            }
        });
    }

    /** Waits until Picasso has put its picture into the image view. */
    private static void loaded(View page, int id) {
        final ImageView image = (ImageView) page.findViewById(id);
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The drawable's class name is checked, so only a drawable Picasso set counts as
                // loaded.
                return image.getDrawable() != null && image.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
            }
        });
    }

    private static String text(View view, int id) {
        // The id must name a TextView inside the given view, or the cast fails.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
