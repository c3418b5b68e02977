/*
 * Wraps subclass rows with an optional head row, a footer that shows load-more state and a one-row
 * empty state. getItemCount works out the row count and sets emptyShown; getItemViewType reads
 * both back, so it depends on the latest count, and maps each position to the head, empty or
 * footer type or asks getRealItemViewType. onCreateViewHolder and onBindViewHolder dispatch on
 * that type; subclass rows are created and bound by the abstract methods, with positions shifted
 * past the head. The show methods change footState and refresh the footer.
 */
package cn.lanlelin.quicklibrary.custom.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lanlelin.quicklibrary.R;

import support.base.common.ui.listener.EmptyClickListener;
import app.lib.quick.base.env.AppEnv;
import app.lib.quick.util.tools.HostConfig;

import java.util.List;

public abstract class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * These view type values are reserved; types from getRealItemViewType must not equal any of
     * them.
     */
    public static final int TYPE_HEAD = 0x0ABD8999;
    public static final int TYPE_FOOT = 0x0ABD8998;
    public static final int TYPE_EMPTY= 0x0ABD9000;

    /**
     * Values for footState, read when the footer is bound.
     */
    public static final int TYPE_STATE_LOADMORE = 0x0ABD1000;
    public static final int TYPE_STATE_LOADING = 0x0ABD1001;
    public static final int TYPE_STATE_NOMORE = 0x0ABD1002;
    public static final int TYPE_STATE_ERROR = 0x0ABD1003;

    public Context context;
    public List dataList;           // 数据列表

    public int footState = TYPE_STATE_LOADMORE;
    public String emptyText;                  // 数据为空时
    public String tipText;                      // 加载异常时显示文字
    public CharSequence notMoreText;             // 没有更多时显示文字
    /**
     * The single head holder; when set it takes position 0 and moves every other row down by one.
     */
    public RecyclerView.ViewHolder headHolder;

    public boolean hasMore = true;     // 是否有更多
    public boolean showEmptyEnabled = false;
    /**
     * Set by getItemCount; true only when the count is just the empty row, plus the head if any.
     */
    public boolean emptyShown = false;

    /**
     * Cached by getItemCount and read by getItemViewType and notifyFootChanged, so it is only
     * current after the latest count.
     */
    public int itemCount;            // item数量
    public LoadMoreListener loadMoreListener;
    public EmptyClickListener emptyClickListener;

    public interface LoadMoreListener {
        public void onLoadMore();
    }

    public interface ReleaseCallback {
        void release();
    }

    public ReleaseCallback releaseCallback;
    /**
     * When null the default empty image is used.
     */
    public Integer emptyImageRes=null;

    public RecyclerViewAdapter(){
        super();
    }
    public RecyclerViewAdapter(List list){
        super();
        this.dataList=list;
    }

    /**
     * Counts data rows, plus one footer slot while hasMore, plus one for the head. Example: 10
     * items, hasMore, head set gives 12, with the head at 0, items at 1 to 10 and the footer at
     * 11. A null list gets no footer. The empty row is counted only when nothing more is expected.
     * emptyShown is set here, and cleared again by any count that is not the empty row.
     */
    @Override
    public int getItemCount() {
        if (hasMore) {
            itemCount = dataList != null ? dataList.size() + 1 : 0;
        } else {
            itemCount = dataList != null ? dataList.size() : 0;
        }

        emptyShown = false;
        if (!hasMore && showEmptyEnabled && itemCount == 0) {
            itemCount = 1;
            emptyShown = true;
        }

        if (headHolder != null) {
            itemCount += 1;
        }
        return itemCount;
    }

    /**
     * Example: with a head, position 3 maps to data index 2; without one it stays 3.
     */
    public final int getRealPosition(int position) {
        return headHolder != null ? position - 1 : position;
    }

    @Override
    public int getItemViewType(int position) {
        int realPosition = getRealPosition(position);

        if (headHolder != null && position == 0) {
            return TYPE_HEAD;
        }
        // Example: no head, hasMore false, showEmptyEnabled and an empty list give a count of 1
        // and emptyShown, so position 0 is the empty row.
        if (showEmptyEnabled && emptyShown && ((headHolder == null && itemCount == 1) || (headHolder != null && itemCount == 2))) {
            return TYPE_EMPTY;
        }
        // Without hasMore there is no footer, so every remaining position is a data row.
        if (!hasMore) {
            return getRealItemViewType(realPosition);
        }
        // The last slot is the footer, except when it is the only row: hasMore with an empty list
        // and no head counts 1, and that row becomes the empty row even when showEmptyEnabled is
        // false. Example: 10 items, hasMore, no head give 11 rows and position 10 is the footer.
        if (position + 1 == itemCount) {
            return itemCount != 1 ? TYPE_FOOT : TYPE_EMPTY;
        } else {
            return getRealItemViewType(realPosition);
        }
    }

    public abstract int getRealItemViewType(int realPosition);

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // On a grid, footer and empty rows span the full width; the head and data rows take one
        // span. This replaces any span lookup set before.
        if (layoutManager instanceof GridLayoutManager){
            final GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int itemViewType = getItemViewType(position);
                    return (itemViewType == TYPE_FOOT || itemViewType == TYPE_EMPTY) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_HEAD) {
            // The head bind runs the release callback at most once, then drops it.
            if (releaseCallback != null) {
                releaseCallback.release();
                releaseCallback = null;
            }
        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // A footState outside the four values leaves the footer as it was.
            switch (footState) {
                case TYPE_STATE_LOADMORE:
                    footViewHolder.footText.setText(AppEnv.getString(R.string.recycler_loading_more));
                    footViewHolder.footProgress.setVisibility(View.GONE);
                    break;
                case TYPE_STATE_LOADING:
                    footViewHolder.footText.setText(AppEnv.getString(R.string.recycler_loading));
                    footViewHolder.footProgress.setVisibility(View.VISIBLE);
                    break;
                case TYPE_STATE_ERROR:
                    footViewHolder.footText.setText(tipText);
                    footViewHolder.footProgress.setVisibility(View.GONE);
                    break;
                case TYPE_STATE_NOMORE:
                    // A null or empty notMoreText falls back to the default no-more string.
                    if (!TextUtils.isEmpty(notMoreText)) {
                        footViewHolder.footText.setText(notMoreText);
                    } else {
                        footViewHolder.footText.setText(AppEnv.getString(R.string.recycler_not_more_data));
                    }
                    footViewHolder.footProgress.setVisibility(View.GONE);
                    break;
            }
        } else if (holder instanceof EmptyViewHolder) {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            // With no emptyText the layout's own text stays.
            if (!TextUtils.isEmpty(emptyText)) {
                emptyViewHolder.tipText.setText(emptyText);
            }
            // Offline always shows the offline image, whatever emptyImageRes holds.
            if(HostConfig.isNetworkAvailable()){
                if(emptyImageRes==null)
                    emptyViewHolder.tipImage.setImageResource(AppEnv.defaultEmptyImageRes);
                else{
                    emptyViewHolder.tipImage.setImageResource(emptyImageRes);
                }
            }else {
                emptyViewHolder.tipImage.setImageResource(AppEnv.offlineEmptyImageRes);
            }
        } else {
            bindRealViewHolder(holder, getRealPosition(position));
        }
    }

    public abstract void bindRealViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * Updates only the last row through notifyFootChanged; the footer exists only while hasMore is
     * true, which none of the show methods change.
     */
    public void showError(String msg) {
        tipText = msg;
        footState = TYPE_STATE_ERROR;
        notifyFootChanged();
    }

    /**
     * Unlike the other show methods this redraws every row.
     */
    public void showLoadMore() {
        footState = TYPE_STATE_LOADMORE;
        this.notifyDataSetChanged();
    }

    public void showLoading() {
        footState = TYPE_STATE_LOADING;
        notifyFootChanged();
    }

    public void showNoMore(String msg) {
        this.notMoreText = msg;
        footState = TYPE_STATE_NOMORE;
        notifyFootChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is taken from the first parent seen and kept afterward.
        if(context==null)
            context = parent.getContext();
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        switch (viewType) {
            case TYPE_FOOT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loadmore_default_footer, parent, false);
                viewHolder = new FootViewHolder(view);
                break;
            case TYPE_EMPTY:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty, parent, false);
                viewHolder = new EmptyViewHolder(view);
                break;
            case TYPE_HEAD:
                // Hands back the same headHolder instance each time, so one head view is reused.
                viewHolder = headHolder;
                break;
            default:
                viewHolder = createRealViewHolder(parent, viewType);
        }
        return viewHolder;
    }

    public abstract RecyclerView.ViewHolder createRealViewHolder(ViewGroup parent, int viewType);

    /**
     * Stores the list reference as given and redraws all rows; refreshData does the same.
     */
    public void setData(List list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    public void notifyFootChanged() {
        // Uses the cached count, so nothing is refreshed before the first getItemCount or when it
        // was 0. Example: a cached 11 refreshes position 10.
        if (itemCount > 0) {
            notifyItemChanged(itemCount - 1);
        }
    }

    public void refreshData(List listData) {
        this.dataList = listData;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

    }

    public class FootViewHolder extends RecyclerView.ViewHolder {
        public TextView footText;
        public ProgressBar footProgress;

        public FootViewHolder(final View itemView) {
            super(itemView);
            footText = itemView.findViewById(R.id.loadmore_default_footer_tv);
            footProgress = itemView.findViewById(R.id.loadmore_default_footer_progressbar);
            // Shown until a bind sets it from footState.
            footProgress.setVisibility(View.VISIBLE);
            // A tap on the footer asks for more in any footState, for example after an error.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                }
            });
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public TextView tipText;
        public ImageView tipImage;
        public View tipView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            tipText = itemView.findViewById(R.id.tv_tip);
            tipImage = itemView.findViewById(R.id.iv_tip);
            tipView = itemView.findViewById(R.id.view_tip);
            // Only taps on tipView reach emptyClickListener, not the whole row.
            tipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != emptyClickListener) {
                        emptyClickListener.onClick();
                    }
                }
            });
        }
    }
}
