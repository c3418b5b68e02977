package cn.lanlelin.collect.cards.model.event;

import cn.elrefen.taopiapp.data.event.BaseEvent;

/**
 * 待提交数据的事件
 */

public class UnSubmitDataEvent extends BaseEvent {

}
