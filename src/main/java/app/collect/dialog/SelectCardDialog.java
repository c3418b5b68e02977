/*
 * Shows a full-screen dialog with a card grid you can select from and a confirm button.
 * setCardData hands the activity data to the grid. On confirm, the grid's selected position goes
 * to the callback's onSelected and then the dialog closes. Confirming with nothing selected only
 * shows a toast and keeps the dialog open, and the close icon dismisses without telling the
 * callback.
 */
package app.collect.dialog;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.lanlelin.adunion.R;
import cn.lanlelin.collect.cards.model.ParticipationActivityInfoVo;
import cn.lanlelin.collect.cards.ui.widget.Collect9CardView;

import app.dialog.BaseDialog;
import lib.common.base.util.toast.ToastUtil;

public class SelectCardDialog extends BaseDialog {

    public TextView titleView;
    public TextView confirmButton;
    public Collect9CardView cardGrid;

    public SelectCardDialog(Activity activity) {
        super(activity, R.style.dialog_40);
    }

    @Override
    public int getLayoutId() {
        return cn.elrefen.taopiapp.R.layout.dialog_select_collectcards;
    }

    @Override
    public void setupData() {

    }

    @Override
    public void configureWindow(Window window) {
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.tv_title);
        findViewById(cn.elrefen.taopiapp.R.id.iv_close).setOnClickListener(this);
        cardGrid = findViewById(cn.elrefen.taopiapp.R.id.collect9CardView);
        // Makes the cards tappable so a selection can exist; confirm reads it back with
        // getSelectPostion.
        cardGrid.setClickAble(true);
        confirmButton = findViewById(cn.elrefen.taopiapp.R.id.tv_yellow);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case cn.elrefen.taopiapp.R.id.tv_yellow:
                // a negative position means no card is selected yet
                if (cardGrid.getSelectPostion() < 0) {
                    ToastUtil.show("请先选择卡片哦");
                    // Returning here, not breaking, skips dismiss, so the dialog stays open for a
                    // pick.
                    return;
                }
                if (callback != null) {
                    // The grid is queried again here, so the position passed is the one just
                    // checked as non-negative.
                    callback.onSelected(cardGrid.getSelectPostion());
                }
                dismiss();
                break;

            case cn.elrefen.taopiapp.R.id.iv_close:
                dismiss();
        }
    }

    public void setCardData(ParticipationActivityInfoVo data) {
        // Needs initViews to have bound cardGrid before it is called.
        this.cardGrid.setDatas(data);
    }
}
