/*
 * A feedback form in which the user picks a feedback type, writes content, fills in a qq value and
 * submits them together through AppApi.sendFeedback. The type options are fetched from the server
 * on the first tap, and a picker dialog is then built once and reused for later taps. The three
 * text watchers and the picker result share three pieces of state: contentNotEmpty, qqValid and
 * selectedCode. Each of them recomputes the commit button's enabled state from all three. A
 * successful submit clears the inputs, shows a toast and finishes the screen.
 */
package cn.elrefen.taopiapp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.lanlelin.quicklibrary.custom.bean.CodeValue;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.data.model.AppResponseDto;
import cn.elrefen.taopiapp.data.model.FeedbackTypeListVo;
import cn.elrefen.taopiapp.ui.activity.base.BaseActivity;
import cn.elrefen.taopiapp.ui.widget.TitleNavigationbar;

import app.api.AppApi;
import framework.quick.kit.base.dialog.OptionPickerDialog;
import app.lib.quick.base.env.AppEnv;
import app.base.core.callback.ResponseCallback;
import framework.quick.kit.base.listener.OnResultListener;
import lib.common.base.util.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈。
 */
public class FeedbackActivity extends BaseActivity {
    private TextView typeView;
    private EditText contentInput;
    private EditText qqInput;
    private TextView commitView;

    /**
     * Stays null until the first type list loads, so chooseType uses null to decide whether to
     * fetch or just show.
     */
    private OptionPickerDialog<CodeValue> typeDialog;
    /**
     * The chosen type's code as text. Only the picker result sets it, and it stays null before any
     * choice, which keeps the commit button disabled.
     */
    private String selectedCode;

    private boolean contentNotEmpty;
    private boolean qqValid;

    /**
     * Takes any Context and starts this screen with a plain explicit intent.
     */
    public static void start(Context activity) {
        Intent intent = new Intent(activity, FeedbackActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);

        initStatusBar(true);
        setContentView(R.layout.activity_feedback);
        initViews();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The base class handles the click first, and then only the type row and the commit button
        // get extra handling here.
        switch (v.getId()) {
            case R.id.cl_type:
                chooseType();
                break;
            case R.id.tv_commit:
                submit();
                break;
        }
    }

    /**
     * A null response shows the "empty" toast. Any other response has its data cast straight to
     * the type list. Errors are ignored and leave typeDialog null, so the next tap fetches again.
     */
    private void loadTypes() {
        AppApi.getFeedbackTypes(activity, new ResponseCallback() {
            @Override
            public void onSuccessResponse(Object data) {
                AppResponseDto appResponseDto = (AppResponseDto) data;
                if (appResponseDto == null) {
                    ToastUtil.show(AppEnv.getString(R.string.feedback_type_empty));
                } else {
                    showTypeDialog((List<FeedbackTypeListVo>) appResponseDto.data);
                }
            }

            @Override
            public void onErrorResponse(ResponseBean bean) {
            }
        });
    }

