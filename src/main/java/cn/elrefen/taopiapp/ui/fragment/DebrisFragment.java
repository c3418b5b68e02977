/*
 * Shows a task list in a pull-to-refresh TaskView and lets the user claim rewards or start tasks.
 * In onCreate the fragment registers with the singleton ResponseDispatcher for four kinds of
 * callbacks, and onDestroy removes all four. Event and WeChat responses resume a pending task, and
 * an auth answer may bind a WeChat account. Task lists are loaded through TaskApi on activity
 * creation, on pull-down, and on TaskRefreshEvent or UserUIEvent. Each answer stops the refresh
 * spinner.
 */
package cn.elrefen.taopiapp.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.task.model.TaskListVo;
import cn.lanlelin.task.view.TaskView;
import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.data.event.BaseEvent;
import cn.elrefen.taopiapp.data.event.TaskRefreshEvent;
import cn.elrefen.taopiapp.data.event.UserUIEvent;
import cn.elrefen.taopiapp.data.model.AppResponseDto;
import cn.elrefen.taopiapp.ui.fragment.base.BaseEventFragment;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import app.common.ResourceSiteTimer;
import app.dispatch.ResponseDispatcher;
import account.api.AccountApi;
import app.base.core.callback.ResponseCallback;
import app.lib.quick.base.env.AppEnv;
import lib.common.base.util.toast.ToastUtil;
import app.debris.DebrisLotteryManager;
import app.signin.action.SignInActions;
import app.task.action.TaskActions;
import app.task.action.TaskApi;

import java.util.List;

/**
 * 宝屑
 */
public class DebrisFragment extends BaseEventFragment implements
        ResponseDispatcher.EventListener, ResponseDispatcher.WxResponseListener, ResponseDispatcher.AuthCallback,
        ResponseDispatcher.Refreshable {

    public SwipeRefreshLayout refreshLayout;
    public TaskView taskView;
    /**
     * Set when the bind_wx task starts a WeChat auth; the answer is consumed once.
     */
    public boolean waitingWeChatAuth;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound and listeners set before returning. This makes refreshLayout and
        // taskView non-null by the time onActivityCreated calls refresh.
        View view = inflater.inflate(R.layout.fragment_debris, container, false);
        bindViews(view);
        setListeners();
        return view;
    }

    @Override
    public void onDestroy() {
        // These removals mirror the registrations in onCreate. Keep them paired so the
        // singleton dispatcher holds no reference to a destroyed fragment.
        ResponseDispatcher.getInstance().removeEventListener(this);
        ResponseDispatcher.getInstance().removeWxResponseListener(this);
        ResponseDispatcher.getInstance().removeCallback(this);
        ResponseDispatcher.getInstance().removeRefreshable(this);
        super.onDestroy();
    }


    @Override
    public void onEvent(Object resp) {
        // Any dispatched event only resumes the task the user left pending; the payload is
        // ignored.
        TaskActions.resumePendingTask(activity);
    }

    @Override
    public void onWxResponse(BaseResp resp) {
        // The response content is not read here; it only triggers resuming the pending task.
        TaskActions.resumePendingTask(activity);
    }

    /**
     * The object is cast to SendAuth.Resp, so anything else delivered through this callback throws
     * ClassCastException. Only an auth started by this page's bind_wx task is taken; one started
     * elsewhere (the personal data screen) is left to its own screen.
     */
    @Override
    public void onCallback(Object resp) {
        if (!waitingWeChatAuth) {
            return;
        }
        // The flag is reset before the cast and the login call, so it is cleared even if either of
        // them throws.
        waitingWeChatAuth = false;
        handleAuthResponse((SendAuth.Resp) resp);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Falls back to getActivity when the inherited activity field is null.
            SignInActions.showSignInIfNeeded(activity == null ? getActivity() : activity);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load happens here, after onCreateView has bound the views that loadTasks
        // writes to.
        refresh();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ResponseDispatcher.getInstance().addEventListener(this); // 事件
        ResponseDispatcher.getInstance().addWxResponseListener(this); // 微信回调
        ResponseDispatcher.getInstance().addCallback(this); // 授权回调
        ResponseDispatcher.getInstance().addRefreshable(this); // 网络恢复
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        // Both event types reload the same list; other events only reach the base handler.
        if (event instanceof TaskRefreshEvent) {
            loadTasks();
        } else if (event instanceof UserUIEvent) {
            loadTasks();
        }
    }

    public final void bindViews(View view) {
        refreshLayout = view.findViewById(R.id.view_swipe_refresh);
        taskView = view.findViewById(R.id.view_task);
    }

    public final void setListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down reloads the tasks and also refetches the draw config and the sign-in
                // config. Only the loadTasks answer stops the spinner.
                refresh();
                DebrisLotteryManager.fetchDrawConfig();
                SignInActions.loadSignInConfig(); // 签到
            }
        });
        taskView.setCallback(new TaskView.TaskCallback() {
            @Override
            public void onReceiveReward(TaskListVo task) {
                // 领取奖励
                TaskActions.claimPrize(activity, task);
                // The splash resource site is offered after every reward claim and every task
                // click.
                ResourceSiteTimer.getInstance().showSplashSite(activity);
            }

            @Override
            public void onDoTask(TaskListVo task) {
                // 任务操作
                waitingWeChatAuth = "bind_wx".equals(task.getKeyId());
                TaskActions.onTaskClicked(activity, task);
                ResourceSiteTimer.getInstance().showSplashSite(activity);
            }
        });
    }

    public final void refresh() {
        loadTasks();
        SignInActions.showSignInIfNeeded(activity);
    }

    public final void handleAuthResponse(SendAuth.Resp resp) {
        // The auth code from the response is exchanged through thirdPartyLogin. Only success shows
        // a toast; a failure is silent.
        AccountApi.thirdPartyLogin(activity, resp.code, new ResponseCallback() {
            @Override
            public void onSuccessResponse(Object response) {
                ToastUtil.show(AppEnv.getString(R.string.bind_phone_wechat_bind_success));
            }

            @Override
            public void onErrorResponse(ResponseBean error) {
            }
        });
    }

    public final void loadTasks() {
        TaskApi.selectTaskList(getContext(), new ResponseCallback() {
            @Override
            public void onErrorResponse(ResponseBean error) {
                // The spinner is stopped on both outcomes, including a null body.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccessResponse(Object response) {
                refreshLayout.setRefreshing(false);
                if (response == null) {
                    return;
                }
                AppResponseDto resp = (AppResponseDto) response;
                // The unchecked cast does not verify the element types of the list.
                List<TaskListVo> list = (List<TaskListVo>) resp.data;
                taskView.setTaskList(list);
            }
        });
    }
}
