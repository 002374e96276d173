/*
 * Shows one survey card as a page of the main activity's ViewPager and lets the user act on it by
 * dragging it vertically or tapping its buttons. onCreateView fills the card's fields from a
 * RealmCard (the one handed to newInstance, or one looked up again by the id in the arguments) and
 * wires the touch and click handlers. A drag up past a third of the screen height dismisses the
 * card, and a drag down past it snoozes the card; a shorter drag bounces back. Dismiss and snooze
 * both animate the card off screen, delete it from Realm, post the new status to the API and ask
 * MainActivity to drop the page. Gestures act only while cardVisible is set by setMenuVisibility.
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
import com.priledor.HTTP.Constants;
import com.priledor.R;
import com.priledor.activities.SurveyActivity;
import com.priledor.activities.TodoActivity.MainActivity;
import com.priledor.activities.TodoActivity.MyLinearLayout;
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

public class CardFragmentSurveyCard extends Fragment implements View.OnClickListener, View.OnTouchListener
{
    /**
     * Stays at this non-empty initial value unless a card is found. Otherwise it becomes
     * Constants.MEDIA_URL plus the card's main picture path, or an empty string when that path is
     * null, which makes the profile image load the local avatar drawable.
     */
    private String CARD_PIC_URL = "TEST";
    private String CARD_TITLE;
    private String CARD_CONTENT;
    /**
     * Status 0 is the inactive case in onCreateView: grey banner, inactive button image, dismiss
     * allowed and snooze not allowed.
     */
    private int    CARD_STATUS;
    private boolean CARD_CAN_SNOOZE;
    private boolean CARD_CAN_DISMISS;
    private String CARD_NAME_TITLE;
    private String CARD_BUTTON_TEXT;
    private String CARD_ID;
    /**
     * Filled from the card in onCreateView, but not read by any code in this class.
     */
    private Long CARD_MEMBER_ID;
    private String CARD_SURVEY_CODE;
    private String CARD_CODE;

    private float originalY = 0;
    /**
     * Raw screen Y captured on ACTION_DOWN. Both touch handlers share it and measure every later
     * deltaY from it.
     */
    private float startMoveY = 0;
    private int width;
    /**
     * Display height in pixels. height / 3 (integer division) is the swipe threshold, and height *
     * 2 is the fly-off distance of the exit animations.
     */
    private int height;
    /**
     * Bounce-back animations, loaded once per view creation. cancelActionBounce uses the snooze
     * one after a short downward drag and the discard one after a short upward drag.
     */
    private Animation animDiscard;
    private Animation animSnooze;
    ViewPager mainActivityPager;
    int pageCurrentPos;
    MyLinearLayout root;
    String cardFlag;
    float scale;
    int pos;
    /**
     * Set on ACTION_DOWN and on downward or zero moves, cleared on UP and CANCEL. onClick acts
     * only while it is set.
     */
    boolean isMoved = false;
    /**
     * Mirrors the menu-visibility flag. Every gesture and button handler checks it before changing
     * anything.
     */
    private boolean cardVisible;
    private RealmCard realmCard;
    /**
     * Snooze and discard hint views come from the activity layout, not from this card's layout, so
     * all card fragments share them.
     */
    RelativeLayout snooze;
    RelativeLayout discard;
    private TextView cardButtonScopeTextTV;
    private TextView cardTitleTV;

    /**
     * Static, so every instance shares one reference. newInstance overwrites it and any instance's
     * onDestroy clears it.
     */
    private static MainActivity mContext;
    /**
     * Opened lazily by openRealm, either from onCreateView (for the id lookup) or from
     * onActivityCreated. Closed and nulled in onDestroy, while realmConfig is kept so later
     * deletes can still open a short-lived instance.
     */
    private Realm realm;
    private RealmConfiguration realmConfig;

    /**
     * pos, scale, cardFlag and the card id go into the arguments Bundle. The card is also set
     * directly on the instance, and a fragment the framework recreates from its Bundle looks the
     * card up again by that id. mContext is shared by every instance, and the last call wins.
     */
    public static Fragment newInstance(MainActivity context, int pos, float scale, String cardFlag, RealmCard card) {
        Bundle b = new Bundle();
        b.putInt("pos", pos);
        b.putFloat("scale", scale);
        b.putString("cardFlag", cardFlag);
        if (card != null) {
            b.putString("cardId", card.getCardId());
        }
        mContext = context;
        // Fragment.instantiate builds the instance through its no-argument constructor and
        // attaches the Bundle, so pos, scale, cardFlag and cardId survive a recreation while
        // realmCard does not.
        CardFragmentSurveyCard cardFragment = (CardFragmentSurveyCard) Fragment.instantiate(context, CardFragmentSurveyCard.class.getName(), b);
        cardFragment.realmCard = card;
        return cardFragment;
    }

    @Override
    public void setMenuVisibility(boolean isVisible) {
        super.setMenuVisibility(isVisible);
        if (isVisible) {
            cardVisible = true;
        } else {
            cardVisible = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With no parent container there is nothing to attach to, so no view is built and no
        // listeners are set.
        if (container == null) {
            return null;
        }

        // Get the width and height of the device display
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        height = size.y;

        animSnooze = AnimationUtils.loadAnimation(getActivity(), R.anim.snooze_anim);
        animDiscard = AnimationUtils.loadAnimation(getActivity(), R.anim.dismiss_anim);

        LinearLayout layoutRootIntro = (LinearLayout) inflater.inflate(R.layout.fragment_intro, container, false);


        // The pager is read from the hosting activity, so this fragment only works inside
        // MainActivity; the cast fails for any other host.
        mainActivityPager = ((MainActivity) getActivity()).getViewPager();
        pageCurrentPos = mainActivityPager.getCurrentItem();

        cardFlag = this.getArguments().getString("cardFlag");
        scale = this.getArguments().getFloat("scale");
        pos = this.getArguments().getInt("pos");




        root = (MyLinearLayout) layoutRootIntro.findViewById(R.id.root);
        // Tags the root by position, so the card at pos 3 gets the tag "MyFrag3".
        root.setTag("MyFrag" + pos);

        root.setScaleBoth(scale);

        // Runs only after the framework recreates the fragment and realmCard is lost. openRealm is
        // called here because onCreateView runs before onActivityCreated, so the Realm is not open
        // yet.
        if (realmCard == null && getArguments().getString("cardId") != null) {
            openRealm();
            realmCard = realm.where(RealmCard.class).equalTo("cardId", getArguments().getString("cardId")).findFirst();
        }

        if (realmCard != null) {
            // Each null text field is turned into an empty string, so later setText and string
            // concatenation never receive null from these values.
            CARD_ID = (realmCard.getCardId() != null) ? realmCard.getCardId() : "";
            CARD_SURVEY_CODE = (realmCard.getInstanceCode() != null) ? realmCard.getInstanceCode() : "";
            CARD_MEMBER_ID = (realmCard.getInstanceId() != 0) ? realmCard.getInstanceId() : 0l;
            // A non-null path is appended to the media base URL; a null path gives "", which
            // selects the local avatar branch below.
            CARD_PIC_URL = (realmCard.getPicUrlMain() != null) ? Constants.MEDIA_URL+realmCard.getPicUrlMain() : "";
            CARD_TITLE = (realmCard.getTitle() != null) ? realmCard.getTitle() : "";
            CARD_CONTENT = (realmCard.getContent() != null) ? realmCard.getContent() : "";
            CARD_STATUS = realmCard.getCardStatus();
            CARD_CAN_SNOOZE = realmCard.isSnooze();
            CARD_CAN_DISMISS = realmCard.isDismiss();

            if (realmCard.getRealmCardType() != null) {
                CARD_NAME_TITLE = (realmCard.getRealmCardType().getName() != null) ? realmCard.getRealmCardType().getName() : "";
                CARD_CODE = (realmCard.getRealmCardType().getCode() != null) ? realmCard.getRealmCardType().getCode() : "";
                // The button text comes from the first setting's first button scope. If settings
                // or its scope list is null or empty, the text stays null.
                if (realmCard.getRealmCardType().getSettings() != null &&
                        !realmCard.getRealmCardType().getSettings().isEmpty() &&
                        realmCard.getRealmCardType().getSettings().get(0).getButtons_scope() != null &&
                        !realmCard.getRealmCardType().getSettings().get(0).getButtons_scope().isEmpty()) {

                    CARD_BUTTON_TEXT = realmCard.getRealmCardType().getSettings().get(0).getButtons_scope().get(0).getText();

                }
            }

        }

        TextView intro_title = (TextView) layoutRootIntro.findViewById(R.id.cardIntroTitleTV);
        intro_title.setText(CARD_TITLE);
        TextView intro_description = (TextView) layoutRootIntro.findViewById(R.id.cardContentTV);
        intro_description.setText("");
        // CARD_CONTENT stays null when no card was found, and in that case the description keeps
        // the empty text set just above.
        if (CARD_CONTENT != null) {
            intro_description.setText(CARD_CONTENT);
        }




        snooze = (RelativeLayout) getActivity().findViewById(R.id.rel_lay_snooze_item);
        discard = (RelativeLayout) getActivity().findViewById(R.id.rel_lay_discard_item);

        // Each new card view hides both shared hints, which may still be showing from a gesture on
        // another card.
        snooze.setVisibility(View.INVISIBLE);
        discard.setVisibility(View.INVISIBLE);


        final ImageView card_banner = (ImageView) layoutRootIntro.findViewById(R.id.cardBannerIV);

        final ImageView btnLearnMoreAndConnect = (ImageView) layoutRootIntro.findViewById(R.id.cardActionButtonIV);

        final ImageView profilePic = (ImageView) layoutRootIntro.findViewById(R.id.cardProfileIV);

        final ImageView btnDismiss = (ImageView) layoutRootIntro.findViewById(R.id.cardDismissButtonIV);

        cardTitleTV = (TextView) layoutRootIntro.findViewById(R.id.cardTitleTV);
        cardButtonScopeTextTV = (TextView) layoutRootIntro.findViewById(R.id.cardButtonScopeTextTV);

        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dismiss button is ignored while this card is not the visible page.
                if (cardVisible) {
                    cardDissmised(root);
                }
            }
        });
        final ImageView iconSnooze = (ImageView) layoutRootIntro.findViewById(R.id.cardSnoozeButtonIV);


        // The whole card root receives drags through onTouch. The action button and profile
        // picture use actionPicLearn instead, and only when the status is not 0.
        root.setOnTouchListener(CardFragmentSurveyCard.this);




        // An empty URL loads the avatar drawable itself, so the placeholder and the final image
        // are the same.
        if (CARD_PIC_URL != null) {
            if (!CARD_PIC_URL.isEmpty()) {
                try {
                    Picasso.with(getActivity())
                            .load(CARD_PIC_URL)
                            .placeholder(R.drawable.content_avatar)
                            .error(R.drawable.content_avatar)
                            .into(profilePic);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Picasso.with(getActivity())
                            .load(R.drawable.content_avatar)
                            .placeholder(R.drawable.content_avatar)
                            .error(R.drawable.content_avatar)
                            .into(profilePic);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        cardTitleTV.setText(CARD_NAME_TITLE);
        cardButtonScopeTextTV.setText(CARD_BUTTON_TEXT);

        String filePath = getActivity().getApplicationContext().getFilesDir().getParentFile().getPath();
        Log.i("BANNER FILE PATH", "this is the file path " + filePath);
        // The banner is expected as <code>_BANNER.png under the app's files directory. For
        // CARD_CODE "ABC" the name is ABC_BANNER.png; a null code gives null_BANNER.png.
        String bannerFile = (filePath + "/files/" + CARD_CODE + "_BANNER.png");

        File bannerImage = new File(bannerFile);

        // Status 0 is the inactive card. Its banner is decoded synchronously and turned to
        // grayscale, and no snooze or drag listeners are attached to the button or the profile
        // picture.
        if (CARD_STATUS == 0) {
            Drawable banner = Drawable.createFromPath(bannerFile);

            card_banner.setImageDrawable(ColorStyle.convertToGrayscale(banner));
            Picasso.with(getActivity())
                    .load(R.drawable.learnmore_btn_inactive)
                    .into(btnLearnMoreAndConnect);

            cardButtonScopeTextTV.setTextColor(getResources().getColor(R.color.mm_light_grey));
            discard.setVisibility(View.VISIBLE);
            // These overrides run before the visibility checks below, so an inactive card always
            // shows the dismiss button and never the snooze icon, whatever the stored flags say.
            CARD_CAN_DISMISS = true;
            CARD_CAN_SNOOZE = false;
        } else {
            // Active cards load the banner file through Picasso, and only they get the snooze
            // click and the action-button and profile-picture drag handlers.
            try {

                Picasso.with(getActivity())
                        .load(bannerImage)
                        .into(card_banner);
            } catch (Exception e) {
                e.printStackTrace();
            }

            iconSnooze.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cardVisible) {
                        cardSnoozed(root);
                    }
                }
            });

            btnLearnMoreAndConnect.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    return actionPicLearn(event);
                }
            });

            profilePic.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    return actionPicLearn(event);
                }
            });
        }

        if (!CARD_CAN_SNOOZE) {
            iconSnooze.setVisibility(View.INVISIBLE);
        } else {
            iconSnooze.setVisibility(View.VISIBLE);
        }


        if (!CARD_CAN_DISMISS) {
            btnDismiss.setVisibility(View.INVISIBLE);
        } else {
            btnDismiss.setVisibility(View.VISIBLE);

        }


        return layoutRootIntro;
    }

    /**
     * Gesture handler for the action button and the profile picture. It mirrors onTouch, but it
     * also clears the snooze filter before a snooze, and it opens the survey on any tap with zero
     * movement. It always returns true, so the view keeps receiving the MOVE and UP events of the
     * gesture.
     */
    public boolean actionPicLearn(MotionEvent event) {
        float Y = event.getRawY();
        float deltaY = Y - startMoveY;
        // Masking removes the pointer index bits, so only the action type is compared. Other
        // actions, such as a second finger going down, fall through to the invalidate.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                startMoveY = Y;
                isMoved = true;
                break;
            case MotionEvent.ACTION_UP:
                 // With height 1800 the threshold is 600. deltaY 700 snoozes (or bounces back when
                 // snoozing is not allowed), and deltaY -700 dismisses when dismissing is allowed.
                 if (cardVisible) {
                if (deltaY > height / 3) {
                    if (CARD_CAN_SNOOZE) {
                        ((MainActivity) getActivity()).removeFilterSnooze();
                        cardSnoozed(root);
                    } else {
                        root.setY(originalY);
                        cancelActionBounce(deltaY, root);
                        ((MainActivity) getActivity()).colorCantSnooze();
                    }
                } else {
                    // Negative drags of any length, and positive drags up to the threshold, reach
                    // this branch. Only a drag longer than the threshold upward dismisses the
                    // card.
                    if (CARD_CAN_DISMISS) {
                        ((MainActivity) getActivity()).removeFilterDismiss();
                        if (Math.abs(deltaY) > height / 3) {
                            cardDissmised(root);
                        }
                    } else {
                        ((MainActivity) getActivity()).colorCantDismiss();
                        root.setY(originalY);
                    }
                }
                // Short drags of more than 4 pixels bounce back. deltaY 300 plays the snooze
                // bounce and deltaY -300 the discard bounce, while a 3 pixel drag does neither.
                if (deltaY < height / 3 && deltaY > 4) {
                    cancelActionBounce(deltaY, root);
                } else if (Math.abs(deltaY) < height / 3 && Math.abs(deltaY) > 4) {
                    cancelActionBounce(deltaY, root);
                }

                // A tap without any movement opens the survey
                if (deltaY == 0) {
                    openUserDetails();
                }
                isMoved = false;
            }
            break;
            // A cancelled gesture puts the card back in place and hides both hints without
            // snoozing or dismissing it.
            case MotionEvent.ACTION_CANCEL:
                root.setTranslationY(0);
                snooze.setVisibility(View.INVISIBLE);
                discard.setVisibility(View.INVISIBLE);
                isMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
             if (cardVisible) {
                // The two branches together move the card only when |deltaY| exceeds 5 pixels,
                // which filters out jitter from taps.
                if (deltaY > 5) {
                    root.setTranslationY(deltaY);
                } else if (Math.abs(deltaY) > 5) {
                    root.setTranslationY(deltaY);
                }

                // Upward drags show the discard hint and downward or zero drags show the snooze
                // hint. Each hint moves a quarter as far as the finger, so a -200 drag shifts
                // discard by -50. The activity is told whether the action is allowed so it can
                // colour the hint.
                if (deltaY < 0) {
                    if (CARD_CAN_DISMISS) {
                        ((MainActivity) getActivity()).removeFilterDismiss();
                        discard.setVisibility(View.VISIBLE);
                        snooze.setVisibility(View.GONE);
                        discard.setTranslationY(deltaY/4);
                    } else {
                        ((MainActivity) getActivity()).colorCantDismiss();
                        discard.setVisibility(View.VISIBLE);
                        snooze.setVisibility(View.GONE);
                        discard.setTranslationY(deltaY/4);
                    }
                } else {
                    if (!CARD_CAN_SNOOZE) {
                        ((MainActivity) getActivity()).colorCantSnooze();
                        snooze.setVisibility(View.VISIBLE);
                        discard.setVisibility(View.GONE);
                        snooze.setTranslationY(deltaY/4);
                    } else {
                        ((MainActivity) getActivity()).removeFilterSnooze();
                        snooze.setVisibility(View.VISIBLE);
                        discard.setVisibility(View.GONE);
                        snooze.setTranslationY(deltaY/4);
                    }
                    isMoved = true;
                }
            }
            break;
        }
        root.invalidate();
        return true;
    }

    /**
     * Drag handler for the card root. The thresholds and hints follow actionPicLearn, but it opens
     * the survey only when the touched view is the action button, and it does not clear the snooze
     * filter before snoozing.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float Y = event.getRawY();
        float deltaY = Y - startMoveY;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                startMoveY = Y;
                isMoved = true;
                break;
            case MotionEvent.ACTION_UP:
                 if (cardVisible) {
                if (deltaY > height / 3) {
                    if (CARD_CAN_SNOOZE) {
                        cardSnoozed(root);
                    } else {
                        root.setY(originalY);
                        cancelActionBounce(deltaY, root);
                        ((MainActivity) getActivity()).colorCantSnooze();
                    }
                } else {
                    if (CARD_CAN_DISMISS) {
                        ((MainActivity) getActivity()).removeFilterDismiss();
                        if (Math.abs(deltaY) > height / 3) {
                            cardDissmised(root);
                        }
                    } else {
                        ((MainActivity) getActivity()).colorCantDismiss();
                        root.setY(originalY);
                    }
                }
                if (deltaY < height / 3 && deltaY > 4) {
                    cancelActionBounce(deltaY, root);
                } else if (Math.abs(deltaY) < height / 3 && Math.abs(deltaY) > 4) {
                    cancelActionBounce(deltaY, root);
                }

                if (view.getId() == R.id.cardActionButtonIV) {
                    openUserDetails();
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
            case MotionEvent.ACTION_MOVE:
             if (cardVisible) {
                if (deltaY > 5) {
                    root.setTranslationY(deltaY);
                } else if (Math.abs(deltaY) > 5) {
                    root.setTranslationY(deltaY);
                }

                if (deltaY < 0) {
                    if (CARD_CAN_DISMISS) {
                        ((MainActivity) getActivity()).removeFilterDismiss();
                        discard.setVisibility(View.VISIBLE);
                        snooze.setVisibility(View.GONE);
                        discard.setTranslationY(deltaY/4);
                    } else {
                        ((MainActivity) getActivity()).colorCantDismiss();
                        discard.setVisibility(View.VISIBLE);
                        snooze.setVisibility(View.GONE);
                        discard.setTranslationY(deltaY/4);
                    }
                } else {
                    if (!CARD_CAN_SNOOZE) {
                        ((MainActivity) getActivity()).colorCantSnooze();
                        snooze.setVisibility(View.VISIBLE);
                        discard.setVisibility(View.GONE);
                        snooze.setTranslationY(deltaY/4);
                    } else {
                        ((MainActivity) getActivity()).removeFilterSnooze();
                        snooze.setVisibility(View.VISIBLE);
                        discard.setVisibility(View.GONE);
                        snooze.setTranslationY(deltaY/4);
                    }
                    isMoved = true;
                }
            }
            break;
        }
        root.invalidate();
        return true;
    }


    /**
     * Starts SurveyActivity with the survey code and card id read in onCreateView. Both are empty
     * strings when the card had null values.
     */
    public void openUserDetails() {
        Intent surveyActivity = new Intent(getActivity(), SurveyActivity.class);
        surveyActivity.putExtra("SURVEY_CODE", CARD_SURVEY_CODE);
        surveyActivity.putExtra("CARD_ID", CARD_ID);
        startActivity(surveyActivity);
    }

    /**
     * Only short drags (|deltaY| under height / 3) bounce back: the snooze animation for deltaY >=
     * 0, the discard animation for negative deltaY. Longer drags leave the card as it is.
     */
    public void cancelActionBounce(float deltaY, MyLinearLayout root) {
        if (deltaY >= 0 && deltaY < height / 3) {
            root.setY(originalY);
            root.startAnimation(animSnooze);
        } else if (Math.abs(deltaY) >= 0 && Math.abs(deltaY) < height / 3) {
            root.setY(originalY);
            root.startAnimation(animDiscard);
        }
    }

    /**
     * Flies the card up off screen and then removes it.
     */
    public void cardDissmised(MyLinearLayout root) {
        snooze.setVisibility(View.GONE);
        discard.setVisibility(View.VISIBLE);

        // Moves the root up by twice the display height, so it clears the screen from any starting
        // point. fillAfter keeps it there until the page is removed.
        Animation animate = new TranslateAnimation(
                0,                 // fromXDelta
                0,                 // toXDelta
                0, -height * 2);  // toYDelta
        animate.setDuration(500);
        animate.setFillAfter(true);

        animate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                discard.setVisibility(View.VISIBLE);
                snooze.setVisibility(View.GONE);
                // The discard hint is placed half a screen above its origin while the card flies
                // up.
                discard.setY(-height / 2);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                deleteCardSnzDis();
                cardHandlin("DIS");
                ((MainActivity) getActivity()).removeCurrentItem();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        root.startAnimation(animate);

    }

    /**
     * Mirror of cardDissmised: flies the card down by twice the display height, then deletes it
     * locally, posts "SNZ" and removes the page.
     */
    public void cardSnoozed(MyLinearLayout root) {

        // animate the card to the bottom
        Animation animate = new TranslateAnimation(
                0,                 // fromXDelta
                0,                 // toXDelta
                0, height * 2);  // toYDelta
        animate.setDuration(500);
        animate.setFillAfter(true);

        animate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                discard.setVisibility(View.GONE);
                snooze.setVisibility(View.VISIBLE);
                snooze.setY(height / 2);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                deleteCardSnzDis();
                cardHandlin("SNZ");
                ((MainActivity) getActivity()).removeCurrentItem();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        root.startAnimation(animate);
    }

    /**
     * Plays the pull-in animation on the card root. root is set only in onCreateView, so this must
     * run after the view exists.
     */
    public void flyFromRight() {
        Animation animFlyRight = AnimationUtils.loadAnimation(getActivity(), R.anim.pull_in_from_right);
        root.startAnimation(animFlyRight);
    }

    /**
     * Acts only on the action button, and only while isMoved is set; it then asks the activity to
     * remove the current page.
     */
    @Override
    public void onClick(View view) {
        if (isMoved) {
            switch (view.getId()) {
                case R.id.cardActionButtonIV:
                    ((MainActivity) getActivity()).removeCurrentItem();
                    break;
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Get the Realm instance
        openRealm();
    }

    /**
     * The null check makes repeated calls reuse one Realm, so onCreateView and onActivityCreated
     * together open at most one instance until onDestroy.
     */
    private void openRealm() {
        if (realm == null) {
            realmConfig = MyApplication.getInstance().getRealmConfiguration(getActivity());
            realm = Realm.getInstance(realmConfig);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (realm != null) {
            realm.close();
            realm = null;
        }
        // Clears the shared static reference for all instances, not just this one.
        mContext = null;
    }

    /**
     * Posts the card id with the action code "DIS" or "SNZ". On success, when the server echoes
     * either code, the local delete runs again; by then the card is normally gone, so that second
     * delete finds nothing and changes nothing.
     */
    private void cardHandlin(final String cardStat) {
        PrileDorAPI.PrileDorAPIService api = PrileDorAPI.getAPIService();
        api.postCardHandling(new CardStatus(CARD_ID, cardStat), new Callback<CardHandlin>() {
            @Override
            public void success(CardHandlin cardResponse, Response response) {
                if (cardResponse != null) {
                    if (cardResponse.getAction().equals("DIS")||
                            cardResponse.getAction().equals("SNZ")) {
                        deleteCardSnzDis();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Failures are only logged. The card has already been deleted locally, and nothing
                // retries the post.
                Log.d("CARD HANDLIN", error.toString());
            }
        });
    }

    /**
     * Deletes the card with CARD_ID inside a transaction and cancels the transaction if removal
     * throws. It can run after onDestroy has nulled realm, which is why it falls back to a
     * temporary instance.
     */
    private void deleteCardSnzDis() {

        // Uses the fragment's Realm while it is open, otherwise opens one from the kept
        // realmConfig.
        Realm cardRealm = (realm != null) ? realm : Realm.getInstance(realmConfig);
        RealmCard cardToDelete = cardRealm.where(RealmCard.class).equalTo("cardId", CARD_ID).findFirst();
        if (cardToDelete != null) {
            try {
                cardRealm.beginTransaction();
                cardToDelete.removeFromRealm();
                cardRealm.commitTransaction();

            } catch (Exception ex){
                ex.printStackTrace();
                cardRealm.cancelTransaction();
            }
        }
        // Closes only the temporary instance it opened itself, never the fragment's own Realm.
        if (cardRealm != realm) {
            cardRealm.close();
        }

    }

}
