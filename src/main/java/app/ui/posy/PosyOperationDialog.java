/*
 * Bottom-anchored full-screen dialog that compares the fragment cost of one posy with the user's
 * balance of that colour and either lets the user light it up or sends them to get more fragments.
 * setPosyInfo stores the item and calls updateContent, which fills cost, balance and colour icons
 * and then calls refreshOperationState, which marks the light-up button selected only when the
 * balance from AppDataHolder covers the cost. onClick reads that selected flag as its gate, so
 * posyInfo must be set before the button can be tapped. The two show* methods switch the panel
 * between a before/after view and an already-lit view.
 */
package app.ui.posy;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.lanlelin.adunion.R;
import cn.lanlelin.posy.model.PosyInfoVo;

import app.lib.quick.base.env.AppEnv;
import app.dialog.BaseDialog;
import app.common.AppDataHolder;
import lib.common.base.util.toast.ToastUtil;
import app.util.statusbar.StatusBarUtils;

public class PosyOperationDialog extends BaseDialog {

    public ImageView beforeImage;
    public ImageView afterImage;
    public ImageView changeToImage;
    public ImageView balanceIcon;
    public ImageView operationIcon;
    public TextView hasLightUpText;
    public TextView costText;
    public TextView balanceText;
    public View lightUpButton;
    public View debrisNotEnoughView;
    public PosyInfoVo posyInfo;

    public PosyOperationDialog(@NonNull Activity activity) {
        super(activity, R.style.dialog_40);
        loadAd("tp011");
    }

    @Override
    public void configureWindow(final Window window) {
        window.setBackgroundDrawableResource(R.color.transparent);
        final WindowManager.LayoutParams windowAttrs = window.getAttributes();
        windowAttrs.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowAttrs.height = ViewGroup.LayoutParams.MATCH_PARENT;
        windowAttrs.gravity = Gravity.BOTTOM;
        window.setAttributes(windowAttrs);
    }

    @Override
    public void initViews() {
        balanceText = findViewById(cn.elrefen.taopiapp.R.id.tv_posy_balance);
        beforeImage = findViewById(cn.elrefen.taopiapp.R.id.iv_posy_before);
        afterImage = findViewById(cn.elrefen.taopiapp.R.id.iv_posy_after);
        changeToImage = findViewById(cn.elrefen.taopiapp.R.id.iv_light_up_change_to);
        hasLightUpText = findViewById(cn.elrefen.taopiapp.R.id.tv_has_light_up);
        balanceIcon = findViewById(cn.elrefen.taopiapp.R.id.iv_posy_balance);
        operationIcon = findViewById(cn.elrefen.taopiapp.R.id.iv_posy_operation);
        costText = findViewById(cn.elrefen.taopiapp.R.id.tv_posy_cost);
        lightUpButton = findViewById(cn.elrefen.taopiapp.R.id.view_operation_light_up);
        debrisNotEnoughView = findViewById(cn.elrefen.taopiapp.R.id.tv_debris_not_enough);
        lightUpButton.setOnClickListener(this);
        findViewById(cn.elrefen.taopiapp.R.id.iv_close).setOnClickListener(this);
        findViewById(cn.elrefen.taopiapp.R.id.tv_operation_receive_debris).setOnClickListener(this);
    }

    /**
     * Reads posyInfo, so it must be non-null. With need 5 and balance 3, the button is unselected
     * and the hint flag is true; with need 3 and balance 3, the button is selected and the flag is
     * false, so exactly one of the two ever holds.
     */
    public final void refreshOperationState() {
        final int needDebris = posyInfo.getNeedPosyCount();
        final int debrisCount = AppDataHolder.getInstance()
                .getAvailablePosyCount(posyInfo.getPosyType());
        lightUpButton.setSelected(needDebris <= debrisCount);
        StatusBarUtils.setVisible(debrisNotEnoughView, needDebris > debrisCount);
    }

