/*
 * Exercises every control on the settings screen against SharePrefHelper, which reads and writes
 * the same stored preferences the screen uses. Values are saved first and the screen opened after,
 * or the screen is changed and the store checked. Each dialog under test comes from the latest
 * dialog the shadow recorded after a click, and each navigation from the next started activity or
 * service.
 */
package com.pritaza.floattubefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.pritaza.floattubefree.utils.SharePrefHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private SharePrefHelper prefs;
    private SettingsActivity activity;

    @Before
    public void setUp() {
        // Uses the application context, so saved values are the ones the activity reads when it
        // opens.
        prefs = new SharePrefHelper(RuntimeEnvironment.getApplication());
    }

    private void open() {
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Idling lets posted work such as the spinner's first selection callback run before any
        // check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Dialog click(int id) {
        activity.findViewById(id).performClick();
        // Returns the newest dialog, which is the one this click opened only when the click opens
        // a dialog.
        return ShadowDialog.getLatestDialog();
    }

    private Intent nextActivity() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void storedValuesShowOnOpen() {
        // Compatibility on must check the switch and set the status text to Disabled.
        prefs.saveCompatibility(true);
        // The stored limit is a spinner index: index 2 selects position 2 and reads 7 ads per day.
        prefs.saveLimitAds(2);
        prefs.saveTransPlayer(40);
        open();
        assertTrue(((SwitchCompat) activity.findViewById(R.id.switchWidget)).isChecked());
        assertEquals("Disabled", text(R.id.curStateTxtView));
        assertEquals(2, ((Spinner) activity.findViewById(R.id.adsSpinner)).getSelectedItemPosition());
        assertEquals("7 ads per day", text(R.id.text_pref_num_ads_limit));
        // A stored 40 is shown as a plain percentage.
        assertEquals("40 % opacity", text(R.id.text_pref_percent_trans));
    }

    @Test
    public void choosingAnAdsLimitSavesItsIndex() {
        open();
        ((Spinner) activity.findViewById(R.id.adsSpinner)).setSelection(1);
        // The selection listener fires only after the looper runs, and then saves index 1, read as
        // 6 ads per day.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, prefs.getLimitAds());
        assertEquals("6 ads per day", text(R.id.text_pref_num_ads_limit));
    }

    @Test
    public void compatibilitySwitchSavesItsState() {
        open();
        // A fresh store starts with compatibility off, so one click must turn it on.
        assertFalse(prefs.getCompatibility());
        activity.findViewById(R.id.switchWidget).performClick();
        assertTrue(prefs.getCompatibility());
    }

    @Test
    public void nightModeOtherThanDisabledOffersPremium() {
        open();
        RadioGroup modes = click(R.id.nightMode).findViewById(R.id.rdgNightMode);
        // Checking the on mode opens the premium dialog instead of taking effect.
        modes.check(R.id.onNightModeBtn);
        Dialog premium = ShadowDialog.getLatestDialog();
        // The group falls back to the disabled mode, so no paid mode is ever stored.
        assertEquals(R.id.disNightModeBtn, modes.getCheckedRadioButtonId());
        premium.findViewById(R.id.goPremiumBtn).performClick();
        // The premium button opens the store page of the paid app.
        assertEquals("market://details?id=com.pritaza.floattube", nextActivity().getDataString());
        premium.findViewById(R.id.closeBtn).performClick();
        // The close button dismisses the premium dialog.
        assertFalse(premium.isShowing());
    }

    @Test
    public void transparencyIsSavedOnlyByOk() {
        // The seek bar starts at the stored value, and the preview uses the player's alpha
        // mapping.
        prefs.saveTransPlayer(60);
        open();
        Dialog dialog = click(R.id.playerTransparent);
        SeekBar seekBar = dialog.findViewById(R.id.seekBarPlayerTransparent);
        ImageView preview = dialog.findViewById(R.id.playerTransparentImg);
        assertEquals(60, seekBar.getProgress());
        // Preview alpha for 60 is (60 / 2 + 50) / 100 = 0.8.
        assertEquals(0.8f, preview.getAlpha(), 0.001f);
        seekBar.setProgress(20);
        // Moving to 20 updates the preview at once: (20 / 2 + 50) / 100 = 0.6.
        assertEquals(0.6f, preview.getAlpha(), 0.001f);
        dialog.findViewById(R.id.btnCancelPlayerTrans).performClick();
        // Cancel drops the change, so the store keeps 60.
        assertEquals(60, prefs.getTransPlayer());

        dialog = click(R.id.playerTransparent);
        ((SeekBar) dialog.findViewById(R.id.seekBarPlayerTransparent)).setProgress(20);
        // OK saves the seek bar's value and closes the dialog.
        dialog.findViewById(R.id.btnOkPlayerTrans).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(20, prefs.getTransPlayer());
    }

    @Test
    public void urlRowPlaysOnlyValidUrlsWithPermission() {
        open();
        EditText url = activity.findViewById(R.id.edtYoutubeUrl);
        // Text that is not a YouTube URL gives a toast and no service.
        url.setText("not a url");
        activity.findViewById(R.id.redirectUrlBtn).performClick();
        assertEquals("Not a valid Youtube url!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());

        // A valid short link is passed to the service unchanged as the URL extra.
        url.setText("https://youtu.be/abc");
        ShadowSettings.setCanDrawOverlays(true);
        activity.findViewById(R.id.redirectUrlBtn).performClick();
        Intent service = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(PlayerYoutubeService.class.getName(), service.getComponent().getClassName());
        assertEquals("https://youtu.be/abc", service.getStringExtra("URL"));

        ShadowSettings.setCanDrawOverlays(false);
        // Without the draw-over-apps permission no service starts; the screen asks for the
        // permission instead.
        activity.findViewById(R.id.redirectUrlBtn).performClick();
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());
        // The permission request goes out for a result with this request code.
        assertEquals(2084, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void historyAndHelpCardsOpenTheirScreens() {
        open();
        // The history card opens the history screen.
        activity.findViewById(R.id.playHistory).performClick();
        assertEquals(HistoryActivity.class.getName(), nextActivity().getComponent().getClassName());
        // The help card opens the help screen.
        activity.findViewById(R.id.howToPlayYtbAppVideos).performClick();
        assertEquals(HelpActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void infoPopupsCloseWithTheirButton() {
        open();
        // Each pair is a card and the button that closes the popup it opens.
        int[][] cards = {{R.id.howToUse, R.id.closeHowToUseBtn}, {R.id.disclaimer, R.id.btnOkDisclaimer},
                {R.id.about, R.id.btnCloseAbout}};
        for (int[] card : cards) {
            Dialog dialog = click(card[0]);
            assertTrue(dialog.isShowing());
            dialog.findViewById(card[1]).performClick();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void rateAndReviewOpensStoreAndMail() {
        open();
        Dialog dialog = click(R.id.ratingAndReview);
        // The rating button opens this app's store page.
        dialog.findViewById(R.id.ratingBtn).performClick();
        assertEquals("market://details?id=com.pritaza.floattubefree", nextActivity().getDataString());
        dialog.findViewById(R.id.emailUsBtn).performClick();
        // The email button opens a chooser that wraps a mailto view intent.
        Intent mail = nextActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        // The hide button closes the rating dialog.
        dialog.findViewById(R.id.hideBtn).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareFeedbackAndPremiumOpenTheirTargets() {
        open();
        activity.findViewById(R.id.share).performClick();
        // Share opens a chooser around a text intent.
        Intent share = nextActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        String text = share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text ends with this app's store details path.
        assertTrue(text.endsWith("details?id=com.pritaza.floattubefree"));
        activity.findViewById(R.id.feedback).performClick();
        Intent mail = nextActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Feedback also goes through a chooser, around a mailto view intent.
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        activity.findViewById(R.id.getPremium).performClick();
        // The premium card opens the same store page as the night mode dialog.
        assertEquals("market://details?id=com.pritaza.floattube", nextActivity().getDataString());
    }

    @Test
    public void backLeavesTheScreen() {
        open();
        // Back finishes the settings screen.
        activity.findViewById(R.id.backBtn).performClick();
        assertTrue(activity.isFinishing());
    }
}
