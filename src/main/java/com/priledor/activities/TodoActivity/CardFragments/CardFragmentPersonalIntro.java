/*
 * Shows one personal-introduction card inside the main activity's pager and lets the user snooze
 * it by dragging down or dismiss it by dragging up. newInstance stores position, scale and flag in
 * the arguments and hands over the activity and the RealmCard directly. onCreateView copies the
 * card's ids, URLs and title into fields, loads pictures with Picasso and wires the touch and
 * click handlers. Both touch handlers share startMoveY, the height-based thresholds and the
 * cardSnooze/cardDismiss permissions. A completed swipe animates the card off screen, deletes it
 * from the Realm opened in onActivityCreated, reports the outcome to the server and asks
 * MainActivity to remove the page; after onDestroyView closes that Realm, local deletes are
 * skipped.
 */
package com.priledor.activities.TodoActivity.CardFragments;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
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
import com.priledor.activities.TodoActivity.UserDetailActions.ConnectedActions.Introduce.IntroDetails;
import com.priledor.activities.TodoActivity.UserDetails;
import com.priledor.model.PrileDorAPI;
import com.priledor.model.REALM_Model.Card.RealmCard;
import com.priledor.model.REST_Model.ToDo.AcceptDismissConnection.CardStatus;
import com.priledor.model.REST_Model.ToDo.CardHandlin;
import com.priledor.ui.ColorStyle;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Serves as the touch listener for the card root and carries a click handler keyed on the action
 * button id; the anonymous listeners built in onCreateView send the pictures and the action button
 * into actionPicLearn instead.
 */
public class CardFragmentPersonalIntro extends Fragment implements View.OnClickListener, View.OnTouchListener {

    /**
     * Set by newInstance for this instance only.
     */
    private MainActivity mContext;
    /**
     * Caption under the action button; it is turned grey when the card status is 0.
     */
    private TextView TextView03;
    private ImageView snoozeImageView;
    /**
     * These overlays are looked up in the activity's layout rather than this card's, so every card
     * fragment drives the same two views; each gesture shows one and hides the other.
     */
    RelativeLayout snooze, discard;
    ViewPager mainActivityPager;
    /**
     * Pager page that was current when the view was built, passed to UserDetails as CUR_POS; it is
     * not refreshed afterwards.
     */
    int pageCurrentPos;
    MyLinearLayout root;
    float scale;
    Animation animSnooze, animDiscard;

    String cardFlag;
    /**
     * originalY stays 0 in this file, so setY(originalY) snaps the card's top edge to its parent's
     * top. startMoveY holds the raw screen Y of the last ACTION_DOWN and is shared by both touch
     * handlers.
     */
    private float originalX = 0, originalY = 0, startMoveX = 0, startMoveY = 0;
    /**
     * Set on ACTION_DOWN and ACTION_MOVE, and cleared on a visible ACTION_UP and on ACTION_CANCEL;
     * onClick acts only while it is set.
     */
    boolean isMoved = false;
    int pos;

    private RealmCard realmCard;

    /**
     * Copied from realmCard in onCreateView and later sent as intent extras; they stay null when
     * no card was supplied.
     */
    private String CARD_ID, CARD_TITLE, INTRO_MESSAGE, PIC_URL, OTHER_PIC_URL;
    private Long MEMBER_A_ID;
    /**
     * MEMBER_ID holds the card's instance id and opens member B's details, while
     * PRIMARY_PRIMARY_INSTANCE holds the other instance id and opens member A's; both stay 0
     * without a card.
     */
    private long MEMBER_ID;
    private long PRIMARY_PRIMARY_INSTANCE;
    /**
     * Status 0 switches the card into the greyed, snooze-disabled layout and changes what a tap on
     * the action button opens.
     */
    private int CARD_STATUS;
    /**
     * Screen size in pixels from the default display; height/3 is the swipe threshold and height*2
     * is the fly-off distance.
     */
    private int width;
    private int height;
    /**
     * cardVisible mirrors menu visibility. cardSnooze and cardDismiss default to true and are read
     * from the first card-type setting, and cardSnooze is also forced false for status 0.
     */
    private boolean cardVisible;
    private boolean cardSnooze;
    private boolean cardDismiss;

