/*
 * Holds one ad flow from the server together with the state of walking through it. A loader reads
 * getCurrentAdItem or getCurrentAdId and, on failure, advances with hasNextAdItem or hasNextAdId
 * until they return false; resetLimitTimes rewinds both cursors for a new walk. The predicates map
 * the leagueType and adType codes, and showErrorToast routes an error to the AdUtils handler of
 * the flow's network.
 */
package cn.lanlelin.adunion.data;

import android.content.Context;

import java.io.Serializable;
import java.util.List;

import ads.util.AdUtils;

/**
 * The ad flow the server gives for one request (a scene's waterfall). Either a single ad
 * (leagueType, adType, leagueCodeId: banners, and the AdFlowManager test flows), a list of ad ids
 * of that network tried in order (miniPrice), or price tiers (priceDetails) tried from the top.
 * The cursors of the two lists live here; resetLimitTimes sets them back to the first entry.
 * uuid names the loaded ad in the event report's answer.
 */
public class AdFlowVo implements Serializable {
    public String policyId;
    public int leagueType;
    public int adType;
    public String leagueCodeId;
    public String debugMsg;
    public String uuid;
    public boolean miniPrice;
    public List<String> adIds;
    public List<FlowPolicyPriceDetailDto> priceDetails;

    /**
     * These fields are transient, so serialization drops them and a deserialized flow starts at 0,
     * on the first tier and the first id.
     */
    private transient int itemIndex;
    private transient int adIdIndex;

    public boolean isHuiduLeagueType() {
        return leagueType == 4;
    }

    public boolean isTTLeagueType() {
        return leagueType == 1;
    }

    public boolean isYLHLeagueType() {
        return leagueType == 2;
    }

    public boolean isFelinkLeagueType() {
        return leagueType == 3;
    }

    public boolean isTTUnionLeagueType() {
        return leagueType == 6;
    }

    public boolean isKuaishouLeagueType() {
        return leagueType == 7;
    }

    public boolean isNativieBannerAdType() {
        return adType == 2;
    }

    public boolean isDrawBannerAdType() {
        return adType == 3;
    }

    public boolean isFullScreenVideoAdType() {
        return adType == 4;
    }

    public boolean isRewardVideoAdType() {
        return adType == 5;
    }

    public boolean isMiniPrice() {
        return miniPrice;
    }

    public String getUuid() {
        return uuid;
    }

    /** The tier being tried, or null when there is none or the list is used up. */
    public FlowPolicyPriceDetailDto getCurrentAdItem() {
        // With 3 tiers, an itemIndex of 3 gives null. A null priceDetails also gives null, so a
        // single-ad flow has no current tier.
        if (priceDetails == null || itemIndex >= priceDetails.size()) {
            return null;
        }
        return priceDetails.get(itemIndex);
    }

    /** Moves to the next tier; false when the current one was the last. */
    public boolean hasNextAdItem() {
        // With 3 tiers, the first call moves index 0 to 1 and the second moves 1 to 2; the third
        // returns false and leaves the index at 2.
        if (priceDetails == null || itemIndex + 1 >= priceDetails.size()) {
            return false;
        }
        itemIndex++;
        return true;
    }

    /** The ad id being tried; the flow's own leagueCodeId when it has no id list. */
    public String getCurrentAdId() {
        if (adIds == null || adIds.isEmpty()) {
            return leagueCodeId;
        }
        // An index past the end gives null rather than throwing.
        return adIdIndex < adIds.size() ? adIds.get(adIdIndex) : null;
    }

    /** Moves past currentId; false when it was the last id (or not in the list). */
    public boolean hasNextAdId(String currentId) {
        if (adIds == null) {
            return false;
        }
        // The cursor is rebuilt from where currentId sits, not from adIdIndex. For ids [a, b, c]
        // and current b, adIdIndex becomes 2 and the call returns true. With duplicate ids,
        // indexOf takes the first one.
        int index = adIds.indexOf(currentId);
        if (index < 0 || index + 1 >= adIds.size()) {
            return false;
        }
        adIdIndex = index + 1;
        return true;
    }

    /** Starts the next walk of this flow from its first tier and first id. */
    public void resetLimitTimes(Context context) {
        itemIndex = 0;
        adIdIndex = 0;
    }

    /** Shows the toast of a known error code of this flow's network. */
    public void showErrorToast(int code, String msg) {
        // League types not named here, such as 3, 4 and 7, show no toast.
        if (isTTLeagueType() || isTTUnionLeagueType()) {
            AdUtils.handleTtError(code, msg);
        } else if (isYLHLeagueType()) {
            AdUtils.handleYhError(code, msg);
        } else if (leagueType == 5) {
            AdUtils.handleYbError(code, msg);
        }
    }
}
