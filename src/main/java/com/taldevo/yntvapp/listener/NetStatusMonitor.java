/*
 * Single callback for connectivity changes. NetworkBroadcastReceiver is its caller here.
 */
package com.taldevo.yntvapp.listener;

/**
 * Told of every connectivity change, with NetUtil.getNetStatus's code (0 none, 1 wifi, 9 ethernet,
 * 2-4 mobile).
 */
public interface NetStatusMonitor {
    void onNetChange(int netStatus);
}
