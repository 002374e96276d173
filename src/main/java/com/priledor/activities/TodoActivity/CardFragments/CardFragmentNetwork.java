/*
 * Shows one to-do card inside MainActivity's ViewPager and lets the user drag it vertically to
 * bounce it back or fling it away. The lifecycle order matters. onCreateView reads the arguments
 * and the display size. onActivityCreated opens the Realm and looks up the card by id if the field
 * is empty. onResume then fills the views from the card. The touch handlers on the card root and
 * on the picture share startMoveY and isMoved, and choose by drag distance whether to bounce,
 * dismiss or open details. A dismissal deletes the local Realm record, posts "DIS" to the server
 * and asks MainActivity to remove the page.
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

/**
 * Serves as the touch listener of the card root; its gesture logic mirrors actionPicLearn, which
 * handles touches on the card picture.
 */
public class CardFragmentNetwork extends Fragment implements  View.OnClickListener, View.OnTouchListener {

    /**
     * Set directly by newInstance, or looked up by id in onActivityCreated; loadFragView and
     * openCardContentDetails dereference it, so it must be resolved before onResume.
     */
    private RealmCard realmCard;
    /**
     * Display size in pixels, taken in onCreateView; height drives the height/3 swipe threshold
     * and the dismiss travel distance.
     */
    private int width, height;

    Animation animDiscard;
    Animation animSnooze;
    MyLinearLayout root;
    RelativeLayout snooze, discard;
    private TextView content_text_view;
    private static float CARDS_SWIPE_LENGTH = 250;
    private LinearLayout fragmentView;
    /**
     * Line count of the content text, measured after layout; it stays 0 if the layout could not be
     * read.
     */
    private int lines;
    private TextView read_more , textView01;
    /**
     * Opened in onActivityCreated and closed and nulled in onDestroyView; while it is null,
     * deleteCardSnzDis returns without doing anything.
     */
    private Realm realm;
    String cardFlag;
    /**
     * Filled in loadFragView and used as the key for both the local delete and the server request,
     * so those only work after onResume.
     */
    private String CARD_ID;
    int pos, pageCurrentPos;
    /**
     * originalY is never reassigned here, so setY(originalY) always puts the card back at y = 0 in
     * its parent.
     */
    private float originalX = 0, originalY = 0;
    float scale;
    /**
     * Raw screen Y recorded on ACTION_DOWN by both touch handlers; every later delta is measured
     * from it.
     */
    private float startMoveX = 0, startMoveY = 0;
    /**
     * Position, scale and flag go into the arguments and are read back in onCreateView. The card
     * itself is kept in the instance field; only its id goes into the bundle.
     */
    public static Fragment newInstance(MainActivity context, int pos, float scale, String cardFlag, RealmCard card)
    {
        Bundle b = new Bundle();
        b.putInt("pos", pos);
        b.putFloat("scale", scale);
        b.putString("cardFlag" , cardFlag);
        if (card != null) b.putString("cardId", card.getCardId());
        CardFragmentNetwork f = (CardFragmentNetwork)Fragment.instantiate(context, CardFragmentNetwork.class.getName(), b);
        f.realmCard = card;
        return f;
    }

    /**
     * These default to empty strings, so if reading the card throws, the views show blank text
     * rather than failing.
     */
    private String TITLE = "" , SUBTITLE = "" , CONTENT_INTRO = "" , CONTENT = "";
    ViewPager mainActivityPager ;
    /**
     * Set true on down and on downward moves, and reset to false on up and cancel.
     */
    boolean isMoved = false;
    private ImageView snoozeImageView;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With no parent container there is nothing to attach to, so no view is created.
        if (container == null) {
            return null;
        }

        // Example: a 1080x1920 screen gives height 1920, so the swipe threshold height/3 is 640 px
        // (integer division).
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        height = size.y;
        animSnooze = AnimationUtils.loadAnimation(getActivity(), R.anim.snooze_anim);
        animDiscard = AnimationUtils.loadAnimation(getActivity(), R.anim.dismiss_anim);

        fragmentView = (LinearLayout) inflater
                .inflate(R.layout.fragment_content, container, false);
        mainActivityPager = ((MainActivity) getActivity()).getViewPager();
        // A snapshot of the pager page at view creation; it is forwarded to the details and user
        // screens and is not updated when paging later.
        pageCurrentPos = mainActivityPager.getCurrentItem();
        cardFlag = getArguments().getString("cardFlag");
        scale = getArguments().getFloat("scale");
        pos = this.getArguments().getInt("pos");

