/*
 * Pages a survey with one question per fragment in a view pager and draws a circle indicator for
 * each page. Each fragment is built from its question, the shared button listener, the context and
 * its page index.
 */
package com.priledor.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.priledor.R;
import com.priledor.fragments.FragmentSurvey;
import com.priledor.listeners.OnPagerButtonPressed;
import com.priledor.model.REST_Model.Surveys.Question;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.List;

/*This adapter holds question fragments, one
* fragment per question.
* Their order of appearance is based on order listed in the questions List
* */

public class SurveyFragmentAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
    private List<Question> questions;
    private Context context;


    public SurveyFragmentAdapter(FragmentManager fm, List<Question> questions, Context context) {
        super(fm);
        this.questions = questions;
        this.context = context;
    }

    /**
     * Must be called before pages are first created. getItem passes the listener at that moment,
     * and FragmentPagerAdapter keeps fragments it has already made, so a later change does not
     * reach them.
     */
    public void setOnPagerButtonPressedListener(OnPagerButtonPressed onPagerButtonPressedListener) {
        this.onPagerButtonPressedListener = onPagerButtonPressedListener;
    }

    private OnPagerButtonPressed onPagerButtonPressedListener;


    @Override
    public Fragment getItem(int position) {
        return FragmentSurvey.newInstance(questions.get(position), onPagerButtonPressedListener, context, position);
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public int getIconResId(int index) {
        return R.drawable.selector_circle_indicator;
    }
}
