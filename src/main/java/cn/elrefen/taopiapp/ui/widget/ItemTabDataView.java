/*
 * Row view with a title, an optional description and a more icon, inflated into itself. A tap on
 * the inner item_view is forwarded to the OnItemClickListener set through setDelegate.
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
 * Desc:item view
 */
@SuppressLint("NewApi")
public class ItemTabDataView extends LinearLayout implements View.OnClickListener {

    public Context context;
    public TextView titleView;
    public TextView contentView;
    public ImageView moreView;
    public View rootView;
    /**
     * May stay null, in which case taps are ignored.
     */
    public OnItemClickListener delegate;

    public ItemTabDataView(Context context) {
        super(context);
        // context is stored before initView because the inflater is built from it.
        this.context = context;
        initView();
    }

    public ItemTabDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public final void initView() {
        // Inflating with this view as root attaches the layout and returns this view itself, so
        // rootView equals this.
        rootView = LayoutInflater.from(context).inflate(R.layout.include_item_tab_data, this);
        titleView = rootView.findViewById(R.id.tv_name);
        contentView = rootView.findViewById(R.id.tv_desc);
        moreView = rootView.findViewById(R.id.iv_more);
        View itemView = rootView.findViewById(R.id.item_view);
        itemView.setOnClickListener(this);
    }

    /**
     * 设置标题
     */
    public void setTitleText(CharSequence text) {
        titleView.setText(text);
    }

    public String getTitleText() {
        // toString drops any spans that were set through setTitleText.
        return titleView.getText().toString();
    }

    /**
     * 设置内容
     */
    public void setContentText(CharSequence text) {
        contentView.setText(text);
        // Each call makes the description visible, whatever visibility it had before.
        contentView.setVisibility(VISIBLE);
    }

    public void setContentTextColor(int color) {
        // Takes a color value, not a color resource id.
        contentView.setTextColor(color);
    }

    public String getContentText() {
        return contentView.getText().toString();
    }

    /**
     * 设置是否显示更多图标
     */
    public void setMoreVisibility(boolean isShow) {
        if (isShow) {
            moreView.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space, so the row's layout does not shift when the icon
            // is hidden.
            moreView.setVisibility(INVISIBLE);
        }
    }

    public void setDelegate(OnItemClickListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            // Only item_view has this view as its listener, so it is the only id expected here.
            case R.id.item_view:
                if (delegate != null) {
                    delegate.onItemClick();
                }

                break;
        }
    }

    public interface OnItemClickListener {
        void onItemClick();
    }

}
