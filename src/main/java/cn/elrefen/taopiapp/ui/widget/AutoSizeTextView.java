package cn.elrefen.taopiapp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Desc:字体自适应
 */
public class AutoSizeTextView extends AppCompatTextView implements ViewTreeObserver.OnGlobalLayoutListener {

    public AutoSizeTextView(Context context) {
        this(context, null);
    }

    public boolean autoSizeEnabled = true;

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.onDetachedFromWindow();
    }

    /**
     * 是否允许自动改变字体大小
     */
    public void setAutoSizeEnabled(boolean enabled) {
        // Turning this off stops further shrinking but keeps the current size.
        autoSizeEnabled = enabled;
    }

    @Override
    public void onGlobalLayout() {
        if (!autoSizeEnabled) {
            return;
        }
        // 超过一行时每次布局将字号缩小1px. A line break in the text starts a line that no size
        // can join, so only the lines beyond one per text line count.
        if (this.getLineCount() > getText().toString().split("\n", -1).length) {
            // setTextSize triggers another layout, which calls this again, so the text shrinks 1px
            // per pass until each line of the text fits one line. It never grows back.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getTextSize() - 1.0F);
        }
    }
}
