/*
 * Follows the app from the launcher through sign-in to each screen it then opens, saving a
 * numbered picture of each. The backend runs for the whole test and is stopped in the finally
 * block. Screens are chained by reading the intent that the newest screen started.
 */
package com.priledor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;

import backend.Backend;

import com.priledor.activities.SignInActivity;
import com.priledor.activities.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): runs the launcher under Robolectric against the backend stand-in loaded
 * from the data file (-Dstart.data, default stubs/backend-data.json), signs in on the LinkedIn
 * stand-in as -Dstart.email / -Dstart.password, follows the app from screen to screen and saves
 * a picture of each under target/screens/.
 * Run: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * Count of pictures taken so far; it prefixes each file name so the files sort in visit order.
     */
    private int shots;

    @Test
    public void run() throws IOException {
        Backend backend = TestBackend.pointAt(Backend.start(new File(System.getProperty("start.data", "stubs/backend-data.json"))));
        try {
            Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
            TestBackend.idle(500);
            shoot(screen);

            // Under Robolectric, the click only records the started intent, so the sign-in screen
            // is built from that intent by hand.
            screen.findViewById(R.id.splash_linkedin_btn).performClick();
            Intent signInIntent = shadowOf(screen).getNextStartedActivity();
            final Activity signIn = Robolectric.buildActivity(SignInActivity.class, signInIntent).setup().get();
            shoot(signIn);
            WebView webView = (WebView) signIn.findViewById(R.id.signin_webview);
            String callback = TestBackend.linkedInCallback(backend, System.getProperty("start.email", "ann@example.com"),
                    System.getProperty("start.password", "ann"), true);
            // Passing the callback URL to the web view's client, as if the page had navigated
            // there, lets the app complete sign-in.
            shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, callback);
            // Runs the looper until the sign-in screen finishes; TestBackend.waitUntil gives up
            // after 15 seconds.
            TestBackend.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return signIn.isFinishing();
                }
            });
            // The result is handed back to the splash screen by hand, so its result handling runs
            // and can start the next screen.
            shadowOf(screen).receiveResult(signInIntent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());

            // From here on, each screen the app opens is started in turn.
            for (Intent next = shadowOf(screen).getNextStartedActivity(); next != null; next = shadowOf(screen).getNextStartedActivity()) {
                // The class named in the started intent's component is loaded to build that
                // screen; the loop ends when the newest screen starts nothing.
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                screen = Robolectric.buildActivity(type, next).setup().get();
                // Nine seconds is 180 looper steps, giving background work time to finish before
                // the picture.
                TestBackend.idle(9000);
                shoot(screen);
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            backend.stop();
        }
    }

    /**
     * Draws the window's decor view, sized by the screen qualifiers, into a bitmap and writes it
     * as PNG; a third picture, of SignInActivity, would go to
     * target/screens/03-SignInActivity.png.
     */
    private void shoot(Activity activity) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screen: " + file);
    }
}
