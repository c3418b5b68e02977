/*
 * Shows the signed-in user's profile and lets the user act on each row: open the nickname editor,
 * copy the account id, bind or copy the phone number, and bind WeChat. Rows are filled from the
 * user held in AppDataHolder when the screen is built and again on each UserUIEvent. WeChat
 * binding takes two steps. A row click sets waitingWeChatAuth and sends an auth request; the
 * response then arrives through ResponseDispatcher in onEvent, and its code is passed to
 * AccountApi.thirdPartyLogin. The dispatcher listener is held from onCreate until onDestroy.
 */
package cn.elrefen.taopiapp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.lanlelin.bind_phone.activity.BindPhoneSelectActivity;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.widget.CircleImageView;
import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.data.event.BaseEvent;
import cn.elrefen.taopiapp.data.event.UserUIEvent;
import cn.elrefen.taopiapp.data.model.UserDto;
import cn.elrefen.taopiapp.ui.activity.base.BaseEventActivity;
import cn.elrefen.taopiapp.ui.widget.ItemTabDataView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import app.common.AppDataHolder;
import app.common.ImageLoader;
import app.common.UserPrefs;
import app.common.WeChatShare;
import app.dispatch.ResponseDispatcher;
import account.api.AccountApi;
import app.lib.quick.base.env.AppEnv;
import app.base.core.callback.ResponseCallback;
import modules.common.base.util.clipboard.ClipboardUtil;
import lib.common.base.util.toast.ToastUtil;

public class PersonalDataActivity extends BaseEventActivity implements ResponseDispatcher.EventListener {

    private CircleImageView avatarView;
    private ItemTabDataView nameItem;
    private ItemTabDataView uidItem;
    private ItemTabDataView phoneItem;
    private ItemTabDataView wechatItem;

    /**
     * Both flags are copied from the user at the end of showUserInfo, and the phone and WeChat
     * click handlers branch on them. They stay false until a user is shown.
     */
    private boolean hasBindWeChat;
    private boolean hasBindPhone;

    /**
     * True between sending a WeChat auth request and handling the next dispatcher event. onEvent
     * ignores events while it is false.
     */
    private boolean waitingWeChatAuth;

    public static void start(Context cxt) {
        cxt.startActivity(new Intent(cxt, PersonalDataActivity.class));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImmersive(true);
        setContentView(R.layout.activity_personal_data);

        initViews();

        // The listener is registered after initViews and stays until onDestroy removes it.
        ResponseDispatcher.getInstance().addEventListener(this);
    }

    @Override
    public void onDestroy() {
        ResponseDispatcher.getInstance().removeEventListener(this);
        super.onDestroy();
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        if (event instanceof UserUIEvent) {
            // 更新UI
            loadUserInfo();
        }
    }

    @Override
    public void onEvent(Object data) {
        // Only the first event after a request is treated as the auth response and cast to
        // SendAuth.Resp. The flag is then cleared, so later events are ignored.
        if (waitingWeChatAuth) {
            SendAuth.Resp resp = (SendAuth.Resp) data;
            bindWeChat(resp);

            waitingWeChatAuth = false;
        }
    }

    private void loadUserInfo() {
        // When the user is not logged in or no user is held, this returns without touching the
        // rows, which keep their previous text.
        if (!UserPrefs.isLogined(context)) {
            return;
        }

        UserDto userDto = AppDataHolder.getInstance().getUser();
        if (userDto == null) {
            return;
        }

        showUserInfo(userDto);
    }

