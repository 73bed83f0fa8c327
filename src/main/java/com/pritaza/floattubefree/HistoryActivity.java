/*
 * Reads the whole play history as one text block from DataHelper, splits it into rows and turns
 * each row into a VideoInfo in an adapter that shows the title and date. Tapping a row hands its
 * video id to PlayFloatVideo with start "0". Clearing wipes the stored data and the adapter
 * together, so the list and the store never disagree after a clear.
 */
package com.pritaza.floattubefree;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pritaza.floattubefree.Model.VideoInfo;
import com.pritaza.floattubefree.utils.DataHelper;
import com.pritaza.floattubefree.utils.PlayFloatVideo;

/**
 * Lists the played videos, with their titles and dates. A tap plays one again from the start.
 */
public class HistoryActivity extends AppCompatActivity {
    private DataHelper dataHelper;
    private ArrayAdapter<VideoInfo> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        dataHelper = new DataHelper(this);
        // getView lets the two-line row layout be reused but overwrites both text lines, because
        // by default the adapter would only put the item's toString into text1.
        adapter = new ArrayAdapter<VideoInfo>(this, android.R.layout.simple_list_item_2, android.R.id.text1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getVideoTitle());
                ((TextView) view.findViewById(android.R.id.text2)).setText(getItem(position).getDateOpened());
                return view;
            }
        };
        // Each row is "id;title;videoId;date", and a title may itself hold ';'.
        for (String row : dataHelper.getData().split("\n")) {
            // An empty history gives a single empty string from split, and that row is skipped
            // here.
            if (row.isEmpty()) {
                continue;
            }
            int first = row.indexOf(';');
            int last = row.lastIndexOf(';');
            // The id ends at the first ';', and the date starts after the last one, so any ';' in
            // the title stays in the title. For "3;a;b;x2;d" first is 1, last is 8 and beforeLast
            // is 5, which gives id 3, title "a;b", video id "x2" and date "d". A row needs at
            // least three separators.
            int beforeLast = row.lastIndexOf(';', last - 1);
            adapter.add(new VideoInfo(Integer.parseInt(row.substring(0, first)), row.substring(first + 1, beforeLast),
                    row.substring(beforeLast + 1, last), row.substring(last + 1)));
        }

        ListView historyList = findViewById(R.id.historyList);
        historyList.setAdapter(adapter);
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Replays always start at second 0, whatever time the video was floated at.
                PlayFloatVideo.playFloatWindow(HistoryActivity.this, adapter.getItem(i).getVideoID(), "0");
            }
        });

        findViewById(R.id.clearBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The store is cleared before the adapter, so the list empties only after the data
                // itself is gone.
                dataHelper.clearData();
                adapter.clear();
            }
        });
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HistoryActivity.this.onBackPressed();
            }
        });
    }
}
