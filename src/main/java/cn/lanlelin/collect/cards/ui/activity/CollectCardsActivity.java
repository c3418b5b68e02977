/*
 * Runs one card-collection round screen: it shows either a list of collection activities to join
 * or the detail view of the round the user is in, depending on the participation data fetched from
 * DebrisApi. On creation it binds the views and widget callbacks, then requests the recent
 * synthesis winners and the user's participation. Most user actions (draw, tasks, charging,
 * composing, sharing, joining, quitting) call DebrisApi, and most success paths call
 * loadParticipationInfo again, which replaces participationInfo, re-runs refreshContent and
 * re-measures the card block. The screen registers with ResponseDispatcher in onCreate and
 * unregisters in onDestroy, and share results arrive through it. The pending share flags, the
 * countdown timer and the synthesis dialog are state shared between these callbacks.
 */
package cn.lanlelin.collect.cards.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.lanlelin.collect.cards.model.ChargingDto;
import cn.lanlelin.collect.cards.model.DebrisCollectionDto;
import cn.lanlelin.collect.cards.model.ParticipationActivityInfoVo;
import cn.lanlelin.collect.cards.model.RewardDebrisWindowVo;
import cn.lanlelin.collect.cards.model.SynthesisUserDto;
import cn.lanlelin.collect.cards.model.event.CommitDataSuccessEvent;
import cn.lanlelin.collect.cards.model.event.UnSubmitDataEvent;
import cn.lanlelin.collect.cards.ui.widget.Collect9CardView;
import cn.lanlelin.collect.cards.ui.widget.CollectCardDrawView;
import cn.lanlelin.collect.cards.ui.widget.CollectCardTaskView;
import cn.lanlelin.collect.cards.ui.widget.SelectActivityView;
import cn.lanlelin.collect.cards.ui.widget.UniversalCardView;
import cn.lanlelin.mall.activity.CommitDataActivity;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.data.event.BaseEvent;
import cn.elrefen.taopiapp.data.event.SignInEvent;
import cn.elrefen.taopiapp.data.model.AppResponseDto;
import cn.elrefen.taopiapp.data.model.BusinessGlobalInfoDto;
import cn.elrefen.taopiapp.ui.activity.base.BaseEventActivity;
import cn.elrefen.taopiapp.ui.widget.TitleNavigationbar;
import cn.third.verticalbannerview.VerticalBannerView;

import com.bytedance.sdk.openadsdk.TTAdSdkUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import debris.api.DebrisApi;
import app.collect.banner.SynthesisBannerAdapter;
import app.collect.dialog.CardOpenDialog;
import app.collect.dialog.CardSuccessDialog;
import app.collect.dialog.CollectCardRankDialog;
import app.collect.dialog.ConfirmCollectCardDialog;
import app.collect.dialog.SelectCardDialog;
import app.lib.quick.base.env.AppEnv;
import app.base.core.callback.ResponseCallback;
import lib.util.common.DebugLog;
import lib.common.base.util.toast.ToastUtil;
import app.util.statusbar.StatusBarUtils;
import app.common.AppDataHolder;
import app.common.AppUtils;
import app.common.EventPoster;
import app.common.ImageLoader;
import app.common.RewardDialogs;
import app.dispatch.ResponseDispatcher;
import app.api.InviteShare;
import app.dialog.BaseDialog;
import app.dialog.TipDialog;

import java.util.ArrayList;
import java.util.List;

public class CollectCardsActivity extends BaseEventActivity implements ResponseDispatcher.WxResponseListener, ResponseDispatcher.ShareCallback {
    /**
     * Launches the screen without extras; it fetches everything it shows by itself once created.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CollectCardsActivity.class);
        context.startActivity(intent);
    }
    public TitleNavigationbar titleBar;
    //------------------------ 选择集卡 -----------------------------------------
    public SelectActivityView selectActivityView;
    //------------------------ 集卡详情 -----------------------------------------
    public ScrollView detailScrollView;
    // banner
    public ImageView bannerImage;
    // 合成转盘
    public VerticalBannerView verticalBanner;
    public CollectCardDrawView drawView;
    // 集卡信息
    public TextView countTimeText;
    public Collect9CardView collectCardView;
    public TextView goodsNameText;
    public TextView submitText;
    // 福利任务
    public CollectCardTaskView taskView;
    // 充值中心
    public UniversalCardView universalCardView;
    /**
     * Latest participation snapshot from getJoinDetail. It is null until the first load succeeds
     * and again after closeActivity clears it, and most actions return early while it is null.
     */
    public ParticipationActivityInfoVo participationInfo;
    public View rootView;
    public View cardLayout;
    public TextView guideTarget1;
    public TextView guideTarget2;
    public TextView guideTarget3;
    public TextView guideTarget4;
    /**
     * Created in initViews with an empty list; getListAdapter rebuilds it if it is ever null.
     */
    public SynthesisBannerAdapter listAdapter;
    /**
     * Only one timer runs at a time: startCountDown cancels the previous one, and onDestroy
     * cancels the current one.
     */
    public CountDownTimer countDownTimer;
    /**
     * Kept as a field, unlike the other dialogs, so a CommitDataSuccessEvent or a repeated
     * showCommitDialog can dismiss the one already showing.
     */
    public CardSuccessDialog synthesisDialog;
    /**
     * Filled by loadRewardList and handed to the rank dialog; it stays null until that request
     * succeeds.
     */
    public List<SynthesisUserDto> synthesisUsers;
    /**
     * On-screen y of the card block, written by captureCardTop and used as the scroll target when
     * the draw view asks to show progress.
     */
    public int cardTopOffset;
    /**
     * Set when an activity share starts, so the next share success is credited as task 1.
     */
    public boolean pendingActivityShare;
    /**
     * Set when an invite share starts, so the next share success only reloads participation.
     */
    public boolean pendingInviteShare;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there depends on it.
        setContentView(R.layout.activity_collect_cards);

