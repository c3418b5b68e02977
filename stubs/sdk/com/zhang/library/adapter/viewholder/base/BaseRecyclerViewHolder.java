/*
 * Stand-in for the com.zhang.library RecyclerView adapter library: a holder that inflates its
 * item layout, finds its views once and binds one item.
 */
package com.zhang.library.adapter.viewholder.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.zhang.library.adapter.BaseRecyclerAdapter;

public abstract class BaseRecyclerViewHolder<T> extends RecyclerView.ViewHolder {
    private BaseRecyclerAdapter<T> adapter;

    /**
     * Inflates layoutId into parent's context (not attached) and then finds the views (initView()).
     */
    public BaseRecyclerViewHolder(ViewGroup parent, @LayoutRes int layoutId) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        initView();
    }

    /** Finds the views. */
    public void initView() {
    }

    /** Shows item at position. */
    public void bindData(T item, int position) {
    }

    /** Finds a view of the item. */
    public <V extends View> V findViewById(int id) {
        return itemView.findViewById(id);
    }

    /**
     * @return the adapter that last bound this holder
     */
    public BaseRecyclerAdapter<T> b() {
        return adapter;
    }

    public void setAdapter(BaseRecyclerAdapter<T> adapter) {
        this.adapter = adapter;
    }
}