    /**
     * Opened in onActivityCreated and closed and nulled in onDestroyView; deleteCardSnzDis returns
     * early while it is null.
     */
    private Realm realm;

    private static float CARDS_SWIPE_LENGTH = 250;


    /**
     * The primitive settings go into the arguments bundle, which the framework keeps when it
     * recreates the fragment. The activity and the RealmCard are assigned straight to fields, so a
     * recreated instance has realmCard null and onCreateView falls back to empty values.
     */
    public static Fragment newInstance(MainActivity context, int pos, float scale, String receivedFlag, RealmCard realmCard) {
        Bundle b = new Bundle();
        b.putInt("pos", pos);
        b.putFloat("scale", scale);
        b.putString("cardFlag", receivedFlag);

        Fragment fragment = Fragment.instantiate(context, CardFragmentPersonalIntro.class.getName(), b);
        ((CardFragmentPersonalIntro) fragment).mContext = context;
        ((CardFragmentPersonalIntro) fragment).realmCard = realmCard;
        return fragment;
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        // Every gesture and button handler checks cardVisible, so only a card whose menu is
        // flagged visible reacts to swipes and taps.
        super.setMenuVisibility(visible);
        if (visible) {
            cardVisible = true;
        } else {
            cardVisible = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Without a parent container no view is built and none of the fields below are set.
        if (container == null) {
            return null;
        }

        // Thresholds use the full display height; for a height of 1920 a swipe must pass 640
        // pixels to count.
        final Display display = getActivity().getWindowManager().getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        width = size.x;
        height = size.y;

        animSnooze = AnimationUtils.loadAnimation(getActivity(), R.anim.snooze_anim);
        animDiscard = AnimationUtils.loadAnimation(getActivity(), R.anim.dismiss_anim);

        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.personal_introduction,
                container, false);

        final ImageView card_banner = (ImageView) layout
                .findViewById(R.id.card_banner);

        final ImageView btnLearnMoreAndConnect = (ImageView) layout
                .findViewById(R.id.cardActionButtonIV);

        final ImageView member_a_profile_picture = (ImageView) layout
                .findViewById(R.id.member_a_profile_picture);

        final ImageView member_b_profile_picture = (ImageView) layout
                .findViewById(R.id.member_b_profile_picture);

        final ImageView btnDismiss = (ImageView) layout
                .findViewById(R.id.cardDismissButtonIV);

        TextView personal_intro_title = (TextView) layout.findViewById(R.id.personal_intro_title);
        TextView personal_intro_description = (TextView) layout.findViewById(R.id.personal_intro_description);

        // These are looked up through getActivity(), so the activity layout must already contain
        // these ids when this runs.
        snooze = (RelativeLayout) getActivity().findViewById(R.id.rel_lay_snooze_item);
        discard = (RelativeLayout) getActivity().findViewById(R.id.rel_lay_discard_item);


        // The cast requires the host activity to be MainActivity.
        mainActivityPager = ((MainActivity) getActivity()).getViewPager();
        pageCurrentPos = mainActivityPager.getCurrentItem();

        cardFlag = getArguments().getString("cardFlag");
        scale = getArguments().getFloat("scale");
        pos = getArguments().getInt("pos");

        root = (MyLinearLayout) layout.findViewById(R.id.root);

        // Each page's root gets a distinct tag, such as MyFrag3 for pos 3.
        root.setTag("MyFrag" + pos);
        root.setScaleBoth(scale);


        // realmCard is null when newInstance received null or the framework recreated the
        // fragment; the copied fields then keep their defaults.
        if (realmCard != null) {
            CARD_ID = (realmCard.getCardId());
            CARD_TITLE = realmCard.getTitle();
            CARD_STATUS = realmCard.getCardStatus();
            INTRO_MESSAGE = realmCard.getContentIntro();
            MEMBER_ID = (realmCard.getInstanceId());
            PRIMARY_PRIMARY_INSTANCE = (realmCard.getOtherInstanceId());
            PIC_URL = realmCard.getPicUrlMain();
            OTHER_PIC_URL = realmCard.getPicUrlOther();

            // When content is null the description keeps the layout's own text.
            if (realmCard.getContent() != null) {
                personal_intro_description.setText(realmCard.getContent());
            }
        }


        personal_intro_title.setText("");
        personal_intro_title.setText("");
        personal_intro_title.setText(CARD_TITLE);


        // Both shared overlays start hidden each time a card view is built.
        snooze.setVisibility(View.INVISIBLE);
        discard.setVisibility(View.INVISIBLE);

        TextView03 = (TextView) layout
                .findViewById(R.id.cardButtonScopeTextTV);


        //Click on the pictures to open  user view onTouch
        member_a_profile_picture.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return actionPicLearn(v, event);
            }
        });

        member_b_profile_picture.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return actionPicLearn(v, event);
            }
        });


        //Click on the button discard onClick
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button works only on the visible card, flying it off upward.
                if (cardVisible) {
                    cardDissmised(root);
                }
            }
        });


        final ImageView iconSnooze = (ImageView) layout
                .findViewById(R.id.cardSnoozeButtonIV);

        root.setOnTouchListener(this);

        // Fallback string so that Picasso gets a value when realmCard is null; a failed load shows
        // R.drawable.imgo.
        String member_a_pic_url = "http://";//Default url(when null pointer)

        if (realmCard != null) {
            member_a_pic_url = realmCard.getPicUrlOther();
        }


        // download and display picture from URL
        try {
            // Member A's picture comes from the other-picture URL and member B's from the main
            // one, matching the ids and URLs that openUserDetails sends for each.
            Picasso.with(getActivity()).load(member_a_pic_url)
                    .placeholder(R.drawable.imgo)
                    .error(R.drawable.imgo)
                    .into(member_a_profile_picture);

            // With realmCard null this call throws, and the catch below lets onCreateView carry
            // on.
            Picasso.with(getActivity()).load(realmCard.getPicUrlMain())
                    .placeholder(R.drawable.imgo)
                    .error(R.drawable.imgo)
                    .into(member_b_profile_picture);

        } catch (Exception e) {
            e.printStackTrace();
        }

        String filePath = getActivity().getApplicationContext().getFilesDir().getParentFile().getPath();
        Log.i("BANNER FILE PATH", "this is the file path " + filePath);
        // The banner is read from INTRO_BANNER.png in the app's files directory, built as the
        // parent of getFilesDir plus /files.
        String bannerFile = filePath + "/files/INTRO_BANNER.png";
        File f = new File(bannerFile);

        cardSnooze = true;
        cardDismiss = true;

        // Only the first settings entry is read; when there is no type or the settings are empty,
        // both actions stay allowed.
        if (realmCard != null &&
                realmCard.getRealmCardType() != null &&
                realmCard.getRealmCardType().getSettings() != null &&
                realmCard.getRealmCardType().getSettings().size() > 0) {

            cardSnooze = realmCard.getRealmCardType().getSettings().get(0).isSnooze();
            cardDismiss = realmCard.getRealmCardType().getSettings().get(0).isDismiss();
        }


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



        // Status 0 greys the banner, shows the inactive button image, greys the caption, removes
        // member A's touch listener and hides snooze. It also sets cardSnooze false, so a downward
        // swipe bounces back and calls colorCantSnooze; the action button gets no touch listener
        // in this branch.
        if (CARD_STATUS == 0) {

            Drawable d = Drawable.createFromPath(bannerFile);
            card_banner.setImageDrawable(ColorStyle.convertToGrayscale(d));

            try {
                Picasso.with(getActivity()).load(R.drawable.learnmore_btn_inactive).into(btnLearnMoreAndConnect);

            } catch (Exception e) {
                e.printStackTrace();
            }


            TextView03.setTextColor(getResources().getColor(R.color.mm_light_grey));
            member_a_profile_picture.setOnTouchListener(null);
            iconSnooze.setVisibility(View.GONE);
            cardSnooze = false;
        } else {


            try {
                Picasso.with(getActivity()).load(f).into(card_banner);
            } catch (Exception e) {
                e.printStackTrace();
            }


            // The snooze button and the action button's touch handling are wired only for cards
            // whose status is not 0.
            iconSnooze.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (cardVisible) {
                        cardSnoozed(root);
                    }
                }
            });

            btnLearnMoreAndConnect.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    return actionPicLearn(v, event);
                }
            });
        }


        return layout;
    }


    /* Handles swiping the card and taps that open the user details */
    public boolean actionPicLearn(View v, MotionEvent event) {
        final float Y = event.getRawY();

        //vertical distance since the touch started
        float movedY = Y - startMoveY;
        // Masking strips the pointer index, so multi-touch variants compare equal to the plain
        // action codes.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Raw Y is used so the distance is measured on screen and is unaffected by the
                // card's own translation.
                startMoveY = Y;
                isMoved = true;
                break;

            case MotionEvent.ACTION_UP:
                if (cardVisible) {

                    // A drag downward past a third of the height snoozes if allowed; otherwise the
                    // card snaps back and MainActivity shows the can't-snooze state.
                    if (movedY > (height / 3)) {
                        if (cardSnooze) {
                            ((MainActivity) getActivity()).removeFilterSnooze();
                            cardSnoozed(root);
                        } else {
                            root.setY(originalY);
                            cancelActionBounce(movedY, root);
                            ((MainActivity) getActivity()).colorCantSnooze();
                        }
                    } else {
                        // Every other release reaches here, but only an upward drag with |movedY|
                        // above the threshold dismisses; smaller moves fall through to the bounce
                        // below.
                        if (cardDismiss) {
                            ((MainActivity) getActivity()).removeFilterDismiss();
                            if (Math.abs(movedY) > (height / 3)) {
                                cardDissmised(root);
                            }
                        } else {
                            ((MainActivity) getActivity()).colorCantDismiss();
                            root.setY(originalY);
                            cancelActionBounce(movedY, root);
                        }
                    }

                    // Together these bounce any release between 4 pixels and the threshold in
                    // either direction: +300 plays the snooze bounce and -300 the discard bounce.
                    // Moves of 4 or less, and moves past the threshold, get no bounce.
                    if (movedY < (height / 3) && movedY > 4) {
                        cancelActionBounce(movedY, root);
                    }else if (Math.abs(movedY) < (height / 3) && Math.abs(movedY) > 4) {
                        cancelActionBounce(movedY, root);
                    }


                    // Exact zero is the tap test, so a release even a fraction of a pixel away
                    // from the touch-down opens nothing.
                    if (movedY == 0) {
                        // Active cards open the introduction details from the action button, while
                        // status 0 opens member B instead; each picture opens its own member in
                        // both cases.
                        if (CARD_STATUS != 0) {

                            if (v.getId() == R.id.cardActionButtonIV) {
                                openPersonalIntroDetails();
                            }

                            if (v.getId() == R.id.member_a_profile_picture) {
                                openUserDetails(true);
                            }

                            if (v.getId() == R.id.member_b_profile_picture) {
                                openUserDetails(false);
                            }
                        } else {

                            if (v.getId() == R.id.cardActionButtonIV) {
                                openUserDetails(false);
                            }

                            if (v.getId() == R.id.member_a_profile_picture) {
                                openUserDetails(true);
                            }

                            if (v.getId() == R.id.member_b_profile_picture) {
                                openUserDetails(false);
                            }
                        }

                    }


                    isMoved = false;
                }
                break;


            // A cancelled gesture clears the translation and hides both overlays without any
            // animation or server call.
            case MotionEvent.ACTION_CANCEL:
                root.setTranslationY(0);
                snooze.setVisibility(View.INVISIBLE);
                discard.setVisibility(View.INVISIBLE);
                isMoved = false;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                break;

            case MotionEvent.ACTION_MOVE:

                if (cardVisible) {
                    Log.d("MOVEMENT", movedY + "");

                    // The two checks together move the card only when |movedY| exceeds 5 pixels,
                    // leaving the last translation in place for smaller jitter.
                    if (movedY > 5) {
                        root.setTranslationY(movedY);
                    } else if (Math.abs(movedY) > 5) {
                        root.setTranslationY(movedY);
                    }


                    // Upward drags show the discard overlay and downward drags the snooze overlay,
                    // each trailing at a quarter of the card's offset (a drag of -200 moves
                    // discard by -50). MainActivity is told on every move event whether the action
                    // is allowed.
                    if (movedY < 0) {
                        if (cardDismiss) {
                            ((MainActivity) getActivity()).removeFilterDismiss();

                            discard.setVisibility(View.VISIBLE);
                            snooze.setVisibility(View.GONE);

                            discard.setTranslationY(movedY / 4);
                        } else {
                            ((MainActivity) getActivity()).colorCantDismiss();
                            discard.setVisibility(View.VISIBLE);
                            snooze.setVisibility(View.GONE);

                            discard.setTranslationY(movedY / 4);
                        }

                    } else {
                        if (!cardSnooze) {
                            ((MainActivity) getActivity()).colorCantSnooze();
                            snooze.setVisibility(View.VISIBLE);
                            discard.setVisibility(View.GONE);

                            snooze.setTranslationY(movedY / 4);
                        } else {

                            ((MainActivity) getActivity()).removeFilterSnooze();
                            snooze.setVisibility(View.VISIBLE);
                            discard.setVisibility(View.GONE);

                            snooze.setTranslationY(movedY / 4);
                        }
                    }
                    isMoved = true;
                }
                break;
        }
        root.invalidate();
        return true;
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        final float Y = event.getRawY();


        //vertical distance since the touch started
        float movedY = Y - startMoveY;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                startMoveY = Y;
                isMoved = true;
                break;

            case MotionEvent.ACTION_UP:
                if (cardVisible) {


                    if (movedY > (height / 3)) {
                        if (cardSnooze) {
                            cardSnoozed(root);
                        } else {

                            root.setY(originalY);
                            cancelActionBounce(movedY, root);
                            ((MainActivity) getActivity()).colorCantSnooze();
                        }
                    } else {
                        if (cardDismiss) {
                            ((MainActivity) getActivity()).removeFilterDismiss();

                            if (Math.abs(movedY) > (height / 3)) {
                                cardDissmised(root);
                            }
                        } else {
                            ((MainActivity) getActivity()).colorCantDismiss();
                            root.setY(originalY);
                            cancelActionBounce(movedY, root);
                        }
                    }

                    if (movedY < (height / 3) && movedY > 4) {
                        cancelActionBounce(movedY, root);
                    }else if (Math.abs(movedY) < (height / 3) && Math.abs(movedY) > 4) {
                        cancelActionBounce(movedY, root);
                    }


                    if (view.getId() == R.id.cardActionButtonIV) {
                        openUserDetails(false);
                    }

                    if (view.getId() == R.id.member_a_profile_picture) {
                        openUserDetails(true);
                    }

                    if (view.getId() == R.id.member_b_profile_picture) {
                        openUserDetails(false);
                    }

                    isMoved = false;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                root.setTranslationY(0);
                snooze.setVisibility(View.INVISIBLE);
                discard.setVisibility(View.INVISIBLE);
                isMoved = false;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                break;

            case MotionEvent.ACTION_MOVE:

                if (cardVisible) {
                    if (movedY > 5) {
                        root.setTranslationY(movedY);
                    } else if (Math.abs(movedY) > 5) {
                        root.setTranslationY(movedY);
                    }

                    if (movedY < 0) {
                        if (cardDismiss) {
                            ((MainActivity) getActivity()).removeFilterDismiss();
                            discard.setVisibility(View.VISIBLE);
                            snooze.setVisibility(View.GONE);

                            discard.setTranslationY(movedY / 4);
                        } else {
                            ((MainActivity) getActivity()).colorCantDismiss();
                            discard.setVisibility(View.VISIBLE);
                            snooze.setVisibility(View.GONE);

                            discard.setTranslationY(movedY / 4);
                        }

                    } else {
                        if (!cardSnooze) {
                            ((MainActivity) getActivity()).colorCantSnooze();
                            snooze.setVisibility(View.VISIBLE);
                            discard.setVisibility(View.GONE);

                            snooze.setTranslationY(movedY / 4);
                        } else {


                            ((MainActivity) getActivity()).removeFilterSnooze();
                            snooze.setVisibility(View.VISIBLE);
                            discard.setVisibility(View.GONE);

                            snooze.setTranslationY(movedY / 4);
                        }
                    }

                    isMoved = true;
                }

                break;
        }
        root.invalidate();
        return true;
    }


    /**
     * Reached only from a tap on the action button of a card whose status is not 0; scale and flag
     * are reread from the arguments, and the rest comes from the fields copied in onCreateView.
     */
    public void openPersonalIntroDetails(){

        Intent intent = new Intent(getActivity(), IntroDetails.class);

        intent.putExtra("SCALE", getArguments().getFloat("scale"));
        intent.putExtra("CARD_FLAG", getArguments().getString("cardFlag"));
        intent.putExtra("CARD_ID", CARD_ID);
        intent.putExtra("INTRO_MESSAGE", INTRO_MESSAGE);
        intent.putExtra("CARD_TITLE", CARD_TITLE);
        intent.putExtra("PRIMARY_PRIMARY_INSTANCE", PRIMARY_PRIMARY_INSTANCE);

        startActivity(intent);

    }


    /**
     * The log line reads the card title copied in onCreateView.
     */
    public void openUserDetails(boolean isMemberA) {
        Log.d(">>>>>onPageSelected", "This is the landing pos: " + CARD_TITLE);


        Intent intent = new Intent(getActivity(), UserDetails.class);

        // Member A maps to the other instance id and the other picture URL, and member B to the
        // card's own instance id and main URL, mirroring how the two pictures were loaded.
        if (isMemberA) {
            intent.putExtra("MEMBER_ID", PRIMARY_PRIMARY_INSTANCE);
        } else {
            intent.putExtra("MEMBER_ID", MEMBER_ID);
        }
        // POS is the card's own position and CUR_POS is the pager page that was current when its
        // view was built.
        intent.putExtra("POS", pos);
        intent.putExtra("CUR_POS", pageCurrentPos);
        intent.putExtra("SCALE", getArguments().getFloat("scale"));
        intent.putExtra("CARD_FLAG", getArguments().getString("cardFlag"));
        intent.putExtra("CARD_ID", CARD_ID);

        if (isMemberA) {
            intent.putExtra("PICTURE_URL", OTHER_PIC_URL);
        } else {
            intent.putExtra("PICTURE_URL", PIC_URL);
        }

        intent.putExtra("CARD_TITLE", CARD_TITLE);

        startActivity(intent);

    }

    /**
     * Snaps the card back and plays the snooze bounce for a non-negative move below the threshold,
     * or the discard bounce for a negative one; since Math.abs is never negative, the second test
     * reduces to a negative move smaller than the threshold in size. Moves at or past the
     * threshold play nothing.
     */
    public void cancelActionBounce(float movedY, MyLinearLayout root) {

        if (movedY >= 0 && movedY < (height / 3)) {

            root.setY(originalY);
            root.startAnimation(animSnooze);
        } else if (Math.abs(movedY) >= 0 && Math.abs(movedY) < (height / 3)) {
            root.setY(originalY);
            root.startAnimation(animDiscard);
        }
    }

    /**
     * Flies the card up by twice the screen height (-3840 pixels for height 1920) over 500 ms;
     * fillAfter keeps it off screen until MainActivity removes the page.
     */
    public void cardDissmised(MyLinearLayout root) {

        snooze.setVisibility(View.GONE);
        discard.setVisibility(View.VISIBLE);


        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -(height * 2));
        animation.setDuration(500);
        animation.setFillAfter(true);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                discard.setVisibility(View.VISIBLE);
                snooze.setVisibility(View.GONE);
                // The discard overlay is pinned half a screen above its parent's top while the
                // card leaves.
                discard.setY(-height / 2);
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // The local Realm delete runs first, then the server report, then page removal.
                // cardHandlin's success callback may later find realm null or the card already
                // gone, and deleteCardSnzDis treats both as nothing to do.
                deleteCardSnzDis();
                cardHandlin("DIS");
                ((MainActivity) getActivity()).removeCurrentItem();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        root.startAnimation(animation);
    }

    /**
     * Works like cardDissmised but moves the card downward by height*2, places the snooze overlay
     * at height/2 and reports SNZ.
     */
    public void cardSnoozed(MyLinearLayout root) {

        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, height * 2);
        animation.setDuration(500);
        animation.setFillAfter(true);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                discard.setVisibility(View.GONE);
                snooze.setVisibility(View.VISIBLE);

                snooze.setY(height / 2);
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                deleteCardSnzDis();
                cardHandlin("SNZ");
                ((MainActivity) getActivity()).removeCurrentItem();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        root.startAnimation(animation);
    }


    /**
     * Needs root, so it can only run after onCreateView has built the view.
     */
    public void flyFromRight() {
        final Animation animFlyRight = AnimationUtils.loadAnimation(getActivity(), R.anim.pull_in_from_right);
        root.startAnimation(animFlyRight);
    }

    @Override
    public void onClick(View v) {
        // Acts only while isMoved is set, and then only for the action button id, removing the
        // current pager item without any Realm or server step.
        if (isMoved) {
            switch (v.getId()) {
                case R.id.cardActionButtonIV:
                    ((MainActivity) getActivity()).removeCurrentItem();
                    break;
            }
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // get a reference to the database
        RealmConfiguration myConfig = MyApplication.getInstance().getRealmConfiguration(getActivity());
        // Each instance holds its own Realm handle, released in onDestroyView.
        realm = Realm.getInstance(myConfig);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the handle makes later animation or network callbacks skip the local delete
        // instead of touching a closed Realm.
        if (realm != null) {
            realm.close();
            realm = null;
        }
    }


    /**
     * Posts the card id with the code DIS or SNZ through Retrofit's asynchronous Callback. On
     * success, the action the server echoes back triggers a second local delete, which finds
     * nothing when the animation end has already removed the card. Failures are only logged, so
     * the local delete stands either way.
     */
    private void cardHandlin(String cardStat) {

        PrileDorAPI.PrileDorAPIService api = PrileDorAPI.getAPIService();

        api.postCardHandling(new CardStatus(CARD_ID, cardStat), new Callback<CardHandlin>() {
            @Override
            public void success(CardHandlin cardResponse, Response response) {


                Log.i("CARD HANDLIN", "This is the Card Id " + CARD_ID);

                if (cardResponse.getAction().equals("DIS") || cardResponse.getAction().equals("SNZ")) {
                    deleteCardSnzDis();
                }
            }

            @Override
            public void failure(RetrofitError error) {

                Log.d("CARD HANDLIN", error.toString());
            }
        });// end of api call


    }//end of cardHandlin()


    /* This method will delete the card when snoozed or dismissed */
    private void deleteCardSnzDis() {
        if (realm == null) {
            return;
        }
        // findFirst returns null when the card was already removed, which makes a repeated call a
        // no-op.
        final RealmCard cardToDelete = realm.where(RealmCard.class).equalTo("cardId", CARD_ID).findFirst();
        if (cardToDelete != null) {
            try {
                realm.beginTransaction();
                cardToDelete.removeFromRealm();
                realm.commitTransaction();

            } catch (Exception e) {
                e.printStackTrace();
                // Cancelling rolls back the open transaction so the Realm is not left in the
                // middle of a write.
                realm.cancelTransaction();
            }
        }
    }


}//end of CardFragmentPersonalIntro
