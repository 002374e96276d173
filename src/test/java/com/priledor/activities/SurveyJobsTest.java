/*
 * Runs the survey screen page by page through its ViewPager against a TestBackend. The backend
 * holds member 1 (survey done), member 3 (survey not done), their tokens, a survey card and two
 * surveys: a three-question registration survey and a one-question survey coded ONBOARD. Options
 * are clicked through views tagged with their option code, and each click is followed by a short
 * idle. Static survey state in MyMember and SurveyActivity outlives activities, so it is reset
 * around every test. Results are read from the backend's survey_answers rows, the member's
 * survey_complete flag, card status and started intents.
 */
package com.priledor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import backend.Backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.priledor.HTTP.Constants;
import com.priledor.MyApplication;
import com.priledor.R;
import com.priledor.TestBackend;
import com.priledor.database.MyMember;
import com.priledor.database.entities.Member;
import com.priledor.model.REALM_Model.Card.RealmCard;

import io.realm.Realm;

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
import org.robolectric.util.ReflectionHelpers;

/** The registration survey, and a survey opened from a card or an event, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SurveyJobsTest {

    /**
     * Pages are the questions plus one finish page. Registration has 3 + 1 = 4 pages, ONBOARD has
     * 1 + 1 = 2, and registration joined with ONBOARD has 3 + 1 + 1 = 5. GOAL is optional, while
     * TOPICS (at most 2 of 3) and COUNT are required. The tokens map t1 to member 1 and t3 to
     * member 3, matching signedIn's "t" + id.
     */
    private static final String STATE = "{\"members\": [{\"id\": 1, \"first_name\": \"Ann\", \"survey_complete\": true},"
            + " {\"id\": 3, \"first_name\": \"Cara\", \"survey_complete\": false}], \"tokens\": {\"t1\": 1, \"t3\": 3},"
            + " \"cards\": [{\"card_id\": \"S1\", \"member\": 1, \"card_type\": \"SURVEY\", \"models\": {\"primary\":"
            + " {\"instance_code\": \"ONBOARD\"}}, \"status\": 1, \"state\": \"ACTIVE\"}], \"surveys\": ["
            + "{\"id\": 1, \"code\": \"REGISTRATION\", \"questions\": ["
            + "{\"question\": \"Goal?\", \"type\": \"SINGLEOPT\", \"required\": false, \"code\": \"GOAL\","
            + " \"options\": [{\"option\": \"Hiring\", \"code\": \"HIRING\"}, {\"option\": \"Learning\", \"code\": \"LEARNING\"}]},"
            + "{\"question\": \"Topics?\", \"type\": \"MULTIOPT\", \"required\": true, \"code\": \"TOPICS\", \"multi_option_limit\": 2,"
            + " \"options\": [{\"option\": \"Design\", \"code\": \"DESIGN\"}, {\"option\": \"Code\", \"code\": \"CODE\"},"
            + " {\"option\": \"Sales\", \"code\": \"SALES\"}]},"
            + "{\"question\": \"Events a year?\", \"type\": \"SINGLEOPT\", \"required\": true, \"code\": \"COUNT\","
            + " \"options\": [{\"option\": \"Few\", \"code\": \"FEW\"}, {\"option\": \"Many\", \"code\": \"MANY\"}]}]},"
            + "{\"id\": 2, \"code\": \"ONBOARD\", \"questions\": [{\"question\": \"Heard how?\", \"type\": \"SINGLEOPT\","
            + " \"required\": true, \"code\": \"HEARD\", \"options\": [{\"option\": \"Web\", \"code\": \"WEB\"}]}]}]}";

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private Backend backend;

    /** A new process: nothing surveyed yet in memory. */
    @Before
    public void startBackend() {
        backend = TestBackend.start(STATE);
        // These statics would otherwise carry a previous test's survey state into this one.
        MyMember.currentSurvey = null;
        MyMember.surveysCompleted = false;
    }

    @After
    public void stopBackend() {
        backend.stop();
        // Static and not public, so it is reset through reflection to keep a joined event survey
        // from leaking into later tests.
        ReflectionHelpers.setStaticField(SurveyActivity.class, "signupEventSurvey", 0);
    }

    @Test
    public void registrationSurveyFromTheLauncherSendsTheAnswersAndWelcomes() {
        // Member 3 has not completed the survey, so the launcher is expected to start the survey
        // screen.
        signedIn(3);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestBackend.idle(300);
        final SurveyActivity survey = Robolectric.buildActivity(SurveyActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        ViewPager pager = pages(survey, 4);

        assertEquals("Goal?", ((TextView) page(survey, 0).findViewById(R.id.tvQuestion)).getText().toString());
        click(page(survey, 0).findViewWithTag("HIRING"));
        click(page(survey, 0).findViewById(R.id.btnNext));
        click(page(survey, 1).findViewWithTag("DESIGN"));
        click(page(survey, 1).findViewWithTag("CODE"));
        click(page(survey, 1).findViewById(R.id.btnNext));
        // Previous goes back from page 2 to page 1; the checked topics stay in place for the
        // second Next.
        click(page(survey, 2).findViewById(R.id.btnPrevious));
        assertEquals(1, pager.getCurrentItem());
        click(page(survey, 1).findViewById(R.id.btnNext));
        click(page(survey, 2).findViewWithTag("MANY"));
        click(page(survey, 2).findViewById(R.id.btnNext));
        // The last page's button reads "Finish" for registration and "Send" for other surveys, as
        // answerOnboard checks.
        Button finish = (Button) page(survey, 3).findViewById(R.id.start_matching_btn);
        assertEquals("Finish", finish.getText().toString());
        click(finish);
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return survey.isFinishing();
            }
        });

        Intent welcome = shadowOf(survey).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertTrue(welcome.getBooleanExtra("firstlogined", false));
        assertTrue(prefs.getBoolean("surveys_answered", false));
        // Answers are stored in question order: a single-option answer as a string and a
        // multi-option answer as an array, giving ["HIRING",["DESIGN","CODE"],"MANY"].
        assertEquals("[\"HIRING\",[\"DESIGN\",\"CODE\"],\"MANY\"]", answers(3));
        assertTrue(backend.find("members", "id", 3).get("survey_complete").getAsBoolean());
    }

    @Test
    public void surveyFromACardOrAnEventSendsTheAnswers() {
        signedIn(1);
        MyMember.surveysCompleted = true;
        Realm realm = Realm.getInstance(MyApplication.getInstance().getRealmConfiguration(app));
        realm.beginTransaction();
        // Card S1 starts with status 1 in Realm; sending the survey opened from it should drop it
        // to 0.
        RealmCard card = realm.createObject(RealmCard.class);
        card.setCardId("S1");
        card.setCardStatus(1);
        realm.commitTransaction();

        // The card's tap: the card is done, here and on the server, and the carousel loads again.
        SurveyActivity survey = answerOnboard(new Intent(app, SurveyActivity.class)
                .putExtra("SURVEY_CODE", "ONBOARD").putExtra("CARD_ID", "S1"), false);
        assertEquals(WelcomeActivity.class.getName(), shadowOf(survey).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, realm.where(RealmCard.class).equalTo("cardId", "S1").findFirst().getCardStatus());
        assertEquals(0, backend.find("cards", "card_id", "S1").get("status").getAsInt());
        assertEquals("[\"WEB\"]", answers(1));

        // An event's surveys, the screen turned on the way: the first id, and the caller gets RESULT_OK.
        survey = answerOnboard(new Intent(app, SurveyActivity.class).putExtra("SURVEY_CODE", "2").putExtra("event_surveys", "2,5"), true);
        assertEquals("Event survey", survey.getTitle().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(survey).getResultCode());
        assertEquals("[\"WEB\",\"WEB\"]", answers(1));
    }

    @Test
    public void requiredAnswersOptionLimitAndSendingFailure() {
        signedIn(3);
        // "unknown" is not in the backend's token map, so the final send is refused.
        Constants.token = "unknown";
        final SurveyActivity survey = Robolectric.buildActivity(SurveyActivity.class, new Intent(app, SurveyActivity.class)
                .putExtra("SURVEY_CODE", SplashActivity.REGISTRATION_SURVEY_CODE)).setup().get();
        ViewPager pager = pages(survey, 4);

        // Jumps straight to the topics page, passing the optional first question without answering
        // it.
        pager.setCurrentItem(1);
        TestBackend.idle(100);
        View topics = page(survey, 1);
        assertTrue(((TextView) topics.findViewById(R.id.tvQuestion)).getText().toString().contains("(choose up to 2)"));
        // The required topics' only check taken back: unanswered again, so Next holds.
        click(topics.findViewWithTag("DESIGN"));
        click(topics.findViewWithTag("DESIGN"));
        click(topics.findViewById(R.id.btnNext));
        assertEquals(1, pager.getCurrentItem());
        // DESIGN and SALES use up the limit of 2, so CODE does not check. Unchecking DESIGN frees
        // a slot, and CODE then checks.
        click(topics.findViewWithTag("DESIGN"));
        click(topics.findViewWithTag("SALES"));
        click(topics.findViewWithTag("CODE"));
        assertFalse(((CompoundButton) topics.findViewWithTag("CODE")).isChecked());
        click(topics.findViewWithTag("DESIGN"));
        click(topics.findViewWithTag("CODE"));
        assertTrue(((CompoundButton) topics.findViewWithTag("CODE")).isChecked());

        // The required question holds Next back; swiped past it, Finish names what is missing.
        click(topics.findViewById(R.id.btnNext));
        click(page(survey, 2).findViewById(R.id.btnNext));
        assertEquals(2, pager.getCurrentItem());
        // Moving the pager directly passes the Next check, so Finish has to check every required
        // question itself.
        pager.setCurrentItem(3);
        TestBackend.idle(100);
        click(page(survey, 3).findViewById(R.id.start_matching_btn));
        assertEquals("Please answer all survey question to be able to complete your profile", ShadowToast.getTextOfLatestToast());

        // Answered, but the server does not know this token: nothing stored, the survey stays.
        click(page(survey, 2).findViewWithTag("FEW"));
        click(page(survey, 3).findViewById(R.id.start_matching_btn));
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Connection error".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(survey.isFinishing());
        // "[]" means the backend stored no answers for member 3, and survey_complete stays false.
        assertEquals("[]", answers(3));
        assertFalse(backend.find("members", "id", 3).get("survey_complete").getAsBoolean());

        // Event surveys joined to the registration survey come after its questions.
        SurveyActivity joined = Robolectric.buildActivity(SurveyActivity.class, new Intent(app, SurveyActivity.class)
                .putExtra("SURVEY_CODE", SplashActivity.REGISTRATION_SURVEY_CODE).putExtra("signup_event_surveys", 2)).setup().get();
        // The ONBOARD question is appended after the three registration questions as page 3, and
        // its text gets a "(required)" suffix.
        pages(joined, 5).setCurrentItem(3);
        TestBackend.idle(100);
        assertEquals("Heard how?(required)", ((TextView) page(joined, 3).findViewById(R.id.tvQuestion)).getText().toString());
    }

    /** The member as sign-in leaves it: stored, its id in the preferences, its token known to the server. */
    private void signedIn(int id) {
        Member member = new Member();
        member.setMemberID(id);
        // The member is saved in the local database as well as set in memory and in the
        // preferences.
        member.save();
        MyMember.me = member;
        Constants.token = "t" + id;
        prefs.edit().putInt("ME", id).putString("app_token", Constants.token).commit();
    }

    private SurveyActivity answerOnboard(Intent intent, boolean turned) {
        // When turned is true, the pages load first and then the activity is recreated, as a
        // rotation would, before the answers are given.
        ActivityController<SurveyActivity> controller = Robolectric.buildActivity(SurveyActivity.class, intent).setup();
        if (turned) {
            pages(controller.get(), 2);
            controller.recreate();
        }
        final SurveyActivity survey = controller.get();
        pages(survey, 2);
        click(page(survey, 0).findViewWithTag("WEB"));
        click(page(survey, 0).findViewById(R.id.btnNext));
        Button send = (Button) page(survey, 1).findViewById(R.id.start_matching_btn);
        assertEquals("Send", send.getText().toString());
        click(send);
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return survey.isFinishing();
            }
        });
        return survey;
    }

    /** Waits for the survey's pages; returns the pager. */
    private static ViewPager pages(SurveyActivity survey, final int count) {
        final ViewPager pager = (ViewPager) survey.findViewById(R.id.pager);
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter is set only after the survey has loaded, so a null adapter means not
                // ready yet.
                return pager.getAdapter() != null && pager.getAdapter().getCount() == count;
            }
        });
        return pager;
    }

    private static View page(SurveyActivity survey, int position) {
        // FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>".
        // Only pages the pager has created can be found, by default the current one and its
        // neighbours.
        return survey.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
    }

    private static void click(View view) {
        view.performClick();
        // Gives the click's effects, such as paging and check changes, time to run before the next
        // step.
        TestBackend.idle(100);
    }

    /** The answers the server stored for this member, in order. */
    private String answers(int member) {
        StringBuilder list = new StringBuilder();
        for (JsonElement element : backend.list("survey_answers")) {
            JsonObject answer = element.getAsJsonObject();
            if (answer.get("member").getAsInt() == member) {
                // Each answer's JSON text is appended, so strings keep their quotes and arrays
                // their brackets. For example, member 1's two "WEB" answers give ["WEB","WEB"].
                list.append(list.length() == 0 ? "" : ",").append(answer.get("answer"));
            }
        }
        return "[" + list + "]";
    }
}
