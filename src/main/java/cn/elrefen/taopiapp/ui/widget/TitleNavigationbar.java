/*
 * Builds a title bar entirely in code. The constructor calls initView, which adds a back arrow
 * pinned left, a centred single-line title and a padded right text pinned right, then reads the
 * title and summary attributes from the layout. Taps on the back arrow and the right text both
 * land in onClick, which forwards them to the TitleBarDelegate given through setDelegate.
 * setTitleText and setRightText can change the texts at any time after construction.
 */
package cn.elrefen.taopiapp.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.elrefen.taopiapp.R;

/**
 * Desc: 标题栏, a back arrow (R.id.iv_back) on the left, the title in the middle and an optional
 * action text on the right. The title comes from android:title and the action text from
 * android:summary in the layout, or from setTitleText / setRightText.
 */
public class TitleNavigationbar extends RelativeLayout implements View.OnClickListener {
    public Context context;
    public ImageView backView;
    public TextView titleView;
    public TextView rightView;
    public TitleBarDelegate delegate;

    public TitleNavigationbar(Context context) {
        this(context, null);
    }

    public TitleNavigationbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    public final void initView(AttributeSet attrs) {
        // All three children share this height, so the back arrow's touch area is a square of that
        // size and both texts centre in the same band. At a density of 3 it is 144 pixels.
        int height = dp(48);
        backView = new ImageView(context);
        // The fixed id lets screens find the back view by R.id.iv_back.
        backView.setId(R.id.iv_back);
        backView.setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        backView.setColorFilter(Color.parseColor("#333333"));
        backView.setScaleType(ImageView.ScaleType.CENTER);
        LayoutParams backParams = new LayoutParams(height, height);
        backParams.addRule(ALIGN_PARENT_LEFT);
        backParams.addRule(CENTER_VERTICAL);
        addView(backView, backParams);

        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        // The title is centred on the whole bar rather than between its neighbours, so it stays in
        // the same place whether the right text is shown or hidden.
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);

        rightView = new TextView(context);
        rightView.setTextColor(Color.parseColor("#333333"));
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightView.setGravity(Gravity.CENTER);
        // The side padding widens the right text's tap target beyond its glyphs.
        rightView.setPadding(dp(12), 0, dp(12), 0);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(rightView, rightParams);

        if (attrs != null) {
            // The order of this array fixes the indices read below: index 0 is summary and index 1
            // is title. Swapping the entries here means swapping the getText indices too.
            TypedArray a = context.obtainStyledAttributes(attrs,
                    new int[]{android.R.attr.summary, android.R.attr.title});
            // An attribute left out of the layout reads as null, which leaves the title empty and
            // hides the right text.
            setTitleText(a.getText(1));
            setRightText(a.getText(0));
            a.recycle();
        } else {
            // A TextView starts visible, so without this call a bar built from code alone would
            // show an empty right text.
            setRightText(null);
        }

        // Both listeners are this view, so onClick tells the two taps apart by comparing the
        // clicked view's identity.
        backView.setOnClickListener(this);
        rightView.setOnClickListener(this);
    }

    private int dp(int value) {
        // Converts dp to pixels with the screen density and truncates the result. For example,
        // 12dp at a density of 2.75 gives 33 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * 设置标题
     */
    public void setTitleText(CharSequence text) {
        titleView.setText(text);
    }

    /**
     * 设置右侧按钮文字; empty text hides the button.
     */
    public void setRightText(CharSequence text) {
        rightView.setText(text);
        // TextUtils.isEmpty treats null and an empty string alike, so both hide the view. GONE
        // also frees the space the view took.
        rightView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setDelegate(TitleBarDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        // Without a delegate every tap is ignored, including the back arrow: the bar never closes
        // a screen by itself.
        if (delegate == null) {
            return;
        }
        if (v == backView) {
            delegate.onBackClick();
        } else if (v == rightView) {
            delegate.onRightClick();
        }
    }

    /**
     * Both callbacks do nothing by default, so a screen overrides only the ones it uses.
     */
    public static class TitleBarDelegate {
        public void onBackClick() {
        }

        public void onRightClick() {
        }
    }
}
