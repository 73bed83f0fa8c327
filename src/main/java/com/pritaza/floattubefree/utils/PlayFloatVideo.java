/*
 * Starts PlayerYoutubeService to play a video in a floating window, passing the URL and optionally
 * a start position as string extras. Both entry points first check the draw-over-other-apps
 * permission. Without it, they open this package's overlay settings screen and show a toast. Below
 * API 23 neither method does anything.
 */
package com.pritaza.floattubefree.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.pritaza.floattubefree.PlayerYoutubeService;

public class PlayFloatVideo {
    public static final int SYSTEM_ALERT_WINDOW_PERMISSION = 2084;

    public static void playFloatWindow(Context context, String url) {
        Intent intent = new Intent(context, PlayerYoutubeService.class);
        intent.putExtra("URL", url);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(context)) {
                context.startService(intent);
            } else {
                askPermission(context);
                Toast.makeText(context, "You need System Alert Window Permission to do this", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static void playFloatWindow(Context context, String idVideo, String curSecond) {
        Intent intent = new Intent(context, PlayerYoutubeService.class);
        // The id is appended as the v query parameter of a fixed mobile watch URL, and the
        // position is passed on as a string.
        intent.putExtra("URL", "https://m.youtube.com/watch?v=" + idVideo);
        intent.putExtra("CUR_SEC", curSecond);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(context)) {
                // From API 26 the service is started as a foreground service, which must then call
                // startForeground soon after starting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ContextCompat.startForegroundService(context, intent);
                } else {
                    context.startService(intent);
                }
                ((Activity) context).onBackPressed();
            } else {
                askPermission(context);
                Toast.makeText(context, "You need System Alert Window Permission to do this", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static void askPermission(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        ((Activity) context).startActivityForResult(intent, SYSTEM_ALERT_WINDOW_PERMISSION);

    }
}
