/*
 * Shows one event-invitation card as a page in the main activity's ViewPager and lets the user
 * swipe it down to snooze or up to dismiss. newInstance puts position, scale and flag into the
 * arguments and hands over the RealmCard directly; onCreateView copies the card into the CARD_*
 * fields, fills the views and wires the listeners. Vertical drags are measured from the raw screen
 * Y saved on ACTION_DOWN, and past a third of the screen height a fly-off animation runs. When
 * that animation ends, the card is deleted from the local Realm, removed from the pager, and its
 * status is posted to the server. The Realm instance used for the delete is opened in
 * onActivityCreated and closed in onDestroyView.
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
import android.view.Gravity;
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
import com.priledor.activities.CalendarActivity.EventPager.SmartList.EventDetailActivity;
import com.priledor.activities.TodoActivity.MainActivity;
import com.priledor.activities.TodoActivity.MyLinearLayout;
import com.priledor.model.PrileDorAPI;
import com.priledor.model.REALM_Model.Card.RealmCard;
import com.priledor.model.REST_Model.ToDo.AcceptDismissConnection.CardStatus;
import com.priledor.model.REST_Model.ToDo.CardHandlin;
import com.priledor.ui.ColorStyle;
import com.priledor.ui.tools.DateEventFormat;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Serves as the touch listener of the card root. The snooze and discard overlays it moves belong
 * to the host activity, not to this fragment's own layout.
 */
public class CardFragmentEventInvitation extends Fragment implements View.OnClickListener, View.OnTouchListener {
    /**
     * Static, so it is shared by every instance: each newInstance call overwrites it, and any
     * instance's onDestroyView clears it.
     */
    private static MainActivity mContext;

    float scale;

    int pageCurrentPos, pos;
    ViewPager mainActivityPager;
    RelativeLayout snooze, discard;
    /**
     * originalY is never assigned beyond 0 here, so restoring the card to originalY puts it at Y
     * 0. startMoveY keeps the raw screen Y of the last ACTION_DOWN, and every delta is measured
     * from it.
     */
    private float originalY = 0, startMoveY = 0;
    /**
     * Screen size in pixels, set in onCreateView. height / 3 is the swipe threshold; for example,
     * a height of 1920 gives 640.
     */
    private int width, height;
    MyLinearLayout root;

    /**
     * Set to true on ACTION_DOWN (and on downward moves), and reset on release or cancel. onClick
     * acts only while it is true.
     */
    boolean isMoved = false;
    String cardFlag;

    /**
     * Only the primitives go into the Bundle, so they survive recreation through getArguments. The
     * card is set on the field directly, so a fragment rebuilt by the system has a null realmCard,
     * and onCreateView then leaves the CARD_* fields at their defaults.
     */
    public static Fragment newInstance(MainActivity context, int pos, float scale, String flag, RealmCard cardFromRealm) {
        Bundle b = new Bundle();
        b.putInt("pos", pos);
        b.putFloat("scale", scale);
        b.putString("cardFlag", flag);

        mContext = context;
        CardFragmentEventInvitation cff = (CardFragmentEventInvitation) Fragment.instantiate(context,
                CardFragmentEventInvitation.class.getName(), b);
        cff.realmCard = cardFromRealm;
        return cff;
    }

    private boolean cardVisible;

