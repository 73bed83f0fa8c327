/*
 * Holds one viewing-history entry: a title, a video id, an opening-time string and an integer id.
 * The two-argument constructor stamps the current time and leaves id at zero, while the
 * four-argument one restores every field as stored.
 */
package com.pritaza.floattubefree.Model;

import java.util.Date;

public class VideoInfo {
    private int id;
    private String videoTitle;
    private String videoID;
    private String dateOpened;

    public VideoInfo(String videoTitle, String videoID) {
        this.videoTitle = videoTitle;
        this.videoID = videoID;
        // The text follows the default locale's date format.
        this.dateOpened = new Date().toLocaleString();
    }

    public VideoInfo(int id, String videoTitle, String videoID, String dateOpened) {
        this.videoTitle = videoTitle;
        this.id = id;
        this.videoID = videoID;
        this.dateOpened = dateOpened;
    }

    public int getUID() {
        return this.id;
    }

    public void setUID(int id) {
        this.id = id;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String name) {
        this.videoTitle = name;
    }

    public String getDateOpened() {
        return dateOpened;
    }

    public void setDateOpened(String dateOpened) {
        this.dateOpened = dateOpened;
    }

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }
}
