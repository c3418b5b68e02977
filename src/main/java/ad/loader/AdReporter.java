/*
 * Central point for ad event reports. It logs each event when AdSdkManager.adLogEnabled is on,
 * then forwards it to AdApi.report with no callback, so the server's answer is dropped. The
 * shorter overload fills ritId and platformId with null. toChannelId turns a mediation network id
 * into the league code that callers pass as platformId.
 */
package ad.loader;

import android.content.Context;

import ads.util.AdSdkManager;
import lib.util.common.DebugLog;

/**
 * Ad event reports of every loader and adapter, sent to the ad-union server (AdApi.report) and not
 * waited for. Event types: 3 shown, 4 clicked, 6 loaded, 7 error. extra is not sent.
 */
public class AdReporter {

    public static void reportAdEvent(Context ctx, String adId, int leagueType, int adType, String posId,
                                     int eventType, String uuid, String message, Object extra) {
        reportAdEvent(ctx, adId, leagueType, null, null, adType, posId, eventType, uuid, message, extra);
    }

    /** The same with the network (platformId, see toChannelId) and slot (ritId) that served a GroMore ad. */
    public static void reportAdEvent(Context ctx, String adId, int leagueType, String ritId, Integer platformId,
                                     int adType, String posId, int eventType, String uuid, String message,
                                     Object extra) {
        if (AdSdkManager.adLogEnabled) {
            DebugLog.log("AdReporter league:" + leagueType + " adType:" + adType + " event:" + eventType
                    + " adId:" + adId + " posId:" + posId + " uuid:" + uuid + " ritId:" + ritId
                    + " platformId:" + platformId + " " + message);
        }
        // Passing null makes AdApi.send attach its empty listener, so a failed report goes
        // unnoticed here.
        AdApi.report(ctx, adId, leagueType, ritId, platformId, adType, posId, eventType, uuid, message, null);
    }

    /**
     * GroMore's id of the network that served an ad to the app's league code: 1 Pangle, 3 GDT
     * (league 2), 7 Kuaishou; any other network stays the mediation itself (6).
     */
    public static Integer toChannelId(int adNetworkPlatformId) {
        // For example, toChannelId(3) returns 2 and toChannelId(5) returns 6. Only inputs 1, 3 and
        // 7 give anything other than 6; 1 and 7 map to themselves.
        switch (adNetworkPlatformId) {
            case 1:
                return 1;
            case 3:
                return 2;
            case 7:
                return 7;
            default:
                return 6;
        }
    }
}
