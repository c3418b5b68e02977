/*
 * Runs the full-screen video ad cycle on one shared instance: request a flow from the server,
 * preload an ad from it, then show it. loadFullScreenAd starts a request id, and requestAd fetches
 * an AdFlowVo and hands it to loadAd. loadAd either walks the flow's tiered items past their
 * interval, hourly and daily limits, or tries its ad ids one by one, each time through a fresh
 * VideoAdLoader. A preload success fetches a uuid with a second request, sets loaded and tells the
 * listener; showAd then plays the ad with that uuid. The flags, the per-id request counts and the
 * listener are shared across these steps.
 */
package ad.loader;

import android.app.Activity;
import android.text.TextUtils;

import cn.lanlelin.adunion.data.AdFlowVo;
import cn.lanlelin.adunion.data.AdunionResponseDto;
import cn.lanlelin.adunion.data.FlowPolicyPriceDetailDto;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;

import app.ad.video.VideoAdListener;
import app.ad.video.VideoLoadListener;
import ads.util.AdSdkManager;
import ads.util.AdUtils;
import app.base.core.callback.ResponseCallback;
import core.http.HttpRequest;
import lib.util.common.DebugLog;
import lib.common.base.util.toast.ToastUtil;
import lib.util.time.ServerTime;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * @comment 全屏视频广告管理
 */
public class FullScreenVideoAd {
    private static FullScreenVideoAd instance;
    /**
     * Counts the server requests made under each request id; isRequestLimited reads it and
     * incrementRequestCount writes it.
     */
    private Map<String, Integer> loadCounts = new HashMap<>();

    private String adId;
    private String sceneCode;
    private AdFlowVo adFlow;
    private String requestId;
    /**
     * notifyLoaded sets loaded and showAd clears it; requesting marks a cycle in progress from
     * requestAd until a success or a final failure.
     */
    private boolean loaded, requesting;
    private VideoLoadListener loadListener;
    private VideoAdLoader videoLoader;
    /**
     * Set from the preload report and used by the next showAd only.
     */
    private String uuid;

    /**
     * The lock is taken only while the instance is still null, and the second check inside it
     * stops two threads from both creating one.
     */
    public static FullScreenVideoAd getInstance() {
        if (instance == null) {
            synchronized (FullScreenVideoAd.class) {
                if (instance == null) {
                    instance = new FullScreenVideoAd();
                }
            }
        }
        return instance;
    }

    /**
     * While the flow has another item, loadNextItem reads the flow's current item again. After the
     * last item, the user sees a network toast, the flow's limit counters are reset, requesting
     * ends and the listener gets code -1 with msg.
     */
    private void handleItemFailed(final Activity activity, String codeId, FlowPolicyPriceDetailDto item, AdFlowVo ad, String msg) {
        AdUtils.showDebugToast(String.format("%s, Id:%s, %s", msg, codeId, item.getLeagueTypeName()));
        if (ad.hasNextAdItem()) {
            loadNextItem(activity, ad);
        } else {
            ToastUtil.show("网络异常，请重试");
            AdUtils.showDebugToast(String.format("%s, 并且遍历后全部不符合条件 Id:%s, %s", msg, codeId, item.getLeagueTypeName()));
            ad.resetLimitTimes(activity);
            requesting = false;
            if (loadListener != null) {
                loadListener.onLoadFailed(-1, msg);
            }
        }
    }

    /**
     * This starts another server request under the same request id, so it counts toward that id's
     * limit of two.
     */
    private void retryRequest(Activity activity) {
        requestAd(activity);
    }

    /**
     * 清除保存的uuid
     */
    private void clearRequestId() {
        requestId = null;
    }

    /**
     * isMiniPrice picks the single-id path; every other flow goes through its tiered items.
     */
    public void loadAd(final Activity activity, final AdFlowVo ad) {
        videoLoader = new VideoAdLoader();
        if (ad.isMiniPrice()) {
            loadSingleAd(activity, ad);
        } else {
            loadNextItem(activity, ad);
        }
    }

