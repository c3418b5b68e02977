package cn.elrefen.taopiapp.data.event;

/**
 * 签到配置更改事件
 */
public class SignConfigChangeEvent extends BaseEvent {
}
