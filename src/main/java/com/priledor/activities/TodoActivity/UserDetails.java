/*
 * Shows one member's profile and lets the signed-in user mark that member as someone they know.
 * onCreate reads the user's id and token from default preferences and draws the cached Realm copy
 * of the member with the progress bar showing. It then fetches fresh details, writes the member,
 * the notes and the user–member relationship into Realm, redraws, and attaches the action and
 * notes fragments. The People-I-Know toggle changes the screen first, then calls a create or
 * update endpoint and rebuilds the stored relationship from the reply. Every callback shares the
 * Realm opened in onCreate and stops early once onDestroy has set it to null.
 */
package com.priledor.activities.TodoActivity;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.HTTP.Constants;
import com.priledor.MyApplication;
import com.priledor.R;
import com.priledor.activities.TodoActivity.UserDetailActions.ConnectedActions.OnHeadlineSelectedListener;
import com.priledor.activities.TodoActivity.UserDetailActions.DetailActionCommunicator;
import com.priledor.activities.TodoActivity.UserDetailActions.FragmentActionUserConnected;
import com.priledor.activities.TodoActivity.UserDetailActions.FragmentAddNotes;
import com.priledor.activities.WebView.OpenLinkInWebView;
import com.priledor.activities.qms.ConversationChatActivity;
import com.priledor.model.PrileDorAPI;
import com.priledor.model.PrileDorAPI.PrileDorAPIService;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmAppUser;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmMember;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmRelationship;
import com.priledor.model.REALM_Model.NotesMessages.RealmNote;
import com.priledor.model.REST_Model.MemberDetails.MemberDetailsResponse;
import com.priledor.model.REST_Model.Notes.Notes;
import com.priledor.model.REST_Model.People.PeopleIKnow.FlagPeopleIKnowPayload;
import com.priledor.model.REST_Model.People.PeopleIKnow.PeopleIKnowChangeResponse;
import com.priledor.ui.view.PredicateLayout;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmQuery;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Child fragments call back into this activity through the communicator and listener interfaces;
 * several of those callbacks do nothing here.
 */
