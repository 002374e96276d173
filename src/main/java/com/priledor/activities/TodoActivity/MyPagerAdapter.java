/*
 * Supplies the card deck's pages to MainActivity's ViewPager and listens to its page changes.
 * getCount repeats the card list LOOPS times, and getItem maps any page back into the list with a
 * modulo before choosing a fragment class from the card's type code. While a page is scrolling,
 * the root layouts of the current and next fragments, found through their pager tags, are scaled
 * in opposite directions. The chosen card's index is saved to shared preferences, and
 * MainActivity's static buttons are hidden or shown by scroll state.
 */
package com.priledor.activities.TodoActivity;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.priledor.R;
import com.priledor.activities.TodoActivity.CardFragments.CardFragmentBlank;
import com.priledor.activities.TodoActivity.CardFragments.CardFragmentEventInvitation;
import com.priledor.activities.TodoActivity.CardFragments.CardFragmentIntroduction;
import com.priledor.activities.TodoActivity.CardFragments.CardFragmentMyProfile;
import com.priledor.activities.TodoActivity.CardFragments.CardFragmentNetwork;
import com.priledor.activities.TodoActivity.CardFragments.CardFragmentNetworkingTip;
import com.priledor.activities.TodoActivity.CardFragments.CardFragmentPersonalIntro;
import com.priledor.activities.TodoActivity.CardFragments.CardFragmentSurveyCard;
import com.priledor.activities.TodoActivity.CardFragments.CardFragmentTutorial;
import com.priledor.model.REALM_Model.Card.RealmCard;

import java.util.ArrayList;
import java.util.List;

