// Part of the server stand-in: it replaces the app's server, which cannot be had here (see README).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import server.StandInServer.ApiError;
import server.StandInServer.Call;

/**
 * Account endpoints (accounts.example): WeChat login, user info, nickname, phone binding by SMS
 * code or one-key token, the clipboard invite code and the invite list.
 */
final class AccountHandlers {

    private static final Random RANDOM = new Random();

    private AccountHandlers() {
    }

    static void register() {
        StandInServer.route("/mapi/third/oauth", AccountHandlers::thirdPartyLogin);
        StandInServer.route("/mapi/user/get_user_info", call -> userView(call.user(), call.header("token")));
        StandInServer.route("/mapi/user/modify_nickname", AccountHandlers::modifyNickname);
        StandInServer.route("/mapi/valid/get_sms_code", AccountHandlers::sendSmsCode);
        StandInServer.route("/mapi/session/sms_bind_telphone", AccountHandlers::bindPhoneBySms);
        StandInServer.route("/mapi/session/cl_bind_telphone", AccountHandlers::bindPhoneOneKey);
        StandInServer.route("/mapi/invite/clipboard_text", AccountHandlers::clipboardInvite);
        StandInServer.route("/mapi/invite/invite_list", AccountHandlers::inviteList);
    }

    /**
     * WeChat login with the auth code the WeChat app returned. Every code stands for the WeChat
     * account of this device (seed "wechat.openId"); a first login registers it. Signed in already,
     * the WeChat account is bound to the current user instead. A code used again answers the same
     * session.
     */
    static Object thirdPartyLogin(Call call) {
        String code = call.str("code");
        if (code == null || code.trim().isEmpty()) {
            throw new ApiError(StandInServer.CODE_BAD_INPUT, "授权码不能为空");
        }
        if (call.integer("thirdPlatId", 0) != 1) {
            throw new ApiError(StandInServer.CODE_BAD_INPUT, "不支持的登录方式");
        }
        State state = StandInServer.state;
        String openId = state.object("wechat").has("openId") ? state.object("wechat").get("openId").getAsString() : "wx-openid";
        JsonObject current = call.userOrNull();
        if (current != null) {
            JsonObject owner = state.userBy("wechatOpenId", openId);
            if (owner != null && owner != current) {
                throw new ApiError(StandInServer.CODE_CONFLICT, "该微信已绑定其他账号");
            }
            current.addProperty("wechatOpenId", openId);
            current.addProperty("isBindingWechatAccount", 1);
            TaskHandlers.progress(current, "bind_wx");
            return userView(current, call.header("token"));
        }
        String token = state.authCodes.get(code);
        if (token == null) {
            JsonObject user = state.userBy("wechatOpenId", openId);
            if (user == null) {
                user = register(openId);
            }
            token = state.newSession(user);
            state.authCodes.put(code, token);
        }
        JsonObject user = state.userByToken(token);
        user.addProperty("isBindingWechatAccount", 1);
        return userView(user, token);
    }

