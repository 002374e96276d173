/*
 * Shows one content card in the main activity's view pager and lets the user drag it up or down to
 * bounce it back or dismiss it. The card comes from Realm: either newInstance hands it in, or
 * onActivityCreated looks it up by id. Once a card is present, onResume fills the views, choosing
 * banner and title from the card's type code. Touch handlers on the root layout and on the content
 * image move the card and the activity's snooze and discard indicators while dragging, then decide
 * on release. Dismissal animates the card off screen, deletes it from the Realm opened in
 * onActivityCreated, removes the pager item and posts the status to the server through Retrofit.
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
import com.priledor.activities.TodoActivity.ContentCardDetails;
import com.priledor.activities.TodoActivity.MainActivity;
import com.priledor.activities.TodoActivity.MyLinearLayout;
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

public class CardFragmentAnnouncement extends Fragment implements View.OnClickListener, View.OnTouchListener {


    /*
   swipe card attributes
    */

    private static float CARDS_SWIPE_LENGTH = 250.f;
    /**
     * Screen size in pixels, read in onCreateView. height sets the swipe threshold (height / 3,
     * integer division) and the distance of the dismiss animation.
     */
    private int width, height;
    /**
     * originalY is never changed from 0. The card is reset to it with setY before a bounce or
     * discard animation.
     */
    private float originalX = 0f, originalY = 0f;
    /**
     * startMoveY holds the raw Y of the last ACTION_DOWN. Every later touch event measures deltaY
     * from it.
     */
    private float startMoveX = 0f, startMoveY = 0f;
    boolean isMoved = false;
    MyLinearLayout root;
    /**
     * The snooze and discard indicators belong to the activity's layout, not to this fragment's
     * view, so they are looked up through getActivity().
     */
    RelativeLayout snooze, discard;
    Animation animSnooze, animDiscard;

    /**
     * CARD_ID stays null until loadFragView copies it from the card. It is both the id sent to the
     * server and the key for the Realm delete.
     */
    private String CARD_ID;
    /**
     * These start empty, so the text views show blank text if reading the card throws before any
     * value is copied.
     */
    private String TITLE = "";
    private String SUBTITLE = "";
    private String CONTENT_INTRO = "";
    private String CONTENT = "";



    /*
    realm
     */
    private Realm realm;
    /**
     * Stays null until newInstance sets it or onActivityCreated finds it by id. onResume skips
     * filling the views while it is null.
     */
    private RealmCard contentCard;




    /**
     * Line count of the content text, measured after layout. It decides whether the read-more link
     * is shown.
     */
    private int lines;
    private TextView read_more,content_text_view,textView01;




    private LinearLayout l;

    /*
    Data from the Activity
     */
    int pageCurrentPos ;

    /*
    Views in the Layout
     */
    private ImageView snoozeImageView;


    String cardFlag;


    /**
     * The card is kept in a field. Its id goes into the arguments bundle with pos, scale and
     * cardFlag, so a fragment rebuilt from its arguments reloads the card from Realm.
     */
    public static Fragment newInstance(MainActivity context, int pos, float scale, String cardFlag, RealmCard card) {
        Bundle b = new Bundle();
        b.putInt("pos", pos);
        b.putFloat("scale", scale);
        b.putString("cardFlag", cardFlag);
        b.putString("cardId", card != null ? card.getCardId() : null);
        // Fragment.instantiate builds the fragment through its no-argument constructor and
        // attaches the bundle. This is the same path by which the system recreates it, and in that
        // case the contentCard field starts empty.
        CardFragmentAnnouncement fi = (CardFragmentAnnouncement) Fragment.instantiate(context, CardFragmentAnnouncement.class.getName(), b);
        fi.contentCard = card;
        return fi;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // With no container there is no parent to inflate into, so no view is built and l stays
        // unset.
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

       /*
       Access to the main activity pager and set current position
        */

        l = (LinearLayout) inflater.inflate(R.layout.fragment_content, container, false);
        // pageCurrentPos is the pager page showing when this view was created, which need not
        // equal this fragment's own pos. Both values go to the detail activities.
        mainActivityPager = ((MainActivity) getActivity()).getViewPager();
        pageCurrentPos = mainActivityPager.getCurrentItem();


        /*
        Get arguments from the main activity
         */
        cardFlag = getArguments().getString("cardFlag");
        scale = getArguments().getFloat("scale");
        pos = getArguments().getInt("pos");

        root = (MyLinearLayout) l.findViewById(R.id.root);
        // Tags the root with "MyFrag" plus the pager position, e.g. "MyFrag3" for pos 3, before
        // applying the scale from the arguments.
        root.setTag("MyFrag" + pos);
        root.setScaleBoth(scale);



        return l;
    }


    /**
     * Returns "" for null or empty input. Otherwise it uppercases only the first character: "hello
     * world" becomes "Hello world", and "Hello" comes back unchanged.
     */
    private String capitalize(final String line) {
        String s = line;
        if (s == null || s.length() == 0) {
            s = "";
        } else {
            final char first = s.charAt(0);

            if (!Character.isUpperCase(first)) {
                s = Character.toUpperCase(first) + s.substring(1);
            }
        }
        return s;

    }

    /**
     * Fills the card layout from contentCard and wires its touch and click handlers. It runs on
     * every onResume, so texts, images and listeners are set again each time the fragment resumes.
     */
    private void loadFragView(LinearLayout l) {


        TextView tv = (TextView) l.findViewById(R.id.introTitle);

        // If a getter throws, the fields keep their earlier values (empty strings, or whatever a
        // previous resume stored), and the views are still filled from them.
        try {
            TITLE = contentCard.getTitle();
            SUBTITLE = contentCard.getSubtitle();
            CONTENT = contentCard.getContent();
            CONTENT_INTRO = contentCard.getContentIntro();
            CARD_ID = contentCard.getCardId();

        } catch (Exception e) {
            e.printStackTrace();
        }
        tv.setText(TITLE);

        TextView tvName = (TextView) l.findViewById(R.id.introName);

            tvName.setText(SUBTITLE);

        TextView content_intro_text_view = (TextView) l.findViewById(R.id.content_intro_text_view);
        content_intro_text_view.setText(CONTENT_INTRO);

        content_text_view = (TextView) l.findViewById(R.id.content_text_view);
        content_text_view.setText(CONTENT);


        ImageView content_image_view = (ImageView) l.findViewById(R.id.content_image_view);
        // The main picture path is appended to the media base URL. Picasso shows the avatar
        // drawable while loading and also when the load fails.
        String picURL = Constants.MEDIA_URL + contentCard.getPicUrlMain();

        try {
            Picasso.with(getActivity())
                    .load(picURL)
                    .error(R.drawable.content_avatar)
                    .placeholder(R.drawable.content_avatar)
                    .into(content_image_view);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Drags on the picture move the whole card, and a tap with no vertical movement opens the
        // detail activity.
        content_image_view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return actionPicLearn(event);
            }
        });



        /*
        Check for the lines in Text view
         */
        read_more = (TextView) l.findViewById(R.id.read_more);
         textView01 = (TextView) l.findViewById(R.id.cardTitleTV);

        // The line count is read in a posted runnable because the TextView layout exists only
        // after a layout pass. If getLayout is still null, the exception is caught and lines keeps
        // its previous value, which is 0 on the first load.
        content_text_view.post(new Runnable() {
            @Override
            public void run() {

                try {
                    lines = content_text_view.getLayout().getLineCount();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // More than 9 lines shows the read-more link, which opens the detail activity. 9
                // lines or fewer hide it.
                if (lines > 9) {
                    read_more.setVisibility(View.VISIBLE);
                    read_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            openCardContentDetails();
                        }
                    });
                } else {
                    read_more.setVisibility(View.GONE);
                }

            }
        });


        /*
        Card actions
         */
        snooze = (RelativeLayout) getActivity().findViewById(R.id.rel_lay_snooze_item);
        discard = (RelativeLayout) getActivity().findViewById(R.id.rel_lay_discard_item);

        // Both indicators stay hidden until a drag reveals one of them.
        snooze.setVisibility(View.INVISIBLE);
        discard.setVisibility(View.INVISIBLE);

        ImageView btnDismiss = (ImageView) l.findViewById(R.id.imageview5);
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss button runs the same fly-off animation as a long upward swipe.
                cardDissmised(root);
            }
        });

        /*
        Touch the root layout
         */
        root.setOnTouchListener(this);

        ImageView content_card_banner;
        String bannerFile = "";

        /*
        Check for the card type and fetch its banner
         */
        String filePath = getActivity().getApplicationContext().getFilesDir().getParentFile().getPath();
        Log.i("BANNER FILE PATH","this is the file path "+filePath);

        /*
        check the localstorage for the respective banner and display it.
         */
        if (contentCard.getRealmCardType().getCode().equals("NETWORKINGTIP") || contentCard.getRealmCardType().getCode().equals("TUTORIAL")) {

            bannerFile = filePath + "/files/CONTENT_BANNER.png";

            Log.i("BANNER TO LOAD","this is the file path "+ bannerFile);

        } else if (contentCard.getRealmCardType().getCode().equals("ANNOUNCEMENT") || contentCard.getRealmCardType().getCode().equals("EVENTINVITE")) {

            bannerFile = filePath + "/files/EVENTS_BANNER.png";

            Log.i("BANNER TO LOAD","this is the file path "+ bannerFile);
        }  else if (contentCard.getRealmCardType().getCode().equals("ORGANNOUNCEMENT")) {

            bannerFile = filePath + "/files/EVENTS_BANNER.png";

            Log.i("BANNER TO LOAD","this is the file path "+ bannerFile);
        }

        File f = new File(bannerFile);

        content_card_banner = (ImageView) l.findViewById(R.id.content_card_banner);
        // Card status 0 shows the banner in grayscale through ColorStyle. Any other status loads
        // the file in colour with Picasso.
        if (contentCard.getCardStatus() == 0) {

            Drawable d = Drawable.createFromPath(bannerFile);
            content_card_banner.setImageDrawable(ColorStyle.convertToGrayscale(d));
        } else {
            Picasso
                    .with(getActivity())
                    .load(f)
                    .into(content_card_banner);
        }


        String cardTitle;

        // ORGANNOUNCEMENT shares the events banner but falls through to "Card Details" here. The
        // same mapping is repeated in openCardContentDetails, so the two must change together.
        if (contentCard.getRealmCardType().getCode().equals("ANNOUNCEMENT")) {

            cardTitle = "Announcement";

        } else if (contentCard.getRealmCardType().getCode().equals("NETWORKINGTIP")) {

            cardTitle = "Networking Tip";
        } else if (contentCard.getRealmCardType().getCode().equals("EVENTINVITE")) {

            cardTitle = "Event Invitation";
        } else if (contentCard.getRealmCardType().getCode().equals("TUTORIAL")) {

            cardTitle = "Tutorial";
        } else {

            cardTitle = "Card Details";
        }

        /*
        Title of the View Pager
         */

        textView01.setText(cardTitle);



    }

    /**
     * This Method open the Card Details activity
     */

    private void openCardContentDetails() {
        // The card id is sent under both "card_id" and "CARD_ID". Scale and flag are read again
        // from the arguments, not from the fields.
        Intent intent = new Intent(getActivity(), ContentCardDetails.class);
        intent.putExtra("POS", pos);
        intent.putExtra("CUR_POS", pageCurrentPos);
        intent.putExtra("SCALE", getArguments().getFloat("scale"));
        intent.putExtra("CARD_FLAG", getArguments().getString("cardFlag"));
        intent.putExtra("card_id",CARD_ID);
        intent.putExtra("CARD_ID",CARD_ID);

        if (contentCard.getRealmCardType().getCode().equals("ANNOUNCEMENT")) {

            intent.putExtra("toolbar_title", "Announcement" );

        } else if (contentCard.getRealmCardType().getCode().equals("NETWORKINGTIP")) {

            intent.putExtra("toolbar_title", "Networking Tip" );
        } else if (contentCard.getRealmCardType().getCode().equals("EVENTINVITE")) {

            intent.putExtra("toolbar_title", "Event Invitation" );
        } else if (contentCard.getRealmCardType().getCode().equals("TUTORIAL")) {

            intent.putExtra("toolbar_title", "Tutorial" );
        } else {

            intent.putExtra("toolbar_title", "Card Details" );
        }
        startActivity(intent);
    }

    /**
     * Handles drags on the content image with the same thresholds as the root's onTouch. A release
     * with deltaY exactly 0 opens the detail activity instead of checking for the user-details
     * button. It returns true for every event, so the image consumes the whole gesture.
     */
    public boolean actionPicLearn(MotionEvent event) {
        float Y, deltaY;

        Y = event.getRawY();
        // deltaY is computed before ACTION_DOWN resets startMoveY, so it only means something for
        // move, up and cancel events.
        deltaY =  Y - startMoveY;


        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:

                startMoveY = Y;

                isMoved = true;

                break;


            case MotionEvent.ACTION_UP:
                // With height 1920 the threshold is 640. Releasing 700 px below the start resets Y
                // and plays the discard animation. Releasing 700 px above it (deltaY -700)
                // dismisses the card and deletes it.
                if (deltaY > height / 3) {

                    root.setY(originalY);
                    root.startAnimation(animDiscard);
                } else if (Math.abs(deltaY) > height / 3) {
                    cardDissmised(root);
                }

                // Releases more than 4 px and less than 640 px from the start bounce back. For
                // example, +100 plays the snooze animation and -100 the discard animation through
                // cancelActionBounce.
                if (deltaY < (height / 3) && deltaY > 4) {

                    cancelActionBounce(deltaY, root);
                } else if (Math.abs(deltaY) < (height / 3) && Math.abs(deltaY) > 4) {

                    cancelActionBounce(deltaY, root);
                }
                if (deltaY == 0) {
                    openCardContentDetails();

                }

                isMoved = false;
                break;

            case MotionEvent.ACTION_CANCEL:
                root.setTranslationY(0);
                hideCardStatus();
                isMoved = false;
                break;

            case MotionEvent.ACTION_MOVE:

                // Moves of 5 px or less in either direction leave the card still, which filters
                // jitter. Larger moves make the card follow the finger.
                if (deltaY > 5) {

                    root.setTranslationY(deltaY);
                }
                else if (Math.abs(deltaY) > 5) {

                    root.setTranslationY(deltaY);
                }

                // Upward drags show the discard indicator, while downward or zero drags show
                // snooze. The indicator moves a quarter of the drag, so -200 px moves it -50.
                if (deltaY < 0) {
                    ((MainActivity) getActivity()).removeFilterDismiss();
                    discard.setVisibility(View.VISIBLE);
                    snooze.setVisibility(View.GONE);

                    discard.setTranslationY((deltaY/4));

                } else {
                    ((MainActivity) getActivity()).colorCantSnooze();
                    snooze.setVisibility(View.VISIBLE);
                    discard.setVisibility(View.GONE);

                    /*
                    Snooze Card animation
                     */
                    snooze.setTranslationY((deltaY/4));
                    isMoved = true;
                }
                break;

        }

        root.invalidate();

        return true;

    }

    public void hideCardStatus() {
        discard.setVisibility(View.GONE);
        snooze.setVisibility(View.GONE);
    }

    public void showCardStatus() {
        discard.setVisibility(View.GONE);
        snooze.setVisibility(View.GONE);
    }

    /**
     * A non-negative delta below height / 3 plays the snooze animation. A negative delta whose
     * magnitude is below height / 3 plays the discard animation. Both reset Y first, and deltas at
     * or beyond the threshold do nothing.
     */
    public void cancelActionBounce(float deltaY, MyLinearLayout root) {


        if (deltaY >= 0 && deltaY < (height / 3)) {

            root.setY(originalY);
            root.startAnimation(animSnooze);


        } else if (Math.abs(deltaY) >= 0 && Math.abs(deltaY) < (height / 3)) {


            root.setY(originalY);
            root.startAnimation(animDiscard);
        }
    }


    @Override
    public void onResume() {

        // onActivityCreated runs before onResume, so a card looked up there by id is already set
        // when this check runs.
        if (contentCard != null) {
            loadFragView(l);
        }
        super.onResume();
    }

    public void cardDissmised(MyLinearLayout root) {

        snooze.setVisibility(View.GONE);
        discard.setVisibility(View.VISIBLE);

        // Moves the card from its place to twice the screen height upward, e.g. -3840 px at height
        // 1920, over 500 ms. fillAfter keeps it off screen once the animation ends.
        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -height * 2);
        animation.setDuration(500);
        animation.setFillAfter(true);


        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                discard.setVisibility(View.VISIBLE);
                snooze.setVisibility(View.GONE);

                // Places the discard indicator half a screen height above its parent's top for the
                // length of the fly-off.
                discard.setY(-(height / 2));
            }

            // On end, the card is deleted locally first, then the pager drops the current item,
            // and finally the server gets a "DIS" status.
            @Override
            public void onAnimationEnd(Animation animation) {

                /*
                Delete the card In the main Activity
                 */

                deleteCardSnzDis();
                ((MainActivity) getActivity()).removeCurrentItem();
                cardHandlin("DIS");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        root.startAnimation(animation);

    }

    int pos;
    float scale;
    ViewPager mainActivityPager;

    @Override
    public void onClick(View v) {

        if (isMoved == true) {

            v.getId();

        }
    }

    /**
     * Root-layout counterpart of actionPicLearn, with the same drag, bounce and dismiss rules but
     * no tap-to-open. On release it also starts UserDetails for result, with request code 1, when
     * the touched view's id is cardActionButtonIV. That can only happen if this listener is
     * attached to that view.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float Y, deltaY;


        Y = event.getRawY();
        deltaY =  Y - startMoveY;


        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:

                startMoveY = Y;

                isMoved = true;

                break;


            case MotionEvent.ACTION_UP:
                // The same release thresholds as actionPicLearn: beyond height / 3 downward plays
                // the discard animation, and beyond it upward dismisses the card.
                if (deltaY > height / 3) {

                    root.setY(originalY);
                    root.startAnimation(animDiscard);
                } else if (Math.abs(deltaY) > height / 3) {
                    cardDissmised(root);
                }

                if (deltaY < (height / 3) && deltaY > 4) {

                    cancelActionBounce(deltaY, root);
                } else if (Math.abs(deltaY) < (height / 3) && Math.abs(deltaY) > 4) {

                    cancelActionBounce(deltaY, root);
                }

                switch (v.getId()) {
                    case R.id.cardActionButtonIV:
                        Intent intent = new Intent(getActivity(), UserDetails.class);
                        intent.putExtra("POS", pos);
                        intent.putExtra("CUR_POS", pageCurrentPos);
                        intent.putExtra("SCALE", getArguments().getFloat("scale"));
                        intent.putExtra("CARD_FLAG", getArguments().getString("cardFlag"));
                        getActivity().startActivityForResult(intent, 1);

                        break;
                    default:
                        break;
                }

                isMoved = false;
                break;

            case MotionEvent.ACTION_CANCEL:
                root.setTranslationY(0);
                hideCardStatus();
                isMoved = false;
                break;

            case MotionEvent.ACTION_MOVE:


                if (deltaY > 5) {

                    root.setTranslationY(deltaY);


                }
                else if (Math.abs(deltaY) > 5) {

                    root.setTranslationY(deltaY);

                }

                if (deltaY < 0) {
                    ((MainActivity) getActivity()).removeFilterDismiss();
                    discard.setVisibility(View.VISIBLE);
                    snooze.setVisibility(View.GONE);

                    discard.setTranslationY((deltaY/4));

                } else {
                    ((MainActivity) getActivity()).colorCantSnooze();
                    snooze.setVisibility(View.VISIBLE);
                    discard.setVisibility(View.GONE);

                    /*
                    Snooze Card animation
                     */
                    snooze.setTranslationY((deltaY/4));
                    isMoved = true;
                }

                break;

        }

        root.invalidate();

        return true;

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The Realm instance is opened here, before onResume, so it exists while the view is
        // shown and a card is dismissed.
        RealmConfiguration myConfig = MyApplication.getInstance().getRealmConfiguration(getActivity());
        realm = Realm.getInstance(myConfig);

        String argCardId = getArguments().getString("cardId");
        // The argument id is used only when newInstance did not hand in the card, as after the
        // system recreates the fragment from its arguments.
        if (contentCard == null && argCardId != null) {
            contentCard = realm.where(RealmCard.class).equalTo("cardId", argCardId).findFirst();
        }

    }

    @Override
    public void onDestroyView() {
        // Setting realm to null makes deleteCardSnzDis return early if a server callback arrives
        // after the view is gone.
        if (realm != null) {
            realm.close();
            realm = null;
        }
        super.onDestroyView();
    }

    /*
Retrofit PrileDor API
 */

    private void cardHandlin(String cardStat) {

        // Posts the card id with a status code. A successful response whose action is "DIS" or
        // "SNZ" repeats the local delete. A failure is only logged, and the card already removed
        // locally is not restored.
        PrileDorAPI.PrileDorAPIService api = PrileDorAPI.getAPIService();

        api.postCardHandling(new CardStatus(CARD_ID, cardStat), new Callback<CardHandlin>() {
            @Override
            public void success(CardHandlin cardResponse, Response response) {

                Log.i("CARD HANDLIN", "This is the Card Id "+CARD_ID);



                if (cardResponse.getAction().equals("DIS") || cardResponse.getAction().equals("SNZ")) {

                    deleteCardSnzDis();

                }

            }

            @Override
            public void failure(RetrofitError error) {

                Log.d("CARD HANDLIN", error.toString());


            }
        });
    }

    /**
     * Delete Card in Realm
     */
    private void deleteCardSnzDis() {

        if (realm == null) {
            return;
        }
        // Looks the card up by CARD_ID instead of using contentCard. A second call after the card
        // is gone therefore finds nothing and does nothing.
        RealmCard cardToDelete = realm.where(RealmCard.class).equalTo("cardId", CARD_ID).findFirst();

        if (cardToDelete != null) {

            // If removal or commit throws, the transaction is cancelled so the Realm is not left
            // inside an open write.
            try {

                realm.beginTransaction();
                cardToDelete.removeFromRealm();
                realm.commitTransaction();

            } catch (Exception e) {

                e.printStackTrace();
                realm.cancelTransaction();
            }

        }
    }

}
