/*
 * Lists tasks in a recycler view. Each item uses the item_task layout, and the holder fills the
 * icon, title, description and reward text, then picks the operation button's label, enabled and
 * selected state from the task's flags. Watch-video tasks follow their own state order and return
 * early; all other tasks use the complete, failed or to-do rules.
 */
package cn.lanlelin.task.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import cn.lanlelin.task.model.TaskListVo;
import cn.elrefen.taopiapp.R;

import com.zhang.library.adapter.BaseRecyclerAdapter;
import com.zhang.library.adapter.viewholder.base.BaseRecyclerViewHolder;

import app.common.ImageLoader;

public class TaskAdapter extends BaseRecyclerAdapter<TaskListVo> {

    @Override
    public BaseRecyclerViewHolder<TaskListVo> onCreateItemHolder(ViewGroup parent, int viewType) {
        return new TaskViewHolder(parent, R.layout.item_task);
    }

    /**
     * Left empty; every per-item view update happens in TaskViewHolder.bindData.
     */
    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder<TaskListVo> holder, TaskListVo data, int position) {

    }

    /* *************************************************************************************************
     *  定义一个ViewHolder - 仅限定于当前Adapter访问
     * ************************************************************************************************/
    private static class TaskViewHolder extends BaseRecyclerViewHolder<TaskListVo> {

        private ImageView iconView;
        private TextView titleView;
        private TextView descView;
        private TextView rewardView;
        private TextView operationView;

        private TaskViewHolder(ViewGroup parent, @LayoutRes int itemId) {
            super(parent, itemId);
        }

        @Override
        public void initView() {
            this.iconView = findViewById(R.id.iv_task_icon);
            this.titleView = findViewById(R.id.tv_task_title);
            this.descView = findViewById(R.id.tv_task_desc);
            this.rewardView = findViewById(R.id.tv_task_reward);
            this.operationView = findViewById(R.id.tv_task_operation);
        }

        @Override
        public void bindData(TaskListVo data, int position) {
            // The icon is loaded through ImageLoader with the item view's context.
            ImageLoader.loadImage(itemView.getContext(), data.getTaskImage(), iconView);
            titleView.setText(data.getTaskName());
            descView.setText(data.getTaskDesc());
            rewardView.setText(data.getRewardDesc());

            // Each branch sets text, enabled and selected together, because a recycled holder
            // would otherwise keep the previous task's state. For video tasks the order matters:
            // no completion id means to-do before any reward check, then a receivable reward, then
            // completion, and any other case falls back to to-do.
            if (data.isWatchVideoTask()) {
                if (data.getTaskCompleteId() == null) {
                    operationView.setText(R.string.task_item_operation_todo);
                    operationView.setEnabled(true);
                    operationView.setSelected(false);
                } else if (data.canReceiveWatchVideoReward()) {
                    operationView.setText(R.string.task_item_operation_receive);
                    operationView.setEnabled(true);
                    operationView.setSelected(true);
                } else if (data.isTaskComplete()) {
                    operationView.setText(R.string.task_item_operation_complete);
                    operationView.setEnabled(false);
                    operationView.setSelected(false);
                } else {
                    operationView.setText(R.string.task_item_operation_todo);
                    operationView.setEnabled(true);
                    operationView.setSelected(false);
                }
                // Stops here so video tasks never reach the general rules below.
                return;
            }
            // For general tasks, complete and received is disabled, and complete but unreceived is
            // enabled and selected to prompt receiving. Failed is disabled, and anything else is
            // to-do.
            if (data.isTaskComplete()) {
                if (data.hasReceiveReward()) {
                    operationView.setText(R.string.task_item_operation_complete);
                    operationView.setEnabled(false);
                    operationView.setSelected(false);
                } else {
                    operationView.setText(R.string.task_item_operation_receive);
                    operationView.setEnabled(true);
                    operationView.setSelected(true);
                }
            } else if (data.isTaskFailed()) {
                operationView.setText(R.string.task_item_operation_failed);
                operationView.setEnabled(false);
                operationView.setSelected(false);
            } else {
                operationView.setText(R.string.task_item_operation_todo);
                operationView.setEnabled(true);
                operationView.setSelected(false);
            }
        }
    }
}
