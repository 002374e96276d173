/*
 * Shows one content card (title, subtitle, intro, body, picture and a type banner) as a page of
 * MainActivity's ViewPager, and lets the user swipe it down to snooze it or up to dismiss it. The
 * card comes from Realm: newInstance can hand it in directly, and otherwise loadFragView looks it
 * up by the id kept in the arguments, using the Realm instance opened in onActivityCreated and
 * closed in onDestroyView. Views are inflated in onCreateView but filled only in onResume, so data
 * binding and listener setup run again on every resume. Touches on the card root and on its
 * picture share startMoveY and the snooze and dismiss flags. A release past a third of the screen
 * height runs an exit animation, and its end deletes the local card, posts the new status to the
 * server and asks MainActivity to drop the page.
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
import com.priledor.model.PrileDorAPI;
import com.priledor.model.REALM_Model.Card.RealmCard;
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
 * Acts as its own touch listener for the card root, and as a click listener that is not registered
 * with any view in this class.
 */
public class CardFragmentNetworkingTip extends Fragment implements View.OnClickListener, View.OnTouchListener{

    private TextView content_text_view;
    private TextView read_more;
    private int lines;

    /**
     * Screen height in pixels, read in onCreateView; height / 3 is the swipe distance that
     * triggers snooze or dismiss, and height * 2 is how far the exit animations travel.
     */
    private int height;
    private int width;
    /**
     * Both stay 0, so root.setY(originalY) puts the card's top back at y 0 of its parent.
     */
    private float originalX = 0;
    private float originalY = 0;

    /**
     * Raw screen Y recorded on ACTION_DOWN by either touch handler; each later event measures
     * deltaY from it, positive downwards.
     */
    private float startMoveX = 0;
    private float startMoveY = 0;

    /**
     * Status indicators looked up in the hosting activity's layout rather than this fragment's, so
     * all card pages work on the same two views.
     */
    RelativeLayout snooze, discard;
    /**
     * Set on ACTION_DOWN and on downward moves, and cleared on release or cancel; onClick only
     * looks at the view id while it is true.
     */
    boolean isMoved = false;

    Animation animSnooze, animDiscard;

    String cardFlag;

    /**
     * pos is this page's index from the arguments; pageCurrentPos is the pager's current item at
     * the moment the view was created.
     */
    int pos,pageCurrentPos;

    ViewPager mainActivityPager;
    float scale;
    MyLinearLayout root;

    /**
     * Mirrors the last value passed to setMenuVisibility; moves and releases change nothing while
     * it is false, only ACTION_DOWN and ACTION_CANCEL still act.
     */
    private boolean cardVisible;
    /**
     * Both start false and are read from the card type's settings in loadFragView; they decide
     * whether a swipe completes or the card bounces back.
     */
    private boolean cardSnooze;
    private boolean cardDismiss;

    private ImageView snoozeImageView;
    private LinearLayout l;

    static private float CARDS_SWIPE_LENGTH = 250.0f;
    private RealmCard realmCard;
    private Realm realm;
    private String CARD_ID;