    private void initViews() {
        avatarView = findViewById(R.id.iv_head);

        nameItem = findViewById(R.id.itdv_name);
        nameItem.setTitleText(AppEnv.getString(R.string.personal_data_nickname));
        nameItem.setMoreVisibility(true);
        nameItem.setDelegate(new ItemTabDataView.OnItemClickListener() {
            @Override
            public void onItemClick() {
                // Uses the nickname shown in the row; before any user is shown the row is empty
                // and the click does nothing.
                String nickName = nameItem.getContentText();
                if (TextUtils.isEmpty(nickName)) {
                    return;
                }
                ModifyNameActivity.start(activity, nickName);
            }
        });

        uidItem = findViewById(R.id.itdv_uid);
        uidItem.setTitleText(AppEnv.getString(R.string.personal_data_id));
        uidItem.setMoreVisibility(false);
        uidItem.setDelegate(new ItemTabDataView.OnItemClickListener() {
            @Override
            public void onItemClick() {
                String uid = uidItem.getContentText();
                if (TextUtils.isEmpty(uid)) {
                    return;
                }

                // 复制ID
                ClipboardUtil.copy(activity, uid, AppEnv.getString(R.string.personal_data_id_copy_success));
            }
        });

        phoneItem = findViewById(R.id.itdv_phone);
        phoneItem.setTitleText(AppEnv.getString(R.string.personal_data_phone));
        phoneItem.setDelegate(new ItemTabDataView.OnItemClickListener() {
            @Override
            public void onItemClick() {
                // 未绑定，就跳转至绑定手机号流程
                if (!hasBindPhone) {
                    BindPhoneSelectActivity.start(activity);

                } else {
                    // 已绑定，则复制手机号
                    // The row shows only the "bound" label, so the number comes from the user.
                    String phone = AppDataHolder.getInstance().getUser().getTelephone();
                    ClipboardUtil.copy(activity, phone, AppEnv.getString(R.string.personal_data_phone_copy_success));
                }
            }
        });

        wechatItem = findViewById(R.id.itdv_wechat);
        wechatItem.setTitleText(AppEnv.getString(R.string.personal_data_wechat));
        wechatItem.setDelegate(new ItemTabDataView.OnItemClickListener() {
            @Override
            public void onItemClick() {
                // 未绑定，点击进行绑定操作
                if (!hasBindWeChat) {
                    // The flag is set before the request so that the response, delivered later
                    // through onEvent, is recognised. Clicks on an already bound row do nothing.
                    waitingWeChatAuth = true;
                    WeChatShare.getInstance().sendAuthRequest();
                }
            }
        });

        findViewById(R.id.iv_back).setOnClickListener(this);

        loadUserInfo();
    }

    /**
     * 显示用户信息
     */
    private void showUserInfo(UserDto user) {
        // The avatar loads only for a non-empty URL; otherwise the view keeps its current image.
        if (!TextUtils.isEmpty(user.getHeadAvatar())) {
            ImageLoader.load(activity, user.getHeadAvatar(), avatarView);
        }

        nameItem.setContentText(user.getNickname());
        uidItem.setContentText(user.getAccountCode());

        if (user.hasBindPhone()) {
            phoneItem.setContentText(AppEnv.getString(R.string.personal_data_has_bind));
            phoneItem.setMoreVisibility(false);
            phoneItem.setContentTextColor(getResources().getColor(R.color.personal_bind_text_color));

        } else {
            phoneItem.setContentTextColor(getResources().getColor(R.color.personal_unbind_text_color));
            phoneItem.setContentText(AppEnv.getString(R.string.personal_data_unbound));
        }

        if (user.hasBindWeChat()) {
            wechatItem.setContentText(AppEnv.getString(R.string.personal_data_has_bind));
            wechatItem.setMoreVisibility(false);
            wechatItem.setContentTextColor(getResources().getColor(R.color.personal_bind_text_color));

        } else {
            wechatItem.setContentTextColor(getResources().getColor(R.color.personal_unbind_text_color));
            wechatItem.setContentText(AppEnv.getString(R.string.personal_data_unbound));
        }

        // These are set last, from the same user, so the click handlers match what the rows show.
        hasBindPhone = user.hasBindPhone();
        hasBindWeChat = user.hasBindWeChat();
    }

    /**
     * 绑定微信
     *
     * @param resp
     */
    private void bindWeChat(SendAuth.Resp resp) {
        // The auth code from the response is sent to the account API. On success only a toast is
        // shown, and the rows change only when user info is shown again, for example on a
        // UserUIEvent. Errors show nothing here.
        AccountApi.thirdPartyLogin(activity, resp.code, new ResponseCallback() {
            @Override
            public void onSuccessResponse(Object obj) {
                ToastUtil.show(AppEnv.getString(R.string.bind_phone_wechat_bind_success));
            }

            @Override
            public void onErrorResponse(ResponseBean response) {
            }
        });
    }
}
