/*
 * Shows four task rows (share, watch video, sign in, invite), each built from the same row layout
 * and driven by a status stored in its button's tag. setData fills names with progress counts,
 * descriptions and button states from a ParticipationActivityInfoVo, and updateButton keeps tag,
 * text and background in step. A tap on a button with status 2 shows a toast and stops; status 1
 * asks the TaskActionListener for the reward; any other status starts the task through the
 * listener, except sign-in, which opens the sign-in dialog directly. setData writes into views
 * found by initViews, so initViews has to have run first.
 */
package cn.lanlelin.collect.cards.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.lanlelin.collect.cards.model.ParticipationActivityInfoVo;
import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.ui.widget.BaseAppView;

import app.lib.quick.base.env.AppEnv;
import lib.common.base.util.toast.ToastUtil;
import app.signin.action.SignInActions;
import app.signin.config.SignInConfigManager;

/**
 * 描述: 集卡任务页面
 */
@SuppressLint("NewApi")
public class CollectCardTaskView extends BaseAppView implements View.OnClickListener{

    /**
     * Name labels that setData overwrites with "(done/required)" counts.
     */
    public TextView shareNameView,videoNameView,signNameView,
            inviteNameView;
    public TextView shareDescView,videoDescView,signDescView,
            inviteDescView;
    /**
     * Action buttons whose tag holds the task status, unboxed as an int on every click.
     */
    public TextView shareButton,videoButton,signButton,inviteButton;
    /**
     * Task rows; each contains its own copy of the same child ids, so child lookups go through the
     * row rather than this view.
     */
    public View task1View, task2View,task3View, task4View;
    /**
     * While null, share, video and invite taps do nothing; sign-in still opens its dialog when no
     * reward is waiting.
     */
    public TaskActionListener delegate;

    public CollectCardTaskView(@NonNull Context context) {
        super(context);
    }