    /**
     * Stores pos, scale, cardFlag and the card id in the arguments. card must not be null, because
     * its id is read here.
     */
    public static Fragment newInstance(MainActivity context, int pos, float scale, String cardFlag, RealmCard card) {
        Bundle b = new Bundle();
        b.putInt("pos", pos);
        b.putFloat("scale", scale);
        b.putString("cardFlag", cardFlag);
        b.putString("cardId", card.getCardId());
        CardFragmentNetworkingTip fi = (CardFragmentNetworkingTip) Fragment.instantiate(context, CardFragmentNetworkingTip.class.getName(), b);
        // The card is kept in a field rather than in the arguments Bundle. Only its id is stored
        // there, so the card can be looked up again when the fragment is recreated.
        fi.realmCard = card;
        return fi;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a parent container no view is built, and loadFragView later gets a null layout.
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

        l = (LinearLayout) inflater.inflate(R.layout.fragment_content, container, false);

        // The host activity must be a MainActivity, since this cast and the later
        // removeCurrentItem and colour calls depend on it.
        mainActivityPager = ((MainActivity) getActivity()).getViewPager();
        pageCurrentPos = mainActivityPager.getCurrentItem();

        cardFlag = getArguments().getString("cardFlag");
        scale = getArguments().getFloat("scale");
        pos = this.getArguments().getInt("pos");

        root = (MyLinearLayout) l.findViewById(R.id.root);
        // Tags the root with its page index, e.g. pos 3 gives "MyFrag3".
        root.setTag("MyFrag" + pos);
        root.setScaleBoth(scale);

        return l;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            this.cardVisible = true;
        } else {
            this.cardVisible = false;
        }
    }

    /**
     * Defaults of "" leave the TextViews empty when a Realm field is null; PICTURE_URL stays null
     * and is passed to the details screen as it is.
     */
    private String TITLE = "";
    private String SUBTITLE = "";
    private String CONTENT_INTRO = "";
    private String CONTENT = "";
    private String PICTURE_URL;

    /**
     * Binds the card's data to the layout and wires the read-more link, the dismiss button, the
     * banner and the touch listeners. Because onResume calls it, everything here runs again each
     * time the page resumes.
     */
    private void loadFragView(final LinearLayout l) {

        TextView tv = (TextView) l.findViewById(R.id.introTitle);

        // A recreated fragment has no card in its field, so it re-reads it by id; this needs the
        // Realm opened in onActivityCreated, which runs before onResume.
        if (realmCard == null) {
            realmCard = realm.where(RealmCard.class).equalTo("cardId", getArguments().getString("cardId")).findFirst();
        }

        // An exception here is only printed, so any fields not yet read keep their earlier values.
        try{
            CARD_ID = realmCard.getCardId();
            if(realmCard.getTitle() != null)
                TITLE = realmCard.getTitle();
            if(realmCard.getSubtitle() != null)
                SUBTITLE = realmCard.getSubtitle();
            if(realmCard.getContent() != null)
                CONTENT = realmCard.getContent();
            if(realmCard.getContentIntro() != null)
                CONTENT_INTRO = realmCard.getContentIntro();
            if(realmCard.getPicUrlMain() != null)
                PICTURE_URL = realmCard.getPicUrlMain();
        }catch (Exception e){
            e.printStackTrace();
        }

        // The first entry of the type's settings list alone decides whether snooze and dismiss are
        // allowed. Without settings both flags keep their values, false at first.
        if (realmCard.getRealmCardType().getSettings() != null && !realmCard.getRealmCardType().getSettings().isEmpty()) {
            cardSnooze = ((RealmCardSetting) realmCard.getRealmCardType().getSettings().get(0)).isSnooze();
            cardDismiss = ((RealmCardSetting) realmCard.getRealmCardType().getSettings().get(0)).isDismiss();
        }

        tv.setText(TITLE);
        TextView tvName = (TextView) l.findViewById(R.id.introName);
        tvName.setText(SUBTITLE);
        TextView content_intro_text_view= (TextView) l.findViewById(R.id.content_intro_text_view);
        content_intro_text_view.setText(CONTENT_INTRO);
        content_text_view = (TextView) l.findViewById(R.id.content_text_view);
        content_text_view.setText(CONTENT);

        ImageView content_image_view = (ImageView) l.findViewById(R.id.content_image_view);
        // The stored picture path is appended to the media base URL; Picasso shows content_avatar
        // while loading and again if the load fails.
        String picURL = Constants.MEDIA_URL+realmCard.getPicUrlMain();
        try {
            Picasso.with(getActivity())
                    .load(picURL)
                    .error(R.drawable.content_avatar)
                    .placeholder(R.drawable.content_avatar)
                    .into(content_image_view);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Touches on the picture run the same swipe handling as the card root, and returning true
        // consumes the whole gesture for the image.
        content_image_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return actionPicLearn(event);
            }
        });

        read_more = (TextView) l.findViewById(R.id.read_more);

        textView01 = (TextView) l.findViewById(R.id.cardTitleTV);
        // Posting delays the line count until after layout, when getLayout() is no longer null;
        // before that the call throws, the error is printed and lines keeps its old value (0 at
        // first). More than 9 lines shows the read-more link, which opens the details screen.
        content_text_view.post(new Runnable() {
            @Override
            public void run() {
                try {
                    lines = content_text_view.getLayout().getLineCount();
                }
                catch(Exception e){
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
                }else {
                    read_more.setVisibility(View.GONE);
                }
            }
        });
        snooze = (RelativeLayout) getActivity().findViewById(R.id.rel_lay_snooze_item);
        discard = (RelativeLayout) getActivity().findViewById(R.id.rel_lay_discard_item);
        // Both indicators start hidden and appear only once a move gives them a direction.
        snooze.setVisibility(View.INVISIBLE);
        discard.setVisibility(View.INVISIBLE);

        // The close button starts the dismiss animation straight away, without checking any swipe
        // distance.
        ImageView btnDismiss = (ImageView) l.findViewById(R.id.imageview5);
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardDissmised(root);
            }
        });

        root.setOnTouchListener(this);

        // The parent of the files directory with "/files/..." appended points back into the files
        // directory. Type codes NETWORKINGTIP, TUTORIAL and ARTICLE use the content banner,
        // ANNOUNCEMENT and EVENTINVITE use the events banner, and any other code leaves bannerFile
        // empty. getCode() must not be null, because equals is called on it.
        String filePath = getActivity().getApplicationContext().getFilesDir().getParentFile().getPath();
        Log.i("BANNER FILE PATH", "this is the file path "+filePath);
        String bannerFile = "";
        if (realmCard.getRealmCardType().getCode().equals("NETWORKINGTIP") || realmCard.getRealmCardType().getCode().equals("TUTORIAL") || realmCard.getRealmCardType().getCode().equals("ARTICLE")){
            bannerFile = filePath + "/files/CONTENT_BANNER.png";
            Log.i("BANNER TO LOAD", "this is the file path "+bannerFile);
        } else if (realmCard.getRealmCardType().getCode().equals("ANNOUNCEMENT") || realmCard.getRealmCardType().getCode().equals("EVENTINVITE")){
            bannerFile = filePath + "/files/EVENTS_BANNER.png";
            Log.i("BANNER TO LOAD", "this is the file path "+bannerFile);
        }

        String name = realmCard.getRealmCardType().getName();
        textView01.setText(name);
        File f = new File(bannerFile);
        ImageView content_card_banner = (ImageView)l.findViewById(R.id.content_card_banner);
        // Cards with status 0 get a grayscale banner
        if (realmCard.getCardStatus()==0) {
            Drawable d = Drawable.createFromPath(bannerFile);
            content_card_banner.setImageDrawable(ColorStyle.convertToGrayscale(d));
        } else{
            try {
                Picasso.with(getActivity()).load(f).into(content_card_banner);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the full card screen. The card id goes under both "card_id" and "CARD_ID", and the
     * toolbar title is chosen from the type code; ARTICLE and unknown codes get "Card Details".
     */
    private void openCardContentDetails(){

        Intent intent = new Intent(getActivity(), ContentCardDetails.class);
        intent.putExtra("POS", pos);
        intent.putExtra("CUR_POS", pageCurrentPos);
        // Scale and flag are read again from the arguments, which hold the same values as the
        // fields.
        intent.putExtra("SCALE", this.getArguments().getFloat("scale"));
        intent.putExtra("CARD_FLAG", this.getArguments().getString("cardFlag"));
        intent.putExtra("card_id", CARD_ID);
        intent.putExtra("CARD_ID", CARD_ID);
        intent.putExtra("PICTURE_URL", PICTURE_URL);

        if (realmCard.getRealmCardType().getCode().equals("ANNOUNCEMENT")){
            intent.putExtra("toolbar_title", "Announcement");
        }else if (realmCard.getRealmCardType().getCode().equals("NETWORKINGTIP")){
            intent.putExtra("toolbar_title", "Networking Tip");
        }else if (realmCard.getRealmCardType().getCode().equals("EVENTINVITE")){
            intent.putExtra("toolbar_title", "Event Invitation");
        }else if (realmCard.getRealmCardType().getCode().equals("TUTORIAL")){
            intent.putExtra("toolbar_title", "Tutorial");
        }else {
            intent.putExtra("toolbar_title", "Card Details");
        }
        startActivity(intent);
    }
    private TextView textView01;
    /**
     * Swipe handling for the card picture. It matches onTouch except that a confirmed snooze first
     * calls removeFilterSnooze, and a release with deltaY exactly 0 (a tap that never moved) opens
     * the details screen.
     */
    public boolean actionPicLearn(MotionEvent event) {
        float Y = event.getRawY();
        float deltaY = Y - startMoveY;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                startMoveY = Y;
                isMoved = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (cardVisible) {
                    // Together the two branches move the card whenever |deltaY| > 5, so jitter of
                    // 5 px or less is ignored; e.g. deltaY -8 fails the first test and passes the
                    // second.
                    if (deltaY > 5) {
                        root.setTranslationY(deltaY);
                    } else if (Math.abs(deltaY) > 5) {
                        root.setTranslationY(deltaY);
                    }
                    // A negative delta means an upward drag toward dismiss, and zero or positive
                    // means snooze. The indicator follows at a quarter of the finger distance,
                    // e.g. deltaY -200 moves discard by -50.
                    if (deltaY < 0) {
                        if (cardDismiss){
                            ((MainActivity) getActivity()).removeFilterDismiss();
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
                        if (!cardSnooze) {
                            ((MainActivity) getActivity()).colorCantSnooze();
                            snooze.setVisibility(View.VISIBLE);
                            discard.setVisibility(View.GONE);
                            snooze.setTranslationY(deltaY / 4);
                        } else {
                            ((MainActivity) getActivity()).removeFilterSnooze();
                            snooze.setVisibility(View.VISIBLE);
                            discard.setVisibility(View.GONE);
                            snooze.setTranslationY(deltaY / 4);
                        }
                        // Only the downward branch sets isMoved again during a move.
                        isMoved = true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture puts the card back and hides both indicators.
                root.setTranslationY(0);
                hideCardStatus();
                isMoved = false;
                break;
            case MotionEvent.ACTION_UP:
                if(cardVisible) {
                    // height / 3 is integer division, e.g. 1920 gives 640. A drag down of 700
                    // snoozes when allowed and otherwise bounces back. Everything else, including
                    // any upward drag, falls to the dismiss branch, which only completes when
                    // |deltaY| > 640, e.g. -700.
                    if (deltaY > height / 3) {
                        if(cardSnooze) {
                            ((MainActivity) getActivity()).removeFilterSnooze();
                            cardSnoozed(root);
                        } else {
                            root.setY(originalY);
                            cancelActionBounce(deltaY, root);
                            ((MainActivity) getActivity()).colorCantSnooze();
                        }
                    } else {
                        if(cardDismiss) {
                            ((MainActivity) getActivity()).removeFilterDismiss();
                            if (Math.abs(deltaY) > height / 3) {
                                cardDissmised(root);
                            }
                        } else {
                            ((MainActivity) getActivity()).colorCantDismiss();
                            root.setY(originalY);
                            cancelActionBounce(deltaY, root);
                        }
                    }

                    // Partial drags bounce back: deltaY 300 plays the snooze bounce and -300 the
                    // dismiss bounce. Drags of 4 px or less, or past the threshold, do not bounce
                    // here.
                    if (deltaY < height / 3 && deltaY > 4) {
                        cancelActionBounce(deltaY, root);
                    } else if (Math.abs(deltaY) < height / 3 && Math.abs(deltaY) > 4) {
                        cancelActionBounce(deltaY, root);
                    }
                    if (deltaY == 0){
                        openCardContentDetails();
                    }
                    isMoved = false;
                }
                break;
        }
        root.invalidate();

        return true;
    }

    /**
     * Slides the card down by twice the screen height in 500 ms, and fill-after keeps it off
     * screen. When the animation ends, the card is deleted locally, "SNZ" is posted and
     * MainActivity drops the page, in that order, while realm and CARD_ID are still set.
     */
    public void cardSnoozed(final MyLinearLayout root) {
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, height*2);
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
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                deleteCardSnzDis();
                cardHandlin("SNZ");
                ((MainActivity) getActivity()).removeCurrentItem();

            }
        });
        root.startAnimation(animation);
    }


    /**
     * Hides both indicators completely (GONE).
     */
    public void hideCardStatus() {
        discard.setVisibility(View.GONE);
        snooze.setVisibility(View.GONE);
    }

    public void showCardStatus() {
        discard.setVisibility(View.VISIBLE);
        snooze.setVisibility(View.VISIBLE);
    }

    /**
     * Picks the bounce by sign: a deltaY in [0, height / 3) plays animSnooze, and a negative
     * deltaY with |deltaY| < height / 3 plays animDiscard. Larger distances play nothing. The
     * card's Y is reset before the animation starts.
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
    @Override
    public void onResume() {
        // The layout is filled before super.onResume(), and on every resume, so the views show the
        // card as read at that moment.
        loadFragView(l);
        super.onResume();
    }

    /**
     * Mirror of cardSnoozed: slides the card up by twice the screen height, places the discard
     * indicator at -height / 2 and posts "DIS" when the animation ends.
     */
    public void cardDissmised(final MyLinearLayout root) {

        snooze.setVisibility(View.GONE);
        discard.setVisibility(View.VISIBLE);

        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -height*2);
        animation.setDuration(500);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                discard.setVisibility(View.VISIBLE);
                snooze.setVisibility(View.GONE);
                discard.setY(-height/2);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                deleteCardSnzDis();
                cardHandlin("DIS");
                ((MainActivity) getActivity()).removeCurrentItem();

            }
        });
        root.startAnimation(animation);

    }

    @Override
    public void onClick(View v) {
        if (isMoved) {
            switch (v.getId()) {
                case R.id.cardActionButtonIV:

                    break;
            }

        }
    }

    /**
     * Swipe handling for the card root, with the same thresholds as actionPicLearn. It differs in
     * two ways: a confirmed snooze skips removeFilterSnooze, and instead of the tap check it opens
     * the details screen when the touched view's id is cardActionButtonIV.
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
            case MotionEvent.ACTION_MOVE:
                if(cardVisible) {
                    if (deltaY > 5) {
                        root.setTranslationY(deltaY);
                    } else if (Math.abs(deltaY) > 5) {
                        root.setTranslationY(deltaY);
                    }
                    if (deltaY < 0) {
                        if (cardDismiss){
                            ((MainActivity) getActivity()).removeFilterDismiss();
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
                        if (!cardSnooze) {
                            ((MainActivity) getActivity()).colorCantSnooze();
                            snooze.setVisibility(View.VISIBLE);
                            discard.setVisibility(View.GONE);
                            snooze.setTranslationY(deltaY / 4);
                        } else {
                            ((MainActivity) getActivity()).removeFilterSnooze();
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
                hideCardStatus();
                isMoved = false;
                break;
            case MotionEvent.ACTION_UP:
                if(cardVisible) {
                    if (deltaY > height / 3) {
                        if(cardSnooze) {
                            cardSnoozed(root);
                        } else {
                            root.setY(originalY);
                            cancelActionBounce(deltaY, root);
                            ((MainActivity) getActivity()).colorCantSnooze();
                        }
                    } else {
                        if(cardDismiss) {
                            ((MainActivity) getActivity()).removeFilterDismiss();
                            if (Math.abs(deltaY) > height / 3) {
                                cardDissmised(root);
                            }
                        } else {
                            ((MainActivity) getActivity()).colorCantDismiss();
                            root.setY(originalY);
                            cancelActionBounce(deltaY, root);
                        }
                    }

                    if (deltaY < height / 3 && deltaY > 4) {
                        cancelActionBounce(deltaY, root);
                    } else if (Math.abs(deltaY) < height / 3 && Math.abs(deltaY) > 4) {
                        cancelActionBounce(deltaY, root);
                    }
                    switch (view.getId()) {
                        case R.id.cardActionButtonIV:
                            openCardContentDetails();
                            break;
                    }
                    isMoved = false;
                }
                break;
        }
        root.invalidate();
        return true;
    }

    /**
     * Removes the card with CARD_ID from the local Realm inside a transaction, and cancels the
     * transaction if the removal throws. It does nothing once onDestroyView has cleared realm.
     * When the server's reply calls it a second time, findFirst returns null and nothing happens.
     */
    private void deleteCardSnzDis(){
        if (realm == null) {
            return;
        }
        RealmCard cardToDelete = realm.where(RealmCard.class).equalTo("cardId", CARD_ID).findFirst();
        if (cardToDelete!=null) {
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

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RealmConfiguration myConfig = MyApplication.getInstance().getRealmConfiguration(getActivity());
        realm = Realm.getInstance(myConfig);
    }

    /**
     * Closing and nulling the Realm here makes later network callbacks skip the local delete
     * instead of using a closed instance.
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
     * Sends the card id and its new status ("SNZ" or "DIS") asynchronously through the Retrofit
     * service. If the server reply's action is DIS or SNZ, the local delete is repeated. The card
     * has already been deleted locally by then, so a failure is only logged.
     */
    private void cardHandlin(String cardStat){
        PrileDorAPI.PrileDorAPIService api = PrileDorAPI.getAPIService();
        CardStatus cardStatus = new CardStatus(CARD_ID,cardStat);
        api.postCardHandling(cardStatus, new Callback<CardHandlin>() {
            @Override
            public void success(CardHandlin cardResponse, Response response) {
                Log.i("CARD HANDLIN", "This is the Card Id "+CARD_ID);
                if (cardResponse.getAction().equals("DIS") || cardResponse.getAction().equals("SNZ")){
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
