/*
 * Runs a prize wheel screen: it loads the wheel configuration and a scrolling list of past prizes,
 * spends draws through the server, and lets the user earn extra draws by watching an ad video. A
 * draw starts the ring spinning and requests a result, and the ring's delegate then either plays
 * steps to the won cell or returns to idle rounds; when the steps finish, the result dialog is
 * shown and the configuration is refetched. configInfo, remainDrawNum, prizeInfo, prizeIndex and
 * canDraw are shared between the network callbacks and the ring callbacks. initViews must run
 * before loadData because the response handlers write to ringView and bannerView.
 */
package cn.lanlelin.truntables.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.truntables.ui.widget.TruntableRectangularRingView;
import cn.lanlelin.turntables.data.DrawCountDto;
import cn.lanlelin.turntables.data.ProbabilityPrizeInfo;
import cn.lanlelin.turntables.data.TurntableConfigInfoDto;
import cn.lanlelin.turntables.data.TurntableLatticeInfoDto;
import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.data.model.AppResponseDto;
import cn.elrefen.taopiapp.ui.activity.MainActivity;
import cn.elrefen.taopiapp.ui.activity.base.BaseActivity;
import cn.elrefen.taopiapp.ui.widget.TitleNavigationbar;
import cn.third.verticalbannerview.VerticalBannerView;

import com.bytedance.sdk.openadsdk.TTAdSdkUtil;

import app.base.banner.ui.adapter.TurntableBannerAdapter;
import app.base.core.callback.ResponseCallback;
import app.util.statusbar.StatusBarUtils;
import lib.common.base.util.toast.ToastUtil;
import app.base.turntable.api.TurntableApi;
import app.dialog.BaseDialog;
import app.dialog.TipDialog;
import app.common.EventPoster;
import app.common.RewardDialogs;
import app.util.H5UrlUtils;
import app.web.WebViewUtils;

import java.util.List;

public class TurntableActivity extends BaseActivity {

