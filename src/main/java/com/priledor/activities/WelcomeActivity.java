/*
 * Shows a splash screen. When a network is available it reports the last known location, fetches
 * tutorial images and the card configuration, and grows a logo before opening MainActivity; with
 * no network it opens MainActivity at once. onCreate works out the density bucket, reads the user
 * id and opens a Realm, which onDestroy closes and sets to null. The startup work runs from
 * onCreateOptionsMenu, not onCreate. The card configuration callback saves families, card types,
 * settings, button scopes and banner URLs to Realm and queues banner downloads. Banner and
 * tutorial downloads run through OkHttp and write PNGs to the app's private files directory, where
 * later launches look for them so they can skip repeat downloads.
 */
package com.priledor.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.priledor.MyApplication;
import com.priledor.HTTP.Constants;
import com.priledor.R;
import com.priledor.activities.TodoActivity.MainActivity;
import com.priledor.model.PrileDorAPI;
import com.priledor.model.REALM_Model.CardSetup.RealmBannerUrl;
import com.priledor.model.REALM_Model.CardSetup.RealmButtonsScope;
import com.priledor.model.REALM_Model.CardSetup.RealmCardSetting;
import com.priledor.model.REALM_Model.CardSetup.RealmCardType;
import com.priledor.model.REALM_Model.CardSetup.RealmFamily;
import com.priledor.model.REST_Model.CardSetup.BannerUrl;
import com.priledor.model.REST_Model.CardSetup.ButtonsScope;
import com.priledor.model.REST_Model.CardSetup.CardSetting;
import com.priledor.model.REST_Model.CardSetup.CardSetup;
import com.priledor.model.REST_Model.CardSetup.CardType;
import com.priledor.model.REST_Model.CardSetup.Family;
import com.priledor.model.REALM_Model.CardSetup.RealmString;
import com.priledor.model.REST_Model.Location.LocationPayload;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Splash activity: every network task it starts is asynchronous, and the logo animation alone
 * decides when MainActivity opens.
 */
public class WelcomeActivity extends Activity {

    /**
     * Density bucket name from screenDensity(), set once in onCreate. getCardConfig's callback
     * compares it with each bucket name to pick which banner URL field to read.
     */
    private String screenDensity;

    /**
     * Realm opened in onCreate. onDestroy closes it and sets it to null, and the card config
     * callback checks for that null so a response that arrives after the activity is gone writes
     * nothing.
     */
    private Realm realm;

    private String regId;

    /**
     * User id read from the default preferences key "ME", or 0 when the key is absent; it is sent
     * as the id with the location post.
     */
    private int meId;

    public static final String PROPERTY_REG_ID = "registration_id";

    private static final String PROPERTY_APP_VERSION = "appVersion";

    private SharedPreferences prefs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate, because only the resources are needed to get the display
        // metrics.
        screenDensity = screenDensity();

        int ME_ID_MORE = PreferenceManager.getDefaultSharedPreferences(this).getInt("ME", 0);
        meId = ME_ID_MORE;

        // Requesting the action bar feature lets getActionBar() return a bar here, which is hidden
        // at once. Window features have to be requested before setContentView.
        this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getActionBar().hide();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        // The configuration comes from the application object; getCardConfig reads and writes this
        // same instance.
        RealmConfiguration myConfig = MyApplication.getInstance().getRealmConfiguration(WelcomeActivity.this);
        realm = Realm.getInstance(myConfig);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null assignment that follows is what a late card config callback tests before it
        // touches Realm.
        realm.close();
        realm = null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Online, the location post, tutorial downloads and card config request are all started
        // here and none of them blocks. The logo animation opens MainActivity when it ends,
        // whether or not those requests have finished.
        if (isInternetAvailable()) {

            getUserLocation();

            createTutorialcards();

            getCardConfig();

            animateLoadingLogo(menu);

        } else {

            // Nothing is fetched and no animation runs, so MainActivity opens straight away.
            Toast.makeText(this, "Please check your network connection...", Toast.LENGTH_SHORT).show();

            openCardCarouselActivity();

        }

