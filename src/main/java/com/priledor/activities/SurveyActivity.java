/*
 * Full-screen pager that loads a survey from the API and shows one page per question. The survey
 * lives in the static MyMember.currentSurvey, which the fetch callbacks fill, the submit check
 * reads and the exit paths reset to null. A registration survey is fetched by code and may have an
 * event survey appended, while an event survey is fetched by id on its own. Each loaded list gets
 * a synthetic FINISH page, and the pages call back through OnPagerButtonPressed to move between
 * pages or submit. Submission goes through HTTPRequest, and its outcome returns through
 * onSurveysSent.
 */
package com.priledor.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import com.priledor.HTTP.HTTPRequest;
import com.priledor.MyApplication;
import com.priledor.R;
import com.priledor.activities.TodoActivity.MainActivity;
import com.priledor.adapters.SurveyFragmentAdapter;
import com.priledor.database.MyMember;
import com.priledor.listeners.OnPagerButtonPressed;
import com.priledor.listeners.OnSurveysSent;
import com.priledor.model.PrileDorAPI;
import com.priledor.model.REALM_Model.Card.RealmCard;
import com.priledor.model.REST_Model.Surveys.Question;
import com.priledor.model.REST_Model.Surveys.Questionnaire;
import com.priledor.model.REST_Model.Surveys.Result;
import com.priledor.model.REST_Model.Surveys.Survey;
import com.priledor.ui.view.IconPageIndicator;
import com.viewpagerindicator.PageIndicator;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SurveyActivity extends AppCompatActivity implements OnSurveysSent, OnPagerButtonPressed {

    String SURVEY_CODE;
    private ViewPager mPager;
    private PageIndicator mIndicator;
    private SurveyFragmentAdapter mAdapter;
    private ProgressDialog mProgressDialog;
    /**
     * Static, so it survives across instances; it is only overwritten when the intent carries a
     * non-zero id.
     */
    private static int signupEventSurvey;
    /**
     * -1 marks the signup flow (no event survey id in the intent); it is reset on every onCreate.
     */
    private static int eventSurveys;

    private String CARD_ID;

    private Realm realm;
    /**
     * Used inside the anonymous Retrofit callbacks, where plain this would be the callback.
     */
    private final SurveyActivity mThis = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pages hold their questions only in fields, so the fragment manager restores none of
        // them; a recreated screen builds them again from its new fetch.
        super.onCreate(null);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        final Intent intent = getIntent();
        setContentView(R.layout.survey_pager);
        mPager = (ViewPager) findViewById(R.id.pager);
        mIndicator = (IconPageIndicator) findViewById(R.id.indicator);

        eventSurveys = -1;

        // A zero or absent extra leaves any id stored by an earlier instance in place.
        if (getIntent().getIntExtra("signup_event_surveys", 0) != 0) {
            signupEventSurvey = getIntent().getIntExtra("signup_event_surveys", 0);
        }

        if (getIntent().getStringExtra("event_surveys") != null && !getIntent().getStringExtra("event_surveys").isEmpty()) {
            // Only the first id of a comma list is used, e.g. "12,15" gives 12; a non-numeric
            // first entry throws NumberFormatException.
            eventSurveys = Integer.parseInt(getIntent().getStringExtra("event_surveys").split(",")[0]);
            setTitle("Event survey");
            //noinspection ConstantConditions
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The dialog stays up until a fetch callback cancels it, on success or failure.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Contacting PrileDor");
        mProgressDialog.show();

        SURVEY_CODE = intent.getStringExtra("SURVEY_CODE");
        CARD_ID = intent.getStringExtra("CARD_ID");
        if (savedInstanceState != null) {
            // A recreated screen fetches again, so the survey left by the earlier instance is dropped.
            clearQuestions();
        }
        performRequest(SURVEY_CODE);

    }

    @SuppressWarnings("UnusedParameters")
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes with the custom animation and drops the shared survey; every item reports
        // handled by returning true.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
            clearQuestions();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        clearQuestions();
        // Back also discards the survey, then returns RESULT_OK and relaunches MainActivity with
        // CLEAR_TOP so it comes forward instead of stacking a copy.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        setResult(Activity.RESULT_OK, intent);
        finish();
        startActivity(intent);
    }

    @Override
    public void onSurveysSent(boolean success) {
        // The dialog was reopened by onStartMatchingPressed before the send; it is closed on
        // either outcome.
        mProgressDialog.cancel();
        if (success) {
            // Signup flow: mark the card, flag the surveys as answered and move on to the welcome
            // screen.
            if (eventSurveys == -1) {
                // Answer the signup survey
                RealmConfiguration myConfig = MyApplication.getInstance().getRealmConfiguration(this);
                realm = Realm.getInstance(myConfig);
                try {
                    // Sets status 0 on the card whose cardId matches CARD_ID; if no card matches,
                    // nothing is written.
                    RealmCard realmCardQuery = realm.where(RealmCard.class).equalTo("cardId", CARD_ID).findFirst();
                    if (realmCardQuery != null) {
                        realm.beginTransaction();
                        realmCardQuery.setCardStatus(0);
                        realm.commitTransaction();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Rolls back the open write so the Realm instance can be closed in finally.
                    realm.cancelTransaction();
                } finally {
                    realm.close();
                }
                Toast.makeText(this, "Thank you for answering the survey!", Toast.LENGTH_LONG).show();
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                editor.putBoolean("surveys_answered", true);
                // commit writes synchronously, so the flag is stored before WelcomeActivity
                // starts.
                editor.commit();
                Intent intent = new Intent(getBaseContext(), WelcomeActivity.class);
                intent.putExtra("firstlogined", true);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
            // Only a successful send clears the survey; on failure the answers stay in memory so
            // the user can retry.
            clearQuestions();
        } else {
            Toast.makeText(this, "Connection error", Toast.LENGTH_LONG).show();
        }
    }

    private void clearQuestions() {
        MyMember.currentSurvey = null;
    }

    @Override
    public void onStartMatchingPressed() {
        boolean allAnswered = true;
        // The appended FINISH page is created with isAnswered true, so it never blocks submission;
        // only required, unanswered questions do.
        for (Question q : MyMember.currentSurvey.questions) {
            if (!q.isAnswered && q.required) {
                allAnswered = false;
            }
        }

        // Send the answers to the backend
        if (allAnswered) {
            mProgressDialog.setMessage("Sending answers");
            mProgressDialog.show();

            Questionnaire questionnaire = new Questionnaire(MyMember.currentSurvey.questions);
            Log.i("answers: ", questionnaire.toJson().toString());
            // Without a connection, the dialog is closed again and the answers are kept unsent.
            if (MyApplication.isNetworkConnected((this))) {
                HTTPRequest.instance.setSurveysSentListener(this);
                HTTPRequest.instance.sendSurveysRequest(questionnaire.toJson());
            } else {
                this.mProgressDialog.cancel();
                Toast.makeText(getApplicationContext(), R.string.no_connection, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mThis, "Please answer all survey question to be able to complete your profile", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onNextPressed() {
        IconPageIndicator iconPageIndicator = (IconPageIndicator) mIndicator;
        // Advances one page from the indicator's current position.
        mIndicator.setCurrentItem(iconPageIndicator.getCurrentPosition() + 1);
    }

    @Override
    public void onPreviousPressed() {
        IconPageIndicator iconPageIndicator = (IconPageIndicator) mIndicator;
        // Guarded at 0 so the first page has no previous page.
        if (iconPageIndicator.getCurrentPosition() > 0)
            mIndicator.setCurrentItem(iconPageIndicator.getCurrentPosition() - 1);


    }

    private void performRequest(String SURVEY_CODE) {
        // Example: an intent with event_surveys "7" sets eventSurveys to 7 and fetches by id; with
        // no event id and surveys not yet completed, SURVEY_CODE is fetched as a registration
        // code.
        if (eventSurveys == -1 && !MyMember.surveysCompleted) {
            getRegistrationSurvey(SURVEY_CODE);
        } else {
            getEventSurvey(SURVEY_CODE);
        }
    }

    private void getRegistrationSurvey(final String SURVEY_CODE) {
        final PrileDorAPI.PrileDorAPIService api = PrileDorAPI.getAPIService();
        api.getSurveyByCode(SURVEY_CODE, new Callback<Result>() {
            @Override
            public void success(Result result, Response response) {
                SurveyActivity.this.mProgressDialog.cancel();
                if (result != null) {
                    MyMember.currentSurvey = result;
                    // With no signup event id, the registration survey is shown alone with a
                    // Finish page. Otherwise the event survey is fetched next, and getEventSurvey
                    // appends its questions to this one before building the pager.
                    if (signupEventSurvey == 0) {
                        Question question = new Question();
                        question.type = "FINISH";
                        question.code = "Finish";
                        question.isAnswered = true;
                        MyMember.currentSurvey.questions.add(question);
                        mAdapter = new SurveyFragmentAdapter(getSupportFragmentManager(), MyMember.currentSurvey.questions, mThis);
                        mAdapter.setOnPagerButtonPressedListener(mThis);
                        mPager.setAdapter(mAdapter);
                        mIndicator.setViewPager(mPager);
                    } else
                        getEventSurvey(String.valueOf(signupEventSurvey));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the pager keeps no adapter, so the screen stays empty.
                SurveyActivity.this.mProgressDialog.cancel();
                error.printStackTrace();
            }
        });
    }

    private void getEventSurvey(String SURVEY_CODE) {
        final PrileDorAPI.PrileDorAPIService api = PrileDorAPI.getAPIService();
        api.getSurveyById(SURVEY_CODE, new Callback<Result>() {
            @Override
            public void success(Result result, Response response) {
                SurveyActivity.this.mProgressDialog.cancel();
                if (result != null) {
                    // The single result is wrapped in a Survey so both branches read it the same
                    // way via results.get(0).
                    ArrayList<Result> ress = new ArrayList<>();
                    Question question = new Question();
                    ress.add(result);
                    Survey survey = new Survey();
                    survey.results = ress;

                    //if current is not null. that means we dial to event from registration
                    if (MyMember.currentSurvey == null) {
                        MyMember.currentSurvey = survey.results.get(0);
                        question.code = "Send";
                    } else {
                        MyMember.currentSurvey.questions.addAll(survey.results.get(0).questions);
                        question.code = "Finish";
                    }
                    question.type = "FINISH";
                    question.isAnswered = true;
                    MyMember.currentSurvey.questions.add(question);
                    // The adapter is rebuilt over the full list, the merged one when chained, so
                    // the pager and indicator match the final page count.
                    mAdapter = new SurveyFragmentAdapter(getSupportFragmentManager(), MyMember.currentSurvey.questions, mThis);
                    mAdapter.setOnPagerButtonPressedListener(mThis);
                    mPager.setAdapter(mAdapter);
                    mIndicator.setViewPager(mPager);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // As for the registration fetch, only the dialog is closed and the error logged.
                SurveyActivity.this.mProgressDialog.cancel();
                error.printStackTrace();
            }
        });
    }
}