        root = (MyLinearLayout) fragmentView.findViewById(R.id.root);
        // Gives each page's root a distinct tag, such as "MyFrag3" for pos 3, before applying the
        // scale from the arguments.
        root.setTag("MyFrag" + pos);
        root.setScaleBoth(scale);

        return fragmentView;
    }


    @SuppressWarnings("deprecation")
    private void loadFragView(LinearLayout fragmentView) {

        LinearLayout ll = fragmentView;
        TextView tv = (TextView) ll.findViewById(R.id.introTitle);

        // If any getter throws, the fields keep their previous values, which are empty strings the
        // first time.
        try
        {
            TITLE = realmCard.getTitle();
            SUBTITLE = realmCard.getSubtitle();
            CONTENT = realmCard.getContent();
            CONTENT_INTRO = realmCard.getContentIntro();
            CARD_ID = realmCard.getCardId();
        }
        catch (Exception es)
        {
            es.printStackTrace();
        }

        tv.setText(TITLE);
        TextView tvName = (TextView) ll.findViewById(R.id.introName);
        tvName.setText(SUBTITLE);
        TextView content_intro_text_view = (TextView) ll.findViewById(R.id.content_intro_text_view);
        content_intro_text_view.setText(CONTENT_INTRO);
        content_text_view = (TextView) ll.findViewById(R.id.content_text_view);
        content_text_view.setText(CONTENT);
        ImageView content_image_view = (ImageView)ll.findViewById(R.id.content_image_view);
        // The card's picture path is relative and gets the media base URL prepended.
        String picURL = Constants.MEDIA_URL + realmCard.getPicUrlMain();

        try
        {
            // Picasso shows the avatar while loading and also when the load fails.
            Picasso.with(getActivity())
                    .load(picURL)
                    .error(R.drawable.content_avatar)
                    .placeholder(R.drawable.content_avatar)
                    .into(content_image_view);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        // Touches on the picture are routed to actionPicLearn; it always returns true, so the
        // picture consumes the whole gesture.
        content_image_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return actionPicLearn(event);
            }
        });
        read_more = (TextView) ll.findViewById(R.id.read_more);
        textView01 = (TextView)ll.findViewById(R.id.cardTitleTV);


        // Posted so the count is read after the TextView has been laid out, because getLayout()
        // can be null before that. Example: 12 lines shows "read more" wired to the details
        // screen, while 9 or fewer hides it.
        content_text_view.post(new Runnable() {
            @Override
            public void run() {
                try
                {
                    lines = content_text_view.getLayout().getLineCount();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }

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
        // These indicators come from the activity's layout, not the fragment's, so all pages share
        // them; each resume hides them again.
        snooze = (RelativeLayout)getActivity().findViewById(R.id.rel_lay_snooze_item);
        discard = (RelativeLayout)getActivity().findViewById(R.id.rel_lay_discard_item);
        snooze.setVisibility(View.INVISIBLE);
        discard.setVisibility(View.INVISIBLE);


        ImageView btnDismiss = (ImageView)ll.findViewById(R.id.imageview5);

        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cardDissmised(root);
            }
        });
        root.setOnTouchListener(this);
        // The parent of the files directory is the app's data directory, so appending "/files/..."
        // points back inside the files directory.
        String filePath = getActivity().getApplicationContext().getFilesDir().getParentFile().getPath();

        Log.i("BANNER FILE PATH" , "this is the file path "+filePath);
        String bannerFile  = "" ;
        // Tips and tutorials use the content banner, and announcements and event invitations use
        // the events banner; any other code leaves the path empty.
        if(realmCard.getRealmCardType().getCode().equals("NETWORKINGTIP") || realmCard.getRealmCardType().getCode().equals("TUTORIAL"))
        {
            bannerFile = filePath + "/files/CONTENT_BANNER.png" ;
            Log.i("BANNER TO LOAD" , "this is the file path "+bannerFile);

        }
        else if(realmCard.getRealmCardType().getCode().equals("ANNOUNCEMENT") || realmCard.getRealmCardType().getCode().equals("EVENTINVITE"))
        {
            bannerFile = filePath + "/files/EVENTS_BANNER.png" ;
            Log.i("BANNER TO LOAD" , "this is the file path "+bannerFile);
        }

        File bannerFileObject = new File(bannerFile);
        ImageView content_card_banner = (ImageView)ll.findViewById(R.id.content_card_banner);


        // A card with status 0 gets a grayscale copy of the banner; any other status loads the
        // file in color through Picasso.
        if(realmCard.getCardStatus() == 0)
        {
            Drawable bannerDrawable = Drawable.createFromPath(bannerFile);
            content_card_banner.setImageDrawable(ColorStyle.convertToGrayscale(bannerDrawable));
        }
        else
        {
            try
            {
                Picasso.with(getActivity())
                        .load(bannerFileObject)
                        .into(content_card_banner);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
        // This is the same type-code-to-label mapping that openCardContentDetails uses for the
        // toolbar title.
        String cardTitle ;
        if(realmCard.getRealmCardType().getCode().equals("ANNOUNCEMENT"))
        {
            cardTitle = "Announcement";
        }
        else if(realmCard.getRealmCardType().getCode().equals("NETWORKINGTIP"))
        {
            cardTitle = "Networking Tip";
        }
        else if(realmCard.getRealmCardType().getCode().equals("EVENTINVITE"))
        {
            cardTitle = "Event Invitation";
        }
        else if(realmCard.getRealmCardType().getCode().equals("TUTORIAL"))
        {
            cardTitle = "Tutorial" ;
        }
        else
        {
            cardTitle = "Card Details";
        }
        textView01.setText(cardTitle);


    }

    /**
     * Passes the page position, the scale, the flag and the card id, with the id under both
     * "card_id" and "CARD_ID", plus a toolbar title chosen by card type.
     */
    private void openCardContentDetails() {


        Intent intent = new Intent(getActivity(), ContentCardDetails.class);
        intent.putExtra("POS", pos);
        intent.putExtra("CUR_POS", pageCurrentPos);
        intent.putExtra("SCALE", getArguments().getFloat("scale"));
        intent.putExtra("CARD_FLAG", getArguments().getString("cardFlag"));
        intent.putExtra("card_id", CARD_ID);
        intent.putExtra("CARD_ID", CARD_ID);
        if(realmCard.getRealmCardType().getCode().equals("ANNOUNCEMENT"))
        {
            intent.putExtra("toolbar_title" , "Announcement");
        }
        else if(realmCard.getRealmCardType().getCode().equals("NETWORKINGTIP"))
        {
            intent.putExtra("toolbar_title" , "Networking Tip");
        }
        else if(realmCard.getRealmCardType().getCode().equals("EVENTINVITE"))
        {
            intent.putExtra("toolbar_title" , "Event Invitation");
        }
        else if(realmCard.getRealmCardType().getCode().equals("TUTORIAL"))
        {
            intent.putExtra("toolbar_title" , "Tutorial");
        }
        else
        {
            intent.putExtra("toolbar_title" , "Card Details");
        }

        startActivity(intent);
    }
    /**
     * Handles picture touches by vertical drag distance. Past height/3 downward, the card resets
     * and plays the discard animation. Past height/3 upward, it is dismissed. Shorter drags of
     * more than 4 px bounce back. An exact zero delta opens the details.
     */
    public boolean actionPicLearn(MotionEvent event) {

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:

                //set a start point where I touched.
                startMoveY = event.getRawY();


                isMoved = true; // だれかがタッチした！
                break;
            case MotionEvent.ACTION_UP:
                // Positive y means the finger moved down. With height 1920: y = 700 resets and
                // animates, y = -700 dismisses, and y = 300 bounces with the snooze animation.
                float y = event.getRawY() - startMoveY;

                if (y > height / 3) {

                    /** カードをもとの位置に戻す **/
                    root.setY(originalY);
                    root.startAnimation(animDiscard);

                } else if (Math.abs(y) > height / 3) {

                    cardDissmised(root);
                }

                /** 画面の1/3未満なら、カードを跳ね返す **/
                if (y < height / 3 && y > 4) {
                    cancelActionBounce(y, root);

                } else if (Math.abs(y) < height / 3 && Math.abs(y) > 4) {
                    cancelActionBounce(y, root);
                }

                // Only a release at exactly the starting Y counts as a tap here.
                if (y == 0) {

                    openCardContentDetails();

                }

                isMoved = false; // もうだれもタッチしてない！

                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture snaps the card back and hides both indicators.
                root.setTranslationY(0);
                hideCardStatus();
                isMoved = false;
                break;

            case MotionEvent.ACTION_MOVE:

                // Together the two branches move the card only when |yM| > 5, so small jitter
                // leaves it in place.
                float yM = event.getRawY() - startMoveY;

                /******以下、カードを動かす処理*******/

                if(yM > 5)
                {
                    root.setTranslationY(yM);
                }
                else if (Math.abs(yM) > 5)
                {
                    root.setTranslationY(yM);
                }


                //Up

                if (yM < 0) {


                    ((MainActivity) getActivity()).removeFilterDismiss();

                    discard.setVisibility(View.VISIBLE);
                    snooze.setVisibility(View.GONE);

                    discard.setTranslationY(yM / 4);
                } else {

                    ((MainActivity) getActivity()).colorCantSnooze();

                    snooze.setVisibility(View.VISIBLE);
                    discard.setVisibility(View.GONE);

                    snooze.setTranslationY(yM / 4);


                    isMoved = true;
                }

                break;

        }

        // Returning true keeps this listener receiving the rest of the gesture after ACTION_DOWN.
        root.invalidate();
        return true;
    }


    /**
     * Clears both shared indicators so neither stays on screen after a cancelled drag.
     */
    public void hideCardStatus()
    {
        discard.setVisibility(View.GONE);
        snooze.setVisibility(View.GONE);
    }

    public void showCardStatus()
    {
        discard.setVisibility(View.GONE);
        snooze.setVisibility(View.GONE);
    }

    /**
     * Callers pass only |y| > 4 and below height/3. Non-negative y plays the snooze animation, and
     * negative y plays the discard animation, after resetting to originalY.
     */
    public void cancelActionBounce(float y, MyLinearLayout root)
    {

        if (y >= 0 && y < height / 3) {
            root.setY(originalY);
            root.startAnimation(animSnooze);

        } else if (Math.abs(y) >= 0 && Math.abs(y) < height / 3) {
            root.setY(originalY);
            root.startAnimation(animDiscard);
        }

    }

    /**
     * Runs after onActivityCreated, so realmCard has already been resolved when the view is
     * filled.
     */
    @Override
    public void onResume() {

        loadFragView(fragmentView);
        super.onResume();
    }


    /**
     * Slides the card up by twice the screen height over 500 ms (3840 px for height 1920), so it
     * ends fully off-screen. fillAfter keeps it there until the page is removed.
     */
    public void cardDissmised(final MyLinearLayout root) {
        snooze.setVisibility(View.GONE);
        discard.setVisibility(View.VISIBLE);

        TranslateAnimation ta = new TranslateAnimation(0, 0, 0, -height*2);
        ta.setDuration(500);
        ta.setFillAfter(true);
        ta.setAnimationListener(new Animation.AnimationListener() {


            @Override
            public void onAnimationStart(Animation animation) {

                discard.setVisibility(View.VISIBLE);
                snooze.setVisibility(View.GONE);
                // Places the discard indicator half a screen above its parent's top while the card
                // flies out.
                discard.setY(-(int) (height/2));
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                ////////*** CALL CARD HANDLIN FOR DISCARD ***///////

                deleteCardSnzDis();
                cardHandlin("DIS");
                ((MainActivity) getActivity()).removeCurrentItem();


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        root.startAnimation(ta);


    }

    @Override
    public void onClick(View v) {

        if (isMoved) {
            v.getId();
        }

    }

    /**
     * Same drag rules as actionPicLearn, but a release never opens the details. A release on the
     * action button view opens UserDetails instead.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:

                //set a start point where I touched.
                startMoveY = event.getRawY();

                isMoved = true; // だれかがタッチした！
                break;
            case MotionEvent.ACTION_UP:
                float y = event.getRawY() - startMoveY;

                if (y > height / 3) {

                    /** カードをもとの位置に戻す **/
                    root.setY(originalY);

                    root.startAnimation(animDiscard);

                } else if (Math.abs(y) > height / 3) {
                    cardDissmised(root);
                }

                /** 画面の1/3未満なら、カードを跳ね返す **/
                if (y < height / 3 && y > 4) {
                    cancelActionBounce(y, root);

                } else if (Math.abs(y) < height / 3 && Math.abs(y) > 4) {
                    cancelActionBounce(y, root);
                }


                // Started through the activity with request code 1, so the result comes back to
                // the activity, not to this fragment.
                if (v.getId()==R.id.cardActionButtonIV) {

                    Intent intent = new Intent(getActivity(), UserDetails.class);
                    intent.putExtra("POS", pos);
                    intent.putExtra("CUR_POS", pageCurrentPos);
                    intent.putExtra("SCALE", getArguments().getFloat("scale"));
                    intent.putExtra("CARD_FLAG", getArguments().getString("cardFlag"));
                    getActivity().startActivityForResult(intent, 1);

                }

                isMoved = false; // もうだれもタッチしてない！

                break;

            case MotionEvent.ACTION_CANCEL:
                root.setTranslationY(0);
                hideCardStatus();
                isMoved = false;
                break;

            case MotionEvent.ACTION_MOVE:

                float yM = event.getRawY() - startMoveY;

                /******以下、カードを動かす処理*******/

                if(yM > 5)
                {
                    root.setTranslationY(yM);
                }
                else if (Math.abs(yM) > 5)
                {
                    root.setTranslationY(yM);
                }

                if (yM < 0) {
                    /**Do the dismiss stuff **/

                    ((MainActivity) getActivity()).removeFilterDismiss();

                    discard.setVisibility(View.VISIBLE);
                    snooze.setVisibility(View.GONE);

                    discard.setTranslationY(yM / 4);
                } else {
                    /**Do the snooze stuff **/

                    ((MainActivity) getActivity()).colorCantSnooze();

                    snooze.setVisibility(View.VISIBLE);
                    discard.setVisibility(View.GONE);

                    snooze.setTranslationY(yM / 4);




                    isMoved = true;
                }

                break;

        }

        root.invalidate();
        return true;
    }

    /**
     * Removes the record with CARD_ID from Realm. It returns at once once the view is destroyed,
     * and finding no record (already deleted) is harmless.
     */
    private void deleteCardSnzDis() {
        if (realm == null) {
            return;
        }

        RealmCard cardsDelete = realm.where(RealmCard.class).equalTo("cardId", CARD_ID).findFirst();

        if(cardsDelete != null)
        {
            try {
                realm.beginTransaction();
                cardsDelete.removeFromRealm();
                realm.commitTransaction();
            }
            catch(Exception es)
            {
                es.printStackTrace();
                // Rolls back the open transaction so the Realm is not left mid-write after a
                // failed delete.
                realm.cancelTransaction();
            }
        }


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The Realm is opened with the app-wide configuration and stays open for this view's life.
        RealmConfiguration myConfig = MyApplication.getInstance().getRealmConfiguration(getActivity());
        realm = Realm.getInstance(myConfig);
        String cardId = getArguments().getString("cardId");
        // When the system re-creates the fragment from its arguments, the instance field starts
        // null, so the card is reloaded by the saved id.
        if (realmCard == null && cardId != null) {
            realmCard = realm.where(RealmCard.class).equalTo("cardId", cardId).findFirst();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling after close makes later callbacks, such as a late server response, skip the
        // local delete.
        if (realm != null) {
            realm.close();
            realm = null;
        }
    }

    /**
     * Posts the card id and the action code (e.g. "DIS") asynchronously; a failure is only logged
     * and the local state is not restored.
     */
    private void cardHandlin(String cardStat)
    {

        PrileDorAPI.PrileDorAPIService api = PrileDorAPI.getAPIService();

        api.postCardHandling(new CardStatus(CARD_ID , cardStat), new Callback<CardHandlin>() {
            @Override
            public void success(CardHandlin cardResponse, Response response) {

                Log.i("CARD HANDLIN" , "This is the Card Id "+CARD_ID);
                // Only a server-confirmed "DIS" or "SNZ" triggers the local delete; any other
                // action leaves the record in place.
                if (cardResponse.getAction().equals("DIS") || cardResponse.getAction().equals("SNZ") )
                {

                    deleteCardSnzDis();

                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("CARD HANDLIN", error.toString());
            }
        });
    }
}
