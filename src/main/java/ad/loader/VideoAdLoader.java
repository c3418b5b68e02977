/*
 * Chooses a video-ad player from the platform code and ad kind carried by an ad descriptor,
 * preloads it, and later shows or destroys it. load reads the league type and the full-screen and
 * reward flags from either a FlowPolicyPriceDetailDto or an AdFlowVo. It stops early for a
 * platform AdSdkManager reports as disabled, and otherwise picks a player and a description string
 * in one switch. The player and description stay in fields, so show and destroy act on whatever
 * the latest load left there. Either early stop, a disabled platform or a branch with no player,
 * calls onLoadFailed with code -1 when a listener is given.
 */
package ad.loader;

import android.app.Activity;
import android.text.TextUtils;

import cn.lanlelin.adunion.data.AdFlowVo;
import cn.lanlelin.adunion.data.FlowPolicyPriceDetailDto;

import com.bytedance.sdk.openadsdk.TTADFullScreenVideoPlayer;
import com.bytedance.sdk.openadsdk.TTADRewardVideoPlayer;
import com.qq.e.ads.YLHFullScreenVideoPlayer;
import com.qq.e.ads.YLHRewardVideoPlayer;
import com.pelridex.sdk.YLBFullScreenVideo;

import app.ad.video.FullScreenVideoAd;
import app.ad.video.FullScreenVideoPlayer;
import app.ad.video.KuaishouFullScreenPlayer;
import app.ad.video.KuaishouRewardPlayer;
import app.ad.video.RewardVideoAd;
import app.ad.video.VideoAdListener;
import app.ad.video.VideoLoadListener;

import ads.util.AdSdkManager;
import ads.util.AdUtils;

/**
 * 视频广告加载器，按平台和广告类型选择播放器并预加载、展示视频广告。
 */
public class VideoAdLoader {

    /**
     * Label of the platform and ad kind, shown as a debug toast by show and appended to the
     * not-implemented failure message. Some branches toast their own text and leave this as the
     * previous load set it.
     */
    public String description;
    /**
     * The player of the latest load; a load whose branch creates no player leaves it null.
     */
    public FullScreenVideoPlayer player;