public class UserDetails extends AppCompatActivity implements
		DetailActionCommunicator, OnHeadlineSelectedListener,
		View.OnClickListener {

	/**
	 * Opened in onCreate, closed and set to null in onDestroy; the network callbacks test for null
	 * so a reply arriving after destruction writes nothing.
	 */
	private Realm realm;
	/**
	 * Static, so every instance shares the id read by the latest onCreate; 0 when no "ME"
	 * preference is stored.
	 */
	public static int meId;
	/**
	 * Only whether it is null matters: a non-null card id makes getMemberDetails send swap "0".
	 */
	private String CARD_ID;
	/**
	 * This screen's member. Not static like meId, so another UserDetails opened meanwhile leaves
	 * this screen's callbacks on its own member.
	 */
	public long MEMBER_ID;
	private RealmAppUser realmAppUser;
	/**
	 * Filled only by a successful member fetch and attached to each relationship rebuilt later;
	 * before that fetch it is passed as null.
	 */
	private RealmList<RealmNote> realmNotes;
	/**
	 * The stored link between the signed-in user and this member; it is deleted and recreated
	 * rather than edited, and updatePeopleIKnow reads its People-I-Know id.
	 */
	private RealmRelationship realmRelationship;
	/**
	 * These three names are set only from a successful reply and handed to the connected-actions
	 * fragment; the full name keeps a trailing space, e.g. "Ann Lee ".
	 */
	private String MEMBER_A_FIRST_NAME;
	private String MEMBER_A_LAST_NAME;
	private String MEMBER_A_FULL_NAME;
	private TextView inCommonWithTV;
	private String PICTURE_URL;
	private ImageView profileIV;
	private ImageView mmlogo;
	private TextView peopleIKnowTV;
	private ImageView peopleIKnowIV;
	private RelativeLayout peopleIKnowRL;
	private LinearLayout tempFragLayout;

	private LinearLayout addNotesBtn;
	private ActionBar actionBar;
	private PredicateLayout predicateLayout;
	private ImageView linkedInProfileBtn;
	/**
	 * Holds the managed object returned by copyToRealmOrUpdate, so it belongs to realm and is set
	 * as the relationship's other member.
	 */
	private RealmMember memberRealm;
	private String linkedin_profile_url;
	/**
	 * Null when the member is not cached yet; then no text is filled and the LinkedIn button is
	 * hidden.
	 */
	private RealmMember currentMemberDetails;
	private ProgressBar progressBar2;

	public static float SCALE;
	public static int POS;
	/**
	 * The state shown on screen; false unless a stored relationship says known, and flipped before
	 * the server answers.
	 */
	private boolean doIKnowYou;

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Realm must be open before the queries further down in onCreate.
		RealmConfiguration myConfig = MyApplication.getInstance().getRealmConfiguration(this);
		realm = Realm.getInstance(myConfig);
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		meId = prefs.getInt("ME", 0);
		// Puts the stored token, or an empty string, into a shared static field before any request
		// below is made.
		Constants.token = prefs.getString("app_token", "");
		
		
		// The layout must be set before any findViewById call.
		setContentView(R.layout.activity_user_details);
		// customActionBar sets the title "Linked In Profile"; the setTitle call after it replaces
		// that with "User Details".
		customActionBar();
		setTitle("User Details");

		Intent intent = getIntent();

		CARD_ID = intent.getStringExtra("CARD_ID");
		// Defaults to 0 when the extra is missing, and every Realm query and request then uses 0.
		MEMBER_ID = intent.getLongExtra("MEMBER_ID", 0);
		PICTURE_URL = intent.getStringExtra("PICTURE_URL");

		tempFragLayout = (LinearLayout) findViewById(R.id.tempFragLayout);
		addNotesBtn = (LinearLayout) findViewById(R.id.addNotesBtn);
		predicateLayout = (PredicateLayout) findViewById(R.id.predicate);

		peopleIKnowRL = (RelativeLayout) findViewById(R.id.peopleIKnowRL);
		mmlogo = (ImageView) findViewById(R.id.mmlogo);
		peopleIKnowIV = (ImageView) findViewById(R.id.peopleIKnowIV);
		profileIV = (ImageView) findViewById(R.id.profileIV);
		linkedInProfileBtn = (ImageView) findViewById(R.id.linkedInProfileBtn);
		inCommonWithTV = (TextView) findViewById(R.id.inCommonWithTV);
		peopleIKnowTV = (TextView) findViewById(R.id.peopleIKnowTV);

		progressBar2 = (ProgressBar) findViewById(R.id.memberDetailsProgBar);

		// These stay hidden until data arrives; linkedInProfileLogic decides the LinkedIn button
		// later.
		linkedInProfileBtn.setVisibility(View.GONE);
		mmlogo.setVisibility(View.GONE);
		tempFragLayout.setVisibility(View.GONE);
		inCommonWithTV.setVisibility(View.GONE);

		int color = Color.parseColor("#00bbe1"); //just to set the Bgd to MM color
		progressBar2.getIndeterminateDrawable().setColorFilter(color,
				PorterDuff.Mode.SRC_IN);
		
		peopleIKnowRL.setOnClickListener(this);

		/*
		 * STEP #1 - It loads the saved information from the previous activity
		 * and set them immediately
		 */
		currentMemberDetails = new RealmMember();

		NotificationManager manager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(21310012);

		// Shows the picture passed by the caller at once, with the generic avatar while loading
		// and on error; updateUserDetailsTextViews reloads it from the stored member.
		try {
			Picasso.with(this).load(PICTURE_URL)
					.placeholder(R.drawable.menu_icons_genericavatar)
					.error(R.drawable.menu_icons_genericavatar).into(profileIV);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Replaces the empty RealmMember created above with the cached record, or null.
		currentMemberDetails = loadFromRealm();
		realmAppUser = realm.where(RealmAppUser.class).equalTo("id", meId)
				.findFirst();
		memberRealm = realm.where(RealmMember.class).equalTo("id", MEMBER_ID)
				.findFirst();
		realmRelationship = realm.where(RealmRelationship.class)
				.equalTo("appUser.id", meId).equalTo("otherMember.id", MEMBER_ID)
				.findFirst();
		// Passing true draws the cache and leaves the progress bar visible; fragments are attached
		// only after the fetch.
		updateUserDetailsTextViews(currentMemberDetails, true);
		// swap is "0" when opened with a card id and null otherwise.
		if (CARD_ID != null)
			getMemberDetails(true);
		else
			getMemberDetails(false);

		// The toggle starts from the cached relationship; without one it stays false.
		// peopleIKnowLogic below must run after this.
		if (realmRelationship != null)
			doIKnowYou = realmRelationship.isKnown();

		peopleIKnowLogic();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling the field after close is what the callbacks check.
		realm.close();
		realm = null;
	}

	/**
	 * Redraws icon, text and colour from doIKnowYou alone; it sends no request.
	 */
	private void peopleIKnowLogic() {

		if (doIKnowYou) {
			peopleIKnowIV.setImageResource(R.drawable.people_i_know_added);
			peopleIKnowTV.setText("Added to People I Know");
			peopleIKnowTV.setTextColor(getResources().getColor(
					R.color.mm_light_grey));
		} else {
			peopleIKnowIV.setImageResource(R.drawable.people_i_know_to_add);
			peopleIKnowTV.setText("Add to People I Know");
			peopleIKnowTV.setTextColor(getResources().getColor(
					R.color.mm_blue));
		}

	}

	/**
	 * On the user's own profile the People-I-Know row is hidden and the button made invisible; on
	 * another profile the row shows and the button appears only with a non-empty URL.
	 */
	private void linkedInProfileLogic() {

		if(currentMemberDetails != null){
			
			// A null URL keeps the previous value; with no earlier value the button keeps its
			// visibility from onCreate (GONE), while "" makes it INVISIBLE.
			if (currentMemberDetails.getLinkedinProfileUrl() != null)
				linkedin_profile_url = currentMemberDetails.getLinkedinProfileUrl();
			
			if (currentMemberDetails.getId() == meId) {
				
				peopleIKnowRL.setVisibility(View.GONE);
				
				linkedInProfileBtn.setVisibility(View.INVISIBLE);
				
				linkedInProfileBtn.setImageResource(R.drawable.refresh_linkedin);
				updateLinkedInProfile();
				
			} else {
				peopleIKnowRL.setVisibility(View.VISIBLE);
				linkedInProfileBtn.setImageResource(R.drawable.view_linkedin);
				if (linkedin_profile_url != null) {
					if (!linkedin_profile_url.equals("")) {
						linkedInProfileBtn.setVisibility(View.VISIBLE);
						// The click listener is attached only here, so the button responds only
						// when a URL exists.
						linkedInProfileBtn.setOnClickListener(this);

					} else
						linkedInProfileBtn.setVisibility(View.INVISIBLE);
				}
			}
		}else{
			linkedInProfileBtn.setVisibility(View.GONE);
		}
	}

	private void updateLinkedInProfile() {
	}

	/**
	 * Returns the first cached member with MEMBER_ID, or null when none is stored.
	 */
	private RealmMember loadFromRealm() {

		RealmMember user = realm.where(RealmMember.class)
				.equalTo("id", MEMBER_ID).findFirst();
		if (user == null) {
			return null;
		} else
			return user;
	}

	private void customActionBar() {
		ColorDrawable colorDrawable = new ColorDrawable(
				Color.parseColor("#FFFFFF"));
		actionBar = getSupportActionBar();
		setTitle("Linked In Profile");
		actionBar.setBackgroundDrawable(colorDrawable);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.navbar_back_active);
		actionBar.setHomeButtonEnabled(true);
	}

	/**
	 * Popping the first entry with POP_BACK_STACK_INCLUSIVE removes every entry; with an empty
	 * stack nothing happens.
	 */
	private void clearBackStack() {
		FragmentManager fm = getSupportFragmentManager();
		if (fm.getBackStackEntryCount() > 0) {
			FragmentManager.BackStackEntry first = fm.getBackStackEntryAt(0);
			fm.popBackStack(first.getId(),
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean handled = false;

		switch (item.getItemId()) {
		// The fragment stack is cleared first so that onBackPressed leaves the activity instead of
		// popping a fragment.
		case android.R.id.home:
			clearBackStack();
			this.onBackPressed();
			return handled = true;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	/**
	 * Sends nothing without a network; the user then sees a toast and the progress bar shown by
	 * the cached draw stays visible.
	 */
	private void getMemberDetails(boolean fromINTRO) {

		String swap = null;
		if (fromINTRO)
			swap = "0";

		if (MyApplication.isNetworkConnected(this)) {

			// RESTAdapter
			PrileDorAPIService service = PrileDorAPI.getAPIService();
			service.getMemberDetails(MEMBER_ID, (long) meId, swap,
					new Callback<MemberDetailsResponse>() {

						@Override
						public void success(MemberDetailsResponse memberResponse,
								Response response) {
							// The activity may have been destroyed while the request was in
							// flight.
							if (realm == null)
								return;

							// The member is written first so that memberRealm is the managed copy
							// the relationship below links to.
							realm.beginTransaction();
							memberRealm = memberResponse.getRealmMember();
							memberRealm = realm.copyToRealmOrUpdate(memberRealm);
							realm.commitTransaction();

							List<Notes> temp = memberResponse.getNotes();
							realmNotes = new RealmList<RealmNote>();
							// Each note gets its own transaction; realmNotes holds the managed
							// copies.
							for (Notes note : temp) {
								realm.beginTransaction();
								RealmNote otherNote = note.getRealmNote();
								otherNote = realm.copyToRealmOrUpdate(otherNote);
								realmNotes.add(otherNote);
								realm.commitTransaction();
							}

							/*
							 * Create the object relation
							 */
							realmRelationship = realm
									.where(RealmRelationship.class)
									.equalTo("appUser.id", meId)
									.equalTo("otherMember.id", MEMBER_ID)
									.findFirst();
							
							// Both branches build the same new relationship; the first one deletes
							// the stored relationship before doing so. The id and known flag are
							// set only when the reply carries a known member.
							if (realmRelationship != null) {

								realm.beginTransaction();
								realmRelationship.removeFromRealm();
								realm.commitTransaction();

								realm.beginTransaction();
								realmRelationship = realm
										.createObject(RealmRelationship.class);
								if (memberResponse != null && memberResponse.getKnown_member() != null) {
									realmRelationship.setPeopleIKnowID(memberResponse
											.getKnown_member().getId());
									realmRelationship.setKnown(memberResponse
											.getKnown_member().getFlagged());
								}
								realmRelationship.setAppUser(realmAppUser);
								realmRelationship.setOtherMember(memberRealm);
								realmRelationship.setNotes(realmNotes);
								realm.commitTransaction();

								realm.beginTransaction();
								// The user's relationship list is rebuilt for this member so that
								// it holds the new object.
								RealmQuery<RealmRelationship> tempRels = realmAppUser
										.getRealmRelationships()
										.where()
										.equalTo("otherMember.id", MEMBER_ID);
								realmAppUser.getRealmRelationships()
										.remove(tempRels);
								realmAppUser.getRealmRelationships().add(
										realmRelationship);
								realm.copyToRealmOrUpdate(realmAppUser);
								realm.commitTransaction();
								
							} else {

								realm.beginTransaction();
								realmRelationship = realm
										.createObject(RealmRelationship.class);
								if (memberResponse.getKnown_member() != null) {
									realmRelationship.setPeopleIKnowID(memberResponse
											.getKnown_member().getId());
									realmRelationship.setKnown(memberResponse
											.getKnown_member().getFlagged());
								}
								realmRelationship.setAppUser(realmAppUser);
								realmRelationship.setOtherMember(memberRealm);
								realmRelationship.setNotes(realmNotes);
								realm.commitTransaction();

								realm.beginTransaction();
								RealmQuery<RealmRelationship> tempRels = realmAppUser
										.getRealmRelationships()
										.where()
										.equalTo("otherMember.id", MEMBER_ID);
								realmAppUser.getRealmRelationships()
										.remove(tempRels);
								realmAppUser.getRealmRelationships().add(
										realmRelationship);
								realm.copyToRealmOrUpdate(realmAppUser);
								realm.commitTransaction();

							}

							/*
							 * create the new variables which will be used
							 * throughout the activities of this activity
							 */
							MEMBER_A_FULL_NAME = memberResponse.getFirst_name() + " "
									+ memberResponse.getLast_name() + " ";
							MEMBER_A_FIRST_NAME = memberResponse.getFirst_name();
							MEMBER_A_LAST_NAME = memberResponse.getLast_name();

							/*
							 * Step #2 - It just reloads the information from
							 * the server to ensure to have the latest and same
							 * info
							 */
							currentMemberDetails = loadFromRealm();

							// false hides the progress bar and calls dynamicPanel, which reads the
							// names set just above, so the names must be set before this call.
							updateUserDetailsTextViews(currentMemberDetails,
									false);
							// Runs after currentMemberDetails has been reloaded, so the button
							// follows the fresh LinkedIn URL.
							linkedInProfileLogic();

						}

						// On failure the cached details stay; the progress bar is hidden and a
						// message is shown.
						@Override
						public void failure(RetrofitError error) {
							progressBar2.setVisibility(View.GONE);
							Toast.makeText(UserDetails.this, "Could not load member details",
									Toast.LENGTH_SHORT).show();
						}
					});
		}
		// no internet connection
		else {
			Toast.makeText(this, "Please check you internet connection",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * A null member leaves the text alone, but the progress bar is still updated: true shows it,
	 * false hides it and attaches the fragments.
	 */
	public void updateUserDetailsTextViews(RealmMember member,
			boolean cachedDataSet) {

		if (member != null) {
			String temp = "";

			/*
			 * set the INTRO_FULL_NAME
			 */
			TextView introName = (TextView) findViewById(R.id.introName);
			introName.setText(member.getFirstName() + " "
					+ member.getLastName());

			/*
			 * Set the position and the company name under the name of the
			 * person
			 */
			TextView introTitle = (TextView) findViewById(R.id.introTitle);
			String title_comp = temp;
			// Position "Engineer" with company "Lab" gives "Engineer at Lab"; an empty position
			// gives "" whatever the company.
			if (!member.getPositionTitle().isEmpty()) {
				title_comp = member.getPositionTitle();
				if (!member.getCompanyName().isEmpty()) {
					title_comp = member.getPositionTitle() + " at "
							+ member.getCompanyName();
				}
			}
			introTitle.setText(title_comp);

			/*
			 * Set the location of the user
			 */
			TextView city = (TextView) findViewById(R.id.city);
			city.setText(member.getLocation());

			TextView user_details_first = (TextView) findViewById(R.id.user_details_first);
			user_details_first.setText(temp);
			user_details_first.setText(member.getAboutMe());

			// LOAD the image from Picasso.
			try {
				// Reloads the stored picture URL over the one passed in the intent.
				Picasso.with(this).load(member.getPicUrl())
						.placeholder(R.drawable.menu_icons_genericavatar)
						.error(R.drawable.menu_icons_genericavatar)
						.into(profileIV);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		if (cachedDataSet) {
			progressBar2.setVisibility(View.VISIBLE);
			
		} else {
			progressBar2.setVisibility(View.GONE);
			// hide the progress bar
			dynamicPanel();
		}

	}

	/**
	 * Runs only for another member's profile. It puts the connected-actions fragment into
	 * fragment_container and adds the notes fragment.
	 */
	private void dynamicPanel() {

		String temp = "CONN";
		
		// Compares the int user id with the long member id, so on their own profile neither
		// fragment is added.
		if (meId != MEMBER_ID) {
			if (temp.equals("CONN")) {

				// connected user - no need to have the status
				FragmentActionUserConnected newFragment = new FragmentActionUserConnected();
				Bundle bundle = new Bundle();

				bundle.putLong("MEMBER_ID", MEMBER_ID);
				bundle.putString("PICTURE_URL", PICTURE_URL);
				bundle.putString("MEMBER_A_FULL_NAME", MEMBER_A_FULL_NAME);
				bundle.putString("MEMBER_A_FIRST_NAME", MEMBER_A_FIRST_NAME);
				bundle.putString("MEMBER_A_LAST_NAME", MEMBER_A_LAST_NAME);

				newFragment.setArguments(bundle);

				FragmentTransaction transaction = getSupportFragmentManager()
						.beginTransaction();
				transaction.setCustomAnimations(R.anim.abc_grow_fade_in_from_bottom,R.anim.abc_fade_out);
				
				// Replace whatever is in the fragment_container view with this
				// fragment
				transaction.replace(R.id.fragment_container, newFragment,"FragmentActionUserConnected");

				// Commit the transaction
				transaction.commitAllowingStateLoss();

				// Add fragment to the list of notes
				clearBackStack();

				// The tag "FragmentAddNotes" is how addNote finds this fragment again.
				FragmentAddNotes mFragment = new FragmentAddNotes();
				getSupportFragmentManager()
						.beginTransaction()
						.add(R.id.list_add_notes_fragment_container, mFragment,
								"FragmentAddNotes").commit();

			}
		}
		
	}

	@Override
	public void quickConnectGreen() {

	}

	/**
	 * Opens the chat screen for this member under the "member_id" extra.
	 */
	@Override
	public void sendMessage() {

		Intent i = new Intent(getApplicationContext(),
				ConversationChatActivity.class);

		i.putExtra("member_id", MEMBER_ID);
		startActivity(i);

	}

	/**
	 * Needs dynamicPanel to have added the tagged notes fragment; it refreshes that fragment's
	 * list with the fragment's own view.
	 */
	@Override
	public void addNote() {

		FragmentAddNotes mFragment = (FragmentAddNotes) getSupportFragmentManager()
				.findFragmentByTag("FragmentAddNotes");

		View v = mFragment.getView();
		mFragment.updateNotesListView(v);

	}

	@Override
	public void acceptIntroduction() {

	}

	@Override
	public void declineIntroduction() {

	}

	@Override
	public void quickConnectBlue() {

	}

	@Override
	public void onArticleSelected(int position) {

	}

	/**
	 * The LinkedIn case uses the URL from currentMemberDetails, not linkedin_profile_url.
	 */
	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.linkedInProfileBtn:
			Intent intent = new Intent(this, OpenLinkInWebView.class);
			intent.putExtra("URL", currentMemberDetails.getLinkedinProfileUrl());
			intent.putExtra("TITLE", "LinkedIn Profile");
			startActivity(intent);
			break;

		case R.id.peopleIKnowRL:
			peepsIKnowRequest();
			break;
		}

	}

	/**
	 * Flips the flag and redraws before any request. Turning it off sends an update with false;
	 * turning it on first creates the record through flagPeopleIKnow.
	 */
	private void peepsIKnowRequest() {

		if (doIKnowYou) {

			doIKnowYou = false;
			peopleIKnowLogic();
			updatePeopleIKnow();

		} else {

			doIKnowYou = true;
			peopleIKnowLogic();
			flagPeopleIKnow();

		}
	}

	/**
	 * Creates the People-I-Know record. On success the reply is stored, then updatePeopleIKnow
	 * sends the current flag using the id just saved.
	 */
	private void flagPeopleIKnow() {
		// RESTAdapter
		PrileDorAPIService service = PrileDorAPI.getAPIService();
		service.flagPeopleIKnow(new FlagPeopleIKnowPayload(
				Long.valueOf(meId), Long.valueOf(MEMBER_ID)),
				new Callback<PeopleIKnowChangeResponse>() {

					@Override
					public void success(PeopleIKnowChangeResponse changeResponse,
							Response response) {

						// If the activity was destroyed, nothing is stored and no follow-up update
						// is sent.
						if (realm == null)
							return;
						peopleIKnowResponse(changeResponse);
						peopleIKnowLogic();
						updatePeopleIKnow();

					}

					@Override
					public void failure(RetrofitError error) {
						error.printStackTrace();
						// Puts the toggle back to "not known" after the flag the user just set was
						// rejected.
						doIKnowYou = false;
						peopleIKnowLogic();
					}
				});

	}

	private void updatePeopleIKnow() {

		// RESTAdapter
		PrileDorAPIService service = PrileDorAPI.getAPIService();
		// Needs a stored relationship; without one nothing is sent. It sends the flag now shown
		// on screen for the stored People-I-Know id.
		if (realmRelationship == null)
			return;
		service.updatePeopleIKnow(realmRelationship.getPeopleIKnowID(),
				new FlagPeopleIKnowPayload(doIKnowYou),
				new Callback<PeopleIKnowChangeResponse>() {

					@Override
					public void success(PeopleIKnowChangeResponse changeResponse,
							Response response) {

						if (realm == null)
							return;
						peopleIKnowResponse(changeResponse);
						peopleIKnowLogic();

					}

					@Override
					public void failure(RetrofitError error) {

						// Failure is only logged; the screen keeps the flag the user chose.
						Log.d("PEEPS", ""
								+ error.getResponse());

					}
				});

	}

	/**
	 * Deletes any stored relationship for this pair and recreates it with the reply's id and flag,
	 * the cached notes and member, then points the user's relationship list at the new object. The
	 * caller's next peopleIKnowLogic draws doIKnowYou, not this stored flag.
	 */
	private void peopleIKnowResponse(PeopleIKnowChangeResponse changeResponse) {

		realmRelationship = realm.where(RealmRelationship.class)
				.equalTo("appUser.id", meId).equalTo("otherMember.id", MEMBER_ID)
				.findFirst();

		if (realmRelationship != null) {

			realm.beginTransaction();
			realmRelationship.removeFromRealm();
			realm.commitTransaction();

			realm.beginTransaction();
			realmRelationship = realm.createObject(RealmRelationship.class);
			realmRelationship.setPeopleIKnowID(changeResponse.getId());
			realmRelationship.setKnown(changeResponse.getFlagged());
			realmRelationship.setAppUser(realmAppUser);
			realmRelationship.setOtherMember(memberRealm);
			realmRelationship.setNotes(realmNotes);
			realm.commitTransaction();

			realm.beginTransaction();
			RealmQuery<RealmRelationship> tempRels = realmAppUser
					.getRealmRelationships().where()
					.equalTo("otherMember.id", MEMBER_ID);
			realmAppUser.getRealmRelationships().remove(tempRels);
			realmAppUser.getRealmRelationships().add(realmRelationship);
			realm.copyToRealmOrUpdate(realmAppUser);
			realm.commitTransaction();

		} else {

			realm.beginTransaction();
			realmRelationship = realm.createObject(RealmRelationship.class);
			realmRelationship.setPeopleIKnowID(changeResponse.getId());
			realmRelationship.setKnown(changeResponse.getFlagged());
			realmRelationship.setAppUser(realmAppUser);
			realmRelationship.setOtherMember(memberRealm);
			realmRelationship.setNotes(realmNotes);
			realm.commitTransaction();

			realm.beginTransaction();
			RealmQuery<RealmRelationship> tempRels = realmAppUser
					.getRealmRelationships().where()
					.equalTo("otherMember.id", MEMBER_ID);
			realmAppUser.getRealmRelationships().remove(tempRels);
			realmAppUser.getRealmRelationships().add(realmRelationship);
			realm.copyToRealmOrUpdate(realmAppUser);
			realm.commitTransaction();

		}

	}

}
