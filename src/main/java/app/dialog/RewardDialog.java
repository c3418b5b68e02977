/*
 * Full-screen reward dialog over a translucent backdrop that lists reward items in a RecyclerView,
 * with a title, two description lines and cancel and confirm buttons. When a scene code is given,
 * the constructor loads the ad containers after BaseDialog's init has already found the views, and
 * then moves the background image higher. setRewardItems fills the shared adapter and then picks
 * the layout manager and list width from the item count.
 */
package app.dialog;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lanlelin.adunion.R;
import cn.elrefen.taopiapp.data.model.RewardItemModel;
import cn.elrefen.taopiapp.ui.adapter.RewardDetailAdapter;

import app.util.statusbar.StatusBarUtils;

import java.util.List;

public class RewardDialog extends BaseDialog {

    public TextView titleView;

    public TextView descView1;

    public TextView descView2;

    public TextView confirmView;

    public RecyclerView listView;

    public LinearLayoutManager linearLayoutManager;

    public RewardDetailAdapter adapter;

    public TextView cancelView;

    public GridLayoutManager gridLayoutManager;

    public ImageView bgImage;


    public RewardDialog(@NonNull Activity ownerActivity, String sceneCode) {
        super(ownerActivity, R.style.dialog_40);
        // A null or empty scene code skips ads, so layouts without ad containers never reach the
        // loadAd check.
        if (!TextUtils.isEmpty(sceneCode)) {
            loadAd(sceneCode);
        }
    }

    @Override
    public int getLayoutId() {
        return cn.elrefen.taopiapp.R.layout.dialog_reward;
    }

    @Override
    public void configureWindow(Window window) {
        //全屏半透明背景.
        window.setBackgroundDrawableResource(R.color.translucent_60_black);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    @Override
    public void initViews() {
        bgImage = findViewById(cn.elrefen.taopiapp.R.id.iv_bg);
        titleView = findViewById(R.id.tv_title);
        listView = findViewById(cn.elrefen.taopiapp.R.id.rv_content);
        cancelView = findViewById(R.id.tv_cancel);
        confirmView = findViewById(R.id.tv_confirm);
        descView1 = findViewById(cn.elrefen.taopiapp.R.id.tv_desc_1);
        descView2 = findViewById(cn.elrefen.taopiapp.R.id.tv_desc_2);
        setupRecyclerView();
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

    }

    @Override
    public void loadAd(String sceneCode) {
        super.loadAd(sceneCode);
        //因为有贴片广告，修改背景图位置。
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) bgImage.getLayoutParams();
        // A bias of 0.1 puts the image a tenth of the way down its constrained range.
        lp.verticalBias = 0.1f;
        bgImage.setLayoutParams(lp);
    }

    @Override
    public void setupData() {
    }

    /**
     * Created lazily so that setupRecyclerView and setRewardItems share one adapter instance.
     */
    public final RewardDetailAdapter getAdapter() {
        if (adapter == null) {
            adapter = new RewardDetailAdapter();
        }
        return adapter;
    }

    public final GridLayoutManager getGridLayoutManager() {
        if (gridLayoutManager == null) {
            // A one-column grid, used only when there is exactly one reward item.
            gridLayoutManager = new GridLayoutManager(getOwnerActivity(), 1);
        }
        return gridLayoutManager;
    }

    public final LinearLayoutManager getLinearLayoutManager() {
        if (linearLayoutManager == null) {
            // Horizontal and not reversed; this is the manager for zero or several items.
            linearLayoutManager = new LinearLayoutManager(getOwnerActivity(), LinearLayoutManager.HORIZONTAL, false);
        }
        return linearLayoutManager;
    }

    public final void setupRecyclerView() {
        listView.setLayoutManager(getLinearLayoutManager());
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item but the first gets a 40 dp left gap, so there is no leading space
                // before the first item; three items get two 40 dp gaps.
                int pos = parent.getChildAdapterPosition(view);
                if (pos == 0) {
                    return;
                }
                outRect.set(StatusBarUtils.dp2px(view.getContext(), 40F), 0, 0, 0);
            }
        });
        listView.setAdapter(getAdapter());
    }

    public void setCancelText(CharSequence cancelText) {
        // StatusBarUtils.setText is used here, while setConfirmText sets the text directly on the
        // view.
        StatusBarUtils.setText(cancelView, cancelText);
    }

    public void setConfirmText(CharSequence confirmText) {
        confirmView.setText(confirmText);
    }

    /**
     * Any click closes the dialog. Only confirm reaches the callback, through onConfirm;
     * cancel closes without notifying.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm && callback != null) {
            callback.onConfirm();
        }
        dismiss();
    }

    public void setDescTexts(CharSequence desc1, CharSequence desc2) {
        StatusBarUtils.setText(descView1, desc1);
        StatusBarUtils.setText(descView2, desc2);
    }

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
    }

    public void setRewardItems(List<RewardItemModel> rewardItems) {
        getAdapter().getDataHolder().setData(rewardItems);

        // The count is read back from the data holder after setting, not from the list argument.
        int dataSize = getAdapter().getDataHolder().size();
        // Examples: 0 items gives linear and wrap-content width, 1 item gives a one-column grid
        // and wrap-content, 2 gives linear and wrap-content, and 3 or more gives linear and full
        // width.
        if (dataSize == 1) {
            listView.setLayoutManager(getGridLayoutManager());
        } else {
            listView.setLayoutManager(getLinearLayoutManager());
        }

        ViewGroup.LayoutParams lvLp = listView.getLayoutParams();
        if (dataSize < 3) {
            lvLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            lvLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        listView.setLayoutParams(lvLp);
    }
}