    /**
     * ad may be either descriptor type. Any other object, null included, leaves leagueType 0 and
     * both flags false. The run then depends on AdSdkManager's answer for 0, and otherwise ends in
     * the default branch with no player.
     */
    public void load(Activity context, Object ad, String ritId, VideoLoadListener listener) {
        // Cleared before the platform check, so the early return for a disabled platform also
        // leaves no player behind.
        player = null;
        int leagueType = 0;
        boolean isFullScreenVideoAdType = false;
        boolean isRewardVideoAdType = false;
        String debugMsg = null;
        if (ad instanceof FlowPolicyPriceDetailDto) {

            FlowPolicyPriceDetailDto dto = (FlowPolicyPriceDetailDto) ad;
            leagueType = dto.getLeagueType();
            isFullScreenVideoAdType = dto.isFullScreenVideoAdType();
            isRewardVideoAdType = dto.isRewardVideoAdType();
            // debugMsg is appended to every toast; when it is null, string concatenation prints
            // "null".
            debugMsg = dto.debugMsg;
        } else if (ad instanceof AdFlowVo) {
            AdFlowVo vo = (AdFlowVo) ad;
            leagueType = vo.leagueType;
            isFullScreenVideoAdType = vo.isFullScreenVideoAdType();
            isRewardVideoAdType = vo.isRewardVideoAdType();
            debugMsg = vo.debugMsg;
        }
        // This check runs before any player is chosen, so the message names the platform.
        if (!AdSdkManager.isPlatformEnabled(leagueType)) {
            if (listener != null) {
                listener.onLoadFailed(-1, "FullScreen不支持," + AdUtils.getPlatformName(leagueType));
            }
            return;
        }
        // Full-screen is tested before reward in every case, so a descriptor reporting both gets
        // the full-screen player. Example: leagueType 7 with only the reward flag creates
        // KuaishouRewardPlayer, with description "快手的激励视频广告," plus debugMsg.
        switch (leagueType) {
            case 1:// 穿山甲
                if (isFullScreenVideoAdType) {
                    player = new TTADFullScreenVideoPlayer();
                    description = "穿山甲的全屏视频广告," + debugMsg;
                    AdUtils.showDebugToast(description);
                } else if (isRewardVideoAdType) {
                    description = "穿山甲的激励视频广告," + debugMsg;
                    player = new TTADRewardVideoPlayer();
                    AdUtils.showDebugToast(description);
                } else {
                    description = "未知类型的视频广告：穿山甲," + debugMsg;
                    AdUtils.showDebugToast(description);
                }
                break;
            case 2:// 优量汇
                if (isFullScreenVideoAdType) {
                    player = new YLHFullScreenVideoPlayer();
                    description = "优量汇的全屏视频广告," + debugMsg;
                    AdUtils.showDebugToast(description);
                } else if (isRewardVideoAdType) {
                    player = new YLHRewardVideoPlayer();
                    description = "优量汇的激励视频广告," + debugMsg;
                    AdUtils.showDebugToast(description);
                } else {
                    AdUtils.showDebugToast("未知类型的视频广告：优量汇," + debugMsg);
                }
                break;
            case 3:// 风灵
                if (isFullScreenVideoAdType) {
                    description = "风灵的全屏视频广告," + debugMsg;
                    AdUtils.showDebugToast(description);
                } else if (isRewardVideoAdType) {
                    description = "风灵的激励视频广告," + debugMsg;
                    AdUtils.showDebugToast(description);
                } else {
                    AdUtils.showDebugToast("未知类型的视频广告：风灵," + debugMsg);
                }
                break;
            case 4: // 自营 暂不支持
                AdUtils.showDebugToast("自营的视频广告,暂不支持" + debugMsg);
                break;
            case 7:// 快手
                if (isFullScreenVideoAdType) {
                    player = new KuaishouFullScreenPlayer();
                    description = "快手的全屏视频广告," + debugMsg;
                    AdUtils.showDebugToast(description);
                } else if (isRewardVideoAdType) {
                    player = new KuaishouRewardPlayer();
                    description = "快手的激励视频广告," + debugMsg;
                    AdUtils.showDebugToast(description);
                } else {
                    AdUtils.showDebugToast("未知类型的视频广告：快手," + debugMsg);
                }
                break;
            case 5:// 优量宝
                if (isFullScreenVideoAdType) {
                    description = "优量宝的全屏视频广告," + debugMsg;
                    AdUtils.showDebugToast(description);
                } else if (isRewardVideoAdType) {
                    description = "优量宝的激励视频广告," + debugMsg;
                    player = new YLBFullScreenVideo();
                    AdUtils.showDebugToast(description);
                } else {
                    AdUtils.showDebugToast("未知类型的视频广告：优量宝," + debugMsg);
                }
                break;
            case 6:// 聚合联盟
                if (isFullScreenVideoAdType) {
                    player = new FullScreenVideoAd();
                    description = "穿山甲聚合联盟的全屏视频广告," + debugMsg;
                    AdUtils.showDebugToast(description);
                } else if (isRewardVideoAdType) {
                    player = new RewardVideoAd();
                    description = "穿山甲聚合联盟的激励视频广告," + debugMsg;
                    AdUtils.showDebugToast(description);
                } else {
                    AdUtils.showDebugToast("未知类型的视频广告：穿山甲聚合联盟," + debugMsg);
                }
                break;
            // Codes with no case, such as 0 or 8, create no player and end in the failure callback
            // below.
            default:
                AdUtils.showDebugToast("未知平台的视频广告,暂不支持" + debugMsg);
        }
        // ritId is trimmed only when it is non-empty; TextUtils.isEmpty also covers null, so null
        // and "" pass through unchanged. Example: " 945 " becomes "945".
        if (player != null) {
            player.preloadVideo(context, !TextUtils.isEmpty(ritId) ?
                            ritId.trim() : ritId,
                    listener);
        } else if (listener != null) {
            listener.onLoadFailed(-1, "FullScreen未实现," + description);
        }
    }

    /**
     * The player reference is kept after destroy; only a new load replaces it.
     */
    public void destroy() {
        if (player != null) {
            player.destory();
        }
    }

    /**
     * Uses the player kept by the last load, and passes slotId and uuid straight to showVideo.
     * With no player nothing is shown, and the listener gets no callback.
     */
    public void show(Activity context, String slotId, String uuid, VideoAdListener listener) {
        if (player != null) {
            AdUtils.showDebugToast(description);
            player.showVideo(context, slotId, uuid, listener);
        } else {
            AdUtils.showDebugToast("showVideo 请检查");
        }
    }
}
