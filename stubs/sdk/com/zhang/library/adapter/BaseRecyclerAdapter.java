/*
 * Stand-in for the com.zhang.library RecyclerView adapter library: a RecyclerView adapter over a
 * list with item clicks and selection. The library is used under its readable and its obfuscated
 * member names; each obfuscated one calls the readable one, so a subclass overrides either.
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

    /** Creates the holder for viewType; same as onCreateItemHolder(parent, viewType). */
    public BaseRecyclerViewHolder<T> r(ViewGroup parent, int viewType) {
        return onCreateItemHolder(parent, viewType);
    }

    public BaseRecyclerViewHolder<T> onCreateItemHolder(ViewGroup parent, int viewType) {
        throw new IllegalStateException(getClass().getName() + " creates no holder: override r or onCreateItemHolder");
    }

    /** Hook after the holder showed item; same as onBindViewHolder(holder, item, position). */
    public void p(BaseRecyclerViewHolder<T> holder, T item, int position) {
        onBindViewHolder(holder, item, position);
    }

    public void onBindViewHolder(BaseRecyclerViewHolder<T> holder, T item, int position) {
    }

    @Override
    public BaseRecyclerViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        return r(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final BaseRecyclerViewHolder<T> holder, int position) {
        T item = items.get(position);
        holder.setAdapter(this);
        holder.c(item, position);
        p(holder, item, position);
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

    /** The item list; same as getDataHolder(), getDataHelper() and getDataSource(). */
    public DataHolder<T> b() {
        return dataHolder;
    }

    public DataHolder<T> getDataHolder() {
        return dataHolder;
    }

    public DataHolder<T> getDataHelper() {
        return dataHolder;
    }

    public DataHolder<T> getDataSource() {
        return dataHolder;
    }

    public DataHolder<T> getDataList() {
        return dataHolder;
    }

    /** The selection; same as getSelectHelper(). */
    public SelectManager<T> c() {
        return selectManager;
    }

    public SelectManager<T> getSelectHelper() {
        return selectManager;
    }

    /** The item click listener holder; same as getItemClickHelper() and getClickHelper(). */
    public ClickHelper<T> d() {
        return clickHelper;
    }

    public ClickHelper<T> getItemClickHelper() {
        return clickHelper;
    }

    public ClickHelper<T> getClickHelper() {
        return clickHelper;
    }

    /**
     * The adapter's items. Each setter replaces the whole list (null: empty) and redraws.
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

        public void setDataList(List<T> list) {
            setData(list);
        }

        public void setItems(List<T> list) {
            setData(list);
        }

        public void b(List<T> list) {
            setData(list);
        }

        public void refresh(List<T> list) {
            setData(list);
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

        /** Same as setOnItemClickListener(listener). */
        public void a(OnItemClickListener<T> listener) {
            setOnItemClickListener(listener);
        }
    }
}