    private void initViews() {
        TitleNavigationbar titleView = findViewById(R.id.view_title);
        titleView.setDelegate(new TitleNavigationbar.TitleBarDelegate() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
            }
        });

        typeView = findViewById(R.id.tv_type);
        contentInput = findViewById(R.id.et_content);
        qqInput = findViewById(R.id.et_qq);
        commitView = findViewById(R.id.tv_commit);

        findViewById(R.id.iv_back).setOnClickListener(this);

        // Each input gets its own watcher so that every edit updates the one flag it owns before
        // the button state is recomputed.
        contentInput.addTextChangedListener(contentWatcher);
        qqInput.addTextChangedListener(qqWatcher);
        commitView.setOnClickListener(this);
        findViewById(R.id.cl_type).setOnClickListener(this);

        typeView.addTextChangedListener(typeWatcher);
    }

    /**
     * Reads the fields at tap time and performs no checks of its own. It relies on
     * updateCommitState enabling the button only when content, qq and type are all set.
     */
    private void submit() {
        final String content = contentInput.getText().toString();
        final String qq = qqInput.getText().toString();
        AppApi.sendFeedback(activity, selectedCode, content, qq, new ResponseCallback() {
            @Override
            public void onSuccessResponse(Object data) {
                // The fields are cleared before finish so the watchers run once more and reset the
                // flags, which disables the button.
                contentInput.setText(null);
                qqInput.setText(null);

                ToastUtil.show(AppEnv.getString(R.string.feedback_commit_success));
                finish();
            }

            @Override
            public void onErrorResponse(ResponseBean bean) {
            }
        });
    }

    /**
     * The first tap goes through loadTypes, which builds and shows the dialog. Later taps reuse
     * the dialog and its options without another request.
     */
    private void chooseType() {
        if (typeDialog == null) {
            loadTypes();
        } else {
            typeDialog.show();
        }
    }

    private void showTypeDialog(List<FeedbackTypeListVo> types) {
        if (typeDialog == null) {
            typeDialog = new OptionPickerDialog<CodeValue>(activity);
            // The listener is attached only when the dialog is created, so it is never registered
            // twice. An empty result means nothing was chosen and leaves the previous selection in
            // place.
            typeDialog.setOnResultListener(new OnResultListener() {
                @Override
                public void onResult(Object... args) {
                    if (args == null || args.length == 0) {
                        ToastUtil.show(AppEnv.getString(R.string.feedback_type_no_chosen));
                    } else {
                        CodeValue ret = (CodeValue) args[0];
                        // setText fires typeWatcher before selectedCode is assigned, so that
                        // watcher still sees the old code. The explicit updateCommitState after
                        // the assignment is what reflects the new choice.
                        typeView.setText(ret.name);

                        selectedCode = ret.code;
                        updateCommitState();
                    }
                }
            });
        }

        // The options are replaced on every call, so a reload would refresh the list inside the
        // same dialog.
        List<CodeValue> codeValues = toCodeValues(types);
        typeDialog.setOptions(codeValues);

        typeDialog.show();
    }

    /**
     * The list is presized to the input size. Each numeric id becomes its string form, for example
     * id 5 becomes code "5", which is the form sendFeedback receives.
     */
    private List<CodeValue> toCodeValues(List<FeedbackTypeListVo> types) {
        List<CodeValue> codeValues = new ArrayList<>(types.size());
        for (FeedbackTypeListVo type : types) {
            CodeValue codeValue = new CodeValue();
            codeValue.code = String.valueOf(type.getId());
            codeValue.name = type.getName();
            codeValues.add(codeValue);
        }

        return codeValues;
    }

    /**
     * All three must hold. For example, content "hi", qq "12345" and code "5" enable the button,
     * while an empty code disables it.
     */
    private void updateCommitState() {
        boolean saveState = this.contentNotEmpty && this.qqValid && !TextUtils.isEmpty(this.selectedCode);
        commitView.setEnabled(saveState);
    }

    private TextWatcher typeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The watcher detaches itself while it runs, so nothing done inside can re-enter it.
            // It reattaches afterwards.
            typeView.removeTextChangedListener(typeWatcher);

            updateCommitState();

            typeView.addTextChangedListener(typeWatcher);
        }
    };

    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            contentInput.removeTextChangedListener(this);

            // Whitespace-only text counts as non-empty, because only null or zero length is
            // rejected.
            contentNotEmpty = !TextUtils.isEmpty(editable);
            updateCommitState();
            contentInput.addTextChangedListener(this);
        }
    };

    private TextWatcher qqWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            qqInput.removeTextChangedListener(this);

            // A value is valid only when it is longer than three characters. For example, "123" is
            // invalid and "1234" is valid.
            if (TextUtils.isEmpty(s)) {
                qqValid = false;
            } else if (s.length() <= 3) {
                qqValid = false;
            } else {
                qqValid = true;
            }

            updateCommitState();
            qqInput.addTextChangedListener(this);
        }
    };
}