    @Override
    public void setupData() {

    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every click, before any branch below.
        super.onClick(v);
        final int vid = v.getId();
        // The receive-fragments link reports onCancel rather than onResult, so the caller can tell
        // "go get fragments" apart from a light-up.
        if (vid == cn.elrefen.taopiapp.R.id.tv_operation_receive_debris) {
            if (callback != null) {
                callback.onCancel();
            }
            dismiss();
        } else if (vid == cn.elrefen.taopiapp.R.id.view_operation_light_up) {
            // The selected flag set by refreshOperationState stands in for "enough fragments"; an
            // unselected tap only shows a toast, and the dialog stays open.
            if (!v.isSelected()) {
                final int posyType = posyInfo.getPosyType();
                // 1 红色, 2 蓝色, 3 绿色
                switch (posyType) {
                    case 1:
                        ToastUtil.show(AppEnv.getString(cn.elrefen.taopiapp.R.string.dialog_operation_debris_not_enough_red));
                        break;
                    case 3:
                        ToastUtil.show(AppEnv.getString(cn.elrefen.taopiapp.R.string.dialog_operation_debris_not_enough_green));
                        break;
                    case 2:
                        ToastUtil.show(AppEnv.getString(cn.elrefen.taopiapp.R.string.dialog_operation_debris_not_enough_blue));
                        break;
                    // Any type other than 1, 2 or 3 gets the generic not-enough message.
                    default:
                        ToastUtil.show(AppEnv.getString(cn.elrefen.taopiapp.R.string.dialog_operation_debris_not_enough));
                        break;
                }
            } else {
                // Hands back the same posyInfo object that was given to setPosyInfo.
                if (callback != null) {
                    callback.onResult(posyInfo);
                }
                dismiss();
            }
        } else {
            // The close icon, and any other view wired to this listener, closes the dialog without
            // notifying the callback.
            dismiss();
        }
    }

    /**
     * Restores the before-to-after layout and hides the already-lit label, undoing
     * showLightUpDone.
     */
    public void showOperationPanel(int beforeResId, int afterResId) {
        beforeImage.setImageResource(beforeResId);
        afterImage.setImageResource(afterResId);
        beforeImage.setVisibility(View.VISIBLE);
        changeToImage.setVisibility(View.VISIBLE);
        lightUpButton.setVisibility(View.VISIBLE);
        hasLightUpText.setVisibility(View.GONE);
    }

    /**
     * Reuses afterImage for the lit state and hides the light-up button, so its selected state can
     * no longer be tapped.
     */
    public void showLightUpDone(int resId) {
        afterImage.setImageResource(resId);
        hasLightUpText.setVisibility(View.VISIBLE);
        beforeImage.setVisibility(View.GONE);
        changeToImage.setVisibility(View.GONE);
        lightUpButton.setVisibility(View.GONE);
    }

    public final void updateContent() {
        // The balance is read fresh on each call, so calling updateContent again after the balance
        // changes refreshes both the numbers and the button state.
        costText.setText(String.valueOf(posyInfo.getNeedPosyCount()));

        final int count = AppDataHolder.getInstance().getAvailablePosyCount(posyInfo.getPosyType());
        balanceText.setText(String.valueOf(count));

        final int posyType = posyInfo.getPosyType();
        // The icon mapping uses the same type codes as the toast switch in onClick, and unknown
        // types fall back to the generic fragment icon.
        switch (posyType) {
            case 1:
                balanceIcon.setImageResource(cn.elrefen.taopiapp.R.mipmap.mingwen_hong);
                operationIcon.setImageResource(cn.elrefen.taopiapp.R.mipmap.mingwen_hong);
                break;
            case 2:
                balanceIcon.setImageResource(cn.elrefen.taopiapp.R.mipmap.mingwen_lan);
                operationIcon.setImageResource(cn.elrefen.taopiapp.R.mipmap.mingwen_lan);
                break;
            case 3:
                balanceIcon.setImageResource(cn.elrefen.taopiapp.R.mipmap.mingwen_lv);
                operationIcon.setImageResource(cn.elrefen.taopiapp.R.mipmap.mingwen_lv);
                break;
            default:
                balanceIcon.setImageResource(cn.elrefen.taopiapp.R.mipmap.icon_minwensuipian);
                operationIcon.setImageResource(cn.elrefen.taopiapp.R.mipmap.icon_minwensuipian);
                break;
        }
        // Runs last so the button state matches the numbers that were just shown.
        refreshOperationState();
    }

    /**
     * This is the main entry point; it needs the views to be bound already, because updateContent
     * writes to them at once.
     */
    public void setPosyInfo(PosyInfoVo posyInfo) {
        this.posyInfo = posyInfo;
        updateContent();
    }

    @Override
    public int getLayoutId() {
        return cn.elrefen.taopiapp.R.layout.dialog_posy_operation;
    }
}
