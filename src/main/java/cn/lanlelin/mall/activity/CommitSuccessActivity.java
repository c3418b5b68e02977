/*
 * Shows the customer-service QQ number and QQ group returned by the submit step, and lets the user
 * copy either one to the clipboard or go to the main screen's first tab. The contact info arrives
 * as a serializable intent extra. onCreate reads it, looks up the views and then fills the text,
 * in that order, because fillContent needs both the info and the views.
 */
package cn.lanlelin.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.lanlelin.mall.model.KefuInfoVo;
import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.ui.activity.MainActivity;
import cn.elrefen.taopiapp.ui.activity.base.BaseActivity;

import app.lib.quick.base.env.AppEnv;
import modules.common.base.util.clipboard.ClipboardUtil;

/**
 * 提交数据成功
 */
public class CommitSuccessActivity extends BaseActivity {

    public TextView qqText;
    public TextView qqGroupText;
    public KefuInfoVo kefuInfo;

    public static void start(Context context,KefuInfoVo kefuInfo){
        context.startActivity(new Intent(context,CommitSuccessActivity.class)
        .putExtra("key_custom_service",kefuInfo));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar(true);
        setContentView(R.layout.activity_commit_success);
        readIntent();
        bindViews();
        fillContent();
    }

    public final void fillContent(){
        String qq="";
        String qqGroup="";
        // Without the extra, both texts are formatted with empty strings instead of failing.
        if(kefuInfo!=null){
            qq=kefuInfo.getKefuQq();
            qqGroup=kefuInfo.getKefuQqGroup();
        }
        qqText.setText(
               AppEnv.getString(R.string.commit_success_custom_qq,qq));
        qqGroupText.setText(AppEnv.getString(R.string.commit_success_custom_qq_group,qqGroup));
    }

    public final void bindViews(){
        qqText=findViewById(R.id.tv_qq);
        qqGroupText=findViewById(R.id.tv_qq_group);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_qq_copy).setOnClickListener(this);
        findViewById(R.id.tv_qq_group_copy).setOnClickListener(this);
        findViewById(R.id.tv_more).setOnClickListener(this);
    }

    public final void readIntent(){
        kefuInfo=(KefuInfoVo)getIntent().getSerializableExtra("key_custom_service");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_qq_copy:
                // Copy taps do nothing when the extra was missing.
                if(kefuInfo==null) break;
                ClipboardUtil.copy(activity,kefuInfo.getKefuQq(), AppEnv.getString(R.string.commit_success_custom_qq_copy_success));
                break;
            case R.id.tv_qq_group_copy:
                if(kefuInfo==null) break;
                ClipboardUtil.copy(activity,kefuInfo.getKefuQqGroup(), AppEnv.getString(R.string.commit_success_custom_qq_group_copy_success));
                break;
            case R.id.tv_more:
                MainActivity.startAtTab0(activity);
                break;
            // Any other id, including the back arrow, goes to the base class handler.
            default:
                super.onClick(view);

        }
    }
}
