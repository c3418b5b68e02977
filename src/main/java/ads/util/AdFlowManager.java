/*
 * Turns each ad request into an AdFlowVo that carries an ad type, a league type and a league code
 * id. It then passes that object to a video loader shared by all video requests, or to a new
 * banner or interstitial loader. Full-video and reward requests load first and show from the
 * load-success callback, so a show happens only after a successful load, and failed loads are
 * dropped without notice. Banner, feed and interstitial requests hand everything to their loader
 * in one call and keep that loader in a field. resume, pause and destroy reach only those stored
 * loaders, so they act only on the latest banner or feed and the latest interstitial.
 */
package ads.util;

import android.app.Activity;
import android.widget.FrameLayout;

import cn.lanlelin.adunion.data.AdFlowVo;

import ad.loader.BannerAd;
import ad.loader.InterstitialAd;
import ad.loader.VideoAdLoader;
import app.ad.video.VideoLoadListener;

/**
 * Builds one AdFlowVo per request and hands it to the matching loader. Throughout, loadFullVideo
 * uses adType 4, loadReward 5, showInterstitial 6, showBanner 2 and showFeed 3. Within a league
 * section only leagueType changes.
 */
public class AdFlowManager {
    /**
     * Set on the first getInstance call and returned by every later call.
     */
    public static AdFlowManager instance;

    /**
     * One loader shared by every full-video and reward request of every league. getVideoFlow
     * creates it on demand and destroy sets it back to null.
     */
    public VideoAdLoader videoFlow;

    /**
     * Holds the loader from the most recent banner or feed call, and each such call overwrites it.
     */
    public BannerAd bannerFlow;
    /**
     * Holds the loader from the most recent interstitial call of any league.
     */
    public InterstitialAd interstitialFlow;

    /**
     * Double-checked creation: the outer test skips the lock once the instance exists. The inner
     * test, under the class lock, stops two threads that both saw null from each building an
     * instance.
     */
    public static AdFlowManager getInstance() {
        if(instance == null) {
            synchronized (AdFlowManager.class) {
                if(instance == null) {
                    instance = new AdFlowManager();
                }
            }
        }

        return instance;
    }

    /**
     * Creates the loader on first need and again after destroy has cleared it, so video requests
     * still work after a destroy.
     */
    public final VideoAdLoader getVideoFlow() {
       if(videoFlow == null) {
           videoFlow = new VideoAdLoader();
       }
       return videoFlow;
    }

    /**
     * Forwards resume only to the banner/feed and interstitial loaders that exist; the video
     * loader is not told.
     */
    public void resume() {
        if(bannerFlow != null) {
            bannerFlow.onResume();
        }
        if(interstitialFlow != null) {
            interstitialFlow.onResume();
        }
    }

    /**
     * Mirrors resume. The null checks let it run before any banner or interstitial has been
     * requested.
     */
    public void pause() {
        if(bannerFlow != null) {
            bannerFlow.onPause();
        }
        if(interstitialFlow != null) {
            interstitialFlow.onPause();
        }
    }

    /**
     * Each loader is released and its field nulled, so a second destroy does nothing and later
     * requests build new loaders.
     */
    public void destroy() {
        if(bannerFlow != null) {
            bannerFlow.destroyBanner();
            bannerFlow = null;
        }

        if(videoFlow != null) {
            videoFlow.destroy();
            videoFlow = null;
        }

        if(interstitialFlow != null) {
            interstitialFlow.destroyAd();
            interstitialFlow = null;
        }
    }

    //-----------league 6-----

    public void loadFullVideoLeague6(final Activity activity, final String posId, String leagueCodeId) {
        // The flow object is new for each request and is not kept by this class after the call.
        AdFlowVo flow = new AdFlowVo();
        flow.adType = 4;
        flow.leagueCodeId = leagueCodeId;
        flow.leagueType = 6;
        // leagueCodeId goes both into the flow object and as its own load argument.
        getVideoFlow().load(activity, flow, leagueCodeId, new VideoLoadListener() {
            @Override
            public void onLoadedSuccess() {
                // Showing from inside the load callback means the video plays as soon as it has
                // loaded. Besides the activity, posId is the only value passed; the other two
                // arguments are null.
                getVideoFlow().show(activity, posId, null, null);
            }

            // A failed load ends here: nothing is shown and the caller is not told.
            @Override
            public void onLoadFailed(int code, String msg) {

            }
        });
    }

    /**
     * Same load-then-show path as loadFullVideoLeague6 but with ad type 5, through the same shared
     * loader.
     */
    public void loadRewardLeague6(final Activity activity, final String posId, String leagueCodeId) {
        AdFlowVo flow = new AdFlowVo();
        flow.adType = 5;
        flow.leagueCodeId = leagueCodeId;
        flow.leagueType = 6;
        getVideoFlow().load(activity, flow, leagueCodeId, new VideoLoadListener() {
            @Override
            public void onLoadedSuccess() {
                getVideoFlow().show(activity, posId, null, null);
            }

            @Override
            public void onLoadFailed(int code, String msg) {

            }
        });
    }

