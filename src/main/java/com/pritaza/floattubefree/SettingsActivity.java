/*
 * Settings screen that shows stored preferences, writes changes back through SharePrefHelper, and
 * opens dialogs, other activities and external intents from a column of cards. onCreate looks up
 * every view, attaches each listener, and only then calls initViewPrefValue, so the spinner
 * listener is already in place to fill the ads-limit label when the stored selection is applied.
 * The compatibility switch and the ads spinner save on every change. The transparency value is
 * saved only from its dialog's OK button. The night-mode and premium dialogs both lead back to the
 * getPremium click handler, which opens the store listing.
 */
package com.pritaza.floattubefree;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import com.pritaza.floattubefree.utils.PlayFloatVideo;
import com.pritaza.floattubefree.utils.SharePrefHelper;

public class SettingsActivity extends AppCompatActivity {
    /**
     * The spinner stores its selected position, not the number shown, so the saved value is an
     * index into items.
     */
    Spinner adsSpinner;

    int RC_REQUEST = 10001;

    private SharePrefHelper mSharedPref;
    TextView getPremium;
    SwitchCompat switchCompat;
    CardView nightModeCardView, adLimitCardView, playerTransparentCardView, playHistory, howToUseCardView,
            howToPlayYtbAppVideosCardView, ratingAndReviewCardView, shareCardView, feedBackCardView,
            disclaimerCardView, aboutCardView;
    /**
     * Position i holds the number i + 5, so a stored index of 2 is shown as "7" and a stored 5 as
     * "10".
     */
    String[] items = new String[]{"5", "6", "7", "8", "9", "10"};
    private ImageButton backBtn;

    /**
     * Written from three places: initViewPrefValue, the slider release in the transparency dialog,
     * and that dialog's cancel listener.
     */
    TextView percentTransPlayer;

    EditText edtYoutubeUrl;
    ImageView redirectUrlBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Created before any listener or initViewPrefValue, because all of them read or write
        // through it.
        mSharedPref = new SharePrefHelper(this);

