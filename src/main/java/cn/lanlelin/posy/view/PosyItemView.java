/*
 * Shows one posy slot whose look follows a status code: setPosyStatus sets the main image's
 * selected and activated flags, the count label and a pulsing board overlay together, reusing one
 * lazily built fade animation. The constructor takes the image resource from styled attributes.
 */
package cn.lanlelin.posy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.ui.widget.BaseAppView;

import app.common.AppDataHolder;

public class PosyItemView extends BaseAppView {

    public int posyStatus;
    public ImageView posyImage;
    public TextView totalNeedText;

    @Override
    public int getLayoutId() {
        return R.layout.view_posy_item;
    }

    public ImageView boardImage;
    public Animation boardAnim;

    /**
     * Built once and reused: alpha runs from 1.0 to 0.1 in 750 ms, then back, without end, so one
     * fade out and in takes 1500 ms.
     */
    private Animation getBoardAnim() {
        if (boardAnim == null) {
            boardAnim = new AlphaAnimation(1.0f, 0.1f);
            boardAnim.setDuration(750);
            boardAnim.setRepeatCount(Animation.INFINITE);
            boardAnim.setRepeatMode(Animation.REVERSE);
        }
        return boardAnim;
    }

    public PosyItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // posyImage is read right after super returns, so the views must already be bound by then;
        // getResourceId gives 0 when the first PosyItemView attribute is not set.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PosyItemView);
        int posyResId = ta.getResourceId(0, 0);
        posyImage.setImageResource(posyResId);
        ta.recycle();
    }

    @Override
    public void initViews() {
        posyImage = findViewById(R.id.iv_posy_main);
        totalNeedText = findViewById(R.id.tv_total_need);
        boardImage = findViewById(R.id.iv_posy_board);
    }

    @Override
    public void loadData() {
    }

    public int getPosyStatus() {
        return posyStatus;
    }

    public void setPosyStatus(int posyStatus, int totalNeed) {
        this.posyStatus = posyStatus;

        // Status 1 clears both flags, 2 sets activated only and shows totalNeed, 3 sets both; any
        // other value stores the status but changes no view.
        switch (posyStatus) {
            case 1:
                posyImage.setSelected(false);
                posyImage.setActivated(false);
                boardImage.clearAnimation();
                totalNeedText.setVisibility(View.GONE);
                break;
            case 2:
                posyImage.setSelected(false);
                posyImage.setActivated(true);
                // When isReady() is true this case neither starts nor clears the board animation.
                if (!AppDataHolder.getInstance().isReady()) {
                    boardImage.startAnimation(getBoardAnim());
                }
                totalNeedText.setVisibility(View.VISIBLE);
                totalNeedText.setText(String.valueOf(totalNeed));
                break;
            case 3:
                posyImage.setSelected(true);
                posyImage.setActivated(true);
                boardImage.clearAnimation();
                totalNeedText.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
