/*
 * Hosts the mobile YouTube site in a WebView with a settings button and a float button. Floating
 * reads the video id from the page URL's v parameter and asks the page's video element for its
 * current time. It may show a full-screen ad, counted against a daily limit, before it records the
 * video in the history store and starts the floating player at that time. Banner ads follow the
 * activity's pause, resume and destroy calls.
 */
package com.pritaza.floattubefree;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pritaza.floattubefree.Model.VideoInfo;
import com.pritaza.floattubefree.utils.AdmobBanner;
import com.pritaza.floattubefree.utils.DataHelper;
import com.pritaza.floattubefree.utils.FullAds;
import com.pritaza.floattubefree.utils.PlayFloatVideo;
import com.pritaza.floattubefree.utils.SharePrefHelper;

/**
 * Browses the mobile YouTube site and floats the video that the page shows.
 */
public class MainActivity extends AppCompatActivity {
    private WebView webView;
    private SharePrefHelper mSharedPref;
    private FullAds fullAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mSharedPref = new SharePrefHelper(this);
        fullAds = FullAds.getInstance(getApplicationContext());

        webView = findViewById(R.id.webView);
        // JavaScript must be on, both for the site itself and for the currentTime query that
        // floatVideo runs.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://m.youtube.com");

        AdmobBanner.getInstance().initBannerAds(this);

        findViewById(R.id.settingsBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, SettingsActivity.class));
            }
        });

        findViewById(R.id.floatBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                floatVideo();
            }
        });
    }

    /**
     * Asks the page for the open video's current time, then shows a full-screen ad while the daily
     * limit allows one, and floats the video once it closes.
     */
    private void floatVideo() {
        String url = webView.getUrl();
        // Only watch pages carry a v parameter; the home page and a page that has not loaded yet
        // both give null here.
        final String videoId = url == null ? null : Uri.parse(url).getQueryParameter("v");
        if (videoId == null) {
            Toast.makeText(this, "Open a video first", Toast.LENGTH_SHORT).show();
            return;
        }
        // The title is read now, before the asynchronous script call, so the history gets the page
        // that was showing when the button was pressed.
        final String title = webView.getTitle();
        // The result arrives as the script's value in text form, for example "42.5". A result that
        // is not a number still reaches the service, which falls back to second 0.
        webView.evaluateJavascript("document.querySelector('video').currentTime", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(final String curSecond) {
                // The ad is counted before it is shown, so a failed show still uses up one of the
                // day's ads. In every branch the float happens exactly once: at once, or when the
                // ad closes.
                if (!mSharedPref.isReachLimitAds() && fullAds.isShowFull()) {
                    mSharedPref.updateCountingAds();
                    fullAds.showFullAds(new FullAds.AdCloseListener() {
                        @Override
                        public void onAdClosed() {
                            startFloat(videoId, title, curSecond);
                        }
                    });
                } else {
                    startFloat(videoId, title, curSecond);
                }
            }
        });
    }

    /**
     * Records the video in the history, a new row or a new date for its row, and floats it.
     */
    private void startFloat(String videoId, String title, String curSecond) {
        DataHelper dataHelper = new DataHelper(this);
        VideoInfo videoInfo = new VideoInfo(title, videoId);
        // findData returns an empty string when no row has this video id; otherwise it returns
        // that row's id as text, which must parse as an int.
        String found = dataHelper.findData(videoId);
        if (found.isEmpty()) {
            dataHelper.insertData(videoInfo);
        } else {
            // The existing row id is set on the new VideoInfo so updateData changes that row
            // rather than adding a duplicate.
            videoInfo.setUID(Integer.parseInt(found));
            dataHelper.updateData(videoInfo);
        }
        PlayFloatVideo.playFloatWindow(this, videoId, curSecond);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history; the activity closes only once the WebView has nowhere
        // left to go.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        // The banner is paused before super.onPause and resumed after super.onResume, so it only
        // runs while the activity is resumed.
        AdmobBanner.getInstance().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdmobBanner.getInstance().onResume();
    }

    @Override
    protected void onDestroy() {
        // The shared banner is torn down before the activity is, since it was set up on this
        // activity.
        AdmobBanner.getInstance().onDestroy();
        super.onDestroy();
    }
}