        getPremium = findViewById(R.id.getPremium);
        switchCompat = findViewById(R.id.switchWidget);
        nightModeCardView = findViewById(R.id.nightMode);
        adsSpinner = findViewById(R.id.adsSpinner);
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, items);
        adsSpinner.setAdapter(adapter);
        // Local and final so the anonymous spinner listener can capture it; this label is only
        // ever set from that listener.
        final TextView numAdsLimit = findViewById(R.id.text_pref_num_ads_limit);
        percentTransPlayer = findViewById(R.id.text_pref_percent_trans);
        edtYoutubeUrl = findViewById(R.id.edtYoutubeUrl);
        redirectUrlBtn = findViewById(R.id.redirectUrlBtn);

        adLimitCardView = findViewById(R.id.adLimit);
        playerTransparentCardView = findViewById(R.id.playerTransparent);
        playHistory = findViewById(R.id.playHistory);
        howToUseCardView = findViewById(R.id.howToUse);
        howToPlayYtbAppVideosCardView = findViewById(R.id.howToPlayYtbAppVideos);
        ratingAndReviewCardView = findViewById(R.id.ratingAndReview);
        shareCardView = findViewById(R.id.share);
        feedBackCardView = findViewById(R.id.feedback);
        disclaimerCardView = findViewById(R.id.disclaimer);
        aboutCardView = findViewById(R.id.about);
        backBtn = findViewById(R.id.backBtn);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsActivity.this.onBackPressed();
            }
        });

        adsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Child 0 is the view showing the current selection; it can be null before the
                // spinner is laid out, hence the check.
                TextView selectedText = (TextView) adapterView.getChildAt(0);
                if (selectedText != null) {
                    selectedText.setTextColor(Color.BLACK);
                }

                // Example: choosing position 3 sets the label to "8 " followed by the per-day
                // string, and saves 3.
                numAdsLimit.setText(String.format("%s %s", adapter.getItem(i), getString(R.string.setting_pref_num_ads_per_day)));
                // Save data
                mSharedPref.saveLimitAds(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                ((TextView) adapterView.getChildAt(0)).setTextColor(Color.BLACK);
            }
        });

        playHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingsActivity.this, HistoryActivity.class));
            }
        });

        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Save data
                mSharedPref.saveCompatibility(isChecked);
            }
        });

        nightModeCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopUpNightMode(view);
            }
        });

        redirectUrlBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = edtYoutubeUrl.getText().toString();
                // Only the URL's form is checked; any string that passes is handed to
                // PlayFloatVideo, YouTube or not.
                if (!URLUtil.isValidUrl(url)) {
                    Toast.makeText(SettingsActivity.this, "Not a valid Youtube url!", Toast.LENGTH_SHORT).show();
                    return;
                }

                PlayFloatVideo.playFloatWindow(SettingsActivity.this, url);
            }
        });

        playerTransparentCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopUpPlayerTransparent();
            }
        });

        howToUseCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopUpHowToUse();
            }
        });

        howToPlayYtbAppVideosCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingsActivity.this, HelpActivity.class));
            }
        });

        ratingAndReviewCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopUpRatingReview();
            }
        });

        shareCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chooser lets the user pick a target app each time rather than using a
                // default.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "I found a great app that can watch YouTube in Floating Window: [Float Tube] https://play.google.com/store/apps/details?id=com.pritaza.floattubefree";
                String shareSub = "Subject Here";
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });

        feedBackCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mailto URI fixes the recipient, and the chooser lists the apps that can
                // handle it.
                Intent emailSendTo = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:feedback@mail.example"));
                emailSendTo.putExtra(Intent.EXTRA_EMAIL, "");
                emailSendTo.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{""});
                emailSendTo.putExtra(Intent.EXTRA_SUBJECT, "Subject text here");
                emailSendTo.putExtra(Intent.EXTRA_TEXT, "Body text here");

                startActivity(Intent.createChooser(emailSendTo, "Feedback via"));
            }
        });

        disclaimerCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopUpDisclaimer();
            }
        });

        aboutCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopUpAbout();
            }
        });

        getPremium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPackageManager();
                // The market scheme opens the store app. If no app handles it,
                // ActivityNotFoundException falls back to the web listing. The package id here is
                // a separate listing from this app's own package name.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.pritaza.floattube")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.pritaza.floattube")));
                }
            }
        });

        initViewPrefValue();
    }

    /**
     * Pushes stored values into the views. Setting the switch fires its listener, which saves the
     * same value back. Setting the spinner selection leads to onItemSelected, which fills the
     * ads-limit label and saves the same index again.
     */
    private void initViewPrefValue() {
        // Compatibility
        switchCompat.setChecked(mSharedPref.getCompatibility());

        // Night mode
        String nightMode = mSharedPref.getNightMode();
        final TextView curStateTxtView = findViewById(R.id.curStateTxtView);
        // A null stored night mode is shown as the disabled-state string.
        curStateTxtView.setText(nightMode == null ?
                getString(R.string.setting_pref_night_mode_state_dis) : nightMode);

        // Limit ads per day
        adsSpinner.setSelection(mSharedPref.getLimitAds());

        // Percent transparent
        percentTransPlayer.setText(String.format("%d %s",
                mSharedPref.getTransPlayer(), getString(R.string.setting_pref_default_player_trans)));
    }

    /**
     * The radio group always opens on the disabled option, whatever is stored. Picking any other
     * option opens the premium dialog and snaps back, so this popup never writes a night-mode
     * value.
     */
    public void showPopUpNightMode(View v) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(SettingsActivity.this);
        View mView = getLayoutInflater().inflate(R.layout.custom_popup_night_mode, null);
        RadioGroup rdgNightMode = mView.findViewById(R.id.rdgNightMode);

        rdgNightMode.check(R.id.disNightModeBtn);
        rdgNightMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // i is the id of the button that was just checked, so rb is that button.
                RadioButton rb = mView.findViewById(i);
                if (!rb.getText().equals(getResources().getString(R.string.setting_pref_night_mode_state_dis))) {
                    showPopUpGoPremium();
                    // This check fires the listener again with the disabled button, whose text
                    // matches, so no second premium dialog opens and the listener does not loop.
                    radioGroup.check(R.id.disNightModeBtn);
                }
            }
        });

        mBuilder.setView(mView);
        mBuilder.create();
        mBuilder.show();
    }

    /**
     * The go-premium button reuses the getPremium handler, so the store-opening logic lives in one
     * place; this dialog stays open after that click.
     */
    public void showPopUpGoPremium() {
        final View mView = getLayoutInflater().inflate(R.layout.custom_go_premium_dialog, null);
        final Dialog dialog = new Dialog(SettingsActivity.this);
        dialog.setContentView(mView);

        mView.findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        mView.findViewById(R.id.goPremiumBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPremium.performClick();
            }
        });
        // Touches outside do not close it; only the close button or back does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * The seek bar previews transparency on a sample image. Progress p sets alpha (p / 2 + 50) /
     * 100, so 0 gives 0.5, 40 gives 0.7 and 100 gives 1.0.
     */
    public void showPopUpPlayerTransparent() {
        View mView = getLayoutInflater().inflate(R.layout.custom_popup_player_transparent, null);
        final Dialog dialog = new Dialog(SettingsActivity.this);
        dialog.setContentView(mView);
        final ImageView playerTransparentImg = dialog.findViewById(R.id.playerTransparentImg);
        final SeekBar seekBar = dialog.findViewById(R.id.seekBarPlayerTransparent);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                playerTransparentImg.setAlpha((progress / 2.0f + 50.0f) / 100.0f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int value = seekBar.getProgress();
                // The settings label follows the slider on release, but the value is persisted
                // only by the OK button below. Closing the popup shows the stored value again.
                percentTransPlayer.setText(String.format("%d %s", value, getString(R.string.setting_pref_default_player_trans)));
            }
        });

        // Set after the listener is attached, so the preview alpha follows the stored value
        // whenever it differs from the bar's starting progress.
        seekBar.setProgress(mSharedPref.getTransPlayer());
        dialog.findViewById(R.id.btnOkPlayerTrans).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int value = seekBar.getProgress();
                // Saved before cancel, because cancel runs the cancel listener below, which
                // rereads the stored value; the label then shows the new number.
                mSharedPref.saveTransPlayer(value);
                dialog.cancel();
            }
        });
        // OK, Cancel and the back key all end in cancel, so the label always ends up showing
        // whatever is stored when the dialog closes.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                percentTransPlayer.setText(String.format("%d %s",
                        mSharedPref.getTransPlayer(), getString(R.string.setting_pref_default_player_trans)));
            }
        });
        dialog.findViewById(R.id.btnCancelPlayerTrans).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // Touches outside do not close it, so a release can only be kept or dropped through the
        // buttons or back.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Static help popup that closes only through its button or back.
     */
    public void showPopUpHowToUse() {
        View mView = getLayoutInflater().inflate(R.layout.custom_popup_how_to_use, null);
        final Dialog dialog = new Dialog(SettingsActivity.this);
        dialog.setContentView(mView);

        dialog.findViewById(R.id.closeHowToUseBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Rating prompt with three paths. Email reuses the feedback card's handler. Rating opens this
     * app's own package in the store, with the same market-to-web fallback as getPremium. Hide
     * just cancels.
     */
    public void showPopUpRatingReview() {
        View mView = getLayoutInflater().inflate(R.layout.custom_rate_review, null);
        final Dialog dialog = new Dialog(SettingsActivity.this);
        dialog.setContentView(mView);

        dialog.findViewById(R.id.emailUsBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // performClick runs the feedback handler while this dialog stays open behind the
                // chooser.
                feedBackCardView.performClick();
            }
        });
        dialog.findViewById(R.id.ratingBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPackageManager();
                // getPackageName returns this app's own id, so the link always matches the
                // installed package.
                final String appPackageName = getPackageName();

                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        dialog.findViewById(R.id.hideBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Static text popup that closes only through its OK button or back.
     */
    public void showPopUpDisclaimer() {
        View mView = getLayoutInflater().inflate(R.layout.custom_popup_disclaimer, null);
        final Dialog dialog = new Dialog(SettingsActivity.this);
        dialog.setContentView(mView);

        dialog.findViewById(R.id.btnOkDisclaimer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Static text popup that closes only through its close button or back.
     */
    public void showPopUpAbout() {
        View mView = getLayoutInflater().inflate(R.layout.custom_popup_about, null);
        final Dialog dialog = new Dialog(SettingsActivity.this);
        dialog.setContentView(mView);

        dialog.findViewById(R.id.btnCloseAbout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