    private void loadNextItem(final Activity activity, final AdFlowVo ad) {
        final FlowPolicyPriceDetailDto item = ad.getCurrentAdItem();
        // With no current item, a new flow is requested; the toast runs after that call, so it
        // shows the count as the retry left it.
        if (item == null) {
            retryRequest(activity);
            AdUtils.showDebugToast("分层配置异常,加载次数：" + loadCounts.get(requestId));
            return;
        }

        final String codeId = item.getLeagueCodeId();
        // The three limit checks run in this order, and the first one that hits fails the item
        // with its own message without loading it.
        if (item.isIntervalTime(activity)) {
            handleItemFailed(activity, codeId, item, ad, "分层配置 间隔时间 受限");
            return;
        }
        if (item.isWatchHourMaxTimes(activity)) {
            handleItemFailed(activity, codeId, item, ad, "分层配置单小时受限");
            return;
        }
        if (item.isWatchDayMaxTimes(activity)) {
            handleItemFailed(activity, codeId, item, ad, "分层配置单日受限");
            return;
        }

        videoLoader.load(activity, item, codeId, new VideoLoadListener() {
            @Override
            public void onLoadedSuccess() {
                // The item's code id becomes adId, under which showAd later records show counts.
                adId = codeId;
                onPreloadSuccess(activity, ad);
            }

            @Override
            public void onLoadFailed(int code, String content) {
                handleItemFailed(activity, codeId, item, ad, content);
            }
        });
    }

