package cn.elrefen.taopiapp.data.event;

/**
 * @Description 任务刷新
 */
public class TaskRefreshEvent extends BaseEvent {
}
