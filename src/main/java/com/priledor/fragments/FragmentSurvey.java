/*
 * Shows one survey question as a pager page and writes the user's answers straight into the given
 * Question and its Option objects. newInstance fills fields that onCreateView reads, so q,
 * position, context and listener must be set before the view is built. onCreateView builds either
 * the question layout or, for a type starting with FINISH, a closing page whose button calls
 * onStartMatchingPressed. setOptions adds radio buttons or check boxes, keeps Option.isCheked and
 * Question.isAnswered up to date, and turns Next on or off. Clicks on Previous and Next reach the
 * listener through onClick.
 */
package com.priledor.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.priledor.R;
import com.priledor.listeners.OnPagerButtonPressed;
import com.priledor.model.REST_Model.Surveys.Option;
import com.priledor.model.REST_Model.Surveys.Question;

import io.realm.Realm;

public final class FragmentSurvey extends Fragment implements View.OnClickListener {

    private Context context;
    /**
     * Shared with the option listeners, which write isAnswered and each option's isCheked, so a
     * rebuilt page can restore earlier picks from these flags.
     */
    private Question q;
    private Realm realm;
    /**
     * Zero-based index of the page; shown to the user as index plus one, and 0 keeps Previous
     * inactive.
     */
    private int position;
    private TextView tvQuestionNumber, tvQuestion;
    private LinearLayout rlOptions;
    private Button btnPrevious, btnNext, btnStartMatching;
    /**
     * Receives Next, Previous and start-matching clicks; never checked for null before use.
     */
    private OnPagerButtonPressed listener;

