/*
 * Shows one tutorial card as a page in the main activity's pager and lets the user swipe it up or
 * down. The card's id, title, picture and allowed actions come from an optional RealmCard passed
 * to newInstance; if none is passed, the default fields stay in place. Both touch handlers move
 * the card, show the snooze or discard banner from the activity layout and ask MainActivity to
 * color them. A release past a third of the screen height snoozes (down) or dismisses (up), and a
 * shorter drag bounces back. When the exit animation ends, the card's Realm record is deleted and
 * the current pager item is removed, using the Realm opened in onActivityCreated and closed in
 * onDestroyView.
 */
package com.priledor.activities.TodoActivity.CardFragments;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priledor.MyApplication;
import com.priledor.R;
import com.priledor.activities.TodoActivity.MainActivity;
import com.priledor.activities.TodoActivity.MyLinearLayout;
import com.priledor.activities.TodoActivity.UserDetails;
import com.priledor.model.REALM_Model.Card.RealmCard;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;

public class CardFragmentTutorial extends Fragment implements View.OnClickListener, View.OnTouchListener {

    /**
     * Stays null unless a card is supplied, and is passed to the details screen either way.
     */
    private Long MEMBER_ID;
    private ImageView snoozeImageView;
    /**
     * Read from the arguments and applied to root through setScaleBoth.
     */
    float scale;
    MyLinearLayout root;
    ViewPager mainActivityPager;
    /**
     * Both banners are looked up in the hosting activity's layout, not this fragment's, so every
     * card page drives the same two views.
     */
    RelativeLayout snooze, discard;
    Animation animSnooze, animDiscard;
    String cardFlag;
    /**
     * Pager position captured when the view is created, later forwarded as CUR_POS.
     */
    int pageCurrentPos;
    private RealmCard realmCard;
    private Realm realm;

    private int height;
    int pos;
    private TextView textView;
    /**
     * Never reassigned here, so setY(originalY) always moves the card's top edge to y 0 in its
     * parent.
     */
    private float originalX = 0.0f, originalY = 0.0f;
    /**
     * startMoveY is shared by both touch handlers; each ACTION_DOWN resets it, and later events
     * measure deltaY from it.
     */
    private float startMoveX = 0.0f, startMoveY = 0.0f;
    private int width;
    private String PIC_URL = "TEST";
    private boolean cardVisible;
    /**
     * Set on down and move, cleared on up or cancel; onClick acts only while it is true.
     */
    boolean isMoved = false;
    private String CARD_TITLE = "Tutorial";
    private String CARD_ID = "123";
    private int CARD_STATUS = 1;
    /**
     * Both default to true and are replaced by the card's flags in onCreateView when a card is
     * present.
     */
    private boolean cardSnooze = true;
    private boolean cardDismiss = true;

    /**
     * The activity passed to the newInstance call that created this instance.
     */
    private MainActivity mContext;
    private static float CARDS_SWIPE_LENGTH = 250.0f;


