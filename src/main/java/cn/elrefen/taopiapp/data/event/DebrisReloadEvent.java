package cn.elrefen.taopiapp.data.event;

/**
 * 碎片集卡详情需要重新加载事件
 */
public class DebrisReloadEvent extends BaseEvent {
}
