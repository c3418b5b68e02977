package widget.recycler.adapter.base.listener;

import android.view.View;

/**
 * @description: 列表项点击监听
 */
public interface OnItemClickListener<T> {

    /**
     * @param view     被点击的列表项View
     * @param data     列表项数据
     * @param position 列表项位置
     */
    void onItemClick(View view, T data, int position);
}
