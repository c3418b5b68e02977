package cn.elrefen.taopiapp.data.event;

/**
 * 签到完成事件
 */
public class SignInEvent extends BaseEvent {
}
