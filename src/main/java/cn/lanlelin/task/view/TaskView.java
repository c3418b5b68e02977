/*
 * Shows the task list in a vertical RecyclerView and turns item clicks into one of two callback
 * actions, doing a task or claiming its reward. The adapter is created lazily, so setTaskList may
 * run before or after initViews and both use the same instance.
 */
package cn.lanlelin.task.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lanlelin.task.adapter.TaskAdapter;
import cn.lanlelin.task.model.TaskListVo;
import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.ui.widget.BaseAppView;

import widget.recycler.adapter.base.listener.OnItemClickListener;

import java.util.List;

public class TaskView extends BaseAppView {
    public TaskAdapter adapter;
    /**
     * Read at click time, so it may be set after the list is shown; while it is null, clicks do
     * nothing.
     */
    public TaskCallback callback;

    public TaskView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_task;
    }

    @Override
    public void initViews() {
        RecyclerView recyclerView = findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(getAdapter());
    }

    @Override
    public void loadData() {
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    public void setTaskList(List<TaskListVo> taskList) {
        getAdapter().getDataHolder().setData(taskList);
    }

    private TaskAdapter getAdapter() {
        if (adapter == null) {
            adapter = new TaskAdapter();
            // Watch-video tasks are routed first by their own reward rule; all others fall through
            // to the status-based rule below.
            adapter.getItemClickHelper().setOnItemClickListener(new OnItemClickListener<TaskListVo>() {
                @Override
                public void onItemClick(View view, TaskListVo vo, int position) {
                    if (callback == null) return;
                    if (vo.isWatchVideoTask()) {
                        if (vo.canReceiveWatchVideoReward()) {
                            callback.onReceiveReward(vo);
                            return;
                        }
                        // A completed watch-video task without a taskCompleteId, or whose reward
                        // is already claimed, gets no action.
                        if (!vo.isTaskComplete()) {
                            callback.onDoTask(vo);
                        }
                        return;
                    }
                    if (vo.canReceiveTaskReward()) {
                        callback.onReceiveReward(vo);
                        return;
                    }
                    // some tasks can still be opened after they are complete
                    if (!vo.isTaskComplete() ||
                            vo.canProcessEvenTaskComplete()) {
                        callback.onDoTask(vo);
                    }
                }
            });
        }
        return adapter;
    }

    public interface TaskCallback {
        void onDoTask(TaskListVo taskListVo);

        void onReceiveReward(TaskListVo taskListVo);
    }
}
