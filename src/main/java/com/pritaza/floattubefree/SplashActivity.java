/*
 * Splash screen that waits three seconds, then asks the shared FullAds instance to show a
 * full-screen ad, and moves to MainActivity only from that ad's close callback. If FullAds reports
 * that it is not showing, FanFullAds interstitials are set up instead.
 */
package com.pritaza.floattubefree;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.pritaza.floattubefree.utils.FanFullAds;
import com.pritaza.floattubefree.utils.FullAds;

public class SplashActivity extends AppCompatActivity {

    private FullAds fullAds = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        fullAds = FullAds.getInstance(getApplicationContext());

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Back during the wait finishes the splash, and then nothing more is shown.
                if (isFinishing()) {
                    return;
                }
                // MainActivity is started only from this callback, so the splash stays on screen
                // until FullAds calls onAdClosed.
                fullAds.showFullAds(new FullAds.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        startMainActivity();
                    }
                });

                // Checked right after the show request; the FanFullAds setup runs only when
                // FullAds reports it is not showing.
                if (!fullAds.isShowFull()) {
                    FanFullAds.getInstance().initInterAds(getApplicationContext());
                }
            }
        }, 3000);
    }

    private void startMainActivity() {
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        // finish removes the splash, so back from MainActivity does not return here.
        finish();
    }
}
