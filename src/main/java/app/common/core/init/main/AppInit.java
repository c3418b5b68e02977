/*
 * Main-process initialization that registers a connectivity-change receiver on the Application.
 */
package app.common.core.init.main;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import cn.elrefen.taopiapp.receiver.NetworkChangeReceiver;

/**
 * 应用主进程初始化
 */
public class AppInit {

    public static void init(Application application) {
        // Since API 24 a manifest receiver no longer gets CONNECTIVITY_ACTION, so the receiver is
        // registered here for the life of the process.
        application.registerReceiver(new NetworkChangeReceiver(),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
