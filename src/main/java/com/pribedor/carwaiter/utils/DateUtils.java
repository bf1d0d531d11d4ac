/*
 * Formats epoch seconds as a "yyyy-MM-dd HH:mm:ss" string and slices year, month and day out of
 * strings shaped like "yyyy-MM-dd". Each slicing method returns "" for null, empty or too-short
 * input instead of throwing.
 */
package com.pribedor.carwaiter.utils;

import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * The seconds are multiplied by 1000 as a long. Formatting uses the device's default time zone
     * and locale.
     */
    public static String getCurrentTime(long seconds) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //乘以1000是将秒化为毫秒
        String times = sdr.format(new Date(1000 * seconds));
        Log.d("xxx-------->","转换后时间: " + times);
        return times;
    }
    public static String getStringDate(String date) {
        String result = "";
        if(!TextUtils.isEmpty(date)&&date.length()>=7){
            // For a "yyyy-MM..." input, the first seven characters keep the year and month. The
            // separator at index 4 becomes 年 and 月 is appended, giving "yyyy年MM月".
            StringBuilder stringBuilder = new StringBuilder(date.substring(0,7));
            result = stringBuilder.replace(4,5,"年").toString()+"月";
        }
        return  result;
    }
    public static String getDateYear(String date){
        String result = "";
        if(!TextUtils.isEmpty(date)&&date.length()>=4){
            result=  date.substring(0,4);
        }
        return result;
    }
    public static String getDateMonth(String date){
        String result = "";
        // This needs at least 8 characters and reads indices 5 and 6, which assumes a
        // one-character separator at index 4.
        if(!TextUtils.isEmpty(date)&&date.length()>=8){
            result=  date.substring(5,7);
        }
        return result;
    }
    public static String getDateDay(String date){
        String result = "";
        // This reads indices 8 and 9, so day digits are expected right after a second separator at
        // index 7.
        if(!TextUtils.isEmpty(date)&&date.length()>=10){
            result=  date.substring(8,10);
        }
        return result;
    }
}
