/*
 * Drives the posy screen. Once the activity is created it loads the posy list and draw voucher
 * through PosyApi, shows the debris draw count from DebrisConfigManager and may open the rookie
 * guide. A draw-button tap runs DebrisLotteryManager.drawLottery and then drawPrize, which stores
 * the prizes and plays the SVGA animation; the animation's step callback posts reload events and
 * shows the rewards. The guideState field steps through start, one-key, light-up and complete as
 * the rookie dialog, the guide overlay and the last tip dialog close, and the one-key light-up
 * reads it to decide whether an ad plays first. onMessageEvent re-runs the matching loads when
 * events arrive.
 */
package cn.elrefen.taopiapp.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.AppDataHolder;
import app.common.EventPoster;
import app.common.ResourceSiteTimer;
import app.debris.DebrisLotteryManager;
import app.debris.DebrisConfigManager;
import app.dialog.BaseDialog;
import app.dialog.RookieGuideDialog;
import app.dialog.TipDialog;
import app.posy.PosyApi;
import app.posy.PosyHelper;
import app.posy.onekey.OneKeyPosyItem;

import cn.lanlelin.debris.model.DebrisConfigDto;
import cn.lanlelin.posy.model.DrawVoucherInfoModel;
import cn.lanlelin.posy.model.OneKeyLightPosyReturnBean;
import cn.lanlelin.posy.model.PosyInfoVo;
import cn.lanlelin.posy.view.PosyDetailView;
import cn.lanlelin.posy.view.PosyView;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.data.event.BaseEvent;
import cn.elrefen.taopiapp.data.event.DebrisConfigChangeEvent;
import cn.elrefen.taopiapp.data.event.GuideEvent;
import cn.elrefen.taopiapp.data.event.PosyRefreshEvent;
import cn.elrefen.taopiapp.data.event.UserUIEvent;
import cn.elrefen.taopiapp.data.model.AppGlobalInfoDto;
import cn.elrefen.taopiapp.data.model.AppResponseDto;
import cn.elrefen.taopiapp.data.model.UserDto;
import cn.elrefen.taopiapp.ui.activity.MainActivity;
import cn.elrefen.taopiapp.ui.fragment.base.BaseEventFragment;

import com.binioter.guideview.Guide;
import com.binioter.guideview.GuideBuilder;
import com.bytedance.sdk.openadsdk.TTAdSdkUtil;
import com.opensource.svgaplayer.SVGACallback;

import app.base.core.callback.ResponseCallback;
import app.lib.quick.base.env.AppEnv;
import shared.feature.common.ui.util.TitleBarUtils;
import lib.common.base.util.toast.ToastUtil;


import java.util.List;

public class PosyFragment extends BaseEventFragment {
    private PosyView posyView;
    private TextView drawButton;
    private TextView drawCountText;

