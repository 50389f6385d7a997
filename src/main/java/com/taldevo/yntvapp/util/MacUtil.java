/*
 * Supplies the device MAC address used in the server URLs. On the model "rk322x-box" it reads
 * kernel address files, trying eth0 first and then wlan0, while loadFileAsString falls back
 * through /proc/macsn/mac and the eth0 file. On every other model, and whenever nothing usable is
 * read, the fixed address string is returned.
 */
package com.taldevo.yntvapp.util;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Mac地址工具类
 */
public class MacUtil {
    private static final String TAG = "MacUtil";

    public static String getLocalMacAddress() {
        if (Build.MODEL.equals("rk322x-box")) {
            return getMacAddressFromFiles();
        } else {
            return "A2:FE:A4:86:BE:2E";
        }
    }

    public static String getMacAddressFromFiles() {
        String macAddress = null;
        try {
            // The first 17 characters are the colon-separated address without its trailing
            // newline. Content shorter than that throws StringIndexOutOfBoundsException, which the
            // IOException handler does not catch.
            macAddress = loadFileAsString("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
            // loadFileAsString answers the fixed address when it finds no eth0 address file
            if(macAddress == null || "A2:FE:A4:86:BE:2E".equals(macAddress)) {
                macAddress = loadFileAsString("/sys/class/net/wlan0/address").toUpperCase().substring(0, 17);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An IOException on the first read leaves macAddress null. In every path the caller still
        // gets a non-empty string.
        if (macAddress == null || TextUtils.equals("", macAddress)) {
            return "A2:FE:A4:86:BE:2E";
        } else {
            return macAddress;
        }
    }

    /**
     * Reads a whole file as text in 1024-char chunks. If fileName is missing it reads
     * /proc/macsn/mac instead, then /sys/class/net/eth0/address, so a request for wlan0 can return
     * another source's address. With none present it returns the fixed address rather than
     * throwing.
     */
    private static String loadFileAsString(String fileName) throws java.io.IOException{
        File tempFile = new File(fileName);
        if(tempFile .exists()){
            StringBuffer fileData = new StringBuffer(1000);
            BufferedReader reader = new BufferedReader(
                    new FileReader(fileName));
            char[] buf = new char[1024];
            int numRead=0;
            while((numRead=reader.read(buf)) != -1){
                String readData = String.valueOf(buf, 0, numRead);
                fileData.append(readData);
            }
            reader.close();
            // Logs the raw content only when ConstantValue.DEBUG is on, and only in this first
            // branch.
            LogUtil.e(TAG, fileData.toString());
            return fileData.toString();
        }else{
            tempFile = new File("/proc/macsn/mac");
            if(tempFile .exists()){
                StringBuffer fileData = new StringBuffer(1000);
                BufferedReader reader = new BufferedReader(
                        new FileReader("/proc/macsn/mac"));
                char[] buf = new char[1024];
                int numRead=0;
                while((numRead=reader.read(buf)) != -1){
                    String readData = String.valueOf(buf, 0, numRead);
                    fileData.append(readData);
                }
                reader.close();
                return fileData.toString();
            } else {
                tempFile = new File("/sys/class/net/eth0/address");
                if(tempFile .exists()){
                    StringBuffer fileData = new StringBuffer(1000);
                    BufferedReader reader = new BufferedReader(
                            new FileReader(tempFile));
                    char[] buf = new char[1024];
                    int numRead=0;
                    while((numRead=reader.read(buf)) != -1){
                        String readData = String.valueOf(buf, 0, numRead);
                        fileData.append(readData);
                    }
                    reader.close();

                    return fileData.toString();
                } else {
                    return "A2:FE:A4:86:BE:2E";
                }
            }
        }
    }
}
