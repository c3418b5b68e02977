/*
 * Bottom tab bar built from a layout that holds one view per tab id. setup must be called after
 * construction to bind the ids, icons and titles, and every other method relies on the arrays it
 * builds. A click marks the tapped tab selected and the rest unselected, then reports to the
 * OnTabChangeListener, treating a second tap within 500ms as a reselect.
 */
package cn.elrefen.taopiapp.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.elrefen.taopiapp.R;

/**
 * Desc: 底部导航栏
 */
@SuppressLint("NewApi")
public class NavigationbarBottom extends LinearLayout implements View.OnClickListener {
    public ImageView[] iconViews;
    public Context context;
    public TextView[] titleViews;
    public View rootView;
    public int[] tabIds;
    /**
     * Per-tab time of the last tap that counted as a fresh selection.
     */
    public long[] lastClickTimes;
    public OnTabChangeListener delegate;
    public boolean showCheckedState = true;//是否显示选中状态

    public NavigationbarBottom(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public NavigationbarBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public void setTitlesColorRes(int colorRes) {
        // Requires setup first. colorRes is read as a color state list, so it can give a selected
        // title a different color.
        final int len = tabIds.length;
        for (int i = 0; i < len; i++) {
            titleViews[i].setTextColor(context.getResources().getColorStateList(colorRes));
        }
    }

    private void setImgSelectorRes(int[] imgResIds) {
        final int len = tabIds.length;
        for (int i = 0; i < len; i++) {
            // imgResIds needs at least as many entries as tabIds.
            iconViews[i].setImageResource(imgResIds[i]);
        }
    }

    private void setTitlesRes(int[] titleResId) {
        // A null or empty array hides every title; a shorter one sets only the first titles and
        // leaves the rest as the layout has them.
        if (titleResId == null || titleResId.length == 0) {
            for (TextView titleView : titleViews) {
                titleView.setVisibility(GONE);
            }
        } else {
            final int len = tabIds.length;
            for (int i = 0; i < len && i < titleResId.length; i++) {
                titleViews[i].setText(context.getString(titleResId[i]));
            }
        }
    }

    public void setShowCheckedState(boolean showCheckedState) {
        this.showCheckedState = showCheckedState;
    }

    public final void initTabs() {
        final int len = tabIds.length;
        lastClickTimes = new long[len];
        iconViews = new ImageView[len];
        titleViews = new TextView[len];
        for (int i = 0; i < tabIds.length; i++) {
            // Starting at 0 means the first tap on each tab always counts as a fresh selection.
            lastClickTimes[i] = 0;
            View tabView = rootView.findViewById(tabIds[i]);
            tabView.setVisibility(VISIBLE);
            // Each tab view holds children with the same img_bottom and tv_bottom ids, and they
            // are looked up inside that tab only.
            iconViews[i] = tabView.findViewById(R.id.img_bottom);
            titleViews[i] = tabView.findViewById(R.id.tv_bottom);
            tabView.setOnClickListener(this);
        }
    }

    public void setup(final int[] tabIds, int[] imgResIds, int[] titleResIds) {
        this.tabIds = tabIds;
        initTabs();
        setImgSelectorRes(imgResIds);
        setTitlesRes(titleResIds);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        int tagIndex = 0;
        for (int tabId : tabIds) {
            if (tabId == id) {
                if (showCheckedState) {
                    iconViews[tagIndex].setSelected(true);
                    titleViews[tagIndex].setSelected(true);
                }
                if (delegate != null) {
                    // onTabSelected fires on every tap, before any reselect check. Taps at 1000,
                    // 1300 and 1600ms first record 1000, then report a reselect, then record 1600.
                    // With no delegate, no times are recorded.
                    delegate.onTabSelected(tagIndex);
                    // 500ms 内再次点击同一标签视为重复点击
                    if (System.currentTimeMillis() - lastClickTimes[tagIndex] > 500) {
                        lastClickTimes[tagIndex] = System.currentTimeMillis();
                    } else {
                        delegate.onTabReselected(tagIndex);
                    }
                }
            } else {
                if (showCheckedState) {
                    iconViews[tagIndex].setSelected(false);
                    titleViews[tagIndex].setSelected(false);
                }
            }
            tagIndex += 1;
        }
    }

    public interface OnTabChangeListener {
        void onTabSelected(int index);

        void onTabReselected(int index);
    }

    public void setDelegate(OnTabChangeListener listener) {
        this.delegate = listener;
    }

    public final void initView() {
        // In the layout editor nothing is inflated, so rootView stays null.
        if (isInEditMode()) return;
        rootView = LayoutInflater.from(context).inflate(R.layout.tab_bottom, this);
    }

    /**
     * Ignores showCheckedState and does not notify the delegate; an index outside the tabs clears
     * every selection.
     */
    public void setSelectedIndex(int index) {
        int i = 0;
        for (int tabId : tabIds) {
            if (i == index) {
                iconViews[index].setSelected(true);
                titleViews[index].setSelected(true);
            } else {
                iconViews[i].setSelected(false);
                titleViews[i].setSelected(false);
            }
            i += 1;
        }
    }
}
