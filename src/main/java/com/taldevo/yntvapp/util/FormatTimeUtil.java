/*
 * Turns a millisecond duration into hh:mm:ss, e.g. 3723000 ms → 3723 s → "01:02:03"; hours past 99
 * keep all their digits.
 */
package com.taldevo.yntvapp.util;

public class FormatTimeUtil {
    public static String formatTime(long s){
        //毫秒转换为秒
        s  = s/1000;
        String hour = (s/3600)+"";
        String minute = ((s%3600)/60)+"";
        String second = ((s%3600)%60)+"";
        if(hour.length()<2){
            hour="0"+hour;
        }
        if(minute.length()<2){
            minute="0"+minute;
        }
        if(second.length()<2){
            second="0"+second;
        }
        return hour+":"+minute+":"+second;
    }
}
