/*
 * Runs the floating player as a started service. Each start command reads the video id and start
 * second from its intent, then either builds the overlay window once or, when the window already
 * exists, loads the new video into the same player. The player's ready callback reads the videoId
 * and startSecond fields, so a start that arrives before the player is ready still plays with the
 * latest values. Play state reaches the close button and seek bar through the shared
 * ButtonNotifier. Stopping the service removes the window and releases the player.
 */
package com.pritaza.floattubefree;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.views.YouTubePlayerSeekBar;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.views.YouTubePlayerSeekBarListener;
import com.pritaza.floattubefree.utils.ObserverPattern;
import com.pritaza.floattubefree.utils.SharePrefHelper;

/**
 * Plays a YouTube video in a window over other apps. Extras: URL, whose v parameter or else last
 * path segment is the video id, and CUR_SEC, the start second as text.
 */
public class PlayerYoutubeService extends Service {
    /**
     * The notification channel id, reused on every start.
     */
    private static final String CHANNEL_ID = "float_player";
    private WindowManager windowManager;
    private View floatView;
    private YouTubePlayerView youTubePlayerView;
    private YouTubePlayer youTubePlayer;
    private String videoId;
    /**
     * Start position in seconds for the next load; it is 0 when the CUR_SEC extra is missing or
     * not a number.
     */
    private float startSecond;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // From Android O on, the service runs in the foreground with a quiet notification on a
        // low-importance channel. Creating a channel that already exists does not add a second
        // one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            startForeground(1, new Notification.Builder(this, CHANNEL_ID)
                    .setContentTitle(getString(R.string.app_name))
                    .setSmallIcon(android.R.drawable.ic_media_play)
                    .build());
        }

        // The id is resolved before any window is built, so a URL without an id stops the service
        // and nothing is shown. onDestroy copes with that because floatView is still null.
        videoId = getVideoId(intent.getStringExtra("URL"));
        if (videoId == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Float.parseFloat throws NullPointerException for a missing extra and
        // NumberFormatException for text such as "null", and both fall back to 0; "42.5" gives
        // 42.5.
        try {
            startSecond = Float.parseFloat(intent.getStringExtra("CUR_SEC"));
        } catch (NullPointerException | NumberFormatException e) {
            startSecond = 0;
        }

        // A second start reuses the window. With a ready player it loads the new video at once.
        // Before onReady it only updates the fields, and onReady then loads them.
        if (floatView == null) {
            showFloatWindow();
        } else if (youTubePlayer != null) {
            youTubePlayer.loadVideo(videoId, startSecond);
        }
        return START_NOT_STICKY;
    }

    static String getVideoId(String url) {
        Uri uri = Uri.parse(url == null ? "" : url);
        if (!uri.isHierarchical()) {
            return null;
        }
        String id = uri.getQueryParameter("v");
        return id != null ? id : uri.getLastPathSegment();
    }

    private void showFloatWindow() {
        // Inflated without a parent, because the window manager, not a view hierarchy, holds this
        // view.
        floatView = LayoutInflater.from(this).inflate(R.layout.layout_float_player, null);
        youTubePlayerView = floatView.findViewById(R.id.youtubePlayerView);
        ImageView closeBtn = floatView.findViewById(R.id.closeBtn);
        final YouTubePlayerSeekBar seekBar = floatView.findViewById(R.id.youtubePlayerSeekBar);

        // The close button and seek bar go to the shared notifier, so a change in player state
        // shows or hides them together.
        ObserverPattern.ButtonNotifier notifier = ObserverPattern.ButtonNotifier.getInstance();
        notifier.register(new ObserverPattern.ButtonItem(closeBtn));
        notifier.registerYoutubeSeekBar(seekBar);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopSelf();
            }
        });

        // The seek bar listens to the player so it can follow playback; the second listener keeps
        // the player and starts the video.
        youTubePlayerView.addYouTubePlayerListener(seekBar);
        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer player) {
                // Held so later start commands and seeks can drive this player; until this runs,
                // those calls are skipped.
                youTubePlayer = player;
                player.loadVideo(videoId, startSecond);
            }

            @Override
            public void onStateChange(YouTubePlayer player, PlayerConstants.PlayerState state) {
                // 0 while playing and 1 in every other state; playing hides the close button and
                // seek bar, and any other state shows them again.
                ObserverPattern.ButtonNotifier.getInstance().changeViewState(state == PlayerConstants.PlayerState.PLAYING ? 0 : 1);
            }
        });
        seekBar.setYoutubePlayerSeekBarListener(new YouTubePlayerSeekBarListener() {
            @Override
            public void seekTo(float time) {
                // Seeks made before the player is ready are dropped.
                if (youTubePlayer != null) {
                    youTubePlayer.seekTo(time);
                }
            }
        });

        // TYPE_APPLICATION_OVERLAY is the overlay type from Android O on; older releases use
        // TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // Sized to its content and not focusable, so keys and the soft keyboard stay with the app
        // behind the window.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Pinned to the top start corner. With a stored transparency of 60, alpha is (60 / 2 + 50)
        // / 100 = 0.8; 0 gives 0.5 and 100 gives 1.0.
        params.gravity = Gravity.TOP | Gravity.START;
        // The same mapping as the Settings preview: the player never goes below half opacity.
        params.alpha = (new SharePrefHelper(this).getTransPlayer() / 2.0f + 50.0f) / 100.0f;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(floatView, params);
    }

    @Override
    public void onDestroy() {
        // Skipped when the service stops before any window was built, as with a URL that has no
        // id.
        if (floatView != null) {
            windowManager.removeView(floatView);
            youTubePlayerView.release();
        }
        super.onDestroy();
    }
}
