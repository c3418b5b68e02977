/*
 * Image view whose height follows its drawable's aspect ratio at the measured width, with scaling
 * locked to FIT_XY so the picture fills that box.
 */
package cn.elrefen.taopiapp.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Desc:自适应高度
 */
public class AutoHeightImageView extends AppCompatImageView {

    public AutoHeightImageView(Context context) {
        super(context);
        setupScale(context, null);
    }

    public AutoHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupScale(context, attrs);
    }

    public AutoHeightImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupScale(context, attrs);
    }

    public final void setupScale(Context context, AttributeSet attrs) {
        setScaleType(ScaleType.FIT_XY);
    }

    /**
     * Scales the height by destW/orgW using integer division: a 540x300 image at width 1080 gets
     * 1080*300/540 = 600. A source width of zero gives 0.
     */
    public static int computeHeight(int orgW, int orgH, int destW) {
        if (orgW == 0) {
            return 0;
        }
        return destW * orgH / orgW;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measure fixes the width first; only the height is replaced, and only when a
        // drawable is set.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable drawable = getDrawable();
        if (null != drawable) {
            int imageW = drawable.getIntrinsicWidth();
            int imageH = drawable.getIntrinsicHeight();
            int measuredWidth = getMeasuredWidth();
            int measuredHeight = computeHeight(imageW, imageH, measuredWidth);
            setMeasuredDimension(measuredWidth, measuredHeight);
        }
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Ignores the argument, so any scaleType set from XML or from code still ends up FIT_XY.
        super.setScaleType(ScaleType.FIT_XY);
    }
}
