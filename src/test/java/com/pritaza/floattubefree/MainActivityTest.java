/*
 * Covers the splash timing, the full-screen ad fallback, the banner fallback, floating from the
 * main page and the daily ad counter. The floatVideo helper plays the page's part in a float. It
 * loads a URL so the WebView reports it, presses the float button and answers the pending script
 * call with a chosen time, and HistoryActivityTest reuses it.
 */
package com.pritaza.floattubefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pritaza.floattubefree.utils.FullAds;
import com.pritaza.floattubefree.utils.SharePrefHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Floats the video that the main screen's page shows, answering its time query with curSecond. */
    static Intent floatVideo(MainActivity main, String url, String curSecond) {
        WebView webView = main.findViewById(R.id.webView);
        // The shadow WebView reports this as its current URL, which floatVideo parses for the v
        // parameter.
        webView.loadUrl(url);
        main.findViewById(R.id.floatBtn).performClick();
        // The ad limit state decides whether an ad comes first; in tests no ad loads, so the float
        // follows at once.
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue(curSecond);
        // Null when the float stopped before starting the service.
        return shadowOf(main.getApplication()).getNextStartedService();
    }

    @Test
    public void splashOpensMainAfterThreeSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At 2.9 seconds the splash has not moved on yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The last 100 ms crosses three seconds: the main screen starts and the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void showAfterFailedFullAdRequestsANewOne() {
        FullAds fullAds = FullAds.getInstance(RuntimeEnvironment.getApplication());
        // Lets the first ad request end, and with no ad service it fails.
        shadowOf(Looper.getMainLooper()).idle();
        // Clears earlier logs so the check below sees only what showFullAds logs.
        ShadowLog.clear();
        final boolean[] closed = {false};
        fullAds.showFullAds(() -> closed[0] = true);
        // With no ad loaded, the close callback still runs at once, so callers waiting on it never
        // hang.
        assertTrue(closed[0]);
        // The failed show must also ask for a new ad.
        assertTrue(ShadowLog.getLogsForTag("AdsAdmobFull").stream().anyMatch(log -> log.msg.contains("load ads")));
    }

    @Test
    public void failedBannerFallsBackToAudienceNetwork() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup container = main.findViewById(R.id.banner_container);
        // The container is visible before any result, so a fallback banner can appear in it.
        assertEquals(View.VISIBLE, container.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        // Once the queued work runs, exactly one child is present, the audience-network banner.
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof com.facebook.ads.AdView);
    }

    @Test
    public void floatOnWatchPageStartsPlayerAtPageTime() {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The page URL has a t parameter, but the start time comes from the page's answer, 42.5.
        Intent service = floatVideo(main, "https://m.youtube.com/watch?v=abc&t=3", "42.5");
        assertEquals(PlayerYoutubeService.class.getName(), service.getComponent().getClassName());
        // The service URL is rebuilt from the id alone, so extra parameters such as t are dropped.
        assertEquals("https://m.youtube.com/watch?v=abc", service.getStringExtra("URL"));
        assertEquals("42.5", service.getStringExtra("CUR_SEC"));
    }

    @Test
    public void floatWithNoVideoOpenStartsNothing() {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main page has no v parameter, so a toast shows and no service starts.
        main.findViewById(R.id.floatBtn).performClick();
        assertEquals("Open a video first", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main.getApplication()).getNextStartedService());
    }

    @Test
    public void adCountResetsOnNewDayAndLimitIsReachedAtStoredValue() {
        SharePrefHelper prefs = new SharePrefHelper(RuntimeEnvironment.getApplication());
        // A count of 3 stored under an old date must reset when the helper is next built.
        prefs.updateCountingAds(3);
        prefs.saveCurrentDateSharePref("01-Jan-2000");
        prefs = new SharePrefHelper(RuntimeEnvironment.getApplication());
        assertEquals(0, prefs.getCountingAds());

        // The limit is reached once the count equals the stored value: 1 of 2 is under it, 2 of 2
        // reaches it.
        prefs.saveLimitAds(2);
        prefs.updateCountingAds();
        assertFalse(prefs.isReachLimitAds());
        prefs.updateCountingAds();
        assertTrue(prefs.isReachLimitAds());
    }
}