    public TruntableRectangularRingView ringView;
    public VerticalBannerView bannerView;
    /**
     * Only fetchConfig sets this, from accountRemainDrawNum, so between refreshes it holds the
     * last server count and is not reduced locally when a draw is made.
     */
    public int remainDrawNum;
    public TurntableConfigInfoDto configInfo;
    public ProbabilityPrizeInfo prizeInfo;
    /**
     * Set true when a draw response carries a prize and cleared once onResultReady consumes it, so
     * each result drives playSteps only once.
     */
    public boolean canDraw;
    public int prizeIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turntable);
        initViews();
        loadData();
    }

    @Override
    public void onDestroy() {
        // A spin still running ends after its lap instead of looping on a closed screen.
        ringView.setDelegate(null);
        ringView.markWaitingForResult();
        super.onDestroy();
    }

    /**
     * Returns the position of the prize in the lattice list by matching ids: lattice ids 5, 8, 12
     * and prize id 8 give 1. A missing or empty list returns 0 without touching the field.
     */
    public final int calcPrizeIndex(ProbabilityPrizeInfo prizeInfo) {
        if (configInfo == null || configInfo.latticeInfoDtos == null ||
                configInfo.latticeInfoDtos.isEmpty()) {
            return 0;
        }
        int index = 0;
        for (TurntableLatticeInfoDto vo : configInfo.latticeInfoDtos) {
            if (vo.id == prizeInfo.id) {
                this.prizeIndex = index;
                break;
            }
            index++;
        }
        // keeps the previous index when the prize is not on the board
        return this.prizeIndex;
    }

    public final void fetchConfig() {
        TurntableApi.getConfig(context, new ResponseCallback() {
            @Override
            public void onErrorResponse(ResponseBean errorResult) {
            }

            @Override
            public void onSuccessResponse(Object responseObj) {
                AppResponseDto responseDto = (AppResponseDto) responseObj;
                if (responseObj != null && responseDto != null && responseDto.data != null) {
                    // The ring receives board data only from the first successful response; later
                    // responses replace configInfo, which calcPrizeIndex and startDraw read, and
                    // refresh the displayed remaining count.
                    if (configInfo == null) {
                        ringView.setData((TurntableConfigInfoDto) responseDto.data);
                    }
                    configInfo = (TurntableConfigInfoDto) responseDto.data;
                    remainDrawNum = configInfo.accountRemainDrawNum;
                    ringView.setTimes(remainDrawNum);
                }
            }
        });
    }

    public final void loadData() {
        fetchConfig();
        loadPrizeList();
    }

    public final void grantExtraDraw() {
        TurntableApi.addDrawTimes(context, new ResponseCallback() {
            @Override
            public void onErrorResponse(ResponseBean errorResult) {

            }

            @Override
            public void onSuccessResponse(Object responseObj) {
                // Refetches the configuration first so the remaining count shown on the ring
                // includes the added draws, whatever the payload holds.
                fetchConfig();
                AppResponseDto responseDto = (AppResponseDto) responseObj;
                if (responseDto != null && responseDto.data != null) {
                    DrawCountDto countDto = (DrawCountDto) responseDto.data;
                    ToastUtil.show("恭喜，次数+" + countDto.drawCount);
                }
            }
        });
    }

    public final void initViews() {
        //沉浸式状态栏
        StatusBarUtils.setStatusBarColor(activity, getResources().getColor(R.color.bg_turntable_rr));
        //状态栏文字颜色
        StatusBarUtils.setDarkMode(false, activity);
        TitleNavigationbar title = findViewById(R.id.view_title);
        title.setDelegate(new TitleNavigationbar.TitleBarDelegate() {
            @Override
            public void onBackClick() {
                TurntableActivity.this.onBackPressed();
            }

            @Override
            public void onRightClick() {
                WebViewUtils.openWebViewActivity(activity, H5UrlUtils.getTurntableRuleUrl());
            }
        });
        ringView = findViewById(R.id.truntableRectangularRingView);
        bannerView = findViewById(R.id.v_banner);

        // The ring reports progress through this delegate; the draw cycle is onUseTimesClicked,
        // then requestDraw, then onResultReady, then onStepsFinished.
        ringView.setDelegate(new TruntableRectangularRingView.RingViewDelegate() {
            @Override
            public void onStepsFinished() {
                showResultDialog();
            }

            @Override
            public void onResultReady() {
                // When canDraw is false, because no prize has been stored since the last stop, the
                // ring goes back to idle rounds instead of stopping on a cell.
                if (canDraw) {
                    ringView.playSteps(prizeIndex);
                    canDraw = false;
                } else {
                    ringView.startRound();
                }
            }

            @Override
            public void onGetTimesClicked() {
                startDraw();
            }

            @Override
            public void onUseTimesClicked() {
                //抽奖次数大于0
                if (remainDrawNum > 0) {
                    //开始转动
                    ringView.restart();
                    requestDraw();
                } else {
                    //提示
                    openNoTimesDialog();
                }
            }
        });
    }

    /**
     * 加载大屏奖品列表
     */
    public final void loadPrizeList() {
        TurntableApi.getBannerRecords(context, new ResponseCallback() {
            @Override
            public void onErrorResponse(ResponseBean errorResult) {
            }

            @Override
            public void onSuccessResponse(Object responseObj) {
                AppResponseDto responseDto = (AppResponseDto) responseObj;
                if (responseObj != null && responseDto != null) {
                    // The banner starts again with a new adapter each time this succeeds.
                    bannerView.setAdapter(
                            new TurntableBannerAdapter(
                                    (List) responseDto.data
                            )
                    );
                    bannerView.start();
                }
            }
        });
    }

    /**
     * 显示抽奖结果
     */
    public final void showResultDialog() {
        // Runs when the ring's steps finish; without a stored prize nothing is shown. The config
        // is refetched so the remaining count reflects the draw just used.
        if (prizeInfo == null) return;
        fetchConfig();
        if (prizeInfo.isNoReward()) {
            TipDialog dialog = new TipDialog(activity, "tp004");
            dialog.setContent("很遗憾，您未中奖");
            dialog.setConfirmText("知道了");
            dialog.setCancelText(null);
            dialog.show();
            return;
        }
        RewardDialogs.showProbabilityPrizeDialog(activity, prizeInfo, "tp004", new BaseDialog.DialogCallback() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                super.onDismiss(dialog);
            }
        });
        // After the reward dialog opens, other screens are told to refresh: posy rewards post both
        // the posy and user-data events, activity-number rewards only user data.
        if (prizeInfo.isPosyReward()) {
            EventPoster.postPosyRefresh();
            EventPoster.postUserData();
        } else if (prizeInfo.isActivityNumberReward()) {
            EventPoster.postUserData();
        } else if (prizeInfo.isTimesReward()) {
        }
    }

    public final void openNoTimesDialog() {
        TipDialog dialog = new TipDialog(activity, "tp004");
        dialog.setContent("今日剩余次数：0");
        dialog.setConfirmText("获取次数");
        dialog.setCancelText("知道了");
        dialog.setCallback(new BaseDialog.DialogCallback() {
            @Override
            public void onConfirm() {
                super.onConfirm();
                startDraw();
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissing puts the ring back into idle rounds.
                super.onDismiss(dialog);
                ringView.startRound();
            }
        });
        dialog.show();
    }

    /**
     * Entry point for earning draws, from the ring's get-times button and the no-times dialog:
     * with no config loaded it does nothing, at the limit reported by configInfo it shows the
     * limit dialog, and otherwise a completed ad video leads to grantExtraDraw.
     */
    public final void startDraw() {
        if (configInfo == null) return;
        //展示挂载达上限的信息
        if (configInfo.isLimited()) {
            showLimitedDialog();
            return;
        }
        TTAdSdkUtil.playAdVideo(activity, "sp004", new ResponseCallback() {
            @Override
            public void onErrorResponse(ResponseBean errorResult) {

            }

            @Override
            public void onSuccessResponse(Object responseObj) {
                grantExtraDraw();
            }
        });
    }

    public final void showLimitedDialog() {
        TipDialog dialog = new TipDialog(activity, "tp004");
        dialog.setContent("今天已经获取足够多的次数了\n看看其他活动和任务吧");
        dialog.setConfirmText("去做任务");
        dialog.setCancelText("知道了");
        dialog.setCallback(new BaseDialog.DialogCallback() {
            @Override
            public void onConfirm() {
                super.onConfirm();
                // Confirming sends the user to the main screen at tab 1 to do tasks.
                MainActivity.startAtTab1(context);
            }
        });
        dialog.show();
    }

    public final void requestDraw() {
        TurntableApi.draw(context, new ResponseCallback() {
            @Override
            public void onErrorResponse(ResponseBean errorResult) {
                // A failed draw request leaves prizeInfo and canDraw unchanged and returns the
                // ring to idle rounds.
                ringView.startRound();
            }

            @Override
            public void onSuccessResponse(Object responseObj) {
                // Marks the ring as waiting before the prize is stored; only the first element of
                // the list is used.
                ringView.markWaitingForResult();
                AppResponseDto responseDto = (AppResponseDto) responseObj;
                if (responseDto != null && responseDto.data != null &&
                        !((List<ProbabilityPrizeInfo>) responseDto.data).isEmpty()) {
                    prizeInfo = ((List<ProbabilityPrizeInfo>) responseDto.data).get(0);
                    prizeIndex = calcPrizeIndex(prizeInfo);
                    // Set only with a prize. If the list was empty, the ring returns to
                    // startRound, as after a failed request.
                    canDraw = true;
                }
            }
        });
    }

    /**
     * Launches the screen with no extras; everything it shows is loaded from the server in
     * onCreate.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TurntableActivity.class);
        context.startActivity(intent);
    }
}
