/*
 * Starts the player service in Robolectric and plays the page's side through the player library's
 * JavaScript bridge. Loaded videos are checked through the last javascript: URL that the WebView
 * received. The tests cover the window's alpha and type, hiding the controls while playing,
 * closing, reusing one window for a second start, and the fallbacks for the id and start second.
 */
package com.pritaza.floattubefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;
import com.pritaza.floattubefree.utils.SharePrefHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerYoutubeServiceTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Created once per test, so each test gets a new service instance.
     */
    private final ServiceController<PlayerYoutubeService> controller = Robolectric.buildService(PlayerYoutubeService.class).create();
    private WebView webView;

    private List<View> windows() {
        WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // The shadow window manager lists every view added as a window; the service's overlay is
        // the only one.
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }

    private void start(String url, String curSecond) {
        // Each call delivers a new start command to the same service, as a second float would.
        controller.withIntent(new Intent(app, PlayerYoutubeService.class).putExtra("URL", url).putExtra("CUR_SEC", curSecond)).startCommand(0, 1);
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Plays the YouTube page's part: the network comes up and the page reports it is ready. */
    private YouTubePlayerBridge pageReady() {
        // A connectivity broadcast stands for the network coming up, after which the player view
        // goes on to set up its page.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        webView = findWebView(windows().get(0));
        // The library exposes its bridge to the page under this name; calling it stands in for the
        // page.
        YouTubePlayerBridge bridge = (YouTubePlayerBridge) shadowOf(webView).getJavascriptInterface("YouTubePlayerBridge");
        bridge.sendYouTubeIFrameAPIReady();
        // After the API-ready and ready signals, the service's onReady listener runs and loads the
        // video.
        bridge.sendReady();
        shadowOf(Looper.getMainLooper()).idle();
        return bridge;
    }

    @Test
    public void playsInOverlayAndHidesControlsWhilePlaying() {
        // A stored 60 must give window alpha 0.8, the same mapping as the settings preview.
        new SharePrefHelper(app).saveTransPlayer(60);
        start("https://m.youtube.com/watch?v=abc", "42.5");
        assertEquals(1, windows().size());
        View window = windows().get(0);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        assertEquals(0.8f, params.alpha, 0.001f);
        // The default test SDK is Android O or later, so the overlay type applies.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);

        YouTubePlayerBridge bridge = pageReady();
        // The player loads the id and the start second from the intent.
        assertEquals("javascript:loadVideo('abc', 42.5)", shadowOf(webView).getLastLoadedUrl());
        View closeBtn = window.findViewById(R.id.closeBtn);
        View seekBar = window.findViewById(R.id.youtubePlayerSeekBar);
        bridge.sendStateChange("PLAYING");
        shadowOf(Looper.getMainLooper()).idle();
        // Playing hides both the close button and the seek bar.
        assertEquals(View.INVISIBLE, closeBtn.getVisibility());
        assertEquals(View.INVISIBLE, seekBar.getVisibility());
        bridge.sendStateChange("PAUSED");
        shadowOf(Looper.getMainLooper()).idle();
        // Any other state, here paused, shows them again.
        assertEquals(View.VISIBLE, closeBtn.getVisibility());
        assertEquals(View.VISIBLE, seekBar.getVisibility());

        closeBtn.performClick();
        // Close only calls stopSelf; the window is removed once the service is destroyed.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
        assertEquals(0, windows().size());
    }

    @Test
    public void videoIdAndStartSecondFallBacks() {
        // A short-link URL has no v parameter, so its last path segment gives the id, and a
        // missing start second gives 0.0.
        start("https://youtu.be/xyz", null);
        pageReady();
        assertEquals("javascript:loadVideo('xyz', 0.0)", shadowOf(webView).getLastLoadedUrl());
        // The window already exists and the player is ready, so the new video loads at once, and
        // the text "null" falls back to 0.0.
        start("https://m.youtube.com/watch?v=def", "null");
        assertEquals("javascript:loadVideo('def', 0.0)", shadowOf(webView).getLastLoadedUrl());
        // Still one window: a second start never adds another overlay.
        assertEquals(1, windows().size());

        // A URL with neither a v parameter nor a path segment stops the service.
        start("https://m.youtube.com/", "1");
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }
}