    private com.opensource.svgaplayer.SVGAImageView svgaDraw;
    /**
     * onFinished clears guideShown so that the next play of the animation can show rewards again,
     * and it hides the view until drawPrize makes it visible.
     */
    private SVGACallback svgaCallback = new SVGACallback() {
        @Override
        public void onFinished() {
            guideShown = false;
            svgaDraw.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onRepeat() {
        }

        @Override
        public void onStep(int frame, double percentage) {
            // show the rewards once the animation is 70% through
            if (percentage >= 0.7) {
                // onStep fires many times per play, so this flag lets the reward block run once:
                // steps at 0.65, 0.72 and 0.8 trigger it only at 0.72.
                if (!guideShown) {
                    guideShown = true;

                    EventPoster.postDebrisReload();
                    EventPoster.postUserData();

                    DebrisLotteryManager.showRewards(activity);
                }
            }
        }
    };

    /**
     * Set only when loadDrawVoucher succeeds, so it stays null until the first response and
     * onDailyDrawClick does nothing before then.
     */
    private DrawVoucherInfoModel drawVoucher;

    private PosyView.PosyCallback posyCallback = new PosyView.PosyCallback() {
        @Override
        public void onRuleClick() {
            final TipDialog dialog = new TipDialog(activity, null);
            final AppGlobalInfoDto dto = AppDataHolder.getInstance().getAppGlobalInfo();
            String text;
            // Rule text from the server is start-aligned, while the fallback string keeps the
            // dialog's default gravity.
            if (dto != null && !TextUtils.isEmpty(dto.getPosyRule())) {
                text = dto.getPosyRule();
                dialog.setContentGravity(Gravity.START);
            } else {
                text = AppEnv.getString(R.string.posy_home_desc);
            }
            dialog.setContent(text);
            dialog.setCancelText(null);
            dialog.show();
        }

        @Override
        public void onDailyDrawClick() {
            if (drawVoucher == null) {
                return;
            }
            // With a chance left, the daily voucher is drawn only after the ad reports success; an
            // ad error changes nothing.
            if (drawVoucher.hasDrawChance()) {
                TTAdSdkUtil.playAdVideo(activity, "sp011", new ResponseCallback() {
                    @Override
                    public void onSuccessResponse(Object response) {
                        PosyHelper.drawDailyVoucher(activity);
                    }

                    @Override
                    public void onErrorResponse(ResponseBean responseError) {
                    }
                });
            } else {
                final TipDialog dialog = new TipDialog(activity);
                dialog.setContent(AppEnv.getString(R.string.posy_daily_draw_no_chance));
                dialog.setCancelText(null);
                dialog.show();
            }
        }

        @Override
        public void onLightUpOneKeyClick() {
            final UserDto dto = AppDataHolder.getInstance().getUser();
            if (dto == null) {
                return;
            }
            // A user who cannot use one-key gets a toast, and no ad or request follows.
            if (!dto.canLightUpOneKey()) {
                ToastUtil.show(AppEnv.getString(R.string.light_up_posy_one_key_not_enough));
                return;
            }

            // while the rookie guide is running the light-up skips the ad
            if (TextUtils.isEmpty(guideState) || guideState.equals(GuideEvent.KEY_GUIDE_COMPLETE)) {
                TTAdSdkUtil.playAdVideo(activity, "sp012", new ResponseCallback() {
                    @Override
                    public void onSuccessResponse(Object response) {
                        lightUpOneKey();
                    }

                    @Override
                    public void onErrorResponse(ResponseBean responseError) {
                    }
                });
            } else {
                lightUpOneKey();
            }
        }
    };

    /**
     * Each of the three item clicks opens its own dialog with the same guideListener, so a cancel
     * or a result from any of them is handled in one place.
     */
    private PosyDetailView.PosyItemCallback posyItemCallback = new PosyDetailView.PosyItemCallback() {
        @Override
        public void onLvPosyClick(View view, PosyInfoVo item) {
            PosyHelper.showLvPosyDialog(activity, view, item, guideListener);
        }

        @Override
        public void onLanPosyClick(View view, PosyInfoVo item) {
            PosyHelper.showLanPosyDialog(activity, view, item, guideListener);
        }

        @Override
        public void onHongPosyClick(View view, PosyInfoVo item) {
            PosyHelper.showHongPosyDialog(activity, view, item, guideListener);
        }
    };

    /**
     * Null until showRookieGuideDialog runs; after that it holds one of the GuideEvent keys, and
     * it becomes complete once the last guide dialog closes.
     */
    private String guideState;
    /**
     * Marks whether rewards have been shown for the current animation play; onStep sets it and
     * onFinished clears it.
     */
    private boolean guideShown;

    public PosyFragment() {


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_posy, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        refreshAll();
    }

    /**
     * Called once from onActivityCreated; events later reload the parts one by one rather than
     * through this method.
     */
    private void refreshAll() {
        loadPosyInfo();
        loadDrawVoucher();
        checkRookieGuide();

        refreshDrawCount();
        DebrisLotteryManager.fetchDrawConfig();
    }

    private void refreshDrawCount() {
        final DebrisConfigDto dto = DebrisConfigManager.getInstance().getDebrisConfig();

        if (dto == null) {
            return;
        }

        // Clamped at zero: with a limit of 5 and 3 taken the count is 2 and the button is
        // selected, but with 6 taken the raw -1 becomes 0 and the button is unselected. A null
        // config leaves the text and the button unchanged.
        final int count = Math.max(dto.getVideoLimit() - dto.getAccountGetCount(), 0);
        String text = AppEnv.getString(R.string.posy_debris_draw_left_count, count);

        drawCountText.setText(text);

        drawButton.setSelected(count > 0);
    }

    private void checkRookieGuide() {
        UserDto dto = AppDataHolder.getInstance().getUser();
        if (dto == null) {
            return;
        }
        // Also runs on every UserUIEvent: while the user data still reports showRookieGuide the
        // dialog opens again, but not on top of one that is still showing.
        if (dto.showRookieGuide() && (rookieDialog == null || !rookieDialog.isShowing())) {
            showRookieGuideDialog();
        }
    }

    @Override
    public void onClick(View view) {
        // Every click, including a tap on the SVGA view, calls showBannerSite first; the SVGA view
        // has no case below, so that call is all its tap does.
        ResourceSiteTimer.getInstance().showBannerSite(activity);

        switch (view.getId()) {
            case R.id.tv_posy_draw:
                playAdThenDraw();
                break;
        }
    }

    private void initViews(View view) {
        posyView = view.findViewById(R.id.view_posy);
        TitleBarUtils.fitStatusBar(posyView);

        drawButton = view.findViewById(R.id.tv_posy_draw);
        drawCountText = view.findViewById(R.id.tv_draw_count);
        drawButton.setOnClickListener(this);
        svgaDraw = view.findViewById(R.id.iv_svga_draw);
        // The SVGA view shares the fragment's onClick, and its callback drives the reward timing.
        svgaDraw.setOnClickListener(this);
        svgaDraw.setCallback(svgaCallback);

        posyView.setPosyCallback(posyCallback);
        posyView.setPosyItemCallback(posyItemCallback);
    }

    /**
     * drawPrize runs only after drawLottery reports success; an error ends the flow silently.
     */
    private void playAdThenDraw() {
        DebrisLotteryManager.drawLottery(activity, new ResponseCallback() {
            @Override
            public void onSuccessResponse(Object response) {
                drawPrize();
            }

            @Override
            public void onErrorResponse(ResponseBean responseError) {

            }
        });
    }

    private void drawPrize() {
        DebrisLotteryManager.drawPrize(activity, new ResponseCallback<AppResponseDto<List>>() {
            @Override
            public void onSuccessResponse(AppResponseDto<List> response) {
                if (response == null) {
                    return;
                }

                final List data = response.data;
                // The prizes are stored before the animation starts, and the rewards are shown
                // later from onStep at 70 percent.
                DebrisLotteryManager.setPrizes(data);

                svgaDraw.setVisibility(View.VISIBLE);
                svgaDraw.startAnimation();

            }

            @Override
            public void onErrorResponse(ResponseBean responseError) {

            }
        });
    }

    private void lightUpOneKey() {
        PosyApi.oneKeyLightPosy(activity, new ResponseCallback<AppResponseDto<OneKeyLightPosyReturnBean>>() {
            @Override
            public void onSuccessResponse(AppResponseDto<OneKeyLightPosyReturnBean> response) {
                if (response == null) {
                    return;
                }
                final OneKeyLightPosyReturnBean result = response.data;
                // Each completed colour animates its own detail entry with the same 1000 ms value,
                // using index 2 for blue, 3 for green and 1 for red.
                if (result.isBlueComplete()) {
                    posyView.updateDetail(2, 1000L);
                }
                if (result.isGreenComplete()) {
                    posyView.updateDetail(3, 1000L);
                }
                if (result.isRedComplete()) {
                    posyView.updateDetail(1, 1000L);
                }

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        PosyHelper.showOneKeyResult(activity, result);

                        EventPoster.postUserData();
                        EventPoster.postPosyRefresh();
                    }
                };

                // The result dialog and the refresh events are posted after the same 1000 ms
                // passed to updateDetail, so they follow the detail updates instead of racing
                // them.
                AppEnv.getHandler().postDelayed(runnable, 1000L);
            }

            @Override
            public void onErrorResponse(ResponseBean responseError) {
            }
        });
    }

    private void loadPosyInfo() {
        PosyApi.getPosyInfoList(activity, new ResponseCallback<AppResponseDto<List<PosyInfoVo>>>() {
            @Override
            public void onSuccessResponse(AppResponseDto<List<PosyInfoVo>> response) {
                if (response == null) {
                    return;
                }
                List<PosyInfoVo> list = response.data;

                posyView.setPosyInfo(list);
            }

            @Override
            public void onErrorResponse(ResponseBean responseError) {

            }
        });
    }

    private void loadDrawVoucher() {
        PosyApi.getUserDrawVoucher(activity, new ResponseCallback<AppResponseDto<DrawVoucherInfoModel>>() {
            @Override
            public void onSuccessResponse(AppResponseDto<DrawVoucherInfoModel> response) {
                if (response == null) {
                    return;
                }
                drawVoucher = response.data;
            }

            @Override
            public void onErrorResponse(ResponseBean responseError) {

            }
        });
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);

        if (event instanceof UserUIEvent) {
            checkRookieGuide();
        } else if (event instanceof PosyRefreshEvent) {
            // A posy refresh reloads the detail, the list and the voucher, but the draw count is
            // only redrawn on DebrisConfigChangeEvent.
            posyView.refreshDetail();
            loadPosyInfo();
            loadDrawVoucher();
        } else if (event instanceof GuideEvent) {
            if (GuideEvent.KEY_GUIDE_LIGHT_UP.equals(event.getType())) {
                // The last guide dialog opens only when a light-up event arrives while this
                // fragment's own guideState is light-up, which the guide overlay's dismiss sets.
                if (GuideEvent.KEY_GUIDE_LIGHT_UP.equals(guideState)) {
                    showGuideLastDialog();
                }
            }
        } else if (event instanceof DebrisConfigChangeEvent) {
            refreshDrawCount();
        }
    }

    /**
     * Shared by the three posy item dialogs: cancel switches to tab 2, and a result lights up the
     * posy it carries.
     */
    private BaseDialog.DialogCallback guideListener = new BaseDialog.DialogCallback() {

        @Override
        public void onCancel() {
            super.onCancel();
            // "receive debris" in the panel: the tasks tab earns fragments
            MainActivity.startAtTab2(activity);
        }

        @Override
        public void onResult(Object... objects) {
            super.onResult(objects);
            // A result with no objects is ignored; otherwise the first object is cast to
            // PosyInfoVo.
            if (objects == null || objects.length <= 0) {
                return;
            }
            final PosyInfoVo info = (PosyInfoVo) objects[0];
            PosyHelper.lightUpPosy(activity, info);
        }
    };

    /**
     * Final step of the rookie guide; both confirm and dismiss set guideState to complete.
     */
    private void showGuideLastDialog() {
        final TipDialog dialog = new TipDialog(activity);
        dialog.setContent(AppEnv.getString(R.string.rookie_guide_last));
        dialog.setCancelText(null);
        dialog.setConfirmText(AppEnv.getString(R.string.rookie_guide_to_exchange));
        dialog.setCallback(new BaseDialog.DialogCallback() {
            @Override
            public void onConfirm() {
                EventPoster.postGuide(GuideEvent.KEY_GUIDE_GET_COUPON);
                MainActivity.startAtTab0(activity);
                // Set on confirm, and by onDismiss when the dialog is left another way, so the
                // one-key ad is back on after the guide.
                guideState = GuideEvent.KEY_GUIDE_COMPLETE;
            }

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                guideState = GuideEvent.KEY_GUIDE_COMPLETE;
            }
        });

        dialog.show();

    }

    /**
     * Kept so that checkRookieGuide can tell whether a rookie dialog is still showing; each call
     * to showRookieGuideDialog replaces it.
     */
    private RookieGuideDialog rookieDialog;

    private void showRookieGuideDialog() {
        final RookieGuideDialog dialog = rookieDialog = new RookieGuideDialog(activity);
        dialog.setCallback(new BaseDialog.DialogCallback() {
            @Override
            public void onConfirm() {
                showLightUpGuide();
            }
        });

        dialog.show();
        // Set right after show, so guideState is no longer empty and a one-key tap during the
        // guide skips the ad.
        guideState = GuideEvent.KEY_GUIDE_START;
    }

    private void showLightUpGuide() {
        final OneKeyPosyItem posyItem = new OneKeyPosyItem();
        final GuideBuilder builder = new GuideBuilder();
        builder.setAlpha(153);
        builder.setOutsideTouchable(false);
        // The overlay highlights the one-key view taken from posyView, and outside touches are
        // off, so only the component can close it.
        builder.setTargetView(posyView.getLightUpOneKeyView());
        builder.addComponent(posyItem);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                // Dismissing the overlay acts as a one-key tap. guideState is still one-key at
                // that moment, so the ad is skipped, and only afterwards does the state move to
                // light-up.
                posyCallback.onLightUpOneKeyClick();

                guideState = GuideEvent.KEY_GUIDE_LIGHT_UP;
            }
        });

        final Guide guide = builder.createGuide();

        // The component's own click dismisses the guide, and that dismissal runs the onDismiss
        // handler above.
        posyItem.setListener(new OneKeyPosyItem.ClickCallback() {
            @Override
            public void onClick() {
                guide.dismiss();
            }
        });

        guide.show(activity);
        // Set after show, so the state reads one-key while the overlay is up.
        guideState = GuideEvent.KEY_GUIDE_ONE_KEY;
    }
}
