/*
 * Lets the user edit the nickname. The current name arrives as the key_old_name extra and prefills
 * the input; the title bar's right button submits and its back button closes the screen.
 * Submitting sends the new name through AppApi.modifyNickname. The screen closes, after a toast,
 * only on a non-null success result.
 */
package cn.elrefen.taopiapp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.Nullable;

import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.ui.activity.base.BaseActivity;
import cn.elrefen.taopiapp.ui.widget.TitleNavigationbar;

import app.api.AppApi;
import app.lib.quick.base.env.AppEnv;
import app.base.core.callback.ResponseCallback;
import lib.common.base.util.toast.ToastUtil;

public class ModifyNameActivity extends BaseActivity {
    private EditText nameInput;

    private String oldName;

    public static void start(Context cxt, String name) {
        // The name is passed under key_old_name, which loadOldName reads. A missing extra leaves
        // the input empty.
        cxt.startActivity(new Intent(cxt, ModifyNameActivity.class).putExtra("key_old_name", name));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImmersive(true);
        setContentView(R.layout.activity_modify_name);

        loadOldName();
        initViews();
    }

    private void loadOldName() {
        oldName = getIntent().getStringExtra("key_old_name");
    }

    private void initViews() {
        TitleNavigationbar navigationBar = findViewById(R.id.view_title);
        navigationBar.setDelegate(new TitleNavigationbar.TitleBarDelegate() {
            @Override
            public void onBackClick() {
                super.onBackClick();
                ModifyNameActivity.this.finish();
            }

            @Override
            public void onRightClick() {
                super.onRightClick();
                submitName();
            }
        });

        nameInput = findViewById(R.id.et_content);
        nameInput.setText(oldName);
    }

    private void submitName() {
        String newName = nameInput.getText().toString();
        // Only an empty string is rejected; spaces are sent as typed. The input's hint serves as
        // the error message.
        if (TextUtils.isEmpty(newName)) {
            ToastUtil.show(nameInput.getHint().toString());
            return;
        }

        AppApi.modifyNickname(activity, newName, new ResponseCallback() {
            @Override
            public void onSuccessResponse(Object result) {
                // A null result keeps the screen open without a message.
                if (result == null) {
                    return;
                }

                // 修改成功，关闭界面
                ToastUtil.show(AppEnv.getString(R.string.personal_data_name_modify_success));
                ModifyNameActivity.this.finish();
            }

            // On an error the screen stays open with the typed text, and nothing is shown.
            @Override
            public void onErrorResponse(ResponseBean response) {
            }
        });
    }
}
