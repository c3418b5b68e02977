/*
 * Loads a patch ad for a page. requestFlow fetches the scene's flow, and a usable AdFlowVo is
 * handed to a fresh BannerAd that replaces any earlier one. The destroyed flag is set by destroy
 * and cleared by load. It makes answers that arrive after destroy, or after the Activity began
 * finishing, do nothing. resume and pause forward the host's lifecycle to the current BannerAd, if
 * there is one.
 */
package ad.loader;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.base.core.callback.ResponseCallback;
import cn.lanlelin.adunion.data.AdFlowVo;
import cn.lanlelin.adunion.data.AdunionResponseDto;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;

/**
 * The patch ad of a page or dialog: asks the ad-union server for the flow of the scene (tp001,
 * tp002, ...) and shows its banner or feed ad in the express container through BannerAd. The
 * banner container is the frame around it. A failed request shows nothing.
 */
public class AdLoader {
    private BannerAd bannerAd;
    private boolean destroyed;

    public void load(final Activity activity, final FrameLayout expressContainer, final ViewGroup bannerContainer,
                     final String sceneCode, final BannerAd.BannerListener listener) {
        if (activity == null || expressContainer == null) {
            return;
        }
        // Cleared here so that an AdLoader reused after destroy accepts answers again.
        destroyed = false;
        AdApi.requestFlow(activity, sceneCode, 0, new ResponseCallback() {
            @Override
            public void onSuccessResponse(Object result) {
                // A destroyed loader, a finishing Activity or an answer of another type each end
                // the callback silently, without touching the views.
                if (destroyed || activity.isFinishing() || !(result instanceof AdunionResponseDto)) {
                    return;
                }
                Object data = ((AdunionResponseDto) result).data;
                if (!(data instanceof AdFlowVo)) {
                    return;
                }
                // A second successful load destroys the earlier banner before replacing it, so
                // only one BannerAd is held at a time.
                if (bannerAd != null) {
                    bannerAd.destroyBanner();
                }
                bannerAd = new BannerAd();
                bannerAd.loadBanner(activity, (AdFlowVo) data, expressContainer, bannerContainer, sceneCode, listener);
            }

            @Override
            public void onErrorResponse(ResponseBean error) {
            }
        });
    }

    public void resume() {
        if (bannerAd != null) {
            bannerAd.onResume();
        }
    }

    public void pause() {
        if (bannerAd != null) {
            bannerAd.onPause();
        }
    }

    public void destroy() {
        // Set first, so that a flow answer still in flight is ignored when it arrives.
        destroyed = true;
        if (bannerAd != null) {
            bannerAd.destroyBanner();
            bannerAd = null;
        }
    }
}