    private static JsonObject register(String openId) {
        State state = StandInServer.state;
        String id = state.nextAccountId();
        JsonObject user = new JsonObject();
        user.addProperty("accountId", id);
        user.addProperty("accountCode", "TP" + id);
        user.addProperty("nickname", "用户" + id);
        user.addProperty("exclusiveInviteCode", "INV" + id);
        user.addProperty("wechatOpenId", openId);
        user.addProperty("isRegister", 1);
        user.addProperty("registerTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        state.users().add(user);
        return user;
    }

    /** The user as the app sees it (UserDto), with the session token. */
    static JsonObject userView(JsonObject user, String token) {
        JsonObject view = user.deepCopy();
        view.remove("wechatOpenId");
        view.addProperty("isOneKeyLightUpOK", PosyHandlers.canLightUp(user) ? 1 : 0);
        view.addProperty("token", token);
        return view;
    }

    static Object modifyNickname(Call call) {
        JsonObject user = call.user();
        String nickname = call.str("nickname");
        if (nickname == null || nickname.trim().isEmpty()) {
            throw new ApiError(StandInServer.CODE_BAD_INPUT, "昵称不能为空");
        }
        if (nickname.trim().length() > 12) {
            throw new ApiError(StandInServer.CODE_BAD_INPUT, "昵称不能超过12个字");
        }
        user.addProperty("nickname", nickname.trim());
        return null;
    }

    private static String checkPhone(String phone) {
        if (phone == null || phone.trim().isEmpty()) {
            throw new ApiError(StandInServer.CODE_BAD_INPUT, "请输入手机号");
        }
        if (!phone.trim().matches("1\\d{10}")) {
            throw new ApiError(StandInServer.CODE_BAD_INPUT, "手机号格式不正确");
        }
        return phone.trim();
    }

    /** Sends a 6-digit code (seed "sms.fixedCode" when set) for binding the phone. */
    static Object sendSmsCode(Call call) {
        call.user();
        String phone = checkPhone(call.str("phoneNum"));
        if (call.integer("optType", 1) != 1) {
            throw new ApiError(StandInServer.CODE_BAD_INPUT, "不支持的验证码类型");
        }
        JsonObject sms = StandInServer.state.object("sms");
        String code = sms.has("fixedCode") ? sms.get("fixedCode").getAsString() : String.format("%06d", RANDOM.nextInt(1000000));
        StandInServer.state.smsCodes.put(phone, code);
        return null;
    }

    static Object bindPhoneBySms(Call call) {
        JsonObject user = call.user();
        String phone = checkPhone(call.str("phoneNum"));
        String smsCode = call.str("smsCode");
        if (smsCode == null || smsCode.trim().isEmpty()) {
            throw new ApiError(StandInServer.CODE_BAD_INPUT, "请输入验证码");
        }
        if (!smsCode.trim().equals(StandInServer.state.smsCodes.get(phone))) {
            throw new ApiError(StandInServer.CODE_WRONG_SMS, "验证码错误");
        }
        bindPhone(user, phone);
        StandInServer.state.smsCodes.remove(phone);
        return null;
    }

    /**
     * One-key binding: the carrier token stands for this device's number (seed "oneKey.phone").
     */
    static Object bindPhoneOneKey(Call call) {
        JsonObject user = call.user();
        String token = call.str("flashToken");
        if (token == null || token.trim().isEmpty()) {
            throw new ApiError(StandInServer.CODE_BAD_INPUT, "一键登录失败，请使用验证码绑定");
        }
        JsonObject oneKey = StandInServer.state.object("oneKey");
        if (!oneKey.has("phone")) {
            throw new ApiError(StandInServer.CODE_BAD_INPUT, "未获取到本机号码");
        }
        bindPhone(user, oneKey.get("phone").getAsString());
        return null;
    }

    private static void bindPhone(JsonObject user, String phone) {
        JsonObject owner = StandInServer.state.userBy("telephone", phone);
        if (owner != null && owner != user) {
            throw new ApiError(StandInServer.CODE_CONFLICT, "该手机号已绑定其他账号");
        }
        user.addProperty("telephone", phone);
        user.addProperty("isBindingTelephone", 1);
        TaskHandlers.progress(user, "bind_tel");
    }

    /** The invite code found on the clipboard ("#register|CODE#") makes its owner the inviter. */
    static Object clipboardInvite(Call call) {
        JsonObject user = call.user();
        String code = call.str("inviteCode");
        if (code == null || code.trim().isEmpty()) {
            throw new ApiError(StandInServer.CODE_BAD_INPUT, "邀请码不能为空");
        }
        JsonObject inviter = StandInServer.state.userBy("exclusiveInviteCode", code.trim());
        if (inviter == null) {
            throw new ApiError(StandInServer.CODE_NOT_FOUND, "邀请码不存在");
        }
        if (inviter == user) {
            throw new ApiError(StandInServer.CODE_BAD_INPUT, "不能填写自己的邀请码");
        }
        if (user.has("inviterAccountId") && !user.get("inviterAccountId").isJsonNull()) {
            throw new ApiError(StandInServer.CODE_CONFLICT, "已绑定邀请人");
        }
        user.addProperty("inviterAccountId", inviter.get("accountId").getAsString());
        TaskHandlers.progress(inviter, "invite_friend");
        CardHandlers.friendInvited(inviter);
        return null;
    }

    /**
     * Friends the user invited: type 1 the active ones, 0 the others (paged by pageQueryReq when
     * sent); the counts cover all.
     */
    static Object inviteList(Call call) {
        JsonObject user = call.user();
        int type = call.integer("type", 1);
        String me = user.get("accountId").getAsString();
        JsonArray friends = new JsonArray();
        int all = 0;
        int active = 0;
        for (JsonElement e : StandInServer.state.users()) {
            JsonObject friend = e.getAsJsonObject();
            if (!friend.has("inviterAccountId") || !me.equals(friend.get("inviterAccountId").getAsString())) {
                continue;
            }
            all++;
            boolean isActive = friend.has("activityNum") && friend.get("activityNum").getAsLong() > 0;
            if (isActive) {
                active++;
            }
            if (isActive == (type == 1)) {
                JsonObject vo = new JsonObject();
                vo.add("invitedHeadAvatar", friend.get("headAvatar"));
                vo.add("invitedNickname", friend.get("nickname"));
                vo.addProperty("amount", isActive ? 1 : 0);
                vo.add("inviteTime", friend.get("registerTime"));
                friends.add(vo);
            }
        }
        JsonObject list = new JsonObject();
        list.addProperty("inviterFriendCount", String.valueOf(all));
        list.addProperty("activeFriendCount", String.valueOf(active));
        list.add("inviterFriendVos", call.page(friends));
        return list;
    }
}
