/*
 * Stand-in for the com.zhang.library RecyclerView adapter library: a RecyclerView adapter over a
 * list with item clicks and selection.
 */
package com.zhang.library.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zhang.library.adapter.callback.SelectManager;
import com.zhang.library.adapter.viewholder.base.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

import widget.recycler.adapter.base.listener.OnItemClickListener;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder<T>> {
    private final List<T> items = new ArrayList<T>();
    private final DataHolder<T> dataHolder = new DataHolder<T>(this);
    private final ClickHelper<T> clickHelper = new ClickHelper<T>();
    private final SelectManager<T> selectManager = new SelectManager<T>(items);

    /** Creates the holder for viewType. */
    public BaseRecyclerViewHolder<T> onCreateItemHolder(ViewGroup parent, int viewType) {
        throw new IllegalStateException(getClass().getName() + " creates no holder: override onCreateItemHolder");
    }

    /** Hook after the holder showed item. */
    public void onBindViewHolder(BaseRecyclerViewHolder<T> holder, T item, int position) {
    }

    @Override
    public BaseRecyclerViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final BaseRecyclerViewHolder<T> holder, int position) {
        T item = items.get(position);
        holder.setAdapter(this);
        holder.bindData(item, position);
        onBindViewHolder(holder, item, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                OnItemClickListener<T> listener = clickHelper.listener;
                if (listener != null && pos != RecyclerView.NO_POSITION && pos < items.size()) {
                    listener.onItemClick(v, items.get(pos), pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** The item list. */
    public DataHolder<T> getDataHolder() {
        return dataHolder;
    }

    /** The selection. */
    public SelectManager<T> getSelectHelper() {
        return selectManager;
    }

    /** The item click listener holder. */
    public ClickHelper<T> getItemClickHelper() {
        return clickHelper;
    }

    /**
     * The adapter's items. setData replaces the whole list (null: empty) and redraws.
     */
    public static class DataHolder<T> {
        private final BaseRecyclerAdapter<T> adapter;

        DataHolder(BaseRecyclerAdapter<T> adapter) {
            this.adapter = adapter;
        }

        public void setData(List<T> list) {
            adapter.items.clear();
            if (list != null) {
                adapter.items.addAll(list);
            }
            adapter.selectManager.retainItems();
            adapter.notifyDataSetChanged();
        }

        public int size() {
            return adapter.items.size();
        }
    }

    /**
     * Holds the listener told when an item view is tapped.
     */
    public static class ClickHelper<T> {
        private OnItemClickListener<T> listener;

        public void setOnItemClickListener(OnItemClickListener<T> listener) {
            this.listener = listener;
        }
    }
}