    // Creates the fragment for one survey question
    public static FragmentSurvey newInstance(Question q, OnPagerButtonPressed listener, Context context, int position) {
        // Each setter must run before onCreateView: q and position choose the layout and button
        // states, context is needed to build the option views, and listener takes every click.
        FragmentSurvey survey = new FragmentSurvey();
        survey.setContext(context);
        survey.setQusetion(q);
        survey.setListener(listener);
        survey.setPosition(position);
        return survey;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = null;

        // Any type beginning with FINISH marks the closing page instead of a question.
        if (!q.type.startsWith("FINISH")) {

            // Inflate the question layout.
            rootview = inflater.inflate(R.layout.fragment_survey, container, false);

            tvQuestionNumber = (TextView) rootview.findViewById(R.id.tvQuestionNumber);
            tvQuestion = (TextView) rootview.findViewById(R.id.tvQuestion);
            rlOptions = (LinearLayout) rootview.findViewById(R.id.rlOptions);

            btnPrevious = (Button) rootview.findViewById(R.id.btnPrevious);
            btnNext = (Button) rootview.findViewById(R.id.btnNext);


            // The first page has no earlier question, so Previous stays inactive and gets no click
            // listener.
            if (position == 0) {
                btnPrevious.setActivated(false);
            } else {
                btnPrevious.setOnClickListener(this);
                btnPrevious.setActivated(true);
            }

            // A required question starts with Next inactive and without a listener; the option
            // listeners in setOptions turn it on once an answer exists, while optional questions
            // can move on at once.
            if (q.required) {
                btnNext.setActivated(false);
            } else {
                btnNext.setActivated(true);
                btnNext.setOnClickListener(this);
            }

            setOptions(q);
        }else {

            rootview = inflater.inflate(R.layout.complete_survey, container, false);
            btnStartMatching = (Button) rootview.findViewById(R.id.start_matching_btn);

            // The closing page uses the question's code as its button label.
            btnStartMatching.setText(q.code);
            btnStartMatching.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onStartMatchingPressed();

                }
            });

        }
        return rootview;
    }

    public void setOptions(final Question q) {

        // Shows the one-based number, e.g. position 2 is displayed as 3.
        tvQuestionNumber.setText(String.valueOf(position + 1));
        tvQuestionNumber.setSelected(false);

        String title = q.question;

        // The title is HTML: a required MULTIOPT question Hobbies with limit 3 becomes Hobbies
        // (choose up to 3) followed by a gray (required) from the font tag, and any markup inside
        // q.question is also rendered.
        if (q.type.equals("MULTIOPT")) title += String.format(" (choose up to %d)", q.multi_option_limit);
        if (q.required) title += "<font color='gray'>(required)</font>";

        tvQuestion.setText(Html.fromHtml(title), TextView.BufferType.SPANNABLE);


        // A RadioGroup keeps at most one button checked; checking a new one unchecks the old,
        // which fires the old button's listener with isChecked false.
        if (q.type.equals("SINGLEOPT")) {

            RadioGroup rg = new RadioGroup(context);

            for (final Option o : q.options) {

                RadioButton rb = new RadioButton(context);
                // Storing code in the tag for later
                rb.setTag(o.code);
                rb.setButtonDrawable(R.drawable.survey_radio_button);
                rb.setText(o.option);
                RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(20, 10, 10, 10);

                rb.setLayoutParams(lp);
                rb.setPadding(20, 0, 0, 0);

                rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Only the first check of an option sets the flags; unchecking clears the
                        // option but leaves q.isAnswered as it was.
                        if (isChecked && !o.isCheked) {
                            o.isCheked = true;
                            q.isAnswered = true;
                        } else if (!isChecked)
                            o.isCheked = false;

                        // Enabling here also covers required questions whose Next was left without
                        // a listener in onCreateView.
                        if (q.isAnswered) {
                            btnNext.setActivated(true);
                            btnNext.setOnClickListener(FragmentSurvey.this);
                        }
                    }
                });
                rg.addView(rb);

                // Restores a saved answer: the check fires the listener above, which finds
                // isCheked already true, changes no flag and re-enables Next because the question
                // was answered.
                if (o.isCheked) rg.check(rb.getId());
            }
            rlOptions.addView(rg);
        } else if (q.type.equals("MULTIOPT")) {

            // Upper bound on how many boxes may be checked at the same time.
            final int numbOfQuestions = q.multi_option_limit;

            // One-element array so the anonymous listeners can change a shared counter. It starts
            // at 1 and a check is accepted while the counter is at most the limit: with limit 3
            // the counts go 1 to 2, 2 to 3, 3 to 4, and a fourth check finds 4 > 3 and is undone.
            final int[] checkedCount = {1};

            for (final Option o : q.options) {
                CheckBox cb = new CheckBox(context);
                cb.setTag(o.code);
                cb.setButtonDrawable(R.drawable.survey_checkbox);
                cb.setText(o.option);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(20, 10, 10, 10);
                cb.setLayoutParams(lp);
                cb.setPadding(20, 0, 0, 0);
                cb.getHeight();

                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        if (!isChecked) {
                            // A rejected check was never counted
                            if (o.isCheked) checkedCount[0]--;
                            o.isCheked = false;
                        } else {
                            if (checkedCount[0] <= numbOfQuestions) {
                                o.isCheked = true;
                                checkedCount[0]++;
                            } else
                                buttonView.setChecked(false);
                        }


                        // isAnswered is recomputed from the current selections. The else branch
                        // below is reached when a required question has nothing checked.
                        q.isAnswered = false;
                        for (Option op : q.options) {
                            if (op.isCheked) q.isAnswered = true;
                        }

                        // Next stays usable for optional questions even with no boxes checked.
                        if (q.isAnswered || !q.required) {
                            btnNext.setActivated(true);
                            btnNext.setOnClickListener(FragmentSurvey.this);
                        } else {
                            btnNext.setActivated(false);
                            btnNext.setOnClickListener(null);
                        }

                    }
                });

                // Restoring a saved check runs the listener above, which counts it and updates
                // Next, so the counter matches the options already marked when the page is
                // rebuilt.
                if (o.isCheked) cb.setChecked(true);

                rlOptions.addView(cb);
            }
        }
    }


    public void setListener(OnPagerButtonPressed listener) {
        this.listener = listener;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setQusetion(Question q) {
        this.q = q;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Any other view is treated as Previous; only btnPrevious and btnNext register this
        // listener.
        if (v == btnNext) listener.onNextPressed();
        else listener.onPreviousPressed();
    }



}
