/*
 * Loads the help layout and wires its back button to onBackPressed, so tapping it leaves the
 * screen the same way the system back key does.
 */
package com.pritaza.floattubefree;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Tells how to play a video from the YouTube app through the URL box in Settings.
 */
public class HelpActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HelpActivity.this.onBackPressed();
            }
        });
    }
}
