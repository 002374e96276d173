/*
 * Shows one card from the local Realm database as a page of the main activity's ViewPager, and
 * lets the user drag it down to snooze or up to dismiss when the card type allows it. newInstance
 * stores the arguments, onCreateView inflates the layout and reads the screen size,
 * onActivityCreated opens Realm and finds the card by id if needed, and onResume fills the views
 * through loadFragView. On release, the touch handlers either bounce the card back or animate it
 * off screen. After the off-screen animation the card's local record is deleted, its status is
 * posted to the server and MainActivity removes the page. The snooze and discard indicators belong
 * to the activity, so all pages share them; the Realm instance is closed in onDestroyView.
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

public class CardFragmentContent extends Fragment implements View.OnClickListener, View.OnTouchListener {
	/**
	 * Copied from realmCard in loadFragView and used as the key for the local delete, the server
	 * post and the details screen; it stays null when there is no card.
	 */
	private String CARD_ID;
	/**
	 * These text fields start empty so that setText gets "" when the card or one of its fields is
	 * null.
	 */
	private String TITLE = "";
	private String SUBTITLE = "";
	private String CONTENT_INTRO = "";
	private String CONTENT = "";
	/**
	 * Relative picture path, appended to Constants.MEDIA_URL for the image request and passed on
	 * to the details screen.
	 */
	private String PICTURE_URL;	
	private ImageView snoozeImageView;	
	private TextView textView01;
	private TextView content_text_view;
	/**
	 * Screen size in pixels from onCreateView; height/3 is the release threshold, e.g. a 1920 px
	 * tall screen gives 640 px.
	 */
	private int height;
	private int width;
	private TextView read_more;
	/**
	 * Line count of the content text, measured after layout; more than 9 shows the read-more link.
	 */
	private int lines;
	private LinearLayout fragmentLayout;
	private static float CARDS_SWIPE_LENGTH = 250;

	/**
	 * Never assigned in this class, so the bounce-back calls to setY move the card to y = 0 in its
	 * parent.
	 */
	private float originalX = 0;
	private float originalY = 0;
	/**
	 * Raw screen Y saved at ACTION_DOWN by both touch handlers; every later event measures movedY
	 * from it.
	 */
	private float startMoveX = 0;
	private float startMoveY = 0;
	boolean isMoved = false;
	

	MyLinearLayout root;
	/**
	 * Found through the activity rather than this fragment's layout, so every page moves and hides
	 * the same two indicator views.
	 */
	RelativeLayout snooze, discard;
	Animation animSnooze,animDiscard;
	ViewPager mainActivityPager;
	
	/**
	 * pageCurrentPos is the pager's current item when the view was created; it is passed to the
	 * details screen as CUR_POS.
	 */
	int pageCurrentPos, pos;	
	private Realm realm;

	/**
	 * cardVisible follows setMenuVisibility, which the pager adapter uses to mark the shown page;
	 * drags are ignored while it is false. cardSnooze and cardDismiss come from the card type's
	 * first settings entry and default to false.
	 */
	private boolean cardVisible, cardSnooze, cardDismiss;
	private RealmCard realmCard;
	
	String cardFlag;
	float scale;
	/**
	 * pos, scale, cardFlag and the card id go into the arguments Bundle, so they survive the
	 * fragment being recreated; realmCard is set on the field and looked up again by that id.
	 */
	public static Fragment newInstance(MainActivity context, int pos,
			float scale, String cardFlag, RealmCard cards) {

		Bundle b = new Bundle();
		b.putInt("pos", pos);
		b.putFloat("scale", scale);
		b.putString("cardFlag", cardFlag);
		// A null card stores no id, so a recreated fragment keeps realmCard null, shows empty
		// texts and skips the banner.
		if (cards != null) b.putString("cardId", cards.getCardId());

		CardFragmentContent f = (CardFragmentContent) Fragment.instantiate(
				context, CardFragmentContent.class.getName(), b);	
		
		// realmCard is not in the Bundle, so it is lost when the system recreates the fragment;
		// onActivityCreated queries it again by cardId.
		f.realmCard = cards;

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Without a parent container the fragment builds no view.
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
		

		fragmentLayout = (LinearLayout) inflater.inflate(R.layout.fragment_content, container, false);
		// The host must be MainActivity, or this cast throws.
		mainActivityPager = ((MainActivity) getActivity()).getViewPager();
				
		pageCurrentPos = mainActivityPager.getCurrentItem();

		cardFlag = (String) getArguments().getString("cardFlag");
		scale = getArguments().getFloat("scale");
		pos = getArguments().getInt("pos");
		root = (MyLinearLayout) fragmentLayout.findViewById(R.id.root);
		// The tag is built from the position, e.g. pos 3 gives "MyFrag3".
		root.setTag("MyFrag" + this.pos);
		root.setScaleBoth(this.scale);

		return fragmentLayout;
	}
	
	/**
	 * The pager adapter calls this with true for the current page and false for the others, which
	 * switches touch handling on and off through cardVisible.
	 */
	public void setMenuVisibility(final boolean visible) {
		super.setMenuVisibility(visible);
		if (visible) {
			cardVisible = true;
		}else{
			cardVisible = false;
		}	
		
	}
	
	/**
	 * Runs on every onResume, so texts, images and listeners are applied again each time the page
	 * comes back. A null card field keeps the text field's earlier value.
	 */
	private void loadFragView(final LinearLayout fragmentLayout){
		
		TextView tvIntroTitle = (TextView) fragmentLayout.findViewById(R.id.introTitle);
		if (realmCard != null) {
			CARD_ID = realmCard.getCardId();
			if (realmCard.getTitle() != null) {
				TITLE = realmCard.getTitle();
			}
			if (realmCard.getSubtitle() != null) {
				SUBTITLE = realmCard.getSubtitle();
			}
			if (realmCard.getContent() != null) {
				CONTENT = realmCard.getContent();
			}
			if (realmCard.getContentIntro() != null) {
				CONTENT_INTRO = realmCard.getContentIntro();
			}
			if (realmCard.getPicUrlMain() != null) {
				PICTURE_URL = realmCard.getPicUrlMain();
			}
			
			// Only the first settings entry counts; a null or empty list leaves both flags false,
			// so every drag bounces back.
			if (realmCard.getRealmCardType().getSettings() != null
					&& !realmCard.getRealmCardType().getSettings().isEmpty()) {
				cardSnooze = realmCard.getRealmCardType().getSettings().get(0).isSnooze();
				cardDismiss = realmCard.getRealmCardType().getSettings().get(0).isDismiss();
			}
			
		}

		tvIntroTitle.setText(TITLE);

		TextView tvName = (TextView) fragmentLayout.findViewById(R.id.introName);
		tvName.setText(SUBTITLE);

		TextView content_intro_text_view = (TextView) fragmentLayout.findViewById(R.id.content_intro_text_view);
		content_intro_text_view.setText(CONTENT_INTRO);

		content_text_view = (TextView) fragmentLayout.findViewById(R.id.content_text_view);
		content_text_view.setText(CONTENT);

		ImageView content_image_view = (ImageView) fragmentLayout.findViewById(R.id.content_image_view);		
		String Url = Constants.MEDIA_URL + PICTURE_URL;

		// Errors while starting the image load are only logged; the view keeps whatever it showed
		// before.
		try {
			Picasso.with(getActivity()).load(Url)
					.error(R.drawable.content_avatar)
					.placeholder(R.drawable.content_avatar)
					.into(content_image_view);

		} catch (Exception e) {
			e.printStackTrace();
		}	

		// Drags on the picture go through actionPicLearn, which handles the drag like onTouch but
		// opens the details screen on a tap that does not move.
		content_image_view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				return actionPicLearn(ev);
			}
		});		
		
		read_more = (TextView) fragmentLayout.findViewById(R.id.read_more);
		textView01 = (TextView)fragmentLayout.findViewById(R.id.cardTitleTV);
		
		// Check if the content is more than 9 lines to show read more,
		// once the text view has been laid out
		content_text_view.post(new Runnable() {
		    @Override
		    public void run() {
		        // Here we are in the UI Thread so access to android View layout
		    	
		    	try {
		    		lines = content_text_view.getLayout().getLineCount();
				} catch (Exception e) {
					e.printStackTrace();
				}		    	
		    	
		    	// For example, content that wraps to 12 lines shows the link and opens the details
		    	// screen; 9 lines hides it.
		    	if(lines > 9) {
		    		read_more.setVisibility(View.VISIBLE);
					read_more.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							openCardContentDetails();
						}
					});
		    	}else{
		    		read_more.setVisibility(View.GONE);
		    	}

		    }
		});
		
		snooze = (RelativeLayout) this.getActivity().findViewById(R.id.rel_lay_snooze_item);
		discard = (RelativeLayout) this.getActivity().findViewById(R.id.rel_lay_discard_item);
		
		// Hidden on each load so that an indicator left over from another page's drag does not
		// stay on screen.
		snooze.setVisibility(View.INVISIBLE);
		discard.setVisibility(View.INVISIBLE);

		ImageView btnDismiss = (ImageView) fragmentLayout.findViewById(R.id.imageview5);
		btnDismiss.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When the card type forbids dismissing, the button does nothing.
				if (cardDismiss) {
					cardDissmised(root);
				}
			}
		});		
		
		// Listen on the touches
		root.setOnTouchListener(this);	
		
		// Without a card, the type name and banner are left as the layout defines them.
		if (realmCard == null) {
			return;
		}
		
		String banner_path_to_string;
		File card_type_banner;
		// The parent of getFilesDir() is the app's data directory, so the banners resolve to files
		// like <data dir>/files/CONTENT_BANNER.png.
		String FILE_PATH = this.getActivity().getApplicationContext().getFilesDir().getParentFile().getPath();
		Log.i("BANNER FILE PATH","this is the file path "+FILE_PATH);
		// Handle banners 
		if (realmCard.getRealmCardType().getCode().equals("NETWORKINGTIP") ||
			realmCard.getRealmCardType().getCode().equals("TUTORIAL") ||
			realmCard.getRealmCardType().getCode().equals("ARTICLE")) {
			banner_path_to_string = FILE_PATH+"/files/CONTENT_BANNER.png";
			Log.i("BANNER TO LOAD","this is the file path "+banner_path_to_string);
		}else if (realmCard.getRealmCardType().getCode().equals("ANNOUNCEMENT") ||
				  realmCard.getRealmCardType().getCode().equals("EVENTINVITE")) {
			banner_path_to_string = FILE_PATH+"/files/EVENTS_BANNER.png";
			Log.i("BANNER TO LOAD","this is the file path "+banner_path_to_string);
		}else
			banner_path_to_string = "";
		
		// Banner choice: NETWORKINGTIP, TUTORIAL and ARTICLE use the content banner, ANNOUNCEMENT
		// and EVENTINVITE use the events banner, and any other code gets an empty path.
		String card_type_name = realmCard.getRealmCardType().getName();
		textView01.setText(card_type_name);
		
		card_type_banner = new File(banner_path_to_string);
		
			
		ImageView content_card_banner = (ImageView) fragmentLayout.findViewById(R.id.content_card_banner);		
		// Status 0 decodes the banner file directly and shows it in grayscale; any other status
		// loads it in colour through Picasso.
		if (realmCard.getCardStatus() == 0) {
			Drawable d = Drawable.createFromPath(banner_path_to_string);
			content_card_banner.setImageDrawable(ColorStyle.convertToGrayscale(d));
		}else{
			try {
				Picasso.with(this.getActivity()).load(card_type_banner).into(content_card_banner);
			} catch (Exception e) {
				e.printStackTrace();
			}		
		}
		
	}
	
	/**
	 * realmCard must be non-null here because its type is read. The card id is sent under both
	 * "card_id" and "CARD_ID", and the title falls back to "Card Detail" when the card has no
	 * type.
	 */
	private void openCardContentDetails(){
		Intent i = new Intent(getActivity(), ContentCardDetails.class);
		i.putExtra("POS",  pos);
		i.putExtra("CUR_POS",  pageCurrentPos);
		i.putExtra("SCALE", getArguments().getFloat("scale"));
		i.putExtra("CARD_FLAG", getArguments().getString("cardFlag"));			
		i.putExtra("card_id", CARD_ID); 
		i.putExtra("CARD_ID", CARD_ID); 
		i.putExtra("PICTURE_URL", PICTURE_URL);
		if (realmCard.getRealmCardType() != null) {
			i.putExtra("toolbar_title", realmCard.getRealmCardType().getName());
		}else{
			i.putExtra("toolbar_title", "Card Detail");
		}
		startActivity(i);
	}
	
	/**
	 * Same drag logic as onTouch, with two differences: on release a snooze first calls
	 * removeFilterSnooze, and a release with movedY exactly 0 (a tap) opens the details screen.
	 */
	public boolean actionPicLearn(MotionEvent ev) {
		
		float y = ev.getRawY();

		// On ACTION_DOWN this value is measured from the previous gesture and is not used; on
		// later events it is the vertical distance from the press, with negative values meaning
		// upward.
		float movedY = y - startMoveY;
		
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
                startMoveY = y;
                isMoved = true;
                break;
        case MotionEvent.ACTION_MOVE: {

        	if (cardVisible) {
        		// Together these two branches move the card whenever |movedY| > 5; within ±5 px it
        		// stays put, a small dead zone against jitter.
        		if (movedY >5) {
        			root.setTranslationY(movedY);
        		}else if (Math.abs(movedY) > 5) {
        			root.setTranslationY(movedY);
        		}
        		
        		// The indicator follows at a quarter of the drag, e.g. movedY -200 moves the
        		// discard view by -50. A movedY of exactly 0 takes the snooze branch.
        		if (movedY < 0) {
        			if (cardDismiss) {
        				((MainActivity)getActivity()).removeFilterDismiss();
        				discard.setVisibility(View.VISIBLE);
        				snooze.setVisibility(View.GONE);
        				discard.setTranslationY(movedY/4);        				
        			}else{        				
        				((MainActivity)getActivity()).colorCantDismiss();
        				discard.setVisibility(View.VISIBLE);
        				snooze.setVisibility(View.GONE);
        				discard.setTranslationY(movedY/4);
        				
        			}
        		}else{
        			if (!cardSnooze) {
        				((MainActivity)getActivity()).colorCantSnooze();
        				snooze.setVisibility(View.VISIBLE);
        				discard.setVisibility(View.GONE);
        				snooze.setTranslationY(movedY/4);;
        			}else{
        				((MainActivity)getActivity()).removeFilterSnooze();
        				snooze.setVisibility(View.VISIBLE);
        				discard.setVisibility(View.GONE);
        				snooze.setTranslationY(movedY/4);
        			}
        			isMoved = true;
        		}        		
        	}        	
        	
                break;
        }
        case MotionEvent.ACTION_CANCEL:
                root.setTranslationY(0);
                hideCardStatus();
                isMoved = false;
                break;
        case MotionEvent.ACTION_UP: {

        	if (cardVisible) {        		
        		// Down past a third of the screen snoozes or bounces back. Otherwise, with dismiss
        		// allowed, the card is dismissed only if it went up more than a third; e.g. with
        		// height 1920, -700 dismisses and -300 does not.
        		if (movedY > height/3) {
        			if (cardSnooze) {
        				((MainActivity)getActivity()).removeFilterSnooze();
        				cardSnoozed(root);
        			}else{        				
        				root.setY(originalY);
        				cancelActionBounce(movedY, root);
        				((MainActivity)getActivity()).colorCantSnooze();

        			}
        			        			
        		}else{        			
        			if (cardDismiss) {
        				((MainActivity)getActivity()).removeFilterDismiss();
        				if (Math.abs(movedY) > height/3) {
        					cardDissmised(root);
        				}
        			}else{        				
        				((MainActivity)getActivity()).colorCantDismiss();
        				root.setY(originalY);
        				cancelActionBounce(movedY, root);
        			}         			
        		}
        		
        		// Any release between 4 px and a third of the screen in either direction bounces
        		// the card back. Drags past the threshold fall outside both tests.
        		if ((movedY < height/3) && (movedY > 4)) {
        			cancelActionBounce(movedY, root);
        		}else if ((Math.abs(movedY) < height/3) && (Math.abs(movedY) > 4)) {
        			cancelActionBounce(movedY, root);
        		}  		

        		if (movedY == 0) {
					openCardContentDetails();
				}
        		
        		isMoved = false;
        	}        	
        }

        }
        root.invalidate();
		return true;
	}
	
	/**
	 * Slides the card down by twice the screen height over 500 ms; fillAfter keeps it off screen
	 * until removeCurrentItem takes the page away. The local delete runs before the server post,
	 * so the card is gone locally even if the post fails.
	 */
	public void cardSnoozed(final MyLinearLayout root){
        TranslateAnimation animation = new TranslateAnimation(0.0f, 0,0.0f , height * 2);
        animation.setDuration(500);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            
               @Override
               public void onAnimationStart(Animation animation) {
            	   discard.setVisibility(View.GONE);
           		   snooze.setVisibility(View.VISIBLE);
                   // Puts the snooze indicator halfway down the screen while the card leaves.
                   snooze.setY(height/2);
               }
            
               @Override
               public void onAnimationRepeat(Animation animation) {
            
               }
            
               @Override
               public void onAnimationEnd(Animation animation) {
				   deleteCardSnzDis();
                   cardHandlin("SNZ");
				   ((MainActivity)getActivity()).removeCurrentItem();
               }
        });
        
        (root).startAnimation(animation);
	}
	
	/**
	 * Used on ACTION_CANCEL so that an interrupted drag leaves no indicator showing.
	 */
	public void hideCardStatus(){		
		discard.setVisibility(View.GONE);
		snooze.setVisibility(View.GONE);
	}

	
	public void showCardStatus(){
		discard.setVisibility(View.GONE);
		snooze.setVisibility(View.GONE);
	}

	/**
	 * Zero or downward drags under a third play the snooze bounce; upward drags under a third play
	 * the discard bounce. At a third or more, nothing plays.
	 */
	public void cancelActionBounce(float movedY, final MyLinearLayout root) {
		if ((movedY >= 0) && ((movedY < height/3))) {
			root.setY(originalY);
			root.startAnimation(animSnooze);
		}else if ((Math.abs(movedY) >= 0) && ((Math.abs(movedY) < height/3))) {
			root.setY(originalY);
			root.startAnimation(animDiscard);
		}
	}

	@Override
	public void onResume() {
		// Called before super.onResume; it relies on fragmentLayout from onCreateView and
		// realmCard from onActivityCreated.
		loadFragView(fragmentLayout);
		super.onResume();
	}

	/**
	 * Mirror of cardSnoozed: moves the card up by twice the screen height, puts the discard
	 * indicator at -height/2 and posts "DIS".
	 */
	public void cardDissmised(final MyLinearLayout root){
		snooze.setVisibility(View.GONE);
		discard.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(0.0f, 0,0.0f , -height * 2);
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
				   cardHandlin ("DIS");
            	   ((MainActivity)getActivity()).removeCurrentItem();	
               }
        });
        
        (root).startAnimation(animation);
	}

	
	@Override
	public void onClick(View v) {
		if(isMoved){			
			switch (v.getId()) {
			case R.id.cardActionButtonIV:{
				
				
				}break;
			}
		}
		
	}

	/**
	 * Vertical swipe handling for the card: dragging down snoozes and dragging
	 * up dismisses it, when the card type allows it; otherwise the card
	 * bounces back.
	 */
	public boolean onTouch(View view, MotionEvent ev) {
        float y = ev.getRawY();

        float movedY = y - startMoveY;
		
        // ACTION_MASK removes the pointer-index bits, so multi-touch variants map to the base
        // actions.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
                startMoveY = y;
                isMoved = true;
                break;
        case MotionEvent.ACTION_MOVE: {

        	if (cardVisible) {
        		if (movedY >5) {
        			root.setTranslationY(movedY);
        		}else if (Math.abs(movedY) > 5) {
        			root.setTranslationY(movedY);
        		}
        		
        		if (movedY < 0) {
        			if (cardDismiss) {
        				((MainActivity)getActivity()).removeFilterDismiss();
        				discard.setVisibility(View.VISIBLE);
        				snooze.setVisibility(View.GONE);
        				discard.setTranslationY(movedY/4);
        				
        			}else{        				
        				((MainActivity)getActivity()).colorCantDismiss();
        				discard.setVisibility(View.VISIBLE);
        				snooze.setVisibility(View.GONE);
        				discard.setTranslationY(movedY/4);
        				
        			}
        		}else{
        			if (!cardSnooze) {
        				((MainActivity)getActivity()).colorCantSnooze();
        				snooze.setVisibility(View.VISIBLE);
        				discard.setVisibility(View.GONE);
        				snooze.setTranslationY(movedY/4);
        				
        			}else{
        				((MainActivity)getActivity()).removeFilterSnooze();
        				snooze.setVisibility(View.VISIBLE);
        				discard.setVisibility(View.GONE);
        				snooze.setTranslationY(movedY/4);
        				
        			}
        			isMoved = true;
        		}        		
        	}        	
        	
                break;
        }
        case MotionEvent.ACTION_CANCEL:
                root.setTranslationY(0);
                hideCardStatus();
                isMoved = false;
                break;
        case MotionEvent.ACTION_UP: {

        	if (cardVisible) {
        		
        		if (movedY > height/3) {
        			if (cardSnooze) {
        				cardSnoozed(root);
        			}else{        				
        				root.setY(originalY);
        				cancelActionBounce(movedY, root);
        				((MainActivity)getActivity()).colorCantSnooze();
        			}
        			
        			
        		}else{
        			
        			if (cardDismiss) {
        				((MainActivity)getActivity()).removeFilterDismiss();
        				if (Math.abs(movedY) > height/3) {
        					cardDissmised(root);
        				}
        			}else{        				
        				((MainActivity)getActivity()).colorCantDismiss();
        				root.setY(originalY);
        				cancelActionBounce(movedY, root);
        			} 
        			
        		}
        		
        		if ((movedY < height/3) && (movedY > 4)) {
        			cancelActionBounce(movedY, root);
        		}else if ((Math.abs(movedY) < height/3) && (Math.abs(movedY) > 4)) {
        			cancelActionBounce(movedY, root);
        		}  
        		
        		
        		// Opens the details screen only when the touched view has the card-action button's
        		// id.
        		if (view.getId() == R.id.cardActionButtonIV) {
					openCardContentDetails();
				}        		
        		isMoved = false;
        	}        	
        }

        }
        root.invalidate();
        return true;
	
	
	}
	
	/**
	 * Needs realm to be open, i.e. between onActivityCreated and onDestroyView. A missing record
	 * is skipped, and a failed delete cancels the open transaction.
	 */
	private void deleteCardSnzDis(){
		RealmCard card = realm.where(RealmCard.class)
		.equalTo("cardId", CARD_ID).findFirst();
		if (card != null) {
			try {
				realm.beginTransaction();
				card.removeFromRealm();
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
		// Each fragment opens its own Realm instance with the application's configuration;
		// onDestroyView closes it.
		RealmConfiguration myConfig = MyApplication.getInstance().getRealmConfiguration(getActivity());
		realm = Realm.getInstance(myConfig);
		String cardId = getArguments().getString("cardId");
		// Only queries when newInstance set no card, which is the case after the fragment is
		// recreated from its arguments.
		if (realmCard == null && cardId != null) {
			realmCard = realm.where(RealmCard.class).equalTo("cardId", cardId).findFirst();
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (realm != null) {
			realm.close();
			// Nulling realm lets the server callback see that the view is gone and skip its
			// delete.
			realm = null;
		}
	}
	
	/**
	 * Posts the status code ("SNZ" or "DIS") for CARD_ID without blocking; the reply is delivered
	 * to the callback below.
	 */
	private void cardHandlin(String cardStat){
		/**
		 * Build the REST Adapter interface here
		 */
		PrileDorAPI.PrileDorAPIService api = PrileDorAPI.getAPIService();
		
		/**
		 * Post the card status (snooze or dismiss) through the REST Adapter
		 */
		api.postCardHandling(new CardStatus(CARD_ID, cardStat), new Callback<CardHandlin>() {

			@Override
			public void success(CardHandlin cardResponse, Response arg1) {

				Log.i("CARD HANDLIN", "This is the Card Id " + CARD_ID);
				// Deletes again when the server confirms DIS or SNZ; if the animation's delete
				// already worked, the lookup finds nothing and no change is made.
				if (realm != null && (cardResponse.getAction().equals("DIS") || cardResponse.getAction().equals("SNZ"))) {
					deleteCardSnzDis();
				}
				
			}

			@Override
			public void failure(RetrofitError arg0) {

				// A failure is only logged; the local record was already removed, and nothing here
				// posts again.
				Log.d("CARD HANDLIN", arg0.toString());
			}

		});
	}

}