public class MyPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
    private FragmentManager fm;
    /**
     * Root layouts of the outgoing and incoming pages, looked up again on every scroll callback.
     */
    private MyLinearLayout cur = null;
    private MyLinearLayout next = null;
    private MainActivity context;
    /**
     * Set in getItem just before a fragment is created and passed to it as its starting size.
     */
    private float scale;
    List<RealmCard> frags;
    SharedPreferences.Editor editor;

    public MyPagerAdapter(MainActivity context, FragmentManager fm, List<RealmCard> frags) {
        super(fm);
        this.fm = fm;
        this.context = context;
        this.frags = new ArrayList<>();
        // The adapter keeps the caller's list itself, not the empty ArrayList made just above, so
        // later changes to that list show up in getCount and getItem.
        this.frags = frags;
        // Used by onPageSelected to save the selected card.
        editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    }



    @Override
    public Fragment getItem(int position) {
        //Size the Fragments
        if(position==MainActivity.LANDING_CARD){
            scale = 0.985f;
        }
        else {
            scale = 0.9f;
        }

        Fragment fragment = null;
        if (frags != null && frags.size() != 0) {
            // With 5 cards, page 12 maps to index 2, so each loop shows the same cards in the same
            // order; an empty or null list leaves the fragment null.
            int pos = position % frags.size(); //Get position in a range of your list given the infinite nature of the chosen virtual collection size

            // resolve the card type and create the matching fragment
            String cardType = frags.get(pos).getRealmCardType().getCode();
            // Codes with no case of their own (TEST, ANNOUNCEMENT, ORGANIZATION_ANNOUNCEMENT, NOT_FOUND,
            // and any unknown code) get a blank card fragment.
            CardTypeFlag handler = CardTypeFlag.getByCode(cardType);
            switch (handler) {
                case MM_INTRO:
                    fragment = CardFragmentIntroduction.newInstance(context, pos, scale, cardType, frags.get(pos));
                    break;
                case PERSONAL_INTRO:
                    fragment = CardFragmentPersonalIntro.newInstance(context, pos, scale, cardType, frags.get(pos));
                    break;
                case EVENT_INVITE:
                    fragment = CardFragmentEventInvitation.newInstance(context, pos, scale, cardType, frags.get(pos));
                    break;
                case NETWORKING_TIP:
                    fragment = CardFragmentNetworkingTip.newInstance(context, pos, scale, cardType, frags.get(pos));
                    break;
                // Articles reuse the networking-tip fragment.
                case ARTICLE:
                    fragment = CardFragmentNetworkingTip.newInstance(context, pos, scale, cardType, frags.get(pos));
                    break;
                case SURVEY:
                    fragment = CardFragmentSurveyCard.newInstance(context, pos, scale, cardType, frags.get(pos));
                    break;
                //for my profile cards
                case MY_PROFILE:
                    fragment = CardFragmentMyProfile.newInstance(context, pos, scale, cardType, frags.get(pos));
                    break;
                //for the Tutorial Cards;
                case TUTORIAL:
                    fragment = CardFragmentTutorial.newInstance(context, pos, scale, cardType, frags.get(pos));
                    break;
                case NETWORK:
                    fragment = CardFragmentNetwork.newInstance(context, pos, scale, cardType, frags.get(pos));
                    break;
                case TIP_OF_THE_DAY:
                default:
                    fragment = CardFragmentBlank.newInstance(context, pos, scale, cardType, frags.get(pos));
                    break;


            }
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removal goes through the fragment's own manager, at once, so that a new adapter doesn't
        // find the fragment under its tag; it doesn't throw when the activity state has been saved.
        if(position <= getCount()) {
            FragmentManager manager = ((Fragment) object).getFragmentManager();
            FragmentTransaction trans = null;

            try {
                trans = manager.beginTransaction();
                trans.remove((Fragment) object);
                trans.commitNowAllowingStateLoss();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        super.destroyItem(container, position, object);
    }



    @Override
    public int getCount() {
        // For example, 5 cards with a LOOPS of 100 give 500 pages; an empty list gives none.
        return frags.size() * MainActivity.LOOPS;
    }

    @Override public CharSequence getPageTitle(int position) { return "Page " + position; }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Log.d("Page Scrolled", " position: " + position);
        Log.d("Page Scrolled", " positionOffset: " + positionOffset);
        Log.d("Page Scrolled", " positionOffsetPixels: " + positionOffsetPixels);

        // As the offset runs from 0 to 1 the current page shrinks from 0.985 to about 0.9 and the
        // next grows from 0.9 to about 0.985; at 0.5 both are about 0.9425.
        if (positionOffset >= 0f && positionOffset <= 1f) {
            // getRootView returns null when a page's fragment isn't attached, and the resulting
            // exception is caught and printed, leaving the other page's scale as already set.
            try {
                cur = getRootView(position);
                cur.setScaleBoth(0.985f - 0.08500004f * positionOffset);
                next = getRootView(position + 1);
                next.setScaleBoth(0.9f + 0.08500004f * positionOffset);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Saves the index within the card list, not the looped page, under CUR_CARD; commit writes
        // synchronously.
        int pos = position % frags.size();
        editor.putInt("CUR_CARD", pos);
        editor.commit();
    }

    /**
     * Makes the pager treat every page as changed on notifyDataSetChanged, so all pages are
     * rebuilt through getItem.
     */
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }


    /**
     * Maps the server's type codes to card kinds. getByCode compares exactly and case-sensitively,
     * and any code with no match, null included, becomes NOT_FOUND.
     */
    private enum CardTypeFlag {
        MM_INTRO("MMINTRO"),
        PERSONAL_INTRO("PERSONALINTRO"),
        EVENT_INVITE("EVENTINVITE"),
        SURVEY("SURVEY"),
        TEST("TEST"),
        NETWORK("NETWORK"),
        NETWORKING_TIP("NETWORKINGTIP"),
        TUTORIAL("TUTORIAL"),
        ANNOUNCEMENT("ANNOUNCEMENT"),
        MY_PROFILE("MYPROFILE"),
        ARTICLE("ARTICLE"),
        ORGANIZATION_ANNOUNCEMENT("ORGANNOUNCEMENT"),
        NOT_FOUND("NOTFOUND"),
        TIP_OF_THE_DAY("TIPOFTHEDAY");

        String code;

        CardTypeFlag(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        public static CardTypeFlag getByCode(String code) {
            for (CardTypeFlag e : CardTypeFlag.values()) {
                if (e.getCode().equals(code))
                    return e;
            }
            return NOT_FOUND;
        }
    }




    @Override
    public void onPageScrollStateChanged(int state) {
        //state variable determines if user is currently swiping or not
        //we can use this to hide and show our buttons whilst the user is swiping.

        Animation outanimation = new AlphaAnimation(0f, 1f);

        // Idle shows all four buttons and dragging hides them. Settling fades left and right in
        // over 100 ms and makes them visible when the fade ends, while discard and snooze stay
        // hidden until the next idle state.
        switch (state) {

            //ViewPager.SCROLL_STATE_IDLE
            case 0:
                MainActivity.right.setVisibility(View.VISIBLE);
                MainActivity.left.setVisibility(View.VISIBLE);
                MainActivity.discard.setVisibility(View.VISIBLE);
                MainActivity.snooze.setVisibility(View.VISIBLE);

                break;


            //ViewPager.SCROLL_STATE_DRAGGING
            case 1:
                MainActivity.right.setVisibility(View.GONE);
                MainActivity.left.setVisibility(View.GONE);
                MainActivity.discard.setVisibility(View.GONE);
                MainActivity.snooze.setVisibility(View.GONE);
                break;
            //ViewPager.SCROLL_STATE_SETTLING
            case 2:
                outanimation.setInterpolator(new AccelerateInterpolator());
                outanimation.setDuration(100);
                outanimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        MainActivity.right.setVisibility(View.VISIBLE);
                        MainActivity.left.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                MainActivity.left.startAnimation(outanimation);
                MainActivity.right.startAnimation(outanimation);
                break;
            default:
                break;
        }
    }

    /**
     * Finds the fragment by the pager's tag for that position and returns its R.id.root view; the
     * result is null when no fragment has that tag.
     */
    public MyLinearLayout getRootView(int position) {
        return fm.findFragmentByTag(getFragmentTag(position)) != null
                ? (MyLinearLayout) fm.findFragmentByTag(getFragmentTag(position)).getView().findViewById(R.id.root)
                : null;
    }

    public String getFragmentTag(int position) {
        // Follows the tag format FragmentPagerAdapter gives its fragments by default, so it only
        // finds pages when MainActivity.pager is the pager using this adapter.
        return "android:switcher:" + MainActivity.pager.getId() + ":" + position;
    }

}
