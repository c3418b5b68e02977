/*
 * Collects a QQ number and a phone number and submits them through GoodsApi, for either an
 * exchange or a card collection. Each start method puts only one id extra, and readIntentExtras
 * reads both, so the unused id is null when submitted. One shared text watcher enables the submit
 * button only when both fields pass its checks. On success it posts CommitDataSuccessEvent, opens
 * CommitSuccessActivity with the returned contact info and closes itself; leaving by the back
 * arrow or the back key posts UnSubmitDataEvent instead.
 */
package cn.lanlelin.mall.activity;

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

import cn.lanlelin.collect.cards.model.event.CommitDataSuccessEvent;
import cn.lanlelin.collect.cards.model.event.UnSubmitDataEvent;
import cn.lanlelin.mall.model.KefuInfoVo;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.data.model.AppResponseDto;
import cn.elrefen.taopiapp.ui.activity.base.BaseActivity;

import app.goods.GoodsApi;
import app.base.core.callback.ResponseCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * 提交用户数据
 */
public class CommitDataActivity extends BaseActivity {

    public EditText qqInput;
    public EditText phoneInput;
    public TextView submitButton;
    /**
     * 兑换id.
     */
    public String exchangeId;

    /**
     * 参与集卡id.
     */
    public String joinCollectionId;

    public static void startWithExchangeId(Context context,String exchangeId){
        context.startActivity(new Intent(context,CommitDataActivity.class)
                .putExtra("key_exchange_id",exchangeId));
    }

    public static void startWithCollectionId(Context context,String collectionId){
        context.startActivity(new Intent(context,CommitDataActivity.class)
                .putExtra("key_joinCollectionId",collectionId)
        );
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar(true);
        setContentView(R.layout.activity_commit_data);
        // setContentView must come before bindViews, which looks up views in that layout; the
        // extras are read first so both ids are set before any submit.
        readIntentExtras();
        bindViews();
    }

    public final void bindViews(){
        qqInput=findViewById(R.id.et_qq);
        phoneInput=findViewById(R.id.et_phone);
        submitButton=findViewById(R.id.tv_operation);
        findViewById(R.id.iv_back).setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Both fields share one watcher, so editing either one re-checks both.
        qqInput.addTextChangedListener(textWatcher);
        phoneInput.addTextChangedListener(textWatcher);
    }

    public final void submit(){
        String phone=phoneInput.getText().toString();
        String qq=qqInput.getText().toString();
        GoodsApi.submitAwardInfo(activity, exchangeId, joinCollectionId, phone, qq, new ResponseCallback() {
            @Override
            public void onSuccessResponse(Object response) {
                // A null response is dropped: no event is posted, nothing opens and the form stays
                // on screen.
                if(response==null) return;
                // The response is expected to be an AppResponseDto whose data is a KefuInfoVo; any
                // other type throws ClassCastException here.
                KefuInfoVo data=(KefuInfoVo)((AppResponseDto)response).data;
                EventBus.getDefault().post(new CommitDataSuccessEvent());
                CommitSuccessActivity.start(CommitDataActivity.this.activity,data);
                // Finishing after starting the success screen stops the back key from returning to
                // the filled form.
                CommitDataActivity.this.finish();
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {

            }
        });
    }

    public final void readIntentExtras(){
        exchangeId=getIntent().getStringExtra("key_exchange_id");
        joinCollectionId=getIntent().getStringExtra("key_joinCollectionId");
    }

    /**
     * Created as a field initializer, so it exists before onCreate attaches it to the inputs; its
     * callbacks read qqInput and phoneInput, which bindViews assigns before attaching it.
     */
    public TextWatcher textWatcher=new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            boolean isQqValid= !TextUtils.isEmpty(qqInput.getText());
            // The length test alone decides: any 11 characters pass, for example "12345678901",
            // while 10 or 12 fail. Until the first edit, the button keeps the enabled state the
            // layout gives it.
            boolean isPhoneValid= !TextUtils.isEmpty(phoneInput.getText())
                    &&phoneInput.getText().length()==11;
            submitButton.setEnabled(isQqValid&&isPhoneValid);
        }
    };

    @Override
    public void onClick(View view) {
        if(view.getId()==submitButton.getId()){
            submit();
        }else{
            if(view.getId()==R.id.iv_back){
                // The back arrow posts the same event as the back key, then the base class handles
                // the click.
                EventBus.getDefault().post(new UnSubmitDataEvent());
            }
            super.onClick(view);
        }
    }

    /**
     * Leaving the form without submitting tells the collect-card screen to reload.
     */
    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new UnSubmitDataEvent());
        super.onBackPressed();
    }
}
