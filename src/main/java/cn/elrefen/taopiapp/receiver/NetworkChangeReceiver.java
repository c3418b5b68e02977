/*
 * Broadcast receiver that logs every delivery. For connectivity-change broadcasts only, it asks
 * the shared dispatcher to refresh all.
 */
package cn.elrefen.taopiapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import lib.util.common.DebugLog;
import app.dispatch.ResponseDispatcher;

/**
 * 接收系统网络状态的广播，网络变化时刷新数据
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.log("网络状态改变");
        // Other actions are logged above but trigger no refresh.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ResponseDispatcher.getInstance().refreshAll();
        }
    }
}
