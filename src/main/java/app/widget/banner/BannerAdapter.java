/*
 * Base for VerticalBannerView adapters. Subclasses create and bind item views. setData replaces
 * the list and reports the change through the single DataChangeListener.
 */
package app.widget.banner;

import android.view.View;

import cn.third.verticalbannerview.VerticalBannerView;

import java.util.List;

public abstract class BannerAdapter<T> {

    public List<T> data;
    public DataChangeListener listener;

    public interface DataChangeListener {
        void onDataChanged();
    }

    public BannerAdapter(List<T> data) {
        this.data = data;
    }

    public int getCount() {
        // A null list counts as zero items.
        return data == null ? 0 : data.size();
    }

    public T getItem(int pos) {
        return data.get(pos);
    }

    public abstract View createView(VerticalBannerView parent);

    public abstract void bindView(View view, T item);

    public void notifyDataChanged() {
        // The listener is called directly, so setDataChangeListener must run before setData or
        // notifyDataChanged.
        listener.onDataChanged();
    }

    public void setData(List<T> data) {
        this.data = data;
        notifyDataChanged();
    }

    public void setDataChangeListener(DataChangeListener listener) {
        this.listener = listener;
    }
}