    /**
     * pos, scale and cardFlag go into the arguments Bundle, but mContext and realmCard are only
     * plain fields, so they are not part of the saved arguments.
     */
    public static Fragment newInstance(MainActivity context, int pos, float scale, String cardFlag, RealmCard card) {
        Bundle b = new Bundle();
        b.putInt("pos", pos);
        b.putFloat("scale", scale);
        b.putString("cardFlag", cardFlag);
        // Fragment.instantiate builds the instance through the no-argument constructor and
        // attaches the Bundle as its arguments.
        CardFragmentTutorial fragment = (CardFragmentTutorial) CardFragmentTutorial.instantiate(context, CardFragmentTutorial.class.getName(), b);
        fragment.mContext = context;
        fragment.realmCard = card;
        return fragment;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Whatever the host passes here gates every swipe and button action through cardVisible.
        if (menuVisible) {
            cardVisible = true;
        } else {
            cardVisible = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent container there is nothing to inflate into, so no view is created.
        if (container == null) {
            return null;
        }

        // Screen size in pixels; height / 3 is the swipe threshold, e.g. 1920 px tall gives 640
        // with integer division.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        height = size.y;

        animSnooze = AnimationUtils.loadAnimation(getActivity(), R.anim.snooze_anim);
        animDiscard = AnimationUtils.loadAnimation(getActivity(), R.anim.dismiss_anim);

        LinearLayout l = (LinearLayout) inflater.inflate(R.layout.fragment_tutorial, container, false);
        // Assumes the host activity is MainActivity; the current item is recorded once here.
        mainActivityPager = ((MainActivity) getActivity()).getViewPager();
        pageCurrentPos = mainActivityPager.getCurrentItem();
        cardFlag = getArguments().getString("cardFlag");
        scale = getArguments().getFloat("scale");
        pos = this.getArguments().getInt("pos");
        root = (MyLinearLayout) l.findViewById(R.id.root);
        // Tags the card root by page position, e.g. pos 2 gives "MyFrag2".
        root.setTag("MyFrag" + pos);

        root.setScaleBoth(scale);

        // A supplied card overrides the default id, title, picture path and status.
        if (realmCard != null) {
            CARD_ID = realmCard.getCardId();
            MEMBER_ID = realmCard.getInstanceId();


            PIC_URL = realmCard.getPicUrlMain();
            CARD_TITLE = realmCard.getTitle();
            CARD_STATUS = realmCard.getCardStatus();
        }

        snooze = (RelativeLayout) getActivity().findViewById(R.id.rel_lay_snooze_item);
        discard = (RelativeLayout) getActivity().findViewById(R.id.rel_lay_discard_item);

        // Banners start hidden each time a card view is created.
        snooze.setVisibility(View.INVISIBLE);
        discard.setVisibility(View.INVISIBLE);

        ImageView bannerImageView = (ImageView) l.findViewById(R.id.cardBannerIV);
        ImageView actionButtonImageView = (ImageView) l.findViewById(R.id.cardActionButtonIV);

        ImageView profilePic = (ImageView) l.findViewById(R.id.cardProfileIV);
        // Drags that begin on the profile picture use actionPicLearn, the same swipe logic as the
        // root.
        profilePic.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return actionPicLearn(event);
            }
        });

        ImageView btnDismiss = (ImageView) l.findViewById(R.id.cardDismissButtonIV);
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Tapping dismiss only acts while this page is visible.
                if (cardVisible) {
                    cardDissmised(root);
                }
            }
        });

        ImageView iconSnooze = (ImageView) l.findViewById(R.id.cardSnoozeButtonIV);

        root.setOnTouchListener(this);

        if (realmCard != null) {
            // The picture is read as a local file at the card's main picture path plus ".png";
            // load errors are printed, not rethrown.
            String bannerFile = realmCard.getPicUrlMain() + ".png";
            Log.d("cardpi", bannerFile);
            File file = new File(bannerFile);

            try {
                Picasso.with(getActivity()).load(file).into(profilePic);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (realmCard != null) {
            cardSnooze = realmCard.isSnooze();
            cardDismiss = realmCard.isDismiss();
        }

        // Snooze and dismiss icons are hidden when the card disallows that action.
        if (cardSnooze == false) {
            iconSnooze.setVisibility(View.INVISIBLE);
        } else {
            iconSnooze.setVisibility(View.VISIBLE);
        }

        if (cardDismiss == false) {
            btnDismiss.setVisibility(View.INVISIBLE);
        } else {
            btnDismiss.setVisibility(View.VISIBLE);
        }

        // With status 0 the snooze icon gets no click listener, so tapping it does nothing even
        // when visible.
        if (CARD_STATUS != 0) {
            iconSnooze.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (cardVisible) {
                        cardSnoozed(root);
                    }
                }
            });
        }


        return l;
    }

    /**
     * Mirrors onTouch for the profile picture, except that a snooze calls removeFilterSnooze first
     * and there is no action-button check. Returning true consumes the whole gesture, so the view
     * keeps receiving move and up events.
     */
    public boolean actionPicLearn(MotionEvent event) {
        float currentYMove = event.getRawY();
        // Raw Y grows downward, so positive deltaY means a downward drag. On ACTION_DOWN this
        // delta uses the previous start point and is not used.
        float deltaY = currentYMove - startMoveY;

        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN: {
                startMoveY = currentYMove;
                isMoved = true;

                break;
            }
            case MotionEvent.ACTION_UP: {

                if (cardVisible) {
                    // With a 640 px threshold, deltaY 700 takes the snooze branch, while -700 and
                    // 300 both fall into the else branch below.
                    if (deltaY > (height / 3)) {

                        if (cardSnooze == true) {
                            ((MainActivity) getActivity()).removeFilterSnooze();
                            cardSnoozed(root);
                        } else {
                            root.setY(originalY);
                            cancelActionBounce(deltaY, root);
                            ((MainActivity) getActivity()).colorCantSnooze();
                        }

                    } else {
                        if (cardDismiss == true) {
                            ((MainActivity) getActivity()).removeFilterDismiss();
                            // Dismiss needs an upward drag beyond the threshold; smaller drags are
                            // handled by the bounce checks below.
                            if (Math.abs(deltaY) > (height / 3)) {
                                cardDissmised(root);
                            }
                        } else {
                            ((MainActivity) getActivity()).colorCantDismiss();
                            root.setY(originalY);
                            cancelActionBounce(deltaY, root);
                        }

                    }

                    // Releases between 4 px and the threshold in either direction bounce back,
                    // e.g. 100 or -100. cancelActionBounce ignores drags at or past the threshold,
                    // so in the refusal branches above only setY returns the card.
                    if (deltaY < (height / 3) && deltaY > 4.0f) {
                        cancelActionBounce(deltaY, root);
                    } else if (Math.abs(deltaY) < (height / 3) && Math.abs(deltaY) > 4.0f) {
                        cancelActionBounce(deltaY, root);
                    }

                    isMoved = false;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                root.setTranslationY(0);
                hideBanners();
                isMoved = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {

                if (cardVisible) {

                    // Both branches do the same thing, so the card follows the finger once the
                    // drag exceeds 5 px either way.
                    if (deltaY > 5.0f) {
                        root.setTranslationY(deltaY);
                    } else if (Math.abs(deltaY) > 5.0f) {
                        root.setTranslationY(deltaY);
                    }
                    // Upward drags show the discard banner shifted by a quarter of the drag, e.g.
                    // -200 moves it -50. The branches differ only in the MainActivity coloring
                    // call.
                    if (deltaY < 0) { // dismiss


                        if (cardDismiss == true) {
                            ((MainActivity) getActivity()).removeFilterDismiss();
                            discard.setVisibility(View.VISIBLE);
                            snooze.setVisibility(View.GONE);
                            discard.setTranslationY(deltaY / 4);
                        } else if (cardDismiss == false) {
                            ((MainActivity) getActivity()).colorCantDismiss();
                            discard.setVisibility(View.VISIBLE);
                            snooze.setVisibility(View.GONE);
                            discard.setTranslationY(deltaY / 4);
                        }
                        // This break leaves the switch directly, so upward moves do not set
                        // isMoved.
                        break;

                    } else { //snooze
                        if (cardSnooze == false) {
                            ((MainActivity) getActivity()).colorCantSnooze();
                            snooze.setVisibility(View.VISIBLE);
                            discard.setVisibility(View.GONE);
                            snooze.setTranslationY(deltaY / 4);
                        } else if (cardSnooze == true) {
                            ((MainActivity) getActivity()).removeFilterSnooze();
                            snooze.setVisibility(View.VISIBLE);
                            discard.setVisibility(View.GONE);
                            snooze.setTranslationY(deltaY / 4);
                        }

                    }

                    isMoved = true;
                }
                break;
            }
        }
        // Redraws the card after every event; the true result keeps the gesture with this view.
        root.invalidate();
        return true;
    }

    /**
     * Touch handler for the card root with the same rules as actionPicLearn. A snooze here skips
     * removeFilterSnooze, and on release a view with the action-button id opens the details
     * screen.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        float currentYMove = event.getRawY();
        float deltaY = currentYMove - startMoveY;


        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN: {
                startMoveY = currentYMove;
                isMoved = true;
                break;
            }
            case MotionEvent.ACTION_UP: {

                if (cardVisible) {
                    if (deltaY > (height / 3)) {

                        if (cardSnooze == true) {
                            cardSnoozed(root);
                        } else {
                            root.setY(originalY);
                            cancelActionBounce(deltaY, root);
                            ((MainActivity) getActivity()).colorCantSnooze();
                        }

                    } else {
                        if (cardDismiss == true) {
                            ((MainActivity) getActivity()).removeFilterDismiss();
                            if (Math.abs(deltaY) > (height / 3)) {
                                cardDissmised(root);
                            }
                        } else {
                            ((MainActivity) getActivity()).colorCantDismiss();
                            root.setY(originalY);
                            cancelActionBounce(deltaY, root);
                        }

                    }

                    if (deltaY < (height / 3) && deltaY > 4.0f) {
                        cancelActionBounce(deltaY, root);
                    } else if (Math.abs(deltaY) < (height / 3) && Math.abs(deltaY) > 4.0f) {
                        cancelActionBounce(deltaY, root);
                    }

                    if (v.getId() == R.id.cardActionButtonIV) {
                        openUserDetails();

                    }

                    isMoved = false;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                root.setTranslationY(0);
                hideBanners();
                isMoved = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {

                if (cardVisible) {

                    if (deltaY > 5.0f) {
                        root.setTranslationY(deltaY);
                    } else if (Math.abs(deltaY) > 5.0f) {
                        root.setTranslationY(deltaY);
                    }
                    if (deltaY < 0) { // dismiss


                        if (cardDismiss == true) {
                            ((MainActivity) getActivity()).removeFilterDismiss();
                            discard.setVisibility(View.VISIBLE);
                            snooze.setVisibility(View.GONE);
                            discard.setTranslationY(deltaY / 4);
                        } else if (cardDismiss == false) {
                            ((MainActivity) getActivity()).colorCantDismiss();
                            discard.setVisibility(View.VISIBLE);
                            snooze.setVisibility(View.GONE);
                            discard.setTranslationY(deltaY / 4);
                        }
                        break;

                    } else { //snooze
                        if (cardSnooze == false) {
                            ((MainActivity) getActivity()).colorCantSnooze();
                            snooze.setVisibility(View.VISIBLE);
                            discard.setVisibility(View.GONE);
                            snooze.setTranslationY(deltaY / 4);
                        } else if (cardSnooze == true) {
                            ((MainActivity) getActivity()).removeFilterSnooze();
                            snooze.setVisibility(View.VISIBLE);
                            discard.setVisibility(View.GONE);
                            snooze.setTranslationY(deltaY / 4);
                        }

                    }

                    isMoved = true;
                }
                break;
            }
        }
        root.invalidate();
        return true;
    }

    /**
     * Requires realmCard to be set, since its title is read for logging. Sends position, pager
     * item, scale, flag, card and member ids, picture path and title to UserDetails as extras.
     */
    public void openUserDetails() {

        String cornerText = realmCard.getTitle();
        Log.d(">>>>>onPageSelected", "This is the landing pos: " + cornerText);

        Intent in = new Intent(getActivity(), UserDetails.class);
        in.putExtra("POS", pos);
        in.putExtra("CUR_POS", pageCurrentPos);
        in.putExtra("SCALE", getArguments().getFloat("scale"));
        in.putExtra("CARD_FLAG", getArguments().getString("cardFlag"));
        in.putExtra("CARD_ID", CARD_ID);
        in.putExtra("MEMBER_ID", MEMBER_ID);
        in.putExtra("PICTURE_URL", PIC_URL);
        in.putExtra("CARD_TITLE", CARD_TITLE);
        startActivity(in);
    }

    /**
     * Downward drags below the threshold play the snooze bounce, e.g. 100. The second test is true
     * for any value, so upward drags below the threshold, e.g. -100, play the discard bounce. At
     * or past the threshold, e.g. 700, nothing happens.
     */
    public void cancelActionBounce(float deltaY, MyLinearLayout root) {
        if (deltaY >= 0 && deltaY < (height / 3)) {
            root.setY(originalY);
            root.startAnimation(animSnooze);
            hideBanners();
        } else if (Math.abs(deltaY) >= 0 && Math.abs(deltaY) < (height / 3)) {
            root.setY(originalY);
            root.startAnimation(animDiscard);
            hideBanners();
        }

    }

    /**
     * Translation is reset along with visibility so the next drag starts the banners from rest.
     */
    private void hideBanners() {
        snooze.setVisibility(View.INVISIBLE);
        discard.setVisibility(View.INVISIBLE);
        snooze.setTranslationY(0);
        discard.setTranslationY(0);
    }

    public void cardDissmised(final MyLinearLayout root) {
        // Slides the card up by twice the screen height, e.g. -3840 for 1920 px, which is fully
        // off screen. Fill-after keeps it there until the item is removed.
        final TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f, 0.0f, -height * 2);
        snooze.setVisibility(View.GONE);
        discard.setVisibility(View.VISIBLE);

        anim.setDuration(500);
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                discard.setVisibility(View.VISIBLE);
                snooze.setVisibility(View.GONE);
                // Puts the discard banner at minus half the screen height, e.g. -960.
                discard.setY(-height / 2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            // The record is deleted before the pager item is removed. cardHandlin repeats the
            // delete, which finds no record and does nothing.
            @Override
            public void onAnimationEnd(Animation animation) {
                deleteCardSnzDis();
                cardHandlin("DIS");
                ((MainActivity) getActivity()).removeCurrentItem();
            }
        });
        root.startAnimation(anim);
    }

    public void cardSnoozed(final MyLinearLayout root) {
        // Mirror of cardDissmised: slides the card down off screen, shows the snooze banner and
        // ends the same way.
        final TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f, 0.0f, height * 2);

        anim.setDuration(500);
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

                discard.setVisibility(View.GONE);
                snooze.setVisibility(View.VISIBLE);
                // Puts the snooze banner at half the screen height, e.g. 960 for 1920 px.
                snooze.setY(height / 2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Same order as dismissal: delete the record, then remove the pager item so the
                // next card becomes current.
                deleteCardSnzDis();
                cardHandlin("SNZ");
                ((MainActivity) getActivity()).removeCurrentItem();
            }
        });
        root.startAnimation(anim);
    }

    /**
     * Uses root, so it only works after onCreateView has run.
     */
    public void flyFromRight() {
        final Animation animFlyRight = AnimationUtils.loadAnimation(getActivity(), R.anim.pull_in_from_right);
        root.startAnimation(animFlyRight);
    }

    /**
     * Removes the current pager item only for the action-button id and only while isMoved is true.
     */
    @Override
    public void onClick(View v) {
        if (isMoved) {
            switch (v.getId()) {
                case R.id.cardActionButtonIV: {
                    ((MainActivity) getActivity()).removeCurrentItem();
                    break;
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RealmConfiguration myConfig = MyApplication.getInstance().getRealmConfiguration(getActivity());
        realm = Realm.getInstance(myConfig);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (realm != null) {
            realm.close();
            realm = null;
        }
    }

    /**
     * Only delegates to deleteCardSnzDis.
     */
    private void cardHandlin(String cardStat) {
        deleteCardSnzDis();

    }

    private void deleteCardSnzDis() {
        // Matches the record by cardId; if no card was supplied, this searches for the default id.
        RealmCard card = realm.where(RealmCard.class).equalTo("cardId", CARD_ID).findFirst();
        // A missing record, such as after an earlier delete, leaves the method without opening a
        // transaction.
        if (card != null) {
            try {
                realm.beginTransaction();
                card.removeFromRealm();
                realm.commitTransaction();
            } catch (Exception e) {
                e.printStackTrace();
                // Cancelling after a failure keeps the Realm from staying inside an open write
                // transaction.
                realm.cancelTransaction();

            }

        }
    }

}