    public CollectCardTaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollectCardTaskView(@NonNull Context context, @Nullable AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The layout supplied to BaseAppView; initViews looks up task_1 to task_4 inside it.
     */
    @Override
    public int getLayoutId() {
        return R.layout.view_collect_tasks;
    }

    @Override
    public void initViews() {
        // Each row gets its own icon, and its coin text and icon are hidden, keeping their space
        // in the row.
        task1View = findViewById(R.id.task_1);
        ((ImageView) task1View.findViewById(R.id.iv_content)).setImageResource(R.mipmap.iocn_fenxian);
        task1View.findViewById(R.id.tv_coins).setVisibility(View.INVISIBLE);
        task1View.findViewById(R.id.iv_coins).setVisibility(View.INVISIBLE);
        shareNameView = task1View.findViewById(R.id.tv_name);
        shareDescView = task1View.findViewById(R.id.tv_desc);
        shareButton = task1View.findViewById(R.id.tv_next);
        shareNameView.setText("分享应用");
        // 2 已领过；1 未领取；0 未完成
        shareButton.setTag(0);
        // The tag must already hold an Integer when the first click arrives, because the handler
        // unboxes it; setTag(0) here and updateButton later keep it that way.
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkNotFinished(v)) {
                    return;
                }
                int tag = (int) v.getTag();

                if (tag==1){
                    if (delegate!=null){
                        // Reward requests pass a task type of 1 for share, 2 for video and 3 for
                        // sign-in; invite uses onInviteReward instead.
                        delegate.onReceiveReward(1);
                    }
                } else {
                    if (delegate!=null){
                        delegate.onShare();
                    }
                }
            }
        });

        task2View = findViewById(R.id.task_2);
        ((ImageView) task2View.findViewById(R.id.iv_content)).setImageResource(R.mipmap.iocn_cysp);
        task2View.findViewById(R.id.tv_coins).setVisibility(View.INVISIBLE);
        task2View.findViewById(R.id.iv_coins).setVisibility(View.INVISIBLE);
        videoNameView = task2View.findViewById(R.id.tv_name);
        videoDescView = task2View.findViewById(R.id.tv_desc);
        videoButton = task2View.findViewById(R.id.tv_next);
        videoNameView.setText("看视频");
        videoButton.setTag(0);
        videoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkNotFinished(v)) {
                    return;
                }
                int tag = (int) v.getTag();

                if (tag==1){
                    if (delegate!=null){
                        delegate.onReceiveReward(2);
                    }
                } else {
                    if (delegate!=null){
                        delegate.onWatchVideo();
                    }
                }
            }

        });

        task3View = findViewById(R.id.task_3);
        ((ImageView) task3View.findViewById(R.id.iv_content)).setImageResource(R.mipmap.iocn_qdtx);
        task3View.findViewById(R.id.tv_coins).setVisibility(View.INVISIBLE);
        task3View.findViewById(R.id.iv_coins).setVisibility(View.INVISIBLE);
        signNameView = task3View.findViewById(R.id.tv_name);
        signDescView = task3View.findViewById(R.id.tv_desc);
        signButton = task3View.findViewById(R.id.tv_next);
        signNameView.setText("签到");
        signButton.setTag(0);
        signButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkNotFinished(v)) {
                    return;
                }
                int tag = (int) v.getTag();
                if (tag==1){
                    if (delegate!=null){
                        delegate.onReceiveReward(3);
                    }
                } else {
                    // Sign-in does not go through the delegate; the dialog is opened with the
                    // activity obtained from the base view.
                    SignInActions.showSignInDialog(getActivity());
                }
            }

        });

        task4View = findViewById(R.id.task_4);
        ((ImageView) task4View.findViewById(R.id.iv_content)).setImageResource(R.mipmap.iocn_yqhy);
        task4View.findViewById(R.id.tv_coins).setVisibility(View.INVISIBLE);
        task4View.findViewById(R.id.iv_coins).setVisibility(View.INVISIBLE);
        inviteNameView = task4View.findViewById(R.id.tv_name);
        inviteDescView = task4View.findViewById(R.id.tv_desc);
        inviteButton = task4View.findViewById(R.id.tv_next);
        inviteNameView.setText("邀请好友");
        inviteButton.setTag(0);
        inviteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkNotFinished(v)) {
                    return;
                }
                int tag = (int) v.getTag();

                if (tag==1){
                    if (delegate!=null){
                        delegate.onInviteReward();
                    }
                } else {
                    if (delegate!=null){
                        delegate.onInvite();
                    }
                }
            }

        });
    }

    @Override
    public void loadData() {

    }

    /**
     * 检查是否是完成状态 2为完成状态
     */
    public final boolean checkNotFinished(View view) {
        // Status 2 means the reward was already claimed, so the tap shows a toast and is
        // swallowed; statuses 0 and 1 pass through.
        if ((int )view.getTag() == 2) {
            ToastUtil.show("今天任务已完成，试试挖矿吧~~");
            return false;
        }
        return true;
    }

    /**
     * Stores the status in the tag first so click handlers see the new state; any status other
     * than 1 or 2, including 0, shows the to-do text and background, and only status 2 marks the
     * button selected.
     */
    public final void updateButton(TextView button, int status) {
        button.setTag(status);
        switch (status) {
            case 2:
                button.setText("明天再来");
                button.setSelected(true);
                button.setBackgroundResource(R.drawable.rectangle_collect_card_task_finish_btn);
                break;
            case 1:
                button.setText("领取奖励");
                button.setSelected(false);
                button.setBackgroundResource(R.drawable.rectangle_collect_card_task_reward_btn);
                break;
            default:
                button.setText("去完成");
                button.setSelected(false);
                button.setBackgroundResource(R.drawable.rectangle_collect_card_task_todo_btn);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


        }
    }

    /**
     * participationInfo and its activity info must be non-null, since both are dereferenced right
     * away. One builder is reused for all four descriptions and cleared after each setText.
     */
    public void setData(ParticipationActivityInfoVo participationInfo) {
        ParticipationActivityInfoVo.ActivityInfoVo activityInfoVo = participationInfo.getActivityInfoVo();

        StringBuilder builder = new StringBuilder();
        // Shows done over required, e.g. 1 share of 3 gives "分享应用（1/3）".
        shareNameView.setText(String.format("分享应用（%s/%s）", participationInfo.getHasShareNum(),
                activityInfoVo.getShareNum()));
        // On the first share the must-get resource is formatted with the task reward; otherwise
        // the plain get text is shown. The video and sign-in rows follow the same rule.
        if (participationInfo.isFirstShare()) {
            builder.append(String.format(AppEnv.getString(R.string.text_collect_card_must_get), activityInfoVo.getShareTaskReward()));
        } else {
            builder.append(AppEnv.getString(R.string.text_collect_card_get));
        }
        shareDescView.setText(builder);
        // Clearing the builder here keeps the next row's description from being appended to this
        // one.
        builder.delete(0, builder.length());
        updateButton(shareButton, participationInfo.getShareTaskRewardStatus());

        videoNameView.setText(String.format("看视频（%s/%s）", participationInfo.getHasViewVedioNum(),
                activityInfoVo.getVedioNum()));
        if (participationInfo.isFirstVideo()) {
            builder.append(String.format(AppEnv.getString(R.string.text_collect_card_must_get), activityInfoVo.getVedioTaskReward()));
        } else {
            builder.append(AppEnv.getString(R.string.text_collect_card_get));
        }
        videoDescView.setText(builder);
        builder.delete(0, builder.length());
        updateButton(videoButton, participationInfo.getVedioTaskRewardStatus());

        // The sign-in count comes from SignInConfigManager rather than participationInfo, with a
        // fixed denominator of 1, so the label reads 1/1 when hasSigned() is true and 0/1
        // otherwise.
        signNameView.setText(String.format("签到（%s/%s）", SignInConfigManager.getInstance().hasSigned()?"1":"0",
                1));
        if (participationInfo.isFirstSign()) {
            builder.append(String.format(AppEnv.getString(R.string.text_collect_card_must_get), activityInfoVo.getSignReward()));
        } else {
            builder.append(AppEnv.getString(R.string.text_collect_card_get));
        }
        signDescView.setText(builder);
        builder.delete(0, builder.length());
        updateButton(signButton, participationInfo.getSignTaskRewardStatus());

        // Invite progress compares getHasShareUserNum with getInvitationNum.
        inviteNameView.setText(String.format("邀请好友（%s/%s）", participationInfo.getHasShareUserNum(),
                activityInfoVo.getInvitationNum()));
        // The description is built from fixed text around the invitation count, e.g. 3 gives
        // "邀请3个好友得万能卡".
        builder.append("邀请");
        builder.append(activityInfoVo.getInvitationNum());
        builder.append("个好友得万能卡");
        inviteDescView.setText(builder);
        builder.delete(0, builder.length());
        // The invite row's state comes from getShareUserStatus rather than a task reward status.
        updateButton(inviteButton, participationInfo.getShareUserStatus());
    }
    public void setDelegate(TaskActionListener delegate) {
        this.delegate = delegate;
    }
    public interface TaskActionListener {
        void onReceiveReward(int taskType);

        void onShare();

        void onWatchVideo();

        void onInviteReward();

        void onInvite();
    }
}
