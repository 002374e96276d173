/*
 * Shows one introduction card as a ViewPager page, built from a RealmCard handed to newInstance,
 * and turns vertical swipes or button taps into snooze or dismiss actions. onCreateView copies the
 * card's id, title, picture and status into fields, fills the layout and wires touch listeners on
 * the card root, profile picture and action button; these share the swipe logic in onTouch and
 * actionPicLearn. A swipe past a third of the screen height, or a tap on the snooze or dismiss
 * button, runs cardSnoozed or cardDissmised. When that animation ends, the card is deleted from
 * Realm, the action is posted to the server and MainActivity drops the page. Realm is opened in
 * onActivityCreated and closed in onDestroyView, and every action is gated by cardVisible, which
 * setMenuVisibility keeps up to date.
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
import com.priledor.activities.TodoActivity.UserDetails;
import com.priledor.model.PrileDorAPI;
import com.priledor.model.REALM_Model.Card.RealmCard;
import com.priledor.model.REALM_Model.CardSetup.RealmButtonsScope;
import com.priledor.model.REALM_Model.CardSetup.RealmCardSetting;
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
 * startMoveY and isMoved are single fields shared by onTouch and actionPicLearn, so the card root,
 * profile picture and action button all measure drags from whichever ACTION_DOWN came last.
 */
public class CardFragmentIntroduction extends Fragment implements View.OnClickListener, View.OnTouchListener {

    /**
     * These indicator layouts are looked up in the activity, not in this fragment's layout, so
     * every card fragment shows and moves the same two views.
     */
    RelativeLayout snooze;
    RelativeLayout discard;
    MyLinearLayout root;
    ViewPager mainActivityPager;
    float scale;
    int pos;
    private TextView TextView03;
    /**
     * The display size in pixels, read in onCreateView; height sets the one-third swipe threshold
     * and the fly-out distance of the snooze and dismiss animations.
     */
    private int width, height;
    /**
     * originalY is never reassigned in this class, so each reset through setY(originalY) puts the
     * card root at y 0 in its parent.
     */
    private float originalX = 0, originalY = 0, startMoveX = 0, startMoveY = 0;
    /**
     * Static, so each newInstance call overwrites it with the context of the most recently created
     * card.
     */
    private static MainActivity mContext;
    private static float CARDS_SWIPE_LENGTH = 250;
    private String PIC_URL = "TEST";
    boolean isMoved = false;
    private ImageView snoozeImageView;
    private RealmCard realmCard;
    private String CARD_ID;
    private Long MEMBER_ID;
    private String CARD_TITLE;
    int pageCurrentPos;
    private Realm realm;
    /**
     * Any value other than 0 renders the card as active; onCreateView replaces it with the card's
     * own status when a card was supplied.
     */
    private int CARD_STATUS = 1;
    /**
     * Gates every swipe and button action, so only the page whose menu visibility is on reacts to
     * input.
     */
    private boolean cardVisible;
    /**
     * Both default to allowing the action, are replaced from the first card setting when one
     * exists, and a status of 0 forces cardSnooze to false.
     */
    private boolean cardSnooze=true;
    private boolean cardDismiss = true;
    Animation animSnooze, animDiscard;


    String cardFlag;


    /**
     * Only pos, scale and cardFlag go into the arguments bundle, and onCreateView reads them back
     * from there; the card itself is set directly on the new instance's field.
     */
    public static Fragment newInstance(MainActivity context, int pos, float scale, String cardFlag, RealmCard card) {
        Bundle b = new Bundle();
        b.putInt("pos", pos);
        b.putFloat("scale", scale);
        b.putString("cardFlag", cardFlag);

        CardFragmentIntroduction intro = ((CardFragmentIntroduction) Fragment.instantiate(context, CardFragmentIntroduction.class.getName(), b));
        intro.realmCard =card;
        mContext=context;
        return intro;
    }

