/*
 * Lets one shared notifier show or hide a set of registered image buttons and an optional YouTube
 * seek bar together. changeViewState walks every registered ButtonItem, then the seek bar if one
 * was set. A value of 0 makes them invisible and any other value makes them visible.
 */
package com.pritaza.floattubefree.utils;

import android.view.View;
import android.widget.ImageView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.views.YouTubePlayerSeekBar;

import java.util.ArrayList;

public class ObserverPattern {
    public static class ButtonNotifier {

        private static ButtonNotifier singleton;
        /**
         * Entries are never removed and duplicates are kept, so the list keeps every view
         * registered for the life of the process.
         */
        ArrayList<ButtonItem> buttons = new ArrayList<>();
        YouTubePlayerSeekBar seekBar;

        private ButtonNotifier() {
        }

        public static ButtonNotifier getInstance() {
            if (singleton == null) {
                singleton = new ButtonNotifier();
            }
            return singleton;
        }

        public void register(ButtonItem btn) {
            buttons.add(btn);
        }

        public void registerYoutubeSeekBar(YouTubePlayerSeekBar seekBar) {
            // Only one seek bar is kept, and a later call replaces it.
            this.seekBar = seekBar;
        }


        public void changeViewState(int value) {
            for (ButtonItem b : buttons) {
                b.announce(value);
            }

            if (seekBar == null) {
                return;
            }
            if (value == 0) {
                seekBar.setVisibility(View.INVISIBLE);
            } else {
                seekBar.setVisibility(View.VISIBLE);
            }
        }
    }

    public static class ButtonItem {

        private ImageView btn;

        public ButtonItem(ImageView btn) {
            this.btn = btn;
        }

        void announce(int value) {
            if (value == 0) {
                btn.setVisibility(View.INVISIBLE);
            } else {
                btn.setVisibility(View.VISIBLE);
            }
        }
    }
}
