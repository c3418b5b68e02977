/*
 * Shows a seven-day sign-in dialog built from the config cached by SignInConfigManager. initViews
 * collects the seven views of each kind into lists in day order. setupData then fills slot i from
 * the i-th day entry, so it needs those lists to be filled first. The confirm button signs in when
 * the user has not signed yet; once signed, it asks for the doubled reward for the stored prize
 * log id. Any click closes the dialog. When a sign-in succeeds, confirming the reward dialog leads
 * straight into the double-reward flow.
 */
package app.signin.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.lanlelin.adunion.R;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.sign_in.model.AppSignConfigDto;
import cn.lanlelin.sign_in.model.SignGiftDto;
import cn.lanlelin.sign_in.model.SignInConfigModel;
import cn.elrefen.taopiapp.data.model.AppResponseDto;

import app.dialog.BaseDialog;
import app.common.ImageLoader;
import app.signin.action.SignInActions;
import app.signin.config.SignInConfigManager;
import app.util.statusbar.StatusBarUtils;
import app.base.core.callback.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class SignInDialog extends BaseDialog {

    /**
     * These five lists are filled by the init methods, each holding seven entries in day order.
     * Index 0 is the first day's slot.
     */
    public List<ImageView> todayViews;
    public List<TextView> titleViews;
    public List<ImageView> prizeViews;
    public List<TextView> prizeTextViews;
    public List<View> bgViews;

    public SignInDialog(@NonNull Activity activity) {
        super(activity, R.style.dialog_40);
    }

    /**
     * Calls claimGift on the given dialog. signIn uses it from inside a nested anonymous callback.
     */
    public static void claimGiftFrom(SignInDialog dialog, SignGiftDto gift, Integer prizeLogId) {
        dialog.claimGift(gift, prizeLogId);
    }

    @Override
    public void setupData() {
        SignInConfigModel config = SignInConfigManager.getInstance().getConfig();
        if (config == null) {
            return;
        }

        int today = config.getTodayIndex();
        List<AppSignConfigDto> infoList = config.getSignDayInfoList();
        // Stops at seven because there are only seven view slots. If there are fewer entries, the
        // remaining slots keep their layout defaults.
        for (int i = 0; i < infoList.size() && i < 7; i++) {
            AppSignConfigDto item = infoList.get(i);
            // A day counts as signed when its dayNum is below today's index. For example, with
            // today = 3, the entries with dayNum 1 and 2 show their background.
            boolean signed = item.getDayNum() < today;
            // The today marker comes from the entry's own flag, not from comparing dayNum with
            // today.
            boolean isToday = item.isToday();
            StatusBarUtils.setVisibleOrInvisible(bgViews.get(i), signed);
            StatusBarUtils.setVisibleOrInvisible(todayViews.get(i), isToday);
            titleViews.get(i).setSelected(isToday);

            ImageLoader.loadImage(getOwnerActivity(), item.getImgUrl(), prizeViews.get(i));
            prizeTextViews.get(i).setText(item.getRewardDesc());
        }
    }

    @Override
    public void configureWindow(Window window) {
        // Stretches the window over the whole screen with a dimmed background colour and centres
        // the content.
        window.setBackgroundDrawableResource(R.color.translucent_60_black);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
    }

    @Override
    public void initViews() {
        // Each init method only collects views. initConfirmButton also reads the config to set the
        // button's label and enabled state.
        initTodayViews();
        initTitleViews();
        initPrizeViews();
        initPrizeTextViews();
        initBgViews();
        initConfirmButton();
    }

    public final void initBgViews() {
        bgViews = new ArrayList<>();
        // The IDs are listed in day order, so bgViews lines up index by index with the other
        // per-day lists.
        int[] bgViewIds = {
            cn.elrefen.taopiapp.R.id.iv_day_bg_1,
            cn.elrefen.taopiapp.R.id.iv_day_bg_2,
            cn.elrefen.taopiapp.R.id.iv_day_bg_3,
            cn.elrefen.taopiapp.R.id.iv_day_bg_4,
            cn.elrefen.taopiapp.R.id.iv_day_bg_5,
            cn.elrefen.taopiapp.R.id.iv_day_bg_6,
            cn.elrefen.taopiapp.R.id.iv_day_bg_7
        };
        for (int viewId : bgViewIds) {
            bgViews.add(findViewById(viewId));
        }
    }

    public final void initConfirmButton() {
        TextView confirmButton = findViewById(R.id.tv_confirm);
        SignInConfigModel config = SignInConfigManager.getInstance().getConfig();
        if (config != null) {
            boolean signed = config.hasSigned();
            boolean doubled = config.hasDoubleSigned();
            // The button stays enabled unless the user has both signed and doubled. For example,
            // signed = true and doubled = false gives enabled.
            confirmButton.setEnabled(!signed || !doubled);

            if (!signed) {
                confirmButton.setText(cn.elrefen.taopiapp.R.string.sign_in_sign);
            } else if (!doubled) {
                // After signing, the reward can only be doubled with both a gift and a prize log
                // id. If either is missing, the button reads as already signed and is disabled.
                if (config.getSignGift() == null || config.getPrizeLogId() == null) {
                    confirmButton.setText(cn.elrefen.taopiapp.R.string.sign_in_has_signed);
                    confirmButton.setEnabled(false);
                } else {
                    confirmButton.setText(cn.elrefen.taopiapp.R.string.sign_in_sign_double);
                }
            } else {
                confirmButton.setText(cn.elrefen.taopiapp.R.string.sign_in_has_signed);
            }
        }
        // Both buttons share onClick below.
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    public final void initPrizeViews() {
        prizeViews = new ArrayList<>();
        int[] prizeIds = {
            cn.elrefen.taopiapp.R.id.iv_day_prize_1,
            cn.elrefen.taopiapp.R.id.iv_day_prize_2,
            cn.elrefen.taopiapp.R.id.iv_day_prize_3,
            cn.elrefen.taopiapp.R.id.iv_day_prize_4,
            cn.elrefen.taopiapp.R.id.iv_day_prize_5,
            cn.elrefen.taopiapp.R.id.iv_day_prize_6,
            cn.elrefen.taopiapp.R.id.iv_day_prize_7
        };
        for (int prizeId : prizeIds) {
            prizeViews.add(findViewById(prizeId));
        }
    }

    public final void initPrizeTextViews() {
        prizeTextViews = new ArrayList<>();
        int[] textIds = {
            cn.elrefen.taopiapp.R.id.tv_day_prize_1,
            cn.elrefen.taopiapp.R.id.tv_day_prize_2,
            cn.elrefen.taopiapp.R.id.tv_day_prize_3,
            cn.elrefen.taopiapp.R.id.tv_day_prize_4,
            cn.elrefen.taopiapp.R.id.tv_day_prize_5,
            cn.elrefen.taopiapp.R.id.tv_day_prize_6,
            cn.elrefen.taopiapp.R.id.tv_day_prize_7
        };
        for (int textId : textIds) {
            prizeTextViews.add(findViewById(textId));
        }
    }

    public final void initTitleViews() {
        titleViews = new ArrayList<>();
        int[] titleIds = {
            cn.elrefen.taopiapp.R.id.tv_day_title_1,
            cn.elrefen.taopiapp.R.id.tv_day_title_2,
            cn.elrefen.taopiapp.R.id.tv_day_title_3,
            cn.elrefen.taopiapp.R.id.tv_day_title_4,
            cn.elrefen.taopiapp.R.id.tv_day_title_5,
            cn.elrefen.taopiapp.R.id.tv_day_title_6,
            cn.elrefen.taopiapp.R.id.tv_day_title_7
        };
        for (int titleId : titleIds) {
            titleViews.add(findViewById(titleId));
        }
    }

    /**
     * Runs the confirm action, if that was the button, and then always dismisses. The follow-up
     * flows reach the UI through getOwnerActivity rather than through this dialog's views.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.tv_confirm) {
            onConfirmClicked();
        }
        dismiss();
    }

    public final void initTodayViews() {
        todayViews = new ArrayList<>();
        int[] todayIds = {
            cn.elrefen.taopiapp.R.id.iv_day_today_1,
            cn.elrefen.taopiapp.R.id.iv_day_today_2,
            cn.elrefen.taopiapp.R.id.iv_day_today_3,
            cn.elrefen.taopiapp.R.id.iv_day_today_4,
            cn.elrefen.taopiapp.R.id.iv_day_today_5,
            cn.elrefen.taopiapp.R.id.iv_day_today_6,
            cn.elrefen.taopiapp.R.id.iv_day_today_7
        };
        for (int todayId : todayIds) {
            todayViews.add(findViewById(todayId));
        }
    }

    /**
     * Reads the config fresh rather than using the state captured when the button was set up.
     */
    public final void onConfirmClicked() {
        SignInConfigModel config = SignInConfigManager.getInstance().getConfig();
        if (config == null) {
            return;
        }
        // Not signed means sign in. Signed with a prize log id means request the double reward.
        // Signed without an id does nothing. The already-doubled case is not checked here because
        // initConfirmButton disables the button in that state.
        if (!config.hasSigned()) {
            signIn();
        } else if (config.getPrizeLogId() != null) {
            claimGift(config.getSignGift(), config.getPrizeLogId());
        }
    }

    /**
     * Plays an ad, then requests the doubled reward for prizeLogId. Errors are ignored. A non-null
     * response shows the double-reward dialog for the original gift, with no follow-up callback.
     */
    public final void claimGift(SignGiftDto model, Integer prizeLogId) {
        SignInActions.playAdThenDoubleReward(getOwnerActivity(), prizeLogId, new ResponseCallback() {
            @Override
            public void onErrorResponse(ResponseBean responseBean) {
            }

            @Override
            public void onSuccessResponse(Object response) {
                if (response == null) {
                    return;
                }
                SignInActions.showDoubleRewardDialog(getOwnerActivity(), model, null);
            }
        });
    }

    /**
     * The index comes from the manager, which returns 1 when no config is cached.
     */
    public final void signIn() {
        int todayIndex = SignInConfigManager.getInstance().getTodayIndex();
        SignInActions.playAdThenSign(getOwnerActivity(), todayIndex, new ResponseCallback() {
            @Override
            public void onErrorResponse(ResponseBean responseBean) {
            }

            @Override
            public void onSuccessResponse(Object response) {
                if (response == null) {
                    return;
                }
                // Casts the response to the shape expected for a sign-in result, whose data field
                // is the gift just granted.
                AppResponseDto<SignGiftDto> result = (AppResponseDto<SignGiftDto>) response;
                SignGiftDto gift = result.data;
                SignInActions.showRewardDialog(getOwnerActivity(), gift, new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        // Confirming the reward dialog goes straight into the double-reward flow,
                        // using the prize log id carried by that gift.
                        claimGiftFrom(SignInDialog.this, gift, gift.getPrizeLogId());
                    }
                });
            }
        });
    }

    @Override
    public int getLayoutId() {
        return cn.elrefen.taopiapp.R.layout.dialog_sign_in;
    }
}
