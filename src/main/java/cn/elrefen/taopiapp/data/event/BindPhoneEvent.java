package cn.elrefen.taopiapp.data.event;

/**
 * 绑定手机号码事件
 */
public class BindPhoneEvent extends BaseEvent {
}