        return true;
    }

    private void getUserLocation() {

        // An empty Criteria sets no requirements, and passing false lets getBestProvider return a
        // provider even if that provider is disabled.
        Criteria criteria = new Criteria();
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        String provider = locationManager.getBestProvider(criteria, false);
        // Only the cached fix is read and no new fix is requested, so a device with no stored fix
        // sends nothing.
        Location location = locationManager.getLastKnownLocation(provider);

        if (location != null) {


            Double lat = location.getLatitude();
            Double lng = location.getLongitude();

            // Let the server know the user current location
            sendLocationToServer(lat, lng);

            Log.d("Provider ", provider + " has been selected.");
            Log.d("Provider ", "Lat " + lat + " long " + lng);
        }

    }


    /**
     * Posts the coordinates for meId. Both outcomes are only logged, so a failed post is neither
     * retried nor shown to the user.
     */
    private void sendLocationToServer(Double lat, Double lng) {

        PrileDorAPI.PrileDorAPIService api = PrileDorAPI.getAPIService();

        api.postLocation((long) meId, new LocationPayload(lat, lng), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Log.d("Location", "was sent successfully" + response);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("Provider", "" + error.getMessage());
            }
        });

    }

    /**
     * Inflates the welcome menu into the given menu, then grows the active logo over the inactive
     * one in two phases and opens MainActivity when the second phase ends. fullHeight is the
     * measured height at the time of the call, and the view is collapsed to height 0 before the
     * first phase begins.
     */
    public void animateLoadingLogo(final Menu menu) {
        getMenuInflater().inflate(R.menu.welcome, menu);
        final ImageView activeImageView = (ImageView) findViewById(R.id.imageView);
        final ImageView inactiveImageView = (ImageView) findViewById(R.id.imageView2);
        activeImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final int fullHeight = activeImageView.getMeasuredHeight();
        ViewGroup.LayoutParams p = activeImageView.getLayoutParams();
        p.height = 0;
        activeImageView.setLayoutParams(p);
        // Phase one animates the height from 0 to 80% of the full height, rounded. For a full
        // height of 500 px it ends at 400.
        ValueAnimator anim = ValueAnimator.ofInt(0, (int) Math.round(fullHeight * 0.8));
        final float measuredHeight = activeImageView.getMeasuredHeight();
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = activeImageView.getLayoutParams();
                layoutParams.height = val;
                activeImageView.setAlpha(val * 255 / 600);
                // Keeps the active image's vertical midpoint on the inactive image's bottom edge
                // less its bottom padding. With inactive Y 100, height 300, padding 20 and active
                // height 200, Y becomes 100 + 300 - 20 - 100 = 280. The height changes each frame,
                // so this is recomputed on every update.
                activeImageView.setY(inactiveImageView.getY() + inactiveImageView.getHeight() - inactiveImageView.getPaddingBottom() - activeImageView.getHeight() / 2);
                activeImageView.setLayoutParams(layoutParams);
            }
        });
        // Seven seconds here plus one second for phase two makes an eight second splash.
        anim.setDuration(7000); // millis
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Phase two starts from the height actually laid out and ends at the full measured
                // height over one second, with the same per frame update as phase one.
                ValueAnimator animat = ValueAnimator.ofInt(activeImageView.getHeight(), fullHeight);
                final float innerMeasuredHeight = activeImageView.getMeasuredHeight();
                animat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int val = (Integer) valueAnimator.getAnimatedValue();
                        ViewGroup.LayoutParams layoutParams = activeImageView.getLayoutParams();
                        layoutParams.height = val;
                        activeImageView.setAlpha(val * 255 / 600);
                        activeImageView.setY(inactiveImageView.getY() + inactiveImageView.getHeight() - inactiveImageView.getPaddingBottom() - activeImageView.getHeight() / 2);
                        activeImageView.setLayoutParams(layoutParams);
                    }
                });
                animat.setDuration(1000); // millis
                animat.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Same hand-off as openCardCarouselActivity. It forwards the caller's
                        // firstlogined flag, false when absent, and finishes so that Back does not
                        // return to the splash.
                        Intent intent = new Intent(getBaseContext(), MainActivity.class);

                        intent.putExtra("firstlogined", getIntent().getBooleanExtra("firstlogined", false));

                        startActivity(intent);
                        finish();
                    }
                });
                animat.start();
            }

        });

        anim.start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item counts as handled but does nothing.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Used on the offline path. Finishing removes the splash from the back stack.
     */
    public void openCardCarouselActivity() {
        Intent intent = new Intent(getBaseContext(), MainActivity.class);
        intent.putExtra("firstlogined", getIntent().getBooleanExtra("firstlogined", false));
        startActivity(intent);
        finish();
    }

    /**
     * isConnectedOrConnecting also counts a network that is still connecting as available.
     */
    public boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null, otherwise check if we are connected
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Maps display density to the bucket name sent with the card config request and matched
     * against banner URLs below. Density 4.0 and 3.0 both give "xxhdpi", and anything under 1.5
     * gives "mdpi". For example 2.625 gives "xhdpi".
     */
    private String screenDensity() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        return metrics.density >= 4.0
                ? "xxhdpi"
                : metrics.density >= 3.0
                ? "xxhdpi"
                : metrics.density >= 2.0
                ? "xhdpi"
                : metrics.density >= 1.5
                ? "hdpi"
                : "mdpi";

    }


    /**
     * Requests the card configuration for the current density bucket. The callback makes two
     * passes over the families. The first decides which banners to download by looking up URLs
     * stored on earlier runs; the second copies the whole response into Realm. The order matters:
     * the second pass stores the new URLs, so running it first would make a new URL look known and
     * leave only the file check to trigger a download.
     */
    private void getCardConfig() {

        PrileDorAPI.PrileDorAPIService api = PrileDorAPI.getAPIService();

        String screen = screenDensity();

        api.getCardConfig(screen, new Callback<com.priledor.model.REST_Model.CardSetup.CardSetup>() {
            @Override
            public void success(com.priledor.model.REST_Model.CardSetup.CardSetup cardSetupResponse, Response response) {

                // onDestroy sets realm to null, so a response that arrives after the activity is
                // destroyed is dropped, including its banner downloads.
                if (realm == null) {
                    return;
                }

                // A missing or empty family list leaves the stored data untouched.
                if (cardSetupResponse.getFamilies() != null && !cardSetupResponse.getFamilies().isEmpty()) {

                    List<Family> families = cardSetupResponse.getFamilies();

                    if (cardSetupResponse.getFamilies() != null && cardSetupResponse.getFamilies().size() > 0) {

                        for (Family fam : cardSetupResponse.getFamilies()) {

                            if (fam != null) {
                                List<BannerUrl> banner_urls = fam.getBanner_urls();
                                if (banner_urls != null && banner_urls.size() > 0) {

                                    String url = null;

                                    // Download the banner for this screen density unless its URL is already stored
                                    // and its file saved (a failed download leaves no file)
                                    if (screenDensity.equals("mdpi")) {

                                        // Only one of the four density blocks runs, because
                                        // screenDensity holds one bucket. Every entry with a URL
                                        // for that bucket is checked. All of them target the same
                                        // file name, so when several are downloaded the one that
                                        // finishes last is kept.
                                        for (BannerUrl banner_url : banner_urls) {
                                            if (banner_url.getMdpi() != null) {

                                                url = banner_url.getMdpi();
                                                // Looks up the URL among the banner URLs stored on
                                                // earlier runs. A changed URL is not found, which
                                                // forces a download.
                                                RealmBannerUrl myBannerUrl = realm.where(RealmBannerUrl.class).equalTo("url", url).findFirst();


                                                // Downloads when the URL is new or the family's
                                                // banner file is missing. For family code "A" the
                                                // check is for "A_BANNER.png" in the app files
                                                // directory.
                                                if (myBannerUrl == null || !getFileStreamPath(fam.getCode() + "_BANNER.png").exists()) {
                                                    getBannerRequest(banner_url.getMdpi(), fam.getCode());

                                                } else {
                                                    Log.d("BANNER", "mdpi URL Not changed");
                                                }
                                            }
                                        }
                                    }

                                    // Same check as the mdpi block, reading the hdpi field; the
                                    // xhdpi and xxhdpi blocks below follow the same pattern.
                                    if (screenDensity.equals("hdpi")) {
                                        for (BannerUrl banner_url : banner_urls) {
                                            if (banner_url.getHdpi() != null) {

                                                url = banner_url.getHdpi();
                                                RealmBannerUrl myBannerUrl = realm.where(RealmBannerUrl.class).equalTo("url", url).findFirst();


                                                if (myBannerUrl == null || !getFileStreamPath(fam.getCode() + "_BANNER.png").exists()) {
                                                    getBannerRequest(banner_url.getHdpi(), fam.getCode());

                                                } else {
                                                    Log.d("BANNER", "hdpi URL Not changed");
                                                }
                                            }
                                        }
                                    }

                                    if (screenDensity.equals("xhdpi")) {
                                        for (BannerUrl banner_url : banner_urls) {
                                            if (banner_url.getXhdpi() != null) {

                                                url = banner_url.getXhdpi();
                                                RealmBannerUrl myBannerUrl = realm.where(RealmBannerUrl.class).equalTo("url", url).findFirst();


                                                if (myBannerUrl == null || !getFileStreamPath(fam.getCode() + "_BANNER.png").exists()) {
                                                    getBannerRequest(banner_url.getXhdpi(), fam.getCode());

                                                } else {
                                                    Log.d("BANNER", "xhdpi URL Not changed");
                                                }
                                            }
                                        }
                                    }

                                    if (screenDensity.equals("xxhdpi")) {
                                        for (BannerUrl banner_url : banner_urls) {
                                            if (banner_url.getXxhdpi() != null) {

                                                url = banner_url.getXxhdpi();
                                                RealmBannerUrl myBannerUrl = realm.where(RealmBannerUrl.class).equalTo("url", url).findFirst();


                                                if (myBannerUrl == null || !getFileStreamPath(fam.getCode() + "_BANNER.png").exists()) {
                                                    getBannerRequest(banner_url.getXxhdpi(), fam.getCode());

                                                } else {
                                                    Log.d("BANNER", "xxhdpi URL Not changed");
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }


                    // Second pass. Each object is copied with copyToRealmOrUpdate, which inserts
                    // or replaces by primary key and returns the managed copy. Links are added to
                    // those managed copies rather than to the plain response objects, and every
                    // copy and every link runs in its own transaction.
                    for (final com.priledor.model.REST_Model.CardSetup.Family family : families) {

                        realm.beginTransaction();
                        final RealmFamily realmFamily = family.getRealmFamily();
                        final RealmFamily manRealmFamily = realm.copyToRealmOrUpdate(realmFamily);
                        realm.commitTransaction();

                        // Card types, settings, button scopes and banner URL lists are looped over
                        // without null checks, so each family in the response needs non-null lists
                        // here.
                        List<CardType> cardTypes = family.getCard_types();

                        for (CardType cardType : cardTypes) {

                            realm.beginTransaction();
                            RealmCardType realmCardType = cardType.getRealmCardType();
                            RealmCardType manRealmCardType = realm.copyToRealmOrUpdate(realmCardType);
                            realm.commitTransaction();


                            realm.beginTransaction();
                            // Appends the managed card type to the managed family's list.
                            manRealmFamily.getCard_types().add(manRealmCardType);
                            realm.commitTransaction();


                            List<CardSetting> settings = cardType.getSettings();

                            for (CardSetting setting : settings) {

                                realm.beginTransaction();
                                RealmCardSetting realmCardSetting = setting.getRealmCardSetting();
                                RealmCardSetting manRealmCardSetting = realm.copyToRealmOrUpdate(realmCardSetting);
                                realm.commitTransaction();


                                realm.beginTransaction();
                                // Links the managed setting into the managed card type, as the
                                // family link above does for card types.
                                manRealmCardType.getSettings().add(manRealmCardSetting);
                                realm.commitTransaction();

                                List<ButtonsScope> buttons_scope = setting.getButtons_scope();

                                for (ButtonsScope buttonsScope : buttons_scope) {
                                    realm.beginTransaction();
                                    RealmButtonsScope realmButtonScope = buttonsScope.getRealmButtonScope();
                                    RealmButtonsScope manRealmButtonScope = realm.copyToRealmOrUpdate(realmButtonScope);
                                    realm.commitTransaction();


                                    realm.beginTransaction();
                                    manRealmCardSetting.getButtons_scope().add(manRealmButtonScope);
                                    realm.commitTransaction();
                                }

                                List<RealmString> bannerUrls = setting.getBanner_urls();
                                for (RealmString string : bannerUrls) {

                                }


                            }
                        }


                        // The banner URLs stored here are the ones the first pass looks up on the
                        // next launch.
                        List<BannerUrl> banner_urls = family.getBanner_urls();

                        for (BannerUrl banner_url : banner_urls) {

                            realm.beginTransaction();
                            RealmBannerUrl realmBannerUrl = banner_url.getRealmBannerUrl();
                            RealmBannerUrl manRealmBannerUrl = realm.copyToRealmOrUpdate(realmBannerUrl);
                            realm.commitTransaction();

                            realm.beginTransaction();
                            manRealmFamily.getBanner_urls().add(manRealmBannerUrl);
                            realm.commitTransaction();
                        }

                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Failure is only logged, and Realm keeps whatever an earlier run saved.
                Log.d("MMM Card Config", "Error: " + error.toString());
            }
        });
    }

    /**
     * Downloads one banner from MEDIA_URL plus the relative endpoint and saves it as code +
     * "_BANNER.png" through openFileOutput. That is the same path getFileStreamPath checks in
     * getCardConfig. The OkHttp callback runs off the main thread and touches only files, never
     * Realm.
     */
    private void getBannerRequest(String banEndPoint, final String code) {

        OkHttpClient client = new OkHttpClient();
        String banUrl = Constants.MEDIA_URL + banEndPoint;

        Request request = new Request.Builder().url(banUrl).build();
        client.newCall(request).enqueue(new com.squareup.okhttp.Callback() {

            @Override
            public void onFailure(Request request, IOException e) {
                // A network failure leaves any existing banner file unchanged.
                e.printStackTrace();
            }


            @Override
            public void onResponse(com.squareup.okhttp.Response response)
                    throws IOException {


                // The body is decoded in full before it is closed. A body that is not an image
                // decodes to null and returns here, which keeps any older file.
                Bitmap pic = BitmapFactory.decodeStream(response.body().byteStream());
                response.body().close();
                if (pic == null) {
                    return;
                }

                String FILENAME = code + "_BANNER.png";

                Log.i("CARD SETUP", "Banner families: " + FILENAME);

                try {

                    // The file is opened, and so truncated, only after the body decoded.
                    FileOutputStream fos = openFileOutput(FILENAME, Context.MODE_PRIVATE);
                    if (pic != null) {
                        // PNG is lossless, so the quality value 90 has no effect on the output.
                        pic.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    }
                    fos.close();
                    Log.i("CARD SETUP", "Banner saved successfully: " + FILENAME);
                    Log.i("CARD SETUP", "After DB Saved " + getFileStreamPath(FILENAME).toString());

                    // Frees the bitmap's pixel memory once it has been written.
                    pic.recycle();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e){
                    e.printStackTrace();
                }

            }


        });
    }


    /**
     * Builds six tutorial image URLs and downloads each one whose file is absent, so a launch
     * after all six are saved makes no requests.
     */
    private void createTutorialcards() {

        // The parent of getFilesDir plus "/files" leads back to the files directory where
        // getTutorialCardImages writes through openFileOutput, so the existence check below sees
        // those files.
        String filePath = getApplicationContext().getFilesDir().getParentFile().getPath();

        Log.d("isTutorial", "First time downloading tutorial cards");
        String screenDensity = tutPicDensity();

        for (int j = 1; j <= 6; j++){

            // For j = 2 on a 2.625 density screen this is MEDIA_URL +
            // "cards/content/images/tutorialcard2-" + "2" + "x.png", which ends in
            // tutorialcard2-2x.png.
            String url = Constants.MEDIA_URL + getCardPicURL(j) + screenDensity + "x.png";

            String dataBasePath = filePath+"/files/Tut"+j+"_PIC.png";

            File dbFile = new File(dataBasePath);

            // A file saved on any earlier launch skips its download, even if the server image has
            // changed since.
            if(!dbFile.exists()){

                Log.d("isTutorial", "Downloading tutorial cards...");
                getTutorialCardImages(url, "Tut"+j);

            }else{

                Log.d("isTutorial", "Tutorial images already exist");
            }
        }
    }

    /**
     * Returns only the relative prefix; the caller appends the scale suffix and extension.
     */
    private String getCardPicURL(int j) {

        String url = "cards/content/images/tutorialcard" + j + "-";

        return url;
    }

    /**
     * Scale suffix for tutorial images. As in screenDensity, densities of 3.0 and above share "3",
     * and anything under 1.5 gives "1".
     */
    private String tutPicDensity(){
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        return metrics.density >= 4.0
                ? "3"
                : metrics.density >= 3.0
                ? "3"
                : metrics.density >= 2.0
                ? "2"
                : metrics.density >= 1.5
                ? "1.5"
                : "1";
    }

    /**
     * Unlike getBannerRequest, this takes a complete URL. It saves to code + "_PIC.png", so "Tut3"
     * becomes Tut3_PIC.png, the name createTutorialcards checks.
     */
    private void getTutorialCardImages(String banEndPoint, final String code) {

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder().url(banEndPoint).build();
        client.newCall(request).enqueue(new com.squareup.okhttp.Callback() {

            @Override
            public void onFailure(Request request, IOException e) {
                e.printStackTrace();
            }


            @Override
            public void onResponse(com.squareup.okhttp.Response response)
                    throws IOException {


                // A null decode returns before the file is opened, so a bad response leaves no
                // file and the next launch tries the download again.
                Bitmap pic = BitmapFactory.decodeStream(response.body().byteStream());
                response.body().close();
                if (pic == null) {
                    return;
                }
                String FILENAME = code+"_PIC.png";
                Log.i("TUTORIAL", "Name of file: " + FILENAME);

                try {

                    FileOutputStream fos = openFileOutput(FILENAME, Context.MODE_PRIVATE);
                    if (pic != null) {
                        pic.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    }
                    fos.close();
                    // Releases the bitmap's pixel memory after the file is closed.
                    pic.recycle();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e){
                    e.printStackTrace();
                }

            }


        });
    }
}