    private void loadSingleAd(final Activity activity, final AdFlowVo ad) {
        // On failure, hasNextAdId decides whether the flow's next current id is loaded or a new
        // flow is requested from the server.
        final String codeId = ad.getCurrentAdId();
        videoLoader.load(activity, ad, codeId, new VideoLoadListener() {
            @Override
            public void onLoadedSuccess() {
                adId = codeId;
                onPreloadSuccess(activity, ad);
            }

            @Override
            public void onLoadFailed(int code, String content) {
                ad.showErrorToast(code, content);
                if (ad.hasNextAdId(codeId)) {
                    loadSingleAd(activity, ad);
                } else {
                    retryRequest(activity);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isRequesting() {
        return requesting;
    }

    private boolean isRequestLimited() {
        // Trace: a new id has no entry, so one is put at 0 and false is returned, then
        // incrementRequestCount makes it 1. A retry sees 1, passes and makes it 2. A third request
        // sees 2 and is refused. An empty requestId is never limited.
        if (TextUtils.isEmpty(requestId)) {
            return false;
        }
        Integer loadCount = loadCounts.get(requestId);
        if (loadCount == null) {
            loadCounts.put(requestId, 0);
            return false;
        } else {
            return loadCount >= 2;
        }
    }

    /**
     * 广告加载显示失败
     */
    private void onShowFailed() {
        // Ends the cycle as a failure: requestId is cleared so the next request starts a fresh
        // count, and the listener gets code -1.
        AdUtils.showDebugToast("广告加载显示失败");
        DebugLog.log("HuiduFullScreenVideoAd>>>" + "广告加载显示失败");
        clearRequestId();
        if (loadListener != null) {
            loadListener.onLoadFailed(-1, "广告加载显示失败");
        }
        requesting = false;
    }

    /**
     * 广告预加载成功
     */
    private void onPreloadSuccess(Activity activity, AdFlowVo ad) {
        // requestId is cleared at once. The listener is told once the load report has answered,
        // so that uuid is set when a caller shows from the listener; requesting stays
        // true until the listener returns.
        adFlow = ad;
        String msg = "广告预加载成功，总共加载次数：" + loadCounts.get(requestId);
        AdUtils.showDebugToast(msg);
        DebugLog.log("HuiduFullScreenVideoAd>>>" + msg);
        clearRequestId();

        // On success the returned uuid is kept in uuid, which showAd passes to the loader. An
        // error or a null response leaves uuid unchanged.
        AdApi.request(activity, adId, ad.leagueType, ad.adType, null, 6, null, new ResponseCallback() {
            @Override
            public void onErrorResponse(ResponseBean error) {
                notifyLoaded();
            }

            @Override
            public void onSuccessResponse(Object response) {
                if (response != null && ((AdunionResponseDto) response).data != null) {
                    AdFlowVo vo = (AdFlowVo) ((AdunionResponseDto) response).data;
                    uuid = vo.getUuid();
                }
                notifyLoaded();
            }
        });
    }

    private void notifyLoaded() {
        // loaded is set before the listener runs, so isLoaded already returns true inside
        // onLoadedSuccess.
        loaded = true;
        if (loadListener != null) {
            loadListener.onLoadedSuccess();
        }
        requesting = false;
    }

    public void loadFullScreenAd(Activity activity, String sceneCode) {
        // Removing the hyphens turns the 36-character UUID into 32 hex characters. Each call
        // starts a new count. The scene code picks the server's flow (null: the default flow).
        this.sceneCode = sceneCode;
        requestId = UUID.randomUUID().toString().replaceAll("-", "");
        requestAd(activity);
    }

    private void requestAd(final Activity activity) {
        // A refused request ends through onShowFailed without any network call.
        if (isRequestLimited()) {
            onShowFailed();
            return;
        }
        // Set before the network call. It is cleared on error, on final failure, on an empty
        // response or on preload success.
        requesting = true;
        incrementRequestCount();

        DebugLog.log("HuiduFullScreenVideoAd>>>" + "请求uuid = " + requestId + "  当前请求次数 = " + loadCounts.get(requestId));
        String url = AdApi.buildRequestUrl(activity, sceneCode, 5);
        HttpRequest request = HttpRequest.create();
        request.setTag(activity.toString());
        request.setUrl(url);
        request.setResponseType(AdApi.getResponseType());
        request.setCallback(new ResponseCallback() {
            @Override
            public void onErrorResponse(ResponseBean error) {
                // An HTTP error ends requesting and passes the error's code and description to the
                // listener; requestId is kept.
                requesting = false;
                if (loadListener != null) {
                    loadListener.onLoadFailed(error.getErrorCode(), error.getErrorDesc());
                }
            }

            @Override
            public void onSuccessResponse(Object result) {
                AdunionResponseDto response = (AdunionResponseDto) result;
                if (response == null || response.data == null) {
                    onShowFailed();
                    return;
                }

                AdFlowVo vo = (AdFlowVo) response.data;
                if (vo != null) {
                    // A non-empty policyId replaces the shared AdSdkManager.tokenKey before the
                    // flow is loaded.
                    if (!TextUtils.isEmpty(vo.policyId)) {
                        AdSdkManager.tokenKey = vo.policyId;
                    }
                    loadAd(activity, vo);
                }
            }
        });

        request.execute();
    }

    private void incrementRequestCount() {
        // When no id is set, for example after a preload success cleared it, a fresh id starts at
        // 0; either way the count then rises by one.
        if (TextUtils.isEmpty(requestId)) {
            requestId = UUID.randomUUID().toString().replaceAll("-", "");
            loadCounts.put(requestId, 0);
        }
        Integer loadCount = loadCounts.get(requestId);
        if (loadCount == null) {
            loadCount = 0;
        }
        loadCount = loadCount + 1;
        loadCounts.put(requestId, loadCount);
    }

    /**
     * showAd clears this listener, so a caller sets it again before each load it wants to hear
     * about.
     */
    public void setLoadListener(VideoLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void showAd(Activity activity, String sceneCode, final VideoAdListener listener) {
        // The listener and the loaded flag are cleared before showing. show reads uuid before it
        // is nulled at the end, so each fetched uuid serves one show.
        loadListener = null;
        loaded = false;
        // The sceneCode argument goes only to the loader's show and leaves the field used for
        // server requests unchanged. Without a prior load, videoLoader is null and nothing is
        // shown, but uuid is still cleared below.
        if (videoLoader != null) {
            videoLoader.show(activity, sceneCode, uuid, new VideoAdListener() {
                @Override
                public void onAdClose() {
                    // The loader is destroyed before the caller hears of the close; the next
                    // loadAd creates a new one.
                    if (videoLoader != null) {
                        videoLoader.destroy();
                    }
                    if (listener != null) {
                        listener.onAdClose();
                    }
                }

                @Override
                public void onAdShow() {
                    // Show counts and the last show time are recorded under adId only when a flow
                    // was preloaded. Then that flow's limit counters are reset.
                    if (adFlow != null) {
                        AdUtils.incrementOtherShowCount(activity, adId);
                        AdUtils.incrementShowCount(activity, adId);
                        AdUtils.setLastShowTime(activity, adId, ServerTime.getInstance().currentTimeMillis());
                        adFlow.resetLimitTimes(activity);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    if (listener != null) {
                        listener.onError(code, msg);
                    }
                }

                @Override
                public void onReward() {
                    if (listener != null) {
                        listener.onReward();
                    }
                }

                @Override
                public void onSkippedVideo() {
                    if (listener != null) {
                        listener.onSkippedVideo();
                    }
                }
            });
        }
        uuid = null;
    }
}
