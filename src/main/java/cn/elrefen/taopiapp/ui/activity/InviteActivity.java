/*
 * An invite hub that shows the user's exclusive invite code and offers three actions: open the
 * invited-friends list, copy the code and open the invite share flow. The code text is read once
 * from AppDataHolder in onCreate. Copy reads the code from the stored user object instead. Any
 * click that is not one of the three actions falls through to the base class.
 */
package cn.elrefen.taopiapp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.data.model.UserDto;
import cn.elrefen.taopiapp.ui.activity.base.BaseActivity;

import app.api.InviteShare;
import app.common.AppDataHolder;
import app.lib.quick.base.env.AppEnv;
import modules.common.base.util.clipboard.ClipboardUtil;
import shared.feature.common.ui.util.TitleBarUtils;

/**
 * <pre>
 * 邀请大厅
 * </pre>
 */
public class InviteActivity extends BaseActivity {
    public static void start(Context activity) {
        Intent intent = new Intent(activity, InviteActivity.class);
        activity.startActivity(intent);
    }

    private TextView codeView;

    /**
     * The code is shown through a formatted string resource. It needs codeView to be set already,
     * so onCreate calls it after initViews.
     */
    private void bindInviteCode() {
        String inviteCode = AppDataHolder.getInstance().getExclusiveInviteCode();
        codeView.setText(AppEnv.getString(R.string.invite_my_code, inviteCode));
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);

        // Passes false here, while the other screens pass true. The title bar is padded for the
        // status bar in initViews.
        initStatusBar(false);
        setContentView(R.layout.activity_invite);
        initViews();
        bindInviteCode();
    }

    private void initViews() {
        TitleBarUtils.fitStatusBar(findViewById(R.id.view_title));

        codeView = findViewById(R.id.tv_my_code);

        // The back button uses this listener but has no case of its own, so its click reaches
        // super.onClick through the default branch.
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_my_friend).setOnClickListener(this);
        findViewById(R.id.tv_copy).setOnClickListener(this);
        findViewById(R.id.view_operation).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_my_friend:
                InviteFriendActivity.start(context);
                break;

            case R.id.tv_copy:
                // If no user is stored, copy does nothing and gives no feedback. The final true
                // argument goes to ClipboardUtil as given.
                UserDto user = AppDataHolder.getInstance().getUser();
                if (user != null) {
                    ClipboardUtil.copy(activity, user.getExclusiveInviteCode(), true);
                }
                break;

            case R.id.view_operation:
                InviteShare.openInviteShare(activity);
                break;

            default:
                super.onClick(v);
                break;
        }
    }
}
