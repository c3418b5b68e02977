/*
 * Stand-in for the com.zhang.library RecyclerView adapter library: a holder that inflates its
 * item layout, finds its views once and binds one item. The library is used under its readable
 * and its obfuscated member names; each obfuscated one calls the readable one, so a subclass
 * overrides either.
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
     * Inflates layoutId into parent's context (not attached) and then finds the views (d()).
     */
    public BaseRecyclerViewHolder(ViewGroup parent, @LayoutRes int layoutId) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        d();
    }

    /** Finds the views; same as initView(). */
    public void d() {
        initView();
    }

    public void initView() {
    }

    /** Shows item at position; same as bindData(item, position). */
    public void c(T item, int position) {
        bindData(item, position);
    }

    public void bindData(T item, int position) {
    }

    /** Finds a view of the item; same as findViewById(id). */
    public <V extends View> V a(int id) {
        return itemView.findViewById(id);
    }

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
