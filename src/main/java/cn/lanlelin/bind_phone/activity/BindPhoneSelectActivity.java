/*
 * Offers a choice between one-key binding and manual binding of a phone number. The manual choice
 * opens BindPhoneManualActivity. The one-key choice builds an authorization page config in
 * createAuthUiConfig and runs OneKeyLoginHelper.login with it. It then reads a token from the
 * returned JSON string, passes the token to AccountApi.bindPhone, and posts the bind-phone event
 * on success. The page closes itself whenever a BindPhoneEvent reaches onMessageEvent.
 */
package cn.lanlelin.bind_phone.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import account.api.AccountApi;
import app.common.EventPoster;
import app.util.H5UrlUtils;
import app.util.OneKeyLoginHelper;
import app.util.ScreenUtils;
import cn.lanlelin.adunion.R;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.elrefen.taopiapp.data.event.BaseEvent;
import cn.elrefen.taopiapp.data.event.BindPhoneEvent;
import cn.elrefen.taopiapp.ui.activity.base.BaseEventActivity;

import app.base.core.callback.ResponseCallback;
import app.lib.quick.base.env.AppEnv;

import i.d.a.g.b;

import org.json.JSONObject;

public class BindPhoneSelectActivity extends BaseEventActivity {

    /**
     * No extras are attached, and the page reads none.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BindPhoneSelectActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar(true);
        // Layout, ids and drawables use the fully qualified taopiapp R class, while some colors
        // use the adunion R imported at the top, so each reference must keep its package.
        setContentView(cn.elrefen.taopiapp.R.layout.activity_bind_select);
        bindClickListeners();
    }

    @Override
    public void onMessageEvent(BaseEvent baseEvent) {
        // Other event types are ignored, and this is the only place in this class that calls
        // finish.
        if (baseEvent instanceof BindPhoneEvent) {
            finish();
        }
    }

    /**
     * 注册点击监听
     */
    public final void bindClickListeners() {
        // iv_back has no case in onClick, so the superclass handles it.
        findViewById(cn.elrefen.taopiapp.R.id.iv_back).setOnClickListener(this);
        findViewById(cn.elrefen.taopiapp.R.id.tv_operation_one_key).setOnClickListener(this);
        findViewById(cn.elrefen.taopiapp.R.id.tv_operation_manual).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case cn.elrefen.taopiapp.R.id.tv_operation_one_key: {
                startOneKeyLogin();
                break;
            }

            case cn.elrefen.taopiapp.R.id.tv_operation_manual: {
                // This page is not finished here and stays open until a BindPhoneEvent arrives.
                BindPhoneManualActivity.start(context);
                break;
            }

            default: {
                super.onClick(view);
                break;
            }
        }
    }

    /**
     * 一键登录取得token后绑定手机号
     */
    public final void startOneKeyLogin() {
        // The config is rebuilt on every tap, so screen measurements are read fresh each time.
        b config = createAuthUiConfig();
        OneKeyLoginHelper.login(activity, config, new ResponseCallback() {

            @Override
            public void onSuccessResponse(Object data) {
                // Starts empty so the variable still holds a value if parsing below fails.
                String token = "";
                try {
                    // The cast throws ClassCastException if data is not a String. The catch covers
                    // that as well as malformed JSON, and optString gives an empty string when the
                    // key is absent.
                    JSONObject obj = new JSONObject((String) data);
                    token = obj.optString("token");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the try block in every case, so it is reached even when no token was
                // read.
                AccountApi.bindPhone(activity, token, new ResponseCallback() {
                    @Override
                    public void onSuccessResponse(Object data) {
                        // No finish here: closing is left to onMessageEvent.
                        EventPoster.postBindPhone();
                    }

                    @Override
                    public void onErrorResponse(ResponseBean bean) {
                    }
                });
            }

            @Override
            public void onErrorResponse(ResponseBean bean) {
            }
        });
    }

    /**
     * 生成一键登录授权页的UI配置
     */
    public final b createAuthUiConfig() {
        // This color comes from the adunion R imported at the top, unlike the fully qualified
        // taopiapp drawables below.
        int authPageLoginBackgroundColor = getResources().getColor(R.color.gray_666);
        Drawable authPageLoginBackground = getResources().getDrawable(cn.elrefen.taopiapp.R.mipmap.bt_bangding);
        Drawable authPageLY_logo = getResources().getDrawable(cn.elrefen.taopiapp.R.mipmap.logo);
        Drawable authPageBg = getResources().getDrawable(cn.elrefen.taopiapp.R.mipmap.bg_bdsj);
        Drawable returnbt = getResources().getDrawable(cn.elrefen.taopiapp.R.mipmap.icon_fanhui);
        // Inflated with a null parent, so the XML root's layout params are not applied, and the
        // params built next supply them instead.
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(AppEnv.getContext()).inflate(cn.elrefen.taopiapp.R.layout.shanyan_demo_phobackground, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The 200 dp bottom margin and 330 dp width are converted with ScreenUtils.dipToPx.
        // Together with ALIGN_PARENT_BOTTOM, the margin lifts the view that far above the bottom
        // edge.
        layoutParams.setMargins(0, 0, 0, ScreenUtils.dipToPx(AppEnv.getContext(), 200.0F));
        layoutParams.width = ScreenUtils.dipToPx(AppEnv.getContext(), 330.0F);
        //设置居中
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeLayout.setLayoutParams(layoutParams);
        //设置自定义dialog
        RelativeLayout dialogLayout = (RelativeLayout) LayoutInflater.from(AppEnv.getContext()).inflate(cn.elrefen.taopiapp.R.layout.shanyan_demo_dialog_layout, null, false);
        dialogLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        dialogLayout.setVisibility(View.GONE);
        // The ratios in the builder scale against these two measurements. For example, a
        // minScreenSize of 1080 times 0.2027 gives 218.916, which the int cast truncates to 218,
        // and times 0.84 gives 907.
        int minScreenSize = ScreenUtils.getMinScreenSize(AppEnv.getContext(), true);
        int screenHeight = ScreenUtils.getScreenHeight(AppEnv.getContext(), true);
        //创建授权页面UI配置构造器
        b.b_2 uiConfigBuilder = new b.b_2();
        // Each scaled size is a product truncated by its int cast: a screenHeight of 1920 gives
        // 1233 for 0.6424 and 992 for 0.5169, and a minScreenSize of 1080 gives 319 for 0.296. The
        // protocol text is passed as five parts, with "、" between the three string resources.
        uiConfigBuilder
                .J1("shanyan_demo_fade_in_anim", "shanyan_dmeo_fade_out_anim")
                .f2(Color.WHITE)
                .j2(AppEnv.getString(cn.elrefen.taopiapp.R.string.bind_phone_title))
                .k2(Color.WHITE)
                .l2(18)
                .h2(22)
                .g2(22)
                .N1(authPageBg)
                .c2(false)
                .d2(authPageLY_logo)
                .e2((int) (minScreenSize * 0.2027))
                .b2((int) (minScreenSize * 0.2027))
                .Q1(0.0F)
                .i2(returnbt)
                .R1(false)
                .B2(false)
                .A2(getResources().getColor(R.color.white_transparent))
                .S1(true)
                .q2(-1)
                .n2((int) (screenHeight * 0.6424))
                .p2(true)
                .r2(25)
                .m2(50)
                .o2((int) (minScreenSize * 0.296))
                .X1(getResources().getString(cn.elrefen.taopiapp.R.string.login_select_one_key))
                .Y1(Color.WHITE)
                .V1(authPageLoginBackground)
                .Z1(15)
                .U1(45)
                .W1((int) (screenHeight * 0.5169))
                .a2((int) (minScreenSize * 0.84))
                .L1(getResources().getString(cn.elrefen.taopiapp.R.string.login_one_key_user_protocol), H5UrlUtils.getUserAgreementUrl())
                .M1(getResources().getString(cn.elrefen.taopiapp.R.string.login_one_key_privacy_protocol), H5UrlUtils.getPrivacyStatementUrl())
                .K1(authPageLoginBackgroundColor, getResources().getColor(cn.elrefen.taopiapp.R.color.color_login_one_key_protocol))
                .w2(getResources().getString(cn.elrefen.taopiapp.R.string.login_one_key_protocol_text_1), "、", getResources().getString(cn.elrefen.taopiapp.R.string.login_one_key_protocol_text_2), "、", getResources().getString(cn.elrefen.taopiapp.R.string.login_one_key_protocol_text_3))
                .t2(21)
                .v2(true)
                .x2(12)
                .u2(32)
                .s2(true)
                .C2(getResources().getDrawable(cn.elrefen.taopiapp.R.mipmap.weigoxuan))
                .P1(getResources().getDrawable(cn.elrefen.taopiapp.R.mipmap.gouxuan))
                .O1(22, 22)
                .z2(true)
                .y2(0)
                .H1(relativeLayout, false, false, null)
                .T1(dialogLayout);

        // The built config goes straight back to startOneKeyLogin, which hands it to
        // OneKeyLoginHelper.login.
        return uiConfigBuilder.I1();
    }
}
