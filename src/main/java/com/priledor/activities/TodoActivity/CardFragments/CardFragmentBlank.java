/*
 * Shows one swipeable card page inside the main activity's pager and turns vertical drags into
 * snooze or dismiss actions. newInstance packs the card's position, scale, flag and id into the
 * arguments. onCreateView inflates the card and wires the touch and button handlers, and
 * onActivityCreated opens the Realm that the delete step later uses. Both touch handlers measure
 * each drag from a shared startMoveY against a third of the screen height: a long drag down
 * snoozes, a long drag up dismisses, and a shorter one bounces back. Snooze and dismiss slide the
 * card off screen, delete its RealmCard, then ask MainActivity to remove the current page;
 * onDestroy closes the Realm.
 */
package com.priledor.activities.TodoActivity.CardFragments;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class CardFragmentBlank extends Fragment implements View.OnClickListener, View.OnTouchListener {
	String cardFlag;
	RelativeLayout discard;
	RelativeLayout snooze;
	/**
	 * Static, so every instance shares it; newInstance overwrites it with the latest activity, and
	 * onDestroy clears it only while it still points at this fragment's activity.
	 */
	private static MainActivity mContext;
	float scale;
	ViewPager mainActivityPager;
	int pageCurrentPos;
	private int height;
	private int width;
	Animation animSnooze,animDiscard;
	MyLinearLayout root;
	private float originalX = 0;
	private float originalY = 0;
	/**
	 * Raw screen Y of the last ACTION_DOWN; every later MOVE or UP event in either touch handler
	 * measures its drag from this value.
	 */
	private float startMoveX = 0;
	private float startMoveY = 0;
	private String PIC_URL = "TEST";
	boolean isMoved = false;
	private TextView TextView03;
	private ImageView snoozeImageView;
	private Long MEMBER_ID;
	private String CARD_ID;
	private static float CARDS_SWIPE_LENGTH = 250;
	private String CARD_TITLE;
	private int CARD_STATUS;
	int pos;
	private Realm realm;

	/**
	 * pos, scale, cardFlag and the card id go into the arguments. They are read back in
	 * onCreateView, onActivityCreated and openUserDetails.
	 */
	public static Fragment newInstance(MainActivity context, int pos,
			float scale,String cardFlag, RealmCard realmCard) {
		Bundle b = new Bundle();
		b.putInt("pos", pos);
		b.putFloat("scale", scale);
		b.putString("cardFlag", cardFlag);
		b.putString("cardId", realmCard.getCardId());

		// Only the most recently created card's activity is held here.
		mContext = context;
		CardFragmentBlank f = (CardFragmentBlank) Fragment.instantiate(context,
				CardFragmentBlank.class.getName(), b);
		// The field is set directly so the id is available at once; onActivityCreated reads it
		// back from the arguments, which Fragment.instantiate attached to the new fragment.
		f.CARD_ID = realmCard.getCardId();
		return f;
	}

	private boolean cardDismiss;
	private boolean cardSnooze;
	private boolean cardVisible;

	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		// Every gesture and button handler checks cardVisible, so only the page whose menu is
		// visible reacts to touches.
		if (menuVisible)
			cardVisible = true;
		else
			cardVisible = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// With no parent container there is nothing to attach to, so the fragment has no view and
		// none of the fields below are set.
		if (container == null) {
			return null;
		}

		// Screen size in pixels drives the swipe thresholds: a height of 1920 gives a threshold of
		// 640 after integer division.
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		width = size.x;
		height = size.y;

		animSnooze = AnimationUtils.loadAnimation(getActivity(),
				R.anim.snooze_anim);

		animDiscard = AnimationUtils.loadAnimation(getActivity(),
				R.anim.dismiss_anim);

		LinearLayout l = (LinearLayout) inflater.inflate(
				R.layout.fragment_tutorial, container, false);
		mainActivityPager = ((MainActivity) getActivity()).getViewPager();
		// Captured once when the view is created, not when the card is later opened;
		// openUserDetails sends this value as CUR_POS.
		pageCurrentPos = mainActivityPager.getCurrentItem();

		cardFlag = getArguments().getString("cardFlag");
		scale = getArguments().getFloat("scale");
		pos = getArguments().getInt("pos");
		root = (MyLinearLayout) l.findViewById(R.id.root);
		// The tag embeds the page position, so position 3 is tagged "MyFrag3".
		root.setTag("MyFrag" + pos);
		
		root.setScaleBoth(scale);
		
		// Both overlays are looked up in the activity rather than in the card layout, so all card
		// pages move the same two views; each new card view hides them again.
		snooze = (RelativeLayout) getActivity().findViewById(R.id.rel_lay_snooze_item);
		discard = (RelativeLayout) getActivity().findViewById(R.id.rel_lay_discard_item);
		snooze.setVisibility(View.INVISIBLE);
		discard.setVisibility(View.INVISIBLE);
		
		ImageView bannerIV = (ImageView) l.findViewById(R.id.cardBannerIV);
		ImageView actionButtonIV = (ImageView) l.findViewById(R.id.cardActionButtonIV);
		ImageView profilePic = (ImageView) l.findViewById(R.id.cardProfileIV);
		
		ImageView btnDismiss = (ImageView) l.findViewById(R.id.cardDismissButtonIV);

		// Touches on the profile picture go to actionPicLearn, which returns true and so receives
		// the whole gesture itself.
		profilePic.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return actionPicLearn(event);
			}
		});
		
		btnDismiss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cardVisible) {

					cardDissmised(root);
				}
				
			}
		});

		
		ImageView iconSnooze = (ImageView) l
				.findViewById(R.id.cardSnoozeButtonIV);
		

		root.setOnTouchListener(this);
		
		cardSnooze = true;
		cardDismiss = true;
		if(!cardSnooze){
			iconSnooze.setVisibility(View.INVISIBLE);
		}else{
			iconSnooze.setVisibility(View.VISIBLE);
		}
		
		if(!cardDismiss){
			btnDismiss.setVisibility(View.INVISIBLE);
		}else{
			btnDismiss.setVisibility(View.VISIBLE);
		}
		// The snooze icon gets a click action only when CARD_STATUS is nonzero; otherwise a snooze
		// needs a downward drag.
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
	 * Same gesture logic as onTouch, except that it clears the snooze filter before snoozing and
	 * never opens the user details screen.
	 */
	public boolean actionPicLearn(MotionEvent event) {
		float currentY = event.getRawY();
		float lengthY = currentY - startMoveY;

		int action = event.getAction();
		switch (action & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:
			startMoveY = currentY;
			isMoved = true;
			break;

		case MotionEvent.ACTION_UP:
			if (cardVisible) {
				
				

				// With a height of 1920, a drag of 700 snoozes, a drag of -700 reaches the dismiss
				// branch below, and a drag of 100 falls through to the bounce checks.
				if (lengthY > height / 3) {
					if (cardSnooze) {
						((MainActivity) getActivity()).removeFilterSnooze();
						
						cardSnoozed(root);
					} else {
						root.setY(originalY);
						cancelActionBounce(lengthY, root);
						((MainActivity) getActivity()).colorCantSnooze();
					}

				}

				else if (cardDismiss) {
					((MainActivity) getActivity()).removeFilterDismiss();
					// Any drag up to a third of the height downward reaches this branch, but only
					// an upward drag longer than the threshold dismisses.
					if (Math.abs(lengthY) > height / 3) {
						
						cardDissmised(root);
					}
				}

				else {
					((MainActivity) getActivity()).colorCantDismiss();
					root.setY(originalY);
					cancelActionBounce(lengthY, root);
				}

				

				

				// Bounce Animation when pulled down
				if (lengthY < height / 3 && lengthY > 4) {
					// Drags longer than 4 pixels but still short of the threshold, in either
					// direction, spring back here; drags that snoozed or dismissed the card are
					// past the threshold and skip this.
					cancelActionBounce(lengthY, root);
				}
				// Bounce Animation when pulled up
				else if (Math.abs(lengthY) < height / 3
						&& Math.abs(lengthY) > 4) {
					cancelActionBounce(lengthY, root);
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
				// Taken together, the two branches move the card only when the drag exceeds 5
				// pixels either way, so tiny jitter leaves its position unchanged.
				if (lengthY > 5) {
					root.setTranslationY(lengthY);
				} else if (Math.abs(lengthY) > 5) {
					root.setTranslationY(lengthY);
				}

				// Upward drags show the discard overlay and downward drags show the snooze
				// overlay, each moved by a quarter of the drag: -200 moves the overlay by -50.
				if (lengthY < 0) {

					if (cardDismiss) { 

						((MainActivity) getActivity()).removeFilterDismiss();
						discard.setVisibility(View.VISIBLE);
						snooze.setVisibility(View.GONE);
						discard.setTranslationY((lengthY) / 4);
					} else {

						((MainActivity) getActivity()).colorCantDismiss();
						discard.setVisibility(View.VISIBLE);
						snooze.setVisibility(View.GONE);
						discard.setTranslationY((lengthY) / 4);
					}

				} else {
					if (!cardSnooze) {
						((MainActivity) getActivity()).colorCantSnooze();
						snooze.setVisibility(View.VISIBLE);
						discard.setVisibility(View.GONE);
						snooze.setTranslationY((lengthY) / 4);
					} else {
						((MainActivity) getActivity()).removeFilterSnooze();
						snooze.setVisibility(View.VISIBLE);
						discard.setVisibility(View.GONE);
						snooze.setTranslationY((lengthY) / 4);
					}

					// Only downward drags set isMoved during a move.
					isMoved = true;
				}

			}
			break;
		}
		// Returning true keeps the rest of the gesture coming to this listener.
		root.invalidate();
		return true;
	}
	
	/**
	 * Attached to the card root in onCreateView and shares its drag state with actionPicLearn; it
	 * also opens the user details screen when the touched view is the action button.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float currentY = event.getRawY();
		float lengthY = currentY - startMoveY;

		int action = event.getAction();
		switch (action & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:
			startMoveY = currentY;
			isMoved = true;
			break;

		case MotionEvent.ACTION_UP:
			if (cardVisible) {
				

				if (lengthY > height / 3) {
					if (cardSnooze) {
						cardSnoozed(root);
					} else {
						root.setY(originalY);
						cancelActionBounce(lengthY, root);
						((MainActivity) getActivity()).colorCantSnooze();
					}

				}

				else if (cardDismiss) {
					((MainActivity) getActivity()).removeFilterDismiss();
					if (Math.abs(lengthY) > height / 3) {
						cardDissmised(root);
					}
				}

				else {
					((MainActivity) getActivity()).colorCantDismiss();
					root.setY(originalY);
					cancelActionBounce(lengthY, root);
				}

				

				// Bounce Animation when pulled down
				if (lengthY < height / 3 && lengthY > 4) {
					cancelActionBounce(lengthY, root);
				}
				// Bounce Animation when pulled up
				else if (Math.abs(lengthY) < height / 3
						&& Math.abs(lengthY) > 4) {
					cancelActionBounce(lengthY, root);
				}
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

		case MotionEvent.ACTION_MOVE:
			if (cardVisible) {
				if (lengthY > 5) {
					root.setTranslationY(lengthY);
				} else if (Math.abs(lengthY) > 5) {
					root.setTranslationY(lengthY);
				}

				if (lengthY < 0) {

					if (cardDismiss) { 

						((MainActivity) getActivity()).removeFilterDismiss();
						discard.setVisibility(View.VISIBLE);
						snooze.setVisibility(View.GONE);
						discard.setTranslationY((lengthY) / 4);
					} else {

						((MainActivity) getActivity()).colorCantDismiss();
						discard.setVisibility(View.VISIBLE);
						snooze.setVisibility(View.GONE);
						discard.setTranslationY((lengthY) / 4);
					}

				} else {
					if (!cardSnooze) {
						((MainActivity) getActivity()).colorCantSnooze();
						snooze.setVisibility(View.VISIBLE);
						discard.setVisibility(View.GONE);
						snooze.setTranslationY((lengthY) / 4);
					} else {
						((MainActivity) getActivity()).removeFilterSnooze();
						snooze.setVisibility(View.VISIBLE);
						discard.setVisibility(View.GONE);
						snooze.setTranslationY((lengthY) / 4);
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
	 * Scale and flag are read from the arguments again, while card id, member id, picture URL and
	 * title come from the fields.
	 */
	public void openUserDetails() {
		Intent userDetailIntent = new Intent(getActivity(), UserDetails.class);
		userDetailIntent.putExtra("POS", pos);
		userDetailIntent.putExtra("CUR_POS", pageCurrentPos);
		userDetailIntent.putExtra("SCALE", getArguments().getFloat("scale"));
		userDetailIntent.putExtra("CARD_FLAG",
				getArguments().getString("cardFlag"));
		userDetailIntent.putExtra("CARD_ID", CARD_ID);
		userDetailIntent.putExtra("MEMBER_ID", MEMBER_ID);
		userDetailIntent.putExtra("PICTURE_URL", PIC_URL);
		userDetailIntent.putExtra("CARD_TITLE", CARD_TITLE);
		startActivity(userDetailIntent);
	}

	/**
	 * A non-negative short drag resets the card and plays the snooze bounce; a negative short drag
	 * fails the first test and plays the discard bounce, since an absolute value is never
	 * negative.
	 */
	public void cancelActionBounce(float lengthY, MyLinearLayout root) {
		if (lengthY >= 0 && lengthY < (height / 3)) {
			root.setY(originalY);
			root.startAnimation(animSnooze);
		} else if (Math.abs(lengthY) >= 0 && Math.abs(lengthY) < (height / 3)) {
			root.setY(originalY);
			root.startAnimation(animDiscard);
		}
	}

	public void cardDissmised(final MyLinearLayout root) {

		snooze.setVisibility(View.GONE);
		discard.setVisibility(View.VISIBLE);

		// Slides the card up by twice the screen height over 500 ms; fillAfter keeps it off screen
		// until the pager removes the page.
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0,
				-height * 2);
		animation.setDuration(500);
		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation anim) {
				discard.setVisibility(View.VISIBLE);
				snooze.setVisibility(View.GONE);
				// Places the discard overlay half a screen above its parent's top, so -960 for a
				// height of 1920.
				discard.setY(-height / 2);
			}

			@Override
			public void onAnimationRepeat(Animation anim) {
			}

			@Override
			public void onAnimationEnd(Animation anim) {

				// Runs before the pager removes the item. cardHandlin deletes the same card again,
				// and the null check in deleteCardSnzDis skips a card that is already gone.
				deleteCardSnzDis();
				cardHandlin("DIS");
				((MainActivity) getActivity()).removeCurrentItem();
			}
		});
		root.startAnimation(animation);

	}


	/**
	 * Mirrors cardDissmised but slides the card downward with the snooze overlay showing, then
	 * deletes the card and removes the page in the same order.
	 */
	public void cardSnoozed(final MyLinearLayout root) {
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0,
				height * 2);
		animation.setDuration(500);
		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation anim) {
				discard.setVisibility(View.GONE);
				snooze.setVisibility(View.VISIBLE);
				snooze.setY(height / 2);
			}

			@Override
			public void onAnimationRepeat(Animation anim) {
			}

			@Override
			public void onAnimationEnd(Animation anim) {
				deleteCardSnzDis();
				cardHandlin("SNZ");
				((MainActivity) getActivity()).removeCurrentItem();
			}
		});
		root.startAnimation(animation);

	}

	
	
	/**
	 * Needs root, so it only works after onCreateView has run; the animation is reloaded on every
	 * call.
	 */
	public void flyFromRight() {

		Animation animFlyRight = AnimationUtils.loadAnimation(getActivity(),
				R.anim.pull_in_from_right);
		root.startAnimation(animFlyRight);

	}

	/**
	 * Acts only after a touch has set isMoved, and then only for the action button, which removes
	 * the current pager page without touching Realm.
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

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		CARD_ID = getArguments().getString("cardId");

		// Configuring Realms
		RealmConfiguration myConfig = MyApplication.getInstance().getRealmConfiguration(getActivity());
		// The guard keeps a second call from opening another Realm instance; onDestroy closes the
		// one opened here.
		if (realm == null) {
			realm = Realm.getInstance(myConfig);
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (realm != null) {
			realm.close();
		}
		if (mContext == getActivity()) {
			mContext = null;
		}
	}

	/**
	 * The status string is not used; the call only deletes the card.
	 */
	private void cardHandlin(String cardStat) {

		deleteCardSnzDis();
	}

	/**
	 * Looks up the first RealmCard whose cardId matches CARD_ID; when there is none, it does
	 * nothing.
	 */
	private void deleteCardSnzDis() {
		
		// Delete from REALM
		final RealmCard cardToDelete = realm.where(RealmCard.class)
				.equalTo("cardId", CARD_ID)
				.findFirst();
				
		
		if (cardToDelete != null) {
			try {
				realm.beginTransaction();
				cardToDelete.removeFromRealm();
				realm.commitTransaction();
			} catch (Exception e) {
				e.printStackTrace();
				// Cancelling keeps the Realm from being left inside an open write transaction
				// after a failed delete.
				realm.cancelTransaction();
			}
		}
	}
}
