/*
 * Shows the page named by the "URL" extra in an in-app WebView, with the "TITLE" extra as the
 * screen title. Links clicked inside the page load in the same view, and a progress bar is visible
 * from each page start until that page finishes. Leaving through the back key or the toolbar's up
 * arrow pops the fragment back stack, sets a result carrying an empty intent, and finishes the
 * activity.
 */
package com.priledor.activities.WebView;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.priledor.R;

public class OpenLinkInWebView extends AppCompatActivity {

    private WebView myWebView;
    private String URL;
    private String TITLE;
    private ActionBar actionBar;
    private ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //get bundle
        Bundle extras = getIntent().getExtras();
        // Without extras, URL and TITLE stay null; they are read before customActionBar runs
        // because it uses TITLE.
        if (extras != null) {
            URL = extras.getString("URL");
            TITLE = extras.getString("TITLE");
        }

        setContentView(R.layout.activity_open_link_in_web_view);
        customActionBar();
        myWebView = (WebView) findViewById(R.id.myWebView);
        myWebView.setWebViewClient(new MyWebViewClient());
        // JavaScript is enabled for every page loaded in this view.
        myWebView.getSettings().setJavaScriptEnabled(true);

        progress = (ProgressBar) findViewById(R.id.progress_bar);

        // Tints the spinner with a fixed color and hides it until onPageStarted shows it.
        progress.getIndeterminateDrawable().setColorFilter(0xFF00BBE1, android.graphics.PorterDuff.Mode.SRC_IN);
        progress.setVisibility(View.GONE);

        myWebView.loadUrl(URL);

    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps link navigation inside this WebView
            // instead of passing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progress.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progress.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);

        }
    }

    /**
     * No toolbar is installed here, so the action bar must come from the activity theme;
     * getSupportActionBar returns null otherwise.
     */
    private void customActionBar() {
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#FFFFFF"));
        actionBar = getSupportActionBar();
        setTitle(TITLE);
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.navbar_back_active);
        actionBar.setHomeButtonEnabled(true);
    }

    @Override
    public void onBackPressed() {

        clearBackStack();
        Intent resultIntent = new Intent();
        // -1 is the value of Activity.RESULT_OK.
        setResult(-1, resultIntent);
        finish();

        super.onBackPressed();
    }

    private void clearBackStack() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry first = manager.getBackStackEntryAt(0);
            // Popping back to the first entry's id inclusively removes every entry; with an empty
            // stack nothing is popped.
            manager.popBackStack(first.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean bReturn = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow repeats the back-key steps: it clears the stack, sets the OK result
                // and finishes.
                clearBackStack();
                Intent resultIntent = new Intent();
                setResult(-1, resultIntent);
                finish();
                onBackPressed();
                break;
            default:
                bReturn = super.onOptionsItemSelected(item);
                break;
        }

        return bReturn;
    }

}
