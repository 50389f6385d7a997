/*
 * Ties a connectivity receiver to one context. registerReceiver subscribes it to
 * CONNECTIVITY_ACTION. Each broadcast is turned into a status code by NetUtil.getNetStatus and
 * passed to the monitor. unRegisterReceiver must be called on the same context before that context
 * goes away.
 */
package com.taldevo.yntvapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.taldevo.yntvapp.listener.NetStatusMonitor;
import com.taldevo.yntvapp.util.NetUtil;

/**
 * Listens for connectivity changes on its context and hands the new network status to the monitor.
 */
public class NetworkBroadcastReceiver extends BroadcastReceiver {
    private Context mContext;
    private NetStatusMonitor netStatusMonitor;

    public NetworkBroadcastReceiver(Context context) {
        this.mContext = context;
    }

    public void setStatusMonitor(NetStatusMonitor netStatusMonitor) {
        this.netStatusMonitor = netStatusMonitor;
    }

    /**
     * This broadcast is sticky, so registering usually delivers the current state at once. Set the
     * monitor first, or that first report is lost.
     */
    public void registerReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(this, filter);
    }

    public void unRegisterReceiver() {
        // unregisterReceiver throws IllegalArgumentException when not registered, so call it once,
        // after registerReceiver.
        mContext.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is checked again here. With no monitor set, the change is dropped rather than
        // kept for later.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && netStatusMonitor != null) {
            netStatusMonitor.onNetChange(NetUtil.getNetStatus(context));
        }
    }
}
