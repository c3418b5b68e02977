/*
 * Shows the sign-in week as a seven-column grid and a single action button, both driven by the
 * SignInConfigModel held by SignInConfigManager. initViews wires the grid and button and must run
 * before loadData, which fills the grid and sets the button's text and enabled state. Clicks are
 * not acted on here: day taps, button taps and the non-release long press become calls on the
 * SignInSimpleCallback set through setSignInCallback. Nothing happens while no callback is set.
 */
package cn.lanlelin.sign_in.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lanlelin.sign_in.adapter.SignInSimpleAdapter;
import cn.lanlelin.sign_in.model.AppSignConfigDto;
import cn.lanlelin.sign_in.model.SignGiftDto;
import cn.lanlelin.sign_in.model.SignInConfigModel;
import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.ui.widget.BaseAppView;

import app.lib.quick.base.env.AppEnv;
import app.signin.config.SignInConfigManager;
import app.signin.ui.SignInDialog;
import app.dialog.BaseDialog;

import widget.recycler.adapter.base.listener.OnItemClickListener;

import java.util.List;

/**
 * 签到 - 值展示
 */
public class SignInSimpleView extends BaseAppView {
    private SignInSimpleAdapter adapter;

    private SignInSimpleCallback callback;

    private TextView operationButton;
    /* *************************************************************************************************
     *  构造函数
     * ************************************************************************************************/
    public SignInSimpleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Creates the adapter and its click listener once, on first use, so initViews and loadData
     * share the same instance.
     */
    private SignInSimpleAdapter getAdapter() {
        if (adapter == null) {
            adapter = new SignInSimpleAdapter();
            adapter.getItemClickHelper().setOnItemClickListener(new OnItemClickListener<AppSignConfigDto>() {
                @Override
                public void onItemClick(View view, AppSignConfigDto data, int position) {
                    // A tapped day reaches onReissue only when it is unsigned and canReissue
                    // allows it; signed days return first.
                    if (data.hasSign()) {
                        return;
                    }
                    if (!data.canReissue()) {
                        return;
                    }
                    if (callback != null) {
                        callback.onReissue(data);
                    }
                }
            });
        }
        return adapter;
    }



    /*
     * ********************************************************************************************
     *  处理
     * ********************************************************************************************
     */
    @Override
    public void loadData() {
        SignInConfigModel signInConfig = SignInConfigManager.getInstance().getConfig();
        // Without a config, the grid and button keep whatever they showed before.
        if (signInConfig == null) {
            return;
        }
        List<AppSignConfigDto> dayItems = signInConfig.getSignDayInfoList();
        getAdapter().getDataHolder().setData(dayItems);

        boolean hasSigned = signInConfig.hasSigned();
        boolean hasDoubleSigned = signInConfig.hasDoubleSigned();
        // When unsigned, the button shows the sign text. When signed but not doubled, it shows the
        // double text only if both a gift and a prize log id exist; otherwise it shows the signed
        // text and is disabled. When signed and doubled, it shows the signed text and this line
        // disables it.
        operationButton.setEnabled(!hasSigned || !hasDoubleSigned);
        if (!hasSigned) {
            operationButton.setText(R.string.sign_in_sign);
        } else if (!hasDoubleSigned) {
            if (signInConfig.getSignGift() == null || signInConfig.getPrizeLogId() == null) {
                operationButton.setText(R.string.sign_in_has_signed);
                operationButton.setEnabled(false);
            }else {
                operationButton.setText(R.string.sign_in_sign_double);
            }
        } else {
            operationButton.setText(R.string.sign_in_has_signed);
        }
    }

    /* *************************************************************************************************
     *  父类方法实现
     * ************************************************************************************************/
    @Override
    public int getLayoutId() {
        return R.layout.view_sign_in_simple;
    }

    @Override
    public void initViews() {
        RecyclerView dayRecyclerView = findViewById(R.id.rv_content);
        operationButton = findViewById(R.id.tv_operation);

        // Seven columns give one row per week, matching the holder's position % 7 labels.
        dayRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 7));
        dayRecyclerView.setAdapter(getAdapter());

        operationButton.setOnClickListener(this);
        // Outside release builds, a long press opens SignInDialog and forwards the first result
        // value, cast to Integer, to onSignDay.
        if (!AppEnv.isRelease()) {
            operationButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    BaseDialog dialog = new SignInDialog(getActivity());
                    dialog.setCallback(new BaseDialog.DialogCallback() {
                        @Override
                        public void onResult(Object... objs) {
                            if (callback != null) {
                                callback.onSignDay((Integer) objs[0]);
                            }
                        }
                    });
                    dialog.show();
                    return true;
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        if (view == operationButton) {
            SignInConfigModel signInConfig = SignInConfigManager.getInstance().getConfig();
            // When signed, this asks for the double reward only if a prize log id exists, passing
            // the stored gift and todayIndex; when unsigned, it asks to sign todayIndex.
            if (callback != null && signInConfig != null) {
                if (signInConfig.hasSigned()) {
                    if (signInConfig.getPrizeLogId() != null) {
                        callback.onDoubleSign(signInConfig.getSignGift(),
                                signInConfig.getTodayIndex());
                    }
                } else {
                    callback.onSignDay(signInConfig.getTodayIndex());
                }
            }

            // Debug builds redraw every day cell after each button tap.
            if (AppEnv.isDebug()) {
                getAdapter().notifyDataSetChanged();
            }
        }
    }

    /* *************************************************************************************************
     *  Gets/Sets
     * ************************************************************************************************/
    public void setSignInCallback(SignInSimpleCallback callback) {
        // Passing null turns every callback-driven action into a no-op, since each use checks for
        // null.
        this.callback = callback;
    }

    /*
     * ********************************************************************************************
     *  type define - 签到回调
     * ********************************************************************************************
     */
    public interface SignInSimpleCallback {
        /**
         * Receives the day index to sign, either from the button or from the debug dialog.
         */
        void onSignDay(int index);

        void onDoubleSign(SignGiftDto signGift, int index);

        /**
         * Receives an unsigned day that allows reissue.
         */
        void onReissue(AppSignConfigDto item);
    }
}