    /**
     * Stored in interstitialFlow so pause, resume and destroy reach it. A second call replaces the
     * previous instance without destroying it.
     */
    public void showInterstitialLeague6(final Activity activity, final String posId, String leagueCodeId) {
        interstitialFlow = new InterstitialAd();
        AdFlowVo flow = new AdFlowVo();
        flow.adType = 6;
        flow.leagueCodeId = leagueCodeId;
        flow.leagueType = 6;
        // Loading starts at once, and no listener is passed, so this method cannot report whether
        // the load worked.
        interstitialFlow.loadInterstitial(activity, posId, flow);

    }

    public void showBannerLeague6(final Activity activity, FrameLayout container, final String posId, String leagueCodeId) {
        // Also kept in bannerFlow, so destroy, pause and resume on this manager reach the latest
        // banner.
        bannerFlow = new BannerAd();
        AdFlowVo flow = new AdFlowVo();
        flow.adType = 2;
        flow.leagueCodeId = leagueCodeId;
        flow.leagueType = 6;
        // The two null arguments around posId are the same in every banner and feed call of this
        // class.
        bannerFlow.loadBanner(activity, flow, container, null, posId, null);
    }

    /**
     * Feed ads use the same BannerAd loader and the same bannerFlow field, so a feed call replaces
     * a stored banner and a banner call replaces a stored feed.
     */
    public void showFeedLeague6(final Activity activity, FrameLayout container, final String posId, String leagueCodeId) {
        bannerFlow = new BannerAd();
        AdFlowVo flow = new AdFlowVo();
        flow.adType = 3;
        flow.leagueCodeId = leagueCodeId;
        flow.leagueType = 6;
        bannerFlow.loadBanner(activity, flow, container, null, posId, null);
    }

    //-----------league 2-----

    public void loadFullVideoLeague2(final Activity activity, final String posId, String leagueCodeId) {
        // Same steps as the league 6 full-video request, with only leagueType changed to 2.
        AdFlowVo flow = new AdFlowVo();
        flow.adType = 4;
        flow.leagueCodeId = leagueCodeId;
        flow.leagueType = 2;
        getVideoFlow().load(activity, flow, leagueCodeId, new VideoLoadListener() {
            @Override
            public void onLoadedSuccess() {
                getVideoFlow().show(activity, posId, null, null);
            }

            @Override
            public void onLoadFailed(int code, String msg) {

            }
        });
    }

    public void loadRewardLeague2(final Activity activity, final String posId, String leagueCodeId) {
        AdFlowVo flow = new AdFlowVo();
        flow.adType = 5;
        flow.leagueCodeId = leagueCodeId;
        flow.leagueType = 2;
        getVideoFlow().load(activity, flow, leagueCodeId, new VideoLoadListener() {
            @Override
            public void onLoadedSuccess() {
                getVideoFlow().show(activity, posId, null, null);
            }

            @Override
            public void onLoadFailed(int code, String msg) {

            }
        });
    }

    /**
     * Like the league 6 interstitial, this replaces interstitialFlow with a new loader on every
     * call.
     */
    public void showInterstitialLeague2(final Activity activity, final String posId, String leagueCodeId) {
        interstitialFlow = new InterstitialAd();
        AdFlowVo flow = new AdFlowVo();
        flow.adType = 6;
        flow.leagueCodeId = leagueCodeId;
        flow.leagueType = 2;
        interstitialFlow.loadInterstitial(activity, posId, flow);

    }

    /**
     * Same ownership as league 6 banners: the latest BannerAd is kept in bannerFlow.
     */
    public void showBannerLeague2(final Activity activity, FrameLayout container, final String posId, String leagueCodeId) {
        bannerFlow = new BannerAd();
        AdFlowVo flow = new AdFlowVo();
        flow.adType = 2;
        flow.leagueCodeId = leagueCodeId;
        flow.leagueType = 2;
        bannerFlow.loadBanner(activity, flow, container, null, posId, null);
    }

    /**
     * Replaces bannerFlow just as showBannerLeague2 does, so only one of the two stays reachable
     * by pause, resume and destroy.
     */
    public void showFeedLeague2(final Activity activity, FrameLayout container, final String posId, String leagueCodeId) {
        bannerFlow = new BannerAd();
        AdFlowVo flow = new AdFlowVo();
        flow.adType = 3;
        flow.leagueCodeId = leagueCodeId;
        flow.leagueType = 2;
        bannerFlow.loadBanner(activity, flow, container, null, posId, null);
    }

    //-----------league 1-----

    public void loadFullVideoLeague1(final Activity activity, final String posId, String leagueCodeId) {
        // Same steps as the league 6 full-video request, with leagueType 1.
        AdFlowVo flow = new AdFlowVo();
        flow.adType = 4;
        flow.leagueCodeId = leagueCodeId;
        flow.leagueType = 1;
        getVideoFlow().load(activity, flow, leagueCodeId, new VideoLoadListener() {
            @Override
            public void onLoadedSuccess() {
                getVideoFlow().show(activity, posId, null, null);
            }

            @Override
            public void onLoadFailed(int code, String msg) {

            }
        });
    }

