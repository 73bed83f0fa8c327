/*
 * Drives the history screen end to end. Videos are floated from the main screen, which writes the
 * history store, and the history screen must list one row per video, replay a tapped row from
 * second 0, and empty both the list and the store on clear. A second test pins the store's row
 * text, lookups and updates, and a third checks the help screen's text and back button.
 */
package com.pritaza.floattubefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pritaza.floattubefree.Model.VideoInfo;
import com.pritaza.floattubefree.utils.DataHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
    /**
     * Built on the application context, so it reads the same store the activities write.
     */
    private final DataHelper dataHelper = new DataHelper(RuntimeEnvironment.getApplication());

    @Test
    public void floatedVideosAreListedAndPlayAgain() {
        // Overlay permission is granted so that floating goes on to start the player service.
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String titled = "https://m.youtube.com/watch?list=x;y&v=b2";
        MainActivityTest.floatVideo(main, "https://m.youtube.com/watch?v=a1", "5");
        MainActivityTest.floatVideo(main, titled, "6");
        MainActivityTest.floatVideo(main, "https://m.youtube.com/watch?v=a1", "7");
        // Three floats give two rows, because floating a1 again updates its row instead of adding
        // a new one.
        assertEquals(2, dataHelper.getData().split("\n").length);

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.historyList);
        assertEquals(2, list.getCount());
        // Rows are sorted by their date text, which may change with the second.
        int position = ((VideoInfo) list.getItemAtPosition(0)).getVideoID().equals("b2") ? 0 : 1;
        View row = list.getAdapter().getView(position, null, list);
        // Here the page title equals the URL, so this title holds a ';', and the parser must keep
        // it whole.
        assertEquals(titled, ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        String date = ((VideoInfo) list.getItemAtPosition(position)).getDateOpened();
        assertEquals(date, ((TextView) row.findViewById(android.R.id.text2)).getText().toString());

        // The tapped row plays from "0", and the player URL is rebuilt from the video id alone.
        shadowOf(list).performItemClick(position);
        Intent service = shadowOf(history.getApplication()).getNextStartedService();
        assertEquals("https://m.youtube.com/watch?v=b2", service.getStringExtra("URL"));
        assertEquals("0", service.getStringExtra("CUR_SEC"));

        // Clearing must empty the visible list and leave the store as an empty string.
        history.findViewById(R.id.clearBtn).performClick();
        assertEquals(0, list.getCount());
        assertEquals("", dataHelper.getData());
    }

    @Test
    public void dataHelperFindsUpdatesAndListsRows() {
        // insertData returns the new row id, and findData gives that id back as text.
        long first = dataHelper.insertData(new VideoInfo(1, "One", "v1", "2001"));
        dataHelper.insertData(new VideoInfo(2, "Two", "v2", "2000"));
        assertEquals(String.valueOf(first), dataHelper.findData("v1"));
        // An unknown video id gives an empty string, not null.
        assertEquals("", dataHelper.findData("none"));

        // Updates go by row id and change only the date: the title Ignored is never written, and
        // uid 0 matches no row, so v2 keeps 2000.
        dataHelper.updateData(new VideoInfo((int) first, "Ignored", "v1", "2002"));
        dataHelper.updateData(new VideoInfo(0, "No row", "v2", "1999"));
        // Rows come back oldest date first, each as id;title;videoId;date followed by a newline.
        assertEquals("2;Two;v2;2000\n" + first + ";One;v1;2002\n", dataHelper.getData());
    }

    @Test
    public void helpScreenShowsHowToPlayAppVideos() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ArrayList<View> found = new ArrayList<>();
        // The help layout must show the copy-link step exactly once.
        help.getWindow().getDecorView().findViewsWithText(found, "Copy link", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        help.findViewById(R.id.backBtn).performClick();
        // Back goes through onBackPressed, which finishes the screen.
        assertTrue(help.isFinishing());
    }
}