    /**
     * ViewPager adapters mark the primary page with setMenuVisibility(true). cardVisible therefore
     * gates the buttons and gestures, so pages that are not the current one ignore them.
     */
    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            cardVisible = true;
        } else {
            cardVisible = false;
        }
    }

    /**
     * Loaded in onCreateView and played by cancelActionBounce to spring the card back after a drag
     * that was too short.
     */
    private Animation animSnooze, animDiscard;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With no parent container there is nowhere to show the card, so no view is built.
        if (container == null) {
            return null;
        }
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        height = size.y;

        animSnooze = AnimationUtils.loadAnimation(getActivity(), R.anim.snooze_anim);
        animDiscard = AnimationUtils.loadAnimation(getActivity(), R.anim.dismiss_anim);

        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.fragment_intro, container, false);

        // The host is cast to MainActivity. The pager's current item is read once, at view
        // creation.
        mainActivityPager = ((MainActivity) getActivity()).getViewPager();
        pageCurrentPos = mainActivityPager.getCurrentItem();

        cardFlag = getArguments().getString("cardFlag");
        scale = getArguments().getFloat("scale");
        pos = getArguments().getInt("pos");

        root = (MyLinearLayout) view.findViewById(R.id.root);
        // Gives each page's root a distinct tag, for example "MyFrag3" for pos 3, so it can be
        // found with findViewWithTag.
        root.setTag("MyFrag" + pos);
        root.setScaleBoth(scale);


        // Null card values are replaced with empty strings so the later setText and isEmpty calls
        // get text. Without a card, the fields keep their defaults: CARD_PIC_URL "TEST", the
        // others null, 0 or false.
        if (realmCard != null) {
            CARD_ID = realmCard.getCardId() != null ? realmCard.getCardId() : "";
            CARD_SURVEY_CODE = realmCard.getInstanceCode() != null ? realmCard.getInstanceCode() : "";
            CARD_MEMBER_ID = realmCard.getInstanceId() != 0 ? realmCard.getInstanceId() : 0;
            // A relative picture path is prefixed with Constants.MEDIA_URL to form the full URL
            // given to Picasso.
            CARD_PIC_URL = realmCard.getPicUrlMain() != null ? Constants.MEDIA_URL + realmCard.getPicUrlMain() : "";
            CARD_TITLE = realmCard.getTitle() != null ? realmCard.getTitle() : "";
            // The date line, a blank line, then the venue. If the venue is null the text ends
            // after the blank line.
            CARD_CONTENT = DateEventFormat.getEventFormatDate(realmCard.getEventStartDate(), realmCard.getEventStartEndDate()) +"\n\n"+(realmCard.getEvent_venue() != null ? realmCard.getEvent_venue() : "");
            CARD_STATUS = realmCard.getCardStatus();

            // The snooze and dismiss flags come from the first settings entry only. With an empty
            // settings list they stay false, unless the status-0 branch below overrides them.
            if (realmCard.getRealmCardType() != null) {
                if(realmCard.getRealmCardType().getSettings().size()>0) {
                    CARD_CAN_SNOOZE = realmCard.getRealmCardType().getSettings().get(0).isSnooze();
                    CARD_CAN_DISMISS = realmCard.getRealmCardType().getSettings().get(0).isDismiss();
                }
                CARD_NAME_TITLE = realmCard.getRealmCardType().getName() != null ? realmCard.getRealmCardType().getName() : "";
                // Fixed code that names the banner file read below: "EVENTS_BANNER.png".
                CARD_CODE = "EVENTS";
                CARD_BUTTON_TEXT = "";

                if (realmCard.getRealmCardType().getSettings() != null && realmCard.getRealmCardType().getSettings().size() > 0) {
                    if (realmCard.getRealmCardType().getSettings().get(0).getButtons_scope() != null) {
                    }
                }
            }

        }

        // Content text
        TextView intro_title = (TextView) view.findViewById(R.id.cardIntroTitleTV);
        intro_title.setText(CARD_TITLE);
        TextView intro_description = (TextView) view.findViewById(R.id.cardContentTV);
        intro_description.setText("");
        // CARD_CONTENT is null only when no card was passed in; the text view is then left empty.
        if (CARD_CONTENT != null) {
            intro_description.setText(CARD_CONTENT);
        }

        intro_description.setGravity(Gravity.CENTER_HORIZONTAL);


        // Looked up in the activity, so these overlays are shared by all pages. They start hidden
        // and are shown and moved during drags.
        snooze = (RelativeLayout) getActivity().findViewById(R.id.rel_lay_snooze_item);
        discard = (RelativeLayout) getActivity().findViewById(R.id.rel_lay_discard_item);
        snooze.setVisibility(View.INVISIBLE);
        discard.setVisibility(View.INVISIBLE);


        //Banner
        ImageView card_banner = (ImageView) view.findViewById(R.id.cardBannerIV);

        ImageView btnLearnMoreAndConnect = (ImageView) view.findViewById(R.id.cardActionButtonIV);
        ImageView profilePic = (ImageView) view.findViewById(R.id.cardProfileIV);
        ImageView btnDismiss = (ImageView) view.findViewById(R.id.cardDismissButtonIV);
        cardTitleTV = (TextView) view.findViewById(R.id.cardTitleTV);
        cardButtonScopeTextTV = (TextView) view.findViewById(R.id.cardButtonScopeTextTV);


        // Dismissal by button, like the swipes, only works while this page is the visible one.
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardVisible) {
                    cardDissmised(root);
                }
            }
        });

        ImageView iconSnooze = (ImageView) view.findViewById(R.id.cardSnoozeButtonIV);

        // Touches on the card body go to onTouch below. The avatar and action button get
        // actionPicLearn instead, but only for active cards.
        root.setOnTouchListener(this);

        // A non-empty URL loads the remote avatar, with the generic avatar as placeholder and as
        // the error image. An empty URL, meaning the card had no picture path, shows the local
        // content avatar.
        if (CARD_PIC_URL != null) {
            if (!CARD_PIC_URL.isEmpty()) {
                try {
                    Picasso.with(getActivity())
                            .load(CARD_PIC_URL)
                            .placeholder(R.drawable.menu_icons_genericavatar)   // optional
                            .error(R.drawable.menu_icons_genericavatar)      // optional
                            .into(profilePic);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Picasso.with(getActivity())
                            .load(R.drawable.content_avatar)
                            .placeholder(R.drawable.content_avatar)   // optional
                            .error(R.drawable.content_avatar)      // optional
                            .into(profilePic);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }


        // CARD_BUTTON_TEXT is set to "" above, so the scope label keeps whatever text the layout
        // gives it.
        cardTitleTV.setText(CARD_NAME_TITLE);
        if ((CARD_BUTTON_TEXT != null && !CARD_BUTTON_TEXT.isEmpty())) {
            cardButtonScopeTextTV.setText(CARD_BUTTON_TEXT);
        }

        // The parent of the files directory plus "/files/" leads back into the app's files
        // directory, where "<CARD_CODE>_BANNER.png" is looked for.
        String filePath = getActivity().
                getApplicationContext().getFilesDir().
                getParentFile().getPath();

        String bannerFile = filePath + "/files/" + CARD_CODE + "_BANNER.png";

        Log.i("BANNER FILE PATH", "this is the file path " + bannerFile);

        File bannerImageFile = new File(bannerFile);

        // Status 0 gives the inactive look: grayscale banner, inactive button and grey label. It
        // also shows the discard overlay and allows dismiss only. No snooze click or avatar/button
        // touch handler is attached in this branch.
        if (CARD_STATUS == 0) {

            // Drawable.createFromPath decodes the banner file into a drawable, which is then
            // converted to grayscale.
            Drawable bannerDrawable = Drawable.createFromPath(bannerFile);
            card_banner.setImageDrawable(ColorStyle.convertToGrayscale(bannerDrawable));

            try {
                Picasso
                        .with(getActivity())
                        .load(R.drawable.learnmore_btn_inactive)
                        .into(btnLearnMoreAndConnect);
            } catch (Exception e) {
                e.printStackTrace();
            }

            cardButtonScopeTextTV.setTextColor(getResources().getColor(R.color.mm_light_grey));

            discard.setVisibility(View.VISIBLE);
            // set available options
            CARD_CAN_DISMISS = true;
            CARD_CAN_SNOOZE = false;
        } else {

            // Active cards get the banner file in color. The snooze icon becomes clickable, and
            // the action button and avatar share actionPicLearn, so a tap opens the details and a
            // drag moves the card.
            try {
                Picasso.with(getActivity())
                        .load(bannerImageFile)
                        .into(card_banner);
            } catch (Exception e) {
                e.printStackTrace();
            }

            iconSnooze.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cardVisible) {
                        cardSnoozed(root);
                    }
                }
            });

            // touch listeners for swiping or opening the event details
            btnLearnMoreAndConnect.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return actionPicLearn(event);
                }
            });
            profilePic.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return actionPicLearn(event);
                }
            });

        }

        // Visibility is applied after the status-0 override. An inactive card therefore always
        // hides snooze and shows dismiss.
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

        return view;
    }

    /**
     * Same gesture logic as onTouch, used for the avatar and action button. It differs in two
     * ways: a snooze swipe first clears the activity's snooze filter, and a release exactly where
     * the finger went down counts as a tap that opens the event details.
     */
    public boolean actionPicLearn(MotionEvent event) {
        // The raw Y is a screen coordinate, so the delta is not shifted by the card's own
        // translation while it is being dragged.
        float Y = event.getRawY();
        // Computed before the switch. On ACTION_DOWN it still uses the previous start point, but
        // that value is not used in that case.
        float deltaY = Y - startMoveY;

        // ACTION_MASK strips the pointer-index bits, so secondary-pointer events fall into the
        // default case.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                startMoveY = Y;
                isMoved = true;
                break;
            case MotionEvent.ACTION_UP: // touch release
                //if moved more than a third of the screen height, snooze or dismiss the card
                if (cardVisible) {
                    // A positive delta means a downward drag. With a height of 1920, a 700-pixel
                    // drag passes 640 and snoozes if allowed. Otherwise the card is put back and
                    // the activity is asked to show that snoozing is not allowed.
                    if (deltaY > height / 3) { // SWIPE

                        if (CARD_CAN_SNOOZE) {
                            (((MainActivity) getActivity())).removeFilterSnooze();
                            cardSnoozed(root);
                        } else {
                            root.setY(originalY);
                            cancelActionBounce(deltaY, root);

                            ((MainActivity) getActivity()).colorCantSnooze();
                        }
                    } else {
                        // Every release that does not pass the downward threshold lands here,
                        // small downward drags included. Only an upward drag longer than the
                        // threshold dismisses the card.
                        if (CARD_CAN_DISMISS) {
                            (((MainActivity) getActivity())).removeFilterDismiss();
                            if (Math.abs(deltaY) > height / 3) {
                                cardDissmised(root);
                            }
                        } else {

                            ((MainActivity) getActivity()).colorCantDismiss();
                            root.setY(originalY);
                        }
                    }
                    // Short drags bounce back. For example, with a delta of -300 the first test
                    // fails (not above 4), but the second holds (300 is between 4 and 640).
                    // cancelActionBounce then takes its negative branch and plays the discard
                    // animation.
                    if (deltaY < height / 3 && deltaY > 4) { // for Snooze
                        cancelActionBounce(deltaY, root);
                    } else if (Math.abs(deltaY) < height / 3 && Math.abs(deltaY) > 4) { // for Dissmised
                        cancelActionBounce(deltaY, root);
                    }
                    // Only an exact zero delta opens the details. A release even one pixel away
                    // does not.
                    if (deltaY == 0) {
                        openUserDetails();
                    }
                    isMoved = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (cardVisible) {
                    // The two branches set the same translation, so the card follows the finger
                    // whenever the drag exceeds 5 pixels either way. Jitter up to 5 pixels leaves
                    // it in place.
                    if (deltaY > 5) {
                        root.setTranslationY(deltaY);
                    } else if (Math.abs(deltaY) > 5) {
                        root.setTranslationY(deltaY);
                    }
                    // An upward drag shows the discard overlay, moved a quarter as far as the drag
                    // (for example, -400 moves it -100). Whether dismissal is allowed only decides
                    // which MainActivity coloring call is made.
                    if (deltaY < 0) {
                        // set visible according delta
                        if (CARD_CAN_DISMISS) {
                            (((MainActivity) getActivity())).removeFilterDismiss();
                            discard.setVisibility(View.VISIBLE);
                            snooze.setVisibility(View.GONE);
                            discard.setTranslationY(deltaY / 4);
                        } else {

                            ((MainActivity) getActivity()).colorCantDismiss();
                            discard.setVisibility(View.VISIBLE);
                            snooze.setVisibility(View.GONE);
                            discard.setTranslationY(deltaY / 4);
                        }

                    } else {
                        // set visible according delta
                        if (!CARD_CAN_SNOOZE) {
                            ((MainActivity) getActivity()).colorCantSnooze();
                            snooze.setVisibility(View.VISIBLE);
                            discard.setVisibility(View.GONE);
                            snooze.setTranslationY(deltaY / 4);


                        } else {
                            (((MainActivity) getActivity())).removeFilterSnooze();

                            snooze.setVisibility(View.VISIBLE);
                            discard.setVisibility(View.GONE);
                            snooze.setTranslationY(deltaY / 4);
                        }
                        isMoved = true;
                    }
                }
                break;
            // ACTION_CANCEL arrives when a parent, such as the pager during a horizontal swipe,
            // takes over the gesture. The card and overlays are then reset.
            case MotionEvent.ACTION_CANCEL:
                root.setTranslationY(0);
                snooze.setVisibility(View.INVISIBLE);
                discard.setVisibility(View.INVISIBLE);
                isMoved = false;
                break;
            default:
                break;
        }
        // Returning true consumes ACTION_DOWN, so the view keeps receiving the MOVE and UP events
        // of the same gesture.
        root.invalidate();
        return true;
    }


    /**
     * Per-fragment copies of the card, filled in onCreateView and read by the gesture handlers,
     * openUserDetails and cardHandlin. "TEST" remains only when no card was passed in.
     */
    private String CARD_PIC_URL = "TEST";
    private String CARD_TITLE;
    private String CARD_CONTENT;
    /**
     * 0 selects the inactive presentation in onCreateView.
     */
    private int CARD_STATUS;
    private Long CARD_MEMBER_ID;
    private String CARD_ID;
    private String CARD_SURVEY_CODE;
    private String CARD_NAME_TITLE;
    private String CARD_CODE;
    private String CARD_BUTTON_TEXT;
    private boolean CARD_CAN_SNOOZE;
    private boolean CARD_CAN_DISMISS;

    /**
     * Opened in onActivityCreated and closed in onDestroyView. Outside that window it is null, and
     * deleteCardSnzDis does nothing.
     */
    private Realm realm;
    private TextView cardTitleTV;
    private TextView cardButtonScopeTextTV;
    private RealmCard realmCard;


    /**
     * Handles drags on the card root. Unlike actionPicLearn, it snoozes without clearing the
     * snooze filter, and it opens the details only when the touched view's id is the action
     * button's.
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
            case MotionEvent.ACTION_UP: // touch release
                //if moved more than a third of the screen height, snooze or dismiss the card
                if (cardVisible) {
                    if (deltaY > height / 3) { // SWIPE

                        if (CARD_CAN_SNOOZE) {
                            cardSnoozed(root);


                        } else {
                            root.setY(originalY);
                            cancelActionBounce(deltaY, root);

                            ((MainActivity) getActivity()).colorCantSnooze();
                        }
                    } else {
                        if (CARD_CAN_DISMISS) {
                            (((MainActivity) getActivity())).removeFilterDismiss();
                            if (Math.abs(deltaY) > height / 3) {
                                cardDissmised(root);
                            }
                        } else {

                            ((MainActivity) getActivity()).colorCantDismiss();
                            root.setY(originalY);
                        }
                    }
                    if (deltaY < height / 3 && deltaY > 4) { // for Snooze
                        cancelActionBounce(deltaY, root);
                    } else if (Math.abs(deltaY) < height / 3 && Math.abs(deltaY) > 4) { // for Dissmised
                        cancelActionBounce(deltaY, root);
                    }
                    if (view.getId() == R.id.cardActionButtonIV) {
                        openUserDetails();
                    }
                    isMoved = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (cardVisible) {
                    if (deltaY > 5) {
                        root.setTranslationY(deltaY);
                    } else if (Math.abs(deltaY) > 5) {
                        root.setTranslationY(deltaY);
                    }
                    if (deltaY < 0) {
                        // set visible according delta
                        if (CARD_CAN_DISMISS) {
                            (((MainActivity) getActivity())).removeFilterDismiss();
                            discard.setVisibility(View.VISIBLE);
                            snooze.setVisibility(View.GONE);
                            discard.setTranslationY(deltaY / 4);
                        } else {

                            ((MainActivity) getActivity()).colorCantDismiss();
                            discard.setVisibility(View.VISIBLE);
                            snooze.setVisibility(View.GONE);
                            discard.setTranslationY(deltaY / 4);
                        }

                    } else {
                        // set visible according delta
                        if (!CARD_CAN_SNOOZE) {
                            ((MainActivity) getActivity()).colorCantSnooze();
                            snooze.setVisibility(View.VISIBLE);
                            discard.setVisibility(View.GONE);
                            snooze.setTranslationY(deltaY / 4);


                        } else {
                            (((MainActivity) getActivity())).removeFilterSnooze();

                            snooze.setVisibility(View.VISIBLE);
                            discard.setVisibility(View.GONE);
                            snooze.setTranslationY(deltaY / 4);
                        }
                        isMoved = true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                root.setTranslationY(0);
                snooze.setVisibility(View.INVISIBLE);
                discard.setVisibility(View.INVISIBLE);
                isMoved = false;
                break;
            default:
                break;
        }
        root.invalidate();
        return true;
    }


    /**
     * Starts the event detail screen with the pager position, the card's instance code as event
     * code, and the card type name. With request code 1, the result is delivered back to this
     * fragment's onActivityResult.
     */
    public void openUserDetails() {
        Intent i = new Intent(getActivity(), EventDetailActivity.class);
        i.putExtra("PAGER_POSITION", ((MainActivity) getActivity()).getViewPager().getCurrentItem());
        i.putExtra("EVENT_CODE", CARD_SURVEY_CODE);
        i.putExtra("EVENT_NAME", CARD_NAME_TITLE);
        startActivityForResult(i, 1);
    }

    /**
     * The sign of the delta picks the bounce. A delta from 0 up to the threshold plays the snooze
     * animation and hides the snooze overlay. A negative delta within the threshold plays the
     * discard animation and hides the discard overlay. A drag at or beyond a third of the height,
     * in either direction, matches neither branch.
     */
    public void cancelActionBounce(float deltaY, MyLinearLayout root2) {
        if (deltaY >= 0 && deltaY < height / 3) {
            root2.setY(originalY);
            root2.startAnimation(animSnooze);
            snooze.setVisibility(View.INVISIBLE);
        } else if (Math.abs(deltaY) >= 0 && Math.abs(deltaY) < height / 3) {

            root2.setY(originalY);
            root2.startAnimation(animDiscard);
            discard.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Slides the card up by twice the screen height over 500 ms, for example -3840 pixels for a
     * height of 1920, so it fully leaves the screen. fillAfter keeps it there until the page is
     * removed.
     */
    public void cardDissmised(final MyLinearLayout root) {
        snooze.setVisibility(View.GONE);
        discard.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -height * 2);
        animation.setDuration(500);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation anim) {
                discard.setVisibility(View.VISIBLE);
                snooze.setVisibility(View.GONE);
                discard.setY(-height / 2);
            }

            public void onAnimationRepeat(Animation anim) {
            }

            public void onAnimationEnd(Animation anim) {
                // Order on completion: delete the Realm record, remove the pager page, then post
                // "DIS". If the server answers DIS or SNZ, the delete runs again and finds
                // nothing.
                deleteCardSnzDis();
                (((MainActivity) getActivity())).removeCurrentItem();
                cardHandlin("DIS");

            }
        });
        root.startAnimation(animation);
    }

    /**
     * Mirror of cardDissmised: slides the card down by twice the height. It pins the snooze
     * overlay at half the height, then deletes, removes the page and posts "SNZ".
     */
    public void cardSnoozed(MyLinearLayout root) {

        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, height * 2);
        animation.setDuration(500);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation anim) {
                discard.setVisibility(View.GONE);
                snooze.setVisibility(View.VISIBLE);
                snooze.setY(height / 2);
            }

            public void onAnimationRepeat(Animation anim) {
            }

            public void onAnimationEnd(Animation anim) {
                deleteCardSnzDis();
                (((MainActivity) getActivity())).removeCurrentItem();
                cardHandlin("SNZ");

            }
        });
        root.startAnimation(animation);
    }

    /**
     * Plays a slide-in from the right on the card root. It needs onCreateView to have run, since
     * root is set there.
     */
    public void flyFromRight() {
        Animation animFlyRight = AnimationUtils.loadAnimation(getActivity(), R.anim.pull_in_from_right);
        root.startAnimation(animFlyRight);
    }



    /**
     * Acts only after a touch set isMoved, and only for the action button id. It removes the
     * current pager page without touching Realm or the server.
     */
    @Override
    public void onClick(View btn) {
        if (isMoved) {
            switch (btn.getId()) {
                case R.id.cardActionButtonIV:
                    (((MainActivity) getActivity())).removeCurrentItem();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Realm.getInstance opens a reference for this thread that must be balanced by close(), which
     * onDestroyView does.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // GET REALM
        RealmConfiguration myConfig = MyApplication.getInstance().getRealmConfiguration(getActivity());
        this.realm = Realm.getInstance(myConfig);
    }

    /**
     * Clears the shared static context and releases Realm. After this, deleteCardSnzDis returns
     * without doing anything.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mContext = null;
        if (realm != null) {
            realm.close();
            realm = null;
        }
    }


    /**
     * Posts the card id with "DIS" or "SNZ" through Retrofit, which calls back asynchronously. A
     * success whose action is DIS or SNZ deletes the local record again. A failure is only logged,
     * so the local removal done earlier stays in place.
     */
    private void cardHandlin(String cardStat) {
        PrileDorAPI.PrileDorAPIService api = PrileDorAPI.getAPIService();
        api.postCardHandling(new CardStatus(CARD_ID, cardStat), new Callback<CardHandlin>() {
            @Override
            public void success(final CardHandlin cardResponse, Response response) {
                if (cardResponse != null) {
                    if (cardResponse.getAction().equals("DIS") || cardResponse.getAction().equals("SNZ")) {
                        deleteCardSnzDis();
                    }

                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("CARD HANDLIN", error.toString());
            }
        });
    }

    /**
     * Finds the first RealmCard whose cardId matches and removes it inside a transaction. If that
     * fails, the transaction is cancelled so Realm is not left mid-transaction. When no card
     * matches, nothing happens, so a second call does nothing.
     */
    private void deleteCardSnzDis() {
        // Start of REALM part
        if (realm == null) {
            return;
        }
        RealmCard cardToDelete = realm.where(RealmCard.class).equalTo("cardId", CARD_ID).findFirst();
        if (cardToDelete != null) {
            try {
                realm.beginTransaction();
                cardToDelete.removeFromRealm();
                realm.commitTransaction();
            } catch (Exception e) {
                e.printStackTrace();
                realm.cancelTransaction();
            }
        }
        //  End of the realm part
    }
}