    public void loadRewardLeague1(final Activity activity, final String posId, String leagueCodeId) {
        AdFlowVo flow = new AdFlowVo();
        flow.adType = 5;
        flow.leagueCodeId = leagueCodeId;
        flow.leagueType = 1;
        getVideoFlow().load(activity, flow, leagueCodeId, new VideoLoadListener() {
            @Override
            public void onLoadedSuccess() {
                getVideoFlow().show(activity, posId, null, null);
            }

            @Override
            public void onLoadFailed(int code, String msg) {

            }
        });
    }

    /**
     * Overwrites interstitialFlow, so a later interstitial request of any league takes over the
     * lifecycle calls.
     */
    public void showInterstitialLeague1(final Activity activity, final String posId, String leagueCodeId) {
        interstitialFlow = new InterstitialAd();
        AdFlowVo flow = new AdFlowVo();
        flow.adType = 6;
        flow.leagueCodeId = leagueCodeId;
        flow.leagueType = 1;
        interstitialFlow.loadInterstitial(activity, posId, flow);

    }

    public void showBannerLeague1(final Activity activity, FrameLayout container, final String posId, String leagueCodeId) {
        bannerFlow = new BannerAd();
        AdFlowVo flow = new AdFlowVo();
        flow.adType = 2;
        flow.leagueCodeId = leagueCodeId;
        flow.leagueType = 1;
        bannerFlow.loadBanner(activity, flow, container, null, posId, null);
    }

    public void showFeedLeague1(final Activity activity, FrameLayout container, final String posId, String leagueCodeId) {
        bannerFlow = new BannerAd();
        AdFlowVo flow = new AdFlowVo();
        flow.adType = 3;
        flow.leagueCodeId = leagueCodeId;
        flow.leagueType = 1;
        bannerFlow.loadBanner(activity, flow, container, null, posId, null);
    }

    //----------------league 7-------------

    public void loadFullVideoLeague7(final Activity activity, final String posId, String leagueCodeId) {
        // Same steps as the league 6 full-video request, with leagueType 7.
        AdFlowVo flow = new AdFlowVo();
        flow.adType = 4;
        flow.leagueCodeId = leagueCodeId;
        flow.leagueType = 7;
        getVideoFlow().load(activity, flow, leagueCodeId, new VideoLoadListener() {
            @Override
            public void onLoadedSuccess() {
                getVideoFlow().show(activity, posId, null, null);
            }

            @Override
            public void onLoadFailed(int code, String msg) {

            }
        });
    }

    public void loadRewardLeague7(final Activity activity, final String posId, String leagueCodeId) {
        AdFlowVo flow = new AdFlowVo();
        flow.adType = 5;
        flow.leagueCodeId = leagueCodeId;
        flow.leagueType = 7;
        getVideoFlow().load(activity, flow, leagueCodeId, new VideoLoadListener() {
            @Override
            public void onLoadedSuccess() {
                getVideoFlow().show(activity, posId, null, null);
            }

            @Override
            public void onLoadFailed(int code, String msg) {

            }
        });
    }

    public void showInterstitialLeague7(final Activity activity, final String posId, String leagueCodeId) {
        interstitialFlow = new InterstitialAd();
        AdFlowVo flow = new AdFlowVo();
        flow.adType = 6;
        flow.leagueCodeId = leagueCodeId;
        flow.leagueType = 7;
        interstitialFlow.loadInterstitial(activity, posId, flow);

    }

    /**
     * A new BannerAd per call; the previous one in bannerFlow is dropped from lifecycle handling.
     */
    public void showBannerLeague7(final Activity activity, FrameLayout container, final String posId, String leagueCodeId) {
        bannerFlow = new BannerAd();
        AdFlowVo flow = new AdFlowVo();
        flow.adType = 2;
        flow.leagueCodeId = leagueCodeId;
        flow.leagueType = 7;
        bannerFlow.loadBanner(activity, flow, container, null, posId, null);
    }

    public void showFeedLeague7(final Activity activity, FrameLayout container, final String posId, String leagueCodeId) {
        bannerFlow = new BannerAd();
        AdFlowVo flow = new AdFlowVo();
        flow.adType = 3;
        flow.leagueCodeId = leagueCodeId;
        flow.leagueType = 7;
        bannerFlow.loadBanner(activity, flow, container, null, posId, null);
    }

    //----------------league 5-------------

    public void loadRewardLeague5(final Activity activity, final String posId, String leagueCodeId) {
        // League 5 has only this reward entry point, with no full-video, interstitial, banner or feed
        // method.
        AdFlowVo flow = new AdFlowVo();
        // Uses the same shared video loader as every other league, so it shares that loader's
        // state with them.
        flow.adType = 5;
        flow.leagueCodeId = leagueCodeId;
        flow.leagueType = 5;
        getVideoFlow().load(activity, flow, leagueCodeId, new VideoLoadListener() {
            @Override
            public void onLoadedSuccess() {
                getVideoFlow().show(activity, posId, null, null);
            }

            @Override
            public void onLoadFailed(int code, String msg) {

            }
        });
    }

}
