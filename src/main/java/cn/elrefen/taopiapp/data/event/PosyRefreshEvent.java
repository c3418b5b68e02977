package cn.elrefen.taopiapp.data.event;

/**
 * @Description 福米刷新
 */

public class PosyRefreshEvent extends BaseEvent {
}
