/*
 * Reads and writes app settings and a daily ad counter in one private preferences file. The
 * constructor compares the stored date with today and resets the counter on a new day, so
 * isReachLimitAds only weighs the current day's count against the limit. Every write uses apply,
 * which updates memory at once and saves to disk in the background.
 */
package com.pritaza.floattubefree.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SharePrefHelper {

    private SharedPreferences mSharedPreferences;
    private String sharedPrefFile = "foattube.settings";
    private String COMPATIBILITY = "compatibility";
    private String NIGHT_MODE = "night_mode";
    private String LIMIT_ADS = "limit_ads";
    private String TRANS_PLAYER = "trans_player";
    private String CURRENT_DATE = "current_date";
    private String COUNT_ADS = "count_ads";

    public SharePrefHelper(Context context) {
        mSharedPreferences = context.getSharedPreferences(sharedPrefFile, Context.MODE_PRIVATE);

        //reset the ad count on a new day
        Date today = Calendar.getInstance().getTime();
        // Month names depend on the default locale, so a locale change also reads as a new day and
        // resets the counter.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        final String currentDate = simpleDateFormat.format(today);
        if (getCurrentDateSharePref() == null || !getCurrentDateSharePref().equals(currentDate)) {
            saveCurrentDateSharePref(currentDate);
            updateCountingAds(0);
        }
    }

    public boolean isReachLimitAds() {
        // For example, with no saved limit and a count of 5, 5 >= 5 returns true.
        return getCountingAds() >= getLimitAds();
    }

    public int getCountingAds() {
        return mSharedPreferences.getInt(COUNT_ADS, 0);
    }

    public void updateCountingAds(int count) {
        mSharedPreferences.edit().putInt(COUNT_ADS, count).apply();
    }

    public void updateCountingAds() {
        // Adds one to the stored value. The counter is set back only by the constructor's day
        // check or by the int overload.
        int count = getCountingAds() + 1;
        System.out.println("Counting ads: " + count);
        mSharedPreferences.edit().putInt(COUNT_ADS, count).apply();
    }

    public String getCurrentDateSharePref() {
        return mSharedPreferences.getString(CURRENT_DATE,null);
    }

    public void saveCurrentDateSharePref(String dateNow) {
        mSharedPreferences.edit().putString(CURRENT_DATE, dateNow).apply();
    }

    public void saveCompatibility(boolean b) {
        mSharedPreferences.edit().putBoolean(COMPATIBILITY, b).apply();
    }

    public void saveNightMode(String mode) {
        mSharedPreferences.edit().putString(NIGHT_MODE, mode).apply();
    }

    public void saveLimitAds(int limit) {
        mSharedPreferences.edit().putInt(LIMIT_ADS, limit).apply();
    }

    public void saveTransPlayer(int value) {
        mSharedPreferences.edit().putInt(TRANS_PLAYER, value).apply();
    }

    public boolean getCompatibility() {
        return mSharedPreferences.getBoolean(COMPATIBILITY, false);
    }

    public String getNightMode() {
        // Returns null until saveNightMode has been called.
        return mSharedPreferences.getString(NIGHT_MODE, null);
    }

    public int getLimitAds() {
        return mSharedPreferences.getInt(LIMIT_ADS, 5);
    }

    public int getTransPlayer() {
        return mSharedPreferences.getInt(TRANS_PLAYER, 100);
    }





}
