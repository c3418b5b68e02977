/*
 * Each limit check asks AdUtils for this slot's last show time and counters, keyed by
 * leagueCodeId, and compares them with the current time from ServerTime. The three checks return
 * true when the slot must be skipped for now. The hour and day checks also clear stale counters as
 * a side effect, so calling them changes stored state.
 */
package cn.lanlelin.adunion.data;

import android.content.Context;

import java.io.Serializable;
import java.util.Calendar;

import ads.util.AdUtils;
import lib.util.time.ServerTime;

/**
 * One price tier of an ad flow: the network (leagueType), its slot (leagueCodeId), the ad type
 * and the show limits of the slot. The limits read the show counters that AdUtils keeps per slot
 * id: the "other" count is the shows of the current hour, the show count those of the current
 * day, both counted since the last show time (a counter from an earlier hour/day is reset when
 * read). 0 means no limit.
 */
public class FlowPolicyPriceDetailDto implements Serializable {
    public int leagueType;
    public String leagueTypeName;
    public String leagueCodeId;
    public int adType;
    public String debugMsg;
    /** Seconds that must pass after a show of this slot before it is shown again. */
    public int intervalTime;
    public int hourMaxTimes;
    public int dayMaxTimes;

    public int getLeagueType() {
        return leagueType;
    }

    public String getLeagueTypeName() {
        return leagueTypeName;
    }

    public String getLeagueCodeId() {
        return leagueCodeId;
    }

    public boolean isFullScreenVideoAdType() {
        return adType == 4;
    }

    public boolean isRewardVideoAdType() {
        return adType == 5;
    }

    public boolean isIntervalTime(Context context) {
        if (intervalTime <= 0) {
            return false;
        }
        long last = AdUtils.getLastShowTime(context, leagueCodeId);
        // A last show time of 0 or less means the slot was never shown, so there is no wait. With
        // intervalTime 30 and a show 12 s ago, 12000 < 30000 is true, so the slot is still
        // blocked.
        return last > 0 && now() - last < intervalTime * 1000L;
    }

    public boolean isWatchHourMaxTimes(Context context) {
        if (hourMaxTimes <= 0) {
            return false;
        }
        // A last show outside the current hour, or no show at all, resets the hour counter and
        // allows the show without reading it.
        if (!isSamePeriod(AdUtils.getLastShowTime(context, leagueCodeId), Calendar.HOUR_OF_DAY)) {
            AdUtils.resetOtherShowCount(context, leagueCodeId);
            return false;
        }
        // With hourMaxTimes 3 and 3 shows this hour, the check returns true and blocks a fourth
        // show.
        return AdUtils.getOtherShowCount(context, leagueCodeId) >= hourMaxTimes;
    }

    public boolean isWatchDayMaxTimes(Context context) {
        if (dayMaxTimes <= 0) {
            return false;
        }
        if (!isSamePeriod(AdUtils.getLastShowTime(context, leagueCodeId), Calendar.DAY_OF_YEAR)) {
            // The day counter is only cleared when this check runs after the day has changed;
            // until then it keeps the old day's count.
            AdUtils.resetShowCount(context, leagueCodeId);
            return false;
        }
        return AdUtils.getShowCount(context, leagueCodeId) >= dayMaxTimes;
    }

    private static long now() {
        // All three checks and isSamePeriod take the current time from here, so they share one
        // clock source.
        return ServerTime.getInstance().currentTimeMillis();
    }

    /** Whether time lies in the same day (and, for HOUR_OF_DAY, the same hour) as now. */
    private static boolean isSamePeriod(long time, int field) {
        if (time <= 0) {
            return false;
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(now());
        // The year is compared together with the day of the year, so 10 March of two different
        // years is not the same day. An hour only matches on the same day: 14:20 today and 14:05
        // yesterday differ.
        boolean sameDay = then.get(Calendar.YEAR) == current.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == current.get(Calendar.DAY_OF_YEAR);
        return field == Calendar.DAY_OF_YEAR ? sameDay
                : sameDay && then.get(Calendar.HOUR_OF_DAY) == current.get(Calendar.HOUR_OF_DAY);
    }
}
