package cn.elrefen.taopiapp.data.event;

/**
 * 碎片集卡配置更改事件
 */
public class DebrisConfigChangeEvent extends BaseEvent {
}
