/*
 * Lets the user bind a phone number by hand. The phone number must have exactly 11 characters
 * before an SMS code is requested. A request the server accepts starts a 60-second countdown that
 * disables the code button. One shared TextWatcher on both inputs enables the bind button only
 * while the phone has 11 characters and the code has at least 4. Submitting sends phone and code
 * to AccountApi.bindPhoneBySms, and a non-null success posts the bind-phone event and closes the
 * page. onDestroy detaches the watcher and cancels the timer.
 */
package cn.lanlelin.bind_phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import account.api.AccountApi;
import app.common.EventPoster;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.ui.activity.base.BaseActivity;

import app.base.core.callback.ResponseCallback;
import app.lib.quick.base.env.AppEnv;
import lib.common.base.util.toast.ToastUtil;

/**
 * 手动绑定手机页面
 */
public class BindPhoneManualActivity extends BaseActivity {

    //手机号输入框
    public EditText phoneInput;
    //获取验证码按钮
    public TextView codeButton;
    //验证码输入框
    public EditText codeInput;
    //提交绑定按钮
    public TextView bindButton;
    //发送验证码倒计时
    public CountDownTimer countDownTimer;

    /**
     * 启动绑定手机页面
     *
     * @param context 当前的上下文
     */
    public static void start(Context context) {
        // Only the target class is set and no extras are attached, so the page reads nothing from
        // the intent.
        Intent intent = new Intent(context, BindPhoneManualActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar(true);
        setContentView(R.layout.activity_bind_manual);
        // Must follow setContentView, because findViewById only finds views in the layout that has
        // already been set.
        bindViews();
    }

    @Override
    public void onDestroy() {
        // The same watcher instance was added to both fields in bindViews, so it is removed from
        // each by that reference.
        phoneInput.removeTextChangedListener(textWatcher);
        codeInput.removeTextChangedListener(textWatcher);
        // Cancelling stops pending ticks that would otherwise keep writing to codeButton after the
        // page is destroyed.
        cancelCountDown();
        super.onDestroy();
    }

    /**
     * 注册点击和输入监听
     */
    public final void bindViews() {
        phoneInput = findViewById(R.id.et_phone);
        codeButton = findViewById(R.id.tv_get_code);
        codeInput = findViewById(R.id.et_code);
        bindButton = findViewById(R.id.tv_operation_bind);

        findViewById(R.id.iv_back).setOnClickListener(this);
        codeButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        findViewById(R.id.tv_operation_one_key).setOnClickListener(this);

        phoneInput.addTextChangedListener(textWatcher);
        codeInput.addTextChangedListener(textWatcher);
    }

    /**
     * 校验手机号后请求短信验证码
     */
    public final void requestSmsCode() {

        // Only emptiness and length are checked: any 11 characters pass, while 10 or 12 show the
        // format warning.
        if (TextUtils.isEmpty(phoneInput.getText())) {
            ToastUtil.showWarning(AppEnv.getString(R.string.bind_phone_manual_phone_input));
            return;
        } else if (phoneInput.getText().length() != 11) {
            ToastUtil.showWarning(AppEnv.getString(R.string.bind_phone_format_error));
            return;
        }

        String phone = phoneInput.getText().toString();
        AccountApi.sendSmsCode(activity, phone, new ResponseCallback() {
            @Override
            public void onSuccessResponse(Object data) {
                // A null payload counts as no success, so no toast is shown, no countdown starts,
                // and the code button stays usable.
                if (data == null) {
                    return;
                }
                ToastUtil.showSuccess(AppEnv.getString(R.string.bind_phone_get_sms_code_success));
                // The countdown starts only after the server accepts the request, not when the
                // button is tapped.
                startCountDown();
            }

            @Override
            public void onErrorResponse(ResponseBean bean) {
            }
        });

    }

    /**
     * 绑定手机号
     */
    public final void submitBindPhone() {

        // Values are sent as typed, without the emptiness and length checks that requestSmsCode
        // applies to the phone number.
        String phone = phoneInput.getText().toString();
        String code = codeInput.getText().toString();
        AccountApi.bindPhoneBySms(activity, phone, code, new ResponseCallback() {
            @Override
            public void onSuccessResponse(Object data) {
                if (data == null) {
                    return;
                }
                // A null payload skips both the event and finish, so the page stays open.
                EventPoster.postBindPhone();
                finish();
            }

            @Override
            public void onErrorResponse(ResponseBean bean) {
            }
        });

    }

    /**
     * 手机号为11位且验证码不少于4位时，绑定按钮才可用
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both fields are read directly instead of from s, because one watcher serves both
            // inputs and s is only the field that changed. Example: with an 11-character phone and
            // code "123" this yields false, and typing a fourth digit enables the button.
            boolean isPhoneValid = !TextUtils.isEmpty(phoneInput.getText()) && phoneInput.getText().length() == 11;
            boolean isCodeValid = !TextUtils.isEmpty(codeInput.getText()) && codeInput.getText().length() >= 4;
            bindButton.setEnabled(isPhoneValid && isCodeValid);
        }
    };

    /**
     * 验证码按钮倒计时，60秒后可重新发送验证码
     */
    public final void startCountDown() {
        // Cancelling any running timer first keeps a second successful request from leaving two
        // timers writing to codeButton.
        cancelCountDown();
        // Runs 60_000 ms in total and ticks every 1_000 ms.
        countDownTimer = new CountDownTimer(60_000, 1_000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the remainder, so 59_990 ms left shows as 59.
                codeButton.setText(AppEnv.getString(R.string.bind_phone_manual_get_code_countdown, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                codeButton.setEnabled(true);
                codeButton.setText(R.string.bind_phone_manual_get_code);
            }
        };
        countDownTimer.start();
        // onFinish re-enables the button but cancelCountDown does not, so the button stays
        // disabled after a cancel.
        codeButton.setEnabled(false);
    }

    /** 倒数计时器没有被释放时停止计时 */
    public final void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Clearing the field lets startCountDown and onDestroy call this repeatedly without
            // cancelling a timer twice.
            countDownTimer = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                requestSmsCode();
                break;

            case R.id.tv_operation_bind:
                submitBindPhone();
                break;

            case R.id.tv_operation_one_key:
                // Closes only this page, without binding anything.
                finish();
                break;

            // Ids with no case here, including iv_back, are handled by BaseActivity.onClick.
            default:
                super.onClick(view);
        }
    }
}