    /**
     * The support pager adapters turn menu visibility on for the primary page and off for the
     * others, and this mirrors that flag into cardVisible.
     */
    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            cardVisible = true;
        } else {
            cardVisible = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A null container means the fragment has no parent to attach to, so no view is built and
        // none of the fields below are filled.
        if (container == null) {
            return null;
        }

        // This is the screen width and height of the device - declared width and height as int in the beginning
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        height = size.y;

        /** ANIMATIONS **/
        animSnooze = AnimationUtils.loadAnimation(getActivity(), R.anim.snooze_anim);
        animDiscard = AnimationUtils.loadAnimation(getActivity(), R.anim.dismiss_anim);

        /** THE ORIGINAL POSITION AND FRAGMENT VIEW CODE **/
        LinearLayout linearLayoutFrame = (LinearLayout) inflater.inflate(R.layout.fragment_intro, container, false);

        // This is the pager's current item at the moment this view is built. It can differ from
        // pos because the pager also builds neighbouring pages, and it is forwarded to the details
        // screen as CUR_POS.
        mainActivityPager = ((MainActivity) getActivity()).getViewPager();
        pageCurrentPos = mainActivityPager.getCurrentItem();
        cardFlag = getArguments().getString("cardFlag");
        scale = getArguments().getFloat("scale");
        pos = getArguments().getInt("pos");

        /** MY LINEAR LAYOUT VIEW - MAIN VIEW **/
        root = (MyLinearLayout) linearLayoutFrame.findViewById(R.id.root);
        // The root carries a tag built from the page position and receives the scale passed to
        // newInstance.
        root.setTag("MyFrag" + pos);
        root.setScaleBoth(scale);

        /** take the card values from the card passed to newInstance **/
        if (realmCard != null) {
            // Without a card these fields keep their initial values: null id, member and title,
            // the default picture string and an active status.
            CARD_ID = realmCard.getCardId();
            MEMBER_ID = realmCard.getInstanceId();
            PIC_URL = realmCard.getPicUrlMain();
            CARD_TITLE = realmCard.getTitle();
            CARD_STATUS= realmCard.getCardStatus();

        }

        /** Introduction Card Title TextView **/
        TextView intro_title = (TextView) linearLayoutFrame.findViewById(R.id.cardIntroTitleTV);
        intro_title.setText("");
        intro_title.setText(CARD_TITLE);

        /** Introduction Card Content TextView **/
        TextView intro_description = (TextView) linearLayoutFrame.findViewById(R.id.cardContentTV);
        intro_description.setText("");

        if (realmCard != null && realmCard.getContent() != null) {
            intro_description.setText(realmCard.getContent());
        }

        /** Image View Snooze and Discard - ARROW under **/
        snooze = (RelativeLayout) getActivity().findViewById(R.id.rel_lay_snooze_item);
        discard = (RelativeLayout) getActivity().findViewById(R.id.rel_lay_discard_item);

        snooze.setVisibility(View.INVISIBLE);
        discard.setVisibility(View.INVISIBLE);

        /** Intro Card Main Banner **/
        ImageView card_banner = (ImageView) linearLayoutFrame.findViewById(R.id.cardBannerIV);

        ImageView btnLearnMoreAndConnect = (ImageView) linearLayoutFrame.findViewById(R.id.cardActionButtonIV);
        ImageView profilePic = (ImageView) linearLayoutFrame.findViewById(R.id.cardProfileIV);

        ImageView btnDismiss = (ImageView) linearLayoutFrame.findViewById(R.id.cardDismissButtonIV);

        TextView03 = (TextView) linearLayoutFrame.findViewById(R.id.cardButtonScopeTextTV);
        TextView03.setText("");

        // This reads only the first settings entry and its first buttons_scope entry, so that
        // list must hold at least one item.
        if(realmCard != null && realmCard.getRealmCardType() != null && realmCard.getRealmCardType().getSettings() !=null && !realmCard.getRealmCardType().getSettings().isEmpty()) {

            TextView03.setText(realmCard.getRealmCardType().getSettings().get(0).getButtons_scope().get(0).getText());
        }

        // The profile picture runs the same drag logic as the card and returns its result, which
        // is always true, so it consumes the whole gesture; a tap with no vertical movement opens
        // the details screen.
        profilePic.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean isTouch = actionPicLearn(event);
                return isTouch;
            }
        });

        // Attached for both card statuses; a click only dismisses while this card is the visible
        // page.
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cardVisible) {
                    cardDissmised(root);
                }

            }
        });

        ImageView iconSnooze = (ImageView) linearLayoutFrame.findViewById(R.id.cardSnoozeButtonIV);

        // The fragment itself handles drags on the card root through onTouch.
        root.setOnTouchListener(this);

        /** PICASSO LIBRARY
         * PROFILE PICTURE AND MAIN BANNER FROM THE APP FILES DIRECTORY
         * **/
        try {
            // While loading, and on failure, the generic avatar is shown; the exception handler
            // only logs.
            Picasso.with(getActivity())
                    .load(PIC_URL)
                    .placeholder(R.drawable.menu_icons_genericavatar)
                    .error(R.drawable.menu_icons_genericavatar)
                    .into(profilePic);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The banner path is built inside the app's files directory, so INTRO_BANNER.png must
        // already exist there for the banner to appear.
        String filePath = getActivity().getApplicationContext().getFilesDir().getParentFile().getPath();
        Log.i("BANNER FILE PATH", "this is the file path " + filePath);
        String bannerFile = filePath +"/files/"+ "INTRO_BANNER.png";
        File bannerImageFile= new File(bannerFile);

        // Without a card type or settings, snooze and dismiss stay
        // allowed.
        if(realmCard != null && realmCard.getRealmCardType() != null && realmCard.getRealmCardType().getSettings() != null && !realmCard.getRealmCardType().getSettings().isEmpty()) {

            // Like the button text above, this reads only the first settings entry.
            cardSnooze = realmCard.getRealmCardType().getSettings().get(0).isSnooze();
            cardDismiss = realmCard.getRealmCardType().getSettings().get(0).isDismiss();

        }

        // Hiding the icons only affects taps; the swipe handlers check cardSnooze and cardDismiss
        // separately and show the "can't" colouring instead.
        if (!cardSnooze) {
            iconSnooze.setVisibility(View.INVISIBLE);

        } else {
            iconSnooze.setVisibility(View.VISIBLE);
        }
        if ( !cardDismiss) {
            btnDismiss.setVisibility(View.INVISIBLE);
        } else {
            btnDismiss.setVisibility(View.VISIBLE);
        }



        // Status 0 renders an inactive card: grayscale banner, inactive action image, grey scope
        // text and no snooze. The snooze icon and action button get no listeners in this branch,
        // so only the dismiss button and the drag handlers stay live.
        if (CARD_STATUS == 0) {
            Drawable bannerDrawable = Drawable.createFromPath(bannerFile);
            card_banner.setImageDrawable(ColorStyle.convertToGrayscale(bannerDrawable));
            Picasso.with(getActivity()).load(R.drawable.learnmore_btn_inactive).into(btnLearnMoreAndConnect);
            TextView03.setTextColor(getResources().getColor(R.color.mm_light_grey));
            iconSnooze.setVisibility(View.GONE);
            cardSnooze = false;

        } else {
            // Active card: the banner is loaded through Picasso, and the snooze icon and action
            // button are wired.
            try {
                Picasso.with(getActivity()).load(bannerImageFile).into(card_banner);
            } catch (Exception e) {
                e.printStackTrace();
            }

            iconSnooze.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(cardVisible) {
                        cardSnoozed(root);
                    }
                }
            });

            btnLearnMoreAndConnect.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    boolean isTouch = actionPicLearn(event);
                    return isTouch;
                }
            });
        }

        return linearLayoutFrame;
    }

    // Touch handling for the profile picture and action button; a tap without movement opens the user details
    public boolean actionPicLearn(MotionEvent event) {
        // movedy is the raw screen Y distance from the last ACTION_DOWN; positive means a downward
        // drag (snooze) and negative an upward drag (dismiss).
        float curY = event.getRawY();
        float movedy = curY - startMoveY;

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:

                // Recording the start point here is what makes movedy 0 for a tap with no vertical
                // movement at ACTION_UP.
                startMoveY = curY;
                isMoved = true;

                break;
            case MotionEvent.ACTION_MOVE:
                // DOWNWARD MOVEMENT - SNOOZE PART
                if(cardVisible) {
                    // Together the two branches move the card once |movedy| exceeds 5 pixels, so
                    // small jitter leaves it in place.
                    if (movedy > 5) {
                        root.setTranslationY(movedy);
                    } else if (Math.abs(movedy) > 5) {
                        root.setTranslationY(movedy);
                    }

                    // UPWARD MOVEMENT - DISCARD PART
                    if (movedy < 0) {
                        // The indicator trails the card at a quarter of the drag; for example, an
                        // upward drag of 200 px moves the card by -200 and the discard indicator
                        // by -50. The same indicator appears whether or not dismissing is allowed;
                        // only the activity's colouring differs.
                        if (cardDismiss) {
                            ((MainActivity) getActivity()).removeFilterDismiss();
                            discard.setVisibility(View.VISIBLE);
                            snooze.setVisibility(View.GONE);
                            discard.setTranslationY(movedy / 4);
                        } else {
                            ((MainActivity) getActivity()).colorCantDismiss();
                            discard.setVisibility(View.VISIBLE);
                            snooze.setVisibility(View.GONE);
                            discard.setTranslationY(movedy / 4);
                        }
                    } else {
                        // SNOOZED CARD
                        if (!cardSnooze) {
                            ((MainActivity) getActivity()).colorCantSnooze();
                            snooze.setVisibility(View.VISIBLE);
                            discard.setVisibility(View.GONE);
                            snooze.setTranslationY(movedy / 4);
                        } else {
                            ((MainActivity) getActivity()).removeFilterSnooze();
                            snooze.setVisibility(View.VISIBLE);
                            discard.setVisibility(View.GONE);
                            snooze.setTranslationY(movedy / 4);
                        }
                        isMoved = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:

                // With a screen height of 1920 the threshold is 640 (integer division). A drag of
                // +700 snoozes, or bounces back if snoozing is off. A drag of -700 dismisses when
                // allowed. A drag of +300 or -300 falls through to the cancel checks below and
                // bounces back.
                if(cardVisible) {
                    // SNOOZE ACTION DOWNWARD MOVEMENT
                    if (movedy > height / 3) {
                        if (cardSnooze) {
                            ((MainActivity) getActivity()).removeFilterSnooze();
                            cardSnoozed(root);
                        } else {
                            root.setY(originalY);
                            cancelActionBounce(movedy, root);
                            ((MainActivity) getActivity()).colorCantSnooze();
                        }
                    } else {
                        // DISMISS ACTION UPWARD MOVEMENT
                        if (cardDismiss) {
                            ((MainActivity) getActivity()).removeFilterDismiss();
                            if (Math.abs(movedy) > height / 3) {
                                // DISCARD ACTION
                                cardDissmised(root);
                            }
                        } else {
                            ((MainActivity) getActivity()).colorCantDismiss();
                            root.setY(originalY);
                            cancelActionBounce(movedy, root);
                        }
                    }
                    // SNOOZE ACTION CANCELLED DOWNWARD MOVEMENT
                    if (movedy < (height / 3) && movedy > 4) {
                        cancelActionBounce(movedy, root);
                    }
                    // DISCARD ACTION CANCELLED UPWARD MOVEMENT
                    else if (Math.abs(movedy) < (height / 3) && Math.abs(movedy) > 4) {

                        cancelActionBounce(movedy, root);
                    }

                    // The comparison is exact, so any vertical movement, even below the 4-pixel
                    // bounce limit, suppresses opening the details screen.
                    if(movedy == 0) {
                        openUserDetails();
                    }

                    // isMoved is cleared only when the card is visible; a release on a hidden page
                    // leaves it as it was.
                    isMoved = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture snaps the card back without animation and hides both
                // indicators, whatever cardVisible is.
                root.setTranslationY(0);
                snooze.setVisibility(View.INVISIBLE);
                discard.setVisibility(View.INVISIBLE);
                isMoved = false;
                break;
        }
        root.invalidate();


        // Always consuming the event keeps the MOVE and UP events coming to this listener after
        // DOWN.
        return true;

    }
    /**
     CARD TOUCH HANDLING: SWIPE DOWN TO SNOOZE, SWIPE UP TO DISCARD
     * **/
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Same thresholds as actionPicLearn, with two differences: no removeFilterSnooze call
        // before snoozing, and the details screen opens based on the view's id rather than on zero
        // movement.
        float curY = event.getRawY(), movedy = curY - startMoveY;

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:

                startMoveY = curY;
                isMoved = true;

                break;
            case MotionEvent.ACTION_MOVE:
                // DOWNWARD MOVEMENT - SNOOZE PART
                if(cardVisible) {
                    if (movedy > 5) {
                        root.setTranslationY(movedy);
                    } else if (Math.abs(movedy) > 5) {
                        root.setTranslationY(movedy);
                    }

                    // UPWARD MOVEMENT - DISCARD PART
                    if (movedy < 0) {
                        if (cardDismiss) {
                            ((MainActivity) getActivity()).removeFilterDismiss();
                            discard.setVisibility(View.VISIBLE);
                            snooze.setVisibility(View.GONE);
                            discard.setTranslationY(movedy / 4);
                        } else {
                            ((MainActivity) getActivity()).colorCantDismiss();
                            discard.setVisibility(View.VISIBLE);
                            snooze.setVisibility(View.GONE);
                            discard.setTranslationY(movedy / 4);
                        }
                    } else {
                        // SNOOZED CARD
                        if (!cardSnooze) {
                            ((MainActivity) getActivity()).colorCantSnooze();
                            snooze.setVisibility(View.VISIBLE);
                            discard.setVisibility(View.GONE);
                            snooze.setTranslationY(movedy / 4);
                        } else {
                            ((MainActivity) getActivity()).removeFilterSnooze();
                            snooze.setVisibility(View.VISIBLE);
                            discard.setVisibility(View.GONE);
                            snooze.setTranslationY(movedy / 4);
                        }
                        isMoved = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:

                if(cardVisible) {
                    // SNOOZE ACTION DOWNWARD MOVEMENT
                    if (movedy > height / 3) {
                        if (cardSnooze) {
                            cardSnoozed(root);
                        } else {
                            root.setY(originalY);
                            cancelActionBounce(movedy, root);
                            ((MainActivity) getActivity()).colorCantSnooze();
                        }
                    } else {
                        // DISMISS ACTION UPWARD MOVEMENT
                        if (cardDismiss) {
                            ((MainActivity) getActivity()).removeFilterDismiss();
                            if (Math.abs(movedy) > height / 3) {
                                // DISCARD ACTION
                                cardDissmised(root);
                            }
                        } else {
                            ((MainActivity) getActivity()).colorCantDismiss();
                            root.setY(originalY);
                            cancelActionBounce(movedy, root);
                        }
                    }
                    // SNOOZE ACTION CANCELLED DOWNWARD MOVEMENT
                    if (movedy < (height / 3) && movedy > 4) {
                        cancelActionBounce(movedy, root);
                    }
                    // DISCARD ACTION CANCELLED UPWARD MOVEMENT
                    else if (Math.abs(movedy) < (height / 3) && Math.abs(movedy) > 4) {
                        cancelActionBounce(movedy, root);
                    }
                    // The details screen opens on any visible release, including one that just
                    // snoozed or dismissed, but only when the touched view has the action button's
                    // id.
                    if (v.getId() == R.id.cardActionButtonIV) {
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
        }
        root.invalidate();

        return true;

    }

    /**
     * Page position, current pager item, the original arguments and the card fields go to
     * UserDetails as extras; a null card id or title is passed through as null.
     */
    public void openUserDetails() {

        Intent launch_profile = new Intent(getActivity(), UserDetails.class);
        launch_profile.putExtra("POS", pos);
        launch_profile.putExtra("CUR_POS", pageCurrentPos);
        launch_profile.putExtra("SCALE", getArguments().getFloat("scale"));
        launch_profile.putExtra("CARD_FLAG", getArguments().getString("cardFlag"));
        launch_profile.putExtra("CARD_ID", CARD_ID);
        launch_profile.putExtra("MEMBER_ID", MEMBER_ID);
        launch_profile.putExtra("PICTURE_URL", PIC_URL);
        launch_profile.putExtra("CARD_TITLE", CARD_TITLE);
        startActivity(launch_profile);
    }
    /**
     * A drag of at least 0 and under a third of the height replays the snooze bounce; for example,
     * -300 with a height of 1920 fails the first test and, with |movedy| = 300 < 640, replays the
     * discard bounce. Drags at or beyond a third do nothing here.
     */
    public void cancelActionBounce(float movedY, MyLinearLayout root) {
        if(movedY >=0 && movedY < height/ 3) {
            root.setY(originalY);
            root.startAnimation(animSnooze);
        } else if(Math.abs(movedY) >=0 && Math.abs(movedY) < height/ 3) {
            root.setY(originalY);
            root.startAnimation(animDiscard);
        }
    }

    /**
     * Slides the card up by twice the screen height over 500 ms; fillAfter keeps it off-screen
     * until the pager removes the page.
     */
    public void cardDissmised(MyLinearLayout root) {
        snooze.setVisibility(View.GONE);
        discard.setVisibility(View.VISIBLE);
        TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f, 0.0f, -height * 2);
        anim.setDuration(500);
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                discard.setVisibility(View.VISIBLE);
                snooze.setVisibility(View.GONE);
                // The discard indicator is pinned half a screen above the top while the card flies
                // out.
                discard.setY(-(height / 2));
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The local delete runs before the server call, so the second delete in
                // cardHandlin's success path finds no card and does nothing.
                deleteCardSnzDis();
                cardHandlin("DIS");
                ((MainActivity) getActivity()).removeCurrentItem();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        root.startAnimation(anim);

    }

    /**
     * Mirror of cardDissmised: the card slides down by twice the screen height while the snooze
     * indicator sits half a screen down, then the same delete, report and page removal follow with
     * the action code SNZ.
     */
    public void cardSnoozed(MyLinearLayout root) {
        TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f, 0.0f, height * 2);
        anim.setDuration(500);
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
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
        root.startAnimation(anim);
    }

    /**
     * Uses root, so it must only be called after onCreateView has run.
     */
    public void flyFromRight() {
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.pull_in_from_right);
        root.startAnimation(anim);
    }
    /**
     * Removes the current pager item only after a gesture has set isMoved and only for the action
     * button's id.
     */
    @Override
    public void onClick(View v) {
        if (isMoved) {
            switch (v.getId()) {
                case R.id.cardActionButtonIV:
                    ((MainActivity) getActivity()).removeCurrentItem();

                    break;

            }
        }
    }

    /**
     * This Realm instance serves the card deletes; it uses the configuration from the application
     * object.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        /** REALM **/
        RealmConfiguration myConfig = MyApplication.getInstance().getRealmConfiguration(getActivity());
        realm = Realm.getInstance(myConfig);

    }

    /**
     * Closing and nulling the Realm here makes any later delete, such as one from a server
     * callback, return without touching the database.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (realm != null) {
            realm.close();
            realm = null;
        }
    }

    /**
     * Reports the card action (dismiss or snooze) to the server
     **/
    private void cardHandlin(String cardStat) {
        // Posts the card id with the action code (DIS or SNZ) and returns at once; the Retrofit
        // callback runs when the server answers.
        PrileDorAPI.PrileDorAPIService api = PrileDorAPI.getAPIService();
        api.postCardHandling(new CardStatus(CARD_ID, cardStat), new Callback<CardHandlin>() {
            public void success(CardHandlin cardResponse, Response response) {
                Log.i("CARD HANDLIN", "This is the Card Id " + CARD_ID);
                // The local copy is deleted again only when the server echoes one of the two
                // action codes.
                if (cardResponse.getAction().equals("DIS") || cardResponse.getAction().equals("SNZ")) {
                    deleteCardSnzDis();
                }
            }

            // Failures are only logged; the card has already been removed locally, and nothing
            // here retries the request.
            public void failure(RetrofitError error) {

                Log.d("CARD HANDLIN", error.toString());

            }
        });
    }

    /**
     * Looks up the first card whose cardId matches CARD_ID and removes it inside a write
     * transaction; a null Realm, a null id match or a missing card all make this a no-op.
     */
    private void deleteCardSnzDis() {
        if (realm == null) {
            return;
        }
        // Get the card by ID
        RealmCard cardToDelete = realm.where(RealmCard.class).equalTo("cardId", CARD_ID).findFirst();
        if (cardToDelete != null) {
            try {
                realm.beginTransaction();
                cardToDelete.removeFromRealm();
                realm.commitTransaction();
            } catch (Exception e) {
                e.printStackTrace();
                // On any exception the open transaction is rolled back, so the card stays in
                // Realm.
                realm.cancelTransaction();
            }
        }
    }

}
