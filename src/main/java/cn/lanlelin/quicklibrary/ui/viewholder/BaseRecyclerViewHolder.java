/*
 * Base holder: subclasses draw their item in bindData from the public position and data fields.
 */
package cn.lanlelin.quicklibrary.ui.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * @description: ViewHolder基类，Adapter绑定前写入position与data，再调用bindData
 */
public abstract class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    public int position;
    /**
     * Untyped, so subclasses cast it to their own item type.
     */
    public Object data;

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Looks up a child of the item view, and gives null when there is none.
     */
    public View findView(int id) {
        return itemView.findViewById(id);
    }

    public abstract void bindData();
}