        initViews();
        // Requests start only after the views exist, because their callbacks write into those
        // views.
        loadData();

        // Adds this screen as a dispatcher listener; the matching removals in onDestroy keep a
        // finished screen from receiving share results.
        ResponseDispatcher.getInstance().addWxResponseListener(this);
        ResponseDispatcher.getInstance().addCallback(this);
    }

    @Override
    public void onDestroy() {

        ResponseDispatcher.getInstance().removeWxResponseListener(this);
        ResponseDispatcher.getInstance().removeCallback(this);

        // Cancelling prevents a later onFinish from starting a participation reload on a destroyed
        // screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        super.onDestroy();
    }

    @Override
    public void onMessageEvent(BaseEvent messageEvent) {
        super.onMessageEvent(messageEvent);
        // Sign-in, committed delivery data and unsubmitted data all change what the server
        // reports, so each of them triggers a reload.
        if (messageEvent instanceof SignInEvent || messageEvent instanceof CommitDataSuccessEvent
                || messageEvent instanceof UnSubmitDataEvent) {
            // After a successful commit the synthesis dialog is dismissed and cleared, so the next
            // showCommitDialog builds a new one.
            if (messageEvent instanceof CommitDataSuccessEvent) {
                // 提交合成令信息成功，移除合成令
                if (synthesisDialog != null && synthesisDialog.isShowing()) {
                    synthesisDialog.dismiss();
                    synthesisDialog = null;
                }
            }
            loadParticipationInfo();
        }
    }

    public final void initViews() {
        // Initial status bar colour from resources; refreshContent replaces it with the activity's
        // own colour once a round is loaded.
        StatusBarUtils.setStatusBarColor(activity, getResources().getColor(R.color.bg_collect_card));
        titleBar = findViewById(R.id.view_title);
        titleBar.setDelegate(new TitleNavigationbar.TitleBarDelegate() {
            @Override
            public void onRightClick() {

            }

            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        selectActivityView = findViewById(R.id.view_select);

        detailScrollView = findViewById(R.id.view_detail);
        bannerImage = findViewById(R.id.iv_banner);
        verticalBanner = findViewById(R.id.view_vertical_banner);
        drawView = findViewById(R.id.collectCardDrawView);
        guideTarget1 = findViewById(R.id.view_guide_target1);
        countTimeText = findViewById(R.id.tv_count_time);
        collectCardView = findViewById(R.id.view_collect_card);
        guideTarget3 = findViewById(R.id.view_guide_target3);
        goodsNameText = findViewById(R.id.tv_goods_name);
        submitText = findViewById(R.id.tv_submit);
        // 福利任务
        taskView = findViewById(R.id.view_task);
        guideTarget2 = findViewById(R.id.view_guide_target2);
        // 充值中心
        universalCardView = findViewById(R.id.view_charge);
        guideTarget4 = findViewById(R.id.view_guide_target4);
        // This id belongs to another module's R class; its view gets the activity colour as
        // background in refreshContent.
        rootView = findViewById(cn.lanlelin.adunion.R.id.tt_root_view);

        cardLayout = findViewById(R.id.ll_card);

        // Starts empty, and loadRewardList supplies the winners later.
        listAdapter = new SynthesisBannerAdapter(new ArrayList<>());
        verticalBanner.setAdapter(listAdapter);

        // Both clicks are routed to onClick below, which switches on the view id.
        findViewById(R.id.tv_finish).setOnClickListener(this);
        submitText.setOnClickListener(this);

        // Called last, because the callbacks it installs read fields assigned above.
        bindListeners();
    }

    public final void bindListeners() {
        selectActivityView.setCallback(new SelectActivityView.SelectCallback() {
            @Override
            public void onItemSelected(DebrisCollectionDto collectionDto) {
                // Picking an entry in the activity list joins that activity directly, with no
                // confirmation step.
                joinCollection(collectionDto);
            }
        });
        drawView.setDelegate(new CollectCardDrawView.DrawActionListener() {
            @Override
            public void onShare() {
                shareActivity();
            }

            @Override
            public void onProcess() {
                // Posted so the scroll runs after pending layout. It scrolls to the screen y last
                // stored by captureCardTop.
                detailScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        detailScrollView.scrollTo(0, cardTopOffset);
                    }
                });
            }

            @Override
            public void onRank() {
                showRankDialog();
            }

            @Override
            public void onPrizeWon(int imgResource) {
                // Opening the gift plays a rewarded video, and collectCard runs only on the
                // video's success callback, so a failed video grants nothing. Dismissing the
                // dialog resets the draw animations so another draw can start.
                CardOpenDialog.showGiftDialog(activity, imgResource, new CardOpenDialog.CardOpenCallback() {
                    @Override
                    public void onOpen() {
                        TTAdSdkUtil.playAdVideo(activity, "sp001", new ResponseCallback() {
                            @Override
                            public void onSuccessResponse(Object result) {
                                collectCard();
                            }

                            @Override
                            public void onErrorResponse(ResponseBean errorBean) {
                            }
                        });
                    }

                    @Override
                    public void onDismiss() {
                        drawView.resetAnimations();
                    }
                });
            }

            @Override
            public void onStart() {
                // Taps are ignored until participation has loaded. When the daily limit is
                // reached, a tip is shown instead of drawing.
                if (participationInfo == null) {
                    return;
                }
                if (participationInfo.isLimitMinigTimes()) {
                    showTipDialog("今日奖励达到上限，请明日再来，注意休息哦");
                    return;
                }
                drawView.startDraw();
            }

            @Override
            public void onRule() {

            }
        });
        taskView.setDelegate(new CollectCardTaskView.TaskActionListener() {
            @Override
            public void onShare() {
                shareActivity();
            }

            @Override
            public void onWatchVideo() {
                // A watched video is reported as task type 2; shares report task type 1 through
                // the share callbacks.
                TTAdSdkUtil.playAdVideo(activity, "sp002", new ResponseCallback() {
                    @Override
                    public void onSuccessResponse(Object result) {
                        submitTask(2);
                    }

                    @Override
                    public void onErrorResponse(ResponseBean errorBean) {
                    }
                });
            }

            @Override
            public void onReceiveReward(int type) {
                receiveTaskReward(type);
            }

            @Override
            public void onInviteReward() {
                // 选择卡片兑换奖励
                showSelectCardDialog(2);
            }

            @Override
            public void onInvite() {
                // 分享邀请
                shareInvite();
            }
        });
        universalCardView.setCallback(new UniversalCardView.CardActionListener() {
            @Override
            public void onCharge() {
                // Charging needs a loaded round because chargeCards sends its collection and join
                // ids after the video.
                if (participationInfo == null) {
                    return;
                }
                // 观看广告充电
                TTAdSdkUtil.playAdVideo(activity, "sp003", new ResponseCallback() {
                    @Override
                    public void onSuccessResponse(Object result) {
                        chargeCards();
                    }

                    @Override
                    public void onErrorResponse(ResponseBean errorBean) {
                    }
                });
            }

            @Override
            public void onCompose() {
                // 选择要合成的卡片
                showSelectCardDialog(1);
            }
        });
    }

    /**
     * 获取优惠卡距离顶部的距离用来控制滚动距离
     */
    public final void captureCardTop() {
        // Measured after layout, and again after every participation load, because refreshContent
        // can change the content above the card block. location[1] is the on-screen y.
        detailScrollView.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                cardLayout.getLocationOnScreen(location);
                // Until this posted runnable runs, the offset keeps its previous value, which is 0
                // at first, so an early scroll request goes to the top.
                cardTopOffset = location[1];
            }
        });
    }

    public void loadData() {
        // The two requests are independent and their responses may arrive in either order.
        loadRewardList();
        // 进入页面直接加载参与的活动
        loadParticipationInfo();
    }

    /**
     * 加载参与详情，如果没有加入过活动，跳转列表
     */
    public final void loadParticipationInfo() {
        // A null result or an error leaves the previous snapshot and the views as they were.
        // Success replaces the snapshot, rebinds the screen and re-measures the card block.
        DebrisApi.getJoinDetail(context, new ResponseCallback() {
            @Override
            public void onSuccessResponse(Object result) {
                if (result == null) {
                    return;
                }
                // The response payload is cast straight to the participation type.
                participationInfo = (ParticipationActivityInfoVo) ((AppResponseDto) result).data;
                refreshContent();
                captureCardTop();
            }

            @Override
            public void onErrorResponse(ResponseBean errorBean) {
            }
        });
    }

    /**
     * 刷新信息在显示的时候调用
     */
    public final void refreshContent() {
        if (participationInfo == null) {
            return;
        }
        // When no round has been joined, control goes to loadActivityList, which switches views
        // only if the list comes back non-empty.
        if (!participationInfo.hasJoined()) {
            //显示活动选择
            loadActivityList();
            return;
        }
        // Computed once per refresh; a positive remainder starts the countdown further down.
        boolean hasTimeLeft = AppUtils.getRemainingMillis(participationInfo.getEndTime()) > 0L;
        // Failed and successful rounds both return before the detail binding below, so title,
        // colours and cards are not rebound for them. A failure flagged for display shows the fail
        // dialog over the detail view; otherwise the activity list is loaded.
        if (participationInfo.isFailed()) {
            //集卡失败
            if (participationInfo.needShowDialog()) {
                showFailDialog();
                selectActivityView.setVisibility(View.GONE);
                detailScrollView.setVisibility(View.VISIBLE);
            } else {
                // 加载活动列表
                loadActivityList();
            }
            return;
        } else if (participationInfo.isSuccess()) {
            // 集卡成功
            loadActivityList();
            return;
        }

        // From here on the round is in progress, so the detail view replaces the activity list.
        selectActivityView.setVisibility(View.GONE);
        detailScrollView.setVisibility(View.VISIBLE);
        // While delivery data is still missing, every refresh shows the commit dialog again;
        // showCommitDialog dismisses any earlier one, so only one is open.
        if (participationInfo.needSubmitData()) {
            // 如果还未完成信息填写，提示用户需要填写信息
            showCommitDialog();
        }

        String goodsName = participationInfo.getActivityInfoVo().getTitle();
        titleBar.setTitleText(AppEnv.getString(R.string.title_collect_card, goodsName));
        ImageLoader.loadImage(context, participationInfo.getActivityInfoVo().getHeadImgUrl(), bannerImage);
        int color;
        try {
            // A malformed or missing colour string throws; the catch falls back to a resource
            // colour, so the bars are always painted.
            color = Color.parseColor(participationInfo.getActivityInfoVo().getColor());
        } catch (Exception e) {
            e.printStackTrace();
            color = AppEnv.getColor(com.zhang.library.utils.R.color.colorPrimaryDark);
        }
        titleBar.setBackgroundColor(color);
        rootView.setBackgroundColor(color);
        StatusBarUtils.setStatusBarColor(activity, color);
        // With a group number of 3, the text reads that collecting 3 sets exchanges for the goods
        // title.
        goodsNameText.setText(String.format("集满%s套卡可兑换%s", participationInfo.getActivityInfoVo().getCardGroupNum(), goodsName));
        if (hasTimeLeft) {
            // 如果还没有结束，获取倒计时
            startCountDown();
        }

        // Cards, submit button, tasks and charge centre are all rebound from the same snapshot, so
        // they agree after each reload.
        collectCardView.setDatas(participationInfo);
        updateSubmitState();
        // 绑定任务
        taskView.setData(participationInfo);
        // 绑定充值相关中心
        universalCardView.bindData(participationInfo.getUniversalCardRate(), participationInfo.getUniversalCardExchangeStatus(), !participationInfo.isUniversalCardLimit());
    }

    public final void updateSubmitState() {
        // With no snapshot or an empty detail list, the button keeps its earlier text and enabled
        // state.
        if (participationInfo == null
                || participationInfo.getDebridDetailVoList() == null
                || participationInfo.getDebridDetailVoList().isEmpty()) {
            return;
        }
        int groupNum = participationInfo.getActivityInfoVo().getCardGroupNum();
        boolean canSubmit = true;
        // Enabled only if each normal fragment count reaches the group number. With group number 3
        // and counts 3, 4, 2, the third count stops the loop and the button is disabled; entries
        // that are not normal fragments are not checked.
        for (ParticipationActivityInfoVo.DebridDetailVo detail : participationInfo.getDebridDetailVoList()) {
            if (detail.isNormalDebris() && detail.getNum() < groupNum) {
                // 只要有一张就不能合成
                canSubmit = false;
                break;
            }
        }
        String titleText = "合成" + participationInfo.getActivityInfoVo().getTitle();
        submitText.setText(titleText);
        submitText.setEnabled(canSubmit);
    }

    /**
     * 提交任务完成
     */
    public final void submitTask(int taskType) {
        if (participationInfo == null) {
            return;
        }
        // Within this screen, type 1 is sent after a share and type 2 after a video. The result
        // body is ignored and success just reloads.
        DebrisApi.doDebrisTask(context, taskType, participationInfo.getDebriJoinId(), new ResponseCallback() {
            @Override
            public void onSuccessResponse(Object result) {
                loadParticipationInfo();
            }

            @Override
            public void onErrorResponse(ResponseBean errorBean) {
            }
        });
    }

    /**
     * 领取任务奖励
     */
    public final void receiveTaskReward(int type) {
        if (participationInfo == null) {
            return;
        }
        // Claims the reward of the given task type; the payload describes what was won and goes to
        // showRewardDialog.
        DebrisApi.receiveDebrisTaskReward(context, type, participationInfo.getDebriJoinId(), new ResponseCallback() {
            @Override
            public void onSuccessResponse(Object result) {
                if (result == null) {
                    return;
                }
                RewardDebrisWindowVo rewardDebrisWindowVo = (RewardDebrisWindowVo) ((AppResponseDto) result).data;
                showRewardDialog(rewardDebrisWindowVo);
            }

            @Override
            public void onErrorResponse(ResponseBean errorBean) {
            }
        });
    }

    /**
     * 充电
     */
    public final void chargeCards() {
        if (participationInfo == null) {
            return;
        }
        // Both ids come from the current snapshot. The reload is issued before the toast, and the
        // toast reads the new rate from the charge response itself.
        DebrisApi.chargeDebris(context, participationInfo.getDebriCollectionId(), participationInfo.getDebriJoinId(), new ResponseCallback() {
            @Override
            public void onSuccessResponse(Object result) {
                if (result == null) {
                    return;
                }
                // 刷新参与信息
                loadParticipationInfo();
                // The percent sign is passed as a %s argument so the format string needs no
                // escaping. A rate of 40 gives a message ending with 40% of charge.
                String title = String.format("恭喜您充电成功，已有%s%s电量", ((ChargingDto) ((AppResponseDto) result).data).getUniversalCardRate(), "%");
                ToastUtil.showSuccess(title);
            }

            @Override
            public void onErrorResponse(ResponseBean errorBean) {

            }
        });
    }

    /**
     * 广告完成后触发增加碎片
     */
    public final void collectCard() {
        if (participationInfo == null) {
            return;
        }
        // Called only after a rewarded video succeeds. showRewardDialog decides whether to reload,
        // based on the kind of reward.
        DebrisApi.collectDebrisCard(context, participationInfo.getDebriCollectionId(), participationInfo.getDebriJoinId(), new ResponseCallback() {
            @Override
            public void onSuccessResponse(Object result) {
                if (result == null) {
                    return;
                }
                RewardDebrisWindowVo rewardDebrisWindowVo = (RewardDebrisWindowVo) ((AppResponseDto) result).data;
                showRewardDialog(rewardDebrisWindowVo);
            }

            @Override
            public void onErrorResponse(ResponseBean errorBean) {
            }
        });
    }

    /**
     * 获取碎片合成结果
     */
    public final void loadRewardList() {
        DebrisApi.getDebrisRewardList(context, new ResponseCallback() {
            @Override
            public void onSuccessResponse(Object result) {
                if (result == null) {
                    return;
                }
                // Unchecked cast of the payload. The same list feeds both the vertical banner and
                // the rank dialog.
                List<SynthesisUserDto> synthesisUserDtoList = (List<SynthesisUserDto>) ((AppResponseDto) result).data;
                synthesisUsers = synthesisUserDtoList;
                getListAdapter().setData(synthesisUserDtoList);
                // The banner is started only after it has data.
                verticalBanner.start();
            }

            @Override
            public void onErrorResponse(ResponseBean errorBean) {

            }
        });
    }
    public final SynthesisBannerAdapter getListAdapter() {
        // Lazy fallback, so callbacks never get a null adapter.
        if (listAdapter == null) {
            listAdapter = new SynthesisBannerAdapter(new ArrayList<>());
        }
        return listAdapter;
    }

    /**
     * 显示合成成功弹窗，引导填写信息
     */
    public final void showCommitDialog() {
        // Any open synthesis dialog is dismissed before a new one replaces the field.
        if (synthesisDialog != null && synthesisDialog.isShowing()) {
            synthesisDialog.dismiss();
        }
        synthesisDialog = new CardSuccessDialog(activity);
        // Image and text are set only when a snapshot exists; otherwise the dialog shows without
        // them.
        if (participationInfo != null) {
            synthesisDialog.loadContentImage(participationInfo.getActivityInfoVo().getSmallImgUrl());
            synthesisDialog.setDescText(String.format("成功合成《%s》", participationInfo.getActivityInfoVo().getTitle()));
        }
        synthesisDialog.setCallback(new BaseDialog.DialogCallback() {
            @Override
            public void onRightClick() {
                if (participationInfo == null) {
                    return;
                }
                // Opens the data-entry screen for this join id and reloads at once. A later
                // CommitDataSuccessEvent dismisses this dialog and reloads again.
                CommitDataActivity.startWithCollectionId(context, participationInfo.getDebriJoinId());
                loadParticipationInfo();
            }
        });
        synthesisDialog.show();
    }
    /**
     * 确认退出本轮集卡
     */
    public final void showQuitDialog() {
        // Only the left button has an action here: it ends the round through closeActivity. The
        // right button's text asks to keep collecting.
        ConfirmCollectCardDialog confirmDialog = new ConfirmCollectCardDialog(activity);
        confirmDialog.setTitleImage(R.mipmap.jieshubiaoti);
        confirmDialog.setTitleText("重新选择福利，进度条清零");
        confirmDialog.setRightButtonText("不了，继续集卡");
        if (participationInfo != null) {
            confirmDialog.loadContentImage(participationInfo.getActivityInfoVo().getSmallImgUrl());
        }
        confirmDialog.setCallback(new BaseDialog.DialogCallback() {
            @Override
            public void onLeftClick() {
                super.onLeftClick();
                closeActivity();
            }
        });
        confirmDialog.show();
    }

    public final void showTipDialog(String tip) {
        // A single-button tip: clearing the cancel text leaves only the confirm button.
        TipDialog tipDialog = new TipDialog(activity, "tp003");
        tipDialog.setContent(tip);
        tipDialog.setConfirmText("确定");
        tipDialog.setCancelText(null);
        tipDialog.show();
    }
    public final void showFailDialog() {
        ConfirmCollectCardDialog confirmDialog = new ConfirmCollectCardDialog(activity);
        confirmDialog.setTitleImage(R.mipmap.jikashibeibt);
        confirmDialog.setTitleText("很遗憾！未在时间内完成，下期加油");
        if (participationInfo != null) {
            confirmDialog.loadContentImage(participationInfo.getActivityInfoVo().getSmallImgUrl());
        }
        // Only the right button is shown, and it leads to the activity list.
        confirmDialog.showRightButtonOnly();
        confirmDialog.setRightButtonText("选择新一轮福利集卡");
        confirmDialog.setCallback(new BaseDialog.DialogCallback() {
            @Override
            public void onRightClick() {
                loadActivityList();
            }

            @Override
            public void onLeftClick() {

            }

            @Override
            public void onEvent(Object... params) {
                super.onEvent(params);
                // A "close" event from the dialog finishes the whole screen instead of showing the
                // list.
                if (params != null && params[0].equals("close")) {
                    finish();
                }
            }
        });
        confirmDialog.show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_finish:
                // 退出本轮次集卡，需要清空集卡信息
                showQuitDialog();
                break;
            case R.id.tv_submit:
                if (participationInfo == null) {
                    return;
                }
                // The submit button serves two purposes: it asks for missing delivery data first,
                // and otherwise it composes the completed sets.
                if (participationInfo.needSubmitData()) {
                    // 填写信息
                    showCommitDialog();
                } else {
                    // 再次合成
                    makeUp();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 关闭当前活动，重新显示可选活动列表
     */
    public final void closeActivity() {
        if (participationInfo == null) {
            return;
        }
        // On server success the snapshot is cleared, so refreshContent returns at once, and
        // loadActivityList then shows the choices. A null result or an error keeps the current
        // round on screen.
        DebrisApi.closeDebrisActivity(context, participationInfo.getDebriJoinId(), new ResponseCallback() {
            @Override
            public void onSuccessResponse(Object result) {
                if (result == null) {
                    return;
                }
                participationInfo = null;
                refreshContent();
                // 显示可选参与的活动
                loadActivityList();
            }

            @Override
            public void onErrorResponse(ResponseBean errorBean) {
            }
        });
    }

    /**
     * Share results arrive through onWeChatShareSuccess / onQQShareSuccess, so other WeChat
     * responses need nothing here.
     */
    @Override
    public void onWxResponse(BaseResp resp) {
    }

    @Override
    public void onWeChatShareSuccess(BaseResp resp) {
        DebugLog.log("DebrisFragment>>>onWeChatShareSuccess()");
        // The pending flags tell which share just finished. An activity share completes task 1,
        // while an invite share only refreshes. A flag stays set until a later successful share
        // clears it, or an invite share starts.
        if (pendingActivityShare) {
            submitTask(1);
            pendingActivityShare = false;
        }
        if (pendingInviteShare) {
            loadParticipationInfo();
            pendingInviteShare = false;
        }
    }

    @Override
    public void onQQShareSuccess() {
        // Same handling as the WeChat success: the pending flags decide whether a task is
        // submitted or only a reload runs.
        DebugLog.log("DebrisFragment>>>onQQShareSuccess()");
        if (pendingActivityShare) {
            submitTask(1);
            pendingActivityShare = false;
        }
        if (pendingInviteShare) {
            loadParticipationInfo();
            pendingInviteShare = false;
        }
    }

    /**
     * 分享集卡活动
     */
    public final void shareActivity() {
        if (participationInfo == null) {
            return;
        }

        String imageUrl = participationInfo.getActivityInfoVo().getShareImgUrl();
        // The flag is set before the share dialog opens so the success callback can credit task 1.
        // The link argument is empty for this kind of share.
        pendingActivityShare = true;
        InviteShare.showShareDialog(activity, imageUrl, "");
    }

    /**
     * 兑换奖励
     */
    public final void exchangeReward(int rewardId, int type) {
        if (participationInfo == null) {
            return;
        }
        // The reward id is sent as a string, and type 1 is compose while type 2 is invite. On
        // success the prompt uses the current snapshot's title and group number, then the screen
        // reloads.
        DebrisApi.exchangeDebrisReward(context, String.valueOf(rewardId), participationInfo.getDebriJoinId(), type, new ResponseCallback() {
            @Override
            public void onSuccessResponse(Object result) {
                // 显示通知
                showCardsPrompt(participationInfo.getActivityInfoVo().getTitle(), participationInfo.getActivityInfoVo().getCardGroupNum(), rewardId);
                loadParticipationInfo();
            }

            @Override
            public void onErrorResponse(ResponseBean errorBean) {
            }
        });
    }

    /**
     * 分享邀请好友
     */
    public final void shareInvite() {
        BusinessGlobalInfoDto businessGlobalInfo = AppDataHolder.getInstance().getBusinessGlobalInfo();
        // Sharing is skipped entirely unless the round, the global info, the invite page URL and
        // the share image all exist.
        if (participationInfo == null || businessGlobalInfo == null
                || TextUtils.isEmpty(businessGlobalInfo.getH5UrlByKey("invite_user"))
                || TextUtils.isEmpty(businessGlobalInfo.getInviteFriendSettingVo().getShareImg())) {
            return;
        }
        String imageUrl = businessGlobalInfo.getInviteFriendSettingVo().getShareImg();
        // The link has the form invite page URL, then ?inviteCode= the user's code and
        // &joinCollectionId= the current join id.
        String url = String.format("%s?inviteCode=%s&joinCollectionId=%s", businessGlobalInfo.getH5UrlByKey("invite_user"), AppDataHolder.getInstance().getExclusiveInviteCode(), participationInfo.getDebriJoinId());
        // 分享好友邀请
        pendingActivityShare = false;
        pendingInviteShare = true;
        InviteShare.showShareDialog(activity, imageUrl, url);
    }

    /**
     * 参与集卡活动
     */
    public final void joinCollection(DebrisCollectionDto collectionDto) {
        DebrisApi.joinDebrisCollection(context, collectionDto.getId(), new ResponseCallback() {
            @Override
            public void onSuccessResponse(Object result) {
                if (result == null) {
                    return;
                }
                RewardDebrisWindowVo rewardDebrisWindowVo = (RewardDebrisWindowVo) ((AppResponseDto) result).data;
                // When the join response names a reward id, a welcome-fragment prompt is shown
                // before the reload switches to the detail view.
                if (rewardDebrisWindowVo.rewardId != null) {
                    showCardsPrompt(rewardDebrisWindowVo.getTitle(), rewardDebrisWindowVo.getCardGroupNum(), rewardDebrisWindowVo.rewardId);
                }
                // 刷新本页面
                loadParticipationInfo();
            }

            @Override
            public void onErrorResponse(ResponseBean errorBean) {
            }
        });
    }

    /**
     * 已有的奖券合成
     */
    public final void makeUp() {
        // On success the synthesis dialog opens so the user can enter delivery data; a null result
        // shows nothing.
        DebrisApi.makeUpDebris(context, participationInfo.getDebriJoinId(), new ResponseCallback() {
            @Override
            public void onSuccessResponse(Object result) {
                if (result == null) {
                    return;
                }
                showCommitDialog();
            }

            @Override
            public void onErrorResponse(ResponseBean errorBean) {

            }
        });
    }

    /**
     * 加载活动列表
     */
    public final void loadActivityList() {
        DebrisApi.getActivityList(context, new ResponseCallback() {
            @Override
            public void onSuccessResponse(Object result) {
                if (result == null) {
                    return;
                }
                List<DebrisCollectionDto> collectionDtos = (List<DebrisCollectionDto>) ((AppResponseDto) result).data;
                // An empty or missing list only shows a toast and leaves the visible view
                // unchanged.
                if (collectionDtos == null || collectionDtos.isEmpty()) {
                    ToastUtil.show(AppEnv.getString(R.string.text_activity_list_empty));
                    return;
                }
                // The list is filled before it is made visible, and the detail view is hidden.
                selectActivityView.setActivityList(collectionDtos);
                selectActivityView.setVisibility(View.VISIBLE);
                detailScrollView.setVisibility(View.GONE);
            }

            @Override
            public void onErrorResponse(ResponseBean errorBean) {

            }
        });
    }

    public final void showRankDialog() {
        CollectCardRankDialog dialog = new CollectCardRankDialog(activity);
        // If the winners list has not loaded, the dialog receives null.
        dialog.setRankData(synthesisUsers);
        dialog.show();
    }

    public final void showCardsPrompt(String goodsName, int num, int cardIndex) {
        // The icon is looked up by group number and fragment index; with no icon no prompt is
        // shown. With index 5, the text names fragment number 5 of the goods and the group number
        // to collect.
        Integer icon = collectCardView.getStageIcon(num, cardIndex);
        if (icon == null) {
            return;
        }
        RewardDialogs.showRewardDialog(activity,
                icon,
                String.format("送您《%s》%s号碎片", goodsName, cardIndex),
                String.format("集满%s套卡就可兑换", num),
                goodsName);
    }

    public final void showRewardDialog(RewardDebrisWindowVo rewardWindow) {
        // A no-reward result shows only a tip and returns without any refresh.
        if (rewardWindow.isNoReward()) {
            TipDialog tipDialog = new TipDialog(activity, "tp003");
            tipDialog.setContent("很遗憾，您未中奖哦，再试试吧");
            tipDialog.setConfirmText("知道了");
            tipDialog.setCancelText(null);
            tipDialog.show();
            return;
        }
        // A stage icon is looked up only for a card reward that carries a reward id; otherwise
        // null is passed.
        Integer stageIcon = rewardWindow.isCardsReward() && rewardWindow.rewardId != null ? collectCardView.getStageIcon(rewardWindow.getCardGroupNum(), rewardWindow.rewardId) : null;
        RewardDialogs.showDebrisRewardDialog(activity, rewardWindow, stageIcon, "tp003", new BaseDialog.DialogCallback() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                super.onDismiss(dialog);
            }
        });
        // The follow-up depends on the reward kind: activity rewards refresh user data, card
        // rewards reload participation, and posy rewards post a posy refresh and a user data
        // refresh.
        if (rewardWindow.isActivityReward()) {
            // 加载用户信息如积分，活力点
            EventPoster.postUserData();
        } else if (rewardWindow.isCardsReward()) {
            loadParticipationInfo();
        } else if (rewardWindow.isPosyReward()) {
            // 直接加载首页，使用新卡片信息
            EventPoster.postPosyRefresh();
            EventPoster.postUserData();
        }
    }

    public final void showSelectCardDialog(int type) {
        SelectCardDialog selectCardDialog = new SelectCardDialog(activity);
        // The dialog gets the current snapshot. Its selection's first parameter is cast to the int
        // reward id passed to exchangeReward, together with the type.
        selectCardDialog.setCardData(participationInfo);
        selectCardDialog.setCallback(new BaseDialog.DialogCallback() {
            @Override
            public void onSelected(Object... params) {
                super.onSelected(params);
                exchangeReward((int) params[0], type);
            }
        });
        selectCardDialog.show();
    }

    public final void startCountDown() {
        if (participationInfo == null) {
            return;
        }
        final String endTime = participationInfo.getEndTime();
        // Cancelling first prevents two timers from writing to the countdown text after repeated
        // refreshes.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The total duration is the time remaining when the timer starts, with one tick per
        // second.
        countDownTimer = new CountDownTimer(AppUtils.getRemainingMillis(endTime), 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick recomputes the remaining time from the end time rather than using
                // millisUntilFinished, so the text follows the clock. 90500 ms remaining displays
                // as 90 seconds.
                long remainingMillis = AppUtils.getRemainingMillis(endTime);
                // A negative remainder runs the finish logic at once and then cancels the timer.
                if (remainingMillis < 0) {
                    countDownTimer.onFinish();
                    countDownTimer.cancel();
                }
                countTimeText.setText(AppUtils.formatLeftTime(remainingMillis / 1000));
            }

            @Override
            public void onFinish() {
                long remainingMillis = AppUtils.getRemainingMillis(endTime);
                countTimeText.setText(AppUtils.formatLeftTime(remainingMillis / 1000));
                // 重新加载信息并显示对应的提示
                loadParticipationInfo();
            }
        };
        countDownTimer.start();
    }
}
