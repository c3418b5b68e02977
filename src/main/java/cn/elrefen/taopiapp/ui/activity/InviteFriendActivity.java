/*
 * Shows the user's invited friends in two tabs, active and inactive, each filled by its own call
 * to InviteApi.getInviteList with flag 1 or 0. Both requests start together, and each success
 * stores its list in a field and calls applyFriendList. applyFriendList sends the list for the
 * currently selected tab to one shared adapter, so the responses can arrive in either order and
 * switching tabs needs no new request. The counts show "0" and the inactive badge stays hidden
 * until the data arrives.
 */
package cn.elrefen.taopiapp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.data.model.AppResponseDto;
import cn.elrefen.taopiapp.data.model.InviterFriendListVo;
import cn.elrefen.taopiapp.data.model.InviterFriendVo;
import cn.elrefen.taopiapp.ui.activity.base.BaseActivity;
import cn.elrefen.taopiapp.ui.adapter.InviteFriendAdapter;

import app.api.InviteApi;
import app.api.InviteShare;
import app.lib.quick.base.env.AppEnv;
import app.base.core.callback.ResponseCallback;

import java.util.List;

/**
 * <pre>
 * 邀请好友
 * </pre>
 */
public class InviteFriendActivity extends BaseActivity {
    public static void start(Context activity) {
        Intent intent = new Intent(activity, InviteFriendActivity.class);
        activity.startActivity(intent);
    }

    private TextView friendCountView;
    private TextView activeFriendView;

    private TextView activeTab;
    private TextView inactiveTab;

    private TextView inactiveCountView;

    /**
     * Created on first use by getAdapter, which initRecyclerView calls. Both tabs share this one
     * adapter and swap its data.
     */
    private InviteFriendAdapter adapter;
    private InviteFriendAdapter getAdapter() {
        if (adapter == null) {
            adapter = new InviteFriendAdapter();
        }

        return adapter;
    }

    private RecyclerView friendList;

    /**
     * Each list stays null until its own request succeeds. applyFriendList may pass that null to
     * the adapter before then.
     */
    private List<InviterFriendVo> activeFriends;
    private List<InviterFriendVo> inactiveFriends;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);

        initStatusBar(true);
        setContentView(R.layout.activity_friend);
        initViews();
        // Must run after initViews, because it writes into the views bound there before it starts
        // loading.
        resetCounts();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab_active_friend:
            case R.id.tv_tab_inactive_friend:
                this.selectTab(v);
                break;

            case R.id.view_operation:
                share();
                break;

            default:
                super.onClick(v);
                break;
        }
    }

    private void resetCounts() {
        friendCountView.setText("0");
        activeFriendView.setText("0");

        // The badge starts GONE and takes no space. An empty inactive response later switches it
        // to INVISIBLE, which keeps its space.
        inactiveCountView.setVisibility(View.GONE);

        loadFriends();
    }

    private void initRecyclerView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        friendList.setLayoutManager(layoutManager);

        friendList.setAdapter(getAdapter());
    }

    private void initTabs() {
        // The active tab starts selected, so whichever response arrives first, only the active
        // list is shown until the user switches tabs.
        activeTab.setSelected(true);
        inactiveTab.setSelected(false);
    }

    private void initViews() {
        friendCountView = findViewById(R.id.tv_my_friend);
        activeFriendView = findViewById(R.id.tv_active_friend);
        activeTab = findViewById(R.id.tv_tab_active_friend);
        inactiveTab = findViewById(R.id.tv_tab_inactive_friend);

        inactiveCountView = findViewById(R.id.tv_inactive_friend_count);

        friendList = findViewById(R.id.rv_content);
        initRecyclerView();

        initTabs();

        activeTab.setOnClickListener(this);
        inactiveTab.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.view_operation).setOnClickListener(this);
    }

    /**
     * 分享
     */
    private void share() {
        InviteShare.openInviteShare(activity);
    }

    private void loadActiveFriends() {
        InviteApi.getInviteList(activity, 1, new ResponseCallback() {
            @Override
            public void onSuccessResponse(Object data) {
                // A null response leaves the "0" counts and the list unchanged. The data field of
                // a non-null response is cast without a null check.
                if (data == null) {
                    return;
                }

                AppResponseDto appResponseDto = (AppResponseDto) data;
                InviterFriendListVo listDto = (InviterFriendListVo) appResponseDto.data;
                friendCountView.setText(listDto.getInviterFriendCount());
                activeFriendView.setText(listDto.getActiveFriendCount());

                activeFriends = listDto.getInviterFriendVos();
                applyFriendList();
            }

            @Override
            public void onErrorResponse(ResponseBean bean) {
            }
        });
    }

    private void loadInactiveFriends() {
        InviteApi.getInviteList(activity, 0, new ResponseCallback() {
            @Override
            public void onSuccessResponse(Object data) {
                if (data == null) {
                    return;
                }

                AppResponseDto appResponseDto = (AppResponseDto) data;
                InviterFriendListVo listDto = (InviterFriendListVo) appResponseDto.data;

                inactiveFriends = listDto.getInviterFriendVos();

                // A null list and an empty list are treated alike, and the badge is hidden.
                // Otherwise it shows the size, for example 3 friends gives the formatted string
                // with 3.
                if (inactiveFriends == null || inactiveFriends.isEmpty()) {
                    inactiveCountView.setVisibility(View.INVISIBLE);
                } else {
                    int count = inactiveFriends.size();
                    inactiveCountView.setText(AppEnv.getString(R.string.invite_friend_active_count, count));
                    inactiveCountView.setVisibility(View.VISIBLE);
                }

                applyFriendList();
            }

            @Override
            public void onErrorResponse(ResponseBean bean) {
            }
        });
    }

    private void loadFriends() {
        loadActiveFriends();
        loadInactiveFriends();
    }

    private void selectTab(View view) {
        // Any view other than activeTab selects the inactive tab. For example, tapping
        // tv_tab_inactive_friend makes actived false, which selects inactiveTab.
        boolean actived = view == activeTab;
        activeTab.setSelected(actived);
        inactiveTab.setSelected(!actived);

        applyFriendList();
    }

    private void applyFriendList() {
        // The tab's selected flag is the only record of which list is shown. Both the tab clicks
        // and each response route through here.
        if (activeTab.isSelected()) {
            getAdapter().getDataHolder().setData(activeFriends);
        } else {
            getAdapter().getDataHolder().setData(inactiveFriends);
        }
    }
}
