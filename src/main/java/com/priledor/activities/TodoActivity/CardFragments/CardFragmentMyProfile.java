/*
 * Shows the app user's own profile card (name, job title at company, picture) inside the host's
 * ViewPager and turns vertical drags on it into snooze (down) or dismiss (up) gestures.
 * newInstance puts the position, scale, flag and card id into the arguments and hands the card
 * object over directly; onCreateView then reads the card's settings and the member record from a
 * Realm it opens, which onDestroy closes. Both touch handlers share startMoveY, isMoved and the
 * snooze/discard overlays that live in the host activity's layout. A drag longer than a third of
 * the screen height animates the card off screen, deletes its Realm record and asks MainActivity
 * to remove the current page. Shorter drags bounce the card back, and cardVisible, driven by
 * setMenuVisibility, decides whether any gesture or button reacts at all.
 */
package com.priledor.activities.TodoActivity.CardFragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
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
import com.priledor.model.REALM_Model.PrileDorMembers.RealmMember;
import com.priledor.model.REST_Model.ToDo.AcceptDismissConnection.CardStatus;
import com.priledor.model.REST_Model.ToDo.CardHandlin;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CardFragmentMyProfile extends Fragment implements View.OnClickListener, View.OnTouchListener
{

	private TextView TextView03;
	/**
	 * Overlays found in the activity's view hierarchy, not in this fragment's layout; they are
	 * hidden at creation and shown during drags.
	 */
	RelativeLayout snooze, discard;
	int pos;

	float scale;
	ViewPager mainActivityPager;
	/**
	 * Pager item that was current when the view was created; it is passed to UserDetails as
	 * CUR_POS.
	 */
	int pageCurrentPos;


	private RealmMember appUserMemberRealmObject;
	private SharedPreferences prefs;
	private  static float CARDS_SWIPE_LENGTH           = 250f;
	/**
	 * Display size in pixels, read in onCreateView; height / 3 is the swipe threshold, e.g. a
	 * height of 1920 gives 640.
	 */
	private  int height		,  width;
	private  ImageView       snoozeImageView;
	/**
	 * Never reassigned, so root.setY(originalY) always places the card at Y 0.
	 */
	private  float     originalX      = 0f, originalY      = 0f;
	/**
	 * Raw screen Y of the last ACTION_DOWN; both touch handlers read and write it.
	 */
	private  float     startMoveX     = 0f, startMoveY     = 0f;
	private  String    PIC_URL        = "TEST";
	/**
	 * Set true on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL; onClick acts only while
	 * it is true.
	 */
	boolean isMoved;
	Animation animSnooze, animDiscard;

	private Realm realm;
	private Long appUserId;
	private Long MEMBER_ID;
	private RealmCard realmCard;

	/**
	 * Defaults that stay in effect when no card is given or found; when a card is loaded,
	 * onCreateView overwrites them.
	 */
	private String CARD_TITLE = "My Profile";
	private String CARD_ID    = "123";
	private int CARD_STATUS   = 1;
	private boolean cardSnooze    = true;
	private boolean cardDismiss    = true;
	/**
	 * Mirrors the last setMenuVisibility value; drags and button clicks on this card do nothing
	 * while it is false.
	 */
	private boolean cardVisible;
	MyLinearLayout root;
	/**
	 * Static, so the last newInstance call sets it for every instance of this class.
	 */
	private static MainActivity mContext;



	String cardFlag;

	public CardFragmentMyProfile()
	{
		isMoved  = false;


	}

	public static Fragment newInstance(MainActivity context, int pos, float scale, String cardFlag, RealmCard card)
	{

		// Each value put here is read back in onCreateView and openUserDetails through
		// getArguments.
		Bundle b = new Bundle();
		b.putInt("pos", pos);
		b.putFloat("scale", scale);
		b.putString("cardFlag", cardFlag);
		if (card != null) b.putString("cardId", card.getCardId());

		mContext = context;
		CardFragmentMyProfile fragment = (CardFragmentMyProfile) Fragment.instantiate(context, CardFragmentMyProfile.class.getName(), b);
		// The card goes straight onto the instance; only its id goes into the Bundle. When it is
		// null, the CARD_* defaults and the snooze/dismiss flags above stay in effect.
		fragment.realmCard = card;
		return fragment;




	}

	/**
	 * Keeps cardVisible in step with the pager's menu visibility so the gesture code can check it
	 * without asking the pager.
	 */
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (menuVisible)
		{
			cardVisible = true;
		}
		else
		{
			cardVisible = false;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		// Without a container there is nothing to attach to, so no arguments are read and no Realm
		// is opened.
		if(container == null) {
			return null;
		}

		Display display      = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		width  = size.x;
		height = size.y;

		ImageView             profilePic;

		animSnooze   = AnimationUtils.loadAnimation(getActivity(), R.anim.snooze_anim);
		animDiscard  = AnimationUtils.loadAnimation(getActivity(), R.anim.dismiss_anim);


		// Gets an instance of a linear layout to be returned at the end of the code.
		LinearLayout linearRoot = (LinearLayout) inflater.inflate(R.layout.fragment_my_profile, container, false);

		// The cast requires the host to be MainActivity, as do the later calls for colour filters
		// and page removal.
		mainActivityPager = ((MainActivity) getActivity()).getViewPager();
		pageCurrentPos = mainActivityPager.getCurrentItem();

		cardFlag = getArguments().getString("cardFlag");

		//Scale the card
		scale = getArguments().getFloat("scale");
		pos = this.getArguments().getInt("pos");

		// The tag combines the literal with the position, e.g. pos 2 gives "MyFrag2".
		root         = (MyLinearLayout) linearRoot.findViewById(R.id.root);
		root.setTag("MyFrag" + pos);
		root.setScaleBoth(scale);

		RealmConfiguration myConfig =  MyApplication.getInstance().getRealmConfiguration(this.getActivity());
		// A Realm already opened by an earlier onCreateView is reused; it is closed only in
		// onDestroy.
		if (this.realm == null)
		{
			this.realm = Realm.getInstance(myConfig);
		}
		String cardId = getArguments().getString("cardId");
		// When the fragment is rebuilt from its arguments, the directly assigned card reference is
		// gone, so the card is looked up again by its saved id.
		if (realmCard == null && cardId != null)
		{
			realmCard = realm.where(RealmCard.class).equalTo("cardId", cardId).findFirst();
		}

		if (realmCard != null)
		{
			CARD_ID = realmCard.getCardId();
			PIC_URL = realmCard.getPicUrlMain();
			CARD_TITLE = realmCard.getTitle();
			CARD_STATUS = realmCard.getCardStatus();
			cardSnooze = realmCard.isSnooze();
			cardDismiss = realmCard.isDismiss();
		}

		this.prefs = PreferenceManager.getDefaultSharedPreferences(this.getActivity());
		// The user id is stored as an int under "ME" (0 if absent) and widened to long; the same
		// id becomes MEMBER_ID for the details screen.
		this.appUserId = (long) this.prefs.getInt("ME", 0);
		this.MEMBER_ID = appUserId;
		RealmMember me = this.realm.where(RealmMember.class).equalTo("id", this.appUserId.longValue()).findFirst();

		if (me!=null)
		{

			// If the first name is null the name stays empty even when a last name exists;
			// otherwise it is "first last" or just the first name.
			String meName = "" ;
			if(me.getFirstName() != null)
			{
				if(me.getLastName() != null)
				{
					meName = me.getFirstName() + " " + me.getLastName();
				}
				else
				{
					meName = me.getFirstName();
				}
			}

			// Same pattern as the name: "title at company", the title alone, or empty when there
			// is no title.
			String positionAtCompany = "";
			if(me.getPositionTitle() != null)
			{
				if(me.getCompanyName() != null)
				{
					positionAtCompany = me.getPositionTitle() + " at " + me.getCompanyName();
				}
				else{
					positionAtCompany = me.getPositionTitle();
				}
			}

			// --------- Replace the intro title with the users name ---------
			TextView intro_title = (TextView) linearRoot.findViewById(R.id.cardIntroTitleTV);
			intro_title.setText(" ");
			// The name is parsed as HTML, so markup in it is rendered rather than shown literally.
			intro_title.setText(Html.fromHtml(meName));

			// --------- Replace the intro description with Job title at company ---------
			TextView intro_description = (TextView) linearRoot.findViewById(R.id.introName);
			// Cleared first so that the field stays blank unless a non-empty company name is
			// present; a title with no company is therefore never shown.
			intro_description.setText("");
			// Do not display company field if empty.
			if(me.getCompanyName()!=null && !me.getCompanyName().isEmpty())
			{
				// --------- Replace description with title at company ---------
				intro_description.setText(positionAtCompany);
			}

		}

		// Looked up in the activity, so the host's layout must contain both overlays or the
		// setVisibility calls throw.
		snooze = (RelativeLayout) getActivity().findViewById(R.id.rel_lay_snooze_item);
		discard = (RelativeLayout) getActivity().findViewById(R.id.rel_lay_discard_item);
		snooze.setVisibility(View.INVISIBLE);
		discard.setVisibility(View.INVISIBLE);

		ImageView             banner;
		ImageView             btnLearnMoreAndConnect;
		ImageView             btnDismiss;

		banner                 = (ImageView) linearRoot.findViewById(R.id.cardBannerIV);
		btnLearnMoreAndConnect = (ImageView) linearRoot.findViewById(R.id.cardActionButtonIV);
		profilePic             = (ImageView) linearRoot.findViewById(R.id.cardProfileIV);
		btnDismiss             = (ImageView) linearRoot.findViewById(R.id.cardDismissButtonIV);
		TextView03             = (TextView)  linearRoot.findViewById(R.id.cardButtonScopeTextTV);

		// Touches on the picture go through actionPicLearn, which opens the details screen on a
		// tap that did not move.
		profilePic.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return actionPicLearn(event);
			}
		});
		btnDismiss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (cardVisible)
					cardDissmised(root);
			}
		});

		ImageView iconSnooze = (ImageView) linearRoot.findViewById(R.id.cardSnoozeButtonIV);
		// The card body uses this fragment's own onTouch rather than actionPicLearn.
		root.setOnTouchListener(this);

		// When me is null the getPicUrl call throws, and the catch leaves the ImageView as the
		// layout defines it.
		try
		{


			Picasso.with(getActivity())
					.load(me.getPicUrl())
					.placeholder(R.drawable.menu_icons_genericavatar)
					.error(R.drawable.menu_icons_genericavatar)
					.into(profilePic);

		}catch(Exception e){
			e.printStackTrace();

		}

		if (cardSnooze == false)
		{
			iconSnooze.setVisibility(View.INVISIBLE);
		}
		else
		{
			iconSnooze.setVisibility(View.VISIBLE);
		}


		if (cardDismiss == false)
		{
			btnDismiss.setVisibility(View.INVISIBLE);
		}
		else
		{
			btnDismiss.setVisibility(View.VISIBLE);
		}

		// A status of 0 leaves the snooze icon and the action button without listeners, though
		// they may still be visible.
		if(CARD_STATUS != 0)
		{

			iconSnooze.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v)
				{

					if (cardVisible)
						cardSnoozed(root);
				}
			});

			btnLearnMoreAndConnect.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{

					return actionPicLearn(event);
				}
			});

		}

		return linearRoot;
	}

	/**
	 * Tracks one vertical drag from DOWN to UP; the delta uses raw screen coordinates so moving
	 * the card does not shift the reference point.
	 */
	public boolean actionPicLearn(MotionEvent event)
	{

		float Y = event.getRawY();
		float deltaY = Y - startMoveY;

		// Masking with 0xff drops the pointer-index bits, so multi-touch variants map to the basic
		// actions.
		switch (event.getAction() & 0xff)
		{
			case MotionEvent.ACTION_DOWN:
				startMoveY = Y;
				isMoved    = true;
				break;


			case MotionEvent.ACTION_MOVE:

				if (cardVisible == true)
				{

					// Together these branches move the card only when the drag exceeds 5 pixels
					// either way, so small jitter on a tap is ignored.
					if (deltaY > 5)
					{
						root.setTranslationY(deltaY);

					} else if (Math.abs(deltaY) > 5)
					{

						root.setTranslationY(deltaY);
					}

					// A negative delta means an upward drag toward dismiss; the overlay follows at
					// a quarter of the distance, e.g. -200 moves it by -50.
					if (deltaY < 0)
					{

						if (cardDismiss == true)
						{
							((MainActivity) getActivity()).removeFilterDismiss();
							discard.setVisibility(View.VISIBLE);
							snooze.setVisibility(View.GONE);
							discard.setTranslationY(deltaY/4);

						}
						else
						{

							((MainActivity)getActivity()).colorCantDismiss();
							discard.setVisibility(View.VISIBLE);
							snooze.setVisibility(View.GONE);
							discard.setTranslationY(deltaY/4);

						}
					}
					else
					{

						// The snooze overlay still appears when snoozing is not allowed; only the
						// colour call differs.
						if (cardSnooze == false)
						{
							((MainActivity)getActivity()).colorCantSnooze();
							snooze.setVisibility(View.VISIBLE);
							discard.setVisibility(View.GONE);
							snooze.setTranslationY(deltaY/4);

						}

						else
						{
							((MainActivity) getActivity()).removeFilterSnooze();
							snooze.setVisibility(View.VISIBLE);
							discard.setVisibility(View.GONE);
							snooze.setTranslationY(deltaY/4);

						}

						isMoved = true;
					}


				}

				break;

			case MotionEvent.ACTION_UP:

				if (cardVisible == true)
				{

					// With a height of 1920, a delta of 700 snoozes, -700 dismisses and 300
					// bounces back.
					if (deltaY > height/3)
					{

						if (cardSnooze == true)
						{
							((MainActivity) getActivity()).removeFilterSnooze();
							cardSnoozed(root);

						} else
						{

							root.setY(originalY);
							cancelActionBounce(deltaY,root);
							((MainActivity)getActivity()).colorCantSnooze();
						}

					} else
					{

						if (cardDismiss == true)
						{

							((MainActivity) getActivity()).removeFilterDismiss();

							if (Math.abs(deltaY) > height/3)
							{

								cardDissmised(root);
							}
						}
						else
						{
							((MainActivity)getActivity()).colorCantDismiss();
							root.setY(originalY);
							cancelActionBounce(deltaY,root);
						}
					}

					// Any release between 5 pixels and the threshold in either direction bounces;
					// this can follow a bounce already started above.
					if (deltaY < height/3 && deltaY > 4)
					{
						cancelActionBounce(deltaY,root);

					} else if (Math.abs(deltaY) < height/3 && Math.abs(deltaY) > 4)
					{

						cancelActionBounce(deltaY,root);
					}

					// Only an exactly zero delta counts as a tap and opens the details screen.
					if (deltaY == 0)
					{
						openUserDetails();
					}

					isMoved = false;


				}

				break;
			// A cancelled gesture puts the card back and hides both overlays without animation.
			case MotionEvent.ACTION_CANCEL:
				root.setTranslationY(0f);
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
	 * Same drag logic as actionPicLearn, except the snooze path skips removeFilterSnooze and a
	 * release opens details only when v is the action button rather than on a zero-delta tap.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		float Y = event.getRawY();
		float deltaY = Y - startMoveY;

		switch (event.getAction() & 0xff)
		{
			case MotionEvent.ACTION_DOWN:
				startMoveY = Y;
				isMoved    = true;
				break;


			case MotionEvent.ACTION_MOVE:

				if (cardVisible == true)
				{

					if (deltaY > 5)
					{
						root.setTranslationY(deltaY);

					} else if (Math.abs(deltaY) > 5)
					{

						root.setTranslationY(deltaY);
					}

					if (deltaY < 0)
					{

						if (cardDismiss == true)
						{
							((MainActivity) getActivity()).removeFilterDismiss();
							discard.setVisibility(View.VISIBLE);
							snooze.setVisibility(View.GONE);
							discard.setTranslationY(deltaY/4);

						}
						else
						{
							((MainActivity)getActivity()).colorCantDismiss();
							discard.setVisibility(View.VISIBLE);
							snooze.setVisibility(View.GONE);
							discard.setTranslationY(deltaY/4);

						}
					}
					else
					{

						if (cardSnooze == false)
						{
							((MainActivity)getActivity()).colorCantSnooze();
							snooze.setVisibility(View.VISIBLE);
							discard.setVisibility(View.GONE);
							snooze.setTranslationY(deltaY/4);

						}

						else
						{
							((MainActivity) getActivity()).removeFilterSnooze();
							snooze.setVisibility(View.VISIBLE);
							discard.setVisibility(View.GONE);
							snooze.setTranslationY(deltaY/4);

						}

						isMoved = true;
					}


				}

				break;

			case MotionEvent.ACTION_UP:

				if (cardVisible == true)
				{

					if (deltaY > height/3)
					{

						if (cardSnooze == true)
						{
							cardSnoozed(root);

						} else
						{
							root.setY(originalY);
							cancelActionBounce(deltaY,root);
							((MainActivity)getActivity()).colorCantSnooze();
						}

					} else
					{

						if (cardDismiss == true)
						{

							((MainActivity) getActivity()).removeFilterDismiss();

							if (Math.abs(deltaY) > height/3)
							{

								cardDissmised(root);
							}
						}

						else
						{
							((MainActivity)getActivity()).colorCantDismiss();
							root.setY(originalY);
							cancelActionBounce(deltaY, root);
						}
					}

					if (deltaY < height/3 && deltaY > 4)
					{
						cancelActionBounce(deltaY,root);

					} else if (Math.abs(deltaY) < height/3 && Math.abs(deltaY) > 4)
					{

						cancelActionBounce(deltaY, root);
					}


					if (v.getId() == R.id.cardActionButtonIV)
					{
						openUserDetails();
					}

					isMoved = false;

				}

				break;
			case MotionEvent.ACTION_CANCEL:
				root.setTranslationY(0f);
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
	 * Sends the card's settings and the member id to UserDetails; scale and flag are re-read from
	 * the arguments, not from the fields.
	 */
	public void openUserDetails() 	
	{
		Log.d(">>>>>onPageSelected" , "This is the landing pos: " + (this.realmCard != null ? this.realmCard.getTitle() : CARD_TITLE));
		Intent intent = new Intent(getActivity(),
				UserDetails.class);

		intent.putExtra("POS", this.pos);
		intent.putExtra("CUR_POS", pageCurrentPos);
		intent.putExtra("SCALE", this.getArguments().getFloat("scale"));
		intent.putExtra("CARD_FLAG", this.getArguments().getString("cardFlag"));
		intent.putExtra("CARD_ID", CARD_ID);
		intent.putExtra("MEMBER_ID", MEMBER_ID);
		intent.putExtra("PICTURE_URL", PIC_URL);
		intent.putExtra("CARD_TITLE", CARD_TITLE);
		startActivity(intent);
	}

	/**
	 * A downward or zero delta below the threshold plays the snooze bounce, an upward one plays
	 * the dismiss bounce, and a delta beyond the threshold plays nothing.
	 */
	public void cancelActionBounce(float deltaY, MyLinearLayout root)
	{

		if (deltaY >= 0 && deltaY < height / 3)
		{


			root.setY(originalY);
			root.startAnimation(animSnooze);


		} else if (Math.abs(deltaY) >=0 && Math.abs(deltaY) < height / 3)
		{

			root.setY(originalY);
			root.startAnimation(animDiscard);

		}
	}

	/**
	 * Slides the card up by twice the screen height over 500 ms; fillAfter keeps it off screen
	 * until the page is removed.
	 */
	public void cardDissmised(final MyLinearLayout root)
	{

		snooze.setVisibility(View.GONE);
		discard.setVisibility(View.VISIBLE);

		TranslateAnimation animation = new TranslateAnimation(0f, 0f, 0f, -(height * 2));
		animation.setDuration(500);
		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

				discard.setVisibility(View.VISIBLE);
				snooze.setVisibility(View.GONE);
				// The overlay is placed half a screen height above its parent's top edge while the
				// card flies off.
				discard.setY(-height/2);

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// The animation can end after the fragment has left its activity; then neither the
				// record nor the page is removed.
				if (getActivity() == null)
				{
					return;
				}
				deleteCardSnzDis();
				((MainActivity) getActivity()).removeCurrentItem();


			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		root.startAnimation(animation);

	}

	/**
	 * Mirror of cardDissmised: slides the card down by twice the screen height and shows the
	 * snooze overlay half a screen below.
	 */
	public void cardSnoozed(final MyLinearLayout root)
	{
		TranslateAnimation animation = new TranslateAnimation(0f, 0f, 0f, height * 2);
		animation.setDuration(500);
		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

				discard.setVisibility(View.GONE);
				snooze.setVisibility(View.VISIBLE);
				snooze.setY(height/2);

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				if (getActivity() == null)
				{
					return;
				}
				deleteCardSnzDis();
				((MainActivity) getActivity()).removeCurrentItem();

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		root.startAnimation(animation);
	}

	/**
	 * Plays the pull-in animation on the card; it needs onCreateView to have set root first.
	 */
	public void flyFromRight()
	{
		Animation animFlyRight = AnimationUtils
				.loadAnimation(getActivity(), R.anim.pull_in_from_right);
		this.root.startAnimation(animFlyRight);
	}


	/**
	 * Removes the current page for the action button, but only between a touch-down and its
	 * release.
	 */
	@Override
	public void onClick(View v) {

		if (isMoved)
		{
			switch (v.getId())
			{
				case R.id.cardActionButtonIV:

					((MainActivity) getActivity()).removeCurrentItem();
					break;

				default:
					break;
			}
		}

	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Closing and clearing the Realm here ends its use by every method of this fragment, including
	 * deleteCardSnzDis.
	 */
	@Override
	public void onDestroy() {
		if (realm != null)
		{
			realm.close();
			realm = null;
		}
		super.onDestroy();
	}

	/**
	 * Posts the status for CARD_ID; a success whose action is "DIS" or "SNZ" deletes the local
	 * record, and a failure is only logged.
	 */
	private void cardHandlin(String cardStat) {

		final PrileDorAPI.PrileDorAPIService api = PrileDorAPI.getAPIService();
		api.postCardHandling(new CardStatus(this.CARD_ID, cardStat ), new Callback<CardHandlin>() {

			@Override
			public void success(CardHandlin cardResponse, Response response) {

				Log.i("CARD HANDLIN", "This is the Card Id " + CARD_ID);

				if (cardResponse.getAction().equals("DIS") || cardResponse.getAction().equals("SNZ"))
				{
					deleteCardSnzDis();
				}


			}

			@Override
			public void failure(RetrofitError error)
			{
				Log.d("CARD HANDLIN", error.toString());
			}

		});

	}

	/**
	 * Deletes the record whose id is CARD_ID inside a transaction; if none matches nothing
	 * happens, and an exception cancels the transaction.
	 */
	private void deleteCardSnzDis()
	{

		RealmCard cardToDelete = this.realm.where(RealmCard.class).equalTo("cardId", this.CARD_ID).findFirst();

		if (cardToDelete != null)
		{
			try {
				this.realm.beginTransaction();
				cardToDelete.removeFromRealm();
				this.realm.commitTransaction();
			}catch (Exception e)
			{
				e.printStackTrace();
				this.realm.cancelTransaction();
			}
		}

	}
}
